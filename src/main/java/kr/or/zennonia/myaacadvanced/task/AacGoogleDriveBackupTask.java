/*
 * Backs up the app's data to Google Drive in one background pass. onPreExecute shows a progress
 * dialog and builds the Drive client from the given credential. doInBackground copies the SQLite
 * database and its journal into the data root, zips each top-level entry of that root into a
 * timestamped archive in the same root, then finds or creates the backup folder on Drive and
 * uploads the archive into it. onPostExecute reports the outcome and removes the archive and both
 * database copies, relying on the Drive client and archive path that the earlier callbacks stored
 * in fields.
 */
package kr.or.zennonia.myaacadvanced.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.http.FileContent;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.FileList;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kr.or.zennonia.myaacadvanced.AacAdvancedApplication;
import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.dilog.CustomProgressDialog;
import kr.or.zennonia.myaacadvanced.util.DateUtil;
import kr.or.zennonia.myaacadvanced.util.Define;
import kr.or.zennonia.myaacadvanced.util.FileUtil;
import kr.or.zennonia.myaacadvanced.util.Logger;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

/**
 * The result is true only when Drive returns a created file with a non-empty id; every other path,
 * a thrown exception included, yields false.
 */
public class AacGoogleDriveBackupTask extends AsyncTask<Void, Void, Boolean> {

    /**
     * Must be an Activity when Drive asks for user consent, because doInBackground casts it to
     * launch the authorization screen.
     */
    private Context mContext;
    private GoogleAccountCredential mCredential;
    /**
     * Built on the UI thread in onPreExecute, then used from the background thread by
     * doInBackground and insertFileInFolder.
     */
    private Drive mService;
    private CompleteBackupAacListener mCompleteBackupAacListener;

    private String mUploadFileName;
    /**
     * Data root plus mUploadFileName; the archive is written here and onPostExecute deletes the
     * file at this path.
     */
    private String mSourcePath;

    private CustomProgressDialog mCustomProgressDialog;

    private static final String TAG = "AacAdvancedBackup";
    /**
     * Called on the UI thread only after a successful upload; on failure a toast is shown instead.
     */
    public interface CompleteBackupAacListener {
        public void onBackupComplete();
    }

