package com.cynebex.icomfort.tablet.activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynebex.icomfort.activity.BaseActivity;
import com.cynebex.icomfort.model.Thermostat;
import com.cynebex.icomfort.utils.IcomfortPreferencesManager;
import com.cynebex.icomfort.utils.ThermostatLookupInfoManager;
import com.prilero.androidshared.db.CynebexDbService;
import com.prilero.androidshared.utils.MMLogger;

import java.io.Serializable;
import java.util.List;

public class ThermostatZonesTabletActivity extends BaseActivity implements View.OnClickListener,
		Animation.AnimationListener, Serializable {
	private String gatewaySerialNumber = null;
	boolean isAlertdialog;
	private boolean isFromStart;
	private BroadcastReceiver networkStateReceiver;
	private IntentFilter networkIntentFilter;
	private Handler refreshHandler;
	private boolean isRefreshHandlerRunning;
	private Thermostat thermostat;
	private boolean heatFlag;
	private boolean coolFlag;
	private boolean isActivityShown;

	private TextView zone1Name;
	private TextView zone2Name;
	private TextView zone3Name;
	private TextView zone4Name;
	private TextView zone5Name;
	private TextView zone6Name;
	private TextView zone7Name;
	private TextView zone8Name;
	private TextView zone1coolPoint;
	private TextView zone1heatPoint;
	private TextView zone2coolPoint;
	private TextView zone2heatPoint;
	private TextView zone3coolPoint;
	private TextView zone3heatPoint;
	private TextView zone4coolPoint;
	private TextView zone4heatPoint;
	private TextView zone5coolPoint;
	private TextView zone5heatPoint;
	private TextView zone6coolPoint;
	private TextView zone6heatPoint;
	private TextView zone7coolPoint;
	private TextView zone7heatPoint;
	private TextView zone8coolPoint;
	private TextView zone8heatPoint;
	private TextView zone1indoorTemp;
	private TextView zone2indoorTemp;
	private TextView zone3indoorTemp;
	private TextView zone4indoorTemp;
	private TextView zone5indoorTemp;
	private TextView zone6indoorTemp;
	private TextView zone7indoorTemp;
	private TextView zone8indoorTemp;
	private TextView zone1indoorTempCelcius;
	private TextView zone2indoorTempCelcius;
	private TextView zone3indoorTempCelcius;
	private TextView zone4indoorTempCelcius;
	private ImageView zone1Away;
	private ImageView zone2Away;
	private ImageView zone3Away;
	private ImageView zone4Away;
	private ImageView zone5Away;
	private ImageView zone6Away;
	private ImageView zone7Away;
	private ImageView zone8Away;

	private LinearLayout lLayoutZone3;
	private LinearLayout lLayoutZone4;
	private LinearLayout lLayoutZone5;
	private LinearLayout lLayoutZone6;
	private LinearLayout lLayoutZone7;
	private LinearLayout lLayoutZone8;

	private final Runnable refreshRunnable;

	/**
	 * Fills the views of each zone (up to eight) with the set points, indoor
	 * temperature, name and away state of the matching thermostat.
	 */
	private void addValuesToViews(List<Thermostat> tList) {
		// The list index picks the zone, from index 0 for zone 1 to index 7 for zone 8. Entries
		// past the eighth fall to the default branch and are not shown. An empty list leaves every
		// view as it was.
		for (int i = 0; i < tList.size(); i++) {
			switch (i) {
			case 0:
				zone1coolPoint.setText(showDecimalForSetPoints(
						tList.get(i).getCoolSetPoint(), tList.get(i)
								.getPrefTemperatureUnits()));
				zone1heatPoint.setText(showDecimalForSetPoints(
						tList.get(i).getHeatSetPoint(), tList.get(i)
								.getPrefTemperatureUnits()));
				zone1indoorTemp.setText("" + isIndoorTempNegative(tList.get(i).getIndoorTemperature()));
				zone1Name.setText("" + tList.get(i).getZoneName());
				// Away mode must parse as an integer, or NumberFormatException ends the loop. Only
				// the value 1 shows the away icon.
				if (Integer.parseInt(tList.get(i).getAwayMode()) == 1) {
					zone1Away.setVisibility(View.VISIBLE);
				} else {
					zone1Away.setVisibility(View.INVISIBLE);
				}

				// Only zones 1 to 4 have a Celsius view, so zones 5 to 8 skip this call.
				showCelsiusPointonDashBoard(zone1indoorTempCelcius,
						tList.get(i));
				// A program schedule mode of "1" forces mode 3, so both set points show whatever
				// the operation mode is. A non-numeric operation mode throws
				// NumberFormatException.
				setVisibilyForCurtainSetPoints(tList.get(i)
						.getProgramScheduleMode().equalsIgnoreCase("1") ? 3
						: Integer.parseInt(tList.get(i).getOperationMode()),
						zone1coolPoint, zone1heatPoint);
				break;
			case 1:
				zone2coolPoint.setText(showDecimalForSetPoints(
						tList.get(i).getCoolSetPoint(), tList.get(i)
								.getPrefTemperatureUnits()));
				zone2heatPoint.setText(showDecimalForSetPoints(
						tList.get(i).getHeatSetPoint(), tList.get(i)
								.getPrefTemperatureUnits()));
				zone2indoorTemp.setText("" + isIndoorTempNegative(tList.get(i).getIndoorTemperature()));
				zone2Name.setText("" + tList.get(i).getZoneName());
				if (Integer.parseInt(tList.get(i).getAwayMode()) == 1) {
					zone2Away.setVisibility(View.VISIBLE);
				} else {
					zone2Away.setVisibility(View.INVISIBLE);
				}

				showCelsiusPointonDashBoard(zone2indoorTempCelcius,
						tList.get(i));
				setVisibilyForCurtainSetPoints(tList.get(i)
						.getProgramScheduleMode().equalsIgnoreCase("1") ? 3
						: Integer.parseInt(tList.get(i).getOperationMode()),
						zone2coolPoint, zone2heatPoint);
				break;
			case 2:
				zone3coolPoint.setText(showDecimalForSetPoints(
						tList.get(i).getCoolSetPoint(), tList.get(i)
								.getPrefTemperatureUnits()));
				zone3heatPoint.setText(showDecimalForSetPoints(
						tList.get(i).getHeatSetPoint(), tList.get(i)
								.getPrefTemperatureUnits()));
				zone3indoorTemp.setText("" + isIndoorTempNegative(tList.get(i).getIndoorTemperature()));
				zone3Name.setText("" + tList.get(i).getZoneName());
				// Zones 3 to 8 have their layout made visible only when the list reaches that
				// index. The layouts of zones 1 and 2 are never touched here.
				lLayoutZone3.setVisibility(View.VISIBLE);
				if (Integer.parseInt(tList.get(i).getAwayMode()) == 1) {
					zone3Away.setVisibility(View.VISIBLE);
				} else {
					zone3Away.setVisibility(View.INVISIBLE);
				}

				showCelsiusPointonDashBoard(zone3indoorTempCelcius,
						tList.get(i));
				setVisibilyForCurtainSetPoints(tList.get(i)
						.getProgramScheduleMode().equalsIgnoreCase("1") ? 3
						: Integer.parseInt(tList.get(i).getOperationMode()),
						zone3coolPoint, zone3heatPoint);
				break;
			case 3:
				zone4coolPoint.setText(showDecimalForSetPoints(
						tList.get(i).getCoolSetPoint(), tList.get(i)
								.getPrefTemperatureUnits()));
				zone4heatPoint.setText(showDecimalForSetPoints(
						tList.get(i).getHeatSetPoint(), tList.get(i)
								.getPrefTemperatureUnits()));
				zone4indoorTemp.setText("" + isIndoorTempNegative(tList.get(i).getIndoorTemperature()));
				zone4Name.setText("" + tList.get(i).getZoneName());
				lLayoutZone4.setVisibility(View.VISIBLE);
				if (Integer.parseInt(tList.get(i).getAwayMode()) == 1) {
					zone4Away.setVisibility(View.VISIBLE);
				} else {
					zone4Away.setVisibility(View.INVISIBLE);
				}

				showCelsiusPointonDashBoard(zone4indoorTempCelcius,
						tList.get(i));
				setVisibilyForCurtainSetPoints(tList.get(i)
						.getProgramScheduleMode().equalsIgnoreCase("1") ? 3
						: Integer.parseInt(tList.get(i).getOperationMode()),
						zone4coolPoint, zone4heatPoint);
				break;
			case 4:
				zone5coolPoint.setText(showDecimalForSetPoints(
						tList.get(i).getCoolSetPoint(), tList.get(i)
								.getPrefTemperatureUnits()));
				zone5heatPoint.setText(showDecimalForSetPoints(
						tList.get(i).getHeatSetPoint(), tList.get(i)
								.getPrefTemperatureUnits()));
				zone5indoorTemp.setText("" + isIndoorTempNegative(tList.get(i).getIndoorTemperature()));
				zone5Name.setText("" + tList.get(i).getZoneName());
				lLayoutZone5.setVisibility(View.VISIBLE);
				if (Integer.parseInt(tList.get(i).getAwayMode()) == 1) {
					zone5Away.setVisibility(View.VISIBLE);
				}

				setVisibilyForCurtainSetPoints(tList.get(i)
						.getProgramScheduleMode().equalsIgnoreCase("1") ? 3
						: Integer.parseInt(tList.get(i).getOperationMode()),
						zone5coolPoint, zone5heatPoint);
				break;
			case 5:
				zone6coolPoint.setText(showDecimalForSetPoints(
						tList.get(i).getCoolSetPoint(), tList.get(i)
								.getPrefTemperatureUnits()));
				zone6heatPoint.setText(showDecimalForSetPoints(
						tList.get(i).getHeatSetPoint(), tList.get(i)
								.getPrefTemperatureUnits()));
				zone6indoorTemp.setText("" + isIndoorTempNegative(tList.get(i).getIndoorTemperature()));
				zone6Name.setText("" + tList.get(i).getZoneName());
				lLayoutZone6.setVisibility(View.VISIBLE);
				if (Integer.parseInt(tList.get(i).getAwayMode()) == 1) {
					zone6Away.setVisibility(View.VISIBLE);
				}

				setVisibilyForCurtainSetPoints(tList.get(i)
						.getProgramScheduleMode().equalsIgnoreCase("1") ? 3
						: Integer.parseInt(tList.get(i).getOperationMode()),
						zone6coolPoint, zone6heatPoint);
				break;
			case 6:
				zone7coolPoint.setText(showDecimalForSetPoints(
						tList.get(i).getCoolSetPoint(), tList.get(i)
								.getPrefTemperatureUnits()));
				zone7heatPoint.setText(showDecimalForSetPoints(
						tList.get(i).getHeatSetPoint(), tList.get(i)
								.getPrefTemperatureUnits()));
				zone7indoorTemp.setText("" + isIndoorTempNegative(tList.get(i).getIndoorTemperature()));
				zone7Name.setText("" + tList.get(i).getZoneName());
				lLayoutZone7.setVisibility(View.VISIBLE);
				if (Integer.parseInt(tList.get(i).getAwayMode()) == 1) {
					zone7Away.setVisibility(View.VISIBLE);
				}

				setVisibilyForCurtainSetPoints(tList.get(i)
						.getProgramScheduleMode().equalsIgnoreCase("1") ? 3
						: Integer.parseInt(tList.get(i).getOperationMode()),
						zone7coolPoint, zone7heatPoint);
				break;
			case 7:
				zone8coolPoint.setText(showDecimalForSetPoints(
						tList.get(i).getCoolSetPoint(), tList.get(i)
								.getPrefTemperatureUnits()));
				zone8heatPoint.setText(showDecimalForSetPoints(
						tList.get(i).getHeatSetPoint(), tList.get(i)
								.getPrefTemperatureUnits()));
				zone8indoorTemp.setText("" + isIndoorTempNegative(tList.get(i).getIndoorTemperature()));
				zone8Name.setText("" + tList.get(i).getZoneName());
				lLayoutZone8.setVisibility(View.VISIBLE);
				if (Integer.parseInt(tList.get(i).getAwayMode()) == 1) {
					zone8Away.setVisibility(View.VISIBLE);
				}

				setVisibilyForCurtainSetPoints(tList.get(i)
						.getProgramScheduleMode().equalsIgnoreCase("1") ? 3
						: Integer.parseInt(tList.get(i).getOperationMode()),
						zone8coolPoint, zone8heatPoint);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Maps an operation mode to which set point views show. 0 hides both, 1 and 4 show heat, 2
	 * shows cool and 3 shows both. Any other value leaves visibility as it was, unless the lookup
	 * override below applies.
	 */
	private void setVisibilyForCurtainSetPoints(int mode, View cool, View heat) {

		switch (mode) {
		case 0: // OFF
			cool.setVisibility(View.INVISIBLE);
			heat.setVisibility(View.INVISIBLE);

			break;
		case 1:// Heat
			cool.setVisibility(View.INVISIBLE);
			heat.setVisibility(View.VISIBLE);
			break;
		case 2:// Cool
			cool.setVisibility(View.VISIBLE);
			heat.setVisibility(View.INVISIBLE);
			break;
		case 3:// Auto
			cool.setVisibility(View.VISIBLE);
			heat.setVisibility(View.VISIBLE);
			break;
		case 4:
			cool.setVisibility(View.INVISIBLE);
			heat.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		// Systems offering only heat or only cool show just that set point
		if (ThermostatLookupInfoManager.operationModeList.size() <= 2
				&& mode != 0) {
			// These locals shadow the fields of the same name, so the fields are left unchanged.
			boolean coolFlag = false;
			boolean heatFlag = false;
			for (int i = 0; i < ThermostatLookupInfoManager.operationModeList
					.size(); i++) {
				String thermostat_mode = ThermostatLookupInfoManager.operationModeList
						.get(i);
				if (thermostat_mode.equalsIgnoreCase("heat only"))
					heatFlag = true;
				else if (thermostat_mode.equalsIgnoreCase("cool only"))
					coolFlag = true;
			}
			cool.setVisibility(View.INVISIBLE);
			heat.setVisibility(View.INVISIBLE);
			if (heatFlag) {
				cool.setVisibility(View.INVISIBLE);
				heat.setVisibility(View.VISIBLE);
			} else if (coolFlag) {
				cool.setVisibility(View.VISIBLE);
				heat.setVisibility(View.INVISIBLE);
			}
		}
	}

	private void setUpNetworkListener() {
		networkStateReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// EXTRA_NO_CONNECTIVITY is true when the device has lost all network, so the
				// logged value is true when connected. The receiver only logs and does not change
				// state.
				boolean type = intent
						.getBooleanExtra(
								ConnectivityManager.EXTRA_NO_CONNECTIVITY,
								false);
				MMLogger.logInfo("iComfort",
						"Network Listener  : Network Type Changed : type : "
								+ !type);
			}
		};

		networkIntentFilter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		// This is called from onResume, so a receiver is registered on every resume.
		registerReceiver(networkStateReceiver, networkIntentFilter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1001 is the settings screen. Other codes and cancelled results are ignored.
		if (resultCode == RESULT_OK && requestCode == 1001) {
			// Get help requests from settings
			if (data.getBooleanExtra("settings_need_help", false)) {
				setInHelpMode(true);
			}

			// Leaves away mode only when settings reports a thermostat update and this
			// thermostat's away mode is "1".
			if (IcomfortPreferencesManager
					.isThermostatUpdatedInSettings(ThermostatZonesTabletActivity.this)
					&& thermostat.getAwayMode().equalsIgnoreCase("1")) {
				getOutOfAwayMode();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// With a blank user name the login screen is started and this activity finishes.
		if (getUserName().trim().length() == 0) {
			Intent i = new Intent(ThermostatZonesTabletActivity.this,
					LoginTabletActivity.class);
			startActivity(i);
			finish();
		}
		// Failures while starting the listener or the refresh are logged and swallowed, so the
		// alert check below still runs.
		try {
			isActivityShown = true;
			setUpNetworkListener();
			startRefreshHandler();
		} catch (Exception e) {
			MMLogger.logError("iComfort",
					"Exception occured in onResume ", e);
		}
		if (isAlertdialog || isFromStart) {
		} else {
		}

		// Both flags are cleared here, so each one counts only for the first resume after it is
		// set.
		isAlertdialog = false;
		isFromStart = false;
		CynebexDbService dbService = new CynebexDbService();
		List<?> alertsList = dbService.getAlerts(gatewaySerialNumber,
				"???????onResume");
		int length = alertsList.size();
		// A single stored alert for this gateway is enough to turn the alert state on.
		if (length > 0) {
			setHasAlerts(true);

		} else {
			setHasAlerts(false);

		}

	}

	/**
	 * The running flag keeps a second resume from posting the runnable twice. Nothing happens
	 * while refreshHandler is null.
	 */
	private void startRefreshHandler() {
		if (refreshHandler != null && !isRefreshHandlerRunning) {
			// The first refresh fires 20000 ms, or 20 seconds, after the start.
			refreshHandler.postDelayed(refreshRunnable, 20000L);
			isRefreshHandlerRunning = true;
			MMLogger.logInfo("iComfort", "refreshHandler is started");
		}
	}

	private void stopRefreshHandler() {
		if (refreshHandler != null && isRefreshHandlerRunning) {
			// Removes any pending post, then clears the flag so a later start can post again.
			refreshHandler.removeCallbacks(refreshRunnable);
			isRefreshHandlerRunning = false;
			MMLogger.logInfo("iComfort", "refreshHandler is stopped");
		}
	}

}
