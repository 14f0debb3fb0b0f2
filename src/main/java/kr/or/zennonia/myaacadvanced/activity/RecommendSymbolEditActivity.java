/*
 * Edit screen for the recommendations of one symbol: it lists the current recommendation rows and
 * adds new ones. onCreate takes the symbol Item from the intent, and initView shows its getsKo()
 * text and the rows stored for its key. The add button opens RecommendSymbolSelectActivity for a
 * result. When the result comes back with RESULT_OK and a non-empty symbol list,
 * executeAddRecommendProcess stores one row per chosen symbol, and refreshRecommmendList then
 * queries again and rebuilds the list. Both of those methods read mReceivedItem's key, so they
 * rely on the item having been passed in.
 */
package kr.or.zennonia.myaacadvanced.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.adapter.DividerItemDecoration;
import kr.or.zennonia.myaacadvanced.adapter.RecyclerViewRecommendSymbolEditAdapter;
import kr.or.zennonia.myaacadvanced.database.DBManager;
import kr.or.zennonia.myaacadvanced.module.SoundPlayer;
import kr.or.zennonia.myaacadvanced.type.Item;
import kr.or.zennonia.myaacadvanced.type.RecommendData;
import kr.or.zennonia.myaacadvanced.util.Define;
import kr.or.zennonia.myaacadvanced.util.DisplayUtil;
import kr.or.zennonia.myaacadvanced.util.Logger;
import kr.or.zennonia.myaacadvanced.view.AacAdvancedTopHeader;

/**
 * 추천 그림단어 편집 화면. 선택된 그림단어의 추천 목록을 보여주고, 그림단어추가 버튼으로 추천 그림단어를 추가한다.
 */
