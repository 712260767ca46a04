package com.cynebex.icomfort.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cynebex.icomfort.ScreenTestBase;
import com.cynebex.icomfort.activity.BuildingsListActivity;
import com.prilero.androidshared.utils.AbstractHttpHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

public class ThermostatLookupInfoManagerTest extends ScreenTestBase {

    /** The lookups are static and live as long as the app; each test starts without them. */
    @Before
    public void forgetLookups() {
        clearLookups();
    }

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
        BuildingsListActivity caller = Robolectric.buildActivity(BuildingsListActivity.class).setup().get();
        idle();
        clearLookups();
        AbstractHttpHelper.adminUsername = "homeowner";
        ThermostatLookupInfoManager.getObject().storeThermostatLookupInfo(caller, "CD12F01714");
        idle();
        assertEquals(Arrays.asList("Idle", "Heating", "Cooling", "Waiting"), ThermostatLookupInfoManager.systemStatus);
        assertEquals(Arrays.asList("Off", "Heat only", "Cool only", "Heat or cool", "Emergency heat"),
                ThermostatLookupInfoManager.operationModeList);
        assertEquals("Heat only", ThermostatLookupInfoManager.operationMode.get(1));
        assertEquals(Arrays.asList("Auto", "On", "Circulate"), ThermostatLookupInfoManager.fanModeList);
        assertEquals("Circulate", ThermostatLookupInfoManager.fanMode.get(2));
        assertEquals(Arrays.asList("Off", "On"), ThermostatLookupInfoManager.dayLightSavings);
        assertEquals(193, ThermostatLookupInfoManager.values.size());
        assertEquals(-48.0, ThermostatLookupInfoManager.values.get(0), 0);
        assertEquals(48.0, ThermostatLookupInfoManager.values.get(192), 0);
        assertEquals("16", ThermostatLookupInfoManager.awayScheduleNumber);

        // Complete: the next caller asks nothing, so a refetch would have dropped the marker.
        ThermostatLookupInfoManager.systemStatus.add("marker");
        ThermostatLookupInfoManager.getObject().storeThermostatLookupInfo(caller, "CD12F01714");
        idle();
        assertTrue(ThermostatLookupInfoManager.systemStatus.contains("marker"));

        // No temperature range: everything is fetched again.
        ThermostatLookupInfoManager.values.clear();
        ThermostatLookupInfoManager.getObject().storeThermostatLookupInfo(caller, "CD12F01714");
        idle();
        assertFalse(ThermostatLookupInfoManager.systemStatus.contains("marker"));
        assertEquals(4, ThermostatLookupInfoManager.systemStatus.size());
        assertEquals(193, ThermostatLookupInfoManager.values.size());
    }
}
