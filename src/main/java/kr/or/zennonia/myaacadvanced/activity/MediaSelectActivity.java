/*
 * Lets the user capture a photo, record a video or pick an album image for one item, then returns
 * the stored file path to the caller. The caller's extras supply an item key, which names the
 * destination file, and a story flag, which picks story file names and enables the video button.
 * Photo and album choices pass through a 1:1 crop before the path is returned, while video skips
 * cropping. The file paths and the mIsAlbum flag are saved when a request starts and read back in
 * onActivityResult. Every exit in this class goes through startBottomMenuFinishAnimation, which
 * slides the menu down before setResult and finish.
 */
package kr.or.zennonia.myaacadvanced.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;

import kr.or.zennonia.myaacadvanced.AacAdvancedApplication;
import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.module.SoundPlayer;
import kr.or.zennonia.myaacadvanced.util.Define;
import kr.or.zennonia.myaacadvanced.util.FileUtil;
import kr.or.zennonia.myaacadvanced.util.Logger;
import kr.or.zennonia.myaacadvanced.util.UiUtil;

public class MediaSelectActivity extends BaseActivity {

    private static final String TAG = "MediaSelectActivity";

    private LinearLayout mMenuLayout;
    private Button mMenuCameraBtn;
    private Button mMenuVideoBtn;
    private Button mMenuPhotoAlbumBtn;
    private Button mCloseBtn;

    /**
     * Content Uri given to the camera as EXTRA_OUTPUT. The later crop reads mCameraFilePath, not
     * this field.
     */
    private Uri mImageCaptureUri;

    /**
     * Absolute path of the capture target, set just before the camera or video request starts. The
     * camera result crops from it and passes it to copyFile as the crop's destination. The video
     * result returns it unchanged. It stays null until one of those buttons is tapped.
     */
    private String mCameraFilePath = null;
    /**
     * Real file path resolved from the album's content Uri by getPathFromUri. It is the crop
     * source and also the path passed to copyFile with the crop output, so the path returned to
     * the caller is the picked file's own path.
     */
    private String mAlbumFilePath = null;

    /**
     * True when the pending crop came from the album and false for the camera. It is set before
     * each crop starts and read when the crop result arrives to choose the destination path.
     */
    private boolean mIsAlbum;

