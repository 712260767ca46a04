package com.cynebex.icomfort.tablet.activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynebex.icomfort.activity.BaseActivity;
import com.cynebex.icomfort.activity.IComfortApplication;
import com.cynebex.icomfort.asynctasks.CynebexAsyncDBRequestTask;
import com.cynebex.icomfort.asynctasks.CynebexAsyncWebRequestTask;
import com.cynebex.icomfort.builder.ThermostatBuilder;
import com.cynebex.icomfort.builder.ThermostatDBBuilder;
import com.cynebex.icomfort.library.R;
import com.cynebex.icomfort.model.Alert;
import com.cynebex.icomfort.model.HorizontalPager;
import com.cynebex.icomfort.model.MultiDirectionSlidingDrawer;
import com.cynebex.icomfort.model.Thermostat;
import com.cynebex.icomfort.model.ThermostatSchedule;
import com.cynebex.icomfort.restapi.CynebexRequestThermostat;
import com.cynebex.icomfort.utils.AlertsUtils;
import com.cynebex.icomfort.utils.DateComparator;
import com.cynebex.icomfort.utils.IcomfortPreferencesManager;
import com.cynebex.icomfort.utils.ThermostatLookupInfoManager;
import com.prilero.androidshared.db.CynebexDBRequest;
import com.prilero.androidshared.utils.MMLogger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ThermostatZonesTabletActivity extends BaseActivity implements View.OnClickListener,
		Animation.AnimationListener,
		Serializable {
	private ProgressDialog progressDialog;
	private Thermostat thermostat;
	private TextView actionBarTitle;
	private String systemName;
	private List<Thermostat> thermostatList;
	private int viewingZone;
	public Context context;

	private boolean isMultipleZonesAvail;
	public static List<String> manualModes = null;

	private CynebexAsyncWebRequestTask cynebexAsyncWebRequestTask;
	private IComfortApplication applicationClass;
	private boolean isOfflinePanelShown;
	boolean isAlertdialog;

	private TranslateAnimation rightAnim;
	private TranslateAnimation leftAnim;
	private RelativeLayout txtIndoorTemperaturelayout;
	private LinearLayout humidityLayout;
	private LinearLayout txtCurrentIndoorTextLayout;
	public SharedPreferences.Editor editor;

	private MultiDirectionSlidingDrawer mDrawer;
	private HorizontalPager mainPager;
	private LinearLayout mainpageCircles;
	private int mainpreviousPage;

	/**
	 * In away mode ("1") the views briefly run leftAnim, then are cleared and set invisible before
	 * rightAnim starts. Otherwise rightAnim runs with fill-after, so the views stay at its end
	 * position.
	 */
	private void rightToleftAnimation() {
		if (thermostat.getAwayMode().equalsIgnoreCase("1")) {
			// Shows UI elements by animating them from
			// right to left on main pager page
			txtCurrentIndoorTextLayout.setVisibility(View.VISIBLE);
			txtCurrentIndoorTextLayout.setEnabled(true);
			txtCurrentIndoorTextLayout.setAnimation(leftAnim);
			txtCurrentIndoorTextLayout.startAnimation(leftAnim);

			txtIndoorTemperaturelayout.setVisibility(View.VISIBLE);
			txtIndoorTemperaturelayout.setEnabled(true);
			txtIndoorTemperaturelayout.setAnimation(leftAnim);
			txtIndoorTemperaturelayout.startAnimation(leftAnim);

			humidityLayout.setVisibility(View.VISIBLE);
			humidityLayout.setEnabled(true);
			humidityLayout.setAnimation(leftAnim);
			humidityLayout.startAnimation(leftAnim);

			txtCurrentIndoorTextLayout.clearAnimation();
			txtCurrentIndoorTextLayout.setVisibility(View.INVISIBLE);
			txtCurrentIndoorTextLayout.setEnabled(true);

			txtIndoorTemperaturelayout.clearAnimation();
			txtIndoorTemperaturelayout.setVisibility(View.INVISIBLE);
			txtIndoorTemperaturelayout.setEnabled(true);

			humidityLayout.clearAnimation();
			humidityLayout.setVisibility(View.INVISIBLE);
			humidityLayout.setEnabled(true);

			txtCurrentIndoorTextLayout.startAnimation(rightAnim);
			txtIndoorTemperaturelayout.startAnimation(rightAnim);
			humidityLayout.startAnimation(rightAnim);
		} else {
			// Shows UI elements by animating them from
			// right to left on main pager page
			txtCurrentIndoorTextLayout.setVisibility(View.VISIBLE);
			txtCurrentIndoorTextLayout.setEnabled(true);
			txtCurrentIndoorTextLayout.setAnimation(rightAnim);
			txtCurrentIndoorTextLayout.startAnimation(rightAnim);

			txtIndoorTemperaturelayout.setVisibility(View.VISIBLE);
			txtIndoorTemperaturelayout.setEnabled(true);
			txtIndoorTemperaturelayout.setAnimation(rightAnim);
			txtIndoorTemperaturelayout.startAnimation(rightAnim);

			humidityLayout.setVisibility(View.VISIBLE);
			humidityLayout.setEnabled(true);
			humidityLayout.setAnimation(rightAnim);
			humidityLayout.startAnimation(rightAnim);
			rightAnim.setFillAfter(true);
			rightAnim.setFillEnabled(true);
		}
	}

	private void getTheProgramModes(String Gateway) {
		// The schedule is only fetched when no program modes are loaded yet. The result goes to
		// getProgramswebRequestHandlerThermostat.
		if (programModes == null || programModes.isEmpty()) {

			CynebexRequestThermostat request = new CynebexRequestThermostat();
			request.gatewaySerialNumber = Gateway;
			request.requestType = ThermostatBuilder.WebRequestTypeThermostat.GetThermostatSchedule;
			request.requestDelegate = new ThermostatBuilder();
			cynebexAsyncWebRequestTask = new CynebexAsyncWebRequestTask(true,
					context, getProgramswebRequestHandlerThermostat,
					getProgressBar());
			cynebexAsyncWebRequestTask.execute(request);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu1) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.thermostat_activity_options_menu, menu1);
		// The menu is shown only while the program mode text is non-null.
		return txtProgramModeSpinner.getText() != null ? true : false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnValue = true;
		if (item.getItemId() == R.id.options_alert) {
			// The alert flag is cleared and persisted before the alerts are reloaded.
			ALERT_FLAG = false;
			editor.putBoolean("ALERT_FLAG", ALERT_FLAG);
			editor.commit();
			getAlerts();

		} else if (item.getItemId() == R.id.options_settings) {
			startSettingsActivity();

		} else if (item.getItemId() == R.id.options_help) {
			// Help opens only when no offline panel is shown, the drawer is closed and the
			// connection is not BAD. Away mode picks the away help screen; in any other case the
			// click does nothing.
			if (!isOfflinePanelShown && !mDrawer.isOpened()
					&& !thermostat.getAwayMode().equalsIgnoreCase("1")
					&& !thermostat.getConnectionStatus().equalsIgnoreCase("BAD")) {
				startHelpActivity();
			} else if (!isOfflinePanelShown && !mDrawer.isOpened()
					&& thermostat.getAwayMode().equalsIgnoreCase("1")
					&& !thermostat.getConnectionStatus().equalsIgnoreCase("BAD")) {
				startHelpAwayActivity();
			}

		} else if (item.getItemId() == R.id.options_logout) {
			setlogoutSession();

		} else {
			returnValue = super.onOptionsItemSelected(item);
		}
		return returnValue;
	}

	/**
	 * Logout To Log Menu Button Click
	 */
	public void setlogoutSession() {
		MMLogger.logInfo("MenuLogout Pressed", "Logout");
		// The stored username and the stay-logged-in setting are both cleared before leaving this
		// screen.
		IcomfortPreferencesManager.storeUsername(this, "");
		IcomfortPreferencesManager.setStayUserLoggedIn(this, false);
		Intent isnt = new Intent(this, LoginTabletActivity.class);
		// CLEAR_TOP removes activities above the login screen if it is already in the stack.
		isnt.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		finish();
		startActivity(isnt);
	}

	private void startSettingsActivity() {
		isAlertdialog = true;
		Intent intent = new Intent(this, SettingsTabletActivity.class);
		ThermostatBuilder thermostatBuilder = new ThermostatBuilder();
		String thermostatJSON = thermostatBuilder
				.getJSONFromThermostat(thermostat);
		String thermostatListJSON = thermostatBuilder
				.getJSONFromThermostatList(thermostatList);

		// Settings opens only when the thermostat serializes to JSON. Request code 1001 marks the
		// result as coming from it.
		if (thermostatJSON != null) {
			intent.putExtra("thermostatJSON", thermostatJSON);
			intent.putExtra("thermostatListJSON", thermostatListJSON);
			MMLogger.logInfo("ThermostatActivty AWAY_MODE Before Settings",
					thermostat.getAwayMode());
			startActivityForResult(intent, 1001);
		}
	}

	private void startAlertActivity() {
		Intent i = new Intent(ThermostatZonesTabletActivity.this,
				AlertsTabletActivity.class);
		i.putExtra("alerts", (Serializable) alerts);
		startActivity(i);
	}

	private void getAlerts() {
		CynebexDBRequest cynebexDBRequest = new CynebexDBRequest();
		cynebexDBRequest.gatewaySno = gatewaySerialNumber;
		cynebexDBRequest.requestDelegate = new ThermostatDBBuilder();
		cynebexDBRequest.requestType = ThermostatDBBuilder.DBRequestTypeThermostat.GetAlerts;
		new CynebexAsyncDBRequestTask(dbReqHandlerAlerts)
				.execute(cynebexDBRequest);
	}

	private void setupData() {
		// The alerts screen opens only when there is at least one alert. Any progress dialog is
		// dismissed first.
		if (alertsSize != 0) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			startAlertActivity();
		}
	}

	private List<Alert> filterAlerts() {
		List<Alert> filteredAlerts = new ArrayList<Alert>();
		for (Alert alert : alerts) {
			AlertsUtils alertsUtils = new AlertsUtils();
			long currentTime = System.currentTimeMillis();
			long Time = System.currentTimeMillis();
			Log.e("Time Class ", " Time value in millisecinds " + Time);
			Log.e("iComfort", "currentTime :" + currentTime);
			Log.e("iComfort", "currentTime Date:" + new Date(currentTime)
					+ "\t alert timeset alert.dateTimeSet");
			// Critical and Moderate alerts appear at once, but only while their status is 0.
			if (alert.getAlarmType().equalsIgnoreCase("Critical")
					|| alert.getAlarmType().equalsIgnoreCase("Moderate")) {

				if (alert.getStatus() == 0) {
					filteredAlerts.add(alert);
				}
			} else {
				Log.e("iComfort", "Server Alert Time Date:"
						+ new Date(alert.dateTimeSet) + "currentTime "
						+ new Date(currentTime)
						+ "\t alert timeset alert.dateTimeSet");
				// Alerts other than Critical or Moderate are held back until the get5HoursInMillis
				// offset has passed since dateTimeSet. An alert set at time T appears once the
				// current time reaches T plus that offset.
				long serverTime = alert.dateTimeSet
						+ alertsUtils.get5HoursInMillis();
				Log.e("iComfort", "Server Alert Time Date:"
						+ new Date(serverTime) + "currentTime "
						+ new Date(currentTime)
						+ "\t alert timeset alert.dateTimeSet");
				if (alert.getStatus() == 0 && serverTime <= currentTime) {
					filteredAlerts.add(alert);
				}
			}
		}
		// The result is ordered by DateComparator whatever order the alerts arrived in.
		Collections.sort(filteredAlerts, new DateComparator());
		return filteredAlerts;
	}

	private Handler dbReqHandlerAlerts;
	private LinearLayout txtFanModeSpinnerLayout;
	private TextView txtFanModeSpinner;
	private TextView txtProgramModeSpinner;

	public void decideThePaging(int pageCount) {
		// The title gets the "'s Zones" suffix only when there is more than one page.
		if (pageCount > 1) {
			actionBarTitle.setText(systemName + "'s Zones");
		} else {
			actionBarTitle.setText(systemName);
		}

		mainPager.setVisibility(View.VISIBLE);
		// With a BAD connection only one page is built, the first thermostat is shown and the
		// drawer is hidden, whatever pageCount is.
		if (thermostat.getConnectionStatus().equalsIgnoreCase("BAD")) {
			MMLogger.logInfo(
					"iComfort",
					"thermostat.getConnectionStatus()"
							+ thermostat.getConnectionStatus().toString());
			addZonePages(1);

			actionBarTitle.setText(systemName);
			isMultipleZonesAvail = false;
			thermostat = thermostatList.get(0);
			mDrawer.setVisibility(View.INVISIBLE);

			isOfflinePanelShown = false;

			mainPager.addOnScrollListener(new HorizontalPager.OnScrollListener() {

				@Override
				public void onViewScrollFinished(int currentPage) {

					if (currentPage != mainpreviousPage) {
						try {

							updatePageState(currentPage, mainpageCircles);
							thermostat = thermostatList.get(currentPage);
							initUIElements(mainPager.getChildAt(currentPage));
							setUpUI();

							viewingZone = currentPage;

						} catch (ArrayIndexOutOfBoundsException ex) {
							Log.e("onViewScrollFinished",
									"ArrayIndexOutOfBoundsException"
											+ ex.toString());
						}

					}
					mainpreviousPage = currentPage;
				}

				@Override
				public void onScroll(int scrollX) {

				}

			});
		} else {
			mainPager.addOnScrollListener(new HorizontalPager.OnScrollListener() {

				@Override
				public void onViewScrollFinished(int currentPage) {
					if (currentPage != mainpreviousPage) {
						try {

							updatePageState(currentPage, mainpageCircles);
							// If the page has no matching thermostat, the previous one is kept and
							// the UI is still rebuilt for that page.
							try {
								thermostat = thermostatList.get(currentPage);
							} catch (ArrayIndexOutOfBoundsException e) {
								Log.e("thermostatList.get(currentPage)",
										e.toString());
							}

							initUIElements(mainPager.getChildAt(currentPage));
							setUpUI();
							viewingZone = currentPage;
						} catch (ArrayIndexOutOfBoundsException ex) {
							Log.e("onViewScrollFinished",
									"ArrayIndexOutOfBoundsException"
											+ ex.toString());
						}
						mainpreviousPage = currentPage;
					}
				}

				@Override
				public void onScroll(int scrollX) {
				}

			});
			addZonePages(pageCount);
		}
	}

	/**
	 * Any exception is logged and swallowed, so the steps after the failing one are skipped for
	 * this refresh.
	 */
	private void setUpUI() {

		try {
			setProgramModes();
			setThermoStatToUI();

			setupThermostatUIData();

			getWeatherInfo(getIntent().getStringExtra("WEATHER_ZIP"),
					thermostat.getPrefTemperatureUnits());

			handleAwayMode();

			// Offline handling is skipped for demo users.
			if (!applicationClass.isDemoUser()) {
				handleOfflineMode();
			}

		} catch (Exception e) {
			Log.e("MMLogger.LOG_TAG", e.getMessage() + "");
			MMLogger.logError("iComfort", "Exception occured in setUpUI ", e);
		}

	}

	/**
	 * While the connection is BAD the panel is shown only once, because the flag blocks
	 * re-inflating it. Any other status hides the panel and resets the flag on every call.
	 */
	private void handleOfflineMode() {
		if (thermostat.getConnectionStatus().equalsIgnoreCase("BAD")) {
			if (!isOfflinePanelShown) {
				manageOfflineUI(true);
				isOfflinePanelShown = true;
			}
		} else {
			manageOfflineUI(false);
			isOfflinePanelShown = false;
		}
	}

	private void manageOfflineUI(boolean isoffline) {
		if (isoffline) {
			inflateTransperantLayout(true);
			setTitleBarText(systemName, false);
			RelativeLayout panel_transparent = (RelativeLayout) findViewById(R.id.thermostat_offline_mode_transparent_panel);
			panel_transparent.setOnClickListener(this);
			deflateTransperantLayout(false);
		} else {
			deflateTransperantLayout(true);
		}

	}

	private static void storeFanmodes() {
		fanModes.add("fan is AUTO");
		fanModes.add("fan is ON");
		fanModes.add("fan is CIRCULATE");

	}

	/**
	 * Only sizes 2 and 4 get a shorter list. Every other size, including 0, gets all five modes,
	 * "emerg heat" among them.
	 */
	private static void storeManualmodes(int operationModelistSize) {
		if (operationModelistSize == 2) {
			manualModes.add("off");
			manualModes.add("heat only");
		} else if (operationModelistSize == 4) {
			manualModes.add("off");
			manualModes.add("heat only");
			manualModes.add("cool only");
			manualModes.add("heat or cool");
		} else {

			manualModes.add("off");
			manualModes.add("heat only");
			manualModes.add("cool only");
			manualModes.add("heat or cool");
			manualModes.add("emerg heat");
		}
	}

	/**
	 * Each run shows the next frame and re-posts itself every 100 ms, after a first delay of 500
	 * ms. The loop only stops when the callbacks are removed from fanModeHandler.
	 */
	public void setBackgroundImageToFanMode() {
		fanModeHandler = new Handler();
		fanModeRunnable = new Runnable() {
			int length = 0;

			@Override
			public void run() {
				FLAG_FUNON = false;
				txtFanModeSpinner
						.setBackgroundResource(imageFanArray[length]);
				length++;
				// The index wraps after the last frame. With 4 frames the order is 0, 1, 2, 3, 0,
				// and so on.
				if (length > imageFanArray.length - 1) {
					length = 0;
				}
				fanModeHandler.postDelayed(this, 100);
			}
		};

		fanModeHandler.postDelayed(fanModeRunnable, 500);
	}

	private int[] imageFanArray;
	private List<ThermostatSchedule> programModes;
	private String manualModesitems;
	private boolean FUN_FLAG;
	private boolean ALERT_FLAG;
	public int alertsSize;
	private boolean FLAG_FUNON;
	private Handler fanModeHandler;
	private Runnable fanModeRunnable;
	private Handler getProgramswebRequestHandlerThermostat;
	private String gatewaySerialNumber = null;
	private List<Alert> alerts = null;
	public static List<String> fanModes = null;
	private void setFunModeUI() {
		// Fan Mode UI
		storeFanmodes();
		// The fan mode string is parsed as an integer and used as a list index. Entries are added
		// in the order AUTO, ON, CIRCULATE, so 0 maps to AUTO, 1 to ON and 2 to CIRCULATE. A
		// non-numeric value throws NumberFormatException.
		String fanModesitem = fanModes.get(Integer.parseInt(thermostat
				.getFanMode().toString()));
		if (fanModesitem.equalsIgnoreCase("fan is ON")) {
			try {
				// Pending frames are cleared before a new runnable starts, so two loops never
				// drive the same view.
				fanModeHandler.removeCallbacks(fanModeRunnable);
				fanModeHandler.removeCallbacksAndMessages(null);
				txtFanModeSpinnerLayout.setBackgroundResource(R.drawable.temp_box);
				setBackgroundImageToFanMode();
				txtFanModeSpinner.setText("fan is\nON");
			} catch (Exception e) {

			}
		} else if (fanModesitem.equalsIgnoreCase("fan is CIRCULATE")) {
			try {
				fanModeHandler.removeCallbacks(fanModeRunnable);
				fanModeHandler.removeCallbacksAndMessages(null);
				txtFanModeSpinnerLayout.setBackgroundResource(R.drawable.temp_box);
				setBackgroundImageToFanMode();
				txtFanModeSpinner.setText("fan is\nCIRCUL");
			} catch (Exception e) {

			}
		} else if (fanModesitem.equalsIgnoreCase("fan is AUTO")) {
			try {
				txtFanModeSpinner.setText("fan is\nAUTO");
				if (FUN_FLAG) {
					fanModeHandler.removeCallbacks(fanModeRunnable);
					fanModeHandler.removeCallbacksAndMessages(null);
					fanModeHandler.removeCallbacks(fanModeRunnable);
					fanModeHandler.removeCallbacksAndMessages(null);
					txtFanModeSpinner.setBackgroundResource(R.drawable.fan16);
					txtFanModeSpinnerLayout.setBackgroundResource(R.drawable.temp_box);
				} else {
					fanModeHandler.removeCallbacks(fanModeRunnable);
					fanModeHandler.removeCallbacksAndMessages(null);
					fanModeHandler.removeCallbacks(fanModeRunnable);
					fanModeHandler.removeCallbacksAndMessages(null);
					txtFanModeSpinner.setBackgroundResource(R.drawable.fan16);
					txtFanModeSpinnerLayout.setBackgroundResource(R.drawable.temp_box);
				}
			} catch (Exception e) {

			}
		}

	}

	private void setManualModeUI() {
		// ManualMode UI
		storeManualmodes(ThermostatLookupInfoManager.operationModeList.size());
		// The operation mode is used as an index into manualModes. For example, "3" selects "heat
		// or cool" when there are four or five entries. With only two entries, any value above 1
		// is out of range.
		manualModesitems = manualModes.get(Integer.parseInt(thermostat
				.getOperationMode().toString()));
		onItemSelectedFromProgramMode(thermostat.getOperationMode().toString(),
				manualModesitems);
		setMarginsToProgramModeSpinner(manualModesitems);
	}

}
