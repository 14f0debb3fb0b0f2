/*
 * Stores the application context in a static field at startup, so static helpers can build
 * cache-directory paths without being passed a Context. getBaseCacheDir and getDataRootDir both
 * read that field, so they can only be used after onCreate has run.
 */
package kr.or.zennonia.myaacadvanced;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

public class AacAdvancedApplication extends Application {

    private static final String TAG = AacAdvancedApplication.class.getSimpleName();

    public static final String FILE_NAME_ARRAY[] = { "advanced_2017", "Story", "guide", "aac_board", "userImage" };

    private static String DATA_ROOT_DIR = "";

    private static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // The static getters below use this field with no null check.
        mContext = getApplicationContext();
    }

    public static String getBaseCacheDir() { return mContext.getCacheDir().getPath(); }

    public static String getDataRootDir() {
        // The path is built once and cached: the cache directory plus
        // "/zennoNia/AAC/AACGeneral/", trailing slash included.
        if (TextUtils.isEmpty(DATA_ROOT_DIR))
            DATA_ROOT_DIR = mContext.getCacheDir() + "/zennoNia/AAC/AACGeneral/";

        return DATA_ROOT_DIR;
    }
}
