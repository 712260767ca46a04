/*
 * Serves the about request. execute runs the base preExecute step and casts the request type to
 * this builder's enum. For GetAbout it hands the request to getAbout, which fetches the about URL
 * and wraps the parsed body in a CynebexWebResult. Any other type is logged and yields null.
 */
package com.cynebex.icomfort.builder;

import com.cynebex.icomfort.restapi.AbstractCynebexWebRequest;
import com.cynebex.icomfort.restapi.ICynebexWebRequestDelegate;
import com.cynebex.icomfort.restapi.ICynebexWebRequestType;
import com.cynebex.icomfort.restapi.CynebexRequestAbout;
import com.cynebex.icomfort.restapi.CynebexUrlBuilder;
import com.cynebex.icomfort.restapi.CynebexWebResult;
import com.prilero.androidshared.builder.JsonBuilder;
import com.prilero.androidshared.utils.HttpResult;
import com.prilero.androidshared.utils.MMLogger;

public class AboutBuilder extends BaseBuilder implements ICynebexWebRequestDelegate {


    /**
     * Lists the request kinds this delegate answers. execute casts the incoming request type to
     * this enum, so a request carrying another enum type fails on that cast before the switch is
     * reached.
     */
    public enum WebRequestTypeAbout implements ICynebexWebRequestType {
        GetAbout("About");

        String enumValue;

        WebRequestTypeAbout(String val) {
            enumValue = val;
        }
    }

    /**
     * Issues a GET to the about URL; the request argument is not read. On success the body is
     * parsed into a single About set as entity, otherwise entity stays null. successful and
     * statusCode are set besides entity.
     */
    private CynebexWebResult<com.cynebex.icomfort.model.About> getAbout(CynebexRequestAbout requestAbout) {
        HttpResult result = httpHelper.getString(CynebexUrlBuilder.getAboutUrl());
        CynebexWebResult<com.cynebex.icomfort.model.About> webResult = new CynebexWebResult<com.cynebex.icomfort.model.About>();
        webResult.statusCode = result.statusCode;
        webResult.successful = isResultSuccesfull(result);
        webResult.entity = isResultSuccesfull(result) ? JsonBuilder.fromJson(result.result, com.cynebex.icomfort.model.About.class) : null;

        return webResult;
    }


    @Override
    public <T> CynebexWebResult<T> execute(AbstractCynebexWebRequest webRequest) {
        // preExecute from the base class runs before the request type is inspected, so it happens
        // even for requests that end in the null return.
        super.preExecute();
        switch ((WebRequestTypeAbout) webRequest.requestType) {
            case GetAbout: {
                return (CynebexWebResult<T>) getAbout((CynebexRequestAbout) webRequest);
            }


            default:
                MMLogger.logError("iComfort", "Exception occured in executing " + webRequest.requestType.toString());
                break;
        }
        return null;
    }
}
