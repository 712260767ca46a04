/*
 * Integration tests for the thermostat web requests and their JSON mapping. Each network test
 * fills a request object with a gateway serial, a request type and a ThermostatBuilder as its
 * requestDelegate. It then calls requestDelegate.execute(request) and checks the flags and entity
 * fields of the CynebexWebResult that comes back. Other tests run offline: they round-trip
 * Thermostat objects through ThermostatBuilder and JsonBuilder, or check the away-mode URL format
 * under a comma-decimal locale. Helper methods build the sample thermostats, and verifyThermostats
 * compares the five fields those helpers set.
 */
package com.cynebex.icomfort.tests.integration;

import static com.cynebex.icomfort.builder.ThermostatBuilder.WebRequestTypeThermostat.GetThermostat;
import static com.cynebex.icomfort.builder.ThermostatBuilder.WebRequestTypeThermostat.GetThermostatDynamicTemp;
import static com.cynebex.icomfort.builder.ThermostatBuilder.WebRequestTypeThermostat.GetThermostatLookupInfo;
import static com.cynebex.icomfort.builder.ThermostatBuilder.WebRequestTypeThermostat.GetThermostatProgramInfo;
import static com.cynebex.icomfort.builder.ThermostatBuilder.WebRequestTypeThermostat.GetThermostatSchedule;
import static com.cynebex.icomfort.builder.ThermostatBuilder.WebRequestTypeThermostat.SetThermostatAwayMode;
import static com.cynebex.icomfort.builder.ThermostatBuilder.WebRequestTypeThermostat.SetThermostatProgramInfo;
import static junit.framework.Assert.assertEquals;
import static junit.framework.Assert.assertNotNull;
import static junit.framework.Assert.assertTrue;

import com.cynebex.icomfort.builder.ThermostatBuilder;
import com.cynebex.icomfort.builder.ThermostatBuilder.WebRequestTypeThermostat;
import com.cynebex.icomfort.model.Thermostat;
import com.cynebex.icomfort.model.ThermostatDynamicTemp;
import com.cynebex.icomfort.model.ThermostatLookupInfo;
import com.cynebex.icomfort.model.ThermostatProgramInfo;
import com.cynebex.icomfort.model.ThermostatSchedule;
import com.cynebex.icomfort.restapi.JsonThermostatList;
import com.cynebex.icomfort.restapi.CynebexRequestDynamicTemp;
import com.cynebex.icomfort.restapi.CynebexRequestThermostat;
import com.cynebex.icomfort.restapi.CynebexRequestThermostatApplicationParam;
import com.cynebex.icomfort.restapi.CynebexRequestThermostatLookupInfo;
import com.cynebex.icomfort.restapi.CynebexUrlBuilder;
import com.cynebex.icomfort.restapi.CynebexWebResult;
import com.prilero.androidshared.builder.JsonBuilder;
import com.prilero.androidshared.tests.AbstractIntegrationTestBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;

/**
 * Several tests call a remote service through execute, so their results depend on what that
 * service holds for the gateway serials below. The JSON and URL tests need no network.
 */
public class ThermostatsTestFixture extends AbstractIntegrationTestBase {
    /**
     * Tests that expect thermostat data or a successful write use this serial. INVALID_GATEWAY_ID
     * is used only by the test that expects an empty thermostat list.
     */
    private static final String VALID_GATEWAY_ID = "CD12F01714";
    private static final String INVALID_GATEWAY_ID = "5812A00000";

