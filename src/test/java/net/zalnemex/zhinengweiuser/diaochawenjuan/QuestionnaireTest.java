/*
 * Follows a questionnaire from the home menu's grid to its list and opens one in the web view
 * screen. The test then plays the browser's part, fetching and posting the page's form over HTTP
 * from the URL the web view was asked to load. The server's data is checked directly for what was
 * kept, and the list is pulled again to see the new progress. The helpers build adapter row views,
 * extract a regex group and perform plain HTTP requests.
 */
package net.zalnemex.zhinengweiuser.diaochawenjuan;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lee.pullrefresh.ui.PullToRefreshListView;

import net.zalnemex.zhinengweiuser.Backend;
import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.diaochawenjuan.ui.activity.DiaoChaWenJuanListActivity;
import net.zalnemex.zhinengweiuser.diaochawenjuan.ui.activity.DiaochawenjuanActivity_;
import net.zalnemex.zhinengweiuser.main.NewMainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Questionnaires: the list from the home menu, one opened in the web view, answered on its page. */
@RunWith(RobolectricTestRunner.class)
public class QuestionnaireTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void questionnaireIsAnsweredOnItsPageAndTheListShowsTheProgress() throws Exception {
        NewMainActivity main = Backend.loggedIn("zhangsan", "123456", NewMainActivity.class);
        GridView menu = (GridView) main.findViewById(R.id.fragment_main_grid);
        // The grid fills after the menu data arrives, so the test waits until the fourth child
        // exists before clicking it.
        Backend.waitFor(() -> menu.getChildCount() > 3);
        menu.performItemClick(menu.getChildAt(3), 3, 3); // 调查问卷
        DiaoChaWenJuanListActivity list = Robolectric.buildActivity(DiaoChaWenJuanListActivity.class, Backend.next(main)).setup().get();
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.wenjuan_list)).getRefreshableView();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the list pulls itself after 500 ms
        // The rows come from a background request, so their count is polled until both arrive.
        Backend.waitFor(() -> rows.getAdapter().getCount() == 2);
        assertEquals("2026年度服务满意度调查", text(rows, 0, R.id.wenjuan_title));
        assertEquals("未填写", text(rows, 0, R.id.wenjuan_tianxie));

        // A null view is passed, and the list handles the click by position alone.
        rows.performItemClick(null, 0, 0);
        DiaochawenjuanActivity_ page = Robolectric.buildActivity(DiaochawenjuanActivity_.class, Backend.next(list)).setup().get();
        // The shadow records the URL handed to the web view; nothing is rendered, so the form is
        // fetched by hand below.
        String url = shadowOf((WebView) page.findViewById(R.id.view_webview_webviews)).getLastLoadedUrl();

        // the web view's part: the page's form, sent as a browser sends it
        String form = http(url, null);
        assertTrue(form.contains("您对维修质量是否满意？ *"));
        // The form's action is a path, so it is joined to the server's host and port.
        String action = "http://localhost:" + Backend.PORT + match(form, "<form method=\"post\" action=\"([^\"]+)\"");
        // Leaving q2 out gets a required-field error, and nothing is stored, as the next check
        // shows.
        assertTrue(http(action, "q1=满意&q4=无").contains("第2题为必答题"));
        assertTrue(backend.server.data().seed.getAsJsonArray("questionnaire_answers").size() == 0);
        // An empty q3 is accepted.
        assertTrue(http(action, "q1=满意&q2=一般&q3=&q4=希望配件到得更快").contains("提交成功"));
        JsonObject kept = backend.server.data().seed.getAsJsonArray("questionnaire_answers").get(0).getAsJsonObject();
        assertEquals("u1001", kept.get("userid").getAsString());
        assertEquals("希望配件到得更快", kept.getAsJsonObject("answers").get("4").getAsString());

        // The title bar's left button closes the page screen.
        page.findViewById(R.id.title_layout_left).performClick();
        assertTrue(page.isFinishing());
        ((PullToRefreshListView) list.findViewById(R.id.wenjuan_list)).doPullRefreshing(true, 0);
        // After the refresh the first row shows a percentage instead of the unfilled status, while
        // the second row is unchanged.
        Backend.waitFor(() -> "75.0%".equals(text(rows, 0, R.id.wenjuan_tianxie)));
        assertEquals("未填写", text(rows, 1, R.id.wenjuan_tianxie));
        assertFalse(list.isFinishing());
    }

    private static String text(ListView rows, int position, int id) {
        // A fresh row view from the adapter, with no recycled view, reflects the adapter's data
        // whether or not the row is on screen.
        View row = rows.getAdapter().getView(position, null, rows);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String match(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        // Fails with the pattern as its message when nothing matches; group(1) is the first
        // capture of the first match.
        assertTrue(regex, m.find());
        return m.group(1);
    }

    /** GET, or POST of a url-encoded form (fields name=value joined by &). */
    private static String http(String url, String fields) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (fields != null) {
            StringBuilder body = new StringBuilder();
            // Each field must contain '=', since nv[1] is read. The limit of 2 keeps any later '='
            // in the value, and "q3=" gives an empty value.
            for (String field : fields.split("&")) {
                String[] nv = field.split("=", 2);
                // Only values are URL-encoded, as UTF-8, and names are sent as written; '&' goes
                // before every field but the first.
                body.append(body.length() == 0 ? "" : "&").append(nv[0]).append('=').append(URLEncoder.encode(nv[1], "UTF-8"));
            }
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // HttpURLConnection throws here for an error status, so a failed request fails the test.
        try (InputStream in = c.getInputStream()) {
            byte[] buffer = new byte[4096];
            // Reading stops when read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
