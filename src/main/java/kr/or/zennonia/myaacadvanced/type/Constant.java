/*
 * Gathers shared codes. Yes/no fields stored as text use the string flags "0" and "1". Menus,
 * start views, media types and a file-name array use small int indexes, and talk speeds use float
 * ratios. Nothing here is computed; other classes compare their fields against these values.
 */
package kr.or.zennonia.myaacadvanced.type;

public class Constant {

    public static final String PATH_ROOT = "0";
    public static final String DEFAULT_USER_KEY = "0";
    public static final String ENABLE_TRUE = "1";
    public static final String ENABLE_FALSE = "0";

    /*멤버 정보용 파일 네임 index*/
    public static final int FILE_NAME_ARRAY_INDEX_SYMBOL = 0;
    public static final int FILE_NAME_ARRAY_INDEX_STORY = 1;
    public static final int FILE_NAME_ARRAY_INDEX_GUIDE = 2;
    public static final int FILE_NAME_ARRAY_INDEX_PANTALK = 3;
    /**
     * The highest index is 4, so an array addressed with these indexes needs at least five slots.
     */
    public static final int FILE_NAME_ARRAY_INDEX_USERINFO = 4;

    public static final int MEDIA_TYPE_TTS = 0;
    public static final int MEDIA_TYPE_SOUND = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;

    public static final int POPUP_MEMU_COMMUNICATION = 0;
    public static final int POPUP_MEMU_SYMBOLTALK = 1;
    public static final int POPUP_MEMU_TTSTALK = 2;
    public static final int POPUP_MEMU_STORY = 3;
    public static final int POPUP_MEMU_EDIT = 4;

    public static final String STATISTICS_FOLDER = "0";
    public static final String STATISTICS_SYMBOL = "1";
    public static final String STATISTICS_SEARCH = "2";

    /**
     * Several string constants share "1" or "0" (ENABLE_TRUE, USER_CREATE, ISFOLDER_F, MAINUSE_OK,
     * AVAILABLE), so comparing against a constant from the wrong group still compiles and can
     * still match.
     */
    public static final String USER_CREATE = "1";
    public static final String USER_DEFAULT = "0";

    public static final String ISFOLDER_F = "1";
    public static final String ISFOLDER_S = "0";

    public static final String MAINUSE_NOT = "0";
    public static final String MAINUSE_OK = "1";

    public static final String TYPE_SYMBOL = "0";
    public static final String TYPE_TTS = "1";

    public static final String UNAVAILABLE = "0";
    public static final String AVAILABLE = "1";

    public static final int MAIN_MENU_PANTALK = 0;
    public static final int MAIN_MENU_SYMBOLTALK = 1;
    public static final int MAIN_MENU_TTSTALK = 2;
    public static final int MAIN_MENU_STORY = 3;

    /**
     * Each talk-mode start view is one above its MAIN_MENU value because MAIN takes 0. For
     * example, MAIN_MENU_STORY is 3 and AAC_STARTVIEW_STORY is 4.
     */
    public static final int AAC_STARTVIEW_MAIN = 0;
    public static final int AAC_STARTVIEW_PAN = 1;
    public static final int AAC_STARTVIEW_SYMBOL = 2;
    public static final int AAC_STARTVIEW_TTS = 3;
    public static final int AAC_STARTVIEW_STORY = 4;

    /**
     * Speeds are ratios to the normal value of 1f, so 0.8F is 80 percent of normal.
     */
    public static final float AAC_SETTING_TALK_SPEED_NORMAL = 1f;
    public static final float AAC_SETTING_TALK_SPEED_LITTLE_SLOW = 0.8F;
    public static final float AAC_SETTING_TALK_SPEED_VERY_SLOW = 0.6F;

}
