/*
 * Holds constants shared across screens: permission request codes with their denial alert texts,
 * media file extensions, a content download base URL, request codes for screens opened for a
 * result, and keys for intent extras, fragment arguments and preferences. It also holds backup
 * folder and file names, a message code, and display and timing values. Nothing here is computed.
 * Callers compare codes and look up extras by these constants, so changing a value changes which
 * result or extra a screen matches.
 */
package kr.or.zennonia.myaacadvanced.util;

/**
 * 정의를 내림
 * 
 */
public class Define {


    //////////////////////////////////////////////////////////////////////////////////////////////////////
    // Permission Define.
    //////////////////////////////////////////////////////////////////////////////////////////////////////
    // request
    public static final int PERMISSIONS_WRITE_EXTERNAL_STORAGE_CODE = 555;
    /**
     * The permission request codes pair with the deny texts below: 555 with the storage text, 557
     * with the recording text and 558 with the accounts text.
     */
    public static final int PERMISSIONS_RECORD_AUDIO_CODE = 557;
    public static final int PERMISSIONS_GET_ACCOUNTS_CODE = 558;
    // alert 본문 텍스트
    public static final String PERMISSIONS_WRITE_EXTERNAL_STORAGE_DENY_TEXT = "기기 사진, 미디어, 파일 액세스 권한을 획득하지 못해 앱을 종료합니다.";
    /**
     * The storage text says the app will close, while this text says only that the recording
     * feature becomes unavailable.
     */
    public static final String PERMISSIONS_RECORD_AUDIO_DENY_TEXT = "오디오 녹음 권한을 획득하지 못해 녹음 기능을 사용할 수 없습니다.";
    public static final String PERMISSIONS_GET_ACCOUNTS_STORAGE_DENY_TEXT = "사용자 계정을 가져올 수 없습니다.";

    //////////////////////////////////////////////////////////////////////////////////////////////////////
    // File Extension DEFINE.
    //////////////////////////////////////////////////////////////////////////////////////////////////////
    public static final String JPG = "jpg";
    /**
     * Extensions are stored lowercase and without a dot, so they match only an extension compared
     * in that same form.
     */
    public static final String JPEG = "jpeg";
    public static final String PNG = "png";
    public static final String MP3 = "mp3";
    public static final String MP4 = "mp4";
    public static final String GIF = "gif";

    /**
     * The base URL ends with a slash, so a file name can be appended directly to form a download
     * address.
     */
    public static final String URL_CONTENT_DOWNLOAD = "https://www.aac-content.example/zip/";

    //////////////////////////////////////////////////////////////////////////////////////////////////////
    // ITEMPATH DEFINE.
    //////////////////////////////////////////////////////////////////////////////////////////////////////
    public static final String FILE_PATH_FORM_MEDIA_SELECT = "FILE_PATH_FORM_MEDIA_SELECT";
    /**
     * These keys are strings equal to their own constant names, as are the intent extra and
     * fragment argument keys below, so each key stays distinct as long as the names do.
     */
    public static final String FILE_PATH_FORM_MEDIA_SELECT_ALBUM = "FILE_PATH_FORM_MEDIA_SELECT_ALBUM";

    public static final String MEDIA_SELECT_ITEM_KEY = "MEDIA_SELECT_ITEM_KEY";

    
    //////////////////////////////////////////////////////////////////////////////////////////////////////
    // INTENT REQUEST CODE DEFINE.
    //////////////////////////////////////////////////////////////////////////////////////////////////////

    // User Info.
    public static final int INTENT_REQCODE_USEREDIT = 100;
    /**
     * A request code only needs to differ from the other codes that its receiving screen checks.
     * The values here are grouped by feature in hundreds and thousands rather than kept in one
     * sequence.
     */
    public static final int INTENT_REQCODE_USERADD = 200;
    public static final int INTENT_REQUEST_USERADD_IMG_CLICK = 201;

    //Symbol stuff.
    public static final int INTENT_REQCODE_BOTTOM_POPUP = 400;
    /**
     * 900 is listed with the 800-series symbol codes but lies outside that series, and 805 in that
     * series belongs to the story scene image code further down.
     */
    public static final int INTENT_REQCODE_GRID_COUNT = 900;
    public static final int INTENT_REQCODE_SYMBOL_ADD_IMG_CLICK = 802;
    public static final int INTENT_REQCODE_SYMBOL_INSERT = 803;
    public static final int INTENT_REQCODE_SYMBOL_UPDATE = 804;
    public static final int INTENT_REQCODE_SYMBOL_SEARCH = 806;

    public static final int INTENT_REQCODE_SYMBOL_NO_SEL_EDIT_MENU = 800;
    public static final int INTENT_REQCODE_SYMBOL_SEL_EDIT_MENU = 801;

