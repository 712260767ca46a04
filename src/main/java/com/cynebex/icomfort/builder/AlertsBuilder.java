/*
 * Fetches alerts through the shared request flow and converts alert data to and from JSON. execute
 * runs preExecute, then for GetAlerts calls getAlerts. getAlerts builds the URL from the request,
 * issues a GET and, on success, unwraps the list held in JsonAlertList into entities. The other
 * public methods are plain JSON helpers that make no network call, so a list fetched here can be
 * stored with getJSONFromAlertsList and read back with getAlertListFromJson.
 */
package com.cynebex.icomfort.builder;

import com.cynebex.icomfort.restapi.AbstractCynebexWebRequest;
import com.cynebex.icomfort.restapi.ICynebexWebRequestDelegate;
import com.cynebex.icomfort.restapi.ICynebexWebRequestType;
import com.cynebex.icomfort.restapi.JsonAlertList;
import com.cynebex.icomfort.restapi.CynebexRequestAlerts;
import com.cynebex.icomfort.restapi.CynebexUrlBuilder;
import com.cynebex.icomfort.restapi.CynebexWebResult;
import com.prilero.androidshared.builder.JsonBuilder;
import com.prilero.androidshared.utils.HttpResult;
import com.prilero.androidshared.utils.MMLogger;

import java.util.List;

public class AlertsBuilder extends BaseBuilder implements ICynebexWebRequestDelegate {

    public enum WebRequestTypeAlerts implements ICynebexWebRequestType
    {
        GetAlerts("GetAlerts");

        String enumValue;

        WebRequestTypeAlerts(String val)
        {
            enumValue = val;
        }
    }

    private CynebexWebResult<com.cynebex.icomfort.model.Alert> getAlerts(CynebexRequestAlerts requestAlerts) {
        HttpResult result = httpHelper.getString(CynebexUrlBuilder.getAlertsUrl(requestAlerts));
        CynebexWebResult<com.cynebex.icomfort.model.Alert> webResult = new CynebexWebResult<com.cynebex.icomfort.model.Alert>();
        webResult.statusCode = result.statusCode;
        webResult.successful = isResultSuccesfull(result);
        // The body is parsed as a JsonAlertList object, so the list comes from its alerts field.
        // On failure entities stays null, and this method never sets entity.
        webResult.entities = isResultSuccesfull(result)?JsonBuilder.fromJson(result.result, JsonAlertList.class).alerts : null;

        return webResult;
    }

    @Override
    public <T> CynebexWebResult<T> execute(AbstractCynebexWebRequest webRequest) {
        super.preExecute();
        switch ((WebRequestTypeAlerts) webRequest.requestType) {
            case GetAlerts: {
                return (CynebexWebResult<T>) getAlerts((CynebexRequestAlerts) webRequest);
            }


            default:
                MMLogger.logError("iComfort", "Exception occured in executing " + webRequest.requestType.toString());
                break;
        }
        return null;
    }

    public String getJSONFromAlertsList(List<com.cynebex.icomfort.model.Alert> alerts)
    {
        return JsonBuilder.toJson(alerts);
    }

    public com.cynebex.icomfort.model.Alert getAlertFromJson(String jsonAlert)
    {
        return JsonBuilder.fromJson(jsonAlert, com.cynebex.icomfort.model.Alert.class);
    }

    public String getJSONFromAlert(com.cynebex.icomfort.model.Alert alert)
    {
        return JsonBuilder.toJson(alert);
    }

    public List<com.cynebex.icomfort.model.Alert> getAlertListFromJson(String jsonAlertList)
    {
        // The stored form is a bare array, so it is wrapped under the key Alerts to match
        // JsonAlertList before parsing; for example the text [ {...} ] becomes {"Alerts":[ {...}
        // ]}.
        StringBuilder bldr = new StringBuilder()
                .append("{\"Alerts\":")
                .append(jsonAlertList)
                .append("}");
        JsonAlertList alerts = JsonBuilder.fromJson(bldr.toString(), JsonAlertList.class);
        return alerts.alerts;
    }
}
