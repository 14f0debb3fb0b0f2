/*
 * Lets the user create a new story scene or edit an existing one: a title, a text, a picture or
 * video, and either the mode named TTS_MODE or a voice recording made on the spot. onCreate
 * chooses insert or update from the intent extras, and initView fills the form for an update. A
 * picked media path comes back from MediaSelectActivity through onActivityResult. A recording is
 * written to a temporary cache file. The record, play, stop and init buttons move through the
 * states that setMediaUiLayout draws. Save runs validCheck, then writes the database row, and only
 * after that copies the temporary files into story storage under mStoryItemKey and deletes them.
 * Closing without saving deletes the temporary files instead.
 */
package kr.or.zennonia.myaacadvanced.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Timer;
import java.util.TimerTask;

import kr.or.zennonia.myaacadvanced.AacAdvancedApplication;
import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.database.DBManager;
import kr.or.zennonia.myaacadvanced.module.PicassoLoader;
import kr.or.zennonia.myaacadvanced.module.SoundPlayer;
import kr.or.zennonia.myaacadvanced.type.Constant;
import kr.or.zennonia.myaacadvanced.type.StoryItem;
import kr.or.zennonia.myaacadvanced.util.DateUtil;
import kr.or.zennonia.myaacadvanced.util.Define;
import kr.or.zennonia.myaacadvanced.util.DisplayUtil;
import kr.or.zennonia.myaacadvanced.util.FileUtil;
import kr.or.zennonia.myaacadvanced.util.Logger;
import kr.or.zennonia.myaacadvanced.util.ResUtil;
import kr.or.zennonia.myaacadvanced.view.AacAdvancedTopHeader;

public class StorySceneInsertUpdateActivity extends BaseAppCompatActivity implements AacAdvancedTopHeader.OnHeaderViewLeftMenuBtnClickListener, View.OnClickListener {

    public static final String TAG = "SymbolInsertUpdateActiviy";

    private EditText mSceneTitleEt;

    private ImageView mSceneIconIv;
    private ImageView mSceneMediaPlayIv;

    private EditText mSceneKoEt;


    private RelativeLayout mTTSModeLayout;
    private CheckBox mTTSModeCb;
    private TextView mTTSModeTv;

    private RelativeLayout mRecordModeLayout;
    private CheckBox mRecordModeCb;
    private TextView mRecordModeTv;

    private ImageView mRecordIv;
    private ImageView mPlayIv;
    private ImageView mStopIv;
    private ImageView mInitIv;
    private View mEqualizerView;
    private Button mSaveBtn;



    /**
     * Scene modes kept in mSceneMode. PLAY_MODE is chosen when an edited scene already has a
     * stored sound file, and it differs from RECORD_MODE only in its starting button state.
     */
    private final int TTS_MODE = 0;
    private final int RECORD_MODE = 1;
    private final int PLAY_MODE = 2;

    /**
     * Button-state codes for setMediaUiLayout. They are a separate value set from the scene modes
     * above, so the two must not be mixed in one switch.
     */
    private final int TTS_MODE_UI_INIT = 0;
    private final int RECORD_MODE_UI_INIT = 10;

    private final int REC_PLAY_MODE_UI_RECORDING = 12;
    private final int REC_PLAY_MODE_UI_COMPLETE = 13;
    private final int REC_PLAY_MODE_UI_RECORD_PLAY = 14;


    /**
     * Directory prefix for temporary recordings, including the trailing slash. executeRecord
     * appends the scene key and ".mp3"; for a key K the file is the cache dir followed by
     * "/K.mp3".
     */
    private final String RECORDED_SOUND_MEDIA_PATH = AacAdvancedApplication.getBaseCacheDir() + "/";
    private MediaRecorder mRecorder;
    private MediaPlayer mPlayer;
    /**
     * Folder key taken from INTENT_EXTRA_STORY_ROOTKEY. It is used only as the folder key of a
     * newly inserted item.
     */
    private String mRootKey;
    private Timer mTimer;

    /**
     * Key of the scene being edited. It names the database row, the key sent to the media picker,
     * the temporary recording file and the stored media files.
     */
    private String mStoryItemKey;
    /**
     * Set only when INTENT_EXTRA_STORYITEM is present, and that same case sets mIsUpdate to true.
     * Update-only paths such as the long-press save and updateStoryItem read it without a null
     * check.
     */
    private StoryItem mReceivedStoryItem;
    private boolean mIsUpdate;
    /**
     * Path returned by the media picker. It stays null until a pick succeeds, and on insert
     * validCheck requires it.
     */
    private String mPngMp4MediaPath;
    /**
     * Path of the temporary recording. It is set when recording starts and cleared by the delete
     * and init helpers, and a non-empty value is what marks a new recording at save time.
     */
    private String mRecordedSoundMediaPath;

    /**
     * Tells executeStopProcess whether the stop button should end playback or end recording.
     */
    private boolean isPlay;
    /**
     * True when the picked file came from the album. That file is then left in place after copying
     * and on close.
     */
    private boolean isFromAlbum;

