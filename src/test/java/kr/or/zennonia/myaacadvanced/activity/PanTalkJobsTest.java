/*
 * Drives the communication board screens under Robolectric through the TestApp helpers: it taps
 * tiles, clicks bars and dialog buttons, and hands each child screen's result back to its opener.
 * It then checks what the app leaves behind in the view tree, in SQL rows, in preferences and in
 * files under the board image folder. Before each test the sample content is installed again, so
 * every test starts from the same two boards. Private helpers at the end find tiles by their
 * visible name, build drag gestures cell by cell, and read the strip of chosen symbols.
 */
package kr.or.zennonia.myaacadvanced.activity;

import static java.util.Arrays.asList;
import static kr.or.zennonia.myaacadvanced.TestApp.answer;
import static kr.or.zennonia.myaacadvanced.TestApp.child;
import static kr.or.zennonia.myaacadvanced.TestApp.choose;
import static kr.or.zennonia.myaacadvanced.TestApp.click;
import static kr.or.zennonia.myaacadvanced.TestApp.idle;
import static kr.or.zennonia.myaacadvanced.TestApp.row;
import static kr.or.zennonia.myaacadvanced.TestApp.rowTexts;
import static kr.or.zennonia.myaacadvanced.TestApp.rows;
import static kr.or.zennonia.myaacadvanced.TestApp.spoken;
import static kr.or.zennonia.myaacadvanced.TestApp.ttsEngineReady;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.TextView;

import kr.or.zennonia.myaacadvanced.AacAdvancedApplication;
import kr.or.zennonia.myaacadvanced.AppTestCase;
import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.TestApp;
import kr.or.zennonia.myaacadvanced.database.DBManager;
import kr.or.zennonia.myaacadvanced.type.Favorite;
import kr.or.zennonia.myaacadvanced.util.AacAdvancedUtil;
import kr.or.zennonia.myaacadvanced.util.PreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Communication board: talk (J7), board list (J8), board edit (J13) on the sample boards 학교 (b01) and 집 (b02). */
public class PanTalkJobsTest extends AppTestCase {

    /** The host's `getprop ro.build.characteristics` answering "tablet" (AacAdvancedUtil runs it as a process). */
    @Implements(AacAdvancedUtil.class)
    public static class TabletHost {
        @Implementation
        protected static boolean checkTabletDeviceWithProperties() {
            // With a tablet answer, the grid-count screen in the tablet test is expected to offer
            // "6 x 6" as a fourth choice.
            return true;
        }
    }

    @Before
    public void installContent() throws Exception {
        // Reinstalls the sample boards and images before every test, so rows and files deleted by
        // one test do not leak into the next.
        TestApp.installContent();
    }

