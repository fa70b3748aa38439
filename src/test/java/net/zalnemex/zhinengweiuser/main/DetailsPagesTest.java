/*
 * Drives two detail screens end to end against the local test backend. The first goes from the
 * mine tab's level row to a web page for the user's level. The second goes from the manual scan in
 * the home grid to a web page for the decoded address. Each test logs in through Backend and acts
 * on real views. It then takes the intent the current activity just started with Backend.next and
 * builds the target activity from that intent with Robolectric, so each handoff between screens is
 * checked through the intent itself.
 */
package net.zalnemex.zhinengweiuser.main;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.zalnemex.zhinengweiuser.Backend;
import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.base.android.util.MipcaActivityCapture;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The level page (mine page → 等级) and the web page of a scanned manual. */
@RunWith(RobolectricTestRunner.class)
public class DetailsPagesTest {

    /**
     * Rule that gives each test the backend the app talks to; its server data is edited directly
     * below.
     */
    @Rule
    public Backend backend = new Backend();

    @Test
    public void gradeOpensTheLevelPageOfTheUsersLevel() throws Exception {
        // The level goes on the server's user record before login so the page can read it: level 3
        // here must come back as level=3 in the loaded address.
        backend.server.data().user("u1001").addProperty("level", 3);
        NewMainActivity main = Backend.loggedIn("zhangsan", "123456", NewMainActivity.class);
        main.findViewById(R.id.main_tab_four).performClick();
        // The mine tab fills in asynchronously, so the row is polled until it exists and is
        // visible; clicking earlier would find no view.
        Backend.waitFor(() -> main.findViewById(R.id.ll_grade) != null && main.findViewById(R.id.ll_grade).isShown());
        main.findViewById(R.id.ll_grade).performClick();
        // Draining the main looper runs the click's queued work, so the start of the next activity
        // is recorded before Backend.next reads it.
        shadowOf(Looper.getMainLooper()).idle();

        // The level page is built from the intent the main screen started, so any extras it needs
        // come from the real click.
        GradeDetailsActivity page = Robolectric.buildActivity(GradeDetailsActivity.class, Backend.next(main)).setup().get();
        assertEquals("等级详情", ((TextView) page.findViewById(R.id.title_topbar)).getText().toString());
        WebView web = (WebView) page.findViewById(R.id.details_web_dengji);
        // The WebView loads after setup, so the test waits until a URL has been recorded before
        // reading it.
        Backend.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals("http://localhost:18080/pages/level.html?level=3", url);
        // Fetching the same address outside the WebView checks that the server really serves a
        // page there, one that contains the level explanation heading.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("会员等级说明"));
        }
        // The left side of the title bar acts as back: clicking it finishes the page.
        page.findViewById(R.id.title_layout_left).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void scannedManualOpensInTheWebPage() throws Exception {
        NewMainActivity main = Backend.loggedIn("zhangsan", "123456", NewMainActivity.class);
        // Storage and camera are granted first so that opening the scanner is not held up by a
        // permission request.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        GridView menu = (GridView) main.findViewById(R.id.fragment_main_grid);
        // Position 7 lies past the grid's laid-out rows, so getChildAt could not reach it; the
        // item view is built from the adapter and clicked by position instead.
        android.view.View manualItem = menu.getAdapter().getView(7, null, menu); // below the fold
        assertEquals("扫手册", ((TextView) manualItem.findViewById(R.id.main_grid_title)).getText().toString());
        menu.performItemClick(manualItem, 7, 7);
        Intent scan = Backend.next(main);
        // The scanner learns where it was opened from through the int extra "from"; 0 is the
        // fallback when the extra is absent, so a missing extra fails here.
        assertEquals(MipcaActivityCapture.FROM_MANUAL, scan.getIntExtra("from", 0));

        MipcaActivityCapture capture = Robolectric.buildActivity(MipcaActivityCapture.class, scan).setup().get();
        String manual = "http://localhost:18080/pages/manual_SY215.html";
        capture.onDecoded(manual); // what the scanner hands on when it reads the manual's code
        // The web page is built from the intent the capture screen started, so the decoded address
        // reaches it only through that intent.
        BaseWebActivity page = Robolectric.buildActivity(BaseWebActivity.class, Backend.next(capture)).setup().get();
        assertEquals("手册", ((TextView) page.findViewById(R.id.title_tv_right)).getText().toString());
        // The WebView is found as the first child of the layout, not by its own id.
        WebView web = (WebView) ((LinearLayout) page.findViewById(R.id.about_lv_about)).getChildAt(0);
        assertEquals(manual, shadowOf(web).getLastLoadedUrl());
    }
}
