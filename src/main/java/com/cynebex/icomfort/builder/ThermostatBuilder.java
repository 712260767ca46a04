/*
 * Turns a typed thermostat request into one HTTP GET or PUT, decodes the JSON body into model
 * objects, and wraps them with the status code and success flag in a CynebexWebResult. execute is
 * the single entry point: it calls preExecute, switches on the request's WebRequestTypeThermostat,
 * casts the request to the subclass the matching private method expects, and casts that method's
 * result to the caller's generic type. Read calls fill entities for list bodies or entity for
 * single-object bodies, while update calls send request.data or an empty body by PUT. The public
 * helpers at the end convert thermostats to and from JSON and flatten schedules into names or
 * name-to-number maps without any network call.
 */
package com.cynebex.icomfort.builder;

import com.cynebex.icomfort.model.ApplicationParam;
import com.cynebex.icomfort.model.Thermostat;
import com.cynebex.icomfort.model.ThermostatDynamicTemp;
import com.cynebex.icomfort.model.ThermostatLookupInfo;
import com.cynebex.icomfort.model.ThermostatProgramInfo;
import com.cynebex.icomfort.model.ThermostatSchedule;
import com.cynebex.icomfort.model.ThermostatTemperatureRange;
import com.cynebex.icomfort.restapi.AbstractCynebexWebRequest;
import com.cynebex.icomfort.restapi.ICynebexWebRequestDelegate;
import com.cynebex.icomfort.restapi.ICynebexWebRequestType;
import com.cynebex.icomfort.restapi.JsonApplicationParamList;
import com.cynebex.icomfort.restapi.JsonReturnStatus;
import com.cynebex.icomfort.restapi.JsonThermostatList;
import com.cynebex.icomfort.restapi.JsonThermostatLookupInfoList;
import com.cynebex.icomfort.restapi.JsonThermostatScheduleList;
import com.cynebex.icomfort.restapi.JsonThermostatTempRangeList;
import com.cynebex.icomfort.restapi.CynebexRequestDynamicTemp;
import com.cynebex.icomfort.restapi.CynebexRequestThermostat;
import com.cynebex.icomfort.restapi.CynebexRequestThermostatApplicationParam;
import com.cynebex.icomfort.restapi.CynebexRequestThermostatLookupInfo;
import com.cynebex.icomfort.restapi.CynebexRequestThermostatTemperatureRange;
import com.cynebex.icomfort.restapi.CynebexUrlBuilder;
import com.cynebex.icomfort.restapi.CynebexWebResult;
import com.prilero.androidshared.builder.JsonBuilder;
import com.prilero.androidshared.utils.HttpResult;
import com.prilero.androidshared.utils.MMLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Issues thermostat REST calls for the request type and maps each response onto a CynebexWebResult.
 * Every call blocks on the HTTP helper, and entities or entity stay null whenever the HTTP result
 * is not successful.
 */
public class ThermostatBuilder extends BaseBuilder implements ICynebexWebRequestDelegate{
    
    /**
     * Fetches the thermostat list and then normalises it. For example, a thermostat with mode " 0
     * " and system status 2 comes back with status 0, while one with mode null or "1" keeps
     * whatever status the server sent.
     */
    private CynebexWebResult<Thermostat> getThermostat(CynebexRequestThermostat request){
        HttpResult httpResult = this.httpHelper.getString(CynebexUrlBuilder.getThermostatUrl(request));
        CynebexWebResult<Thermostat> webResult = new CynebexWebResult<Thermostat>();

        webResult.statusCode = httpResult.statusCode;
        webResult.successful = isResultSuccesfull(httpResult);
        if(isResultSuccesfull(httpResult)){
            JsonThermostatList jsonThermostatList = JsonBuilder.fromJson(httpResult.result, JsonThermostatList.class);
            List<Thermostat> thermostats = jsonThermostatList.tStatInfo;
            // Operation mode "0" forces the system status to 0
            for(Thermostat thermo:thermostats) {
            	// The null check runs before trim, so a thermostat with no mode is skipped instead
            	// of throwing, and trim lets padded values such as " 0" match.
            	if(thermo.getOperationMode()!=null && thermo.getOperationMode().trim().equals("0")) {
            		thermo.setSystemStatus(0);
            	}
            }
            // The same list object parsed from the body is returned, with the status changes
            // already applied to its elements.
            webResult.entities = thermostats;
        }else{
            webResult.entities = null;
        }

        return webResult;
    }
    
   
    /**
     * Follows the same pattern as the thermostat fetch but with no post-processing; the list comes
     * from the tStatScheduleInfo field of the parsed wrapper.
     */
    private CynebexWebResult<ThermostatSchedule> getThermostatSchedule(CynebexRequestThermostat request){
        HttpResult httpResult = this.httpHelper.getString(CynebexUrlBuilder.getThermostatScheduleUrl(request));
        CynebexWebResult<ThermostatSchedule> webResult = new CynebexWebResult<ThermostatSchedule>();
        
        webResult.statusCode = httpResult.statusCode;
        webResult.successful = isResultSuccesfull(httpResult);
        webResult.entities = isResultSuccesfull(httpResult)?JsonBuilder.fromJson(httpResult.result, JsonThermostatScheduleList.class).tStatScheduleInfo:null;
        
        return webResult;
    }
    
