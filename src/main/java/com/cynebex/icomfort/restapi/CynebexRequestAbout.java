/*
 * Request for the about call; it needs no parameters beyond the type and delegate.
 */
package com.cynebex.icomfort.restapi;

public class CynebexRequestAbout extends AbstractCynebexWebRequest {
}
