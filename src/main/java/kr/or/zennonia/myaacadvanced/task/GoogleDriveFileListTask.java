/*
 * Lists the .zip files stored in a named Google Drive folder and hands them to a listener.
 * onPreExecute shows a cancelable progress dialog and builds the Drive client in mService on the
 * UI thread, before doInBackground runs, so doInBackground can rely on it. doInBackground finds
 * the folder by exact name, lists its children, drops each entry whose name lacks ".zip" and
 * passes the rest to the listener. onPostExecute then closes the dialog. Failures are only logged,
 * and an authorization error launches the consent screen with Define.REQUEST_AUTHORIZATION.
 */
package kr.or.zennonia.myaacadvanced.task;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.util.ArrayList;
import java.util.List;

import kr.or.zennonia.myaacadvanced.dilog.CustomProgressDialog;
import kr.or.zennonia.myaacadvanced.util.Define;
import kr.or.zennonia.myaacadvanced.util.Logger;

public class GoogleDriveFileListTask extends AsyncTask<Void, Void, Void> {

    private static final String TAG = "GoogleDriveFileList";

    private Context mContext;

    private CustomProgressDialog mProgressDialog;

    private GoogleAccountCredential mCredential;

    private CompletedGoogleDriveFileListListener mCompletedGoogleDriveFileListListener;

    private Drive mService;

    private String mFolderName;

    public GoogleDriveFileListTask(Context context, GoogleAccountCredential credential, String folderName, CompletedGoogleDriveFileListListener completedGoogleDriveFileListListener) {
        mContext = context;
        mCredential = credential;
        mFolderName = folderName;
        mCompletedGoogleDriveFileListListener = completedGoogleDriveFileListListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        mProgressDialog = new CustomProgressDialog(mContext, null, null);
        mProgressDialog.setCancelable(true);
        // Dismissing the dialog, whether by the user or by onPostExecute, calls cancel(true). Once
        // the task has finished, that call has no effect.
        mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                cancel(true);
            }
        });
        mProgressDialog.show();

        HttpTransport transport = AndroidHttp.newCompatibleTransport();
        JacksonFactory jsonFactory = JacksonFactory.getDefaultInstance();
        // The root URL comes from the aac.drive.url system property when it is set, and otherwise
        // is the standard Drive endpoint.
        mService = new com.google.api.services.drive.Drive.Builder(
                transport, jsonFactory, mCredential)
                .setRootUrl(System.getProperty("aac.drive.url", Drive.DEFAULT_ROOT_URL))
                .setApplicationName(mContext.getPackageName())
                .build();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            List<File> files = new ArrayList<>();

            // escape the name for the Drive query syntax
            String folderName = mFolderName == null ? null : mFolderName.replace("\\", "\\\\").replace("'", "\\'");

            // A null folder name ends up as the literal text null inside the query. Only the first
            // matching folder is used below, even when up to 10 are returned.
            FileList result = mService.files().list()
                    .setQ("name = '"+folderName+"' AND mimeType='application/vnd.google-apps.folder'")
                    .setPageSize(10).setFields("nextPageToken, files(id, name)")
                    .execute();
            files = result.getFiles();

            // If no folder matched, get(0) throws, the generic catch logs it and the listener is
            // not called. Only the first page of up to 100 children is read; nextPageToken is
            // requested but not followed.
            FileList childrenResult = mService.files().list()
                    .setQ("'" + files.get(0).getId()+"' in parents")
                    .setPageSize(100).setFields("nextPageToken, files(id, name)")
                    .execute();

            files = childrenResult.getFiles();

            // Walking from the end keeps the remaining indices valid while entries are removed.
            // The test is a case-sensitive substring match, so "a.zip.bak" is kept and "a.ZIP" is
            // dropped.
            for(int i=files.size()-1; i>-1; i--) {
                Logger.d(TAG, "files.get("+i+").getName() ================================================= " + files.get(i).getName());
                if(!files.get(i).getName().contains(".zip")) {
                    files.remove(files.get(i));
                    continue;
                }

                Logger.d(TAG, "files.get("+i+").getName() ================================================= " + files.get(i).getName());
            }

            Logger.d(TAG, "files.size() ================================================= " + files.size());

            // Runs on the worker thread, not the UI thread, and only when both queries succeeded.
            mCompletedGoogleDriveFileListListener.onTaskResult(files);
        } catch (UserRecoverableAuthIOException userAccountException) {
            Logger.e(TAG, userAccountException.getMessage());
            ((Activity)mContext).startActivityForResult(userAccountException.getIntent(), Define.REQUEST_AUTHORIZATION);
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        mProgressDialog.dismiss();
    }

    public interface CompletedGoogleDriveFileListListener {
        public void onTaskResult(List<File> files);
    }
}
