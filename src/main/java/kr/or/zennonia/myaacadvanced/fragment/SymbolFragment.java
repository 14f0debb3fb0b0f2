/*
 * Shows a grid of symbol cells for one folder level of the current user's tree and reacts to taps
 * on them. getSymbolData reads that level's rows from DBManager and rebuilds the grid. Tapping a
 * folder pushes its key onto the static path list and redraws. Tapping an item adds it to the host
 * SymbolTalkActivity's selection and records statistics, and can open a panel of recommended
 * symbols. Back and root navigation pop or clear the shared path, where "0" marks the top level.
 * The host activity is cast to SymbolTalkActivity throughout, so the fragment only works inside
 * it.
 */
package kr.or.zennonia.myaacadvanced.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.activity.BaseAppCompatActivity;
import kr.or.zennonia.myaacadvanced.activity.RecommendSymbolEditActivity;
import kr.or.zennonia.myaacadvanced.activity.SymbolTalkActivity;
import kr.or.zennonia.myaacadvanced.adapter.DividerItemDecoration;
import kr.or.zennonia.myaacadvanced.adapter.RecyclerViewRecommendSymbolAdapter;
import kr.or.zennonia.myaacadvanced.adapter.holder.RecyclerViewRecommendSymbolHolder;
import kr.or.zennonia.myaacadvanced.database.DBManager;
import kr.or.zennonia.myaacadvanced.module.PicassoLoader;
import kr.or.zennonia.myaacadvanced.module.SoundPlayer;
import kr.or.zennonia.myaacadvanced.task.StatisticsSymbolTask;
import kr.or.zennonia.myaacadvanced.type.Item;
import kr.or.zennonia.myaacadvanced.type.RecommendData;
import kr.or.zennonia.myaacadvanced.type.Statistics;
import kr.or.zennonia.myaacadvanced.util.DateUtil;
import kr.or.zennonia.myaacadvanced.util.Define;
import kr.or.zennonia.myaacadvanced.util.DisplayUtil;
import kr.or.zennonia.myaacadvanced.util.Logger;
import kr.or.zennonia.myaacadvanced.util.PreferencesUtil;
import kr.or.zennonia.myaacadvanced.util.ResUtil;

/**
 * Three listener roles share this object: onClick serves the close and edit labels,
 * onCheckedChanged serves the prediction toggle, and onItemClick serves rows of the recommendation
 * list.
 */
