package kr.or.zennonia.myaacadvanced.activity;

import static kr.or.zennonia.myaacadvanced.TestApp.answer;
import static kr.or.zennonia.myaacadvanced.TestApp.child;
import static kr.or.zennonia.myaacadvanced.TestApp.choose;
import static kr.or.zennonia.myaacadvanced.TestApp.click;
import static kr.or.zennonia.myaacadvanced.TestApp.column;
import static kr.or.zennonia.myaacadvanced.TestApp.db;
import static kr.or.zennonia.myaacadvanced.TestApp.dialogButton;
import static kr.or.zennonia.myaacadvanced.TestApp.dialogText;
import static kr.or.zennonia.myaacadvanced.TestApp.idle;
import static kr.or.zennonia.myaacadvanced.TestApp.row;
import static kr.or.zennonia.myaacadvanced.TestApp.write;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.DragEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridLayout;

import kr.or.zennonia.myaacadvanced.AacAdvancedApplication;
import kr.or.zennonia.myaacadvanced.AppTestCase;
import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.TestApp;
import kr.or.zennonia.myaacadvanced.database.DBManager;
import kr.or.zennonia.myaacadvanced.fragment.SymbolFragment;
import kr.or.zennonia.myaacadvanced.type.Item;
import kr.or.zennonia.myaacadvanced.util.PreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * J2 symbol board edit, J5 add/edit a symbol and J19 grid count, run from the edit screen as J1's "more" menu
 * opens it, on the sample content of user "0"; then the rules they rest on (sort numbers after a drag, the
 * recursive delete of a folder, an edit of a symbol another user holds).
 */
public class SymbolEditJobsTest extends AppTestCase {

