/*
 * Fetches the building list. execute runs preExecute, then for GetBuildings passes the request to
 * getBuildings, which builds the URL from it and issues a GET. When the result counts as
 * successful, getBuildings parses the body as JsonBuildingsList and keeps its buildings list as
 * entities. Other request types are logged and return null.
 */
package com.cynebex.icomfort.builder;

import com.cynebex.icomfort.restapi.AbstractCynebexWebRequest;
import com.cynebex.icomfort.restapi.ICynebexWebRequestDelegate;
import com.cynebex.icomfort.restapi.ICynebexWebRequestType;
import com.cynebex.icomfort.restapi.JsonBuildingsList;
import com.cynebex.icomfort.restapi.CynebexRequestBuildings;
import com.cynebex.icomfort.restapi.CynebexUrlBuilder;
import com.cynebex.icomfort.restapi.CynebexWebResult;
import com.prilero.androidshared.builder.JsonBuilder;
import com.prilero.androidshared.utils.HttpResult;
import com.prilero.androidshared.utils.MMLogger;

public class BuildingBuilder extends BaseBuilder implements ICynebexWebRequestDelegate {

    public enum WebRequestTypeBuilding implements ICynebexWebRequestType
    {
        GetBuildings("GetBuildings");

        String enumValue;

        WebRequestTypeBuilding(String val)
        {
            enumValue = val;
        }
    }

    private CynebexWebResult<com.cynebex.icomfort.model.Building> getBuildings(CynebexRequestBuildings requestBuildings) {
        HttpResult result = httpHelper.getString(CynebexUrlBuilder.getBuildingsUrl(requestBuildings));
        CynebexWebResult<com.cynebex.icomfort.model.Building> webResult = new CynebexWebResult<com.cynebex.icomfort.model.Building>();
        webResult.statusCode = result.statusCode;
        webResult.successful = isResultSuccesfull(result);
        // Only entities is filled, never entity. A failed call leaves it null, while statusCode
        // still carries the HTTP code for the caller to inspect.
        webResult.entities = isResultSuccesfull(result)?JsonBuilder.fromJson(result.result, JsonBuildingsList.class).buildings : null;

        return webResult;
    }

    @Override
    public <T> CynebexWebResult<T> execute(AbstractCynebexWebRequest cignaWebRequest) {
        super.preExecute();
        // The parameter is cast to CynebexRequestBuildings only inside the GetBuildings case, so
        // the request object must be that subclass whenever its type is GetBuildings.
        switch ((WebRequestTypeBuilding) cignaWebRequest.requestType) {
            case GetBuildings: {
                return (CynebexWebResult<T>) getBuildings((CynebexRequestBuildings) cignaWebRequest);
            }


            default:
                MMLogger.logError("iComfort", "Exception occured in executing " + cignaWebRequest.requestType.toString());
                break;
        }
        return null;
    }
}
