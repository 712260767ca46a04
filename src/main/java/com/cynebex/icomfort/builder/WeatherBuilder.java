/*
 * Fetches the weather forecast for a location and temperature preference, and keeps successful
 * results in a process-wide map for five minutes. execute sends GetWeatherList to getWeatherInfo.
 * On each call getWeatherInfo first checks the cache, using locationID and prefTemp as the key.
 * Only on a miss does it issue the HTTP GET, parse the forecast list and the current-condition
 * fields from the same body, and store the result. Failed calls are returned but never cached, so
 * the next request goes back to the network. The JSON helpers convert forecast lists to and from
 * their bare-array form.
 */
package com.cynebex.icomfort.builder;

import com.cynebex.icomfort.model.Weather;
import com.cynebex.icomfort.restapi.AbstractCynebexWebRequest;
import com.cynebex.icomfort.restapi.ICynebexWebRequestDelegate;
import com.cynebex.icomfort.restapi.ICynebexWebRequestType;
import com.cynebex.icomfort.restapi.JsonReturnStatus;
import com.cynebex.icomfort.restapi.JsonWeatherList;
import com.cynebex.icomfort.restapi.CynebexRequestWeatherList;
import com.cynebex.icomfort.restapi.CynebexUrlBuilder;
import com.cynebex.icomfort.restapi.CynebexWebResult;
import com.prilero.androidshared.builder.JsonBuilder;
import com.prilero.androidshared.utils.HttpResult;
import com.prilero.androidshared.utils.MMLogger;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class WeatherBuilder extends BaseBuilder implements ICynebexWebRequestDelegate {
    private static final String LOG_TAG = "weather";

    // ================================================================================================================
    // Weather caching
    // ----------------------------------------------------------------------------------------------------------------

    private static class WeatherWebResultWrapper {

        /**
         * Five minutes in milliseconds: 1000 * 60 * 5 = 300000.
         */
        private static final long TIME_TO_LIVE = (1000 * 60 * 5); // Live for 5 minutes

        private CynebexWebResult<Weather> weatherWebResult;
        /**
         * Set once in the constructor, so only a fresh put for the same key restarts an entry's
         * lifetime.
         */
        private long creationTime;

        public WeatherWebResultWrapper(CynebexWebResult<Weather> weatherWebResult) {
            this.creationTime = System.currentTimeMillis();
            this.weatherWebResult = weatherWebResult;
        }

        private boolean hasExpired() {
            // The test is strictly greater than, so an entry exactly 300000 ms old still counts as
            // live.
            return (System.currentTimeMillis() - creationTime) > TIME_TO_LIVE;
        }

        public CynebexWebResult<Weather> unwrap() {
            return weatherWebResult;
        }

    }

    private static class WeatherWebResultCache {

        /**
         * Static and shared by every WeatherBuilder instance. ConcurrentHashMap lets several
         * request threads read and write it without external locking.
         */
        private static ConcurrentHashMap<String, WeatherWebResultWrapper> weatherWebResultCacheMap = new ConcurrentHashMap<String, WeatherWebResultWrapper>();

        /**
         * Ignores the put if any argument is null. An existing entry for the same key is replaced
         * with a new wrapper and timestamp.
         */
        public static void putWeatherWebResult(String zipCode, String metric, CynebexWebResult<Weather> weatherWebResult) {
            if((zipCode == null) || (metric == null) || (weatherWebResult == null)) {
                return;
            }

            String key = createKey(zipCode, metric);
            weatherWebResultCacheMap.put(key, new WeatherWebResultWrapper(weatherWebResult));

            MMLogger.logInfo(LOG_TAG, "added weather to cache for:" + zipCode + " and metric:" + metric);
        }

        /**
         * Returns null for null arguments, a missing key, or an expired entry. The stored
         * CynebexWebResult instance itself is returned, so changes a caller makes to it show in
         * later hits.
         */
        public static CynebexWebResult<Weather> getWeatherWebResult(String zipCode, String metric) {
            CynebexWebResult<Weather> returnValue = null;

            if((zipCode == null) || (metric == null)) {
                return returnValue;
            }

            String key = createKey(zipCode, metric);
            WeatherWebResultWrapper weatherWebResultWrapper = weatherWebResultCacheMap.get(key);
            // Expired entries are removed only when someone looks them up; no other code in this
            // class clears the map. Calling remove on a missing key does nothing.
            if((weatherWebResultWrapper == null) || (weatherWebResultWrapper.hasExpired())) {
                weatherWebResultCacheMap.remove(key);

                MMLogger.logInfo(LOG_TAG, "weather cache miss for:" + zipCode + " and metric:" + metric);
            } else {
                returnValue = weatherWebResultWrapper.unwrap();

                MMLogger.logInfo(LOG_TAG, "weather cache hit for:" + zipCode + " and metric:" + metric);
            }

            return returnValue;
        }

        private static String createKey(String zipCode, String metric) {
            // A zipCode of 12345 with metric F gives the key 12345:F.
            return zipCode + ":" + metric;
        }

    }

    // ================================================================================================================
    // Web Request Builder
    // ----------------------------------------------------------------------------------------------------------------

    public enum WebRequestTypeWeatherList implements ICynebexWebRequestType {
        GetWeatherList("GetWeatherList");

        String enumValue;

        private WebRequestTypeWeatherList(String value) {
            enumValue = value;
        }
    }

    private CynebexWebResult<Weather> getWeatherInfo(CynebexRequestWeatherList request) {
        // A hit returns the cached object itself and skips the HTTP call, so its statusCode and
        // other fields are the ones from the original fetch.
        CynebexWebResult<Weather> result = WeatherWebResultCache.getWeatherWebResult(request.locationID, request.prefTemp);
        if(result != null) {
            return result;
        }

        HttpResult httpResult = httpHelper.getString(CynebexUrlBuilder.getWeatherListUrl(request));
        CynebexWebResult<Weather> webResult = new CynebexWebResult<Weather>();

        webResult.statusCode = httpResult.statusCode;
        // Keeps the raw body next to the parsed fields.
        webResult.totResult = httpResult.result;
        webResult.successful = isResultSuccesfull(httpResult);

        MMLogger.logInfo("json", String.format("result:%s", httpResult.result));
        if(webResult.successful) {
            webResult.entities = JsonBuilder.fromJson(httpResult.result, JsonWeatherList.class).getWeatherList();
            // The same body is parsed five times: once as JsonWeatherList for the forecast list,
            // and four times as JsonReturnStatus for the current temperature, icon number, city
            // and state. The current temperature is stored in msgCode.
            webResult.msgCode = JsonBuilder.fromJson(httpResult.result, JsonReturnStatus.class).getCurrentTemp();
            webResult.iconNumber = JsonBuilder.fromJson(httpResult.result, JsonReturnStatus.class).getIconNbr();
            webResult.city = JsonBuilder.fromJson(httpResult.result, JsonReturnStatus.class).getCity();
            webResult.state = JsonBuilder.fromJson(httpResult.result, JsonReturnStatus.class).getState();
            // The result is cached only after every field is filled, so a later hit returns a
            // complete result. Failed calls skip this block and are not cached.
            WeatherWebResultCache.putWeatherWebResult(request.locationID, request.prefTemp, webResult);
        }

        return webResult;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> CynebexWebResult<T> execute(AbstractCynebexWebRequest webRequest) {
        CynebexWebResult<T> result = null;
        super.preExecute();
        // The cast requires a WebRequestTypeWeatherList. The request must also be a
        // CynebexRequestWeatherList, or the cast below throws ClassCastException.
        switch((WebRequestTypeWeatherList) webRequest.requestType) {
            case GetWeatherList:
                result = (CynebexWebResult<T>) getWeatherInfo((CynebexRequestWeatherList) webRequest);
                break;
            default:
                // Only logs; the caller gets a null result.
                MMLogger.logError("iComfort", "Exception occured in executing " + webRequest.requestType.toString());
        }

        return result;
    }

    public String getJSONFromWeatherList(List<Weather> weatherList){
        return JsonBuilder.toJson(weatherList);
    }

    /**
     * Wraps a bare JSON array as {"forecastInfo":[...]} so JsonWeatherList can parse it, then
     * returns the forecast list from that wrapper.
     */
    public List<Weather> getWeatherListFromJson(String jsonStr){
        StringBuilder json = new StringBuilder("{\"forecastInfo\":");
        json.append(jsonStr);
        json.append("}");

        return JsonBuilder.fromJson(json.toString(), JsonWeatherList.class).getWeatherList();
    }
}
