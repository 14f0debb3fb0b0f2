package kr.or.zennonia.myaacadvanced.activity;

import android.Manifest;
import android.accounts.AccountManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.util.ExponentialBackOff;
import com.google.api.services.drive.DriveScopes;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

import kr.or.zennonia.myaacadvanced.util.AacAdvancedUtil;
import kr.or.zennonia.myaacadvanced.util.Define;
import kr.or.zennonia.myaacadvanced.util.Logger;
import kr.or.zennonia.myaacadvanced.util.PreferencesUtil;
import kr.or.zennonia.myaacadvanced.util.UiUtil;
import kr.or.zennonia.myaacadvanced.view.AacAdvancedTopHeader;

/**
 * 상단 헤더를 가지는 모든 화면의 기본 ACTIVITY
 *
 * Subclasses call setContentView, then setAacAdvancedTopHeader() and initView() themselves; this
 * base never calls them. Views registered with addViewList are released in onDestroy.
 *
 * Google sign-in: getResultsFromApi() picks the account (REQUEST_ACCOUNT_PICKER, stored under
 * the preference "accountName") and then calls onCompletedGoogleSignIn(). Drive tasks that need
 * the user's consent start REQUEST_AUTHORIZATION on this activity, and an OK answer runs
 * getResultsFromApi() again.
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity {

    private static final String TAG = "BaseAppCompatActivity";

    protected AacAdvancedTopHeader mAacAdvancedTopHeader;

    /**
     * Read and set to null by the settings fragment (sign-out), so it stays public and non-final.
     * getResultsFromApi() creates it again when it is null.
     */
    public GoogleAccountCredential mCredential;

    /**
     * 메모리 해제 대상 뷰 목록. Weak references, so a registered view never outlives its screen
     * because of this list.
     */
    private ArrayList<WeakReference<View>> mViewList = new ArrayList<>();

    protected abstract void setAacAdvancedTopHeader();

    protected abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // createCredential selects the account stored in the preferences, when there is one.
        mCredential = createCredential();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The settings fragment's sign-out sets mCredential to null, and its onResume (which runs
        // after this one) reads it without a null check.
        if (mCredential == null) {
            mCredential = createCredential();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UiUtil.recursiveRecycle(mViewList);
        mViewList.clear();
    }

    /**
     * 메모리 해제 및 버튼 효과음 설정 대상 뷰 등록
     */
    public void addViewList(View view) {
        mViewList.add(new WeakReference<>(view));
    }

    /**
     * 등록된 뷰에 버튼 효과 설정(P_KEY_IS_BTN_EFFECT, 기본값 true) 적용
     */
    public void setSoundEffectsEnabled() {
        UiUtil.setSoundEffectsEnabled(this, mViewList);
    }

    /**
     * 현재 사용자 키 ("0" when none is stored). Re-read on every call, so a user switch is seen.
     */
    public String getCurrentUserKey() {
        return AacAdvancedUtil.getCurrentUserKey(this);
    }

    //////////////////////////////////////////////////////////////////////////////////
    // Google 계정 로그인
    //////////////////////////////////////////////////////////////////////////////////

    /**
     * 구글 로그인 후 onCompletedGoogleSignIn() 수행.
     * Without a selected account: asks for GET_ACCOUNTS if needed, then uses the stored account
     * or opens the account picker (REQUEST_ACCOUNT_PICKER). With an account: calls
     * onCompletedGoogleSignIn() at once.
     */
    protected void getResultsFromApi() {
        if (mCredential == null) {
            mCredential = createCredential();
        }

        if (mCredential.getSelectedAccountName() != null) {
            onCompletedGoogleSignIn();
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.GET_ACCOUNTS},
                    Define.PERMISSIONS_GET_ACCOUNTS_CODE);
        } else {
            // The stored name was already tried in createCredential; with the permission now
            // granted it may resolve. If it still does not, the user picks an account.
            String accountName = PreferencesUtil.getString(this, Define.PREF_ACCOUNT_NAME, null);
            if (accountName != null) {
                mCredential.setSelectedAccountName(accountName);
            }
            if (mCredential.getSelectedAccountName() != null) {
                onCompletedGoogleSignIn();
            } else {
                startActivityForResult(mCredential.newChooseAccountIntent(), Define.REQUEST_ACCOUNT_PICKER);
            }
        }
    }

    /**
     * 구글 로그인 완료 후 호출 (overridden by the Drive screens, which call super first).
     */
    protected void onCompletedGoogleSignIn() {
        Logger.d(TAG, "onCompletedGoogleSignIn() account = " + mCredential.getSelectedAccountName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case Define.REQUEST_ACCOUNT_PICKER:
                if (resultCode == RESULT_OK && data != null && data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME) != null) {
                    String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                    PreferencesUtil.putString(this, Define.PREF_ACCOUNT_NAME, accountName);
                    if (mCredential == null) {
                        mCredential = createCredential();
                    }
                    mCredential.setSelectedAccountName(accountName);
                    // An account that cannot be resolved would open the picker again, so
                    // getResultsFromApi runs only once the credential holds it.
                    if (mCredential.getSelectedAccountName() != null) {
                        getResultsFromApi();
                    } else {
                        Logger.e(TAG, "selected account not found : " + accountName);
                    }
                }
                break;
            case Define.REQUEST_AUTHORIZATION:
                if (resultCode == RESULT_OK) {
                    getResultsFromApi();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == Define.PERMISSIONS_GET_ACCOUNTS_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getResultsFromApi();
            } else {
                //권한 획득 실패
                Toast.makeText(this, Define.PERMISSIONS_GET_ACCOUNTS_STORAGE_DENY_TEXT, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Drive 권한의 계정 인증 정보 생성. The stored account (preference "accountName") is selected
     * when there is one.
     */
    private GoogleAccountCredential createCredential() {
        GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(
                getApplicationContext(), Collections.singleton(DriveScopes.DRIVE))
                .setBackOff(new ExponentialBackOff());

        String accountName = PreferencesUtil.getString(this, Define.PREF_ACCOUNT_NAME, null);
        if (accountName != null) {
            credential.setSelectedAccountName(accountName);
        }
        return credential;
    }
}
