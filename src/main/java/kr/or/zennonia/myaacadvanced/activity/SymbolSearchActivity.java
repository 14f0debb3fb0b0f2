/*
 * Lets the user look up symbol items by their Korean text and returns the chosen item to the
 * calling screen. Typing drives onTextChanged, which shows either the user's full search history
 * or only the history entries that match the typed text. The search button, the keyboard's search
 * key and a tap on a history entry all lead to onClick, which queries the symbols, saves the word
 * to history and logs a statistics row. One RecyclerView is shared, and each path sets a new
 * adapter on it, so whichever path ran last decides what is shown. Tapping a symbol result returns
 * it through setResult.
 */
package kr.or.zennonia.myaacadvanced.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.adapter.DividerItemDecoration;
import kr.or.zennonia.myaacadvanced.adapter.RecyclerViewSearchWordAdapter;
import kr.or.zennonia.myaacadvanced.adapter.RecyclerViewSymbolSearchAdapter;
import kr.or.zennonia.myaacadvanced.adapter.holder.RecyclerViewSearchWordHolder;
import kr.or.zennonia.myaacadvanced.adapter.holder.RecyclerViewSymbolSearchHolder;
import kr.or.zennonia.myaacadvanced.database.DBManager;
import kr.or.zennonia.myaacadvanced.module.SoundPlayer;
import kr.or.zennonia.myaacadvanced.type.Item;
import kr.or.zennonia.myaacadvanced.type.SearchData;
import kr.or.zennonia.myaacadvanced.type.Statistics;
import kr.or.zennonia.myaacadvanced.util.DateUtil;
import kr.or.zennonia.myaacadvanced.util.DisplayUtil;
import kr.or.zennonia.myaacadvanced.util.ResUtil;
import kr.or.zennonia.myaacadvanced.view.AacAdvancedTopHeader;

public class SymbolSearchActivity extends BaseAppCompatActivity implements View.OnClickListener, RecyclerViewSymbolSearchHolder.ItemClickListener, AacAdvancedTopHeader.OnHeaderViewLeftMenuBtnClickListener {
    private static final String TAG = "SymbolSearchActivity";
    private EditText mSymbolSearchEt;
    private ImageView mSymbolSearchIv;

    private RecyclerView mSearchResultRecyclerView;
    private RecyclerView.LayoutManager mSerarchResultLayoutManager;
    private RecyclerView.Adapter mSearchResultAdapter;
    /**
     * Symbol results from the last query; onItemClick indexes into this list, so it must stay the
     * same list that the symbol adapter was built from.
     */
    private ArrayList<Item> mSearchResultList;
    private TextView mSearchwordSectionTv;
    /**
     * History entries from the last filtered lookup; the filtered-history click handler reads the
     * tapped word from here.
     */
    private ArrayList<SearchData> mSearchedList;