    public AacGoogleDriveBackupTask(Context mContext,
                                    GoogleAccountCredential mCredential,
                                    CompleteBackupAacListener completeBackupAacListener) {
        this.mContext = mContext;
        this.mCredential = mCredential;
        this.mCompleteBackupAacListener = completeBackupAacListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mCustomProgressDialog = new CustomProgressDialog(mContext, -1, R.string.msg_bacup_task_progress);
        mCustomProgressDialog.show();
        HttpTransport transport = AndroidHttp.newCompatibleTransport();
        JacksonFactory jsonFactory = JacksonFactory.getDefaultInstance();
        // The aac.drive.url system property can override the root URL; without it the library's
        // default Drive endpoint is used.
        mService = new Drive.Builder(transport, jsonFactory, mCredential)
                .setRootUrl(System.getProperty("aac.drive.url", Drive.DEFAULT_ROOT_URL))
                .setApplicationName(mContext.getPackageName())
                .build();
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try{
            // The timestamp has minute resolution, so two backups started in the same minute get
            // the same local and Drive file name.
            mUploadFileName = DateUtil.getyyyyMMddHHmm() + "_" + "나의AAC일반" + "." + "zip";

            mSourcePath = AacAdvancedApplication.getDataRootDir() + mUploadFileName;
            ZipFile zipFile = new ZipFile(mSourcePath);
            ZipParameters zipParameters = new ZipParameters();
            zipParameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
            zipParameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);

            // The database and journal are copied into the data root first so the loop below puts
            // them in the archive; onPostExecute deletes these copies.
            FileUtil.copyFile("data/data/kr.or.zennonia.myaacadvanced/databases/AACGeneral.sqlite",
                    AacAdvancedApplication.getDataRootDir() + "AACGeneral.sqlite");
            FileUtil.copyFile("data/data/kr.or.zennonia.myaacadvanced/databases/AACGeneral.sqlite-journal",
                    AacAdvancedApplication.getDataRootDir() + "AACGeneral.sqlite-journal");

            // Directories are added with their contents through addFolder and plain files through
            // addFile, all with normal deflate compression.
            for(File file : new File(AacAdvancedApplication.getDataRootDir()).listFiles()) {
                if(file.isDirectory()) {
                    zipFile.addFolder(file, zipParameters);
                } else {
                    zipFile.addFile(file, zipParameters);
                }
            }


            String uploadFilePath = null;

            List<com.google.api.services.drive.model.File> fileList = new ArrayList<>();
            // Looks for folders with the fixed backup name; only the first page of at most 10
            // results is read, with just id and name filled in.
            FileList result = mService.files().list().setQ("name = '나의AAC일반' AND mimeType='application/vnd.google-apps.folder'")//
                    .setPageSize(10)//
                    .setFields("nextPageToken, files(id, name)")//
                    .execute();
            fileList = result.getFiles();

            String googleFolderId = null;

            // 우선 folderID가 존재하지 않으면 생성하자.
            if(fileList.size() < 1) {
                // No folder matched, so one is created at the Drive root and its new id is kept.
                com.google.api.services.drive.model.File fileMetaData = new com.google.api.services.drive.model.File();
                fileMetaData.setName("나의AAC일반");
                fileMetaData.setMimeType("application/vnd.google-apps.folder");

                com.google.api.services.drive.model.File file = mService.files().create(fileMetaData).setFields("id").execute();
                googleFolderId = file.getId();
            } else {
                // When several folders share the name, the first one returned is used.
                googleFolderId = fileList.get(0).getId();
            }

            uploadFilePath = mSourcePath;


            // insertFileInFolder returns null on any failure, and the check below turns that into
            // false.
            com.google.api.services.drive.model.File file = insertFileInFolder(googleFolderId, mUploadFileName, uploadFilePath);

            if(file == null || TextUtils.isEmpty(file.getId())) {
                return false;
            } else {
                return true;
            }
        }catch (UserRecoverableAuthIOException mException) {
            ((Activity)mContext).startActivityForResult(mException.getIntent(), Define.REQUEST_AUTHORIZATION);
        } catch (Exception e) {
            // Any other failure is only printed, and control falls through to return false.
            e.printStackTrace();
        }
        // Reached after either catch, including after the consent screen is launched, so
        // onPostExecute shows the failure toast; the consent result arrives in the Activity under
        // Define.REQUEST_AUTHORIZATION.
        return false;
    }

    /**
     * Uploads the local file at filePath as a zip into the Drive folder googleFolderId under
     * fileName. It returns the created file with only id and parents filled in, or null if the
     * request throws. The call is a blocking network request and so belongs off the UI thread.
     */
    public com.google.api.services.drive.model.File insertFileInFolder(String googleFolderId, String fileName, String filePath) {
        try {
            com.google.api.services.drive.model.File fileMetaData = new com.google.api.services.drive.model.File();
            fileMetaData.setName(fileName);
            fileMetaData.setParents(Collections.singletonList(googleFolderId));
            java.io.File uploadFile = new java.io.File(filePath);

            FileContent mediaContent = new FileContent("application/zip", uploadFile);
            com.google.api.services.drive.model.File file = mService.files().create(fileMetaData, mediaContent)
                    .setFields("id, parents")
                    .execute();
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if(result) {
            mCompleteBackupAacListener.onBackupComplete();
        } else {
            Toast.makeText(mContext, "구글 클라우드 백업에 실패하였습니다.", Toast.LENGTH_LONG).show();
        }

        // Cleanup runs for both outcomes: the archive and the two database copies are deleted and
        // each delete result is logged.
        Logger.d(TAG, "FileUtil.deleteFile(new File(uploadFilePath) = " + FileUtil.deleteFile(new File(mSourcePath)));
        Logger.d(TAG, "FileUtil.deleteFile(SQLITE_FILE_NAME) = " + FileUtil.deleteFile(new File(AacAdvancedApplication.getDataRootDir() + "AACGeneral.sqlite")));
        Logger.d(TAG, "FileUtil.deleteFile(SQLITE_JOURNAL_FILE_NAME) = " + FileUtil.deleteFile(new File(AacAdvancedApplication.getDataRootDir() + "AACGeneral.sqlite-journal")));
        Logger.d(TAG, "AacGoogleDriveBackupTask ==================================================== onPostExecute ");

        mCustomProgressDialog.dismiss();
    }
}
