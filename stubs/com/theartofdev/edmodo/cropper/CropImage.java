// Stand-in for com.theartofdev.edmodo:android-image-cropper, which no registry serves.
// Written from the app's calls (activity/MediaSelectActivity.java), not from the library's code.
// Only the members the app uses: activity(Uri) -> ActivityBuilder (setGuidelines, setAspectRatio,
// start), the request/error codes, and getActivityResult(Intent) -> ActivityResult (getUri, getError).
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.Serializable;

/** Entry point: builds the request for {@link CropImageActivity} and reads its answer. */
public final class CropImage {

    /** Request code used by {@link ActivityBuilder#start(Activity)}. */
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    /** Result code {@link CropImageActivity} returns when cropping failed. */
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    static final String EXTRA_SOURCE_URI = "CROP_IMAGE_EXTRA_SOURCE";
    static final String EXTRA_ASPECT_RATIO_X = "CROP_IMAGE_EXTRA_ASPECT_RATIO_X";
    static final String EXTRA_ASPECT_RATIO_Y = "CROP_IMAGE_EXTRA_ASPECT_RATIO_Y";
    static final String EXTRA_RESULT_URI = "CROP_IMAGE_EXTRA_RESULT";
    static final String EXTRA_ERROR = "CROP_IMAGE_EXTRA_ERROR";

    private CropImage() {
    }

    /** Starts building a crop request for the image at {@code uri} (file:// or content://). */
    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** Reads the answer {@link CropImageActivity} put in {@code data}; never returns null. */
    public static ActivityResult getActivityResult(Intent data) {
        if (data == null) {
            return new ActivityResult(null, null);
        }
        Uri uri = data.getParcelableExtra(EXTRA_RESULT_URI);
        Serializable error = data.getSerializableExtra(EXTRA_ERROR);
        return new ActivityResult(uri, error instanceof Exception ? (Exception) error : null);
    }

    /** Collects the crop options and launches {@link CropImageActivity} for a result. */
    public static final class ActivityBuilder {
        private final Uri mSource;
        private int mAspectRatioX = 1;
        private int mAspectRatioY = 1;

        private ActivityBuilder(Uri source) {
            mSource = source;
        }

        /** Accepted for the app's call; the stand-in has no crop UI to draw guidelines on. */
        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            return this;
        }

        public ActivityBuilder setAspectRatio(int aspectRatioX, int aspectRatioY) {
            if (aspectRatioX <= 0 || aspectRatioY <= 0) {
                throw new IllegalArgumentException("aspect ratio must be positive");
            }
            mAspectRatioX = aspectRatioX;
            mAspectRatioY = aspectRatioY;
            return this;
        }

        /** Opens the crop activity; the answer arrives with CROP_IMAGE_ACTIVITY_REQUEST_CODE. */
        public void start(Activity activity) {
            Intent intent = new Intent(activity, CropImageActivity.class);
            intent.putExtra(EXTRA_SOURCE_URI, mSource);
            intent.putExtra(EXTRA_ASPECT_RATIO_X, mAspectRatioX);
            intent.putExtra(EXTRA_ASPECT_RATIO_Y, mAspectRatioY);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    /** The crop answer: the cropped image's file Uri, or the error that stopped the crop. */
    public static final class ActivityResult {
        private final Uri mUri;
        private final Exception mError;

        ActivityResult(Uri uri, Exception error) {
            mUri = uri;
            mError = error;
        }

        public Uri getUri() {
            return mUri;
        }

        public Exception getError() {
            return mError;
        }
    }
}