    /**
     * Application parameters are taken from the appParamInfo field of the parsed wrapper.
     */
    private CynebexWebResult<ApplicationParam> getThermostatApplicationParam(CynebexRequestThermostatApplicationParam request){
    	HttpResult httpResult = this.httpHelper.getString(CynebexUrlBuilder.getApplicationParamUrl(request));
        CynebexWebResult<ApplicationParam> webResult = new CynebexWebResult<ApplicationParam>();
        
        webResult.statusCode = httpResult.statusCode;
        webResult.successful = isResultSuccesfull(httpResult);
        webResult.entities = isResultSuccesfull(httpResult)?JsonBuilder.fromJson(httpResult.result, JsonApplicationParamList.class).appParamInfo:null;
        
        return webResult;
    }
   
    /**
     * Lookup records are taken from the thermostatLookupInfo field of the parsed wrapper.
     */
    private CynebexWebResult<ThermostatLookupInfo> getThermostatLookupInfo(CynebexRequestThermostatLookupInfo request){
        HttpResult httpResult = this.httpHelper.getString(CynebexUrlBuilder.getThermostatLookupInfoUrl(request));
        CynebexWebResult<ThermostatLookupInfo> webResult = new CynebexWebResult<ThermostatLookupInfo>();
        
        webResult.statusCode = httpResult.statusCode;
        webResult.successful = isResultSuccesfull(httpResult);
        webResult.entities = isResultSuccesfull(httpResult)?JsonBuilder.fromJson(httpResult.result, JsonThermostatLookupInfoList.class).thermostatLookupInfo:null;
        
        return webResult;
    }
    
    /**
     * Unlike the other reads, this body is parsed only after getFormattedResponse wraps it, so
     * JsonThermostatTempRangeList receives an object with a tempRange key instead of a bare array.
     */
    private CynebexWebResult<ThermostatTemperatureRange> getThermostatTemperatureRange(CynebexRequestThermostatTemperatureRange request){
        
        HttpResult httpResult = this.httpHelper.getString(CynebexUrlBuilder.getThermostatTempRangeUrl(request));
        CynebexWebResult<ThermostatTemperatureRange> webResult = new CynebexWebResult<ThermostatTemperatureRange>();
        
        webResult.statusCode = httpResult.statusCode;
        webResult.successful = isResultSuccesfull(httpResult);

        // The string is built before the success check, but on a failed call it is empty and the
        // ternary below never parses it.
        String result = getFormattedResponse(httpResult);
        webResult.entities = isResultSuccesfull(httpResult)?JsonBuilder.fromJson(result, JsonThermostatTempRangeList.class).tempRange:null;
        
        return webResult;
    }

    // Wraps the raw response array in a "tempRange" object so it can be parsed
    private String getFormattedResponse(HttpResult response){

        // Starts empty, so a null response, a null body or a failed call all return an empty
        // string. For a successful body [x], the result is {"tempRange":[x]}.
        String result = "";

        if(response!=null && response.result!=null){

            if(isResultSuccesfull(response)){

                result = String.format("%s%s%s", "{\"tempRange\":", response.result, "}");

            }else{
                result="";
            }

        }

        return result;

    }
    
    /**
     * Sends request.data by PUT to the fixed update URL. Only the status code and the success flag
     * are set, so entities and entity stay null even when the call succeeds.
     */
    private CynebexWebResult<Boolean> setThermostatInfo(CynebexRequestThermostat request){
        HttpResult httpResult = this.httpHelper.putString(CynebexUrlBuilder.getThermostatUpdateUrl(), request.data);
        CynebexWebResult<Boolean> webResult = new CynebexWebResult<Boolean>();

        webResult.statusCode = httpResult.statusCode;
        webResult.successful = isResultSuccesfull(httpResult);
        
        return webResult;
    }
    