public class SymbolFragment extends BaseFragment
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, RecyclerViewRecommendSymbolHolder.ItemClickListener {

    private static final String TAG = "RecommendSymbolEditActivity";

    /**
     * The fourth entry of DBManager.TABLE_NAME_ARRAY, passed to every getNewRecommendDataList
     * lookup.
     */
    private final String RECOMMEND_TABLE = DBManager.TABLE_NAME_ARRAY[3];

    /**
     * Static, so every instance and the static key methods share one path that outlives any single
     * fragment. Its last element is the folder being shown.
     */
    private static ArrayList<String> CURRENT_ROOTKEY_LIST = new ArrayList<>(); // 현재까지 탐색한 폴더 키 목록

    /**
     * Rows of the level last drawn, plus keyless padding Items appended by getSymbolData.
     */
    private ArrayList<Item> mCategoryOrItemList;
    private GridLayout mSymbolGridLayout;
    private TextView mSymbolGridEmptyTv;
    private ScrollView mScrollView;
    private LinearLayout mRecommendSymbolLayout;
    private TextView mCloseTv;
    private ToggleButton mPredictionToggle;
    private TextView mEditTv;
    /**
     * Folder passed in as "F_ARG_ITEM". When it is set, its key is pushed at start, and going back
     * to it hands control to the folder fragment.
     */
    private Item mFolderRootItem;
    /**
     * Key of the last tapped grid cell, folder or item. It drives the recommendation lookup in
     * getRecommendSymbols.
     */
    private String mCurrentItemKey;

    private LinearLayoutManager mRecommendSymbolLayoutManager;
    private RecyclerView mRecommendSymbolRecyclerView;
    private RecyclerViewRecommendSymbolAdapter mRecommedAdapter;
    /**
     * Raw recommendation rows; each reKey is resolved to an Item for the current user.
     */
    private ArrayList<RecommendData> mRecommedDataList;
    /**
     * Resolved recommended Items in adapter order, so an adapter position indexes straight into
     * this list in onItemClick.
     */
    private ArrayList<Item> mItemArrayList;

    /**
     * Last tapped grid Item, handed to the edit screen from onClick.
     */
    private Item mClickItem;
    private LinearLayout mRecommendSymbolRecyclerviewLayout;
    private boolean mIsRecommendListExpand;
    private CheckBox mListExpandCb;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Stored in the inherited mRootView, which initView reads every view from.
        mRootView = inflater.inflate(R.layout.fragment_symbol, null);
        if (getArguments() != null) {
            // Without arguments this stays null, and the fragment browses from the shared path
            // alone.
            mFolderRootItem = (Item) getArguments().getSerializable("F_ARG_ITEM");
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mFolderRootItem != null) {
            // addParentKey ignores a key that is already on top, so a repeated call does not stack
            // the same folder twice.
            addParentKey(mFolderRootItem.getsKey());
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        Logger.i("SymbolFragment", "onResume()");
        // Redraws on every resume at the path top without popping. An empty path is seeded with
        // "0", so the top level shows.
        getSymbolData(getParentKeyNotRemove());
    }

    @Override
    public void initView() {
        mScrollView = (ScrollView) mRootView.findViewById(R.id.symbol_scroll_view);
        mSymbolGridLayout = (GridLayout) mRootView.findViewById(R.id.symbol_grid_layout);
        mSymbolGridEmptyTv = (TextView) mRootView.findViewById(R.id.symbol_grid_empty);
        mRecommendSymbolLayout = (LinearLayout) mRootView.findViewById(R.id.recommend_symbol_layout);

        mScrollView.setSmoothScrollingEnabled(true);

        mRecommendSymbolRecyclerviewLayout = (LinearLayout) mRootView.findViewById(R.id.recommend_symbol_recyclerview_layout);
        mRecommendSymbolRecyclerView = (RecyclerView) mRootView.findViewById(R.id.recommend_symbol_recyclerview);
        // The list is vertical, with a 1 dp divider between rows.
        mRecommendSymbolRecyclerView.setHasFixedSize(true);
        mRecommendSymbolLayoutManager = new LinearLayoutManager(getActivity());
        mRecommendSymbolRecyclerView.setLayoutManager(mRecommendSymbolLayoutManager);
        mRecommendSymbolRecyclerView.addItemDecoration(new DividerItemDecoration(DisplayUtil.dp2px(1)));

        mPredictionToggle = (ToggleButton) mRootView.findViewById(R.id.prediction);
        mEditTv = (TextView) mRootView.findViewById(R.id.recommen_symbol_edit);
        mCloseTv = (TextView) mRootView.findViewById(R.id.recommen_symbol_close);

        mListExpandCb = (CheckBox) mRootView.findViewById(R.id.listexpand);
        // The toggle goes through the fragment's onCheckedChanged; the expand checkbox gets its
        // own listener below.
        mPredictionToggle.setOnCheckedChangeListener(this);
        mEditTv.setOnClickListener(this);
        mCloseTv.setOnClickListener(this);

        mListExpandCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton v, boolean isChecked) {
                final LinearLayout.LayoutParams viewParams;

                // Checked makes the recommendation list area 350 dp tall; unchecked makes it 180
                // dp.
                if (isChecked) {
                    viewParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            DisplayUtil.dp2px(350)
                    );
                } else {
                    viewParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            DisplayUtil.dp2px(180)
                    );
                }

                // The new height is applied from the layout's message queue, on a later pass of
                // the UI thread rather than inside the check callback.
                mRecommendSymbolRecyclerviewLayout.post(new Runnable() {
                    public void run() {
                        mRecommendSymbolRecyclerviewLayout.setLayoutParams(viewParams);
                    }
                });
            }
        });

        ((SymbolTalkActivity) getActivity()).addViewList(mEditTv);
        ((SymbolTalkActivity) getActivity()).addViewList(mCloseTv);
    }


    /**
     * Rebuilds the grid for parentKey without changing the path list, so callers push or pop keys
     * themselves. parentKey must be non-null because equals is called on it. At "0" the bottom
     * bar's back button is disabled and dimmed.
     */
    public void getSymbolData(String parentKey) {
        ImageView bottomBarBack = ((SymbolTalkActivity) getActivity()).getAacAdvancedBottomBar().getBottomBarBack();
        if (parentKey.equals("0")) {
            bottomBarBack.setEnabled(false);
            ((SymbolTalkActivity) getActivity()).getAacAdvancedBottomBar().setLayoutDim(bottomBarBack);
        } else {
            bottomBarBack.setEnabled(true);
            ((SymbolTalkActivity) getActivity()).getAacAdvancedBottomBar().setLayoutUnDim(bottomBarBack);
        }
        // Stored grid size: 0, 1 and 2 pick 2, 3 and 4 columns and the matching cell layouts. The
        // default 0 gives two columns.
        int gridcount = PreferencesUtil.getInt(getActivity(), "P_KEY_GRID_COUNT", 0);
        // With no current user key nothing is cleared or drawn, and the previous grid stays.
        if (!TextUtils.isEmpty(getCurrentUserKey())) {
            if (mSymbolGridLayout.getChildCount() > 0) {
                // Cells from the level drawn before are dropped before the new ones are added.
                mSymbolGridLayout.removeAllViews(); // 다른 아이템 검색 및 클릭시 리스트 초기화
                mSymbolGridLayout.requestLayout();
            }

            // For example, a stored value of 1 gives 3 columns.
            mSymbolGridLayout.setColumnCount(gridcount + 2);
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());

            //사용자 폴더트리 아이템과 더미아이템 리스트
            mCategoryOrItemList = DBManager.getInstance(getActivity()).getCategoryOrItemList(getCurrentUserKey(), parentKey);

            // An empty level shows only the empty text; no padding cells are added.
            if (mCategoryOrItemList.isEmpty()) {
                mSymbolGridEmptyTv.setVisibility(View.VISIBLE);
                mScrollView.setVisibility(View.GONE);
            } else {
                mSymbolGridEmptyTv.setVisibility(View.GONE);
                mScrollView.setVisibility(View.VISIBLE);
                // Pads a short level to one full row. For example, 3 columns with 1 row adds 2
                // keyless Items, which are drawn invisible below.
                if (mCategoryOrItemList.size() < (gridcount + 2)) {
                    int emptyCount = (gridcount + 2) - mCategoryOrItemList.size();
                    for (int i = 0; i < emptyCount; i++) {
                        Item item = new Item();
                        mCategoryOrItemList.add(item);
                    }
                }
                for (Item currentItem : mCategoryOrItemList) {
                    // Any stored value outside 0 to 2 keeps this 2by2 cell.
                    View view = layoutInflater.inflate(R.layout.item_grid_symbol_2by2, mSymbolGridLayout, false);
                    switch (gridcount) {
                        case 0:
                            view = layoutInflater.inflate(R.layout.item_grid_symbol_2by2, mSymbolGridLayout, false);
                            break;
                        case 1:
                            view = layoutInflater.inflate(R.layout.item_grid_symbol_3by3, mSymbolGridLayout, false);
                            break;
                        case 2:
                            view = layoutInflater.inflate(R.layout.item_grid_symbol_4by4, mSymbolGridLayout, false);
                            break;
                    }
                    //위젯선언 시작=====================================
                    LinearLayout symbolItemLayout = (LinearLayout) view.findViewById(R.id.symbol_item_layout);
                    ImageView symbolImg = (ImageView) view.findViewById(R.id.symbol_img);
                    RelativeLayout categoryLayout = (RelativeLayout) view.findViewById(R.id.category_layout);
                    LinearLayout itemLayout = (LinearLayout) view.findViewById(R.id.item_layout);
                    //위젯선언 끝=====================================

                    if (TextUtils.isEmpty(currentItem.getsKey())) {
                        // INVISIBLE keeps the padding cell's place in the grid, and it gets no tag
                        // or click listener.
                        view.setVisibility(View.INVISIBLE);
                    } else {
                        // 폴더 아이템일 경우
                        if (currentItem.getIsFolder().equals("1")) {
                            view.findViewById(R.id.symbol_item_layout).setBackgroundColor(
                                    ResUtil.getColor(getActivity(), R.color.colorBluish));
                            TextView categoryName = (TextView) view.findViewById(R.id.category_name);
                            categoryName.setText(currentItem.getsKo());
                            categoryLayout.setVisibility(View.VISIBLE);
                            itemLayout.setVisibility(View.GONE);
                            // 폴더 이미지를 DB에 저장된 이미지중 첫번째 이미지를 가져와서 사용한다.
                            ArrayList<Item> list = DBManager.getInstance(getActivity())
                                    .getCategoryOrItemList(getCurrentUserKey(), currentItem.getsKey());
                            if (!list.isEmpty()) {
                                // Images are requested at 165 by 148 dp.
                                PicassoLoader.setImage(getActivity(), SymbolTalkActivity.getSymbolFile(list.get(0).getImageName()),
                                        symbolImg, DisplayUtil.dp2px(165), DisplayUtil.dp2px(148),
                                        SymbolTalkActivity.isEditedItem(currentItem.getImageName()));

                            }
                        } else {
                            view.findViewById(R.id.symbol_item_layout).setBackgroundColor(
                                    ResUtil.getColor(getActivity(), R.color.accWhite2));
                            TextView itemName = (TextView) view.findViewById(R.id.item_name);
                            itemName.setText(currentItem.getsKo());
                            categoryLayout.setVisibility(View.GONE);
                            itemLayout.setVisibility(View.VISIBLE);
                            PicassoLoader.setImage(getActivity(), SymbolTalkActivity.getSymbolFile(currentItem.getImageName()),
                                    symbolImg, DisplayUtil.dp2px(165), DisplayUtil.dp2px(148),
                                    SymbolTalkActivity.isEditedItem(currentItem.getImageName()));
                        }
                        // The tag carries the Item, so the one shared listener knows which cell
                        // was tapped.
                        symbolItemLayout.setOnClickListener(mSymbolItemClickListener);
                        symbolItemLayout.setTag(currentItem);
                        ((BaseAppCompatActivity) SymbolFragment.this.getActivity()).addViewList(symbolItemLayout);
                    }
                    // Padding cells are added too, so the row stays filled.
                    mSymbolGridLayout.addView(view);
                }
            }
        }
    }

    public void getSymbolDataFullScroll(String parentKey) {
        // Only redraws; any scrolling is left to scrollFocusSymbolList.
        getSymbolData(parentKey);
    }

    public void scrollFocusSymbolList(int direction) {
        // direction is a ScrollView.fullScroll focus constant such as View.FOCUS_UP or
        // View.FOCUS_DOWN.
        mScrollView.fullScroll(direction);
    }

    private View.OnClickListener mSymbolItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // Unchecking runs the checkbox listener, which shrinks the recommendation list back to
            // 180 dp.
            mListExpandCb.setChecked(false);
            SoundPlayer.startButtonEffect(getActivity(), v);
            mClickItem = (Item) v.getTag();
            Statistics statistics = new Statistics();
            statistics.setsKo(mClickItem.getsKo());
            statistics.setInsertDate(DateUtil.getyyyyMMddHHmmss());
            mCurrentItemKey = mClickItem.getsKey();
            // 폴더 아이템일 경우
            if (mClickItem.getIsFolder().equals("1")) {
                // The statistics type is "0" for a folder tap and "1" for a symbol tap.
                statistics.setType("0");
                // The key must be pushed before the redraw, because getSymbolData leaves the path
                // alone and going back pops from it.
                addParentKey(mClickItem.getsKey());
                getSymbolData(mClickItem.getsKey());
            } else {
                statistics.setType("1");
                ((SymbolTalkActivity) getActivity()).addSelectedSymbol(mClickItem);

                // Prediction defaults to on. When it is off, the recommendation panel keeps
                // whatever state it had.
                if (PreferencesUtil.getBoolean(getActivity(), "P_KEY_IS_SYMBOL_PREDICT", true)) {
                    // This list is only used to test for emptiness; showRecommendSymbols fetches
                    // the rows again.
                    ArrayList<RecommendData> list = DBManager.getInstance(getActivity())
                            .getNewRecommendDataList(RECOMMEND_TABLE, mClickItem.getsKey());
                    if (list.size() > 0) {
                        showRecommendSymbols();
                    } else {
                        hiddenRecommendSymbols();
                    }
                }
            }
            // The user key is set for both branches. The task gets a copy of the path, so later
            // pushes and pops do not change what it sees.
            statistics.setUserKey(SymbolFragment.this.getCurrentUserKey());
            DBManager.getInstance(getActivity()).insertStatistics(statistics);
            new StatisticsSymbolTask(getActivity(), getCurrentUserKey(), new ArrayList<>(CURRENT_ROOTKEY_LIST), mClickItem).execute();
        }
    };


    private void getRecommendSymbols() {

        if (PreferencesUtil.getBoolean(getActivity(), "P_KEY_IS_SYMBOL_PREDICT", true)) {
            // Checking the toggle runs onCheckedChanged, which writes the same true value back.
            mPredictionToggle.setChecked(true);
        }

        // With no tapped key, the rows from the previous call are used again.
        if (!TextUtils.isEmpty(mCurrentItemKey)) {
            mRecommedDataList = DBManager.getInstance(getActivity()).getNewRecommendDataList(RECOMMEND_TABLE, mCurrentItemKey);
            Logger.d(TAG, "mRecommedDataList =" + mRecommedDataList.toString());
        }

        if (mRecommedDataList.size() > 0) {
            mItemArrayList = new ArrayList<>();
            for (RecommendData data : mRecommedDataList) {
                Item rItem = DBManager.getInstance(getActivity()).getSymbolItem(getCurrentUserKey(), data.getReKey());
                if (rItem != null) {
                    Logger.d(TAG, "mRecommedDataList item =" + rItem.toString());
                    mItemArrayList.add(rItem);
                }
            }
            // The adapter is replaced only when at least one row resolves to an Item; otherwise
            // the previous list stays on screen.
            if (mItemArrayList.size() > 0) {
                // The fragment is passed in as the click listener, so row taps arrive at
                // onItemClick with their position.
                mRecommedAdapter = new RecyclerViewRecommendSymbolAdapter(getActivity(), mItemArrayList, SymbolFragment.this);
                mRecommendSymbolRecyclerView.setAdapter(mRecommedAdapter);
            }
        }
    }

    @Override
    public void onClick(View v) {
        SoundPlayer.startButtonEffect(getActivity(), v);
        switch (v.getId()) {
            case R.id.recommen_symbol_close:
                hiddenRecommendSymbols();
                break;
            case R.id.recommen_symbol_edit:
                Intent intent = new Intent(getActivity(), RecommendSymbolEditActivity.class);
                // Passes the last tapped grid item, then closes the panel.
                intent.putExtra("INTENT_EXTRA_ITEM", mClickItem);
                startActivity(intent);
                hiddenRecommendSymbols();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the prediction toggle is handled here; the expand checkbox has its own listener.
        switch (buttonView.getId()) {
            case R.id.prediction:
                // Storing false makes later symbol taps skip the recommendation lookup.
                PreferencesUtil.putBoolean(getActivity(), "P_KEY_IS_SYMBOL_PREDICT", isChecked);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are dropped without reaching the superclass.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case Define.INTENT_REQCODE_RECOMMEND:
                    if (data != null && data.hasExtra("INTENT_EXTRA_ITEM")) {
                        // The returned item goes straight into the selection panel.
                        Item symbolItem = (Item) data.getSerializableExtra("INTENT_EXTRA_ITEM");
                        ((SymbolTalkActivity) getActivity()).addSelectedSymbol(symbolItem);
                    }
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        // 추천 심볼을 클릭할 경우 패널에 심볼추가
        Statistics statistics = new Statistics();
        // Records a type "1" statistic but starts no StatisticsSymbolTask, unlike a grid tap. The
        // panel stays open.
        statistics.setsKo(mItemArrayList.get(position).getsKo());
        statistics.setInsertDate(DateUtil.getyyyyMMddHHmmss());
        statistics.setType("1");
        statistics.setUserKey(getCurrentUserKey());
        DBManager.getInstance(getActivity()).insertStatistics(statistics);
        ((SymbolTalkActivity) getActivity()).addSelectedSymbol(mItemArrayList.get(position));
    }

    //한단계 위의 키값의 아이템들을 보여주는 메소드
    public void goBackNavigator() {
        // Without a folder root, one level is popped and the new top is shown. At the top this
        // keeps showing "0".
        if (mFolderRootItem == null) {
            getSymbolData(getParentKeyAndRemove());
        } else {
            // One level is popped. When the level above is the folder root this fragment was opened
            // with, control goes back to the folder fragment instead of showing that level here;
            // otherwise the level reached is shown.
            if (mFolderRootItem.getsKey().equals(getParentKeyAndRemove())) {
                ((SymbolTalkActivity)getActivity()).setFolderFragment();
            } else {
                // The pop already happened in the condition above, so the new top is read here
                // without popping again.
                getSymbolData(getParentKeyNotRemove());
            }
        }
    }

    // 범주 아이템 리스트 반환 메소드
    public ArrayList<Item> getmCategoryOrItemList() {
        // Includes the padding Items, and is null until a grid has been drawn for a user.
        return mCategoryOrItemList;
    }

    // 현재 보여지는 심볼의 해당 키값 반환 메소드
    public String getmCurrentItemKey() {
        if (mCurrentItemKey == null) {
            // Before any tap, this falls back to the path top and caches it, so later path changes
            // are not reflected until a tap sets a new key.
            mCurrentItemKey = getParentKeyNotRemove();
        }
        return mCurrentItemKey;
    }

    public void goSymbolFragmentRoot() {
        // Draws the top level first, then empties the path. The next getParentKeyNotRemove seeds
        // "0" again.
        getSymbolData("0");
        CURRENT_ROOTKEY_LIST.clear();
    }

    /**
     * Each call replaces the touch listener. While locked, every touch is consumed, so a finger
     * cannot scroll, but scrollFocusSymbolList still can.
     */
    public void setToggleScrollLock(final boolean isLock) {
        mScrollView.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (isLock) {
                            //터치 무시
                            return true;
                        }
                        return false;
                    }
                }
        );
    }


    //============ UI 컨트롤 메소드 ===============

    private void showRecommendSymbols() {
        ((SymbolTalkActivity) getActivity()).getAacAdvancedBottomBar().setVisibility(View.GONE);
        // The bottom bar is hidden while the panel is up. Making the panel clickable lets it
        // consume taps on its area.
        mRecommendSymbolLayout.setVisibility(View.VISIBLE);
        mRecommendSymbolLayout.requestFocus();
        mRecommendSymbolLayout.setClickable(true);
        // The list is filled after the panel becomes visible.
        getRecommendSymbols();
    }

    private void hiddenRecommendSymbols() {
        ((SymbolTalkActivity) getActivity()).getAacAdvancedBottomBar().setVisibility(View.VISIBLE);
        // Closing the panel brings the bottom bar back.
        mRecommendSymbolLayout.setVisibility(View.GONE);
    }

    /**
     * ==================== 폴더 키 목록 관리를 위한 메소드
     **/
    public static String getParentKeyAndRemove() {
        String parentKey;
        // On an empty path this returns "0" without seeding the list, unlike
        // getParentKeyNotRemove.
        if (CURRENT_ROOTKEY_LIST.isEmpty()) {
            return "0";
        }

        // The bottom "0" is never popped, so going back from the top level keeps returning "0".
        // For example, ["0","12","34"] drops "34" and returns "12", while ["0"] stays as it is and
        // returns "0". A path without its "0" (cleared at the root, then a folder opened) seeds it
        // again: ["12"] drops "12" and returns "0".
        if (CURRENT_ROOTKEY_LIST.get(CURRENT_ROOTKEY_LIST.size() - 1).equals("0")) {
            // 폴더트리 최상단은 제거하지 않고 계속 유지시킨다.
        } else {
            CURRENT_ROOTKEY_LIST.remove(CURRENT_ROOTKEY_LIST.size() - 1);
        }

        // When the pop empties the list, this call is what adds "0" back.
        parentKey = getParentKeyNotRemove();
        return parentKey;
    }

    /**
     * Has a side effect: an empty path is seeded with "0" before it is read.
     */
    public static String getParentKeyNotRemove() {
        String parentKey;
        if (CURRENT_ROOTKEY_LIST.isEmpty()) {
            CURRENT_ROOTKEY_LIST.add("0");
            parentKey = "0";
        } else {
            parentKey = CURRENT_ROOTKEY_LIST.get(CURRENT_ROOTKEY_LIST.size() - 1);
        }
        return parentKey;
    }

    /**
     * Ignores a key equal to the current top, so for example ["0","12"] plus "12" stays unchanged.
     * Repeats that are not adjacent are still allowed.
     */
    public static void addParentKey(String itemKey) {
        if (CURRENT_ROOTKEY_LIST.size() > 0) {
            if (!CURRENT_ROOTKEY_LIST.get(CURRENT_ROOTKEY_LIST.size() - 1).equals(itemKey)) {
                CURRENT_ROOTKEY_LIST.add(itemKey);
            }
        } else {
            // On an empty path an empty or null key is ignored, and a real key goes in without a
            // "0" beneath it.
            if (!TextUtils.isEmpty(itemKey)) {
                CURRENT_ROOTKEY_LIST.add(itemKey);
            }
        }
    }

    public static void clearCurrentRootKeyList() {
        // The next getParentKeyNotRemove seeds "0" again.
        CURRENT_ROOTKEY_LIST.clear();
    }
}
