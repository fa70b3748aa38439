/*
 * Drives LoginActivity through Backend.login and checks where each attempt leads: the main screen,
 * the gesture check, a refusal toast, no call at all for empty fields, an update dialog that must
 * be dismissed, and remembered details refilling the next screen. The server's answers come back
 * asynchronously, so the tests poll with Backend.waitFor and then inspect the activity, the saved
 * system config and what backend.server.data() recorded. The remember test's third argument is
 * true, and its later screens are built directly with Robolectric to see what a fresh start does.
 */
package net.zalnemex.bulb.androidstandard.shared.login.ui;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import net.zalnemex.bulb.fund.GestureVerifyActivity;
import net.zalnemex.bulb.system.ISystemConfig;
import net.zalnemex.myplatform.view.DiaLogActivity;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.zhinengweiuser.Backend;
import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.application.MyApplication;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * JUnit needs the rule field to be public; the tests read its server's recorded calls, tokens
     * and versions.
     */
    @Rule
    public Backend backend = new Backend();

    @Test
    public void userWithoutGestureLogsInToTheMainScreen() throws Exception {
        final LoginActivity activity = Backend.login("zhangsan", "123456", false);

        // peekNextStartedActivity leaves the intent queued, so the getNextStartedActivity that
        // follows still finds it.
        Backend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("net.zalnemex.zhinengweiuser.main.NewMainActivity", next.getComponent().getClassName());
        // The main screen receives the login answer as its intentData extra, which includes the
        // nickname.
        assertTrue(next.getStringExtra("intentData").contains("老张"));
        ISystemConfig config = SystemConfigFactory.getInstance(activity).getSystemConfig();
        assertEquals("u1001", config.getUserId());
        // The token saved in the config must be one the server issued for this user, so the config
        // and the server agree.
        assertEquals("u1001", backend.server.data().userOfToken(config.getToken()));
        // The login screen finishes itself after starting the main screen.
        assertTrue(activity.isFinishing());
        assertTrue(MyApplication.getInstance() != null);
    }

    @Test
    public void userWithGestureGoesToTheGestureCheck() throws Exception {
        final LoginActivity activity = Backend.login("lisi", "654321", false);

        Backend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(GestureVerifyActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // For a user with a gesture password, the gesture is stored in the system config before
        // the check opens.
        assertEquals("12369", SystemConfigFactory.getInstance(activity).getSystemConfig().getGesturePwd());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        final LoginActivity activity = Backend.login("zhangsan", "wrong", false);

        // A refusal shows only as a toast, so the test waits for that text; afterwards nothing has
        // been started and no token exists.
        Backend.waitFor(() -> "账户名或密码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(backend.server.data().tokens.isEmpty());
    }

    @Test
    public void emptyNameOrPasswordSendsNothing() throws Exception {
        // Empty fields are refused on the spot with a toast, before any request.
        LoginActivity activity = Backend.login("", "123456", false);
        assertEquals(activity.getString(R.string.input_uusername), ShadowToast.getTextOfLatestToast());
        activity = Backend.login("zhangsan", "", false);
        assertEquals(activity.getString(R.string.login_pass), ShadowToast.getTextOfLatestToast());

        // The sleep followed by idle lets posted and background work finish, so a late login call
        // would show up in calls.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        for (JsonObject call : backend.server.data().calls) {
            JsonObject sent = call.getAsJsonObject("data");
            // A recorded call may be something else, such as a version check, but none may carry
            // an empty uid or Data.md5 of an empty password.
            assertFalse(sent.has("uid") && ("".equals(Data.str(sent, "uid")) || Data.md5("").equals(Data.str(sent, "pwd"))));
        }
    }

    @Test
    public void newerVersionIsOfferedAndSkippingItGoesOnToLogin() throws Exception {
        // Raising the version of the "ad" entry above the app's makes the login show the update
        // dialog; installs are allowed so that dialog can be offered.
        backend.server.data().versions.get("ad").addProperty("version", "1.1");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        final LoginActivity activity = Backend.login("zhangsan", "123456", false);

        Backend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DiaLogActivity);
        DiaLogActivity dialog = (DiaLogActivity) ShadowDialog.getLatestDialog();
        assertEquals("发现新版本 1.1", ((TextView) dialog.findViewById(R.id.updater_title)).getText().toString());
        // While the dialog is up, the login has not moved on.
        assertNull(shadowOf(activity).peekNextStartedActivity());

        // Cancelling the update lets the login continue to the main screen.
        dialog.findViewById(R.id.updater_cancel).performClick();
        Backend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("net.zalnemex.zhinengweiuser.main.NewMainActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rememberedPasswordFillsTheFieldsOnTheNextStart() throws Exception {
        final LoginActivity first = Backend.login("zhangsan", "123456", true);
        Backend.waitFor(() -> shadowOf(first).peekNextStartedActivity() != null);
        // The call count so far, so the test can show that opening the next screen adds none.
        int calls = backend.server.data().calls.size();

        // A fresh screen reads the remembered name, password and checkbox state back in.
        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("zhangsan", ((EditText) next.findViewById(R.id.login_txt_username)).getText().toString());
        assertEquals("123456", ((EditText) next.findViewById(R.id.login_txt_password)).getText().toString());
        assertTrue(((CheckBox) next.findViewById(R.id.login_check_rememberpassword)).isChecked());
        // without 自动登录 the start sends nothing; with it, the next start logs in by itself
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(calls, backend.server.data().calls.size());
        ((CheckBox) next.findViewById(R.id.login_check_autologin)).setChecked(true);
        ((CheckBox) next.findViewById(R.id._id_is_agree)).setChecked(true);
        // With auto-login and the agree box ticked, the tap logs in and the auto-login choice is
        // stored.
        next.findViewById(R.id.login_btn_login).performClick();
        Backend.waitFor(() -> shadowOf(next).peekNextStartedActivity() != null);
        // The third screen moves on with no tap, so auto-login alone sends the login.
        final LoginActivity third = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Backend.waitFor(() -> shadowOf(third).peekNextStartedActivity() != null);
    }
}
