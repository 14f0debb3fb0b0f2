/*
 * Lists the user records for editing in a vertical RecyclerView with 1 dp gaps between rows. The
 * first rows come from a serialized list in the launching Intent. Each reload refills that same
 * ArrayList from the database and then attaches a fresh adapter built over it. A reload is started
 * by the adapter through onRefresh, or by another screen returning RESULT_OK for the user-update
 * request code.
 */
package kr.or.zennonia.myaacadvanced.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.adapter.DividerItemDecoration;
import kr.or.zennonia.myaacadvanced.adapter.RecyclerViewUserEditAdapter;
import kr.or.zennonia.myaacadvanced.database.DBManager;
import kr.or.zennonia.myaacadvanced.type.UserInfo;
import kr.or.zennonia.myaacadvanced.util.Define;
import kr.or.zennonia.myaacadvanced.util.DisplayUtil;
import kr.or.zennonia.myaacadvanced.view.AacAdvancedTopHeader;

/**
 * Screen for editing the user list. Rows are re-read from the database when the adapter requests a
 * refresh, or when a screen started with INTENT_REQCODE_USER_UPDATE returns RESULT_OK.
 */
public class UserSettingEditActivity extends BaseAppCompatActivity implements
        AacAdvancedTopHeader.OnHeaderViewLeftMenuBtnClickListener,
        RecyclerViewUserEditAdapter.OnRefreshListener {
    
    private RecyclerView mUserEditRecyclerView;
    private RecyclerView.Adapter mUserEditAdapter;
    private RecyclerView.LayoutManager mUserEditLayoutManager;

    /**
     * Shared with every adapter this screen creates; it is filled in place and never reassigned,
     * so each new adapter wraps the same list object.
     */
    private ArrayList<UserInfo> mUserItemEditList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usersetting_edit);
        
        // The extra is optional, and without it the screen starts with an empty list. The cast is
        // unchecked, so the extra must hold an ArrayList of UserInfo.
        if (getIntent() != null && getIntent().hasExtra("INTENT_EXTRA_USEREDIT")) {
            mUserItemEditList.addAll((ArrayList<UserInfo>) getIntent().getSerializableExtra("INTENT_EXTRA_USEREDIT"));
        }
        
        setAacAdvancedTopHeader();
        
        initView();
    }

    @Override
    protected void setAacAdvancedTopHeader() {
        mAacAdvancedTopHeader = (AacAdvancedTopHeader)findViewById(R.id.aacadvancedtopheader);
        
        mAacAdvancedTopHeader.setLeftListener(this);
        // Only the left button is active; INVISIBLE hides the right menu but keeps its layout
        // space.
        mAacAdvancedTopHeader.setVisibleRightMenu(View.INVISIBLE);
        mAacAdvancedTopHeader.setLayoutBackground(new ColorDrawable(Color.argb(255, 255, 255, 255)));
        mAacAdvancedTopHeader.setTitle(R.string.actionbar_usersetting_edit_title);
        mAacAdvancedTopHeader.setVisibleHeaderBottomEdge(View.GONE);
    }

    @Override
    protected void initView() {
        mUserEditRecyclerView = (RecyclerView) findViewById(R.id.user_edit_recyclerview);
        mUserEditRecyclerView.setHasFixedSize(true); // 각 항목의 크기가 모두 동일한 경우 설정

        mUserEditLayoutManager = new LinearLayoutManager(this);
        mUserEditRecyclerView.setLayoutManager(mUserEditLayoutManager);
        mUserEditRecyclerView.addItemDecoration(new DividerItemDecoration(DisplayUtil.dp2px(1)));
        
        // The activity is passed as both the Context and the refresh listener, along with the key
        // returned by getCurrentUserKey().
        mUserEditAdapter = new RecyclerViewUserEditAdapter(this, mUserItemEditList, getCurrentUserKey(), this);
        mUserEditRecyclerView.setAdapter(mUserEditAdapter);
    }

    @Override
    public void onClickTopLeftMenuBtn() {
        Intent intent = new Intent();
        // An empty Intent with RESULT_OK is returned whether or not anything was edited, so the
        // caller cannot tell from the result alone.
        setResult(RESULT_OK, intent);
        finish();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == RESULT_OK){
            // Only INTENT_REQCODE_USER_UPDATE reloads the list; every other result is ignored.
            if(requestCode == Define.INTENT_REQCODE_USER_UPDATE) {
                refreshUserInfoList();
            }
        }
    }
    
    public void refreshUserInfoList() {
        getUsers();
        
        // Setting a new adapter makes the RecyclerView rebind every row from the refreshed list.
        mUserEditAdapter = new RecyclerViewUserEditAdapter(this, mUserItemEditList, getCurrentUserKey(), this);
        mUserEditRecyclerView.setAdapter(mUserEditAdapter);
    }
    
    public void getUsers(){
        String tabelName = DBManager.TABLE_NAME_ARRAY[9];
        ArrayList<UserInfo> userInfos = DBManager.getInstance(getApplicationContext()).getUserDataList(tabelName);
        
        // Clearing first keeps the list from holding both old and new rows; the size check only
        // skips clearing a list that is already empty.
        if(mUserItemEditList.size() > 0) {
            mUserItemEditList.clear();
        }
        
        mUserItemEditList.addAll(userInfos);
    }

    @Override
    public void onRefresh() {
        refreshUserInfoList();
    }
}
