/*
 * Loads thermostat lookup tables from the server into static lists and maps that other classes
 * read directly, such as the operation modes and Celsius values used by CustomSpinnerHelper.
 * storeThermostatLookupInfo sends the lookup request only when some table is empty. Its handler
 * stores the entries, then sends the application-parameter and temperature-range requests, whose
 * handlers fill awayScheduleNumber and values. Those two follow-up requests are sent together, so
 * either may finish first. The handlers are created with the instance, so they deliver on the
 * thread that first called getInstance.
 */
package com.cynebex.icomfort.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.cynebex.icomfort.asynctasks.CynebexAsyncWebRequestTask;
import com.cynebex.icomfort.builder.ThermostatBuilder;
import com.cynebex.icomfort.model.ApplicationParam;
import com.cynebex.icomfort.model.ThermostatLookupInfo;
import com.cynebex.icomfort.model.ThermostatTemperatureRange;
import com.cynebex.icomfort.restapi.AbstractCynebexWebRequest;
import com.cynebex.icomfort.restapi.CynebexRequestThermostatApplicationParam;
import com.cynebex.icomfort.restapi.CynebexRequestThermostatLookupInfo;
import com.cynebex.icomfort.restapi.CynebexRequestThermostatTemperatureRange;
import com.cynebex.icomfort.restapi.CynebexWebResult;
import com.cynebex.icomfort.tablet.activity.ThermostatZonesTabletActivity;
import com.prilero.androidshared.utils.MMLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

//Singleton class for lookup info
public class ThermostatLookupInfoManager {

	/*
	 * Variables for lookup info
	 */
	public static List<String> systemStatus = new ArrayList<String>();
	/**
	 * Operation mode descriptions in server order. CustomSpinnerHelper reads the list's size and
	 * its "heat only" and "cool only" entries.
	 */
	public static List<String> operationModeList = new ArrayList<String>();
	public static List<String> fanModeList = new ArrayList<String>();
	/**
	 * Keyed by the server's numeric value. A repeated value keeps the last description here, while
	 * operationModeList keeps both.
	 */
	public static HashMap<Integer, String> operationMode = new HashMap<Integer, String>();
	public static HashMap<Integer, String> fanMode = new HashMap<Integer, String>();
	public static List<String> dayLightSavings = new ArrayList<String>();
	/**
	 * Stays null until an Away_Mode parameter arrives, and keeps its last value when a later
	 * response lacks it.
	 */
	public static String awayScheduleNumber = null;
	/**
	 * Celsius spinner entries in server order. storeResults does not clear this list; each range
	 * response replaces it.
	 */
	public static List<Double> values = new ArrayList<Double>();
	public String gatewaySN;
	private Context context;

	/**
	 * Shown only for the tablet activity. The lookup handler closes it on success, and the task's
	 * onPostExecute or onCancelled closes it otherwise.
	 */
	private ProgressDialog progressDialog;

	private String LOG_TAG = "ThermostatLookupInfoManager";
	private static ThermostatLookupInfoManager instance;

	/**
	 * Created on the first call and reused afterwards. The tables are static, so they are shared
	 * independently of the instance.
	 */
	public static ThermostatLookupInfoManager getInstance() {
		if (instance != null) {
			return instance;
		} else {
			instance = new ThermostatLookupInfoManager();
			return instance;
		}
	}

	/**
	 * context and gatewaySN are replaced on every call, even when loading is skipped, and the
	 * follow-up requests use whichever context was stored last.
	 */
	public void storeThermostatLookupInfo(Context context, String gatewaySN) {
		this.context = context;
		this.gatewaySN = gatewaySN;
		if (!valuesAlreadyStored()) {

			// The blocking dialog appears only on the tablet zones screen.
			if (context instanceof ThermostatZonesTabletActivity) {
				// 4 is the device-default dark dialog theme
				progressDialog = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
				progressDialog.setCancelable(false);
				progressDialog.setMessage("Loading...");
				progressDialog.show();
			}

			CynebexRequestThermostatLookupInfo request = new CynebexRequestThermostatLookupInfo();
			request.name = "all";
			request.gatewaySN = gatewaySN;
			request.requestType = ThermostatBuilder.WebRequestTypeThermostat.GetThermostatLookupInfo;
			request.requestDelegate = new ThermostatBuilder();

			// The handler hears only a successful result, so the dialog is closed here whatever
			// the outcome, and when the task is cancelled for want of a network.
			new CynebexAsyncWebRequestTask(false, context,
					webRequestHandler, null) {
				@Override
				protected void onPostExecute(CynebexWebResult<?> result) {
					super.onPostExecute(result);
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				}

				@Override
				protected void onCancelled() {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				}
			}.execute(new AbstractCynebexWebRequest[] { request });
		}
	}

