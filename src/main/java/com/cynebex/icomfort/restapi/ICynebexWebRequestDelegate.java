package com.cynebex.icomfort.restapi;

/**
 * Implemented by each builder: runs the request and maps the response.
 */
public interface ICynebexWebRequestDelegate {

    <T> CynebexWebResult<T> execute(AbstractCynebexWebRequest webRequest);
}
