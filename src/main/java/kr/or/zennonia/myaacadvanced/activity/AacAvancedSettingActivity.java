/*
 * Hosts two tabs, user settings and statistics, in a ViewPager, and keeps the tab strip and the
 * pager in sync in both directions. It also drives a Google Drive backup. processAacBackup
 * delegates to the base class, and when the base class reports a completed Google sign-in,
 * AacGoogleDriveBackupTask runs with the inherited credential. The task's completion callback
 * shows a confirmation dialog on the UI thread.
 */
package kr.or.zennonia.myaacadvanced.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.dilog.OkDialog;
import kr.or.zennonia.myaacadvanced.fragment.AacAdvancedSettingFragment;
import kr.or.zennonia.myaacadvanced.fragment.StatisticFragment;
import kr.or.zennonia.myaacadvanced.task.AacGoogleDriveBackupTask;
import kr.or.zennonia.myaacadvanced.util.ResUtil;
import kr.or.zennonia.myaacadvanced.view.AacAdvancedTopHeader;

public class AacAvancedSettingActivity extends BaseAppCompatActivity implements AacAdvancedTopHeader.OnHeaderViewLeftMenuBtnClickListener {

    private static final String TAG = "AacAdvancedSettingA";

    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    /**
     * Fragments are kept in fields so that getItem hands back the same instance on repeated calls
     * for a position.
     */
    private AacAdvancedSettingFragment mAacAdvancedSettingFragment;
    private StatisticFragment mStatisticFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aac_advanced_setting);

        setAacAdvancedTopHeader();
        initView();
    }

    @Override
    protected void setAacAdvancedTopHeader() {
        mAacAdvancedTopHeader = (AacAdvancedTopHeader) findViewById(R.id.aac_setting_aacadvancedtopheader);
        mAacAdvancedTopHeader.setBackgroundColor(ResUtil.getColor(this, android.R.color.white));
        mAacAdvancedTopHeader.setVisibleLeftMenu(View.VISIBLE);
        mAacAdvancedTopHeader.setVisibleRightMenu(View.INVISIBLE);

        mAacAdvancedTopHeader.setVisibleLeftToogleMenu(View.GONE);
        mAacAdvancedTopHeader.setLeftListener(this);
        mAacAdvancedTopHeader.setTitle(R.string.actionbar_aac_setting_title);
        mAacAdvancedTopHeader.setLeftMenuBackground(R.drawable.btn_navigation_bar_close);
        mAacAdvancedTopHeader.setVisibleHeaderBottomEdge(View.VISIBLE);
    }

    @Override
    protected void initView() {

        mTabLayout = (TabLayout)findViewById(R.id.aac_setting_tab_layout);
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.aac_setting_userset_tab));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.aac_setting_satistic_tab));
        mTabLayout.setSelectedTabIndicatorColor(ResUtil.getColor(this, R.color.greyish_brown));
        mTabLayout.setTabTextColors(ResUtil.getColor(this, R.color.pinkish_grey), ResUtil.getColor(this, R.color.greyish_brown));

        mViewPager = (ViewPager)findViewById(R.id.aac_setting_pager);
        // The page count comes from the tab strip, which has two tabs, so the adapter's size
        // always matches the tabs added just above.
        final AacSettingTabPagerAdapter adapter = new AacSettingTabPagerAdapter(getSupportFragmentManager(), mTabLayout.getTabCount());
        mViewPager.setAdapter(adapter);
        // Pager swipes move the tab indicator; the tab-selected listener below handles the other
        // direction.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        // Starts both the indicator and the pager on the first tab, the user settings page.
        mTabLayout.setScrollPosition(0, 0f, true);
        mViewPager.setCurrentItem(0);

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public void onClickTopLeftMenuBtn() {
        finish();
    }

    @Override
    protected void onCompletedGoogleSignIn() {
        super.onCompletedGoogleSignIn();

        // mCredential comes from the base class and is passed to the backup task after sign-in has
        // completed.
        new AacGoogleDriveBackupTask(this, mCredential, new AacGoogleDriveBackupTask.CompleteBackupAacListener() {
            @Override
            public void onBackupComplete() {

                // The completion callback is not assumed to run on the main thread, so the dialog
                // is posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showCompletedPopup();
                    }
                });
            }
        }).execute();
    }

    /**
     * Public Methods
     */

    public void processAacBackup() {
        // This only starts the base class's API flow; the backup itself begins in
        // onCompletedGoogleSignIn.
        getResultsFromApi();
    }

    private void showCompletedPopup() {
        new OkDialog(this, R.string.dlg_title_setting_bacup, R.string.msg_cloud_backup_completed).show();
    }

    /**
     * Maps pager positions to fragments: 0 is settings and 1 is statistics.
     */
    public class AacSettingTabPagerAdapter extends FragmentStatePagerAdapter {
        private int tabCount;

        public AacSettingTabPagerAdapter(FragmentManager fm, int tabCount) {
            super(fm);
            this.tabCount = tabCount;
        }

        @Override
        public Fragment getItem(int position) {

            switch (position) {

                case 0: {
                    // Created on the first request and reused afterwards. For example, a second
                    // getItem(0) returns the same settings fragment.
                    if (mAacAdvancedSettingFragment == null) {
                        mAacAdvancedSettingFragment = new AacAdvancedSettingFragment();
                    }

                    return mAacAdvancedSettingFragment;
                }

                case 1: {
                    if (mStatisticFragment == null) {
                        mStatisticFragment = new StatisticFragment();
                    }

                    return mStatisticFragment;
                }

                // Positions beyond 1 get null; with tabCount equal to 2, the pager does not ask
                // for them.
                default: {
                    return null;
                }
            }
        }

        @Override
        public int getCount() {
            // The tab count passed at construction, so adding a tab also needs a matching case in
            // getItem.
            return tabCount;
        }
    }

}
