/*
 * Checks that the mail screen sends a typed report, and only after the consent box is ticked. Each
 * test starts from a screen set up in openMail, with the proposal option chosen and an address and
 * text typed in. Sent reports land as one JSON object per line in a file from TestApp.reportFile;
 * the tests count lines or bytes before and after sending. The tests also check how the screen
 * behaves when it is closed mid-send, or when consent is missing.
 */
package kr.or.zennonia.myaacadvanced.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import kr.or.zennonia.myaacadvanced.AppTestCase;
import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.TestApp;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** J23: the mail screen sends the typed report to the report stand-in, and only with consent. */
public class MailJobsTest extends AppTestCase {

    /**
     * Shared across tests, so counts are always taken relative to its size before sending.
     */
    private File reports;
    private AacAdvancedMailActivity mail;

    @Before
    public void openMail() throws Exception {
        reports = TestApp.reportFile(); // before the mail screen's class reads aac.report.url
        mail = Robolectric.buildActivity(AacAdvancedMailActivity.class).setup().get();
        // The proposal choice is what gives the report its type "2", which the send test checks.
        mail.findViewById(R.id.proposal).performClick();
        ((EditText) mail.findViewById(R.id.acc_user_address)).setText("parent@example.com");
        ((EditText) mail.findViewById(R.id.acc_mail_content)).setText("그림 카드를 더 넣어 주세요");
    }

    @Test
    public void sendDeliversTypedReport() throws Exception {
        // Taken before sending, so lines left by earlier tests do not affect the check.
        int before = lines().size();
        mail.findViewById(R.id.agree_checkbox).performClick();
        mail.findViewById(R.id.acc_mail_send_layout).performClick();
        // The alert shows only once the background send has answered.
        TestApp.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        assertEquals("전송되었습니다.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        List<String> lines = lines();
        assertEquals(before + 1, lines.size());
        // The newest line is the report just sent.
        JSONObject report = new JSONObject(lines.get(lines.size() - 1));
        assertEquals("2", report.getString("type"));
        assertEquals("parent@example.com", report.getString("email"));
        assertEquals("그림 카드를 더 넣어 주세요", report.getString("content"));

        // Pressing OK on the sent alert closes the mail screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(mail.isFinishing());
    }

    /** Closed while the report is on its way: the report still goes, and the closed screen shows no dialog. */
    @Test
    public void closedWhileSendingShowsNoDialog() throws Exception {
        // Compares bytes, so only a change in the file's size needs watching.
        long before = reports.length();
        mail.findViewById(R.id.agree_checkbox).performClick();
        mail.findViewById(R.id.acc_mail_send_layout).performClick();
        // The screen closes right after the send starts, while the report is still on its way.
        mail.findViewById(R.id.acc_actionbar_left_btn).performClick();
        TestApp.runUntil(() -> reports.length() > before);
        // Gives the background send time to post its result to the main thread before the looper
        // is run.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(mail.isFinishing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void withoutConsentAsksAndSendsNothing() throws Exception {
        int before = lines().size();
        // Sent with the consent box unticked.
        mail.findViewById(R.id.acc_mail_send_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Waits and runs the looper again, so a send that wrongly went ahead would have written
        // its line before the count below.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("개인정보 수집 및 이용에 동의해 주세요.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(before, lines().size());
    }

    private List<String> lines() throws Exception {
        // Reads the whole file on each call, so each count reflects everything written so far.
        return Files.readAllLines(reports.toPath(), StandardCharsets.UTF_8);
    }
}
