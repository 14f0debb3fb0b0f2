/*
 * Provides small app-wide helpers: it reads the current user key from stored preferences, turns
 * that key into a "0"/"1" flag, and checks whether the device is a tablet by running getprop and
 * searching its output.
 */
package kr.or.zennonia.myaacadvanced.util;

import android.content.Context;

import java.io.InputStream;

public class AacAdvancedUtil {

    public static String getCurrentUserKey(Context context) {

        return PreferencesUtil.getString(context, "P_KEY_CURRENT_USERINFO_KEY", "0");
    }

    public static String getIsUserCreateValue(Context context) {

        String nKey = getCurrentUserKey(context);
        String nIsUserCreate = "0";

        // An unset key reads back as "0", so only a stored key other than "0" yields "1".
        if(!nKey.equals("0")) {
            nIsUserCreate = "1";
        }

        return nIsUserCreate;
    }

    public static boolean checkTabletDeviceWithProperties() {

        try {
            Process process = Runtime.getRuntime().exec("getprop ro.build.characteristics");
            InputStream inputStream = process.getInputStream();
            byte[] buffer = new byte[1024];
            inputStream.read(buffer);
            inputStream.close();

            Logger.d("checkTabletDeviceWithProperties", new String(buffer).toLowerCase());

            if (new String(buffer).toLowerCase().contains("tablet"))
                return true;
            else
                return false;
        } catch (Throwable ex) {
            // Any failure to start getprop or read its output ends here and falls through to
            // false.
            ex.printStackTrace();
        }

        return false;
    }

}
