/*
 * Lets the user pick a grid size, either for the PanTalk board or for the general symbol grid,
 * chosen by an intent extra. mIsPanTalkMenu is read in onCreate before initView and decides both
 * the rows shown and the preference key used. Tapping a row stores its position as the count in
 * preferences and rebuilds the adapter. The back button returns the stored value as
 * INTENT_EXTRA_GRID_COUNT.
 */
package kr.or.zennonia.myaacadvanced.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.adapter.DividerItemDecoration;
import kr.or.zennonia.myaacadvanced.adapter.RecyclerViewGridCountAdapter;
import kr.or.zennonia.myaacadvanced.adapter.holder.RecyclerViewGridCountHolder;
import kr.or.zennonia.myaacadvanced.util.AacAdvancedUtil;
import kr.or.zennonia.myaacadvanced.util.Define;
import kr.or.zennonia.myaacadvanced.util.DisplayUtil;
import kr.or.zennonia.myaacadvanced.util.PreferencesUtil;
import kr.or.zennonia.myaacadvanced.view.AacAdvancedTopHeader;

/**
 * 격자수 선택 ACTIVITY
 *
 */

public class GridCountActivity extends BaseAppCompatActivity implements
		AacAdvancedTopHeader.OnHeaderViewLeftMenuBtnClickListener, RecyclerViewGridCountHolder.ItemClickListener {
	private RecyclerView mGridCountRecyclerView;
	private RecyclerView.Adapter mGridCountAdapter;
	private RecyclerView.LayoutManager mGridCountLayoutManager;
	private ArrayList<String> mNumList = new ArrayList<>();
	public int mSelectdPosition;
	/**
	 * Stays false unless the launching intent carries INTENT_EXTRA_IS_PANTALK.
	 */
	public boolean mIsPanTalkMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grid_count);
		// Read before initView, because initView branches on this flag.
		if(getIntent()!= null && getIntent().hasExtra("INTENT_EXTRA_IS_PANTALK")){
			mIsPanTalkMenu = getIntent().getBooleanExtra("INTENT_EXTRA_IS_PANTALK",false);
		}
		setAacAdvancedTopHeader();
		initView();
	}

	@Override
	protected void setAacAdvancedTopHeader() {
		mAacAdvancedTopHeader = (AacAdvancedTopHeader) findViewById(R.id.grid_count_aacadvancedtopheader);
		mAacAdvancedTopHeader.setLeftListener(this);
		mAacAdvancedTopHeader.setVisibleRightMenu(View.INVISIBLE);
		mAacAdvancedTopHeader.setTitle(R.string.actionbar_symbol_grid_count_title);
		mAacAdvancedTopHeader.setVisibleHeaderBottomEdge(View.GONE);
	}

	@Override
	protected void initView() {
		if(mIsPanTalkMenu){
			mNumList.add("2 x 2");
			mNumList.add("3 x 3");
			mNumList.add("4 x 4");
			// The PanTalk list has a fourth 6 x 6 row only on tablets, so it holds three or four
			// rows.
			if(AacAdvancedUtil.checkTabletDeviceWithProperties()) {
				mNumList.add("6 x 6");
			}
		}else{
			mNumList.add("2 x 2");
			mNumList.add("3 x 3");
			mNumList.add("4 x 4");
		}


		mGridCountRecyclerView = (RecyclerView) findViewById(R.id.grid_count_recyclerview);
		mGridCountRecyclerView.setHasFixedSize(true);
		mGridCountLayoutManager = new LinearLayoutManager(this);
		mGridCountRecyclerView.setLayoutManager(mGridCountLayoutManager);
		mGridCountRecyclerView.addItemDecoration(new DividerItemDecoration(DisplayUtil.dp2px(1)));
		mGridCountAdapter = new RecyclerViewGridCountAdapter(this, mNumList, this, mIsPanTalkMenu);
		mGridCountRecyclerView.setAdapter(mGridCountAdapter);
	}

	@Override
	public void onClickTopLeftMenuBtn() {
		Intent intent = new Intent();
		if(mIsPanTalkMenu){
			// Returns whatever is stored, even if no row was tapped. In that case the defaults
			// apply: BASIC_PAN_TALK_GRID_COUNT for PanTalk, 0 otherwise.
			intent.putExtra("INTENT_EXTRA_GRID_COUNT", PreferencesUtil.getInt(this,"P_KEY_PANTALK_GRID_COUNT",Define.BASIC_PAN_TALK_GRID_COUNT));
		}else {
			intent.putExtra("INTENT_EXTRA_GRID_COUNT", PreferencesUtil.getInt(this,"P_KEY_GRID_COUNT",0));
		}
		setResult(RESULT_OK,intent);
		finish();

	}

	@Override
	public void onItemClick(View v, int position) {
		if(mIsPanTalkMenu){
			// 팬톡의 네 번째 항목(6 x 6)은 값 4로 저장
			if(position==3){
				position=position+1;
			}
			// Values stored for PanTalk are 2 x 2 as 0, 3 x 3 as 1, 4 x 4 as 2 and 6 x 6 as 4.
			// Value 3 is never written from here.
			PreferencesUtil.putInt(this,"P_KEY_PANTALK_GRID_COUNT",position);
		}else {
			PreferencesUtil.putInt(this,"P_KEY_GRID_COUNT",position);
		}
		// A fresh adapter is built after each tap, so every row is bound again from scratch.
		mGridCountAdapter = new RecyclerViewGridCountAdapter(this, mNumList, this, mIsPanTalkMenu);
		mGridCountRecyclerView.setAdapter(mGridCountAdapter);
	}

}
