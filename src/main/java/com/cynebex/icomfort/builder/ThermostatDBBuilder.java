/*
 * Dispatches local-database requests by their type to the alert store. Each request names a
 * gateway serial. Syncing converts every alert's portal date string to millis before storing, and
 * the other types mark alerts viewed, check for unviewed alerts, or read the list back. Every path
 * returns a result object.
 */
package com.cynebex.icomfort.builder;

import com.cynebex.icomfort.model.Alert;
import com.prilero.androidshared.db.CynebexDBRequest;
import com.prilero.androidshared.db.CynebexDBResult;
import com.prilero.androidshared.db.CynebexDbService;
import com.prilero.androidshared.utils.MMLogger;

import java.util.List;

/**
 * Runs the thermostat screen's requests on the local alert store.
 */
public class ThermostatDBBuilder {

    public enum DBRequestTypeThermostat {
        SyncAlerts, UpdateAlertStatus, DoesAlertExist, GetAlerts
    }

    /**
     * One service per builder; every request type below goes through it.
     */
    private final CynebexDbService dbService = new CynebexDbService();

    /**
     * Stores the portal's alerts, their set time read from "/Date(millis+offset)/".
     */
    private CynebexDBResult<Boolean> syncAlerts(CynebexDBRequest request) {
        // Alerts with a null date string keep whatever dateTimeSet they already had.
        for (Alert alert : request.entities) {
            String date = alert.dateTimeSetString;
            if (date != null) {
                alert.dateTimeSet = millisOf(date);
            }
        }
        dbService.syncAlerts(request.gatewaySno, request.entities);
        CynebexDBResult<Boolean> result = new CynebexDBResult<Boolean>();
        result.successful = true;
        return result;
    }

    /**
     * The millis of the portal's "/Date(millis+offset)/".
     */
    public static long millisOf(String date) {
        // Example: "/Date(1400000000000+0000)/" gives the text between index 6 and the "+", which
        // parses to 1400000000000. Without a "+", indexOf returns -1 and substring throws.
        return Long.parseLong(date.substring(date.indexOf("(") + 1, date.indexOf("+")));
    }

    @SuppressWarnings("unchecked")
    public <T> CynebexDBResult<T> execute(CynebexDBRequest request) {
        // Starts with a default result, so branches that set only some fields leave the others at
        // their defaults.
        CynebexDBResult<T> result = new CynebexDBResult<T>();
        switch (request.requestType) {
            case SyncAlerts:
                result = (CynebexDBResult<T>) syncAlerts(request);
                break;
            case UpdateAlertStatus:
                dbService.markAlertsViewed(request.gatewaySno);
                result.successful = true;
                break;
            case DoesAlertExist:
                // Here successful carries the answer, whether an unviewed alert exists, rather
                // than whether the query ran.
                result.successful = dbService.doesUnviewedAlertExist(request.gatewaySno);
                break;
            case GetAlerts:
                // Unchecked cast: callers asking for GetAlerts must expect T to be Alert.
                result.entities = (List<T>) dbService.getAlerts(request.gatewaySno, "GetAlerts");
                result.successful = true;
                break;
            default:
                // An unmatched type is only logged, and the default result is returned as it is.
                MMLogger.logError("iComfort", "Exception occured in executing " + request.requestType.toString());
        }
        return result;
    }
}
