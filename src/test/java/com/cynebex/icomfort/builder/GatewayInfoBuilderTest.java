/*
 * Fetches one gateway's dynamic-temperature JSON through CynebexHttpHelper, with credentials set
 * on AbstractHttpHelper's static fields. It parses the result with GatewayInfoBuilder and checks
 * each set-point limit, the dead band and the status fields. It also checks that text which is not
 * JSON parses to null instead of throwing.
 */
package com.cynebex.icomfort.builder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cynebex.icomfort.ScreenTestBase;
import com.cynebex.icomfort.model.GatewayInfo;
import com.cynebex.icomfort.restapi.CynebexHttpHelper;
import com.cynebex.icomfort.restapi.CynebexRequestDynamicTemp;
import com.cynebex.icomfort.restapi.CynebexUrlBuilder;
import com.prilero.androidshared.utils.AbstractHttpHelper;

import org.junit.Test;

public class GatewayInfoBuilderTest extends ScreenTestBase {

    /** The portal's gateway info of the Celsius cabin parses into its limits; text that is no JSON gives null. */
    @Test
    public void parsesThePortalsGatewayInfo() {
        // The credentials are static fields, so they stay set for every later request in the same
        // process until something changes them.
        AbstractHttpHelper.adminUsername = "homeowner";
        AbstractHttpHelper.adminPassword = "Warm2Cozy";
        CynebexRequestDynamicTemp request = new CynebexRequestDynamicTemp();
        request.gatewaySerialNumber = "7A31C04422";
        // Unit "1" is requested, and the parsed prefTempUnit echoes it back; the limits come back
        // with halves such as 4.5 and 15.5.
        request.prefTemperatureUnits = "1";
        String json = new CynebexHttpHelper().getString(CynebexUrlBuilder.getThermostatDynamicTempUrl(request)).result;

        GatewayInfo info = new GatewayInfoBuilder().getGatewayInfoFromJson(json);
        // A zero tolerance works because halves and whole numbers are represented exactly as
        // floats, so the parsed values must match exactly.
        assertEquals(4.5f, info.heatSetPointLowLimit, 0f);
        assertEquals(32f, info.heatSetPointHighLimit, 0f);
        assertEquals(15.5f, info.coolSetPointLowLimit, 0f);
        assertEquals(37f, info.coolSetPointHighLimit, 0f);
        assertEquals(1.5f, info.heatCoolDeadBand, 0f);
        assertEquals(1f, info.daylightSavingsTime, 0f);
        assertEquals("1", info.prefTempUnit);
        assertEquals("2003", info.systemID);
        assertEquals("SUCCESS", info.returnStatus);

        assertNull(new GatewayInfoBuilder().getGatewayInfoFromJson("Service unavailable"));
    }
}
