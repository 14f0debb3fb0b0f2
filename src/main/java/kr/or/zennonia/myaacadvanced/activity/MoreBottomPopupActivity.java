/*
 * Shows a bottom popup of menu choices and reports the tapped one to the screen that started it
 * for a result. Each choice finishes with RESULT_OK and an INTENT_EXTRA_MENU extra holding one of
 * the Constant menu values. The close view finishes without setting a result.
 * MainMenuActivity.onActivityResult reads this same extra key.
 */
package kr.or.zennonia.myaacadvanced.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.module.SoundPlayer;
import kr.or.zennonia.myaacadvanced.type.Constant;

public class MoreBottomPopupActivity extends BaseActivity implements View.OnClickListener {

    private TextView mCloseTv;

    private LinearLayout mCommunicationLayout;
    private LinearLayout mSymbolTalkLayout;
    private LinearLayout mTTSTalkLayout;
    private LinearLayout mStoryLayout;
    private LinearLayout mEditLayout;

    private ArrayList<View> mViewList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_bottom_popup);

        mCloseTv = findViewById(R.id.bottom_more_close);

        mCommunicationLayout = findViewById(R.id.main_popup_communication_speak_layout);
        mSymbolTalkLayout = findViewById(R.id.main_popup_symbol_speak_layout);
        mTTSTalkLayout = findViewById(R.id.main_popup_ttstalk_layout);
        mStoryLayout = findViewById(R.id.main_popup_story_make_layout);
        mEditLayout = findViewById(R.id.main_popup_edit_layout);

        // All six views share this activity as their listener, and onClick tells them apart by
        // view id.
        mCloseTv.setOnClickListener(this);
        mCommunicationLayout.setOnClickListener(this);
        mSymbolTalkLayout.setOnClickListener(this);
        mTTSTalkLayout.setOnClickListener(this);
        mStoryLayout.setOnClickListener(this);
        mEditLayout.setOnClickListener(this);

        mViewList.add(mCloseTv);
        mViewList.add(mCommunicationLayout);
        mViewList.add(mSymbolTalkLayout);
        mViewList.add(mTTSTalkLayout);
        mViewList.add(mStoryLayout);
        mViewList.add(mEditLayout);
    }

    @Override
    public void onClick(View v) {
        SoundPlayer.startButtonEffect(this, v);
        // Stays null for the close view, so no result is set and the caller receives
        // RESULT_CANCELED.
        Intent intent = null;
        // 선택한 메뉴 번호를 결과로 돌려줌
        switch (v.getId()){
            case R.id.main_popup_communication_speak_layout:
                intent = new Intent();
                intent.putExtra("INTENT_EXTRA_MENU", Constant.POPUP_MEMU_COMMUNICATION);
                break;
            case R.id.main_popup_story_make_layout:
                intent = new Intent();
                intent.putExtra("INTENT_EXTRA_MENU", Constant.POPUP_MEMU_STORY);
                break;
            case R.id.main_popup_symbol_speak_layout:
                intent = new Intent();
                intent.putExtra("INTENT_EXTRA_MENU", Constant.POPUP_MEMU_SYMBOLTALK);
                break;
            case R.id.main_popup_ttstalk_layout:
                intent = new Intent();
                intent.putExtra("INTENT_EXTRA_MENU", Constant.POPUP_MEMU_TTSTALK);
                break;
            case R.id.main_popup_edit_layout:
                intent = new Intent();
                intent.putExtra("INTENT_EXTRA_MENU", Constant.POPUP_MEMU_EDIT);
                break;
            // Only the close view reaches this branch, since it is the one remaining view with
            // this listener.
            default:
                finish();
                break;
        }
        // setResult has to run before finish for the result to reach the caller.
        if(null != intent) {
            setResult(RESULT_OK, intent);
        }
        finish();
    }

}