    private int mSceneMode = TTS_MODE;
    /**
     * Either "png" or "mp4". It comes from the stored item or from the last pick, and
     * fileCopyDelete, oldFileDelete and both save paths branch on it.
     */
    private String mItemMediaType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_scene_insert_update);
        // The two extras are checked independently. If both arrive, the received item's key
        // replaces the timestamp key generated from the root-key extra.
        if(getIntent() != null) {
            if(getIntent().hasExtra("INTENT_EXTRA_STORY_ROOTKEY")) {
                mRootKey = getIntent().getStringExtra("INTENT_EXTRA_STORY_ROOTKEY");
                mStoryItemKey = DateUtil.getyyyyMMddHHmmss();
            } if(getIntent().hasExtra("INTENT_EXTRA_STORYITEM")) {
                mReceivedStoryItem = (StoryItem) getIntent().getSerializableExtra("INTENT_EXTRA_STORYITEM");
                mStoryItemKey = mReceivedStoryItem.getsKey();
                mIsUpdate = true;
            }
        }
        setAacAdvancedTopHeader();
        initView();

        // A new scene always starts in TTS_MODE. An edited scene already got its mode from
        // initView, which runs before this check.
        if(mReceivedStoryItem == null) {
            mTTSModeCb.setChecked(true);
            mRecordModeCb.setChecked(false);
            setMediaUiLayout(TTS_MODE_UI_INIT);
        } else {
            setEditModeTopHeader();
            // The long-press save is wired only for existing scenes, because its handler builds
            // the file path from mReceivedStoryItem's key.
            mSceneIconIv.setOnLongClickListener(onSymbolLongClickListener);
        }
    }

    @Override
    protected void setAacAdvancedTopHeader() {
        mAacAdvancedTopHeader = (AacAdvancedTopHeader) findViewById(R.id.story_scene_aacadvancedtopheader);
        mAacAdvancedTopHeader.setLeftListener(this);
        mAacAdvancedTopHeader.setVisibleRightMenu(View.INVISIBLE);
        mAacAdvancedTopHeader.setLayoutBackgroundColor(android.R.color.white);
        mAacAdvancedTopHeader.setTitle(R.string.actionbar_scene_add_title);
        mAacAdvancedTopHeader.setLeftMenuBackground(R.drawable.btn_navigation_bar_close);
    }

    @Override
    protected void initView() {
        mSceneTitleEt = (EditText) findViewById(R.id.story_scene_title);

        mSceneIconIv = (ImageView) findViewById(R.id.story_scene_icon);
        mSceneMediaPlayIv = (ImageView) findViewById(R.id.story_scene_media_play);

        mSceneKoEt = (EditText) findViewById(R.id.story_scene_ko);
        mTTSModeLayout = (RelativeLayout) findViewById(R.id.story_scene_add_tts_mode_layout);
        mTTSModeCb = (CheckBox) findViewById(R.id.story_scene_tts_mode_check);
        mTTSModeTv = (TextView) findViewById(R.id.story_scene_add_tts_mode_title);
        mRecordModeLayout = (RelativeLayout) findViewById(R.id.story_scene_add_record_mode_layout);
        mRecordModeCb = (CheckBox) findViewById(R.id.story_scene_record_mode_check);
        mRecordModeTv = (TextView) findViewById(R.id.story_scene_add_record_mode_title);
        mRecordIv = (ImageView) findViewById(R.id.story_scene_record);
        mPlayIv = (ImageView) findViewById(R.id.story_scene_play);
        mStopIv = (ImageView) findViewById(R.id.story_scene_stop);
        mInitIv = (ImageView) findViewById(R.id.story_scene_init);
        mEqualizerView = (View) findViewById(R.id.v_equalizer);
        mSaveBtn = (Button) findViewById(R.id.story_scene_save);

        mSceneIconIv.setOnClickListener(this);
        mSceneMediaPlayIv.setOnClickListener(this);
        mRecordIv.setOnClickListener(this);
        mPlayIv.setOnClickListener(this);
        mStopIv.setOnClickListener(this);
        mInitIv.setOnClickListener(this);
        mSaveBtn.setOnClickListener(this);

        mTTSModeLayout.setOnClickListener(mModeClickListener);
        mRecordModeLayout.setOnClickListener(mModeClickListener);

        // Prefills the form for an edit. The stored type "mp4" shows a video thumbnail with the
        // play overlay; any other type is loaded as an image.
        if(mReceivedStoryItem != null) {
            mSceneTitleEt.setText(mReceivedStoryItem.getsTitle());
            mSceneKoEt.setText(mReceivedStoryItem.getsKo());
            mItemMediaType = mReceivedStoryItem.getItemTpye();
            if (mReceivedStoryItem.getItemTpye().equals("mp4")) {
                mSceneIconIv.setImageBitmap(getThumbnail(FileUtil.getStoryItemVideoFilePath(mReceivedStoryItem.getsKey())));
                mSceneMediaPlayIv.setVisibility(View.VISIBLE);
            } else {
                setPicassoLoaderImage(FileUtil.getStoryItemImageFilePath(mReceivedStoryItem.getsKey()));
                mSceneMediaPlayIv.setVisibility(View.GONE);
            }

            // The starting mode follows whether a sound file exists on disk for this key, not a
            // field of the item. The UI is then redrawn to match.
            if (FileUtil.isExistSoundFile(Constant.FILE_NAME_ARRAY_INDEX_STORY, mReceivedStoryItem.getsKey())) {
                mSceneMode = PLAY_MODE;
            } else {
                mSceneMode = TTS_MODE;
            }
            setSymbolModeUIUpdate(mSceneMode);
        }
        addViewList(mSceneIconIv);
        addViewList(mSceneMediaPlayIv);
        addViewList(mRecordIv);
        addViewList(mPlayIv);
        addViewList(mStopIv);
        addViewList(mInitIv);
        addViewList(mSaveBtn);
        addViewList(mTTSModeCb);
        addViewList(mRecordModeCb);
    }

    @Override
    public void onClickTopLeftMenuBtn() {
        // Temporary recordings and picked non-album files are removed. The result is RESULT_OK
        // even though nothing was saved.
        deleteTempFile();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A recording or playback still running when the screen goes lets go of the microphone,
        // the equalizer timer and the player.
        if(mTimer != null) mTimer.cancel();
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder=null;
        }
        killMediaPlayer();
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            // Both the icon and the play overlay open the picker with this scene's key and the
            // story flag set.
            case R.id.story_scene_icon:
            case R.id.story_scene_media_play:
                SoundPlayer.startButtonEffect(this, view);
                Intent intent = new Intent(this, MediaSelectActivity.class);
                intent.putExtra("MEDIA_SELECT_ITEM_KEY",mStoryItemKey);
                intent.putExtra("INTENT_EXTRA_IS_STORY", true);
                // INTENT_REQCODE_STORYSCENE_ADD_IMG_CLICK must match the check in onActivityResult,
                // where the picked path is read.
                startActivityForResult(intent, Define.INTENT_REQCODE_STORYSCENE_ADD_IMG_CLICK);
                break;

            case R.id.story_scene_init:
                executeInitProcess();
                break;

            case R.id.story_scene_play:
                executePlayProcess();
                break;

            case R.id.story_scene_record:
                // The record button works only in record mode. Recording starts right away only if
                // the microphone permission is already granted. Otherwise the permission is
                // requested with PERMISSIONS_RECORD_AUDIO_CODE and nothing is recorded.
                if(mRecordModeCb.isChecked()) {
                    // 권한 확인
                    int permissionResult = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
                    if(permissionResult == PackageManager.PERMISSION_DENIED) {
                        // 녹음 권한 받기
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.RECORD_AUDIO}, Define.PERMISSIONS_RECORD_AUDIO_CODE);
                    } else {
                        executeRecord();
                    }
                }
                break;

            case R.id.story_scene_stop:
                executeStopProcess();
                break;

            case R.id.story_scene_save:
                SoundPlayer.startButtonEffect(this, view);
                // Nothing is written unless validCheck passes. It shows its own toast on failure.
                if(validCheck()) executeSave();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or another request code leaves the current media, its type and the
        // preview unchanged.
        if(resultCode==RESULT_OK && requestCode== Define.INTENT_REQCODE_STORYSCENE_ADD_IMG_CLICK) {
            mPngMp4MediaPath =  data.getStringExtra("FILE_PATH_FORM_MEDIA_SELECT");
            isFromAlbum =  data.getBooleanExtra("FILE_PATH_FORM_MEDIA_SELECT_ALBUM",false);
            Logger.d(TAG,"onActivityResult mPngMp4MediaPath ="+mPngMp4MediaPath);
            if(mPngMp4MediaPath != null) {
                // The type is chosen by substring anywhere in the path, and the image check runs
                // first. So "/a/b.jpg" and "/a/b.gif" both become type "png", "/a/clip.mp4"
                // becomes "mp4", and a path that contains both "png" and "mp4" counts as an image.
                if(mPngMp4MediaPath.contains("png") || mPngMp4MediaPath.contains("jpg")
                        || mPngMp4MediaPath.contains("jpeg") || mPngMp4MediaPath.contains("gif")) {
                    Logger.d(TAG,"onActivityResult mPngMp4MediaPath contains = image");
                    setPicassoLoaderImage(mPngMp4MediaPath);
                    mSceneMediaPlayIv.setVisibility(View.GONE);
                    mItemMediaType = "png";
                } else if (mPngMp4MediaPath.contains("mp4")){
                    Logger.d(TAG,"onActivityResult mPngMp4MediaPath contains = mp4");
                    mItemMediaType = "mp4";
                    mSceneIconIv.setImageBitmap(getThumbnail(mPngMp4MediaPath));
                    mSceneMediaPlayIv.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void setEditModeTopHeader() {
        mAacAdvancedTopHeader.setTitle(R.string.actionbar_scene_edit_title);
    }

    /**
     * Sets the enabled flag, the on or off image and the dimming of the four media buttons for one
     * state code. A code with no case changes nothing. Dimming is applied separately from
     * enabling, so a disabled button can still be drawn at full alpha.
     */
    public void setMediaUiLayout(int mode) {
        switch (mode) {
            // No recording in this mode, so all four buttons are disabled and dimmed.
            case TTS_MODE_UI_INIT:
                mRecordIv.setEnabled(false);
                mRecordIv.setImageResource(R.drawable.btn_add_symbol_record_off);
                setViewDim(mRecordIv, false);

                mPlayIv.setEnabled(false);
                setViewDim(mPlayIv, false);

                mStopIv.setEnabled(false);
                setViewDim(mStopIv, false);

                mInitIv.setEnabled(false);
                setViewDim(mInitIv, false);
                break;

            // Only record is usable. Nothing exists yet to play, stop or reset.
            case RECORD_MODE_UI_INIT:
                mRecordIv.setEnabled(true);
                mRecordIv.setImageResource(R.drawable.btn_add_symbol_record_off);
                setViewDim(mRecordIv, true);

                mPlayIv.setEnabled(false);
                setViewDim(mPlayIv, false);

                mStopIv.setEnabled(false);
                setViewDim(mStopIv, false);

                mInitIv.setEnabled(false);
                setViewDim(mInitIv, false);
                break;

            // Only stop is usable while recording. Record shows its "on" image at full alpha but
            // cannot be pressed again.
            case REC_PLAY_MODE_UI_RECORDING:
                mRecordIv.setEnabled(false);
                mRecordIv.setImageResource(R.drawable.btn_add_symbol_record_on);
                setViewDim(mRecordIv, true);

                mPlayIv.setEnabled(false);
                setViewDim(mPlayIv, false);

                mStopIv.setEnabled(true);
                setViewDim(mStopIv, true);

                mInitIv.setEnabled(false);
                setViewDim(mInitIv, false);
                break;

            // After a recording or playback ends, the user can record again, play or reset. Stop
            // has nothing to stop.
            case REC_PLAY_MODE_UI_COMPLETE:
                mRecordIv.setEnabled(true);
                mRecordIv.setImageResource(R.drawable.btn_add_symbol_record_off);
                setViewDim(mRecordIv, true);

                mPlayIv.setImageResource(R.drawable.btn_add_symbol_play_off);
                mPlayIv.setEnabled(true);
                setViewDim(mPlayIv, true);

                mStopIv.setEnabled(false);
                setViewDim(mStopIv, false);

                mInitIv.setEnabled(true);
                setViewDim(mInitIv, true);
                break;

            // During playback only stop works. Play shows its "on" image at full alpha while
            // disabled.
            case REC_PLAY_MODE_UI_RECORD_PLAY:
                mRecordIv.setImageResource(R.drawable.btn_add_symbol_record_off);
                mRecordIv.setEnabled(false);
                setViewDim(mRecordIv, false);

                mPlayIv.setImageResource(R.drawable.btn_add_symbol_play_on);
                mPlayIv.setEnabled(false);
                setViewDim(mPlayIv, true);

                mStopIv.setEnabled(true);
                setViewDim(mStopIv, true);

                mInitIv.setEnabled(false);
                setViewDim(mInitIv, false);
                break;

        }
    }

    public void setPicassoLoaderImage(String filePath) {
        // Converts the local path to a file Uri and hands it to PicassoLoader for the scene icon,
        // with the sizes 500 and 600.
        PicassoLoader.setImage(getApplicationContext(), Uri.fromFile(new File(filePath)), mSceneIconIv, 500, 600);
    }

    /**
     * The checks run in order: title, text, then media on insert only. The first empty field shows
     * one toast and returns false. Updates may keep their stored media, so no pick is required for
     * them.
     */
    public boolean validCheck() {

        boolean result = false;
        if (TextUtils.isEmpty(mSceneTitleEt.getText())) {
            Toast.makeText(this, R.string.msg_err_empty_scene_title, Toast.LENGTH_SHORT).show();
            return result;
        }

        if (TextUtils.isEmpty(mSceneKoEt.getText())) {
            Toast.makeText(this, R.string.msg_err_empty_scene_ko, Toast.LENGTH_SHORT).show();
            return result;
        }

        if(!mIsUpdate) {
            if(TextUtils.isEmpty(mPngMp4MediaPath)) {
                Toast.makeText(this, R.string.msg_err_empty_img, Toast.LENGTH_SHORT).show();
                return result;
            }
        }
        result = true;
        return result;
    }

    /**
     * Moves the picked media and then the new recording into story storage under mStoryItemKey,
     * using mItemMediaType to choose "png" or "mp4". The recording is always copied as "mp3". A
     * source file is deleted only after its copy succeeds, and album picks are never deleted. The
     * scanner broadcast after a delete lets the gallery drop that file. If a copy fails, the
     * temporary file stays where it is.
     */
    private void fileCopyDelete() {
        if (!TextUtils.isEmpty(mPngMp4MediaPath)) {
            File mediaFile = new File(mPngMp4MediaPath);
            if(mediaFile.exists()) {
                boolean copyResult = false;
                if(mItemMediaType.equals("png")) {
                    copyResult = FileUtil.copyFile(mediaFile, mStoryItemKey, Constant.FILE_NAME_ARRAY_INDEX_STORY, "png");
                } else if(mItemMediaType.equals("mp4")) {
                    copyResult = FileUtil.copyFile(mediaFile, mStoryItemKey, Constant.FILE_NAME_ARRAY_INDEX_STORY, "mp4");
                }
                if (copyResult){
                    Logger.d(TAG,"mPngMp4MediaPath copyFile = success");
                    if(!isFromAlbum) {
                        boolean deleteResult = FileUtil.deleteFile(mediaFile);
                        if (deleteResult) {
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(mediaFile)));
                            Logger.d(TAG,"mPngMp4MediaPath deleteFile = success");
                        } else {
                            Logger.d(TAG,"mPngMp4MediaPath deleteFile = failed");
                        }
                    }
                } else {
                    Logger.d(TAG,"mPngMp4MediaPath copyFile = failed");
                }
            }
        }
        if (!TextUtils.isEmpty(mRecordedSoundMediaPath)) {
            File mediaFile = new File(mRecordedSoundMediaPath);
            if(mediaFile.exists()) {
                boolean copyResult = FileUtil.copyFile(mediaFile, mStoryItemKey, Constant.FILE_NAME_ARRAY_INDEX_STORY, "mp3");
                if (copyResult){
                    Logger.d(TAG,"recordedSoundMediaPath copyFile = success");
                    boolean deleteResult = FileUtil.deleteFile(mediaFile);
                    if(deleteResult) {
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(mediaFile)));
                        Logger.d(TAG,"recordedSoundMediaPath deleteFile = success");
                    } else {
                        Logger.d(TAG,"recordedSoundMediaPath deleteFile = failed");
                    }
                }
            }
        }
    }

    /**
     * Deletes the stored file of the other media type for this key. After an edit from image to
     * video, only the video remains. Any type other than "mp4" deletes the video file.
     */
    private void oldFileDelete(String contentKey) {
        if(mItemMediaType.equals("mp4")) {
            FileUtil.deleteFile(new File(FileUtil.getStoryItemImageFilePath(contentKey)));
        } else {
            FileUtil.deleteFile(new File(FileUtil.getStoryItemVideoFilePath(contentKey)));
        }
    }

    /**
     * 재생하기 로직
     */
    public void executePlayProcess() {
        // isPlay is set before anything else so that the stop button ends playback rather than
        // recording.
        isPlay = true;

        try {
            String tempRecordSoundPath = null;
            // With no new recording, the scene's stored sound file is played instead.
            if(TextUtils.isEmpty(mRecordedSoundMediaPath)) {
                tempRecordSoundPath = FileUtil.makeStoryItemSoundFilePath(mReceivedStoryItem.getsKey());
            } else {
                tempRecordSoundPath = mRecordedSoundMediaPath;
            }
            File file = new File(tempRecordSoundPath);
            // If the file is missing, nothing plays, but the buttons still switch to the playback
            // state. Only stop can then return them to the complete state.
            if (file.exists()) {
                playAudio(tempRecordSoundPath);
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        // The play state leaves only the stop button enabled while playback runs.
        setMediaUiLayout(REC_PLAY_MODE_UI_RECORD_PLAY);
    }

    /**
     * 상징 이미지의 롱프레스이벤트
     */
    View.OnLongClickListener onSymbolLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {

            Logger.d(TAG, "onSymbolLongClickListener @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");

            /* 갤러리에 저장하시겠어요? */
            android.app.AlertDialog.Builder alertDlg = new android.app.AlertDialog.Builder(StorySceneInsertUpdateActivity.this);
            alertDlg.setTitle("이미지 저장");
            alertDlg.setMessage("상징 이미지를 저장하시겠습니까?");
            alertDlg.setPositiveButton("저장", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    // 저장
                    String path = AacAdvancedApplication.getDataRootDir() + AacAdvancedApplication.FILE_NAME_ARRAY[Constant.FILE_NAME_ARRAY_INDEX_STORY] + "/userAssets/" + FileUtil.makeStoryItemImageFileString(mReceivedStoryItem.getsKey());

                    Logger.d(TAG, "filePath ==========================================================" + path );
                    try {
                        // If the file can't be decoded, bm is null. The next line that uses it
                        // throws, the outer catch only logs the exception, and no toast is shown.
                        Bitmap bm = BitmapFactory.decodeFile(path);
                        // The copy is named after the current time in milliseconds, in the data
                        // root directory.
                        File saveFile = new File(AacAdvancedApplication.getDataRootDir() + "/" + String.valueOf(System.currentTimeMillis()) + ".png");
                        FileOutputStream outputStream = new FileOutputStream(saveFile);

                        /* 배경을 흰색으로 변경 */
                        Bitmap save_bm = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), bm.getConfig());
                        /* 비트맵을 생성할 캔버스를 지정한다. */
                        Canvas canvas = new Canvas(save_bm);
                        /* 배경색을 칠한다. */
                        canvas.drawColor(Color.WHITE);
                        /* 이미지를 캔버스 비트맵에 그려넣는다. */
                        canvas.drawBitmap(bm, 0, 0, null);

                        try {
                            if (save_bm.compress(Bitmap.CompressFormat.PNG, 100, outputStream)) {
                                Toast.makeText(StorySceneInsertUpdateActivity.this, "앨범에 이미지를 저장하였습니다.", Toast.LENGTH_SHORT).show();
                                // The scanner broadcast makes the new file visible to the gallery.
                                getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(saveFile)));
                            } else {
                                Toast.makeText(StorySceneInsertUpdateActivity.this, "이미지를 저장할 수 없습니다. ", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // The stream is flushed and closed whether or not compress succeeded.
                            outputStream.flush();
                            outputStream.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            alertDlg.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    dialogInterface.dismiss();
                }
            });
            alertDlg.show();

            // The long press is consumed, so lifting the finger does not also open the media picker.
            return true;
        }
    };

    /**
     * Both mode rows redraw through setSymbolModeUIUpdate. Choosing TTS also deletes any temporary
     * recording. Choosing record keeps a stored sound on disk, but the buttons reset to the record
     * state, so play stays off until something new is recorded.
     */
    private View.OnClickListener mModeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            SoundPlayer.startButtonEffect(StorySceneInsertUpdateActivity.this, view);

            switch (view.getId()) {
                case R.id.story_scene_add_tts_mode_layout:
                    mSceneMode = TTS_MODE;
                    deleteRecordTempFile();
                    break;

                case R.id.story_scene_add_record_mode_layout:
                    mSceneMode = RECORD_MODE;
                    break;

                default:
                    break;
            }
            setSymbolModeUIUpdate(mSceneMode);
        }
    };

    /**
     * 정지하기 로직
     */
    public void executeStopProcess() {
        // 재생
        if(mTimer != null) mTimer.cancel();
        if(isPlay) {
            killMediaPlayer();
            isPlay = false;
        } else {
            // 녹음 중지
            if (mRecorder != null) {
                mRecorder.stop();
                mRecorder.release();
                mRecorder=null;
            }
        }
        setMediaUiLayout(REC_PLAY_MODE_UI_COMPLETE);
    }


    /**
     * 미디어 플레이어를 종료
     */
    private void killMediaPlayer() {
        // A failure while releasing is only logged.
        if (mPlayer != null) {
            try {
                mPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Any previous player is released first, so only one plays at a time. prepare runs
     * synchronously on the calling thread. Any exception propagates to executePlayProcess, which
     * logs it.
     */
    private void playAudio(String url) throws Exception {
        killMediaPlayer();
        mPlayer = new MediaPlayer();
        mPlayer.setDataSource(url);
        mPlayer.prepare();
        mPlayer.start();
        mPlayer.setOnCompletionListener(playerCompletionListener);
    }

    private MediaPlayer.OnCompletionListener playerCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // When playback ends on its own, isPlay is cleared and the buttons return to the
            // complete state, just as if stop had been pressed.
            isPlay = false;
            mp.stop();
            mp.release();
            setMediaUiLayout(REC_PLAY_MODE_UI_COMPLETE);
        }
    };


    /* 임시 파일 삭제*/
    private void deleteTempFile() {
        // The path field is cleared only when the delete succeeds. A failed delete leaves the path
        // set, so a later save would still try to copy that file.
        if(!TextUtils.isEmpty(mRecordedSoundMediaPath)) {
            File file = new File(mRecordedSoundMediaPath);
            if(file.exists()) {
                if(FileUtil.deleteFile(file)) mRecordedSoundMediaPath = null;
            }
        }

        if (!TextUtils.isEmpty(mPngMp4MediaPath)) {
            if(!TextUtils.isEmpty(mPngMp4MediaPath)) {
                File file = new File(mPngMp4MediaPath);
                // 앨범에서 고른 원본 파일은 지우지 않는다
                if (file.exists() && !isFromAlbum) {
                    if(FileUtil.deleteFile(file)) mPngMp4MediaPath = null;
                }
            }
        }
    }

    /* 임시 녹음 파일 삭제*/
    private void deleteRecordTempFile() {
        // Same rule as in deleteTempFile, limited to the recording. This is used when switching to
        // TTS mode.
        if(!TextUtils.isEmpty(mRecordedSoundMediaPath)) {
            File file = new File(mRecordedSoundMediaPath);
            if(file.exists()) {
                if(FileUtil.deleteFile(file)) mRecordedSoundMediaPath = null;
            }
        }
    }


    /**
     * 초기화 로직
     */
    private void executeInitProcess() {
        // Unlike deleteRecordTempFile, this clears the path even when the delete fails, so the
        // save paths no longer see a recording.
        if(!TextUtils.isEmpty(mRecordedSoundMediaPath)) {
            File file = new File(mRecordedSoundMediaPath);
            if(file.exists()) {
                FileUtil.deleteFile(file);
            }
            mRecordedSoundMediaPath = null;
        }
        setMediaUiLayout(RECORD_MODE_UI_INIT);
    }


    /**
     * 녹음 로직
     */
    public void executeRecord() {
        // The UI switches to recording before the recorder starts. If the start fails, the catch
        // below puts it back.
        setMediaUiLayout(REC_PLAY_MODE_UI_RECORDING);
        // Every recording for a scene reuses the same file name, so recording again overwrites the
        // previous take. The ".mp3" name holds an MPEG_4 container, as set below.
        mRecordedSoundMediaPath = RECORDED_SOUND_MEDIA_PATH + mStoryItemKey + ".mp3";
        isPlay = false;

        // A recorder still running is stopped and released before the new one is built.
        if (mRecorder != null) {
            mRecorder.stop();
            mRecorder.release();
            mRecorder=null;
        }
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
        mRecorder.setOutputFile(mRecordedSoundMediaPath);

        try {
            mRecorder.prepare();
            mRecorder.start();
            // Every 100 ms, starting 100 ms after the start, the equalizer width is updated. The
            // timer thread can't touch views, so each tick posts its work to the UI thread.
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(mRecorder != null) {
                                int px = DisplayUtil.dp2px(330f);
                                // getMaxAmplitude gives the peak since the previous call, scaled
                                // here to a 0..1 fraction of Short.MAX_VALUE. A peak of 16384
                                // gives about 0.5, so the bar is about half of the pixel width of
                                // 330 dp.
                                float eq = ((float)mRecorder.getMaxAmplitude())/Short.MAX_VALUE;
                                Logger.d(TAG, "px =" + px);
                                Logger.d(TAG, "eq =" + eq);
                                int changeWidth = (int)(px * eq);
                                Logger.d(TAG, "width =" + changeWidth);
                                mEqualizerView.getLayoutParams().width = changeWidth;
                                mEqualizerView.requestLayout();
                            }
                        }
                    });
                }
            }, 100L, 100L);
            Logger.d(TAG, "mediaRecListener " + "btn_edit_rec");
        } catch (Exception ignore) {
            ignore.printStackTrace();
            // The recorder did not start (the microphone busy): it is let go, and the buttons go
            // back to the record state.
            mRecorder.release();
            mRecorder=null;
            setMediaUiLayout(RECORD_MODE_UI_INIT);
        }
    }

    /**
     * 저장, 수정 로직
     */
    public void executeSave() {
        // mIsUpdate, set from the intent in onCreate, decides between updating the received item
        // and inserting a new one.
        if(mIsUpdate) updateStoryItem();
        else insertStoryItem();
    }

    private void updateStoryItem() {
        String strKo;
        String strIconType;
        String strIconName;
        String sound = null;

        strKo = mSceneKoEt.getText().toString().trim();
        // In record or play mode the stored type becomes "mp3" only when a new recording exists.
        // Otherwise the stored type, image name and sound are kept.
        if(mSceneMode == RECORD_MODE || mSceneMode == PLAY_MODE) {
            if(!TextUtils.isEmpty(mRecordedSoundMediaPath)) {
                // The sound path and the image file name are built from the existing item's key,
                // where fileCopyDelete puts the new recording after the update.
                sound = FileUtil.makeStoryItemSoundFilePath(mReceivedStoryItem.getsKey());
                strIconName = FileUtil.makeStoryItemImageFileString(mReceivedStoryItem.getsKey());
                strIconType = "mp3";
            } else {
                strIconName = mReceivedStoryItem.getImageName();
                strIconType = mReceivedStoryItem.getItemTpye();
                sound = mReceivedStoryItem.getFileName();
            }
        } else {
            // TTS mode: the type follows the current media, the name is a video or image file name
            // for that type, and any stored recording is deleted. The sound field is set to an
            // empty string, not null.
            strIconType = mItemMediaType;
            if(mItemMediaType.equals("mp4")){
                strIconName = FileUtil.makeStoryItemVideoFileString(mReceivedStoryItem.getsKey());
            } else {
                strIconName = FileUtil.makeStoryItemImageFileString(mReceivedStoryItem.getsKey());
            }

            // 기존 녹음 파일 삭제
            FileUtil.deleteFile(new File(FileUtil.makeStoryItemSoundFilePath(mReceivedStoryItem.getsKey())));

            sound = "";
        }



        String title = mSceneTitleEt.getText().toString().trim();

        // The received item is changed in place and then written with updateStoryScene.
        mReceivedStoryItem.setsKo(strKo);

        mReceivedStoryItem.setItemTpye(strIconType);
        mReceivedStoryItem.setImageName(strIconName);
        mReceivedStoryItem.setFileName(sound);
        mReceivedStoryItem.setsTitle(title);

        // Files are moved and the old media removed only when the update succeeds. Otherwise the
        // screen stays open with its temporary files.
        if(DBManager.getInstance(getApplicationContext()).updateStoryScene(mReceivedStoryItem)) {
            fileCopyDelete();
            oldFileDelete(mReceivedStoryItem.getsKey());
            setResult(RESULT_OK);
            finish();
        }
    }

    private void insertStoryItem() {
        String strKey = mStoryItemKey;
        String strKo = mSceneKoEt.getText().toString().trim();
        String strFolderKey = mRootKey;
        String iconType;
        String iconName;

        // A new recording makes the type "mp3" with an image file name. Otherwise the type follows
        // the media, and a type other than "png" or "mp4" leaves the icon name null.
        if((mSceneMode == RECORD_MODE || mSceneMode == PLAY_MODE) && !TextUtils.isEmpty(mRecordedSoundMediaPath)) {
            iconName = FileUtil.makeStoryItemImageFileString(mStoryItemKey);
            iconType = "mp3";
        } else {
            iconType = mItemMediaType;
            if(mItemMediaType.equals("png")) {
                iconName = FileUtil.makeStoryItemImageFileString(mStoryItemKey);
            } else if (mItemMediaType.equals("mp4")) {
                iconName = FileUtil.makeStoryItemVideoFileString(mStoryItemKey);
            } else {
                iconName = null;
            }
        }
        // The recording's stored path under the scene's key, where fileCopyDelete moves it, or
        // null if nothing was recorded.
        String soundReckingName = TextUtils.isEmpty(mRecordedSoundMediaPath) ? null : FileUtil.makeStoryItemSoundFilePath(mStoryItemKey);
        String title = mSceneTitleEt.getText().toString().trim();

        // The scene is stored under mStoryItemKey in folder mRootKey. The values "1", "1" and 0
        // are fixed for every new scene.
        StoryItem item = new StoryItem(strKey, strKo, strFolderKey,
                "1", "1", 0, iconType, iconName, soundReckingName, title);

        // As on update, files are copied into storage only after the database insert succeeds.
        if(DBManager.getInstance(getApplicationContext()).insertStoryItem(item)) {
            fileCopyDelete();

            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * tts, 녹음, 재생 모드에 맞게 화면을 갱신
     * @param sceneMode TTS_MODE, RECORD_MODE, PLAY_MODE 중 하나
     */
    private void setSymbolModeUIUpdate(int sceneMode) {
        // This accepts any of the three scene modes. RECORD_MODE and PLAY_MODE look the same on the
        // toggles and differ only in which media buttons are enabled.
        if(sceneMode == TTS_MODE) {
            mTTSModeLayout.setBackground(ResUtil.getDrawable(this, R.drawable.round_corners_bluish));
            mTTSModeCb.setChecked(true);
            mTTSModeTv.setTextColor(ResUtil.getColor(this, android.R.color.white));

            mRecordModeLayout.setBackground(ResUtil.getDrawable(this, R.drawable.round_corners_white));
            mRecordModeCb.setChecked(false);
            mRecordModeTv.setTextColor(ResUtil.getColor(this, R.color.greyish_brown));

            setMediaUiLayout(TTS_MODE_UI_INIT);
        } else if(sceneMode == RECORD_MODE) {
            mTTSModeLayout.setBackground(ResUtil.getDrawable(this, R.drawable.round_corners_white));
            mTTSModeCb.setChecked(false);
            mTTSModeTv.setTextColor(ResUtil.getColor(this, R.color.greyish_brown));

            mRecordModeLayout.setBackground(ResUtil.getDrawable(this, R.drawable.round_corners_scarlet));
            mRecordModeCb.setChecked(true);
            mRecordModeTv.setTextColor(ResUtil.getColor(this, android.R.color.white));

            setMediaUiLayout(RECORD_MODE_UI_INIT);
        } else if(sceneMode == PLAY_MODE) {
            mTTSModeLayout.setBackground(ResUtil.getDrawable(this, R.drawable.round_corners_white));
            mTTSModeCb.setChecked(false);
            mTTSModeTv.setTextColor(ResUtil.getColor(this, R.color.greyish_brown));

            mRecordModeLayout.setBackground(ResUtil.getDrawable(this, R.drawable.round_corners_scarlet));
            mRecordModeCb.setChecked(true);
            mRecordModeTv.setTextColor(ResUtil.getColor(this, android.R.color.white));

            setMediaUiLayout(REC_PLAY_MODE_UI_COMPLETE);
        }
    }

    /**
     * The alpha change is posted to the view's queue, so it runs after the work already pending
     * there. 255 is fully opaque and 127 about half, which marks a button as inactive.
     */
    public void setViewDim(final ImageView iv, final boolean enable) {
        iv.post(new Runnable() {
            @Override
            public void run() {
                if(enable) iv.setImageAlpha(255);
                else iv.setImageAlpha(127);
            }
        });
    }

    /**
     * 동영상 미니 섬네일
     */
    private Bitmap getThumbnail(String path) {
        Bitmap thumb = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
        // The frame is scaled to a 100 dp square without keeping the video's aspect ratio. A video
        // with no readable frame gives null, which is returned as is and shows no still.
        return thumb == null ? null : Bitmap.createScaledBitmap(thumb, DisplayUtil.dp2px(100), DisplayUtil.dp2px(100), true);
    }
}
