/*
 * Edits the scenes of one story. The story key arrives as an extra. getStoryItems loads that
 * story's items from DBManager and inflates one grid cell per item, adding invisible cells so
 * there are at least two. The edit, delete and enable controls in each cell carry their StoryItem
 * as a view tag, and onClick reads it back to open StorySceneInsertUpdateActivity or to confirm a
 * deletion. Enable checkbox changes are only collected in mEnableUpdateStoryItemList and are
 * written in one DBManager call when complete is pressed. Deletions take effect at once, and each
 * OK result from the insert/update screen rebuilds the grid.
 */
package kr.or.zennonia.myaacadvanced.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.database.DBManager;
import kr.or.zennonia.myaacadvanced.dilog.OkCancelDialog;
import kr.or.zennonia.myaacadvanced.module.PicassoLoader;
import kr.or.zennonia.myaacadvanced.module.SoundPlayer;
import kr.or.zennonia.myaacadvanced.type.StoryItem;
import kr.or.zennonia.myaacadvanced.util.Define;
import kr.or.zennonia.myaacadvanced.util.DisplayUtil;
import kr.or.zennonia.myaacadvanced.util.FileUtil;
import kr.or.zennonia.myaacadvanced.view.AacAdvancedTopHeader;

public class StorySceneEditActivity extends BaseAppCompatActivity implements AacAdvancedTopHeader.OnHeaderViewRightMenuBtnClickListener, View.OnClickListener {
    /**
     * Stays null when the extra is missing; in that case initView loads nothing and the grid stays
     * empty.
     */
    private String mReceivedRootKey;
    private ArrayList<StoryItem> mStoryItemList;
    /**
     * Pending enable-flag changes, written only in onClickTopRightMenuBtn. getStoryItems does not
     * clear this list, so toggles made before an insert or a delete are still written when
     * complete is pressed.
     */
    private ArrayList<StoryItem> mEnableUpdateStoryItemList = new ArrayList<>();

    private GridLayout mStorySceneGridLayout;
    private ScrollView mScrollView;

