/*
 * Covers a logged-in user changing their password. change first logs zhangsan in, so the system
 * config holds the login result and the password. It then opens the change screen with those
 * values as extras, types the given old password and the same new one twice, and submits. The
 * success test confirms, waits for the alter message, confirms again, lands back on login and
 * signs in with the new password. The refusal test expects an immediate toast and an unchanged
 * stored hash.
 */
package net.zalnemex.bulb.androidstandard.shared.login.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import net.zalnemex.bulb.system.ISystemConfig;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.zhinengweiuser.Backend;
import net.zalnemex.zhinengweiuser.R;

import backend.Data;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** Change password, opened as the mine page opens it (initpassword 1, the current password). */
@RunWith(RobolectricTestRunner.class)
public class ResetpasswordActivityTest {

    @Rule
    public Backend backend = new Backend();

    private ResetpasswordActivity change(String oldPassword) throws Exception {
        // Logging in first fills the system config that supplies the extras below.
        Backend.next(Backend.login("zhangsan", "123456", false));
        ISystemConfig config = SystemConfigFactory.getInstance(RuntimeEnvironment.getApplication()).getSystemConfig();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResetpasswordActivity.class)
                .putExtra("initpassword", "1").putExtra("initdata", config.getjsonResult())
                .putExtra("old_pwds", config.getPassword());
        ResetpasswordActivity activity = Robolectric.buildActivity(ResetpasswordActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.checkcs_et_jiumima)).setText(oldPassword);
        ((EditText) activity.findViewById(R.id.checkcs_et_xinmima)).setText("changed99");
        ((EditText) activity.findViewById(R.id.checkcs_et_zaici)).setText("changed99");
        activity.findViewById(R.id.title_tv_right).performClick();
        return activity;
    }

    @Test
    public void passwordIsChangedAndTheUserLogsInAgain() throws Exception {
        ResetpasswordActivity activity = change("123456");
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.waitFor(() -> activity.getString(R.string.alter).equals(
                String.valueOf(org.robolectric.Shadows.shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage())));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), Backend.next(activity).getComponent().getClassName());

        LoginActivity login = Backend.login("zhangsan", "changed99", false);
        assertEquals("net.zalnemex.zhinengweiuser.main.NewMainActivity", Backend.next(login).getComponent().getClassName());
    }

    @Test
    public void wrongOldPasswordIsRefused() throws Exception {
        change("999999");
        // The refusal is read straight after the click, with no wait.
        assertEquals("原密码错误，请重新输入", ShadowToast.getTextOfLatestToast());
        // The backend still holds the MD5 of the original password, so nothing changed on the
        // server side.
        assertEquals(Data.md5("123456"), backend.server.data().user("u1001").get("pwd").getAsString());
    }
}
