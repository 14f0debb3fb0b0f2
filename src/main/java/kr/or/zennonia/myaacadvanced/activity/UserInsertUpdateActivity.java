/*
 * Creates a new user record or edits an existing one, with a name and an optional photo. onCreate
 * picks the mode from whether the INTENT_EXTRA_USER extra is present: insert builds a fresh
 * UserInfo keyed by a timestamp, while update loads the passed user and shows its name and stored
 * image. Tapping the photo opens MediaSelectActivity, and the returned path is kept in
 * mPngMediaPath and previewed. Tapping save checks the name and writes the database row; after
 * that, fileCopyDelete copies the picked image into the user directory. On insert, that copy,
 * RESULT_OK and finish wait until CopyDefaultUserDataSyncTask reports back.
 */
package kr.or.zennonia.myaacadvanced.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;

import kr.or.zennonia.myaacadvanced.AacAdvancedApplication;
import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.database.DBManager;
import kr.or.zennonia.myaacadvanced.module.PicassoLoader;
import kr.or.zennonia.myaacadvanced.module.SoundPlayer;
import kr.or.zennonia.myaacadvanced.task.CopyDefaultUserDataSyncTask;
import kr.or.zennonia.myaacadvanced.type.Constant;
import kr.or.zennonia.myaacadvanced.type.UserInfo;
import kr.or.zennonia.myaacadvanced.util.DateUtil;
import kr.or.zennonia.myaacadvanced.util.Define;
import kr.or.zennonia.myaacadvanced.util.DisplayUtil;
import kr.or.zennonia.myaacadvanced.util.FileUtil;
import kr.or.zennonia.myaacadvanced.util.Logger;
import kr.or.zennonia.myaacadvanced.view.AacAdvancedTopHeader;

