/*
 * Shows the backups found on Google Drive and restores the one the user taps. Once sign-in
 * completes, a file-list task fills mResultList, and getBackupList either rebuilds the list or
 * shows the empty text. A tap starts a chain of steps. The restore task leaves DefaultDB.xml under
 * the data root, and checkExistCategoryList reads the key of its first CategoryList. The user is
 * asked before an existing item is overwritten, and then the insert task loads the same file.
 * mProgressDialog and selectedTitle carry state across these callbacks, and a successful insert
 * returns RESULT_OK with a refresh flag.
 */
package kr.or.zennonia.myaacadvanced.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.api.services.drive.model.File;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import kr.or.zennonia.myaacadvanced.AacAdvancedApplication;
import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.adapter.DividerItemDecoration;
import kr.or.zennonia.myaacadvanced.adapter.RecyclerViewBackupAdapter;
import kr.or.zennonia.myaacadvanced.adapter.holder.RecyclerViewBackupHolder;
import kr.or.zennonia.myaacadvanced.database.DBManager;
import kr.or.zennonia.myaacadvanced.dilog.OkCancelDialog;
import kr.or.zennonia.myaacadvanced.dilog.OkDialog;
import kr.or.zennonia.myaacadvanced.task.GoogleDriveFileListTask;
import kr.or.zennonia.myaacadvanced.task.PanTalkGoogleDriveRestoreTask;
import kr.or.zennonia.myaacadvanced.task.PanTalkUserInsertAsyncTask;
import kr.or.zennonia.myaacadvanced.type.Constant;
import kr.or.zennonia.myaacadvanced.util.DisplayUtil;
import kr.or.zennonia.myaacadvanced.util.FileUtil;
import kr.or.zennonia.myaacadvanced.util.Logger;
import kr.or.zennonia.myaacadvanced.util.ResUtil;
import kr.or.zennonia.myaacadvanced.view.AacAdvancedTopHeader;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * 클라우드 팬톡 관리 ACTIVITY
 *
 */

