package kr.or.zennonia.myaacadvanced.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import kr.or.zennonia.myaacadvanced.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    @Test
    public void showsVersionLabel() {
        IntroActivity activity = Robolectric.buildActivity(IntroActivity.class).setup().get();
        TextView version = activity.findViewById(R.id.tv_intro_version);
        assertEquals("VER 2.1.10", version.getText().toString());
    }
}
