/*
 * Drives the backup and restore screens end to end under Robolectric against a local Drive server,
 * which the app finds through the aac.drive.url system property. Each test adds a Google account
 * through the shadow AccountManager, starts a backup, and answers the account picker by feeding
 * its result back. It then waits with TestApp.runUntil for the closing dialog or toast, changes
 * data, restores, and checks what came back. Failure paths point aac.drive.url at a port nothing
 * answers just before the click that reads it, then point it back right after. The signed-out
 * account preference set in setUp makes every flow go through the picker first.
 */
package kr.or.zennonia.myaacadvanced.activity;

import static kr.or.zennonia.myaacadvanced.TestApp.row;
import static kr.or.zennonia.myaacadvanced.TestApp.rowTexts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static java.util.Arrays.asList;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.services.drive.DriveScopes;

import kr.or.zennonia.myaacadvanced.AacAdvancedApplication;
import kr.or.zennonia.myaacadvanced.AppTestCase;
import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.TestApp;
import kr.or.zennonia.myaacadvanced.database.DBManager;
import kr.or.zennonia.myaacadvanced.dilog.OkDialog;
import kr.or.zennonia.myaacadvanced.task.PanTalkGoogleDriveBackupTask;
import kr.or.zennonia.myaacadvanced.type.Item;
import kr.or.zennonia.myaacadvanced.util.Define;
import kr.or.zennonia.myaacadvanced.util.PreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import server.DriveServer;

/** J21/J22 whole-app and J12 board backup and restore through Google Drive (the Drive and sign-in stand-ins). */
public class DriveJobsTest extends AppTestCase {

    /**
     * Static and started only once, so every test in the class talks to the same server; the shown
     * code never stops or resets it.
     */
    private static DriveServer sDrive;

    private Application app;

    @Before
    public void setUp() throws Exception {
        // Lazy start on the first setUp; later tests reuse the running server.
        if (sDrive == null) {
            sDrive = DriveServer.start();
        }
        // Set again before every test because tests swap in an unreachable URL for a moment, so a
        // test that fails mid-swap does not leave the next one pointing at it.
        System.setProperty("aac.drive.url", sDrive.rootUrl());
        TestApp.installContent();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities(); // the intro's screens are done with
        // Granted up front, so a check for GET_ACCOUNTS by the screens finds it already held.
        shadowOf(app).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        PreferencesUtil.putString(app, Define.PREF_ACCOUNT_NAME, null); // signed out, as the settings' sign-out leaves it
    }

    /**
     * The DB travels by the device's relative path data/data/kr.or.zennonia.myaacadvanced/databases/ (the process
     * runs in "/" there): the host lays that path out in the working folder, pointing at Robolectric's databases.
     * Rule: a restore that fails (the Drive out of reach) keeps the current data.
     */
    @Test
    public void wholeAppBackupThenRestoreBringsBackDataRootAndDb() throws Exception {
        // A relative File, so it resolves against the JVM's working directory, which plays the
        // device's "/" here.
        File deviceDbDir = new File("data/data/kr.or.zennonia.myaacadvanced/databases");
        deviceDbDir.getParentFile().mkdirs();
        // The symlink makes the device-style path land in Robolectric's real database folder; on a
        // file system without symlinks this throws before the try, and nothing needs deleting.
        Files.createSymbolicLink(deviceDbDir.toPath(), app.getDatabasePath("AACGeneral.sqlite").getParentFile().getAbsoluteFile().toPath());
        try {
            backUpAndRestoreWholeApp();
        } finally {
            // Deleted innermost first because Files.delete refuses a non-empty directory; on the
            // symlink it removes the link itself, not the databases it points to.
            Files.delete(deviceDbDir.toPath());
            Files.delete(deviceDbDir.getParentFile().toPath());
            Files.delete(deviceDbDir.getParentFile().getParentFile().toPath());
            Files.delete(new File("data").toPath());
        }
    }

