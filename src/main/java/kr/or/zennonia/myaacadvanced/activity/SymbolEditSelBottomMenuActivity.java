/*
 * Bottom-sheet menu for a selected symbol or folder, offering edit, delete and, for symbols only,
 * recommendation edit. The chosen MENU_ code goes back in an intent under
 * INTENT_EXTRA_SYMBOLEDIT_MENU through startBottomMenuFinishAnimation, which also animates the
 * menu layout out. The IS_FOLDER_ITEM extra is read in onCreate before initView, which uses it to
 * trim the menu.
 */
package kr.or.zennonia.myaacadvanced.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.module.SoundPlayer;
import kr.or.zennonia.myaacadvanced.util.ResUtil;

public class SymbolEditSelBottomMenuActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Result codes sent back to the caller; -1 is also the code for any tap that picks no action.
     */
    public static final int MENU_CLOSE = -1;
    public static final int MENU_EDIT = 0;
    public static final int MENU_DELETE = 1;
    public static final int MENU_RECOMMEND_EDIT = 2;

    private Button mEditSymbolBtn;
    private Button mDeleteSymbolBtn;
    private Button mRecommendSymbolEditBtn;
    private Button mClose;
    private LinearLayout mMenuLayout;

    /**
     * True when the menu was opened for a folder, and false when the extra is missing.
     */
    private boolean clickFromFolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_symbol_edit_sel_bottom_menu);

        clickFromFolder = getIntent().getBooleanExtra("IS_FOLDER_ITEM", false);
        initView();

    }

    private void initView() {
        mMenuLayout = findViewById(R.id.symbol_sel_bottom_menu_layout);
        mEditSymbolBtn = findViewById(R.id.symbol_selected_edit_menu_0);
        mDeleteSymbolBtn = findViewById(R.id.symbol_selected_edit_menu_1);
        mRecommendSymbolEditBtn = findViewById(R.id.symbol_selected_edit_menu_2);
        mClose = findViewById(R.id.symbol_selected_edit_menu_close);
        // The background layout listens too, so tapping outside the buttons closes the menu.
        mMenuLayout.setOnClickListener(this);
        mEditSymbolBtn.setOnClickListener(this);
        mDeleteSymbolBtn.setOnClickListener(this);
        mRecommendSymbolEditBtn.setOnClickListener(this);
        mClose.setOnClickListener(this);
        mMenuLayout.setAnimation(mSlideUpFadeIn);

        addViewList(mEditSymbolBtn);
        addViewList(mDeleteSymbolBtn);
        addViewList(mRecommendSymbolEditBtn);
        addViewList(mClose);

        // For folders the recommendation button and its divider are removed, so delete becomes the
        // last row and takes the rounded bottom corners.
        if (clickFromFolder) {

            findViewById(R.id.symbol_selected_edit_menu_2_divider).setVisibility(View.GONE);
            mRecommendSymbolEditBtn.setVisibility(View.GONE);
            mDeleteSymbolBtn.setBackground(ResUtil.getDrawable(this, R.drawable.round_bottom_corner));
        }
    }

    @Override
    public void onClick(View v) {

        SoundPlayer.startButtonEffect(this, v);

        // Defaults to MENU_CLOSE, which is what taps on the background layout and any other
        // unlisted view report.
        int menu = MENU_CLOSE;
        switch (v.getId()) {

            case R.id.symbol_edit_menu_close:
                menu = MENU_CLOSE;
                break;

            case R.id.symbol_selected_edit_menu_0:
                menu = MENU_EDIT;
                break;

            case R.id.symbol_selected_edit_menu_1:
                menu = MENU_DELETE;
                break;

            case R.id.symbol_selected_edit_menu_2:
                menu = MENU_RECOMMEND_EDIT;
                break;

        }

        // The same code goes both into the result intent and to the base method that animates the
        // layout out.
        Intent menuIntent = new Intent();
        menuIntent.putExtra("INTENT_EXTRA_SYMBOLEDIT_MENU", menu);
        startBottomMenuFinishAnimation(mMenuLayout, menu, menuIntent);

    }
}
