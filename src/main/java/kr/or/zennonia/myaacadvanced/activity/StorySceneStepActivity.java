/*
 * Shows the scenes of one story as swipeable pages and titles the header with the scene under
 * view. The scenes come from the database by the root key passed in the launching intent. Tapping
 * a video scene plays it in place, and tapping any other scene plays its sound. With the auto-play
 * preference on, tapping the first scene starts a chain: SoundPlayer is given mHandler, and each
 * MESSAGE_MOVE_ITEM moves the pager one page right and plays the next scene, until the last scene
 * or until stopAutoTTSPlay runs. mIsStoryAutoPlaying is the state shared by the touch listener,
 * arrow buttons, scene taps and handler, and a touch, an arrow press, a tap on a non-video scene
 * or onPause ends the chain.
 */
package kr.or.zennonia.myaacadvanced.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.adapter.ViewPagerApater;
import kr.or.zennonia.myaacadvanced.database.DBManager;
import kr.or.zennonia.myaacadvanced.module.SoundPlayer;
import kr.or.zennonia.myaacadvanced.type.StoryItem;
import kr.or.zennonia.myaacadvanced.util.Define;
import kr.or.zennonia.myaacadvanced.util.FileUtil;
import kr.or.zennonia.myaacadvanced.util.PreferencesUtil;
import kr.or.zennonia.myaacadvanced.view.AacAdvancedTopHeader;

