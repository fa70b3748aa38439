package net.zalnemex.bulb.bases.url;

import android.content.Context;

import net.zalnemex.bulb.system.SystemConfigFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The build whole: a string resource of the app, read through the generated R by the app's own URL classes. */
@RunWith(RobolectricTestRunner.class)
public class UrlFactoryTest {

    @Test
    public void loginAddressComesFromTheServerStringOfTheSettingsStore() {
        Context ctx = RuntimeEnvironment.getApplication();
        // Beta version 0 selects the release URL class that the class check below expects.
        SystemConfigFactory.getInstance(ctx).getSystemConfig().setBetaVersion(0);

        ServicesURL url = UrlFactory.getInstance(ctx).getServicesURL();

        assertEquals(ServicesURLRelease.class, url.getClass());
        // This address comes from the app's string resource, so changing that resource fails here.
        assertEquals("http://localhost:18080/api", url.loginUrl());
        // the setting is kept across instances of the store
        assertEquals(0, SystemConfigFactory.getInstance(ctx).getSystemConfig().getBetaVersion());
    }
}
