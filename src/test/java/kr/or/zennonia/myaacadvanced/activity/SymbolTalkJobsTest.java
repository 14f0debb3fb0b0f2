/*
 * Robolectric tests that drive the symbol talk screen and the screens it opens (favorites,
 * favorite editor, search, recommendation editor and pickers) by clicking real views on the sample
 * content. Each test then checks shown texts, spoken words, preferences and database rows. The
 * database rows come back from TestApp.rows as one string per row with columns joined by "|".
 * Calls to child step into a screen started from another, and answer steps back out, so these must
 * follow the on-screen order. The private helpers at the end find grid tiles, strip chips and list
 * rows by their visible text, so tests never depend on view positions except where a row index is
 * asserted.
 */
package kr.or.zennonia.myaacadvanced.activity;

import static java.util.Arrays.asList;
import static kr.or.zennonia.myaacadvanced.TestApp.answer;
import static kr.or.zennonia.myaacadvanced.TestApp.child;
import static kr.or.zennonia.myaacadvanced.TestApp.choose;
import static kr.or.zennonia.myaacadvanced.TestApp.click;
import static kr.or.zennonia.myaacadvanced.TestApp.iconWhenReused;
import static kr.or.zennonia.myaacadvanced.TestApp.idle;
import static kr.or.zennonia.myaacadvanced.TestApp.laidOut;
import static kr.or.zennonia.myaacadvanced.TestApp.rows;
import static kr.or.zennonia.myaacadvanced.TestApp.spoken;
import static kr.or.zennonia.myaacadvanced.TestApp.tts;
import static kr.or.zennonia.myaacadvanced.TestApp.ttsEngineReady;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kr.or.zennonia.myaacadvanced.AacAdvancedApplication;
import kr.or.zennonia.myaacadvanced.AppTestCase;
import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.TestApp;
import kr.or.zennonia.myaacadvanced.database.DBManager;
import kr.or.zennonia.myaacadvanced.type.Category;
import kr.or.zennonia.myaacadvanced.type.Favorite;
import kr.or.zennonia.myaacadvanced.util.PreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Symbol talk (J1), sentence favorites (J3), symbol search (J4) and symbol prediction (J9) on the sample content. */
public class SymbolTalkJobsTest extends AppTestCase {

    @Before
    public void installContent() throws Exception {
        // Runs before every test, so each test starts from the same sample folders, symbols and
        // recommendations.
        TestApp.installContent();
        // The user list's pick, as on every start after the intro.
        PreferencesUtil.putString(RuntimeEnvironment.getApplication(), "P_KEY_CURRENT_USERINFO_KEY", "0");
    }