public class StorySceneStepActivity extends BaseAppCompatActivity implements
        AacAdvancedTopHeader.OnHeaderViewLeftMenuBtnClickListener, View.OnClickListener,
        ViewPagerApater.OnScenceClickListener {

    /**
     * Key used to query the story's scenes; when it is absent or empty, getStoryItems loads
     * nothing and no adapter is set.
     */
    private String mStoryRootKey;
    /**
     * Display name shown as the header title until a page scroll replaces it with a scene title.
     */
    private String mStoryRootKeySKo;
    private ViewPager mStoryScenePager;

    /**
     * Index of the last scene (size minus one), set only when scenes are loaded; for example, 4
     * scenes give 3.
     */
    private int mMaxPostion;
    private TextView mEmptyMsgTv;
    private RelativeLayout mStorySceneStepLayout;
    private ArrayList<StoryItem> mStoryItemList;
    private ViewPagerApater mViewPagerAdapter;
    private ImageView mPrevArrowIv, mNextArrowIv;

    /**
     * True only while an auto-play chain runs; decides whether touches are swallowed and whether a
     * finished sound advances the pager.
     */
    private boolean mIsStoryAutoPlaying;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_scene_step);

        // The extras must be read before setAacAdvancedTopHeader, which uses the display name as
        // the first title.
        if (getIntent() != null) {
            if (getIntent().hasExtra("INTENT_EXTRA_STORY_ROOTKEY")) {
                mStoryRootKey = getIntent().getStringExtra("INTENT_EXTRA_STORY_ROOTKEY");
            }
            if (getIntent().hasExtra("INTENT_EXTRA_STORY_ROOTKEY_SKO")) {
                mStoryRootKeySKo = getIntent().getStringExtra("INTENT_EXTRA_STORY_ROOTKEY_SKO");
            }
        }

        setAacAdvancedTopHeader();
        initView();

        // Runs after initView because it shows or hides the views that initView looks up.
        getStoryItems();

        mStoryScenePager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While auto-play runs, a touch only stops it and returns true, consuming the
                // event so the pager does not also start a swipe; returning false lets the pager
                // handle the gesture normally.
                if (mIsStoryAutoPlaying) {
                    stopAutoTTSPlay();
                    return true;
                }
                return false;
            }
        });

        mStoryScenePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // position is the leftmost visible page. With a single scene both arrows stay
                // hidden, because this branch is checked before the mMaxPostion one.
                if (position == 0) {
                    mPrevArrowIv.setVisibility(View.INVISIBLE);
                    if (mStoryItemList.size() > 1) {
                        mNextArrowIv.setVisibility(View.VISIBLE);
                    } else {
                        mNextArrowIv.setVisibility(View.INVISIBLE);
                    }
                } else if (position == mMaxPostion) {
                    mPrevArrowIv.setVisibility(View.VISIBLE);
                    mNextArrowIv.setVisibility(View.INVISIBLE);
                } else {
                    mPrevArrowIv.setVisibility(View.VISIBLE);
                    mNextArrowIv.setVisibility(View.VISIBLE);
                }

                // The title follows the same leftmost position, so it changes only once the next
                // page has become the leftmost one.
                mAacAdvancedTopHeader.setTitle(mStoryItemList.get(position).getsTitle());
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void setAacAdvancedTopHeader() {
        mAacAdvancedTopHeader = findViewById(R.id.story_scene_step_aacadvancedtopheader);
        mAacAdvancedTopHeader.setLeftListener(this);
        mAacAdvancedTopHeader.setVisibleRightMenu(View.INVISIBLE);
        mAacAdvancedTopHeader.setLayoutBackgroundColor(android.R.color.white);
        mAacAdvancedTopHeader.setLeftMenuBackground(R.drawable.btn_navigation_bar_close);
        if (!TextUtils.isEmpty(mStoryRootKeySKo)) {
            mAacAdvancedTopHeader.setTitle(mStoryRootKeySKo);
        }
    }

    @Override
    protected void initView() {
        mEmptyMsgTv = findViewById(R.id.msg_story_list_empty);
        mStorySceneStepLayout = findViewById(R.id.story_scene_step_layout);
        mPrevArrowIv = findViewById(R.id.story_scene_step_prev);
        mNextArrowIv = findViewById(R.id.story_scene_step_next);
        mStoryScenePager = findViewById(R.id.story_scene_pager);
        // ViewPager raises limits below 1 to its default of 1, so neighbouring pages are still
        // built.
        mStoryScenePager.setOffscreenPageLimit(0);
        mPrevArrowIv.setOnClickListener(this);
        mNextArrowIv.setOnClickListener(this);
        addViewList(mPrevArrowIv);
        addViewList(mNextArrowIv);
    }

    @Override
    public void onClickTopLeftMenuBtn() {
        finish();
    }

    @Override
    public void onClick(View v) {

        SoundPlayer.startButtonEffect(this, v);

        switch (v.getId()) {
            case R.id.story_scene_step_next:

                // Stopping first clears any pending MESSAGE_MOVE_ITEM, so a sound that finishes
                // just after the press cannot move the pager a second time.
                stopAutoTTSPlay();
                mStoryScenePager.arrowScroll(View.FOCUS_RIGHT);
                break;

            case R.id.story_scene_step_prev:

                stopAutoTTSPlay();
                mStoryScenePager.arrowScroll(View.FOCUS_LEFT);
                break;

        }

    }

    @Override
    public void onSceneClick(int position) {

        // Video scenes play in place and leave the auto-play chain untouched; all other scenes go
        // through sound playback.
        if (mStoryItemList.get(position).getItemTpye().equals("mp4")) {

            // Relies on the adapter tagging each page view with its position; the page must
            // currently be built for findViewWithTag to return it.
            View view = mStoryScenePager.findViewWithTag(position);
            LinearLayout videoViewLayout = view.findViewById(R.id.story_scene_videoview_layout);
            VideoView videoView = view.findViewById(R.id.story_scene_videoview);
            videoViewLayout.setVisibility(View.VISIBLE);
            // Builds a file URI from the local path stored for this scene's key.
            String uriPath = "file:///" + FileUtil.getStoryItemVideoFilePath(mStoryItemList.get(position).getsKey());
            Uri uri = Uri.parse(uriPath);
            videoView.setVideoURI(uri);
            videoView.requestFocus();
            videoView.start();

        } else if (mIsStoryAutoPlaying) {
            // Tapping during auto-play ends the chain, then plays just the tapped scene without
            // mHandler, so the pager does not advance afterwards.
            stopAutoTTSPlay();
            SoundPlayer.startStorySoundPlayer(this, mStoryItemList.get(position));
        } else {
            executeAutoPlay(position);
        }
    }

    /**
     * Chooses between a chained play, which passes mHandler to receive MESSAGE_MOVE_ITEM, and a
     * single play. With the preference on, position 0 always starts a new chain, and a later
     * position continues only a chain already running, as when the handler calls this for scene 2.
     * A user tap on scene 2 with no chain running plays scene 2 once. With the preference off,
     * every call is a single play.
     */
    private void executeAutoPlay(int position) {
        if (PreferencesUtil.getBoolean(StorySceneStepActivity.this, "P_KEY_IS_STORY_AUTO_PLAY", false)) {
            if (position == 0) {
                mIsStoryAutoPlaying = true;
                SoundPlayer.startStorySoundPlayer(this, mStoryItemList.get(position), mHandler);
            } else {
                if (mIsStoryAutoPlaying) {
                    SoundPlayer.startStorySoundPlayer(this, mStoryItemList.get(position), mHandler);
                } else {
                    mIsStoryAutoPlaying = false;
                    SoundPlayer.startStorySoundPlayer(this, mStoryItemList.get(position));
                }
            }
        } else {
            mIsStoryAutoPlaying = false;
            SoundPlayer.startStorySoundPlayer(StorySceneStepActivity.this, mStoryItemList.get(position));
        }
    }

    // Advances to the next scene when playback of the current one completes (MESSAGE_MOVE_ITEM)
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);

            // The preference is read again for each message, so switching it off mid-chain makes
            // later messages do nothing.
            if (PreferencesUtil.getBoolean(StorySceneStepActivity.this, "P_KEY_IS_STORY_AUTO_PLAY", false)) {
                if (message.what == Define.MESSAGE_MOVE_ITEM) {

                    // Example with 3 scenes (mMaxPostion 2): finishing scene 0 moves to 1 and
                    // plays it, finishing 1 moves to 2, and finishing 2 fails the bound check and
                    // stops the chain.
                    if (mIsStoryAutoPlaying && mStoryScenePager.getCurrentItem() < mMaxPostion) {
                        mIsStoryAutoPlaying = true;
                        mStoryScenePager.arrowScroll(View.FOCUS_RIGHT);
                        // The current item is read after the scroll so that the newly shown scene
                        // is the one played.
                        executeAutoPlay(mStoryScenePager.getCurrentItem());
                    } else {
                        stopAutoTTSPlay();
                    }
                }
            }
        }
    };

    /**
     * Replaces mStoryItemList from the database. An empty result shows the empty message and hides
     * the pager and both arrows. Otherwise mMaxPostion is set before the adapter, because the page
     * scroll callbacks compare against it.
     */
    public void getStoryItems() {
        if (!TextUtils.isEmpty(mStoryRootKey)) {

            mStoryItemList = DBManager.getInstance(getApplicationContext()).getStoryItemList(mStoryRootKey);

            if (mStoryItemList.isEmpty()) {
                mEmptyMsgTv.setVisibility(View.VISIBLE);
                mStorySceneStepLayout.setVisibility(View.GONE);
                mPrevArrowIv.setVisibility(View.INVISIBLE);
                mNextArrowIv.setVisibility(View.INVISIBLE);
            } else {
                mStorySceneStepLayout.setVisibility(View.VISIBLE);
                mEmptyMsgTv.setVisibility(View.GONE);
                mMaxPostion = mStoryItemList.size() - 1;
                mViewPagerAdapter = new ViewPagerApater(StorySceneStepActivity.this, mStoryItemList, this);
                mStoryScenePager.setAdapter(mViewPagerAdapter);
            }
        }
    }

    public void stopAutoTTSPlay() {
        mIsStoryAutoPlaying = false;
        // Removing the queued message keeps an advance that was already posted from moving the
        // pager after the stop.
        this.mHandler.removeMessages(Define.MESSAGE_MOVE_ITEM);
        SoundPlayer.stopSoundPlayer(StorySceneStepActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the sound and the chain when the screen leaves the foreground, so no scene plays
        // or advances behind another screen.
        stopAutoTTSPlay();
    }
}
