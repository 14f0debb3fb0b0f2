/*
 * Checks the intro screen: the version label it shows, and how it brings downloadable content into
 * the data root and the database. Content comes from a server found through the aac.content.url
 * property. The tests compare the version string stored per content kind in preferences with the
 * one the server offers, then run the intro with TestApp.runIntro and check the preference, the
 * row counts and the unpacked files. Failed downloads and unreadable XML must leave the stored
 * version and the existing rows as they were.
 */
package kr.or.zennonia.myaacadvanced.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import kr.or.zennonia.myaacadvanced.AacAdvancedApplication;
import kr.or.zennonia.myaacadvanced.AppTestCase;
import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.TestApp;
import kr.or.zennonia.myaacadvanced.database.DBManager;
import kr.or.zennonia.myaacadvanced.util.PreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import server.ContentServer;

public class IntroActivityTest extends AppTestCase {

    @Test
    public void showsVersionLabel() {
        IntroActivity activity = Robolectric.buildActivity(IntroActivity.class).setup().get();
        TextView version = activity.findViewById(R.id.tv_intro_version);
        // The label as the intro screen builds it.
        assertEquals("VER 2.1.10", version.getText().toString());
    }

    @Test
    public void newerStoryContentReachesTheDbWhenTheLastContentIsCurrent() throws Exception {
        TestApp.installContent();
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = DBManager.getInstance(context).getWritableDatabase();
        // Empties the table, so every row counted below must come from the update the intro runs.
        db.delete("StoryItem", null, null);
        // The first numbers already decide it: 0 is less than 1.
        PreferencesUtil.putString(context, "Story", "0.10.0"); // older than 1.0.0, number by number

        TestApp.runIntro();

        db = DBManager.getInstance(context).getReadableDatabase();
        // Five story rows written from the newer content.
        assertEquals(5, DatabaseUtils.queryNumEntries(db, "StoryItem"));
        // The stored version moves up only once the rows are in.
        assertEquals("1.0.0", PreferencesUtil.getString(context, "Story", "0"));
    }

    /** A content update whose zip can't be had, or whose XML can't be read, ends the intro and keeps the old version. */
    @Test
    public void aFailedContentUpdateLeavesTheIntroAndKeepsTheOldVersion() throws Exception {
        TestApp.installContent();
        Context context = RuntimeEnvironment.getApplication();
        // A throwaway content folder, served by its own server for this test only.
        File content = Files.createTempDirectory("content").toFile();
        TestApp.write(content + "/versions.properties", "Story=2.0.0".getBytes(StandardCharsets.UTF_8)); // no Story folder: its zip is 404
        ContentServer server = ContentServer.start(content);
        // Saved so the finally block can put the shared content URL back for later tests.
        String url = System.getProperty("aac.content.url");
        System.setProperty("aac.content.url", server.baseUrl());
        try {
            TestApp.runIntro();
            // The zip could not be fetched, so the stored version stays at 1.0.0.
            assertEquals("1.0.0", PreferencesUtil.getString(context, "Story", "0"));

            TestApp.write(content + "/versions.properties", "aac_board=2.0.0".getBytes(StandardCharsets.UTF_8));
            // The board XML is cut off after its opening tag, so the download works but the parse
            // fails.
            TestApp.write(content + "/aac_board/DefaultDB.xml", "<Board>".getBytes(StandardCharsets.UTF_8));
            TestApp.runIntro();
            assertEquals("1.0.0", PreferencesUtil.getString(context, "aac_board", "0"));

            TestApp.write(content + "/versions.properties", "Story=2.0.0".getBytes(StandardCharsets.UTF_8));
            // Story content that can be fetched but not read.
            TestApp.write(content + "/Story/userXML/defaultStory.xml", "<Story>".getBytes(StandardCharsets.UTF_8));
            TestApp.runIntro();
            assertEquals("1.0.0", PreferencesUtil.getString(context, "Story", "0"));
            // Still five rows: a failed parse does not change the stored stories.
            assertEquals(5, DatabaseUtils.queryNumEntries(DBManager.getInstance(context).getReadableDatabase(), "StoryItem"));
        } finally {
            System.setProperty("aac.content.url", url);
            server.stop();
        }
    }

    /** First start: content zips as an archiver writes them (folder entries, a help picture two folders down) unpack whole. */
    @Test
    public void contentZipsWithFolderEntriesAndNestedFoldersUnpack() throws Exception {
        TestApp.runIntro();
        // A file two folders down exists only if the nested folders in the zip were created while
        // unpacking.
        assertTrue(new File(AacAdvancedApplication.getDataRootDir(), "guide/img/start/guide_start.png").isFile());
    }
}
