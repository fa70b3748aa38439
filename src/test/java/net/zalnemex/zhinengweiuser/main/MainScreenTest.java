/*
 * Checks the main screen after logging in as zhangsan against the local backend. It covers what
 * the home tab loads from the server, how the bottom tabs swap the visible content, and that a
 * call made after the server has dropped every token still succeeds with a fresh token. Server-fed
 * values arrive asynchronously, so each check polls with Backend.waitFor rather than asserting
 * right after an action.
 */
package net.zalnemex.zhinengweiuser.main;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import net.zalnemex.bulb.system.ISystemConfig;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.zhinengweiuser.Backend;
import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.diaochawenjuan.ui.activity.DiaoChaWenJuanListActivity;
import net.zalnemex.zhinengweiuser.util.bannerView.BannerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen after login: the home page and the tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Per-test backend whose data the last test edits to invalidate tokens.
     */
    @Rule
    public Backend backend = new Backend();

    @Test
    public void homePageShowsBannersUnreadMessagesTicketsAndMenu() throws Exception {
        NewMainActivity main = Backend.loggedIn("zhangsan", "123456", NewMainActivity.class);
        final TextView unread = (TextView) main.findViewById(R.id.tv_messagesum);
        // The unread count comes from the server; for this user it is 2, so the label reads "2"
        // once the call has returned.
        Backend.waitFor(() -> "2".equals(unread.getText().toString()));
        BannerView banners = (BannerView) main.findViewById(R.id.bannerview);
        // The BannerView's first child is its pager; an adapter count of 2 means both banners from
        // the server have arrived.
        Backend.waitFor(() -> ((android.support.v4.view.ViewPager) banners.getChildAt(0)).getAdapter().getCount() == 2);

        GridView menu = (GridView) main.findViewById(R.id.fragment_main_grid);
        // The coupons item is read at grid position 4, and the title assertion confirms the
        // position before its badge is checked.
        View coupons = menu.getChildAt(4);
        assertEquals("优惠券", ((TextView) coupons.findViewById(R.id.main_grid_title)).getText().toString());
        // The badge is looked up anew on each poll instead of through coupons, so the check reads
        // whichever child holds position 4 when the count lands.
        Backend.waitFor(() -> "2".equals(((TextView) menu.getChildAt(4).findViewById(R.id.tv_msgnum)).getText().toString()));

        // Position 3 opens the survey list; the shadow records the started intent instead of
        // launching it.
        menu.performItemClick(menu.getChildAt(3), 3, 3);
        assertEquals(DiaoChaWenJuanListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tabsSwitchBetweenHomeMachinesAndMine() throws Exception {
        NewMainActivity main = Backend.loggedIn("zhangsan", "123456", NewMainActivity.class);
        main.findViewById(R.id.main_tab_four).performClick();
        Backend.waitFor(() -> main.findViewById(R.id.tv_nikname) != null && main.findViewById(R.id.tv_nikname).isShown());
        assertEquals("老张", ((TextView) main.findViewById(R.id.tv_nikname)).getText().toString());
        // The mine tab hides the home grid but leaves it in the hierarchy, so isShown, not a null
        // check, tells which tab is showing.
        assertTrue(!main.findViewById(R.id.fragment_main_grid).isShown());

        main.findViewById(R.id.main_tab_two).performClick();
        // The machines tab shows the device list, and the nickname view is then present but
        // hidden.
        Backend.waitFor(() -> main.findViewById(R.id.MyShebeiActivity_listview) != null && main.findViewById(R.id.MyShebeiActivity_listview).isShown());
        assertTrue(!main.findViewById(R.id.tv_nikname).isShown());
    }

    @Test
    public void anExpiredLoginIsRenewedAndTheCallGoesThrough() throws Exception {
        NewMainActivity main = Backend.loggedIn("zhangsan", "123456", NewMainActivity.class);
        final TextView unread = (TextView) main.findViewById(R.id.tv_messagesum);
        Backend.waitFor(() -> "2".equals(unread.getText().toString()));
        // The token is read from the shared system config, the store the app's calls take it from.
        ISystemConfig config = SystemConfigFactory.getInstance(main).getSystemConfig();
        String old = config.getToken();
        // Clearing every token on the server makes the saved one invalid without the app knowing.
        backend.server.data().tokens.clear();
        // Blanking the label means the later wait for "2" can only pass after a new fetch.
        unread.setText("");

        main.findViewById(R.id.main_tab_four).performClick();
        Backend.waitFor(() -> main.findViewById(R.id.tv_nikname) != null && main.findViewById(R.id.tv_nikname).isShown());
        // Coming back to home fetches the count again; the assertions after the wait show that the
        // fetch went through with a different token.
        main.findViewById(R.id.main_tab_one).performClick();
        Backend.waitFor(() -> "2".equals(unread.getText().toString()));
        assertNotEquals(old, config.getToken());
        // The new token is known to the server and maps to the same user, u1001.
        assertEquals("u1001", backend.server.data().userOfToken(config.getToken()));
    }
}
