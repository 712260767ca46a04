/*
 * Robolectric tests of CustomSpinnerHelper. Each test seeds the static lookup lists of
 * ThermostatLookupInfoManager and wires the helper to fresh spinners and text views on a bare
 * Activity. It then fetches a gateway's set-point limits through ThermostatBuilder and calls setUp
 * and getSpinnerRange. Finally it reads the resulting value lists, the chosen set points, the
 * static deadband and the views' visibility and enabled state. Because the lookups are static,
 * they are cleared both before and after every test.
 */
package com.cynebex.icomfort.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.cynebex.icomfort.ScreenTestBase;
import com.cynebex.icomfort.builder.ThermostatBuilder;
import com.cynebex.icomfort.model.ThermostatDynamicTemp;
import com.cynebex.icomfort.restapi.CynebexRequestDynamicTemp;
import com.cynebex.icomfort.view.customspinner.CustomSpinnerView;
import com.prilero.androidshared.utils.AbstractHttpHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

/** CustomSpinnerHelper has no caller in the app: it is driven here as its own API reads. */
public class CustomSpinnerHelperTest extends ScreenTestBase {

    private CustomSpinnerHelper helper;

    @Before
    public void setUpHelper() {
        // The lists are static and outlive a test, so they are cleared before filling; otherwise
        // another test's entries would be added a second time.
        ThermostatLookupInfoManagerTest.clearLookups();
        ThermostatLookupInfoManager.operationModeList.addAll(Arrays.asList("Off", "Heat only", "Cool only", "Heat or cool", "Emergency heat"));
        // Half steps are exact in binary, so c reaches 48 exactly and the list holds (48 - -48) /
        // 0.5 + 1 = 193 values, the source of every range.
        for (double c = -48; c <= 48; c += 0.5) {
            ThermostatLookupInfoManager.values.add(c);
        }
        // The bare Activity only supplies a context for the views; none of the app's screens runs.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        helper = new CustomSpinnerHelper();
        helper.context = screen;
        helper.heatToSpinner = new CustomSpinnerView(screen);
        helper.coolToSpinner = new CustomSpinnerView(screen);
        helper.heatToText = new TextView(screen);
        helper.coolToText = new TextView(screen);
        // A no-op listener, so scroll callbacks from the spinners do nothing during the tests.
        helper.customSpinnerScrollListener = spinner -> { };
        // These tests never call signIn, so the static credentials are set directly before any
        // request is made.
        AbstractHttpHelper.adminUsername = "homeowner";
        AbstractHttpHelper.adminPassword = "Warm2Cozy";
    }

    @After
    public void forgetLookups() {
        // Cleared after the test as well, so later test classes do not start with these lookups.
        ThermostatLookupInfoManagerTest.clearLookups();
    }

    /** The gateway's set-point limits in the unit asked, as the portal gives them. */
    private static ThermostatDynamicTemp limits(String gatewaySN, String unit) {
        // The request runs synchronously on the test thread, and only the entity is returned; the
        // result's status is not checked.
        CynebexRequestDynamicTemp request = new CynebexRequestDynamicTemp();
        request.gatewaySerialNumber = gatewaySN;
        request.prefTemperatureUnits = unit;
        request.requestType = ThermostatBuilder.WebRequestTypeThermostat.GetThermostatDynamicTemp;
        request.requestDelegate = new ThermostatBuilder();
        return request.requestDelegate.<ThermostatDynamicTemp>execute(request).entity;
    }

    /**
     * tempMode is set and setUp is called again on every call, so each range is built from the
     * unit given here.
     */
    private void range(String unit, String programMode, String operationMode, double cool, double heat, boolean away, ThermostatDynamicTemp limits) {
        helper.tempMode = unit;
        helper.setUp();
        helper.getSpinnerRange("7A31C04422", unit, programMode, operationMode, null, cool, heat, false, away, "1", limits);
    }

