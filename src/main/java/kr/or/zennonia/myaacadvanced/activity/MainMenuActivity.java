/*
 * Shows the app's main menu and opens the screen behind whichever entry is tapped. onCreate loads
 * the layout, writes the installed version name into the version label, binds the entries through
 * initView, and then checks a stored day string to decide whether to show the new-service dialog.
 * Each tap plays the button sound and starts its screen for a result. When that screen finishes
 * with RESULT_OK and an INTENT_EXTRA_MENU extra, onActivityResult replays a tap on one of three
 * entries. So the fields bound by initView must be set before any result arrives.
 */
package kr.or.zennonia.myaacadvanced.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.dilog.NewServiceDialog;
import kr.or.zennonia.myaacadvanced.module.SoundPlayer;
import kr.or.zennonia.myaacadvanced.type.Constant;
import kr.or.zennonia.myaacadvanced.util.Define;
import kr.or.zennonia.myaacadvanced.util.PreferencesUtil;

/**
 * 기능 :
 * Menu Class
 * 설명 :
 * 편의 메뉴 제공
 */

public class MainMenuActivity extends BaseAppCompatActivity implements View.OnClickListener {


    /**
     * Bound once in initView. onClick tells these apart by view id, and onActivityResult calls
     * performClick on three of them.
     */
    private LinearLayout mCommunicationTalkLayout;
    private LinearLayout mSymbolTalkLayout;
    private LinearLayout mTextTalkLayout;
    private LinearLayout mCreateStoryLayout;
    private LinearLayout mAacSettingLayout;
    private LinearLayout mAacUserLayout;
    private LinearLayout mAacHelpLayout;
    private LinearLayout mAacMailLayout;

