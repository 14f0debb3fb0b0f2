/*
 * Shows the symbols recommended after one chosen symbol and holds the on/off switch for symbol
 * prediction. onCreate reads the symbol key from the intent and the current user key from
 * preferences, then initView looks up the recommendation rows for that key, turns each row into
 * the user's symbol Item and gives the found items to a recycler view. The prediction toggle reads
 * and writes the "P_KEY_IS_SYMBOL_PREDICT" preference, which starts as true when nothing is
 * stored. Every button click plays the button sound, and the close button ends the screen.
 */
package kr.or.zennonia.myaacadvanced.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.adapter.DividerItemDecoration;
import kr.or.zennonia.myaacadvanced.adapter.RecyclerViewRecommendSymbolAdapter;
import kr.or.zennonia.myaacadvanced.database.DBManager;
import kr.or.zennonia.myaacadvanced.module.SoundPlayer;
import kr.or.zennonia.myaacadvanced.type.Item;
import kr.or.zennonia.myaacadvanced.type.RecommendData;
import kr.or.zennonia.myaacadvanced.util.DisplayUtil;
import kr.or.zennonia.myaacadvanced.util.Logger;
import kr.or.zennonia.myaacadvanced.util.PreferencesUtil;

/**
 * This activity shows the recommended symbols for the selected symbol
 * and lets the user switch symbol prediction on or off.
 *
 * 선택된 그림단어의 추천 그림단어를 보여주고, 그림단어 예측 사용 여부를 설정합니다.
 */

public class RecommendSymbolActivity extends BaseActivity  implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Index 3 of DBManager.TABLE_NAME_ARRAY; RecommendSymbolEditActivity reads and inserts
     * recommendations through the same entry, so both screens work on the same rows.
     */
    private final String RECOMMEND_TABLE = DBManager.TABLE_NAME_ARRAY[3];
    private static final String TAG = RecommendSymbolEditActivity.class.getSimpleName();

    private String mCurrentUserKey;
    private String mSymbolKey;

    private RecyclerView mRecommendSymbolRecyclerView;
    private LinearLayoutManager mRecommendSymbolLayoutManager;
    private RecyclerViewRecommendSymbolAdapter mRecommedAdapter;

    /**
     * Recommendation rows for mSymbolKey; stays null when no key was passed, which the size check
     * in initView relies on.
     */
    private ArrayList<RecommendData> mRecommedDataList;
    /**
     * The items actually shown, in row order: one Item for each row whose recommended key resolved
     * to a symbol of the current user.
     */
    private ArrayList<Item> mItemArrayList;

    private ToggleButton mPredictionToggle;
    private TextView mEditTv;
    private TextView mCloseTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_recommend_symbol);

        // Read before initView runs, because initView queries by this key; without the extra it
        // stays null and no list is built.
        if (getIntent() != null && getIntent().hasExtra("INTENT_EXTRA_SKEY")) {
            mSymbolKey = getIntent().getStringExtra("INTENT_EXTRA_SKEY");
        }

        // "0" is used when no current user is stored; this key is passed to every symbol lookup,
        // so items are resolved for that user.
        mCurrentUserKey = PreferencesUtil.getString(this, "P_KEY_CURRENT_USERINFO_KEY", "0");

        initView();
    }

    private void initView() {

        // RECYCLEER VIEW
        mRecommendSymbolRecyclerView = (RecyclerView) findViewById(R.id.recommend_symbol_recyclerview);
        mRecommendSymbolRecyclerView.setHasFixedSize(true);
        mRecommendSymbolLayoutManager = new LinearLayoutManager(this);
        mRecommendSymbolRecyclerView.setLayoutManager(mRecommendSymbolLayoutManager);
        mRecommendSymbolRecyclerView.addItemDecoration(new DividerItemDecoration(DisplayUtil.dp2px(1)) );

        // BOTTOM
        mPredictionToggle = (ToggleButton) findViewById(R.id.prediction);
        mEditTv = (TextView) findViewById(R.id.recommen_symbol_edit);
        mCloseTv = (TextView) findViewById(R.id.recommen_symbol_close);

        // Only the true case is applied here; with a stored false the toggle keeps its state from
        // the layout.
        if (PreferencesUtil.getBoolean(this, "P_KEY_IS_SYMBOL_PREDICT", true)) {
            mPredictionToggle.setChecked(true);
        }

        // An empty or missing key skips the query, leaving mRecommedDataList null.
        if (!TextUtils.isEmpty(mSymbolKey)) {
            //신규 테이블
            mRecommedDataList = DBManager.getInstance(getApplicationContext()).getNewRecommendDataList(RECOMMEND_TABLE, mSymbolKey);
            Logger.d(TAG, "mRecommedDataList =" + mRecommedDataList.toString());
        }

        // With no rows no adapter is set, so the list stays blank.
        if (mRecommedDataList != null && mRecommedDataList.size() > 0) {
            mItemArrayList = new ArrayList<Item>();

            for (RecommendData recommendData : mRecommedDataList) {

                // Each row is looked up by its getReKey() value; for example three rows where one
                // key has no symbol give a list of two items.
                Item symbolItem = DBManager.getInstance(this).getSymbolItem(mCurrentUserKey, recommendData.getReKey());

                // Rows whose symbol is not found are dropped rather than shown as empty entries.
                if (symbolItem != null) {
                    mItemArrayList.add(symbolItem);
                }
            }

            mRecommedAdapter = new RecyclerViewRecommendSymbolAdapter(this, mItemArrayList, null);
            mRecommendSymbolRecyclerView.setAdapter(mRecommedAdapter);
        }

        // Listeners are attached only after the initial setChecked, so restoring the saved state
        // does not write the preference back.
        mPredictionToggle.setOnCheckedChangeListener(this);
        mEditTv.setOnClickListener(this);
        mCloseTv.setOnClickListener(this);

        addViewList(mEditTv);
        addViewList(mCloseTv);
    }

    @Override
    public void onClick(View v) {

        // The sound plays for every click before the switch on the view id.
        SoundPlayer.startButtonEffect(RecommendSymbolActivity.this, v);

        switch (v.getId()) {
            case R.id.recommen_symbol_edit:
                break;
            case R.id.recommen_symbol_close:
                finish();
                break;
            default:
                break;
        }

    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        switch (buttonView.getId()) {
            case R.id.prediction:
                // Written at once on each change, under the same key and default that initView
                // reads.
                PreferencesUtil.putBoolean(RecommendSymbolActivity.this, "P_KEY_IS_SYMBOL_PREDICT", isChecked);
                break;
        }
    }
}
