/*
 * Drives the gesture screens end to end against the test backend. A login leads to the gesture
 * check screen. Patterns are drawn as synthetic touch sequences, and the tests assert on the
 * screen each step starts and on what the server stored. draw turns a digit string into touch
 * events on the grid view and then lets the main looper run, so each test draws first and only
 * then reads results. The Backend rule gives every test a fresh server, so the counts and stored
 * values checked here start from the server's initial data.
 */
package net.zalnemex.bulb.fund;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import net.zalnemex.bulb.androidstandard.shared.login.ui.LoginActivity;
import net.zalnemex.bulb.welcome.WelcomeActivity;
import net.zalnemex.zhinengweiuser.Backend;
import net.zalnemex.zhinengweiuser.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The gesture lock: verify after login, set it anew, and the column choice that follows. */
@RunWith(RobolectricTestRunner.class)
public class GestureLockTest {

    /**
     * Started before and stopped after every test, so wrong-pattern counts and stored gestures
     * never carry over from one test to the next.
     */
    @Rule
    public Backend backend = new Backend();

    /** Draws the pattern (digits 1-9 of the 3x3 grid) on the screen's gesture area. */
    public static void draw(Activity activity, String pattern) {
        // The drawing view is the first child of the first child of gesture_container; a change to
        // that layout nesting breaks every draw.
        View drawline = ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.gesture_container)).getChildAt(0)).getChildAt(0);
        // Grid cells are square and sized from the shorter side, so a 300x450 view gives a cell of
        // 100.
        float cell = Math.min(drawline.getWidth(), drawline.getHeight()) / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < pattern.length(); i++) {
            // Digit '1' maps to node 0 and '9' to node 8; the row is node / 3 and the column is
            // node % 3.
            int node = pattern.charAt(i) - '1';
            // Points land at cell centres: '8' gives node 7, which is column 1 and row 2, so x =
            // 1.5 * cell and y = 2.5 * cell.
            float x = (node % 3 + 0.5f) * cell, y = (node / 3 + 0.5f) * cell;
            // The first digit presses down and each later digit moves; all events share one
            // timestamp.
            drawline.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == pattern.length() - 1) {
                // The finger lifts at the last point, so a one-digit pattern is a press and a
                // release at the same spot.
                drawline.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        // Advancing the clock 1.5 s lets tasks the screen posts with a delay after the gesture run
        // before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    private static GestureVerifyActivity verifyScreen() throws Exception {
        // The login's next intent opens the gesture check screen. The screen is built from that
        // intent so it sees what the login passed on.
        Intent intent = Backend.next(Backend.login("lisi", "654321", false));
        return Robolectric.buildActivity(GestureVerifyActivity.class, intent).setup().get();
    }

    @Test
    public void wrongPatternCountsDownAndTheRightOneGoesOnToTheColumns() throws Exception {
        GestureVerifyActivity activity = verifyScreen();
        draw(activity, "1478");
        // fromHtml(...).toString() drops the font tag, leaving the plain tip text the TextView
        // holds after a wrong pattern.
        assertEquals(Html.fromHtml("<font color=\"#c70c1e\">密码错误，还可以再输入4次</font>").toString(),
                ((TextView) activity.findViewById(R.id.text_tip)).getText().toString());

        draw(activity, "12369");
        // The correct pattern makes the check screen start the column choice.
        Intent next = Backend.next(activity);
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());

        WelcomeActivity columns = Robolectric.buildActivity(WelcomeActivity.class, next).setup().get();
        columns.findViewById(R.id.welcome_bt5).performClick();
        // Choosing the column goes to the server first, so the test waits for the success toast
        // before looking for the next screen.
        Backend.waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("net.zalnemex.zhinengweiuser.main.NewMainActivity", Backend.next(columns).getComponent().getClassName());
        // The server's record u1002 now holds part 3, the column chosen.
        assertEquals(3, backend.server.data().user("u1002").get("part_id").getAsInt());
    }

    @Test
    public void fiveWrongPatternsLogOut() throws Exception {
        GestureVerifyActivity activity = verifyScreen();
        // Five wrong patterns in a row; the first test shows the countdown after a single miss.
        for (int i = 0; i < 5; i++) {
            draw(activity, "1478");
        }
        assertEquals(LoginActivity.class.getName(), Backend.next(activity).getComponent().getClassName());
    }

    @Test
    public void forgottenGestureIsSetAnewAfterLogin() throws Exception {
        GestureVerifyActivity verify = verifyScreen();
        // Forgetting the gesture sends the user back to the login screen, which must sign in again
        // before a new gesture can be set.
        verify.findViewById(R.id.text_forget_gesture).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, Backend.next(verify)).setup().get();
        ((EditText) login.findViewById(R.id.login_txt_username)).setText("lisi");
        ((EditText) login.findViewById(R.id.login_txt_password)).setText("654321");
        ((CheckBox) login.findViewById(R.id._id_is_agree)).setChecked(true);
        // Remember-password stays unchecked; only the agreement box is ticked.
        login.findViewById(R.id.login_btn_login).performClick();
        Intent intent = Backend.next(login);
        assertEquals(GestureEditActivity.class.getName(), intent.getComponent().getClassName());

        GestureEditActivity edit = Robolectric.buildActivity(GestureEditActivity.class, intent).setup().get();
        // The edit screen takes the same pattern twice, first as the entry and then as the
        // confirmation.
        draw(edit, "1235");
        draw(edit, "1235");
        assertEquals("net.zalnemex.zhinengweiuser.main.NewMainActivity", Backend.next(edit).getComponent().getClassName());
        // The server keeps the saved gesture as the raw digit string.
        assertEquals("1235", backend.server.data().user("u1002").get("gesture").getAsString());
    }
}
