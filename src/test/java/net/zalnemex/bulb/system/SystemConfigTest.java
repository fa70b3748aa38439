/*
 * Checks that values the login stores are read back by a fresh settings object from
 * SystemConfigFactory, and that the phone identity comes from the shadowed TelephonyManager.
 */
package net.zalnemex.bulb.system;

import android.Manifest;
import android.content.Context;
import android.telephony.TelephonyManager;

import net.zalnemex.zhinengweiuser.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings store and the phone's identity, as the app reads them through their factories. */
@RunWith(RobolectricTestRunner.class)
public class SystemConfigTest {

    /**
     * Each test gets a fresh server, so every login sees the same user data.
     */
    @Rule
    public Backend backend = new Backend();

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void whatTheLoginStoresIsReadByLaterStores() throws Exception {
        // Before any login the stored permission list is empty, not null.
        assertTrue(SystemConfigFactory.getInstance(app).getSystemConfig().getFunctionPermissionList().isEmpty());
        // Waiting for the login's next screen makes sure the login answer has arrived and been
        // stored before the settings are read.
        Backend.next(Backend.login("zhangsan", "123456", true));

        // A new getInstance call, so the checks read what was stored rather than anything held by
        // the login screen.
        ISystemConfig config = SystemConfigFactory.getInstance(app).getSystemConfig();
        assertEquals("zhangsan", config.getUserName());
        assertTrue(config.isRememberPassword());
        assertEquals("老张", config.getNikName());
        assertEquals("13800000001", config.getPhoneNumber());
        assertEquals("2", config.getUserType());
        // Order matters, because assertEquals on lists compares element by element.
        assertEquals(Arrays.asList("501", "505", "506", "508"), config.getFunctionPermissionList());
        // a setting changed in one store is what the next one reads
        config.setPartID("3");
        assertEquals("3", SystemConfigFactory.getInstance(app).getSystemConfig().getPartID());
    }

    @Test
    public void phoneIdentityComesFromTheTelephonyService() {
        // The read-phone-state permission is granted first, since the IDs are read under it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setDeviceId("860000000000001");
        shadowOf(phone).setSubscriberId("460001234567890");

        // The service object from the factory reads the IDs set on the shadow just above.
        ISystemService service = SystemServiceFactory.getInstance(app).getSystemService();
        assertEquals("860000000000001", service.getIMEI());
        assertEquals("460001234567890", service.getIMSI());
    }
}
