/*
 * Lists the current user's folders in a vertical RecyclerView, separated by 1 dp dividers.
 * initView sets up the list once. onActivityCreated then loads the folders from DBManager and
 * wraps them in a RecyclerViewFolderAdapter that also receives the user key.
 */
package kr.or.zennonia.myaacadvanced.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.adapter.DividerItemDecoration;
import kr.or.zennonia.myaacadvanced.adapter.RecyclerViewFolderAdapter;
import kr.or.zennonia.myaacadvanced.database.DBManager;
import kr.or.zennonia.myaacadvanced.type.Item;
import kr.or.zennonia.myaacadvanced.util.DisplayUtil;

public class RecommendSymbolAddForderFragment extends BaseFragment {
    private ArrayList<Item> mForderList;

    private RecyclerView mFolderRecyclerView;
    private RecyclerView.Adapter mFolderAdapter;
    private RecyclerView.LayoutManager mFolderLayoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_recommend_symbol_add_folder, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getFolderData needs mFolderRecyclerView, which initView assigns.
        getFolderData();
    }

    @Override
    public void initView() {
        mFolderRecyclerView = mRootView.findViewById(R.id.recommend_symbo_add_foler_recyclerview);
        // Fixed size tells RecyclerView that adapter changes do not alter the list's own size, so
        // it can skip relayout of the container.
        mFolderRecyclerView.setHasFixedSize(true);

        mFolderLayoutManager = new LinearLayoutManager(getActivity());

        mFolderRecyclerView.setLayoutManager(mFolderLayoutManager);

        // 1 dp converted to pixels for the current screen density, passed as the divider
        // thickness.
        int lineheight = DisplayUtil.dp2px(1);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(lineheight);
        mFolderRecyclerView.addItemDecoration(itemDecoration);
    }

    public void getFolderData() {
        mForderList = DBManager.getInstance(getActivity()).getFolderList(getCurrentUserKey());
        // Each call builds a new adapter over a freshly read list rather than updating the old
        // one.
        mFolderAdapter = new RecyclerViewFolderAdapter(getActivity(), mForderList, getCurrentUserKey());
        mFolderRecyclerView.setAdapter(mFolderAdapter);
    }
}
