/*
 * Static helpers that read device state from Android system services: telephony (SIM, line number,
 * operator, roaming), connectivity (network type as "WiFi", "3G", "WIMAX" or "LAN"), the package
 * manager (app version, installed apps), Build fields, a root check and the geocoder. Each method
 * looks up its service again from the given Context and keeps no state between calls.
 * isNewAppVersion builds on getAppVersion, getNetName on getNetworkOperatorName, and
 * networkRoamingCheck on both roaming checks.
 */
package kr.or.zennonia.myaacadvanced.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

import kr.or.zennonia.myaacadvanced.AacAdvancedApplication;

@SuppressWarnings("deprecation")
public class PhoneUtil {
	
	/**
	 * Compared with the active network's subtype, so getCurrentConnection reports mobile LTE as
	 * "WIMAX".
	 */
	public static final int SUB_TYPE_LTE = TelephonyManager.NETWORK_TYPE_LTE;

	// 휴대폰번호의 유효성 체크
	@SuppressWarnings("unused")
	public static boolean checkPhoneNo(String ctnNo) {

		String[] preTel = { "010", "011", "016", "017", "018", "019", "070" };
		boolean okPre = false;
		boolean isHp = false;

		if (ctnNo.length() >= 10 && ctnNo.length() <= 12) {
			String prefix = ctnNo.substring(0, 3);
			// The loop does not stop at a match; any equal prefix in the list sets okPre.
			for (int i = 0; i < preTel.length; i++) {
				if (prefix.equals(preTel[i])) {
					okPre = true;
				}
			}

			// Only 10 or 11 characters with a listed prefix pass. For example, "01012345678" (11
			// characters, prefix 010) gives true, while "0212345678" gives false because "021" is
			// not in the list.
			if (okPre && (ctnNo.length() == 10 || ctnNo.length() == 11)) {
				isHp = true;
			}
		}

		return isHp;
	}

	/**
	 * 유심 칩 유무체크
	 */
	public static boolean isUSIMCheck(Context context) {

		// Only the READY state counts, so a locked or unknown SIM gives false here.
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		// Check utility class for states
		// SIM_STATE_READY
		// Code: 5
		if (tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
			return true;
		}

		return false;
	}

	/**
	 * 심의 상태
	 */
	public static boolean isUSIMCard(Context context) {

		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		// Check utility class for states
		// SIM_STATE_ABSENT
		// Code: 1
		if (tm.getSimState() != TelephonyManager.SIM_STATE_ABSENT) {
			return true;
		}

		return false;
	}

	/*
	 * Returns the SIM serial number.
	 * Returns an empty string if it is unavailable.
	 */
	public static String getUSIMSerial(Context context) {

		String phoneSNo = "";

		if (context == null) {
			return phoneSNo;
		}

		// The serial is read only when the SIM is ready; otherwise, or when the serial is null,
		// the result stays "".
		if (PhoneUtil.isUSIMCheck(context)) {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm.getSimSerialNumber() != null) {
				phoneSNo = tm.getSimSerialNumber();
			}
		}

