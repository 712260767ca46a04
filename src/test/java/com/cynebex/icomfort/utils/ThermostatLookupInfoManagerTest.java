/*
 * Robolectric tests of the static lookup cache in ThermostatLookupInfoManager. The first test
 * checks that storeThermostatLookupInfo fills every group from the portal, makes no request while
 * all groups are present, and fetches everything again when any group is empty. The second test
 * checks that the thermostat screen's loading dialog is closed both when the request fails and
 * when there is no active network. idle() follows each store call so the queued work and its
 * callbacks finish before the asserts run.
 */
package com.cynebex.icomfort.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cynebex.icomfort.ScreenTestBase;
import com.cynebex.icomfort.activity.BuildingsListActivity;
import com.cynebex.icomfort.tablet.activity.ThermostatZonesTabletActivity;
import com.prilero.androidshared.utils.AbstractHttpHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

public class ThermostatLookupInfoManagerTest extends ScreenTestBase {

    /** The lookups are static and live as long as the app; each test starts without them. */
    @Before
    public void forgetLookups() {
        clearLookups();
    }

    /**
     * This method is public so other test classes can reset the cache. It must empty every group
     * and null awayScheduleNumber, because a leftover group would make the manager skip the fetch.
     */
    public static void clearLookups() {
        ThermostatLookupInfoManager.systemStatus.clear();
        ThermostatLookupInfoManager.operationModeList.clear();
        ThermostatLookupInfoManager.operationMode.clear();
        ThermostatLookupInfoManager.fanModeList.clear();
        ThermostatLookupInfoManager.fanMode.clear();
        ThermostatLookupInfoManager.dayLightSavings.clear();
        ThermostatLookupInfoManager.values.clear();
        ThermostatLookupInfoManager.awayScheduleNumber = null;
    }

    /** Filled once from the portal, kept while complete, fetched again when a group is missing. */
    @Test
    public void fillsTheLookupsOnceAndKeepsThem() {
        signIn("homeowner", "Warm2Cozy");
        // A real screen serves as the caller. idle() lets the screen's own startup requests
        // finish, and the lookups are cleared afterwards so anything that startup stored does not
        // count.
        BuildingsListActivity caller = Robolectric.buildActivity(BuildingsListActivity.class).setup().get();
        idle();
        clearLookups();
        AbstractHttpHelper.adminUsername = "homeowner";
        ThermostatLookupInfoManager.getInstance().storeThermostatLookupInfo(caller, "CD12F01714");
        idle();
        assertEquals(Arrays.asList("Idle", "Heating", "Cooling", "Waiting"), ThermostatLookupInfoManager.systemStatus);
        assertEquals(Arrays.asList("Off", "Heat only", "Cool only", "Heat or cool", "Emergency heat"),
                ThermostatLookupInfoManager.operationModeList);
        assertEquals("Heat only", ThermostatLookupInfoManager.operationMode.get(1));
        assertEquals(Arrays.asList("Auto", "On", "Circulate"), ThermostatLookupInfoManager.fanModeList);
        assertEquals("Circulate", ThermostatLookupInfoManager.fanMode.get(2));
        assertEquals(Arrays.asList("Off", "On"), ThermostatLookupInfoManager.dayLightSavings);
        // The range runs from -48 to 48 in half steps: 96 / 0.5 + 1 = 193 values.
        assertEquals(193, ThermostatLookupInfoManager.values.size());
        assertEquals(-48.0, ThermostatLookupInfoManager.values.get(0), 0);
        assertEquals(48.0, ThermostatLookupInfoManager.values.get(192), 0);
        assertEquals("16", ThermostatLookupInfoManager.awayScheduleNumber);

        // Complete: the next caller asks nothing, so a refetch would have dropped the marker.
        ThermostatLookupInfoManager.systemStatus.add("marker");
        ThermostatLookupInfoManager.getInstance().storeThermostatLookupInfo(caller, "CD12F01714");
        idle();
        assertTrue(ThermostatLookupInfoManager.systemStatus.contains("marker"));

        // No temperature range: everything is fetched again.
        ThermostatLookupInfoManager.values.clear();
        ThermostatLookupInfoManager.getInstance().storeThermostatLookupInfo(caller, "CD12F01714");
        idle();
        assertFalse(ThermostatLookupInfoManager.systemStatus.contains("marker"));
        // Four entries and no marker show that the list was replaced, not appended to.
        assertEquals(4, ThermostatLookupInfoManager.systemStatus.size());
        assertEquals(193, ThermostatLookupInfoManager.values.size());

        // Another group missing: fetched again, and the range is replaced, not added twice.
        ThermostatLookupInfoManager.dayLightSavings.clear();
        ThermostatLookupInfoManager.getInstance().storeThermostatLookupInfo(caller, "CD12F01714");
        idle();
        // Still 193 and not 386, because the range is replaced on a refetch rather than appended.
        assertEquals(193, ThermostatLookupInfoManager.values.size());
    }

    /** The thermostat screen's loading dialog closes when the lookup fails or cannot be sent. */
    @Test
    public void aFailedLookupClosesTheThermostatScreensLoadingDialog() {
        // The screen is only built, never set up, so none of its lifecycle runs before the lookup
        // call.
        ThermostatZonesTabletActivity screen = Robolectric.buildActivity(ThermostatZonesTabletActivity.class).get();
        // The old endpoint is saved first so the finally block can put it back for later tests.
        String endpoint = System.getProperty("icomfort.endpoint");
        // Points the endpoint at local port 1, so the connection fails and the failure path runs.
        System.setProperty("icomfort.endpoint", "http://127.0.0.1:1/DBAcessService.svc");
        try {
            ThermostatLookupInfoManager.getInstance().storeThermostatLookupInfo(screen, "CD12F01714");
            idle();
        } finally {
            System.setProperty("icomfort.endpoint", endpoint);
        }
        // getLatestDialog returns the last dialog created, which here is the loading dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        ConnectivityManager connectivity = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // Clearing the active network takes the path where the request cannot be sent; the saved
        // network is restored right after the call.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ThermostatLookupInfoManager.getInstance().storeThermostatLookupInfo(screen, "CD12F01714");
        idle();
        shadowOf(connectivity).setActiveNetworkInfo(network);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
