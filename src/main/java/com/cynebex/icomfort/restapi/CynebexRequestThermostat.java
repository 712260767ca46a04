/*
 * Parameters of the thermostat calls: gateway, zone, units, schedule, fan and away mode, and the
 * heat and cool set points. Each call reads only the fields it uses.
 */
package com.cynebex.icomfort.restapi;

public class CynebexRequestThermostat extends AbstractCynebexWebRequest {

    public String gatewaySerialNumber;

    public String data;

    public String zoneNumber;

    public String prefTempUnits;

    public String scheduleNumber;

    public String fanMode;

    public int awayMode;

    public double heatSetPoint;

    public double coolSetPoint;
}
