/*
 * Each request carries its parameters and the delegate that runs it. The delegate branches on
 * requestType, and the request subclasses add the parameters of their calls.
 */
package com.cynebex.icomfort.restapi;

/**
 * Base of every web request: the type picks the call in the delegate's execute switch.
 */
public abstract class AbstractCynebexWebRequest {

    public ICynebexWebRequestType requestType;

    public ICynebexWebRequestDelegate requestDelegate;
}
