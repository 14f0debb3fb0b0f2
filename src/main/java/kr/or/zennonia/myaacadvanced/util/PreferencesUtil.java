package kr.or.zennonia.myaacadvanced.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * A single preferences file named after the package, in private mode, cached statically for the
 * whole process.
 */
public class PreferencesUtil {

	private static SharedPreferences mSharedPreferences;
	private static SharedPreferences.Editor mSharedPreferencesEditor;

	// key ================================================================
	public static final String P_KEY_CATEGORYLIST_KEY 						= "P_KEY_CATEGORYLIST_KEY"; // 카테고리 리스트 화면에 필요한데이터 키
	public static final String P_KEY_GRID_COUNT 							= "P_KEY_GRID_COUNT"; 		// 그리드 개수
	public static final String P_KEY_PANTALK_GRID_COUNT						= "P_KEY_PANTALK_GRID_COUNT"; // 판톡 그리드개수
	public static final String P_KEY_CURRENT_USERINFO_KEY 					= "P_KEY_CURRENT_USERINFO_KEY";    // 현재 활성화된 사용자 정보조회 키
	public static final String P_KEY_IS_BTN_EFFECT 							= "P_KEY_IS_BTN_EFFECT"; 	// 버튼 효과 사용여부
	public static final String P_KEY_IS_SYMBOL_PREDICT 						= "P_KEY_IS_SYMBOL_PREDICT"; // 심블 예측기능 사용여부
	public static final String P_KEY_IS_STORY_AUTO_PLAY						= "P_KEY_IS_STORY_AUTO_PLAY"; // 스토리보드 자동 재생 사용여부
	public static final String P_KEY_IS_TTS_PLAY_ALL						= "P_KEY_IS_TTS_PLAY_ALL"; // 문장 모두읽기
	public static final String P_KEY_TTS_TALK_SPPED 						= "P_KEY_TTS_TALK_SPPED"; 	// 읽기속도
	public static final String P_KEY_STARTVIEW 								= "P_KEY_STARTVIEW";		// 시작화면
	public static final String P_KEY_SETTING_VIBRATION 						= "P_KEY_SETTING_VIBRATION";	// 버튼효과(진동)
	public static final String P_KEY_VIEW_LOCK 								= "P_KEY_VIEW_LOCK";		// 사용자 화면고정 설정
	public static final String P_KEY_PASS_TUTORIAL 							= "P_KEY_PASS_TUTORIAL";	// 튜토리얼 통과 여부
	public static final String P_KEY_FIRST_INSTALL_RESOURCE_EXIST 			= "P_KEY_FIRST_INSTALL_RESOURCE_EXIST";	// 기본로딩 리소스 존재 여부
	// key ================================================================
	
	/**
	 * 로컬 설정값을 저장할 SharedPreferences 객체 생성(지연된 생성)
	 *
	 * @param context
	 * @return
	 */
	private static SharedPreferences getSharedPreferences(Context context) {
		// The first context passed wins; later contexts only serve to reach the cached object.
		if (mSharedPreferences == null) {
			mSharedPreferences = context.getSharedPreferences(context.getPackageName(),  Context.MODE_PRIVATE);
		}
		return mSharedPreferences;
	}
	
	/**
	 * SharedPreferencesEditor 객체 생성(지연된 생성, getSharedPreferences()선행)
	 *
	 * @param context
	 * @return
	 */
	@SuppressLint("CommitPrefEdits")
	private static SharedPreferences.Editor getSharedPreferencesEditor(Context context) {
		if (mSharedPreferencesEditor == null) {
			mSharedPreferencesEditor = getSharedPreferences(context).edit();
		}
		return mSharedPreferencesEditor;
	}
	
	/**
	 * 보조로컬설정값 로딩
	 *
	 * @param context
	 * @param key
	 * @param defValue
	 * @return
	 */
	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return getSharedPreferences(context).getBoolean(key, defValue);
	}

	/**
	 * 보조로컬설정저장
	 *
	 * @param key
	 * @param value
	 */
	public static void putBoolean(Context context, String key, boolean value) {
		// One shared editor serves all puts. commit writes synchronously, and its result is
		// ignored.
		getSharedPreferencesEditor(context).putBoolean(key, value);
		getSharedPreferencesEditor(context).commit();
	}

	/**
	 * 보조로컬설정값 로딩
	 *
	 * @param context
	 * @param key
	 * @param defValue
	 * @return
	 */
	public static String getString(Context context, String key, String defValue) {
		return getSharedPreferences(context).getString(key, defValue);
	}

	/**
	 * 보조로컬설정저장
	 *
	 * @param key
	 * @param value
	 */
	public static void putString(Context context, String key, String value) {
		getSharedPreferencesEditor(context).putString(key, value);
		getSharedPreferencesEditor(context).commit();
	}

	/**
	 * 보조로컬설정값 로딩
	 *
	 * @param context
	 * @param key
	 * @param defValue
	 * @return
	 */
	public static int getInt(Context context, String key, int defValue) {
		return getSharedPreferences(context).getInt(key, defValue);
	}

	/**
	 * 보조로컬설정저장
	 *
	 * @param key
	 * @param value
	 */
	public static void putInt(Context context, String key, int value) {
		getSharedPreferencesEditor(context).putInt(key, value);
		getSharedPreferencesEditor(context).commit();
	}

	/**
	 * 보조로컬설정값 로딩
	 *
	 * @param context
	 * @param key
	 * @param defValue
	 * @return
	 */
	public static float getFloat(Context context, String key, float defValue) {
		return getSharedPreferences(context).getFloat(key, defValue);
	}

	/**
	 * 보조로컬설정저장
	 *
	 * @param key
	 * @param value
	 */
	public static void putFloat(Context context, String key, float value) {
		getSharedPreferencesEditor(context).putFloat(key, value);
		getSharedPreferencesEditor(context).commit();
	}

	/**
	 * 보조로컬설정값 로딩
	 *
	 * @param context
	 * @param key
	 * @param defValue
	 * @return
	 */
	public static long getLong(Context context, String key, long defValue) {
		return getSharedPreferences(context).getLong(key, defValue);
	}

	/**
	 * 보조로컬설정저장
	 *
	 * @param key
	 * @param value
	 */
	public static void putLong(Context context, String key, Long value) {
		// value is boxed, so a null Long throws when unboxed.
		getSharedPreferencesEditor(context).putLong(key, value);
		getSharedPreferencesEditor(context).commit();
	}




}