    private void backUpAndRestoreWholeApp() throws Exception {
        String account = addGoogleAccount("whole@example.com");
        // Built without a restore flow, so the cloud backup starts straight from the settings
        // screen.
        AacAvancedSettingActivity settings = Robolectric.buildActivity(AacAvancedSettingActivity.class).setup().get();
        settings.findViewById(R.id.aac_setting_cloud_bakcup).performClick();
        // Confirming the dialog makes settings start the account picker for a result, since no
        // account is stored yet.
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_okcancel_ok).performClick();
        // Handing back the account is what starts the upload.
        pickAccount(settings, account);
        // The OkDialog appears only when the backup has finished, so everything below changes data
        // that is already on the Drive.
        TestApp.runUntil(() -> ShadowDialog.getLatestDialog() instanceof OkDialog);

        // changed after the backup: a story deleted, a board picture rewritten, a user picture added
        DBManager.getInstance(app).removeStory("0", "s02");
        // One of two stories is left; after the restore the count must be back to 2.
        assertEquals(1, DBManager.getInstance(app).getStoryCategoryList("0").size());
        File picture = new File(AacAdvancedApplication.getDataRootDir(), "aac_board/b01.png");
        // Bytes as backed up, kept to compare against once the restore has rewritten the file.
        byte[] backedUp = Files.readAllBytes(picture.toPath());
        Files.write(picture.toPath(), new byte[] {1, 2, 3});
        File added = new File(AacAdvancedApplication.getDataRootDir(), "userImage/later.png");
        Files.write(added.toPath(), new byte[] {4, 5, 6});

        settings.findViewById(R.id.aac_setting_cloud_restore).performClick();
        CloudBackupListActivity list = TestApp.follow(settings);
        RecyclerView backups = list.findViewById(R.id.pan_backup_recyclerview);
        // The adapter is set only once the listing has arrived from the server.
        TestApp.runUntil(() -> backups.getAdapter() != null);
        // Exactly one backup: the one made above.
        assertEquals(1, backups.getAdapter().getItemCount());
        // a restore whose download fails leaves the data as it is
        System.setProperty("aac.drive.url", "http://127.0.0.1:1/"); // read as the restore starts
        row(backups, 0).performClick();
        // Put back at once; the click has already read the bad URL, and the retry below must reach
        // the server.
        System.setProperty("aac.drive.url", sDrive.rootUrl());
        TestApp.runUntil(() -> ShadowToast.showedToast("백업 불러오기에 실패하였습니다."));
        // The user picture added after the backup still exists, so the failed restore left the
        // data root untouched.
        assertTrue(added.exists());
        // Same row again, now with the working URL.
        row(backups, 0).performClick();
        // The list screen finishes only once the restore succeeds.
        TestApp.runUntil(list::isFinishing);

