/*
 * Tests new-user registration opened from the login screen's link. fill builds the register screen
 * from the started intent, types every field with the given invite code and user name, and presses
 * register. confirm presses the positive button of the latest alert dialog. The success path needs
 * it twice: once to confirm sending and once to dismiss the success message. A registered user
 * must then be able to log in, a bad invite code must leave no user in the backend, and an empty
 * invite code or user name must be refused by a toast.
 */
package net.zalnemex.bulb.androidstandard.shared.login.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import net.zalnemex.zhinengweiuser.Backend;
import net.zalnemex.zhinengweiuser.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Rule
    public Backend backend = new Backend();

    /**
     * Password and its repeat always match, so only the invite code and name vary between tests.
     */
    private RegisterActivity fill(String invite, String name) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_text_xinuresname).performClick();
        Intent intent = Backend.next(login);
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        set(activity, R.id.register_edt_code, invite);
        set(activity, R.id.register_edt_username, name);
        set(activity, R.id.register_edt_password, "abc12345");
        set(activity, R.id.register_edt_verifypin, "abc12345");
        set(activity, R.id.register_edt_shoujihao, "13900000009");
        set(activity, R.id.register_edt_yonghuxingming, "王五");
        activity.findViewById(R.id.register_bt_register).performClick();
        return activity;
    }

    private static void set(RegisterActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Acts on whichever alert dialog was shown last, so it must follow the step that opens the
     * expected dialog.
     */
    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void newUserRegistersAndCanLogIn() throws Exception {
        RegisterActivity activity = fill("ZNW2026", "wangwu01");
        confirm();
        // The reply arrives asynchronously as a new alert found by its text; String.valueOf keeps
        // a null message from throwing while polling.
        Backend.waitFor(() -> "注册成功".equals(String.valueOf(shadowMessage())));
        confirm();
        // Dismissing the success dialog returns to the login screen.
        assertEquals(LoginActivity.class.getName(), Backend.next(activity).getComponent().getClassName());

        LoginActivity login = Backend.login("wangwu01", "abc12345", false);
        assertEquals("net.zalnemex.zhinengweiuser.main.NewMainActivity", Backend.next(login).getComponent().getClassName());
    }

    private static CharSequence shadowMessage() {
        return org.robolectric.Shadows.shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage();
    }

    @Test
    public void wrongInviteCodeIsRefused() throws Exception {
        fill("WRONG", "wangwu01");
        confirm();
        Backend.waitFor(() -> "邀请码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        // findUser returning null for this uid shows that the refused registration stored nothing.
        assertNull(backend.server.data().findUser("uid", "wangwu01"));
    }

    @Test
    public void emptyFieldsAreRefusedBeforeSending() throws Exception {
        fill("", "wangwu01");
        // These checks run on the register click before any dialog, so the toast is read at once;
        // each fill starts from a fresh login screen.
        assertEquals("邀请码不能为空", ShadowToast.getTextOfLatestToast());
        fill("ZNW2026", "");
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
    }
}
