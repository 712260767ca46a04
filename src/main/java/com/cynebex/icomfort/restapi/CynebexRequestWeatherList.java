/*
 * Request for the forecast of a location in the preferred temperature unit.
 */
package com.cynebex.icomfort.restapi;

public class CynebexRequestWeatherList extends AbstractCynebexWebRequest {

    public String locationID;

    public String prefTemp;
}