    @Test
    public void celsiusRangesAreSlicedFromTheLookupList() {
        ThermostatDynamicTemp limits = limits("7A31C04422", "1");
        range("1", "0", "3", 26.0, 21.5, false, limits);
        // The heat range is sliced from 4.5 to 32.0 in half steps: (32 - 4.5) / 0.5 + 1 = 56
        // values.
        assertEquals(56, helper.heatValues.size());
        assertEquals(4.5, helper.heatValues.get(0), 0);
        assertEquals(32.0, helper.heatValues.get(55), 0);
        assertEquals(15.5, helper.coolValues.get(0), 0);
        // The cool range runs from 15.5 to 37.0, which gives 44 half-degree values.
        assertEquals(37.0, helper.coolValues.get(helper.coolValues.size() - 1), 0);
        assertEquals(21.5, helper.getHeatSpinnerValue(), 0);
        assertEquals(26.0, helper.getCoolSpinnerValue(), 0);
        // TEMPERATURE_DIFFERENCE is static, so each getSpinnerRange call overwrites it for every
        // helper.
        assertEquals(1.5, CustomSpinnerHelper.TEMPERATURE_DIFFERENCE, 0);

        // A limit that is no step of the list gives the whole list; the deadband is cut to the half degree.
        limits.heatSetPointLowLimit = 4.3;
        limits.heatCoolDeadBand = 2.7;
        range("1", "0", "3", 26.0, 21.5, false, limits);
        // Because 4.3 matches no entry, no slice is made and all 193 lookup values come back.
        assertEquals(193, helper.heatValues.size());
        assertEquals(2.5, CustomSpinnerHelper.TEMPERATURE_DIFFERENCE, 0);
        // A deadband of 2.3 gives 2.0, not 2.5, so the value is cut down to the half degree rather
        // than rounded.
        limits.heatCoolDeadBand = 2.3;
        range("1", "0", "3", 26.0, 21.5, false, limits);
        assertEquals(2.0, CustomSpinnerHelper.TEMPERATURE_DIFFERENCE, 0);
    }

    @Test
    public void fahrenheitRangesAreWholeNumbersAndSetPointsRound() {
        ThermostatDynamicTemp limits = limits("CD12F01714", "0");
        range("0", "0", "3", 72.5, 67.4, false, limits);
        // 51 whole degrees starting at 40 end at 90.
        assertEquals(51, helper.heatValues.size());
        assertEquals(40.0, helper.heatValues.get(0), 0);
        assertEquals(99.0, helper.coolValues.get(helper.coolValues.size() - 1), 0);
        // Set points round to the nearest whole degree: cool 72.5 becomes 73 and heat 67.4 becomes
        // 67.
        assertEquals(73.0, helper.getCoolSpinnerValue(), 0);
        assertEquals(67.0, helper.getHeatSpinnerValue(), 0);

        limits.coolSetPointLowLimit = 60.7;
        limits.coolSetPointHighLimit = 65.0;
        // The low limit of 60.7 is cut down to 60, while the high limit of 65 is kept, which gives
        // six values.
        range("0", "0", "3", 62, 50, false, limits);
        assertEquals(Arrays.asList(60.0, 61.0, 62.0, 63.0, 64.0, 65.0), helper.coolValues);
    }

    /**
     * Expected visibilities are given in the order heat spinner, heat text, cool spinner, cool
     * text.
     */
    private void assertShown(int heat, int heatText, int cool, int coolText) {
        assertEquals(heat, helper.heatToSpinner.getVisibility());
        assertEquals(heatText, helper.heatToText.getVisibility());
        assertEquals(cool, helper.coolToSpinner.getVisibility());
        assertEquals(coolText, helper.coolToText.getVisibility());
    }

    @Test
    public void operationModesShowTheSpinnersThatApply() {
        ThermostatDynamicTemp limits = limits("CD12F01714", "0");
        range("0", "0", "1", 76, 68, false, limits);
        // Under a heat mode the cool spinner is GONE, but its text is only INVISIBLE and so keeps
        // its layout space.
        assertShown(View.VISIBLE, View.VISIBLE, View.GONE, View.INVISIBLE);
        range("0", "0", "2", 76, 68, false, limits);
        assertShown(View.GONE, View.INVISIBLE, View.VISIBLE, View.VISIBLE);
        // The away panel leaves them as they are.
        range("0", "0", "1", 76, 68, true, limits);
        // The panel still shows the cool-only state from the call before, even though heat mode
        // "1" was asked.
        assertShown(View.GONE, View.INVISIBLE, View.VISIBLE, View.VISIBLE);
        // A program runs both set points, whatever the operation mode.
        range("0", "1", "2", 76, 68, false, limits);
        assertShown(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE);
        assertTrue(helper.heatToSpinner.isEnabled());
        range("0", "0", "0", 76, 68, false, limits);
        assertShown(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE);
        // With operation mode "0" both spinners stay visible but disabled.
        assertFalse(helper.heatToSpinner.isEnabled());
        assertFalse(helper.coolToSpinner.isEnabled());

        // A heat-only system: any mode shows heat alone, and off greys it out.
        ThermostatLookupInfoManager.operationModeList.clear();
        ThermostatLookupInfoManager.operationModeList.addAll(Arrays.asList("Off", "Heat only"));
        range("0", "0", "3", 76, 68, false, limits);
        assertShown(View.VISIBLE, View.VISIBLE, View.GONE, View.INVISIBLE);
        range("0", "0", "0", 76, 68, false, limits);
        assertShown(View.VISIBLE, View.VISIBLE, View.GONE, View.INVISIBLE);
        assertFalse(helper.heatToSpinner.isEnabled());
    }
}
