package net.zalnemex.zhinengweiuser;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import net.zalnemex.bulb.androidstandard.shared.login.ui.LoginActivity;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Test rule: the backend stand-in on the port the app's resources point at, fresh for each test. */
public class Backend extends ExternalResource {

    /**
     * Other tests hard-code localhost:18080 in their URLs, so this port must not change alone.
     */
    public static final int PORT = 18080;

    public BackendServer server;

    @Override
    protected void before() {
        // Each test gets a new server, so seed data one test changes never reaches the next.
        server = BackendServer.start(PORT);
    }

    @Override
    protected void after() {
        // JUnit runs after() even when a test fails, so the port is free for the next test.
        server.stop();
    }

    /** Fills the login screen of a new LoginActivity (or the given intent's) and presses login. */
    public static LoginActivity login(String name, String password, boolean remember) {
        // A new login screen is built on every call; the agreement box is always checked.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_txt_username)).setText(name);
        ((EditText) activity.findViewById(R.id.login_txt_password)).setText(password);
        ((CheckBox) activity.findViewById(R.id.login_check_rememberpassword)).setChecked(remember);
        ((CheckBox) activity.findViewById(R.id._id_is_agree)).setChecked(true);
        activity.findViewById(R.id.login_btn_login).performClick();
        return activity;
    }

    /** Logs in as the user and opens the screen the login starts (the main screen for zhangsan). */
    public static <T extends Activity> T loggedIn(String name, String password, Class<T> screen) throws Exception {
        return Robolectric.buildActivity(screen, next(login(name, password, false))).setup().get();
    }

    /** The next activity the given one started, waiting for it. */
    public static Intent next(final Activity activity) throws Exception {
        // The intent is only peeked while waiting, then taken off the queue. A second next()
        // therefore waits for the following start.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Runs the main looper until the condition holds (the app's HTTP tasks answer on background threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The wait is a 10 s wall-clock limit; the test fails if the condition never holds.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // idle() runs only tasks due now. Delayed posts need idleFor, which is why callers add
            // it first.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // The short sleep gives background HTTP threads time to answer between idles.
            Thread.sleep(20);
        }
        fail("timed out waiting");
    }
}
