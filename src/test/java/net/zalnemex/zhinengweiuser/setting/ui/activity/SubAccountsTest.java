/*
 * Robolectric tests of the sub-account screens opened from the mine page, checked against the
 * sub_users records of the test server's seed. subAccounts() opens the list and waits for it to
 * load; stored() finds a record by phone; ids() builds the expected machine list in the form the
 * server stores. The tests cover the list and deleting an entry, adding an account through the
 * phone checks and the machine picker, and changing the machines of an existing account.
 */
package net.zalnemex.zhinengweiuser.setting.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.zalnemex.zhinengweiuser.Backend;
import net.zalnemex.zhinengweiuser.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static net.zalnemex.zhinengweiuser.setting.SettingScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Sub-accounts of the mine page: the list, deleting one, adding one with its machines, changing its machines. */
@RunWith(RobolectricTestRunner.class)
public class SubAccountsTest {

    /**
     * A new Backend for each test, whose seed the assertions read.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * The list loads from the server after the screen opens, so settle() is needed before any row
     * is read.
     */
    private SetFushuActivity_ subAccounts() throws Exception {
        SetFushuActivity_ page = open(minePage(), R.id.rl_subsidiary_account, SetFushuActivity_.class);
        settle();
        return page;
    }

    private static String rowText(ListView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** The stored sub-account with that phone, or null. */
    private JsonObject stored(String phone) {
        // A linear search that returns the first record with a matching subphone; a record without
        // a subphone would make getAsString fail.
        for (JsonElement e : backend.server.data().seed.getAsJsonArray("sub_users")) {
            if (e.getAsJsonObject().get("subphone").getAsString().equals(phone)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Gson's JsonArray compares elements in order, so the ids must be given in the order the
     * server stores them.
     */
    private static JsonArray ids(String... vclIds) {
        JsonArray a = new JsonArray();
        for (String id : vclIds) {
            a.add(id);
        }
        return a;
    }

    /** Taps the delete button that swiping the row uncovers. */
    private static void delete(ListView list, int position) {
        ((ViewGroup) ((ViewGroup) row(list, position)).getChildAt(1)).getChildAt(0).performClick();
    }

    @Test
    public void subAccountsAreListedAndAnOrdinaryOneIsDeleted() throws Exception {
        SetFushuActivity_ page = subAccounts();
        ListView list = page.findViewById(R.id.sait_list);
        assertEquals(2, rows(list));
        assertEquals("王五", rowText(list, 0, R.id.tv_subname));
        // Row 0 is a customer account, which the app refuses to delete; row 1 is the ordinary one.
        assertEquals("客户帐号", rowText(list, 0, R.id.tv_subuser_type));
        assertEquals("已激活", rowText(list, 0, R.id.tv_activate));
        assertEquals("13900000012", rowText(list, 1, R.id.tv_subphone));
        assertEquals("未激活", rowText(list, 1, R.id.tv_activate));

        delete(list, 0);
        assertEquals("此帐号为客户帐号，不能删除", ShadowToast.getTextOfLatestToast());
        delete(list, 1);
        assertEquals("确定要删除吗？", message());
        press(CONFIRM);
        // The deletion waits for the server, so the row count is polled rather than read at once.
        Backend.waitFor(() -> rows(list) == 1);
        assertNull(stored("13900000012"));
        // With row 1 gone, the remaining account still reads as the first row.
        assertEquals("王五", rowText(list, 0, R.id.tv_subname));
    }

    @Test
    public void newSubAccountSeesTheChosenMachines() throws Exception {
        SetAdditemFushuActivity_ add = open(subAccounts(), R.id.title_tv_right, SetAdditemFushuActivity_.class);
        settle();
        type(add, R.id._id_user_name, "孙八");
        // The check runs on typing, with no tap, and its dialog is awaited.
        type(add, R.id.sait_phone, "13800000001"); // one's own
        Backend.waitFor(() -> "不能添加自己的手机号".equals(message()));
        type(add, R.id.sait_phone, "13900000012"); // already a sub-account
        Backend.waitFor(() -> "该手机号不能添加为附属账号".equals(message()));
        type(add, R.id.sait_phone, "13900000021");
        // The field for repeating the phone appears only after the number passes both checks.
        Backend.waitFor(() -> add.findViewById(R.id.agin_sait).isShown());
        type(add, R.id.agin_sait_phone, "13900000022");
        tap(add, R.id.sait_newphone);
        assertEquals("两次输入的手机号不一致", ShadowToast.getTextOfLatestToast());
        // The repeated number now matches, so the next tap can go on to the machine picker.
        type(add, R.id.agin_sait_phone, "13900000021");

        SetFushuShebeiActivity_ machines = open(add, R.id.sait_newphone, SetFushuShebeiActivity_.class);
        ListView list = machines.findViewById(R.id.shebei_list);
        assertEquals(4, rows(list));
        assertEquals("ZNW-002", rowText(list, 1, R.id.tv_vcl_num));
        tap(machines, R.id.title_tv_right);
        // Submitting with no machine ticked is refused before any request.
        assertEquals("请至少选择一台设备", ShadowToast.getTextOfLatestToast());
        row(list, 1).findViewById(R.id.checkbox).performClick();
        tap(machines, R.id.title_tv_right);
        Backend.waitFor(() -> "附属账号设置成功".equals(message()));
        press(OK);
        assertTrue(machines.isFinishing());
        // Pressing OK on the success dialog closes the picker and the add screen together.
        assertTrue(add.isFinishing());
        JsonObject sub = stored("13900000021");
        assertEquals("孙八", sub.get("subname").getAsString());
        // A new sub-account is stored as not activated, 0.
        assertEquals(0, sub.get("activate").getAsInt());
        // Only the machine in row 1 was ticked, and its id is v1002.
        assertEquals(ids("v1002"), sub.get("vcl_ids"));
    }

    @Test
    public void subAccountMachinesAreChanged() throws Exception {
        SetFushuActivity_ page = subAccounts();
        ListView accounts = page.findViewById(R.id.sait_list);
        tapRow(accounts, 1);
        // Tapping account row 1, whose phone is 13900000012, opens the picker with that account's
        // current machines ticked.
        SetFushuShebeiActivity_ machines = org.robolectric.Robolectric.buildActivity(SetFushuShebeiActivity_.class, Backend.next(page)).setup().get();
        ListView list = machines.findViewById(R.id.shebei_list);
        ToggleButton first = row(list, 0).findViewById(R.id.checkbox);
        ToggleButton second = row(list, 1).findViewById(R.id.checkbox);
        assertTrue(first.isChecked());
        assertFalse(second.isChecked());

        // Unticking the only ticked machine leaves none, so the next submit is refused.
        first.performClick();
        tap(machines, R.id.title_tv_right);
        assertEquals("请至少选择一台设备", ShadowToast.getTextOfLatestToast());
        second.performClick();
        tap(machines, R.id.title_tv_right);
        Backend.waitFor(machines::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The stored list is replaced by the new choice, not added to it.
        assertEquals(ids("v1002"), stored("13900000012").get("vcl_ids"));
    }
}
