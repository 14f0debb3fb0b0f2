/*
 * A bottom navigation bar of five image buttons (main, back, favorite, search, more), each inside
 * its own layout slot, built from R.layout.bottom_bar. Taps land in one onClick that plays the
 * button sound and then calls whichever per-button listener the host supplied through
 * setBottomBarListener; performBottomMenu drives the same path from code. Only the main button has
 * a fallback: depending on the saved start-view preference it either calls its listener or
 * restarts MainMenuActivity and closes the current activity. The Context must be a
 * BaseAppCompatActivity, since initView casts it to that and onClick casts it to Activity.
 */
package kr.or.zennonia.myaacadvanced.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.activity.BaseAppCompatActivity;
import kr.or.zennonia.myaacadvanced.activity.MainMenuActivity;
import kr.or.zennonia.myaacadvanced.module.SoundPlayer;
import kr.or.zennonia.myaacadvanced.type.Constant;
import kr.or.zennonia.myaacadvanced.util.PreferencesUtil;

public class AacAdvancedBottomBar extends LinearLayout implements View.OnClickListener {

    private ImageView mBottomBarMain;
    /**
     * Each button sits inside a wrapper layout; visibility and weight changes act on these
     * wrappers, clicks on the image views inside.
     */
    private LinearLayout mBottomBarMainLayout;

    private LinearLayout mBottomBarBackLayout;
    private ImageView mBottomBarBack;

    private LinearLayout mBottomBarFavoriteLayout;
    private ImageView mBottomBarFavorite;

    private LinearLayout mBottomBarSearchLayout;
    private ImageView mBottomBarSearch;

    private LinearLayout mBottomBarMoreLayout;
    private ImageView mBottomBarMore;

    /**
     * Edge image from the layout, shown or hidden only through setBottomBarEdgeVisibility.
     */
    private ImageView mViewBottomBarEdgeIv;

    /**
     * The host activity, kept for the sound effect, the preference read and the casts in onClick.
     */
    private Context mContext;

    /**
     * Codes accepted by performBottomMenu; any other value does nothing.
     */
    public static final int MENU_MAIN = 0, MENU_BACK = 1, MENU_FAVORITE = 2,
            MENU_SEARCH = 3, MENU_MORE = 4;

    /**
     * All listeners start null; a null listener reduces its button's tap to the sound alone,
     * except for the main button's activity fallback.
     */
    private OnBottomBarMainClickListener mMainClickListener;
    private OnBottomBarBackClickListener mBackClickListener;
    private OnBottomBarSearchClickListener mSearchClickListener;
    private OnBottomBarFavoriteClickListener mFavoriteClickListener;
    private OnBottomBarMoreClickListener mMoreClickListener;

    /**
     * Every constructor, from code or from XML inflation, ends in initView, so the children exist
     * as soon as the bar is built.
     */
    public AacAdvancedBottomBar(Context context) {
        super(context);
        initView(context);
    }

    public AacAdvancedBottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public AacAdvancedBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {

        mContext = context;

        // attachToRoot is true, so the layout's views become children of this bar and the
        // findViewById calls below find them; if an id is missing the lookup returns null and the
        // setOnClickListener calls throw.
        LayoutInflater.from(context).inflate(R.layout.bottom_bar, this, true);

        mViewBottomBarEdgeIv = (ImageView) findViewById(R.id.bottom_bar_edge);

        mBottomBarMainLayout = (LinearLayout) findViewById(R.id.btn_bottom_bar_main_layout);
        mBottomBarBackLayout = (LinearLayout) findViewById(R.id.btn_bottom_bar_back_layout);
        mBottomBarFavoriteLayout = (LinearLayout) findViewById(R.id.btn_bottom_bar_favorite_layout);
        mBottomBarSearchLayout = (LinearLayout) findViewById(R.id.btn_bottom_bar_search_layout);
        mBottomBarMoreLayout = (LinearLayout) findViewById(R.id.btn_bottom_bar_more_layout);

        mBottomBarMain = (ImageView) findViewById(R.id.btn_bottom_bar_main);
        mBottomBarBack = (ImageView) findViewById(R.id.btn_bottom_bar_back);
        mBottomBarFavorite = (ImageView) findViewById(R.id.btn_bottom_bar_favorite);
        mBottomBarSearch = (ImageView) findViewById(R.id.btn_bottom_bar_search);
        mBottomBarMore = (ImageView) findViewById(R.id.btn_bottom_bar_more);

        // Listeners go on the image views, not the wrapper layouts, so onClick switches on the
        // image view ids.
        mBottomBarMain.setOnClickListener(this);
        mBottomBarBack.setOnClickListener(this);
        mBottomBarFavorite.setOnClickListener(this);
        mBottomBarSearch.setOnClickListener(this);
        mBottomBarMore.setOnClickListener(this);

        ((BaseAppCompatActivity) mContext).addViewList(mBottomBarMain);
        ((BaseAppCompatActivity) mContext).addViewList(mBottomBarBack);
        ((BaseAppCompatActivity) mContext).addViewList(mBottomBarFavorite);
        ((BaseAppCompatActivity) mContext).addViewList(mBottomBarSearch);
        ((BaseAppCompatActivity) mContext).addViewList(mBottomBarMore);
    }

