/*
 * Request for the alert list call, naming the gateway whose alerts are wanted.
 */
package com.cynebex.icomfort.restapi;

public class CynebexRequestAlerts extends AbstractCynebexWebRequest {

    public String gatewaySerialNumber;
}