    /**
     * Left empty, so this screen adds no top header of its own, even though onCreate calls the
     * hook right after setContentView.
     */
    @Override
    protected void setAacAdvancedTopHeader() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);
        setAacAdvancedTopHeader();

        // Any exception here is swallowed, such as NameNotFoundException from getPackageInfo or a
        // missing label view, and the label keeps its layout text. A found package shows as "VER "
        // followed by versionName.
        try {
            String packageName = getPackageName();
            PackageInfo realVersion = getPackageManager().getPackageInfo(packageName, 0);
            TextView tvVersion = (TextView) findViewById(R.id.tv_intro_version);
            tvVersion.setText(((null != realVersion) ? "VER " + realVersion.versionName : ""));
        } catch (Exception e) {
            // Ignore
        }

        initView();

        showNewServicePopup();

    }

    /**
     * Works in whole days. Both today and the stored value are yyyy_MM_dd strings parsed back to
     * midnight of their day, so the time of day never matters. For example, a stored string equal
     * to today's gives equal Dates, after() is false, and the dialog stays hidden. A later stored
     * day hides it too. This method only reads popup_date and never writes it.
     */
    void showNewServicePopup(){
        // 저장된 팝업 날짜(기본값: 어제)가 오늘보다 이전이면 신규 서비스 팝업 표시
        Calendar mDay = Calendar.getInstance();
        Date now = mDay.getTime();
        SimpleDateFormat formatDate = new SimpleDateFormat("yyyy_MM_dd");
        String strCurrentDate = formatDate.format(now);

        // Calendar.add rolls across month and year edges, so on the first of a month the default
        // becomes the last day of the previous month.
        mDay.add(Calendar.DAY_OF_MONTH, -1);
        String strYesterday = formatDate.format(mDay.getTime());

        String str_date = PreferencesUtil.getString(this, "popup_date", strYesterday);

        try {
            // A stored string that does not match the pattern throws ParseException. It is caught
            // below, the trace is printed, and no dialog shows.
            Date date = formatDate.parse(str_date);
            Date currentDate = formatDate.parse(strCurrentDate);

            if(currentDate.after(date)){
                NewServiceDialog dialog = new NewServiceDialog(this);
                dialog.show();
            }
            Log.e("Date",str_date);
            Log.e("Date",str_date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {
        mCommunicationTalkLayout = findViewById(R.id.communication_talk_layout);
        mSymbolTalkLayout = findViewById(R.id.symbol_talk_layout);
        mTextTalkLayout = findViewById(R.id.text_talk_layout);
        mCreateStoryLayout = findViewById(R.id.create_story_layout);
        mAacSettingLayout = findViewById(R.id.aac_setting_layout);
        mAacUserLayout = findViewById(R.id.user_setting_layout);
        mAacHelpLayout = findViewById(R.id.help_layout);
        mAacMailLayout = findViewById(R.id.mail_layout);

        mCommunicationTalkLayout.setOnClickListener(this);
        mSymbolTalkLayout.setOnClickListener(this);
        mTextTalkLayout.setOnClickListener(this);
        mCreateStoryLayout.setOnClickListener(this);
        mAacSettingLayout.setOnClickListener(this);
        mAacUserLayout.setOnClickListener(this);
        mAacHelpLayout.setOnClickListener(this);
        mAacMailLayout.setOnClickListener(this);


        addViewList(mCommunicationTalkLayout);
        addViewList(mSymbolTalkLayout);
        addViewList(mTextTalkLayout);
        addViewList(mCreateStoryLayout);
        addViewList(mAacSettingLayout);
        addViewList(mAacUserLayout);
        addViewList(mAacHelpLayout);
        addViewList(mAacMailLayout);

        // 도움말 사용불가.
        mAacHelpLayout.setVisibility(View.GONE);
    }

    /**
     * All menu entries open their screen with the shared request code INTENT_REQCODE_MAIN_MENU,
     * so onActivityResult treats every returning screen the same way. Every view given this
     * listener needs a case here.
     */
    @Override
    public void onClick(View v) {

        // Plays for every tap before the target is chosen. It plays again when onActivityResult
        // triggers performClick.
        SoundPlayer.startButtonEffect(this, v);

        Intent intent = null;

        switch (v.getId()) {
            case R.id.communication_talk_layout: // 그림 그림 톡
                intent = new Intent(this, PanTalkActivity.class);
                break;
            case R.id.symbol_talk_layout: // 소리 찾기 톡
                intent = new Intent(this, SymbolTalkActivity.class);
                break;
            case R.id.text_talk_layout: // 문자 보이스 톡
                intent = new Intent(this, TTSTalkActivity.class);
                break;
            case R.id.create_story_layout: // 사연 만들기
                intent = new Intent(this, StoryActivity.class);
                break;
            case R.id.aac_setting_layout:
                intent = new Intent(this, AacAvancedSettingActivity.class);
                break;
            case R.id.user_setting_layout:
                intent = new Intent(this, UserSettingActivity.class);
                break;
            case R.id.help_layout:
                intent = new Intent(this, AacAdvancedHelpActivity.class);
                break;
            case R.id.mail_layout:
                intent = new Intent(this, AacAdvancedMailActivity.class);
                break;
        }

        startActivityForResult(intent, Define.INTENT_REQCODE_MAIN_MENU);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK return under the menu request code, with the extra present, is acted
        // on. Of the menu values, only the communication, text-talk and story ones trigger a
        // click. Any other value is ignored, such as the symbol-talk or edit values that
        // MoreBottomPopupActivity can send.
        if(resultCode == RESULT_OK) {

            if (requestCode == Define.INTENT_REQCODE_MAIN_MENU) {
                if(null != data && data.hasExtra("INTENT_EXTRA_MENU")) {
                    int menu = data.getIntExtra("INTENT_EXTRA_MENU", -1);

                    if (menu == Constant.POPUP_MEMU_COMMUNICATION) { // 그림통톡
                        // performClick runs onClick again, with the button sound and a new request
                        // INTENT_REQCODE_MAIN_MENU. A returned screen can therefore chain straight
                        // into another one.
                        mCommunicationTalkLayout.performClick();
                    } else if (menu == Constant.POPUP_MEMU_TTSTALK) { // 텍스트톡
                        mTextTalkLayout.performClick();
                    } else if (menu == Constant.POPUP_MEMU_STORY) { // 사연만들기
                        mCreateStoryLayout.performClick();
                    }
                }
            }
        }
    }
}
