/*
 * Covers the actions on the mine tab of NewMainActivity against the local backend: changing the
 * avatar through the album and the crop screen, daily sign-in, logout, account deletion, the
 * version check and the about page. Each test reaches the tab through mine, taps views through tap
 * so that queued main-looper work runs, and answers the app's confirmation dialogs through
 * confirm. Results are checked both on screen and in the server's data. Screens the page starts
 * are taken from the shadow activity; where their behaviour matters they are built from that
 * intent, and their results are fed back with receiveResult.
 */
package net.zalnemex.zhinengweiuser.main.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.TextView;

import net.zalnemex.bulb.androidstandard.shared.login.ui.LoginActivity;
import net.zalnemex.bulb.system.ISystemConfig;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.zhinengweiuser.Backend;
import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.base.android.util.CutImage;
import net.zalnemex.zhinengweiuser.main.NewMainActivity;
import net.zalnemex.zhinengweiuser.setting.ui.activity.AboutActivity_;
import net.zalnemex.zhinengweiuser.test.CanlendarActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine page of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @Rule
    public Backend backend = new Backend();

    /**
     * Logs in, switches to the fourth tab and waits until the nickname is visible, which shows the
     * mine page has loaded; every test here relies on its views existing.
     */
    private NewMainActivity mine() throws Exception {
        NewMainActivity main = Backend.loggedIn("zhangsan", "123456", NewMainActivity.class);
        main.findViewById(R.id.main_tab_four).performClick();
        Backend.waitFor(() -> main.findViewById(R.id.tv_nikname) != null && main.findViewById(R.id.tv_nikname).isShown());
        return main;
    }

    /** A tap on a ButterKnife-bound view (its debounce is lifted by a message on the main looper). */
    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void confirm() {
        // the app's "确定" is the dialog's negative button
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    }

    @Test
    public void avatarFromTheAlbumIsCutUploadedAndShown() throws Exception {
        NewMainActivity main = mine();
        // A real 400×400 JPEG is written to the cache so the crop screen has an image to read from
        // the returned URI.
        File picture = new File(main.getCacheDir(), "album.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Tapping the avatar opens a list dialog of picture sources.
        tap(main, R.id.head_image);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1); // 手机相册
        // The album pick is an ACTION_GET_CONTENT request, answered with the file's URI as if the
        // user had chosen it.
        Intent album = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        shadowOf(main).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // The page answers the picked image by starting the crop screen, which is built from that
        // intent.
        Intent cut = shadowOf(main).getNextStartedActivity();
        CutImage cutter = Robolectric.buildActivity(CutImage.class, cut).setup().get();
        cutter.findViewById(R.id.cut_image_ok).performClick();
        // The crop screen's own result code and intent are handed back to the page as the answer
        // to the crop request.
        shadowOf(main).receiveResult(cut, shadowOf(cutter).getResultCode(), shadowOf(cutter).getResultIntent());

        Backend.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast())); // the page has the answer
        // The server stores the upload under a download path named after the user id, and fetching
        // the stored address returns at least one byte.
        assertTrue(backend.server.data().user("u1001").get("user_img").getAsString().endsWith("/download/userimg_u1001.jpg"));
        try (InputStream in = new URL(backend.server.data().user("u1001").get("user_img").getAsString()).openStream()) {
            assertTrue(in.read() >= 0);
        }
        // The path the crop screen returned as result_photo has to end up in the config as the
        // avatar path, and the head image then has a drawable.
        String cutPhoto = shadowOf(cutter).getResultIntent().getStringExtra("result_photo");
        Backend.waitFor(() -> cutPhoto.equals(SystemConfigFactory.getInstance(main).getSystemConfig().getImagPath()));
        assertNotNull(((android.widget.ImageView) main.findViewById(R.id.head_image)).getDrawable());
    }

    @Test
    public void signInOncePerDayThenTheCalendar() throws Exception {
        NewMainActivity main = mine();
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The first sign-in of the day succeeds, shows "1天" and sets series_sign to 1 on the
        // server.
        tap(main, R.id.relative_qiandao);
        Backend.waitFor(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1天", ((TextView) main.findViewById(R.id.tv_qiandao)).getText().toString());
        assertEquals(1, backend.server.data().user("u1001").get("series_sign").getAsInt());

        Thread.sleep(2100); // the page takes one tap per 2 seconds
        // A second tap on the same day is refused with a toast, and the page then opens the
        // calendar.
        tap(main, R.id.relative_qiandao);
        Backend.waitFor(() -> "签到失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(CanlendarActivity.class.getName(), Backend.next(main).getComponent().getClassName());
    }

    @Test
    public void logoutEndsTheTokenAndKeepsTheUserName() throws Exception {
        NewMainActivity main = mine();
        // The token is kept so that the test can later check the server has dropped it.
        String token = SystemConfigFactory.getInstance(main).getSystemConfig().getToken();
        tap(main, R.id.exit_but);
        confirm();
        // Confirming logout goes back to the login screen.
        assertEquals(LoginActivity.class.getName(), Backend.next(main).getComponent().getClassName());
        // The server no longer maps the old token to any user.
        assertNull(backend.server.data().userOfToken(token));
        ISystemConfig config = SystemConfigFactory.getInstance(main).getSystemConfig();
        // The saved user name and the remember-password flag outlive the logout.
        assertEquals("zhangsan", config.getUserName());
        assertTrue(config.isRememberPassword());
    }

    @Test
    public void deletedAccountCannotLogInAgain() throws Exception {
        NewMainActivity main = mine();
        // Deleting the account asks for the same confirmation.
        tap(main, R.id.setting_cancellation);
        confirm();
        assertEquals(LoginActivity.class.getName(), Backend.next(main).getComponent().getClassName());
        // The server removes the user record u1001 itself, not just its token.
        assertNull(backend.server.data().user("u1001"));
        Backend.login("zhangsan", "123456", false);
        // Logging in again with the old credentials gets the wrong account-or-password message.
        Backend.waitFor(() -> "账户名或密码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void versionCheckAndAboutShowTheInstalledVersion() throws Exception {
        NewMainActivity main = mine();
        // The version row asks the server; with no newer version, the toast says this is the
        // latest one.
        tap(main, R.id.rl_version_num);
        Backend.waitFor(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        tap(main, R.id.setting_about);
        Intent about = shadowOf(main).getNextStartedActivity();
        AboutActivity_ page = Robolectric.buildActivity(AboutActivity_.class, about).setup().get();
        // The about page shows the installed version with a V prefix.
        assertEquals("版本号：V1.0", ((TextView) page.findViewById(R.id.about_version)).getText().toString());
        // The about intent names its target component explicitly.
        assertFalse(about.getComponent() == null);
    }
}
