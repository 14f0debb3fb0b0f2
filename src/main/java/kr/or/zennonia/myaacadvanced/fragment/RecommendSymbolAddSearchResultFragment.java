/*
 * Shows search results that arrive through the fragment arguments, tags each result with the name
 * of its root section, and returns the tapped result to the calling activity. onCreateView reads
 * the result list and the search word from the arguments. initView prepares the RecyclerView.
 * getSearchResult runs from onActivityCreated and needs both of these done first. It finds the
 * root keys that match the search word, copies each root's name onto the results under it, and
 * binds the list. The same list feeds the adapter and onItemClick, so an adapter position indexes
 * it directly.
 */
package kr.or.zennonia.myaacadvanced.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.adapter.DividerItemDecoration;
import kr.or.zennonia.myaacadvanced.adapter.RecyclerViewRecommendSymbolSearchResultAdapter;
import kr.or.zennonia.myaacadvanced.adapter.RecyclerViewRecommendSymbolSearchResultSectionAdapter;
import kr.or.zennonia.myaacadvanced.adapter.holder.RecyclerViewRecommendSymbolSearchResultHolder;
import kr.or.zennonia.myaacadvanced.database.DBManager;
import kr.or.zennonia.myaacadvanced.type.Item;
import kr.or.zennonia.myaacadvanced.util.DisplayUtil;
import kr.or.zennonia.myaacadvanced.util.Logger;

public class RecommendSymbolAddSearchResultFragment extends BaseFragment implements RecyclerViewRecommendSymbolSearchResultHolder.ItemClickListener{

    private static final String TAG = RecommendSymbolAddSearchResultFragment.class.getSimpleName();

    private RecyclerView mSearchResultRecyclerView;
    private RecyclerView.Adapter mSearchResultAdapter;
    private RecyclerView.LayoutManager mSerarchResultLayoutManager;
    /**
     * Results passed in by the caller; getSearchResult changes these objects in place, and
     * onItemClick reads the clicked result from here by position.
     */
    private ArrayList<Item> mReceiveItemList;
    RecyclerViewRecommendSymbolSearchResultSectionAdapter mSectionedAdapter;

    private String mSearchWord;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mRootView = inflater.inflate(R.layout.fragment_recommend_symbol_add_search_result, null);

        // Without arguments both fields stay null, so the caller must supply the result list and
        // search word.
        if(getArguments() != null && !getArguments().isEmpty()) {
            mReceiveItemList = (ArrayList<Item>) getArguments().getSerializable("INTENT_EXTRA_SEARCH_RESULT");
            mSearchWord = getArguments().getString("INTENT_EXTRA_SEARCH_WORD");
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getSearchResult();
    }

    @Override
    public void initView() {
        // Sets up an empty list with a 1dp divider; getSearchResult attaches the adapter once the
        // data is ready.
        mSearchResultRecyclerView = mRootView.findViewById(R.id.recommend_symbo_add_serarch_result_recyclerview);
        mSearchResultRecyclerView.setHasFixedSize(true);
        mSerarchResultLayoutManager = new LinearLayoutManager(getActivity());
        mSearchResultRecyclerView.setLayoutManager(mSerarchResultLayoutManager);
        mSearchResultRecyclerView.addItemDecoration(new DividerItemDecoration(DisplayUtil.dp2px(1)));
    }

    /**
     * The cost grows with root keys times results, since every result is checked against each
     * root. For example, with root keys A and B and two results whose root key is "a", both
     * results get A's name. That happens because the match ignores case.
     */
    public void getSearchResult() {
        ArrayList<String> rootItemList = DBManager.getInstance(getActivity()).getItemRootKeyList(getCurrentUserKey(), mSearchWord);

        Logger.d(TAG, "mSearchWord =" +mSearchWord) ;
        Logger.d(TAG, "rootItemList =" + rootItemList);

        //카테고리에 찾아온 Root Item를 삽입 한다.
        for (String rootKey : rootItemList) {

            // The section item holds the display name that becomes the parent label of its
            // results.
            Item rootItem = DBManager.getInstance(getActivity()).getSectionItem(getCurrentUserKey(), rootKey);

            for (Item item : mReceiveItemList) {
                if(item.getRootKey().equalsIgnoreCase(rootItem.getsKey())) {
                    Logger.d(TAG, "rootItem.getsKey() =" + rootItem.getsKey()) ;
                    Logger.d(TAG, "item.getRootKey() =" + item.getRootKey()) ;
                    item.setParentSko(rootItem.getsKo());
                }
            }
        }

        // The adapter gets this fragment as its click listener, so taps come back to onItemClick.
        mSearchResultAdapter = new RecyclerViewRecommendSymbolSearchResultAdapter(getActivity(), mReceiveItemList, this);
        mSearchResultRecyclerView.setAdapter(mSearchResultAdapter);
    }

    @Override
    public void onItemClick(View view, int position) {
        // the result list is shown without sections unless a sectioned adapter is set
        final int sectionedPosition = mSectionedAdapter != null ? mSectionedAdapter.sectionedPositionToPosition(position) : position;

        // The one clicked result is still put in an ArrayList, so the result extra is a list with
        // exactly one element.
        ArrayList<Item> clickItem = new ArrayList<>();
        clickItem.add(mReceiveItemList.get(sectionedPosition));

        Intent resultIntent = new Intent();
        resultIntent.putExtra("INTENT_EXTRA_ADDED_SYMBOLS", clickItem);
        // RESULT_OK and the extra go to whoever started the activity for a result; finishing the
        // activity delivers them.
        getActivity().setResult(Activity.RESULT_OK, resultIntent);
        getActivity().finish();
    }
}