    /**
     * itemKey comes from the MEDIA_SELECT_ITEM_KEY extra and names every file built here. isStory
     * defaults to false when INTENT_EXTRA_IS_STORY is absent.
     */
    String itemKey;
    boolean isStory;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_select);

        // Loaded before initLayout, which attaches the slide-up animation to the menu. The
        // slide-down animation is used by every exit.
        mSlideUpFadeIn = AnimationUtils.loadAnimation(this, R.anim.slide_up_animation);
        mSlideDownFadeOut = AnimationUtils.loadAnimation(this,R.anim.slide_down_animation);

        itemKey = getIntent().getStringExtra("MEDIA_SELECT_ITEM_KEY");
        isStory = getIntent().getBooleanExtra("INTENT_EXTRA_IS_STORY", false);

        initLayout();
    }


    public void initLayout(){
        mMenuLayout = findViewById(R.id.media_selected_bottom_menu_layout);
        mMenuCameraBtn = findViewById(R.id.media_selected_menu_0);
        mMenuVideoBtn = findViewById(R.id.media_selected_menu_1);
        mMenuPhotoAlbumBtn = findViewById(R.id.media_selected_menu_2);
        mCloseBtn = findViewById(R.id.media_selected_menu_close);

        // A tap on the menu layout itself is handled like the close button and cancels.
        mMenuLayout.setOnClickListener(listener);

        mMenuCameraBtn.setOnClickListener(listener);
        mMenuPhotoAlbumBtn.setOnClickListener(listener);
        mCloseBtn.setOnClickListener(listener);

        // Only story callers get a visible, clickable video button. Otherwise it keeps its layout
        // visibility and has no listener, so the movie request cannot start.
        if(isStory){
            mMenuVideoBtn.setVisibility(View.VISIBLE);
            mMenuVideoBtn.setOnClickListener(listener);
        }

        mMenuLayout.setAnimation(mSlideUpFadeIn);
        addViewList(mMenuCameraBtn);
        addViewList(mMenuPhotoAlbumBtn);
        addViewList(mCloseBtn);

    }
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SoundPlayer.startButtonEffect(getApplicationContext(), v);

            switch (v.getId()){
                case R.id.media_selected_bottom_menu_layout:
                case R.id.media_selected_menu_close:
                    startBottomMenuFinishAnimation(mMenuLayout, RESULT_CANCELED, null);
                    break;
                case R.id.media_selected_menu_0:
                    Intent imageCaptureintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    imageCaptureintent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);

                    File photoFile = null;
                    if(isStory) {
                        photoFile = new File(AacAdvancedApplication.getDataRootDir(), FileUtil.makeStoryItemImageFileString(itemKey));
                    }
                    else {
                        photoFile = new File(AacAdvancedApplication.getDataRootDir(), FileUtil.makeItemImageFileString(itemKey));
                    }

                    // Saved before launching because onActivityResult reads the capture path from
                    // this field, not from the returned Intent.
                    mCameraFilePath = photoFile.getAbsolutePath();
                    // The authority string must match the app's FileProvider declaration.
                    // getUriForFile throws IllegalArgumentException when the file lies outside the
                    // provider's configured paths.
                    mImageCaptureUri = FileProvider.getUriForFile(MediaSelectActivity.this, "kr.or.zennonia.myaacadvanced.fileprovider",photoFile);
                    imageCaptureintent.putExtra(MediaStore.EXTRA_OUTPUT,mImageCaptureUri);
                    startActivityForResult(imageCaptureintent,Define.REQUEST_CODE_MEDIA_SELECT_CAMERA);
                    break;

                case R.id.media_selected_menu_1:
                    Intent videoCaptureintent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);

                    File videoPhotoFile = new File(AacAdvancedApplication.getDataRootDir(), FileUtil.makeStoryItemVideoFileString(itemKey));
                    mCameraFilePath = videoPhotoFile.getAbsolutePath();

                    videoCaptureintent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(MediaSelectActivity.this, "kr.or.zennonia.myaacadvanced.fileprovider", videoPhotoFile));

                    startActivityForResult(videoCaptureintent,Define.REQUEST_CODE_MEDIA_SELECT_MOVIE);
                    break;

                case R.id.media_selected_menu_2:
                    Intent albumintent = new Intent(Intent.ACTION_PICK);
                    albumintent.setType("image/png,video/mp4");
                    startActivityForResult(albumintent, Define.REQUEST_CODE_MEDIA_SELECT_ALBUM);
                    break;
            }
        }
    };

    /**
     * Flow: the camera and album requests go to the square crop. The video request returns its path
     * directly. The crop result is copied back and returned. Any result other than RESULT_OK does
     * nothing, and the menu stays open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if(resultCode == RESULT_OK){
            // The picked content Uri is turned into a file path, then wrapped again as a
            // FileProvider Uri for the crop. If no path is resolved, new File(null) throws
            // NullPointerException. The catch prints it, no crop starts, and the menu stays open.
            if(requestCode == Define.REQUEST_CODE_MEDIA_SELECT_ALBUM){ // 앨범
                try {
                    mAlbumFilePath = getPathFromUri(data.getData());
                    mIsAlbum = true;
                    CropImage.activity(FileProvider.getUriForFile(MediaSelectActivity.this, "kr.or.zennonia.myaacadvanced.fileprovider",new File(mAlbumFilePath)))
                            .setGuidelines(CropImageView.Guidelines.ON)
                            .setAspectRatio(1,1)
                            .start(this);

                    Logger.d(TAG, "onActivityResult REQUEST_CODE_MEDIA_SELECT_ALBUM path =" + mAlbumFilePath);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            else if(requestCode == Define.REQUEST_CODE_MEDIA_SELECT_CAMERA){ // 카메라
                mIsAlbum = false;
                CropImage.activity(Uri.fromFile(new File(mCameraFilePath)))
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .setAspectRatio(1, 1)
                        .start(this);
            }
            else if(requestCode == Define.REQUEST_CODE_MEDIA_SELECT_MOVIE){ // 동영상

                // The recorded video path is returned at once, with no crop and no check that the
                // file exists.
                try {
                    Intent intent = new Intent();
                    intent.putExtra("FILE_PATH_FORM_MEDIA_SELECT", mCameraFilePath);
                    startBottomMenuFinishAnimation(mMenuLayout, RESULT_OK, intent);

                    Logger.d(TAG, "onActivityResult REQUEST_CODE_MEDIA_SELECT_ALBUM mCameraFilePath =" + mCameraFilePath);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            else if(requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if(resultCode == RESULT_OK) {
                    Uri resultUri = result.getUri();
                    Log.d(TAG, resultUri.getPath());
                    // mIsAlbum picks the destination. The album path is returned with
                    // FILE_PATH_FORM_MEDIA_SELECT_ALBUM set to true, and the camera path is
                    // returned without that flag.
                    if(mIsAlbum) {
                        FileUtil.copyFile(resultUri.getPath(), mAlbumFilePath);

                        File resultFile = new File(mAlbumFilePath);
                        // The result is returned only if the destination file exists. If it does
                        // not, the activity stays open with the menu showing.
                        if(resultFile.exists()) {
                            Intent intent = new Intent();
                            intent.putExtra("FILE_PATH_FORM_MEDIA_SELECT", mAlbumFilePath);
                            intent.putExtra("FILE_PATH_FORM_MEDIA_SELECT_ALBUM", true);
                            startBottomMenuFinishAnimation(mMenuLayout, RESULT_OK, intent);
                        }
                    }
                    else {
                        FileUtil.copyFile(resultUri.getPath(), mCameraFilePath);
                        File resultFile = new File(mCameraFilePath);
                        if(resultFile.exists()) {
                            Intent intent = new Intent();
                            intent.putExtra("FILE_PATH_FORM_MEDIA_SELECT", mCameraFilePath);
                            startBottomMenuFinishAnimation(mMenuLayout, RESULT_OK, intent);
                        }
                    }
                }
                else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    result.getError();
                }
            }

        }

    }
    /**
     * Reads the DATA column of the first row the resolver returns for the Uri. It returns null
     * when the query gives no cursor or no rows, and the cursor is closed in either case.
     */
    private String getPathFromUri(Uri uri) {

        String filePath = null;
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        if(null != cursor) {
            if (cursor.getCount() > 0) {
                if (cursor.moveToNext()) {
                    filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                }
            }
        }

        if(null != cursor) {
            cursor.close();
        }

        return filePath;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        UiUtil.recursiveRecycle(mMenuCameraBtn);
        UiUtil.recursiveRecycle(mMenuPhotoAlbumBtn);
        UiUtil.recursiveRecycle(mCloseBtn);
    }

    /**
     * Delays setResult and finish until the slide-down ends. setAnimationListener holds a single
     * listener, so each call replaces the previous one, and the latest resultCode and Intent are
     * the ones delivered.
     */
    @Override
    protected void startBottomMenuFinishAnimation(final View view, final int resultCode, final Intent intent) {
        mSlideDownFadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setResult(resultCode, intent);
                finish();
                // Zero transitions drop the window animation, so only the slide-down is seen.
                overridePendingTransition(0, 0);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(mSlideDownFadeOut);
    }
}
