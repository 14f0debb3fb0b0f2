package kr.or.zennonia.myaacadvanced;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;


import kr.or.zennonia.myaacadvanced.activity.IntroActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import server.ContentServer;
import server.ReportServer;

/** Runs the app's own start (IntroActivity against the content stand-in) and follows the screens it opens. */
public final class TestApp {

    private static ContentServer sContentServer;
    private static ReportServer sReportServer;
    private static File sReportFile;

    private TestApp() { }

    /** The content stand-in, started once for the whole run; the app reads its address from aac.content.url. */
    public static synchronized ContentServer contentServer() throws IOException {
        if (sContentServer == null) {
            sContentServer = ContentServer.start(new File("stubs/server/content"));
            System.setProperty("aac.content.url", sContentServer.baseUrl());
        }
        return sContentServer;
    }

    /**
     * The report stand-in, started once for the whole run; AacAdvancedMailActivity reads aac.report.url once
     * when its class loads, so call this before the mail screen is first built.
     */
    public static synchronized File reportFile() throws IOException {
        if (sReportServer == null) {
            sReportFile = File.createTempFile("reports", ".jsonl");
            sReportFile.deleteOnExit();
            sReportServer = ReportServer.start(sReportFile);
            System.setProperty("aac.report.url", sReportServer.url());
        }
        return sReportFile;
    }

    /** Launches IntroActivity with storage granted, runs the main looper until it has finished, returns it. */
    public static IntroActivity runIntro() throws Exception {
        contentServer();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        runUntil(intro::isFinishing);
        return intro;
    }

    /** Fills the data root and the DB with the sample content, as the first start does. */
    public static void installContent() throws Exception {
        runIntro();
    }

    /** Idles the main looper (AQuery and AsyncTasks answer on it from their threads) until done or 60 s. */
    public static void runUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen that activity started last, started itself as the system would. */
    public static <T extends Activity> T follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no screen");
        }
        @SuppressWarnings("unchecked")
        ActivityController<T> controller = (ActivityController<T>) Robolectric.buildActivity(
                classOf(next), next);
        return controller.setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Draws the screen into target/screens/NAME.png (needs native graphics). */
    public static File screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screens/" + name + ".png");
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return out;
    }
}