    private TextWatcher mSearchTextWatcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_symbol_search);
        setAacAdvancedTopHeader();
        initView();
        // Runs after initView because loading the history sets an adapter on the RecyclerView,
        // which must already be found and laid out.
        getSearchHistory();
    }

    @Override
    protected void setAacAdvancedTopHeader() {
        mAacAdvancedTopHeader = findViewById(R.id.symboltalk_search_aacadvancedtopheader);
        mAacAdvancedTopHeader.setTitle(R.string.actionbar_search_title);
        mAacAdvancedTopHeader.setBackgroundColor(ResUtil.getColor(this, android.R.color.white));
        mAacAdvancedTopHeader.setVisibleRightMenu(View.INVISIBLE);
        mAacAdvancedTopHeader.setLeftListener(this);
        mAacAdvancedTopHeader.setLeftMenuBackground(R.drawable.btn_navigation_bar_close);
    }

    @Override
    public void initView() {
        mSearchwordSectionTv = findViewById(R.id.searchword_section);
        mSymbolSearchEt = findViewById(R.id.symbol_search_keyword);
        mSymbolSearchIv = findViewById(R.id.symbol_search_btn);

        mSearchResultRecyclerView = findViewById(R.id.symbo_search_recyclerview);
        mSearchResultRecyclerView.setHasFixedSize(true);
        mSerarchResultLayoutManager = new LinearLayoutManager(this);
        mSearchResultRecyclerView.setLayoutManager(mSerarchResultLayoutManager);
        // A 1 dp divider, converted to pixels, appears between the rows of whichever list is
        // shown.
        mSearchResultRecyclerView.addItemDecoration(new DividerItemDecoration(DisplayUtil.dp2px(1)));

        mSearchTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Any non-empty text, even only spaces, filters the history. Clearing the field
                // brings back the full history instead of leaving the last results on screen.
                if (!TextUtils.isEmpty(charSequence.toString())){
                    processHistorySearch(charSequence.toString());
                }else{
                    getSearchHistory();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        mSymbolSearchEt.addTextChangedListener(mSearchTextWatcher);
        mSymbolSearchIv.setOnClickListener(this);
        mSymbolSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId){
                    case EditorInfo.IME_ACTION_SEARCH:
                        // Sends the keyboard's search key through the same click path as the
                        // button, including its sound effect and the keypad hiding. Returning true
                        // consumes the action.
                        mSymbolSearchIv.performClick();
                        return true;
                    default:
                        return false;
                }
            }
        });

        addViewList(mSymbolSearchIv);
    }

    @Override
    public void onClickTopLeftMenuBtn() {
        finish();
    }

    @Override
    public void onClick(View view) {
        SoundPlayer.startButtonEffect(this, view);

        switch (view.getId()){
            case R.id.symbol_search_btn:

                DisplayUtil.hiddenKeyPad(this, mSymbolSearchEt);

                // Trimming means that input made only of spaces runs no query and records nothing.
                // For example, "  dog " is searched for and stored as "dog".
                String searchWord = mSymbolSearchEt.getText().toString().trim();

                if (!TextUtils.isEmpty(searchWord)){
                    getSearchResult(searchWord);
                    // Hides the history section label. When the query matched nothing, the list
                    // underneath still holds the previous adapter, because getSearchResult leaves
                    // it unchanged on empty results.
                    mSearchwordSectionTv.setVisibility(View.GONE);

                    // The word is saved to history whether or not the query matched any symbols.
                    processSeachData(searchWord);

                    // Each non-empty search logs one statistics row of type "2", holding the word,
                    // the current time and the user key, separately from the history check.
                    Statistics stat = new Statistics();
                    stat.setType("2");
                    stat.setsKo(searchWord);
                    stat.setInsertDate(DateUtil.getyyyyMMddHHmmss());
                    stat.setUserKey(getCurrentUserKey());
                    DBManager.getInstance(getApplicationContext()).insertStatistics(stat);
                }
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Position indexes mSearchResultList, the list this symbol adapter was built from in
        // getSearchResult.
        Item item = mSearchResultList.get(position);
        Intent intent = new Intent();
        intent.putExtra("INTENT_EXTRA_SEARCHED_ITEM", item);
        setResult(RESULT_OK, intent);
        finish();
    }

    public void processHistorySearch(String text){
        if (!TextUtils.isEmpty(text)){
            mSearchwordSectionTv.setVisibility(View.VISIBLE);
            // History of category "0" for this user, filtered by text; processSeachData saves
            // under the same "0", so both refer to the same history.
            mSearchedList = DBManager.getInstance(getApplicationContext()).getSearchDataList(getCurrentUserKey(), "0", text);

            mSearchResultAdapter = new RecyclerViewSearchWordAdapter(this, new RecyclerViewSearchWordHolder.ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // setText reruns the history lookup, which replaces mSearchedList, so the word
                    // is read first.
                    String searchText = mSearchedList.get(position).getSearchText();
                    mSymbolSearchEt.setText(searchText);
                    mSymbolSearchEt.setSelection(searchText.length());
                    mSymbolSearchIv.performClick();
                }
            }, mSearchedList);

            mSearchResultRecyclerView.setAdapter(mSearchResultAdapter);
        }
    }

    public void getSearchResult(String searchString){
        // Fetches every symbol item whose Korean text matches, for the current user.
        mSearchResultList = DBManager.getInstance(getApplicationContext()).getAllSymbolItemListByKo(getCurrentUserKey(), searchString);

        // With no matches, nothing more happens: mSearchResultList becomes the empty list, but the
        // adapter set earlier stays on screen.
        if (!mSearchResultList.isEmpty()){
            // 부모 키 순 정렬
            Collections.sort(mSearchResultList, new Comparator<Item>() {
                @Override
                public int compare(Item item, Item otherItem) {
                    // Ascending root-key order puts items from the same parent folder next to each
                    // other. It assumes every item has a non-null root key.
                    return item.getRootKey().compareTo(otherItem.getRootKey());
                }
            });

            // 부모 set
            for (int index = 0 ; index<mSearchResultList.size() ; index++){
                // Makes one section lookup per result item, so N matches cost N more database
                // calls. An item whose root key finds no section gets the fixed no-folder label
                // instead of a parent name.
                Item item = DBManager.getInstance(getApplicationContext()).getSectionItem(getCurrentUserKey(), mSearchResultList.get(index).getRootKey());
                mSearchResultList.get(index).setParentSko((item == null)? "폴더없음" : item.getsKo());
            }

            // 어댑터와 연결
            mSearchResultAdapter = new RecyclerViewSymbolSearchAdapter(this, mSearchResultList, this);
            // Passing this as the click listener sends taps on symbol rows to onItemClick.
            mSearchResultRecyclerView.setAdapter(mSearchResultAdapter);
        }
    }

    public void processSeachData(String text){
        SearchData searchData = new SearchData(text, "0", getCurrentUserKey());
        // 검색어가 이미 존재하는지 확인 하기
        if (!DBManager.getInstance(getApplicationContext()).getExistSearch("0", getCurrentUserKey(), text)){
            DBManager.getInstance(getApplicationContext()).insertSearchData(searchData);
        }
    }

    public void getSearchHistory(){
        // Full history of category "0" for the current user, shown when the screen opens and
        // whenever the field is cleared.
        setSearchResultList(DBManager.getInstance(getApplicationContext()).getSearchAllDataList(getCurrentUserKey(), "0"));
    }

    public void setSearchResultList(final ArrayList<SearchData> searchDataArrayList){
        // The handler captures searchDataArrayList, so it still reads the right word after setText
        // makes the text watcher swap in a filtered adapter.
        mSearchResultAdapter = new RecyclerViewSearchWordAdapter(this, new RecyclerViewSearchWordHolder.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                mSymbolSearchEt.setText(searchDataArrayList.get(position).getSearchText());
                mSymbolSearchEt.setSelection(searchDataArrayList.get(position).getSearchText().length());
                // Runs the same path as the button, so the tapped word is searched for, saved and
                // logged.
                mSymbolSearchIv.performClick();
            }
        }, searchDataArrayList);

        mSearchResultRecyclerView.setAdapter(mSearchResultAdapter);
    }

}
