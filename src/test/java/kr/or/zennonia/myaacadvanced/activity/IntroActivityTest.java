package kr.or.zennonia.myaacadvanced.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import kr.or.zennonia.myaacadvanced.AppTestCase;
import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.TestApp;
import kr.or.zennonia.myaacadvanced.database.DBManager;
import kr.or.zennonia.myaacadvanced.util.PreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class IntroActivityTest extends AppTestCase {

    @Test
    public void showsVersionLabel() {
        IntroActivity activity = Robolectric.buildActivity(IntroActivity.class).setup().get();
        TextView version = activity.findViewById(R.id.tv_intro_version);
        assertEquals("VER 2.1.10", version.getText().toString());
    }

    @Test
    public void newerStoryContentReachesTheDbWhenTheLastContentIsCurrent() throws Exception {
        TestApp.installContent();
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = DBManager.getInstance(context).getWritableDatabase();
        db.delete("StoryItem", null, null);
        PreferencesUtil.putString(context, "Story", "0.9.0");

        TestApp.runIntro();

        db = DBManager.getInstance(context).getReadableDatabase();
        assertEquals(5, DatabaseUtils.queryNumEntries(db, "StoryItem"));
        assertEquals("1.0.0", PreferencesUtil.getString(context, "Story", "0"));
    }
}
