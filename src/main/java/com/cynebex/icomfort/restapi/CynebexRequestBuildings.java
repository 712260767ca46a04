/*
 * Request for the home list call, naming the user whose buildings are wanted.
 */
package com.cynebex.icomfort.restapi;

public class CynebexRequestBuildings extends AbstractCynebexWebRequest {

    public String username;
}