    /**
     * Success is decided in two stages. First, the HTTP result must pass isResultSuccesfull. Then
     * the body's returnStatus must equal "SUCCESS" or "1", ignoring case, or successful is reset
     * to false. For example, an HTTP success with returnStatus "success" stays true, while one
     * with "0" becomes false.
     */
    private CynebexWebResult<Thermostat> setThermostatProgramInfo(CynebexRequestThermostat request){
        HttpResult httpResult = this.httpHelper.putString(CynebexUrlBuilder.getThermostatProgramUpdateUrl(), request.data);
        CynebexWebResult<Thermostat> webResult = new CynebexWebResult<Thermostat>();

        webResult.successful = isResultSuccesfull(httpResult);
        webResult.statusCode = httpResult.statusCode;
        if(webResult.successful) {
        	String status = JsonBuilder.fromJson(httpResult.result, JsonReturnStatus.class).returnStatus;
        	if(status.equalsIgnoreCase("SUCCESS") || status.equalsIgnoreCase("1")) {
        		webResult.successful  = true;
        	}else {
        		webResult.successful = false;
        	}
        }
        // This line tests the HTTP result again, not the updated flag. A call whose returnStatus
        // made successful false still gets its thermostat list parsed into entities.
        webResult.entities = isResultSuccesfull(httpResult)?JsonBuilder.fromJson(httpResult.result, JsonThermostatList.class).tStatInfo:null;
        
        return webResult;
    }
    
    /**
     * Uses the same two-stage success check as the program update, but the PUT body is null and
     * the request is passed only to the URL builder.
     */
    private CynebexWebResult<Thermostat> setThermostatAwayMode(CynebexRequestThermostat request){
        HttpResult httpResult = this.httpHelper.putString(CynebexUrlBuilder.getThermostatAwayModeUpdateNewUrl(request), null);
        CynebexWebResult<Thermostat> webResult = new CynebexWebResult<Thermostat>();

        webResult.successful = isResultSuccesfull(httpResult);
        webResult.statusCode = httpResult.statusCode;
        if(webResult.successful) {
        	String status = JsonBuilder.fromJson(httpResult.result, JsonReturnStatus.class).returnStatus;
        	if(status.equalsIgnoreCase("SUCCESS") || status.equalsIgnoreCase("1")) {
        		webResult.successful  = true;
        	}else {
        		webResult.successful = false;
        	}
        }
        webResult.entities = isResultSuccesfull(httpResult)?JsonBuilder.fromJson(httpResult.result, JsonThermostatList.class).tStatInfo:null;
        
        return webResult;
    }
    
    /**
     * The body is one JSON object, so it fills entity rather than entities.
     */
    private CynebexWebResult<ThermostatDynamicTemp> getThermostatDynamicTempData(CynebexRequestDynamicTemp webRequest){
        HttpResult httpResult = this.httpHelper.getString(CynebexUrlBuilder.getThermostatDynamicTempUrl(webRequest));
        CynebexWebResult<ThermostatDynamicTemp> webResult = new CynebexWebResult<ThermostatDynamicTemp>();

        webResult.successful = isResultSuccesfull(httpResult);
        webResult.statusCode = httpResult.statusCode;
        webResult.entity = isResultSuccesfull(httpResult)?JsonBuilder.fromJson(httpResult.result, ThermostatDynamicTemp.class):null;

        return webResult;
    }
    
    /**
     * Like the dynamic temperature fetch, this parses the body as a single object into entity.
     */
    private CynebexWebResult<ThermostatProgramInfo> getThermostatProgramInfo(CynebexRequestThermostat webRequest){
    	HttpResult httpResult = this.httpHelper.getString(CynebexUrlBuilder.getThermostatProgramInfoUrl(webRequest));
        CynebexWebResult<ThermostatProgramInfo> webResult = new CynebexWebResult<ThermostatProgramInfo>();

        webResult.statusCode = httpResult.statusCode;
        webResult.successful = isResultSuccesfull(httpResult);
        webResult.entity = isResultSuccesfull(httpResult)?JsonBuilder.fromJson(httpResult.result, ThermostatProgramInfo.class):null;

        return webResult;
    }
    
    
    /**
     * Each constant stores its own name in enumValue, but execute switches on the constant itself,
     * not on that string.
     */
    public enum WebRequestTypeThermostat implements ICynebexWebRequestType{
        GetThermostat("GetThermostat"),
        GetThermostatSchedule("GetThermostatSchedule"), 
        SetThermostatInfo("SetThermostatInfo"), 
        GetThermostatLookupInfo("GetThermostatLookupInfo"), 
        SetThermostatAwayMode("SetThermostatAwayMode"), 
        GetThermostatDynamicTemp("GetThermostatDynamicTemp"), 
        GetThermostatProgramInfo("GetThermostatProgramInfo") ,
        SetThermostatProgramInfo("SetThermostatProgramInfo"),
        GetThermostatApplicationParam("GetThermostatApplicationParam"),
        GetTemperatureRange("GetTemperatureRange")
        ;

