/*
 * Validates a user. execute runs preExecute and for Login calls login, which sends a PUT with no
 * body to the validate-user URL built from the request. login reads the reply as
 * CynebexJsonBoolean and puts the outcome in entity, msg_code and msg_desc of a CynebexWebResult
 * of Boolean.
 */
package com.cynebex.icomfort.builder;

import com.cynebex.icomfort.restapi.AbstractCynebexWebRequest;
import com.cynebex.icomfort.restapi.ICynebexWebRequestDelegate;
import com.cynebex.icomfort.restapi.ICynebexWebRequestType;
import com.cynebex.icomfort.restapi.CynebexJsonBoolean;
import com.cynebex.icomfort.restapi.CynebexRequestLogin;
import com.cynebex.icomfort.restapi.CynebexUrlBuilder;
import com.cynebex.icomfort.restapi.CynebexWebResult;
import com.prilero.androidshared.builder.JsonBuilder;
import com.prilero.androidshared.utils.HttpResult;
import com.prilero.androidshared.utils.MMLogger;

public class LoginBuilder extends BaseBuilder implements ICynebexWebRequestDelegate
{

    /**
     * Reply codes that login treats as a pass, compared without regard to case.
     */
    private static final String VALIDATE_USER_SUCCESS = "SUCCESS";
    private static final String VALIDATE_USER_DELETED = "USER_NOT_FOUND";

    public enum WebRequestTypeLogin implements ICynebexWebRequestType
    {
        Login("Login");

        String enumValue;

        WebRequestTypeLogin(String val)
        {
            enumValue = val;
        }
    }

    private CynebexWebResult<Boolean> login(CynebexRequestLogin requestLogin) {
        HttpResult result = httpHelper.putString(CynebexUrlBuilder.getValidateUserUrl(requestLogin), null);
        CynebexWebResult<Boolean> webResult = new CynebexWebResult<Boolean>();
        webResult.statusCode = result.statusCode;
        webResult.successful = isResultSuccesfull(result);
        // entity is true when msg_code is SUCCESS or USER_NOT_FOUND ignoring case, so a reply of
        // user_not_found yields true and any other code yields false. On a failed call it is null.
        // The body is parsed anew for each field read here.
        webResult.entity = isResultSuccesfull(result)?(JsonBuilder.fromJson(result.result, CynebexJsonBoolean.class).msg_code.equalsIgnoreCase(VALIDATE_USER_SUCCESS) || JsonBuilder.fromJson(result.result, CynebexJsonBoolean.class).msg_code.equalsIgnoreCase(VALIDATE_USER_DELETED)): null;
        // On failure the message fields become empty strings rather than null, so callers can read
        // them without a null check.
        webResult.msg_code = isResultSuccesfull(result)?(JsonBuilder.fromJson(result.result, CynebexJsonBoolean.class).msg_code): "";
        webResult.msg_desc = isResultSuccesfull(result)?(JsonBuilder.fromJson(result.result, CynebexJsonBoolean.class).msg_desc): "";

        return webResult;
    }

    @Override
    public <T> CynebexWebResult<T> execute(AbstractCynebexWebRequest webRequest) {
        super.preExecute();
        switch ((WebRequestTypeLogin) webRequest.requestType) {
            case Login: {
                return (CynebexWebResult<T>) login((CynebexRequestLogin) webRequest);
            }

            default:
                MMLogger.logError("iComfort", "Exception occured in executing " + webRequest.requestType.toString());
                break;
        }
        return null;
    }
}
