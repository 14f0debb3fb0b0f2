/*
 * Manages story categories for the current user. The starting list comes from the caller as a
 * serialized extra and is shown in a RecyclerView. Each add, rename or delete writes through
 * DBManager and then reloads the list from the database through refreshStoryEditList. Tapping a
 * row opens StorySceneEditActivity for that category's key, and an OK result from it also triggers
 * a reload. The complete button finishes with RESULT_OK.
 */
package kr.or.zennonia.myaacadvanced.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.adapter.DividerItemDecoration;
import kr.or.zennonia.myaacadvanced.adapter.RecyclerViewStoryEditAdapter;
import kr.or.zennonia.myaacadvanced.adapter.holder.RecyclerViewStoryEditHolder;
import kr.or.zennonia.myaacadvanced.database.DBManager;
import kr.or.zennonia.myaacadvanced.dilog.OkCancelDialog;
import kr.or.zennonia.myaacadvanced.dilog.OkEditDialog;
import kr.or.zennonia.myaacadvanced.module.SoundPlayer;
import kr.or.zennonia.myaacadvanced.type.StoryCategory;
import kr.or.zennonia.myaacadvanced.util.AacAdvancedUtil;
import kr.or.zennonia.myaacadvanced.util.DateUtil;
import kr.or.zennonia.myaacadvanced.util.Define;
import kr.or.zennonia.myaacadvanced.util.DisplayUtil;
import kr.or.zennonia.myaacadvanced.util.FileUtil;
import kr.or.zennonia.myaacadvanced.view.AacAdvancedTopHeader;

