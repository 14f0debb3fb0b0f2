/*
 * Static view helpers: converting dp to pixels, applying the stored button-sound preference to
 * weakly held views, and tearing down view trees so their drawables, listeners and media let go of
 * memory. The teardown walks each tree depth-first and recycles every child before its group is
 * emptied. It then unbinds listeners, drawable callbacks and per-type resources on each visited
 * view.
 */
package kr.or.zennonia.myaacadvanced.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.VideoView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class UiUtil {

		/**
		 * Multiplies by the screen density and truncates toward zero: 24dp at density 2.0 gives
		 * 48px, while 15dp at density 1.5 gives 22.5, returned as 22.
		 */
		public static int getPxFromDp(Context context, float dp) {
			float scale = context.getResources().getDisplayMetrics().density;
			return (int) (dp * scale);
		}
		
		/*자식을 탐색하면서 메모리 해제하기*/
		public static void recursiveRecycle(ArrayList<WeakReference<View>> viewList)
		{
			// An entry may already have been collected; the View overload returns at once on the
			// null that get() then yields.
			for(WeakReference<View> v : viewList)
			{
				recursiveRecycle(v.get());
			}
		}

		/**
		 * 등록된 뷰에 버튼 효과 설정(P_KEY_IS_BTN_EFFECT, 기본값 true) 적용
		 */
		public static void setSoundEffectsEnabled(Context context, ArrayList<WeakReference<View>> viewList)
		{
			// Read once before the loop, so every live view in the list gets the same value;
			// cleared references are skipped.
			boolean isBtnEffect = PreferencesUtil.getBoolean(context, PreferencesUtil.P_KEY_IS_BTN_EFFECT, true);
			for(WeakReference<View> v : viewList)
			{
				View view = v.get();
				if(view != null)
					view.setSoundEffectsEnabled(isBtnEffect);
			}
		}
		
		public static void recursiveRecycle(View root) {
		    if (root == null)
		        return;
		    root.setBackgroundDrawable(null);

		    if (root instanceof ViewGroup) {
		        ViewGroup group = (ViewGroup)root;
		        int count = group.getChildCount();
		        if(group == null) return;
		        
		        for (int i = 0; i < count; i++) {
		            recursiveRecycle(group.getChildAt(i));
		        }

		        // AdapterView rejects removeAllViews with an exception, so its children are
		        // recycled but left attached.
		        if (!(root instanceof AdapterView)) {
		            group.removeAllViews();
		        }
		    }

		    // Runs after the children are handled, so views are unbound bottom-up, leaves first.
		    unbindViewReferences(root);
		}
		
		private static void unbindViewReferences(View root) {
		    // AdapterView does not accept a click listener.
		    if ( root instanceof AdapterView) {
		    } else {
		        root.setOnClickListener(null);
		    }

		    // Explicitly unbind all listeners.    
		    try {
		        root.setOnCreateContextMenuListener(null);
		    } catch (Exception ex) {
		    }
		    try {
		        root.setOnFocusChangeListener(null);
		    } catch (Exception ex) {
		    }
		    try {
		        root.setOnKeyListener(null);
		    } catch (Exception ex) {
		    }
		    try {
		        root.setOnLongClickListener(null);
		    } catch (Exception ex) {
		    }
		    if ( root instanceof AdapterView) {
		    } else {
		        root.setOnClickListener(null);
		    }
		    try {
		        root.setTouchDelegate(null);
		    } catch (Exception ex) {
		    }

		    // Unbind drawable.
		    Drawable background = root.getBackground();
		    if (background != null)
		        background.setCallback(null);

		    if ( root instanceof ImageView ) {
		        ImageView ima = (ImageView)root;
		        Drawable drawable = ima.getDrawable();
		        if (drawable != null) {
		            // Without a callback the drawable no longer holds a reference back to this
		            // view.
		            drawable.setCallback(null);
		        }
		        ima.setImageDrawable(null);
		    } else if (root instanceof WebView) {
		        WebView wv = (WebView)root;
		        wv.destroyDrawingCache();
		        // After destroy() the WebView must not be used again.
		        wv.destroy();
		    } else if (root instanceof VideoView) {
		        VideoView vv = (VideoView)root;
		        vv.stopPlayback();
		    } 
		        
		    try {
		        root.setBackgroundDrawable(null);
		    } catch (Exception ex) {
		    }
		    try {
		        root.setAnimation(null);
		    } catch (Exception ex) {
		    }
		    try {
		        root.setContentDescription(null);
		    } catch (Exception ex) {
		    }
		    try {
		        root.setTag(null);
		    } catch (Exception ex) {
		    }
		}
}
