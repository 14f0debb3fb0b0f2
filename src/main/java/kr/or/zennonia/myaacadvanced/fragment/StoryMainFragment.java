/*
 * Lists the current user's story categories from the database and shows or hides the host
 * activity's header bottom edge. The edge is visible when there are no categories and gone when
 * there are some. The host must be a StoryActivity, because getStoryCategorys casts to it.
 * initView loads the categories and binds the adapter. refreshStoryCategories reloads them and
 * replaces the adapter so changes in the database appear.
 */
package kr.or.zennonia.myaacadvanced.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.activity.StoryActivity;
import kr.or.zennonia.myaacadvanced.adapter.DividerItemDecoration;
import kr.or.zennonia.myaacadvanced.adapter.RecyclerViewStoryMainAdapter;
import kr.or.zennonia.myaacadvanced.database.DBManager;
import kr.or.zennonia.myaacadvanced.type.StoryCategory;
import kr.or.zennonia.myaacadvanced.type.StoryItem;
import kr.or.zennonia.myaacadvanced.util.DisplayUtil;

public class StoryMainFragment extends BaseFragment {

    private RecyclerView mStoryMainRecyclerView;
    private RecyclerViewStoryMainAdapter mStoryMainAdapter;
    private RecyclerView.LayoutManager mStoryMainLayoutManager;

    private ArrayList<StoryCategory> mStoryCategoryList;
    private ArrayList<StoryItem> mStoryItemList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mRootView = inflater.inflate(R.layout.fragment_story_main, null);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initView() {

        // With an empty user key nothing is loaded, the list stays null, and the adapter below is
        // built with null.
        if(!TextUtils.isEmpty(getCurrentUserKey())) {
            getStoryCategorys();
        }

        mStoryMainRecyclerView = mRootView.findViewById(R.id.story_main_recyclerview);
        mStoryMainRecyclerView.setHasFixedSize(true);
        mStoryMainLayoutManager = new LinearLayoutManager(getActivity());
        mStoryMainRecyclerView.setLayoutManager(mStoryMainLayoutManager);
        mStoryMainRecyclerView.addItemDecoration(new DividerItemDecoration(DisplayUtil.dp2px(1)));

        mStoryMainAdapter = new RecyclerViewStoryMainAdapter(getActivity(), mStoryCategoryList);
        mStoryMainRecyclerView.setAdapter(mStoryMainAdapter);
    }

    public void getStoryCategorys() {
        // This replaces the field with a new list, so an adapter built before keeps the old list
        // until a new adapter is set.
        mStoryCategoryList = DBManager.getInstance(getActivity()).getStoryCategoryList(getCurrentUserKey());
        //히든 해제

        if (mStoryCategoryList.isEmpty()) {
            ((StoryActivity)getActivity()).setHeaderBottomEdgeVisible(View.VISIBLE);
        } else {
            ((StoryActivity)getActivity()).setHeaderBottomEdgeVisible(View.GONE);
        }

    }

    /**
     * Builds a new adapter instead of notifying the old one, because getStoryCategorys swaps in a
     * different list object.
     */
    public void refreshStoryCategories() {
        getStoryCategorys();

        mStoryMainAdapter = new RecyclerViewStoryMainAdapter(getActivity(), mStoryCategoryList);
        mStoryMainRecyclerView.setAdapter(mStoryMainAdapter);
    }

    /**
     * Returns the field itself, not a copy, so callers see the list that the current adapter uses.
     */
    public ArrayList<StoryCategory> getStoryCategory() {
        return mStoryCategoryList;
    }

}
