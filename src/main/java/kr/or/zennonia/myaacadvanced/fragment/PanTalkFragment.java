/*
 * Shows a grid of PanTalk symbols and folders for the current user and lets the user walk into
 * folders and back out. Navigation state lives in two static fields shared by every instance.
 * CATEGORYLIST_SKEY is the root folder key read from the arguments, and CURRENT_ROOTKEY_LIST is a
 * stack of folder keys whose top is the folder on screen. getPanTalkItemList redraws the grid for
 * one key. onClick pushes a folder key and redraws, or passes a symbol to PanTalkActivity, and in
 * both cases logs a Statistics row and starts a StatisticsPanTalkTask. goBackNavigator and
 * refreshPanTalkList redraw from the stack, and goPanTalkFragmentRoot redraws the root and empties
 * it.
 */
package kr.or.zennonia.myaacadvanced.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.activity.BaseAppCompatActivity;
import kr.or.zennonia.myaacadvanced.activity.PanTalkActivity;
import kr.or.zennonia.myaacadvanced.database.DBManager;
import kr.or.zennonia.myaacadvanced.module.PicassoLoader;
import kr.or.zennonia.myaacadvanced.module.SoundPlayer;
import kr.or.zennonia.myaacadvanced.task.StatisticsPanTalkTask;
import kr.or.zennonia.myaacadvanced.type.Constant;
import kr.or.zennonia.myaacadvanced.type.Item;
import kr.or.zennonia.myaacadvanced.type.Statistics;
import kr.or.zennonia.myaacadvanced.util.DateUtil;
import kr.or.zennonia.myaacadvanced.util.Define;
import kr.or.zennonia.myaacadvanced.util.DisplayUtil;
import kr.or.zennonia.myaacadvanced.util.FileUtil;
import kr.or.zennonia.myaacadvanced.util.PreferencesUtil;
import kr.or.zennonia.myaacadvanced.util.ResUtil;

public class PanTalkFragment extends BaseFragment implements View.OnClickListener {

    private ScrollView mScrollView;
    private TextView mSymbolGridEmptyTv;
    private GridLayout mSymbolGridLayout;

    private ArrayList<Item> mPanTalkRootItemList;

    /**
     * Key of the last tapped tile, folder or symbol, exposed through getCurrentItemKey.
     */
    private String mCurrentItemKey;

    /**
     * Static, so a newly created instance overwrites the root key that every other instance and
     * the static stack helpers compare against.
     */
    public static String CATEGORYLIST_SKEY;

