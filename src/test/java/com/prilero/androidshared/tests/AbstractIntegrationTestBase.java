/*
 * Shared class fixture. The static server is started once before the first test of a subclass and
 * stopped after its last test. The endpoint property and the static admin credentials it sets are
 * read by the code under test.
 */
package com.prilero.androidshared.tests;

import com.prilero.androidshared.utils.AbstractHttpHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.PortalStandIn;

/**
 * Base of the integration tests: runs the portal stand-in on a free local port for the test class,
 * points the app's endpoint setting at it and signs in as the user whose homes own the test
 * gateways. Robolectric runs the subclasses, since the app logs through android.util.Log.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AbstractIntegrationTestBase {

    private static PortalStandIn portal;

    @BeforeClass
    public static void startPortal() throws Exception {
        // Port 0 lets the OS choose a free port, and getEndpoint then reports the port actually
        // bound.
        portal = PortalStandIn.start(0);
        System.setProperty("icomfort.endpoint", portal.getEndpoint());
        AbstractHttpHelper.adminUsername = "homeowner";
        AbstractHttpHelper.adminPassword = "Warm2Cozy";
    }

    @AfterClass
    public static void stopPortal() {
        portal.stop();
        // The property is cleared so that later test classes do not reach the stopped server.
        System.clearProperty("icomfort.endpoint");
    }
}
