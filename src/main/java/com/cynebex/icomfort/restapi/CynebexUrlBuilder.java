package com.cynebex.icomfort.restapi;

import com.cynebex.icomfort.activity.IComfortApplication;
import com.prilero.androidshared.utils.MMPrefs;

import java.util.Locale;

/**
 *
 * This class defines all the web URLs of web service
 *
 */
public class CynebexUrlBuilder {

    /**
     * Only the DEMO branches read this. It must be set through setApplication before any URL is
     * built in that environment, or isDemoUser() throws a NullPointerException.
     */
    public static IComfortApplication applicationClass = null;

    public static void setApplication(IComfortApplication application) {
        applicationClass = application;
    }

    /**
     * Gets the service endpoint url for the current environment.
     *
     * @return the service endpoint url
     */
    private static final String getEndpoint() {
        String url = null;
        // Any environment value not listed here falls through to the field-trial host. A null
        // value throws a NullPointerException, because Java cannot switch on a null enum.
        switch (MMPrefs.ENVIRONMENT) {
            case PROD:
                // The system property "icomfort.endpoint" points the app at another portal.
                url = System.getProperty("icomfort.endpoint", "https://services.hvac-portal.example/DBAcessService.svc");
                break;
            case QA:
                url = "https://qaservices.hvac-portal.example/DBAcessService.svc";
                break;
            case DEV:
                url = "https://integrationservices.hvac-portal.example/DBAcessService.svc";
                break;
            case DEMO:
                // In DEMO, demo users are sent to the QA host and all other users to the demo
                // host.
                if (applicationClass.isDemoUser()) {
                    url = "https://qaservices.hvac-portal.example/DBAcessService.svc";
                } else {
                    url = "https://demoservices.hvac-portal.example/DBAcessService.svc";
                }
                break;
            default:
                url = "https://fieldtrialservices.hvac-portal.example/DBAcessService.svc";
                break;
        }
        return url;
    }

    public static final String getForgotLink() {
        String url = null;
        // The host choice here must stay in step with getEndpoint(), so that the password reset
        // link points at the same environment as the services.
        switch (MMPrefs.ENVIRONMENT) {
            case PROD:
                url = "https://www.hvac-portal.example/Account/ForgotPassword.aspx";
                break;
            case QA:
                url = "https://qaconsumer.hvac-portal.example/Account/ForgotPassword.aspx";
                break;
            case DEV:
                url = "https://integrationconsumer.hvac-portal.example/Account/ForgotPassword.aspx";
                break;
            case DEMO:
                if (applicationClass.isDemoUser()) {
                    url = "https://qaconsumer.hvac-portal.example/Account/ForgotPassword.aspx";
                } else {
                    url = "https://democonsumer.hvac-portal.example/Account/ForgotPassword.aspx";
                }
                break;
            default:
                url = "https://fieldtrialconsumer.hvac-portal.example/Account/ForgotPassword.aspx";
                break;
        }
        return url;
    }

    /**
     * Gets the validate user url.
     *
     * @param req the req
     * @return the validate user url
     */
    public static final String getValidateUserUrl(CynebexRequestLogin req) {
        // Values are inserted as given and are not URL-encoded, so they must already be safe for a
        // query string. A null value becomes the literal text "null". This holds for every builder
        // below.
        return String
                .format("%s/ValidateUser?UserName=%s&lang_nbr=0", getEndpoint(),
                        req.username);
    }

    /**
     * Gets the buildings url.
     *
     * @param req the req
     * @return the buildings url
     */
    public static final String getBuildingsUrl(
            CynebexRequestBuildings req) {
        return String.format("%s/GetBuildingsInfo?UserId=%s",
                getEndpoint(), req.username);
    }

    /**
     * Gets the systems url.
     *
     * @param req the req
     * @return the systems url
     */
    public static final String getSystemsUrl(
            CynebexRequestSystems req) {
        return String.format("%s/GetSystemsInfo?UserId=%s",
                getEndpoint(), req.username);
    }

    /**
     * Gets the thermostat list url.
     *
     * @param req the req
     * @return the thermostat list url
     */
    public static final String getThermostatUrl(
            CynebexRequestThermostat req) {
        // TempUnit is always sent empty and Cancel_Away is always -1. For a gateway "X" this gives
        // ".../GetTStatInfoList?GatewaySN=X&TempUnit=&Cancel_Away=-1".
        return String.format(
                "%s/GetTStatInfoList?GatewaySN=%s&TempUnit=%s&Cancel_Away=-1",
                getEndpoint(), req.gatewaySerialNumber, "");
    }

    /**
     * Gets the thermostat lookup info url.
     *
     * @param lookupRequest the lookup request
     * @return the thermostat lookup info url
     */
    public static final String getThermostatLookupInfoUrl(
            CynebexRequestThermostatLookupInfo lookupRequest) {
        return String.format(
                "%s/GetTStatLookupInfo?gatewaysn=%s&name=%s",
                getEndpoint(), lookupRequest.gatewaySN, lookupRequest.name);
    }

