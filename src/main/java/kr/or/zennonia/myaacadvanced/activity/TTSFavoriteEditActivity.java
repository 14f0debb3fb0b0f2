/*
 * Lets the user check favorite text-to-speech phrases and delete the checked ones. initView calls
 * getFavorites to fetch the list before it builds the adapter. The toggle button checks or
 * unchecks every row through the adapter. The delete button asks for confirmation, removes each
 * checked favorite from the database and rebuilds the list with a new adapter. Both header buttons
 * finish with RESULT_OK, so the favorites screen reloads.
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
import kr.or.zennonia.myaacadvanced.adapter.RecyclerViewTTSFavoriteEditAdapter;
import kr.or.zennonia.myaacadvanced.database.DBManager;
import kr.or.zennonia.myaacadvanced.dilog.OkCancelDialog;
import kr.or.zennonia.myaacadvanced.module.SoundPlayer;
import kr.or.zennonia.myaacadvanced.type.Favorite;
import kr.or.zennonia.myaacadvanced.util.ResUtil;
import kr.or.zennonia.myaacadvanced.view.AacAdvancedTopHeader;

public class TTSFavoriteEditActivity extends BaseAppCompatActivity implements AacAdvancedTopHeader.OnHeaderViewLeftMenuBtnClickListener,
        AacAdvancedTopHeader.OnHeaderViewRightMenuBtnClickListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private RecyclerView mTTSFavoriteEditRecyclerView;
    private RecyclerView.LayoutManager mTTSFavoriteEditLayoutManager;
    private RecyclerView.Adapter mTTSFavoriteEditAdapter;
    /**
     * The delete loop reads isCheck from these same objects, so a check made in the adapter counts
     * only if it is stored on them.
     */
    private ArrayList<Favorite> mTTSFavoriteEditArrayList;

    private ToggleButton mToogleAllBtn;
    private Button mDeleteBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tts_favorite_edit);
        setAacAdvancedTopHeader();
        initView();
    }

    @Override
    protected void setAacAdvancedTopHeader() {
        mAacAdvancedTopHeader = findViewById(R.id.tts_favorite_edit_aacadvancedtopheader);
        mAacAdvancedTopHeader.setLeftListener(this);
        mAacAdvancedTopHeader.setRightListener(this);
        mAacAdvancedTopHeader.setBackgroundColor(ResUtil.getColor(this, android.R.color.white));
        mAacAdvancedTopHeader.setTitle(R.string.actionbar_favorite_edit_title);
        mAacAdvancedTopHeader.setLeftMenuBackground(R.drawable.btn_navigation_bar_close);
        mAacAdvancedTopHeader.setRightMenuBackground(R.drawable.btn_navigation_bar_complete);
    }

    @Override
    protected void initView() {
        // The list is fetched before the adapter is created because the adapter takes it in its
        // constructor. Without a user key, the field is still null here.
        if (!TextUtils.isEmpty(getCurrentUserKey()))
            getFavorites();

        mTTSFavoriteEditRecyclerView = findViewById(R.id.tts_favorite_edit_recyclerview);
        mTTSFavoriteEditRecyclerView.setHasFixedSize(true);
        mTTSFavoriteEditLayoutManager = new LinearLayoutManager(this);
        mTTSFavoriteEditRecyclerView.setLayoutManager(mTTSFavoriteEditLayoutManager);
        mTTSFavoriteEditAdapter = new RecyclerViewTTSFavoriteEditAdapter(this, mTTSFavoriteEditArrayList);
        mTTSFavoriteEditRecyclerView.setAdapter(mTTSFavoriteEditAdapter);

        mToogleAllBtn = findViewById(R.id.tts_favorite_edit_toggle);
        mDeleteBtn = findViewById(R.id.tts_favorite_edit_delete);

        mToogleAllBtn.setOnCheckedChangeListener(this);
        mDeleteBtn.setOnClickListener(this);

        addViewList(mToogleAllBtn);
        addViewList(mDeleteBtn);
    }

    @Override
    public void onClickTopLeftMenuBtn() {
        // RESULT_OK is set even on close, so the caller reloads after any deletions made before
        // closing.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onClickTopRightMenuBtn() {
        setResult(RESULT_OK);
        finish();
    }

    private void getFavorites(){
        // Empties the previous list before the field is replaced by the new query result.
        if (mTTSFavoriteEditArrayList != null && mTTSFavoriteEditArrayList.size() > 0)
            mTTSFavoriteEditArrayList.clear();

        // Same category "1" that the favorites list screen reads, so deletions here show up there
        // after it reloads.
        mTTSFavoriteEditArrayList = DBManager.getInstance(this).getFavoriteList(getCurrentUserKey(), "1");
    }

    @Override
    public void onClick(View view) {
        SoundPlayer.startButtonEffect(this, view);
        switch (view.getId()){
            case R.id.tts_favorite_edit_delete:
                new OkCancelDialog(this, new OkCancelDialog.OnOkCancelListener() {
                    @Override
                    public void onOkCancelDlg(boolean isOk, OkCancelDialog dialog) {
                        // The dialog closes on either choice; deletion happens only on OK.
                        dialog.dismiss();
                        if (isOk){
                            for (final Favorite favorite : mTTSFavoriteEditArrayList){
                                // Each checked favorite is removed by its key, one call at a time.
                                // If none are checked, nothing is deleted, but the list is still
                                // reloaded.
                                if (favorite.isCheck()){
                                    DBManager.getInstance(getApplicationContext()).removeFavorite(getCurrentUserKey(), favorite.getfKey());
                                }
                            }
                            // Queries again and replaces the adapter, so deleted rows disappear
                            // and every row comes from fresh data.
                            refreshFavoriteList();
                        }
                    }
                }, R.string.dlg_title_favorite_del, R.string.msg_favorite_delete_alert, R.string.ok).show();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        SoundPlayer.startButtonEffect(this, compoundButton);
        // The cast is needed because the field has the general Adapter type; both places that
        // assign it store a RecyclerViewTTSFavoriteEditAdapter.
        RecyclerViewTTSFavoriteEditAdapter adapter = (RecyclerViewTTSFavoriteEditAdapter) mTTSFavoriteEditAdapter;
        // Applies the toggle's new state to every row at once, checked or unchecked.
        adapter.setAllCheckBoxValue(isChecked);
    }

    private void refreshFavoriteList(){
        getFavorites();
        mTTSFavoriteEditAdapter = new RecyclerViewTTSFavoriteEditAdapter(this, mTTSFavoriteEditArrayList);
        mTTSFavoriteEditRecyclerView.setAdapter(mTTSFavoriteEditAdapter);
    }
}
