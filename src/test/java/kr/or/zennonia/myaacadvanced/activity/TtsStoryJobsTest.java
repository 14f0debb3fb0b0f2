/*
 * Drives the text-to-speech talk, search and favorite screens and the story list, player and
 * editors through their real views under Robolectric. Results are checked in database rows, in the
 * shadow TTS engine's spoken text, in the media shadows and in files under the story user-assets
 * folder. The @Before step installs the sample content again for every test, so each one starts
 * from the same two sample stories and their scenes. Helpers type and play text, open the scene
 * editor, and turn sample scenes into recorded or video scenes by writing small files and updating
 * their StoryItem rows. Screens opened for a result are fetched with TestApp.child and answered
 * back with TestApp.answer, so each test must take its steps in the order a user would.
 */
package kr.or.zennonia.myaacadvanced.activity;

import static kr.or.zennonia.myaacadvanced.TestApp.answer;
import static kr.or.zennonia.myaacadvanced.TestApp.child;
import static kr.or.zennonia.myaacadvanced.TestApp.click;
import static kr.or.zennonia.myaacadvanced.TestApp.column;
import static kr.or.zennonia.myaacadvanced.TestApp.db;
import static kr.or.zennonia.myaacadvanced.TestApp.dialogButton;
import static kr.or.zennonia.myaacadvanced.TestApp.dialogText;
import static kr.or.zennonia.myaacadvanced.TestApp.idle;
import static kr.or.zennonia.myaacadvanced.TestApp.row;
import static kr.or.zennonia.myaacadvanced.TestApp.tts;
import static kr.or.zennonia.myaacadvanced.TestApp.ttsEngineReady;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import kr.or.zennonia.myaacadvanced.AacAdvancedApplication;
import kr.or.zennonia.myaacadvanced.AppTestCase;
import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.TestApp;
import kr.or.zennonia.myaacadvanced.util.PreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** J10 TTS talk, J11 TTS favorites, J14 story play, J15 story editing, run through their screens. */
public class TtsStoryJobsTest extends AppTestCase {

    private Application app;
    /**
     * Folder under the data root where story scenes keep their images, recordings and videos;
     * every expected media path in these tests is built from it.
     */
    private String userAssets;

