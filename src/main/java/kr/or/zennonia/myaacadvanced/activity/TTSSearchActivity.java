/*
 * Lets the user look up saved sentences by keyword and hands the chosen sentence back to the
 * calling screen as an activity result. One RecyclerView is reused for two lists, and
 * mSearchResultAdapter is swapped between them: past search words (all of them at start, or those
 * matching the typed text while typing) and the sentences found for a submitted keyword.
 * Submitting a keyword queries the sentences, stores the word in search history under type "1"
 * unless it is already there, and writes a statistics row. Tapping a past word only fills the
 * input box, while tapping a sentence returns its text under "INTENT_EXTRA_TTS_TEXT" and closes
 * the screen.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.adapter.RecyclerViewSearchWordAdapter;
import kr.or.zennonia.myaacadvanced.adapter.RecyclerViewTTSSearchAdapter;
import kr.or.zennonia.myaacadvanced.adapter.holder.RecyclerViewSearchWordHolder;
import kr.or.zennonia.myaacadvanced.adapter.holder.RecyclerViewTTSSearchHolder;
import kr.or.zennonia.myaacadvanced.database.DBManager;
import kr.or.zennonia.myaacadvanced.module.SoundPlayer;
import kr.or.zennonia.myaacadvanced.type.SearchData;
import kr.or.zennonia.myaacadvanced.type.Statistics;
import kr.or.zennonia.myaacadvanced.type.TTSText;
import kr.or.zennonia.myaacadvanced.util.DateUtil;
import kr.or.zennonia.myaacadvanced.util.DisplayUtil;
import kr.or.zennonia.myaacadvanced.util.ResUtil;
import kr.or.zennonia.myaacadvanced.view.AacAdvancedTopHeader;

/**
 * TTSText 키워드검색 Activity Class
 * 
 */
