/*
 * A bottom menu for a selected PanTalk item with edit and delete actions. It loads its own slide
 * animations before initView attaches one of them to the menu layout. Each tap becomes an index
 * from the constants below, passed to startBottomMenuFinishAnimation in the same
 * "INTENT_EXTRA_PANTALK_MENU" extra that the no-selection menu uses. The close button and the
 * background layout give PANTALK_MENU_CLOSE.
 */
package kr.or.zennonia.myaacadvanced.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.module.SoundPlayer;

public class PanTalkSelBottomMenuActivity extends BaseActivity implements View.OnClickListener {

	public static final int PANTALK_MENU_CLOSE = -1;
	public static final int PANTALK_MENU_EDIT = 0;
	public static final int PANTALK_MENU_DELETE = 1;	
	private LinearLayout mMenuLayout;
	private Button mEditSymbol;
	private Button mDeleteFolder;
	private Button mClose;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_pantalk_sel_bottom_menu);
	
		// Loaded before initView, because initView attaches mSlideUpFadeIn to the menu layout.
		mSlideUpFadeIn = AnimationUtils.loadAnimation(this, R.anim.slide_up_animation);
		mSlideDownFadeOut = AnimationUtils.loadAnimation(this, R.anim.slide_down_animation);	
		initView();
		
	}
	
	private void initView(){
		mMenuLayout = (LinearLayout)findViewById(R.id.pantalk_sel_bottom_menu_layout);
		mEditSymbol = (Button)findViewById(R.id.pantalk_selected_menu_0);
		mDeleteFolder = (Button)findViewById(R.id.pantalk_selected_menu_1);
		mClose = (Button)findViewById(R.id.pantalk_selected_menu_close);
		
		// Listening on the background layout lets a tap outside the buttons close the menu.
		mMenuLayout.setOnClickListener(this);
		mEditSymbol.setOnClickListener(this);
		mDeleteFolder.setOnClickListener(this);
		mClose.setOnClickListener(this);
		
		mMenuLayout.setAnimation(mSlideUpFadeIn);

		addViewList(mDeleteFolder);
		addViewList(mEditSymbol);
		addViewList(mClose);
		
		setSoundEffectsEnabled();
	}

	@Override
	public void onClick(View v) {
		SoundPlayer.startButtonEffect(this,v);
		
		// Stays PANTALK_MENU_CLOSE for the close button and the background, which fall to the
		// default branch.
		int menuIndex = PANTALK_MENU_CLOSE;
		
		switch(v.getId()){
		case R.id.pantalk_selected_menu_0:
			menuIndex = PANTALK_MENU_EDIT;
			break;
		case R.id.pantalk_selected_menu_1:
			menuIndex = PANTALK_MENU_DELETE;
			break;
		default:
			break;
		}
		
		Intent intent = new Intent();
		intent.putExtra("INTENT_EXTRA_PANTALK_MENU", menuIndex);
		// Edit gives 0 and delete gives 1, the same numbers the no-selection menu uses for adding
		// a folder or symbol, so the caller must know which menu it opened.
		startBottomMenuFinishAnimation(mMenuLayout, menuIndex, intent);
	}
}
