/*
 * Hosts the sentence talk screen: a TTSTalkFragment in tts_talk_container, a header and a bottom
 * bar whose buttons leave this screen or open others. The favorite, search, more-menu and edit
 * screens are opened for a result, and onActivityResult acts only on RESULT_OK. A sentence from
 * search or favorites is appended to the fragment, and a return from the edit screen reloads the
 * fragment's list. A more-menu choice opens another screen and finishes this one for every choice
 * except edit. A FavoriteTTSFragment can be stacked over the talk fragment on the back stack, with
 * the header switched to match and the left button popping it.
 */
package kr.or.zennonia.myaacadvanced.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.fragment.FavoriteTTSFragment;
import kr.or.zennonia.myaacadvanced.fragment.TTSTalkFragment;
import kr.or.zennonia.myaacadvanced.type.Constant;
import kr.or.zennonia.myaacadvanced.util.Define;
import kr.or.zennonia.myaacadvanced.util.ResUtil;
import kr.or.zennonia.myaacadvanced.view.AacAdvancedBottomBar;
import kr.or.zennonia.myaacadvanced.view.AacAdvancedTopHeader;

/**
 * 
 * TTS대화 Activity Class
 * 
 */

public class TTSTalkActivity extends BaseAppCompatActivity implements
		AacAdvancedTopHeader.OnHeaderViewLeftMenuBtnClickListener,
		AacAdvancedBottomBar.OnBottomBarMainClickListener, AacAdvancedBottomBar.OnBottomBarFavoriteClickListener,
		AacAdvancedBottomBar.OnBottomBarSearchClickListener,
		AacAdvancedBottomBar.OnBottomBarMoreClickListener {

	/** 자주사용 Fragment */
	private FavoriteTTSFragment mFavoriteTTSFragment;

	/** 하단바 */
	private AacAdvancedBottomBar mAacAdvancedBottomBar;

	/**
	 * Reassigned by each setTTSTalkFragment call; the result handlers below call into whichever
	 * instance is current.
	 */
	private TTSTalkFragment mTTSTalkFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_talk_tts);

		setAacAdvancedTopHeader();
		initView();
		// Runs after initView, which is where mAacAdvancedBottomBar is assigned.
		mAacAdvancedBottomBar.setMainLayoutWeight(Constant.MAIN_MENU_TTSTALK);
	}

	@Override
	protected void setAacAdvancedTopHeader() {

		mAacAdvancedTopHeader = (AacAdvancedTopHeader) findViewById(R.id.ttstalk_aacadvancedtopheader);
		// The talk header hides the left button, so no left listener is set here;
		// setTTSTalkFavoriteHeader sets it.
		setTTSTalkHeader();
	}

	@Override
	protected void initView() {

		mAacAdvancedBottomBar = (AacAdvancedBottomBar) findViewById(R.id.tts_talk_bottombar);
		mAacAdvancedBottomBar.setBackVisibility(View.GONE);
		// This activity serves as all four bottom bar listeners.
		mAacAdvancedBottomBar.setBottomBarListener(this, this, this, this);
		
		setTTSTalkFragment();
	}

	@Override
	public void onClickBottomBarMain() {
		finish();
	}

	@Override
	public void onClickBottomBarFavorite() {
		Intent intent = new Intent(TTSTalkActivity.this, TTSFavoriteActivity.class);
		// Each request code here (INTENT_REQCODE_TTS_FAVORITE, INTENT_REQCODE_TTS_SEARCH,
		// INTENT_REQCODE_BOTTOM_POPUP, and INTENT_REQCODE_TTS_EDIT below) must match a case in
		// onActivityResult.
		startActivityForResult(intent, Define.INTENT_REQCODE_TTS_FAVORITE);
	}

	@Override
	public void onClickBottomBarSearch() {
		Intent intent = new Intent(TTSTalkActivity.this, TTSSearchActivity.class);
		startActivityForResult(intent, Define.INTENT_REQCODE_TTS_SEARCH);
	}
	
	@Override
	public void onClickBottomBarMore() {
		Intent moreIntent = new Intent(TTSTalkActivity.this, MoreBottomPopupActivity.class);
		startActivityForResult(moreIntent, Define.INTENT_REQCODE_BOTTOM_POPUP);
	}

	@Override
	public void onClickTopLeftMenuBtn() {

		// The immediate pop removes the fragment added by setTTSFavoriteFragment synchronously, so
		// the header reset on the next line matches the fragment left showing.
		getSupportFragmentManager().popBackStackImmediate();
		setTTSTalkHeader();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled and other result codes are ignored for every request code.
		switch (resultCode) {

		case RESULT_OK:

			switch (requestCode) {

			// 더보기 팝업에서 선택된 메뉴
			case Define.INTENT_REQCODE_BOTTOM_POPUP:

				if (data != null && data.hasExtra("INTENT_EXTRA_MENU")) {
					// The -1 default is returned only when the extra holds no int value.
					switch (data.getIntExtra("INTENT_EXTRA_MENU", -1)) {
					case Constant.POPUP_MEMU_EDIT:

						Intent editIntent = new Intent(TTSTalkActivity.this,
								TTSTalkEditActivity.class);
						startActivityForResult(editIntent, Define.INTENT_REQCODE_TTS_EDIT);
						break;

					// Choosing this same screen starts a fresh TTSTalkActivity and finishes this
					// one, which rebuilds the talk fragment from scratch.
					case Constant.POPUP_MEMU_TTSTALK:
						Intent ttsTalkIntent = new Intent(TTSTalkActivity.this,
								TTSTalkActivity.class);
						startActivity(ttsTalkIntent);
						finish();
						break;
					case Constant.POPUP_MEMU_STORY:
						Intent storyIntent = new Intent(TTSTalkActivity.this,
								StoryActivity.class);
						startActivity(storyIntent);
						finish();
						break;

					case Constant.POPUP_MEMU_SYMBOLTALK:
						Intent symbolTalkIntent = new Intent(TTSTalkActivity.this,
								SymbolTalkActivity.class);
						startActivity(symbolTalkIntent);
						finish();
						break;

					case Constant.POPUP_MEMU_COMMUNICATION:
						Intent panTalkIntent = new Intent(TTSTalkActivity.this,
								PanTalkActivity.class);
						startActivity(panTalkIntent);
						finish();
						break;
					}
				}

				break;

			case Define.INTENT_REQCODE_TTS_SEARCH:

				// 검색된 문장 append
				if (data != null
						&& data.hasExtra("INTENT_EXTRA_TTS_TEXT")) {

					String text = data
							.getStringExtra("INTENT_EXTRA_TTS_TEXT");

					// Null or empty text is dropped; unlike the favorite and edit branches, this
					// one calls the fragment without an isAdded check.
					if (!TextUtils.isEmpty(text)) {

						mTTSTalkFragment.addTTSText(text);
					}
				}

				break;

			case Define.INTENT_REQCODE_TTS_FAVORITE:

				// 자주사용 문장 append
				if (data != null
						&& data.hasExtra("INTENT_EXTRA_TTS_FAVORITE")) {
					setTTSEdit(data
							.getStringExtra("INTENT_EXTRA_TTS_FAVORITE"));
				}
				
				break;

			case Define.INTENT_REQCODE_TTS_EDIT:

				// TTSTalkEditActivity returns RESULT_OK from its header close button, so deletions
				// made there are reloaded here.
				if(mTTSTalkFragment.isAdded()) {
					mTTSTalkFragment.refreshmTTSTalkList();
				}
			
				break;

			}

			break;

		}

	}

	public void setTTSTalkFragment() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		mTTSTalkFragment = new TTSTalkFragment();
		// replace removes any fragment already in the container. commit is asynchronous, so the
		// new fragment is attached only when the transaction runs, which is why other methods
		// check isAdded.
		ft.replace(R.id.tts_talk_container, mTTSTalkFragment);
		ft.commit();
	}

	public void setTTSFavoriteFragment() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		mFavoriteTTSFragment = new FavoriteTTSFragment();
		// add rather than replace keeps the talk fragment underneath, and addToBackStack lets
		// popBackStackImmediate in onClickTopLeftMenuBtn remove only this fragment.
		ft.add(R.id.tts_talk_container, mFavoriteTTSFragment);
		ft.addToBackStack(null);
		ft.commit();
	}

	public void setTTSTalkHeader() {
		mAacAdvancedTopHeader.setVisibleLeftMenu(View.INVISIBLE);
		mAacAdvancedTopHeader.setVisibleRightMenu(View.INVISIBLE);
		mAacAdvancedTopHeader.setBackgroundColor(ResUtil.getColor(
				TTSTalkActivity.this, android.R.color.white));
		mAacAdvancedTopHeader.setTitle(R.string.actionbar_tts_talk_title);
		mAacAdvancedTopHeader
				.setVisibleHeaderBottomEdge(View.VISIBLE);
	}
	
	public void setTTSTalkFavoriteHeader() {
		mAacAdvancedTopHeader.setVisibleLeftMenu(View.VISIBLE);
		mAacAdvancedTopHeader.setVisibleRightMenu(View.INVISIBLE);
		mAacAdvancedTopHeader.setBackgroundColor(ResUtil.getColor(
				TTSTalkActivity.this, android.R.color.white));
		mAacAdvancedTopHeader.setTitle(R.string.actionbar_tts_talk_favorite_title);
		// The left listener is registered here because, unlike setTTSTalkHeader, this header shows
		// the left button.
		mAacAdvancedTopHeader.setLeftListener(this);
		mAacAdvancedTopHeader
				.setVisibleHeaderBottomEdge(View.GONE);
	}

	/**
	 * 자주사용에서 선택된 문장을 프래그먼트에 추가한다.
	 * 
	 * @param text
	 *            선택된 문장
	 */
	public void setTTSEdit(String text) {
		if(mTTSTalkFragment.isAdded()) {
			mTTSTalkFragment.addTTSText(text);
		}
	}
	


}