public class UserInsertUpdateActivity extends BaseAppCompatActivity
        implements AacAdvancedTopHeader.OnHeaderViewLeftMenuBtnClickListener, View.OnClickListener {

    /**
     * Mode values. MODE starts as INSERT_MODE and changes only in onCreate.
     */
    public static final int INSERT_MODE = 0;
    public static final int UPDATE_MODE = 1;

    private static final String TAG = "UserInsertUpdateActivity";

    /**
     * Built in onCreate from the application data root plus the user-info folder name, and used by
     * update to build the stored image path.
     */
    private String USER_DIR_PATH;

    private LinearLayout mUserAddLayout;
    private EditText mUserNameEt;
    private ImageView mUserPhotoIv;

    private UserInfo mUserInfo;
    /**
     * Stays null until a media pick returns. While it is null, fileCopyDelete does nothing, and
     * insert leaves the user image unset.
     */
    private String mPngMediaPath;
    /**
     * When true, the picked source file is kept after copying; when false it is deleted.
     */
    private boolean isFromAlbum;
    private int MODE = INSERT_MODE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usersetting_add);

        // Header and views must exist before receiveUser runs below, because it writes into
        // mUserNameEt and mUserPhotoIv.
        setAacAdvancedTopHeader();
        initView();

        USER_DIR_PATH = AacAdvancedApplication.getDataRootDir()
                + AacAdvancedApplication.FILE_NAME_ARRAY[Constant.FILE_NAME_ARRAY_INDEX_USERINFO];

        // The directory is created up front so that later image copies into it have a target.
        File file = new File(USER_DIR_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }

        // Update mode depends only on this extra; any launch without it creates a new user.
        if (getIntent() != null && getIntent().hasExtra("INTENT_EXTRA_USER")) {
            MODE = UPDATE_MODE;
        }

        switch (MODE) {
            case INSERT_MODE:
                createUser();
                break;
            case UPDATE_MODE:
                receiveUser(getIntent());
                break;
            default:
                break;
        }
    }

    @Override
    protected void setAacAdvancedTopHeader() {
        mAacAdvancedTopHeader = findViewById(R.id.user_add_aacadvancedtopheader);
        mAacAdvancedTopHeader.setLeftListener(this);
        mAacAdvancedTopHeader.setVisibleRightMenu(View.INVISIBLE);
        mAacAdvancedTopHeader.setVisibleHeaderBottomEdge(View.VISIBLE);
        mAacAdvancedTopHeader.setLayoutBackground(new ColorDrawable(Color.argb(255, 255, 255, 255)));
        mAacAdvancedTopHeader.setTitle(R.string.actionbar_usersetting_add_title);
    }

    @Override
    protected void initView() {
        mUserPhotoIv = findViewById(R.id.user_add_photo);
        mUserNameEt = findViewById(R.id.user_add_name);
        mUserAddLayout = findViewById(R.id.user_add_layout);

        mUserPhotoIv.setOnClickListener(this);
        mUserAddLayout.setOnClickListener(this);

        addViewList(mUserPhotoIv);
        addViewList(mUserAddLayout);
    }

    @Override
    public void onClickTopLeftMenuBtn() {
        finish();
    }

    @Override
    public void onClick(View view) {
        SoundPlayer.startButtonEffect(this, view);
        switch (view.getId()) {
            case R.id.user_add_photo:
                Intent intent = new Intent(this, MediaSelectActivity.class);
                // mUserInfo is always set by now: by createUser, or by receiveUser since update
                // mode requires the extra. INTENT_REQUEST_USERADD_IMG_CLICK is matched in
                // onActivityResult.
                intent.putExtra("MEDIA_SELECT_ITEM_KEY", mUserInfo.getUserKey());
                startActivityForResult(intent, Define.INTENT_REQUEST_USERADD_IMG_CLICK);
                break;
            case R.id.user_add_layout:
                switch (MODE) {
                    case INSERT_MODE:
                        addUserInfoProcess();
                        break;
                    case UPDATE_MODE:
                        updateUserInfoProcess();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks and results for other request codes leave the current path and preview
        // alone.
        if (resultCode == RESULT_OK && requestCode == Define.INTENT_REQUEST_USERADD_IMG_CLICK) {
            mPngMediaPath = data.getStringExtra("FILE_PATH_FORM_MEDIA_SELECT");
            isFromAlbum = data.getBooleanExtra("FILE_PATH_FORM_MEDIA_SELECT_ALBUM", false);
            Logger.d(TAG, "onActivityResult mPngMediaPath =" + mPngMediaPath);
            // This is a substring test on the whole path, for example "/x/a.gif" passes through
            // "gif". A path that fails it still stays in mPngMediaPath; only the preview is
            // skipped.
            if (mPngMediaPath != null
                    && (mPngMediaPath.contains("png") || mPngMediaPath.contains("jpg") || mPngMediaPath.contains("jpeg") || mPngMediaPath.contains("gif"))) {
                Logger.d(TAG, "onActivityResult mPngMediaPath contains = image");
                setPicassoLoaderImage(mPngMediaPath);
            }
        }
    }

    /**
     * A missing file makes this a no-op. Otherwise the image is loaded into the photo view at a
     * 100dp by 100dp target size.
     */
    public void setPicassoLoaderImage(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            PicassoLoader.setImage(getApplicationContext(), Uri.fromFile(file), mUserPhotoIv, DisplayUtil.dp2px(100), DisplayUtil.dp2px(100));
        }
    }

    /**
     * 사용자 추가 기본 정보를 세팅한다.
     */
    public void createUser() {
        // The key is a timestamp string. It identifies the user in the database, names the image
        // file and is sent to the media picker.
        mUserInfo = new UserInfo();
        mUserInfo.setUserKey(DateUtil.getyyyyMMddHHmmss());
    }

    /**
     * 기존의 사용자 정보를 View에 표시한다.
     */
    public void receiveUser(Intent intent) {
        if (intent != null && intent.hasExtra("INTENT_EXTRA_USER")) {
            // The extra is deserialized as UserInfo. Its key points to the stored image, which is
            // shown only if the file exists.
            mUserInfo = (UserInfo) intent.getSerializableExtra("INTENT_EXTRA_USER");
            mUserNameEt.setText(mUserInfo.getUserName());
            setPicassoLoaderImage(FileUtil.getUserImageFilePath(Constant.FILE_NAME_ARRAY_INDEX_USERINFO, mUserInfo.getUserKey()));
        }
    }

    /**
     * 사용자 추가를 진행한다.
     */
    private void addUserInfoProcess() {
        if (validateUserInfo()) {
            // The same table slot is used by getUsers and updateUserInfoProcess.
            String tableName = DBManager.TABLE_NAME_ARRAY[9];

            // The image name is set only when a picture was picked; the file itself is copied
            // later, in fileCopyDelete.
            if (!TextUtils.isEmpty(mPngMediaPath)) {
                String imagePath = FileUtil.makeItemImageFileString(mUserInfo.getUserKey());
                mUserInfo.setUserImage(imagePath);
            }
            mUserInfo.setUserName(mUserNameEt.getText().toString().trim());
            mUserInfo.setInsertDate(DateUtil.getyyyyMMddHHmmss());
            // A new user is always stored with main-use "0".
            mUserInfo.setIsMainUse("0");

            // Only after a successful insert does the default-data task start. If the insert
            // fails, nothing is shown and the screen stays open.
            if (DBManager.getInstance(getApplicationContext()).insertUserInfo(tableName, mUserInfo)) {
                copyDefaultUserData(mUserInfo.getUserKey());
            }
        } else {
            Toast.makeText(this, R.string.error_msg_add_user_fail, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 사용자 수정을 진행한다.
     */
    private void updateUserInfoProcess() {
        if (validateUserInfo()) {
            String tableName = DBManager.TABLE_NAME_ARRAY[9];
            // This is a full path under USER_DIR_PATH, and it is set on every update whether or
            // not a new picture was picked.
            String imagePath = USER_DIR_PATH + File.separator + FileUtil.makeItemImageFileString(mUserInfo.getUserKey());
            mUserInfo.setUserName(mUserNameEt.getText().toString().trim());
            mUserInfo.setUserImage(imagePath);

            if (DBManager.getInstance(getApplicationContext()).setUserInfo(tableName, mUserInfo)) {
                // The image is copied only after the row is written. If the write fails, the
                // screen stays open with no message.
                fileCopyDelete();
                setResult(RESULT_OK);
                finish();
            }
        } else {
            Toast.makeText(this, R.string.error_msg_update_user_fail, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 유효성 검사.
     *
     * @return boolean
     */
    private boolean validateUserInfo() {
        // The check runs on the untrimmed text, while the save steps trim the name when they store
        // it.
        if (mUserNameEt.getText().toString().isEmpty()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 사용자 이미지를 복사한다.
     */
    private void fileCopyDelete() {
        if (mPngMediaPath == null) {
            return;
        }

        File originFile = new File(mPngMediaPath);
        if (originFile.exists()) {
            // Hands the source file, user key, user-info folder index and "png" to
            // FileUtil.copyFile. The source is deleted only if this copy succeeds.
            boolean isSuccessFileCopy = FileUtil.copyFile(originFile, mUserInfo.getUserKey(), Constant.FILE_NAME_ARRAY_INDEX_USERINFO, "png");
            if (isSuccessFileCopy) {
                Logger.d(TAG, "mPngMediaPath copyFile = success");
                // Album pictures are left in place. Other sources are deleted, and the media
                // scanner is told about the path so its index drops the file.
                if (!isFromAlbum) {
                    boolean isSuccessFileDelete = FileUtil.deleteFile(originFile);
                    if (isSuccessFileDelete) {
                        Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(originFile));
                        sendBroadcast(scanFileIntent);
                        Logger.d(TAG, "mPngMediaPath deleteFile = success");
                    } else {
                        Logger.d(TAG, "mPngMediaPath deleteFile = failed");
                    }
                }
            } else {
                Logger.d(TAG, "mPngMediaPath copyFile = failed");
            }
        }
    }

    /**
     * 사용자 추가시 사용자별 디폴트 데이터 복사
     */
    private void copyDefaultUserData(String userKey) {
        // The image copy, the result and finish wait for the task's callback. The caller's refresh
        // on INTENT_REQCODE_USERADD therefore runs after the default data exists.
        new CopyDefaultUserDataSyncTask(this, userKey, new CopyDefaultUserDataSyncTask.CopyDefaultUserDataListener() {
            @Override
            public void onTaskResult() {
                fileCopyDelete();
                UserInsertUpdateActivity.this.setResult(RESULT_OK);
                UserInsertUpdateActivity.this.finish();
            }
        }).execute();
    }
}
