package kr.or.zennonia.myaacadvanced.util;

import android.content.Context;

/**
 * 네트워크 관련 유틸
 */
public class NetworkUtil {

    /**
     * 인터넷 연결 여부 체크. Same check as PhoneUtil.isNetworkAvailable (the active network is
     * connected), which this delegates to.
     */
    public static boolean isInternetConnect(Context context) {
        return PhoneUtil.isNetworkAvailable(context);
    }
}
