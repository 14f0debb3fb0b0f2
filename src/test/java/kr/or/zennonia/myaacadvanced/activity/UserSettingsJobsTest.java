/*
 * Drives user profiles, the main-use user, settings with statistics, the new-service notice, help
 * and the tutorial through their screens under Robolectric. Outcomes are read back from database
 * rows, shared preferences, files under the data root and the intents each screen starts. Before
 * each test the sample content is installed again and the data root path kept. Several tests add a
 * second user with a fixed key and make it current through a preference before opening a screen,
 * because the statistics tab and the delete rules read the current user. The helpers start
 * screens, follow the next started intent, find list rows by their exact text, add repeated
 * statistics rows and write real PNG files with ImageIO.
 */
package kr.or.zennonia.myaacadvanced.activity;

import static kr.or.zennonia.myaacadvanced.TestApp.answer;
import static kr.or.zennonia.myaacadvanced.TestApp.child;
import static kr.or.zennonia.myaacadvanced.TestApp.click;
import static kr.or.zennonia.myaacadvanced.TestApp.db;
import static kr.or.zennonia.myaacadvanced.TestApp.dialogButton;
import static kr.or.zennonia.myaacadvanced.TestApp.idle;
import static kr.or.zennonia.myaacadvanced.TestApp.laidOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import kr.or.zennonia.myaacadvanced.AacAdvancedApplication;
import kr.or.zennonia.myaacadvanced.AppTestCase;
import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.TestApp;
import kr.or.zennonia.myaacadvanced.database.DBManager;
import kr.or.zennonia.myaacadvanced.dilog.NewServiceDialog;
import kr.or.zennonia.myaacadvanced.module.TTSPlayer;
import kr.or.zennonia.myaacadvanced.type.Statistics;
import kr.or.zennonia.myaacadvanced.type.UserInfo;
import kr.or.zennonia.myaacadvanced.util.DateUtil;
import kr.or.zennonia.myaacadvanced.util.PreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * J16 user profiles, J17 main-use user, J18 settings and statistics, J20 new-service notice, J24 help,
 * J25 tutorial, run through their screens on the sample content; then the rules they rest on.
 */
public class UserSettingsJobsTest extends AppTestCase {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The data root directory, set before each test; user pictures, the camera file and the guide
     * pages are looked for under it.
     */
    private String root;

    @Before
    public void installContent() throws Exception {
        TestApp.installContent();
        root = AacAdvancedApplication.getDataRootDir();
    }

    // ---- J16 -----------------------------------------------------------------------------------

