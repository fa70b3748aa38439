/*
 * Exercises the update check that runs at login. A raised server version makes a dialog appear,
 * confirming it starts a DownloadManager request, and the completion broadcast for that request's
 * id leads to an install intent. The download id saved in SpUtils ties the request to the
 * broadcast, so the test reads it back rather than assuming a value.
 */
package net.zalnemex.myplatform;

import android.Manifest;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;

import net.zalnemex.bulb.androidstandard.shared.login.ui.LoginActivity;
import net.zalnemex.myplatform.appupdater.updater.SpUtils;
import net.zalnemex.myplatform.appupdater.updater.Updater;
import net.zalnemex.myplatform.view.DiaLogActivity;
import net.zalnemex.zhinengweiuser.Backend;
import net.zalnemex.zhinengweiuser.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** App update: a newer version on the stand-in is downloaded and handed to the package installer. */
@RunWith(RobolectricTestRunner.class)
public class UpdaterTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void newerVersionIsDownloadedAndInstalled() throws Exception {
        // The server's version entry "ad" is raised to 1.1 so the login's check finds an update.
        backend.server.data().versions.get("ad").addProperty("version", "1.1");
        Application app = RuntimeEnvironment.getApplication();
        // Install requests and storage permissions are granted up front so neither step stops for
        // a prompt.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        LoginActivity login = Backend.login("zhangsan", "123456", false);
        // The dialog appears only after the login's version request answers, hence the wait.
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DiaLogActivity);

        ShadowDialog.getLatestDialog().findViewById(R.id.updater_ok).performClick();
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(manager).getRequestCount());
        // -1 comes back only when nothing was stored under DOWNLOAD_ID, which would leave no
        // request to look up.
        long id = SpUtils.getInstance(app).getLong(Updater.DOWNLOAD_ID, -1L);
        assertEquals("http://localhost:18080/download/app.apk", shadowOf(shadowOf(manager).getRequest(id)).getUri().toString());
        // not a forced update: the login goes on while it downloads
        assertEquals("net.zalnemex.zhinengweiuser.main.NewMainActivity", Backend.next(login).getComponent().getClassName());

        // The broadcast carries the saved id; a different id would not match the updater's
        // download.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        Backend.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install intent views the downloaded file with the APK MIME type.
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
