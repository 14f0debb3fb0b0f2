/*
 * Lists the stored users and starts adding or editing them. getUsers reads the user table, first
 * seeding a default user with key "0" when the table is empty, and refills one list that the
 * RecyclerView adapter keeps holding. Add opens UserInsertUpdateActivity; on RESULT_OK the list is
 * refreshed and a follow-up menu opens. If the user picks continue there, the last list entry
 * becomes the current user and the screen moves on. Edit opens UserSettingEditActivity and
 * refreshes the list on RESULT_OK. The intro flag, read first in onCreate, decides whether a back
 * button is shown and where moveToActivity goes.
 */
package kr.or.zennonia.myaacadvanced.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.adapter.DividerItemDecoration;
import kr.or.zennonia.myaacadvanced.adapter.RecyclerViewUserAdapter;
import kr.or.zennonia.myaacadvanced.database.DBManager;
import kr.or.zennonia.myaacadvanced.module.SoundPlayer;
import kr.or.zennonia.myaacadvanced.type.Constant;
import kr.or.zennonia.myaacadvanced.type.UserInfo;
import kr.or.zennonia.myaacadvanced.util.Define;
import kr.or.zennonia.myaacadvanced.util.DisplayUtil;
import kr.or.zennonia.myaacadvanced.util.PreferencesUtil;
import kr.or.zennonia.myaacadvanced.view.AacAdvancedTopHeader;

