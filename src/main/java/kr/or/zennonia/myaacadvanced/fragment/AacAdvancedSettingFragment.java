/*
 * Settings screen that loads stored preferences into checkboxes and radio buttons, then writes
 * each change back to preferences as the user makes it, and offers cloud backup, restore, tutorial
 * and account sign-out actions. BaseFragment.onCreateView calls initView after this class inflates
 * mRootView, so the views are bound before onActivityCreated runs initSetSettingValue. Only after
 * that are the listeners attached, so the initial setChecked calls neither save values nor play
 * click sounds. Backup and restore first check the network, and signed-in state lives in the
 * "accountName" preference, which onResume re-reads to show or hide the sign-out row.
 */
package kr.or.zennonia.myaacadvanced.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.activity.AacAvancedSettingActivity;
import kr.or.zennonia.myaacadvanced.activity.BaseAppCompatActivity;
import kr.or.zennonia.myaacadvanced.activity.CloudBackupListActivity;
import kr.or.zennonia.myaacadvanced.activity.TutorialActivity;
import kr.or.zennonia.myaacadvanced.dilog.OkCancelDialog;
import kr.or.zennonia.myaacadvanced.module.SoundPlayer;
import kr.or.zennonia.myaacadvanced.type.Constant;
import kr.or.zennonia.myaacadvanced.util.Logger;
import kr.or.zennonia.myaacadvanced.util.NetworkUtil;
import kr.or.zennonia.myaacadvanced.util.PhoneUtil;
import kr.or.zennonia.myaacadvanced.util.PreferencesUtil;

/**
 * 설정 - 설정 Fragment 화면 설명 class
 */

