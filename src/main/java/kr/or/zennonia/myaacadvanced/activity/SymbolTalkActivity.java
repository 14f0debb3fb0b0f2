/*
 * Builds a spoken sentence from symbols: a fragment in symbol_talk_container lists symbols, and
 * chosen items are added by addSelectedSymbol as small views in a horizontal strip. Tapping any
 * strip item plays the whole row from the first item. playSoundPlayer highlights and voices one
 * child, and mHandler advances to the next child on each MESSAGE_MOVE_ITEM, so mTTSPlayIndex and
 * mAddSymbolLayoutSize are shared between them. Bottom-bar buttons and the more popup open other
 * screens. Their results fill the strip, reload the fragment or switch screens. The static
 * editedSymbolList and symbolFileMap, and the P_KEY_VIEW_LOCK preference, outlive the screen until
 * onDestroy clears them.
 */
package kr.or.zennonia.myaacadvanced.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import kr.or.zennonia.myaacadvanced.AacAdvancedApplication;
import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.database.DBManager;
import kr.or.zennonia.myaacadvanced.dilog.OkCancelDialog;
import kr.or.zennonia.myaacadvanced.dilog.OkDialog;
import kr.or.zennonia.myaacadvanced.fragment.FolderFragment;
import kr.or.zennonia.myaacadvanced.fragment.SymbolFragment;
import kr.or.zennonia.myaacadvanced.module.PicassoLoader;
import kr.or.zennonia.myaacadvanced.module.SoundPlayer;
import kr.or.zennonia.myaacadvanced.type.Constant;
import kr.or.zennonia.myaacadvanced.type.Favorite;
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
 * 설명     :
 *          상징 토크
 * */