    private LinearLayout mStorySceneAddLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_scene_edit);

        if (getIntent() != null && getIntent().hasExtra("INTENT_EXTRA_STORY_SKEY")) {
            mReceivedRootKey = getIntent().getStringExtra("INTENT_EXTRA_STORY_SKEY");
        }

        setAacAdvancedTopHeader();
        initView();
    }

    @Override
    protected void setAacAdvancedTopHeader() {
        mAacAdvancedTopHeader = findViewById(R.id.story_scene_edit_aacadvancedtopheader);
        mAacAdvancedTopHeader.setRightListener(this);
        mAacAdvancedTopHeader.setVisibleLeftMenu(View.INVISIBLE);
        mAacAdvancedTopHeader.setLayoutBackgroundColor(android.R.color.white);
        mAacAdvancedTopHeader.setTitle(R.string.actionbar_story_scene_edit_title);
        mAacAdvancedTopHeader.setRightMenuBackground(R.drawable.btn_navigation_bar_complete);
    }

    @Override
    protected void initView() {
        mStorySceneGridLayout = findViewById(R.id.story_scene_edit_recyclerview);
        mStorySceneAddLayout = findViewById(R.id.story_scene_add_layout);
        mStorySceneAddLayout.setOnClickListener(this);
        if (!TextUtils.isEmpty(mReceivedRootKey)) {
            getStoryItems(mReceivedRootKey);
        }
    }

    /**
     * TopMenuBar Complete Click Event
     */
    @Override
    public void onClickTopRightMenuBtn() {
        // The database call is skipped when nothing was toggled. RESULT_OK is returned in both
        // cases, which makes StoryEditActivity reload its list.
        if (!mEnableUpdateStoryItemList.isEmpty()) {
            DBManager.getInstance(getApplicationContext()).updateStoryItemEnable(mEnableUpdateStoryItemList);
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onClick(final View view) {
        SoundPlayer.startButtonEffect(this, view);
        int id = view.getId();
        // Add passes only the story key. Edit also passes the tagged item. Edit and delete act
        // only on scenes whose enable value is "1", so taps on disabled scenes do nothing.
        if (id == R.id.story_scene_add_layout) {
            Intent sceneInsert = new Intent(this, StorySceneInsertUpdateActivity.class);
            sceneInsert.putExtra("INTENT_EXTRA_STORY_ROOTKEY", mReceivedRootKey);
            startActivityForResult(sceneInsert, Define.INTENT_REQCODE_STORYSCENE_EDIT);
        } else if (id == R.id.story_scene_edit) {
            // The tag is the StoryItem attached to this view in getStoryItems.
            StoryItem storyItem = (StoryItem)view.getTag();
            if (storyItem.getEnable().equals("1")) {
                Intent sceneUpdate = new Intent(this, StorySceneInsertUpdateActivity.class);
                sceneUpdate.putExtra("INTENT_EXTRA_STORY_ROOTKEY", mReceivedRootKey);
                sceneUpdate.putExtra("INTENT_EXTRA_STORYITEM", storyItem);
                startActivityForResult(sceneUpdate, Define.INTENT_REQCODE_STORYSCENE_EDIT);
            }
        } else if (id == R.id.story_scene_del) {
            final StoryItem del_storyItem = (StoryItem)view.getTag();
            if (del_storyItem.getEnable().equals("1")) {
                OkCancelDialog okCancelDialog = new OkCancelDialog(this, new OkCancelDialog.OnOkCancelListener() {
                    @Override
                    public void onOkCancelDlg(boolean isOk, OkCancelDialog dialog) {
                        if (isOk) {
                            // The files are removed by the scene's own key before its database row
                            // is deleted. The grid is then rebuilt from the database.
                            deleteOldFile(del_storyItem.getsKey());

                            DBManager.getInstance(StorySceneEditActivity.this).removeStoryScene(del_storyItem);
                            getStoryItems(mReceivedRootKey);
                        }
                        dialog.dismiss();
                    }
                }, R.string.dlg_title_story_scene_delete, R.string.msg_story_scene_delete_alert, R.string.delete);
                okCancelDialog.show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case Define.INTENT_REQCODE_STORYSCENE_EDIT: {
                if (resultCode == RESULT_OK) {
                    getStoryItems(mReceivedRootKey);
                }
                break;
            }
        }
    }

    public void getStoryItems(String storyRootkey) {
        // Clearing the grid first keeps a rebuild from appending a second copy of every cell.
        if (mStorySceneGridLayout.getChildCount() > 0) {
            mStorySceneGridLayout.removeAllViews();
        }

        // The query uses mReceivedRootKey; every caller passes that same field as the argument.
        mStoryItemList = DBManager.getInstance(getApplicationContext()).getAllStoryItemList(mReceivedRootKey);

        // pad the grid with empty placeholders so at least two cells are shown
        if (mStoryItemList.size() < 2) {
            // Pads with empty items. For example, 0 items gets 2 placeholders, 1 item gets 1, and
            // 2 or more get none. Each placeholder has an empty key and becomes an invisible cell.
            for (int i = 0, j = 2 - mStoryItemList.size(); i < j; i++) {
                StoryItem emptyStoryItem = new StoryItem();
                mStoryItemList.add(emptyStoryItem);
            }
        }

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        if (!mStoryItemList.isEmpty()) {
            View baseView;
            LinearLayout baseLayout;
            ImageView symbolImageView;
            ImageView videoPlayImageView;
            ImageView editImageView;
            ImageView deleteImageView;
            CheckBox selectCheckBox;
            TextView symbolnameTextView;
            for (final StoryItem stroyItem: mStoryItemList) {
                // Passing false for attachToRoot only borrows the grid's layout params; the cell
                // is added explicitly at the end of the loop.
                baseView = layoutInflater.inflate(R.layout.item_grid_story_scene, mStorySceneGridLayout, false);
                baseLayout = baseView.findViewById(R.id.story_scene_item_layout);
                symbolImageView = baseView.findViewById(R.id.story_scene_icon);
                // Declared final because the checkbox listener below captures it and toggles its
                // visibility.
                final ImageView disableImageView = baseView.findViewById(R.id.story_scene_disable);
                videoPlayImageView = baseView.findViewById(R.id.story_scene_help_play_video);
                editImageView = baseView.findViewById(R.id.story_scene_edit);
                deleteImageView = baseView.findViewById(R.id.story_scene_del);
                selectCheckBox = baseView.findViewById(R.id.story_scene_enable);


                symbolnameTextView = baseView.findViewById(R.id.story_scene_symbol_ko);
                if (TextUtils.isEmpty(stroyItem.getsKey())) {
                    // A placeholder keeps its grid space but shows nothing and gets no listeners
                    // or tags.
                    baseView.setVisibility(View.INVISIBLE);
                } else {
                    symbolnameTextView.setText(stroyItem.getsTitle());

                    // An "mp4" scene shows a frame taken from its video file plus a play overlay.
                    // Any other type loads the scene's image file through Picasso at 120 by 98 dp.
                    if (stroyItem.getItemTpye().equals("mp4")) {
                        symbolImageView.setImageBitmap(getThumbnail(FileUtil.getStoryItemVideoFilePath(stroyItem.getsKey())));
                        videoPlayImageView.setVisibility(View.VISIBLE);
                    } else {
                        videoPlayImageView.setVisibility(View.GONE);
                        PicassoLoader.setImage(StorySceneEditActivity.this, Uri.fromFile(FileUtil.makeStoryItemImageFile(stroyItem.getsKey())), symbolImageView,
                                DisplayUtil.dp2px(120), DisplayUtil.dp2px(98));
                    }

                    if (stroyItem.getEnable().equals("1")) {
                        // The checked state is set before the listener is attached below, so
                        // filling the grid does not record any pending updates.
                        selectCheckBox.setChecked(true);
                        disableImageView.setVisibility(View.GONE);
                    } else {
                        selectCheckBox.setChecked(false);
                        disableImageView.setVisibility(View.VISIBLE);
                    }

                    editImageView.setOnClickListener(this);
                    editImageView.setTag(stroyItem);

                    deleteImageView.setOnClickListener(this);
                    deleteImageView.setTag(stroyItem);

                    selectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                            SoundPlayer.startButtonEffect(StorySceneEditActivity.this, compoundButton);
                            if (compoundButton.getId() == R.id.story_scene_enable) {
                                if (isChecked) {
                                    stroyItem.setEnable("1");
                                    disableImageView.setVisibility(View.GONE);
                                } else {
                                    stroyItem.setEnable("0");
                                    disableImageView.setVisibility(View.VISIBLE);
                                }

                                // A toggle adds the item the first time. Later, if contains
                                // reports the item as already listed, every entry with the same
                                // key takes its current enable value; otherwise the item is added.
                                // For example, turning scene A off gives [A with "0"], and turning
                                // it back on leaves one entry, now "1".
                                if (mEnableUpdateStoryItemList.isEmpty()) {
                                    mEnableUpdateStoryItemList.add(stroyItem);
                                } else {
                                    if (mEnableUpdateStoryItemList.contains(stroyItem)) {
                                        for (StoryItem storyItem: mEnableUpdateStoryItemList) {
                                            if (storyItem.getsKey().equals(stroyItem.getsKey())) {
                                                storyItem.setEnable(stroyItem.getEnable());
                                            }
                                        }
                                    } else {
                                        mEnableUpdateStoryItemList.add(stroyItem);
                                    }
                                }
                            }
                        }
                    });
                    selectCheckBox.setTag(stroyItem);

                    baseLayout.setOnClickListener(this);
                    baseLayout.setTag(stroyItem);

                    addViewList(selectCheckBox);
                    addViewList(editImageView);
                    addViewList(deleteImageView);
                    addViewList(baseLayout);
                }
                mStorySceneGridLayout.addView(baseView);
            }
        }
    }

    private Bitmap getThumbnail(String videoPath) {
        // createVideoThumbnail returns null when no frame can be decoded. This method then returns
        // null, and setImageBitmap(null) leaves the icon empty.
        Bitmap bitmap = null;
        bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
        if (bitmap == null) {
            return null;
        }
        // The frame is scaled to 120 by 98 dp, the same size used for image scenes, so video and
        // image cells match.
        bitmap = Bitmap.createScaledBitmap(bitmap, DisplayUtil.dp2px(120), DisplayUtil.dp2px(98), true);
        return bitmap;
    }

    /**
     * Removes the image, video and sound files whose paths derive from the scene key.
     */
    private void deleteOldFile(String storyKey) {
        FileUtil.deleteFile(new File(FileUtil.getStoryItemImageFilePath(storyKey)));
        FileUtil.deleteFile(new File(FileUtil.getStoryItemVideoFilePath(storyKey)));
        FileUtil.deleteFile(new File(FileUtil.getStoryItemSoundFilePath(storyKey)));
    }
}