public class RecommendSymbolEditActivity extends BaseAppCompatActivity implements 
		AacAdvancedTopHeader.OnHeaderViewLeftMenuBtnClickListener,
		View.OnClickListener
		{
	// - Java Objects
	private Item mReceivedItem;

	/**
	 * Starts empty and is replaced by each query in initView and refreshRecommmendList.
	 */
	private ArrayList<RecommendData> mRecommedDataEditList = new ArrayList<RecommendData>();

	/**
	 * Index 3 of DBManager.TABLE_NAME_ARRAY, the same entry RecommendSymbolActivity reads, so rows
	 * added here appear there.
	 */
	private final  String RECOMMEND_TABLE = DBManager.TABLE_NAME_ARRAY[3];
	private static final String TAG = RecommendSymbolEditActivity.class.getSimpleName();

	// - Userinterfaces
	private TextView mSymbolKoTv;
	private Button mSymbolEditAddBtn;

	private RecyclerView mSybolEditRecyclerView;
	private RecyclerView.Adapter mRecommenSymbolEditAdapter;
	private RecyclerView.LayoutManager mRecommenSymbolEditLayoutManager;

	// - Inherited Methods
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_recommend_symbol_edit);
		
		// Without this extra, mReceivedItem stays null and initView shows no label and no list.
		if (getIntent() != null && getIntent().hasExtra("INTENT_EXTRA_ITEM")) {
			mReceivedItem = (Item) getIntent().getSerializableExtra("INTENT_EXTRA_ITEM");
		}
		
		setAacAdvancedTopHeader();
		initView();
	}
	
	@Override
	protected void setAacAdvancedTopHeader() {
		mAacAdvancedTopHeader = (AacAdvancedTopHeader) findViewById(R.id.recommend_symbol_edit_aacadvancedtopheader);
		mAacAdvancedTopHeader.setLeftListener(this);
		mAacAdvancedTopHeader.setVisibleRightMenu(View.INVISIBLE);
		mAacAdvancedTopHeader.setLayoutBackground(new ColorDrawable(Color.argb(0xff, 0xff, 0xff, 0xff)));
		mAacAdvancedTopHeader.setTitle(R.string.actionbar_recommend_symbol_edit_title);
		mAacAdvancedTopHeader.setVisibleHeaderBottomEdge(0);
	}
	
	@Override
	protected void initView() {
		mSymbolKoTv = (TextView) findViewById(R.id.recommend_symbo_edit_ko);

		mSymbolEditAddBtn = (Button) findViewById(R.id.recommend_symbo_edit_add);
		mSymbolEditAddBtn.setOnClickListener(this);


		mSybolEditRecyclerView = (RecyclerView) findViewById(R.id.recommend_symbo_edit_recyclerview);
		mSybolEditRecyclerView.setHasFixedSize(true);
		mRecommenSymbolEditLayoutManager = new LinearLayoutManager(this);
		mSybolEditRecyclerView.setLayoutManager(mRecommenSymbolEditLayoutManager);
		mSybolEditRecyclerView.addItemDecoration(new DividerItemDecoration(DisplayUtil.dp2px(1)) );

		if (mReceivedItem != null) {
			// An empty key skips the label and the query, leaving the list blank.
			if (!TextUtils.isEmpty(mReceivedItem.getsKey())) {

				mSymbolKoTv.setText(mReceivedItem.getsKo());

				//신규 테이블

                mRecommedDataEditList = DBManager.getInstance(getApplicationContext()).getNewRecommendDataList(RECOMMEND_TABLE, mReceivedItem.getsKey());
                Logger.d(TAG, "mRecommedDataEditList =" + mRecommedDataEditList.toString());

				// With no rows, no adapter is set and the list stays blank until a refresh finds
				// rows.
				if (mRecommedDataEditList.size() > 0) {
					mRecommenSymbolEditAdapter = new RecyclerViewRecommendSymbolEditAdapter(this, mRecommedDataEditList, getCurrentUserKey());
					mSybolEditRecyclerView.setAdapter(mRecommenSymbolEditAdapter);
				}

			}
		}

		addViewList(mSymbolEditAddBtn);
	}
	
	@Override
	public void onClickTopLeftMenuBtn() {
		finish();
	}

	@Override
	public void onClick(View v) {

		SoundPlayer.startButtonEffect(RecommendSymbolEditActivity.this, v);

		switch (v.getId()) {

			case R.id.recommend_symbo_edit_add:

				final Intent intent = new Intent(RecommendSymbolEditActivity.this, RecommendSymbolSelectActivity.class);
				// INTENT_REQCODE_RECOMMEND_FOLDER_SELECT must match the case in onActivityResult, or
				// the added symbols are never stored.
				startActivityForResult(intent, Define.INTENT_REQCODE_RECOMMEND_FOLDER_SELECT);

				break;


		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Cancelled results are ignored, so closing the select screen leaves the stored rows
		// unchanged.
		if (resultCode == RESULT_OK) {
			
			switch (requestCode) {
				case Define.INTENT_REQCODE_RECOMMEND_FOLDER_SELECT:
					
					if (data != null && data.hasExtra("INTENT_EXTRA_ADDED_SYMBOLS")) {

						// The extra is cast unchecked to a list of Item; the select screens put an
						// ArrayList of Item under this key.
						final ArrayList<Item> addedSymbols = (ArrayList<Item>) data.getSerializableExtra("INTENT_EXTRA_ADDED_SYMBOLS");

						// An empty selection writes nothing and skips the refresh.
						if (!addedSymbols.isEmpty()) {
							executeAddRecommendProcess(addedSymbols);
							refreshRecommmendList();
						}

					}

					
					break;
				default:
					break;
			}
		}
	}

	/*
	선택된 그림단어들을 추천 그림단어로 디비에 추가한다.
	 */
	public void executeAddRecommendProcess(ArrayList<Item> selectedItems) {
		// One RecommendData per chosen item, holding the edited symbol's key, the chosen symbol's
		// key and the user key. For example, choosing A and B for symbol S gives (S, A, user) and
		// (S, B, user), stored in a single insert call.
		ArrayList<RecommendData> recommendDataList = new ArrayList<>();

		for (Item item : selectedItems) {
			recommendDataList.add(new RecommendData(mReceivedItem.getsKey(), item.getsKey(),getCurrentUserKey()));
		}

		// The list was built from selectedItems, so this check also keeps an empty list from
		// reaching the database.
		if (!selectedItems.isEmpty()) {

			//신규테이블
			DBManager.getInstance(getApplicationContext()).insertRecommendSymbols(RECOMMEND_TABLE, recommendDataList);
		}
	}

	/*
	추천 목록 리사이클러뷰를 새로고침해준다.
	 */
	public void refreshRecommmendList() {

		//신규 테이블
        mRecommedDataEditList = DBManager.getInstance(getApplicationContext()).getNewRecommendDataList(RECOMMEND_TABLE, mReceivedItem.getsKey());

		// A new adapter is built because the query returns a new list object that the old adapter
		// does not hold; when the query finds no rows, the adapter set earlier stays in place.
		if (mRecommedDataEditList.size() > 0) {
			mRecommenSymbolEditAdapter = new RecyclerViewRecommendSymbolEditAdapter(this, mRecommedDataEditList, getCurrentUserKey());
			mSybolEditRecyclerView.setAdapter(mRecommenSymbolEditAdapter);
		}

		// Asks the adapter now in place to redraw its rows.
		mRecommenSymbolEditAdapter.notifyDataSetChanged();
	}
}