    /**
     * 6000 and 5000 stand alone, and 4001 is grouped here although it sits between the auto-TTS
     * codes 4000, 4002 and 4003.
     */
    public static final int INTENT_REQCODE_MAIN_MENU = 6000;
    public static final int INTENT_REQCODE_USER_UPDATE = 300;
    public static final int INTENT_REQCODE_USER_CHANGE = 301;
    public static final int INTENT_REQCODE_RECOMMEND = 500;
    public static final int INTENT_REQCODE_SYMBOL_FAVORITE = 600;
    public static final int INTENT_REQCODE_FAVORITE_EDIT = 601;
    public static final int INTENT_REQCODE_SYMBOL_EDIT = 700;
    public static final int INTENT_REQCODE_SETTING_USERSET = 5000;
    public static final int INTENT_REQCODE_TTS_EDIT = 4001;

    //Story stuff.
    public static final int INTENT_REQCODE_STORY_EDIT = 2000;
    /**
     * STORY_SCENE_EDIT and STORYSCENE_EDIT both exist, with the values 2001 and 2002, so the exact
     * spelling decides which code is used.
     */
    public static final int INTENT_REQCODE_STORY_SCENE_EDIT = 2001;
    public static final int INTENT_REQCODE_STORYSCENE_EDIT = 2002;
    public static final int INTENT_REQCODE_STORYSCENE_ADD_IMG_CLICK = 805;

    // 추천플라리스트 추가.
    public static final int INTENT_REQCODE_RECOMMEND_EDIT = 1000;
    /**
     * 1001 is also the value of MESSAGE_MOVE_ITEM and REQUEST_CODE_MEDIA_SELECT_CAMERA, so these
     * codes can only be told apart where they are not checked together.
     */
    public static final int INTENT_REQCODE_RECOMMEND_SYMBOL_ADD = 1001;
    public static final int INTENT_REQCODE_RECOMMEND_FOLDER_SELECT = 1002;

    // PanTalk
    public static final int INTENT_REQCODE_PANTALK_NO_SEL_MENU = 3000;
    public static final int INTENT_REQCODE_PANTALK_SEL_MENU = 3001;
    public static final int INTENT_REQCODE_PANTALK_SYMBOL_INSERT = 3002;
    public static final int INTENT_REQCODE_PANTALK_SYMBOL_UPDATE = 3003;
    public static final int INTENT_REQCODE_PANTALK_LIST = 3005;
    public static final int INTENT_REQCODE_PANTALK_LIST_EDIT = 3006;
    public static final int INTENT_REQCODE_PANTALK_NAME_EDIT = 3007;
    public static final int INTENT_REQCODE_PANTALK_BACKUP = 3008;

    // AUTOTTS
    public static final int INTENT_REQCODE_TTS_SEARCH = 4000;
    public static final int INTENT_REQCODE_TTS_FAVORITE = 4002;
    public static final int INTENT_REQCODE_TTS_FAVORITE_EDIT = 4003;

    //////////////////////////////////////////////////////////////////////////////////////////////////////
    // INTENT EXTRA DEFINE.
    //////////////////////////////////////////////////////////////////////////////////////////////////////
    // User Info.
    public static final String INTENT_EXTRA_USER = "INTENT_EXTRA_USER";
    public static final String INTENT_EXTRA_USERADD = "INTENT_EXTRA_USERADD";
    public static final String INTENT_EXTRA_USEREDIT= "INTENT_EXTRA_USEREDIT";
    public static final String INTENT_EXTRA_USER_MENU = "INTENT_EXTRA_USER_MENU";
    public static final String INTENT_EXTRA_SYMBOLS = "INTENT_EXTRA_SYMBOLS";

    public static final String INTENT_EXTRA_ADDED_SYMBOLS = "INTENT_EXTRA_ADDED_SYMBOLS";

    public static final String INTENT_EXTRA_MENU = "INTENT_EXTRA_MENU";
    public static final String INTENT_EXTRA_SYMBOLEDIT_MENU = "INTENT_EXTRA_SYMBOLEDIT_MENU";
    public static final String INTENT_EXTRA_REFRESH = "INTENT_EXTRA_REFRESH";

    public static final String INTENT_EXTRA_STORY_ROOTKEY_SKO = "INTENT_EXTRA_STORY_ROOTKEY_SKO";

    public static final String INTENT_EXTRA_STORY_SKEY = "INTENT_EXTRA_STORY_SKEY";
    public static final String INTENT_EXTRA_TTS_FAVORITE = "INTENT_EXTRA_TTS_FAVORITE";
    public static final String INTENT_EXTRA_TTS_TEXT = "INTENT_EXTRA_TTS_TEXT";

    public static final String INTENT_EXTRA_PANTALK_MENU = "INTENT_EXTRA_PANTALK_MENU";

