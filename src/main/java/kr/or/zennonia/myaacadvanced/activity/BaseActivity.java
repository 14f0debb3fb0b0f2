package kr.or.zennonia.myaacadvanced.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.util.UiUtil;

/**
 * 하단 메뉴 / 팝업 ACTIVITY 의 기본 ACTIVITY
 *
 * The slide animations are loaded in onCreate, before the subclass attaches mSlideUpFadeIn to its
 * menu layout. Subclasses declare their own initView, so none is declared here.
 */
public abstract class BaseActivity extends Activity {

    protected Animation mSlideUpFadeIn;
    protected Animation mSlideDownFadeOut;

    /**
     * 메모리 해제 대상 뷰 목록
     */
    private ArrayList<WeakReference<View>> mViewList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSlideUpFadeIn = AnimationUtils.loadAnimation(this, R.anim.slide_up_animation);
        mSlideDownFadeOut = AnimationUtils.loadAnimation(this, R.anim.slide_down_animation);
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
     * 메뉴를 내리는 애니메이션 후 결과 전달 및 종료.
     *
     * The menus pass their menu index (-1 close, 0, 1, ...) where a result code would go, and the
     * same index is in the intent's extras. The callers act only on RESULT_OK and then read the
     * extra, so a menu with an intent returns RESULT_OK whatever the index; without an intent the
     * menu was closed and RESULT_CANCELED is returned. MediaSelectActivity overrides this and
     * passes real result codes.
     */
    protected void startBottomMenuFinishAnimation(View view, int menuIndex, final Intent intent) {
        mSlideDownFadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setResult(intent != null ? RESULT_OK : RESULT_CANCELED, intent);
                finish();
                overridePendingTransition(0, 0);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(mSlideDownFadeOut);
    }
}
