/*
 * Lists the current user's PanTalk items so each can be renamed or deleted, and returns RESULT_OK
 * to its caller when closed. refreshPanTalkEditList loads the rows under the parent key "0" from
 * DBManager and rebuilds the adapter, with this activity as both edit and delete listener.
 * Renaming writes the new name to the item and to two database tables, then reloads. Deleting
 * gathers the chosen item and all its descendants into mDeletePanTalkList. That same list drives
 * the user-list, file and favorite removals, and the list is reloaded at the end.
 */
package kr.or.zennonia.myaacadvanced.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.adapter.DividerItemDecoration;
import kr.or.zennonia.myaacadvanced.adapter.RecyclerViewPanTalkEditListAdapter;
import kr.or.zennonia.myaacadvanced.adapter.holder.RecyclerViewPanTalkEditListHolder;
import kr.or.zennonia.myaacadvanced.database.DBManager;
import kr.or.zennonia.myaacadvanced.dilog.OkCancelDialog;
import kr.or.zennonia.myaacadvanced.dilog.OkEditDialog;
import kr.or.zennonia.myaacadvanced.task.FileDeleteAynctask;
import kr.or.zennonia.myaacadvanced.type.Constant;
import kr.or.zennonia.myaacadvanced.type.Item;
import kr.or.zennonia.myaacadvanced.util.DisplayUtil;
import kr.or.zennonia.myaacadvanced.util.Logger;
import kr.or.zennonia.myaacadvanced.util.ResUtil;
import kr.or.zennonia.myaacadvanced.view.AacAdvancedTopHeader;