    /**
     * Writes a full thermostat with SetThermostatInfo, then reads it back with GetThermostat and
     * compares two of the written fields. The read must come after the write, or it would see the
     * values from before the update.
     */
    @Test
    public void canSetThrmostatInfo() {
        // Set up a thermostat with a bunch of info in it.
        Thermostat thermostat = getThermostatWithDeepData();

        ThermostatBuilder tb = new ThermostatBuilder();
        CynebexRequestThermostat request = new CynebexRequestThermostat();
        request.gatewaySerialNumber = VALID_GATEWAY_ID;
        request.requestType = WebRequestTypeThermostat.SetThermostatInfo;
        request.requestDelegate = tb;
        // The same builder serializes the thermostat into the request body and also executes the
        // request. The JSON comes from getThermostatWithDeepData, so operation mode "3" and
        // temperature units "0" are the values checked after the read.
        request.data = tb.getJSONFromThermostat(thermostat);

        // The set request returns a Boolean-typed result, and only its successful flag is checked.
        CynebexWebResult<Boolean> result = request.requestDelegate.execute(request);
        assertTrue(result.successful);

        // Verify that the info was updated.
        CynebexRequestThermostat newrequest = new CynebexRequestThermostat();
        newrequest.gatewaySerialNumber = VALID_GATEWAY_ID;
        newrequest.requestType = WebRequestTypeThermostat.GetThermostat;
        // The read uses a fresh request and a fresh builder, so nothing carries over from the
        // write except what the service stored.
        newrequest.requestDelegate = new ThermostatBuilder();
        CynebexWebResult<Thermostat> updatedResult = newrequest.requestDelegate.execute(newrequest);

        // The read-back assertions run only when at least one thermostat is returned. If entities
        // is null or empty, the test ends after the write check.
        if (updatedResult.entities != null && updatedResult.entities.size() > 0) {
            Thermostat updatedThermostat = updatedResult.entities.get(0);
            assertEquals("3", updatedThermostat.getOperationMode());
            assertTrue(updatedThermostat.getPrefTemperatureUnits().equalsIgnoreCase("0"));
        }
    }

    /**
     * Starts from the five basic fields set by getThermostatObject, then adds set points, modes
     * and status fields. The result is a thermostat whose operation mode and units can be
     * recognized after a round trip.
     */
    private Thermostat getThermostatWithDeepData() {
        Thermostat thermostat = getThermostatObject("upstairs", "1", 65, "35", 0);
        thermostat.setAwayMode("0");
        thermostat.setConnectionStatus("No Communication");
        thermostat.setCoolSetPoint(78.0);
        thermostat.setFanMode("0");
        thermostat.setGatewaySN(VALID_GATEWAY_ID);
        thermostat.setHeatSetPoint(68.0);
        thermostat.setIndoorHumidity("75");
        thermostat.setIndoorTemperature(65);
        thermostat.setOperationMode("3");
        thermostat.setPrefTemperatureUnits("0");
        thermostat.setProgramScheduleMode("1");
        thermostat.setProgramScheduleSelection("3");
        thermostat.setSystemStatus(0);
        thermostat.setZoneEnabled("1");

        return thermostat;
    }

    /**
     * GetThermostat is a list request: the test expects entity to stay null and at least one
     * thermostat in entities.
     */
    @Test
    public void canGetThermostatForGatewayId() {
        CynebexRequestThermostat request = new CynebexRequestThermostat();
        request.gatewaySerialNumber = VALID_GATEWAY_ID;
        request.requestType = GetThermostat;
        request.requestDelegate = new ThermostatBuilder();

        CynebexWebResult<Thermostat> result = request.requestDelegate.execute(request);

        assertTrue(result.successful);
        assertTrue(result.entity == null);
        assertTrue(result.entities != null);
        assertTrue(result.entities.size() > 0);
    }

    /**
     * For an unknown serial the test expects entities to be a non-null, empty list. The successful
     * flag is not checked here, and a null list would throw instead of failing the assertion.
     */
    @Test
    public void cannotGetThermostatForInvalidGatewayId() {
        CynebexRequestThermostat request = new CynebexRequestThermostat();
        request.gatewaySerialNumber = INVALID_GATEWAY_ID;
        request.requestType = GetThermostat;
        request.requestDelegate = new ThermostatBuilder();

        CynebexWebResult<Thermostat> result = request.requestDelegate.execute(request);
        assertTrue(result.entities.size() == 0);
    }

    /**
     * The schedule request may return no schedules. In that case only the successful flag, the
     * null entity and the non-null list are checked.
     */
    @Test
    public void canGetThermostatScheduleForGatewayId() {
        CynebexRequestThermostat request = new CynebexRequestThermostat();
        request.gatewaySerialNumber = VALID_GATEWAY_ID;
        request.requestType = GetThermostatSchedule;
        request.requestDelegate = new ThermostatBuilder();

        CynebexWebResult<ThermostatSchedule> result = request.requestDelegate.execute(request);

        assertTrue(result.successful);
        assertTrue(result.entity == null);
        assertTrue(result.entities != null);
        if (result.entities.size() > 0) {
            // This passes only when the first schedule has a non-null scheduleName.
            assertTrue(result.entities.get(0).scheduleName == null ? false : true);
        }
    }

