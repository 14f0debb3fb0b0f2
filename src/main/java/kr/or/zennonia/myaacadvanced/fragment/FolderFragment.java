/*
 * Shows the current user's folders as a grid of tiles and records a usage statistic when one is
 * tapped. Each onResume rebuilds the grid from DBManager. Each tile is labelled with the folder's
 * sKo text and uses the image of the folder's first entry as its icon. A tapped tile carries its
 * Item as the view tag, which onClick hands to the hosting SymbolTalkActivity before inserting a
 * Statistics row. The item list read by the last rebuild stays available through
 * getmCategoryOrItemList.
 */
package kr.or.zennonia.myaacadvanced.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.activity.BaseAppCompatActivity;
import kr.or.zennonia.myaacadvanced.activity.SymbolTalkActivity;
import kr.or.zennonia.myaacadvanced.database.DBManager;
import kr.or.zennonia.myaacadvanced.module.PicassoLoader;
import kr.or.zennonia.myaacadvanced.module.SoundPlayer;
import kr.or.zennonia.myaacadvanced.type.Item;
import kr.or.zennonia.myaacadvanced.type.Statistics;
import kr.or.zennonia.myaacadvanced.util.DateUtil;
import kr.or.zennonia.myaacadvanced.util.DisplayUtil;
import kr.or.zennonia.myaacadvanced.util.Logger;

public class FolderFragment extends BaseFragment implements View.OnClickListener {

    private ScrollView mScrollView;
    private GridLayout mFolderGridLayout;

    private ArrayList<Item> mCategoryOrItemList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout goes into mRootView rather than being returned here; the view that reaches
        // the framework is whatever super.onCreateView returns.
        mRootView = inflater.inflate(R.layout.fragment_foloder, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.i("FolderFragment", "onResume()");
        // Rebuilding on every resume means folders changed on another screen appear when the user
        // comes back.
        getFolderData();
    }

    @Override
    public void initView() {
        mScrollView = mRootView.findViewById(R.id.folder_scroll_view);
        mFolderGridLayout = mRootView.findViewById(R.id.folder_grid_layout);
        mScrollView.setSmoothScrollingEnabled(true);
    }

    @Override
    public void onClick(View view) {
        SoundPlayer.startButtonEffect(getActivity(), view);

        // Tiles built in getFolderData use folder_layout as their id and carry an Item tag, and
        // the cast below expects the host to be a SymbolTalkActivity.
        int id = view.getId();
        if (id == R.id.folder_layout) {
            Item item = (Item) view.getTag();
            ((SymbolTalkActivity) getActivity()).setSymbolFragemnt(item);
            Statistics st = new Statistics();
            st.setsKo(item.getsKo());
            st.setInsertDate(DateUtil.getyyyyMMddHHmmss());
            // Type "0" is the same value PanTalkFragment records when a folder is opened, as
            // opposed to "1" for a chosen symbol.
            st.setType("0");
            st.setUserKey(getCurrentUserKey());
            DBManager.getInstance(getActivity()).insertStatistics(st);
        }
    }

    public void getFolderData() {
        // Clearing first keeps repeated calls from stacking a second copy of every tile.
        if (mFolderGridLayout.getChildCount() > 0) {
            mFolderGridLayout.removeAllViews();
        }

        LayoutInflater inflater = LayoutInflater.from(getActivity());

        mCategoryOrItemList = DBManager.getInstance(getActivity()).getFolderList(getCurrentUserKey());

        for (Item item : mCategoryOrItemList) {
            View itemView = inflater.inflate(R.layout.item_grid_folder, mFolderGridLayout, false);

            LinearLayout folderLayout = itemView.findViewById(R.id.folder_layout);
            ImageView folderIcon = itemView.findViewById(R.id.folder_icon);
            TextView folderName = itemView.findViewById(R.id.folder_name);

            folderName.setText(item.getsKo());

            ArrayList<Item> itemList = DBManager.getInstance(getActivity()).getCategoryOrItemList(getCurrentUserKey(), item.getsKey());
            // A folder with no entries keeps whatever icon the tile layout defines; otherwise the
            // first entry's image is loaded at 50 by 40 dp, with isEditedItem for that image name
            // passed along.
            if (!itemList.isEmpty()) {
                PicassoLoader.setImage(getActivity(),
                        SymbolTalkActivity.getSymbolFile(itemList.get(0).getImageName()),
                        folderIcon,
                        DisplayUtil.dp2px(50),
                        DisplayUtil.dp2px(40),
                        SymbolTalkActivity.isEditedItem(itemList.get(0).getImageName()));
            }

            folderLayout.setOnClickListener(this);
            // The tag is what onClick reads back to know which folder was tapped.
            folderLayout.setTag(item);

            ((BaseAppCompatActivity) getActivity()).addViewList(folderLayout);

            mFolderGridLayout.addView(itemView);
        }

    }

    public ArrayList<Item> getmCategoryOrItemList() {
        return mCategoryOrItemList;
    }

}
