/*
 * Static helpers that load an image into an ImageView at a requested width and height. Both Uri
 * overloads use Picasso with the memory cache bypassed and centerInside scaling, and differ only
 * in the drawable shown on failure. The File overload uses Glide with fitCenter. On failure, the
 * white color resource is shown unless a custom error resource is supplied.
 */
package kr.or.zennonia.myaacadvanced.module;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * Picasso와 Glide를 활용하여 ImageView를 처리하기 위한 클래스
 */

public class PicassoLoader {
    public static void setImage(Context context, Uri uri, ImageView targetView, int width, int height) {
        Picasso.get()
                .load(uri)
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .resize(width, height)
                .centerInside()
                .error(android.R.color.white)
                .into(targetView);
    }

    /**
     * When isOriginalSize is true, both Glide's memory cache and disk cache are skipped for this
     * request; otherwise Glide's default caching applies. Both paths override the size to width by
     * height.
     */
    public static void setImage(Context context, File file, ImageView targetView, int width, int height, boolean isOriginalSize) {
        RequestManager manager = Glide.with(context);
        if (isOriginalSize) {
            manager
                    .load(file)
                    .fitCenter()
                    .override(width, height)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .error(android.R.color.white)
                    .into(targetView);
        } else {
            manager
                    .load(file)
                    .fitCenter()
                    .override(width, height)
                    .error(android.R.color.white)
                    .into(targetView);
        }
    }

    /**
     * Same as the first Uri overload, except that errRes is shown when loading fails.
     */
    public static void setImage(Context context, Uri uri, ImageView targetView, int width, int height, int errRes) {
        Picasso.get()
                .load(uri)
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .resize(width, height)
                .centerInside()
                .error(errRes)
                .into(targetView);
    }
}
