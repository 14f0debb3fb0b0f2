/*
 * Shows the current user's top-level PanTalk folders, read from DBManager under the parent key
 * "0". The edit button opens PanTalkEditListActivity, and the cloud layout opens
 * CloudPanBackupListActivity, but only when a network connection is present. Both are started for
 * a result, and onActivityResult reloads the list or confirms a restore depending on the request
 * code. The list is always rebuilt with a new adapter, never updated in place.
 */
package kr.or.zennonia.myaacadvanced.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.adapter.DividerItemDecoration;
import kr.or.zennonia.myaacadvanced.adapter.RecyclerViewPanTalkListAdapter;
import kr.or.zennonia.myaacadvanced.database.DBManager;
import kr.or.zennonia.myaacadvanced.dilog.OkDialog;
import kr.or.zennonia.myaacadvanced.module.SoundPlayer;
import kr.or.zennonia.myaacadvanced.type.Item;
import kr.or.zennonia.myaacadvanced.util.Define;
import kr.or.zennonia.myaacadvanced.util.DisplayUtil;
import kr.or.zennonia.myaacadvanced.util.NetworkUtil;
import kr.or.zennonia.myaacadvanced.util.ResUtil;
import kr.or.zennonia.myaacadvanced.view.AacAdvancedTopHeader;

