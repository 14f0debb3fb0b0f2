/*
 * Uploads one local file into a fixed-name folder on Google Drive, creating that folder first when
 * it does not exist. onPreExecute shows a non-cancelable progress dialog and builds the Drive
 * client kept in mService. doInBackground looks the folder up and calls insertFileInFolder, which
 * uploads the file and then notifies the listener. doInBackground returns false only when a
 * non-authorization exception is caught. In that case onPostExecute shows a failure toast after
 * closing the dialog.
 */
package kr.or.zennonia.myaacadvanced.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.http.FileContent;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kr.or.zennonia.myaacadvanced.activity.PanTalkNameEditActivity;
import kr.or.zennonia.myaacadvanced.util.Define;
import kr.or.zennonia.myaacadvanced.util.Logger;

public class PanTalkGoogleDriveBackupTask extends AsyncTask<Void, Void, Boolean> {

    private static final String TAG = "PanTalkGoogleDriveUpload";

    private Context mContext;

    private ProgressDialog mProgressDialog;

    private GoogleAccountCredential mCredential;

    private CompletedPanTalkUploadListener mCompletedPanTalkUploadListener;

    private Drive mService;

    private String mFileName;

    private String mSourcePath;

    public PanTalkGoogleDriveBackupTask(Context context, GoogleAccountCredential credential, String fileName, String sourcePath, CompletedPanTalkUploadListener completedPanTalkUploadListener) {
        mContext = context;
        mCredential = credential;
        mFileName = fileName;
        mSourcePath = sourcePath;
        mCompletedPanTalkUploadListener = completedPanTalkUploadListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMessage("저장중입니다...");
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();

        HttpTransport transport = AndroidHttp.newCompatibleTransport();
        JacksonFactory jsonFactory = JacksonFactory.getDefaultInstance();
        mService = new Drive.Builder(
                transport, jsonFactory, mCredential)
                .setRootUrl(System.getProperty("aac.drive.url", Drive.DEFAULT_ROOT_URL))
                .setApplicationName(mContext.getPackageName())
                .build();
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            List<File> files = new ArrayList<>();

            // When several folders share this name, the first one returned is used.
            FileList result = mService.files().list()
                    .setQ("name = '나의AAC_의사소통판' AND mimeType='application/vnd.google-apps.folder'")
                    .setPageSize(10).setFields("nextPageToken, files(id, name)")
                    .execute();
            files = result.getFiles();

            // The new folder is given no parent, so Drive places it at the top level of the
            // account's My Drive. Its id is read from the create response, which is limited to the
            // id field.
            if(files.size() < 1) {
                File metadata = new File();
                metadata.setName("나의AAC_의사소통판");
                metadata.setMimeType("application/vnd.google-apps.folder");
                com.google.api.services.drive.model.File rootFolder = mService.files().create(metadata)
                        .setFields("id")
                        .execute();

                insertFileInFolder(rootFolder.getId(), mFileName, mSourcePath);
            } else {
                insertFileInFolder(files.get(0).getId(), mFileName, mSourcePath);
            }
        } catch (UserRecoverableAuthIOException userAccountException) {
            // Requires mContext to be a PanTalkNameEditActivity, which receives the consent screen
            // result under Define.REQUEST_AUTHORIZATION.
            Logger.e(TAG, userAccountException.getMessage());
            ((PanTalkNameEditActivity)mContext).startActivityForResult(userAccountException.getIntent(), Define.REQUEST_AUTHORIZATION);

        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
            return false;
        }

        // Also reached when the user is asked for consent; an OK there runs the upload again.
        return true;
    }

    /**
     * Builds metadata with the given name and a single parent, then uploads the file at sourcePath
     * as application/zip regardless of its real type. Any Drive or I/O exception propagates to
     * doInBackground, where it becomes a false result. The listener runs on the worker thread, and
     * only after the create call has returned.
     */
    public void insertFileInFolder(String folderId, String fileName, String sourcePath) throws Exception{
        File fileMeta = new File();
        fileMeta.setName(fileName);
        fileMeta.setParents(Collections.singletonList(folderId));

        java.io.File filePath = new java.io.File(sourcePath);
        FileContent mediaContent = new FileContent("application/zip", filePath);
        File file = mService.files().create(fileMeta, mediaContent)
                .setFields("id, parents")
                .execute();

        mCompletedPanTalkUploadListener.onTaskResult();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        mProgressDialog.dismiss();
        // result is also true when the consent screen was started, so no toast appears in that
        // case.
        if(!result) {
            Toast.makeText(mContext, "구글 클라우드 백업에 실패하였습니다.", Toast.LENGTH_LONG).show();
        }
    }

    public interface CompletedPanTalkUploadListener {
        public void onTaskResult();
    }
}