    /**
     * Program info is fetched for schedule number "1" and comes back as a single entity rather
     * than a list.
     */
    @Test
    public void canGetThermostatProgramInfoForGatewayId() {
        CynebexRequestThermostat request = new CynebexRequestThermostat();
        request.gatewaySerialNumber = VALID_GATEWAY_ID;
        request.scheduleNumber = "1";
        request.requestType = GetThermostatProgramInfo;
        request.requestDelegate = new ThermostatBuilder();

        CynebexWebResult<ThermostatProgramInfo> result = request.requestDelegate
                .execute(request);

        assertTrue(result.successful);
        assertTrue(result.entity != null);
    }

    /**
     * Sends program info built as JSON by getJSONFromThermostatProgramInfo. The body is printed so
     * it can be inspected when the write fails.
     */
    @Test
    public void canSetThermostatProgramInfo() {
        CynebexRequestThermostat request = new CynebexRequestThermostat();
        request.gatewaySerialNumber = VALID_GATEWAY_ID;
        request.requestType = SetThermostatProgramInfo;
        request.requestDelegate = new ThermostatBuilder();
        request.data = getJSONFromThermostatProgramInfo();
        System.out.println("data : " + request.data);

        CynebexWebResult<Boolean> result = request.requestDelegate
                .execute(request);

        assertTrue(result.successful);
    }

    /**
     * Builds the program-info body directly with JsonBuilder.toJson, not with a ThermostatBuilder
     * method. The set points are doubles, so 45.0 and 55.0 are serialized as numbers.
     */
    private String getJSONFromThermostatProgramInfo() {
        ThermostatProgramInfo thermostatProgramInfo = new ThermostatProgramInfo();
        thermostatProgramInfo.gatewaySno = VALID_GATEWAY_ID;
        thermostatProgramInfo.zoneNumber = "1";
        thermostatProgramInfo.programScheduleSelection = "3";
        thermostatProgramInfo.programScheduleMode = "1";
        thermostatProgramInfo.prefTempUnits = "0";
        thermostatProgramInfo.operationMode = "3";
        thermostatProgramInfo.heatSetPoint = 45.0;
        thermostatProgramInfo.coolSetPoint = 55.0;
        thermostatProgramInfo.fanMode = "1";

        String json = JsonBuilder.toJson(thermostatProgramInfo);

        return json;
    }

    /**
     * awayMode is an int on the request, while the zone number and temperature units are strings.
     */
    @Test
    public void canSetThermostatToAwayMode() {
        String zoneNumber = "1";
        int awayMode = 1;
        CynebexRequestThermostat request = new CynebexRequestThermostat();
        request.gatewaySerialNumber = VALID_GATEWAY_ID;
        request.zoneNumber = zoneNumber;
        request.awayMode = awayMode;
        request.prefTempUnits = "1";
        request.requestType = SetThermostatAwayMode;
        request.requestDelegate = new ThermostatBuilder();

        CynebexWebResult<Boolean> result = request.requestDelegate.execute(request);

        assertTrue(result.successful);
    }