    /**
     * Sets all five listeners; any argument may be null, which leaves that button without a
     * callback.
     */
    public void setBottomBarListener(OnBottomBarMainClickListener mainListener,
                                     OnBottomBarBackClickListener backListener,
                                     OnBottomBarFavoriteClickListener favoriteListener,
                                     OnBottomBarSearchClickListener searchListener,
                                     OnBottomBarMoreClickListener moreListener) {

        mMainClickListener = mainListener;
        mBackClickListener = backListener;
        mFavoriteClickListener = favoriteListener;
        mSearchClickListener = searchListener;
        mMoreClickListener = moreListener;
    }

    /**
     * Leaves the back listener as it was (null unless set earlier).
     */
    public void setBottomBarListener(OnBottomBarMainClickListener mainListener,
                                     OnBottomBarFavoriteClickListener favoriteListener,
                                     OnBottomBarSearchClickListener searchListener, OnBottomBarMoreClickListener moreListener) {
        mMainClickListener = mainListener;
        mFavoriteClickListener = favoriteListener;
        mSearchClickListener = searchListener;
        mMoreClickListener = moreListener;
    }

    /**
     * Leaves the favorite and search listeners as they were.
     */
    public void setBottomBarListener(OnBottomBarMainClickListener mainListener,
                                     OnBottomBarBackClickListener backListener,
                                     OnBottomBarMoreClickListener moreListener) {
        mMainClickListener = mainListener;
        mBackClickListener = backListener;
        mMoreClickListener = moreListener;
    }

    @Override
    public void onClick(View v) {

        // The sound plays before the switch, so it sounds even when the tapped button has no
        // listener.
        SoundPlayer.startButtonEffect(mContext, v);
        switch (v.getId()) {
            case R.id.btn_bottom_bar_main:
                // P_KEY_STARTVIEW defaults to AAC_STARTVIEW_MAIN, so with no saved value the main
                // listener is used.
                if (PreferencesUtil.getInt(mContext, "P_KEY_STARTVIEW", Constant.AAC_STARTVIEW_MAIN) == Constant.AAC_STARTVIEW_MAIN) {
                    if (mMainClickListener != null) {
                        mMainClickListener.onClickBottomBarMain();
                    }
                } else {
                    // With CLEAR_TOP and SINGLE_TOP, a MainMenuActivity already in the task is
                    // brought forward with the activities above it closed, instead of a second one
                    // being created; finish() then closes this activity as well.
                    Intent topmenu = new Intent(mContext, MainMenuActivity.class);
                    topmenu.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    ((Activity) mContext).startActivity(topmenu);
                    ((Activity) mContext).finish();
                }
                break;

            case R.id.btn_bottom_bar_back:
                if (mBackClickListener != null) {
                    mBackClickListener.onClickBottomBarBack();
                }
                break;

            case R.id.btn_bottom_bar_favorite:
                if (mFavoriteClickListener != null) {
                    mFavoriteClickListener.onClickBottomBarFavorite();
                }
                break;

            case R.id.btn_bottom_bar_search:
                if (mSearchClickListener != null) {
                    mSearchClickListener.onClickBottomBarSearch();
                }
                break;

            case R.id.btn_bottom_bar_more:
                if (mMoreClickListener != null) {
                    mMoreClickListener.onClickBottomBarMore();
                }
                break;
        }
    }

    public interface OnBottomBarMainClickListener {
        void onClickBottomBarMain();
    }

    public interface OnBottomBarBackClickListener {
        void onClickBottomBarBack();
    }

    public interface OnBottomBarFavoriteClickListener {
        void onClickBottomBarFavorite();
    }

    public interface OnBottomBarSearchClickListener {
        void onClickBottomBarSearch();
    }

    public interface OnBottomBarMoreClickListener {
        void onClickBottomBarMore();
    }