    /**
     * Get the list of saved schedules for the thermostat
     */
    public static final String getThermostatScheduleUrl(CynebexRequestThermostat req) {
        return String.format("%s/GetTStatScheduleInfo?gatewaysn=%s",
                getEndpoint(), req.gatewaySerialNumber);
    }

    /**
     * Gets the application param url.
     */
    public static final String getApplicationParamUrl(CynebexRequestThermostatApplicationParam req) {
        return String.format("%s/GetApplicationParam?AWAY_MODE=%s",
                getEndpoint(), req.awaymode);
    }

    /**
     * Get the url to push config changes to the thermostat
     */
    public static String getThermostatUpdateUrl() {

        return String.format("%s/SetTStatInfo", getEndpoint());

    }

    /**
     * Gets the url to submit schedule changes
     */
    public static String getThermostatProgramUpdateUrl() {

        return String.format("%s/SetProgramInfoNew", getEndpoint());

    }

    /**
     * Gets the url to update away/home mode
     */
    public static String getThermostatAwayModeUpdateUrl(CynebexRequestThermostat hvacRequest) {

        // Here %d needs awayMode to be an integer type, and %f needs the set points to be float or
        // double. Any other type throws IllegalFormatConversionException when the format runs. %f
        // prints six decimals, so 72.5 becomes "72.500000", with a dot in every default locale.
        String httpURL = getEndpoint() + "/SetAwayMode?GatewaySN=%s&zonenumber=%s&awaymode=%d&heatsetpoint=%f&coolsetpoint=%f&Fan_Mode=%s&tempscale=%s";
        return String.format(Locale.US, httpURL,
                hvacRequest.gatewaySerialNumber, hvacRequest.zoneNumber, hvacRequest.awayMode, hvacRequest.heatSetPoint, hvacRequest.coolSetPoint, hvacRequest.fanMode, hvacRequest.prefTempUnits);

    }

    /**
     * Gets the url to update away/home mode
     */
    public static String getThermostatAwayModeUpdateNewUrl(CynebexRequestThermostat hvacRequest) {

        // Unlike the older variant, this one uses lowercase query keys and always sends
        // tempscale=-1, so prefTempUnits is ignored.
        String httpURL = getEndpoint() + "/SetAwayModeNew?gatewaysn=%s&zonenumber=%s&awaymode=%d&heatsetpoint=%f&coolsetpoint=%f&fanmode=%s&tempscale=%s";

        return String.format(Locale.US, httpURL,
                hvacRequest.gatewaySerialNumber, hvacRequest.zoneNumber, hvacRequest.awayMode, hvacRequest.heatSetPoint, hvacRequest.coolSetPoint, hvacRequest.fanMode, "-1");

    }

    /**
     * Gets the alerts url.
     *
     * @param req the req
     * @return the alerts url
     */
    public static String getAlertsUrl(CynebexRequestAlerts req) {
        return String.format("%s/GetGatewaysAlerts?gatewaysn=%s",
                getEndpoint(), req.gatewaySerialNumber);
    }

    /**
     * This produces the same URL as getAlertsUrl(CynebexRequestAlerts) when given the serial number
     * directly.
     */
    public static String getAlertsUrl(String serialNo) {
        return String
                .format("%s/GetGatewaysAlerts?gatewaysn=%s", getEndpoint(),
                        serialNo);
    }

    /**
     * Gets the about url.
     *
     * @return the about url
     */
    public static String getAboutUrl() {
        return String.format("%s/GetAboutCynebex", getEndpoint());
    }

    /**
     * Gets the gateway info url used for dynamic temperatures.
     */
    public static final String getThermostatDynamicTempUrl(CynebexRequestDynamicTemp webRequest) {
        return String.format("%s/GetGatewayInfo?GatewaySN=%s&TempUnit=%s",
                getEndpoint(), webRequest.gatewaySerialNumber, webRequest.prefTemperatureUnits);
    }

    /**
     * Gets the thermostat program info url.
     *
     * @param webRequest the web request
     * @return the thermostat program info url
     */
    public static final String getThermostatProgramInfoUrl(CynebexRequestThermostat webRequest) {
        return String.format("%s/GetProgramInfo?GatewaySN=%s&ScheduleNum=%s&TempUnit=%s",
                getEndpoint(), webRequest.gatewaySerialNumber, webRequest.scheduleNumber, webRequest.prefTempUnits);
    }

    /**
     * Gets the thermostat temperature range url.
     *
     * @param webRequest the web request
     * @return the thermostat temp range url
     */
    public static final String getThermostatTempRangeUrl(CynebexRequestThermostatTemperatureRange webRequest) {
        // %d requires lowPoint and highPoint to be integer types. A floating-point value throws
        // IllegalFormatConversionException.
        return String.format("%s/GetTemperatureRange?lowpoint=%d&highpoint=%d",
                getEndpoint(), webRequest.lowPoint, webRequest.highPoint);
    }

    /**
     * Gets the weather list url.
     *
     * @param req the req
     * @return the weather list url
     */
    public static String getWeatherListUrl(CynebexRequestWeatherList req) {
        return String.format(
                "%s/GetWeatherInfoJSON?location=%s&Metric=%s&langId=0",
                getEndpoint(), req.locationID, req.prefTemp);
    }

}
