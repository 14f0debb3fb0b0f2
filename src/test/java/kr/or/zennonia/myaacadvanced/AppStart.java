/*
 * Walks a first run of the app in Robolectric, on a fixed 360x640 dp xhdpi screen with native
 * graphics so that each screen can be drawn. The intro is run until it finishes, then each started
 * screen is built from the intent its predecessor left. The content the intro installs is checked
 * by counting table rows. The tutorial's exit and the first user row are then tapped, ending on
 * MainMenuActivity.
 */
package kr.or.zennonia.myaacadvanced;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;

import androidx.recyclerview.widget.RecyclerView;

import kr.or.zennonia.myaacadvanced.activity.IntroActivity;
import kr.or.zennonia.myaacadvanced.activity.MainMenuActivity;
import kr.or.zennonia.myaacadvanced.activity.TutorialActivity;
import kr.or.zennonia.myaacadvanced.activity.UserSettingActivity;
import kr.or.zennonia.myaacadvanced.database.DBManager;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a user would on its first run: intro (content from the content stand-in), tutorial,
 * user list, main menu. Prints each screen and saves a picture of it under target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTestCase {

    @Test
    public void firstRunReachesMainMenuWithContent() throws Exception {
        IntroActivity intro = TestApp.runIntro();
        show(intro);

        TutorialActivity tutorial = TestApp.follow(intro);
        show(tutorial);
        SQLiteDatabase db = DBManager.getInstance(tutorial).getReadableDatabase();
        assertEquals(17, count(db, "SymbolTalk"));
        // The same count with userKey '0' means every SymbolTalk row was given the default user,
        // the key used when no user is stored.
        assertEquals(17, count(db, "SymbolTalkUser where userKey = '0'"));
        assertEquals(2, count(db, "Story"));
        assertEquals(5, count(db, "StoryItem"));
        assertEquals(2, count(db, "Guide"));
        assertEquals(5, count(db, "RecommendData"));
        // Only the rows whose sKo is neither of the two listed texts are counted.
        assertEquals(13, count(db, "PanTalk where sKo not in ('네', '아니오')"));

        tutorial.findViewById(R.id.exit).performClick();
        UserSettingActivity users = TestApp.follow(tutorial);
        show(users);

        RecyclerView list = users.findViewById(R.id.user_recyclerview);
        // Measuring with 0, 0 uses UNSPECIFIED specs, and the 1000 x 1000 px layout creates the
        // row views; without it findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity start = TestApp.follow(users);
        show(start);
        assertTrue(start instanceof MainMenuActivity);
    }

    private static void show(Activity activity) throws Exception {
        String name = activity.getClass().getSimpleName();
        System.out.println("screen: " + name + " -> " + TestApp.screenshot(activity, name));
    }

    private static long count(SQLiteDatabase db, String tableAndWhere) {
        // tableAndWhere is joined into the SQL as it is, which lets a caller append a where clause
        // to the table name.
        return android.database.DatabaseUtils.longForQuery(db, "select count(*) from " + tableAndWhere, null);
    }
}
