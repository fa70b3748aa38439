/*
 * Drives the forgotten-password screen reached from the login link. requestCode types a phone
 * number, asks for a code and waits for the success toast; reset fills in a code and a new
 * password and submits. One test submits the code the backend recorded for the number and expects
 * a return to login, where the old password is then refused and the new one admitted. The other
 * test submits a code that cannot match and expects the screen to stay open.
 */
package net.zalnemex.bulb.androidstandard.shared.login.ui;

import android.widget.EditText;

import net.zalnemex.zhinengweiuser.Backend;
import net.zalnemex.zhinengweiuser.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Forgotten password: a code sent to the phone, then a new password. */
@RunWith(RobolectricTestRunner.class)
public class CheckTelActivityTest {

    @Rule
    public Backend backend = new Backend();

    private CheckTelActivity requestCode() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_text_wjpassword).performClick();
        CheckTelActivity activity = Robolectric.buildActivity(CheckTelActivity.class, Backend.next(login)).setup().get();
        ((EditText) activity.findViewById(R.id.checktel_et_yonghu)).setText("13800000001");
        activity.findViewById(R.id.checktel_bt_yzm).performClick();
        // Waiting for the success toast means the backend has stored the code before a test reads
        // smsCodes.
        Backend.waitFor(() -> "获取验证码成功，验证码5分钟内有效".equals(ShadowToast.getTextOfLatestToast()));
        return activity;
    }

    private static void reset(CheckTelActivity activity, String code) {
        ((EditText) activity.findViewById(R.id.checktel_et_yanzheng)).setText(code);
        ((EditText) activity.findViewById(R.id.et_new_password)).setText("newpass88");
        activity.findViewById(R.id.title_tv_right).performClick();
    }

    @Test
    public void codeFromThePhoneSetsANewPassword() throws Exception {
        CheckTelActivity activity = requestCode();
        reset(activity, backend.server.data().smsCodes.get("13800000001"));
        assertEquals(LoginActivity.class.getName(), Backend.next(activity).getComponent().getClassName());

        // The old password must now fail, and its refusal toast is awaited before the new password
        // is tried.
        LoginActivity old = Backend.login("zhangsan", "123456", false);
        Backend.waitFor(() -> "账户名或密码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        LoginActivity login = Backend.login("zhangsan", "newpass88", false);
        assertEquals("net.zalnemex.zhinengweiuser.main.NewMainActivity", Backend.next(login).getComponent().getClassName());
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        CheckTelActivity activity = requestCode();
        // Picks whichever of 000000 and 111111 differs from the stored code, so the submitted code
        // is wrong whatever code was issued.
        reset(activity, "000000".equals(backend.server.data().smsCodes.get("13800000001")) ? "111111" : "000000");
        Backend.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The new-password field still showing means the screen did not move on.
        assertTrue(activity.findViewById(R.id.et_new_password).isShown());
    }
}