        String enumValue;

        private WebRequestTypeThermostat(String value){
            enumValue = value;
        }
    }

    
    @SuppressWarnings("unchecked")
    @Override
    public<T> CynebexWebResult<T> execute(AbstractCynebexWebRequest webRequest) {
        // Stays null when the type reaches the default branch.
        CynebexWebResult<T> result = null;
        // Runs on every request before dispatch.
        super.preExecute();
        // Each constant must be paired with its request subclass, for example
        // CynebexRequestThermostatLookupInfo for GetThermostatLookupInfo, or the cast throws
        // ClassCastException.
        switch((WebRequestTypeThermostat)webRequest.requestType){
            case GetThermostat:
                result =  (CynebexWebResult<T>) getThermostat((CynebexRequestThermostat) webRequest);
                break;
            case GetThermostatSchedule:
                result =  (CynebexWebResult<T>) getThermostatSchedule((CynebexRequestThermostat) webRequest);
                break;
           
            case SetThermostatInfo:
                result =  (CynebexWebResult<T>) setThermostatInfo((CynebexRequestThermostat) webRequest);
                break;
            case GetThermostatLookupInfo:
                result =  (CynebexWebResult<T>) getThermostatLookupInfo((CynebexRequestThermostatLookupInfo) webRequest);
                break;
            case SetThermostatAwayMode:
                result =  (CynebexWebResult<T>) setThermostatAwayMode((CynebexRequestThermostat) webRequest);
                break;
            case GetThermostatDynamicTemp:
                result =  (CynebexWebResult<T>) getThermostatDynamicTempData((CynebexRequestDynamicTemp) webRequest);
                break;
            case GetThermostatProgramInfo:
                result =  (CynebexWebResult<T>) getThermostatProgramInfo((CynebexRequestThermostat) webRequest);
                break;
            case SetThermostatProgramInfo:
                result =  (CynebexWebResult<T>) setThermostatProgramInfo((CynebexRequestThermostat) webRequest);
                break;
            case GetThermostatApplicationParam:
            	result =  (CynebexWebResult<T>) getThermostatApplicationParam((CynebexRequestThermostatApplicationParam) webRequest);
                break;
            case GetTemperatureRange:
            	result =  (CynebexWebResult<T>) getThermostatTemperatureRange((CynebexRequestThermostatTemperatureRange) webRequest);
                break;
            // Only logs; the caller gets a null result instead of an exception.
            default:
                MMLogger.logError("iComfort", "Exception occured in executing "+webRequest.requestType.toString());
        }
        
        return result;
    }
    
    /**
     * Parses a single thermostat object. The list variant below needs a wrapper instead.
     */
    public Thermostat getThermostatFromJson(String jsonStr){
    	
    	return JsonBuilder.fromJson(jsonStr, Thermostat.class);
    } 
    
    public String getJSONFromThermostat(Thermostat thermostat){
    	return JsonBuilder.toJson(thermostat);
    }
    
    public String getJSONFromThermostatList(List<Thermostat> thermostats){
    	return JsonBuilder.toJson(thermostats);
    }
    
    /**
     * Accepts a bare JSON array and wraps it so it parses through JsonThermostatList. For example,
     * [t1,t2] becomes {"tStatInfo":[t1,t2]}, and the tStatInfo list is returned.
     */
    public List<Thermostat> getThermostatListFromJson(String jsonStr){
    	StringBuilder json = new StringBuilder("{\"tStatInfo\":");
		json.append(jsonStr);	
		json.append("}");
		
		 return JsonBuilder.fromJson(json.toString(), JsonThermostatList.class).tStatInfo;
    }
    
    
    /**
     * Names come back in list order, duplicates included. schedules must not be null.
     */
    public List<String> getProgramModeNames(List<ThermostatSchedule> schedules){
    	List<String> names = new ArrayList<String>();
    	for(ThermostatSchedule schedule: schedules){
    		names.add(schedule.scheduleName);
    	}
    	return names;
    }
    
    /**
     * Maps each schedule name to its scheduleNumber. When a name repeats, the number from the
     * later schedule in the list overwrites the earlier one. A null list throws when the loop
     * starts.
     */
    public HashMap<String, Integer> getProgramModeHashMap(List<ThermostatSchedule> schedules){
    	HashMap<String, Integer> namesMap = new HashMap<String, Integer>();
    	for(ThermostatSchedule schedule: schedules){
    		namesMap.put(schedule.scheduleName, Integer.valueOf(schedule.scheduleNumber));
    	}
    	return namesMap;
    }
}
