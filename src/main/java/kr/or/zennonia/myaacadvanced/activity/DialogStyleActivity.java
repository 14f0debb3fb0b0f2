/*
 * Base activity with empty header and view setup, letting subclasses show and hide a blocking
 * progress dialog with a fixed saving message.
 */
package kr.or.zennonia.myaacadvanced.activity;

import android.app.ProgressDialog;

/**
 * 대화상자 약식 Activity
 */
public class DialogStyleActivity extends BaseAppCompatActivity {

    private static final String TAG = "DialogStyleActivity";
    private ProgressDialog mProgressDialog;

    @Override
    protected void setAacAdvancedTopHeader() {

    }

    @Override
    protected void initView() {

    }

    protected void startProgress(){
        mProgressDialog = ProgressDialog.show(this,"","상징 저장중...");
    }

    protected void stopProgress(){
        // The null check lets stopProgress run before any startProgress without failing.
        if(mProgressDialog != null){
            mProgressDialog.dismiss();
        }
    }
}