    /**
     * Checks that the away-mode URLs format set points with a dot even when the default locale
     * writes decimals with a comma. Under Locale.GERMANY a locale-sensitive format would give
     * "15,500000", but the URL must hold "15.500000".
     */
    @Test
    public void awayUrlsSendSetPointsWithADotInACommaLocale() {
        Locale locale = Locale.getDefault();
        // Locale.setDefault changes the whole JVM, so the previous default is saved first and
        // restored in the finally block. Without this, later tests would also run under the German
        // locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            CynebexRequestThermostat request = new CynebexRequestThermostat();
            request.heatSetPoint = 15.5;
            request.coolSetPoint = 29.5;
            // Six decimal places match the %f conversion. For example, 15.5 is expected as
            // "15.500000" and 29.5 as "29.500000", with the cool set point directly after the heat
            // set point. Both URL builders are held to the same format.
            assertTrue(CynebexUrlBuilder.getThermostatAwayModeUpdateUrl(request).contains("heatsetpoint=15.500000&coolsetpoint=29.500000&"));
            assertTrue(CynebexUrlBuilder.getThermostatAwayModeUpdateNewUrl(request).contains("heatsetpoint=15.500000&coolsetpoint=29.500000&"));
        } finally {
            Locale.setDefault(locale);
        }
    }

    /**
     * Round-trips a thermostat through getJSONFromThermostat and JsonBuilder.fromJson. Only the
     * five fields compared by verifyThermostats are checked.
     */
    @Test
    public void canGetJSONFromThermostatObject() {
        ThermostatBuilder thermostatBuilder = new ThermostatBuilder();
        Thermostat expectedThermostat = getThermostatObject("upstairs", "1", 75, "45", 1);

        String actualJSON = thermostatBuilder.getJSONFromThermostat(expectedThermostat);
        Thermostat actualThermostat = JsonBuilder.fromJson(actualJSON, Thermostat.class);
        verifyThermostats(expectedThermostat, actualThermostat);
    }

    @Test
    public void canGetThermostatFromJson() {
        // The keys use the service's field names, such as Indoor_Temp and Zone_Number. Humidity
        // and zone number are strings, while temperature and status are numbers. The program point
        // keys are present, but this test does not assert them.
        String json = "{\"Indoor_Humidity\":\"45\",\"Indoor_Temp\":75,\"System_Status\":1,\"Zone_Name\":\"upstairs\",\"Zone_Number\":\"1\",\"programCoolPoint\":0.0,\"programHeatPoint\":0.0}";

        ThermostatBuilder thermostatBuilder = new ThermostatBuilder();
        Thermostat thermostat = thermostatBuilder.getThermostatFromJson(json);

        assertNotNull(thermostat);
        assertEquals("45", thermostat.getIndoorHumidity());
        assertEquals(75, thermostat.getIndoorTemperature());
        assertEquals(1, thermostat.getSystemStatus());
        assertEquals("upstairs", thermostat.getZoneName());
        assertEquals("1", thermostat.getZoneNumber());
    }

    /**
     * Wraps the helper list in a JsonThermostatList under tStatInfo and round-trips it through
     * JsonBuilder. Each thermostat is compared by position.
     */
    @Test
    public void canGetJSONFromThermostatList() {
        List<Thermostat> expectedThermostats = getThermostatObjectsList();
        JsonThermostatList expectedThermostatList = new JsonThermostatList();
        expectedThermostatList.tStatInfo = expectedThermostats;

        String actualJSON = JsonBuilder.toJson(expectedThermostatList);
        JsonThermostatList actualThermostatList = JsonBuilder.fromJson(actualJSON, JsonThermostatList.class);
        List<Thermostat> actualThermostats = actualThermostatList.tStatInfo;

        // The loop runs over the expected size, so a shorter parsed list would throw
        // IndexOutOfBoundsException. A longer parsed list would not be noticed.
        for (int i = 0; i < expectedThermostats.size(); i++) {
            verifyThermostats(expectedThermostats.get(i), actualThermostats.get(i));
        }
    }

    @Test
    public void canGetThermostatListFromJson() {
        // This is a bare JSON array with no tStatInfo wrapper. It holds the same three thermostats
        // as getThermostatObjectsList, in the same order, and the assertions rely on
        // getThermostatListFromJson keeping that order.
        String json = "[" +
                "{\"Indoor_Humidity\":\"35\",\"Indoor_Temp\":65,\"System_Status\":0,\"Zone_Name\":\"upstairs\",\"Zone_Number\":\"1\"}," +
                "{\"Indoor_Humidity\":\"45\",\"Indoor_Temp\":75,\"System_Status\":1,\"Zone_Name\":\"downstairs\",\"Zone_Number\":\"2\"}," +
                "{\"Indoor_Humidity\":\"40\",\"Indoor_Temp\":45,\"System_Status\":2,\"Zone_Name\":\"cabin\",\"Zone_Number\":\"3\"}" +
                "]";

        ThermostatBuilder thermostatBuilder = new ThermostatBuilder();
        List<Thermostat> actualThermostatList = thermostatBuilder.getThermostatListFromJson(json);

        assertNotNull(actualThermostatList);
        assertTrue(actualThermostatList.size() == 3);

        Thermostat thermostat1 = actualThermostatList.get(0);
        assertEquals("35", thermostat1.getIndoorHumidity());
        assertEquals(65, thermostat1.getIndoorTemperature());
        assertEquals(0, thermostat1.getSystemStatus());
        assertEquals("upstairs", thermostat1.getZoneName());
        assertEquals("1", thermostat1.getZoneNumber());

        Thermostat thermostat2 = actualThermostatList.get(1);
        assertEquals("45", thermostat2.getIndoorHumidity());
        assertEquals(75, thermostat2.getIndoorTemperature());
        assertEquals(1, thermostat2.getSystemStatus());
        assertEquals("downstairs", thermostat2.getZoneName());
        assertEquals("2", thermostat2.getZoneNumber());

        Thermostat thermostat3 = actualThermostatList.get(2);
        assertEquals("40", thermostat3.getIndoorHumidity());
        assertEquals(45, thermostat3.getIndoorTemperature());
        assertEquals(2, thermostat3.getSystemStatus());
        assertEquals("cabin", thermostat3.getZoneName());
        assertEquals("3", thermostat3.getZoneNumber());
    }

    /**
     * Sets exactly the five fields that verifyThermostats compares, so a round trip of a
     * thermostat built here can be checked in full. The other fields are left as the Thermostat
     * constructor sets them.
     */
    public Thermostat getThermostatObject(String zoneName, String zoneNumber, int temp, String humidity, int sysStatus) {
        Thermostat thermostat = new Thermostat();
        thermostat.setZoneName(zoneName);
        thermostat.setZoneNumber(zoneNumber);
        thermostat.setIndoorTemperature(temp);
        thermostat.setIndoorHumidity(humidity);
        thermostat.setSystemStatus(sysStatus);
        return thermostat;
    }

    /**
     * Returns three thermostats with distinct names, zone numbers 1 to 3 and status values 0 to 2.
     * The distinct values make a reordering or mix-up between entries show up in the comparisons.
     */
    public List<Thermostat> getThermostatObjectsList() {
        List<Thermostat> thermostats = new ArrayList<Thermostat>();

        Thermostat thermostat1 = getThermostatObject("upstairs", "1", 65, "35", 0);
        Thermostat thermostat2 = getThermostatObject("downstairs", "2", 75, "45", 1);
        Thermostat thermostat3 = getThermostatObject("cabin", "3", 45, "40", 2);

        thermostats.add(thermostat1);
        thermostats.add(thermostat2);
        thermostats.add(thermostat3);

        return thermostats;
    }

    /**
     * The lookup request is made with name "all" and no gateway serial. The get(0) call requires
     * at least one entry to come back; otherwise the test throws.
     */
    @Test
    public void canGetThermostatLookupInfo() {
        CynebexRequestThermostatLookupInfo request = new CynebexRequestThermostatLookupInfo();
        request.requestType = GetThermostatLookupInfo;
        request.name = "all";
        request.requestDelegate = new ThermostatBuilder();

        CynebexWebResult<ThermostatLookupInfo> result = request.requestDelegate
                .execute(request);

        assertTrue(result.successful);
        assertTrue(result.entity == null);
        assertTrue(result.entities != null);
        assertTrue(result.entities.get(0).description != null);
    }

    /**
     * The dynamic temperature request carries no gateway serial or parameters, and it is expected
     * to fill the single entity.
     */
    @Test
    public void canGetThermostatDynamicTempValues() {
        CynebexRequestDynamicTemp request = new CynebexRequestDynamicTemp();
        request.requestType = GetThermostatDynamicTemp;
        request.requestDelegate = new ThermostatBuilder();

        CynebexWebResult<ThermostatDynamicTemp> result = request.requestDelegate
                .execute(request);

        assertTrue(result.successful);
        assertTrue(result.entity != null);
    }

    /**
     * The application-param request sets awaymode to "all" and expects a list result, with
     * entities non-null and entity null. The list contents are not checked.
     */
    @Test
    public void canGetApplicationParam() {
        CynebexRequestThermostatApplicationParam request = new CynebexRequestThermostatApplicationParam();
        request.requestType = WebRequestTypeThermostat.GetThermostatApplicationParam;
        request.awaymode = "all";
        request.requestDelegate = new ThermostatBuilder();

        CynebexWebResult<ThermostatDynamicTemp> result = request.requestDelegate
                .execute(request);

        assertTrue(result.successful);
        assertTrue(result.entity == null);
        assertTrue(result.entities != null);
    }

    /**
     * Compares zone name, zone number, indoor temperature, humidity and system status in that
     * order, and stops at the first mismatch. Set points, modes and other fields are not compared.
     */
    private void verifyThermostats(Thermostat expected, Thermostat actual) {
        assertEquals(expected.getZoneName(), actual.getZoneName());
        assertEquals(expected.getZoneNumber(), actual.getZoneNumber());
        assertEquals(expected.getIndoorTemperature(), actual.getIndoorTemperature());
        assertEquals(expected.getIndoorHumidity(), actual.getIndoorHumidity());
        assertEquals(expected.getSystemStatus(), actual.getSystemStatus());
    }
}
