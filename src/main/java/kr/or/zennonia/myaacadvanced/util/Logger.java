/*
 * Thin wrappers over android.util.Log that add a fixed program-name prefix to each message and log
 * it only while isDebug is true.
 */
package kr.or.zennonia.myaacadvanced.util;

import android.util.Log;

public class Logger {
	
	
	/**
	 * Set to true here, so each method below forwards every message to Log.
	 */
	private static boolean isDebug = true;
	private final static String PGMNAME = "AAC ";
	
	public static void d(String tag, String msg) {
		if(isDebug) Log.d(tag, PGMNAME + msg);
	}

	public static void i(String tag, String msg) {
		if(isDebug) Log.i(tag, PGMNAME + msg);
	}
	
	public static void e(String tag, String msg) {
		if(isDebug) Log.e(tag, PGMNAME + msg);
	}

	public static void w(String tag, String msg) {
		if(isDebug) Log.w(tag, PGMNAME + msg);
	}
	
	public static void v(String tag, String msg) {
		if(isDebug) Log.v(tag, PGMNAME + msg);
	}
}