    @Test
    public void symbolTalkSpeaksTappedSymbolsThenTheWholeStrip() throws Exception {
        // The controller is kept, unlike in the other tests, so the end of this test can drive
        // pause, stop and destroy and check what destroy resets.
        ActivityController<SymbolTalkActivity> controller = Robolectric.buildActivity(SymbolTalkActivity.class).setup();
        SymbolTalkActivity talk = controller.get();
        // These are the root-level tiles: three folders first, then three symbols, as later taps
        // on both kinds show.
        assertEquals(asList("음식", "가족", "감정", "네", "아니요", "안녕하세요"), tiles(talk));

        tap(talk, "음식");
        assertEquals(asList("밥", "물", "우유", "사과"), tiles(talk));
        tap(talk, "밥");
        // The spoken list checked below already includes 밥, tapped before this call.
        ttsEngineReady();
        // Tapping a symbol opens the recommendation panel, which replaces the bottom bar (see the
        // prediction test). It must be closed before back is reachable, and back returns to the
        // root where 네 sits.
        click(talk, R.id.recommen_symbol_close);
        click(talk, R.id.btn_bottom_bar_back);
        tap(talk, "네");
        assertEquals(asList("밥", "네"), strip(talk));
        assertEquals(asList("밥", "네"), spoken());

        // A chip tap plays the whole strip from the start, each next symbol 500 ms after the last one is spoken.
        ((ViewGroup) talk.findViewById(R.id.selected_symbols_layout)).getChildAt(1).performClick();
        // Two seconds covers both symbols with the 500 ms gap. The list grows from two entries to
        // four because the replay starts again at 밥, even though the second chip was tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(asList("밥", "네", "밥", "네"), spoken());

        click(talk, R.id.talk_symbol_folder_layout);
        assertEquals(asList("음식", "가족", "감정"), texts(talk.findViewById(R.id.folder_grid_layout), R.id.folder_name));
        clickText(talk.findViewById(R.id.folder_grid_layout), "가족");
        assertEquals(asList("엄마", "아빠", "동생"), tiles(talk));

        ((CompoundButton) talk.findViewById(R.id.acc_actionbar_left_check)).setChecked(true);
        // Checking the lock box only asks for confirmation. The preference is set once the
        // dialog's OK is clicked.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dlg_okcancel_ok));
        assertTrue(PreferencesUtil.getBoolean(talk, "P_KEY_VIEW_LOCK", false));
        View grid = talk.findViewById(R.id.symbol_scroll_view);
        // While locked, the grid's touch listener returns true for a move event at (5, 5),
        // consuming it so the grid cannot scroll.
        assertTrue(shadowOf(grid).getOnTouchListener().onTouch(grid, MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5, 5, 0)));
        controller.pause().stop().destroy();
        // Destroying the activity clears the lock. The default true passed here makes the check
        // fail if the key were simply absent.
        assertFalse(PreferencesUtil.getBoolean(talk, "P_KEY_VIEW_LOCK", true));
    }

    @Test
    public void favoriteSentenceIsSavedPickedBackAndDeleted() throws Exception {
        SymbolTalkActivity talk = Robolectric.buildActivity(SymbolTalkActivity.class).setup().get();
        tap(talk, "안녕하세요");
        tap(talk, "감정");
        tap(talk, "기뻐요");
        click(talk, R.id.talk_symbol_favorite_layout);
        // The favorite row stores both symbol keys in sKey, joined by "|". So the three selected
        // columns read as four parts: sKey "i0003|i0301", type "0", userKey "0".
        assertEquals(asList("i0003|i0301|0|0"), rows("select sKey, type, userKey from Favorite where ttsKo = '안녕하세요 기뻐요'"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A long click on delete empties the whole strip. That way the favorite tapped later is
        // the only thing that refills it.
        talk.findViewById(R.id.delete_symbol).performLongClick();
        assertEquals(asList(), strip(talk));

        click(talk, R.id.btn_bottom_bar_favorite);
        // 600 is the number that links the favorites screen to the talk screen for child and
        // answer. 601 is used the same way for the editor below.
        SymbolFavoriteActivity favorites = child(talk, 600);
        RecyclerView list = laidOut(favorites, R.id.symbol_favorite_recyclerview);
        assertEquals(asList("안녕하세요 기뻐요"), texts(list, R.id.symbol_favorite_sko));
        click(list.findViewHolderForAdapterPosition(0).itemView);
        answer(talk, favorites);
        assertEquals(asList("안녕하세요", "기뻐요"), strip(talk));
        // Picking a favorite both refills the strip and speaks. The last spoken text is the first
        // symbol, not the whole sentence.
        assertEquals("안녕하세요", tts().getLastSpokenText());

        click(talk, R.id.btn_bottom_bar_favorite);
        favorites = child(talk, 600);
        click(favorites, R.id.acc_actionbar_right_btn);
        FavoriteEditActivity edit = child(favorites, 601);
        ((CompoundButton) edit.findViewById(R.id.favorite_edit_toggle)).setChecked(true);
        click(edit, R.id.favorite_edit_delete);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dlg_okcancel_ok));
        // Deleting through the editor removes the database row after the confirm dialog, before
        // the editor is even closed.
        assertEquals(asList(), rows("select fKey from Favorite"));
        click(edit, R.id.acc_actionbar_right_btn);
        answer(favorites, edit);
        // The favorites screen reloads on return: its adapter and its laid-out children are both
        // zero, so no deleted row remains to tap.
        assertEquals(0, ((RecyclerView) favorites.findViewById(R.id.symbol_favorite_recyclerview)).getAdapter().getItemCount());
        assertEquals("no row left on screen to tap", 0, ((RecyclerView) favorites.findViewById(R.id.symbol_favorite_recyclerview)).getChildCount());
    }

    @Test
    public void searchedSymbolShowsItsFolderAndJoinsTheStrip() throws Exception {
        SymbolTalkActivity talk = Robolectric.buildActivity(SymbolTalkActivity.class).setup().get();
        click(talk, R.id.btn_bottom_bar_search);
        SymbolSearchActivity search = child(talk, 806);
        // A single syllable matches every symbol whose name contains it, across folders.
        search(search, "요");
        RecyclerView results = laidOut(search, R.id.symbo_search_recyclerview);
        // Section headers show only on the first result of each group, and the rest are hidden, so
        // texts gives "". Root symbols are grouped under 폴더없음, and the 요-ending feelings fall
        // under 감정.
        assertEquals(asList("폴더없음", "", "감정", "", "", ""), texts(results, R.id.tv_section));
        assertEquals(asList("아니요", "안녕하세요", "기뻐요", "슬퍼요", "화나요", "무서워요"), texts(results, R.id.symbol_search_result_ko));

        // Position 3 is 슬퍼요: 아니요 (0), 안녕하세요 (1), 기뻐요 (2), 슬퍼요 (3). The click goes to the row's
        // click zone rather than the item view.
        click(results.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.ll_row_click_zone));
        answer(talk, search);
        assertEquals(asList("슬퍼요"), strip(talk));
        assertEquals("슬퍼요", tts().getLastSpokenText());
        // The search word itself is stored once, with type and user "0", regardless of which
        // result was picked.
        assertEquals(asList("요|0|0"), rows("select searchText, type, userKey from Search"));
    }

    @Test
    public void predictionShowsRecommendationsAndItsEditorAddsAndRemovesThem() throws Exception {
        SymbolTalkActivity talk = Robolectric.buildActivity(SymbolTalkActivity.class).setup().get();
        tap(talk, "음식");
        tap(talk, "밥");
        // Tapping a symbol that has recommendations hides the bottom bar and shows the
        // recommendation panel in its place.
        assertEquals(View.GONE, talk.findViewById(R.id.symbol_talk_bottombar).getVisibility());
        RecyclerView panel = laidOut(talk, R.id.recommend_symbol_recyclerview);
        assertEquals(asList("물", "우유"), texts(panel, R.id.recommend_symbol));
        // Position 0 is 물. A recommended symbol is appended to the strip right after the tapped
        // one.
        click(panel.findViewHolderForAdapterPosition(0).itemView);
        assertEquals(asList("밥", "물"), strip(talk));

        click(talk, R.id.recommen_symbol_edit);
        RecommendSymbolEditActivity edit = TestApp.follow(talk);
        RecyclerView recommended = laidOut(edit, R.id.recommend_symbo_edit_recyclerview);
        // Position 1 is 우유. The delete only takes effect after the confirm dialog's OK, and the
        // list is laid out again to read the result.
        click(recommended.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.recommend_symbol_edit_delete));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dlg_okcancel_ok));
        assertEquals(asList("물"), texts(laidOut(edit, R.id.recommend_symbo_edit_recyclerview), R.id.recommend_symbol_edit_ko));

        click(edit, R.id.recommend_symbo_edit_add);
        RecommendSymbolSelectActivity select = child(edit, 1002);
        clickText(laidOut(select, R.id.recommend_symbo_add_foler_recyclerview), "가족");
        RecommendSymbolAddActivity add = child(select, 1001);
        RecyclerView symbols = laidOut(add, R.id.recommend_symbo_add_recyclerview);
        assertEquals(asList("엄마", "아빠", "동생"), texts(symbols, R.id.recommend_symbol_select_ko));
        // Only the first symbol, 엄마, is checked before "complete". The answers then step back from
        // the add screen to the picker, and from the picker to the editor.
        click(symbols.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recommend_symbol_select_cb));
        click(add, R.id.acc_actionbar_right_btn);
        answer(select, add);
        answer(edit, select);
        // Only two rows remain for 밥 (i0101): one for the kept 물 and one for the added 엄마. The
        // deleted 우유 row is gone from the table, not just from the list.
        assertEquals(asList("i0102|0", "i0201|0"), rows("select reKey, userKey from RecommendData where sKey = 'i0101' order by reKey"));
        assertEquals(asList("물", "엄마"), texts(laidOut(edit, R.id.recommend_symbo_edit_recyclerview), R.id.recommend_symbol_edit_ko));

        tap(talk, "밥");
        // Tapping 밥 again rebuilds the panel from the stored recommendations, so the edits show up
        // on the talk screen too.
        assertEquals(asList("물", "엄마"), texts(laidOut(talk, R.id.recommend_symbol_recyclerview), R.id.recommend_symbol));
    }

    /** The recommendation screen opened for 밥 lists the symbols stored as its recommendations. */
    @Test
    public void recommendationScreenListsTheSymbolsRecommendations() {
        // INTENT_EXTRA_SKEY carries only the symbol key. The screen loads the recommendations
        // itself, giving 물 and 우유 from the sample content.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecommendSymbolActivity.class).putExtra("INTENT_EXTRA_SKEY", "i0101");
        RecommendSymbolActivity screen = Robolectric.buildActivity(RecommendSymbolActivity.class, intent).setup().get();
        assertEquals(asList("물", "우유"), texts(laidOut(screen, R.id.recommend_symbol_recyclerview), R.id.recommend_symbol));
    }

    /** A folder without symbols (made by the board editor) picked in the recommendation editor: "complete" adds nothing. */
    @Test
    public void pickingFromAFolderWithoutSymbolsAddsNoRecommendation() throws Exception {
        // A folder with no symbols yet, as the board editor's "add folder" makes it.
        Category folder = new Category("c04", "빈폴더", "1", 0, "20260101000000", "1", "0", "1", 4);
        // The folder is inserted both into SymbolTalk and into SymbolTalkUser for user "0", the
        // user chosen in installContent. The picker then lists it by name.
        DBManager db = DBManager.getInstance(RuntimeEnvironment.getApplication());
        db.insertCategorySymbol("SymbolTalk", folder);
        db.insertSymbolTalkUser("SymbolTalkUser", "0", folder);
        // The editor needs the full symbol item for 밥, read back for user "0", under
        // INTENT_EXTRA_ITEM.
        Intent intent = new Intent().putExtra("INTENT_EXTRA_ITEM", db.getSymbolItem("0", "i0101"));
        RecommendSymbolEditActivity edit = Robolectric.buildActivity(RecommendSymbolEditActivity.class, intent).setup().get();

        click(edit, R.id.recommend_symbo_edit_add);
        RecommendSymbolSelectActivity select = child(edit, 1002);
        clickText(laidOut(select, R.id.recommend_symbo_add_foler_recyclerview), "빈폴더");
        RecommendSymbolAddActivity add = child(select, 1001);
        // Completing with nothing checked, since the folder has no symbols, leaves the two sample
        // recommendations i0102 and i0103 untouched.
        click(add, R.id.acc_actionbar_right_btn);
        answer(select, add);
        answer(edit, select);
        assertEquals(asList("i0102", "i0103"), rows("select reKey from RecommendData where sKey = 'i0101' order by reKey"));
    }

    /** J3: a favorite saved without a picture shows the placeholder icon in the favorites and their editor, also in a reused row. */
    @Test
    public void aFavoriteWithoutPictureShowsThePlaceholderInAReusedRow() throws Exception {
        DBManager db = DBManager.getInstance(RuntimeEnvironment.getApplication());
        // Of the two favorites, only f1 has a picture path under the data root. f2 has an empty
        // path, so the list has one row with a picture and one without. A row holder bound to one
        // can then be rebound for the other.
        db.insertFavoriteItem(new Favorite("f1", "i0003|i0301", "안녕하세요 기뻐요", "0", "0", AacAdvancedApplication.getDataRootDir() + "advanced_2017/i0003.png"));
        db.insertFavoriteItem(new Favorite("f2", "i0301", "기뻐요", "0", "0", ""));
        SymbolTalkActivity talk = Robolectric.buildActivity(SymbolTalkActivity.class).setup().get();
        click(talk, R.id.btn_bottom_bar_favorite);
        SymbolFavoriteActivity favorites = child(talk, 600);
        // The icon that TestApp.iconWhenReused reports for the list must be the placeholder
        // drawable. The same check then runs on the editor's list.
        assertEquals(R.drawable.icon_list_image, iconWhenReused(favorites.findViewById(R.id.symbol_favorite_recyclerview), 0, R.id.symbol_favorite_icon, 1));
        click(favorites, R.id.acc_actionbar_right_btn);
        FavoriteEditActivity edit = child(favorites, 601);
        assertEquals(R.drawable.icon_list_image, iconWhenReused(edit.findViewById(R.id.favorite_edit_recyclerview), 0, R.id.favorite_edit_icon, 1));
    }

    /** Rule: each tap writes one Statistics row (folder "0", symbol "1"), plus a "0" row per folder on the path. */
    @Test
    public void everyTapWritesStatisticsRowsForTheSymbolAndTheFoldersOnItsPath() throws Exception {
        SymbolTalkActivity talk = Robolectric.buildActivity(SymbolTalkActivity.class).setup().get();
        tap(talk, "음식");
        tap(talk, "밥");
        // Tapping 음식 writes "0|음식", and tapping 밥 writes "1|밥" plus a path row "0|음식", three rows
        // so far. The wait is needed because the rows are written by background tasks, as the next
        // test shows by holding them.
        awaitStatistics(3);
        click(laidOut(talk, R.id.recommend_symbol_recyclerview).findViewHolderForAdapterPosition(1).itemView);
        click(talk, R.id.recommen_symbol_close);
        click(talk, R.id.btn_bottom_bar_back);
        tap(talk, "네");
        click(talk, R.id.talk_symbol_folder_layout);
        clickText(talk.findViewById(R.id.folder_grid_layout), "가족");
        tap(talk, "엄마");
        // Five more rows arrive, eight in all. 우유, picked from the panel (position 1), adds only
        // "1|우유". 네 at the root adds "1|네". Picking 가족 from the folder list adds "0|가족". 엄마 adds
        // "1|엄마" and its path row "0|가족".
        awaitStatistics(8);
        assertEquals(asList("0|가족", "0|가족", "0|음식", "0|음식", "1|네", "1|밥", "1|엄마", "1|우유"),
                rows("select type, sKo from Statistics where userKey = '0' order by type, sKo"));
    }

    /** Rule: a tap's folder rows follow the path as it stood at the tap, even when back is pressed before its task runs. */
    @Test
    public void aTapsFolderRowsFollowThePathAtTheTapEvenAfterBack() throws Exception {
        SymbolTalkActivity talk = Robolectric.buildActivity(SymbolTalkActivity.class).setup().get();
        tap(talk, "음식");
        List<Runnable> held = new ArrayList<>();
        // From here on, AsyncTask work is only collected in held and not run. 밥's statistics task
        // then waits until after the path has been left.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        tap(talk, "밥");
        click(talk, R.id.recommen_symbol_close);
        click(talk, R.id.btn_bottom_bar_back);
        // Running the held tasks after back still yields "0|음식" for 밥's path, so the path is
        // captured at tap time, not when the task runs.
        held.forEach(Runnable::run);
        assertEquals(asList("0|음식", "0|음식", "1|밥"), rows("select type, sKo from Statistics where userKey = '0' order by type, sKo"));
    }

    /** Rule: back goes one level up, also after "more → symbol talk" (the root) and in a folder picked from the folder list, where the level just below the picked folder goes back to the list. */
    @Test
    public void backGoesOneLevelUp() throws Exception {
        // A folder in a folder below 음식, as the board editor's "add folder" makes them.
        DBManager db = DBManager.getInstance(RuntimeEnvironment.getApplication());
        // The seventh argument links each new folder to its parent: 과일 (c0101) sits in c01, and
        // 열대과일 (c010101) in c0101. The later tile check shows c01 to be 음식.
        for (Category folder : asList(new Category("c0101", "과일", "1", 0, "20260101000000", "1", "c01", "1", 5),
                new Category("c010101", "열대과일", "1", 0, "20260101000001", "1", "c0101", "1", 1))) {
            db.insertCategorySymbol("SymbolTalk", folder);
            db.insertSymbolTalkUser("SymbolTalkUser", "0", folder);
        }
        SymbolTalkActivity talk = Robolectric.buildActivity(SymbolTalkActivity.class).setup().get();
        click(talk, R.id.btn_bottom_bar_more);
        // 400 is the number that links the more popup to the talk screen. Choosing symbol talk
        // there leads back to the root-level tiles.
        choose(talk, 400, R.id.main_popup_symbol_speak_layout);
        tap(talk, "감정");
        click(talk, R.id.btn_bottom_bar_back);
        assertEquals(asList("음식", "가족", "감정", "네", "아니요", "안녕하세요"), tiles(talk));

        click(talk, R.id.talk_symbol_folder_layout);
        clickText(talk.findViewById(R.id.folder_grid_layout), "음식");
        tap(talk, "과일");
        tap(talk, "열대과일");
        click(talk, R.id.btn_bottom_bar_back);
        // Back from inside 열대과일 lands in 과일, whose only tile is 열대과일.
        assertEquals(asList("열대과일"), tiles(talk));
        click(talk, R.id.btn_bottom_bar_back);
        // One more back, from 과일, the level just below the picked 음식, returns to the folder list
        // instead of to 음식.
        assertNotNull(talk.findViewById(R.id.folder_grid_layout));
        click(talk, R.id.talk_symbol_folder_layout);
        // The folder button now shows 음식's contents, with 과일 after the four sample symbols, and
        // back from there goes to the root.
        assertEquals(asList("밥", "물", "우유", "사과", "과일"), tiles(talk));
        click(talk, R.id.btn_bottom_bar_back);
        assertEquals(asList("음식", "가족", "감정", "네", "아니요", "안녕하세요"), tiles(talk));
    }

    /** Rule: a search word enters the history once however often it is searched; typing filters the history. */
    @Test
    public void aSearchWordIsSavedOnceAndTypingFiltersTheHistory() throws Exception {
        SymbolSearchActivity search = Robolectric.buildActivity(SymbolSearchActivity.class).setup().get();
        search(search, "엄마");
        search(search, "아빠");
        EditText keyword = search.findViewById(R.id.symbol_search_keyword);
        keyword.setText("");
        RecyclerView history = laidOut(search, R.id.symbo_search_recyclerview);
        // Tapping a history word searches it again: Search keeps one row per word, but Statistics
        // gains a second type '2' row for 엄마.
        clickText(history, "엄마");
        assertEquals(asList("아빠", "엄마"), rows("select searchText from Search order by searchText"));
        assertEquals(asList("아빠", "엄마", "엄마"), rows("select sKo from Statistics where type = '2' order by sKo"));

        keyword.setText("아");
        // Typing filters the history to the words that contain the typed text, so "아" leaves only
        // 아빠.
        assertEquals(asList("아빠"), texts(laidOut(search, R.id.symbo_search_recyclerview), R.id.searchword_text));
    }

    /** Rule: a history word tapped after typing is the one searched, whichever row it is. */
    @Test
    public void aTappedFilteredHistoryWordIsTheOneSearched() {
        SymbolSearchActivity search = Robolectric.buildActivity(SymbolSearchActivity.class).setup().get();
        search(search, "엄마 아빠");
        search(search, "엄마");
        EditText keyword = search.findViewById(R.id.symbol_search_keyword);
        keyword.setText("엄");
        // The filtered list holds both words that contain 엄, and the longer one is tapped. The
        // field must then hold exactly that word, not the row at the same position in the
        // unfiltered history.
        clickText(laidOut(search, R.id.symbo_search_recyclerview), "엄마 아빠");
        assertEquals("엄마 아빠", keyword.getText().toString());
    }

    // ---------------------------------------------------------------- helpers

    /** Types the word and presses the keyboard's search key. */
    private static void search(SymbolSearchActivity search, String word) {
        EditText keyword = search.findViewById(R.id.symbol_search_keyword);
        keyword.setText(word);
        // The search runs only on the keyboard's search action, not on text change. The idle call
        // then lets the results and the history row settle before any check.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    /** Taps the grid tile (folder or symbol) with this name. */
    private static void tap(SymbolTalkActivity talk, String name) {
        ViewGroup grid = talk.findViewById(R.id.symbol_grid_layout);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View tile = grid.getChildAt(i);
            // The grid keeps hidden tiles as children, so only visible ones count. The first
            // visible match wins.
            if (tile.getVisibility() == View.VISIBLE && name.equals(tileName(tile))) {
                // The click goes to the tile's inner item layout rather than the tile root, for
                // folders and symbols alike.
                click(tile.findViewById(R.id.symbol_item_layout));
                return;
            }
        }
        // The failure lists the names that are visible, to show which level the grid was on.
        throw new AssertionError("no tile " + name + " in " + tiles(talk));
    }

    private static String tileName(View tile) {
        // A tile shows either its folder layout or its symbol layout. The visible folder layout
        // decides which name view to read.
        int id = tile.findViewById(R.id.category_layout).getVisibility() == View.VISIBLE ? R.id.category_name : R.id.item_name;
        return ((TextView) tile.findViewById(id)).getText().toString();
    }

    private static List<String> tiles(SymbolTalkActivity talk) {
        ViewGroup grid = talk.findViewById(R.id.symbol_grid_layout);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAt(i).getVisibility() == View.VISIBLE) {
                names.add(tileName(grid.getChildAt(i)));
            }
        }
        return names;
    }

    /** The sentence strip's symbol names. */
    private static List<String> strip(SymbolTalkActivity talk) {
        // Each chip in the strip carries its name in the same view id, so the generic texts helper
        // reads them in strip order.
        return texts(talk.findViewById(R.id.selected_symbols_layout), R.id.add_symbol_talk);
    }

    /** The text of view `id` in each child of the group ("" where hidden). */
    private static List<String> texts(ViewGroup group, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            // Every child of the group must contain a view with this id.
            TextView text = group.getChildAt(i).findViewById(id);
            texts.add(text.getVisibility() == View.VISIBLE ? text.getText().toString() : "");
        }
        return texts;
    }

    /** Clicks the child of the group showing this text. */
    private static void clickText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            // The match uses findViewsWithText, which finds text views whose text contains the
            // search text, ignoring case. So a shorter word can match a longer row, and the first
            // matching child in order is the one clicked.
            group.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                View folderTile = group.getChildAt(i).findViewById(R.id.folder_layout);
                // Folder list tiles are clicked on their inner folder layout. Rows without one,
                // such as history or picker rows, are clicked as a whole.
                click(folderTile != null ? folderTile : group.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("nothing shows " + text);
    }

    private static void awaitStatistics(int count) throws InterruptedException {
        // Waits until at least this many Statistics rows exist. A larger count than expected still
        // passes, and the exact rows are checked afterwards.
        TestApp.runUntil(() -> rows("select seqNo from Statistics").size() >= count);
    }
}
