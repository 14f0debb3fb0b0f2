package kr.or.zennonia.myaacadvanced.activity;

import static kr.or.zennonia.myaacadvanced.TestApp.answer;
import static kr.or.zennonia.myaacadvanced.TestApp.child;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;


import com.theartofdev.edmodo.cropper.CropImage;

import kr.or.zennonia.myaacadvanced.AacAdvancedApplication;
import kr.or.zennonia.myaacadvanced.AppTestCase;
import kr.or.zennonia.myaacadvanced.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;

/**
 * J6 media pick as J5 opens it (MEDIA_SELECT_ITEM_KEY = the symbol's key) and as the story scene screen opens
 * it for a video; the camera, the album and the crop answer as the host runs them. Real bitmaps: native graphics.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaSelectActivityTest extends AppTestCase {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        new File(AacAdvancedApplication.getDataRootDir()).mkdirs(); // made by the first start
    }

    /** Camera: the 300x200 photo the camera writes where it was told comes back cropped square in root/KEY.png. */
    @Test
    public void cameraPhotoComesBackSquare() throws Exception {
        MediaSelectActivity pick = open(false);
        pick.findViewById(R.id.media_selected_menu_0).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(pick).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePng(output, 300, 200);
        shadowOf(pick).receiveResult(camera.intent, Activity.RESULT_OK, null);
        crop(pick);

        Intent result = result(pick);
        String path = result.getStringExtra("FILE_PATH_FORM_MEDIA_SELECT");
        assertEquals(AacAdvancedApplication.getDataRootDir() + "k1.png", path);
        assertSquare(path, 200);
    }

    /** Album: the picked 200x300 picture (a row of the host's media store) comes back cropped square, flagged. */
    @Test
    public void albumPictureComesBackSquare() throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "album.png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri picture = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        writePng(picture, 200, 300);

        MediaSelectActivity pick = open(false);
        pick.findViewById(R.id.media_selected_menu_2).performClick();
        ShadowActivity.IntentForResult album = shadowOf(pick).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        shadowOf(pick).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(picture));
        crop(pick);

        Intent result = result(pick);
        assertTrue(result.getBooleanExtra("FILE_PATH_FORM_MEDIA_SELECT_ALBUM", false));
        assertSquare(result.getStringExtra("FILE_PATH_FORM_MEDIA_SELECT"), 200);
    }

    /** Video (stories): the camera gets a Uri it may write to and the screen gets root/V_item_KEY.mp4 back. */
    @Test
    public void cameraVideoComesBack() throws Exception {
        MediaSelectActivity pick = open(true);
        pick.findViewById(R.id.media_selected_menu_1).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(pick).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme()); // another app may write only through a granted content Uri
        try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
            out.write(new byte[] {1, 2, 3});
        }
        shadowOf(pick).receiveResult(camera.intent, Activity.RESULT_OK, null);

        String path = result(pick).getStringExtra("FILE_PATH_FORM_MEDIA_SELECT");
        assertEquals(AacAdvancedApplication.getDataRootDir() + "V_item_k1.mp4", path);
        assertEquals(3, new File(path).length());
    }

    private MediaSelectActivity open(boolean story) {
        Intent intent = new Intent(app, MediaSelectActivity.class).putExtra("MEDIA_SELECT_ITEM_KEY", "k1");
        if (story) {
            intent.putExtra("INTENT_EXTRA_IS_STORY", true);
        }
        return Robolectric.buildActivity(MediaSelectActivity.class, intent).setup().get();
    }

    /** Runs the crop screen MediaSelectActivity started and hands its answer back. */
    private static void crop(MediaSelectActivity pick) {
        answer(pick, child(pick, CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE));
    }

    /** The answer the calling screen gets once the menu has slid down. */
    private static Intent result(MediaSelectActivity pick) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(pick.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        return shadowOf(pick).getResultIntent();
    }

    private void writePng(Uri uri, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (OutputStream out = app.getContentResolver().openOutputStream(uri)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void assertSquare(String path, int side) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        assertEquals(side, bitmap.getWidth());
        assertEquals(side, bitmap.getHeight());
    }
}