    @Test
    public void userIsAddedWithPhotoAndDefaultDataThenSelectedEditedAndDeleted() throws Exception {
        // The StoryItem count before adding lets the end of the test prove that deleting the user
        // removes the copied scenes too.
        long storyItems = count("StoryItem");
        UserSettingActivity users = start(UserSettingActivity.class);
        click(users, R.id.user_add_layout);
        UserInsertUpdateActivity add = child(users, 200);
        ((EditText) add.findViewById(R.id.user_add_name)).setText("민수");
        click(add, R.id.user_add_photo);
        IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(MediaSelectActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The user form's photo pick starts the media picker with request code 201.
        assertEquals(201, pick.requestCode);
        // The key passed to the picker is the key the new user gets, so it is used for every later
        // lookup.
        String key = pick.intent.getStringExtra("MEDIA_SELECT_ITEM_KEY");
        File camera = png(root + "camera_" + key + ".png");
        // The bytes are kept to prove the user's picture is a byte-for-byte copy.
        byte[] picture = Files.readAllBytes(camera.toPath());
        shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra("FILE_PATH_FORM_MEDIA_SELECT", camera.getPath()));
        click(add, R.id.user_add_layout);
        // Saving ends with the form finishing; the test polls for that before checking the
        // database.
        TestApp.runUntil(add::isFinishing);

        // the default user's symbols, boards, recommendations and stories now belong to the new user too
        assertEquals("민수", name(key));
        for (String table : new String[] {"SymbolTalkUser", "PanTalkUser", "RecommendData", "Story"}) {
            // Every row of the default user in each table has a copy under the new key, so the
            // counts are equal.
            assertEquals(table, count(table + " where userKey = '0'"), count(table + " where userKey = '" + key + "'"));
        }
        // The new user's stories hold five scenes in all.
        assertEquals(5, count("StoryItem where rootKey in (select sKey from Story where userKey = '" + key + "')"));
        assertTrue(Arrays.equals(picture, Files.readAllBytes(photo(key).toPath())));
        // The camera file is moved, not left behind.
        assertFalse(camera.exists());

        // "continue" on the after-add menu makes the new user current
        answer(users, add);
        // After adding, the list opens a menu with code 301; its first entry makes the new user
        // current.
        UserSettingAlertMenuActivity menu = child(users, 301);
        click(menu, R.id.usersetting_alert_menu_0);
        // Two seconds on the main looper let the menu's delayed steps run before its answer is
        // handed back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        answer(users, menu);
        assertEquals(key, currentUser());
        // Making a user current also closes the user list.
        assertTrue(users.isFinishing());

        // a tap on the default user selects it again
        UserSettingActivity again = start(UserSettingActivity.class);
        row(laidOut(again, R.id.user_recyclerview), "기본 사용자").performClick();
        // A plain tap on a row makes that user current, here back to '0'.
        assertEquals("0", currentUser());

        // edit: new name; the stored picture path is the user's picture
        UserSettingActivity third = start(UserSettingActivity.class);
        click(third, R.id.user_edit_layout);
        UserSettingEditActivity edit = child(third, 100);
        row(laidOut(edit, R.id.user_edit_recyclerview), "민수").performClick();
        UserInsertUpdateActivity update = child(edit, 300);
        ((EditText) update.findViewById(R.id.user_add_name)).setText("민호");
        click(update, R.id.user_add_layout);
        assertEquals("민호", name(key));
        // The stored image path is the photo file under userImage named by the user key.
        assertEquals(photo(key).getPath(), DBManager.getInstance(app).getUserInfo(key).getUserImage());
        answer(edit, update);

        // delete: the user's rows and picture are gone
        RecyclerView rows = laidOut(edit, R.id.user_edit_recyclerview);
        // The row count is kept so the poll below can wait for exactly one row less.
        int shown = rows.getAdapter().getItemCount();
        row(rows, "민호").findViewById(R.id.edit_user_deleted_wrapper).performClick();
        dialogButton(R.id.dlg_okcancel_ok);
        // Deletion finishes after the dialog, so the test polls the adapter count.
        TestApp.runUntil(() -> edit.<RecyclerView>findViewById(R.id.user_edit_recyclerview).getAdapter().getItemCount() == shown - 1);
        for (String table : new String[] {"UserInfo", "SymbolTalkUser", "PanTalkUser", "RecommendData", "Story"}) {
            assertEquals(table, 0, count(table + " where userKey = '" + key + "'"));
        }
        // StoryItem is back to its first count, so the copied scenes were deleted with the user's
        // stories.
        assertEquals(storyItems, count("StoryItem"));
        assertFalse(photo(key).exists());
    }

    /** J16: the default user shows the placeholder in the user list and its editor, also in a reused row that showed a photo. */
    @Test
    public void defaultUserShowsThePlaceholderInAReusedRow() throws Exception {
        start(UserSettingActivity.class); // the user list makes the default user on its first start
        String key = "20240101000000";
        // The second user gets a real picture so its row shows a photo before the row is reused.
        png(photo(key).getPath());
        DBManager.getInstance(app).insertUserInfo("UserInfo", new UserInfo(key, "지우", photo(key).getPath(), DateUtil.getyyyyMMddHHmmss(), "0"));
        UserSettingActivity users = start(UserSettingActivity.class);
        // The default user's row shows the placeholder, also when it reuses the row view that
        // showed the second user's photo.
        assertEquals(R.drawable.icon_list_image, TestApp.iconWhenReused(users.findViewById(R.id.user_recyclerview), 1, R.id.user_icon, 0));
        assertEquals(R.drawable.icon_list_image, TestApp.iconWhenReused(editScreen().findViewById(R.id.user_edit_recyclerview), 1, R.id.edit_user_icon, 0));
    }

    // ---- J17 -----------------------------------------------------------------------------------