    private Application app;
    private String images;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestApp.installContent();
        images = AacAdvancedApplication.getDataRootDir() + "advanced_2017/";
        SymbolFragment.addParentKey("0"); // J1 shows the root level
    }

    /** J2: a folder added at the root, "add a symbol" to it taken and closed, a folder added in it, renamed. */
    @Test
    public void boardEditAddsAFolderInANewFolderAndRenamesIt() throws Exception {
        SymbolTalkEditActivity edit = openEdit();
        addFolder(edit, "학교");
        String school = key("학교");
        assertEquals("[0 17]", column("select rootKey || ' ' || sortNum from SymbolTalk A, SymbolTalkUser B"
                + " where A.sKey = B.sKey and B.userKey = '0' and A.sKey = '" + school + "'"));
        dialogButton(R.id.dlg_okcancel_ok); // "add a symbol to the new folder?"
        SymbolInsertUpdateActiviy add = child(edit, 803);
        assertEquals(school, add.getIntent().getStringExtra("INTENT_EXTRA_ROOTKEY"));
        click(add, R.id.acc_actionbar_left_btn); // closed without a symbol: the edit screen now shows the empty folder
        answer(edit, add);

        Thread.sleep(1000); // folder keys are timestamps to the second
        addFolder(edit, "수업");
        dialogButton(R.id.dlg_okcancel_cancel);
        String lesson = key("수업");
        assertEquals("[" + school + "]", column("select rootKey from SymbolTalk where sKey = '" + lesson + "'"));

        tile(edit, 0).performClick();
        choose(edit, 801, R.id.symbol_selected_edit_menu_0); // edit
        dialogText(R.id.folder_name, "교실");
        dialogButton(R.id.folder_addedit_save);
        assertEquals("[교실]", column("select sKo from SymbolTalk where sKey = '" + lesson + "'"));
        assertEquals("[교실]", column("select sKo from SymbolTalkUser where sKey = '" + lesson + "'"));
        assertEquals("[교실]", level(school));
    }

    /** J5: a new symbol in 음식 with a camera picture and a recorded sound, saved for the user. */
    @Test
    public void addSymbolSavesItWithItsPictureAndRecording() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        SymbolInsertUpdateActiviy add = openSymbol(null);
        File photo = pickPicture(add, new byte[] {7}, false);
        String key = photo.getName().replace(".png", "");
        ((EditText) add.findViewById(R.id.symbol_add_ko)).setText("김밥");
        click(add, R.id.symbol_add_record_mode_layout);
        click(add, R.id.symbol_record);
        File recording = write(app.getCacheDir() + "/" + key + ".mp3", new byte[] {9}); // the microphone's take
        click(add, R.id.symbol_stop);
        click(add, R.id.symbol_save);

        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        assertEquals("[김밥 0 c01]", column("select sKo || ' ' || isFolder || ' ' || rootKey from SymbolTalk where sKey = '" + key + "'"));
        assertEquals("[" + key + ".png SND_item_" + key + ".mp3 5]", column("select imageName || ' ' || fileName || ' ' || sortNum"
                + " from SymbolTalkUser where userKey = '0' and sKey = '" + key + "'"));
        assertEquals("[밥, 물, 우유, 사과, 김밥]", level("c01"));
        assertArrayEquals(new byte[] {7}, Files.readAllBytes(new File(images + key + ".png").toPath()));
        assertArrayEquals(new byte[] {9}, Files.readAllBytes(new File(images + "SND_item_" + key + ".mp3").toPath()));
        assertFalse(photo.exists());
        assertFalse(recording.exists());
    }

    /** Closing J5 without saving discards a camera photo but leaves a picture picked from the album. */
    @Test
    public void closingAddSymbolKeepsAnAlbumPicture() throws Exception {
        SymbolInsertUpdateActiviy add = openSymbol(null);
        File photo = pickPicture(add, new byte[] {1}, false);
        click(add, R.id.acc_actionbar_left_btn);
        assertFalse(photo.exists());

        add = openSymbol(null);
        File album = pickPicture(add, new byte[] {2}, true);
        click(add, R.id.acc_actionbar_left_btn);
        assertTrue(album.exists());
    }

    /**
     * The microphone is let go: a recording that cannot start (microphone busy) goes back to the record state and
     * stop does no harm; one still running when the screen is closed ends with the screen.
     */
    @Test
    @Config(shadows = TestApp.Microphone.class)
    public void theMicrophoneIsLetGoWhenARecordingFailsOrTheScreenCloses() {
        TestApp.recordBusyThenCloseWhileRecording(new Intent(app, SymbolInsertUpdateActiviy.class),
                R.id.symbol_add_record_mode_layout, R.id.symbol_record, R.id.symbol_stop);
    }

    /** In edit mode a long press on the picture offers to save it, and lifting the finger opens no media picker. */
    @Test
    public void longPressOnThePictureOnlyOffersToSaveIt() {
        SymbolInsertUpdateActiviy edit = openSymbol(DBManager.getInstance(app).getCategoryOrItemList("0", "c01").get(0));
        shadowOf(app).clearNextStartedActivities(); // the intro's screens are done with
        TestApp.longPress(edit.findViewById(R.id.symbol_add_icon));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(edit).getNextStartedActivityForResult());
    }

    /** J19 from J2's menu: "4 x 4" is stored, the board is redrawn with 4 columns and J1 is told to scroll up. */
    @Test
    public void gridCountRedrawsTheBoard() {
        SymbolTalkEditActivity edit = openEdit();
        click(edit, R.id.acc_actionbar_right_btn);
        choose(edit, 800, R.id.symbol_not_selected_edit_menu_2);
        GridCountActivity count = child(edit, 900);
        row(count.findViewById(R.id.grid_count_recyclerview), 2).performClick();
        click(count, R.id.acc_actionbar_left_btn);
        answer(edit, count);

        assertEquals(2, PreferencesUtil.getInt(app, "P_KEY_GRID_COUNT", 0));
        assertEquals(4, ((GridLayout) edit.findViewById(R.id.talk_symbol_edit_gridlayout)).getColumnCount());
        click(edit, R.id.acc_actionbar_left_btn);
        assertTrue(shadowOf(edit).getResultIntent().getBooleanExtra("INTENT_EXTRA_SCROLL_UP", false));
    }

    /** A drag backward and then one forward on the same screen: the level takes the new order, folders keep theirs. */
    @Test
    public void dragSavesTheNewOrder() {
        SymbolTalkEditActivity edit = openEdit();
        drag(edit, 5, 0);
        assertEquals("[안녕하세요, 음식, 가족, 감정, 네, 아니요]", level("0"));
        drag(edit, 1, 3);
        assertEquals("[안녕하세요, 가족, 감정, 음식, 네, 아니요]", level("0"));
        assertEquals("[밥, 물, 우유, 사과]", level("c01"));
        assertEquals("[엄마, 아빠, 동생]", level("c02"));
    }

    /** A tile let go in its own cell moves nothing; let go on the blank cell after a short level's last tile, it goes last. */
    @Test
    public void dropsInTheOwnCellOrOnABlankCell() {
        PreferencesUtil.putInt(app, "P_KEY_GRID_COUNT", 2); // 4 columns: 가족's three tiles and a blank cell
        SymbolFragment.addParentKey("c02");
        SymbolTalkEditActivity edit = openEdit();
        drag(edit, 2, 2);
        assertEquals("[엄마, 아빠, 동생]", level("c02"));
        drag(edit, 0, 3);
        assertEquals("[아빠, 동생, 엄마]", level("c02"));
    }

    /**
     * Deleting 음식 removes the user's rows of the folder, of everything in it (a folder inside too) and their
     * favorites; image files go unless another user still holds the symbol. The favorite lists still open with a
     * sentence that began with a deleted symbol.
     */
    @Test
    public void deletingAFolderRemovesAllItHolds() throws Exception {
        db().execSQL("insert into SymbolTalk (sKey, sKo, isFolder, rootKey) values ('c0101', '과일', '1', 'c01'), ('i010101', '포도', '0', 'c0101')");
        db().execSQL("insert into SymbolTalkUser (sKey, userKey, enable, imageName, sKo, sortNum) values"
                + " ('c0101', '0', '1', 'c0101.png', '과일', 20), ('i010101', '0', '1', 'i010101.png', '포도', 21),"
                + " ('i0102', 'u2', '1', 'i0102.png', '물', 2)");
        write(images + "i010101.png", new byte[] {1});
        db().execSQL("insert into Favorite (fKey, sKey, ttsKo, type, userKey) values ('f1', 'i0101', '밥', '0', '0')");
        db().execSQL("insert into Favorite (fKey, sKey, ttsKo, type, userKey, sImage) values ('f2', 'i0101|i0003', '밥 안녕하세요', '0', '0', ?)",
                new Object[] {images + "i0101.png"});

        SymbolTalkEditActivity edit = openEdit();
        tile(edit, 0).performClick();
        choose(edit, 801, R.id.symbol_selected_edit_menu_1); // delete
        dialogButton(R.id.dlg_okcancel_ok);
        TestApp.runUntil(() -> !new File(images + "i010101.png").exists());

        assertEquals("[가족, 감정, 네, 아니요, 안녕하세요]", level("0"));
        assertEquals("[i0102]", column("select sKey from SymbolTalkUser where sKey in"
                + " ('c01', 'i0101', 'i0102', 'i0103', 'i0104', 'c0101', 'i010101')"));
        assertFalse(new File(images + "i0101.png").exists());
        assertFalse(new File(images + "c01.png").exists());
        assertTrue(new File(images + "i0102.png").exists());
        assertEquals("[]", column("select fKey from Favorite where fKey = 'f1'"));
        SymbolFavoriteActivity favorites = Robolectric.buildActivity(SymbolFavoriteActivity.class).setup().get();
        TestApp.laidOut(favorites, R.id.symbol_favorite_recyclerview);
        click(favorites, R.id.acc_actionbar_right_btn);
        TestApp.laidOut(child(favorites, 601), R.id.favorite_edit_recyclerview);
    }

    /**
     * Editing 밥, which user "u2" also holds, changes only this user's row and puts the new picture under a new
     * key; 물, held by nobody else, is changed in the shared row too and keeps its key.
     */
    @Test
    public void editOfASymbolAnotherUserHoldsChangesOnlyThisUsersRow() throws Exception {
        db().execSQL("insert into SymbolTalkUser (sKey, userKey, enable, imageName, sKo, sortNum) values ('i0101', 'u2', '1', 'i0101.png', '밥', 1)");
        byte[] rice = Files.readAllBytes(new File(images + "i0101.png").toPath());

        editSymbol(0, "쌀밥", new byte[] {5});
        String image = column("select imageName from SymbolTalkUser where userKey = '0' and sKey = 'i0101'");
        assertNotEquals("[i0101.png]", image);
        assertEquals("[쌀밥]", column("select sKo from SymbolTalkUser where userKey = '0' and sKey = 'i0101'"));
        assertEquals("[밥 i0101.png]", column("select sKo || ' ' || imageName from SymbolTalkUser where userKey = 'u2'"));
        assertEquals("[밥]", column("select sKo from SymbolTalk where sKey = 'i0101'"));
        assertArrayEquals(new byte[] {5}, Files.readAllBytes(new File(images + image.substring(1, image.length() - 1)).toPath()));
        assertArrayEquals(rice, Files.readAllBytes(new File(images + "i0101.png").toPath()));

        editSymbol(1, "생수", new byte[] {6});
        assertEquals("[생수 i0102.png]", column("select sKo || ' ' || imageName from SymbolTalkUser where sKey = 'i0102'"));
        assertEquals("[생수]", column("select sKo from SymbolTalk where sKey = 'i0102'"));
        assertArrayEquals(new byte[] {6}, Files.readAllBytes(new File(images + "i0102.png").toPath()));
    }

    /**
     * Recordings of symbols user "u2" also holds: 물 switched to TTS keeps the file u2 still plays; 밥 recorded anew
     * goes under a new key, and the screen opens with that recording the next time and keeps it on save.
     */
    @Test
    public void recordingsOfSymbolsAnotherUserHoldsAreKeptAndFoundAgain() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        db().execSQL("update SymbolTalkUser set fileName = 'SND_item_i0102.mp3' where sKey = 'i0102'");
        db().execSQL("insert into SymbolTalkUser (sKey, userKey, enable, imageName, sKo, sortNum, fileName) values"
                + " ('i0101', 'u2', '1', 'i0101.png', '밥', 1, ''), ('i0102', 'u2', '1', 'i0102.png', '물', 2, 'SND_item_i0102.mp3')");
        write(images + "SND_item_i0102.mp3", new byte[] {1});

        SymbolInsertUpdateActiviy screen = openSymbol(DBManager.getInstance(app).getCategoryOrItemList("0", "c01").get(1));
        click(screen, R.id.symbol_add_tts_mode_layout);
        click(screen, R.id.symbol_save);
        assertEquals("[]", column("select fileName from SymbolTalkUser where userKey = '0' and sKey = 'i0102'"));
        assertTrue(new File(images + "SND_item_i0102.mp3").exists());

        screen = openSymbol(DBManager.getInstance(app).getCategoryOrItemList("0", "c01").get(0));
        click(screen, R.id.symbol_add_record_mode_layout);
        click(screen, R.id.symbol_record);
        write(app.getCacheDir() + "/i0101.mp3", new byte[] {2});
        click(screen, R.id.symbol_stop);
        click(screen, R.id.symbol_save);
        String sound = column("select fileName from SymbolTalkUser where userKey = '0' and sKey = 'i0101'");
        assertNotEquals("[SND_item_i0101.mp3]", sound);
        screen = openSymbol(DBManager.getInstance(app).getCategoryOrItemList("0", "c01").get(0));
        assertTrue(((CheckBox) screen.findViewById(R.id.symbol_add_record_mode_check)).isChecked());
        click(screen, R.id.symbol_save);
        assertEquals(sound, column("select fileName from SymbolTalkUser where userKey = '0' and sKey = 'i0101'"));
    }

    // --- the edit screen as J1 opens it, and its parts ---

    private SymbolTalkEditActivity openEdit() {
        Intent intent = new Intent(app, SymbolTalkEditActivity.class).putExtra("INTENT_EXTRA_SYMBOLS",
                DBManager.getInstance(app).getCategoryOrItemList("0", SymbolFragment.getParentKeyNotRemove()));
        return Robolectric.buildActivity(SymbolTalkEditActivity.class, intent).setup().get();
    }

    /** Menu "add folder", the name typed in the folder dialog, saved. */
    private static void addFolder(SymbolTalkEditActivity edit, String name) {
        click(edit, R.id.acc_actionbar_right_btn);
        choose(edit, 800, R.id.symbol_not_selected_edit_menu_0);
        dialogText(R.id.folder_name, name);
        dialogButton(R.id.folder_addedit_save);
    }

    private static View tile(SymbolTalkEditActivity edit, int index) {
        return ((GridLayout) edit.findViewById(R.id.talk_symbol_edit_gridlayout)).getChildAt(index);
    }

    /** Long press on tile `from`, moved from its cell over cell `to` and let go there, as the host reports it. */
    private static void drag(SymbolTalkEditActivity edit, int from, int to) {
        GridLayout grid = edit.findViewById(R.id.talk_symbol_edit_gridlayout);
        View tile = grid.getChildAt(from);
        tile.performLongClick();
        grid.dispatchDragEvent(dragEvent(grid, DragEvent.ACTION_DRAG_STARTED, from, tile));
        grid.dispatchDragEvent(dragEvent(grid, DragEvent.ACTION_DRAG_LOCATION, from, tile));
        grid.dispatchDragEvent(dragEvent(grid, DragEvent.ACTION_DRAG_LOCATION, to, tile));
        grid.dispatchDragEvent(dragEvent(grid, DragEvent.ACTION_DROP, to, tile));
        grid.dispatchDragEvent(dragEvent(grid, DragEvent.ACTION_DRAG_ENDED, to, tile));
        idle();
    }

    /** A drag event over the middle of grid cell `cell`. */
    private static DragEvent dragEvent(GridLayout grid, int action, int cell, View tile) {
        int columns = grid.getColumnCount();
        return DragEventBuilder.newBuilder().setAction(action).setLocalState(tile)
                .setX((cell % columns + 0.5f) * grid.getWidth() / columns)
                .setY((cell / columns + 0.5f) * grid.getHeight() / grid.getRowCount())
                .setResult(action == DragEvent.ACTION_DRAG_ENDED).build();
    }

    // --- J5 as J2 opens it ---

    /** J5 for a new symbol in 음식 (item null) or to edit `item`, with the extras J2 gives. */
    private SymbolInsertUpdateActiviy openSymbol(Item item) {
        Intent intent = new Intent(app, SymbolInsertUpdateActiviy.class).putExtra("INTENT_EXTRA_ROOTKEY", "c01");
        if (item != null) {
            intent.putExtra("INTENT_EXTRA_ITEM", item);
        }
        return Robolectric.buildActivity(SymbolInsertUpdateActiviy.class, intent).setup().get();
    }

    /**
     * Icon tap → J6, answered as J6 answers: the cropped camera photo at root/KEY.png, or the cropped album
     * picture in the album's own file, flagged as such. Returns the picture's file.
     */
    private static File pickPicture(SymbolInsertUpdateActiviy screen, byte[] photo, boolean fromAlbum) throws IOException {
        click(screen, R.id.symbol_add_icon);
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(802, pick.requestCode);
        String name = pick.intent.getStringExtra("MEDIA_SELECT_ITEM_KEY") + ".png";
        File file = write(fromAlbum ? Environment.getExternalStorageDirectory() + "/DCIM/album.png"
                : AacAdvancedApplication.getDataRootDir() + name, photo);
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent()
                .putExtra("FILE_PATH_FORM_MEDIA_SELECT", file.getPath()).putExtra("FILE_PATH_FORM_MEDIA_SELECT_ALBUM", fromAlbum));
        idle();
        return file;
    }

    /** J2's tile tap → edit of the symbol at `index` in 음식: new picture and name, saved. */
    private void editSymbol(int index, String name, byte[] photo) throws IOException {
        SymbolInsertUpdateActiviy screen = openSymbol(DBManager.getInstance(app).getCategoryOrItemList("0", "c01").get(index));
        pickPicture(screen, photo, false);
        ((EditText) screen.findViewById(R.id.symbol_add_ko)).setText(name);
        click(screen, R.id.symbol_save);
        assertTrue(screen.isFinishing());
    }

    // --- reading what the jobs leave ---

    private String key(String name) {
        String keys = column("select sKey from SymbolTalk where sKo = '" + name + "'");
        return keys.substring(1, keys.length() - 1);
    }

    /** The names J1 shows at a level, in order. */
    private String level(String parentKey) {
        List<String> names = new ArrayList<>();
        for (Item item : DBManager.getInstance(app).getCategoryOrItemList("0", parentKey)) {
            names.add(item.getsKo());
        }
        return names.toString();
    }
}
