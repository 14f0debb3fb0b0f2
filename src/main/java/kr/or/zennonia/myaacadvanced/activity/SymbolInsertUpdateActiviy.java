/*
 * Creates a new symbol or edits an existing one. The user types its label, picks an image through
 * MediaSelectActivity, and chooses between TTS mode and a recorded voice clip. onCreate reads the
 * intent extras and opens in insert mode, or in edit mode when an Item arrives. The click handlers
 * drive the recorder, the player and the button states. On save, executeSave builds an Item and
 * hands it to insertSymbol or updateSymbol; these write the database rows, copy the picked files
 * into the item store through fileCopyDelete and finish with RESULT_OK. mSymbolKey names the
 * stored files and mIsPanTalk selects the PanTalk tables and folder instead of the symbol-talk
 * ones, so both must be settled before saving.
 */
package kr.or.zennonia.myaacadvanced.activity;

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
import android.net.Uri;
import android.os.Bundle;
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
import kr.or.zennonia.myaacadvanced.type.Item;
import kr.or.zennonia.myaacadvanced.util.DateUtil;
import kr.or.zennonia.myaacadvanced.util.Define;
import kr.or.zennonia.myaacadvanced.util.DisplayUtil;
import kr.or.zennonia.myaacadvanced.util.FileUtil;
import kr.or.zennonia.myaacadvanced.util.Logger;
import kr.or.zennonia.myaacadvanced.util.ResUtil;
import kr.or.zennonia.myaacadvanced.view.AacAdvancedTopHeader;

/**
 * Handles three kinds of input: the header's left button closes the screen, onClick serves the
 * icon, the media buttons and save, and the two mode rows use their own listener,
 * mModeClickListener.
 */
