/*
 * Lists the whole-app backups kept in one Drive folder and restores the one the user taps.
 * onCreate sets up the header and the list, then starts sign-in through the base class. Once
 * signed in, onCompletedGoogleSignIn runs GoogleDriveFileListTask, and its result comes back to
 * the UI thread, where it replaces mResultList and rebuilds the adapter. onItemClick reads the
 * file at the tapped position from that same list and hands it with the credential to
 * AacGoogleDriveRestoreTask, which ends the screen on success.
 */
package kr.or.zennonia.myaacadvanced.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.api.services.drive.model.File;

import java.util.ArrayList;
import java.util.List;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.adapter.DividerItemDecoration;
import kr.or.zennonia.myaacadvanced.adapter.RecyclerViewBackupAdapter;
import kr.or.zennonia.myaacadvanced.adapter.holder.RecyclerViewBackupHolder;
import kr.or.zennonia.myaacadvanced.task.AacGoogleDriveRestoreTask;
import kr.or.zennonia.myaacadvanced.task.GoogleDriveFileListTask;
import kr.or.zennonia.myaacadvanced.util.Define;
import kr.or.zennonia.myaacadvanced.util.DisplayUtil;
import kr.or.zennonia.myaacadvanced.util.Logger;
import kr.or.zennonia.myaacadvanced.util.ResUtil;
import kr.or.zennonia.myaacadvanced.view.AacAdvancedTopHeader;

/**
 * 클라우드 백업(앱 전체) 불러오기 ACTIVITY
 *
 * Twin of CloudPanBackupListActivity for the whole-app backups in the Drive folder
 * Define.AAC_BACKUP_FOLDER_NAME. Tapping a backup restores it with AacGoogleDriveRestoreTask,
 * which shows its own progress dialog and failure toast.
 */
public class CloudBackupListActivity extends BaseAppCompatActivity implements
        AacAdvancedTopHeader.OnHeaderViewLeftMenuBtnClickListener, RecyclerViewBackupHolder.ItemClickListener {

    private static final String TAG = "CloudBackupList";

    private RecyclerView mBackupRecyclerView;
    private TextView mBackUpListEmptyTv;
    /**
     * Starts empty, so a tap before the first result is impossible; each file-list result replaces
     * it rather than appending, and onItemClick indexes it by adapter position.
     */
    private ArrayList<File> mResultList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The header and list lookups in setAacAdvancedTopHeader and initView need this layout in
        // place first, so the order of these calls matters.
        setContentView(R.layout.activity_pan_backup_list);
        setAacAdvancedTopHeader();
        initView();
        // The list is filled in onCompletedGoogleSignIn.
        getResultsFromApi();
    }

    @Override
    protected void setAacAdvancedTopHeader() {
        mAacAdvancedTopHeader = (AacAdvancedTopHeader) findViewById(R.id.pan_backup_aacadvancedtopheader);
        // The left button is the close action (onClickTopLeftMenuBtn finishes), the right menu
        // keeps its space but is hidden, and the toggle takes no space; the bottom edge stays
        // until a non-empty list arrives.
        mAacAdvancedTopHeader.setBackgroundColor(ResUtil.getColor(this, android.R.color.white));
        mAacAdvancedTopHeader.setVisibleLeftMenu(View.VISIBLE);
        mAacAdvancedTopHeader.setVisibleRightMenu(View.INVISIBLE);
        mAacAdvancedTopHeader.setVisibleLeftToogleMenu(View.GONE);
        mAacAdvancedTopHeader.setLeftListener(this);
        mAacAdvancedTopHeader.setTitle(R.string.dlg_custom_progress_title_restore);
        mAacAdvancedTopHeader.setLeftMenuBackground(R.drawable.btn_navigation_bar_close);
        mAacAdvancedTopHeader.setVisibleHeaderBottomEdge(View.VISIBLE);
    }

    @Override
    protected void initView() {
        mBackupRecyclerView = (RecyclerView) findViewById(R.id.pan_backup_recyclerview);
        mBackupRecyclerView.setHasFixedSize(true);
        mBackupRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The divider height is 1 dp converted to pixels, so it is the same physical thickness on
        // every density.
        mBackupRecyclerView.addItemDecoration(new DividerItemDecoration(DisplayUtil.dp2px(1)));

        mBackUpListEmptyTv = (TextView) findViewById(R.id.pantalk_backup_list_empty);
    }

    @Override
    public void onClickTopLeftMenuBtn() {
        finish();
    }

    @Override
    public void onItemClick(View v, int position) {
        Logger.d(TAG, "restore backup = " + mResultList.get(position).getName());
        // An OK answer to a Drive consent request runs getResultsFromApi in the base class, which
        // lists the backups again here; the restore itself is not started again.
        new AacGoogleDriveRestoreTask(this, mCredential, mResultList.get(position), new AacGoogleDriveRestoreTask.CompletedRestoreAacListener() {
            @Override
            public void onRestoreComplete() {
                // Called on the UI thread (onPostExecute). The application context keeps the
                // toast showing after this screen finishes.
                Toast.makeText(getApplicationContext(), "백업을 불러왔습니다.", Toast.LENGTH_LONG).show();
                // Finishing after a successful restore returns to the previous screen; on failure
                // the task reports it and this screen stays open.
                finish();
            }
        }).execute();
    }

    @Override
    protected void onCompletedGoogleSignIn() {
        super.onCompletedGoogleSignIn();
        // Only files from the folder Define.AAC_BACKUP_FOLDER_NAME are listed, which keeps this
        // screen apart from the pan-talk backups.
        new GoogleDriveFileListTask(this, mCredential, Define.AAC_BACKUP_FOLDER_NAME, new GoogleDriveFileListTask.CompletedGoogleDriveFileListListener() {
            @Override
            public void onTaskResult(final List<File> fileList) {
                // Called from the task's background thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The copy is made on the UI thread, so onItemClick never reads a list
                        // that the background task is still holding or changing.
                        mResultList = new ArrayList<>(fileList);
                        getBackupList();
                    }
                });
            }
        }).execute();
    }

    /**
     * On an empty result, the empty message and header edge are shown in place of the list.
     */
    private void getBackupList() {
        // With no backups the empty message and the header edge take the list's place; with some,
        // the list is shown and the header edge is hidden.
        if (mResultList.isEmpty()) {
            mAacAdvancedTopHeader.setVisibleHeaderBottomEdge(View.VISIBLE);
            mBackupRecyclerView.setVisibility(View.GONE);
            mBackUpListEmptyTv.setVisibility(View.VISIBLE);
        } else {
            mAacAdvancedTopHeader.setVisibleHeaderBottomEdge(View.GONE);
            mBackupRecyclerView.setVisibility(View.VISIBLE);
            mBackUpListEmptyTv.setVisibility(View.GONE);
        }
        // A new adapter is built over the current mResultList every time, so the positions the
        // holder reports always match the list onItemClick reads.
        mBackupRecyclerView.setAdapter(new RecyclerViewBackupAdapter(this, mResultList, this));
    }
}
