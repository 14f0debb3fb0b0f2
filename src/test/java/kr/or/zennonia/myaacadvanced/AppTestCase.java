package kr.or.zennonia.myaacadvanced;

import androidx.core.content.FileProvider;

import kr.or.zennonia.myaacadvanced.activity.SymbolTalkActivity;
import kr.or.zennonia.myaacadvanced.database.DBManager;
import kr.or.zennonia.myaacadvanced.fragment.PanTalkFragment;
import kr.or.zennonia.myaacadvanced.fragment.SymbolFragment;
import kr.or.zennonia.myaacadvanced.module.SoundPlayer;
import kr.or.zennonia.myaacadvanced.module.TTSPlayer;
import kr.or.zennonia.myaacadvanced.util.PreferencesUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

/**
 * Base of the app's tests. Each test is a new process of the app, as the host gives it: the app's static
 * state (cached data root, preferences, DB and player singletons, navigation paths, FileProvider's roots) starts
 * afresh, its providers run from the start (Robolectric starts them only on first use; Picasso needs its own),
 * and the host's media player knows every sound file (1 s long, ready at once).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @Before
    public void setUpHost() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        reset(AacAdvancedApplication.class, "DATA_ROOT_DIR", "");
        reset(PreferencesUtil.class, "mSharedPreferences", null);
        reset(PreferencesUtil.class, "mSharedPreferencesEditor", null);
        reset(DBManager.class, "mInstance", null);
        reset(TTSPlayer.class, "mTTSPlayer", null);
        reset(TTSPlayer.class, "mContext", null);
        reset(TTSPlayer.class, "mHandler", null);
        reset(SoundPlayer.class, "mSoundPlayer", null);
        reset(SymbolFragment.class, "CURRENT_ROOTKEY_LIST", new ArrayList<String>());
        reset(PanTalkFragment.class, "CURRENT_ROOTKEY_LIST", new ArrayList<String>());
        reset(PanTalkFragment.class, "CATEGORYLIST_SKEY", null);
        reset(SymbolTalkActivity.class, "editedSymbolList", null);
        reset(SymbolTalkActivity.class, "symbolFileMap", null);
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        RuntimeEnvironment.getApplication().getContentResolver()
                .acquireContentProviderClient("kr.or.zennonia.myaacadvanced.com.squareup.picasso").close();
    }

    private static void reset(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
