/*
 * A top header bar built from R.layout.actionbar_acc with a title, a left image button, a left
 * check-box toggle and a right image button. Each control is wired to this view on inflation and
 * handed to the host activity's view list. Callers register one listener per control; a click or
 * check change is forwarded to it, and the button sound plays only after a registered listener has
 * run. The Context must be a BaseAppCompatActivity because initView casts it.
 */
package kr.or.zennonia.myaacadvanced.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.activity.BaseAppCompatActivity;
import kr.or.zennonia.myaacadvanced.module.SoundPlayer;
import kr.or.zennonia.myaacadvanced.util.ResUtil;

public class AacAdvancedTopHeader extends LinearLayout implements View.OnClickListener, CheckBox.OnCheckedChangeListener {

    private RelativeLayout mViewHeaderLayout;
    private ImageView mViewHeaderEdgeIv;
    private Context mContext;

    private TextView mTitle;

    private ImageView btnLeftMenu;
    private CheckBox checkLeftMenu;
    private ImageView btnRightMenu;

    public AacAdvancedTopHeader(Context context) {
        super(context);
        initView(context);
    }

    public AacAdvancedTopHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public AacAdvancedTopHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {

        mContext = context;

        // attachToRoot is true, so the header's views become this view's children and the lookups
        // below search them.
        LayoutInflater.from(context).inflate(R.layout.actionbar_acc, this, true);

        mViewHeaderLayout = (RelativeLayout) findViewById(R.id.aac_advanced_actionbar_layout);
        mViewHeaderEdgeIv = (ImageView) findViewById(R.id.aac_advanced_actionbar_bottom_edge);

        mTitle = (TextView) findViewById(R.id.aac_actionbar_title);

        btnLeftMenu = (ImageView) findViewById(R.id.acc_actionbar_left_btn);
        btnLeftMenu.setOnClickListener(this);

        checkLeftMenu = (CheckBox) findViewById(R.id.acc_actionbar_left_check);
        checkLeftMenu.setOnCheckedChangeListener(this);

        btnRightMenu = (ImageView) findViewById(R.id.acc_actionbar_right_btn);
        btnRightMenu.setOnClickListener(this);

        ((BaseAppCompatActivity) mContext).addViewList(btnLeftMenu);
        ((BaseAppCompatActivity) mContext).addViewList(checkLeftMenu);
        ((BaseAppCompatActivity) mContext).addViewList(btnRightMenu);
    }



    /**
     * A null argument is ignored rather than clearing the listener, so once set, the left and
     * right click listeners stay; only the toggle listener can be removed, through
     * removeLeftToggleListener.
     */
    public void setLeftListener(OnHeaderViewLeftMenuBtnClickListener l) {
        if(l != null) {
            mLeftListener = l;
        }
    }

    public void setRightListener(OnHeaderViewRightMenuBtnClickListener l) {
        if(l != null) {
            mRightListener = l;
        }
    }

    public void setLeftToggleListener(OnHeaderViewLeftMenuToggleListener l) {
        if(l != null) {
            mLeftToggleListener = l;
        }
    }

    public void setTitle(int ResId) {
        mTitle.setText(ResId);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setTitleColorWhite(){
        mTitle.setTextColor(Color.WHITE);
    }

    public void setLayoutBackground(Drawable bg){
        mViewHeaderLayout.setBackground(bg);
    }

    /**
     * Takes a color resource id, not a color value; it goes through ResUtil.getColor before being
     * applied.
     */
    public void setLayoutBackgroundColor(int resId){
        mViewHeaderLayout.setBackgroundColor(ResUtil.getColor(mContext, resId));
    }

    public void setVisibleLeftMenu(int visibility){
        btnLeftMenu.setVisibility(visibility);
    }

    public void setVisibleLeftToogleMenu(int visibility){
        checkLeftMenu.setVisibility(visibility);
    }

    public void setVisibleRightMenu(int visibility){
        btnRightMenu.setVisibility(visibility);
    }

    public void setVisibleHeaderBottomEdge(int visibility){
        mViewHeaderEdgeIv.setVisibility(visibility);
    }

    /**
     * Sets the button's image source; the view's background is not changed.
     */
    public void setLeftMenuBackground(int resId){
        btnLeftMenu.setImageResource(resId);
    }

    public void setRightMenuBackground(int resId){
        btnRightMenu.setImageResource(resId);
    }

    @Override
    public void onClick(View view) {
        // With no listener set, a tap does nothing, not even the sound.
        switch (view.getId()) {
            case R.id.acc_actionbar_left_btn:
                if(mLeftListener != null){
                    mLeftListener.onClickTopLeftMenuBtn();
                    SoundPlayer.startButtonEffect(mContext, view);
                }
                break;

            case R.id.acc_actionbar_right_btn:
                if(mRightListener != null){
                    mRightListener.onClickTopRightMenuBtn();
                    SoundPlayer.startButtonEffect(mContext, view);
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Fires for user taps and for setCheckLeftMenuToggle calls alike, whenever the checked
        // state actually changes.
        switch(compoundButton.getId()){
            case R.id.acc_actionbar_left_check:
                if(mLeftToggleListener != null){
                    mLeftToggleListener.onClickTopLeftMenuToggle(isChecked);
                    SoundPlayer.startButtonEffect(mContext, compoundButton);

                }
        }
    }

    public interface OnHeaderViewLeftMenuBtnClickListener{
        void onClickTopLeftMenuBtn();
    }

    public interface OnHeaderViewRightMenuBtnClickListener{
        void onClickTopRightMenuBtn();

    }

    public interface OnHeaderViewLeftMenuToggleListener{
        void onClickTopLeftMenuToggle(boolean isOn);
    }


    /**
     * Null until the matching setter gets a non-null value; onClick and onCheckedChanged check for
     * null before calling.
     */
    OnHeaderViewLeftMenuBtnClickListener mLeftListener;
    OnHeaderViewRightMenuBtnClickListener mRightListener;
    OnHeaderViewLeftMenuToggleListener mLeftToggleListener;

    /**
     * CompoundButton notifies its listener only when the value differs from the current state, so
     * setting a new value runs the toggle listener and plays the sound; call
     * removeLeftToggleListener first to change it silently.
     */
    public void setCheckLeftMenuToggle(boolean value){
        checkLeftMenu.setChecked(value);
    }

    public void removeLeftToggleListener(){
        mLeftToggleListener = null;
    }
}
