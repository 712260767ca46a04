package com.cynebex.icomfort.tablet.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cynebex.icomfort.activity.BaseActivity;
import com.cynebex.icomfort.activity.BuildingsListActivity;
import com.cynebex.icomfort.asynctasks.CynebexAsyncWebRequestTask;
import com.cynebex.icomfort.builder.ThermostatBuilder;
import com.cynebex.icomfort.library.R;
import com.cynebex.icomfort.model.CoolPopupWindow;
import com.cynebex.icomfort.model.Thermostat;
import com.cynebex.icomfort.model.ThermostatProgramInfo;
import com.cynebex.icomfort.model.Weather;
import com.cynebex.icomfort.restapi.CynebexRequestThermostat;
import com.prilero.androidshared.builder.JsonBuilder;
import com.prilero.androidshared.utils.MMLogger;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

public class ThermostatZonesTabletActivity extends BaseActivity implements View.OnClickListener,
	Animation.AnimationListener, Serializable {

    protected ProgressBar mProgressBar;

    private boolean coolFlag, heatFlag, offFlag;

    private HashMap<Integer, String> fanModesMap;
    private HashMap<String, Integer> programModesMap;

    private Runnable coolUPRanable;
    private Handler coolUPHandler;
    private Handler coolDismissHandler;

    private Button btnCoolUp, btnCoolDown;
    private TextView txtThermostatCoolpoint, txtThermostatHeatpoint, txtThermostatHeatCoolOnlypoint;

    private Thermostat thermostat;

    private List<String> modes = null;

    private DecimalFormat valueFormatter;

    private int xposSpace;

    private boolean hasAlerts;
    /**
     * This gap is static, so every instance shares one value.
     */
    public static double TEMPERATURE_DIFFERENCE;
    private String tag;
    private List<Double> heatValues;

    public int alertsSize;
    private boolean ALERT_FLAG;

    private Weather weather;

    private Handler setMProgramInfoWebRequestHandler;

    /**
     * The current cool point, heat point, gateway number and fan mode are resent unchanged.
     * setProgramInfo adds the zone, schedule, units and mode.
     */
    private void setThermostatModeInfo() {

	ThermostatProgramInfo thermostatProgramInfo = new ThermostatProgramInfo();
	thermostatProgramInfo.coolSetPoint = thermostat.getCoolSetPoint();
	thermostatProgramInfo.heatSetPoint = thermostat.getHeatSetPoint();
	thermostatProgramInfo.gatewaySno = thermostat.getGatewaySN();
	thermostatProgramInfo.fanMode = thermostat.getFanMode();
	setProgramInfo(thermostatProgramInfo);
    }

    private void setProgramInfo(ThermostatProgramInfo thermostatProgramInfo) {

	thermostatProgramInfo.zoneNumber = thermostat.getZoneNumber();
	thermostatProgramInfo.programScheduleMode = thermostat.getProgramScheduleMode();
	thermostatProgramInfo.programScheduleSelection = thermostat.getProgramScheduleSelection();
	thermostatProgramInfo.prefTempUnits = thermostat.getPrefTemperatureUnits();
	thermostatProgramInfo.operationMode = thermostat.getOperationMode();
	// The JSON is built before the set points are written back. The request carries exactly what
	// is stored on the thermostat afterwards.
	String data = JsonBuilder.toJson(thermostatProgramInfo);

	thermostat.setHeatSetPoint(thermostatProgramInfo.heatSetPoint);
	thermostat.setCoolSetPoint(thermostatProgramInfo.coolSetPoint);

	ThermostatBuilder builder = new ThermostatBuilder();
	CynebexRequestThermostat request = new CynebexRequestThermostat();
	request.requestType = ThermostatBuilder.WebRequestTypeThermostat.SetThermostatProgramInfo;
	request.requestDelegate = builder;
	request.data = data;

	// The result is delivered to setMProgramInfoWebRequestHandler, with the progress bar from
	// getProgressBar.
	new CynebexAsyncWebRequestTask(true, ThermostatZonesTabletActivity.this, setMProgramInfoWebRequestHandler,
		getProgressBar()).execute(request);

    }

    public boolean isHasAlerts() {
	return hasAlerts;
    }

    public void setHasAlerts(boolean hasAlerts) {
	this.hasAlerts = hasAlerts;
    }

    public HashMap<Integer, String> getFanModesMap() {
	return fanModesMap;
    }

    public void setFanModesMap(HashMap<Integer, String> fanModesMap) {
	this.fanModesMap = fanModesMap;
    }

    public HashMap<String, Integer> getProgramModesMap() {
	return programModesMap;
    }

    public void setProgramModesMap(HashMap<String, Integer> programModesMap) {
	this.programModesMap = programModesMap;
    }

    public Weather getWeather() {
	return weather;
    }

    public void setWeather(Weather weather) {
	this.weather = weather;
    }

    public List<String> getModes() {
	return modes;
    }

    public void setModes(List<String> modes) {
	this.modes = modes;
    }

    @Override
    public ProgressBar getProgressBar() {
	return mProgressBar;
    }

    public int getXposSpace() {
	return xposSpace;
    }

    public void setXposSpace(int xposSpace) {
	this.xposSpace = xposSpace;
    }

    public boolean isCoolFlag() {
	return coolFlag;
    }

    public void setCoolFlag(boolean coolFlag) {
	this.coolFlag = coolFlag;
    }

    public boolean isOffFlag() {
	return offFlag;
    }

    public void setOffFlag(boolean offFlag) {
	this.offFlag = offFlag;
    }

    public boolean isHeatFlag() {
	return heatFlag;
    }

    public void setHeatFlag(boolean heatFlag) {
	this.heatFlag = heatFlag;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	// The back key leads to the buildings list first. The event is then still passed on to the
	// superclass.
	if (keyCode == KeyEvent.KEYCODE_BACK) {
	    onBackPressed();
	    MMLogger.logInfo("Back Pressed", "Back");
	}
	return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {

	startBuildingsActivity();
    }

    private void startBuildingsActivity() {
	// Large and xlarge screens go to the tablet list in landscape and pass the alert count and
	// flag. Normal and small screens go to the phone list in portrait without them. If no size
	// matches, nothing starts and this activity stays open.
	if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_XLARGE) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {

	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	    Intent intent = new Intent(this, BuildingsListTabletActivity.class);
	    intent.putExtra("ALERT_SIZE", alertsSize);
	    intent.putExtra("ALERT_FLAG", ALERT_FLAG);
	    // CLEAR_TOP removes activities above an existing list instance, and finish() takes this
	    // one off the stack.
	    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    startActivity(intent);
	    finish();

	} else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_LARGE) == Configuration.SCREENLAYOUT_SIZE_LARGE) {

	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	    Intent intent = new Intent(this, BuildingsListTabletActivity.class);
	    intent.putExtra("ALERT_SIZE", alertsSize);
	    intent.putExtra("ALERT_FLAG", ALERT_FLAG);
	    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    startActivity(intent);
	    finish();
	}

	else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_NORMAL) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    Intent intent = new Intent(this, BuildingsListActivity.class);
	    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    startActivity(intent);
	    finish();
	}

	else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_SMALL) == Configuration.SCREENLAYOUT_SIZE_SMALL) {

	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    Intent intent = new Intent(this, BuildingsListActivity.class);
	    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    startActivity(intent);
	    finish();
	}

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    // //////////////////////// CoolPoint Popup ////////////////////////

    private class CoolPointPopupWindow extends CoolPopupWindow implements View.OnClickListener {

	/**
	 * Cool range is 15.5–37 °C or 60–99 °F. The heat lower limits apply only when the heat point
	 * is pulled down along with the cool point.
	 */
	double iHeatCelsiusLowerLimit = 4, iHeatFarenheitLowerLimit = 40, iCoolCelsiusLowerLimit = 15.5,
		iCoolCelsiusUpperLimit = 37, iCoolFarenheitLowerLimit = 60, iCoolFarenheitUpperLimit = 99;

	public CoolPointPopupWindow(View anchor) {
	    super(anchor);
	}

	@Override
	protected void onCreate() {

	    // inflate layout
	    LayoutInflater inflater = (LayoutInflater) anchor.getContext().getSystemService(
		    Context.LAYOUT_INFLATER_SERVICE);
	    ViewGroup root = (ViewGroup) inflater.inflate(R.layout.popup_coolpoint_layout, null);

	    btnCoolUp = (Button) root.findViewById(R.id.btnCoolUp);
	    btnCoolUp.setBackgroundResource(R.drawable.upbtnbg);

	    btnCoolUp.setOnClickListener(this);

	    btnCoolDown = (Button) root.findViewById(R.id.btnCoolDown);

	    btnCoolDown.setBackgroundResource(R.drawable.downbtnbg);

	    btnCoolDown.setOnClickListener(this);

	    // Both handlers must exist before the two threads below start, because those threads post
	    // through them. Runnables posted here run on the thread that created the handlers.
	    coolUPHandler = new Handler();
	    coolDismissHandler = new Handler();

	    syncThermostatDataToServer();
	    setCoolPopUpDismiss();
	    // set the inflated view as what we want to display
	    setContentView(root);

	}

	private void setCoolPoints_ADD() {

	    try {
		double dCurrentCoolValue = thermostat.getCoolSetPoint();

		/* For currently in Celsius */
		if (isInCelsius()) {
		    // steps of 1.0 from these values, 0.5 otherwise
		    if (dCurrentCoolValue < iCoolCelsiusUpperLimit) {

			// Celsius steps are not uniform. From 4, 9, 14, 19, 24, 29 and 34 the step is 1.0, and
			// from any other value it is 0.5. For example 23.5 goes to 24, then 25, then 25.5.
			// Stepping stops once the value reaches 37, so 36.5 goes to 37 and then stays.
			if (dCurrentCoolValue == 4 || dCurrentCoolValue == 9 || dCurrentCoolValue == 14
				|| dCurrentCoolValue == 19 || dCurrentCoolValue == 24 || dCurrentCoolValue == 29
				|| dCurrentCoolValue == 34) {
			    dCurrentCoolValue = dCurrentCoolValue + 1;

			} else {
			    dCurrentCoolValue = dCurrentCoolValue + .5;
			}
		    }
		    // display of coolpoints (incoolpopup) based on operation mode
		    if (thermostat.getOperationMode().equalsIgnoreCase("1")
			    || thermostat.getOperationMode().equalsIgnoreCase("2")
			    || thermostat.getOperationMode().equalsIgnoreCase("4")) {
			txtThermostatHeatCoolOnlypoint.setText(String.valueOf(valueFormatter.format(dCurrentCoolValue)));
			thermostat.setCoolSetPoint(dCurrentCoolValue);

		    } else {
			txtThermostatCoolpoint.setText(String.valueOf(valueFormatter.format(dCurrentCoolValue)));
			thermostat.setCoolSetPoint(dCurrentCoolValue);
		    }
		}
		/* For currently in Farenheit */
		else {
		    // Fahrenheit uses whole-degree steps up to 99. The int cast drops any fraction in the
		    // shown text only.
		    if (dCurrentCoolValue < iCoolFarenheitUpperLimit)
			dCurrentCoolValue = dCurrentCoolValue + 1;

		    if (thermostat.getOperationMode().equalsIgnoreCase("1")
			    || thermostat.getOperationMode().equalsIgnoreCase("2")
			    || thermostat.getOperationMode().equalsIgnoreCase("4")) {
			txtThermostatHeatCoolOnlypoint.setText(String.valueOf((int) dCurrentCoolValue));
			thermostat.setCoolSetPoint(dCurrentCoolValue);
		    } else {
			txtThermostatCoolpoint.setText(String.valueOf((int) dCurrentCoolValue));
			thermostat.setCoolSetPoint(dCurrentCoolValue);
		    }
		}
		// The whole thermostat is sent on every press, even when the value did not move because it
		// was at a limit.
		updateThermostatToServer(thermostat);
	    } catch (Throwable tr) {
		Log.e(tag, "setCoolPoints_ADD", tr);
	    }
	}

	private void setCoolPoints_SUB() {

	    try {
		double dCurrentCoolValue = thermostat.getCoolSetPoint();

		double coolUpCelsius = 0, coolUpFahrenheit = 0;
		/* If in Celsius */
		if (isInCelsius()) {

		    // Cool point decrement in steps of 1.0 or 0.5
		    if (dCurrentCoolValue > iCoolCelsiusLowerLimit) {
			// This mirrors the upward step table: from 5, 10, 15 and so on up to 45 the step is
			// 1.0, and from any other value it is 0.5. For example 20 goes to 19, then 18.5.
			// Lowering only happens above 15.5, so 16 goes to 15.5 and then stays.
			if (dCurrentCoolValue == 5 || dCurrentCoolValue == 10 || dCurrentCoolValue == 15

			|| dCurrentCoolValue == 20 || dCurrentCoolValue == 25 || dCurrentCoolValue == 30

			|| dCurrentCoolValue == 35 || dCurrentCoolValue == 40 || dCurrentCoolValue == 45) {

			    dCurrentCoolValue = dCurrentCoolValue - 1;
			} else {
			    dCurrentCoolValue = dCurrentCoolValue - .5;
			}
		    }

		    // display of coolpoints based on operation mode
		    if (thermostat.getOperationMode().equalsIgnoreCase("1")
			    || thermostat.getOperationMode().equalsIgnoreCase("2")
			    || thermostat.getOperationMode().equalsIgnoreCase("4")) {
			txtThermostatHeatCoolOnlypoint.setText(String.valueOf(valueFormatter.format(dCurrentCoolValue)));
			thermostat.setCoolSetPoint(dCurrentCoolValue);

		    } else {
			txtThermostatCoolpoint.setText(String.valueOf(valueFormatter.format(dCurrentCoolValue)));
			thermostat.setCoolSetPoint(dCurrentCoolValue);
		    }
		    // The cool point minus TEMPERATURE_DIFFERENCE is compared with the heat point, so the
		    // gap between them is kept. For example, with a gap of 2, a cool point of 20 and a
		    // heat point of 19, the result is 18, which is below 19, so the heat point is lowered
		    // too.
		    coolUpCelsius = dCurrentCoolValue - TEMPERATURE_DIFFERENCE;

		    // If the cool point minus the difference falls below the heat
		    // point, decrement the heat point as well

		    if (coolUpCelsius < thermostat.getHeatSetPoint()) {
			// The heat point is only pulled down while it is at or above 4 °C.
			if (thermostat.getHeatSetPoint() >= iHeatCelsiusLowerLimit) {
			    double heatValues = 0;
			    // The step size is picked from the heat value as shown on screen, but the
			    // subtraction is applied to the stored heat point.
			    heatValues = Double.valueOf((String) txtThermostatHeatpoint.getText());

			    if (heatValues == 5 || heatValues == 10 || heatValues == 15 || heatValues == 20
				    || heatValues == 25 || heatValues == 30 || heatValues == 35 || heatValues == 40
				    || heatValues == 45) {

				heatValues = thermostat.getHeatSetPoint() - 1;
				txtThermostatHeatpoint.setText(String.valueOf(valueFormatter.format(heatValues)));
				thermostat.setHeatSetPoint(heatValues);
			    } else {

				// In this branch the step size depends on the new cool value being one of 4, 9 and
				// so on up to 34, not on the heat value.
				if (dCurrentCoolValue == 4 || dCurrentCoolValue == 9
					|| dCurrentCoolValue == 14 || dCurrentCoolValue == 19 || dCurrentCoolValue == 24
					|| dCurrentCoolValue == 29 || dCurrentCoolValue == 34) {

				    heatValues = thermostat.getHeatSetPoint() - 1;
				} else {
				    heatValues = thermostat.getHeatSetPoint() - .5;
				}
				txtThermostatHeatpoint.setText(String.valueOf(valueFormatter.format(heatValues)));
				thermostat.setHeatSetPoint(heatValues);
			    }
			}
		    }

		}
		/* If in Fahrenheit */
		else {
		    // coolpoint decrement
		    if (dCurrentCoolValue > iCoolFarenheitLowerLimit)
			dCurrentCoolValue = dCurrentCoolValue - 1;

		    // display of coolpoints based on operation mode
		    if (thermostat.getOperationMode().equalsIgnoreCase("1")
			    || thermostat.getOperationMode().equalsIgnoreCase("2")
			    || thermostat.getOperationMode().equalsIgnoreCase("4")) {
			txtThermostatHeatCoolOnlypoint.setText(String.valueOf((int) dCurrentCoolValue));
			thermostat.setCoolSetPoint(dCurrentCoolValue);
		    } else {
			txtThermostatCoolpoint.setText(String.valueOf((int) dCurrentCoolValue));
			thermostat.setCoolSetPoint(dCurrentCoolValue);
		    }

		    // Decrement heatpoint if needed
		    coolUpFahrenheit = dCurrentCoolValue - TEMPERATURE_DIFFERENCE;

		    // In Fahrenheit the heat point drops by a whole degree, and only while it is at or
		    // above 40. Unlike the cool point, it is shown through valueFormatter.
		    if (coolUpFahrenheit < thermostat.getHeatSetPoint())
			if (thermostat.getHeatSetPoint() >= iHeatFarenheitLowerLimit) {
			    double heatValues =

			    thermostat.getHeatSetPoint() - 1;
			    txtThermostatHeatpoint.setText(String.valueOf(valueFormatter.format(heatValues)));
			    thermostat.setHeatSetPoint(heatValues);

			}
		}
		// send the updated thermostat to the server
		updateThermostatToServer(thermostat);

	    } catch (Throwable tr) {
		Log.e(tag, "setCoolPoints_SUB", tr);
	    }

	}

	/**
	 * The worker thread only posts, so the upload itself starts from coolUPHandler's thread.
	 */
	private void syncThermostatDataToServer() {
	    // posts a single update to the UI thread from a worker thread
	    new Thread(new Runnable() {
		@Override
		public void run() {
		    try {
			coolUPHandler.post(new Runnable() {
			    @Override
			    public void run() {

				updateThermostatToServer(thermostat);
			    }
			});

		    } catch (Exception e) {
		    }
		}
	    }).start();
	}

	/**
	 * Any exception, interruption included, is swallowed and the loop goes on. Every 20 s it also
	 * removes pending coolUPRanable callbacks.
	 */
	private void setCoolPopUpDismiss() {
	    // dismisses the popup every 20 seconds
	    new Thread(new Runnable() {
		@Override
		public void run() {
		    while (true) {
			try {
			    Thread.sleep(20000);

			    coolDismissHandler.post(new Runnable() {
				@Override
				public void run() {

				    dismiss();
				    coolUPHandler.removeCallbacks(coolUPRanable);

				}
			    });

			} catch (Exception e) {
			}
		    }
		}
	    }).start();
	}

	@Override
	public void onClick(View v) {

	    // Pending refresh work is cancelled before the set point is changed locally and sent.
	    cancelRefreshTask();
	    if (v == btnCoolUp) {
		cancelRefreshAsyncWebRequestTask();
		setCoolPoints_ADD();

	    } else if (v == btnCoolDown) {
		cancelRefreshAsyncWebRequestTask();
		setCoolPoints_SUB();

	    }
	}
    }

}
