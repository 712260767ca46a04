/*
 * Request for a temperature call on a gateway, in the preferred temperature units.
 */
package com.cynebex.icomfort.restapi;

public class CynebexRequestDynamicTemp extends AbstractCynebexWebRequest {

    public String gatewaySerialNumber;

    public String prefTemperatureUnits;
}