    /**
     * Stack of opened folder keys; the root key normally sits at the bottom once pushed, and the
     * last element is the folder currently shown.
     */
    public static ArrayList<String> CURRENT_ROOTKEY_LIST = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_pantalk, null);
        // getArguments is dereferenced directly, so the arguments must be set before the view is
        // created.
        CATEGORYLIST_SKEY = getArguments().getString("F_ARG_CATEGORYLIST_SKEY");

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Pushing the root before reading the top means a fresh stack shows the root; addParentKey
        // skips the push if the root is already on top, so recreation does not stack it twice.
        addParentKey(CATEGORYLIST_SKEY);

        getPanTalkItemList(getParentKeyNotRemove());
    }

    @Override
    public void initView() {
        mScrollView = mRootView.findViewById(R.id.pantalk_symbol_scroll_view);
        mSymbolGridEmptyTv = mRootView.findViewById(R.id.pantalk_symbol_grid_empty);
        mSymbolGridLayout = mRootView.findViewById(R.id.pantalk_symbol_grid_layout);

        mScrollView.setSmoothScrollingEnabled(true);
    }

    public void getPanTalkItemList(String parentKey) {
        // An empty key means nothing to show, so the current grid is left untouched.
        if (TextUtils.isEmpty(parentKey)) {
            return;
        }

        //backButton Dim  처리
        ImageView btnBack = ((PanTalkActivity) getActivity()).getAacAdvancedBottomBar().getBottomBarBack();
        // At the root there is nowhere to go back to, so the back button is disabled and dimmed;
        // at any deeper folder it is enabled and undimmed again.
        if (parentKey.equals(CATEGORYLIST_SKEY)) {
            btnBack.setEnabled(false);
            ((PanTalkActivity) getActivity()).getAacAdvancedBottomBar().setLayoutDim(btnBack);
        } else {
            btnBack.setEnabled(true);
            ((PanTalkActivity) getActivity()).getAacAdvancedBottomBar().setLayoutUnDim(btnBack);
        }

        int gridCount = PreferencesUtil.getInt(getActivity(), "P_KEY_PANTALK_GRID_COUNT", Define.BASIC_PAN_TALK_GRID_COUNT);
        // Without a user key the grid is left as it was, though the back button state above has
        // already been updated.
        if (TextUtils.isEmpty(getCurrentUserKey())) {
            return;
        }

        // Old tiles are removed so the redraw starts from an empty grid.
        if (mSymbolGridLayout.getColumnCount() > 0) {
            mSymbolGridLayout.removeAllViews();
            mSymbolGridLayout.requestLayout();
        }

        // stored grid setting is offset by 2 from the actual column count
        mSymbolGridLayout.setColumnCount(2 + gridCount);

        LayoutInflater inflater = LayoutInflater.from(getActivity());

        mPanTalkRootItemList = DBManager.getInstance(getActivity()).getPanTalkItemList(getCurrentUserKey(), parentKey);
        // An empty folder hides the scroll area and shows the empty-grid message instead.
        if (mPanTalkRootItemList.isEmpty()) {
            mScrollView.setVisibility(View.GONE);
            mSymbolGridEmptyTv.setVisibility(View.VISIBLE);
        } else {
            mScrollView.setVisibility(View.VISIBLE);
            mSymbolGridEmptyTv.setVisibility(View.GONE);

            // pad the first row with empty placeholder items
            if (mPanTalkRootItemList.size() < (2 + gridCount)) {
                // For example gridCount 2 gives 4 columns, so a folder with one entry gets three
                // blank Items. The blanks go into the list held in mPanTalkRootItemList, so
                // getmPanTalkRootCategoryList returns them too.
                int defaultSize = (2 + gridCount) - mPanTalkRootItemList.size();
                for (int i = 0; i < defaultSize; i++) {
                    Item item = new Item();
                    mPanTalkRootItemList.add(item);
                }
            }

            for (Item item : mPanTalkRootItemList) {
                View itemView;
                // Setting values 0, 1, 2 and 4 pick the 2by2, 3by3, 4by4 and 6by6 tile layouts;
                // any other value uses the 2by2 layout.
                switch (gridCount) {
                    case 0:
                        itemView = inflater.inflate(R.layout.item_grid_pantalk_2by2, mSymbolGridLayout, false);
                        break;
                    case 1:
                        itemView = inflater.inflate(R.layout.item_grid_pantalk_3by3, mSymbolGridLayout, false);
                        break;
                    case 2:
                        itemView = inflater.inflate(R.layout.item_grid_pantalk_4by4, mSymbolGridLayout, false);
                        break;
                    case 4:
                        itemView = inflater.inflate(R.layout.item_grid_pantalk_6by6, mSymbolGridLayout, false);
                        break;
                    default:
                        itemView = inflater.inflate(R.layout.item_grid_pantalk_2by2, mSymbolGridLayout, false);
                        break;
                }

                LinearLayout symbolItemLayout = itemView.findViewById(R.id.pantalk_symbol_item_layout);
                ImageView symbolImage = itemView.findViewById(R.id.pantalk_symbol_img);
                RelativeLayout categoryLayout = itemView.findViewById(R.id.pantalk_category_layout);
                LinearLayout itemLayout = itemView.findViewById(R.id.pantalk_item_layout);

                // Blank padding Items have no sKey; INVISIBLE, unlike GONE, still takes up its
                // grid cell, and these tiles get no click listener or tag.
                if (TextUtils.isEmpty(item.getsKey())) {
                    itemView.setVisibility(View.INVISIBLE);
                } else {
                    // A folder (isFolder "1") shows its name on a bluish background and borrows
                    // the image of its first child, read with a second query; a folder with no
                    // children gets no image.
                    if (item.getIsFolder().equals("1")) {
                        LinearLayout categoryItemLayout = itemView.findViewById(R.id.pantalk_symbol_item_layout);
                        categoryItemLayout.setBackgroundColor(ResUtil.getColor(getActivity(), R.color.colorBluish));

                        TextView categoryName = itemView.findViewById(R.id.pantalk_category_name);
                        categoryName.setText(item.getsKo());

                        categoryLayout.setVisibility(View.VISIBLE);
                        itemLayout.setVisibility(View.GONE);

                        ArrayList<Item> itemList = DBManager.getInstance(getActivity()).getPanTalkItemList(getCurrentUserKey(), item.getsKey());
                        if (!itemList.isEmpty()) {
                            PicassoLoader.setImage(getActivity(),
                                    Uri.fromFile(FileUtil.makePanTalkItemImageFile2(Constant.FILE_NAME_ARRAY_INDEX_PANTALK, itemList.get(0).getImageName())),
                                    symbolImage,
                                    DisplayUtil.dp2px(165),
                                    DisplayUtil.dp2px(148));
                        }
                    } else {
                        // A symbol shows its own image and name on a white background.
                        LinearLayout textItemLayout = itemView.findViewById(R.id.pantalk_symbol_item_layout);
                        textItemLayout.setBackgroundColor(ResUtil.getColor(getActivity(), R.color.accWhite2));

                        TextView itemName = itemView.findViewById(R.id.pantalk_item_name);
                        itemName.setText(item.getsKo());

                        categoryLayout.setVisibility(View.GONE);
                        itemLayout.setVisibility(View.VISIBLE);

                        PicassoLoader.setImage(getActivity(),
                                Uri.fromFile(FileUtil.makePanTalkItemImageFile2(Constant.FILE_NAME_ARRAY_INDEX_PANTALK, item.getImageName())),
                                symbolImage,
                                DisplayUtil.dp2px(165),
                                DisplayUtil.dp2px(148));
                    }

                    symbolItemLayout.setOnClickListener(this);
                    // onClick reads this tag back to know which Item was tapped.
                    symbolItemLayout.setTag(item);

                    ((BaseAppCompatActivity) getActivity()).addViewList(symbolItemLayout);
                }
                mSymbolGridLayout.addView(itemView);
            }
        }

    }

    @Override
    public void onClick(View view) {
        SoundPlayer.startButtonEffect(getActivity(), view);

        // Tiles with an sKey get this listener together with an Item tag set in
        // getPanTalkItemList.
        Item item = (Item) view.getTag();

        Statistics st = new Statistics();
        st.setsKo(item.getsKo());
        st.setInsertDate(DateUtil.getyyyyMMddHHmmss());

        // Set before branching, so it holds the folder key for a folder tap and the symbol key for
        // a symbol tap.
        mCurrentItemKey = item.getsKey();

        if (item.getIsFolder().equals("1")) {
            st.setType("0");
            // Push first, then redraw: the new top of the stack becomes the folder shown.
            addParentKey(item.getsKey());
            getPanTalkItemList(item.getsKey());
        } else {
            // Type "1" marks a chosen symbol, "0" an opened folder.
            st.setType("1");
            ((PanTalkActivity) getActivity()).addSelectedSymbol(item);
        }
        st.setUserKey(getCurrentUserKey());
        DBManager.getInstance(getActivity()).insertStatistics(st);


        // The stack is copied, so later pushes and pops do not change what the task sees; for a
        // folder tap the copy already includes the opened folder.
        StatisticsPanTalkTask statisticsPanTalkTask = new StatisticsPanTalkTask(getActivity(), getCurrentUserKey(), CATEGORYLIST_SKEY, new ArrayList<>(CURRENT_ROOTKEY_LIST), item);
        statisticsPanTalkTask.execute();
    }


    public void goBackNavigator() {
        // Pops one level and redraws the new top; at the root nothing is popped.
        getPanTalkItemList(getParentKeyAndRemove());
    }

    public void refreshPanTalkList() {
        // Redraws the folder on top of the stack without changing the stack.
        getPanTalkItemList(getParentKeyNotRemove());
    }


    /**
     * direction is a focus direction passed to ScrollView.fullScroll, such as View.FOCUS_UP or
     * View.FOCUS_DOWN.
     */
    public void scrollFocusPanTalkList(int direction) {
        mScrollView.fullScroll(direction);
    }

    public ArrayList<Item> getmPanTalkRootCategoryList() {
        return mPanTalkRootItemList;
    }

    public String getCurrentItemKey() {
        return mCurrentItemKey;
    }

    public String getmCategoryListsKey() {
        return CATEGORYLIST_SKEY;
    }

    public void goPanTalkFragmentRoot() {
        // The root is drawn first and the stack cleared after, so the stack is left empty and the
        // next peek or pop pushes the root again.
        getPanTalkItemList(CATEGORYLIST_SKEY);
        CURRENT_ROOTKEY_LIST.clear();
    }

    public void setToggleScrollLock(final boolean isLock) {
        // Each call replaces the previous touch listener; returning true consumes every touch so
        // the ScrollView does not scroll, while false passes touches on.
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (isLock) {
                    // Disable scroll motion here:
                    return true;
                }
                // Allow scroll motion everywhere else:
                return false;
            }
        });

    }

    /**
     * The root is never popped. On an empty stack the root is pushed and returned. Otherwise the
     * top is popped, unless it is the root, and the new top is returned; a pop that empties the
     * stack (a folder opened after goPanTalkFragmentRoot) pushes and returns the root.
     */
    public static String getParentKeyAndRemove() {
        if (CURRENT_ROOTKEY_LIST.isEmpty()) {
            addParentKey(CATEGORYLIST_SKEY);
            return CATEGORYLIST_SKEY;
        }

        // For a stack of root, A, B this drops B and returns A; with the root on top nothing is
        // removed and the root is returned.
        if (!CURRENT_ROOTKEY_LIST.get(CURRENT_ROOTKEY_LIST.size() - 1).equals(CATEGORYLIST_SKEY)) {
            CURRENT_ROOTKEY_LIST.remove(CURRENT_ROOTKEY_LIST.size() - 1);
        }

        return getParentKeyNotRemove();
    }

    public static String getParentKeyNotRemove() {
        String key;
        // Peeking has a side effect here: on an empty stack the root key is pushed before it is
        // returned.
        if (CURRENT_ROOTKEY_LIST.isEmpty()) {
            key = CATEGORYLIST_SKEY;
            addParentKey(key);
        } else {
            key = CURRENT_ROOTKEY_LIST.get(CURRENT_ROOTKEY_LIST.size() - 1);
        }

        return key;
    }


    public static void addParentKey(String parentKey) {
        // A key equal to the current top is not pushed again, so repeated pushes of the same
        // folder leave one entry.
        if (CURRENT_ROOTKEY_LIST.size() > 0) {
            if (!CURRENT_ROOTKEY_LIST.get(CURRENT_ROOTKEY_LIST.size() - 1).equals(parentKey)) {
                CURRENT_ROOTKEY_LIST.add(parentKey);
            }
        } else {
            // On an empty stack an empty key is not pushed; on a non-empty stack only the
            // comparison with the top applies.
            if (!TextUtils.isEmpty(parentKey)) {
                CURRENT_ROOTKEY_LIST.add(parentKey);
            }
        }
    }

    public static void clearCurrentRootKeyList() {
        // After clearing, the next getParentKeyNotRemove or getParentKeyAndRemove call pushes the
        // root again.
        CURRENT_ROOTKEY_LIST.clear();
    }

}
