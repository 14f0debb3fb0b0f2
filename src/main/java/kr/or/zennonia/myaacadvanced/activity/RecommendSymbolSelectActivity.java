/*
 * Lets the user find symbols to add as recommendations, either by browsing folders or by searching
 * for a word, and hands the chosen symbols back to the caller. onCreate builds the header and
 * views, then puts the folder fragment into the shared container. A search, started by the search
 * icon or by the keyboard's search action, queries the database by word and swaps a result
 * fragment into that container. When a result with the "INTENT_EXTRA_ADDED_SYMBOLS" extra arrives
 * under INTENT_REQCODE_RECOMMEND_SYMBOL_ADD, this activity passes that intent to its own caller
 * and finishes.
 */
package kr.or.zennonia.myaacadvanced.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.database.DBManager;
import kr.or.zennonia.myaacadvanced.fragment.RecommendSymbolAddForderFragment;
import kr.or.zennonia.myaacadvanced.fragment.RecommendSymbolAddSearchResultFragment;
import kr.or.zennonia.myaacadvanced.module.SoundPlayer;
import kr.or.zennonia.myaacadvanced.type.Item;
import kr.or.zennonia.myaacadvanced.util.Define;
import kr.or.zennonia.myaacadvanced.util.DisplayUtil;
import kr.or.zennonia.myaacadvanced.view.AacAdvancedTopHeader;

/**
 * This activity lets the user pick recommended symbols, either by browsing the folders of registered symbols
 * or by searching for a word.
 */
public class RecommendSymbolSelectActivity extends BaseAppCompatActivity implements 
		AacAdvancedTopHeader.OnHeaderViewLeftMenuBtnClickListener ,
		View.OnClickListener {
	// - Java Objects
	private RecommendSymbolAddForderFragment mFolderFragment;
	/**
	 * Replaced by a new instance on every search that finds something.
	 */
	private RecommendSymbolAddSearchResultFragment mSearchResultFragment;
	
	// - Userinterfaces
	private ImageView mRecommendSymboSearchIv;
	private EditText mSearchEt;
	
	// - Inherited Methods
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_recommend_symbol_select);
		
		setAacAdvancedTopHeader();
		initView();
		
		// Runs after initView, so the search field works while the folder fragment is first shown.
		setFolderFragment();
	}

	@Override
	protected void setAacAdvancedTopHeader() {
		mAacAdvancedTopHeader = (AacAdvancedTopHeader) findViewById(R.id.recommend_symbol_select_aacadvancedtopheader);
		mAacAdvancedTopHeader.setLeftListener(this);
		mAacAdvancedTopHeader.setVisibleRightMenu(View.INVISIBLE);
		mAacAdvancedTopHeader.setLayoutBackground(new ColorDrawable(Color.argb(0xff, 0xff, 0xff, 0xff)));
		mAacAdvancedTopHeader.setTitle(R.string.actionbar_recommend_symbol_select_title);
		mAacAdvancedTopHeader.setLeftMenuBackground(R.drawable.btn_navigation_bar_close);
		mAacAdvancedTopHeader.setVisibleHeaderBottomEdge(0);
	}
	
	@Override
	protected void initView() {
		mSearchEt = (EditText) findViewById(R.id.search_keyword);
		mRecommendSymboSearchIv = (ImageView) findViewById(R.id.recommend_symbol_search);
		mRecommendSymboSearchIv.setOnClickListener(this);

		addViewList(mRecommendSymboSearchIv);

		mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				// The keyboard's search action goes through performClick, so it follows the same
				// path as tapping the icon, sound included; returning true marks the action as
				// handled.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					mRecommendSymboSearchIv.performClick();
					return true;
				}

				return false;
			}
		});
	}
	
	@Override
	public void onClickTopLeftMenuBtn() {
		finish();
	}


	@Override
	public void onClick(View v) {

		SoundPlayer.startButtonEffect(RecommendSymbolSelectActivity.this, v);

		switch (v.getId()) {

			case R.id.recommend_symbol_search:

				// The keypad is hidden on every search tap, even when the field is empty.
				DisplayUtil.hiddenKeyPad(this, mSearchEt);

				//검색어가 있는지 체크해줌
				if (!TextUtils.isEmpty(mSearchEt.getText())) {


					// The emptiness check above uses the untrimmed text, so a keyword made only of
					// spaces passes it and is searched as an empty string.
					final String searchWord = mSearchEt.getText().toString().trim();

					// Searches the current user's folders and symbols by their Korean text.
					final ArrayList<Item> resultList = DBManager.getInstance(getApplicationContext()).getCategoryOrItemListByKo(getCurrentUserKey(), searchWord);

					// An empty result changes nothing, and the fragment already shown stays.
					if (!resultList.isEmpty()) {
						setSearchResultFragment(resultList, searchWord);
					}

				}

				break;
		}
	}
	
	public void setFolderFragment() {
		final FragmentManager fragmentManager;
		final FragmentTransaction fragmentTransaction;
		
		fragmentManager = getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		mFolderFragment = new RecommendSymbolAddForderFragment();
		fragmentTransaction.replace(R.id.folder_searchresult_container, mFolderFragment);

		// The folder fragment also goes onto the back stack, so each later search result can be
		// popped back to it.
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}
	
	public void setSearchResultFragment(final ArrayList<Item> resultList, final String searchWord) {
		final FragmentManager fragmentManager;
		final FragmentTransaction fragmentTransaction;
		
		fragmentManager = getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		mSearchResultFragment = new RecommendSymbolAddSearchResultFragment();

		final Bundle bundle = new Bundle();
		// These argument names are the keys the result fragment receives for the found items and
		// the search word.
		bundle.putSerializable("INTENT_EXTRA_SEARCH_RESULT", resultList);
		bundle.putString("INTENT_EXTRA_SEARCH_WORD", searchWord);
		mSearchResultFragment.setArguments(bundle);
		
		fragmentTransaction.replace(R.id.folder_searchresult_container, mSearchResultFragment);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Calling super first lets the support library pass results of requests that its fragments
		// started back to those fragments.
		super.onActivityResult(requestCode, resultCode, data);
		
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				// The result is forwarded unchanged, so RecommendSymbolEditActivity reads the same
				// "INTENT_EXTRA_ADDED_SYMBOLS" extra under its INTENT_REQCODE_RECOMMEND_FOLDER_SELECT.
				case Define.INTENT_REQCODE_RECOMMEND_SYMBOL_ADD:
					
					// Only a result carrying the symbol list closes this screen; without it the
					// user stays here to keep choosing.
					if (data.hasExtra("INTENT_EXTRA_ADDED_SYMBOLS")) {
						setResult(RESULT_OK, data);
						finish();
					}
					
					break;
				default:
					break;
			}
		}
	}
}
