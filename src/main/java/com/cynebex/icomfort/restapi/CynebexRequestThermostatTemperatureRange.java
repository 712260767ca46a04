/*
 * Request carrying a low and a high temperature point as whole numbers.
 */
package com.cynebex.icomfort.restapi;

public class CynebexRequestThermostatTemperatureRange extends AbstractCynebexWebRequest {

    public int lowPoint;

    public int highPoint;
}
