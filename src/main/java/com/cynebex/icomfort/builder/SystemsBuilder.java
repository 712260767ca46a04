/*
 * Fetches HVAC systems and converts system lists to and from JSON. execute runs preExecute and,
 * for GetSystems, calls getSystems, which builds the URL from the request and issues a GET. On
 * success getSystems takes the systems list out of a parsed JsonSystemsList as entities; a failed
 * call leaves entities null. getJSONFromSystemsList and getSystemListFromJson are a pair for
 * storing a list as a bare JSON array and reading it back.
 */
package com.cynebex.icomfort.builder;

import com.cynebex.icomfort.model.HvacSystem;
import com.cynebex.icomfort.restapi.AbstractCynebexWebRequest;
import com.cynebex.icomfort.restapi.ICynebexWebRequestDelegate;
import com.cynebex.icomfort.restapi.ICynebexWebRequestType;
import com.cynebex.icomfort.restapi.JsonSystemsList;
import com.cynebex.icomfort.restapi.CynebexRequestSystems;
import com.cynebex.icomfort.restapi.CynebexUrlBuilder;
import com.cynebex.icomfort.restapi.CynebexWebResult;
import com.prilero.androidshared.builder.JsonBuilder;
import com.prilero.androidshared.utils.HttpResult;
import com.prilero.androidshared.utils.MMLogger;

import java.util.List;

public class SystemsBuilder extends BaseBuilder implements ICynebexWebRequestDelegate {

    public enum WebRequestTypeSystems implements ICynebexWebRequestType
    {
        GetSystems("GetSystems");

        String enumValue;

        WebRequestTypeSystems(String val)
        {
            enumValue = val;
        }
    }

    private CynebexWebResult<HvacSystem> getSystems(CynebexRequestSystems requestSystems) {
        HttpResult result = httpHelper.getString(CynebexUrlBuilder.getSystemsUrl(requestSystems));
        CynebexWebResult<HvacSystem> webResult = new CynebexWebResult<HvacSystem>();
        webResult.statusCode = result.statusCode;
        webResult.successful = isResultSuccesfull(result);
        webResult.entities = isResultSuccesfull(result)?JsonBuilder.fromJson(result.result, JsonSystemsList.class).systems : null;

        return webResult;
    }

    @Override
    public <T> CynebexWebResult<T> execute(AbstractCynebexWebRequest cignaWebRequest) {
        super.preExecute();
        // requestType is cast to this enum before the switch, so only requests typed with
        // WebRequestTypeSystems reach a case.
        switch ((WebRequestTypeSystems) cignaWebRequest.requestType) {
            case GetSystems: {
                return (CynebexWebResult<T>) getSystems((CynebexRequestSystems) cignaWebRequest);
            }

            default:
                MMLogger.logError("iComfort", "Exception occured in executing " + cignaWebRequest.requestType.toString());
                break;
        }
        return null;
    }

    public String getJSONFromSystemsList(List<com.cynebex.icomfort.model.HvacSystem> systems)
    {
        return JsonBuilder.toJson(systems);
    }

    public List<com.cynebex.icomfort.model.HvacSystem> getSystemListFromJson(String jsonSystemList)
    {
        // The saved text is a bare array, so it is wrapped under the key Systems to fit
        // JsonSystemsList; for example the text [] becomes {"Systems":[]} before parsing.
        StringBuilder bldr = new StringBuilder()
        .append("{\"Systems\":")
        .append(jsonSystemList)
        .append("}");
        JsonSystemsList systems = JsonBuilder.fromJson(bldr.toString(), JsonSystemsList.class);
        return systems.systems;
    }
}