    @Test
    public void boardTalkSpeaksTilesYesNoPlaysTheStripLocksAndCounts() throws Exception {
        PanTalkActivity talk = Robolectric.buildActivity(PanTalkActivity.class).setup().get();
        // The root of 학교 holds three visible tiles; blank placeholder cells are left out by
        // tiles().
        assertEquals(asList("수업", "안녕", "친구"), tiles(grid(talk)));

        // 안녕 is tapped before the speech engine reports ready, yet the spoken list checked later
        // still begins with it.
        tap(talk, "안녕");
        ttsEngineReady();
        // Opening a folder changes the grid to the folder's level but adds nothing to the strip,
        // as the later strip check shows.
        tap(talk, "수업");
        assertEquals(asList("선생님", "책", "연필"), tiles(grid(talk)));
        tap(talk, "책");
        assertEquals("네", ((TextView) ((ViewGroup) talk.findViewById(R.id.pantalk_yes_layout)).getChildAt(0)).getText().toString());
        assertEquals("아니오", ((TextView) ((ViewGroup) talk.findViewById(R.id.pantalk_no_layout)).getChildAt(0)).getText().toString());
        // Yes and no are appended to the strip and spoken like tiles, although they come from
        // fixed side layouts and not from the grid.
        click(talk, R.id.pantalk_yes_layout);
        click(talk, R.id.pantalk_no_layout);
        assertEquals(asList("안녕", "책", "네", "아니오"), strip(talk));
        assertEquals(asList("안녕", "책", "네", "아니오"), spoken());
        // Back from the 수업 level returns to the root of 학교.
        click(talk, R.id.btn_bottom_bar_back);
        assertEquals(asList("수업", "안녕", "친구"), tiles(grid(talk)));

        ((ViewGroup) talk.findViewById(R.id.pantalk_selected_symbols_layout)).getChildAt(2).performClick();
        // Tapping a strip entry replays the whole strip; the five idle seconds let the queued
        // speech finish, so the spoken list ends up doubled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(asList("안녕", "책", "네", "아니오", "안녕", "책", "네", "아니오"), spoken());

        // The lock button asks for confirmation first, and only OK sets the P_KEY_VIEW_LOCK
        // preference.
        click(talk, R.id.acc_actionbar_left_check);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dlg_okcancel_ok));
        assertTrue(PreferencesUtil.getBoolean(talk, "P_KEY_VIEW_LOCK", false));
        View board = talk.findViewById(R.id.pantalk_symbol_scroll_view);
        // A move event partway down the scroll view, such as a scrolling drag would send.
        MotionEvent drag = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 300, 0);
        // When locked, the board's touch listener returns true and consumes the move, so the
        // scroll view does not scroll.
        assertTrue("a locked board takes the touch", shadowOf(board).getOnTouchListener().onTouch(board, drag));

        // Statistics rows are written by background tasks, so the test waits for the count to
        // reach four instead of reading at once.
        TestApp.runUntil(() -> rows("select seqNo from Statistics").size() == 4);
        // Type 1 marks a tapped symbol and type 0 a folder on its path: 안녕 at the root, the 수업
        // tap, then 책 with its folder 수업 again. Yes, no and the replay add no rows.
        assertEquals(asList("1|안녕", "0|수업", "1|책", "0|수업"), rows("select type, sKo from Statistics where userKey = '0' order by seqNo"));
    }

    /** Rule: a tap's folder rows follow the board path as it stood at the tap, even when back is pressed before its task runs. */
    @Test
    public void aTapsFolderRowsFollowThePathAtTheTapEvenAfterBack() throws Exception {
        PanTalkActivity talk = Robolectric.buildActivity(PanTalkActivity.class).setup().get();
        tap(talk, "수업");
        // From here on, queued AsyncTasks are collected in this list instead of running; the first
        // 수업 tap has already stored its row.
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        tap(talk, "책");
        // Back moves the board to the root while 책's task is still held.
        click(talk, R.id.btn_bottom_bar_back);
        // Running the held task after back still records 수업 as 책's folder, so the task uses the
        // path captured when the tap happened.
        held.forEach(Runnable::run);
        assertEquals(asList("0|수업", "0|수업", "1|책"), rows("select type, sKo from Statistics where userKey = '0' order by type, sKo"));
    }

    /** Rule: back after "more → board talk" (the board's root) and a folder tap goes up to the root. */
    @Test
    public void backAfterTheRootMenuGoesUpToTheRoot() throws Exception {
        PanTalkActivity talk = Robolectric.buildActivity(PanTalkActivity.class).setup().get();
        // The more menu opens as a child screen with request code 400; choose picks the board-talk
        // entry and delivers that answer.
        click(talk, R.id.btn_bottom_bar_more);
        choose(talk, 400, R.id.main_popup_communication_speak_layout);
        tap(talk, "수업");
        // After entering through the menu, one back from the folder has to land on the root and
        // not leave an empty level.
        click(talk, R.id.btn_bottom_bar_back);
        assertEquals(asList("수업", "안녕", "친구"), tiles(grid(talk)));
    }

    @Test
    public void boardListSwitchesRenamesAndDeletesBoards() throws Exception {
        PanTalkActivity talk = Robolectric.buildActivity(PanTalkActivity.class).setup().get();
        // The right action-bar button opens the board list with request code 3005.
        click(talk, R.id.acc_actionbar_right_btn);
        PanTalkListActivity boards = child(talk, 3005);
        assertEquals(asList("학교", "집"), rowTexts(boards.findViewById(R.id.pantalk_list_recyclerview), R.id.pantalk_ko));
        // Row 1 is 집; answer hands the list's result back to the talk screen, which reloads with
        // that board.
        row(boards.findViewById(R.id.pantalk_list_recyclerview), 1).performClick();
        answer(talk, boards);
        assertEquals(asList("간식", "화장실", "잠"), tiles(grid(talk)));
        // The chosen board's key is saved in preferences, so the choice outlasts this screen.
        assertEquals("b02", PreferencesUtil.getString(talk, "P_KEY_CATEGORYLIST_KEY", null));

        click(talk, R.id.acc_actionbar_right_btn);
        boards = child(talk, 3005);
        // From the board list, the right button opens the board editor list with request code
        // 3006.
        click(boards, R.id.acc_actionbar_right_btn);
        PanTalkEditListActivity edit = child(boards, 3006);
        click(row(edit.findViewById(R.id.pantalk_edit_list_recyclerview), 1).findViewById(R.id.pantalk_editlist_edit));
        type(ShadowDialog.getLatestDialog(), R.id.dlg_ok_edit, "우리집");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dlg_ok_ok));
        // Row 0 is 학교; deleting it needs the OK/cancel dialog to be confirmed.
        click(row(edit.findViewById(R.id.pantalk_edit_list_recyclerview), 0).findViewById(R.id.pantalk_editlist_delete));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dlg_okcancel_ok));
        assertEquals(asList("우리집"), rowTexts(edit.findViewById(R.id.pantalk_edit_list_recyclerview), R.id.pantalk_editlist_ko));
        // A rename changes both the shared PanTalk row and this user's PanTalkUser row.
        assertEquals(asList("우리집|우리집"), rows("select A.sKo, B.sKo from PanTalk A, PanTalkUser B where A.sKey = B.sKey and A.sKey = 'b02'"));
        // The prefix match covers the board row and every nested folder and symbol key under b01.
        assertEquals(asList(), rows("select sKey from PanTalkUser where sKey like 'b01%'"));
        // Image files are removed in the background; the test waits on a nested symbol's file,
        // then checks a root symbol's file and the board's own file.
        TestApp.runUntil(() -> !image("b01f1i1.png").exists());
        assertFalse(image("b01i2.png").exists());
        assertFalse(image("b01.png").exists());

        click(edit, R.id.acc_actionbar_left_btn);
        // Closing the editor list returns its result to the board list, which then shows only the
        // renamed board.
        answer(boards, edit);
        assertEquals(asList("우리집"), rowTexts(boards.findViewById(R.id.pantalk_list_recyclerview), R.id.pantalk_ko));
    }

    /** J8: a board without symbols shows the placeholder icon in the board list, also in a reused row that showed a picture. */
    @Test
    public void aBoardWithoutSymbolsShowsThePlaceholderInAReusedRow() throws Exception {
        // In SQL LIKE, "_" matches any one character, so this removes every row under 집 but keeps
        // the board row b02 itself.
        TestApp.db().execSQL("delete from PanTalkUser where sKey like 'b02_%'"); // 집's symbols deleted in the board editor
        PanTalkActivity talk = Robolectric.buildActivity(PanTalkActivity.class).setup().get();
        click(talk, R.id.acc_actionbar_right_btn);
        PanTalkListActivity boards = child(talk, 3005);
        // Row 0 (학교) still has a picture and row 1 (집) has lost its symbols; the expected icon for
        // the reused row is the placeholder drawable.
        assertEquals(R.drawable.icon_list_image, TestApp.iconWhenReused(boards.findViewById(R.id.pantalk_list_recyclerview), 0, R.id.pantalk_icon, 1));
    }

    @Test
    @Config(shadows = TabletHost.class, instrumentedPackages = "kr.or.zennonia.myaacadvanced.util.AacAdvancedUtil")
    public void boardEditRenamesAddsFoldersAndSymbolsAndShowsSixBySixOnATablet() throws Exception {
        PanTalkActivity talk = Robolectric.buildActivity(PanTalkActivity.class).setup().get();
        PanTalkNameEditActivity edit = openEditor(talk);
        // The editor title is the board name followed by "편집".
        assertEquals("학교 편집", ((TextView) edit.findViewById(R.id.aac_actionbar_title)).getText().toString());

        click(tile(editGrid(edit), "수업"));
        // After a tile is selected, the editor menu opens with request code 3001; entry 0 renames
        // the selection in the folder dialog.
        choose(edit, 3001, R.id.pantalk_selected_menu_0);
        type(ShadowDialog.getLatestDialog(), R.id.folder_name, "국어");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.folder_addedit_save));
        // b01f1 is the key of 수업; the rename is written to both tables.
        assertEquals(asList("국어|국어"), rows("select A.sKo, B.sKo from PanTalk A, PanTalkUser B where A.sKey = B.sKey and A.sKey = 'b01f1'"));

        addFolder(edit, "놀이");
        // Confirming the follow-up question opens the add-symbol screen (3002); closing it without
        // saving leaves the editor inside the new, empty folder.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dlg_okcancel_ok));
        SymbolInsertUpdateActiviy symbol = child(edit, 3002);
        click(symbol, R.id.acc_actionbar_left_btn);
        answer(edit, symbol);
        assertEquals(asList(), tiles(editGrid(edit)));
        // Folder keys are made from the time, so the key is looked up by name and root instead of
        // being predicted.
        String play = rows("select sKey from PanTalk where sKo = '놀이' and rootKey = 'b01'").get(0);

        // Waiting for the next wall-clock second keeps the next add from receiving the same
        // time-based key.
        nextSecond();
        addFolder(edit, "블록");
        // Cancel skips the add-symbol screen, so the editor stays at the 놀이 level.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dlg_okcancel_cancel));
        nextSecond();
        click(edit, R.id.acc_actionbar_right_btn);
        choose(edit, 3000, R.id.pantalk_not_selected_menu_1);
        symbol = child(edit, 3002);
        type(symbol, R.id.symbol_add_ko, "공");
        click(symbol, R.id.symbol_save);
        answer(edit, symbol);
        assertEquals(asList("블록", "공"), tiles(editGrid(edit)));
        // Sort numbers follow the order of adding: folder 블록 gets 1 and symbol 공 gets 2, both
        // under 놀이.
        assertEquals(asList("블록|1|1", "공|0|2"), rows("select A.sKo, isFolder, sortNum from PanTalk A, PanTalkUser B where A.sKey = B.sKey and rootKey = '" + play + "' order by sortNum"));

        click(edit, R.id.acc_actionbar_right_btn);
        choose(edit, 3000, R.id.pantalk_not_selected_menu_2);
        GridCountActivity gridCount = child(edit, 900);
        // With the tablet shadow in place the list offers four sizes; row 3 is "6 x 6".
        assertEquals(asList("2 x 2", "3 x 3", "4 x 4", "6 x 6"), rowTexts(gridCount.findViewById(R.id.grid_count_recyclerview), R.id.grid_count_num));
        row(gridCount.findViewById(R.id.grid_count_recyclerview), 3).performClick();
        click(gridCount, R.id.acc_actionbar_left_btn);
        answer(edit, gridCount);
        assertEquals(6, editGrid(edit).getColumnCount());

        click(edit, R.id.acc_actionbar_left_btn);
        // The talk screen takes over the level that was open in the editor, 놀이, and its 6-column
        // layout.
        answer(talk, edit);
        assertEquals(asList("블록", "공"), tiles(grid(talk)));
        assertEquals(6, grid(talk).getColumnCount());
    }

    @Test
    public void deletingAFolderOrASymbolRemovesItsSubtreeFilesAndFavorites() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // a saved sentence made of the board item 안녕 alone
        DBManager.getInstance(context).insertFavoriteItem(new Favorite("f1", "b01i1", "안녕", "0", "0", ""));
        // The favorite is created before the editor opens, so deleting 안녕 must also remove a row
        // it did not create.
        PanTalkNameEditActivity edit = openEditor(Robolectric.buildActivity(PanTalkActivity.class).setup().get());

        click(tile(editGrid(edit), "수업"));
        choose(edit, 3001, R.id.pantalk_selected_menu_1);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dlg_okcancel_ok));
        // Deleting 수업 removes its PanTalkUser row and all of its children; only the board row and
        // the two root symbols remain.
        assertEquals(asList("b01", "b01i1", "b01i2"), rows("select sKey from PanTalkUser where sKey like 'b01%' order by sKey"));
        // Deletion of a file inside the folder is waited for, since it happens off the main
        // thread; an image outside the folder must survive.
        TestApp.runUntil(() -> !image("b01f1i3.png").exists());
        assertTrue(image("b01i1.png").exists());

        click(tile(editGrid(edit), "안녕"));
        choose(edit, 3001, R.id.pantalk_selected_menu_1);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dlg_okcancel_ok));
        assertEquals(asList("친구"), tiles(editGrid(edit)));
        // Deleting a symbol also deletes favorites whose sKey is that symbol.
        assertEquals(asList(), rows("select fKey from Favorite where sKey = 'b01i1'"));
    }

    @Test
    public void dragsRenumberTheBoardInTheirNewOrder() throws Exception {
        PanTalkNameEditActivity edit = openEditor(Robolectric.buildActivity(PanTalkActivity.class).setup().get());

        // drags in a row on 학교 (수업, 안녕, 친구, a blank cell): back, then forward
        drag(edit, "친구", 0);
        // 친구 moves from cell 2 to cell 0 and the tiles in between shift one cell right; sort
        // numbers are rewritten in that order.
        assertEquals(asList("친구", "수업", "안녕"), boardOrder());
        drag(edit, "수업", 2);
        assertEquals(asList("친구", "안녕", "수업"), boardOrder());
        // let go in its own cell (the last tile, a blank cell after it), then on that blank cell
        drag(edit, "수업", 2);
        assertEquals(asList("친구", "안녕", "수업"), boardOrder());
        // Cell 3 is the blank cell after the last tile, so a drop there sends 친구 to the end.
        drag(edit, "친구", 3);
        assertEquals(asList("안녕", "수업", "친구"), boardOrder());
        // Drags at the root leave the sort order inside folder 수업 untouched.
        assertEquals(asList("선생님", "책", "연필"), rows("select B.sKo from PanTalk A, PanTalkUser B where A.sKey = B.sKey and rootKey = 'b01f1' order by sortNum"));
    }

    /** With every board deleted the editor opens empty, and the add-symbol screen it opens comes back to it. */
    @Test
    public void editorWithoutBoardsTakesBackTheAddSymbolScreen() throws Exception {
        // This removes every user row of every board, so the editor opens with nothing to show.
        TestApp.db().execSQL("delete from PanTalkUser where sKey like 'b%'");
        PanTalkNameEditActivity edit = openEditor(Robolectric.buildActivity(PanTalkActivity.class).setup().get());
        click(edit, R.id.acc_actionbar_right_btn);
        choose(edit, 3000, R.id.pantalk_not_selected_menu_1);
        SymbolInsertUpdateActiviy symbol = child(edit, 3002);
        click(symbol, R.id.acc_actionbar_left_btn);
        answer(edit, symbol);
        assertEquals(asList(), tiles(editGrid(edit)));
    }

    @Test
    public void yesAndNoAreMadeOnceAndStayOffTheBoards() throws Exception {
        // A first talk screen is created and destroyed, so the second startup runs over existing
        // yes/no rows; exactly one row each proves they are not made twice.
        Robolectric.buildActivity(PanTalkActivity.class).setup().destroy();
        PanTalkActivity talk = Robolectric.buildActivity(PanTalkActivity.class).setup().get();
        // enable 0 is what keeps yes and no out of the board list and the grids, as the last
        // assertion shows.
        assertEquals(asList("네|0", "아니오|0"), rows("select A.sKo, enable from PanTalk A, PanTalkUser B where A.sKey = B.sKey and A.sKo in ('네', '아니오') order by A.sKo"));
        assertEquals(asList("no"), rows("select sKey from PanTalk where sKo = '아니오'"));

        // The no button still fills the strip although its row is disabled.
        click(talk, R.id.pantalk_no_layout);
        assertEquals(asList("아니오"), strip(talk));
        click(talk, R.id.acc_actionbar_right_btn);
        assertEquals(asList("학교", "집"), rowTexts(child(talk, 3005).findViewById(R.id.pantalk_list_recyclerview), R.id.pantalk_ko));
    }

    // ---- the app's screens ----

    /** More menu, "edit" (4): the board editor for the level on screen. */
    private static PanTalkNameEditActivity openEditor(PanTalkActivity talk) throws Exception {
        // Chain: more menu (400), its edit entry, then the editor that the talk screen opens with
        // request code 3007.
        click(talk, R.id.btn_bottom_bar_more);
        MoreBottomPopupActivity more = child(talk, 400);
        click(more, R.id.main_popup_edit_layout);
        answer(talk, more);
        return child(talk, 3007);
    }

    /** Editor menu "add folder", named in the folder dialog (the editor then offers to add a symbol). */
    private static void addFolder(PanTalkNameEditActivity edit, String name) throws Exception {
        // The unselected editor menu opens with request code 3000; entry 0 is "add folder".
        click(edit, R.id.acc_actionbar_right_btn);
        choose(edit, 3000, R.id.pantalk_not_selected_menu_0);
        type(ShadowDialog.getLatestDialog(), R.id.folder_name, name);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.folder_addedit_save));
    }

    /** Long-presses the tile and drags it over the cell at index `to`, as the host delivers the drag to the grid. */
    private static void drag(PanTalkNameEditActivity edit, String name, int to) {
        // The tile is found by name, so its index reflects the current order after any earlier
        // drags.
        GridLayout grid = editGrid(edit);
        View tile = tile(grid, name);
        // The long click starts the tile's own drag handling before any drag events are
        // dispatched.
        tile.performLongClick();
        int from = grid.indexOfChild(tile);
        // Events arrive in the order a real drag delivers them: start, over the origin cell, over
        // the target cell, drop, end; all carry the tile as local state.
        grid.dispatchDragEvent(dragEvent(DragEvent.ACTION_DRAG_STARTED, grid, tile, from));
        grid.dispatchDragEvent(dragEvent(DragEvent.ACTION_DRAG_LOCATION, grid, tile, from));
        grid.dispatchDragEvent(dragEvent(DragEvent.ACTION_DRAG_LOCATION, grid, tile, to));
        grid.dispatchDragEvent(dragEvent(DragEvent.ACTION_DROP, grid, tile, to));
        grid.dispatchDragEvent(dragEvent(DragEvent.ACTION_DRAG_ENDED, grid, tile, to));
        // Work posted by the drop, such as renumbering and redrawing, is run before the caller
        // reads the order.
        idle();
    }

    /** A drag event at the middle of the grid cell `index`. */
    private static DragEvent dragEvent(int action, GridLayout grid, View tile, int index) {
        // Integer division truncates the cell size, which is harmless because only the cell's
        // middle is used.
        int cellWidth = grid.getWidth() / grid.getColumnCount();
        int cellHeight = grid.getHeight() / grid.getRowCount();
        // Example: width 400 with 4 columns gives cells of 100, so index 5 lands at x = 1*100 + 50
        // = 150 and y = one cell height plus half a cell.
        return DragEventBuilder.newBuilder().setAction(action).setLocalState(tile).setResult(true)
                .setX(index % grid.getColumnCount() * cellWidth + cellWidth / 2f)
                .setY(index / grid.getColumnCount() * cellHeight + cellHeight / 2f).build();
    }

    private static List<String> boardOrder() {
        // Reads the saved order of 학교's root level straight from the database, independent of what
        // the grid shows.
        return rows("select B.sKo from PanTalk A, PanTalkUser B where A.sKey = B.sKey and rootKey = 'b01' order by sortNum");
    }

    private static GridLayout grid(PanTalkActivity talk) {
        return talk.findViewById(R.id.pantalk_symbol_grid_layout);
    }

    private static GridLayout editGrid(PanTalkNameEditActivity edit) {
        return edit.findViewById(R.id.pantalk_name_edit_gridlayout);
    }

    /** Taps a board tile (its inner layout takes the tap). */
    private static void tap(PanTalkActivity talk, String name) {
        // The click listener is on the inner item layout, so a click on the tile's root view would
        // do nothing.
        click(tile(grid(talk), name).findViewById(R.id.pantalk_symbol_item_layout));
    }

    private static View tile(ViewGroup grid, String name) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            View tile = grid.getChildAt(i);
            // Hidden placeholder cells are skipped, and the first visible tile with the name wins.
            if (tile.getVisibility() == View.VISIBLE && name.equals(tileName(tile))) {
                return tile;
            }
        }
        // On a miss, the error lists the visible names to show what the grid held.
        throw new AssertionError("no tile " + name + " in " + tiles(grid));
    }

    private static String tileName(View tile) {
        // A folder tile shows its category layout and name view; otherwise the item name view
        // holds the text.
        int id = tile.findViewById(R.id.pantalk_category_layout).getVisibility() == View.VISIBLE ? R.id.pantalk_category_name : R.id.pantalk_item_name;
        return ((TextView) tile.findViewById(id)).getText().toString();
    }

    /** Names of the visible tiles (blank placeholders are invisible). */
    private static List<String> tiles(ViewGroup grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAt(i).getVisibility() == View.VISIBLE) {
                names.add(tileName(grid.getChildAt(i)));
            }
        }
        return names;
    }

    private static List<String> strip(PanTalkActivity talk) {
        ViewGroup strip = talk.findViewById(R.id.pantalk_selected_symbols_layout);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            // Unlike tiles(), every strip child is read, with no visibility filter.
            names.add(((TextView) strip.getChildAt(i).findViewById(R.id.add_symbol_talk)).getText().toString());
        }
        return names;
    }

    private static void type(Object screen, int id, String text) {
        // Anything that is not a Dialog is cast to Activity, so any other object throws
        // ClassCastException.
        EditText field = screen instanceof Dialog ? ((Dialog) screen).findViewById(id) : ((Activity) screen).findViewById(id);
        field.setText(text);
    }

    // ---- the host ----

    /** New keys are the time to the second: a person takes longer than a second between two adds. */
    private static void nextSecond() throws InterruptedException {
        long second = System.currentTimeMillis() / 1000;
        // Polls every 20 ms until the wall-clock second changes, which waits at most about one
        // second.
        while (System.currentTimeMillis() / 1000 == second) {
            Thread.sleep(20);
        }
    }

    private static File image(String name) {
        // The path is built by plain string joining onto the application's data root.
        return new File(AacAdvancedApplication.getDataRootDir() + "aac_board/" + name);
    }
}
