package com.cynebex.icomfort.tablet.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynebex.icomfort.activity.BaseActivity;
import com.cynebex.icomfort.asynctasks.CynebexAsyncWebRequestTask;
import com.cynebex.icomfort.builder.ThermostatBuilder;
import com.cynebex.icomfort.builder.WeatherBuilder;
import com.cynebex.icomfort.library.R;
import com.cynebex.icomfort.model.Thermostat;
import com.cynebex.icomfort.model.ThermostatProgramInfo;
import com.cynebex.icomfort.model.Weather;
import com.cynebex.icomfort.restapi.AbstractCynebexWebRequest;
import com.cynebex.icomfort.restapi.CynebexRequestThermostat;
import com.cynebex.icomfort.restapi.CynebexRequestWeatherList;
import com.cynebex.icomfort.utils.ThermostatLookupInfoManager;
import com.prilero.androidshared.builder.JsonBuilder;
import com.prilero.androidshared.utils.MMLogger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Tablet screen for one thermostat system. It sends setpoint, mode and program changes and shows
 * the weather.
 */
public class ThermostatZonesTabletActivity extends BaseActivity implements View.OnClickListener,
		Animation.AnimationListener, Serializable {

	/*the API requires these to be sent to it*/
	private String gatewaySerialNumber = null;

	/*web request handlers*/
	private Handler webRequestHandlerWeather;
	private Handler refreshRequestHandlerThermostat;

	private CynebexAsyncWebRequestTask refreshAsyncTask;

	/*Weather information*/
	private List<Weather> weatherList;

	/*Setting for help*/
	private boolean isInHelpMode;

	/* System Name*/
	private String systemName;
	private List<CynebexAsyncWebRequestTask> webRequestList;
	public Context context;

	private List<Double> heatValues;
	private List<Double> coolValues;

	// Handler for away mode operation
	private Handler awayModeOffWebRequestHandlerThermostat;

	private Thermostat thermostat;
	private CynebexAsyncWebRequestTask cynebexAsyncWebRequestTask;
	private Handler getProgramInfoWebRequestHandler;
	private Handler getProgramInfoForAwayWebRequestHandler;
	private Handler setProgramInfoWebRequestHandler;

	/**
	 * Inclusive bounds for the heat and cool spinner filters.
	 */
	private double COOL_TO_MAX_VALUE,COOL_TO_MIN_VALUE, HEAT_TO_MAX_VALUE,HEAT_TO_MIN_VALUE;
	private String selection;

	private String currentTemp;
	private LinearLayout thermostat_outdoor_tempe_txt_layout;
	private TextView txtThermostatOutdoortemp_txt;
	private LinearLayout thermostat_outdoor_tempe_layout;
	private TextView txtThermostatoutdoortempe;
	private LinearLayout thermostat_forcast_txt_layout;
	private TextView txtThermostatforcast;
	private LinearLayout thermostat_forcast_hi_txt_Layout;
	private TextView txtThermostatforcast_hiPoint;
	private LinearLayout thermostat_forcast_lo_txt_layout;
	private TextView txtThermostatforcast_loPoint;
	private LinearLayout thermostat_weathercast_btn_layout;
	private ImageView btnWeathercastImg;


	/**
	 * Index into weatherList for the forecast shown.
	 */
	int  currentWeatherObj;
	private String tag;

	/**
	 * Both branches send the same request and differ only in the handler that receives the result.
	 * Every task is kept in webRequestList, but cynebexAsyncWebRequestTask points only to the
	 * newest one.
	 */
	private void getProgramInfo(String scheduleNumber, boolean forAwayMode){
		ThermostatBuilder builder = new ThermostatBuilder();

		CynebexRequestThermostat cynebexRequestThermostat = new CynebexRequestThermostat();
		cynebexRequestThermostat.gatewaySerialNumber = gatewaySerialNumber;
		cynebexRequestThermostat.scheduleNumber=scheduleNumber;
		cynebexRequestThermostat.prefTempUnits =thermostat.getPrefTemperatureUnits();
		cynebexRequestThermostat.requestType = ThermostatBuilder.WebRequestTypeThermostat.GetThermostatProgramInfo;
		cynebexRequestThermostat.requestDelegate = builder;

		if(forAwayMode){
			cynebexAsyncWebRequestTask = new CynebexAsyncWebRequestTask(true, context,
					getProgramInfoForAwayWebRequestHandler,
					this.getProgressBar());
			webRequestList.add(cynebexAsyncWebRequestTask);
			cynebexAsyncWebRequestTask.execute(new AbstractCynebexWebRequest[]{cynebexRequestThermostat});
		}else{
			cynebexAsyncWebRequestTask = new CynebexAsyncWebRequestTask(true, context,
					getProgramInfoWebRequestHandler,
					this.getProgressBar());
			webRequestList.add(cynebexAsyncWebRequestTask);
			cynebexAsyncWebRequestTask.execute(new AbstractCynebexWebRequest[]{cynebexRequestThermostat});
		}
	}

	/**
	 * Changes the passed object. The fields are copied from the current thermostat before
	 * serialization, so they are part of the JSON sent.
	 */
	private void setProgramInfo(ThermostatProgramInfo thermostatProgramInfo,
			boolean forAwayMode){

		thermostatProgramInfo.zoneNumber = thermostat.getZoneNumber();
		thermostatProgramInfo.programScheduleMode =thermostat.getProgramScheduleMode();
		thermostatProgramInfo.programScheduleSelection = thermostat.getProgramScheduleSelection();
		thermostatProgramInfo.prefTempUnits = thermostat.getPrefTemperatureUnits();
		thermostatProgramInfo.operationMode = thermostat.getOperationMode();
		// In away mode the caller's setpoints are replaced with the thermostat's current ones, and
		// the gateway serial number is added.
		if(forAwayMode){
			thermostatProgramInfo.heatSetPoint = thermostat.getHeatSetPoint();
			thermostatProgramInfo.coolSetPoint = thermostat.getCoolSetPoint();
			thermostatProgramInfo.gatewaySno = gatewaySerialNumber;
		}
		String data = JsonBuilder.toJson(thermostatProgramInfo);
		ThermostatBuilder thermostatBuilder = new ThermostatBuilder();
		CynebexRequestThermostat cynebexRequestThermostat = new CynebexRequestThermostat();
		cynebexRequestThermostat.requestType = ThermostatBuilder.WebRequestTypeThermostat.SetThermostatProgramInfo;
		cynebexRequestThermostat.requestDelegate = thermostatBuilder;
		cynebexRequestThermostat.data = data;
		// Outside away mode the program setpoints are stored on the local thermostat before the
		// request is sent, so the local values change even if the request fails.
		if(!forAwayMode){
			thermostat.setProgramHeatPoint(thermostatProgramInfo.heatSetPoint);
			thermostat.setProgramCoolPoint(thermostatProgramInfo.coolSetPoint);
			cynebexAsyncWebRequestTask = new CynebexAsyncWebRequestTask(true, context,
					setProgramInfoWebRequestHandler,
					this.getProgressBar());
			webRequestList.add(cynebexAsyncWebRequestTask);
			cynebexAsyncWebRequestTask.execute(new AbstractCynebexWebRequest[]{cynebexRequestThermostat});
		}else{
			cynebexAsyncWebRequestTask = new CynebexAsyncWebRequestTask(true, context,
					awayModeOffWebRequestHandlerThermostat,
	   				this.getProgressBar());
			webRequestList.add(cynebexAsyncWebRequestTask);
			cynebexAsyncWebRequestTask.execute(new AbstractCynebexWebRequest[]{cynebexRequestThermostat});
		}
	}

	/**
	 * Shows the decimal label only for Celsius readings with a non-zero fraction. The digits after
	 * '.' are read as an int: "21.5" gives 5 and stays visible, "21.0" gives 0 and "21" gives -1,
	 * and both are hidden. A null reading leaves 0, so the label is hidden.
	 */
	private void showCelsiusPointonDashBoard(TextView textView,Thermostat thermostatObj){
		String indoorTempInFloat = thermostatObj.getIndoorTemperatureFloat();
		int floatValue = 0;
		if (indoorTempInFloat != null) {
			if (indoorTempInFloat.indexOf('.') == -1) {
				floatValue = -1;
			} else {
				floatValue = Integer.valueOf(indoorTempInFloat
						.substring(indoorTempInFloat.indexOf('.') + 1,
								indoorTempInFloat.length()));
			}
		}

		// Unit "1" is the Celsius setting, the same test isInCelsius applies.
		if (!thermostatObj.getPrefTemperatureUnits().equalsIgnoreCase("1")
				|| floatValue == 0 || floatValue == -1) {
			textView.setVisibility(View.INVISIBLE);
		} else {
			if (isInCelsius())
				textView.setVisibility(View.VISIBLE);
			else
				textView.setVisibility(View.INVISIBLE);

		}
	}

	/**
	 * Keeps the fraction only for Celsius values whose fraction is non-zero. Otherwise the (int)
	 * cast truncates: 22.5 with unit "1" stays "22.5", 22.0 becomes "22", and 72.6 with any other
	 * unit becomes "72", not "73".
	 */
	private String showDecimalForSetPoints(double value,String tempUnit){

		String indoorTempInFloat = Double.toString(value);
		int floatValue = 0;
		if (indoorTempInFloat != null) {
			if (indoorTempInFloat.indexOf('.') == -1) {
				floatValue = -1;
			} else {
				floatValue = Integer.valueOf(indoorTempInFloat
						.substring(indoorTempInFloat.indexOf('.') + 1,
								indoorTempInFloat.length()));
			}
		}

		if (! tempUnit.equalsIgnoreCase("1")
				|| floatValue == 0 || floatValue == -1) {
			indoorTempInFloat = ""+(int)value;
		}
		return indoorTempInFloat;

	}
	/**
	 * Help mode is cleared before launching. Exactly one of OPERATION_MODE (schedule mode "0") or
	 * SCHEDULE_SELECTION is added.
	 */
	private void startHelpActivity() {
		setInHelpMode(false);
		Intent helpIntent = new Intent(this,
				HelpThermoatatTabletActivity.class);
		if (thermostat.getProgramScheduleMode().equalsIgnoreCase(
				"0")) {
			helpIntent.putExtra("OPERATION_MODE",
					thermostat.getOperationMode());
		} else {
			helpIntent.putExtra("SCHEDULE_SELECTION",
					thermostat.getProgramScheduleSelection());
		}
		helpIntent.putExtra("HEAT_VALUE", thermostat.getHeatSetPoint());
		helpIntent.putExtra("COOL_VALUE", thermostat.getCoolSetPoint());
		helpIntent.putExtra("TEMP_MODE",
				thermostat.getPrefTemperatureUnits());
		helpIntent.putExtra("AWAY_VALUE", thermostat.getAwayMode());
		helpIntent.putExtra("FAN_VALUE", thermostat.getFanMode());
		helpIntent.putExtra("systemName", systemName);
		startActivity(helpIntent);
	}

	/**
	 * Same extras as startHelpActivity except FAN_VALUE.
	 */
	private void startHelpAwayActivity() {
		setInHelpMode(false);
		Intent awayHelpIntent = new Intent(this,
				HelpAwayTabletActivity.class);
		if (thermostat.getProgramScheduleMode().equalsIgnoreCase(
				"0")) {
			awayHelpIntent.putExtra("OPERATION_MODE",
					thermostat.getOperationMode());
		} else {
			awayHelpIntent.putExtra("SCHEDULE_SELECTION",
					thermostat.getProgramScheduleSelection());
		}
		awayHelpIntent.putExtra("HEAT_VALUE", thermostat.getHeatSetPoint());
		awayHelpIntent.putExtra("COOL_VALUE", thermostat.getCoolSetPoint());
		awayHelpIntent.putExtra("TEMP_MODE",
				thermostat.getPrefTemperatureUnits());
		awayHelpIntent.putExtra("AWAY_VALUE", thermostat.getAwayMode());
		awayHelpIntent.putExtra("systemName", systemName);
		startActivity(awayHelpIntent);
	}

	/**
	 * Requests weather and then zones. Both read thermostat or gatewaySerialNumber, so these must
	 * be set first.
	 */
	protected void refreshUI() {
		getWeatherInfo(getIntent().getStringExtra("WEATHER_ZIP"),
				getIntent().getStringExtra("PREF_TEMP"));
		getZones(gatewaySerialNumber);
	}

	private void getZones(String gatewaySerialNumber) {
		CynebexRequestThermostat cynebexRequestThermostat = new CynebexRequestThermostat();
		cynebexRequestThermostat.gatewaySerialNumber = gatewaySerialNumber;
		cynebexRequestThermostat.requestType = ThermostatBuilder.WebRequestTypeThermostat.GetThermostat;
		cynebexRequestThermostat.requestDelegate = new ThermostatBuilder();
		refreshAsyncTask = new CynebexAsyncWebRequestTask(true, context,
				refreshRequestHandlerThermostat, this.getProgressBar());
		refreshAsyncTask
				.execute(new AbstractCynebexWebRequest[]{cynebexRequestThermostat});
	}

	/**
	 * The units sent come from the thermostat, not from the prefTemp argument.
	 */
	private void getWeatherInfo(String locationId, String prefTemp) {

		CynebexRequestWeatherList cynebexRequestWeatherList = new CynebexRequestWeatherList();
		cynebexRequestWeatherList.locationID = locationId;
		cynebexRequestWeatherList.prefTemp = thermostat
				.getPrefTemperatureUnits();
		cynebexRequestWeatherList.requestType = WeatherBuilder.WebRequestTypeWeatherList.GetWeatherList;
		cynebexRequestWeatherList.requestDelegate = new WeatherBuilder();
		CynebexAsyncWebRequestTask weatherTask = new CynebexAsyncWebRequestTask(
				true, this, webRequestHandlerWeather, this.getProgressBar());
		weatherTask.execute(new AbstractCynebexWebRequest[]{cynebexRequestWeatherList});

	}

	/**
	 * Weather is shown only when the list has entries and away mode is "0". Otherwise every
	 * weather view is hidden.
	 */
	private void addValuesToWeatherViews(List<Weather> weatherList, String weatherImageObj) {
		// Visibility is set before the values are parsed. If currentTemp, a forecast temperature
		// or the icon code is null or not numeric, the views are already visible with their old
		// text, and the exception is swallowed here.
		try {
			if (!weatherList.isEmpty()
					&& thermostat.getAwayMode().equalsIgnoreCase("0")) {
				thermostat_outdoor_tempe_txt_layout.setVisibility(View.VISIBLE);
				txtThermostatOutdoortemp_txt.setVisibility(View.VISIBLE);
				thermostat_outdoor_tempe_layout.setVisibility(View.VISIBLE);
				txtThermostatoutdoortempe.setVisibility(View.VISIBLE);
				thermostat_forcast_txt_layout.setVisibility(View.VISIBLE);
				txtThermostatforcast.setVisibility(View.VISIBLE);
				thermostat_forcast_hi_txt_Layout.setVisibility(View.VISIBLE);
				txtThermostatforcast_hiPoint.setVisibility(View.VISIBLE);
				thermostat_forcast_lo_txt_layout.setVisibility(View.VISIBLE);
				txtThermostatforcast_loPoint.setVisibility(View.VISIBLE);

				MMLogger.logInfo("iComfort", "weatherList.get(currentWeatherObj).getIconNumber()" +
						weatherImageObj);
				thermostat_weathercast_btn_layout.setVisibility(View.VISIBLE);
				btnWeathercastImg.setVisibility(View.VISIBLE);

				txtThermostatOutdoortemp_txt
						.setText(R.string.place_outtemp_txt);
				txtThermostatforcast.setText(R.string.place_forecast_txt);
				txtThermostatoutdoortempe
						.setText(showDecimalForSetPoints(Double.valueOf(currentTemp),thermostat
								.getPrefTemperatureUnits()));
				// currentWeatherObj indexes weatherList. It must be below the list size, or the
				// catch below ends the update partway.
				txtThermostatforcast_hiPoint.setText("hi  " +showDecimalForSetPoints(Double.valueOf(weatherList.get(currentWeatherObj).getHighTemp()), thermostat
								.getPrefTemperatureUnits()));
				txtThermostatforcast_loPoint.setText("lo  " +showDecimalForSetPoints(Double.valueOf(weatherList.get(currentWeatherObj).getLowTemp()), thermostat
								.getPrefTemperatureUnits()));
				btnWeathercastImg
						.setBackgroundResource(getProperImage(weatherImageObj));
			} else {
				thermostat_outdoor_tempe_layout.setVisibility(View.INVISIBLE);
				txtThermostatoutdoortempe.setVisibility(View.INVISIBLE);
				thermostat_forcast_txt_layout.setVisibility(View.INVISIBLE);
				txtThermostatforcast.setVisibility(View.INVISIBLE);
				txtThermostatforcast_hiPoint.setVisibility(View.INVISIBLE);
				thermostat_forcast_lo_txt_layout.setVisibility(View.INVISIBLE);
				txtThermostatforcast_hiPoint.setVisibility(View.INVISIBLE);
				txtThermostatforcast_loPoint.setVisibility(View.INVISIBLE);

				MMLogger.logInfo("iComfort", "weatherList.get(currentWeatherObj).getIconNumber()" +
						weatherImageObj);
				thermostat_weathercast_btn_layout.setVisibility(View.INVISIBLE);
				thermostat_weathercast_btn_layout.setVisibility(View.INVISIBLE);
				btnWeathercastImg.setVisibility(View.INVISIBLE);

			}

		} catch (Exception e) {

		}
	}

	/**
	 * Maps a numeric icon code to a drawable, and several codes share the same image. A
	 * non-numeric code throws NumberFormatException, which the caller's catch absorbs.
	 */
	private int getProperImage(String currenttObj) {
		String weatherImage = currenttObj;
		int imageId;
		int imageObj = Integer.parseInt(weatherImage);

		switch (imageObj) {
		case 0:
			imageId = R.drawable.no_image;
			break;
		case 1:
			imageId = R.drawable.a031;
			break;
		case 2:
			imageId = R.drawable.b031;
			break;
		case 3:
			imageId = R.drawable.c031c;
			break;
		case 4:
			imageId = R.drawable.c031c;
			break;
		case 5:
			imageId = R.drawable.d031d;
			break;
		case 6:
			imageId = R.drawable.h031h;
			break;
		case 7:
			imageId = R.drawable.h031h;
			break;
		case 8:
			imageId = R.drawable.g031g;
			break;
		case 9:
			imageId = R.drawable.g031g;
			break;
		case 10:
			imageId = R.drawable.f031f;
			break;
		case 11:
			imageId = R.drawable.f031f;
			break;
		case 12:
			imageId = R.drawable.f031f;
			break;
		case 13:
			imageId = R.drawable.e031e;
			break;
		case 14:
			imageId = R.drawable.e031e;
			break;
		case 15:
			imageId = R.drawable.i031i;
			break;
		case 16:
			imageId = R.drawable.j031j;
			break;
		case 17:
			imageId = R.drawable.k031k;
			break;
		case 18:
			imageId = R.drawable.a031_night;
			break;
		case 19:
			imageId = R.drawable.b031b_night;
			break;
		case 20:
			imageId = R.drawable.c031c_night;
			break;
		case 21:
			imageId = R.drawable.c031c_night;
			break;
		case 22:
			imageId = R.drawable.g031g_night;
			break;
		case 23:
			imageId = R.drawable.g031g_night;
			break;
		case 24:
			imageId = R.drawable.j031j_night;
			break;
		default:
			imageId = 1;
			break;
		}

		return imageId;

	}

	/**
	 * A task still PENDING counts as running. Only tasks added to webRequestList are checked, and
	 * getZones and getWeatherInfo do not add theirs.
	 */
	private boolean isAnyWebRequestRunning() {
		for (Iterator<CynebexAsyncWebRequestTask> webRequestIterator =
				webRequestList.iterator(); webRequestIterator.hasNext();) {
			CynebexAsyncWebRequestTask task = webRequestIterator.next();
			if (task != null) {
				if(task.getStatus() == AsyncTask.Status.RUNNING || task.getStatus() == AsyncTask.Status.PENDING){
				return true;}
			}
		}

		return false;
	}

	/**
	 * @return the isInHelpMode
	 */
	public boolean isInHelpMode() {
		return isInHelpMode;
	}

	/**
	 * @param isInHelpMode
	 *            the isInHelpMode to set
	 */
	public void setInHelpMode(boolean isInHelpMode) {
		this.isInHelpMode = isInHelpMode;
	}

	private void populateSpinnerValues() {
		heatValues = getSpinnerHeatValuesRange();

		Iterator<Double> iterator1 = heatValues.iterator();
		while (iterator1.hasNext()) {

			MMLogger.logInfo("iComfort", "Heat Array heatValues" + iterator1.next());
		}

		coolValues = getSpinnerCoolValuesRange();
		Iterator<Double> iterator2 = coolValues.iterator();
		while (iterator2.hasNext()) {
			MMLogger.logInfo("iComfort", "coolValues Array coolValues" + iterator2.next());
		}

	}

	/**
	 * Keeps the lookup values inside the inclusive heat bounds. With bounds 60 and 90 and values
	 * 55 to 95, only 60 to 90 are kept. Unset bounds are 0.0, so only 0.0 would pass. On any
	 * Throwable the values collected so far are returned.
	 */
	private List<Double> getSpinnerHeatValuesRange() {
		List<Double> spinnervalues = new ArrayList<Double>();
		try {

			List<Double> valuesdouble = ThermostatLookupInfoManager.values;

			Log.d(tag,"allValues Size->"+valuesdouble.size());
			Log.d(tag,"HEAT_TO_MIN_VALUE->"+HEAT_TO_MIN_VALUE);
			Log.d(tag,"HEAT_TO_MAX_VALUE->"+HEAT_TO_MAX_VALUE);

			for(int i=0;i<valuesdouble.size();i++){
				Log.d(tag,"allValues->"+valuesdouble.get(i));

				if(valuesdouble.get(i)>=HEAT_TO_MIN_VALUE && valuesdouble.get(i)<=HEAT_TO_MAX_VALUE){

					spinnervalues.add(valuesdouble.get(i));
				}
			}
		} catch (Throwable t) {
			Log.e(tag, "getSpinnerHeatValuesRange", t);
		}
		return spinnervalues;
	}

	/**
	 * Same filter as the heat range, using the cool bounds.
	 */
	private List<Double> getSpinnerCoolValuesRange() {
		List<Double> spinnervalues = new ArrayList<Double>();
		try {

			List<Double> valuesdouble = ThermostatLookupInfoManager.values;

			for(int i=0;i<valuesdouble.size();i++){
				if(valuesdouble.get(i)>=COOL_TO_MIN_VALUE && valuesdouble.get(i)<=COOL_TO_MAX_VALUE){

					spinnervalues.add(valuesdouble.get(i));
				}
			}			
		} catch (Throwable t) {
			Log.e(tag, "getSpinnerCoolValuesRange", t);
		}
		return spinnervalues;
	}

	private boolean isInCelsius() {
		return thermostat.getPrefTemperatureUnits()
				.equalsIgnoreCase("1");
	}

	/**
	 * Schedule mode "1" treats the selection as a program schedule, "0" as an operation mode. A
	 * selection of -1 means nothing changes, and a non-numeric selection is logged and ignored.
	 */
	@Override
	public void onItemSelectedFromProgramMode(String inTTeStr,String prgModeSelected) {
		String str  = inTTeStr;

		try {

			if (thermostat.getProgramScheduleMode().equalsIgnoreCase(
					"1")) { //Means Program Mode

				int programScheduleInt = Integer.parseInt(str);

				if (programScheduleInt != -1) {
					// The old selection is read before it is overwritten, so isUpdateRequired
					// compares the new value with the previous one.
					String ProgramScheduleStringValue = thermostat
							.getProgramScheduleSelection();
					thermostat.setProgramScheduleSelection(String
							.valueOf(programScheduleInt));
					setHeatCoolPointProgramModeUI();
					updateProgramIfRequired(programScheduleInt,
							ProgramScheduleStringValue);
				}
			} else if (thermostat.getProgramScheduleMode()
					.equalsIgnoreCase("0")) { // Means Operation Mode
				int operationModeInt = Integer.parseInt(str);

				if (operationModeInt != -1) {
					String operaionModeStringValue = thermostat
							.getOperationMode();
					MMLogger.logInfo("iComfort","thermostat.setOperationMode(String.valueOf(selection));"
							+thermostat.getOperationMode());
					setHeatCoolPointManualUI(thermostat.getOperationMode().toString());
					updateIfRequired(operationModeInt, operaionModeStringValue);
				}
			}
		} catch (NumberFormatException e) {
			Log.e("onItemSelectedFromProgramMode()", e.toString());
		}
	}

	/**
	 * The old fan mode is read before setFanMode so the comparison uses the previous value. The
	 * new value is set before updateIfRequired so it is included in the JSON sent.
	 */
	public void onItemSelectedFromFanMode(String inTTeStr,String prgModeSelected) {
		String str = inTTeStr;
		String fanModestr= str;
		int fanModeInt = Integer.parseInt(fanModestr);
		if (fanModeInt != -1) {
			String fanModeIntString = thermostat.getFanMode();
			thermostat.setFanMode(String.valueOf(fanModeInt));
			updateIfRequired(fanModeInt, fanModeIntString);
		}
	}

	private void updateProgramIfRequired(int newIndex,
			String strOperationModeValue) {
		if (isUpdateRequired(newIndex, strOperationModeValue)) {
			updateThermostatProgramToServer(String.valueOf(newIndex));
		}
	}

	protected void updateThermostatProgramToServer(String strProgrmScheduleSelection) {
		getProgramInfo(strProgrmScheduleSelection, false);
	}

	/**
	 * Compares the decimal text of value1 with value2. "3" and "03" count as different, and a null
	 * value2 always requires an update.
	 */
	boolean isUpdateRequired(int value1, String value2) {
		if (String.valueOf(value1).equalsIgnoreCase(value2)) {
			return false;
		}
		return true;
	}

	private void updateIfRequired(int newIndex, String strOperationModeValue) {
		if (isUpdateRequired(newIndex, strOperationModeValue)) {
			updateThermostatToServer(thermostat);
		}
	}

	/**
	 * The refresh is cancelled before the update is sent. The task gets a plain new Handler, which
	 * ignores messages, so the response is not acted on in this class.
	 */
	protected void updateThermostatToServer(Thermostat thermostatToUpdate) {
		cancelRefreshTask();
		ThermostatBuilder builderThermostat = new ThermostatBuilder();
		CynebexRequestThermostat cynebexRequestThermostat = new CynebexRequestThermostat();
		cynebexRequestThermostat.gatewaySerialNumber = gatewaySerialNumber;
		cynebexRequestThermostat.requestType =ThermostatBuilder.WebRequestTypeThermostat.SetThermostatInfo;
		cynebexRequestThermostat.requestDelegate =builderThermostat;
		cynebexRequestThermostat.data = builderThermostat
						.getJSONFromThermostat(thermostatToUpdate);


		MMLogger.logInfo("iComfort","data to be sent is : "+cynebexRequestThermostat.data);
		cynebexAsyncWebRequestTask = new CynebexAsyncWebRequestTask(true,
				this, new Handler(), this.getProgressBar());
		webRequestList.add(cynebexAsyncWebRequestTask);
		cynebexAsyncWebRequestTask.execute(new AbstractCynebexWebRequest[]{cynebexRequestThermostat});

	}
}