public class PanTalkListActivity extends BaseAppCompatActivity implements AacAdvancedTopHeader.OnHeaderViewLeftMenuBtnClickListener,
											AacAdvancedTopHeader.OnHeaderViewRightMenuBtnClickListener, View.OnClickListener {

	private static final String TAG = PanTalkListActivity.class.getSimpleName();					// TAG

	private static final int REQUEST_CODE_OPENER = 1111;

	private RecyclerView mPanTalkListRecyclerView;													// PanTalk を実装している RecyclerView

	/**
	 * Replaced with a new RecyclerViewPanTalkListAdapter on every refresh.
	 */
	private RecyclerView.Adapter mPanTalkListAdapter;												// PanTalk リスト用のAdapter

	private RecyclerView.LayoutManager mPanTalkListLayoutManager;									// PanTalk リスト用 LayoutManager

	private ArrayList<Item> mPanTalkItemList = new ArrayList<Item>();								// PanTalk リスト用のの APP使用中 のPanTalk のリスト( DB SELECT Result )

	/**
	 * Registered with addViewList along with the header buttons.
	 */
	private LinearLayout mCloudLayout;																// Google Drive に PanTalk を Backup する Button の Layout

	/**
	 * Built in initView and not cancelable by the user.
	 */
	private ProgressDialog mProgressDialog;															// 処理結果を Android Default Progress Bar に表示する...


	/* *
	 * @func 		: Activity를 생성한다
	 *
	 * @param		: Bundle savedInstanceState
	 *
	 * @return 		: void
	 * */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_pantalk_list);

		setAacAdvancedTopHeader();

		initView();

		// Called after initView because it attaches the adapter to the RecyclerView created there.
		refreshPanTalkList();
	}

	/* *
	 * @func 		: ActionBar 관련 설정 초기화
	 *
	 * @param		: void
	 *
	 * @return 		: void
	 * */
	@Override
	protected void setAacAdvancedTopHeader() {
		
		mAacAdvancedTopHeader = (AacAdvancedTopHeader)findViewById(R.id.pantalk_list_aacadvancedtopheader);
		mAacAdvancedTopHeader.setBackgroundColor(ResUtil.getColor(this, android.R.color.white));

		mAacAdvancedTopHeader.setVisibleLeftMenu(View.VISIBLE);
		mAacAdvancedTopHeader.setVisibleRightMenu(View.VISIBLE);
		mAacAdvancedTopHeader.setVisibleLeftToogleMenu(View.GONE);
		mAacAdvancedTopHeader.setLeftListener(this);
		mAacAdvancedTopHeader.setRightListener(this);	
		mAacAdvancedTopHeader.setTitle(R.string.actionbar_pan_talk_list_title);
		mAacAdvancedTopHeader.setLeftMenuBackground(R.drawable.btn_navigation_bar_close);
		mAacAdvancedTopHeader.setRightMenuBackground(R.drawable.btn_navigation_bar_edit);

		mAacAdvancedTopHeader.setVisibleHeaderBottomEdge(AacAdvancedTopHeader.GONE);
	}
	
	/* *
	 * @func 		: layout 요소 초기화
	 *
	 * @param		: void
	 *
	 * @return 		: void
	 * */
	@Override
	protected void initView() {
		mPanTalkListRecyclerView = (RecyclerView)findViewById(R.id.pantalk_list_recyclerview);
		mPanTalkListRecyclerView.setHasFixedSize(true);
		mPanTalkListLayoutManager = new LinearLayoutManager(this);
		mPanTalkListRecyclerView.setLayoutManager(mPanTalkListLayoutManager);

		DividerItemDecoration divideritemdecoration= new DividerItemDecoration( DisplayUtil.dp2px( 1));
		mPanTalkListRecyclerView.addItemDecoration(divideritemdecoration);

		mCloudLayout = (LinearLayout)findViewById(R.id.pantalk_list_cloud_layout);
		mCloudLayout.setOnClickListener(this);
		// Registered with addViewList so the base activity handles it like other managed buttons.
		addViewList(mCloudLayout);

		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage("불러오는 중...");
		mProgressDialog.setCancelable(false);

	}

	/**
	 * @brief	:  상단 좌측 Menu 버튼 Click 시 호출되는 함수
	 *
	 * @return 	: void
	 */
	@Override
	public void onClickTopLeftMenuBtn() {
		// Closing returns RESULT_OK to whatever started this list.
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * @see 	: 상단 우측 Menu ^Btn Click 시 호출되는 함수
	 * */
	@Override
	public void onClickTopRightMenuBtn() {
		Intent pantalkEditListIntent = new Intent(this, PanTalkEditListActivity.class);
		// This request is matched in onActivityResult to reload the list after editing.
		startActivityForResult(pantalkEditListIntent, Define.INTENT_REQCODE_PANTALK_LIST_EDIT);
	}

	/* *
	 * @func 		: PanTalk Cloud Backup Button Click Listener
	 * */
	@Override
	public void onClick(View v) {
		
		// The click sound plays before the network check, so it plays even when the backup screen
		// is not opened.
		SoundPlayer.startButtonEffect(this, v);

		switch (v.getId()){

			case R.id.pantalk_list_cloud_layout:
				// Without a connection an alert is shown instead and no backup screen is started.
				if (NetworkUtil.isInternetConnect(getApplicationContext())) {
					Intent cloudPanIntent = new Intent(this, CloudPanBackupListActivity.class);
					// This request is matched in onActivityResult for the restore message.
					startActivityForResult(cloudPanIntent, Define.INTENT_REQCODE_PANTALK_BACKUP);
				} else{
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle("네트워크 확인");
					builder.setMessage("구글 드라이브에 접속할 수 없습니다. 네트워크 연결을 확인하여 주십시오.");
					builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							dialog.dismiss();

						}
					});
					builder.show();
					// Returns right after showing the alert, so the break below is reached only on
					// the connected path.
					return;
				}

				break;
			default:
				break;
		}
	}

	/**
	 * 		: Activity 결과를 처리한다
	 * */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results other than RESULT_OK are ignored for both request codes.
		if (resultCode == RESULT_OK){

			switch (requestCode){
				case Define.INTENT_REQCODE_PANTALK_LIST_EDIT:
					// The edit screen always finishes with RESULT_OK, so every return from it
					// reloads the folders.
					refreshPanTalkList();
					break;
				case Define.INTENT_REQCODE_PANTALK_BACKUP:
					// The extra defaults to true, so a result Intent without it still shows the
					// restore message. An explicit false shows nothing, and a null Intent shows
					// nothing.
					if (data!= null && data.getBooleanExtra("INTENT_EXTRA_REFRESH", true)){
						new OkDialog(PanTalkListActivity.this, R.string.dlg_title_pantalk_restore, R.string.msg_cloud_pantalk_restore_success, new OkDialog.OnOkClickListener() {
							@Override
							public void onOkDlgClick() {
								// The list reloads only after the user taps OK, so the restored
								// folders appear behind the dismissed dialog.
								refreshPanTalkList();
							}
						}).show();
					}
					break;
				default:
					break;
			}	
		}
	}

	/**
	 * @breif 	: Google Drive에 로그인 성공(Fail 포함)시 호출되는 함수
	 *
	 * @return 	: void
	 * */
	@Override
	protected void onCompletedGoogleSignIn() {
		// Adds nothing to the base sign-in handling.
		super.onCompletedGoogleSignIn();

	}

	private void refreshPanTalkList(){
		if (!TextUtils.isEmpty(getCurrentUserKey())){
			// Reads folders only, with "0" as the parent key for the top level, unlike the edit
			// screen, which lists items.
			mPanTalkItemList = DBManager.getInstance(this).getPanTalkItemFolderList(getCurrentUserKey(), "0");
			mPanTalkListAdapter = new RecyclerViewPanTalkListAdapter(this, mPanTalkItemList, getCurrentUserKey());
			mPanTalkListRecyclerView.setAdapter(mPanTalkListAdapter);
		}
	}
}
