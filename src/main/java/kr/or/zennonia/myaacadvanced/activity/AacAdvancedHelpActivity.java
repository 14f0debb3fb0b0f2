/*
 * Shows help guides loaded from the local database as a vertical RecyclerView list, and the
 * header's left button closes the screen. onCreate sets up the header, then the views, then loads
 * the data, so the RecyclerView exists before getGuides attaches an adapter. The adapter sends
 * item clicks back to this activity. The activity remembers the one expanded detail layout, so
 * opening another item collapses the previous one.
 */
package kr.or.zennonia.myaacadvanced.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.adapter.DividerItemDecoration;
import kr.or.zennonia.myaacadvanced.adapter.RecyclerViewGuideAdapter;
import kr.or.zennonia.myaacadvanced.adapter.holder.RecyclerViewGuideHolder;
import kr.or.zennonia.myaacadvanced.database.DBManager;
import kr.or.zennonia.myaacadvanced.type.Guide;
import kr.or.zennonia.myaacadvanced.util.DisplayUtil;
import kr.or.zennonia.myaacadvanced.util.ResUtil;
import kr.or.zennonia.myaacadvanced.view.AacAdvancedTopHeader;

public class AacAdvancedHelpActivity extends BaseAppCompatActivity implements AacAdvancedTopHeader.OnHeaderViewLeftMenuBtnClickListener, RecyclerViewGuideHolder.ItemClickListener {

    private RecyclerView mGuideRecyclerView;
    private RecyclerView.Adapter mGudieAdapter;
    private RecyclerView.LayoutManager mGuideLayoutManager;
    private ArrayList<Guide> mGuideList = new ArrayList<>();
    /**
     * Detail layout of the most recently clicked guide. It is null until the first click, and is
     * used to collapse that item when another is clicked.
     */
    private LinearLayout mExpandedDetailLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acc_help);

        setAacAdvancedTopHeader();
        initView();
        getGuides();
    }

    @Override
    protected void setAacAdvancedTopHeader() {
        mAacAdvancedTopHeader = (AacAdvancedTopHeader) findViewById(R.id.aacadvancedtopheader);
        mAacAdvancedTopHeader.setLeftListener(this);
        mAacAdvancedTopHeader.setVisibleRightMenu(View.INVISIBLE);
        mAacAdvancedTopHeader.setBackgroundColor(ResUtil.getColor(this, android.R.color.white));
        mAacAdvancedTopHeader.setTitle(R.string.actionbar_aac_help_title);
        mAacAdvancedTopHeader.setVisibleHeaderBottomEdge(View.GONE);
    }

    @Override
    protected void initView() {

        mGuideRecyclerView = (RecyclerView) findViewById(R.id.guide_recyclerview);
        mGuideRecyclerView.setHasFixedSize(false);
        mGuideLayoutManager = new LinearLayoutManager(this);
        mGuideRecyclerView.setLayoutManager(mGuideLayoutManager);
        // One density-independent pixel, converted to pixels for the screen, is used as the
        // divider thickness between guides.
        mGuideRecyclerView.addItemDecoration(new DividerItemDecoration(DisplayUtil.dp2px(1)));
        mGuideRecyclerView.setNestedScrollingEnabled(true);
    }

    @Override
    public void onClickTopLeftMenuBtn() {
        finish();
    }

    public void getGuides(){
        DBManager dbManager = DBManager.getInstance(getApplicationContext());
        // Replaces the empty list created when the field was declared with the rows read from the
        // database.
        mGuideList = dbManager.getAacGuideList();

        // The activity is passed twice: once as the context and once as the item click listener
        // that receives onItemClick.
        mGudieAdapter = new RecyclerViewGuideAdapter(this, mGuideList, this);
        mGuideRecyclerView.setAdapter(mGudieAdapter);
    }

    @Override
    public void onItemClick(View view, int position, LinearLayout expandedDetailLayout) {
        // Hides the previously expanded item's details before storing the new one, so at most one
        // stays open through this path.
        if (mExpandedDetailLayout != null) {
            mExpandedDetailLayout.setVisibility(View.GONE);
        }
        mExpandedDetailLayout = expandedDetailLayout;

        mGuideLayoutManager.scrollToPosition(position);
        ((LinearLayoutManager) mGuideLayoutManager).scrollToPositionWithOffset(position, 0);
    }
}
