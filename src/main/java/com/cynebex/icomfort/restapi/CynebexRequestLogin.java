/*
 * Request for the sign-in call, carrying the user's name and password.
 */
package com.cynebex.icomfort.restapi;

public class CynebexRequestLogin extends AbstractCynebexWebRequest {

    public String username;

    public String password;
}