    public static final String INTENT_EXTRA_ITEM = "INTENT_EXTRA_ITEM";
    public static final String INTENT_EXTRA_STORY_CATEGORY = "INTENT_EXTRA_STORY_CATEGORY";
    /**
     * The string repeats the name's spelling exactly, so the extra should be read through this
     * constant rather than through a retyped key.
     */
    public static final String INTENT_EXTRA_FAVORIETE_ITEM = "INTENT_EXTRA_FAVORIETE_ITEM";
    public static final String INTENT_EXTRA_SEARCHED_ITEM = "INTENT_EXTRA_SEARCHED_ITEM";
    /**
     * INTENT_EXTRA_STORY_ROOTKEY_SKO, INTENT_EXTRA_STORY_ROOTKEY and INTENT_EXTRA_ROOTKEY are
     * three different keys, so a value put under one is not found under another.
     */
    public static final String INTENT_EXTRA_STORY_ROOTKEY = "INTENT_EXTRA_STORY_ROOTKEY";
    public static final String INTENT_EXTRA_SKEY = "INTENT_EXTRA_SKEY";
    public static final String INTENT_EXTRA_GRID_COUNT = "INTENT_EXTRA_GRID_COUNT";

    public static final String INTENT_EXTRA_STORYITEM = "INTENT_EXTRA_STORYITEM";
    public static final String INTENT_EXTRA_SEARCH_RESULT = "INTENT_EXTRA_SEARCH_RESULT";
    public static final String INTENT_EXTRA_SEARCH_WORD = "INTENT_EXTRA_SEARCH_WORD";

    public static final String INTENT_EXTRA_ROOTKEY = "INTENT_EXTRA_ROOTKEY";
    public static final String INTENT_EXTRA_IS_STORY = "INTENT_EXTRA_IS_STORY";
    public static final String INTENT_EXTRA_IS_PANTALK = "INTENT_EXTRA_IS_PANTALK";

    public static final String INTENT_EXTRA_IS_INTRO = "INTENT_EXTRA_IS_INTRO";

    public static final String INTENT_EXTRA_SCROLL_UP = "INTENT_EXTRA_SCROLL_UP";

    //////////////////////////////////////////////////////////////////////////////////////////////////////
    // Fragment Argument Define
    //////////////////////////////////////////////////////////////////////////////////////////////////////
    public static final String F_ARG_CATEGORYLIST_SKEY = "F_ARG_CATEGORYLIST_SKEY";
    public static final String F_ARG_ITEM = "F_ARG_ITEM";

    /**
     * The backup folder names are Korean text, so any file path built from them carries non-ASCII
     * characters.
     */
    public static final String AAC_BACKUP_FOLDER_NAME = "나의AAC일반";

    public static final String PANTALK_BACKUP_FOLDER_NAME = "나의AAC_의사소통판";
    /**
     * This file name is given alongside the PanTalk folder name, and its extension marks the
     * backup as XML.
     */
    public static final String PANTALK_BACKUP_FILENAME = "DefaultDB.xml";

    //////////////////////////////////////////////////////////////////////////////////////////////////////
    // INTENT MESSAGE DEFINE
    //////////////////////////////////////////////////////////////////////////////////////////////////////
    public static final int MESSAGE_MOVE_ITEM = 1001;

    public static final String IS_APP_FIRST_OPEN = "IS_APP_FIRST_OPEN";
    public static final String IS_FOLDER_ITEM = "IS_FOLDER_ITEM";

    //////////////////////////////////////////////////////////////////////////////////////////////////////
    // 사용자의 디스플레이 구성 Define
    //////////////////////////////////////////////////////////////////////////////////////////////////////
    public static final int BASIC_PAN_TALK_GRID_COUNT = 2;
    /**
     * AUTO_SPEECH_DELAY and VEDIO_VIEW_SHOW_THUMBNAIL_TIME carry no unit in the code, so check
     * where they are used before changing either one.
     */
    public static final int AUTO_SPEECH_DELAY = 500;

    public static final int VEDIO_VIEW_SHOW_THUMBNAIL_TIME = 700;

    //////////////////////////////////////////////////////////////////////////////////////////////////////
    // 구글 계정 관련
    //////////////////////////////////////////////////////////////////////////////////////////////////////
    public static final int REQUEST_ACCOUNT_PICKER = 7000;
    /**
     * The account codes 7000 to 7003 do not overlap any other request code in this class.
     */
    public static final int REQUEST_AUTHORIZATION = 7001;
    public static final int REQUEST_GOOGLE_PLAY_SERVICES = 7002;
    public static final int REQUEST_PERMISSION_GET_ACCOUNTS = 7003;

    /**
     * This preference key is in lower camel case, unlike the upper-case keys above, so its string
     * must be matched exactly as written.
     */
    public static final String PREF_ACCOUNT_NAME = "accountName";

    /**
     * The media selection codes are the odd numbers 1001, 1003 and 1005, and 1001 repeats other
     * values in this class, as noted above.
     */
    public static final int REQUEST_CODE_MEDIA_SELECT_CAMERA = 1001;
    public static final int REQUEST_CODE_MEDIA_SELECT_MOVIE = 1003;
    public static final int REQUEST_CODE_MEDIA_SELECT_ALBUM = 1005;
}