public class AacAdvancedSettingFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Log tag used by checkGoogleSignInAccount.
     */
    private static final  String TAG = "AacAdvancedSetting";

    /**
     * View references stay null until initView runs from BaseFragment.onCreateView, and every
     * later method here reads them without checks.
     */
    CheckBox mTTSPlayCb;
    /**
     * The three talk-speed buttons are kept mutually exclusive by explicit setChecked calls in
     * mTalkSpeedClicListener and initSetSettingValue.
     */
    RadioButton mTalkSppedVerySlowRb;
    RadioButton mTalkSppedLittleSlowRb;
    RadioButton mTalkSppedNormalRb;
    CheckBox mStoryAutoPlayCb;
    CheckBox mSymbolPredictCb;
    CheckBox mAppBtnEffectCb;
    /**
     * The start-view group and its five buttons map one to one onto the Constant.AAC_STARTVIEW_*
     * values stored under "P_KEY_STARTVIEW".
     */
    RadioGroup mStartViewRg;
    RadioButton mViewMainRb;
    RadioButton mViewPanRb;
    RadioButton mViewSymbolTalkRb;
    RadioButton mViewTTSTalkRb;
    RadioButton mViewStoryMakeRb;
    TextView mCloudBackupBtn;
    TextView mCloudRestoreBtn;
    TextView mTutorialIb;
    TextView mCurrentVestionTv;

    GoogleApiClient mGoogleApiClient;

    /**
     * Maps the checked button id to a start-view constant and saves it. Any id not listed,
     * including the main button, falls back to AAC_STARTVIEW_MAIN; for example, checking
     * aac_setting_view_pan_rb stores AAC_STARTVIEW_PAN.
     */
    private RadioGroup.OnCheckedChangeListener mStartViewCheckListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // The click sound plays before the value is saved, for every change of the group.
            SoundPlayer.startButtonEffect(getActivity(), group);
            int startViewVlue = Constant.AAC_STARTVIEW_MAIN;
            switch (checkedId)
            {
                case R.id.aac_setting_view_pan_rb:
                    startViewVlue = Constant.AAC_STARTVIEW_PAN;
                    break;
                case R.id.aac_setting_view_symboltalk_rb:
                    startViewVlue = Constant.AAC_STARTVIEW_SYMBOL;
                    break;
                case R.id.aac_setting_view_ttstalk_rb:
                    startViewVlue = Constant.AAC_STARTVIEW_TTS;
                    break;
                case R.id.aac_setting_view_storymake_rb:
                    startViewVlue = Constant.AAC_STARTVIEW_STORY;
                    break;
                default:
                    break;
            }
            // initSetSettingValue reads this key back to check the matching button the next time
            // the screen is built.
            PreferencesUtil.putInt(getActivity(), "P_KEY_STARTVIEW", startViewVlue);
        }
    };

    /**
     * Uses click events rather than checked-change events, so it fires only on user taps and not
     * on the programmatic setChecked calls. It checks the tapped button, clears the other two and
     * stores the matching rate; an id outside the three cases keeps the normal rate.
     */
    private View.OnClickListener mTalkSpeedClicListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            SoundPlayer.startButtonEffect(getActivity(), view);
            float talkSPeed = Constant.AAC_SETTING_TALK_SPEED_NORMAL;
            switch (view.getId()) {
                case R.id.aac_setting_talk_speed_very_slow:
                    mTalkSppedVerySlowRb.setChecked(true);
                    mTalkSppedLittleSlowRb.setChecked(false);
                    mTalkSppedNormalRb.setChecked(false);
                    talkSPeed = Constant.AAC_SETTING_TALK_SPEED_VERY_SLOW;
                    break;
                case R.id.aac_setting_talk_speed_little_slow:
                    mTalkSppedVerySlowRb.setChecked(false);
                    mTalkSppedLittleSlowRb.setChecked(true);
                    mTalkSppedNormalRb.setChecked(false);
                    talkSPeed = Constant.AAC_SETTING_TALK_SPEED_LITTLE_SLOW;
                    break;
                case R.id.aac_setting_talk_speed_nomal:
                    mTalkSppedVerySlowRb.setChecked(false);
                    mTalkSppedLittleSlowRb.setChecked(false);
                    mTalkSppedNormalRb.setChecked(true);
                    talkSPeed = Constant.AAC_SETTING_TALK_SPEED_NORMAL;
                    break;
            }
            // initSetSettingValue compares these exact float values with ==. A rate written in
            // any other form would leave no speed button checked.
            PreferencesUtil.putFloat(getActivity(), "P_KEY_TTS_TALK_SPPED", talkSPeed);
        }
    };


    /**
     * Row holding the signed-in account and its sign-out control; setSignOutUi and signOut toggle
     * its visibility.
     */
    LinearLayout ll_setting_cloud_sign_out;
    /**
     * A tap on this view reaches onClick, whose case for it opens confirmSignOut.
     */
    TextView bt_setting_load_backup_cloud;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mRootView must be set before calling super, because BaseFragment.onCreateView runs
        // initView against it and returns it as this fragment's view.
        mRootView = inflater.inflate(R.layout.fragment_aac_advanced_setting, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initView() {
        // Each id must exist in fragment_aac_advanced_setting, or the field stays null and the
        // later listener setup fails.
        mTTSPlayCb = mRootView.findViewById(R.id.aac_setting_tts_play_check);
        mTalkSppedVerySlowRb = mRootView.findViewById(R.id.aac_setting_talk_speed_very_slow);
        mTalkSppedLittleSlowRb = mRootView.findViewById(R.id.aac_setting_talk_speed_little_slow);
        mTalkSppedNormalRb = mRootView.findViewById(R.id.aac_setting_talk_speed_nomal);
        mStoryAutoPlayCb = mRootView.findViewById(R.id.aac_setting_stroy_autoplay_check);
        mSymbolPredictCb = mRootView.findViewById(R.id.aac_setting_symbol_predict_check);
        mAppBtnEffectCb = mRootView.findViewById(R.id.aac_setting_btn_effect_check);

        mStartViewRg = mRootView.findViewById(R.id.aac_setting_start_view_radiogroup);
        mViewMainRb = mRootView.findViewById(R.id.aac_setting_view_main_rb);
        mViewPanRb = mRootView.findViewById(R.id.aac_setting_view_pan_rb);
        mViewSymbolTalkRb = mRootView.findViewById(R.id.aac_setting_view_symboltalk_rb);
        mViewTTSTalkRb = mRootView.findViewById(R.id.aac_setting_view_ttstalk_rb);
        mViewStoryMakeRb = mRootView.findViewById(R.id.aac_setting_view_storymake_rb);

        mCloudBackupBtn = mRootView.findViewById(R.id.aac_setting_cloud_bakcup);
        mCloudRestoreBtn = mRootView.findViewById(R.id.aac_setting_cloud_restore);
        mTutorialIb = mRootView.findViewById(R.id.aac_setting_tutorial);
        mCurrentVestionTv = mRootView.findViewById(R.id.aac_setting_current_app_version);

        ll_setting_cloud_sign_out = mRootView.findViewById(R.id.ll_setting_cloud_sign_out);    //로그인 된 계정 정보와 함께 로그아웃 버튼이 있는 레이아웃
        bt_setting_load_backup_cloud = mRootView.findViewById(R.id.bt_setting_load_backup_cloud);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The superclass call assigns mFragmentTTSPlayer.
        super.onActivityCreated(savedInstanceState);
        // Stored values are applied before any listener is attached, so restoring the UI does not
        // write preferences back or trigger button sounds.
        initSetSettingValue();

        mTTSPlayCb.setOnCheckedChangeListener(this);
        mStoryAutoPlayCb.setOnCheckedChangeListener(this);

        // Speed buttons get the dedicated click listener, while the checkboxes below go to this
        // class's onCheckedChanged.
        mTalkSppedVerySlowRb.setOnClickListener(mTalkSpeedClicListener);
        mTalkSppedLittleSlowRb.setOnClickListener(mTalkSpeedClicListener);
        mTalkSppedNormalRb.setOnClickListener(mTalkSpeedClicListener);

        mSymbolPredictCb.setOnCheckedChangeListener(this);
        mAppBtnEffectCb.setOnCheckedChangeListener(this);
        mStartViewRg.setOnCheckedChangeListener(mStartViewCheckListener);

        // These three views are dispatched by id in this class's onClick.
        mCloudBackupBtn.setOnClickListener(this);
        mCloudRestoreBtn.setOnClickListener(this);
        mTutorialIb.setOnClickListener(this);

        ((BaseAppCompatActivity) getActivity()).addViewList(mTTSPlayCb);
        ((BaseAppCompatActivity) getActivity()).addViewList(mStoryAutoPlayCb);
        ((BaseAppCompatActivity) getActivity()).addViewList(mTalkSppedVerySlowRb);
        ((BaseAppCompatActivity) getActivity()).addViewList(mTalkSppedLittleSlowRb);
        ((BaseAppCompatActivity) getActivity()).addViewList(mTalkSppedNormalRb);
        ((BaseAppCompatActivity) getActivity()).addViewList(mSymbolPredictCb);
        ((BaseAppCompatActivity) getActivity()).addViewList(mAppBtnEffectCb);
        ((BaseAppCompatActivity) getActivity()).addViewList(mViewMainRb);
        ((BaseAppCompatActivity) getActivity()).addViewList(mViewPanRb);
        ((BaseAppCompatActivity) getActivity()).addViewList(mViewSymbolTalkRb);
        ((BaseAppCompatActivity) getActivity()).addViewList(mViewTTSTalkRb);
        ((BaseAppCompatActivity) getActivity()).addViewList(mViewStoryMakeRb);
        ((BaseAppCompatActivity) getActivity()).addViewList(mCloudBackupBtn);
        ((BaseAppCompatActivity) getActivity()).addViewList(mCloudRestoreBtn);
        ((BaseAppCompatActivity) getActivity()).addViewList(mTutorialIb);
        ((BaseAppCompatActivity) getActivity()).setSoundEffectsEnabled();
        // Registered separately from the views above, and likewise handled in onClick.
        bt_setting_load_backup_cloud.setOnClickListener(this);
        ((BaseAppCompatActivity) getActivity()).addViewList(bt_setting_load_backup_cloud);
    }


    /**
     * 최종확인 다이얼로그
     */
    private void confirmSignOut(){
        // The callback dismisses the dialog on both OK and cancel, and only OK signs out.
        OkCancelDialog dialog = new OkCancelDialog(getActivity(), new OkCancelDialog.OnOkCancelListener() {
            @Override
            public void onOkCancelDlg(boolean isOkClick, OkCancelDialog dlg) {

                if(isOkClick){
                    // The row is passed in so signOut can hide it at once.
                    signOut(ll_setting_cloud_sign_out);
                }
                dlg.dismiss();
            }
        }, R.string.drive_sign_out_title,  R.string.drive_sign_out_content, R.string.drive_sign_out_button_text);
        dialog.show();

        //문구 변경하기
        TextView tv_content = (TextView) dialog.findViewById(R.id.dlg_okcancel_content);
        // Prepends the saved account name and a blank line to the dialog's existing text, so
        // account "acct" with content "X" becomes "acct\n\nX". Any exception, for instance a
        // missing content view, is caught and printed, and the dialog keeps its original text.
        try {
            String accountName = PreferencesUtil.getString(getContext(), "accountName", null);
            String content = tv_content.getText().toString();
            content = accountName + "\n\n" + content;
            dialog.changeContent(content);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 구글 로그인 관련 뷰 셋팅
     */
    private void setSignOutUi(){
        // The row is shown only while an account name is stored.
        if(checkGoogleSignInAccount()){
            ll_setting_cloud_sign_out.setVisibility(View.VISIBLE);
        }else {
            ll_setting_cloud_sign_out.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checking on every resume keeps the row in step with sign-in changes made while
        // another screen was in front.
        setSignOutUi();
    }

    /**
     * 구글 로그인 했는지 여부 체크
     */
    protected boolean checkGoogleSignInAccount() {
        Logger.d(TAG, "checkGoogleSignInAccount() ======================== " + PreferencesUtil.getString(getContext(), "accountName", null));
        BaseAppCompatActivity activity = (BaseAppCompatActivity)getActivity();
        // This value is only logged; the result depends solely on the preference checked below.
        Logger.d(TAG, "mCredential.getSelectedAccount() ================== " + activity.mCredential.getSelectedAccount());
        // Any non-null stored name, even an empty one, counts as signed in.
        if (PreferencesUtil.getString(getContext(), "accountName", null) == null) {
            return false;
        }else{
            return true;
        }
    }

    /**
     * 클라우드 로그아웃  : 계정 저장된거 삭제
     */
    protected void signOut(View view) {
        // Clears both the activity's credential and the stored account name, so the next
        // checkGoogleSignInAccount returns false.
        BaseAppCompatActivity activity = (BaseAppCompatActivity)getActivity();
        activity.mCredential = null;
        PreferencesUtil.putString(getContext(), "accountName", null);
        Toast.makeText(getContext(), "구글 드라이브에서 로그아웃 하였습니다.", Toast.LENGTH_SHORT).show();
        // Hides the passed view directly instead of waiting for the next onResume.
        view.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // The sound plays for every click before dispatch, including ids with no case below.
        SoundPlayer.startButtonEffect(getActivity(), view);
        switch (view.getId())
        {
            case R.id.bt_setting_load_backup_cloud:
                confirmSignOut();
                break;
            case R.id.aac_setting_cloud_bakcup:
                // Backup needs a connection and an OK in the confirmation dialog before it calls
                // processAacBackup; the cast requires the host activity to be
                // AacAvancedSettingActivity.
                if(NetworkUtil.isInternetConnect(getContext())){
                    OkCancelDialog dlg = new OkCancelDialog(getActivity(), new OkCancelDialog.OnOkCancelListener() {
                        @Override
                        public void onOkCancelDlg(boolean isOkClick, OkCancelDialog dlg) {
                            if(isOkClick)
                            {
                                ((AacAvancedSettingActivity)getActivity()).processAacBackup();
                            }
                        }
                    }, R.string.dlg_title_setting_bacup, R.string.dlg_des_aac_bacup, R.string.cloud_backup);
                    dlg.show();
                }else{
                    // Offline alert with a single button that only dismisses it; the restore case
                    // below builds the same alert.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle("네트워크 확인");
                    builder.setMessage("구글 드라이브에 접속할 수 없습니다. 네트워크 연결을 확인하여 주십시오.");
                    builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    builder.show();
                }
                break;
            case R.id.aac_setting_cloud_restore:
                if(NetworkUtil.isInternetConnect(getContext())){
                    // Restore opens the backup list screen straight away, with no confirmation
                    // step here.
                    startActivity(new Intent(getActivity(), CloudBackupListActivity.class));
                }else{
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle("네트워크 확인");
                    builder.setMessage("구글 드라이브에 접속할 수 없습니다. 네트워크 연결을 확인하여 주십시오.");
                    builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    builder.show();
                }
                break;
            case R.id.aac_setting_tutorial :
                // The tutorial opens without any network check.
                startActivity(new Intent(getActivity(), TutorialActivity.class));
                break;

        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Plays for every checked change, user-made or programmatic, once the listener is
        // attached.
        SoundPlayer.startButtonEffect(getActivity(), buttonView);
        switch (buttonView.getId())
        {
            // Each checkbox writes its own boolean key, and initSetSettingValue reads the same
            // keys with its own defaults.
            case R.id.aac_setting_tts_play_check:
                PreferencesUtil.putBoolean(getActivity(), "P_KEY_IS_TTS_PLAY_ALL", isChecked);
                break;
            case R.id.aac_setting_stroy_autoplay_check:
                PreferencesUtil.putBoolean(getActivity(), "P_KEY_IS_STORY_AUTO_PLAY", isChecked);
                break;
            case R.id.aac_setting_symbol_predict_check:
                PreferencesUtil.putBoolean(getActivity(), "P_KEY_IS_SYMBOL_PREDICT", isChecked);
                break;
            case R.id.aac_setting_btn_effect_check:
                PreferencesUtil.putBoolean(getActivity(), "P_KEY_IS_BTN_EFFECT", isChecked);
                ((BaseAppCompatActivity) getActivity()).setSoundEffectsEnabled();
                break;
            default:
                break;
        }
    }


    /**
     * Called once from onActivityCreated, before any listener exists. The defaults used when
     * nothing is stored are TTS play-all on, story auto-play off, symbol prediction on, button
     * effect on, normal speed and the main start view.
     */
    public void initSetSettingValue()
    {
        mTTSPlayCb.setChecked(PreferencesUtil.getBoolean(getActivity(), "P_KEY_IS_TTS_PLAY_ALL", true));
        float talkSPeed = PreferencesUtil.getFloat(getActivity(), "P_KEY_TTS_TALK_SPPED", Constant.AAC_SETTING_TALK_SPEED_NORMAL);

        // The stored float is compared with == against the three speed constants, so it must have
        // been written from those same constants.
        if(talkSPeed == Constant.AAC_SETTING_TALK_SPEED_VERY_SLOW)
        {
            mTalkSppedVerySlowRb.setChecked(true);
            mTalkSppedLittleSlowRb.setChecked(false);
            mTalkSppedNormalRb.setChecked(false);
        }else if(talkSPeed == Constant.AAC_SETTING_TALK_SPEED_LITTLE_SLOW)
        {
            mTalkSppedVerySlowRb.setChecked(false);
            mTalkSppedLittleSlowRb.setChecked(true);
            mTalkSppedNormalRb.setChecked(false);
        }else if(talkSPeed == Constant.AAC_SETTING_TALK_SPEED_NORMAL){
            mTalkSppedVerySlowRb.setChecked(false);
            mTalkSppedLittleSlowRb.setChecked(false);
            mTalkSppedNormalRb.setChecked(true);
        }

        mStoryAutoPlayCb.setChecked(PreferencesUtil.getBoolean(getActivity(), "P_KEY_IS_STORY_AUTO_PLAY", false));
        mSymbolPredictCb.setChecked(PreferencesUtil.getBoolean(getActivity(), "P_KEY_IS_SYMBOL_PREDICT", true));
        mAppBtnEffectCb.setChecked(PreferencesUtil.getBoolean(getActivity(), "P_KEY_IS_BTN_EFFECT", true));

        // An unknown stored value falls into the default branch and leaves the group as the layout
        // set it.
        int startViewValue = PreferencesUtil.getInt(getActivity(), "P_KEY_STARTVIEW", Constant.AAC_STARTVIEW_MAIN);
        switch (startViewValue)
        {
            case Constant.AAC_STARTVIEW_MAIN:
                mViewMainRb.setChecked(true);
                break;
            case Constant.AAC_STARTVIEW_PAN:
                mViewPanRb.setChecked(true);
                break;
            case Constant.AAC_STARTVIEW_SYMBOL:
                mViewSymbolTalkRb.setChecked(true);
                break;
            case Constant.AAC_STARTVIEW_TTS:
                mViewTTSTalkRb.setChecked(true);
                break;
            case Constant.AAC_STARTVIEW_STORY:
                mViewStoryMakeRb.setChecked(true);
                break;
            default:
                break;
        }
        // Shows the version string that PhoneUtil returns for this app.
        mCurrentVestionTv.setText(PhoneUtil.getAppVersion(getActivity()));
    }
}
