/*
 * Robolectric tests that drive the account rows of zhangsan's mine page against the test server of
 * the Backend rule, checking both what the screens show and what the server stored. Each test
 * starts from minePage(), taps a row, builds the screen that the tap started from its intent, and
 * acts on it. Where a screen returns a result, the test hands it back to the main screen with
 * receiveResult, using the same intent the main screen started. Checks on the server go through
 * stored(), which reads the record of user u1001, the record that zhangsan's edits change in these
 * tests.
 */
package net.zalnemex.zhinengweiuser.setting.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ToggleButton;

import net.zalnemex.bulb.fund.GestureEditActivity;
import net.zalnemex.bulb.system.ISystemConfig;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.zhinengweiuser.Backend;
import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.main.NewMainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static net.zalnemex.bulb.fund.GestureLockTest.draw;
import static net.zalnemex.zhinengweiuser.setting.SettingScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account rows of the mine page: nickname, bound phone, gesture lock, cache. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {

    /**
     * JUnit makes a new test instance for each test, so each test gets its own Backend, and the
     * data that stored() reads.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * Reads one field of user u1001 as a string; a field the record lacks makes get return null,
     * and the call then fails with a NullPointerException.
     */
    private String stored(String field) {
        return backend.server.data().user("u1001").get(field).getAsString();
    }

    @Test
    public void nicknameIsWhatTheMinePageAndTheNextLoginShow() throws Exception {
        NewMainActivity main = minePage();
        tap(main, R.id.ll_nikname);
        // The intent is kept because receiveResult at the end must be given the intent that the
        // main screen started.
        Intent intent = Backend.next(main);
        SetNiknameActivity_ page = Robolectric.buildActivity(SetNiknameActivity_.class, intent).setup().get();
        assertEquals("老张", text(page, R.id.nikname));
        type(page, R.id.nikname, "张师傅");
        page.findViewById(R.id.title_tv_right).performClick();
        // Saving goes through the server, so the page finishes only after the server answers;
        // waitFor polls for that.
        Backend.waitFor(page::isFinishing);
        shadowOf(main).receiveResult(intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertEquals("张师傅", text(main, R.id.tv_nikname));
        assertEquals("张师傅", stored("nickname"));

        // Clears the nickname held locally, so the mine page built next can only show "张师傅" if it
        // came back from the server.
        SystemConfigFactory.getInstance(main).getSystemConfig().setNikName("");
        assertEquals("张师傅", text(minePage(), R.id.tv_nikname));
    }

    @Test
    public void emptyNicknameIsRefused() throws Exception {
        SetNiknameActivity_ page = open(minePage(), R.id.ll_nikname, SetNiknameActivity_.class);
        type(page, R.id.nikname, "");
        page.findViewById(R.id.title_tv_right).performClick();
        // The toast is read at once, with no waitFor, so the refusal happens before any request,
        // and the page stays open.
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
    }

    @Test
    public void boundPhoneIsChangedWithTheCodeSentToIt() throws Exception {
        NewMainActivity main = minePage();
        SetPhoneChangActivity_ page = open(main, R.id.rl_phone_number, SetPhoneChangActivity_.class);
        assertEquals("13800000001", text(page, R.id.chang_dangphone));
        // Only ten digits, so the format check refuses it at once; the bound-number check below
        // needs the server and is awaited.
        type(page, R.id.chang_editext, "1390000009");
        page.findViewById(R.id.bt_time).performClick();
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        type(page, R.id.chang_editext, "13800000002"); // lisi's
        page.findViewById(R.id.bt_time).performClick();
        Backend.waitFor(() -> "该手机号已被绑定".equals(ShadowToast.getTextOfLatestToast()));

        type(page, R.id.chang_editext, "13900000099");
        page.findViewById(R.id.bt_time).performClick();
        Backend.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // The code the server recorded for this number, the one a real user would receive by SMS.
        String code = backend.server.data().smsCodes.get("13900000099");
        // Types a code that surely differs from the real one: "111111" if the real code is
        // "000000", otherwise "000000".
        type(page, R.id.verify_code, "000000".equals(code) ? "111111" : "000000");
        page.findViewById(R.id.title_tv_right).performClick();
        Backend.waitFor(() -> "验证码错误".equals(message()));
        // A wrong code must leave the stored phone as it was.
        assertEquals("13800000001", stored("user_phone"));

        type(page, R.id.verify_code, code);
        page.findViewById(R.id.title_tv_right).performClick();
        Backend.waitFor(() -> "手机号修改成功".equals(message()));
        assertEquals("13900000099", stored("user_phone"));
        // After a change the local config holds the new number too, not only the server.
        assertEquals("13900000099", SystemConfigFactory.getInstance(page).getSystemConfig().getPhoneNumber());
        press(OK);
        assertTrue(page.isFinishing());
    }

    @Test
    public void phoneBindingIsReleased() throws Exception {
        // Called only so that zhangsan is logged in; the mine page itself is not used.
        minePage();
        // no screen of the app opens this one
        SetPhonenumberActivity_ page = Robolectric.buildActivity(SetPhonenumberActivity_.class).setup().get();
        tap(page, R.id.phonenumber);
        assertEquals(SetPhoneChangActivity_.class.getName(), Backend.next(page).getComponent().getClassName());
        tap(page, R.id.release_bound);
        assertEquals("确定要解除手机号绑定吗？", message());
        // CONFIRM is the negative button, which this app uses for its confirm action.
        press(CONFIRM);
        Backend.waitFor(() -> stored("user_phone").isEmpty());
    }

    /**
     * Follows the gesture screen that the last tap started and requires the extra "set" to be 1;
     * an intent without it reads as 0 and fails. Drawing the same pattern twice enters it and then
     * confirms it, after which the screen finishes and the server holds the pattern as "gesture".
     */
    private void setPattern(Activity from, String pattern) throws Exception {
        Intent intent = Backend.next(from);
        assertEquals(1, intent.getIntExtra("set", 0));
        GestureEditActivity lock = Robolectric.buildActivity(GestureEditActivity.class, intent).setup().get();
        draw(lock, pattern);
        draw(lock, pattern);
        Backend.waitFor(lock::isFinishing);
        assertEquals(pattern, stored("gesture"));
    }

    @Test
    public void gestureLockIsTurnedOnResetAndTurnedOff() throws Exception {
        NewMainActivity main = minePage();
        tap(main, R.id.rl_gesture_psw);
        ActivityController<SetShoushipasswordActivity_> controller =
                Robolectric.buildActivity(SetShoushipasswordActivity_.class, Backend.next(main)).setup();
        SetShoushipasswordActivity_ page = controller.get();
        ToggleButton on = page.findViewById(R.id.setting_on);
        assertFalse(on.isChecked());
        tap(page, R.id.setting_on);
        setPattern(page, "1235");
        ISystemConfig config = SystemConfigFactory.getInstance(page).getSystemConfig();
        assertTrue(config.getshoushiChecked());
        // The toggle is checked again after the page goes through pause and resume, so the
        // assertion covers the state the page shows when it comes back.
        controller.pause().resume();
        assertTrue(on.isChecked());

        // Reset starts the same gesture screen, and the new pattern replaces the stored one.
        tap(page, R.id.set_shoushi_chongzhi);
        setPattern(page, "14789");

        tap(page, R.id.setting_on);
        Backend.waitFor(() -> !config.getshoushiChecked());
        // Turning the lock off stores "0" on the server.
        assertEquals("0", stored("gesture"));
        assertFalse(page.findViewById(R.id.set_shoushi_chongzhi).isShown());
        // the next login asks for no gesture
        assertEquals(NewMainActivity.class.getName(), Backend.next(Backend.login("zhangsan", "123456", false)).getComponent().getClassName());
    }

    @Test
    public void cacheIsCleaned() throws Exception {
        NewMainActivity main = minePage();
        // The file sits in a subdirectory so that the cleaning must also reach nested files.
        // mkdirs returns false if the directory already exists, so the assertion needs a fresh
        // cache.
        File cached = new File(main.getCacheDir(), "img/page.png");
        assertTrue(cached.getParentFile().mkdirs() && cached.createNewFile());
        tap(main, R.id.rl_clean_cache);
        // Checked without waiting, so the row cleans the cache before its tap returns.
        assertFalse(cached.exists());
        assertEquals("清除缓存完成.", ShadowToast.getTextOfLatestToast());
    }
}