    @Test
    public void mainUseUserLetsTheStartSkipTheUserList() throws Exception {
        UserSettingEditActivity edit = editScreen();
        // Tapping the main-use control asks for confirmation; after OK, user '0' is the main-use
        // user.
        row(laidOut(edit, R.id.user_edit_recyclerview), "기본 사용자").findViewById(R.id.edit_user_main_wrapper).performClick();
        dialogButton(R.id.dlg_okcancel_ok);
        assertEquals("0", DBManager.getInstance(app).getMainUseUserInfo().getUserKey());

        PreferencesUtil.putBoolean(app, "P_KEY_PASS_TUTORIAL", true);
        // With the tutorial passed and a main-use user set, the intro skips the user list and
        // opens the main menu.
        assertEquals(MainMenuActivity.class.getName(), next(TestApp.runIntro()).getComponent().getClassName());

        // switched off at once (no question): the start shows the user list again
        row(laidOut(edit, R.id.user_edit_recyclerview), "기본 사용자").findViewById(R.id.edit_user_main_wrapper).performClick();
        assertNull(DBManager.getInstance(app).getMainUseUserInfo());
        assertEquals(UserSettingActivity.class.getName(), next(TestApp.runIntro()).getComponent().getClassName());
    }

    // ---- J18 -----------------------------------------------------------------------------------

    @Test
    public void settingsAreSavedAndObeyedTutorialOpensAgainAndSignOutForgetsTheAccount() {
        // A stored account name makes the settings screen treat the app as signed in to the cloud
        // backup.
        PreferencesUtil.putString(app, "accountName", "tester@example.com");
        AacAvancedSettingActivity settings = start(AacAvancedSettingActivity.class);
        // Each click flips one setting from its default; the asserts below read them with defaults
        // set to the other value.
        click(settings, R.id.aac_setting_tts_play_check);
        click(settings, R.id.aac_setting_talk_speed_very_slow);
        click(settings, R.id.aac_setting_stroy_autoplay_check);
        click(settings, R.id.aac_setting_symbol_predict_check);
        click(settings, R.id.aac_setting_btn_effect_check);
        click(settings, R.id.aac_setting_view_storymake_rb);

        assertFalse(PreferencesUtil.getBoolean(app, "P_KEY_IS_TTS_PLAY_ALL", true));
        // Very slow speech is stored as rate 0.6.
        assertEquals(0.6f, PreferencesUtil.getFloat(app, "P_KEY_TTS_TALK_SPPED", 1.0f), 0f);
        assertTrue(PreferencesUtil.getBoolean(app, "P_KEY_IS_STORY_AUTO_PLAY", false));
        assertFalse(PreferencesUtil.getBoolean(app, "P_KEY_IS_SYMBOL_PREDICT", true));
        assertFalse(PreferencesUtil.getBoolean(app, "P_KEY_IS_BTN_EFFECT", true));
        // The story-making start screen is stored as 4, the index of StoryActivity in the
        // start-screen table of the last test.
        assertEquals(4, PreferencesUtil.getInt(app, "P_KEY_STARTVIEW", 0));

        // obeyed: speech goes at the slow rate, the screen's buttons fall silent at once
        TTSPlayer.getInstance(app).speakTextToSpeech("네");
        // The player's private parameter bundle is read by reflection to see the rate it passes to
        // the engine.
        Bundle ttsParams = ReflectionHelpers.getField(TTSPlayer.getInstance(app), "mParams");
        // The stored rate 0.6 reaches the engine as 60.
        assertEquals(60, ttsParams.getInt(TextToSpeech.Engine.KEY_PARAM_RATE));
        // Turning button effects off silences the open screen's views at once, without reopening
        // it.
        assertFalse(settings.findViewById(R.id.aac_setting_tutorial).isSoundEffectsEnabled());

        // a new settings screen shows what was saved
        AacAvancedSettingActivity shown = start(AacAvancedSettingActivity.class);
        assertFalse(checked(shown, R.id.aac_setting_tts_play_check));
        assertTrue(checked(shown, R.id.aac_setting_talk_speed_very_slow));
        assertFalse(checked(shown, R.id.aac_setting_talk_speed_nomal));
        assertTrue(checked(shown, R.id.aac_setting_stroy_autoplay_check));
        assertFalse(checked(shown, R.id.aac_setting_symbol_predict_check));
        assertFalse(checked(shown, R.id.aac_setting_btn_effect_check));
        assertTrue(checked(shown, R.id.aac_setting_view_storymake_rb));

        click(settings, R.id.aac_setting_tutorial);
        assertEquals(TutorialActivity.class.getName(), next(settings).getComponent().getClassName());

        View signedIn = settings.findViewById(R.id.ll_setting_cloud_sign_out);
        assertEquals(View.VISIBLE, signedIn.getVisibility());
        click(settings, R.id.bt_setting_load_backup_cloud);
        TextView question = ShadowDialog.getLatestDialog().findViewById(R.id.dlg_okcancel_content);
        // The question shown for a signed-in account begins with the account name and a blank
        // line.
        assertTrue(question.getText().toString().startsWith("tester@example.com\n\n"));
        dialogButton(R.id.dlg_okcancel_ok);
        assertNull(PreferencesUtil.getString(app, "accountName", null));
        // Confirming clears the account name and hides the signed-in section on the same screen.
        assertEquals(View.GONE, signedIn.getVisibility());
    }

