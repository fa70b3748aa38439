/*
 * Checks that each of the login screen's two agreement links opens its own page screen, and that
 * the web view on that screen loads a page the test backend really serves. The open helper clicks
 * a link and takes the started intent through Backend.next. It builds the target activity from
 * that intent, reads the URL its WebView last loaded, fetches that URL again over HTTP and returns
 * the body for the test to search.
 */
package net.zalnemex.bulb.androidstandard.shared.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import net.zalnemex.zhinengweiuser.Backend;
import net.zalnemex.zhinengweiuser.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The service agreement and privacy pages, from the login screen's links, served by the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AgreementPagesTest {

    @Rule
    public Backend backend = new Backend();

    /**
     * Returns the page text. It fails if the link starts a different screen or if the fetch does
     * not answer 200.
     */
    private static String open(int link, Class<? extends Activity> screen) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(link).performClick();
        Intent intent = Backend.next(login);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(screen, intent).setup().get();
        // The WebView is the first child of the fuwu_webview container, not the container itself,
        // so a different layout would make this cast throw.
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.fuwu_webview)).getChildAt(0);
        URL url = new URL(shadowOf(web).getLastLoadedUrl());
        // as a browser sends it: the page name percent-encoded
        String ascii = new URI(url.getProtocol(), null, url.getHost(), url.getPort(), url.getPath(), null, null).toASCIIString();
        HttpURLConnection connection = (HttpURLConnection) new URL(ascii).openConnection();
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            // The \A delimiter matches only at the start of the input, so next() returns the whole
            // body as one token.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    @Test
    public void agreementAndPrivacyPagesShowTheServedPages() throws Exception {
        assertTrue(open(R.id.login_fuwu, FuwuXieActivity1.class).contains("智能维服务协议"));
        assertTrue(open(R.id.login_yinsi, YinsiActivity1.class).contains("智能维隐私权政策"));
    }
}
