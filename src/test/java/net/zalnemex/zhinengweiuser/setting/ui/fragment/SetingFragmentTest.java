/*
 * Robolectric tests of the settings page inside the sliding MainActivity, reached through its left
 * menu. settings() logs zhangsan in, builds the main screen, opens the menu and taps the settings
 * row. The tests check the fields the page shows and the screens its rows start, the update check
 * and download, cache cleaning, the avatar upload and logout. Each side effect is checked against
 * the test server's data, the local system config or the Robolectric shadows.
 */
package net.zalnemex.zhinengweiuser.setting.ui.fragment;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import net.zalnemex.bulb.androidstandard.shared.login.ui.LoginActivity;
import net.zalnemex.bulb.androidstandard.shared.login.ui.ResetpasswordActivity;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.bulb.welcome.WelcomeActivity;
import net.zalnemex.myplatform.view.DiaLogActivity;
import net.zalnemex.zhinengweiuser.Backend;
import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.main.MainActivity;
import net.zalnemex.zhinengweiuser.main.NewMainActivity;
import net.zalnemex.zhinengweiuser.setting.ui.activity.AboutActivity_;
import net.zalnemex.zhinengweiuser.setting.ui.activity.SetFushuActivity_;
import net.zalnemex.zhinengweiuser.setting.ui.activity.SetJishousetingActivity_;
import net.zalnemex.zhinengweiuser.setting.ui.activity.SetNiknameActivity_;
import net.zalnemex.zhinengweiuser.setting.ui.activity.SetPhoneChangActivity_;
import net.zalnemex.zhinengweiuser.setting.ui.activity.SetShoushipasswordActivity_;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static net.zalnemex.zhinengweiuser.setting.SettingScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings page of the sliding main screen, opened from its left menu. */
@RunWith(RobolectricTestRunner.class)
public class SetingFragmentTest {

