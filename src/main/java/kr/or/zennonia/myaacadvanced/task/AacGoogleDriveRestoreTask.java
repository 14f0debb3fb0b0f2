/*
 * Restores app data from a backup zip on Google Drive. onPreExecute shows a progress dialog and
 * builds the Drive client. doInBackground downloads the chosen file into the cache directory,
 * checks that every entry resolves inside the data root, clears that root, extracts the archive
 * there and copies the database and journal back into the app's database folder. onPostExecute
 * reports the result and deletes the downloaded zip and the extracted database files, reading the
 * zip path that doInBackground left in a field.
 */
package kr.or.zennonia.myaacadvanced.task;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.drive.Drive;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import kr.or.zennonia.myaacadvanced.AacAdvancedApplication;
import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.dilog.CustomProgressDialog;
import kr.or.zennonia.myaacadvanced.util.FileUtil;
import kr.or.zennonia.myaacadvanced.util.Logger;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.FileHeader;

/**
 * The result is true only when every step up to the second database copy finishes without
 * throwing.
 */
public class AacGoogleDriveRestoreTask extends AsyncTask<Void, Void, Boolean> {

    private Context mContext;
    private GoogleAccountCredential mCredential;
    /**
     * Drive file picked by the caller: its id selects the content to download and its name becomes
     * the local file name.
     */
    private com.google.api.services.drive.model.File mRestoreFile;
    private Drive mService;
    private CompletedRestoreAacListener mCompletedRestoreAacListener;
    private CustomProgressDialog mCustomProgressDialog;

    /**
     * Set in doInBackground and deleted in onPostExecute whatever the result.
     */
    private File mDownloadZipFile;

    public interface CompletedRestoreAacListener {
        public void onRestoreComplete();
    }

    private static final String TAG = "AacGoogleDriveRestore";

    public AacGoogleDriveRestoreTask(Context context,
                                     GoogleAccountCredential credential,
                                     com.google.api.services.drive.model.File restoreFile,
                                     CompletedRestoreAacListener completedRestoreAacListener) {
        this.mContext = context;
        this.mCredential = credential;
        this.mRestoreFile = restoreFile;
        this.mCompletedRestoreAacListener = completedRestoreAacListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mCustomProgressDialog = new CustomProgressDialog(mContext, R.string.dlg_custom_progress_title_restore, R.string.dlg_custom_progress_msg_restore);
        mCustomProgressDialog.show();
        HttpTransport transport = AndroidHttp.newCompatibleTransport();
        JacksonFactory jsonFactory = JacksonFactory.getDefaultInstance();
        // Same client setup as the backup task; the aac.drive.url property can redirect the root
        // URL.
        mService = new Drive.Builder(transport, jsonFactory, mCredential)
                .setRootUrl(System.getProperty("aac.drive.url", Drive.DEFAULT_ROOT_URL))
                .setApplicationName(mContext.getPackageName())
                .build();
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            File parent = new File(AacAdvancedApplication.getDataRootDir());
            // Makes sure the data root exists before it serves as the target of the entry check
            // and the extraction.
            if(!parent.exists()) {
                parent.mkdir();
            }
            // The local zip keeps the name of the Drive file and lies outside the data root, which
            // is cleared later. Any existing file with that name is overwritten by the stream below.
            mDownloadZipFile = new File(mContext.getCacheDir(), mRestoreFile.getName());
            if(!mDownloadZipFile.exists()) {
                try {
                    // A failure here is only printed; the FileOutputStream below creates the file
                    // itself when it is missing.
                    mDownloadZipFile.createNewFile();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // The Drive client writes the whole file content into this stream before the zip is
            // opened.
            FileOutputStream fos = new FileOutputStream(mDownloadZipFile);
            mService.files().get(mRestoreFile.getId())
                    .executeMediaAndDownloadTo(fos);

            ZipFile zipFile = new ZipFile(mDownloadZipFile.getAbsolutePath());
            checkEntriesInside(zipFile, new File(AacAdvancedApplication.getDataRootDir()));
            // The data root is cleared only now that the backup is downloaded and readable, so a
            // failed download or a broken zip leaves the current data as it was.
            deleteResourceFolderIfExists();
            zipFile.extractAll(AacAdvancedApplication.getDataRootDir());

            // The extracted database files overwrite the live database and journal, and the task
            // reports success only after both copies.
            FileUtil.copyFile((AacAdvancedApplication.getDataRootDir() + File.separator + "AACGeneral.sqlite"), ("data/data/kr.or.zennonia.myaacadvanced/databases/AACGeneral.sqlite"));
            FileUtil.copyFile((AacAdvancedApplication.getDataRootDir() + File.separator + "AACGeneral.sqlite-journal"), ("data/data/kr.or.zennonia.myaacadvanced/databases/AACGeneral.sqlite-journal"));

            return true;
        } catch (Exception mException) {
            mException.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // The dialog is closed before the result is reported, so the listener runs with no
        // progress dialog on screen.
        mCustomProgressDialog.dismiss();
        if(result) {
            mCompletedRestoreAacListener.onRestoreComplete();
        } else {
            Toast.makeText(mContext, "백업 불러오기에 실패하였습니다.", Toast.LENGTH_LONG).show();
        }
        // Cleanup runs whatever the result: the downloaded zip and the extracted database copies
        // in the data root are deleted.
        Logger.d(TAG, "remove download backup file = " + FileUtil.deleteFile(mDownloadZipFile));
        Logger.d(TAG, "remove download backup db file = " + FileUtil.deleteFile(new File(AacAdvancedApplication.getDataRootDir() + File.separator + "AACGeneral.sqlite")));
        Logger.d(TAG, "remove download backup db journal file = " + FileUtil.deleteFile(new File(AacAdvancedApplication.getDataRootDir() + File.separator + "AACGeneral.sqlite-journal")));
    }

    /**
     * Throws IOException for the first entry whose canonical path is neither destDir nor inside
     * it. With destDir /d, the entry ../x resolves to /x and is rejected, while a/b resolves to
     * /d/a/b and passes. Adding the separator keeps a sibling such as /d2 from matching the /d
     * prefix.
     */
    private void checkEntriesInside(ZipFile zipFile, File destDir) throws Exception {
        String destPath = destDir.getCanonicalPath();
        for (Object header : zipFile.getFileHeaders()) {
            String entryName = ((FileHeader) header).getFileName();
            String entryPath = new File(destDir, entryName).getCanonicalPath();
            if (!entryPath.equals(destPath) && !entryPath.startsWith(destPath + File.separator)) {
                throw new IOException("Invalid zip entry: " + entryName);
            }
        }
    }

    /**
     * Deletes the whole data root, the directory itself included, only when it is writable; any
     * exception is printed and swallowed, so doInBackground carries on to the extraction.
     */
    private void deleteResourceFolderIfExists() {
        try {
            // The data root, as IntroActivity clears it before a fresh download.
            File dataRoot = new File(AacAdvancedApplication.getDataRootDir());

            if (dataRoot.canWrite()) {
                deleteRecursive(dataRoot);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Depth-first, so children go before their parent, since File.delete removes only empty
     * directories. Delete results are ignored, and the log line is written once per file.
     */
    private void deleteRecursive(File file){
        if (file.isDirectory())
            for (File child : file.listFiles())
                deleteRecursive(child);

        Logger.d(TAG, "delete resource folder @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
        file.delete();
    }
}
