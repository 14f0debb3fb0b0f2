/*
 * Runs a talk screen that hosts a PanTalkFragment and keeps a horizontal row of selected symbol
 * chips above it. Yes, No and other items are added to the row through addSelectedSymbol, and each
 * added item is spoken once. Tapping any chip plays the whole row from the first chip:
 * playSoundPlayer outlines the chip at mTTSPlayIndex and hands mHandler to SoundPlayer, and each
 * MESSAGE_MOVE_ITEM restores that outline and advances the index until the row ends.
 * mTTSPlayIndex, mAddSymbolLayoutSize and mAddSymbolLayout are shared by the handler, the playback
 * method and the delete paths, which reset them when they interrupt a run. onCreate sets up views,
 * Yes/No items and the category key before it creates the fragment.
 */
package kr.or.zennonia.myaacadvanced.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import java.io.File;
import java.util.ArrayList;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.database.DBManager;
import kr.or.zennonia.myaacadvanced.dilog.OkCancelDialog;
import kr.or.zennonia.myaacadvanced.fragment.PanTalkFragment;
import kr.or.zennonia.myaacadvanced.module.PicassoLoader;
import kr.or.zennonia.myaacadvanced.module.SoundPlayer;
import kr.or.zennonia.myaacadvanced.type.Constant;
import kr.or.zennonia.myaacadvanced.type.Item;
import kr.or.zennonia.myaacadvanced.util.DateUtil;
import kr.or.zennonia.myaacadvanced.util.Define;
import kr.or.zennonia.myaacadvanced.util.DisplayUtil;
import kr.or.zennonia.myaacadvanced.util.FileUtil;
import kr.or.zennonia.myaacadvanced.util.PreferencesUtil;
import kr.or.zennonia.myaacadvanced.util.ResUtil;
import kr.or.zennonia.myaacadvanced.view.AacAdvancedBottomBar;
import kr.or.zennonia.myaacadvanced.view.AacAdvancedTopHeader;

/**
 * 팬톡 전용 기능 화면
 *
 * <pre>
 * kr.or.zennonia.myaacadvanced.activity
 * PanTalkActivity.java
 * </pre>
 *
 */
