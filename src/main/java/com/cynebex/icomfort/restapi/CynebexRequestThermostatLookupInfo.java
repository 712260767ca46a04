/*
 * Request for a thermostat lookup by gateway serial and name.
 */
package com.cynebex.icomfort.restapi;

public class CynebexRequestThermostatLookupInfo extends AbstractCynebexWebRequest {

    public String gatewaySN;

    public String name;
}