    @Test
    public void statisticsTabShowsTheFirstFiveWordsOfTheChosenType() {
        String key = addTestUser();
        // Every entry is dated one day back, inside every period of the filter.
        String recent = DateUtil.beforAnyDate(1, "yyyyMMddHHmmss");
        // Each call inserts one row per use, so "times" is the count the tab shows.
        stat("0", "음식", recent, key, 2);
        stat("1", "밥", recent, key, 3);
        stat("1", "물", recent, key, 1);
        stat("1", "우유", recent, key, 2);
        stat("1", "사과", recent, key, 1);
        stat("1", "엄마", recent, key, 4);
        stat("1", "아빠", recent, key, 1);

        AacAvancedSettingActivity settings = statisticsTab();
        assertEquals("지우", ((TextView) settings.findViewById(R.id.current_user_name)).getText().toString());
        Spinner period = settings.findViewById(R.id.statistic_filter_time);
        List<String> periods = new ArrayList<>();
        for (int i = 0; i < period.getCount(); i++) {
            periods.add((String) period.getItemAtPosition(i));
        }
        // The period filter offers five periods, from one week to one year.
        assertEquals(Arrays.asList("1주일", "1개월", "3개월", "6개월", "1년"), periods);

        // The tab starts on type 0 and shows only that type's word.
        assertEquals("[음식 2]", shownStatistics(settings));
        select(settings, R.id.statistic_filter_type, 1);
        // Type 1 shows the first five words in the order they were added, not sorted by count: 3,
        // 1, 2, 1, 4, and the sixth word added is left out.
        assertEquals("[밥 3, 물 1, 우유 2, 사과 1, 엄마 4]", shownStatistics(settings));
    }

    /** J18: a reused statistics row's bar starts from 0 for its own word, and the earlier word's animation no longer moves it. */
    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void aReusedStatisticsRowsBarShowsOnlyItsOwnShare() throws Exception {
        String key = addTestUser();
        String recent = DateUtil.beforAnyDate(1, "yyyyMMddHHmmss");
        // One word gets 101 uses and the other one, so the two rows' bars differ widely.
        stat("1", "밥", recent, key, 101);
        stat("1", "물", recent, key, 1);
        AacAvancedSettingActivity settings = statisticsTab();
        select(settings, R.id.statistic_filter_type, 1);
        RecyclerView rows = laidOut(settings, R.id.statistic_recyclerview);
        RecyclerView.Adapter adapter = rows.getAdapter();
        RecyclerView.ViewHolder rice = rows.findViewHolderForAdapterPosition(0);
        ProgressBar bar = rice.itemView.findViewById(R.id.statistics_prograssBar);
        // The first row's bar animates; the test waits until it reaches 100.
        TestApp.runUntil(() -> bar.getProgress() == 100);
        // Binding the same holder to the second word must start its bar from 0, not from the
        // earlier word's value.
        adapter.onBindViewHolder(rice, 1);
        assertEquals(0, bar.getProgress());

        // Binding the first word and at once the second starts the first word's animation, then
        // replaces it.
        adapter.onBindViewHolder(rice, 0);
        adapter.onBindViewHolder(rice, 1);
        // Waiting and idling give that first animation time to run; the bar still shows 0, so it
        // no longer moves this row.
        Thread.sleep(200);
        idle();
        assertEquals(0, bar.getProgress());
    }

    // ---- J20 -----------------------------------------------------------------------------------