public class PanTalkActivity extends BaseAppCompatActivity implements AacAdvancedTopHeader.OnHeaderViewLeftMenuToggleListener,
        AacAdvancedTopHeader.OnHeaderViewRightMenuBtnClickListener, AacAdvancedBottomBar.OnBottomBarMainClickListener,
        AacAdvancedBottomBar.OnBottomBarBackClickListener, AacAdvancedBottomBar.OnBottomBarMoreClickListener, View.OnClickListener, View.OnLongClickListener {

    /**
     * Wraps the selected chip row. It is scrolled fully right after each add, fully left when
     * playback restarts, and stepped chip by chip during playback.
     */
    private HorizontalScrollView mPantalkHorizontalscrollview;
    /**
     * Each child is one chip whose root view's tag is the Item it shows, and child order is
     * playback order.
     */
    private LinearLayout mSelectedPanTalkSymbolLayout;
    /**
     * Its width minus the delete icon's width is the visible space that playSoundPlayer compares
     * against.
     */
    private RelativeLayout mPantalkSymbolAddLayout;

    /**
     * Shown only while the chip row is empty.
     */
    private TextView mHintTv;
    private LinearLayout mOkLayout;
    private LinearLayout mNoLayout;
    /**
     * A tap removes the last chip and a long press removes all chips; it is visible only while the
     * row has chips.
     */
    private ImageView mAddedPanTalkSymbolDeleteIv;

    /**
     * Replaced with a new instance by every call to setPanSymbolFragment, and most callers check
     * isAdded before using it.
     */
    private PanTalkFragment mPanTalkFragment;
    /**
     * Key of the current category list; null when the user has no root-level items, and persisted
     * under P_KEY_CATEGORYLIST_KEY.
     */
    private String mCatagoryListsKey;
    /**
     * Mirrors the confirmed lock state stored under P_KEY_VIEW_LOCK.
     */
    private boolean mIsViewLock;

    private AacAdvancedBottomBar mAacAdvancedBottomBar;

    /**
     * Loaded from the database by their Korean text, or created and inserted on first use in
     * onCreate.
     */
    private Item mYesItem;
    private Item mNoItem;

    /**
     * Scratch reference to the chip outline most recently touched, reassigned by every method that
     * changes an outline.
     */
    private LinearLayout mAddSymbolLayout;
    /**
     * Running total of played chip widths plus their 6dp margins in the current run; reset to 0
     * when a run ends or is interrupted.
     */
    private int mAddSymbolLayoutSize;

    /**
     * Created lazily on the first added chip.
     */
    private LayoutInflater mInflater;

    /**
     * Index of the chip being played, and 0 when no run is active.
     */
    private int mTTSPlayIndex;

    // Symbol TTS 사운드 제너레이터 재생
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // With three chips, the end of chip 0 restores its outline, moves to index 1 and plays
            // it, and so on. After chip 2 the index becomes 3, which is not below the count, so
            // the run stops and both counters return to 0. If no child exists at the index, for
            // example after chips were removed, the message is ignored.
            if (msg.what == Define.MESSAGE_MOVE_ITEM) {
                // 재생이 끝난 심볼의 외곽선을 되돌리고 다음 심볼 재생
                if (mSelectedPanTalkSymbolLayout.getChildAt(mTTSPlayIndex) != null) {

                    mAddSymbolLayout = mSelectedPanTalkSymbolLayout.getChildAt(mTTSPlayIndex).findViewById(R.id.symbol_round_layout);
                    mAddSymbolLayout.setBackgroundResource(R.drawable.round_corners);
                    mTTSPlayIndex = mTTSPlayIndex + 1;

                    if (mTTSPlayIndex < mSelectedPanTalkSymbolLayout.getChildCount()) {
                        playSoundPlayer((Item) mSelectedPanTalkSymbolLayout.getChildAt(mTTSPlayIndex).getTag());
                    } else {
                        removeMessages(Define.MESSAGE_MOVE_ITEM);
                        mAddSymbolLayout = mSelectedPanTalkSymbolLayout.getChildAt(mTTSPlayIndex - 1).findViewById(R.id.symbol_round_layout);
                        mAddSymbolLayout.setBackgroundResource(R.drawable.round_corners);
                        mTTSPlayIndex = 0;
                        mAddSymbolLayoutSize = 0;
                    }
                }

            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pan_talk);
        setAacAdvancedTopHeader();
        initView();

        // Marks this screen's entry as the active one in the bottom bar.
        mAacAdvancedBottomBar.setMainLayoutWeight(Constant.MAIN_MENU_PANTALK);

        /*네 아니오 아이템 공통 관련 */
        if (DBManager.getInstance(getApplicationContext()).getPanTalkItemKeyByKo(getResources().getString(R.string.yes01)) == null) {
            // The lookup is by the localized Yes text, so an item created earlier is reused
            // whatever key it was stored with.
            makeYesItem();
        } else {
            mYesItem = DBManager.getInstance(getApplicationContext()).getPanTalkItemKeyByKo(getResources().getString(R.string.yes01));
        }

        // Same check for No. Both items end up in fields that addSelectedSymbol uses when the Yes
        // and No buttons are tapped.
        if (DBManager.getInstance(getApplicationContext()).getPanTalkItemKeyByKo(getResources().getString(R.string.no01)) == null) {
            makeNoItem();
        } else {
            mNoItem = DBManager.getInstance(getApplicationContext()).getPanTalkItemKeyByKo(getResources().getString(R.string.no01));
        }

        // Root-level items, with root key "0", for the current user. The first one's key is the
        // default when no category key was saved.
        ArrayList<Item> firstCategoryList = DBManager.getInstance(PanTalkActivity.this).getPanTalkItemList(getCurrentUserKey(), "0");
        if (firstCategoryList.isEmpty()) {
            mCatagoryListsKey = null;
        } else {
            mCatagoryListsKey = PreferencesUtil.getString(this, "P_KEY_CATEGORYLIST_KEY", firstCategoryList.get(0).getsKey());
        }

        // Must run after mCatagoryListsKey is set, because the key is copied into the fragment's
        // arguments.
        setPanSymbolFragment();
    }

    /**
     * TopHeader 설정
     */
    @Override
    protected void setAacAdvancedTopHeader() {
        // The left lock toggle replaces the plain left menu, and this activity receives both the
        // toggle and the right-button callbacks.
        mAacAdvancedTopHeader = findViewById(R.id.pantalk_aacadvancedtopheader);
        mAacAdvancedTopHeader.setBackgroundColor(ResUtil.getColor(this, android.R.color.white));

        mAacAdvancedTopHeader.setVisibleLeftMenu(View.GONE);
        mAacAdvancedTopHeader.setVisibleLeftToogleMenu(View.VISIBLE);
        mAacAdvancedTopHeader.setLeftToggleListener(this);
        mAacAdvancedTopHeader.setRightListener(this);

        mAacAdvancedTopHeader.setTitle(R.string.actionbar_pan_talk_title);
        mAacAdvancedTopHeader.setRightMenuBackground(R.drawable.selector_btn_navigation_bar_edit_list);
        mAacAdvancedTopHeader.setVisibleHeaderBottomEdge(View.VISIBLE);
    }

    /**
     * view Init
     */
    @Override
    protected void initView() {
        mPantalkHorizontalscrollview = findViewById(R.id.pantalk_horizontalscrollview);
        mSelectedPanTalkSymbolLayout = findViewById(R.id.pantalk_selected_symbols_layout);
        mPantalkSymbolAddLayout = findViewById(R.id.pantalk_symbol_add_layout);
        mOkLayout = findViewById(R.id.pantalk_yes_layout);
        mNoLayout = findViewById(R.id.pantalk_no_layout);
        mHintTv = findViewById(R.id.pantalk_symbol_add_hint);
        mAddedPanTalkSymbolDeleteIv = findViewById(R.id.pantalk_delete_symbol);
        mAacAdvancedBottomBar = findViewById(R.id.pantalk_bottombar);
        // Favorite and search are hidden on this screen, and this activity handles the main, back
        // and more buttons.
        mAacAdvancedBottomBar.setFavoriteVisibility(View.GONE);
        mAacAdvancedBottomBar.setSearchVisibility(View.GONE);

        mOkLayout.setOnClickListener(this);
        mNoLayout.setOnClickListener(this);
        mAddedPanTalkSymbolDeleteIv.setOnClickListener(this);
        mAddedPanTalkSymbolDeleteIv.setOnLongClickListener(this);

        mAacAdvancedBottomBar.setBottomBarListener(this, this, this);

        addViewList(mOkLayout);
        addViewList(mNoLayout);
        addViewList(mAddedPanTalkSymbolDeleteIv);
    }

    /**
     * 클릭 리스너
     */
    @Override
    public void onClick(View v) {
        // The button sound plays before every action, the delete tap included.
        SoundPlayer.startButtonEffect(this, v);
        switch (v.getId()) {
            case R.id.pantalk_yes_layout:
                addSelectedSymbol(mYesItem);
                break;

            case R.id.pantalk_no_layout:
                addSelectedSymbol(mNoItem);
                break;

            case R.id.pantalk_delete_symbol:
                deleteAddedSymbol();
                break;
        }

    }

    /**
     * long 클릭 리스너
     */
    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.pantalk_delete_symbol:
                deleteAllAddedSymbol();
                break;
        }
        // Returning false reports the long press as not consumed.
        return false;
    }

    /**
     * 메인 버튼 눌렀을 때 화면 종료
     */
    @Override
    public void onClickBottomBarMain() {
        finish();
    }

    /**
     * back 버튼 눌렀을 때 이전 단계로 이동
     */
    @Override
    public void onClickBottomBarBack() {
        // Back steps through the fragment's own navigation only while it is attached.
        if (mPanTalkFragment.isAdded()) mPanTalkFragment.goBackNavigator();
    }

    /**
     * More 버튼 눌렀을 때 이벤트 처리
     *
     */
    @Override
    public void onClickBottomBarMore() {
        Intent moreMenuIntent = new Intent(this, MoreBottomPopupActivity.class);
        // The chosen menu comes back in onActivityResult under INTENT_REQCODE_BOTTOM_POPUP.
        startActivityForResult(moreMenuIntent, Define.INTENT_REQCODE_BOTTOM_POPUP);
    }

    /**
     * 좌측 잠금 메뉴 클릭 시
     *
     * @param isChecked 잠금 여부
     */
    @Override
    public void onClickTopLeftMenuToggle(final boolean isChecked) {
        // isChecked is the new toggle state; the dialog decides whether to keep it. OK stores it
        // in the field and preferences. Cancel and closing both reload the stored value, with
        // isChecked as the default when nothing is stored, and put the toggle back.
        int titleResId;
        int messageResId;
        if (isChecked) {
            titleResId = R.string.dlg_title_tophead_lock;
            messageResId = R.string.msg_topheader_lock;
        } else {
            titleResId = R.string.dlg_title_tophead_unlock;
            messageResId = R.string.msg_topheader_unlock;
        }

        new OkCancelDialog(this, new OkCancelDialog.OnOkCancelListener() {
            @Override
            public void onOkCancelDlg(boolean isOk, OkCancelDialog dlg) {
                if (isOk) {
                    mIsViewLock = isChecked;
                    PreferencesUtil.putBoolean(PanTalkActivity.this, "P_KEY_VIEW_LOCK", isChecked);

                    if (mPanTalkFragment.isAdded()) {
                        mPanTalkFragment.setToggleScrollLock(mIsViewLock);
                    }
                } else {
                    // The listener is detached while the check is set in code and attached again
                    // afterwards.
                    mAacAdvancedTopHeader.removeLeftToggleListener();
                    mIsViewLock = PreferencesUtil.getBoolean(PanTalkActivity.this, "P_KEY_VIEW_LOCK", isChecked);
                    mAacAdvancedTopHeader.setCheckLeftMenuToggle(mIsViewLock);
                    mAacAdvancedTopHeader.setLeftToggleListener(PanTalkActivity.this);

                    if (mPanTalkFragment.isAdded()) {
                        mPanTalkFragment.setToggleScrollLock(mIsViewLock);
                    }
                }
            }
        }, new OkCancelDialog.OnOkCancelDlgCloseListener() {
            @Override
            public void onOkCancelDlgClose() {
                mAacAdvancedTopHeader.removeLeftToggleListener();
                mIsViewLock = PreferencesUtil.getBoolean(PanTalkActivity.this, "P_KEY_VIEW_LOCK", isChecked);
                mAacAdvancedTopHeader.setCheckLeftMenuToggle(mIsViewLock);
                mAacAdvancedTopHeader.setLeftToggleListener(PanTalkActivity.this);

                if (mPanTalkFragment.isAdded()) {
                    mPanTalkFragment.setToggleScrollLock(mIsViewLock);
                }
            }
        }, titleResId, messageResId, R.string.ok).show();

        // Runs right after show() and before any answer, so it reapplies the lock value that was
        // in force before the toggle.
        if (mPanTalkFragment.isAdded()) {
            mPanTalkFragment.setToggleScrollLock(mIsViewLock);
        }
    }

    /**
     * 우측 전체 목록 메뉴 클릭 시
     */
    @Override
    public void onClickTopRightMenuBtn() {
        Intent panTalkListIntent = new Intent(this, PanTalkListActivity.class);
        // The list screen's result is handled under INTENT_REQCODE_PANTALK_LIST.
        startActivityForResult(panTalkListIntent, Define.INTENT_REQCODE_PANTALK_LIST);
    }

    /**
     * 각 Activity에서 결과 값을 받아왔을 때
     *
     * @param requestCode 전송시 사용된 요청 코드
     * @param resultCode  결과 코드
     * @param data        전달받은 intent
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored for every request.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case Define.INTENT_REQCODE_PANTALK_LIST:
                    if (data != null) {
                        // A returned root key resets the fragment's static navigation keys to that
                        // root, reloads its list and saves the key so the next onCreate opens
                        // there. Null data only refreshes the list; data without the extra changes
                        // nothing.
                        if (data.hasExtra("INTENT_EXTRA_ROOTKEY")) {
                            mCatagoryListsKey = data.getStringExtra("INTENT_EXTRA_ROOTKEY");
                            PanTalkFragment.clearCurrentRootKeyList();
                            PanTalkFragment.addParentKey(mCatagoryListsKey);
                            PanTalkFragment.CATEGORYLIST_SKEY = mCatagoryListsKey;

                            mPanTalkFragment.getPanTalkItemList(mCatagoryListsKey);
                            PreferencesUtil.putString(this, "P_KEY_CATEGORYLIST_KEY", mCatagoryListsKey);
                        }
                    } else {
                        mPanTalkFragment.refreshPanTalkList();
                    }
                    break;

                case Define.INTENT_REQCODE_BOTTOM_POPUP:
                    if (data != null) {
                        if (data.hasExtra("INTENT_EXTRA_MENU")) {
                            switch (data.getIntExtra("INTENT_EXTRA_MENU", -1)) {
                                case Constant.POPUP_MEMU_COMMUNICATION:
                                    if (mPanTalkFragment.isAdded())
                                        mPanTalkFragment.goPanTalkFragmentRoot();
                                    break;

                                case Constant.POPUP_MEMU_SYMBOLTALK:
                                    // Menu codes 1 to 3 open another talk screen and close this
                                    // one. Code 0 returns the fragment to its root, and code 4
                                    // opens name editing with INTENT_REQCODE_PANTALK_NAME_EDIT.
                                    startActivity(new Intent(this, SymbolTalkActivity.class));
                                    finish();
                                    break;

                                case Constant.POPUP_MEMU_TTSTALK:
                                    startActivity(new Intent(this, TTSTalkActivity.class));
                                    finish();
                                    break;

                                case Constant.POPUP_MEMU_STORY:
                                    startActivity(new Intent(this, StoryActivity.class));
                                    finish();
                                    break;

                                case Constant.POPUP_MEMU_EDIT:
                                    Intent editIntent = new Intent(this, PanTalkNameEditActivity.class);
                                    // The editor gets the fragment's current root list and key,
                                    // and its result returns under
                                    // INTENT_REQCODE_PANTALK_NAME_EDIT.
                                    editIntent.putExtra("INTENT_EXTRA_SYMBOLS", mPanTalkFragment.getmPanTalkRootCategoryList());
                                    editIntent.putExtra("INTENT_EXTRA_ROOTKEY", mPanTalkFragment.getmCategoryListsKey());
                                    startActivityForResult(editIntent, Define.INTENT_REQCODE_PANTALK_NAME_EDIT);
                                    break;
                            }
                        }
                    }
                    break;

                case Define.INTENT_REQCODE_PANTALK_NAME_EDIT:
                    if (mPanTalkFragment.isAdded()) {
                        mPanTalkFragment.refreshPanTalkList();

                        // A true scroll-up extra scrolls up, a false one scrolls nowhere, and a
                        // missing extra scrolls down.
                        if (data.hasExtra("INTENT_EXTRA_SCROLL_UP")) {
                            if (data.getBooleanExtra("INTENT_EXTRA_SCROLL_UP", false)) {
                                mPanTalkFragment.scrollFocusPanTalkList(View.FOCUS_UP);
                            }
                        } else {
                            mPanTalkFragment.scrollFocusPanTalkList(View.FOCUS_DOWN);
                        }
                    }

                    break;
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The lock is reset to false so the next launch starts unlocked. The fragment's static key
        // list is cleared because static state outlives this activity.
        PreferencesUtil.putBoolean(this, "P_KEY_VIEW_LOCK", false);
        PanTalkFragment.clearCurrentRootKeyList();
    }

    /**
     * Pan Talk Symbol Fragment Set
     */
    public void setPanSymbolFragment() {
        // replace swaps out any fragment already in the container, and the key passed may be null.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        mPanTalkFragment = new PanTalkFragment();
        Bundle args = new Bundle();
        args.putString("F_ARG_CATEGORYLIST_SKEY", mCatagoryListsKey);

        mPanTalkFragment.setArguments(args);
        ft.replace(R.id.pantalk_container, mPanTalkFragment);
        ft.commit();
    }

    /**
     * 추가 심볼 선택 시 선택 심볼 정보를 담고있는 View 추가
     *
     * @param item 추가할 심볼
     */
    public void addSelectedSymbol(Item item) {

        // Adding a chip during playback drops the pending advance and resets both counters, so a
        // later tap starts a fresh run.
        if (mHandler.hasMessages(Define.MESSAGE_MOVE_ITEM)) {
            mHandler.removeMessages(Define.MESSAGE_MOVE_ITEM);
            mTTSPlayIndex = 0;
            mAddSymbolLayoutSize = 0;
        }

        mAddedPanTalkSymbolDeleteIv.setVisibility(View.VISIBLE);

        if (mHintTv.isShown()) mHintTv.setVisibility(View.GONE);

        if (mInflater == null) mInflater = LayoutInflater.from(this);

        // Inflated without a parent; explicit layout params are set below before it is added to
        // the row.
        View addSymbolView = mInflater.inflate(R.layout.view_add_symbol, null);
        ImageView symbolIcon = addSymbolView.findViewById(R.id.add_symbol_icon);
        TextView symbolTalk = addSymbolView.findViewById(R.id.add_symbol_talk);
        symbolTalk.setText(item.getsKo());

        // Playback reads this tag back as the Item. The text view separately carries the item's
        // key.
        addSymbolView.setTag(item);
        // Yes and No are recognized by their localized text and get built-in icons. Every other
        // item loads its image file from the PanTalk file set, sized 60 by 50 dp.
        if (item.getsKo().equals(getResources().getString(R.string.yes01))) {
            symbolIcon.setImageResource(R.drawable.icon_action_bar_yes);
        } else if (item.getsKo().equals(getResources().getString(R.string.no01))) {
            symbolIcon.setImageResource(R.drawable.icon_action_bar_no);
        } else {
            File imageFile = FileUtil.makeItemImageFile2(Constant.FILE_NAME_ARRAY_INDEX_PANTALK, item.getImageName());
            PicassoLoader.setImage(this, Uri.fromFile(imageFile), symbolIcon, DisplayUtil.dp2px(60), DisplayUtil.dp2px(50));
        }

        symbolTalk.setTag(item.getsKey());

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // This 6dp left margin is the same 6dp that playSoundPlayer adds to each chip width.
        params.setMargins(DisplayUtil.dp2px(6), 0, 0, 0);

        addSymbolView.setLayoutParams(params);
        mSelectedPanTalkSymbolLayout.addView(addSymbolView);
        // A tap on any chip restarts playback from the first chip, not the tapped one, and scrolls
        // back to the start.
        addSymbolView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHandler.hasMessages(Define.MESSAGE_MOVE_ITEM)) {
                    mHandler.removeMessages(Define.MESSAGE_MOVE_ITEM);
                }

                mTTSPlayIndex = 0;
                playSoundPlayer((Item) mSelectedPanTalkSymbolLayout.getChildAt(mTTSPlayIndex).getTag());
                mPantalkHorizontalscrollview.post(new Runnable() {
                    @Override
                    public void run() {
                        mPantalkHorizontalscrollview.fullScroll(View.FOCUS_LEFT);
                    }
                });
            }
        });

        // Plays only the new item, without the handler, so no chain starts here.
        SoundPlayer.startSoundPlayer(this, Constant.FILE_NAME_ARRAY_INDEX_PANTALK, item);
        // 마지막까지 스크롤
        mPantalkHorizontalscrollview.post(new Runnable() {
            @Override
            public void run() {
                mPantalkHorizontalscrollview.fullScroll(View.FOCUS_RIGHT);
            }
        });

    }

    /**
     * 최근 추가된 선택 심볼 child를 하나 지움
     */
    private void deleteAddedSymbol() {

        // If a run is active, pending work is dropped, the playing chip's outline is restored and
        // the counters are reset before the last chip goes.
        if (mHandler.hasMessages(Define.MESSAGE_MOVE_ITEM)) {
            mHandler.removeMessages(Define.MESSAGE_MOVE_ITEM);
            // This clears every pending message and callback on this handler, not only
            // MESSAGE_MOVE_ITEM.
            mHandler.removeCallbacksAndMessages(null);
            makeInitChildAllLayout();
            mTTSPlayIndex = 0;
            mAddSymbolLayoutSize = 0;
        }

        if (mSelectedPanTalkSymbolLayout.getChildCount() > 0) {
            // Removes the most recently added chip. When the row becomes empty, the hint returns
            // and the delete icon hides.
            mSelectedPanTalkSymbolLayout.removeViewAt(mSelectedPanTalkSymbolLayout.getChildCount() - 1);

            if (mSelectedPanTalkSymbolLayout.getChildCount() < 1) {
                mHintTv.setVisibility(View.VISIBLE);
                mAddedPanTalkSymbolDeleteIv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 현재 TTS 재생 중인 자식 심볼의 재생 상태 외곽선 초기화
     */
    private void makeInitChildAllLayout() {
        // Resets only the chip at mTTSPlayIndex. The null check covers an index past the end of
        // the row.
        if (mSelectedPanTalkSymbolLayout.getChildAt(mTTSPlayIndex) != null) {
            mAddSymbolLayout = mSelectedPanTalkSymbolLayout.getChildAt(mTTSPlayIndex).findViewById(R.id.symbol_round_layout);
            mAddSymbolLayout.setBackgroundResource(R.drawable.round_corners);
        }
    }

    /**
     * 추가된 선택 심볼 전체를 지움
     */
    private void deleteAllAddedSymbol() {
        // Playback state is not reset here; a later MESSAGE_MOVE_ITEM finds no child at
        // mTTSPlayIndex and is ignored.
        mSelectedPanTalkSymbolLayout.removeAllViews();
        mHintTv.setVisibility(View.VISIBLE);
        mAddedPanTalkSymbolDeleteIv.setVisibility(View.GONE);
    }

    /**
     * Yes 아이템 생성
     *
     * @return 생성된 Yes 아이템
     */
    private Item makeYesItem() {

        // The yyyyMMddHHmmss timestamp serves as both the item key and its insert date. The item
        // is inserted into the pan talk table and linked to the current user.
        String itemKey = DateUtil.getyyyyMMddHHmmss();

        mYesItem = new Item();
        mYesItem.setsKey(itemKey);
        mYesItem.setsKo(getResources().getString(R.string.yes01));
        mYesItem.setIsUserCreate("0");
        mYesItem.setAnimation(0);
        mYesItem.setInsertDate(itemKey);
        mYesItem.setIsFolder("0");
        mYesItem.setRootKey("0");
        mYesItem.setEnable("0");

        DBManager.getInstance(getApplicationContext()).insertPanTalk(mYesItem);
        DBManager.getInstance(getApplicationContext()).insertPanTalkUser(getCurrentUserKey(), mYesItem);

        return mYesItem;
    }

    /**
     * No 아이템 생성
     *
     * @return 생성된 No 아이템
     */
    private Item makeNoItem() {

        String itemKey = DateUtil.getyyyyMMddHHmmss();

        mNoItem = new Item();
        // The No item's key is the fixed string "no", while its insert date is the current
        // timestamp.
        mNoItem.setsKey("no");
        mNoItem.setsKo(getResources().getString(R.string.no01));
        mNoItem.setIsUserCreate("0");
        mNoItem.setAnimation(0);
        mNoItem.setInsertDate(itemKey);
        mNoItem.setIsFolder("0");
        mNoItem.setRootKey("0");
        mNoItem.setEnable("0");

        DBManager.getInstance(getApplicationContext()).insertPanTalk(mNoItem);
        DBManager.getInstance(getApplicationContext()).insertPanTalkUser(getCurrentUserKey(), mNoItem);

        return mNoItem;
    }

    /**
     * Returns the field as last confirmed or restored; it does not read preferences.
     */
    public boolean isViewLock() {
        return mIsViewLock;
    }

    public void setIsViewLock(boolean mIsViewLock) {
        this.mIsViewLock = mIsViewLock;
    }

    public AacAdvancedBottomBar getAacAdvancedBottomBar() {
        return mAacAdvancedBottomBar;
    }

    /**
     * 심볼 재생 실행
     *
     * @param item 재생할 심볼
     */
    public void playSoundPlayer(Item item) {
        // The chip outlined is the one at mTTSPlayIndex, not one found from item, so callers must
        // set the index to that item's chip first.
        mAddSymbolLayout = mSelectedPanTalkSymbolLayout.getChildAt(mTTSPlayIndex).findViewById(R.id.symbol_round_layout);
        mAddSymbolLayout.setBackgroundResource(R.drawable.round_corners_bluish_14);
        // The handler goes to the player so the chain in mHandler can advance on MESSAGE_MOVE_ITEM.
        SoundPlayer.startSymbolItemSoundPlayer(this, Constant.FILE_NAME_ARRAY_INDEX_PANTALK, item, mHandler);

        // Posted so the chip widths are measured. With 100px chips and 6dp equal to 18px, the
        // total is 118 after one chip, 236 after two and 354 after three. Against a visible width
        // of 240, only the third chip scrolls the row, by the 100px chip width without its margin.
        mPantalkHorizontalscrollview.post(new Runnable() {
            @Override
            public void run() {
                mAddSymbolLayoutSize = mAddSymbolLayoutSize + mSelectedPanTalkSymbolLayout.getChildAt(mTTSPlayIndex).getWidth() + DisplayUtil.dp2px(6);
                int pantalkSymbolAddLayoutSize = mPantalkSymbolAddLayout.getWidth() - mAddedPanTalkSymbolDeleteIv.getWidth();

                if (mAddSymbolLayoutSize > pantalkSymbolAddLayoutSize) {
                    int chipWidth = mSelectedPanTalkSymbolLayout.getChildAt(mTTSPlayIndex).getWidth();
                    mPantalkHorizontalscrollview.smoothScrollBy(chipWidth, 0);
                }
            }
        });
    }
}
