/*
 * Hosts the story screen. onCreate sets up the header and the bottom bar, then places a new
 * StoryMainFragment into story_container. The activity listens for header and bottom-bar clicks:
 * main and top-left close it, and More opens MoreBottomPopupActivity for a result.
 * onActivityResult either reloads the fragment's categories when the editor returns, or turns the
 * menu chosen in the popup into a new activity launch. mStoryMainFragment is shared by setup and
 * the result handler, and the editor is opened or refreshed only while that fragment is attached.
 */
package kr.or.zennonia.myaacadvanced.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.fragment.StoryMainFragment;
import kr.or.zennonia.myaacadvanced.type.Constant;
import kr.or.zennonia.myaacadvanced.util.Define;
import kr.or.zennonia.myaacadvanced.view.AacAdvancedBottomBar;
import kr.or.zennonia.myaacadvanced.view.AacAdvancedTopHeader;

public class StoryActivity extends BaseAppCompatActivity implements AacAdvancedTopHeader.OnHeaderViewLeftMenuBtnClickListener, AacAdvancedTopHeader.OnHeaderViewRightMenuBtnClickListener,
                                                                    AacAdvancedBottomBar.OnBottomBarMainClickListener, AacAdvancedBottomBar.OnBottomBarBackClickListener,
                                                                    AacAdvancedBottomBar.OnBottomBarMoreClickListener {
    private AacAdvancedBottomBar mAacAdvancedBottomBar;
    /**
     * Assigned only in setStoryMainFragemnt. onActivityResult reads it to get the category list
     * for the editor and to refresh after editing.
     */
    private StoryMainFragment mStoryMainFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story);
        setAacAdvancedTopHeader();
        initView();
        // Must follow initView, which is what assigns mAacAdvancedBottomBar; called any earlier,
        // this line would dereference null.
        mAacAdvancedBottomBar.setMainLayoutWeight(Constant.MAIN_MENU_STORY);
        setStoryMainFragemnt();
    }

    @Override
    protected void setAacAdvancedTopHeader() {
        mAacAdvancedTopHeader = findViewById(R.id.story_aacadvancedtopheader);
        mAacAdvancedTopHeader.setLeftListener(this);
        mAacAdvancedTopHeader.setRightListener(this);
        // Both side menus start hidden, even though their listeners and a left-menu drawable are
        // set up here.
        mAacAdvancedTopHeader.setVisibleRightMenu(View.INVISIBLE);
        mAacAdvancedTopHeader.setVisibleLeftMenu(View.INVISIBLE);
        mAacAdvancedTopHeader.setLayoutBackgroundColor(android.R.color.white);
        mAacAdvancedTopHeader.setTitle(R.string.actionbar_story_main_title);
        mAacAdvancedTopHeader.setLeftMenuBackground(R.drawable.btn_navigation_bar_close);
    }

    @Override
    protected void initView() {
        mAacAdvancedBottomBar = findViewById(R.id.story_bottombar);
        mAacAdvancedBottomBar.setBottomBarListener(this, this, this);
        mAacAdvancedBottomBar.setFavoriteVisibility(View.GONE);
        mAacAdvancedBottomBar.setSearchVisibility(View.GONE);
        // The back button is disabled and drawn dimmed, so a disabled view receives no clicks and
        // onClickBottomBarBack has nothing to handle.
        mAacAdvancedBottomBar.getBottomBarBack().setEnabled(false);
        mAacAdvancedBottomBar.setLayoutDim(mAacAdvancedBottomBar.getBottomBarBack());
    }

    @Override
    public void onClickTopLeftMenuBtn() {
        finish();
    }

    @Override
    public void onClickTopRightMenuBtn() {
    }

    @Override
    public void onClickBottomBarMain() {
        finish();
    }

    @Override
    public void onClickBottomBarMore() {
        // The popup's answer comes back to onActivityResult under INTENT_REQCODE_BOTTOM_POPUP.
        startActivityForResult(new Intent(this, MoreBottomPopupActivity.class), Define.INTENT_REQCODE_BOTTOM_POPUP);
    }

    @Override
    public void onClickBottomBarBack() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled popup or editor, is ignored for
        // both request codes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The result from StoryEditActivity. Categories are reloaded only while the
                // fragment is attached.
                case Define.INTENT_REQCODE_STORY_EDIT: {
                    if (mStoryMainFragment.isAdded()) {
                        mStoryMainFragment.refreshStoryCategories();
                    }
                    break;
                }
                case Define.INTENT_REQCODE_BOTTOM_POPUP: {
                    // A popup result without the menu extra does nothing. An index that matches no
                    // case also falls through without action.
                    if (data == null || !data.hasExtra("INTENT_EXTRA_MENU")) {
                        return;
                    }
                    int selectMenuIndex = data.getIntExtra("INTENT_EXTRA_MENU", -1);
                    switch (selectMenuIndex) {
                        // Each navigation choice starts its target and finishes this activity, so
                        // the story screen does not stay below it. Choosing story again starts a
                        // fresh StoryActivity instance.
                        case Constant.POPUP_MEMU_COMMUNICATION: {
                            startActivity(new Intent(this, PanTalkActivity.class));
                            finish();
                            break;
                        }
                        case Constant.POPUP_MEMU_SYMBOLTALK: {
                            startActivity(new Intent(this, SymbolTalkActivity.class));
                            finish();
                            break;
                        }
                        case Constant.POPUP_MEMU_TTSTALK: {
                            startActivity(new Intent(this, TTSTalkActivity.class));
                            finish();
                            break;
                        }
                        case Constant.POPUP_MEMU_STORY: {
                            startActivity(new Intent(this, StoryActivity.class));
                            finish();
                            break;
                        }
                        // Index 4 opens the editor with the fragment's current categories. Its
                        // result returns as INTENT_REQCODE_STORY_EDIT.
                        case Constant.POPUP_MEMU_EDIT: {
                            // If the fragment is not attached, the edit choice is dropped and no
                            // editor opens.
                            if (mStoryMainFragment.isAdded()) {
                                Intent storyEdit = new Intent(this, StoryEditActivity.class);
                                // StoryEditActivity reads this extra back with
                                // getSerializableExtra and casts it to ArrayList<StoryCategory>,
                                // so the value must be that type.
                                storyEdit.putExtra("INTENT_EXTRA_STORY_CATEGORY", mStoryMainFragment.getStoryCategory());
                                startActivityForResult(storyEdit, Define.INTENT_REQCODE_STORY_EDIT);
                            }
                            break;
                        }
                    }
                    break;
                }
            }
        }
    }

    public void setStoryMainFragemnt() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Every call creates a new fragment, and replace removes whatever fragment the container
        // held. commit only schedules the transaction, so isAdded can still be false right after
        // this method returns.
        mStoryMainFragment = new StoryMainFragment();
        transaction.replace(R.id.story_container, mStoryMainFragment);
        transaction.commit();
    }

    public void setHeaderBottomEdgeVisible(int visibilityValue) {
        // Expects a View visibility constant such as View.VISIBLE or View.GONE, and applies it to
        // the divider under the header.
        mAacAdvancedTopHeader.setVisibleHeaderBottomEdge(visibilityValue);
    }
}
