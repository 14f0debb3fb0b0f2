/*
 * Lets the current user tick favorites and delete them in bulk. initView loads the favorites from
 * DBManager, then builds the adapter over that same list. The toggle button sets every row's check
 * state through the adapter. After confirmation, the delete button removes each checked favorite,
 * reloads the list and swaps in a new adapter. Deletion reads isCheck on the same Favorite objects
 * the adapter was given, and both header buttons finish with RESULT_OK.
 */
package kr.or.zennonia.myaacadvanced.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.adapter.DividerItemDecoration;
import kr.or.zennonia.myaacadvanced.adapter.RecyclerViewFavoriteEditAdapter;
import kr.or.zennonia.myaacadvanced.database.DBManager;
import kr.or.zennonia.myaacadvanced.dilog.OkCancelDialog;
import kr.or.zennonia.myaacadvanced.module.SoundPlayer;
import kr.or.zennonia.myaacadvanced.type.Favorite;
import kr.or.zennonia.myaacadvanced.util.DisplayUtil;
import kr.or.zennonia.myaacadvanced.view.AacAdvancedTopHeader;

/**
 * 즐겨찾기 편집 ACTIVITY
 *
 */

public class FavoriteEditActivity extends BaseAppCompatActivity implements AacAdvancedTopHeader.OnHeaderViewLeftMenuBtnClickListener,AacAdvancedTopHeader.OnHeaderViewRightMenuBtnClickListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private RecyclerView mFavoriteEditRecyclerView;
    private RecyclerView.Adapter mFavoriteEditAdapter;
    private RecyclerView.LayoutManager mFavoriteEditLayoutManager;

    private ToggleButton mToogleAllBtn;
    private Button mDeleteBtn;

    private ArrayList<Favorite> mFavoriteEditArrayList;

    private final String FAVORITE_TABLE = DBManager.TABLE_NAME_ARRAY[10];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_edit);
        // The header must exist before initView, because getFavorites, called from there, sets its
        // bottom edge.
        setAacAdvancedTopHeader();
        initView();
    }

    @Override
    protected void setAacAdvancedTopHeader() {
        mAacAdvancedTopHeader = (AacAdvancedTopHeader) findViewById(R.id.favorite_edit_aacadvancedtopheader);
        mAacAdvancedTopHeader.setLeftListener(this);
        mAacAdvancedTopHeader.setRightListener(this);
        mAacAdvancedTopHeader.setTitle(R.string.actionbar_favorite_edit_title);
        mAacAdvancedTopHeader.setLeftMenuBackground(R.drawable.btn_navigation_bar_close);
        mAacAdvancedTopHeader.setRightMenuBackground(R.drawable.btn_navigation_bar_complete);
    }

    @Override
    protected void initView() {

        // Favorites are loaded only for a non-empty user key, and they must be loaded before the
        // adapter below is built over the list.
        if (!TextUtils.isEmpty(getCurrentUserKey())) {
            getFavorites();
        }

        mFavoriteEditRecyclerView = (RecyclerView) findViewById(R.id.favorite_edit_recyclerview);
        mFavoriteEditRecyclerView.setHasFixedSize(true);
        mFavoriteEditLayoutManager = new LinearLayoutManager(this);
        mFavoriteEditRecyclerView.setLayoutManager(mFavoriteEditLayoutManager);
        mFavoriteEditRecyclerView.addItemDecoration(new DividerItemDecoration(DisplayUtil.dp2px(1)));
        mFavoriteEditAdapter = new RecyclerViewFavoriteEditAdapter(this, mFavoriteEditArrayList, getCurrentUserKey());
        mFavoriteEditRecyclerView.setAdapter(mFavoriteEditAdapter);

        mToogleAllBtn = (ToggleButton) findViewById(R.id.favorite_edit_toggle);
        mDeleteBtn = (Button) findViewById(R.id.favorite_edit_delete);

        mToogleAllBtn.setOnCheckedChangeListener(this);
        mDeleteBtn.setOnClickListener(this);

        addViewList(mToogleAllBtn);
        addViewList(mDeleteBtn);
    }

    @Override
    public void onClickTopLeftMenuBtn() {
        // Both header buttons return the same plain RESULT_OK with no extras.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onClickTopRightMenuBtn() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Clearing the old list also empties it for any adapter still holding it. Callers then set a
     * new adapter over the replaced list. The header bottom edge is shown only when no favorites
     * remain.
     */
    private void getFavorites() {
        if (mFavoriteEditArrayList != null && mFavoriteEditArrayList.size() > 0) {
            mFavoriteEditArrayList.clear();
        }
        mFavoriteEditArrayList = DBManager.getInstance(this).getFavoriteList(getCurrentUserKey(), "0");
        if(mFavoriteEditArrayList.isEmpty()){
            mAacAdvancedTopHeader.setVisibleHeaderBottomEdge(View.VISIBLE);
        }else {
            mAacAdvancedTopHeader.setVisibleHeaderBottomEdge(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the delete button is handled here; the toggle goes through onCheckedChanged.
        if(view.getId() == R.id.favorite_edit_delete ) {
            SoundPlayer.startButtonEffect(this,view);
            new OkCancelDialog(this, new OkCancelDialog.OnOkCancelListener() {
                @Override
                public void onOkCancelDlg(boolean ok, OkCancelDialog dialog) {
                    dialog.dismiss();
                    if (ok) {
                        // Rows are only read in this loop, and entries are removed from the
                        // database, so the list is not changed while it is iterated. Example: with
                        // three favorites and only the second checked, one removeFavorite call is
                        // made, and the reload returns two.
                        for (Favorite f : mFavoriteEditArrayList) {
                            if (f.isCheck()) {
                                DBManager.getInstance(FavoriteEditActivity.this).removeFavorite(getCurrentUserKey(), f.getfKey());
                            }
                        }
                        // Reloading replaces the list, so the new adapter below is needed for the
                        // deletions to appear.
                        getFavorites();
                        mFavoriteEditAdapter = new RecyclerViewFavoriteEditAdapter(FavoriteEditActivity.this, mFavoriteEditArrayList, getCurrentUserKey());
                        mFavoriteEditRecyclerView.setAdapter(mFavoriteEditAdapter);
                    }
                }
            }, R.string.dlg_title_favorite_del, R.string.msg_favorite_delete_alert, R.string.delete).show();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Runs on every change of the toggle and sets all rows at once. The cast holds because
        // every adapter assigned in this class is a RecyclerViewFavoriteEditAdapter.
        SoundPlayer.startButtonEffect(this,compoundButton);
        ((RecyclerViewFavoriteEditAdapter)mFavoriteEditAdapter).setAllCheckBoxValue(isChecked);
    }
}