public class SymbolTalkActivity extends BaseAppCompatActivity
        implements AacAdvancedTopHeader.OnHeaderViewLeftMenuToggleListener,
        AacAdvancedBottomBar.OnBottomBarMainClickListener, AacAdvancedBottomBar.OnBottomBarBackClickListener,
        AacAdvancedBottomBar.OnBottomBarFavoriteClickListener, AacAdvancedBottomBar.OnBottomBarSearchClickListener,
        AacAdvancedBottomBar.OnBottomBarMoreClickListener, View.OnClickListener, View.OnLongClickListener {
    private LinearLayout mFavoriteLayout;
    private TextView mHintTv;
    private ImageView mDeleteAddSymbolIv;
    private LinearLayout mSymbolTopLayout;
    private LinearLayout mSelectedSymbolsLayout;
    /**
     * Index of the strip child now being voiced. It is reset to 0 when playback ends, is
     * interrupted or is restarted by a tap.
     */
    private int mTTSPlayIndex;
    private RelativeLayout mSymbolAddLayout;
    private LinearLayout mFolderListLayout;
    private AacAdvancedBottomBar mAacAdvancedBottomBar;
    /**
     * Not a fixed view: it is reassigned to the symbol_round_layout of whichever child is being
     * highlighted or un-highlighted.
     */
    private LinearLayout mAddSymbolLayout;
    /**
     * Running sum, in pixels, of the widths of the children voiced so far plus their 6dp margins,
     * used by playSoundPlayer to decide when to scroll.
     */
    private int mAddSymbolLayoutSize;
    private HorizontalScrollView mSymbolHorizontalScrollView;
    private FolderFragment mFolderFragment;
    private LayoutInflater mInflater;
    /**
     * Static and lazily created, so every instance shares it until onDestroy clears it and sets it
     * to null.
     */
    public static List<String> editedSymbolList;
    /**
     * Static cache from symbol key to image file, shared the same way as editedSymbolList.
     */
    public static HashMap<String, File> symbolFileMap;
    private SymbolFragment mSymbolFragment;
    /**
     * Mirrors the P_KEY_VIEW_LOCK preference after the lock dialog is answered or closed.
     */
    private boolean mIsViewLock;

    public static void setEditedList(String key){
        if(editedSymbolList == null)
            editedSymbolList = new ArrayList<>();

        // No duplicate check: adding the same key twice stores it twice, which isEditedItem still
        // reports as true.
        editedSymbolList.add(key);
    }

    public static boolean isEditedItem(String key){
        if(editedSymbolList == null)
            editedSymbolList = new ArrayList<>();

        // The list is created first, so an empty or null state answers false instead of failing.
        return editedSymbolList.contains(key);
    }

    /**
     * Returns the cached file for the key. On a miss, a file is made with
     * makeItemImageFile2(FILE_NAME_ARRAY_INDEX_SYMBOL, key) and cached.
     */
    public static File getSymbolFile(String key){
        if(symbolFileMap == null)
            symbolFileMap = new HashMap<>();

        // A null result means the key has no cached file yet.
        File file = symbolFileMap.get(key);

        if(file == null){
            file = FileUtil.makeItemImageFile2(Constant.FILE_NAME_ARRAY_INDEX_SYMBOL, key);
            symbolFileMap.put(key, FileUtil.makeItemImageFile2(Constant.FILE_NAME_ARRAY_INDEX_SYMBOL, key));
        }

        return file;
    }

    public static void setSymbolFileMap(String key){
        if(symbolFileMap == null)
            symbolFileMap = new HashMap<>();

        // Unlike getSymbolFile, this always overwrites any entry already stored for the key.
        symbolFileMap.put(key, FileUtil.makeItemImageFile2(Constant.FILE_NAME_ARRAY_INDEX_SYMBOL, key));
    }

    /**
     * Plays the selected symbols one after another. mHandler is passed to
     * SoundPlayer.startSymbolItemSoundPlayer in playSoundPlayer. Each MESSAGE_MOVE_ITEM message
     * clears the highlight at mTTSPlayIndex, advances the index and plays the next child. After the last
     * child it resets the index and the running scroll width to 0.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == Define.MESSAGE_MOVE_ITEM) {
                // The child at mTTSPlayIndex is the one that just finished. If the strip was
                // emptied meanwhile, the lookup gives null and the message is ignored.
                View view = mSelectedSymbolsLayout.getChildAt(mTTSPlayIndex);
                if (view != null) {
                    mAddSymbolLayout = (LinearLayout) view.findViewById(R.id.symbol_round_layout);
                    mAddSymbolLayout.setBackgroundResource(R.drawable.round_corners);
                    mTTSPlayIndex++;
                    // With three children, the first message moves the index to 1 and plays child
                    // 1, and the second moves it to 2. The third moves it to 3, which is not below
                    // 3, so playback stops.
                    if (mTTSPlayIndex < mSelectedSymbolsLayout.getChildCount()) {
                        playSoundPlayer((Item) mSelectedSymbolsLayout.getChildAt(mTTSPlayIndex).getTag());
                    } else {
                        removeMessages(Define.MESSAGE_MOVE_ITEM);
                        mAddSymbolLayout = (LinearLayout) mSelectedSymbolsLayout.getChildAt(mTTSPlayIndex - 1).findViewById(R.id.symbol_round_layout);
                        mAddSymbolLayout.setBackgroundResource(R.drawable.round_corners);
                        // Both counters return to 0 so that the next tap starts at the first child
                        // and measures scrolling from the left edge.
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

        setContentView(R.layout.activity_talk_symbol);

        // Views must be bound in this order, because setMainLayoutWeight needs
        // mAacAdvancedBottomBar from initView, and the fragment fills a container of the inflated
        // layout.
        setAacAdvancedTopHeader();
        initView();
        mAacAdvancedBottomBar.setMainLayoutWeight(Constant.MAIN_MENU_SYMBOLTALK);
        // The symbol fragment is committed without a back stack entry, so it is the base that a
        // popped FolderFragment returns to.
        setSymbolFragemnt();
    }

    @Override
    protected void setAacAdvancedTopHeader() {
        mAacAdvancedTopHeader = (AacAdvancedTopHeader) findViewById(R.id.symboltalk_aacadvancedtopheader);
        mAacAdvancedTopHeader.setLeftToggleListener(this);
        setAacAdvancedTopHeaderSymbol();
    }

    @Override
    protected void initView() {
        mSymbolHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.symbol_horizontalscrollview);
        mSymbolTopLayout = (LinearLayout) findViewById(R.id.symbol_top_layout);
        mSelectedSymbolsLayout = (LinearLayout) findViewById(R.id.selected_symbols_layout);
        mSymbolAddLayout = (RelativeLayout) findViewById(R.id.symbol_add_layout);
        mHintTv = (TextView) findViewById(R.id.symbo_add_hint);
        mDeleteAddSymbolIv = (ImageView) findViewById(R.id.delete_symbol);
        // The delete icon takes both gestures: a tap removes the last strip item and a long press
        // clears the strip.
        mDeleteAddSymbolIv.setOnClickListener(this);
        mDeleteAddSymbolIv.setOnLongClickListener(this);


        mAacAdvancedBottomBar = (AacAdvancedBottomBar) findViewById(R.id.symbol_talk_bottombar);
        mAacAdvancedBottomBar.setBottomBarListener(this, this, this, this, this);

        mFavoriteLayout = (LinearLayout) findViewById(R.id.talk_symbol_favorite_layout);
        mFolderListLayout = (LinearLayout) findViewById(R.id.talk_symbol_folder_layout);

        mFavoriteLayout.setOnClickListener(this);
        mFolderListLayout.setOnClickListener(this);

        addViewList(mDeleteAddSymbolIv);
        addViewList(mFavoriteLayout);
        addViewList(mFolderListLayout);
    }

    @Override
    public void onClickTopLeftMenuToggle(boolean isChecked) {
        // A checked toggle asks to lock, an unchecked one to unlock; the same flag picks the title
        // and the message.
        int titleResid = isChecked ? R.string.dlg_title_tophead_lock : R.string.dlg_title_tophead_unlock;
        int messageResid = isChecked ? R.string.msg_topheader_lock : R.string.msg_topheader_unlock;

        OkCancelDialog okCancelDialog = new OkCancelDialog(this, new OkCancelDialog.OnOkCancelListener() {
            @Override
            public void onOkCancelDlg(boolean isOk, OkCancelDialog appDlg) {
                // 확인 버튼 선택
                if(isOk){
                    // Only OK stores the new state; it is pushed to the symbol fragment only while
                    // that fragment is attached.
                    mIsViewLock = isChecked;
                    PreferencesUtil.putBoolean(SymbolTalkActivity.this, "P_KEY_VIEW_LOCK", isChecked);

                    if(mSymbolFragment.isAdded()){
                        mSymbolFragment.setToggleScrollLock(mIsViewLock);
                    }
                }else{
                    // 취소 버튼 선택
                    mAacAdvancedTopHeader.removeLeftToggleListener();
                    // The stored value is the last confirmed state. isChecked is only the default
                    // when nothing was stored yet.
                    mIsViewLock = PreferencesUtil.getBoolean(SymbolTalkActivity.this, "P_KEY_VIEW_LOCK", isChecked);
                    mAacAdvancedTopHeader.setCheckLeftMenuToggle(mIsViewLock);
                    mAacAdvancedTopHeader.setLeftToggleListener(SymbolTalkActivity.this);

                    if(mSymbolFragment.isAdded()){
                        mSymbolFragment.setToggleScrollLock(mIsViewLock);
                    }
                }
            }
        }, new OkCancelDialog.OnOkCancelDlgCloseListener() {
            @Override
            public void onOkCancelDlgClose() {
                // 다이얼로그 닫힘
                mAacAdvancedTopHeader.removeLeftToggleListener();
                // Same restore as Cancel. If the dialog closes after OK, the preference already
                // holds isChecked, so the toggle keeps the new state.
                mIsViewLock = PreferencesUtil.getBoolean(SymbolTalkActivity.this, "P_KEY_VIEW_LOCK", isChecked);
                mAacAdvancedTopHeader.setCheckLeftMenuToggle(mIsViewLock);
                mAacAdvancedTopHeader.setLeftToggleListener(SymbolTalkActivity.this);

                if(mSymbolFragment.isAdded()){
                    mSymbolFragment.setToggleScrollLock(mIsViewLock);
                }
            }
        }, titleResid, messageResid, R.string.ok);

        okCancelDialog.show();
    }

    @Override
    public void onClickBottomBarMain() {
        finish();
    }

    @Override
    public void onClickBottomBarBack() {
        // While the folder fragment is shown the symbol fragment is not attached, so Back does
        // nothing here.
        if(mSymbolFragment.isAdded())
            mSymbolFragment.goBackNavigator();
    }

    @Override
    public void onClickBottomBarFavorite() {
        Intent intent = new Intent(this, SymbolFavoriteActivity.class);
        startActivityForResult(intent, Define.INTENT_REQCODE_SYMBOL_FAVORITE);
    }

    @Override
    public void onClickBottomBarSearch() {
        Intent intent = new Intent(this, SymbolSearchActivity.class);
        startActivityForResult(intent, Define.INTENT_REQCODE_SYMBOL_SEARCH);
    }

    @Override
    public void onClickBottomBarMore() {
        Intent intent = new Intent(this, MoreBottomPopupActivity.class);
        startActivityForResult(intent, Define.INTENT_REQCODE_BOTTOM_POPUP);
    }

    /**
     * Results other than RESULT_OK are dropped for every request code, including the default
     * branch. The request codes are INTENT_REQCODE_BOTTOM_POPUP for the more menu,
     * INTENT_REQCODE_SYMBOL_FAVORITE for favorites, INTENT_REQCODE_SYMBOL_EDIT for edit and
     * INTENT_REQCODE_SYMBOL_SEARCH for search.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 더보기 선택 후
                case Define.INTENT_REQCODE_BOTTOM_POPUP:
                    if (data != null && data.hasExtra("INTENT_EXTRA_MENU")) {
                        // A menu value that matches no case does nothing.
                        switch (data.getIntExtra("INTENT_EXTRA_MENU", -1)) {
                            case Constant.POPUP_MEMU_TTSTALK:
                                startActivity(new Intent(SymbolTalkActivity.this, TTSTalkActivity.class));
                                // Finishing after the start swaps this screen for the chosen one
                                // instead of stacking it.
                                finish();
                                break;

                            case Constant.POPUP_MEMU_COMMUNICATION:
                                startActivity(new Intent(SymbolTalkActivity.this, PanTalkActivity.class));
                                finish();
                                break;

                            case Constant.POPUP_MEMU_STORY:
                                startActivity(new Intent(SymbolTalkActivity.this, StoryActivity.class));
                                finish();
                                break;

                            case Constant.POPUP_MEMU_EDIT:
                                Intent editIntent = new Intent(SymbolTalkActivity.this, SymbolTalkEditActivity.class);
                                // The list sent to the editor comes from whichever fragment is
                                // attached, with the symbol fragment checked first.
                                if(mSymbolFragment.isAdded()){
                                    editIntent.putExtra("INTENT_EXTRA_SYMBOLS", mSymbolFragment.getmCategoryOrItemList());
                                }else if(mFolderFragment.isAdded()){
                                    editIntent.putExtra("INTENT_EXTRA_SYMBOLS", mFolderFragment.getmCategoryOrItemList());
                                }
                                // The editor reports back under INTENT_REQCODE_SYMBOL_EDIT,
                                // handled below.
                                startActivityForResult(editIntent, Define.INTENT_REQCODE_SYMBOL_EDIT);
                                break;

                            case Constant.POPUP_MEMU_SYMBOLTALK:
                                if(mSymbolFragment.isAdded())
                                    mSymbolFragment.goSymbolFragmentRoot();
                                break;
                        }
                    }
                    break;

                    // 즐겨찾기 선택 후
                case Define.INTENT_REQCODE_SYMBOL_FAVORITE:
                    if (data != null && data.hasExtra("INTENT_EXTRA_FAVORIETE_ITEM")) {
                        // A chosen favorite replaces the strip instead of adding to it.
                        mSelectedSymbolsLayout.removeAllViews();

                        Favorite favorite = (Favorite) data.getSerializableExtra("INTENT_EXTRA_FAVORIETE_ITEM");
                        if(favorite.getsKey().contains("|")){
                            // split takes a regular expression, and a bare "|" there means an
                            // empty alternation. Pattern.quote makes it a literal bar, so "k1|k2"
                            // gives "k1" and "k2".
                            for(String key : favorite.getsKey().split(Pattern.quote("|"))){
                                addSelectedSymbol(DBManager.getInstance(getApplicationContext()).getSymbolItem(getCurrentUserKey(), key));
                            }
                        }else{
                            addSelectedSymbol(DBManager.getInstance(getApplicationContext()).getSymbolItem(getCurrentUserKey(), favorite.getsKey()));
                        }

                        // Clicking the first child runs its click listener, which plays the
                        // restored row from index 0.
                        mSelectedSymbolsLayout.getChildAt(0).performClick();
                    }
                    break;

                // 상징 편집 후
                case Define.INTENT_REQCODE_SYMBOL_EDIT:
                    if(mSymbolFragment.isAdded()){
                        // Reloads the symbols under the current parent key so the edits show.
                        String rootKey = SymbolFragment.getParentKeyNotRemove();
                        mSymbolFragment.getSymbolDataFullScroll(rootKey);

                        // With the extra present, the list scrolls up only when it is true, and a
                        // false value leaves the scroll as it is. Without the extra the list
                        // scrolls down.
                        if(data != null && data.hasExtra("INTENT_EXTRA_SCROLL_UP")){
                            if(data.getBooleanExtra("INTENT_EXTRA_SCROLL_UP", false)){
                                mSymbolFragment.scrollFocusSymbolList(View.FOCUS_UP);
                            }
                        }else{
                            mSymbolFragment.scrollFocusSymbolList(View.FOCUS_DOWN);
                        }
                    }

                    break;
                   // 심볼 검색 후
                case Define.INTENT_REQCODE_SYMBOL_SEARCH:
                    if(data != null && data.hasExtra("INTENT_EXTRA_SEARCHED_ITEM")){
                        // A search result is appended to the end of the strip, keeping what is
                        // there.
                        addSelectedSymbol((Item) data.getSerializableExtra("INTENT_EXTRA_SEARCHED_ITEM"));
                    }

                    break;

                default:
                    // Reached only for request codes not listed above that still returned
                    // RESULT_OK.
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every view routed here plays the button effect before its action; strip items have their
        // own listener and skip this.
        SoundPlayer.startButtonEffect(this, v);
        switch (v.getId()) {
            case R.id.delete_symbol:
                deleteAddedSymbol();
                break;

            case R.id.talk_symbol_favorite_layout:
                executeFavoriteProcess();
                break;

            case R.id.talk_symbol_folder_layout:
                // Works as a toggle: with no folder fragment shown one is pushed, otherwise
                // popping the back stack returns at once to the symbol fragment.
                if (mFolderFragment == null || !mFolderFragment.isAdded()) {
                    setFolderFragment();
                } else {
                    getSupportFragmentManager().popBackStackImmediate();
                }
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        switch(v.getId()){
            case R.id.delete_symbol:
                deleteAllAddedSymbol();
                break;
        }
        // Returning false leaves the long press unconsumed.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The lock is reset so the next time this screen opens it starts unlocked.
        PreferencesUtil.putBoolean(this, "P_KEY_VIEW_LOCK", false);
        SymbolFragment.clearCurrentRootKeyList();

        // The static caches are emptied and set to null so a later instance starts empty and
        // rebuilds them lazily.
        if(symbolFileMap != null){
            symbolFileMap.clear();
            symbolFileMap = null;
        }

        if(editedSymbolList != null){
            editedSymbolList.clear();
            editedSymbolList = null;
        }
    }

    private void deleteAddedSymbol() {
        // Playback still pending is stopped first: every queued message and callback on the
        // handler is dropped, the highlighted child is reset, and both counters return to 0.
        if (mHandler.hasMessages(Define.MESSAGE_MOVE_ITEM)) {
            mHandler.removeMessages(Define.MESSAGE_MOVE_ITEM);
            mHandler.removeCallbacksAndMessages(null);
            makeInitChildAllLayout();
            mTTSPlayIndex = 0;
            mAddSymbolLayoutSize = 0;
        }

        if (mSelectedSymbolsLayout.getChildCount() > 0) {
            // Only the rightmost item goes, so a strip A, B, C becomes A, B.
            mSelectedSymbolsLayout.removeViewAt(mSelectedSymbolsLayout.getChildCount() - 1);
            // 추가된 아이템의 개수가 1개 미만이면 힌트를 보이고 아이템 삭제 이미지 뷰를 숨긴다.
            if (mSelectedSymbolsLayout.getChildCount() < 1) {
                mHintTv.setVisibility(View.VISIBLE);
                mDeleteAddSymbolIv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Clears the highlight on the child at mTTSPlayIndex, the one playSoundPlayer marked. Nothing
     * happens if no child is there.
     */
    private void makeInitChildAllLayout() {
        View view = mSelectedSymbolsLayout.getChildAt(mTTSPlayIndex);
        if (view != null) {
            mAddSymbolLayout = (LinearLayout) view.findViewById(R.id.symbol_round_layout);
            mAddSymbolLayout.setBackgroundResource(R.drawable.round_corners);
        }
    }

    /**
     * Pending playback messages stay queued. A later MESSAGE_MOVE_ITEM finds no child at the index
     * and is ignored.
     */
    private void deleteAllAddedSymbol() {
        mDeleteAddSymbolIv.setVisibility(View.GONE);
        mSelectedSymbolsLayout.removeAllViews();
        mHintTv.setVisibility(View.VISIBLE);
    }

    /**
     * Each call builds a new fragment and replaces the container without a back stack entry.
     */
    public void setSymbolFragemnt() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        mSymbolFragment = new SymbolFragment();
        ft.replace(R.id.symbol_talk_container, mSymbolFragment);
        ft.commit();
    }

    public void setSymbolFragemnt(Item item) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        mSymbolFragment = new SymbolFragment();
        Bundle bundle = new Bundle();
        // The item reaches the new fragment under the argument key F_ARG_ITEM.
        bundle.putSerializable("F_ARG_ITEM", item);
        mSymbolFragment.setArguments(bundle);
        ft.replace(R.id.symbol_talk_container, mSymbolFragment);
        ft.commit();
    }

    public void addSelectedSymbol(Item item) {
        // Adding while a row plays cancels the queued advance and resets the counters, so playback
        // does not continue into the new item.
        if (mHandler.hasMessages(Define.MESSAGE_MOVE_ITEM)) {
            mHandler.removeMessages(Define.MESSAGE_MOVE_ITEM);
            mTTSPlayIndex = 0;
            mAddSymbolLayoutSize = 0;
        }

        // The reverse of what deleteAddedSymbol does when the strip becomes empty.
        mDeleteAddSymbolIv.setVisibility(View.VISIBLE);
        mHintTv.setVisibility(View.GONE);

        if (mInflater == null) {
            mInflater = LayoutInflater.from(this);
        }

        // With no parent the root's XML layout params are not applied, which is why params are set
        // by hand below.
        View itemView = mInflater.inflate(R.layout.view_add_symbol, null);
        final ImageView item_icon = (ImageView) itemView.findViewById(R.id.add_symbol_icon);
        TextView item_name = (TextView) itemView.findViewById(R.id.add_symbol_talk);
        item_name.setText(item.getsKo());
        // The Item on the view tag is what playback and executeFavoriteProcess read back; the name
        // view carries the key.
        itemView.setTag(item);

        // A null image name falls back to the key, so key "k1" loads "k1.png".
        String assetFileName = item.getImageName() == null ? item.getsKey() + ".png" : item.getImageName();
        PicassoLoader.setImage(this, Uri.fromFile(FileUtil.makeItemImageFile2(Constant.FILE_NAME_ARRAY_INDEX_SYMBOL, assetFileName)), item_icon, DisplayUtil.dp2px(60), DisplayUtil.dp2px(50));

        item_name.setTag(item.getsKey());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The 6dp left margin is the same 6dp that playSoundPlayer adds for each child it
        // measures.
        layoutParams.setMargins(DisplayUtil.dp2px(6), 0, 0, 0);
        itemView.setLayoutParams(layoutParams);
        mSelectedSymbolsLayout.addView(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 플레이 중에 클릭한 경우 플레이 메세지를 모두 삭제 후 처음부터 다시 재생한다
                if (mHandler.hasMessages(Define.MESSAGE_MOVE_ITEM)) {
                    mHandler.removeMessages(Define.MESSAGE_MOVE_ITEM);
                }
                // A tap on any item restarts from the first child, not from the tapped one.
                mTTSPlayIndex = 0;

                playSoundPlayer((Item) mSelectedSymbolsLayout.getChildAt(mTTSPlayIndex).getTag());

                // Posted so the scroll runs after layout; it returns to the left end because
                // playback begins at the first child.
                mSymbolHorizontalScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        mSymbolHorizontalScrollView.fullScroll(View.FOCUS_LEFT);
                    }
                });
            }
        });
        // The new item is voiced once on its own; no handler is passed here, unlike
        // playSoundPlayer.
        SoundPlayer.startSoundPlayer(this, Constant.FILE_NAME_ARRAY_INDEX_SYMBOL, item);
        
        // Posted so the new child is measured before scrolling to the right end, where it appears.
        mSymbolHorizontalScrollView.post(new Runnable() {
            @Override
            public void run() {
                mSymbolHorizontalScrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        });
    }

    public void setFolderFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        mFolderFragment = new FolderFragment();
        ft.replace(R.id.symbol_talk_container, mFolderFragment);
        // The back stack entry is what lets onClick pop this fragment to return to the symbol
        // fragment.
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * Builds three strings from the row. keyBuffer joins the keys with "|", nameBuffer joins the
     * names with spaces, and imagePathBuffer is the image path of the first symbol. For keys k1,
     * k2 named "A", "B" this gives "k1|k2" and "A B".
     */
    public void executeFavoriteProcess() {
        StringBuffer keyBuffer = new StringBuffer();
        StringBuffer nameBuffer = new StringBuffer();
        StringBuffer imagePathBuffer = new StringBuffer();

        Item item;
        for (int i = 0; i < mSelectedSymbolsLayout.getChildCount(); i++) {
            item = (Item) mSelectedSymbolsLayout.getChildAt(i).getTag();

            // Only the first strip item supplies the image path: data root, symbol folder name,
            // separator, then the file string made from its key.
            if (i == 0) {
                imagePathBuffer.append(AacAdvancedApplication.getDataRootDir());
                imagePathBuffer.append(AacAdvancedApplication.FILE_NAME_ARRAY[Constant.FILE_NAME_ARRAY_INDEX_SYMBOL]);
                imagePathBuffer.append(File.separator);
                imagePathBuffer.append(FileUtil.makeItemImageFileString(item.getsKey()));
            }

            // Separators go between items only, so no trailing bar or space is left; a single item
            // "k1" named "A" gives "k1" and "A".
            if (i < mSelectedSymbolsLayout.getChildCount() - 1) {
                keyBuffer.append(item.getsKey());
                keyBuffer.append("|");

                nameBuffer.append(item.getsKo());
                nameBuffer.append(" ");
            } else {
                keyBuffer.append(item.getsKey());
                nameBuffer.append(item.getsKo());
            }
        }

        // Duplicates are found by the joined name string with type "0", so rows with different
        // keys but the same names count as already saved.
        boolean isExist = DBManager.getInstance(getApplicationContext()).getExistFavorite("0", getCurrentUserKey(), nameBuffer.toString().trim());
        if (!isExist) {
            Favorite favorite = new Favorite(DateUtil.getyyyyMMddHHmmss(), keyBuffer.toString().trim(), nameBuffer.toString().trim(), "0", PreferencesUtil.getString(this, "P_KEY_CURRENT_USERINFO_KEY", null), imagePathBuffer.toString().trim());
            // An empty strip builds empty key and name strings; the insert only runs when either
            // getter returns non-empty text.
            if (!TextUtils.isEmpty(favorite.getTtsKo()) || !TextUtils.isEmpty(favorite.getsKey())) {
                boolean isSuccess = DBManager.getInstance(getApplicationContext()).insertFavoriteItem(favorite);
                if (isSuccess) {
                    // A dialog appears only after a successful insert; a duplicate or failed
                    // insert gives no feedback.
                    new OkDialog(this, R.string.dlg_title_favorite, R.string.msg_success_favorite).show();
                }
            }
        }
    }

    public void setAacAdvancedTopHeaderSymbol() {
        mAacAdvancedTopHeader.setBackgroundColor(ResUtil.getColor(this, android.R.color.white));
        mAacAdvancedTopHeader.setVisibleLeftMenu(View.GONE);
        mAacAdvancedTopHeader.setVisibleLeftToogleMenu(View.VISIBLE);
        // INVISIBLE keeps the right menu's space in the header, unlike GONE used for the left
        // menu.
        mAacAdvancedTopHeader.setVisibleRightMenu(View.INVISIBLE);
        mAacAdvancedTopHeader.setTitle(R.string.actionbar_symbol_talk_title);
        mAacAdvancedTopHeader.setVisibleHeaderBottomEdge(View.VISIBLE);
    }

    public AacAdvancedBottomBar getAacAdvancedBottomBar() {
        return mAacAdvancedBottomBar;
    }

    public void playSoundPlayer(Item item) {
        // Requires a child at mTTSPlayIndex; in the shown callers the item passed is that child's
        // tag.
        mAddSymbolLayout = (LinearLayout) mSelectedSymbolsLayout.getChildAt(mTTSPlayIndex).findViewById(R.id.symbol_round_layout);
        mAddSymbolLayout.setBackgroundResource(R.drawable.round_corners_bluish_14);
        // mHandler receives MESSAGE_MOVE_ITEM, which advances playback to the next child.
        SoundPlayer.startSymbolItemSoundPlayer(this, Constant.FILE_NAME_ARRAY_INDEX_SYMBOL, item, mHandler);
        mSymbolHorizontalScrollView.post(new Runnable() {
            @Override
            public void run() {
                // + DisplayUtil.dp2px(6)는 margin 값
                mAddSymbolLayoutSize = mAddSymbolLayoutSize + mSelectedSymbolsLayout.getChildAt(mTTSPlayIndex).getWidth() + DisplayUtil.dp2px(6);
                // The visible room for items is the strip container's width less the delete icon's
                // width.
                int ssLayoutSumarySize = mSymbolAddLayout.getWidth() - mDeleteAddSymbolIv.getWidth();
                // Example with children 100px wide, a 12px margin and 300px of room: the sums are
                // 112, 224, then 336. The third child passes 300, so the view scrolls by 100, and
                // so does each later child.
                if (mAddSymbolLayoutSize > ssLayoutSumarySize) {
                    int nextSize = mSelectedSymbolsLayout.getChildAt(mTTSPlayIndex).getWidth();
                    mSymbolHorizontalScrollView.smoothScrollBy(nextSize, 0);
                }
            }
        });
    }
}