public class TTSSearchActivity extends BaseAppCompatActivity implements
		AacAdvancedTopHeader.OnHeaderViewLeftMenuBtnClickListener, View.OnClickListener,
		RecyclerViewTTSSearchHolder.ItemClickListener {

	/** 검색 레이아웃 */
	private LinearLayout mTTSSearchwordSectionLayout;

	/** 검색 입력 EditText */
	private EditText mTTSSearchEt;

	/** 검색 버튼 ImageView */
	private ImageView mTTSSearchIv;

	/** 모든검표현 Recyclerview */
	private RecyclerView mSearchResultRecyclerView;

	/** 모든검표현 Adapter */
	private RecyclerView.Adapter mSearchResultAdapter;

	/** 모든검표현 Layout Manager */
	private RecyclerView.LayoutManager mSerarchResultLayoutManager;

	/** 모든검표현 문장 List */
	private ArrayList<TTSText> mSearchTTSTextList;

	/** 모든검표현 검색어 List */
	private ArrayList<SearchData> mSearchedSearchDataList;

	/** 검색어 TextWatcher */
	private TextWatcher mSearchTextWatcher;

	/** 검색어 Input String */
	private String mSearchText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tts_search);

		setAacAdvancedTopHeader();
		initView();

		// Fills the shared list with every stored search word before anything is typed; it must
		// follow initView, because it sets an adapter on mSearchResultRecyclerView.
		getSearchHistory();

	}

	@Override
	protected void setAacAdvancedTopHeader() {
		mAacAdvancedTopHeader = (AacAdvancedTopHeader) findViewById(R.id.tts_serach_aacadvancedtopheader);
		mAacAdvancedTopHeader.setVisibleLeftMenu(View.VISIBLE);
		mAacAdvancedTopHeader.setVisibleRightMenu(View.INVISIBLE);
		mAacAdvancedTopHeader.setLeftListener(this);
		mAacAdvancedTopHeader.setBackgroundColor(ResUtil.getColor(
				TTSSearchActivity.this, android.R.color.white));
		mAacAdvancedTopHeader.setTitle(R.string.actionbar_search_title);
		mAacAdvancedTopHeader
				.setVisibleHeaderBottomEdge(View.VISIBLE);

	}

	@Override
	protected void initView() {

		// 검색어 섹션
		mTTSSearchwordSectionLayout = (LinearLayout) findViewById(R.id.tts_searchword_section_layout);
		mTTSSearchEt = (EditText) findViewById(R.id.tts_serach_keyword);
		mTTSSearchIv = (ImageView) findViewById(R.id.tts_serach_btn);

		mSearchResultRecyclerView = (RecyclerView) findViewById(R.id.tts_serach_recyclerview);
		mSearchResultRecyclerView.setHasFixedSize(true);
		mSerarchResultLayoutManager = new LinearLayoutManager(this);
		mSearchResultRecyclerView.setLayoutManager(mSerarchResultLayoutManager);

		mSearchTextWatcher = new TextWatcher() {

			// A history lookup runs only when a previous value exists and the text has changed.
			// From empty to "a", mSearchText is null, so nothing is looked up; from "a" to "ab",
			// "ab" is looked up. Clearing "a" to "" calls processHistorySearch with an empty
			// string, which returns at once and leaves the old list, and the next keystroke after
			// that is skipped again.
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// 이전 검색어와 달라졌을땐 검색어 기록을 띄운다.
				if (!TextUtils.isEmpty(mSearchText)) {

					if (!mSearchText.equals(s.toString())) {

						processHistorySearch(s.toString());
					}
				}

				// Stored after the comparison so the next change is compared with the current
				// text; setText from a word tap also passes through here.
				mSearchText = s.toString();

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};

		// EditText 입력 감지 Listener 셋팅
		mTTSSearchEt.addTextChangedListener(mSearchTextWatcher);
		mTTSSearchIv.setOnClickListener(this);

		mTTSSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// The keyboard's search action goes through performClick, so it plays the button
				// sound and takes the same path as tapping the search icon.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {

					mTTSSearchIv.performClick();
					return true;
				}
				return false;
			}
		});

		addViewList(mTTSSearchIv);

	}

	@Override
	public void onClickTopLeftMenuBtn() {
		finish();
	}

	@Override
	public void onClick(View v) {
		SoundPlayer.startButtonEffect(TTSSearchActivity.this, v);

		switch (v.getId()) {

		case R.id.tts_serach_btn:
			DisplayUtil.hiddenKeyPad(TTSSearchActivity.this, mTTSSearchEt);

			// The title switches to the result title on every tap, even when the keyword turns out
			// empty and no search runs.
			mAacAdvancedTopHeader.setTitle(R.string.actionbar_search_result_title);

			String searchKeword = mTTSSearchEt.getText().toString();
			// Trimmed so that input made only of spaces counts as empty and stored words carry no
			// outer spaces.
			searchKeword = searchKeword.trim();

			if (!TextUtils.isEmpty(searchKeword)) {
				// 검색 결과 표출
				getSearchResult(searchKeword);
				// 검색어 레이아웃 안보여지게끔 설정합니다.
				mTTSSearchwordSectionLayout.setVisibility(View.GONE);
				// 검색어 정보 저장
				processSeacrchData(searchKeword);
				
				
				// 통계 인설트
				Statistics record = new Statistics();
				// Search statistics rows use type "2", while the search history records in this
				// class use type "1".
				record.setType("2");
				record.setsKo(searchKeword);
				record.setInsertDate(DateUtil.getyyyyMMddHHmmss());
				record.setUserKey(getCurrentUserKey());

				DBManager.getInstance(getApplicationContext())
						.insertStatistics(record);
			}

			break;

		}
	}

	@Override
	public void onItemClick(View v, int position) {

		// Position indexes mSearchTTSTextList, the list the sentence adapter was built from in
		// getSearchResult; this listener is registered only with that adapter.
		TTSText ttsText = mSearchTTSTextList.get(position);
		
		Intent resultIntent = new Intent();
		// This extra key must match the one TTSTalkActivity reads for INTENT_REQCODE_TTS_SEARCH.
		resultIntent.putExtra("INTENT_EXTRA_TTS_TEXT", ttsText.gettKo());
		setResult(RESULT_OK, resultIntent);
		finish();
	}
	
	/**
	 * 입력된 검색어에 대한 히스토리를 보여줍니다.
	 * 
	 * @param text
	 *            히스토리 검색
	 */
	public void processHistorySearch(String text) {
		// Empty text leaves the current list and the section visibility unchanged.
		if (TextUtils.isEmpty(text)) {
			return;
		}

		// Shows the word section again after a completed search hid it, so typing after a search
		// swaps the sentence results back to matching words.
		mTTSSearchwordSectionLayout.setVisibility(View.VISIBLE);

		// Kept in a field because the click listener below reads it later by position.
		mSearchedSearchDataList = DBManager.getInstance(
				getApplicationContext()).getSearchDataList(getCurrentUserKey(),
				"1", text);

		mSearchResultAdapter = new RecyclerViewSearchWordAdapter(
				TTSSearchActivity.this, new RecyclerViewSearchWordHolder.ItemClickListener() {

					@Override
					public void onItemClick(View v, int position) {

						// setText fires the TextWatcher again, which can redo the history lookup
						// with the chosen word and replace the list, so the word is read first.
						// The selection then puts the cursor at the end.
						String searchText = mSearchedSearchDataList.get(position).getSearchText();
						mTTSSearchEt
								.setText(searchText);
						mTTSSearchEt
								.setSelection(searchText.length());

					}
				}, mSearchedSearchDataList);

		mSearchResultRecyclerView.setAdapter(mSearchResultAdapter);

	}

	/**
	 * 검색결과 문장을 가져옵니다.
	 * 
	 * @param searchWord
	 *            검색 결과
	 */
	public void getSearchResult(String searchWord) {

		// Replaces the list that onItemClick reads, so it is assigned before the new adapter is
		// set.
		mSearchTTSTextList = DBManager.getInstance(getApplicationContext())
				.getTTSTextListBySearchword(getCurrentUserKey(), searchWord);

		// When the query returns null, the adapter is not replaced and the previously shown word
		// list stays visible.
		if (mSearchTTSTextList != null) {

			mSearchResultAdapter = new RecyclerViewTTSSearchAdapter(
					TTSSearchActivity.this, mSearchTTSTextList, this);
			mSearchResultRecyclerView.setAdapter(mSearchResultAdapter);

		}

	}

	/**
	 * 모든 검색어에 대한 검색기록 처리를 수행하는 함수이다. ( 중복된값일 경우 저장을 하지 않습니다.)
	 * 
	 * @param searchText
	 *            검색어
	 */
	public void processSeacrchData(String searchText) {
		// 검색어 생성
		SearchData searchData = new SearchData(searchText,
				"1", getCurrentUserKey());

		// 중복된 데이터일 경우엔 저장하지 않습니다.
		if (!DBManager.getInstance(this).getExistSearch("1",
				getCurrentUserKey(), searchText)) {
			// 검색어를 DB에 기록하는 함수
			DBManager.getInstance(this).insertSearchData(searchData);
		}
	}
	
	/**
	 * 모든 검색결과 기록이 보여질 수 있게 하는 함수이다.
	 * 
	 */
	public void getSearchHistory() {

		// DB에서 검색 기록 목록을 가져온다.
		ArrayList<SearchData> searchDataArrayList = DBManager.getInstance(
				getApplicationContext()).getSearchAllDataList(
				getCurrentUserKey(), "1");

		setSearchResultList(searchDataArrayList);

	}

	/**
	 * 검색결과 리스트를 페이지에 표출한다.
	 * 
	 * @param searchDataArrayList
	 *            모든검색 기록
	 */
	public void setSearchResultList(final ArrayList<SearchData> searchDataArrayList) {

		// Unlike processHistorySearch, the click listener captures the passed list rather than a
		// field, so both reads by position stay valid even if setText triggers a history lookup
		// that replaces mSearchedSearchDataList.
		mSearchResultAdapter = new RecyclerViewSearchWordAdapter(
				TTSSearchActivity.this, new RecyclerViewSearchWordHolder.ItemClickListener() {

					@Override
					public void onItemClick(View v, int position) {

						mTTSSearchEt.setText(searchDataArrayList.get(position)
								.getSearchText());
						// Puts the cursor after the inserted word so further typing appends to it.
						mTTSSearchEt
								.setSelection(searchDataArrayList
										.get(position).getSearchText().length());

					}
				}, searchDataArrayList);

		mSearchResultRecyclerView.setAdapter(mSearchResultAdapter);

	}

}
