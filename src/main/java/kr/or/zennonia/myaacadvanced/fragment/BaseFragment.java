/*
 * Base for fragments that inflate their own layout into mRootView and then call
 * super.onCreateView, which runs initView to bind views and returns that root. onActivityCreated
 * supplies the shared TTSPlayer.
 */
package kr.or.zennonia.myaacadvanced.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import kr.or.zennonia.myaacadvanced.module.TTSPlayer;
import kr.or.zennonia.myaacadvanced.util.PreferencesUtil;

public  abstract class BaseFragment extends Fragment {
    protected  TTSPlayer     mFragmentTTSPlayer;
    protected  View         mRootView;
    private String           mCurrentUserKey;

    /**
     * Runs inside onCreateView, so subclasses must assign mRootView before calling super.
     */
    public abstract  void    initView();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initView();
        mCurrentUserKey = PreferencesUtil.getString(getActivity(), "P_KEY_CURRENT_USERINFO_KEY", "0");
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Uses the application context rather than the activity.
        mFragmentTTSPlayer = TTSPlayer.getInstance(getActivity().getApplicationContext());
    }

    public String getCurrentUserKey() {
        // Re-read on every call, falling back to "0", so a change of current user shows up without
        // recreating the fragment.
        mCurrentUserKey = PreferencesUtil.getString(getActivity(), "P_KEY_CURRENT_USERINFO_KEY", "0");
        return mCurrentUserKey;
    }

}
