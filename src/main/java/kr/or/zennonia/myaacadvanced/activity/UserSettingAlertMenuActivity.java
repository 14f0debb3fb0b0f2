/*
 * Shows a slide-up menu after a user is added and returns the choice. Each tap plays the button
 * sound, maps the tapped view to one of two menu constants and puts it in the
 * INTENT_EXTRA_USER_MENU extra. That intent, together with the panel and the value, is handed to
 * the base class's closing animation. UserSettingActivity reads the extra and acts only on the
 * continue value.
 */
package kr.or.zennonia.myaacadvanced.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.module.SoundPlayer;

/**
 * @desc 사용자 추가 완료 후 메뉴
 */
public class UserSettingAlertMenuActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mMenuLayout;
    private Button mUserContinue;
    private Button mUserChange;

    /**
     * Values sent back in INTENT_EXTRA_USER_MENU; UserSettingActivity compares against
     * PANTALK_MENU_USER_CONTINUE.
     */
    public static final int PANTALK_MENU_USER_CONTINUE = 0;
    public static final int PANTALK_MENU_USER_CHANGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usersetting_alert_menu);
        initView();
    }

    /**
     * Screen의 UI를 초기화한다.
     */
    private void initView() {
        mMenuLayout = findViewById(R.id.usersetting_alert_menu_layout_menu_layout);
        mUserContinue = findViewById(R.id.usersetting_alert_menu_0);
        mUserChange = findViewById(R.id.usersetting_alert_menu_1);

        mMenuLayout.setOnClickListener(this);
        mUserContinue.setOnClickListener(this);
        mUserChange.setOnClickListener(this);

        // The panel slides in using the mSlideUpFadeIn animation supplied by the base activity.
        mMenuLayout.setAnimation(mSlideUpFadeIn);

        addViewList(mUserContinue);
        addViewList(mUserChange);
        setSoundEffectsEnabled();
    }

    @Override
    public void onClick(View v) {
        SoundPlayer.startButtonEffect(this, v);
        // The default is PANTALK_MENU_USER_CONTINUE, so a tap on the panel returns "continue".
        int menu = PANTALK_MENU_USER_CONTINUE;
        switch (v.getId()) {
            case R.id.usersetting_alert_menu_0:
                menu = PANTALK_MENU_USER_CONTINUE;
                break;
            case R.id.usersetting_alert_menu_1:
                menu = PANTALK_MENU_USER_CHANGE;
                break;
        }
        Intent returnIntent = new Intent();
        returnIntent.putExtra("INTENT_EXTRA_USER_MENU", menu);
        // The chosen value and the result intent go to the base class's finish animation along
        // with the panel to animate.
        startBottomMenuFinishAnimation(mMenuLayout, menu, returnIntent);
    }
}