    /**
     * These visibility setters act on the wrapper layouts, so GONE removes the whole slot from the
     * bar's spacing while INVISIBLE keeps its space.
     */
    public void setFavoriteVisibility(int visibility) {
        mBottomBarFavoriteLayout.setVisibility(visibility);
    }

    public void setSearchVisibility(int visibility) {
        mBottomBarSearchLayout.setVisibility(visibility);
    }

    public void setBackVisibility(int visibility) {
        mBottomBarBackLayout.setVisibility(visibility);
    }

    public void setBottomBarEdgeVisibility(int visibility) {
        mViewBottomBarEdgeIv.setVisibility(visibility);
    }


    /**
     * performClick runs the same onClick as a tap, so the sound, the preference check and the
     * listeners all apply.
     */
    public void performBottomMenu(int menu) {

        switch (menu) {
            case AacAdvancedBottomBar.MENU_MAIN:
                mBottomBarMain.performClick();
                break;
            case AacAdvancedBottomBar.MENU_BACK:
                mBottomBarBack.performClick();
                break;
            case AacAdvancedBottomBar.MENU_FAVORITE:
                mBottomBarFavorite.performClick();
                break;
            case AacAdvancedBottomBar.MENU_SEARCH:
                mBottomBarSearch.performClick();
                break;
            case AacAdvancedBottomBar.MENU_MORE:
                mBottomBarMore.performClick();
                break;
        }
    }

    /**
     * Rebuilds the slot params for one of the four main-menu modes; any other value leaves every
     * slot unchanged.
     */
    public void setMainLayoutWeight(int mainMenu) {
        // Each slot gets freshly created params, so margins or gravity given to it in the layout
        // file are not carried over.
        LayoutParams maLayoutParams = null;
        LayoutParams baLayoutParams = null;
        LayoutParams faLayoutParams = null;
        LayoutParams saLayoutParams = null;
        LayoutParams moLayoutParams = null;
        switch (mainMenu) {
            // PANTALK, SYMBOLTALK and STORY share one arrangement: main, favorite and more wrap
            // their content, while back and search carry equal weight 1.0, so leftover space is
            // divided evenly between those two.
            case Constant.MAIN_MENU_PANTALK:
                maLayoutParams = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                baLayoutParams = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
                faLayoutParams = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                saLayoutParams = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
                moLayoutParams = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                break;

            case Constant.MAIN_MENU_SYMBOLTALK:
                maLayoutParams = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                baLayoutParams = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
                faLayoutParams = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                saLayoutParams = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
                moLayoutParams = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                break;
            case Constant.MAIN_MENU_TTSTALK:
                maLayoutParams = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.15f);
                // TTSTALK leaves the back slot's params untouched (nulls are skipped below) and
                // weights all the others: 1.15 for main and more, 1.0 for favorite and search.
                baLayoutParams = null;
                faLayoutParams = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
                saLayoutParams = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
                moLayoutParams = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.15f);
                break;
            case Constant.MAIN_MENU_STORY:
                maLayoutParams = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                baLayoutParams = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
                faLayoutParams = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                saLayoutParams = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
                moLayoutParams = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                break;
        }

        // A null entry means that slot keeps its current params, whether from the layout file or
        // from an earlier call.
        if (maLayoutParams != null) {
            mBottomBarMainLayout.setLayoutParams(maLayoutParams);
        }
        if (baLayoutParams != null) {
            mBottomBarBackLayout.setLayoutParams(baLayoutParams);
        }
        if (faLayoutParams != null) {
            mBottomBarFavoriteLayout.setLayoutParams(faLayoutParams);
        }
        if (saLayoutParams != null) {
            mBottomBarSearchLayout.setLayoutParams(saLayoutParams);
        }
        if (moLayoutParams != null) {
            mBottomBarMoreLayout.setLayoutParams(moLayoutParams);
        }

    }

    /**
     * Exposes the back image view, for instance to pass to setLayoutDim or setLayoutUnDim.
     */
    public ImageView getBottomBarBack() {
        return mBottomBarBack;
    }

    /**
     * Image alpha 127 of 255 draws the icon at about half opacity; only the image is faded, the
     * view stays clickable, and no bar state is used, so any ImageView works.
     */
    public void setLayoutDim(ImageView iv) {
        iv.setImageAlpha(127);
    }

    /**
     * 255 restores full opacity, undoing setLayoutDim.
     */
    public void setLayoutUnDim(ImageView iv) {
        iv.setImageAlpha(255);
    }
}