    @Test
    public void newServiceNoticeShowsOnceADayUntilToldNotToday() {
        MainMenuActivity menu = start(MainMenuActivity.class);
        Dialog notice = ShadowDialog.getLatestDialog();
        // Opening the main menu shows the new-service notice.
        assertTrue(notice instanceof NewServiceDialog);
        assertTrue(notice.isShowing());

        notice.findViewById(R.id.detail_btn).performClick();
        // The detail button opens a web page with a VIEW intent.
        Intent detail = next(menu);
        assertEquals(Intent.ACTION_VIEW, detail.getAction());
        assertEquals("https://www.aac-provider.example/community/all/6198", detail.getDataString());

        notice.findViewById(R.id.today_dont_open_btn).performClick();
        assertFalse(notice.isShowing());
        // "Not today" stores today's date as yyyy_MM_dd under popup_date and closes the notice.
        assertEquals(day(0), PreferencesUtil.getString(app, "popup_date", null));
        int shown = ShadowDialog.getShownDialogs().size();
        start(MainMenuActivity.class);
        // A second main menu on the same day adds no shown dialog.
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    // ---- J24 -----------------------------------------------------------------------------------

    @Test
    public void helpListsGuidesOpensTheirPageAndPlaysTheirVideo() {
        AacAdvancedHelpActivity help = start(AacAdvancedHelpActivity.class);
        RecyclerView guides = laidOut(help, R.id.guide_recyclerview);
        // The help list has two guides.
        assertEquals(2, guides.getAdapter().getItemCount());
        View start = row(guides, "시작하기");
        WebView page = start.findViewById(R.id.guide_detail);
        // Each guide's page is loaded from its HTML file under the data root's guide folder.
        assertEquals("file://" + root + "guide/guide_start.html", shadowOf(page).getLastLoadedUrl());

        View title = start.findViewById(R.id.guide_title);
        View detail = start.findViewById(R.id.guide_detail_layout);
        View arrow = start.findViewById(R.id.guide_expand);
        // Tapping the title shows the detail and turns the arrow down; a second tap hides it and
        // turns the arrow right again.
        title.performClick();
        assertEquals(View.VISIBLE, detail.getVisibility());
        assertEquals(R.drawable.icon_arrow_down_black, shadowOf(arrow.getBackground()).getCreatedFromResId());
        title.performClick();
        assertEquals(View.GONE, detail.getVisibility());
        assertEquals(R.drawable.icon_arrow_right_black, shadowOf(arrow.getBackground()).getCreatedFromResId());

        start.findViewById(R.id.guide_video_play_layout).performClick();
        // The guide's video opens in a viewer through a VIEW intent.
        Intent video = next(help);
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("https://www.youtube.com/watch?v=aac-guide-1", video.getDataString());
    }

    // ---- J25 -----------------------------------------------------------------------------------

    @Test
    public void tutorialPagesThroughIsNotShownAgainWhenToldAndExitsToTheUserList() throws Exception {
        TutorialActivity tutorial = start(TutorialActivity.class);
        ViewPager pages = tutorial.findViewById(R.id.tutorial_pager);
        // Five pages; the left arrow is hidden on the first.
        assertEquals(5, pages.getAdapter().getCount());
        assertEquals(View.INVISIBLE, tutorial.findViewById(R.id.tutorial_arrow_left).getVisibility());
        // Four steps right reach the last page, index 4, where the right arrow is hidden.
        for (int i = 0; i < 4; i++) {
            click(tutorial, R.id.tutorial_arrow_right);
        }
        assertEquals(4, pages.getCurrentItem());
        assertEquals(View.INVISIBLE, tutorial.findViewById(R.id.tutorial_arrow_right).getVisibility());
        assertTrue(shows(pages, app.getString(R.string.tutorial_title_4)));

        // Checking "don't show again" stores the tutorial as passed at once.
        click(tutorial, R.id.tutorial_no_show_check);
        assertTrue(PreferencesUtil.getBoolean(app, "P_KEY_PASS_TUTORIAL", false));
        click(tutorial, R.id.exit);
        Intent users = next(tutorial);
        assertEquals(UserSettingActivity.class.getName(), users.getComponent().getClassName());
        // Exit opens the user list marked as coming from the intro and finishes the tutorial.
        assertTrue(users.getBooleanExtra("INTENT_EXTRA_IS_INTRO", false));
        assertTrue(tutorial.isFinishing());

        // the next start goes past the tutorial
        assertEquals(UserSettingActivity.class.getName(), next(TestApp.runIntro()).getComponent().getClassName());
    }

    // ---- rules ---------------------------------------------------------------------------------

    @Test
    public void defaultUserAndCurrentUserCannotBeDeleted() {
        start(UserSettingActivity.class); // the user list makes the default user on its first start
        // The second user is made current, so the delete rules meet one default and one current
        // user.
        String key = addTestUser();
        UserSettingEditActivity edit = editScreen();
        RecyclerView rows = laidOut(edit, R.id.user_edit_recyclerview);

        row(rows, "기본 사용자").findViewById(R.id.edit_user_deleted_wrapper).performClick();
        // Deleting the default user only shows a message.
        assertEquals(app.getString(R.string.msg_delete_not_default_user), dialogText(R.id.dlg_ok_des));
        row(rows, "지우").findViewById(R.id.edit_user_deleted_wrapper).performClick();
        // Deleting the current user only shows its own message.
        assertEquals(app.getString(R.string.msg_delete_not_current_user), dialogText(R.id.dlg_ok_des));
        // Both users are still stored after the two refusals.
        assertEquals(1, count("UserInfo where userKey = '0'"));
        assertEquals(1, count("UserInfo where userKey = '" + key + "'"));
    }

    @Test
    public void statisticsCountOnlyUsesInsideTheChosenPeriod() {
        String key = addTestUser();
        // Entries 3, 20, 80, 150, 300 and 400 days old: each longer period takes in one more, and
        // the 400-day entry is outside even one year.
        stat("2", "가", DateUtil.beforAnyDate(3, "yyyyMMddHHmmss"), key, 1);
        stat("2", "나", DateUtil.beforAnyDate(20, "yyyyMMddHHmmss"), key, 1);
        stat("2", "다", DateUtil.beforAnyDate(80, "yyyyMMddHHmmss"), key, 1);
        stat("2", "라", DateUtil.beforAnyDate(150, "yyyyMMddHHmmss"), key, 1);
        stat("2", "마", DateUtil.beforAnyDate(300, "yyyyMMddHHmmss"), key, 1);
        stat("2", "바", DateUtil.beforAnyDate(400, "yyyyMMddHHmmss"), key, 1);
        AacAvancedSettingActivity settings = statisticsTab();
        // Type 2 is the type used for these entries.
        select(settings, R.id.statistic_filter_type, 2);

        String[] expected = {"[가 1]", "[가 1, 나 1]", "[가 1, 나 1, 다 1]", "[가 1, 나 1, 다 1, 라 1]",
                "[가 1, 나 1, 다 1, 라 1, 마 1]"};
        for (int period = 0; period < expected.length; period++) {
            // For example, period 2 (three months) shows the 3-, 20- and 80-day entries, as the
            // third expected string says.
            select(settings, R.id.statistic_filter_time, period);
            assertEquals(expected[period], shownStatistics(settings));
        }
    }

    @Test
    public void startScreenIsTheOneChosenInSettings() throws Exception {
        // Listed in the order of the P_KEY_STARTVIEW values 0 to 4.
        String[] screens = {MainMenuActivity.class.getName(), PanTalkActivity.class.getName(),
                SymbolTalkActivity.class.getName(), TTSTalkActivity.class.getName(), StoryActivity.class.getName()};
        start(UserSettingActivity.class); // the user list makes the default user on its first start
        // User '0' is given the flag "1", and with the tutorial passed the intro below goes to the
        // chosen screen instead of the user list.
        DBManager.getInstance(app).setUseUserInfo("UserInfo", "0", "1");
        PreferencesUtil.putBoolean(app, "P_KEY_PASS_TUTORIAL", true);
        // Each choice is checked on three paths: the intro, the tutorial's exit and a tap in the
        // user list opened from the intro.
        for (int choice = 0; choice < screens.length; choice++) {
            PreferencesUtil.putInt(app, "P_KEY_STARTVIEW", choice);
            assertEquals(screens[choice], next(TestApp.runIntro()).getComponent().getClassName());

            TutorialActivity tutorial = start(TutorialActivity.class);
            click(tutorial, R.id.exit);
            assertEquals(screens[choice], next(tutorial).getComponent().getClassName());

            Intent fromIntro = new Intent(app, UserSettingActivity.class).putExtra("INTENT_EXTRA_IS_INTRO", true);
            UserSettingActivity users = Robolectric.buildActivity(UserSettingActivity.class, fromIntro).setup().get();
            row(laidOut(users, R.id.user_recyclerview), "기본 사용자").performClick();
            assertEquals(screens[choice], next(users).getComponent().getClassName());
        }
    }

    // ---- helpers -------------------------------------------------------------------------------

    private static <T extends Activity> T start(Class<T> screen) {
        // Idling after setup lets screens that load in the background fill their lists.
        T activity = Robolectric.buildActivity(screen).setup().get();
        idle();
        return activity;
    }

    private static Intent next(Activity activity) {
        // Takes the next started screen off Robolectric's queue, so calling it twice gives two
        // different intents.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(activity.getClass().getSimpleName() + " started no screen", intent);
        return intent;
    }

    private UserSettingEditActivity editScreen() {
        UserSettingActivity users = start(UserSettingActivity.class);
        click(users, R.id.user_edit_layout);
        // The edit screen is the user list's child with code 100.
        return child(users, 100);
    }

    /** A second user, made current. */
    private String addTestUser() {
        // A fixed key, with no picture.
        String key = "20240101000000";
        assertTrue(DBManager.getInstance(app).insertUserInfo("UserInfo", new UserInfo(key, "지우", "", DateUtil.getyyyyMMddHHmmss(), "0")));
        // Storing the key in this preference is what makes the user current.
        PreferencesUtil.putString(app, "P_KEY_CURRENT_USERINFO_KEY", key);
        return key;
    }

    private void stat(String type, String word, String date, String userKey, int times) {
        for (int i = 0; i < times; i++) {
            // One inserted row stands for one use.
            assertTrue(DBManager.getInstance(app).insertStatistics(new Statistics(type, word, date, userKey)));
        }
    }

    private AacAvancedSettingActivity statisticsTab() {
        AacAvancedSettingActivity settings = start(AacAvancedSettingActivity.class);
        com.google.android.material.tabs.TabLayout tabs = settings.findViewById(R.id.aac_setting_tab_layout);
        // Tab 1 is the statistics tab; idle lets it load.
        tabs.getTabAt(1).select();
        idle();
        return settings;
    }

    private static void select(Activity activity, int spinnerId, int position) {
        Spinner spinner = activity.findViewById(spinnerId);
        spinner.setSelection(position);
        // Idling lets the spinner's listener reload the rows before they are read.
        idle();
    }

    /** The statistics rows on screen, as "name count". */
    private static String shownStatistics(Activity activity) {
        // Every row is read through its view holder, so all rows must be laid out; an unbound
        // position would give null.
        RecyclerView rows = laidOut(activity, R.id.statistic_recyclerview);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            shown.add(text(row, R.id.statistics_name) + " " + text(row, R.id.statistics_count));
        }
        return shown.toString();
    }