public class CloudPanBackupListActivity extends BaseAppCompatActivity implements
		AacAdvancedTopHeader.OnHeaderViewLeftMenuBtnClickListener, RecyclerViewBackupHolder.ItemClickListener {
	private static final String TAG = "CloudPanBackupList";

	private RecyclerView mBackupRecyclerView;
	private TextView mBackUpListEmptyTv;
	private RecyclerView.Adapter mBackupAdapter;
	private RecyclerView.LayoutManager mBackupLayoutManager;
	/**
	 * This list is replaced, never changed in place, by each file-list result. onItemClick indexes
	 * it by adapter position, so the adapter must be rebuilt whenever the list is replaced, as
	 * getBackupList does.
	 */
	private ArrayList<File> mResultList = new ArrayList<>();
	/**
	 * Created once in initView. It is shown on every item tap and closed by whichever step ends
	 * that tap's flow.
	 */
	private ProgressDialog mProgressDialog;
	/**
	 * Drive name of the most recently tapped backup. It is set before the restore starts and later
	 * passed to the insert task; each tap overwrites it.
	 */
	private String selectedTitle = "";

	private static final int REQUEST_CODE_OPENER = 1111;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pan_backup_list);
		// The header must be set up before any list result arrives, since getBackupList changes
		// its bottom edge.
		setAacAdvancedTopHeader();
		initView();
		// No adapter is set at this point. The list stays blank until onCompletedGoogleSignIn
		// hands a result to getBackupList.
		getResultsFromApi();
	}

	@Override
	protected void setAacAdvancedTopHeader() {
		mAacAdvancedTopHeader = (AacAdvancedTopHeader) findViewById(R.id.pan_backup_aacadvancedtopheader);
		mAacAdvancedTopHeader.setBackgroundColor(ResUtil.getColor(this, android.R.color.white));
		mAacAdvancedTopHeader.setVisibleLeftMenu(View.VISIBLE);
		mAacAdvancedTopHeader.setVisibleRightMenu(View.INVISIBLE);
		mAacAdvancedTopHeader.setVisibleLeftToogleMenu(View.GONE);
		mAacAdvancedTopHeader.setLeftListener(this);
		mAacAdvancedTopHeader.setTitle(R.string.actionbar_aac_cloud_pan_backup_restore_title);
		mAacAdvancedTopHeader.setLeftMenuBackground(R.drawable.btn_navigation_bar_close);
		mAacAdvancedTopHeader.setVisibleHeaderBottomEdge(View.VISIBLE);
	}

	@Override
	protected void initView() {
		mBackupRecyclerView = (RecyclerView) findViewById(R.id.pan_backup_recyclerview);
		mBackupRecyclerView.setHasFixedSize(true);
		mBackupLayoutManager = new LinearLayoutManager(this);
		mBackupRecyclerView.setLayoutManager(mBackupLayoutManager);
		mBackupRecyclerView.addItemDecoration(new DividerItemDecoration(DisplayUtil.dp2px(1)));

		mBackUpListEmptyTv = (TextView) findViewById(R.id.pantalk_backup_list_empty);
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage("불러오는 중...");
		mProgressDialog.setCancelable(false);
	}

	@Override
	public void onClickTopLeftMenuBtn() {
		finish();
	}

	@Override
	public void onItemClick(View v, final int position) {
		// This dialog cannot be cancelled. It is dismissed by the overwrite prompt, by the insert
		// task's result or by a restored file that can't be read.
		mProgressDialog.show();
		// The name is captured now because the insert task, several callbacks later, reads it from
		// this field rather than from the list.
		selectedTitle = mResultList.get(position).getName();
		// The restore task runs first. Its callback then reads the DefaultDB.xml it left under the
		// data root, and the insert task later reads the same file. One left by an earlier backup
		// or restore is removed first, so a failed download is not read as this backup.
		FileUtil.deleteFile(new java.io.File(AacAdvancedApplication.getDataRootDir()+AacAdvancedApplication.FILE_NAME_ARRAY[Constant.FILE_NAME_ARRAY_INDEX_PANTALK] + java.io.File.separator+"DefaultDB.xml"));
		// mCredential comes from the base activity. The whole Drive File object, not just its
		// name, is handed to the task.
		new PanTalkGoogleDriveRestoreTask(this, mCredential, mResultList.get(position), new PanTalkGoogleDriveRestoreTask.CompletedRestorePanTalkListener() {
			@Override
			public void onTaskResult() {
				// This path must stay identical to the one deleted above and the one given to the
				// insert task. Otherwise the check and the insert would read different files.
				checkExistCategoryList(AacAdvancedApplication.getDataRootDir()+AacAdvancedApplication.FILE_NAME_ARRAY[Constant.FILE_NAME_ARRAY_INDEX_PANTALK] + java.io.File.separator+"DefaultDB.xml");
			}
		}).execute();

	}

	@Override
	protected void onCompletedGoogleSignIn() {
		super.onCompletedGoogleSignIn();
		// The fixed name string is handed to the list task together with the signed-in credential.
		new GoogleDriveFileListTask(this, mCredential, "나의AAC_의사소통판", new GoogleDriveFileListTask.CompletedGoogleDriveFileListListener() {
			@Override
			public void onTaskResult(final List<File> fileList) {
				// This class does not fix the callback's thread. runOnUiThread makes the list and
				// view updates run on the main thread either way.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Copying into a new ArrayList keeps later changes to the task's list away
						// from the adapter.
						mResultList = new ArrayList<>(fileList);
						getBackupList();
					}
				});
			}
		}).execute();
	}

	/**
	 * Switches between the list and the empty text, and shows the header bottom edge only when the
	 * list is empty. Example: with zero files, the RecyclerView is hidden, the empty TextView and
	 * the edge are shown, and an empty adapter is still set.
	 */
	private void getBackupList(){
		if(mResultList.isEmpty()){
			mAacAdvancedTopHeader.setVisibleHeaderBottomEdge(View.VISIBLE);
			mBackupRecyclerView.setVisibility(View.GONE);
			mBackUpListEmptyTv.setVisibility(View.VISIBLE);
		}else{
			mAacAdvancedTopHeader.setVisibleHeaderBottomEdge(View.GONE);
			mBackupRecyclerView.setVisibility(View.VISIBLE);
			mBackUpListEmptyTv.setVisibility(View.GONE);
		}
		mBackupAdapter = new RecyclerViewBackupAdapter(this, mResultList, this);
		mBackupRecyclerView.setAdapter(mBackupAdapter);

	}
	/**
	 * resId is a string resource shown under the restore title. processRestorePantalkUser passes
	 * the insert task's first result code here as that id.
	 */
	public void showAlertPopup(int resId) {
		new OkDialog(this, R.string.dlg_title_pantalk_restore, resId).show();
	}

	/**
	 * Only the key attribute of the first CategoryList element is used. A missing file, a parse
	 * error or no CategoryList element all end in the catch, which closes the progress dialog and
	 * tells the restore failed.
	 */
	private void checkExistCategoryList(String dbPath){
		try {
			DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
			FileInputStream inputStream = new FileInputStream(new java.io.File(dbPath));
			InputSource insource = new InputSource(inputStream);
			Document document = documentBuilder.parse(insource);
			Element element = document.getDocumentElement();
			NodeList list = element.getElementsByTagName("CategoryList");
			Node node = list.item(0);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				final Element categoryElement = (Element) node;
				final String categoryListKey = categoryElement.getAttribute("key");
				// With no current user key, the existence check is skipped and the backup is
				// inserted at once. With a key and an existing matching item, the user is asked
				// first.
				if(getCurrentUserKey() != null && DBManager.getInstance(this).getExistPanTalkItem(getCurrentUserKey(),categoryListKey)){
					showPantalkUserOverWritePopup(categoryListKey);
				}else {
					processRestorePantalkUser(categoryListKey);
				}
			}
		} catch (Exception e){
			Logger.e(TAG,e.getMessage());
			mProgressDialog.dismiss();
			showAlertPopup(R.string.msg_cloud_pantalk_restore_fail);
		}
	}

	/**
	 * The progress dialog is closed first so the prompt can be used. Choosing no ends the flow,
	 * and the downloaded file stays on disk until the next tap deletes it.
	 */
	private void showPantalkUserOverWritePopup(final String categoryKey) {
		mProgressDialog.dismiss();
		new OkCancelDialog(this, new OkCancelDialog.OnOkCancelListener() {
			@Override
			public void onOkCancelDlg(boolean ok, OkCancelDialog dialog) {
				if (ok) {
					processRestorePantalkUser(categoryKey);
				}
			}
		}, R.string.dlg_title_pantalk_restore, R.string.msg_cloud_pantalk_restore_already_exist, R.string.overwrite, R.string.no).show();
	}

	/**
	 * Runs the insert task on the downloaded file with the current user key, the category key and
	 * the backup's Drive name.
	 */
	private void processRestorePantalkUser(final String categoryKey){
		new PanTalkUserInsertAsyncTask(this, new PanTalkUserInsertAsyncTask.PanTalkUserInsertTaskListener() {
			@Override
			public void onTaskResult(boolean isSuccess, int... resultCodeList) {
				// Closed on every result. Success returns RESULT_OK with INTENT_EXTRA_REFRESH set
				// to true and finishes; a failure with no result codes only closes the dialog.
				mProgressDialog.dismiss();
				if (isSuccess) {
					Intent intent = new Intent ();
					intent.putExtra("INTENT_EXTRA_REFRESH", true);
					setResult (RESULT_OK, intent);
					finish();
				} else if (resultCodeList.length > 0) {
					showAlertPopup(resultCodeList[0]);
				}
			}
		}, getCurrentUserKey(),categoryKey, selectedTitle).execute(AacAdvancedApplication.getDataRootDir()+AacAdvancedApplication.FILE_NAME_ARRAY[Constant.FILE_NAME_ARRAY_INDEX_PANTALK] + java.io.File.separator+"DefaultDB.xml");
	}

}
