/*
 * Bottom-sheet menu shown when no symbol is selected. Each press plays the button sound and maps
 * the pressed view to a MENU_ constant. That code is packed in an intent under
 * INTENT_EXTRA_SYMBOLEDIT_MENU and handed, with the menu layout to animate out, to
 * startBottomMenuFinishAnimation. Taps on view ids that onClick does not match, including the
 * background layout, report MENU_CLOSE.
 */
package kr.or.zennonia.myaacadvanced.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.module.SoundPlayer;

public class SymbolEditNoSelBottomMenuActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Codes sent back to the caller in the result intent; MENU_CLOSE (-1) is also the fallback for
     * any unmatched view.
     */
    public final static int MENU_CLOSE = -1;
    public final static int MENU_ADD_FOLDER = 0;
    public final static int MENU_ADD_SYMBOL = 1;
    public final static int MENU_GRID_COUNT = 2;

    private LinearLayout mMenuLayout;
    private Button mAddFolder, mAddSymbol, mGridCount, mClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_symbol_edit_nosel_bottom_menu);

        initView();
    }

    private void initView() {
        mMenuLayout = findViewById(R.id.symbol_nosel_bottom_menu_layout);
        mAddFolder = findViewById(R.id.symbol_not_selected_edit_menu_0);
        mAddSymbol = findViewById(R.id.symbol_not_selected_edit_menu_1);
        mGridCount = findViewById(R.id.symbol_not_selected_edit_menu_2);
        mClose = findViewById(R.id.symbol_edit_menu_close);
        // The background layout gets the listener too, so a tap outside the buttons still ends the
        // menu.
        mMenuLayout.setOnClickListener(this);
        mAddFolder.setOnClickListener(this);
        mAddSymbol.setOnClickListener(this);
        mGridCount.setOnClickListener(this);
        mClose.setOnClickListener(this);
        // Runs the base class's slide-up fade-in animation on the menu as it appears.
        mMenuLayout.setAnimation(mSlideUpFadeIn);

        addViewList(mAddFolder);
        addViewList(mAddSymbol);
        addViewList(mGridCount);
        addViewList(mClose);
    }

    @Override
    public void onClick(View v) {

        SoundPlayer.startButtonEffect(this, v);

        // Starts as MENU_CLOSE so that any view id the switch does not list closes the menu.
        int menu = MENU_CLOSE;
        switch (v.getId()) {
            case R.id.pantalk_nosel_bottom_menu_layout:
                menu = MENU_CLOSE;
                break;
            case R.id.symbol_not_selected_edit_menu_0:
                menu = MENU_ADD_FOLDER;
                break;
            case R.id.symbol_not_selected_edit_menu_1:
                menu = MENU_ADD_SYMBOL;
                break;

            case R.id.symbol_not_selected_edit_menu_2:
                menu = MENU_GRID_COUNT;
                break;
            case R.id.symbol_edit_menu_close:
                menu = MENU_CLOSE;
                break;
        }

        Intent menuIntent = new Intent();
        menuIntent.putExtra("INTENT_EXTRA_SYMBOLEDIT_MENU", menu);

        // The chosen code travels both as an argument and inside the intent, and the base method
        // is left to finish the screen after the animation.
        startBottomMenuFinishAnimation(mMenuLayout, menu, menuIntent);

    }
}
