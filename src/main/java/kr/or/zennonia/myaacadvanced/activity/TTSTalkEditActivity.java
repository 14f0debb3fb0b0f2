/*
 * Lists the user's saved sentences with check boxes so that several can be deleted at once. The
 * list is read from DBManager into mTTSEditArrayList and shown through a
 * RecyclerViewTTSEditAdapter. The toggle button checks or clears all rows through that adapter,
 * and the delete button removes each checked sentence and reloads the list. Closing through the
 * header button returns RESULT_OK so the calling talk screen reloads its own list.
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
import kr.or.zennonia.myaacadvanced.adapter.RecyclerViewTTSEditAdapter;
import kr.or.zennonia.myaacadvanced.database.DBManager;
import kr.or.zennonia.myaacadvanced.module.SoundPlayer;
import kr.or.zennonia.myaacadvanced.type.TTSText;
import kr.or.zennonia.myaacadvanced.util.DisplayUtil;
import kr.or.zennonia.myaacadvanced.util.ResUtil;
import kr.or.zennonia.myaacadvanced.view.AacAdvancedTopHeader;

/**
 * TTS 대화 문장 편집 Activity
 * 
 */
public class TTSTalkEditActivity extends BaseAppCompatActivity implements
        AacAdvancedTopHeader.OnHeaderViewLeftMenuBtnClickListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /** 편집 아이템 List */
    private ArrayList<TTSText> mTTSEditArrayList;

    /** 아이템 List Recyclerview */
    private RecyclerView mTTSEditRecyclerView;

    /** 아이템 List Adpater */
    private RecyclerView.Adapter mTTSEditAdapter;

    /** 아이템 List Layoutmanager */
    private RecyclerView.LayoutManager mTTSEditLayoutManager;

    /** 전체선택/해제 버튼 */
    private ToggleButton mToogleAllBtn;

    /** 삭제 버튼 */
    private Button mDeleteBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tts_edit);

        setAacAdvancedTopHeader();
        initView();

    }

    @Override
    protected void setAacAdvancedTopHeader() {

        mAacAdvancedTopHeader = (AacAdvancedTopHeader) findViewById(R.id.tts_edit_aacadvancedtopheader);
        mAacAdvancedTopHeader.setLeftListener(this);
        mAacAdvancedTopHeader.setBackgroundColor(ResUtil.getColor(this, android.R.color.white));
        mAacAdvancedTopHeader.setVisibleRightMenu(View.INVISIBLE);
        mAacAdvancedTopHeader.setTitle(R.string.actionbar_tts_talk_edit_title);
        mAacAdvancedTopHeader.setLeftMenuBackground(R.drawable.btn_navigation_bar_close);
        mAacAdvancedTopHeader.setVisibleHeaderBottomEdge(View.GONE);

    }

    @Override
    protected void initView() {
        mTTSEditRecyclerView = (RecyclerView) findViewById(R.id.tts_edit_recyclerview);
        mTTSEditRecyclerView.setHasFixedSize(true);

        mTTSEditLayoutManager = new LinearLayoutManager(this);
        mTTSEditRecyclerView.setLayoutManager(mTTSEditLayoutManager);
        mTTSEditRecyclerView
                .addItemDecoration(new DividerItemDecoration(DisplayUtil.dp2px(1)));

        mToogleAllBtn = (ToggleButton) findViewById(R.id.tts_edit_toggle);
        mDeleteBtn = (Button) findViewById(R.id.tts_edit_delete);
        mToogleAllBtn.setOnCheckedChangeListener(this);
        mDeleteBtn.setOnClickListener(this);

        addViewList(mToogleAllBtn);
        addViewList(mDeleteBtn);

        // Without a user key no list is loaded, so mTTSEditArrayList and mTTSEditAdapter stay
        // unset.
        if (!TextUtils.isEmpty(getCurrentUserKey())) {
            refreshmTTSTalkList();
        }
    }

    @Override
    public void onClickTopLeftMenuBtn() {
        // RESULT_OK tells TTSTalkActivity to reload its sentences. Leaving by the system back
        // button sends the default RESULT_CANCELED instead, so no reload happens in that case.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onClick(View v) {
        SoundPlayer.startButtonEffect(this, v);

        switch (v.getId()) {

            case R.id.tts_edit_delete:

                // Checked state is read from the TTSText items the adapter was built with, and
                // each checked sentence is removed from the database by its text.
                for (TTSText editData : mTTSEditArrayList) {
                    if (editData.isCheck()) {
                        DBManager.getInstance(this).removeTTSText(editData.gettKo());
                    }
                }
                // Reloading builds a fresh list and adapter so the deleted rows disappear; the
                // toggle button keeps its current state.
                refreshmTTSTalkList();

                break;

        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the toggle is registered with this listener. The cast holds because mTTSEditAdapter
        // is set only in refreshmTTSTalkList, always to a RecyclerViewTTSEditAdapter.
        SoundPlayer.startButtonEffect(this, buttonView);
        ((RecyclerViewTTSEditAdapter) mTTSEditAdapter).setAllCheckBoxValue(isChecked);
    }

    /**
     * 어댑터에 등록된 아이템 정보를 DB에서 읽어와서 갱신해주는 함수입니다.
     * 삭제 등의 데이터 변화가 있을시 호출됩니다.
     */

    public void refreshmTTSTalkList() {
        mTTSEditArrayList = DBManager.getInstance(this)
                .getTTSTextList(getCurrentUserKey());
        // The header edge, hidden in setAacAdvancedTopHeader, is shown once the list is empty and
        // is never hidden again here.
        if (mTTSEditArrayList.isEmpty() == true) {
            mAacAdvancedTopHeader
                    .setVisibleHeaderBottomEdge(View.VISIBLE);
        }

        // A new adapter is built on each refresh rather than updating the old one in place.
        mTTSEditAdapter = new RecyclerViewTTSEditAdapter(this, mTTSEditArrayList);
        mTTSEditRecyclerView.setAdapter(mTTSEditAdapter);

    }

}
