// Stand-in for com.theartofdev.edmodo:android-image-cropper, which no registry serves.
// Written from the app's calls (activity/MediaSelectActivity.java), not from the library's code.
// No crop UI: it crops the largest centred rectangle of the asked aspect ratio, writes it as PNG
// to the cache dir and answers at once. Declare it in the manifest:
// <activity android:name="com.theartofdev.edmodo.cropper.CropImageActivity" android:exported="false"/>
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Answers RESULT_OK with the cropped file's Uri (Uri.fromFile), or
 * {@link CropImage#CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE} with the exception, then finishes.
 */
public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        try {
            Intent request = getIntent();
            Uri source = request.getParcelableExtra(CropImage.EXTRA_SOURCE_URI);
            int ratioX = request.getIntExtra(CropImage.EXTRA_ASPECT_RATIO_X, 1);
            int ratioY = request.getIntExtra(CropImage.EXTRA_ASPECT_RATIO_Y, 1);
            if (source == null || ratioX <= 0 || ratioY <= 0) {
                throw new IllegalArgumentException("bad crop request: " + source + " " + ratioX + ":" + ratioY);
            }
            Uri result = Uri.fromFile(crop(source, ratioX, ratioY));
            data.putExtra(CropImage.EXTRA_RESULT_URI, result);
            setResult(RESULT_OK, data);
        } catch (Exception e) {
            data.putExtra(CropImage.EXTRA_ERROR, e);
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, data);
        }
        finish();
    }

    private File crop(Uri source, int ratioX, int ratioY) throws IOException {
        Bitmap image;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            if (in == null) {
                throw new IOException("cannot open " + source);
            }
            image = BitmapFactory.decodeStream(in);
        }
        if (image == null || image.getWidth() <= 0 || image.getHeight() <= 0) {
            throw new IOException("cannot decode image " + source);
        }
        int width = image.getWidth();
        int height = image.getHeight();
        // Largest ratioX:ratioY rectangle that fits, centred. long avoids overflow.
        int cropW = width;
        int cropH = (int) ((long) width * ratioY / ratioX);
        if (cropH > height) {
            cropH = height;
            cropW = (int) ((long) height * ratioX / ratioY);
        }
        cropW = Math.max(1, cropW);
        cropH = Math.max(1, cropH);
        Bitmap cropped = Bitmap.createBitmap(image, (width - cropW) / 2, (height - cropH) / 2, cropW, cropH);

        File out = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".png");
        try (OutputStream os = new FileOutputStream(out)) {
            if (!cropped.compress(Bitmap.CompressFormat.PNG, 100, os)) {
                throw new IOException("cannot write " + out);
            }
        }
        return out;
    }
}