public class SymbolInsertUpdateActiviy extends BaseAppCompatActivity
        implements AacAdvancedTopHeader.OnHeaderViewLeftMenuBtnClickListener, View.OnClickListener {

    public static final String TAG = "SymbolInsertUpdateActiviy";
    private CheckBox mTTSModeCb, mRecordModeCb;
    private TextView mTTSModeTv, mRecordModeTv;
    private RelativeLayout mTTSModeLayout, mRecordModeLayout;
    /**
     * Button-state codes that are only used as case labels in setMediaUiLayout; they just need to
     * be distinct from one another.
     */
    private final int TTS_MODE_UI_INIT = 0;
    private final int RECORD_MODE_UI_INIT = 10;
    private final int REC_PLAY_MODE_UI_RECORDING = 12;
    private final int REC_PLAY_MODE_UI_COMPLETE = 13;
    private final int REC_PLAY_MODE_UI_RECORD_PLAY = 14;
    private ImageView mRecordIv, mPlayIv, mStopIv, mInitIv, mSymboIconIv;
    private EditText mSymbolKoEt;
    private View mEqualizerView;
    private Button mSaveBtn;
    /**
     * Values for mSymbolMode. MODE_PLAY means an edited item opened with a stored sound file, and
     * the save paths treat it the same as MODE_RECORD.
     */
    private final int MODE_TTS = 0;
    private final int MODE_RECORD = 1;
    private final int MODE_PLAY = 2;
    /**
     * Empty until executeRecord starts a recording and emptied again by executeInitProcess; a
     * non-empty value means there is a new clip to store on save.
     */
    private String mRecordedSoundMediaPath;
    /**
     * Folder for the temporary recording, including the trailing slash, so the key and ".mp3" can
     * be appended directly.
     */
    private final String RECORDED_SOUND_MEDIA_PATH = AacAdvancedApplication.getBaseCacheDir() + "/";
    /**
     * Path returned by the media picker; while it is empty, saving keeps the item's current image
     * file.
     */
    private String mPngMediaPath;
    /**
     * When true, the picked image belongs to the album, and neither save nor close deletes it.
     */
    private boolean isFromAlbum;
    private MediaRecorder mRecorder;
    private final String SYMBOLTALK_TABLE = DBManager.TABLE_NAME_ARRAY[7];
    /**
     * Tells executeStopProcess whether the stop button should end playback or end recording.
     */
    private boolean isPlay;

    /**
     * Parent key for a new symbol; it stays "0" unless the intent supplies one, and in edit mode
     * it is replaced by the item's own root key.
     */
    private String mRootKey = "0";
    private MediaPlayer mPlayer;
    private Timer mTimer;
    /**
     * Key that names the image and sound files written on save. Insert mode sets it from DateUtil;
     * edit mode uses the item's key, and updateSymbol may replace it with a fresh one.
     */
    private String mSymbolKey;

    /**
     * A non-null value here is what puts the screen into edit mode; mIsUpdate records the same
     * choice for executeSave.
     */
    private Item mReceivedItem;
    private boolean mIsUpdate;

    private int mSymbolMode = MODE_TTS;

    /**
     * Chooses the PanTalk database methods and the PanTalk file folder index wherever the code
     * branches on it.
     */
    private boolean mIsPanTalk;

    /**
     * The layout must be set before the header and views are looked up. The header must exist
     * before the edit branch retitles it, and mIsPanTalk must be read before setReceivedItem uses
     * it to pick the file folder.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_symbol_add);

        setAacAdvancedTopHeader();

        initView();

        if (getIntent() != null) {
            if (getIntent().hasExtra("INTENT_EXTRA_ROOTKEY")) {
                mRootKey = getIntent().getStringExtra("INTENT_EXTRA_ROOTKEY");
            }
            if (getIntent().hasExtra("INTENT_EXTRA_ITEM")) {
                mReceivedItem = (Item) getIntent().getSerializableExtra("INTENT_EXTRA_ITEM");
            }
            if (getIntent().hasExtra("INTENT_EXTRA_IS_PANTALK")) {
                mIsPanTalk = getIntent().getBooleanExtra("INTENT_EXTRA_IS_PANTALK", false);
            }
        }

        // Insert mode uses DateUtil's timestamp as the new key. The key later serves as the image
        // name, the insert date and the temporary recording's file name.
        if (null == mReceivedItem) {

            //새로 생성
            mSymbolKey = DateUtil.getyyyyMMddHHmmss();

            // mSymbolMode already defaults to MODE_TTS, so only the checkboxes and buttons need to
            // be set to match.
            mTTSModeCb.setChecked(true);
            mRecordModeCb.setChecked(false);
            setMediaUiLayout(TTS_MODE_UI_INIT);
        } else {

            //수정
            setEditModeTopHeader();
            // Loads the label, image and sound mode from the item. mIsUpdate then routes the later
            // save to updateSymbol.
            setReceivedItem(mReceivedItem);
            mIsUpdate = true;

            // Long press to export the image is only wired up in edit mode, because it reads the
            // stored file of mReceivedItem.
            mSymboIconIv.setOnLongClickListener(onSymbolLongClickListener);
        }
    }

    @Override
    protected void setAacAdvancedTopHeader() {
        // Reuses the base class's header field; the right menu is hidden because this screen has
        // no right-side action.
        mAacAdvancedTopHeader = (AacAdvancedTopHeader) findViewById(R.id.add_symbol_aacadvancedtopheader);
        mAacAdvancedTopHeader.setLeftListener(this);
        mAacAdvancedTopHeader.setVisibleRightMenu(View.INVISIBLE);
        mAacAdvancedTopHeader.setTitle(R.string.actionbar_symbol_add_title);
        mAacAdvancedTopHeader.setLeftMenuBackground(R.drawable.btn_navigation_bar_close);
        mAacAdvancedTopHeader.setVisibleHeaderBottomEdge(View.VISIBLE);
    }

    @Override
    protected void initView() {
        mSymboIconIv = (ImageView) findViewById(R.id.symbol_add_icon);
        mSymbolKoEt = (EditText) findViewById(R.id.symbol_add_ko);
        mTTSModeLayout = (RelativeLayout) findViewById(R.id.symbol_add_tts_mode_layout);
        mTTSModeCb = (CheckBox) findViewById(R.id.symbol_add_tts_mode_check);
        mTTSModeTv = (TextView) findViewById(R.id.symbol_add_tts_mode_title);
        mRecordModeLayout = (RelativeLayout) findViewById(R.id.symbol_add_record_mode_layout);
        mRecordModeCb = (CheckBox) findViewById(R.id.symbol_add_record_mode_check);
        mRecordModeTv = (TextView) findViewById(R.id.symbol_add_record_mode_title);
        mRecordIv = (ImageView) findViewById(R.id.symbol_record);
        mPlayIv = (ImageView) findViewById(R.id.symbol_play);
        mStopIv = (ImageView) findViewById(R.id.symbol_stop);
        mInitIv = (ImageView) findViewById(R.id.symbol_init);
        mEqualizerView = findViewById(R.id.v_equalizer);
        mSaveBtn = (Button) findViewById(R.id.symbol_save);

        // The icon, media buttons and save share onClick, which tells them apart by view id.
        mSymboIconIv.setOnClickListener(this);
        mRecordIv.setOnClickListener(this);
        mPlayIv.setOnClickListener(this);
        mStopIv.setOnClickListener(this);
        mInitIv.setOnClickListener(this);
        mSaveBtn.setOnClickListener(this);

        // The whole mode row, not just its checkbox, switches the mode, so tapping anywhere on the
        // row works.
        mTTSModeLayout.setOnClickListener(mModeClickListener);
        mRecordModeLayout.setOnClickListener(mModeClickListener);

        addViewList(mSymboIconIv);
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

        // Closing discards the temporary recording and the picked image, except an album original,
        // then reports RESULT_OK like a save does.
        deleteTempFile();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A recording or playback still running when the screen goes lets go of the microphone,
        // the equalizer timer and the player.
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
        killMediaPlayer();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.symbol_add_icon:
                // The current key goes to the picker, and its chosen path comes back through
                // onActivityResult.
                SoundPlayer.startButtonEffect(this, v);

                Intent intent = new Intent(this, MediaSelectActivity.class);
                intent.putExtra("MEDIA_SELECT_ITEM_KEY", mSymbolKey);
                startActivityForResult(intent, Define.INTENT_REQCODE_SYMBOL_ADD_IMG_CLICK);

                break;

            case R.id.symbol_record:
                // The record button does nothing unless the record checkbox is ticked, which is
                // the case in both record and play mode.
                if (mRecordModeCb.isChecked()) {
                    // Without microphone permission the request is made and recording starts from
                    // onRequestPermissionsResult; with it, recording starts at once.
                    if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                        ActivityCompat.requestPermissions(this,
                                new String[]{android.Manifest.permission.RECORD_AUDIO},
                                Define.PERMISSIONS_RECORD_AUDIO_CODE);
                    } else {
                        executeRecord();
                    }
                }
                break;

            case R.id.symbol_play:
                executePlayProcess();
                break;

            case R.id.symbol_stop:
                executeStopProcess();
                break;

            case R.id.symbol_init:
                executeInitProcess();
                break;

            case R.id.symbol_save:
                SoundPlayer.startButtonEffect(this, v);
                // Saving goes ahead only when a label is present; the media choice is optional.
                if (validCheck()) {
                    executeSave();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Runs after the microphone permission dialog opened by the record button; a grant starts
     * recording and any other answer closes the screen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PERMISSIONS_RECORD_AUDIO_CODE is the request code used by the record button in onClick.
        if (requestCode == Define.PERMISSIONS_RECORD_AUDIO_CODE) {
            //| permission was granted                 | grantResults.length > 0 | grantResults[0] == PackageManager.PERMISSION_GRANTED |
            //| permission denied                      | grantResults.length > 0 | grantResults[0] == PackageManager.PERMISSION_DENIED  |
            //| permission denied (don't ask again)    | grantResults.length > 0 | grantResults[0] == PackageManager.PERMISSION_DENIED  |
            //| permission canceled (touch outer area) | grantResults.length <= 0 |
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                //권한 획득 실패
                Toast.makeText(this, "오디오 녹음 권한을 획득하지 못해 녹음 기능을 사용할 수 없습니다.", Toast.LENGTH_LONG).show();
                // No result is set before finishing, so the caller receives Activity's default
                // RESULT_CANCELED and any unsaved input on this screen is lost.
                finish();
            } else {
                //녹음 시작
                executeRecord();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // INTENT_REQCODE_SYMBOL_ADD_IMG_CLICK is the request code used by the icon tap.
        // isFromAlbum later decides whether fileCopyDelete deletes the source file.
        if (resultCode == RESULT_OK && requestCode == Define.INTENT_REQCODE_SYMBOL_ADD_IMG_CLICK) {
            // Any previously picked path is replaced, and the new image is shown at once when the
            // file exists.
            mPngMediaPath = data.getStringExtra("FILE_PATH_FORM_MEDIA_SELECT");
            isFromAlbum = data.getBooleanExtra("FILE_PATH_FORM_MEDIA_SELECT_ALBUM", false);
            Logger.d(TAG, "onActivityResult mPngMediaPath =" + mPngMediaPath);
            setPicassoLoaderImage(mPngMediaPath);
        }
    }

    public void setEditModeTopHeader() {
        mAacAdvancedTopHeader.setTitle(R.string.actionbar_symbol_edit_title);
    }

    public void setReceivedItem(Item receivedItem) {
        // Keeping the item's own key and root key makes the save write back to the same row rather
        // than create a new one.
        mSymbolKey = receivedItem.getsKey();
        mRootKey = receivedItem.getRootKey();
        mSymbolKoEt.setText(receivedItem.getsKo());
        mSymbolKoEt.setSelection(mSymbolKoEt.getText().length());

        int fileType = Constant.FILE_NAME_ARRAY_INDEX_SYMBOL;
        if (mIsPanTalk) {
            fileType = Constant.FILE_NAME_ARRAY_INDEX_PANTALK;
            setPicassoLoaderImage(FileUtil.getItemImageFilePath2(fileType, receivedItem.getImageName()));
        } else {
            setPicassoLoaderImage(FileUtil.getItemImageFilePath2(fileType, receivedItem.getImageName()));
        }

        // The item's stored sound file (under a newer key once a shared symbol was recorded again)
        // opens the screen in play mode; otherwise it opens in TTS mode.
        if (new File(FileUtil.makeItemSoundFilePath2(fileType, receivedItem.getFileName())).isFile()) {
            // For example, an item whose stored sound file exists opens with the record row
            // highlighted and play, record and reset enabled.
            mSymbolMode = MODE_PLAY;
        } else {
            mSymbolMode = MODE_TTS;
        }
        setSymbolModeUIUpdate(mSymbolMode);
    }

    /**
     * A missing file leaves the icon as it is; the two 100 arguments are passed straight to
     * PicassoLoader.setImage.
     */
    public void setPicassoLoaderImage(String imagePath) {
        File file = new File(imagePath);
        if (file.exists()) {
            PicassoLoader.setImage(getApplicationContext(), Uri.fromFile(file), mSymboIconIv, 100, 100);
        }
    }

    /**
     * Sets enabled state and dimming for the four media buttons together. Recording leaves only
     * stop active; complete enables record, play and reset; playing enables only stop; record-init
     * enables only record; TTS disables all four. Any other code changes nothing.
     */
    public void setMediaUiLayout(int uiState) {

        switch (uiState) {

            case REC_PLAY_MODE_UI_RECORDING:
                // REC_PLAY_MODE_UI_RECORDING
                mRecordIv.setEnabled(false);
                // The "on" record icon marks an active recording and is swapped back to "off" by
                // every other state.
                mRecordIv.setImageResource(R.drawable.btn_add_symbol_record_on);
                setViewDim(mRecordIv, true);

                mPlayIv.setEnabled(false);
                setViewDim(mPlayIv, false);

                mStopIv.setEnabled(true);
                setViewDim(mStopIv, true);

                mInitIv.setEnabled(false);
                setViewDim(mInitIv, false);
                break;

            case REC_PLAY_MODE_UI_COMPLETE:
                //REC_PLAY_MODE_UI_COMPLETE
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

            case REC_PLAY_MODE_UI_RECORD_PLAY:
                //REC_PLAY_MODE_UI_RECORD_PLAY
                mRecordIv.setImageResource(R.drawable.btn_add_symbol_record_off);
                // The play button is disabled but left undimmed with its "on" icon, which shows
                // playback is under way while it cannot be tapped.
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

            case RECORD_MODE_UI_INIT:
//  항상 녹음 모드일 때 초기 버튼 화면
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

            // In TTS mode the recorder is off, so the record button is also reset to its "off"
            // icon.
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

            default:
                break;
        }
    }

    /**
     * TextUtils.isEmpty is true for both null and zero-length text, and either case shows the
     * empty-label message and blocks the save.
     */
    public boolean validCheck() {
        if (TextUtils.isEmpty(mSymbolKoEt.getText())) {
            Toast.makeText(SymbolInsertUpdateActiviy.this, R.string.msg_err_empty_ko, Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * Edit mode rebuilds the item from the received one with the new label and sound choice;
     * insert mode builds a fresh item placed after the last sort position. Both then pass to the
     * method that writes the rows and copies files.
     */
    public void executeSave() {

        if (mIsUpdate) {
            String sKey = mReceivedItem.getsKey();
            String sKo = mSymbolKoEt.getText().toString().trim();
            String isUserCreate = mReceivedItem.getIsUserCreate();
            String insertDate = mReceivedItem.getInsertDate();
            String rootKey = mReceivedItem.getRootKey();
            int sortNum = mReceivedItem.getSortNum();

            // Fields not taken from the received item are passed as the same literals the insert
            // path uses, so an edited row keeps its creator flag, insert date, root and sort
            // position.
            Item updateItem = new Item(mSymbolKey, sKo, isUserCreate, 0, insertDate, "0",
                    rootKey, "1", sortNum);
            updateItem.setImageName(mReceivedItem.getImageName());

            updateItem.setFileName(mReceivedItem.getFileName());

            // A sound file name is written only for a fresh recording; otherwise the stored name
            // set above is kept. In TTS mode the name is cleared and the old recording deleted,
            // unless other users' rows still point at it.
            if (mSymbolMode == MODE_RECORD || mSymbolMode == MODE_PLAY) {
                // In record or play mode with no new clip, the stored file name copied just above
                // is kept unchanged.
                if (!TextUtils.isEmpty(mRecordedSoundMediaPath)) {
                    updateItem.setFileName(FileUtil.makeItemSoundFileString(mSymbolKey));
                }
            } else {
                updateItem.setFileName("");
                // 3 selects the PanTalk user table in existOtherUser and 0 the symbol-talk one.
                // The stored clip is deleted only when no other user's row still refers to this
                // key.
                if (!existOtherUser(sKey, mIsPanTalk ? 3 : 0)) {
                    deleteRecordFile(mReceivedItem.getFileName());
                }
            }

            updateSymbol(updateItem);

        } else {
            //insert
            String sKo = mSymbolKoEt.getText().toString().trim();
            // A new symbol's image name and key are both the timestamp key, so its files and its
            // row share one identifier.
            String imageName = mSymbolKey;
            String parentKey = mRootKey;

            // -1 is what the code treats as "no sort number". If the lookup returns it, nothing is
            // inserted, no file is copied and the screen stays open. Otherwise, for example, a
            // last sort number of 4 puts the new symbol at 5.
            int maxSortNum = -1;
            if (mIsPanTalk) {
                maxSortNum = DBManager.getInstance(getApplicationContext()).getPanTalkLastSortNum(getCurrentUserKey(),
                        mRootKey);
            } else {
                maxSortNum = DBManager.getInstance(getApplicationContext()).getSymbolTalkLastSortNum(getCurrentUserKey(),
                        mRootKey);
            }
            if (maxSortNum != -1) {

                // the symbol key (a timestamp) doubles as the insert date
                Item insertItem = new Item(imageName, sKo, "1", 0, mSymbolKey, "0",
                        parentKey, "1", (maxSortNum + 1));

                // This is the same key fileCopyDelete later passes to FileUtil.copyFile with
                // "png", so the row and the copied image agree.
                insertItem.setImageName(imageName + ".png");
                // Record mode without a finished clip leaves the file name as the Item constructor
                // set it.
                if (mSymbolMode == MODE_RECORD || mSymbolMode == MODE_PLAY) {
                    if (!TextUtils.isEmpty(mRecordedSoundMediaPath)) {
                        insertItem.setFileName(FileUtil.makeItemSoundFileString(mSymbolKey));
                    }
                } else {
                    insertItem.setFileName("");
                }
                insertSymbol(insertItem);
            }
        }
    }

    /**
     * Starts a fresh recording into the cache directory and drives the equalizer bar from its
     * amplitude. If prepare or start fails (the microphone busy), the recorder is let go and the
     * buttons go back to the record state.
     */
    public void executeRecord() {
        // The button state changes before the recorder is built, so a failure below has to set it
        // back.
        setMediaUiLayout(REC_PLAY_MODE_UI_RECORDING);

        // Every recording for this key goes to the same cache path, so recording again overwrites
        // the previous take.
        mRecordedSoundMediaPath = RECORDED_SOUND_MEDIA_PATH + mSymbolKey + ".mp3";
        isPlay = false;
        // Any earlier recorder is stopped and released before a new one takes the microphone.
        if (mRecorder != null) {
            mRecorder.stop();
            mRecorder.release();
            mRecorder = null;
        }

        mRecorder = new MediaRecorder();

        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
        // The output format and encoder must be set before the output file, and all of them before
        // prepare, as MediaRecorder requires.
        mRecorder.setOutputFile(mRecordedSoundMediaPath);
        try {
            mRecorder.prepare();
            mRecorder.start();

            // After a 100 ms delay the timer fires every 100 ms until executeStopProcess or
            // onDestroy cancels it.
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {

                // scales the equalizer bar width by the current recording amplitude
                public void run() {
                    // The timer runs on its own thread, and view sizes may only change on the UI
                    // thread, so each tick is posted there.
                    runOnUiThread(new Runnable() {
                        public void run() {

                            int width = 0;

                            float equalizerValue = 0.0f;

                            // A tick that was already posted can run after stop has released and
                            // nulled the recorder; the check leaves the bar alone in that case.
                            if (mRecorder != null) {
                                width = DisplayUtil.dp2px(330.0f);
                                // getMaxAmplitude returns the peak since the previous call, from 0
                                // to Short.MAX_VALUE, so the ratio falls between 0 and 1. If
                                // dp2px(330) gives 990 and the peak is 16383, the ratio is about
                                // 0.49999 and the bar becomes 494 px wide.
                                equalizerValue = (float) mRecorder.getMaxAmplitude() / (float) Short.MAX_VALUE;
                                Logger.d(TAG, "px =" + width);
                                Logger.d(TAG, "eq =" + equalizerValue);
                                width = (int) (width * equalizerValue);
                                Logger.d(TAG, "width =" + width);
                                mEqualizerView.getLayoutParams().width = width;
                                mEqualizerView.requestLayout();
                            }
                        }
                    });
                }
            }, 100, 100);

            Logger.d(TAG, "mediaRecListener btn_edit_rec");

        } catch (Exception e) {
            e.printStackTrace();
            // Releasing and nulling here also stops the recorder from being used by the next
            // executeRecord or by stop.
            mRecorder.release();
            mRecorder = null;
            setMediaUiLayout(RECORD_MODE_UI_INIT);
        }
    }

    /**
     * The item row goes into the PanTalk or symbol-talk table first, then the current user's link
     * row. Because of ||, a failed item insert skips the link insert. On failure a toast is shown,
     * yet the files are still copied and the screen still finishes with RESULT_OK.
     */
    public void insertSymbol(Item item) {
        String symboltalkTable = DBManager.TABLE_NAME_ARRAY[7];
        String symboltalkUserTable = DBManager.TABLE_NAME_ARRAY[8];
        if (mIsPanTalk) {
            if (!(DBManager.getInstance(getApplicationContext()).insertPanTalk(item))
                    || !(DBManager.getInstance(getApplicationContext()).insertPanTalkUser(getCurrentUserKey(), item))
                    ) {
                Toast.makeText(this, R.string.error_msg_add_symbol_fail, Toast.LENGTH_SHORT).show();
            }
        } else {
            if (!(DBManager.getInstance(getApplicationContext()).insertItemSymbol(symboltalkTable, item))
                    || !(DBManager.getInstance(getApplicationContext()).insertSymbolTalkUser(symboltalkUserTable, getCurrentUserKey(), item))
                    ) {
                Toast.makeText(this, R.string.error_msg_add_symbol_fail, Toast.LENGTH_SHORT).show();
            } else {
                // Only a successful symbol-talk insert reaches SymbolTalkActivity; the PanTalk
                // branch does not call it.
                SymbolTalkActivity.setSymbolFileMap(item.getImageName());
            }
        }
        // Files are copied after the database write, under mSymbolKey.
        fileCopyDelete();
        setResult(RESULT_OK);
        finish();
    }

    /**
     * When other users also hold this symbol key, only the current user's link row is updated, and
     * a newly picked image or clip gets a fresh key so the shared files stay untouched. When the
     * symbol is not shared, both the item row and the user row are updated in place.
     */
    public void updateSymbol(Item updateItem) {

        Logger.i(TAG, "updateSymbol() mIsPanTalk =" + mIsPanTalk);

        if (mIsPanTalk) {
            if (existOtherUser(updateItem.getsKey(), 3)) {

                if (!TextUtils.isEmpty(mPngMediaPath)) {
                    // A fresh key and image name are taken only when a new image was picked;
                    // otherwise the row keeps pointing at the shared image.
                    mSymbolKey = DateUtil.getyyyyMMddHHmmss();
                    updateItem.setImageName(mSymbolKey + ".png");
                }

                if (!TextUtils.isEmpty(mRecordedSoundMediaPath)) {
                    mSymbolKey = DateUtil.getyyyyMMddHHmmss();
                    // The sound name is replaced only when executeSave left one set, that is, in
                    // record or play mode; a TTS-mode item keeps its empty name.
                    if (!TextUtils.isEmpty(updateItem.getFileName())) {
                        updateItem.setFileName(FileUtil.makeItemSoundFileString(mSymbolKey));
                    }
                }

                DBManager.getInstance(this).updatePanTalkUserBySymboledit(getCurrentUserKey(), updateItem);
            } else {
                // With no other users on this key, the shared PanTalk row and this user's row are
                // both rewritten.
                DBManager.getInstance(getApplicationContext()).updatePanTalkBySymboledit(updateItem);
                DBManager.getInstance(getApplicationContext()).updatePanTalkUserBySymboledit(getCurrentUserKey(), updateItem);
            }
        } else {
            if (existOtherUser(updateItem.getsKey(), 0)) {
                if (!TextUtils.isEmpty(mPngMediaPath)) {
                    mSymbolKey = DateUtil.getyyyyMMddHHmmss();
                    updateItem.setImageName(mSymbolKey + ".png");
                }

                if (!TextUtils.isEmpty(mRecordedSoundMediaPath)) {
                    mSymbolKey = DateUtil.getyyyyMMddHHmmss();
                    if (!TextUtils.isEmpty(updateItem.getFileName())) {
                        updateItem.setFileName(FileUtil.makeItemSoundFileString(mSymbolKey));
                    }
                }

                DBManager.getInstance(this).updateSymbolTalkUserBySymboledit(getCurrentUserKey(), updateItem);

            } else {
                DBManager.getInstance(getApplicationContext()).updateSymbolTalkBySymboledit(updateItem);
                DBManager.getInstance(getApplicationContext()).updateSymbolTalkUserBySymboledit(getCurrentUserKey(), updateItem);
            }

            // The symbol-talk branch also passes the final image name, possibly under a fresh key,
            // to SymbolTalkActivity.
            SymbolTalkActivity.setSymbolFileMap(updateItem.getImageName());
            SymbolTalkActivity.setEditedList(updateItem.getImageName());
            Logger.i(TAG, "updateSymbol() updateItem.getImageName() =" + updateItem.getImageName());
        }

        // fileCopyDelete reads mSymbolKey, so a key regenerated above also names the copied files.
        fileCopyDelete();
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Returns true when rows for sKey belong to users other than the current one, in the
     * symbol-talk table for 0 or the PanTalk table for 3; any other value gives false.
     */
    private boolean existOtherUser(String sKey, int whichTable) {
        boolean exist = false;
        if (whichTable == 0) {
            if (DBManager.getInstance(this).getSymbolTalkUserSymbolExcludeUserKeyCount(getCurrentUserKey(), sKey) > 0) {
                exist = true;
            } else {
                exist = false;
            }
        } else if (whichTable == 3) {
            if (DBManager.getInstance(this).getPanTalkUserSymbolExcludeUserKeyCount(getCurrentUserKey(), sKey) > 0) {
                exist = true;
            }else {
                exist = false;
            }
        }
        return exist;
    }

    /**
     * Copies the picked image and the new recording into the item store under mSymbolKey, in the
     * PanTalk or symbol folder. Each temporary source is removed only after its copy succeeds.
     */
    private void fileCopyDelete() {
        int fileType = Constant.FILE_NAME_ARRAY_INDEX_SYMBOL;
        if (mIsPanTalk) {
            fileType = Constant.FILE_NAME_ARRAY_INDEX_PANTALK;
        }

        // An empty path means no new image was picked, so the stored image is left as it is.
        if (!TextUtils.isEmpty(mPngMediaPath)) {
            File pngFrom = new File(mPngMediaPath);
            if (pngFrom.exists()) {
                if (FileUtil.copyFile(pngFrom, mSymbolKey, fileType, "png")) {
                    Logger.d(TAG, "mPngMediaPath copyFile = success");
                    // Album images are only read from and never removed; only a picker-made file
                    // is deleted after copying.
                    if (!isFromAlbum) {
                        if (FileUtil.deleteFile(pngFrom)) {
                            // The media scanner broadcast lets the system media index drop the
                            // deleted file.
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(pngFrom)));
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

        // If the copy fails, the cached recording is left in place.
        if (!TextUtils.isEmpty(mRecordedSoundMediaPath)) {
            File soundFrom = new File(mRecordedSoundMediaPath);
            if (soundFrom.exists()) {
                if (FileUtil.copyFile(soundFrom, mSymbolKey, fileType, "mp3")) {
                    Logger.d(TAG, "recordedSoundMediaPath copyFile = success");
                    if (FileUtil.deleteFile(soundFrom)) {
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(soundFrom)));
                        Logger.d(TAG, "recordedSoundMediaPath deleteFile = success");
                    } else {
                        Logger.d(TAG, "recordedSoundMediaPath deleteFile = failed");
                    }
                }
            }
        }
    }

    /**
     * Switching modes changes only mSymbolMode and the UI; any recording on disk and
     * mRecordedSoundMediaPath are kept until save, reset or close.
     */
    private View.OnClickListener mModeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SoundPlayer.startButtonEffect(SymbolInsertUpdateActiviy.this, v);

            switch (v.getId()) {

                case R.id.symbol_add_tts_mode_layout:
                    mSymbolMode = MODE_TTS;
                    break;

                case R.id.symbol_add_record_mode_layout:
                    mSymbolMode = MODE_RECORD;
                    break;
            }
            // Choosing record mode here always shows the record-init buttons, even when the item
            // opened in play mode.
            setSymbolModeUIUpdate(mSymbolMode);
        }
    };

    /**
     * Exports the item's stored image as a new PNG in the data root folder, named by the current
     * time in milliseconds, after the user confirms in a dialog.
     */
    View.OnLongClickListener onSymbolLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {

            Logger.d(TAG, "onSymbolLongClickListener @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");

            AlertDialog.Builder alertDlg = new AlertDialog.Builder(SymbolInsertUpdateActiviy.this);
            alertDlg.setTitle("이미지 저장");
            alertDlg.setMessage("상징 이미지를 저장하시겠습니까?");
            // The positive button does the whole export on the UI thread, from decoding the stored
            // file to the scanner broadcast.
            alertDlg.setPositiveButton("저장", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    String saveDirPath = AacAdvancedApplication.getDataRootDir()+ "/";
                    int indexFileType = Constant.FILE_NAME_ARRAY_INDEX_SYMBOL;
                    if (mIsPanTalk) {
                        indexFileType = Constant.FILE_NAME_ARRAY_INDEX_PANTALK;
                    }

                    // The path is built from the item's key through makeItemImageFileString, not
                    // from its image name, inside the PanTalk or symbol folder.
                    String filePath = AacAdvancedApplication.getDataRootDir() + AacAdvancedApplication.FILE_NAME_ARRAY[indexFileType] + "/"+FileUtil.makeItemImageFileString(mReceivedItem.getsKey());
                    Logger.d(TAG, "filePath ==========================================================" + filePath);

                    try {
                        // A missing or undecodable file makes decodeFile return null; the getWidth
                        // call below then throws, and the outer catch logs it.
                        Bitmap storedBitmap = BitmapFactory.decodeFile(filePath);

                        // The output stream is opened before the copy is drawn, so the file exists
                        // from this point on.
                        File dest = new File(saveDirPath+String.valueOf(System.currentTimeMillis())+".png");
                        FileOutputStream outputStream = new FileOutputStream(dest);

                        Bitmap bitmap = Bitmap.createBitmap(storedBitmap.getWidth(),
                                storedBitmap.getHeight(),
                                storedBitmap.getConfig());
                        Canvas canvas = new Canvas(bitmap);
                        // Filling with white before drawing turns transparent pixels white in the
                        // exported PNG.
                        canvas.drawColor(Color.WHITE);
                        canvas.drawBitmap(storedBitmap, 0, 0, null);
                        try {
                            // PNG is lossless, so the quality value of 100 has no effect; a true
                            // result means the image was written.
                            if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)) {
                                Toast.makeText(SymbolInsertUpdateActiviy.this, "앨범에 이미지를 저장하였습니다.", Toast.LENGTH_SHORT).show();
                                SymbolInsertUpdateActiviy.this.getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(dest)));
                            } else {
                                Toast.makeText(SymbolInsertUpdateActiviy.this, "이미지를 저장할 수 없습니다. ", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // The finally block flushes and closes the stream whether or not
                            // compress succeeded.
                            outputStream.flush();
                            outputStream.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Cancel only closes the dialog and writes nothing.
            alertDlg.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();     // 닫기
                }
            });
            alertDlg.show();

            // The long press is consumed, so lifting the finger does not also open the media picker.
            return true;
        }
    };

    /**
     * Sets the highlight, checkbox and text colour of both mode rows, then the media buttons.
     * MODE_RECORD and MODE_PLAY look the same in the rows and differ only in the button state
     * chosen.
     */
    private void setSymbolModeUIUpdate(int mode) {
        if (mode == MODE_TTS) {
            mTTSModeLayout.setBackground(ResUtil.getDrawable(this, R.drawable.round_corners_bluish));
            mTTSModeCb.setChecked(true);
            mTTSModeTv.setTextColor(ResUtil.getColor(this, android.R.color.white));

            mRecordModeLayout.setBackground(ResUtil.getDrawable(this, R.drawable.round_corners_white));
            mRecordModeCb.setChecked(false);
            mRecordModeTv.setTextColor(ResUtil.getColor(this, R.color.greyish_brown));

            setMediaUiLayout(TTS_MODE_UI_INIT);
        } else if (mode == MODE_RECORD) {
            mTTSModeLayout.setBackground(ResUtil.getDrawable(this, R.drawable.round_corners_white));
            mTTSModeCb.setChecked(false);
            mTTSModeTv.setTextColor(ResUtil.getColor(this, R.color.greyish_brown));

            mRecordModeLayout.setBackground(ResUtil.getDrawable(this, R.drawable.round_corners_scarlet));
            mRecordModeCb.setChecked(true);
            mRecordModeTv.setTextColor(ResUtil.getColor(this, android.R.color.white));

            setMediaUiLayout(RECORD_MODE_UI_INIT);
        } else if (mode == MODE_PLAY) {
            mTTSModeLayout.setBackground(ResUtil.getDrawable(this, R.drawable.round_corners_white));
            mTTSModeCb.setChecked(false);
            mTTSModeTv.setTextColor(ResUtil.getColor(this, R.color.greyish_brown));

            mRecordModeLayout.setBackground(ResUtil.getDrawable(this, R.drawable.round_corners_scarlet));
            mRecordModeCb.setChecked(true);
            mRecordModeTv.setTextColor(ResUtil.getColor(this, android.R.color.white));

            // Play mode opens in the complete state, so the existing clip can be played, recorded
            // over or reset right away.
            setMediaUiLayout(REC_PLAY_MODE_UI_COMPLETE);
        }
    }

    /**
     * When playback ends on its own, the player is released and the buttons return to the complete
     * state, just as pressing stop does.
     */
    private MediaPlayer.OnCompletionListener playerCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            isPlay = false;
            mp.stop();
            mp.release();
            setMediaUiLayout(REC_PLAY_MODE_UI_COMPLETE);
        }
    };

    /**
     * The alpha change is posted to the view's queue, and it only changes the look; setEnabled is
     * set separately by the caller.
     */
    public void setViewDim(final ImageView iv, final boolean enable) {
        iv.post(new Runnable() {
            @Override
            public void run() {
                if (enable) {
                    iv.setImageAlpha(255);
                } else {
                    // 127 of 255 draws the icon at about half opacity.
                    iv.setImageAlpha(127);
                }
            }
        });
    }

    /**
     * Plays the new recording if there is one, otherwise the item's stored sound file in its
     * folder. isPlay is set first so that stop ends playback rather than recording.
     */
    public void executePlayProcess() {
        String path = "";
        isPlay = true;
        try {
            // With no new recording, the stored file of mReceivedItem is used, so this branch
            // expects edit mode.
            if (TextUtils.isEmpty(mRecordedSoundMediaPath)) {
                if (mIsPanTalk) {
                    path = FileUtil.makeItemSoundFilePath2(Constant.FILE_NAME_ARRAY_INDEX_PANTALK, mReceivedItem.getFileName());
                } else {
                    path = FileUtil.makeItemSoundFilePath2(Constant.FILE_NAME_ARRAY_INDEX_SYMBOL, mReceivedItem.getFileName());
                }
            } else {
                path = mRecordedSoundMediaPath;
            }
            File file = new File(path);
            // A missing file is skipped quietly; no player is created.
            if (file.exists()) {
                playAudio(path);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The buttons switch to the playing state even when nothing started, and stop returns them
        // to complete.
        setMediaUiLayout(REC_PLAY_MODE_UI_RECORD_PLAY);
    }

    /**
     * Cancels the equalizer timer, which is harmless during playback, then ends playback or
     * recording depending on isPlay.
     */
    public void executeStopProcess() {
        if (mTimer != null) {
            mTimer.cancel();
        }

        if (isPlay) {
            killMediaPlayer();
            isPlay = false;
        } else {
            // The recorder must be stopped before it is released, and nulling it tells the
            // equalizer tick and executeRecord that it is gone.
            if (mRecorder != null) {

                mRecorder.stop();
                mRecorder.release();
                mRecorder = null;
            }
        }

        setMediaUiLayout(REC_PLAY_MODE_UI_COMPLETE);
    }

    /**
     * Resolves the file name within the PanTalk folder when mIsPanTalk is set, otherwise within
     * the symbol folder, and deletes that file.
     */
    public void deleteRecordFile(String recordFileName) {
        int fileType = Constant.FILE_NAME_ARRAY_INDEX_SYMBOL;
        if (mIsPanTalk) {
            fileType = Constant.FILE_NAME_ARRAY_INDEX_PANTALK;
        }
        if (mIsPanTalk) {
            FileUtil.deleteFile(new File(FileUtil.makeItemSoundFilePath2(fileType, recordFileName)));
        } else {
            FileUtil.deleteFile(new File(FileUtil.makeItemSoundFilePath2(Constant.FILE_NAME_ARRAY_INDEX_SYMBOL, recordFileName)));
        }
    }

    /**
     * Called before each new playback, on stop and from onDestroy; a failure during release is
     * only logged.
     */
    private void killMediaPlayer() {
        if (mPlayer != null) {
            try {
                mPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Throws if the data source or prepare fails; executePlayProcess catches this and logs it.
     */
    private void playAudio(String url) throws Exception {
        killMediaPlayer();

        mPlayer = new MediaPlayer();
        mPlayer.setDataSource(url);
        // prepare blocks until the file is ready, which suits a local file.
        mPlayer.prepare();
        mPlayer.start();
        // The completion listener is what resets isPlay and the button state once the clip ends.
        mPlayer.setOnCompletionListener(playerCompletionListener);
    }

    /**
     * Removes the temporary recording and the picked image, leaving an album image in place, so
     * closing without saving leaves no cache files behind.
     */
    private void deleteTempFile() {
        if (!TextUtils.isEmpty(mRecordedSoundMediaPath)) {
            File recordSoundFile = new File(mRecordedSoundMediaPath);
            if (recordSoundFile.exists()) {
                FileUtil.deleteFile(recordSoundFile);
            }
        }

        if (!TextUtils.isEmpty(mPngMediaPath)) {
            if (!TextUtils.isEmpty(mPngMediaPath)) {
                File pngFile = new File(mPngMediaPath);
                if (pngFile.exists() && !isFromAlbum) {
                    FileUtil.deleteFile(pngFile);
                }
            }
        }
    }

    /**
     * Discards the new recording and resets the buttons to record-init.
     */
    private void executeInitProcess() {
        if (!TextUtils.isEmpty(mRecordedSoundMediaPath)) {
            File recordSoundFile = new File(mRecordedSoundMediaPath);
            if (recordSoundFile.exists()) {
                FileUtil.deleteFile(recordSoundFile);
            }
            // With the path cleared, a later save writes no new sound name and copies no clip, and
            // play falls back to the item's stored file.
            mRecordedSoundMediaPath = null;
        }

        // Play and reset stay disabled until a new recording finishes.
        setMediaUiLayout(RECORD_MODE_UI_INIT);
    }

}
