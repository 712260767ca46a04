/*
 * Request carrying an away-mode value as a string, for an application parameter call.
 */
package com.cynebex.icomfort.restapi;

public class CynebexRequestThermostatApplicationParam extends AbstractCynebexWebRequest {

    public String awaymode;
}
