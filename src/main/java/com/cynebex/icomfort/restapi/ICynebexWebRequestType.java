package com.cynebex.icomfort.restapi;

/**
 * Implemented by each builder's request type enum.
 */
public interface ICynebexWebRequestType {
}
