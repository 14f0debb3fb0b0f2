/*
 * Shows a five-page swipeable tutorial and then sends the user on to the next screen. A ViewPager
 * gets its pages from PageFragment through the inner adapter, and the two arrow buttons step it
 * one page at a time. The page listener hides the left arrow on the first page and the right arrow
 * on the last. The checkbox stores a skip-tutorial flag in preferences. The exit button checks the
 * database for a main-use user: if one exists it opens the start screen chosen in preferences,
 * otherwise it opens user setup in intro mode, and either way the tutorial finishes.
 */
package kr.or.zennonia.myaacadvanced.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.database.DBManager;
import kr.or.zennonia.myaacadvanced.fragment.PageFragment;
import kr.or.zennonia.myaacadvanced.module.SoundPlayer;
import kr.or.zennonia.myaacadvanced.type.Constant;
import kr.or.zennonia.myaacadvanced.type.UserInfo;
import kr.or.zennonia.myaacadvanced.util.PreferencesUtil;

public class TutorialActivity extends BaseAppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Number of pages. It feeds getCount and the last-page case label, which is why it must stay a
     * constant expression; with 5 pages the last index is 4.
     */
    private final int TUTORIAL_COUNT = 5;

    private ImageView mPrevBtn;
    private ImageView mNextBtn;
    private Button mExitBtn;
    private CheckBox mNotReShowCb;
    private ViewPager mViewPager;
    private PagerAdapter mPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        initView();
    }

    @Override
    protected void setAacAdvancedTopHeader() {
    }

    @Override
    protected void initView() {
        mPrevBtn = findViewById(R.id.tutorial_arrow_left);
        mNextBtn = findViewById(R.id.tutorial_arrow_right);
        mNotReShowCb = findViewById(R.id.tutorial_no_show_check);
        mViewPager = findViewById(R.id.tutorial_pager);
        mExitBtn = findViewById(R.id.exit);

        // The pager opens on page 0 and no page-selected event fires for that first page, so the
        // left arrow is hidden here by hand.
        mPrevBtn.setVisibility(View.INVISIBLE);
        // Restore the saved value before the listener is attached below, so this setChecked
        // neither plays a sound nor writes the preference back.
        mNotReShowCb.setChecked(PreferencesUtil.getBoolean(this, "P_KEY_PASS_TUTORIAL", false));

        mPrevBtn.setOnClickListener(this);
        mNextBtn.setOnClickListener(this);
        mExitBtn.setOnClickListener(this);
        mNotReShowCb.setOnCheckedChangeListener(this);

        // Pages are built on demand by the fragment-state adapter from the position alone.
        mPagerAdapter = new PagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            @Override public void onPageScrollStateChanged(int state) {}
            @Override
            public void onPageSelected(int position) {
                // For example, position 2 falls to default and shows both arrows, while position 4
                // (TUTORIAL_COUNT-1) hides only the right arrow.
                switch (position) {
                    case 0:
                        mPrevBtn.setVisibility(View.INVISIBLE);
                        mNextBtn.setVisibility(View.VISIBLE);
                        break;
                    case TUTORIAL_COUNT-1:
                        mPrevBtn.setVisibility(View.VISIBLE);
                        mNextBtn.setVisibility(View.INVISIBLE);
                        break;
                    default:
                        mPrevBtn.setVisibility(View.VISIBLE);
                        mNextBtn.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        addViewList(mPrevBtn);
        addViewList(mNextBtn);
        addViewList(mExitBtn);
        addViewList(mNotReShowCb);
        setSoundEffectsEnabled();
    }

    @Override
    public void onClick(View view) {
        // The click sound plays before dispatch, even for ids that match no case.
        SoundPlayer.startButtonEffect(this, view);
        switch (view.getId()) {
            case R.id.exit:
                moveToActivityBySettingValue();
                break;
            case R.id.tutorial_arrow_left:
                // Moves one page in the given direction. The arrow that would run past either end
                // is already hidden by the page listener.
                mViewPager.arrowScroll(View.FOCUS_LEFT);
                break;
            case R.id.tutorial_arrow_right:
                mViewPager.arrowScroll(View.FOCUS_RIGHT);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton view, boolean isChecked) {
        SoundPlayer.startButtonEffect(this, view);
        // Saved on every toggle, so the flag already holds the last choice even if the screen is
        // left some other way; initView reads it back on the next launch.
        PreferencesUtil.putBoolean(this, "P_KEY_PASS_TUTORIAL", isChecked);
    }

    /**
     * isMainUse 상태에 따른 모듈선택 screen 이동
     */
    private void moveToActivityBySettingValue() {
        // Goes to the configured start screen when the database reports a main-use user, and to
        // user setup otherwise. finish() then takes the tutorial off the back stack.
        Intent intent;
        DBManager dbManager = DBManager.getInstance(TutorialActivity.this.getApplicationContext());
        UserInfo userInfo = dbManager.getMainUseUserInfo();
        if (userInfo != null) {
            intent = moveToStartActivity();
        } else {
            intent = new Intent(this, UserSettingActivity.class);
            // UserSettingActivity reads this extra into mIsFromIntro, which hides its back button
            // and makes it open the start screen itself.
            intent.putExtra("INTENT_EXTRA_IS_INTRO", true);
        }
        startActivity(intent);
        finish();
    }

    /**
     * Maps the P_KEY_STARTVIEW preference to a screen, using MAIN when the key is unset. A stored
     * value that matches no case keeps the MainMenuActivity intent built first.
     */
    private Intent moveToStartActivity() {
        Intent intent = new Intent(this, MainMenuActivity.class);
        switch (PreferencesUtil.getInt(this, "P_KEY_STARTVIEW", Constant.AAC_STARTVIEW_MAIN)) {
            case Constant.AAC_STARTVIEW_MAIN:
                intent = new Intent(this, MainMenuActivity.class);
                break;
            case Constant.AAC_STARTVIEW_PAN:
                intent = new Intent(this, PanTalkActivity.class);
                break;
            case Constant.AAC_STARTVIEW_SYMBOL:
                intent = new Intent(this, SymbolTalkActivity.class);
                break;
            case Constant.AAC_STARTVIEW_TTS:
                intent = new Intent(this, TTSTalkActivity.class);
                break;
            case Constant.AAC_STARTVIEW_STORY:
                intent = new Intent(this, StoryActivity.class);
                break;
        }
        return intent;
    }

    private class PagerAdapter extends FragmentStatePagerAdapter {

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions run from 0 to TUTORIAL_COUNT-1, and each is passed straight to
            // PageFragment.create.
            return PageFragment.create(position);
        }

        @Override
        public int getCount() {
            return TUTORIAL_COUNT;
        }
    }
}