public class UserSettingActivity extends BaseAppCompatActivity
        implements AacAdvancedTopHeader.OnHeaderViewLeftMenuBtnClickListener, View.OnClickListener {

    private static final String TAG = "UserSettingActivity";

    private RecyclerView mUserRecyclerView;
    private RecyclerView.Adapter mUserAdapter;
    private RecyclerView.LayoutManager mUserLayoutManager;

    private LinearLayout mUserAddLayout;
    private LinearLayout mUserEditLayout;

    /**
     * This one list object is shared with the adapter and mutated in place, never replaced.
     */
    private ArrayList<UserInfo> mUserItemList = new ArrayList<>();

    /** 인트로 화면에서 시작되었는지에 대한 flag */
    public boolean mIsFromIntro;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usersetting);
        // Read before setAacAdvancedTopHeader, which branches on it.
        if(getIntent() != null && getIntent().hasExtra("INTENT_EXTRA_IS_INTRO")) {
            mIsFromIntro = getIntent().getBooleanExtra("INTENT_EXTRA_IS_INTRO", false);
        }
        setAacAdvancedTopHeader();
        // Loaded before initView so the adapter is built over an already filled list.
        getUsers();
        initView();
    }

    @Override
    protected void setAacAdvancedTopHeader() {
        mAacAdvancedTopHeader = findViewById(R.id.aacadvancedtopheader);
        mAacAdvancedTopHeader.setVisibleRightMenu(View.INVISIBLE);
        mAacAdvancedTopHeader.setLayoutBackground(new ColorDrawable(Color.argb(255, 255, 255, 255)));
        mAacAdvancedTopHeader.setTitle(R.string.actionbar_usersetting_title);
        mAacAdvancedTopHeader.setVisibleHeaderBottomEdge(View.GONE);
        // From the intro, the left menu is hidden and no left listener is attached.
        if(mIsFromIntro) {
            mAacAdvancedTopHeader.setVisibleLeftMenu(View.INVISIBLE);
        } else {
            mAacAdvancedTopHeader.setVisibleLeftMenu(View.VISIBLE);
            mAacAdvancedTopHeader.setLeftListener(this);
        }
    }

    @Override
    protected void initView() {
        mUserRecyclerView = findViewById(R.id.user_recyclerview);
        mUserRecyclerView.setHasFixedSize(true);

        mUserLayoutManager = new LinearLayoutManager(this);
        mUserRecyclerView.setLayoutManager(mUserLayoutManager);
        mUserRecyclerView.addItemDecoration(new DividerItemDecoration(DisplayUtil.dp2px(1)));
        mUserAdapter = new RecyclerViewUserAdapter(this, mUserItemList, getCurrentUserKey());
        mUserRecyclerView.setAdapter(mUserAdapter);

        mUserAddLayout = findViewById(R.id.user_add_layout);
        mUserAddLayout.setOnClickListener(this);
        mUserEditLayout = findViewById(R.id.user_edit_layout);
        mUserEditLayout.setOnClickListener(this);
        addViewList(mUserAddLayout);
        addViewList(mUserEditLayout);
    }

    @Override
    public void onClickTopLeftMenuBtn() {
        finish();
    }

    @Override
    public void onClick(View view) {
        SoundPlayer.startButtonEffect(UserSettingActivity.this, view);
        switch (view.getId()) {
            case R.id.user_add_layout:
                Intent addIntent = new Intent(UserSettingActivity.this, UserInsertUpdateActivity.class);
                addIntent.putExtra("INTENT_EXTRA_USERADD", mUserItemList);
                // Request codes INTENT_REQCODE_USEREDIT, INTENT_REQCODE_USERADD and
                // INTENT_REQCODE_USER_CHANGE (after-add menu) are handled in onActivityResult.
                startActivityForResult(addIntent, Define.INTENT_REQCODE_USERADD);
                break;
            case R.id.user_edit_layout:
                Intent editIntent = new Intent(UserSettingActivity.this, UserSettingEditActivity.class);
                editIntent.putExtra("INTENT_EXTRA_USEREDIT", mUserItemList);
                startActivityForResult(editIntent, Define.INTENT_REQCODE_USEREDIT);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case Define.INTENT_REQCODE_USEREDIT:
                    refreshUserList();
                    break;
                // The list is refreshed before the menu opens, so case INTENT_REQCODE_USER_CHANGE
                // can read the new user from it.
                case Define.INTENT_REQCODE_USERADD:
                    refreshUserList();
                    Intent bootomMenuIntent = new Intent(UserSettingActivity.this
                            , UserSettingAlertMenuActivity.class);
                    startActivityForResult(bootomMenuIntent, Define.INTENT_REQCODE_USER_CHANGE);
                    break;
                case Define.INTENT_REQCODE_USER_CHANGE:
                    // Only an explicit continue choice acts. The change choice, or a missing
                    // extra, leaves this screen open on the refreshed list.
                    if (data != null && data.hasExtra("INTENT_EXTRA_USER_MENU") && data.getIntExtra("INTENT_EXTRA_USER_MENU", 0) == UserSettingAlertMenuActivity.PANTALK_MENU_USER_CONTINUE) {
                        // The last entry of the refreshed list is taken as the newly added user;
                        // its key becomes the current user preference.
                        PreferencesUtil.putString(UserSettingActivity.this, "P_KEY_CURRENT_USERINFO_KEY", mUserItemList.get(mUserItemList.size()-1).getUserKey());
                        moveToActivity();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 사용자 정보를 불러온다.
     */
    public void getUsers() {
        // Default user: key "0", the default-user name string, main-use "0". Because of the
        // empty-table check, it is inserted only when the table has no rows.
        UserInfo defaultUserInfo = new UserInfo();
        defaultUserInfo.setUserName(getString(R.string.user_default));
        defaultUserInfo.setUserKey("0");
        defaultUserInfo.setIsMainUse("0");
        String tableName = DBManager.TABLE_NAME_ARRAY[9];

        if (DBManager.getInstance(getApplicationContext())
                .getUserDataList(tableName).isEmpty()) {
            DBManager.getInstance(getApplicationContext()).insertUserInfo(tableName, defaultUserInfo);
        }

        ArrayList<UserInfo> dataList = DBManager.getInstance(getApplicationContext())
                .getUserDataList(tableName);
        // Refill the same list object instead of replacing it, since that object was handed to the
        // adapter in initView and refreshUserList only notifies.
        if(mUserItemList.size() > 0) {
            mUserItemList.clear();
        }
        mUserItemList.addAll(dataList);
    }

    /**
     * 사용자 목록을 다시 불러와 UI를 갱신한다.
     */
    public void refreshUserList() {
        // Reloads into the shared list, then notifies the adapter, which already holds that list.
        getUsers();
        mUserAdapter.notifyDataSetChanged();
    }

    public void moveToActivity() {
        // From the intro, this screen opens the start screen itself. Otherwise it returns
        // RESULT_OK to whoever opened it. Both paths finish.
        if(mIsFromIntro) {
            Intent intent = moveToStartActivity();
            startActivity(intent);
        } else {
            setResult(RESULT_OK);
        }

        finish();
    }

    /**
     * Same mapping as in TutorialActivity: an unset preference means MAIN, and a value matching no
     * case keeps MainMenuActivity.
     */
    public Intent moveToStartActivity() {
        Intent returnIntent = new Intent(this, MainMenuActivity.class);
        switch (PreferencesUtil.getInt(this, "P_KEY_STARTVIEW", Constant.AAC_STARTVIEW_MAIN)) {
            case Constant.AAC_STARTVIEW_MAIN:
                returnIntent = new Intent(this, MainMenuActivity.class);
                break;
            case Constant.AAC_STARTVIEW_PAN:
                returnIntent = new Intent(this, PanTalkActivity.class);
                break;
            case Constant.AAC_STARTVIEW_SYMBOL:
                returnIntent = new Intent(this, SymbolTalkActivity.class);
                break;
            case Constant.AAC_STARTVIEW_TTS:
                returnIntent = new Intent(this, TTSTalkActivity.class);
                break;
            case Constant.AAC_STARTVIEW_STORY:
                returnIntent = new Intent(this, StoryActivity.class);
                break;
        }
        return returnIntent;
    }
}
