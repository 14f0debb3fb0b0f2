/*
 * Downloads one Drive file into the app's data root and unpacks it as a zip into the PanTalk data
 * directory. onPreExecute builds the Drive client in mService. doInBackground checks the local
 * target path, streams the file content to disk, checks every zip entry with isInsideDirectory,
 * extracts all entries and deletes the downloaded archive. Any exception is logged and the archive
 * is deleted. onPostExecute calls the listener whatever happened, so the listener cannot tell
 * success from failure.
 */
package kr.or.zennonia.myaacadvanced.task;

import android.content.Context;
import android.os.AsyncTask;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.drive.Drive;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import kr.or.zennonia.myaacadvanced.AacAdvancedApplication;
import kr.or.zennonia.myaacadvanced.type.Constant;
import kr.or.zennonia.myaacadvanced.util.FileUtil;
import kr.or.zennonia.myaacadvanced.util.Logger;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.FileHeader;

public class PanTalkGoogleDriveRestoreTask extends AsyncTask<Void, Void, Void> {

    private static final String TAG = "PanTalkGoogleDriveRestore";

    private Context mContext;

    private GoogleAccountCredential mCredential;

    private CompletedRestorePanTalkListener mCompletedRestorePanTalkListener;

    private Drive mService;

    private com.google.api.services.drive.model.File mRestoreFile;

    private java.io.File mRestoreZipFile;

    public PanTalkGoogleDriveRestoreTask(Context context, GoogleAccountCredential credential, com.google.api.services.drive.model.File restoreFile, CompletedRestorePanTalkListener completedRestorePanTalkListener) {
        mContext = context;
        mCredential = credential;
        mRestoreFile = restoreFile;
        mCompletedRestorePanTalkListener = completedRestorePanTalkListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        HttpTransport transport = AndroidHttp.newCompatibleTransport();
        JacksonFactory jsonFactory = JacksonFactory.getDefaultInstance();
        mService = new Drive.Builder(
                transport, jsonFactory, mCredential)
                .setRootUrl(System.getProperty("aac.drive.url", Drive.DEFAULT_ROOT_URL))
                .setApplicationName(mContext.getPackageName())
                .build();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {

            // The Drive file name becomes the local file name, so a name such as "../x.zip" must
            // be rejected before anything is written.
            java.io.File restoreZipFile = new java.io.File(AacAdvancedApplication.getDataRootDir(), mRestoreFile.getName());
            if(!isInsideDirectory(new java.io.File(AacAdvancedApplication.getDataRootDir()), restoreZipFile)) {
                Logger.e(TAG, "invalid restore file name: " + mRestoreFile.getName());
                return null;
            }
            mRestoreZipFile = restoreZipFile;
            // A failure here is ignored. The FileOutputStream below creates or truncates the file
            // anyway, and throws if it cannot.
            if(!mRestoreZipFile.exists()) {
                try {
                    mRestoreZipFile.createNewFile();
                } catch (Exception e) {

                }
            }
            FileOutputStream fileOutputStream = new FileOutputStream(mRestoreZipFile);

            mService.files().get(mRestoreFile.getId()).executeMediaAndDownloadTo(fileOutputStream);

            ZipFile restoreZip = new ZipFile(mRestoreZipFile.getAbsolutePath());
            // This is plain string concatenation, so no separator is inserted between the data
            // root and the array entry.
            String extractPath = AacAdvancedApplication.getDataRootDir() + AacAdvancedApplication.FILE_NAME_ARRAY[Constant.FILE_NAME_ARRAY_INDEX_PANTALK];
            java.io.File extractDir = new java.io.File(extractPath);
            // All entries are checked before extractAll, so one bad entry stops the whole
            // extraction instead of leaving a partial one.
            for (Object header : restoreZip.getFileHeaders()) {
                String entryName = ((FileHeader) header).getFileName();
                if (!isInsideDirectory(extractDir, new java.io.File(extractDir, entryName))) {
                    throw new IOException("invalid zip entry: " + entryName);
                }
            }
            restoreZip.extractAll(extractPath);

            FileUtil.deleteFile(mRestoreZipFile);
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());

            FileUtil.deleteFile(mRestoreZipFile);
        }

        return null;
    }

    /**
     * Both paths are canonicalized, so ".." and symbolic links are resolved before the comparison.
     * The added trailing separator stops a sibling with a shared prefix from passing: with base
     * /data/app, /data/app2/x does not start with /data/app/ and is rejected. The base itself is
     * also rejected, because its own path lacks the trailing separator.
     */
    private static boolean isInsideDirectory(java.io.File base, java.io.File target) throws IOException {
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return targetPath.startsWith(prefix);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        // Runs on the UI thread after doInBackground returns, including after a logged failure or
        // a rejected file name.
        mCompletedRestorePanTalkListener.onTaskResult();
    }

    public interface CompletedRestorePanTalkListener {
        public void onTaskResult();
    }
}
