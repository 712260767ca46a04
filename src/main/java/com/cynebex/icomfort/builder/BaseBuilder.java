/*
 * Base for builders: a fresh HTTP helper for each run, and one rule for judging a response.
 */
package com.cynebex.icomfort.builder;

import com.cynebex.icomfort.restapi.CynebexHttpHelper;
import com.prilero.androidshared.utils.AbstractHttpHelper;
import com.prilero.androidshared.utils.HttpResult;

/**
 * Base of every builder: gives it the HTTP helper and the success rule for a response.
 */
public abstract class BaseBuilder {

    protected AbstractHttpHelper httpHelper;

    /**
     * Runs at the start of every execute.
     */
    protected void preExecute() {
        // Makes a new helper on every call, so no helper state carries over from an earlier
        // execute.
        httpHelper = new CynebexHttpHelper();
    }

    /**
     * Success means status 200 with a body.
     */
    protected boolean isResultSuccesfull(HttpResult httpResult) {
        // A 200 with a null body, or any other status such as 204, counts as a failure.
        return httpResult != null && httpResult.statusCode == 200 && httpResult.result != null;
    }
}