	// Check if the values are already stored or not
	private boolean valuesAlreadyStored() {
		// Operation and fan modes count as present if either the map or the list has entries. An
		// empty values list alone, for example after a failed range request, makes the whole chain
		// run again.
		if (systemStatus.size() == 0
				|| (operationMode.size() == 0 && operationModeList.size() == 0)
				|| (fanMode.size() == 0 && fanModeList.size() == 0)
				|| dayLightSavings.size() == 0 || values.size() == 0) {
			return false;
		} else {
			MMLogger.logInfo(LOG_TAG,
					"ThermostatLookupInfoManager values already stored");
			return true;
		}
	}

	private void getApplicationParam() {
		CynebexRequestThermostatApplicationParam req = new CynebexRequestThermostatApplicationParam();
		req.awaymode = "all";
		req.requestType = ThermostatBuilder.WebRequestTypeThermostat.GetThermostatApplicationParam;
		req.requestDelegate = new ThermostatBuilder();

		new CynebexAsyncWebRequestTask(false, context,
				applicationParamWebRequestHandler, null)
				.execute(new AbstractCynebexWebRequest[] { req });
	}

	/**
	 * The fixed low and high points are sent with the request, and getTemperatureRangeHandler
	 * handles the reply.
	 */
	private void getTemperatureRange() {
		CynebexRequestThermostatTemperatureRange req = new CynebexRequestThermostatTemperatureRange();
		req.requestType = ThermostatBuilder.WebRequestTypeThermostat.GetTemperatureRange;
		req.requestDelegate = new ThermostatBuilder();
		req.lowPoint = -48;
		req.highPoint = 48;

		new CynebexAsyncWebRequestTask(false,
				context, getTemperatureRangeHandler, null)
				.execute(new AbstractCynebexWebRequest[] { req });
	}

	/**
	 * Each entry is routed by its name, ignoring case, and unknown names are dropped. A null
	 * entity list leaves every table empty, so the next storeThermostatLookupInfo call requests
	 * again.
	 */
	protected void storeResults(CynebexWebResult<ThermostatLookupInfo> webResult) {
		systemStatus.clear();
		operationMode.clear();
		operationModeList.clear();
		fanMode.clear();
		fanModeList.clear();
		dayLightSavings.clear();

		if (webResult.entities != null) {

			for (ThermostatLookupInfo info : webResult.entities) {

				String resultName = info.name;
				if (resultName.equalsIgnoreCase("System_status")) {
					systemStatus.add(info.description);
				} else if (resultName.equalsIgnoreCase("Operation_mode")) {
					operationMode.put(info.value, info.description);
					operationModeList.add(info.description);
					MMLogger.logInfo("iComfort",
							"operationModeList.size()==="
									+ operationModeList.size());
				} else if (resultName.equalsIgnoreCase("Fan_mode")) {
					fanMode.put(info.value, info.description);
					fanModeList.add(info.description);
				} else if (resultName.equalsIgnoreCase("Daylight_savings")) {
					dayLightSavings.add(info.description);
				}
			}
			return;
		}
	}

	private Handler getTemperatureRangeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			CynebexWebResult<ThermostatTemperatureRange> webresult = (CynebexWebResult<ThermostatTemperatureRange>) msg.obj;

			if (webresult != null) {
				List<ThermostatTemperatureRange> tempRangeValues = webresult.entities;

				// A missing or empty reply keeps the previous values. Otherwise the list is
				// cleared and refilled in server order, which CustomSpinnerHelper then indexes.
				if (tempRangeValues != null && !tempRangeValues.isEmpty()) {
					values.clear();
					for (ThermostatTemperatureRange value : tempRangeValues) {

						values.add(value.key);
						MMLogger.logInfo("iComfort", "@@@@@@@@^&%&%&*Values"
								+ value + "getSpinnerValuesRangeKey" + value.key);
					}
				}
			}
		}

	};

	private Handler applicationParamWebRequestHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			CynebexWebResult<ApplicationParam> webResult = (CynebexWebResult<ApplicationParam>) msg.obj;

			// Only the first Away_Mode parameter is used, and an unsuccessful result leaves
			// awayScheduleNumber unchanged.
			if (webResult.successful) {
				List<ApplicationParam> applicationParams = webResult.entities;
				if (applicationParams != null) {
					Iterator<ApplicationParam> iterator = applicationParams
							.iterator();
					while (iterator.hasNext()) {
						ApplicationParam applicationParam = iterator.next();
						if (applicationParam.parameter_name
								.equalsIgnoreCase("Away_Mode")) {
							setAwayScheduleNumber(applicationParam.parameter_value);
							break;
						}
					}

				}
			}
		}
	};

	private Handler webRequestHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			CynebexWebResult<ThermostatLookupInfo> webResult = (CynebexWebResult<ThermostatLookupInfo>) msg.obj;

			// On failure nothing is stored and no follow-up request is sent, while onPostExecute
			// in storeThermostatLookupInfo still closes the dialog.
			if (webResult.successful) {
				storeResults(webResult);
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// Both follow-ups start only after the lookup tables are stored.
				getApplicationParam();
				getTemperatureRange();

			}
		}

	};

	protected static void setAwayScheduleNumber(String schNumber) {
		awayScheduleNumber = schNumber;

	}
}
