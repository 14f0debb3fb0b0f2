/*
 * A bottom menu with no item selected. It turns each button tap into a menu index from the
 * constants below and passes it in the "INTENT_EXTRA_PANTALK_MENU" extra to
 * startBottomMenuFinishAnimation. The close button and the background layout both give
 * PANTALK_MENU_CLOSE.
 */
package kr.or.zennonia.myaacadvanced.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.module.SoundPlayer;

public class PanTalkNoSelBottomMenuActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Index values sent back in the result extra; the caller must compare against these same
	 * constants.
	 */
	public static final int PANTALK_MENU_CLOSE = -1;
	public static final int PANTALK_MENU_ADD_FOLDER = 0;
	public static final int PANTALK_MENU_ADD_SYMBOL = 1;
	public static final int PANTALK_MENU_GRID_COUNT = 2;
	public static final int PANTALK_MENU_CLOUD_SAVE = 3;
	private LinearLayout mMenuLayout;
	private Button mAddFolder;
	private Button mAddSymbol;
	private Button mGridCount;
	private Button mCloudSave;
	private Button mClose;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_pantalk_nosel_bottom_menu);

		initView();

	}

	private void initView() {
		mMenuLayout = (LinearLayout) findViewById(R.id.pantalk_nosel_bottom_menu_layout);
		mAddFolder = (Button) findViewById(R.id.pantalk_not_selected_menu_0);
		mAddSymbol = (Button) findViewById(R.id.pantalk_not_selected_menu_1);
		mGridCount = (Button) findViewById(R.id.pantalk_not_selected_menu_2);
		mCloudSave = (Button) findViewById(R.id.pantalk_not_selected_menu_3);
		mClose = (Button) findViewById(R.id.pantalk_not_selected_menu_close);

		// The background layout gets the click listener too, so a tap outside the buttons closes
		// the menu.
		mMenuLayout.setOnClickListener(this);
		mAddFolder.setOnClickListener(this);
		mAddSymbol.setOnClickListener(this);
		mGridCount.setOnClickListener(this);
		mCloudSave.setOnClickListener(this);
		mClose.setOnClickListener(this);

		// Uses the inherited slide-up animation; this class does not load it itself.
		mMenuLayout.setAnimation(mSlideUpFadeIn);

		addViewList(mAddFolder);
		addViewList(mAddSymbol);
		addViewList(mGridCount);
		addViewList(mCloudSave);
		addViewList(mClose);

		// Runs after all buttons are registered with addViewList.
		setSoundEffectsEnabled();


	}

	@Override
	public void onClick(View v) {
		SoundPlayer.startButtonEffect(this, v);

		// PANTALK_MENU_CLOSE covers the close button and the background layout.
		int menuIndex = PANTALK_MENU_CLOSE;

		switch (v.getId()) {
			case R.id.pantalk_not_selected_menu_0:
				menuIndex = PANTALK_MENU_ADD_FOLDER;
				break;
			case R.id.pantalk_not_selected_menu_1:
				menuIndex = PANTALK_MENU_ADD_SYMBOL;
				break;
			case R.id.pantalk_not_selected_menu_2:
				menuIndex = PANTALK_MENU_GRID_COUNT;
				break;
			case R.id.pantalk_not_selected_menu_3:
				menuIndex = PANTALK_MENU_CLOUD_SAVE;
			default:
				break;
		}

		Intent intent = new Intent();
		intent.putExtra("INTENT_EXTRA_PANTALK_MENU", menuIndex);
		// The menu layout is passed so the closing animation runs on it before the result is
		// delivered.
		startBottomMenuFinishAnimation(mMenuLayout, menuIndex, intent);
	}
}
