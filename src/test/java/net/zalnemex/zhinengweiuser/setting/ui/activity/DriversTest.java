/*
 * Robolectric test of the driver settings opened from the mine page: the machine list, then
 * filling in and submitting a driver for one machine. The form is checked for an empty phone, then
 * for a phone in the wrong format, and then submitted with a photo picked and cut through the
 * album flow. The result is handed back to the list by hand, and the test checks the list row, the
 * server's seed record and that the uploaded photo can be downloaded from its URL.
 */
package net.zalnemex.zhinengweiuser.setting.ui.activity;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import net.zalnemex.zhinengweiuser.Backend;
import net.zalnemex.zhinengweiuser.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;

import static net.zalnemex.zhinengweiuser.setting.SettingScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Drivers of the machines, from the mine page: the list and setting a machine's driver with a photo. */
@RunWith(RobolectricTestRunner.class)
public class DriversTest {

    /**
     * A new Backend for the test; its server data is read at the end.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * row() idles the main looper and returns the laid-out child view, so only rows that are on
     * screen can be read.
     */
    private static String rowText(ListView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    @Test
    public void machineGetsADriverWithAPhoto() throws Exception {
        SetJishousetingActivity_ drivers = open(minePage(), R.id.rl_driver_setting, SetJishousetingActivity_.class);
        // The list is filled from a server call, and settle waits for that call before the rows
        // are counted.
        settle();
        ListView list = drivers.findViewById(R.id.jishou_list);
        assertEquals(4, rows(list));
        assertEquals("赵师傅", rowText(list, 0, R.id.tv_driver));
        assertEquals("ZNW-002", rowText(list, 1, R.id.tv_vcl_num));
        // Row 1 is the machine that has no driver, which is why the test picks it.
        assertEquals("未设置机手", rowText(list, 1, R.id.tv_driver));

        tapRow(list, 1);
        Intent intent = Backend.next(drivers);
        SetJiShouMessagActivity_ page = Robolectric.buildActivity(SetJiShouMessagActivity_.class, intent).setup().get();
        // Submitting the empty form shows the toast about the phone.
        tap(page, R.id.jishou_ok);
        assertEquals("机手电话不能为空", ShadowToast.getTextOfLatestToast());
        type(page, R.id.ed_jishou_name, "孙九");
        type(page, R.id.ed_jishou_phone, "2370000000");
        tap(page, R.id.jishou_ok);
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        type(page, R.id.ed_jishou_phone, "13700000002");
        photoFromTheAlbum(page, R.id.jishou_headimage);
        tap(page, R.id.jishou_ok);
        Backend.waitFor(page::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        // The list screen refreshes row 1 only once the result of the form reaches it.
        shadowOf(drivers).receiveResult(intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertEquals("孙九", rowText(list, 1, R.id.tv_driver));
        assertEquals("13700000002", rowText(list, 1, R.id.tv_driver_phone));
        assertTrue(((ImageView) row(list, 1).findViewById(R.id.iv_driver_img)).getDrawable() != null);
        JsonObject stored = backend.server.data().seed.getAsJsonArray("machines").get(1).getAsJsonObject().getAsJsonObject("driver");
        assertEquals("孙九", stored.get("driver").getAsString());
        // The stored photo URL must serve at least one byte; read returns -1 for an empty stream.
        try (InputStream in = new URL(stored.get("driver_img").getAsString()).openStream()) {
            assertFalse(in.read() < 0);
        }
    }
}
