package kr.or.zennonia.myaacadvanced;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaRecorder;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kr.or.zennonia.myaacadvanced.activity.IntroActivity;
import kr.or.zennonia.myaacadvanced.database.DBManager;
import kr.or.zennonia.myaacadvanced.module.TTSPlayer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.ContentServer;
import server.ReportServer;

/**
 * Runs the app's own start (IntroActivity against the content stand-in) and follows the screens it opens;
 * below, the host's part the job tests share (clicks, started screens and their answers, lists) and the readers of
 * what the jobs leave.
 */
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

    /** Lets time pass (Picasso hands its images over in timed batches) until done or 30 s. */
    public static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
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

    // ---- screens, clicks, dialogs and lists, as the host runs them ----

    /** Runs what is due on the main looper (clicks and screens post their work). */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(View view) {
        view.performClick();
        idle();
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** The screen `from` started for a result with requestCode, started as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T child(Activity from, int requestCode) {
        ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull(from.getClass().getSimpleName() + " started no screen", next);
        assertEquals(requestCode, next.requestCode);
        try {
            Class<T> type = (Class<T>) Class.forName(next.intent.getComponent().getClassName());
            T child = Robolectric.buildActivity(type, next.intent).setup().get();
            idle();
            return child;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Hands the result the finished child set back to the screen that started it. */
    public static void answer(Activity parent, Activity child) {
        assertTrue(child.getClass().getSimpleName() + " did not finish", child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    /** Opens the bottom menu `from` started, taps one of its buttons and hands its answer back. */
    public static void choose(Activity from, int requestCode, int button) {
        Activity menu = child(from, requestCode);
        click(menu, button);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the menu slides down first
        answer(from, menu);
    }

    public static void dialogText(int id, String text) {
        ((EditText) ShadowDialog.getLatestDialog().findViewById(id)).setText(text);
    }

    public static void dialogButton(int id) {
        click(ShadowDialog.getLatestDialog().findViewById(id));
    }

    /** The list after a layout pass at 1000 x 4000 px, so that its rows have views. */
    public static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    public static RecyclerView laidOut(Activity activity, int id) {
        return laidOut((RecyclerView) activity.findViewById(id));
    }

    /** The view of the list's row at `position`, laid out. */
    public static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = laidOut(list).findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** The text of view textId in each of the list's rows. */
    public static List<String> rowTexts(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) row(list, i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    // ---- what the jobs leave: DB rows, files, speech ----

    public static SQLiteDatabase db() {
        return DBManager.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    /** The query's first column through the app's own DB, as "[a, b]". */
    public static String column(String sql) {
        List<String> values = new ArrayList<>();
        try (Cursor c = db().rawQuery(sql, null)) {
            while (c.moveToNext()) {
                values.add(c.getString(0));
            }
        }
        return values.toString();
    }

    /** The query's rows, columns joined by "|", read from the DB file on a connection of its own. */
    public static List<String> rows(String sql) {
        String path = RuntimeEnvironment.getApplication().getDatabasePath("AACGeneral.sqlite").getPath();
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = db.rawQuery(sql, null)) {
            List<String> rows = new ArrayList<>();
            while (cursor.moveToNext()) {
                List<String> columns = new ArrayList<>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    columns.add(cursor.getString(i));
                }
                rows.add(String.join("|", columns));
            }
            return rows;
        }
    }

    public static File write(String path, byte[] bytes) throws IOException {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    public static ShadowTextToSpeech tts() {
        return shadowOf(TTSPlayer.getInstance(RuntimeEnvironment.getApplication()));
    }

    /** The TTS engine reports it is ready, as the host's engine does after binding. */
    public static void ttsEngineReady() {
        tts().getOnInitListener().onInit(TextToSpeech.SUCCESS);
    }

    public static List<String> spoken() {
        return tts().getSpokenTextList();
    }

    /**
     * The resource the icon of row `from` shows once its picture has come in over the layout's icon_list_image and
     * the row's holder is then bound to position `to`, as the list does with a reused row.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static int iconWhenReused(RecyclerView list, int from, int iconId, int to) throws InterruptedException {
        RecyclerView.ViewHolder holder = laidOut(list).findViewHolderForAdapterPosition(from);
        ImageView icon = holder.itemView.findViewById(iconId);
        waitFor(() -> icon(icon) != 0 && icon(icon) != R.drawable.icon_list_image);
        ((RecyclerView.Adapter) list.getAdapter()).onBindViewHolder(holder, to);
        return icon(icon);
    }

    /** The resource the image view shows (-1 for a picture not from one), 0 when it shows nothing. */
    public static int icon(ImageView view) {
        Drawable shown = view.getDrawable();
        return shown == null || shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap() == null
                ? 0 : shadowOf(shown).getCreatedFromResId();
    }

    // ---- the host's touch and microphone ----

    /** Presses the view, holds it past the long-press time and lifts the finger, as the host delivers the touch. */
    public static void longPress(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    /**
     * On the recording screen the intent starts (its record-mode, record and stop buttons): a recording that cannot
     * start (microphone busy) leaves the record button usable and stop harmless; one still running when the screen
     * is closed ends with the screen. Needs the Microphone shadow.
     */
    public static void recordBusyThenCloseWhileRecording(Intent intent, int recordMode, int record, int stop) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Microphone.busy = true;
        Microphone.held = false;
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(classOf(intent), intent).setup();
        click(screen.get(), recordMode);
        click(screen.get(), record);
        assertTrue(screen.get().findViewById(record).isEnabled());
        click(screen.get(), stop);

        Microphone.busy = false;
        click(screen.get(), record);
        assertTrue(Microphone.held);
        click(screen.get(), R.id.acc_actionbar_left_btn);
        screen.pause().stop().destroy();
        assertFalse(Microphone.held);
    }

    /**
     * The host's microphone: held from a recorder's start until its stop or release. While another app has it
     * (busy) a recorder fails to start, and, as on a device, stop throws on a recorder that is not recording.
     */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        public static boolean busy;
        public static boolean held;

        @Implementation
        protected void start() {
            if (busy) {
                throw new RuntimeException("start failed.");
            }
            super.start();
            held = true;
        }

        @Implementation
        protected void stop() {
            if (!held) {
                throw new IllegalStateException();
            }
            super.stop();
            held = false;
        }

        @Implementation
        protected void release() {
            super.release();
            held = false;
        }
    }
}
