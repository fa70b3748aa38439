package net.zalnemex.zhinengweiuser.setting.ui.fragment;

import android.content.Intent;
import android.widget.TextView;

import net.zalnemex.zhinengweiuser.Backend;
import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.main.MainActivity;
import net.zalnemex.zhinengweiuser.main.NewMainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The settings page of the sliding main screen, opened from its left menu. */
@RunWith(RobolectricTestRunner.class)
public class SetingFragmentTest {

    @Rule
    public Backend backend = new Backend();

    private MainActivity settings() throws Exception {
        Backend.loggedIn("zhangsan", "123456", NewMainActivity.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.relative_shezhi).performClick();
        Backend.waitFor(() -> main.findViewById(R.id.exit_but) != null);
        return main;
    }

    @Test
    public void pageShowsTheUser() throws Exception {
        MainActivity main = settings();
        assertEquals("老张", ((TextView) main.findViewById(R.id.nikname)).getText().toString());
    }
}