        assertEquals(2, DBManager.getInstance(app).getStoryCategoryList("0").size());
        assertArrayEquals(backedUp, Files.readAllBytes(picture.toPath()));
        // Gone after the restore, so the restore replaces the data root rather than merging into
        // it.
        assertFalse(added.exists());
        assertTrue(new File(AacAdvancedApplication.getDataRootDir(), "Story").isDirectory());
    }

    /** J12: a board saved to the Drive comes back for its user. Rule: a save that fails is told, not shown as saved. */
    @Test
    public void boardBackupThenRestoreBringsBoardBackForUser() throws Exception {
        String account = addGoogleAccount("board@example.com");
        new File(AacAdvancedApplication.getDataRootDir(), "aac_board/b01f1").mkdir(); // a folder, as a restored backup may leave
        // The editor gets board b01's items and its root key, as the board list would pass them.
        Intent editIntent = new Intent(app, PanTalkNameEditActivity.class)
                .putExtra("INTENT_EXTRA_SYMBOLS", DBManager.getInstance(app).getPanTalkItemList("0", "b01"))
                .putExtra("INTENT_EXTRA_ROOTKEY", "b01");
        PanTalkNameEditActivity edit = Robolectric.buildActivity(PanTalkNameEditActivity.class, editIntent).setup().get();
        saveBoardToDrive(edit);
        // With no account stored, the save first starts the account picker for a result; the test
        // waits for that request.
        TestApp.runUntil(() -> shadowOf(edit).peekNextStartedActivityForResult() != null);
        // a save that cannot reach the Drive is told as failed; the user saves again
        System.setProperty("aac.drive.url", "http://127.0.0.1:1/"); // read as the upload starts
        // Answering the picker starts the upload, which reads the unreachable URL set just above.
        pickAccount(edit, account);
        System.setProperty("aac.drive.url", sDrive.rootUrl());
        TestApp.runUntil(() -> ShadowToast.showedToast("구글 클라우드 백업에 실패하였습니다."));
        // No picker this time: the account picked for the failed save is reused, and the upload
        // goes straight to the server.
        saveBoardToDrive(edit);
        TestApp.runUntil(() -> ShadowDialog.getLatestDialog() instanceof OkDialog);

        // the user loses the board and a picture of it after the backup
        DBManager.getInstance(app).getWritableDatabase().delete("PanTalkUser", "userKey = '0' and sKey like 'b01%'", null);
        File picture = new File(AacAdvancedApplication.getDataRootDir(), "aac_board/b01f1i1.png");
        byte[] backedUp = Files.readAllBytes(picture.toPath());
        assertTrue(picture.delete());

        PanTalkListActivity boards = Robolectric.buildActivity(PanTalkListActivity.class).setup().get();
        boards.findViewById(R.id.pantalk_list_cloud_layout).performClick();
        // Robolectric only records activities started for a result, so the test builds the cloud
        // list itself from the captured intent.
        ShadowActivity.IntentForResult cloudRequest = shadowOf(boards).getNextStartedActivityForResult();
        CloudPanBackupListActivity cloud = Robolectric.buildActivity(CloudPanBackupListActivity.class, cloudRequest.intent).setup().get();
        RecyclerView backups = cloud.findViewById(R.id.pan_backup_recyclerview);
        TestApp.runUntil(() -> backups.getAdapter() != null);
        // One backup, not two: the failed save left nothing listed.
        assertEquals(1, backups.getAdapter().getItemCount());
        row(backups, 0).performClick();
        TestApp.runUntil(cloud::isFinishing);
        // The cloud screen's result goes back to the board list by hand, as the system would
        // deliver it.
        shadowOf(boards).receiveResult(cloudRequest.intent, shadowOf(cloud).getResultCode(), shadowOf(cloud).getResultIntent());
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_ok_ok).performClick();
        // Runs the main-looper work the confirmation posted, so the board list shows the restored
        // boards before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView boardList = boards.findViewById(R.id.pantalk_list_recyclerview);
        assertEquals(asList("우리반", "집"), rowTexts(boardList, R.id.pantalk_ko));
        // Items come back in b01 and in its folder b01f1 alike, in the order these lists expect.
        assertEquals(asList("수업", "안녕", "친구"), names(DBManager.getInstance(app).getPanTalkItemList("0", "b01")));
        assertEquals(asList("선생님", "책", "연필"), names(DBManager.getInstance(app).getPanTalkItemList("0", "b01f1")));
        // Still two stories: a board restore leaves story data alone.
        assertEquals(2, DBManager.getInstance(app).getStoryCategoryList("0").size());
        assertArrayEquals(backedUp, Files.readAllBytes(picture.toPath()));
    }

    /**
     * J12 restores that fail, one whose download fails (the board XML an earlier run left is not read instead) and one
     * of a backup whose XML can't be read: the progress closes and the failure is told.
     */
    @Test
    public void boardRestoresThatFailSaySo() throws Exception {
        String account = addGoogleAccount("broken@example.com");
        // Stored directly, so the cloud list reads the account without a picker.
        PreferencesUtil.putString(app, Define.PREF_ACCOUNT_NAME, account);
        File zip = new File(app.getCacheDir(), "broken.zip");
        // The zip's only entry is DefaultDB.xml, cut off after its opening tag, so the restore can
        // download it but not parse it.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("DefaultDB.xml"));
            out.write("<CategoryList".getBytes(StandardCharsets.UTF_8));
        }
        GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(app, Collections.singleton(DriveScopes.DRIVE))
                .setSelectedAccountName(account);
        PanTalkListActivity boards = Robolectric.buildActivity(PanTalkListActivity.class).setup().get();
        boolean[] uploaded = {false};
        // Uploads without any screen flow; the callback sets a one-element array because a lambda
        // can only capture effectively final locals.
        new PanTalkGoogleDriveBackupTask(boards, credential, "broken.zip", zip.getPath(), () -> uploaded[0] = true).execute();
        TestApp.runUntil(() -> uploaded[0]);

        boards.findViewById(R.id.pantalk_list_cloud_layout).performClick();
        CloudPanBackupListActivity cloud = Robolectric.buildActivity(CloudPanBackupListActivity.class,
                shadowOf(boards).getNextStartedActivityForResult().intent).setup().get();
        RecyclerView backups = cloud.findViewById(R.id.pan_backup_recyclerview);
        TestApp.runUntil(() -> backups.getAdapter() != null);
        // The first restore's download fails, and there is no XML from an earlier run to fall back
        // on.
        System.setProperty("aac.drive.url", "http://127.0.0.1:1/"); // read as the restore starts
        row(backups, 0).performClick();
        System.setProperty("aac.drive.url", sDrive.rootUrl());
        // An OkDialog reporting the failure ends the first attempt.
        TestApp.runUntil(() -> ShadowDialog.getLatestDialog() instanceof OkDialog);
        // The second restore downloads the broken zip and fails while reading its XML.
        row(backups, 0).performClick();
        TestApp.runUntil(() -> ShadowDialog.getLatestDialog() instanceof OkDialog);
        // No ProgressDialog is left showing after either failure.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
        }
        // The cloud list stays open; it finishes only after a successful restore.
        assertFalse(cloud.isFinishing());
    }

    @Test
    public void signOutForgetsAccountAndSettingsResume() throws Exception {
        String account = addGoogleAccount("out@example.com");
        PreferencesUtil.putString(app, Define.PREF_ACCOUNT_NAME, account); // as an earlier sign-in left it
        ActivityController<AacAvancedSettingActivity> controller = Robolectric.buildActivity(AacAvancedSettingActivity.class).setup();
        AacAvancedSettingActivity settings = controller.get();
        // This row shows only while an account name is stored.
        View signedIn = settings.findViewById(R.id.ll_setting_cloud_sign_out);
        assertEquals(View.VISIBLE, signedIn.getVisibility());

        // In this flow the control with this id, once confirmed, signs the user out and clears the
        // stored account.
        settings.findViewById(R.id.bt_setting_load_backup_cloud).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_okcancel_ok).performClick();
        // The row's visibility is refreshed on resume, so the screen is paused and resumed to make
        // it update.
        controller.pause().resume();
        assertEquals(View.GONE, signedIn.getVisibility());

        // the next backup asks for an account again
        settings.findViewById(R.id.aac_setting_cloud_bakcup).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_okcancel_ok).performClick();
        // The picker's request code here shows that the sign-out cleared the stored account.
        assertEquals(Define.REQUEST_ACCOUNT_PICKER, shadowOf(settings).getNextStartedActivityForResult().requestCode);
    }

    /** Editor menu "cloud save" (3), the file named 우리반 in the name dialog. */
    private static void saveBoardToDrive(PanTalkNameEditActivity edit) {
        TestApp.click(edit, R.id.acc_actionbar_right_btn);
        TestApp.choose(edit, 3000, R.id.pantalk_not_selected_menu_3);
        TestApp.dialogText(R.id.dlg_ok_edit, "우리반");
        TestApp.dialogButton(R.id.dlg_ok_ok);
    }

    /**
     * Board item labels in list order, so whole boards can be compared with one assertEquals.
     */
    private static List<String> names(List<Item> items) {
        List<String> names = new ArrayList<>();
        for (Item item : items) names.add(item.getsKo());
        return names;
    }

    private String addGoogleAccount(String name) {
        // Added with type com.google, the account type that GoogleAccountCredential works with.
        shadowOf(AccountManager.get(app)).addAccount(new Account(name, "com.google"));
        return name;
    }

    /** Answers the account picker (7000) that the screen started, as the host would. */
    private static void pickAccount(Activity screen, String account) {
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        // Fails right away if the screen started something other than the picker.
        assertEquals(Define.REQUEST_ACCOUNT_PICKER, picker.requestCode);
        // Answers as a picker that chose the account, with the name under
        // AccountManager.KEY_ACCOUNT_NAME.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, account));
    }
}
