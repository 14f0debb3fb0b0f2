// Stand-in for com.theartofdev.edmodo:android-image-cropper, which no registry serves.
// Written from the app's calls (activity/MediaSelectActivity.java), not from the library's code:
// the app only names CropImageView.Guidelines.ON, so this class holds just that enum.
package com.theartofdev.edmodo.cropper;

/** Holds the guideline option passed to {@link CropImage.ActivityBuilder#setGuidelines}. */
public final class CropImageView {

    private CropImageView() {
    }

    /** When crop guidelines are shown; the stand-in has no crop UI, so it is ignored. */
    public enum Guidelines {
        ON
    }
}