public class StoryEditActivity extends BaseAppCompatActivity implements AacAdvancedTopHeader.OnHeaderViewRightMenuBtnClickListener, RecyclerViewStoryEditHolder.EditClickListener,
                                                                        RecyclerViewStoryEditHolder.DeleteClickListener, RecyclerViewStoryEditHolder.ItemClickListener, View.OnClickListener {
    /**
     * Starts as the caller's list and is replaced by the database query in getStoryCategorys. Each
     * adapter is built over whichever list is current at that moment.
     */
    private ArrayList<StoryCategory> mStoryCategoryList;

    private RecyclerView mStoryEditRecyclerView;
    private RecyclerView.LayoutManager mStoryEditLayoutManager;
    private RecyclerViewStoryEditAdapter mStoryEditAdapter;
    private LinearLayout mStoryAddLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_edit);

        if (getIntent() != null && getIntent().hasExtra("INTENT_EXTRA_STORY_CATEGORY")) {
            // Unchecked cast: the extra must hold an ArrayList<StoryCategory>, which is what
            // StoryActivity puts there.
            mStoryCategoryList = (ArrayList<StoryCategory>)getIntent().getSerializableExtra("INTENT_EXTRA_STORY_CATEGORY");
        }
        setAacAdvancedTopHeader();
        initView();
    }

    @Override
    protected void setAacAdvancedTopHeader() {
        mAacAdvancedTopHeader = findViewById(R.id.story_edit_aacadvancedtopheader);
        mAacAdvancedTopHeader.setRightListener(this);
        mAacAdvancedTopHeader.setVisibleLeftMenu(View.INVISIBLE);
        mAacAdvancedTopHeader.setLayoutBackgroundColor(android.R.color.white);
        mAacAdvancedTopHeader.setTitle(R.string.actionbar_story_edit_title);
        mAacAdvancedTopHeader.setRightMenuBackground(R.drawable.btn_navigation_bar_complete);
    }

    @Override
    protected void initView() {
        mStoryEditRecyclerView = findViewById(R.id.story_edit_recyclerview);
        mStoryEditRecyclerView.setHasFixedSize(true);

        mStoryEditLayoutManager = new LinearLayoutManager(this);
        mStoryEditRecyclerView.setLayoutManager(mStoryEditLayoutManager);

        // The divider is one dp thick, converted to pixels for the current screen density.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(DisplayUtil.dp2px(1));
        mStoryEditRecyclerView.addItemDecoration(dividerItemDecoration);

        // A non-empty list gets an adapter and hides the header edge, because the list's own
        // dividers follow it. An empty list sets no adapter and shows the edge instead, so
        // mStoryEditAdapter stays null until the first refresh.
        if (!mStoryCategoryList.isEmpty()) {
            mStoryEditAdapter = new RecyclerViewStoryEditAdapter(this, mStoryCategoryList, this, this, this);
            mStoryEditRecyclerView.setAdapter(mStoryEditAdapter);
            mAacAdvancedTopHeader.setVisibleHeaderBottomEdge(View.GONE);
        } else {
            mAacAdvancedTopHeader.setVisibleHeaderBottomEdge(View.VISIBLE);
        }
        mStoryAddLayout = findViewById(R.id.story_add_layout);
        // The add row is handled by this activity's onClick, which opens the new-story dialog.
        mStoryAddLayout.setOnClickListener(this);

        addViewList(mStoryAddLayout);
    }

    /**
     * TopMenuBar Complete Click Event
     */
    @Override
    public void onClickTopRightMenuBtn() {
        // RESULT_OK is returned even when nothing changed. StoryActivity then refreshes favorites
        // for INTENT_REQCODE_STORY_EDIT.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Item Edit Click Event
     */
    @Override
    public void onEditClick(View view, final int position) {
        // The item is fetched before the dialog opens, so the OK callback edits that same object.
        // setsKo changes it in memory even when the database update then fails.
        final StoryCategory updateStoryCategory = mStoryEditAdapter.getStoryCategory(position);
        OkEditDialog okEditDialog = new OkEditDialog(this, new OkEditDialog.OnOkDlgListener() {
            @Override
            public void onOkDlg(OkEditDialog dialog, String text) {
                updateStoryCategory.setsKo(text);
                boolean isQueryResult = DBManager.getInstance(StoryEditActivity.this).updateStoryCategory(updateStoryCategory);
                // The list is reloaded only when the update succeeds. The dialog closes in either
                // case.
                if (isQueryResult) {
                    refreshStoryEditList();
                }
                dialog.dismiss();
            }
        }, R.string.dlg_title_story_edit, updateStoryCategory.getsKo(), R.string.save);
        okEditDialog.show();
    }

    /**
     * Item Layout Click Event
     */
    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(this, StorySceneEditActivity.class);
        // Only the category key is passed; StorySceneEditActivity loads that category's items from
        // the database itself.
        intent.putExtra("INTENT_EXTRA_STORY_SKEY", mStoryEditAdapter.getStoryCategory(position).getsKey());
        // INTENT_REQCODE_STORY_SCENE_EDIT is handled in onActivityResult, where RESULT_OK reloads
        // the list.
        startActivityForResult(intent, Define.INTENT_REQCODE_STORY_SCENE_EDIT);
    }

    /**
     * Item Delete Click Event
     */
    @Override
    public void onDeleteClick(View view, final int position) {
        OkCancelDialog okCancelDialog = new OkCancelDialog(this, new OkCancelDialog.OnOkCancelListener() {
            @Override
            public void onOkCancelDlg(boolean isOk, OkCancelDialog dialog) {
                if (isOk) {
                    /** DB table deletion*/
                    DBManager.getInstance(StoryEditActivity.this).removeStory(getCurrentUserKey(), mStoryEditAdapter.getStoryCategory(position).getsKey());
                    DBManager.getInstance(StoryEditActivity.this).removeStoryItem(mStoryEditAdapter.getStoryCategory(position).getsKey());

                    /** delete story image, sound, video files*/
                    deleteOldFile(mStoryEditAdapter.getStoryCategory(position).getsKey());

                    refreshStoryEditList();
                }
                dialog.dismiss();
            }
        }, R.string.dlg_title_story_delete, R.string.msg_story_delete_alert, R.string.delete);
        okCancelDialog.show();
    }

    /**
     * Add Story Click Event
     */
    @Override
    public void onClick(final View view) {
        SoundPlayer.startButtonEffect(this, view);

        if (view.getId() == R.id.story_add_layout) {
            OkEditDialog okEditDialog = new OkEditDialog(this, new OkEditDialog.OnOkDlgListener() {
                @Override
                public void onOkDlg(OkEditDialog dialog, String storyCategoryTitle) {
                    // The new key is the current time formatted as yyyyMMddHHmmss, so it changes
                    // at most once per second.
                    String storyKey = DateUtil.getyyyyMMddHHmmss();
                    StoryCategory storyCategory = new StoryCategory(storyKey, storyCategoryTitle, getCurrentUserKey(), AacAdvancedUtil.getIsUserCreateValue(StoryEditActivity.this), "1");
                    // The insert result is not checked; the list is reloaded from the database
                    // either way.
                    DBManager.getInstance(StoryEditActivity.this).insertStoryCategory(storyCategory);
                    refreshStoryEditList();
                    dialog.dismiss();
                }
            }, R.string.dlg_title_story_new, R.string.msg_story_new_hint, R.string.save);
            okEditDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Other request codes, and results other than OK, leave the list as it is.
            case Define.INTENT_REQCODE_STORY_SCENE_EDIT: {
                if (resultCode == RESULT_OK) {
                    refreshStoryEditList();
                }
                break;
            }
        }
    }

    public void refreshStoryEditList() {
        // With no current user key nothing is queried, and the existing adapter stays in place.
        if (!TextUtils.isEmpty(getCurrentUserKey())) {
            getStoryCategorys();
            // A new adapter is built over the freshly queried list instead of updating the old
            // one, so the old adapter and its positions are dropped.
            mStoryEditAdapter = new RecyclerViewStoryEditAdapter(this, mStoryCategoryList, this, this, this);
            mStoryEditRecyclerView.setAdapter(mStoryEditAdapter);
        }
    }

    private void getStoryCategorys() {
        mStoryCategoryList = DBManager.getInstance(this).getStoryCategoryList(getCurrentUserKey());
    }

    private void deleteOldFile(String storyRootKey) {
        // Clears the image, video and sound files whose paths FileUtil derives from the story key.
        File deletefile;

        deletefile = new File(FileUtil.getStoryItemImageFilePath(storyRootKey));
        FileUtil.deleteFile(deletefile);

        deletefile = new File(FileUtil.getStoryItemVideoFilePath(storyRootKey));
        FileUtil.deleteFile(deletefile);

        deletefile = new File(FileUtil.getStoryItemSoundFilePath(storyRootKey));
        FileUtil.deleteFile(deletefile);
    }
}