    /**
     * A new Backend for each test; tests change its server data before or during the run.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * The activity that loggedIn returns is dropped, since only the session it leaves is needed.
     * Settings rows are looked up on the main screen only once the exit button exists, which
     * waitFor checks.
     */
    private MainActivity settings() throws Exception {
        Backend.loggedIn("zhangsan", "123456", NewMainActivity.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.showLeftMenu();
        tap(main, R.id.relative_shezhi);
        Backend.waitFor(() -> main.findViewById(R.id.exit_but) != null);
        return main;
    }

    /**
     * Taps the row and returns the class name of the screen it started.
     */
    private static String opens(MainActivity main, int row) throws Exception {
        tap(main, row);
        return Backend.next(main).getComponent().getClassName();
    }

    @Test
    public void rowsOpenTheirScreensAndTheNewNicknameIsShown() throws Exception {
        // This must happen before settings() builds the page, because the page is filled from the
        // server when it loads.
        backend.server.data().user("u1001").addProperty("user_type", 1); // an owner with sub-accounts and drivers
        MainActivity main = settings();
        assertEquals("张三", text(main, R.id.name));
        assertEquals("老张", text(main, R.id.nikname));
        assertEquals("13800000001", text(main, R.id.tv_dianhua));
        // The version shown is the app's own, which the update test later compares with the
        // server's.
        assertEquals("1.0", text(main, R.id.set_update_ruanjian_verson));
        assertEquals("未开启", text(main, R.id.set_shoushi_on));

        tap(main, R.id.setting_nikname);
        Intent intent = Backend.next(main);
        SetNiknameActivity_ nickname = Robolectric.buildActivity(SetNiknameActivity_.class, intent).setup().get();
        type(nickname, R.id.nikname, "张师傅");
        nickname.findViewById(R.id.title_tv_right).performClick();
        Backend.waitFor(nickname::isFinishing);
        // The nickname reaches the settings page only through this result.
        shadowOf(main).receiveResult(intent, shadowOf(nickname).getResultCode(), shadowOf(nickname).getResultIntent());
        assertEquals("张师傅", text(main, R.id.nikname));

        assertEquals(SetPhoneChangActivity_.class.getName(), opens(main, R.id.setting_phonenumber));
        assertEquals(ResetpasswordActivity.class.getName(), opens(main, R.id.setting_password));
        assertEquals(SetShoushipasswordActivity_.class.getName(), opens(main, R.id.setting_shoushi_password));
        // The row setting_moren starts WelcomeActivity.
        assertEquals(WelcomeActivity.class.getName(), opens(main, R.id.setting_moren));
        assertEquals(SetFushuActivity_.class.getName(), opens(main, R.id.setting_satellite_count));
        assertEquals(SetJishousetingActivity_.class.getName(), opens(main, R.id.setting_jishou));
        assertEquals(AboutActivity_.class.getName(), opens(main, R.id.setting_about));

        // The SlidingMenu is found as the grandparent of the left menu frame in the window's decor
        // view.
        SlidingMenu menu = (SlidingMenu) main.getWindow().getDecorView().findViewById(R.id.left_menu_frame).getParent().getParent();
        assertFalse(menu.isMenuShowing());
        // The left title button reopens the menu that tapping the settings row closed.
        tap(main, R.id.title_layout_left);
        assertTrue(menu.isMenuShowing());
    }

    @Test
    public void newerVersionIsDownloadedAndTheCacheCleaned() throws Exception {
        MainActivity main = settings();
        File cached = new File(main.getCacheDir(), "page.png");
        // createNewFile returns false if the file is already there, so the cache must start
        // without it.
        assertTrue(cached.createNewFile());
        tap(main, R.id.setting_clean);
        assertFalse(cached.exists());
        assertEquals("清除缓存完成.", ShadowToast.getTextOfLatestToast());

        tap(main, R.id.setting_update);
        // While the server's version equals the app's, the check only shows this toast.
        Backend.waitFor(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        // Raising the server's version for "ad" above the app's "1.0" makes the next check find a
        // newer version.
        backend.server.data().versions.get("ad").addProperty("version", "1.1");
        // The permission is granted before the tap, so the download can start without a permission
        // request.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(main, R.id.setting_update);
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DiaLogActivity);
        ShadowDialog.getLatestDialog().findViewById(R.id.updater_ok).performClick();
        DownloadManager manager = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        // Accepting the update dialog queues exactly one request with DownloadManager.
        assertEquals(1, shadowOf(manager).getRequestCount());
    }

    @Test
    public void avatarIsCutAndUploaded() throws Exception {
        MainActivity main = settings();
        // The album flow runs on MainActivity, which hosts the settings fragment that owns the
        // head image.
        photoFromTheAlbum(main, R.id.head_image);
        Backend.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server stores the avatar under a URL that carries the user id.
        assertEquals("http://localhost:18080/download/userimg_u1001.jpg", backend.server.data().user("u1001").get("user_img").getAsString());
        // The cut picture is also kept locally, at the path the config holds.
        assertTrue(new File(SystemConfigFactory.getInstance(main).getSystemConfig().getImagPath()).exists());
    }

    @Test
    public void logoutEndsTheTokenAndReturnsToTheLogin() throws Exception {
        MainActivity main = settings();
        // The token is read before logout, because the session is ended when the dialog is
        // confirmed.
        String token = SystemConfigFactory.getInstance(main).getSystemConfig().getToken();
        tap(main, R.id.exit_but);
        assertEquals("确定要退出登录吗？", message());
        press(CONFIRM);
        assertEquals(LoginActivity.class.getName(), Backend.next(main).getComponent().getClassName());
        // Once logged out, the server maps the old token to no user.
        assertNull(backend.server.data().userOfToken(token));
        // The user name stays in the local config after logout.
        assertEquals("zhangsan", SystemConfigFactory.getInstance(main).getSystemConfig().getUserName());
    }
}
