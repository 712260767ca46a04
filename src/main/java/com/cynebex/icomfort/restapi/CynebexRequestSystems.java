/*
 * Request for the system list call, naming the user whose systems are wanted.
 */
package com.cynebex.icomfort.restapi;

public class CynebexRequestSystems extends AbstractCynebexWebRequest {

    public String username;
}