public class PanTalkEditListActivity extends BaseAppCompatActivity implements AacAdvancedTopHeader.OnHeaderViewLeftMenuBtnClickListener,
											AacAdvancedTopHeader.OnHeaderViewRightMenuBtnClickListener,  RecyclerViewPanTalkEditListHolder.EditClickListener, RecyclerViewPanTalkEditListHolder.DeleteClickListener {

	private static final String TAG = PanTalkEditListActivity.class.getSimpleName();				// TAG

	private RecyclerView mPanTalkEditListRecyclerView;												// PanTalk を実装している RecyclerView

	private RecyclerViewPanTalkEditListAdapter mPanTalkEditListAdapter;								// PanTalk リスト用のAdapter

	private RecyclerView.LayoutManager mPanTalkEditListLayoutManager;								// PanTalk リスト用 LayoutManager

	/**
	 * Replaced by a fresh database result on every refresh; the adapter is built over this list.
	 */
	private ArrayList<Item> mPanTalkItemEditList = new ArrayList<Item>();							// PanTalk リスト用のの APP使用中 のPanTalk のリスト( DB SELECT Result )

	/**
	 * Shared between onDeleteClick and the recursive getDeletePanTalkList, so it must be cleared
	 * before each delete, or items from an earlier delete would be removed again.
	 */
	ArrayList<Item> mDeletePanTalkList = new ArrayList<Item>();										// 削除する PanTalk リスト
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

		setContentView(R.layout.activity_pantalk_edit_list);

		setAacAdvancedTopHeader();

		initView();

		// Runs after initView so the RecyclerView exists when the first adapter is attached.
		refreshPanTalkEditList();
	}
	
	/* *
	 * @func 		: Header 관련 설정 초기화
	 *
	 * @param		: void
	 *
	 * @return 		: void
	 * */
	@Override
	protected void setAacAdvancedTopHeader() {
		
		mAacAdvancedTopHeader = (AacAdvancedTopHeader)findViewById(R.id.pantalk_edit_list_aacadvancedtopheader);
		mAacAdvancedTopHeader.setBackgroundColor(ResUtil.getColor(this, android.R.color.white));	
		mAacAdvancedTopHeader.setVisibleLeftMenu(View.VISIBLE);
		mAacAdvancedTopHeader.setVisibleRightMenu(View.VISIBLE);
		mAacAdvancedTopHeader.setVisibleLeftToogleMenu(View.GONE);
		mAacAdvancedTopHeader.setLeftListener(this);
		mAacAdvancedTopHeader.setRightListener(this);	
		mAacAdvancedTopHeader.setTitle(R.string.actionbar_pan_talk_list_eidt_title);
		mAacAdvancedTopHeader.setLeftMenuBackground(R.drawable.btn_navigation_bar_close);
		mAacAdvancedTopHeader.setRightMenuBackground(R.drawable.btn_navigation_bar_complete);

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
		mPanTalkEditListRecyclerView = (RecyclerView)findViewById(R.id.pantalk_edit_list_recyclerview);
		mPanTalkEditListRecyclerView.setHasFixedSize(true);
		mPanTalkEditListLayoutManager = new LinearLayoutManager(this);
		mPanTalkEditListRecyclerView.setLayoutManager(mPanTalkEditListLayoutManager);

		DividerItemDecoration dividerItemDecoration =new DividerItemDecoration(DisplayUtil.dp2px( 1));
		mPanTalkEditListRecyclerView.addItemDecoration(dividerItemDecoration);
	}

	/**
	 * @brief	:  상단 좌측 Menu 버튼 Click 시 호출되는 함수
	 *
	 * @return 	: void
	 */
	@Override
	public void onClickTopLeftMenuBtn() {
		// PanTalkListActivity reloads its list on RESULT_OK, so closing here always makes the
		// caller pick up renames and deletes.
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * @see 	: 상단 우측 Menu ^Btn Click 시 호출되는 함수
	 * */
	@Override
	public void onClickTopRightMenuBtn() {
		// Same result as the close button; both header buttons end editing the same way.
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * Rebuilds the whole adapter instead of notifying the old one, so after any rename or delete
	 * the screen matches the database exactly.
	 */
	public void refreshPanTalkEditList(){

		// With no signed-in user key nothing is loaded and the current adapter, if any, stays in
		// place.
		if (!TextUtils.isEmpty(getCurrentUserKey())){
			mPanTalkItemEditList = DBManager.getInstance(PanTalkEditListActivity.this).getPanTalkItemList(getCurrentUserKey(), "0");
			// A null result also leaves the previous adapter showing.
			if (mPanTalkItemEditList != null){
				mPanTalkEditListAdapter = new RecyclerViewPanTalkEditListAdapter(this, mPanTalkItemEditList, getCurrentUserKey(), this, this);
				mPanTalkEditListRecyclerView.setAdapter(mPanTalkEditListAdapter);
			}
		}
	}

	/* *
	 * @func 		: RecyclerViewHolder 안에 edit click 시 동작할 함수
	 * */
	@Override
	public void onEditClick(View v, final int position) {

		// Resolved before the dialog opens, so the OK callback updates this item even if the list
		// is rebuilt in the meantime.
		final Item updatePanTalkItem = mPanTalkEditListAdapter.getPanTalkEditItem(position);

		OkEditDialog okEditDialog = new OkEditDialog(PanTalkEditListActivity.this, new OkEditDialog.OnOkDlgListener() {
			@Override
			public void onOkDlg(OkEditDialog dialog, String editName) {

				// The in-memory name is set first; the two database updates below keep both tables
				// keyed by getsKey in step.
				updatePanTalkItem.setsKo(editName);
				DBManager.getInstance(PanTalkEditListActivity.this).updatePanTalkFolderName(updatePanTalkItem.getsKey(), editName);
				DBManager.getInstance(PanTalkEditListActivity.this).updatePanTalkUserFolderName(updatePanTalkItem.getsKey(), editName);
				// Reloads from the database so the renamed row shows the stored name.
				refreshPanTalkEditList();
				dialog.dismiss();
			}
		},R.string.dlg_title_pantalk_edit,updatePanTalkItem.getsKo(),R.string.save);
		okEditDialog.show();
	}

	/* *
	 * @func 		: RecyclerViewHolder 안에 delete click 시 동작할 함수
	 * */
	@Override
	public void onDeleteClick(View v, final int position) {

		OkCancelDialog removePanTalkDlg = new OkCancelDialog(PanTalkEditListActivity.this, new OkCancelDialog.OnOkCancelListener() {
			@Override
			public void onOkCancelDlg(boolean isOk, OkCancelDialog dialog) {
				if (isOk){
					if (!mDeletePanTalkList.isEmpty()){
						mDeletePanTalkList.clear();	// 削除する Pantalk 項目をClearして更めて設定する...
					}
					// Seed list for the tree walk; it holds only the tapped item, whose key is
					// used to look up its children.
					ArrayList<Item> deleteItemKeyList = new ArrayList<Item>();
					deleteItemKeyList.add(mPanTalkEditListAdapter.getPanTalkEditItem(position));
					mDeletePanTalkList.addAll(deleteItemKeyList);	// the selected entry goes with its tree
					// The tree is collected before any removal call runs, so the child lookups
					// read the database as it was before the delete.
					getDeletePanTalkList(deleteItemKeyList);
					Logger.d(TAG, "mDeletePanTalkList = " + mDeletePanTalkList);

					// Removes every collected entry, the tapped item and all its descendants, for
					// this user.
					DBManager.getInstance(PanTalkEditListActivity.this).removePanTalkUserList(getCurrentUserKey(), mDeletePanTalkList);		// Pantalk を削除する
					Logger.d(TAG," mPanTalkEditListAdapter.getPanTalkEditItem(position).getsKey() = " + mPanTalkEditListAdapter.getPanTalkEditItem(position).getsKey());
					// Symbols are removed only for the tapped item's key, looked up again by
					// position.
					DBManager.getInstance(PanTalkEditListActivity.this).removePanTalkUserSymbol(getCurrentUserKey(), mPanTalkEditListAdapter.getPanTalkEditItem(position).getsKey());	// Symbol を削除する
					// Runs file removal in the background for the same collected list, using the
					// PanTalk file index.
					new FileDeleteAynctask(PanTalkEditListActivity.this, getCurrentUserKey(), Constant.FILE_NAME_ARRAY_INDEX_PANTALK, mDeletePanTalkList).execute();		// 削除する Pantalk 項目と Symbol をファイルとして削除する...
					// Drops any favorite entries that point at the removed items.
					DBManager.getInstance(PanTalkEditListActivity.this).removeFavoriteList(getCurrentUserKey(), mDeletePanTalkList);	// お気に入り登録項目を削除する...
					refreshPanTalkEditList();
				}
				dialog.dismiss();
			}
		}, R.string.dlg_title_pantalk_delete, R.string.msg_pantalk_delete_alert, R.string.delete);
		removePanTalkDlg.show();
	}
	/* *
	 * @func 		: 削除する Pantalk 項目を設定する...(ツリー構造)
	 * */
	public void getDeletePanTalkList(ArrayList<Item> deleteItemKeyList){

		// Depth-first walk: each item's key is used as the parent key for the next query, so
		// children, grandchildren and so on are appended to mDeletePanTalkList. For example,
		// folder A holding B, with B holding C, adds B, then C.
		ArrayList<Item> childPanTalkList = new ArrayList<>();
		// An empty list ends the recursion; a leaf returns no children, so the walk stops there.
		if (!deleteItemKeyList.isEmpty()){
			for (Item deleteItem : deleteItemKeyList){
				childPanTalkList =  DBManager.getInstance(PanTalkEditListActivity.this).getPanTalkItemList(getCurrentUserKey(), deleteItem.getsKey());
				mDeletePanTalkList.addAll(childPanTalkList);
				// Recurses on the children just found, so the depth of the tree sets the depth of
				// the call stack.
				getDeletePanTalkList(childPanTalkList);
			}
		}
	}
}
