/*
 * Lists the symbols inside one folder so the user can tick those to add as recommendations, and
 * returns the ticked items to the caller. onCreate takes the folder Item from the intent, loads
 * its symbols for the current user, then builds the header and the list in that order. The
 * header's left button closes without a result, and its right button returns the adapter's
 * selection under "INTENT_EXTRA_ADDED_SYMBOLS" with RESULT_OK.
 */
package kr.or.zennonia.myaacadvanced.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.adapter.DividerItemDecoration;
import kr.or.zennonia.myaacadvanced.adapter.RecyclerViewRecommendSymbolSelectAdapter;
import kr.or.zennonia.myaacadvanced.database.DBManager;
import kr.or.zennonia.myaacadvanced.type.Item;
import kr.or.zennonia.myaacadvanced.util.DisplayUtil;
import kr.or.zennonia.myaacadvanced.view.AacAdvancedTopHeader;

/**
 * 폴더 안의 그림단어 중 추천 그림단어로 추가할 아이템들을 선택하여 결과로 돌려준다.
 */
public class RecommendSymbolAddActivity extends BaseAppCompatActivity implements 
		AacAdvancedTopHeader.OnHeaderViewLeftMenuBtnClickListener,
		AacAdvancedTopHeader.OnHeaderViewRightMenuBtnClickListener {
	// - Java Objects
	private ArrayList<Item> mItemList = new ArrayList<>();
	/**
	 * The folder passed in. Its key chooses which symbols are loaded and its getsKo() text labels
	 * the screen. It stays null without the extra, and mItemList then stays empty.
	 */
	private Item mRootItem;
	
	// - Userinterfaces
	private RecyclerView mRecommenSymbolSelectRecyclerView;
	private RecyclerViewRecommendSymbolSelectAdapter mRecommenSymbolSelectAdapter;
	private RecyclerView.LayoutManager mRecommenSymbolSelectLayoutManager;
	
	private TextView mRootSymbolKoTv;

	
	// - Inherited Methods
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_recommend_symbol_add);
		
		// The same extra name carries the folder Item in and the selected list out in
		// onClickTopRightMenuBtn.
		if (getIntent() != null && getIntent().hasExtra("INTENT_EXTRA_ADDED_SYMBOLS")) {
			mRootItem = (Item) getIntent().getSerializableExtra("INTENT_EXTRA_ADDED_SYMBOLS");
		}
		
		if (mRootItem != null) {
			// Replaces the empty list set at the field, so the adapter below always gets a
			// non-null list.
			mItemList = DBManager.getInstance(getApplicationContext()).getSymbolItemList(getCurrentUserKey(), mRootItem.getsKey());
		}
		
		// The header is set before initView, and both run after mItemList is loaded, because the
		// adapter is built from it.
		setAacAdvancedTopHeader();
		initView();
	}


	@Override
	protected void setAacAdvancedTopHeader() {
		mAacAdvancedTopHeader = (AacAdvancedTopHeader) findViewById(R.id.recommend_symbol_add_aacadvancedtopheader);
		mAacAdvancedTopHeader.setLeftListener(this);
		mAacAdvancedTopHeader.setRightListener(this);
		mAacAdvancedTopHeader.setLayoutBackground(new ColorDrawable(Color.argb(0xff, 0xff, 0xff, 0xff)));
		mAacAdvancedTopHeader.setTitle(R.string.actionbar_recommend_symbol_add_title);
		mAacAdvancedTopHeader.setLeftMenuBackground(R.drawable.btn_navigation_bar_close);
		mAacAdvancedTopHeader.setRightMenuBackground(R.drawable.btn_navigation_bar_complete);
		mAacAdvancedTopHeader.setVisibleHeaderBottomEdge(0);
	}
	
	@Override
	protected void initView() {
	    
		mRootSymbolKoTv = (TextView) findViewById(R.id.recommend_symbo_select_ko);
		if (mRootItem != null) {
			mRootSymbolKoTv.setText(mRootItem.getsKo());
		}
		
		mRecommenSymbolSelectRecyclerView = (RecyclerView) findViewById(R.id.recommend_symbo_add_recyclerview);
		mRecommenSymbolSelectRecyclerView.setHasFixedSize(true);
		mRecommenSymbolSelectLayoutManager = new LinearLayoutManager(this);
		mRecommenSymbolSelectRecyclerView.setLayoutManager(mRecommenSymbolSelectLayoutManager);
		mRecommenSymbolSelectRecyclerView.addItemDecoration(new DividerItemDecoration(DisplayUtil.dp2px(1)));
		
		// Made even with no symbols (the list then shows nothing), so "complete" returns an empty selection.
		mRecommenSymbolSelectAdapter = new RecyclerViewRecommendSymbolSelectAdapter(this, mItemList, getCurrentUserKey());
		mRecommenSymbolSelectRecyclerView.setAdapter(mRecommenSymbolSelectAdapter);
		
	}
	
	@Override
	public void onClickTopLeftMenuBtn() {
		// Finishing without setResult leaves the result as RESULT_CANCELED, so callers that check
		// for RESULT_OK add nothing.
		finish();
	}
	
	@Override
	public void onClickTopRightMenuBtn() {

		Intent resultIntent = new Intent();
		// Whatever the adapter holds as selected is sent, including an empty list when nothing was
		// ticked.
		resultIntent.putExtra("INTENT_EXTRA_ADDED_SYMBOLS", mRecommenSymbolSelectAdapter.getSelectedItemList());
		setResult(RESULT_OK, resultIntent);
		
		finish();
	}
}
