/*
 * Lists the current user's favorite TTS phrases from the database in a RecyclerView. A tap hands
 * the chosen phrase's text to the host TTSTalkActivity and pops this fragment off the back stack.
 * Views are set up in initView during onCreateView, while the adapter is built only in
 * refreshFavoriteList, which onActivityCreated calls when a user key is present. The host must be
 * a TTSTalkActivity, because the header setup and the item tap both cast to it.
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
import kr.or.zennonia.myaacadvanced.activity.TTSTalkActivity;
import kr.or.zennonia.myaacadvanced.adapter.DividerItemDecoration;
import kr.or.zennonia.myaacadvanced.adapter.RecyclerViewTTSFavoriteAdapter;
import kr.or.zennonia.myaacadvanced.adapter.holder.RecyclerViewTTSFavoriteHolder;
import kr.or.zennonia.myaacadvanced.database.DBManager;
import kr.or.zennonia.myaacadvanced.type.Favorite;
import kr.or.zennonia.myaacadvanced.util.DisplayUtil;

/**
 * TTS Talk 즐겨찾기 Fragment 화면 설명 class
 */

public class FavoriteTTSFragment extends BaseFragment implements RecyclerViewTTSFavoriteHolder.ItemClickListener{
    private ArrayList<Favorite> mTTSFavoriteArrayList;
    private RecyclerView                mTTSFavoriteRecyclerView;
    private RecyclerView.LayoutManager mTTSFavoriteLayoutManager;
    private RecyclerViewTTSFavoriteAdapter mTTSTalkFavoriteAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_tts_favorite, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((TTSTalkActivity)getActivity()).setTTSTalkFavoriteHeader();

        // getCurrentUserKey falls back to "0", so this skip happens only when an empty key is
        // stored, and then no adapter is attached.
        if(!(TextUtils.isEmpty(getCurrentUserKey())))
        {
            refreshFavoriteList();
        }
    }

    @Override
    public void initView() {
        mTTSFavoriteRecyclerView = (RecyclerView) mRootView.findViewById(R.id.tts_favorite_recyclerview);
        // Fixed size tells the RecyclerView that its own bounds do not depend on the adapter's
        // contents.
        mTTSFavoriteRecyclerView.setHasFixedSize(true);
        // use a linear layout manager
        mTTSFavoriteLayoutManager = new LinearLayoutManager(getActivity());
        mTTSFavoriteRecyclerView.setLayoutManager(mTTSFavoriteLayoutManager);
        // The divider height is 1 dp converted to pixels.
        mTTSFavoriteRecyclerView.addItemDecoration(new  DividerItemDecoration(DisplayUtil.dp2px(1)));
    }

    /**
     * The position indexes the adapter built by the last refreshFavoriteList. The phrase's
     * getTtsKo text goes into the activity's editor, and popBackStackImmediate then returns to the
     * previous screen at once.
     */
    @Override
    public void onItemClick(View view, int position) {
        ((TTSTalkActivity)getActivity()).setTTSEdit(mTTSTalkFavoriteAdapter.getTTSFavorite(position).getTtsKo());
        getActivity().getSupportFragmentManager().popBackStackImmediate();
    }

    public void refreshFavoriteList(){
        // Each refresh replaces both the list and the adapter instead of updating the old adapter
        // in place.
        mTTSFavoriteArrayList = DBManager.getInstance(getActivity()).getFavoriteList(getCurrentUserKey(), "1");
        mTTSTalkFavoriteAdapter = new RecyclerViewTTSFavoriteAdapter(getActivity(), this, mTTSFavoriteArrayList);
        mTTSFavoriteRecyclerView.setAdapter(mTTSTalkFavoriteAdapter);
    }

}
