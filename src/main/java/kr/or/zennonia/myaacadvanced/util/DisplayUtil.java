/*
 * Converts between pixels and density-independent pixels and reports screen size and density, all
 * from the system resources' display metrics, which are read once when the class loads. It also
 * hides the soft keyboard for a given text field.
 */
package kr.or.zennonia.myaacadvanced.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 기기 사이즈에 따라 키우거나 줄여주기 위한 변환 클래스
 * 
 */
public class DisplayUtil {
	private static final DisplayMetrics displayMetrics;
	 private final static float density;
     
	    static {
	        displayMetrics = Resources.getSystem().getDisplayMetrics();
	        density = displayMetrics.density;
	    }
	 
	    public static int px2dp(int px) {
	        // The cast truncates the result: at density 2.625, 100 px gives 38.09 and returns 38,
	        // and dp2px(10) gives 26.25 and returns 26.
	        return (int)(px / density);
	    }
	 
	    public static int dp2px(int dp) {
	        return (int)(dp * density);
	    }
	 
	    public static int px2dp(float px) {
	        return (int)(px / density);
	    }
	 
	    public static int dp2px(float dp) {
	        return (int)(dp * density);
	    }
	 
	    public static float getDensity() {
	        return density;
	    }
	 
	    public static int getDensityDpi() {
	        return displayMetrics.densityDpi;
	    }
	 
	    public static float getDPI() {
	        // Returns the same densityDpi value as getDensityDpi, widened to a float.
	        return displayMetrics.densityDpi;
	    }
	 
	    public static int getScreenWidth() {
	        return displayMetrics.widthPixels;
	    }
	 
	    public static int getScreenHeight() {
	        return displayMetrics.heightPixels;
	    }
	    
	    public static void hiddenKeyPad(Context context,EditText editText){
	    	InputMethodManager inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
	    	
	    	inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	    }
}
