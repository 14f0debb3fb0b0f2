/*
 * Runs the app's launch screen: it shows the app version and a loading dialog, then brings the
 * bundled content sets up to date before opening the first working screen. When storage permission
 * is in place, it walks the content indexes 0 to FILE_MAX_SIZE-1 one at a time. For each index,
 * getXml fetches a version XML and compares it with the version stored in preferences, and
 * DownloadFile fetches and unzips the newer zip before handing control back to getXml for the next
 * index. When at least one set was downloaded, readDownLoadXml rebuilds the story, symbol, guide,
 * recommend and PanTalk tables from the unpacked XML. Every path ends in
 * moveToActivityBySettingValue, which picks the tutorial, user setting or start screen and
 * finishes this activity. The shared fields mFileNameIndex, mIsDownloaded and mVersionArray carry
 * progress across these asynchronous callbacks, so each step must run only after the previous one
 * has finished.
 */
package kr.or.zennonia.myaacadvanced.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.XmlDom;

import java.io.File;
import java.io.FileInputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import kr.or.zennonia.myaacadvanced.AacAdvancedApplication;
import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.database.DBManager;
import kr.or.zennonia.myaacadvanced.dilog.OkCancelDialog;
import kr.or.zennonia.myaacadvanced.task.PanTalkInsertAsyncTask;
import kr.or.zennonia.myaacadvanced.type.Category;
import kr.or.zennonia.myaacadvanced.type.Constant;
import kr.or.zennonia.myaacadvanced.type.Guide;
import kr.or.zennonia.myaacadvanced.type.Item;
import kr.or.zennonia.myaacadvanced.type.RecommendData;
import kr.or.zennonia.myaacadvanced.type.StoryCategory;
import kr.or.zennonia.myaacadvanced.type.StoryItem;
import kr.or.zennonia.myaacadvanced.type.UserInfo;
import kr.or.zennonia.myaacadvanced.util.Define;
import kr.or.zennonia.myaacadvanced.util.DisplayUtil;
import kr.or.zennonia.myaacadvanced.util.FileUtil;
import kr.or.zennonia.myaacadvanced.util.Logger;
import kr.or.zennonia.myaacadvanced.util.NetworkUtil;
import kr.or.zennonia.myaacadvanced.util.PhoneUtil;
import kr.or.zennonia.myaacadvanced.util.PreferencesUtil;
import kr.or.zennonia.myaacadvanced.util.UnZip;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class IntroActivity extends BaseAppCompatActivity {

    private static final String TAG = "IntroActivity";

    /**
     * Base address for every version XML and content zip. The JVM system property
     * "aac.content.url" overrides it, otherwise the built-in default is used. getXml appends
     * either "aac_advanced/" or "aac_board/advanced/" to it.
     */
    public final String BASIC_URL = System.getProperty("aac.content.url", "https://www.content-server.example/zip/");
    /**
     * Number of content sets handled in one run. It bounds the download chain, the folder creation
     * loop and readDownLoadXml, and it matches the length of mVersionArray and
     * XML_FILE_NAME_ARRAY.
     */
    public final int FILE_MAX_SIZE = 4;

    /**
     * Version XML name for each content index, looked up with mFileNameIndex. The name at position
     * 0 and position 2 is the same, and the two are told apart by the tags getXml reads from the
     * result.
     */
    public final String[] XML_FILE_NAME_ARRAY = new String[]{"dataVersion_advanced", "dataVersion_Story", "dataVersion_advanced", "dataVersion_aac_board"};

    private ProgressDialog mIntroProgressDlg;
    /**
     * Cursor over the content sets, shared by getXml, the DownloadFile callback and the progress
     * message. It only ever grows, and reaching FILE_MAX_SIZE ends the download chain.
     */
    private int mFileNameIndex = 0;
    /**
     * Set once any zip has been unpacked. At the end of the chain it decides between rebuilding
     * the database tables and going straight to saving versions.
     */
    private boolean mIsDownloaded;

    /**
     * Server version seen for each content index. It is filled even when nothing is downloaded and
     * written to preferences only by saveDataVersion.
     */
    private String[] mVersionArray = new String[4];

    /**
     * Running sort order shared by all symbol categories and items, across every top-level node.
     * For example, a first category gets 0, its two items get 1 and 2, and the next category gets
     * 3.
     */
    private int mSortNum;
    /**
     * Working lists refilled while one XML node is parsed and then handed to DBManager for
     * insertion.
     */
    private ArrayList<Category> mCategoryList;
    private ArrayList<Item> mItemList;
    private ArrayList<Item> mRootItemList;
    private ArrayList<StoryCategory> mStoryCategoryList;
    private ArrayList<StoryItem> mStoryItemList;

    @Override
    protected void setAacAdvancedTopHeader() {
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only logs the database file names, which helps diagnose a missing or damaged database
        // before any table is rebuilt.
        checkAacBasicDataBaseDirectories();
        Logger.i(TAG, String.format("Device Model : %s", PhoneUtil.getDeviceModel(this)));
        Logger.i(TAG, String.format("Density : %s", DisplayUtil.getDensity()));
        Logger.i(TAG, String.format("DensityDpi : %s", DisplayUtil.getDensityDpi()));
        Logger.i(TAG, String.format("ScreenWidth : %s", DisplayUtil.getScreenWidth()));
        Logger.i(TAG, String.format("ScreenHeight() : %s", DisplayUtil.getScreenHeight()));
        super.setContentView(R.layout.activity_intro);
        // Shows "VER " plus the package version name. Any failure here is swallowed, so the label
        // keeps its layout text.
        try {
            String packageName = getPackageName();
            PackageInfo info = getPackageManager().getPackageInfo(packageName, 0);
            TextView versionTV = (TextView) findViewById(R.id.tv_intro_version);
            String versionName = info != null ? "VER " + info.versionName : "";
            versionTV.setText(versionName);
        } catch (Exception e) {

        }

        // This dialog stays on screen through the whole check and download chain and is dismissed
        // only in moveToActivityBySettingValue.
        mIntroProgressDlg = new ProgressDialog(this);
        mIntroProgressDlg.setMessage("로딩중입니다.");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mIntroProgressDlg.show();
            }
        });

        // Only the WRITE_EXTERNAL_STORAGE state is checked, but all four media permissions are
        // requested together. The download then starts from onRequestPermissionsResult instead of
        // here.
        int writeExternalStorageCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (writeExternalStorageCheck == PackageManager.PERMISSION_DENIED) {
            String[] permissionList = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO
            };
            ActivityCompat.requestPermissions(this, permissionList, Define.PERMISSIONS_WRITE_EXTERNAL_STORAGE_CODE);
            Logger.d(TAG, "onCreate WRITE_EXTERNAL_STORAGE PERMISSION_DENIED");
        } else {
            // The old resource folder is cleared before the download so that freshly unzipped
            // files are not mixed with stale ones.
            removeResourcesFolder();
            startDownLoadContent();
            Logger.d(TAG, "onCreate startDownLoadContent()");
        }
    }

    /**
     * Diagnostic only. It lists the files in the relative databases path and logs each name, and
     * logs a notice when listFiles returns null because the folder is absent or not a directory.
     */
    private void checkAacBasicDataBaseDirectories() {
        String path = "data/data/kr.or.zennonia.myaacadvanced/databases";
        File dir = new File(path);

        try {
            if (dir.listFiles() != null) {
                for (File file : dir.listFiles()) {
                    if (file.isFile()) {
                        Logger.d(TAG, "database file.getName() ================================================ " + file.getName());
                    }
                }
            } else {
                Logger.d(TAG, "data/data/kr.or.zennonia.myaacadvanced/databases ======================== 폴더 없음");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 리소스 폴더 제거
     */
    private void removeResourcesFolder() {
        // The preference defaults to true, so the cleanup runs on first launch.
        // moveToActivityBySettingValue sets it to false, so later launches keep their resources.
        boolean isNeedAACGeneral = PreferencesUtil.getBoolean(getApplicationContext(), "P_KEY_FIRST_INSTALL_RESOURCE_EXIST", true);
        if (isNeedAACGeneral) {
            //AACGeneral 폴더 삭제
            deleteResourceFolderIfExists();

            //폴더가 없다면 폴더 생성
            File folder = new File(AacAdvancedApplication.getDataRootDir());
            // The data root must exist before startDownLoadContent creates the per-content
            // subfolders and DownloadFile writes zips under it.
            if (!folder.exists()) {
                folder.mkdirs();
            }
        }
    }

    /**
     * Deletes the AACGeneral tree under the app cache directory, but only when that directory is
     * writable. Any exception is printed and swallowed, so a failed delete never stops the launch.
     */
    private void deleteResourceFolderIfExists() {

        try {
            Logger.d(TAG, "111111111111111111111111111111111111");
            File file = getCacheDir();
            Logger.d(TAG, "222222222222222222222222222222222222");

            if (file.canWrite()) {
                Logger.d(TAG, "33333333333333333333333333333333");
                // The leading slash in the child path is harmless, because File joins it onto the
                // cache directory path.
                File dirFile = new File(file, "/zennoNia/AAC/AACGeneral");
                deleteRecursive(dirFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.d(TAG, "4444444444444444444444444444444444");
        }

    }

    /**
     * Deletes depth-first. Children go before their directory, because File.delete fails on a
     * directory that is not empty.
     */
    private void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            File[] files = fileOrDirectory.listFiles();
            for (File file : files) {
                deleteRecursive(file);
            }

            Logger.d(TAG, "55555555555555555555555555555555555");
        }

        // The result of delete is only logged, so a file that cannot be removed is left in place
        // without raising an error.
        Logger.d(TAG, "fileOrDirectory.delete() =" + fileOrDirectory.delete());
    }

    // 외장 메모리 접근 권한 획득 Callback
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the storage request code is handled, and other request codes are ignored.
        switch (requestCode) {
            case Define.PERMISSIONS_WRITE_EXTERNAL_STORAGE_CODE:
                // Any non-empty result array continues with the cleanup and the download. An empty
                // array, which is what an interrupted request delivers, shows a toast and closes
                // the activity.
                if (grantResults.length > 0) {
                    try {
                        // Blocks the calling thread for half a second before the cleanup starts.
                        // An interruption is logged and the flow continues.
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        Logger.e(TAG, e.getMessage());
                    }

                    removeResourcesFolder();
                    startDownLoadContent();
                } else {
                    Toast.makeText(this, "기기 사진, 미디어, 파일 액세스 권한을 획득하지 못해 앱을 종료합니다.", Toast.LENGTH_LONG).show();
                    finish();
                }
                break;
        }
    }

    /**
     * With a connection, it prepares the folders and starts the version chain. Without one, it
     * either ends the app on first launch or skips updating on later launches.
     */
    private void startDownLoadContent() {

        Logger.d(TAG, "startDownLoadContent() isInternetConnect(getApplicationContext()) =" + NetworkUtil.isInternetConnect(getApplicationContext()));

        if (NetworkUtil.isInternetConnect(getApplicationContext())) {
            //폴더가 없을 경우 생성.
            for (int i = 0; i < FILE_MAX_SIZE; i++) {
                // Creates one folder for each content index, named by
                // AacAdvancedApplication.FILE_NAME_ARRAY, directly under the data root.
                File folder = new File(AacAdvancedApplication.getDataRootDir() + AacAdvancedApplication.FILE_NAME_ARRAY[i]);
                if (!folder.exists()) {
                    folder.mkdirs();
                }
            }

            // The user-info folder sits outside the four content folders, so it is created
            // separately here.
            File folder = new File(AacAdvancedApplication.getDataRootDir() + AacAdvancedApplication.FILE_NAME_ARRAY[Constant.FILE_NAME_ARRAY_INDEX_USERINFO]);
            if (!folder.exists()) {
                folder.mkdirs();
            }

            /* 업데이트 정보(XML) 체크 */
            getXml();

        } else {

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle("네트워크 확인");
            alertDialog.setMessage("서버에 접속할 수 없습니다. 컨텐츠 업데이트를 위해서 네트워크 연결을 확인하여 주십시오.");

            // IS_APP_FIRST_OPEN defaults to true and becomes false only in saveDataVersion. The
            // app is therefore treated as newly installed until one full update has completed.
            if (PreferencesUtil.getBoolean(getApplicationContext(), "IS_APP_FIRST_OPEN", true)) {
                //앱 최초 설치이고 네트워크가 연결되어 있지 않은 경우 종료
                Logger.d(TAG, "startDownLoadContent() Define.IS_APP_FIRST_OPEN = true");
                alertDialog.setPositiveButton("확인", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        // On first launch no content exists, so the activity finishes and the
                        // whole process is killed instead of continuing without data.
                        finish();
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                });

                alertDialog.show();
            } else {
                //업데이트인 경우
                Logger.d(TAG, "startDownLoadContent() Define.IS_APP_FIRST_OPEN = false");
                // On a later launch, the content already unpacked is used and the app moves on to
                // the next screen without updating.
                alertDialog.setPositiveButton("확인", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        //네트워크 없는 상황으로 설정창 이동
                        moveToActivityBySettingValue();
                    }
                });
                alertDialog.show();
            }
        }
    }

    /**
     * Handles one step of the chain for the current mFileNameIndex. It fetches that set's version
     * XML and either starts a download or advances to the next index. Each following step begins
     * from inside the previous asynchronous callback, not from a loop.
     */
    public void getXml() {
        Logger.d(TAG, "getXml() mFileNameIndex =" + mFileNameIndex);

        String Path = null;
        // Picks the server subfolder. The PanTalk set lives under "aac_board/advanced/" and the
        // other three under "aac_advanced/".
        switch (mFileNameIndex) {
            case Constant.FILE_NAME_ARRAY_INDEX_SYMBOL:
            case Constant.FILE_NAME_ARRAY_INDEX_STORY:
            case Constant.FILE_NAME_ARRAY_INDEX_GUIDE:
                Path = "aac_advanced/";
                break;
            case Constant.FILE_NAME_ARRAY_INDEX_PANTALK:
                Path = "aac_board/advanced/";
                break;
        }

        Path += XML_FILE_NAME_ARRAY[mFileNameIndex] + ".xml";
        final String url = BASIC_URL + Path;
        AQuery aq = new AQuery(getApplicationContext());

        // The stored version is keyed by the content folder name and defaults to "0". On first
        // install, any server version above zero therefore triggers a download.
        String sLocalVersion = PreferencesUtil.getString(getApplicationContext(), AacAdvancedApplication.FILE_NAME_ARRAY[mFileNameIndex], "0");

        aq.ajax(url, XmlDom.class, new AjaxCallback<XmlDom>() {
            @Override
            public void callback(String url, XmlDom xml, AjaxStatus status) {

                // Any non-200 status stops the chain. Whatever button is pressed moves on without
                // saveDataVersion, so the stored versions stay old and the next launch checks
                // again.
                if (status.getCode() != HttpURLConnection.HTTP_OK) {
                    OkCancelDialog dialog = new OkCancelDialog(IntroActivity.this, new OkCancelDialog.OnOkCancelListener() {
                        @Override
                        public void onOkCancelDlg(boolean isOk, OkCancelDialog dialog) {
                            moveToActivityBySettingValue();
                        }
                    }, R.string.alert, R.string.error_msg_network, R.string.ok);
                    dialog.show();
                    return;
                }

                String newVersion = null;
                String fileUrl = null;

                // The guide set reads its version and file from guideVersion/guideFileName tags.
                // The other three sets use versionNumber/fileName.
                switch (mFileNameIndex) {
                    case Constant.FILE_NAME_ARRAY_INDEX_SYMBOL:
                    case Constant.FILE_NAME_ARRAY_INDEX_STORY:
                    case Constant.FILE_NAME_ARRAY_INDEX_PANTALK:
                        newVersion = xml.tag("versionNumber").text();
                        fileUrl = xml.tag("fileName").text();
                        break;
                    case Constant.FILE_NAME_ARRAY_INDEX_GUIDE:
                        newVersion = xml.tag("guideVersion").text();
                        fileUrl = xml.tag("guideFileName").text();
                        break;
                }

                /* 첫 번째 컨텐츠는 파일명을 고정 지정함. */
                if (mFileNameIndex == Constant.FILE_NAME_ARRAY_INDEX_SYMBOL) {
                    // The symbol set ignores the file name given in the XML and always downloads
                    // the fixed zip under BASIC_URL.
                    fileUrl = BASIC_URL + "aac_advanced/advanced_2017.zip";
                }

                Logger.d(TAG, "getXml() versionNumber =" + newVersion);
                Logger.d(TAG, "getXml() fileName =" + fileUrl);

                // Recorded before the comparison, so unchanged sets are still saved with the
                // server's current version.
                mVersionArray[mFileNameIndex] = newVersion;

                // Only a strictly newer server version downloads, for example "1.2.1" against a
                // stored "1.2.0". An equal version skips ahead to the next index.
                if (compareVersion(newVersion, sLocalVersion)) {
                    new DownloadFile().execute(fileUrl);
                } else {
                    // Moves to the next index when nothing was downloaded. Past the last index,
                    // tables are rebuilt only if an earlier set was unpacked. Otherwise the stored
                    // versions are saved and the next screen opens.
                    mFileNameIndex++;

                    if (mFileNameIndex < FILE_MAX_SIZE) {
                        getXml();
                    } else if (mIsDownloaded) {
                        readDownLoadXml();
                    } else {
                        goUserSettingActivity();
                    }
                }
            }
        });
    }

    /**
     * Versions are saved only on this path, which is reached after every content set has been
     * checked and, where needed, loaded into the database.
     */
    private void goUserSettingActivity() {
        saveDataVersion();

        moveToActivityBySettingValue();
    }

    /**
     * This is the single exit from the intro screen. It is used for success, skipped updates and
     * failures alike.
     */
    private void moveToActivityBySettingValue() {

        // The intro dialog is dismissed through runOnUiThread because this method is also reached
        // from download and task callbacks.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mIntroProgressDlg.dismiss();
            }
        });

        UserInfo useUserInfo = DBManager.getInstance(getApplicationContext()).getMainUseUserInfo();
        String oldUserKey = PreferencesUtil.getString(this, "P_KEY_CURRENT_USERINFO_KEY", "0");

        // Records the main user's key whenever it differs from the stored one. A null main user
        // leaves the stored key unchanged.
        if (useUserInfo != null && !useUserInfo.getUserKey().equals(oldUserKey)) {
            PreferencesUtil.putString(this, "P_KEY_CURRENT_USERINFO_KEY", useUserInfo.getUserKey());
        }

        // Until the tutorial has been passed, the tutorial always opens first, whether or not a
        // user exists.
        if (PreferencesUtil.getBoolean(this, "P_KEY_PASS_TUTORIAL", false)) {

            Intent goActivityIntent = null;
            // With no main user yet, the user setting screen opens with an extra that marks it as
            // started from the intro.
            if (useUserInfo == null) {
                goActivityIntent = new Intent(this, UserSettingActivity.class);
                goActivityIntent.putExtra("INTENT_EXTRA_IS_INTRO", true);
            } else {
                goActivityIntent = moveToStartActivity();
            }

            startActivity(goActivityIntent);
        } else {
            startActivity(new Intent(this, TutorialActivity.class));
        }

        // Clearing this flag stops removeResourcesFolder from deleting resources on later
        // launches. It happens on every exit path, including failures.
        PreferencesUtil.putBoolean(getApplicationContext(), "P_KEY_FIRST_INSTALL_RESOURCE_EXIST", false);
        finish();
    }

    /**
     * Maps the saved start-view preference to its activity.
     */
    private Intent moveToStartActivity() {
        Intent intent = new Intent(this, MainMenuActivity.class);

        // The stored start view defaults to the main menu.
        int viewId = PreferencesUtil.getInt(this, "P_KEY_STARTVIEW", Constant.AAC_STARTVIEW_MAIN);
        switch (viewId) {
            case Constant.AAC_STARTVIEW_MAIN:
                intent = new Intent(this, MainMenuActivity.class);
                break;
            case Constant.AAC_STARTVIEW_PAN:
                intent = new Intent(this, PanTalkActivity.class);
                break;
            case Constant.AAC_STARTVIEW_SYMBOL:
                intent = new Intent(this, SymbolTalkActivity.class);
                break;
            case Constant.AAC_STARTVIEW_TTS:
                intent = new Intent(this, TTSTalkActivity.class);
                break;
            case Constant.AAC_STARTVIEW_STORY:
                intent = new Intent(this, StoryActivity.class);
                break;
            // An unknown stored value keeps the main menu intent created above.
            default:
                break;
        }

        return intent;
    }

    public boolean compareVersion(String serverVersion, String localVersion) {
        // Compared number by number from the left up to the first that differs, a missing number
        // counting as 0, so "1.10.0" is newer than "1.9.0" and "2.0.0" newer than "1.10.0".
        String[] serverNums = serverVersion.split("\\.");
        String[] localNums = localVersion.split("\\.");
        int serverVer = 0;
        int localVer = 0;
        // The loop stops at the first differing position, so the values left in serverVer and
        // localVer decide the result. Parts that cannot be parsed as integers make
        // Integer.parseInt throw NumberFormatException.
        for (int i = 0; i < Math.max(serverNums.length, localNums.length) && serverVer == localVer; i++) {
            serverVer = i < serverNums.length ? Integer.parseInt(serverNums[i]) : 0;
            localVer = i < localNums.length ? Integer.parseInt(localNums[i]) : 0;
        }
        Logger.d(TAG, "compareVersion() serverVer =" + serverVer + ", localVer =" + localVer);

        // Equal versions give false. For example, "1.2" against "1.2.0" compares 1=1, 2=2, then
        // 0=0, so no download happens.
        if (serverVer > localVer) {
            return true;
        } else {
            return false;
        }
    }

    private void showResultToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Downloads one content zip and unpacks it into the data root, then continues the chain from
     * inside the download callback.
     */
    private class DownloadFile extends AsyncTask<String, Integer, Boolean> {

        /**
         * A horizontal 0–100 progress dialog handed to AQuery as the progress target of the
         * download.
         */
        private ProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The message numbers sets from 1, so index 0 shows "컨텐츠(1)".
            mProgressDialog = new ProgressDialog(IntroActivity.this);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.setMessage("컨텐츠(" + (mFileNameIndex + 1) + ") 다운로드 중...");
            // Not cancelable, so the user cannot leave the intro screen while a zip is being
            // written.
            mProgressDialog.setCancelable(false);
            mProgressDialog.setMax(100);
            mProgressDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... params) {

            // The zip is saved in the data root as the content folder name plus ".zip".
            final File file = new File(AacAdvancedApplication.getDataRootDir() + "/" + AacAdvancedApplication.FILE_NAME_ARRAY[mFileNameIndex] + ".zip");
            Logger.d(TAG, "DownloadFile file = " + file.getAbsolutePath());

            // A null URL starts nothing, and the chain does not continue from here.
            if (params[0] != null) {

                AQuery aq = new AQuery(getApplicationContext());

                // AQuery runs the download asynchronously. doInBackground only starts it, and all
                // follow-up work happens in this callback.
                aq.progress(mProgressDialog).download(params[0], file, new AjaxCallback<File>() {
                    public void callback(String url, File downloadedFile, AjaxStatus status) {
                        if (file != null) {

                            try {
                                UnZip unZip = new UnZip();
                                // A null downloadedFile counts as a failure without calling unzip.
                                // The current index is passed to UnZip together with the
                                // destination root.
                                boolean result = downloadedFile != null && unZip.unZip(file, new File(AacAdvancedApplication.getDataRootDir()), false, mFileNameIndex);
                                if (result) {
                                    // Marks that at least one set changed and advances the cursor
                                    // before the next version check.
                                    mIsDownloaded = true;
                                    mFileNameIndex++;

                                    if (mFileNameIndex < FILE_MAX_SIZE) {
                                        getXml();
                                    } else {
                                        // After the last set is unpacked, the XML files are read
                                        // into the database only when FileUtil reports external
                                        // storage as readable.
                                        if (FileUtil.isExternalStorageReadable())
                                            readDownLoadXml();
                                    }
                                } else {
                                    // A failed unzip ends the chain without saving versions, so
                                    // this set is downloaded again on the next launch.
                                    showResultToast("Cotents " + mFileNameIndex + " Download Fail!");
                                    moveToActivityBySettingValue();
                                }
                            } catch (Exception e) {
                                showResultToast("Cotents " + mFileNameIndex + " Download Fail!");
                                Logger.e(TAG, e.getMessage());
                                moveToActivityBySettingValue();
                            }


                        }
                    }
                });
            }

            // The return value is not used by the shown code. The result of the download is
            // handled entirely in the callback above.
            return false;
        }
    }

    /**
     * Rebuilds the tables from the unpacked XML one content index at a time. Indexes before the
     * last parse a file and replace story or symbol rows depending on the folder name. The last
     * index clears and loads the guides and then hands over to the PanTalk task, which finishes
     * the flow.
     */
    private void readDownLoadXml() {
        for (int i = 0; i < FILE_MAX_SIZE; i++) {

            String filePath = "";

            try {
                // The last index does not parse anything in this loop. It reloads the guides, then
                // starts the PanTalk insert task and returns, leaving navigation to that task's
                // listener.
                if (i + 1 == FILE_MAX_SIZE) {
                    DBManager.getInstance(getApplicationContext()).removeAllGuides();
                    readGuideXml();

                    executePanTalkInsertAsyncTask();
                    return;
                }

                // The story, story item, advanced symbol and symbol talk tables sit at fixed
                // positions 5 to 8 of DBManager.TABLE_NAME_ARRAY.
                String storyTable = DBManager.TABLE_NAME_ARRAY[5];
                String storyItemTable = DBManager.TABLE_NAME_ARRAY[6];
                String advSymbolTable = DBManager.TABLE_NAME_ARRAY[7];
                String symbolTable = DBManager.TABLE_NAME_ARRAY[8];
                String tableName = "";

                // The "Story" folder reads userXML/defaultStory.xml. Every other folder reads the
                // symbol set's DefaultDB.xml.
                if (AacAdvancedApplication.FILE_NAME_ARRAY[i].equalsIgnoreCase("Story")) {
                    //기록
                    filePath = AacAdvancedApplication.getDataRootDir() + AacAdvancedApplication.FILE_NAME_ARRAY[Constant.FILE_NAME_ARRAY_INDEX_STORY];
                    filePath = filePath + "/userXML/defaultStory.xml";
                } else {
                    filePath = AacAdvancedApplication.getDataRootDir() + AacAdvancedApplication.FILE_NAME_ARRAY[Constant.FILE_NAME_ARRAY_INDEX_SYMBOL];
                    filePath = filePath + "/DefaultDB.xml";
                }

                Logger.d(TAG, "readDownLoadXml() filePath(0) =" + filePath);
                File file = new File(filePath);
                // The stream and parser are built again for each index. A missing file or
                // malformed XML throws and is handled by the catch at the end of the loop.
                FileInputStream is = new FileInputStream(file);
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                Document doc = builder.parse(new InputSource(is));
                Element root = doc.getDocumentElement();

                // Only the folder names "Story" and "advanced_2017" change the database. A parsed
                // file for any other name inserts nothing.
                if (AacAdvancedApplication.FILE_NAME_ARRAY[i].equalsIgnoreCase("Story")) {
                    //DB에서 스토리 기록 테이블 제거
                    DBManager.getInstance(getApplicationContext()).removeAllStorys();
                    //DB에서 기록 테이블 아이템 제거
                    DBManager.getInstance(getApplicationContext()).removeAllStoryItems();
                    //기록
                    NodeList nodes = root.getChildNodes();
                    // Whitespace text nodes among the root's children are skipped by the
                    // ELEMENT_NODE and "Category" test below.
                    mStoryCategoryList = new ArrayList<StoryCategory>();
                    for (int j = 0; j < nodes.getLength(); j++) {
                        Node node = null;
                        node = nodes.item(j);
                        StoryCategory category = new StoryCategory();
                        // Each "Category" element becomes one story category. Boolean attributes
                        // are stored as "1" when their value equals "true" ignoring case, and as
                        // "0" otherwise.
                        if (node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().equals(("Category"))) {
                            NamedNodeMap map = node.getAttributes();
                            for (int k = 0; k < map.getLength(); k++) {
                                Node attr = null;
                                attr = map.item(k);
                                switch (attr.getNodeName()) {
                                    case "key":
                                        category.setsKey(attr.getNodeValue());
                                        break;
                                    case "ko":
                                        category.setsKo(attr.getNodeValue());
                                        break;
                                    case "enable":
                                        String enable = attr.getNodeValue().equalsIgnoreCase("true") ? "1" : "0";
                                        category.setEnable(enable);
                                        break;
                                    case "isUserCreate":
                                        String isUserCreate = attr.getNodeValue().equalsIgnoreCase("true") ? "1" : "0";
                                        category.setIsUserCreate(isUserCreate);
                                        break;
                                }
                            }
                            // Default story categories are owned by user key "0".
                            category.setUserKey("0");
                            mStoryCategoryList.add(category);
                            NodeList node_item = node.getChildNodes();
                            // A category with no child nodes is still listed, but its item
                            // insertion is skipped.
                            if (node_item == null || node_item.getLength() <= 0) {
                                continue;
                            }
                            // Each category gets a fresh item list, so insertStoryItems receives
                            // only that category's items.
                            mStoryItemList = new ArrayList<StoryItem>();
                            for (int m = 0; m < node_item.getLength(); m++) {
                                StoryItem item = new StoryItem();
                                Node nodes_elem = node_item.item(m);
                                NamedNodeMap map_item = nodes_elem.getAttributes();
                                // Text nodes return null attributes, so this check keeps only
                                // elements that carry attributes. Each item is linked to its
                                // category through the category key.
                                if (map_item != null && map_item.getLength() > 0) {
                                    item.setRootKey(category.getsKey());
                                    for (int l = 0; l < map_item.getLength(); l++) {
                                        Node attr = map_item.item(l);
                                        switch (attr.getNodeName()) {
                                            case "key":
                                                item.setsKey(attr.getNodeValue());
                                                break;
                                            case "title":
                                                item.setsTitle(attr.getNodeValue());
                                                break;
                                            case "ko":
                                                item.setsKo(attr.getNodeValue());
                                                break;
                                            case "enable":
                                                String enable = attr.getNodeValue().equalsIgnoreCase("true") ? "1" : "0";
                                                item.setEnable(enable);
                                                break;
                                            case "sndFormat":
                                                item.setItemTpye(attr.getNodeValue());
                                                break;
                                            case "isUserCreate":
                                                String isUserCreate = attr.getNodeValue().equalsIgnoreCase("true") ? "1" : "0";
                                                item.setIsUserCreate(isUserCreate);
                                                break;
                                        }
                                    }
                                    mStoryItemList.add(item);
                                }
                            }
                            // Items are inserted category by category as they are parsed.
                            tableName = storyItemTable;
                            DBManager.getInstance(getApplicationContext()).insertStoryItems(tableName, mStoryItemList);
                        } else {
                            continue;
                        }
                    }
                    // All categories are inserted together once every child of the root has been
                    // walked.
                    tableName = storyTable;
                    DBManager.getInstance(getApplicationContext()).insertStorys(tableName, mStoryCategoryList);
                } else if (AacAdvancedApplication.FILE_NAME_ARRAY[i].equalsIgnoreCase("advanced_2017")) {
                    //DB에서 category와 item 테이블 제거
                    DBManager.getInstance(getApplicationContext()).removeAllCategorysOrItems();
                    // Both the category/item rows and the default symbol talk user rows are
                    // cleared before reinserting, so the XML fully replaces them.
                    DBManager.getInstance(getApplicationContext()).removeAllSymbolTalkUser();
                    NodeList nodes = root.getChildNodes();

                    for (int j = 0; j < nodes.getLength(); j++) {
                        Node node = null;
                        node = nodes.item(j);
                        // The list is recreated for every root child, so each
                        // insertCategorySymbols call below carries at most one category.
                        mCategoryList = new ArrayList<Category>();

                        if (node.getNodeType() == Node.ELEMENT_NODE) {
                            if (node.getNodeName().equals(("Category"))) {
                                Category category = new Category();
                                // Top-level categories are folders with root key "0".
                                category.setIsFolder("1");
                                category.setRootKey("0");
                                NamedNodeMap map = node.getAttributes();
                                for (int k = 0; k < map.getLength(); k++) {
                                    Node attr = null;
                                    attr = map.item(k);
                                    switch (attr.getNodeName()) {
                                        case "key":
                                            category.setsKey(attr.getNodeValue());
                                            break;
                                        case "ko":
                                            category.setsKo(attr.getNodeValue());
                                            break;
                                        case "enable":
                                            String enable = attr.getNodeValue().equalsIgnoreCase("true") ? "1" : "0";
                                            category.setEnable(enable);
                                            break;
                                        case "isCharacter":
                                            String isCharacter = attr.getNodeValue().equalsIgnoreCase("true") ? "1" : "0";
                                            // The isCharacter attribute is stored through
                                            // setIsUserCreate.
                                            category.setIsUserCreate(isCharacter);
                                            break;
                                    }
                                }
                                // The category takes the next shared sort number before its items,
                                // so it sorts ahead of them.
                                category.setSortNum(mSortNum++);
                                // The image file name is derived from the key, for example key
                                // "food" gives "food.png".
                                category.setImageName(category.getsKey() + ".png");
                                mCategoryList.add(category);

                                NodeList node_elem = node.getChildNodes();

                                if (node_elem != null && node_elem.getLength() > 0) {
                                    mItemList = new ArrayList<>();

                                    for (int m = 0; m < node_elem.getLength(); m++) {
                                        Item item = new Item();
                                        item.setIsFolder("0");
                                        Node node_item = node_elem.item(m);
                                        // Child nodes include whitespace text nodes, whose
                                        // attributes are null and which the next check skips.
                                        NamedNodeMap map_item = node_item.getAttributes();

                                        if (map_item != null && map_item.getLength() > 0) {
                                            item.setRootKey(category.getsKey());
                                            for (int l = 0; l < map_item.getLength(); l++) {
                                                Node attr = map_item.item(l);
                                                switch (attr.getNodeName()) {
                                                    case "key":
                                                        item.setsKey(attr.getNodeValue());
                                                        break;
                                                    case "ko":
                                                        item.setsKo(attr.getNodeValue());
                                                        break;
                                                    case "enable":
                                                        String enable = attr.getNodeValue().equalsIgnoreCase("true") ? "1" : "0";
                                                        item.setEnable(enable);
                                                        break;
                                                    case "isCharacter":
                                                        String isCharacter = attr.getNodeValue().equalsIgnoreCase("true") ? "1" : "0";
                                                        item.setIsUserCreate(isCharacter);
                                                        break;
                                                }
                                            }
                                            // Items continue the same running sort number as their
                                            // category.
                                            item.setSortNum(mSortNum++);
                                            item.setImageName(item.getsKey() + ".png");
                                            mItemList.add(item);
                                        }
                                    }

                                    // The items go both into the advanced symbol table and, for
                                    // user key "0", into the symbol talk table.
                                    tableName = advSymbolTable;
                                    DBManager.getInstance(getApplicationContext()).insertItemSymbols(tableName, mItemList);
                                    DBManager.getInstance(getApplicationContext()).insertSymbolTalkUserList(symbolTable, "0", mItemList);
                                }

                                //카테고리
                                tableName = advSymbolTable;
                                // The category is inserted after its items, into the same two
                                // tables.
                                DBManager.getInstance(getApplicationContext()).insertCategorySymbols(tableName, mCategoryList);
                                DBManager.getInstance(getApplicationContext()).insertSymbolTalkUserList(symbolTable, "0", mCategoryList);
                            } else if (node.getNodeName().equals("item")) {
                                // A bare "item" at the top level is a single non-folder entry
                                // under root key "0", inserted on its own.
                                mItemList = new ArrayList<>();

                                Item item = new Item();
                                item.setIsFolder("0");
                                item.setRootKey("0");
                                NamedNodeMap map_item = node.getAttributes();

                                if (map_item != null && map_item.getLength() > 0) {
                                    item.setRootKey("0");
                                    for (int l = 0; l < map_item.getLength(); l++) {
                                        Node attr = map_item.item(l);
                                        switch (attr.getNodeName()) {
                                            case "key":
                                                item.setsKey(attr.getNodeValue());
                                                break;
                                            case "ko":
                                                item.setsKo(attr.getNodeValue());
                                                break;
                                            case "enable":
                                                String enable = attr.getNodeValue().equalsIgnoreCase("true") ? "1" : "0";
                                                item.setEnable(enable);
                                                break;
                                            case "isCharacter":
                                                String isCharacter = attr.getNodeValue().equalsIgnoreCase("true") ? "1" : "0";
                                                item.setIsUserCreate(isCharacter);
                                                break;
                                        }
                                    }

                                    item.setSortNum(mSortNum++);
                                    item.setImageName(item.getsKey() + ".png");
                                    mItemList.add(item);
                                }

                                // If the item has no attributes, the list is empty, and whatever
                                // DBManager does with an empty list is what happens here.
                                tableName = advSymbolTable;
                                DBManager.getInstance(getApplicationContext()).insertItemSymbols(tableName, mItemList);
                                DBManager.getInstance(getApplicationContext()).insertSymbolTalkUserList(symbolTable, "0", mItemList);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // The first failing index stops the loop and opens the next screen without saving
                // versions. Indexes after it are not loaded.
                Logger.e(TAG, e.getMessage());
                showResultToast("Cotents " + i + " Download Fail!");
                moveToActivityBySettingValue();
                break;
            }
        }
    }

    /**
     * Loads guide.xml into the guide table from DBManager.TABLE_NAME_ARRAY position 0 and then
     * refreshes the recommend data. Exceptions are only logged, so readDownLoadXml still starts
     * the PanTalk task.
     */
    private void readGuideXml() {
        try {
            String tableName = DBManager.TABLE_NAME_ARRAY[0];
            String filePath = AacAdvancedApplication.getDataRootDir() + AacAdvancedApplication.FILE_NAME_ARRAY[Constant.FILE_NAME_ARRAY_INDEX_GUIDE];
            filePath = filePath + "/guide.xml";

            Logger.d(TAG, "readGuideXml() filePath =" + filePath);
            File file = new File(filePath);

            FileInputStream is = new FileInputStream(file);
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.parse(new InputSource(is));

            Element root = doc.getDocumentElement();
            // getElementsByTagName searches all descendants, so "Menu" elements at any depth are
            // collected.
            NodeList items = root.getElementsByTagName("Menu");

            if (items != null && items.getLength() > 0) {
                ArrayList<Guide> guideList = new ArrayList<Guide>();

                // Each Menu becomes one Guide from its video, file and name attributes. Attributes
                // that are absent leave those fields unset.
                for (int i = 0; i < items.getLength(); i++) {
                    Guide guide = new Guide();
                    Node item = items.item(i);
                    NamedNodeMap map_item = item.getAttributes();

                    for (int j = 0; j < map_item.getLength(); j++) {
                        Node attr = map_item.item(j);
                        switch (attr.getNodeName()) {
                            case "video":
                                guide.setVideo(attr.getNodeValue());
                                break;
                            case "file":
                                guide.setFile(attr.getNodeValue());
                                break;
                            case "name":
                                guide.setName(attr.getNodeValue());
                                break;
                        }
                    }

                    guideList.add(guide);
                }

                // An empty or absent Menu list inserts nothing but still leads to
                // copyToRecommendData.
                DBManager.getInstance(getApplicationContext()).insertGuides(tableName, guideList);
            }

            //추천 데이터 삽입
            copyToRecommendData();
        } catch (Exception e) {
            // A parse failure also skips copyToRecommendData, because that call sits inside the
            // try.
            Logger.e(TAG, e.getMessage());
        }

    }

    /**
     * Clears the recommend rows first, then reads a recommend list for the table at
     * TABLE_NAME_ARRAY position 3 through DBManager and inserts it into that same table.
     */
    public void copyToRecommendData() {
        //저장되있던 추천리스트 제거
        DBManager.getInstance(getApplicationContext()).removeAllRecommends();

        String tableName = DBManager.TABLE_NAME_ARRAY[3];
        // What this list contains after the removal above depends on how DBManager builds it.
        ArrayList<RecommendData> recommendList = DBManager.getInstance(getApplicationContext()).getRecommendDataList(tableName);
        DBManager.getInstance(getApplicationContext()).insertRecommendSymbols(tableName, recommendList);
    }

    /**
     * Writes each content set's server version under the same preference key getXml reads as the
     * local version, so unchanged sets are not downloaded again next launch.
     */
    private void saveDataVersion() {

        for (int i = 0; i < mVersionArray.length; i++) {
            Logger.d(TAG, "saveDataVersion() fileName =" + AacAdvancedApplication.FILE_NAME_ARRAY[i] + ", version =" + mVersionArray[i]);
            // Every entry is filled by then, because this runs only after getXml has seen all
            // FILE_MAX_SIZE indexes.
            PreferencesUtil.putString(getApplicationContext(), AacAdvancedApplication.FILE_NAME_ARRAY[i], mVersionArray[i]);
        }

        // Marks the first full update as done, so later offline launches open the app instead of
        // killing the process.
        PreferencesUtil.putBoolean(this, "IS_APP_FIRST_OPEN", false);
    }

    /**
     * Loads the PanTalk set's DefaultDB.xml through PanTalkInsertAsyncTask. The task's result
     * decides whether the versions are saved.
     */
    private void executePanTalkInsertAsyncTask() {
        String filePath = AacAdvancedApplication.getDataRootDir() + AacAdvancedApplication.FILE_NAME_ARRAY[Constant.FILE_NAME_ARRAY_INDEX_PANTALK];
        filePath = filePath + "/DefaultDB.xml";

        PanTalkInsertAsyncTask task = new PanTalkInsertAsyncTask(this, new PanTalkInsertAsyncTask.PanTalkInsertTaskListener() {
            @Override
            public void onTaskResult(boolean isResult, int... params) {

                // Success saves the versions and opens the next screen. Failure only opens the
                // next screen, so the update is tried again on the next launch.
                if (isResult) {
                    goUserSettingActivity();
                } else {
                    moveToActivityBySettingValue();
                }
            }
        }, null);

        // The XML path is the task's only parameter.
        task.execute(filePath);

    }
}