		return phoneSNo;
	}

	/*
	 * 주소정보 얻기
	 */
	public static String getAddress(Context context, Location location) {
		String address = "";
		// Address text is requested in the Korean locale.
		Geocoder geocoder = new Geocoder(context, Locale.KOREA);
		try {
			// At most one result is asked for.
			List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			for (Address addr : addresses) {
				for (int ix = 0; ix <= addr.getMaxAddressLineIndex(); ix++) {
					address = addr.getAddressLine(addr.getMaxAddressLineIndex());
				}
			}
		} catch (IOException e) {
		}
		return address;

	}

	/*
	 * 본체의 GSM용 or CDMA용 체크
	 */
	public static boolean isGSM(Context context) {
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return TelephonyManager.PHONE_TYPE_GSM == telephony.getPhoneType();
	}

	/*
	 * SDK버전 얻기 하위호환용
	 */
	public static int getPlatformVersion() {
		// Returns the same value as getSDKVersion.
		return Build.VERSION.SDK_INT;
	}

	/*
	 * SDK버전 얻기
	 */
	public static int getSDKVersion() {
		return Build.VERSION.SDK_INT;
	}

	/*
	 * 플랫홈 버전 얻기
	 */
	public static String getPlatformRelease() {
		return Build.VERSION.RELEASE;
	}

	/*
	 * 모델명 얻기
	 */
	public static String getModel() {
		// Spaces are removed, so "SM G960N" becomes "SMG960N".
		return Build.MODEL.replaceAll(" ", "");
	}

	/*
	 * 현재 App Version정보 얻기
	 */
	public static String getAppVersion(Context context) {
		PackageInfo pInfo = null;
		try {
			pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		return pInfo.versionName;
	}

	/*
	 * IMEI값 얻기
	 */
	public static String getDeviceID(Context context) {
		TelephonyManager phonemgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return phonemgr.getDeviceId();
	}

	/*
	 * 전화번호 얻기
	 */
	public static String getCtnNo(Context context) {
		String ctnNo = "";
		try {
			TelephonyManager phonemgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String ctn = phonemgr.getLine1Number();

			// "+821012345678" becomes "0" + "1012345678" = "01012345678".
			if (ctn.startsWith("+82")) {
				ctnNo = "0" + ctn.substring(3);
			} else {
				ctnNo = ctn;
			}
			// Dashes are removed after the prefix is converted.
			ctnNo = ctnNo.replace("-", "");
		} catch (Exception e) {
			ctnNo = "";
		}

		return ctnNo;
	}

	/*
	 * 단말기 모델 정보 얻기
	 */
	public static String getDeviceModel(Context context) {

		// context is not used, and spaces are kept, unlike in getModel.
		return android.os.Build.MODEL;
	}

	/**
	 * 현재 네트워크 정보 받기
	 */
	public static String getNetworkType(Context context) {

		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wimax = cm.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);

		String ConnectType = "";

		// Checks run in the order WiFi, mobile, WiMAX and test only availability, not connection.
		// If none is available, the result is "LAN".
		if (wifi != null && wifi.isAvailable()) {
			ConnectType = "WiFi";
		} else if (mobile != null && mobile.isAvailable()) {
			// Any mobile network is labelled "3G", whatever its generation.
			ConnectType = "3G";
		} else if (wimax != null && wimax.isAvailable()) {
			ConnectType = "WIMAX";
		} else {
			ConnectType = "LAN";
		}
		return ConnectType;
	}

	/**
	 * (현재 네트워트를) 3G망으로 사용중인가 ?
	 */
	public static boolean is3GNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// Requires an actual connection, not just availability as in getNetworkType.
		if (mobile != null && mobile.isConnected()) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * (현재 네트워트를) 4G망으로 사용중인가 ?
	 */
	public static boolean is4GNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Looks only at the WiMAX type; mobile LTE is not counted here.
		NetworkInfo wimax = cm.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);
		if (wimax != null && wimax.isConnected()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * WiFi 접속이냐 ?
	 */
	public static boolean isWiFiNetwork(Context context) {

		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (wifi != null && wifi.isConnected()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 네트워크 사용가능 체크
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// No active network gives false.
		if (ni == null) {
			return false;
		} else {
			return ni.isConnected();
		}
	}

	/**
	 * 네트워크 네임 반환
	 */
	public static String getNetName(Context context) {
		String netName = "";

		// The operator name must match exactly and case-sensitively. Any other name, including "",
		// falls through to "lgu".
		if (getNetworkOperatorName(context).equals("SKTelecom")) {
			netName = "skt";
		} else if (getNetworkOperatorName(context).equals("olleh")) {
			netName = "kt";
		} else {
			netName = "lgu";
		}
		return netName;
	}

	/*
	 * 오퍼레이터명 얻기
	 */
	public static String getNetworkOperatorName(Context context) {
		String name = "";
		TelephonyManager phonemgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		name = phonemgr.getNetworkOperatorName();
		return name;
	}

	/*
	 * 현재 로밍상태 얻기
	 */
	public static boolean isNetworkRoaming(Context context) {
		boolean result = false;
		TelephonyManager phonemgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		result = phonemgr.isNetworkRoaming();
		return result;
	}

	/*
	 * 로밍오퍼레이터 여부 확인
	 */
	public static boolean isRoamingOperator(Context context) {
		boolean result = false;
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = tm.getNetworkOperator();
		// A null or blank operator code is treated as a home operator.
		if ((operator == null) || (operator.trim().equals(""))) {
			result = false;
		} else if (operator.startsWith("450")) {// 450:한국
			result = false;
		} else {
			result = true;
		}
		return result;
	}

	/*
	 * 로밍중 체크
	 */
	public static boolean networkRoamingCheck(Context context) {
		boolean isNetworkRoaming = false, isRoamingOperator = false;

		isRoamingOperator = isRoamingOperator(context);
		isNetworkRoaming = isNetworkRoaming(context);

		// Both the operator check and the telephony roaming flag must be true.
		if (isRoamingOperator && isNetworkRoaming) {
			return true;
		} else {
			return false;
		}
	}

	/*
	 * 강제업데이트 버전정보 비교
	 */
	public static boolean isNewAppVersion(Context context, String appVer) {

		try {
			// Versions are compared number by number from the left, a missing number counting as
			// 0, so "2.1.10" is older than "2.2.0". A parse failure or null returns false.
			String[] current = PhoneUtil.getAppVersion(context).split("\\.");
			String[] newVer = appVer.split("\\.");
			for (int i = 0; i < Math.max(current.length, newVer.length); i++) {
				int currentNum = i < current.length ? Integer.parseInt(current[i]) : 0;
				int newNum = i < newVer.length ? Integer.parseInt(newVer[i]) : 0;
				if (currentNum != newNum) {
					return currentNum < newNum;
				}
			}

		} catch (Exception e) {
		}
		// Equal versions also reach this line and give false.
		return false;
	}

	/*
	 * 설치된 App체크
	 */
	public static boolean isAvailableApp(Context context, String strPackageFind) {
		PackageManager packageManager = context.getPackageManager();
		List<PackageInfo> packages = packageManager.getInstalledPackages(PackageManager.GET_ACTIVITIES);
		for (int i = 0; i < packages.size(); i++) {
			PackageInfo app = packages.get(i);
			// Matches on substring, so a search for "com.example" also matches "com.example.app".
			if (app.packageName.contains(strPackageFind)) {
				return true;
			}
		}

		return false;
	}

	/*
	 * 특정App 버전정보체크
	 */
	public static boolean isInstallApp(Context context, String packageName) {
		boolean isInstall = false;
		PackageManager mPackageManager = context.getPackageManager();
		try {
			// A package that is not installed throws NameNotFoundException, which gives false.
			PackageInfo info = mPackageManager.getPackageInfo(packageName, 0);
			int nVersionCode = info.versionCode;
			// true only when the package is found and its versionCode is at least 43.
			if (nVersionCode >= 43) {
				isInstall = true;
			}
		} catch (Exception e) {
			isInstall = false;
		}

		return isInstall;
	}

	/*
	 * 현재 연결 네트워크 체크
	 */
	public static String getCurrentConnection(Context context) {

		String rtnType = "";

		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

		// With no active network, a connection that is not up, or any type other than mobile or
		// WiFi, the result is "LAN".
		if (activeNetInfo == null) {
			rtnType = "LAN";
		} else if (activeNetInfo.isConnected()) {
			switch (activeNetInfo.getType()) {
			case ConnectivityManager.TYPE_MOBILE:
				// Mobile LTE is reported as "WIMAX"; every other mobile subtype is reported as
				// "3G".
				if (activeNetInfo.getSubtype() == SUB_TYPE_LTE) {
					rtnType = "WIMAX";
				} else {
					rtnType = "3G";
				}
				break;
			case ConnectivityManager.TYPE_WIFI:
				rtnType = "WiFi";
				break;
			default:
				rtnType = "LAN";
				break;
			}
		} else {
			rtnType = "LAN";
		}
		return rtnType;
	}

	/*
	 * 루팅여부 체크
	 */
	public static boolean isRooting() {

		/**
		 * 루팅된 단말에 설치되는 su 바이너리와 관련된 패키지가 설치되어 있는지 확인
		 * 
		 */
		String basePath = "";
		basePath += AacAdvancedApplication.getDataRootDir();

		// 기본 루팅파일
		String[] paths = new String[] { basePath + "/system/bin/su",
										basePath + "/system/xbin/su", 
										basePath + "/system/app/SuperUser.apk",
										basePath + "/data/data/com.noshufou.android.su" };

		boolean isRooted = true;

		try {
			// If starting "su" throws, root is not assumed, and the file checks below decide the
			// result.
			Runtime.getRuntime().exec("su");
		} catch (Exception e) {
			isRooted = false;
		}

		if (isRooted == false) {
			File fileSU[] = new File[4];
			for (int i = 0; i < 4; i++) {
				fileSU[i] = new File(paths[i]);
			}

			for (int i = 0; i < fileSU.length; i++) {
				// Stops at the first path that exists as a regular file; if none matches, isRooted
				// stays false.
				if (fileSU[i] != null && fileSU[i].exists() && fileSU[i].isFile()) {
					isRooted = true;
					break;
				} else {
					isRooted = false;
				}
			}

		}

		return isRooted;
	}

	/*
	 * 기기 android id 가져오기
	 */
	@SuppressWarnings("deprecation")
	public static String getAndroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
	}

}
