/*
 * Checks that the home screen's menu items and its shop tab each start ShopCityActivity with a
 * JSON route in the "urlpath" extra, and that a route reaches the Flutter navigation channel. Each
 * test logs in through Backend.loggedIn, then taps a menu item through tapMenu, which spaces taps
 * using the shared static lastTap and reads back the intent started via Backend.next. The route
 * helper checks that intent's target class and parses the extra.
 */
package net.zalnemex.zhinengweiuser.shopcity;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.zhinengweiuser.Backend;
import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.main.NewMainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.flutter.plugin.common.MethodChannel;
import io.flutter.view.FlutterView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The shop: Flutter pages opened at the route of the home menu item or the shop tab. */
@RunWith(RobolectricTestRunner.class)
public class ShopCityTest {

    /**
     * JUnit applies this rule around each test method.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * Milliseconds since the epoch of the last tap; it starts at 0, so the first tap never waits,
     * and being static it carries over between tapMenu calls.
     */
    private static long lastTap;

    /** Taps the home menu item of that title; the shop page's route from the intent it starts. */
    private static Intent tapMenu(NewMainActivity main, String title) throws Exception {
        GridView menu = (GridView) main.findViewById(R.id.fragment_main_grid);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            android.view.View item = menu.getAdapter().getView(i, null, menu);
            if (title.equals(((TextView) item.findViewById(R.id.main_grid_title)).getText().toString())) {
                // Sleeps for whatever is left of 2200 ms since the last tap: last tap at 10,000
                // and now 11,000 sleeps 1,200 ms. Math.max keeps a negative value away from
                // Thread.sleep, which would throw IllegalArgumentException.
                Thread.sleep(Math.max(0, lastTap + 2200 - System.currentTimeMillis())); // the menu takes one tap per 2 seconds
                lastTap = System.currentTimeMillis();
                menu.performItemClick(item, i, i);
                // The next started intent is read right after the click, so it is taken to be the
                // one this tap started.
                return Backend.next(main);
            }
        }
        // Reached when no item's title matches exactly, which includes an empty adapter.
        throw new AssertionError("no menu item " + title);
    }

    private static JsonObject route(Intent shop) {
        // An intent without an explicit component would throw NullPointerException here instead of
        // failing the assertion.
        assertEquals(ShopCityActivity.class.getName(), shop.getComponent().getClassName());
        // The extra must hold a JSON object; a missing extra or a JSON array makes parsing or
        // getAsJsonObject throw.
        return JsonParser.parseString(shop.getStringExtra("urlpath")).getAsJsonObject();
    }

    @Test
    public void menuItemsAndTheShopTabOpenTheShopAtTheirRoutes() throws Exception {
        NewMainActivity main = Backend.loggedIn("zhangsan", "123456", NewMainActivity.class);
        String[][] routes = {{"订单", "orderListRoute"}, {"我的积点", "myScoreRoute"}, {"优惠券", "couponListRoute"},
                {"积分商城", "GiftListPage"}, {"收藏", "CollectListPage"}};
        for (String[] r : routes) {
            // The menu title is the failure message, so a mismatch names the item that went wrong.
            assertEquals(r[0], r[1], route(tapMenu(main, r[0])).get("route").getAsString());
        }
        // The shop tab opens main_page, and its otherParams carry the login token, user id and the
        // guest flag as strings.
        main.findViewById(R.id.main_tab_three).performClick();
        JsonObject shop = route(Backend.next(main));
        assertEquals("main_page", shop.get("route").getAsString());
        JsonObject user = shop.getAsJsonObject("otherParams");
        // The token must equal the one the config singleton holds after login.
        assertEquals(SystemConfigFactory.getInstance(main).getSystemConfig().getToken(), user.get("token").getAsString());
        assertEquals("u1001", user.get("userId").getAsString());
        assertEquals("false", user.get("isGuest").getAsString());
    }

    @Test
    public void routeReachesTheFlutterSide() throws Exception {
        NewMainActivity main = Backend.loggedIn("zhangsan", "123456", NewMainActivity.class);
        // The intent from the order item is fed to a freshly built ShopCityActivity, taken through
        // setup, to reach its FlutterView.
        FlutterView view = Robolectric.buildActivity(ShopCityActivity.class, tapMenu(main, "订单")).setup().get().getFlutterView();

        // the Dart side: its navigator gets the route
        List<Object> dart = new ArrayList<>();
        // Every call arriving on the navigation channel is recorded as method name, a space, then
        // the arguments' string form.
        new MethodChannel(view, FlutterView.NAVIGATION_CHANNEL).setDartMethodCallHandler((call, result) -> dart.add(call.method + " " + call.arguments));
        // The first recorded call must be setInitialRoute with a JSON argument whose route is
        // orderListRoute; on failure the message shows the actual call.
        assertTrue(dart.get(0).toString(), dart.get(0).toString().startsWith("setInitialRoute {\"route\":\"orderListRoute\""));
    }
}