    /** The row of list whose text shows name. */
    private static View row(RecyclerView list, String name) {
        // Only rows attached as children are searched, so a name scrolled out of view is not
        // found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static boolean shows(View parent, String text) {
        ArrayList<View> found = new ArrayList<>();
        // This search matches any view whose text contains the given text, ignoring case; the loop
        // keeps only exact matches.
        parent.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (((TextView) view).getText().toString().equals(text)) {
                return true;
            }
        }
        return false;
    }

    private static boolean checked(Activity activity, int id) {
        return ((CompoundButton) activity.findViewById(id)).isChecked();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    private static long count(String tableAndWhere) {
        // The table and filter are pasted into the query as given.
        return DatabaseUtils.longForQuery(db(), "select count(*) from " + tableAndWhere, null);
    }

    private static String name(String userKey) {
        return DatabaseUtils.stringForQuery(db(), "select userName from UserInfo where userKey = ?", new String[] {userKey});
    }

    private static String currentUser() {
        return PreferencesUtil.getString(RuntimeEnvironment.getApplication(), "P_KEY_CURRENT_USERINFO_KEY", null);
    }

    private File photo(String userKey) {
        // Users' pictures are kept under userImage, named by user key with .png.
        return new File(root + "userImage/" + userKey + ".png");
    }

    /** A small PNG, as the camera leaves it. */
    private static File png(String path) throws Exception {
        File file = new File(path);
        file.getParentFile().mkdirs();
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB);
        // One colored pixel in an 8 by 8 image; ImageIO writes a real PNG file.
        image.setRGB(3, 3, 0xFFFF0000);
        ImageIO.write(image, "png", file);
        return file;
    }

    /** The date days from today, as the notice stores it. */
    private static String day(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        // Same pattern as the notice stores; day(0) is today.
        return new SimpleDateFormat("yyyy_MM_dd").format(calendar.getTime());
    }
}