    @Before
    public void installContent() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Reinstalling the sample content before each test gives every test the same sample
        // stories, scenes and files.
        TestApp.installContent();
        userAssets = AacAdvancedApplication.getDataRootDir() + "Story/userAssets/";
    }

    // ---- J10, J11 ------------------------------------------------------------------------------

    @Test
    public void ttsTalkSpeaksTextKeepsItPicksItAgainFindsItAndDeletesIt() {
        TTSTalkActivity talk = startTalk();
        // Playing a typed text speaks it and also keeps it once in TTSText under the default user
        // key '0'.
        say(talk, "물 주세요");
        assertEquals("물 주세요", spoken());
        assertEquals("[물 주세요]", column("select tKo from TTSText where userKey = '0'"));

        click(talk, R.id.ttstalk_delete);
        // Clearing the engine's last text means the next assertion can only pass if tapping the
        // history row speaks the text again.
        tts().clearLastSpokenText();
        // Tapping the first history row both refills the input field and speaks the text.
        row(talk.findViewById(R.id.ttstalk_recyclerview), 0).performClick();
        assertEquals("물 주세요", field(talk));
        assertEquals("물 주세요", spoken());

        click(talk, R.id.ttstalk_delete);
        click(talk, R.id.btn_bottom_bar_search);
        // The search screen is fetched through TestApp.child and later answered back to the talk
        // screen, in that order.
        TTSSearchActivity search = child(talk, 4000);
        ((EditText) search.findViewById(R.id.tts_serach_keyword)).setText("주세");
        click(search, R.id.tts_serach_btn);
        row(search.findViewById(R.id.tts_serach_recyclerview), 0).performClick();
        answer(talk, search);
        assertEquals("물 주세요", field(talk));
        // A search stores the typed fragment, not the picked result, both as search history (type
        // '1') and as a statistics entry (type '2').
        assertEquals("[주세]", column("select searchText from Search where type = '1' and userKey = '0'"));
        assertEquals("[주세]", column("select sKo from Statistics where type = '2' and userKey = '0'"));

        click(talk, R.id.btn_bottom_bar_more);
        // Editing the history goes through the "more" popup; the popup's answer has to reach the
        // talk screen before the editor can be fetched.
        MoreBottomPopupActivity more = child(talk, 400);
        click(more, R.id.main_popup_edit_layout);
        answer(talk, more);
        TTSTalkEditActivity edit = child(talk, 4001);
        row(edit.findViewById(R.id.tts_edit_recyclerview), 0).findViewById(R.id.tts_edit_check).performClick();
        click(edit, R.id.tts_edit_delete);
        // Deleting the one checked row empties TTSText for all users, not just its list.
        assertEquals("[]", column("select tKo from TTSText"));
        click(edit, R.id.acc_actionbar_left_btn);
        answer(talk, edit);
        // Returning from the editor reloads the talk screen's history, which now has no rows.
        assertEquals(0, ((RecyclerView) talk.findViewById(R.id.ttstalk_recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void ttsFavoriteIsSavedPickedAndDeleted() {
        TTSTalkActivity talk = startTalk();
        ((EditText) talk.findViewById(R.id.ttstalk_edit)).setText("화장실 가고 싶어요");
        // Tapping favorite stores the field's text as a type '1' favorite of user '0' and shows a
        // dialog.
        click(talk, R.id.ttstalk_favorite_layout);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("[화장실 가고 싶어요|1|0]", column("select ttsKo || '|' || type || '|' || userKey from Favorite"));

        click(talk, R.id.ttstalk_delete);
        click(talk, R.id.btn_bottom_bar_favorite);
        TTSFavoriteActivity favorites = child(talk, 4002);
        row(favorites.findViewById(R.id.tts_favorite_recyclerview), 0).performClick();
        answer(talk, favorites);
        assertEquals("화장실 가고 싶어요", field(talk));

        click(talk, R.id.btn_bottom_bar_favorite);
        favorites = child(talk, 4002);
        click(favorites, R.id.acc_actionbar_right_btn);
        // The favorites editor is a child of the favorites screen, not of the talk screen, so its
        // answer goes back to the favorites screen.
        TTSFavoriteEditActivity edit = child(favorites, 4003);
        row(edit.findViewById(R.id.tts_favorite_edit_recyclerview), 0).findViewById(R.id.tts_favorite_edit_check).performClick();
        click(edit, R.id.tts_favorite_edit_delete);
        // Deleting a favorite needs the OK button of a confirmation dialog; without it no row is
        // removed.
        dialogButton(R.id.dlg_okcancel_ok);
        assertEquals("[]", column("select ttsKo from Favorite"));
        click(edit, R.id.acc_actionbar_right_btn);
        answer(favorites, edit);
        assertEquals(0, ((RecyclerView) favorites.findViewById(R.id.tts_favorite_recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void aTextIsKeptOnceInTheHistoryAndOnceInTheFavorites() {
        TTSTalkActivity talk = startTalk();
        say(talk, "안녕");
        // The same text is played twice, then picked from history and played a third time; TTSText
        // still keeps one row and the list one item.
        say(talk, "안녕");
        row(talk.findViewById(R.id.ttstalk_recyclerview), 0).performClick();
        click(talk, R.id.ttstalk_play_layout);
        assertEquals("[안녕]", column("select tKo from TTSText"));
        assertEquals(1, ((RecyclerView) talk.findViewById(R.id.ttstalk_recyclerview)).getAdapter().getItemCount());

        click(talk, R.id.ttstalk_favorite_layout);
        // Tapping favorite twice for the same text leaves a single Favorite row.
        click(talk, R.id.ttstalk_favorite_layout);
        assertEquals("[안녕]", column("select ttsKo from Favorite"));
    }

    /** A history word tapped after typing fills the search field, whichever row it is. */
    @Test
    public void aTappedFilteredHistoryWordFillsTheSearchField() {
        TTSSearchActivity search = Robolectric.buildActivity(TTSSearchActivity.class).setup().get();
        EditText keyword = search.findViewById(R.id.tts_serach_keyword);
        // Each search keeps its word as history, so two words are listed before the filter is
        // typed.
        for (String word : new String[] {"물 주세요", "물 마셔요"}) {
            keyword.setText(word);
            click(search, R.id.tts_serach_btn);
        }
        keyword.setText("물");
        // Row 1 of the list filtered by the typed letter is the first word searched; the field
        // must get that row's own text rather than the word at the same position in the unfiltered
        // history.
        row(search.findViewById(R.id.tts_serach_recyclerview), 1).performClick();
        assertEquals("물 주세요", keyword.getText().toString());
    }

    // ---- J14, J15 ------------------------------------------------------------------------------

    @Test
    public void storyListsStoriesWithIconsAndPlaysItsScenesByTtsRecordingAndVideo() throws Exception {
        // Scene s0102 becomes a recording scene and s0103 a video scene, so the first story holds
        // one scene of each kind.
        recorded("s0102");
        video("s0103");
        StoryActivity story = Robolectric.buildActivity(StoryActivity.class).setup().get();
        idle();
        RecyclerView stories = story.findViewById(R.id.story_main_recyclerview);
        assertEquals("아침", ((TextView) row(stories, 0).findViewById(R.id.story_title)).getText().toString());
        assertEquals("학교", ((TextView) row(stories, 1).findViewById(R.id.story_title)).getText().toString());
        ImageView icon = row(stories, 0).findViewById(R.id.story_icon);
        // The icon is loaded off the main thread, so the test polls until it is a bitmap.
        TestApp.waitFor(() -> icon.getDrawable() instanceof BitmapDrawable);

        row(stories, 0).performClick();
        // Tapping a story opens the scene player, reached with TestApp.follow.
        StorySceneStepActivity step = TestApp.follow(story);
        idle();
        ViewPager pager = step.findViewById(R.id.story_scene_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("일어나기", title(step));

        // auto play: each scene spoken in turn, the pager following
        PreferencesUtil.putBoolean(app, "P_KEY_IS_STORY_AUTO_PLAY", true);
        // The engine must be reported ready before the tap, or nothing is spoken.
        ttsEngineReady();
        // Only the texts spoken after this index are compared, so anything spoken while opening
        // the screens is left out.
        int before = tts().getSpokenTextList().size();
        pager.findViewWithTag(0).performClick();
        // Five seconds on the main looper let each delayed step of auto play run: all three scene
        // texts are spoken, the video scene's too, and the pager ends on the last page, index 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        List<String> spoken = tts().getSpokenTextList();
        assertEquals("[일어나요, 세수해요, 밥을먹어요]", spoken.subList(before, spoken.size()).toString());
        assertEquals(2, pager.getCurrentItem());

        // the video scene plays its video
        pager.findViewWithTag(2).performClick();
        VideoView videoView = pager.findViewWithTag(2).findViewById(R.id.story_scene_videoview);
        assertEquals("file:///" + userAssets + "V_item_s0103.mp4", shadowOf(videoView).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(videoView).getCurrentVideoState());

        // the recorded scene plays its recording when not everything is played by TTS
        PreferencesUtil.putBoolean(app, "P_KEY_IS_STORY_AUTO_PLAY", false);
        PreferencesUtil.putBoolean(app, "P_KEY_IS_TTS_PLAY_ALL", false);
        // The media info provider has to be installed before the tap, so that every source the
        // scene asks a MediaPlayer to play gets noted.
        List<DataSource> played = hostPlayer();
        pager.findViewWithTag(1).performClick();
        // With auto play and play-all-by-TTS off, the recording scene plays its mp3 file instead
        // of speaking its text.
        assertTrue(played.contains(DataSource.toDataSource(userAssets + "SND_item_s0102.mp3")));
    }

    @Test
    public void storyIsAddedRenamedGivenASceneWithImageAndRecordingEditedAndDeleted() throws Exception {
        StoryActivity story = Robolectric.buildActivity(StoryActivity.class).setup().get();
        idle();
        // The new story gets a generated key, read back by its name and the default user.
        StoryEditActivity edit = addStory(story, "저녁");
        String storyKey = DatabaseUtils.stringForQuery(db(), "select sKey from Story where sKo = '저녁' and userKey = '0'", null);
        RecyclerView stories = edit.findViewById(R.id.story_edit_recyclerview);
        // The two sample stories fill rows 0 and 1, so the added story is row 2.
        row(stories, 2).findViewById(R.id.story_edit_edit).performClick();
        dialogText(R.id.dlg_ok_edit, "저녁 준비");
        dialogButton(R.id.dlg_ok_ok);
        assertEquals("[저녁 준비]", column("select sKo from Story where sKey = '" + storyKey + "'"));

        row(stories, 2).performClick();
        StorySceneEditActivity scenes = child(edit, 2001);
        click(scenes, R.id.story_scene_add_layout);
        StorySceneInsertUpdateActivity add = child(scenes, 2002);
        ((EditText) add.findViewById(R.id.story_scene_title)).setText("양치하기");
        ((EditText) add.findViewById(R.id.story_scene_ko)).setText("이를 닦아요");
        click(add, R.id.story_scene_icon);
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        // Picking a scene picture starts a media picker for request code 805, marked as a story
        // pick.
        assertEquals(805, pick.requestCode);
        assertTrue(pick.intent.getBooleanExtra("INTENT_EXTRA_IS_STORY", false));
        // The picker is given the new scene's key; the test writes the picked photo under a name
        // built from that key, as the picker would.
        String sceneKey = pick.intent.getStringExtra("MEDIA_SELECT_ITEM_KEY");
        File photo = write(AacAdvancedApplication.getDataRootDir() + "IMG_item_" + sceneKey + ".png");
        // The picker's answer carries only the photo's path; the editor takes the file from there.
        shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("FILE_PATH_FORM_MEDIA_SELECT", photo.getPath()));

        click(add, R.id.story_scene_add_record_mode_layout);
        // Permission must be granted before the record tap, or recording is not started.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        click(add, R.id.story_scene_record);
        // A small file written at the cache path of the scene key stands for the recording, so
        // stop and play find a file.
        write(app.getCacheDir() + "/" + sceneKey + ".mp3");
        click(add, R.id.story_scene_stop);
        click(add, R.id.story_scene_play);
        ImageView play = add.findViewById(R.id.story_scene_play);
        // While the recording plays, the play button shows its "on" drawable.
        assertEquals(R.drawable.btn_add_symbol_play_on, shadowOf(play.getDrawable()).getCreatedFromResId());
        click(add, R.id.story_scene_stop);
        click(add, R.id.story_scene_save);
        answer(scenes, add);
        String scene = "select sKo || '|' || itemTpye || '|' || imageName || '|' || ifnull(fileName, '') from StoryItem where rootKey = '" + storyKey + "'";
        String saved = DatabaseUtils.stringForQuery(db(), scene, null);
        // A saved recording scene stores its text, type "mp3", the image file name and the full
        // path of the recording in user assets, in that order of the query.
        assertEquals("이를 닦아요|mp3|IMG_item_" + sceneKey + ".png|" + userAssets + "SND_item_" + sceneKey + ".mp3", saved);
        assertTrue(new File(userAssets + "IMG_item_" + sceneKey + ".png").exists());
        assertTrue(new File(userAssets + "SND_item_" + sceneKey + ".mp3").exists());
        // Saving moves the picked photo into user assets, so the original is gone.
        assertFalse(photo.exists());

        // editing the text only keeps the scene's media and recording
        scenes.findViewById(R.id.story_scene_edit).performClick();
        StorySceneInsertUpdateActivity update = child(scenes, 2002);
        ((EditText) update.findViewById(R.id.story_scene_ko)).setText("이를 닦아요 깨끗이");
        click(update, R.id.story_scene_save);
        answer(scenes, update);
        // Changing only the text keeps the type, image and recording columns exactly as they were.
        assertEquals(saved.replace("이를 닦아요", "이를 닦아요 깨끗이"), DatabaseUtils.stringForQuery(db(), scene, null));
        click(scenes, R.id.acc_actionbar_right_btn);
        answer(edit, scenes);

        row(stories, 2).findViewById(R.id.story_edit_delete).performClick();
        dialogButton(R.id.dlg_okcancel_ok);
        assertEquals("[]", column("select sKo from Story where sKey = '" + storyKey + "'"));
        // Deleting a story removes its scene rows too.
        assertEquals("[]", column("select sKo from StoryItem where rootKey = '" + storyKey + "'"));
        click(edit, R.id.acc_actionbar_right_btn);
        answer(story, edit);
        // Back on the list, only the two sample stories remain.
        assertEquals(2, ((RecyclerView) story.findViewById(R.id.story_main_recyclerview)).getAdapter().getItemCount());
    }

    /**
     * J14, J15: a story whose first scene is a video with no readable frame is listed, edited, played and its scene
     * opened for editing with an empty still; a story without scenes shows the placeholder icon, also in a reused row
     * that showed a picture.
     */
    @Test
    public void storyIconsAreEmptyForAFramelessVideoAndThePlaceholderForNoScenes() throws Exception {
        // The first sample scene is typed as a video while no video metadata or frame is
        // registered for it, so no still can be read.
        db().execSQL("update StoryItem set itemTpye = 'mp4' where sKey = 's0101'");
        StoryActivity story = Robolectric.buildActivity(StoryActivity.class).setup().get();
        idle();
        StoryEditActivity edit = addStory(story, "저녁");
        RecyclerView edited = edit.findViewById(R.id.story_edit_recyclerview);
        // The icon expected for the first story is 0, as the javadoc describes for a frameless
        // video.
        assertEquals(0, TestApp.icon(row(edited, 0).findViewById(R.id.story_edit_icon)));
        // The scene-less story added at row 2 must show the placeholder, also in a row view that
        // showed another story's picture first.
        assertEquals(R.drawable.icon_list_image, TestApp.iconWhenReused(edited, 1, R.id.story_edit_icon, 2));
        click(edit, R.id.acc_actionbar_right_btn);
        answer(story, edit);

        RecyclerView stories = story.findViewById(R.id.story_main_recyclerview);
        assertEquals(0, TestApp.icon(row(stories, 0).findViewById(R.id.story_icon)));
        assertEquals(R.drawable.icon_list_image, TestApp.iconWhenReused(stories, 1, R.id.story_icon, 2));
        row(stories, 0).performClick();
        ViewPager pager = TestApp.<StorySceneStepActivity>follow(story).findViewById(R.id.story_scene_pager);
        idle();
        // The player's first page likewise shows no image for the frameless video scene.
        assertEquals(0, TestApp.icon(pager.findViewWithTag(0).findViewById(R.id.story_scene_view)));
        StorySceneEditActivity scenes = startSceneEdit("s01");
        scenes.findViewById(R.id.story_scene_edit).performClick();
        // The scene form opened for editing shows the same empty still.
        assertEquals(0, TestApp.icon(TestApp.<StorySceneInsertUpdateActivity>child(scenes, 2002).findViewById(R.id.story_scene_icon)));
    }

    @Test
    public void aDeletedSceneTakesItsImageRecordingAndVideoFilesWithIt() throws Exception {
        recorded("s0102");
        video("s0103");
        StorySceneEditActivity scenes = startSceneEdit("s01");
        // Each pass deletes the first scene found in the grid after confirming, so three passes
        // remove all three scenes of s01.
        for (int i = 0; i < 3; i++) {
            scenes.findViewById(R.id.story_scene_del).performClick();
            dialogButton(R.id.dlg_okcancel_ok);
        }
        assertEquals("[]", column("select sKey from StoryItem where rootKey = 's01'"));
        assertFalse(new File(userAssets + "IMG_item_s0101.png").exists());
        assertFalse(new File(userAssets + "SND_item_s0102.mp3").exists());
        assertFalse(new File(userAssets + "V_item_s0103.mp4").exists());
        // The other story's image stays, so deletion removes only the files of the deleted scenes.
        assertTrue(new File(userAssets + "IMG_item_s0201.png").exists());
    }

    @Test
    public void hiddenScenesStayInTheEditorButAreLeftOutOfPlay() throws Exception {
        StorySceneEditActivity scenes = startSceneEdit("s01");
        View[] cells = cells(scenes);
        // Tapping the second cell's enable control hides that scene; the right action-bar button
        // saves the change.
        cells[1].findViewById(R.id.story_scene_enable).performClick();
        click(scenes, R.id.acc_actionbar_right_btn);
        // Ordered by key, only the middle scene is stored as disabled.
        assertEquals("[1, 0, 1]", column("select enable from StoryItem where rootKey = 's01' order by sKey"));
        // A reopened editor still shows all three scenes, hidden one included.
        assertEquals(3, cells(startSceneEdit("s01")).length);

        Intent play = new Intent(app, StorySceneStepActivity.class)
                .putExtra("INTENT_EXTRA_STORY_ROOTKEY", "s01").putExtra("INTENT_EXTRA_STORY_ROOTKEY_SKO", "아침");
        StorySceneStepActivity step = Robolectric.buildActivity(StorySceneStepActivity.class, play).setup().get();
        idle();
        ViewPager pager = step.findViewById(R.id.story_scene_pager);
        // The player built from the story key leaves the hidden scene out, so it has two pages.
        assertEquals(2, pager.getAdapter().getCount());
        PreferencesUtil.putBoolean(app, "P_KEY_IS_STORY_AUTO_PLAY", true);
        ttsEngineReady();
        int before = tts().getSpokenTextList().size();
        pager.findViewWithTag(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        List<String> spoken = tts().getSpokenTextList();
        // Auto play speaks only the two enabled scenes, skipping the middle text.
        assertEquals("[일어나요, 밥을먹어요]", spoken.subList(before, spoken.size()).toString());
    }

    /**
     * The scene editor lets go of the microphone: a recording that cannot start (microphone busy) goes back to the
     * record state and stop does no harm; one still running when the screen is closed ends with the screen.
     */
    @Test
    @Config(shadows = TestApp.Microphone.class)
    public void sceneEditorLetsGoOfTheMicrophoneWhenARecordingFailsOrTheScreenCloses() {
        // The whole check is done by TestApp with the microphone shadow, given the scene form's
        // record-mode, record and stop buttons.
        TestApp.recordBusyThenCloseWhileRecording(new Intent(app, StorySceneInsertUpdateActivity.class).putExtra("INTENT_EXTRA_STORY_ROOTKEY", "s01"),
                R.id.story_scene_add_record_mode_layout, R.id.story_scene_record, R.id.story_scene_stop);
    }

    /** Editing a scene, a long press on its picture offers to save it, and lifting the finger opens no media picker. */
    @Test
    public void longPressOnAScenePictureOnlyOffersToSaveIt() {
        StorySceneEditActivity scenes = startSceneEdit("s01");
        scenes.findViewById(R.id.story_scene_edit).performClick();
        // Editing the first scene opens the scene form through its parent with code 2002.
        StorySceneInsertUpdateActivity edit = child(scenes, 2002);
        shadowOf(app).clearNextStartedActivities(); // the intro's screens are done with
        TestApp.longPress(edit.findViewById(R.id.story_scene_icon));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // No picker was started for a result, so the long press did not also act as a tap.
        assertNull(shadowOf(edit).getNextStartedActivityForResult());
    }

    // ---- helpers -------------------------------------------------------------------------------

    private TTSTalkActivity startTalk() {
        // Idling after setup lets the history load before tests read the list.
        TTSTalkActivity talk = Robolectric.buildActivity(TTSTalkActivity.class).setup().get();
        idle();
        return talk;
    }

    /**
     * Types the text and presses play, which speaks it and stores it in the history.
     */
    private void say(TTSTalkActivity talk, String text) {
        ((EditText) talk.findViewById(R.id.ttstalk_edit)).setText(text);
        click(talk, R.id.ttstalk_play_layout);
    }

    private static String field(TTSTalkActivity talk) {
        return ((EditText) talk.findViewById(R.id.ttstalk_edit)).getText().toString();
    }

    /** The story list's "more" menu, "edit", where a story of this name is added; returns the editor. */
    private static StoryEditActivity addStory(StoryActivity story, String name) {
        // The editor is reached through the "more" popup, answered back to the list before the
        // editor is fetched.
        click(story, R.id.btn_bottom_bar_more);
        MoreBottomPopupActivity more = child(story, 400);
        click(more, R.id.main_popup_edit_layout);
        answer(story, more);
        StoryEditActivity edit = child(story, 2000);
        click(edit, R.id.story_add_layout);
        dialogText(R.id.dlg_ok_edit, name);
        dialogButton(R.id.dlg_ok_ok);
        return edit;
    }

    /**
     * Opens the scene editor for a story key directly, skipping the list; idle lets its scenes
     * load.
     */
    private StorySceneEditActivity startSceneEdit(String storyKey) {
        Intent intent = new Intent(app, StorySceneEditActivity.class).putExtra("INTENT_EXTRA_STORY_SKEY", storyKey);
        StorySceneEditActivity scenes = Robolectric.buildActivity(StorySceneEditActivity.class, intent).setup().get();
        idle();
        return scenes;
    }

    /**
     * Returns the grid's children that are visible, in child order.
     */
    private static View[] cells(StorySceneEditActivity scenes) {
        android.view.ViewGroup grid = scenes.findViewById(R.id.story_scene_edit_recyclerview);
        List<View> shown = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAt(i).getVisibility() == View.VISIBLE) {
                shown.add(grid.getChildAt(i));
            }
        }
        return shown.toArray(new View[0]);
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.aac_actionbar_title)).getText().toString();
    }

    /** Makes a sample scene one with a recorded sound (as the scene editor stores it). */
    private void recorded(String sceneKey) throws IOException {
        // The file and the absolute path stored in the row must match, as the scene editor stores
        // a recording.
        write(userAssets + "SND_item_" + sceneKey + ".mp3");
        db().execSQL("update StoryItem set itemTpye = 'mp3', fileName = ? where sKey = ?",
                new Object[] {userAssets + "SND_item_" + sceneKey + ".mp3", sceneKey});
    }

    /** Makes a sample scene a video scene; the host's media decoder knows a frame of the video. */
    private void video(String sceneKey) throws IOException {
        String path = write(userAssets + "V_item_" + sceneKey + ".mp4").getPath();
        // The scene's picture is removed, so the video scene only has its video file name as image
        // name.
        new File(userAssets + "IMG_item_" + sceneKey + ".png").delete();
        db().execSQL("update StoryItem set itemTpye = 'mp4', imageName = ? where sKey = ?",
                new Object[] {"V_item_" + sceneKey + ".mp4", sceneKey});
        // Metadata of 100 by 100 pixels and 1000 ms, plus a frame at 500,000 microseconds, let the
        // app read a still from the video.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "100");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "100");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        ShadowMediaMetadataRetriever.addFrame(path, 500_000, Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
    }

    /** The host's media player, noting each source it is asked to play. */
    private static List<DataSource> hostPlayer() {
        List<DataSource> played = new ArrayList<>();
        // The provider is static in ShadowMediaPlayer, so it stays in force for every player
        // prepared after this call.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            // Each source is given a duration of 1000 ms and no preparation delay, so it can start
            // at once.
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        return played;
    }

    private String spoken() {
        // The last text the shadow engine spoke.
        return tts().getLastSpokenText();
    }

    private static File write(String path) throws IOException {
        // Three bytes are enough: the tests only need the file to exist.
        return TestApp.write(path, new byte[] {1, 2, 3});
    }
}
