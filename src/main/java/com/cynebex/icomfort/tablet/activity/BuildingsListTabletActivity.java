/*
 * Shows the signed-in user's homes as rows of HVAC system tiles and refreshes them every 15
 * seconds while the screen is in front. Loading is a chain of background requests. The buildings
 * result starts a systems request, and the systems result starts one zones (thermostat) request
 * per system. Each result lands in a Handler that fills buildingsMap, noSystemsMap or systemsMap.
 * Every task is recorded in webRequestList, and checkTasks polls that list until none is pending
 * or running, then rebuilds all tiles from the maps. Tapping a tile opens the zones screen for
 * that gateway with thermostat JSON, unit preference and a weather location in the Intent.
 */
package com.cynebex.icomfort.tablet.activity;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynebex.icomfort.activity.BaseActivity;
import com.cynebex.icomfort.asynctasks.CynebexAsyncWebRequestTask;
import com.cynebex.icomfort.builder.BuildingBuilder;
import com.cynebex.icomfort.builder.SystemsBuilder;
import com.cynebex.icomfort.builder.ThermostatBuilder;
import com.cynebex.icomfort.library.R;
import com.cynebex.icomfort.model.AlertProvider;
import com.cynebex.icomfort.model.Building;
import com.cynebex.icomfort.model.HvacSystem;
import com.cynebex.icomfort.model.Thermostat;
import com.cynebex.icomfort.model.ThermostatLookupInfo;
import com.cynebex.icomfort.restapi.CynebexRequestBuildings;
import com.cynebex.icomfort.restapi.CynebexRequestSystems;
import com.cynebex.icomfort.restapi.CynebexRequestThermostat;
import com.cynebex.icomfort.restapi.CynebexRequestThermostatLookupInfo;
import com.cynebex.icomfort.restapi.CynebexUrlBuilder;
import com.cynebex.icomfort.restapi.CynebexWebResult;
import com.cynebex.icomfort.utils.IcomfortPreferencesManager;
import com.prilero.androidshared.utils.AbstractHttpHelper;
import com.prilero.androidshared.utils.MMLogger;
import com.prilero.androidshared.utils.NetworkConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class BuildingsListTabletActivity extends BaseActivity {
	/**
	 * Replaced by every buildings response, even an empty or null one; makeMapUsingBuildings reads
	 * it later, when the systems response arrives.
	 */
	private List<Building> buildings;
	/**
	 * Maps a building ID to that building's systems. It is rebuilt by makeMapUsingBuildings and
	 * drawn by checkTasks in the TreeMap's ascending key order, so homes appear sorted by ID, not
	 * by name.
	 */
	private TreeMap<String, List<HvacSystem>> buildingsMap;
	/**
	 * Maps a gateway serial to the thermostats returned for it; only the first thermostat feeds a
	 * tile. Entries are added or replaced per zones response and are not cleared here, so a
	 * gateway keeps its last list.
	 */
	private TreeMap<String, List<Thermostat>> systemsMap;
	/**
	 * Maps a building ID to the building name for homes whose ID matched no system; checkTasks
	 * uses it for the home title when the system list is empty.
	 */
	private HashMap<String, String> noSystemsMap;
	private LinearLayout linearLayout;
	private ProgressDialog progressDialog;
	private IntentFilter networkIntentFilter;
	private BroadcastReceiver networkStateReceiver;
	/**
	 * Holds every buildings, systems and zones task started by this screen; isAnyWebRequestRunning
	 * scans it to decide when drawing or refreshing may go ahead.
	 */
	private List<CynebexAsyncWebRequestTask> webRequestList;
	private String password, uName;
	private boolean isViewedAlert;
	/**
	 * Main-thread Handler that runs refreshRunnable; the flag below keeps it posted at most once
	 * at a time.
	 */
	private Handler refreshHandler = null;
	private boolean isRefreshHandlerRunning = false;
	public SharedPreferences alertPreferences;
	private String gatewaySNo;
	private int alertSize;
	TextView wirelessInfoTv;
	private ProgressBar mProgressBar;
	private boolean isActivityShown = true;
	String[] buildData = null;
	/**
	 * Starts true and turns false for the rest of this activity's life once the user dismisses a
	 * no-thermostats dialog from decideZonesScreen, goToNext or the placeholder tile.
	 */
	boolean showNoThermostatsDialog = true;
	/**
	 * Static, so the latest operation-mode lookup is shared by all instances of this activity;
	 * storeResults clears and refills both collections.
	 */
	private static List<String> operationModeList = new ArrayList<String>();
	private static HashMap<Integer, String> operationMode = new HashMap<Integer, String>();
	/**
	 * Weather location for the tapped system, set in the tile click listener just before goToNext
	 * and passed on as WEATHER_ZIP.
	 */
	private String weatherZipCode;

	@Override
	protected void onResume() {
		super.onResume();
		// An empty stored user name sends the user to the login screen. finish() does not leave
		// this method, so the network listener and refresh loop below still start, and onPause and
		// onDestroy undo them.
		if (getUserName().trim().length() == 0) {
			Intent i = new Intent(this, LoginTabletActivity.class);
			startActivity(i);
			finish();
		}
		// Runs on every return to the foreground, so the refresh loop restarts at once and then
		// repeats every 15 seconds.
		try {
			setActivityShown(true);
			setUpNetworkListener();
			startRefreshHandler();
		} catch (Exception e) {
			MMLogger.logError("iComfort", "Exception occured in onResume ", e);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			setActivityShown(false);
			stopRefreshHandler();
			// networkIntentFilter doubles as the marker that the receiver is registered. Nulling
			// it here keeps onDestroy from unregistering the same receiver a second time, which
			// Android rejects with an IllegalArgumentException.
			if (networkIntentFilter != null) {
				unregisterReceiver(networkStateReceiver);
				networkIntentFilter = null;
			}
			// Dismissing before the window goes away avoids a leaked dialog; the field is nulled
			// so checkTasks skips it until getBuildings makes a new one.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		} catch (Exception e) {
			MMLogger.logError("iComfort", "Exception occured in onPause", e);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Stopping again is harmless: stopRefreshHandler does nothing when the flag says the
			// loop is not running.
			stopRefreshHandler();
			if (networkIntentFilter != null) {
				unregisterReceiver(networkStateReceiver);
				networkIntentFilter = null;
			}
		} catch (Exception e) {
			MMLogger.logError("iComfort", "Exception occured in onDestroy", e);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets the pixel format of the window.
		getWindow().setFormat(PixelFormat.RGBA_8888);
		// Enables dithering for the window.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
		setContentView(R.layout.buildings_layout);
		// Customized the actionbar
		final ActionBar actionBar = getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(true);
		// setting actionbar background
		Bitmap b = BitmapFactory.decodeResource(
				getResources(), R.drawable.title_bar);
		actionBar.setBackgroundDrawable(new BitmapDrawable(this.getResources(),
				b));
		actionBar.setCustomView(R.layout.actionbar_view);
		TextView actionBarTitle = (TextView) actionBar.getCustomView()
				.findViewById(R.id.title_txt);
		actionBarTitle.setText(getString(R.string.myhomes_title));
		actionBarTitle.setTextSize(23);

		setmProgressBar((ProgressBar) actionBar
				.getCustomView().findViewById(R.id.title_progress));
		linearLayout = (LinearLayout) findViewById(R.id.homeLayout);

		// These are static fields of the shared HTTP helper, so the stored credentials are set for
		// the whole process, not just for this screen.
		AbstractHttpHelper.adminUsername = IcomfortPreferencesManager
				.getUsername(this);
		AbstractHttpHelper.adminPassword = IcomfortPreferencesManager
				.getpassword(this);
		uName = IcomfortPreferencesManager.getUsername(this);
		password = IcomfortPreferencesManager.getpassword(this);
		alertSize = getIntent().getIntExtra("ALERT-SIZE", 0);
		// The Intent flag is only a starting value. The ALERT_FLAG from the Registration
		// preferences, defaulting to true, replaces it, so the Intent value survives only if that
		// lookup throws a NullPointerException.
		isViewedAlert = getIntent().getBooleanExtra("ALERT_FLAG", true);
		// Created on the main thread, so refreshRunnable and its calls to getBuildings and
		// checkTasks run on the UI thread.
		refreshHandler = new Handler();
		try {
			alertPreferences = getSharedPreferences("Registration", Context.MODE_PRIVATE);
			isViewedAlert = alertPreferences.getBoolean("ALERT_FLAG", true);
		} catch (NullPointerException e) {
		}

		initUI();
	}

	private void initUI() {
		try {
			// The maps and task list must exist before the first load, since getBuildings adds to
			// webRequestList and the Handlers write into the maps. checkTasks then polls until no
			// tracked request is pending or running and draws the tiles.
			buildingsMap = new TreeMap<String, List<HvacSystem>>();
			systemsMap = new TreeMap<String, List<Thermostat>>();
			noSystemsMap = new HashMap<String, String>();
			webRequestList = new ArrayList<CynebexAsyncWebRequestTask>();
			getBuildings(true);
			checkTasks();
		} catch (Exception e) {
			MMLogger.logError(getClass().getName(),
					"Exception occured in initUI ", e);
		}
	}

	/**
	 * Waits until no web request is running, then builds the home and system
	 * tiles.
	 */
	private void checkTasks() {
		// Re-posts itself every 500 ms on a new main-thread Handler while any tracked task is
		// pending or running. There is no retry limit, so drawing happens only once every tracked
		// request has finished.
		if (isAnyWebRequestRunning()) {
			Runnable run = new Runnable() {
				@Override
                public void run() {
					checkTasks();
				}
			};
			Handler handler = new Handler();
			handler.postDelayed(run, 500);
		} else {

			// Set in getBuildings; a refresh creates the dialog without showing it, so isShowing()
			// keeps this from dismissing a dialog that was never shown.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// All tiles are rebuilt from the current maps on each call, so a home dropped from
			// buildingsMap disappears from the screen.
			linearLayout.removeAllViews();
			for (Map.Entry<String, List<HvacSystem>> entry : buildingsMap
					.entrySet()) {
				MMLogger.logInfo("iComfort", entry.getKey() + "/"
						+ entry.getValue());
				LinearLayout homesParentLayout = (LinearLayout) getLayoutInflater()
						.inflate(R.layout.homelayout_layout, null);
				TextView homenameTv = (TextView) homesParentLayout
						.findViewById(R.id.homeNameTv);
				LinearLayout parent = (LinearLayout) homesParentLayout
						.findViewById(R.id.homeID);
				// size is the number of systems matched to this building; zero means
				// makeMapUsingBuildings found none and put the name in noSystemsMap.
				int j, size = entry.getValue().size();
				MMLogger.logInfo("iComfort",
						"homenameTvSize" + String.valueOf(size)+
						"Robin"+entry.getKey());
				if (size == 0) {
					// Homes with systems take their name from the first system, which
					// makeMapUsingBuildings stamped with the building name; homes without systems
					// need noSystemsMap for it.
					homenameTv.setText(noSystemsMap.get(entry.getKey()));
				} else {
					homenameTv.setText(buildingsMap.get(entry.getKey()).get(0)
							.getBuildingName());
				}

				RelativeLayout tilesParentLayout;
				// Index -1 and the last index are separators, or the
				// "no systems" tile when the home has no systems.
				for (j = -1; (j < entry.getValue().size() + 1); j++) {
					// Worked example: with two systems, j runs -1, 0, 1, 2, giving a separator, a
					// tile for system 0, a tile for system 1 and a separator. With zero systems, j
					// runs -1, 0, giving a separator and then the j == 0 placeholder branch below.
					if (j != size && j != -1) {
						// inflating tile layout in hometile layout
						tilesParentLayout = (RelativeLayout) getLayoutInflater()
								.inflate(R.layout.tile_layout, null);
						// get the HvacSystem
						final HvacSystem hvacSystem = entry.getValue().get(j);
						Log.e("---  ", ""+hvacSystem.getSystemName());
						// An empty systemsMap means no zones response has been stored yet, so each
						// system gets the placeholder tile in the else branch instead of readings.
						if (systemsMap != null && !systemsMap.isEmpty()) {
							// Each reading below looks up systemsMap by this system's gateway
							// serial. If that gateway has no entry yet, the lookup throws, the
							// catch below logs it, and the tile is still added with only the
							// fields set so far.
							try {
								// inflating tile
								RelativeLayout tilesLayout = (RelativeLayout) tilesParentLayout
										.findViewById(R.id.tileView);
								wirelessInfoTv = (TextView) tilesLayout
										.findViewById(R.id.wirelessInfo);
								final TextView temperatureTv = (TextView) tilesLayout
										.findViewById(R.id.temperatureTv);
								final TextView degreeTv = (TextView) tilesLayout
										.findViewById(R.id.o_text);
								final TextView heatToTv = (TextView) tilesLayout
										.findViewById(R.id.heatToTv);
								final TextView coolToTv = (TextView) tilesLayout
										.findViewById(R.id.coolToTv);
								final TextView awaymodeTv = (TextView) tilesLayout
										.findViewById(R.id.modeTextTv);
								TextView systemNameTv = (TextView) tilesLayout
										.findViewById(R.id.systemNameTv);
								ImageView alertImg = (ImageView) tilesLayout
										.findViewById(R.id.alertImg);

								homenameTv.setText(buildingsMap.get(
										entry.getKey()).get(0)
										.getBuildingName());
								systemNameTv
										.setText(hvacSystem.getSystemName());
								final String sysName = hvacSystem.getSystemName();
								// Example: indoor float text "21.5" with units "1" has decimal 5,
								// so the tile shows the indoor temperature followed by ".5". Text
								// of "21.0", or any units other than "1", shows the indoor
								// temperature alone.
								if (showCelsiusPointonDashBoard(
										systemsMap
												.get(hvacSystem.getGatewaySno())
												.get(0).getIndoorTemperatureFloat(),
										systemsMap
												.get(hvacSystem.getGatewaySno())
												.get(0).getPrefTemperatureUnits())) {
									temperatureTv.setText(systemsMap.get(
											hvacSystem.getGatewaySno()).get(0).getIndoorTemperature()
											+ ".5");
								} else {
									temperatureTv.setText(systemsMap.get(
											hvacSystem.getGatewaySno()).get(0).getIndoorTemperature()+"");
								}
								// Both set point labels are filled before their visibility is
								// chosen; setVisibilityForSetPoints later hides whichever does not
								// fit the mode.
								heatToTv.setText("Heat to "
										+ showDecimalForSetPoints(
												systemsMap
														.get(hvacSystem
																.getGatewaySno())
														.get(0).getHeatSetPoint(),
												systemsMap
														.get(hvacSystem
																.getGatewaySno())
														.get(0).getPrefTemperatureUnits())
										+ "\u00b0");
								coolToTv.setText("Cool to "
										+ showDecimalForSetPoints(
												systemsMap
														.get(hvacSystem
																.getGatewaySno())
														.get(0).getCoolSetPoint(),
												systemsMap
														.get(hvacSystem
																.getGatewaySno())
														.get(0).getPrefTemperatureUnits())
										+ "\u00b0");

								// away remembers the away state so the connected branch below can
								// reapply the away background and text after it resets visibility.
								boolean away = false;
								if (systemsMap
										.get(hvacSystem.getGatewaySno()).get(0)
										.getAwayMode()
										.equalsIgnoreCase("0")) {
									awaymodeTv.setVisibility(View.INVISIBLE);
									wirelessInfoTv.setVisibility(View.GONE);
									tilesLayout
											.setBackgroundResource(R.drawable.normal_tile);
								} else {
									tilesLayout
											.setBackgroundResource(R.drawable.away_tile);
									awaymodeTv.setVisibility(View.VISIBLE);
									awaymodeTv
											.setText(R.string.away_mode_system_status_txt);
									awaymodeTv.setTextSize(15);
									away = true;
								}
								// A BAD connection wins over away mode: every reading is hidden
								// and the wireless tile background replaces the away or normal one
								// set above.
								if (systemsMap
										.get(hvacSystem.getGatewaySno()).get(0)
										.getConnectionStatus()
										.equalsIgnoreCase(
												"BAD")) {
									wirelessInfoTv.setVisibility(View.VISIBLE);
									degreeTv.setVisibility(View.INVISIBLE);
									temperatureTv.setVisibility(View.INVISIBLE);
									heatToTv.setVisibility(View.INVISIBLE);
									coolToTv.setVisibility(View.INVISIBLE);
									awaymodeTv.setVisibility(View.INVISIBLE);
									tilesLayout
											.setBackgroundResource(R.drawable.wirelessinfo_tile);
								} else {
									wirelessInfoTv.setVisibility(View.GONE);
									degreeTv.setVisibility(View.VISIBLE);
									temperatureTv.setVisibility(View.VISIBLE);

									// The program schedule flag forces mode 3 so both set points
									// may show. Otherwise the operation mode string is parsed, and
									// a non-numeric value throws into the catch below.
									int modeOfOperation = 0;
									// Need to show two set points when
									// program schedule for system selected.
									if (systemsMap
											.get(hvacSystem.getGatewaySno())
											.get(0).getProgramScheduleMode()
											.equalsIgnoreCase("1")) {
										modeOfOperation = 3;
									} else {
										modeOfOperation = Integer
												.parseInt(systemsMap
														.get(hvacSystem
																.getGatewaySno())
														.get(0)
														.getOperationMode());
									}
									setVisibilityForSetPoints(modeOfOperation,
											coolToTv, heatToTv);
									if (away) {
										awaymodeTv
												.setText(R.string.away_mode_system_status_txt);
										awaymodeTv.setTextSize(15);
										tilesLayout
												.setBackgroundResource(R.drawable.away_tile);
									} else {
										tilesLayout
												.setBackgroundResource(R.drawable.normal_tile);
									}
								}
								// A new AlertProvider is made for this tile on every redraw. It
								// gets this tile's alert icon, the alerts URL for its gateway, the
								// stored credentials and the viewed-alert flag read in onCreate.
								new AlertProvider(
										this,
										hvacSystem.getGatewaySno(),
										isViewedAlert)

								.getAlerts(
										alertImg,
										CynebexUrlBuilder.getAlertsUrl(hvacSystem.getGatewaySno()),
										uName, password);

								// The listener goes on the outer tile. It sets weatherZipCode
								// first because goToNext and the activities it starts read that
								// field.
								tilesParentLayout
										.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												// Check for US of CA based weather here
												MMLogger.logInfo("iComfort", "hvacSystem.getCountry() " + hvacSystem.getSysCountry());
												
												// Country is matched case-insensitively against two
												// codes and two full names. US and Canada use the
												// zip copied from the building; anything else uses
												// city and state, so city Perth with state WA gives
												// "Perth,WA".
												if (hvacSystem.getSysCountry().equalsIgnoreCase("US") || hvacSystem.getSysCountry().equalsIgnoreCase("CA") ||
														hvacSystem.getSysCountry().equalsIgnoreCase("canada") ||
														hvacSystem.getSysCountry().equalsIgnoreCase("united states")){
													// US or CA
													MMLogger.logInfo("iComfort", "hvacSystem.getCountry() " + hvacSystem.getSysCountry());
													weatherZipCode = hvacSystem.getLocationID();
													MMLogger.logInfo("iComfort", "weatherZipCode for CA & US" + weatherZipCode);

												} else{
													// Other countries use city and state
													weatherZipCode = hvacSystem.getSysCity()+","+hvacSystem.getSysState();
													MMLogger.logInfo("iComfort", "weatherZipCode for AU" + weatherZipCode);
												}
											      
												goToNext(
														hvacSystem
																.getGatewaySno(),sysName);
											}
										});
							} catch (Exception ex) {
								// Any failure while filling this tile is logged to the analytics
								// log and swallowed, so the remaining tiles still draw.
								com.google.analytics.tracking.android.Log.e(ex.toString());

							}
						} else {
							// inflating tile layout in hometile layout
							tilesParentLayout = (RelativeLayout) getLayoutInflater()
									.inflate(R.layout.tile_layout, null);
							RelativeLayout tilesLayout = (RelativeLayout) tilesParentLayout
									.findViewById(R.id.tileView);
							wirelessInfoTv = (TextView) tilesLayout
									.findViewById(R.id.wirelessInfo);
							final TextView temperatureTv = (TextView) tilesLayout
									.findViewById(R.id.temperatureTv);
							final TextView degreeTv = (TextView) tilesLayout
									.findViewById(R.id.o_text);
							final TextView heatToTv = (TextView) tilesLayout
									.findViewById(R.id.heatToTv);
							final TextView coolToTv = (TextView) tilesLayout
									.findViewById(R.id.coolToTv);
							final TextView awaymodeTv = (TextView) tilesLayout
									.findViewById(R.id.modeTextTv);
							TextView systemNameTv = (TextView) tilesLayout
									.findViewById(R.id.systemNameTv);
							ImageView alertImg = (ImageView) tilesLayout
									.findViewById(R.id.alertImg);

							// Placeholder for a system with no thermostat data at all: only the
							// no-systems message shows, and no click listener is attached.
							wirelessInfoTv
									.setText(getString(R.string.no_systems_status_txt));
							wirelessInfoTv.setVisibility(View.VISIBLE);
							degreeTv.setVisibility(View.INVISIBLE);
							temperatureTv.setVisibility(View.INVISIBLE);
							heatToTv.setVisibility(View.INVISIBLE);
							coolToTv.setVisibility(View.INVISIBLE);
							awaymodeTv.setVisibility(View.INVISIBLE);
							systemNameTv.setVisibility(View.INVISIBLE);
							alertImg.setVisibility(View.INVISIBLE);
							tilesLayout
									.setBackgroundResource(R.drawable.wirelessinfo_tile);

						}
					} else if (j == 0) {
						// inflating tile layout in hometile layout
						tilesParentLayout = (RelativeLayout) getLayoutInflater()
								.inflate(R.layout.tile_layout, null);
						// Only reached when the home has no systems, since with one or more
						// systems j == 0 is taken by the first branch.
						RelativeLayout tilesLayout = (RelativeLayout) tilesParentLayout
								.findViewById(R.id.tileView);
						wirelessInfoTv = (TextView) tilesLayout
								.findViewById(R.id.wirelessInfo);
						final TextView temperatureTv = (TextView) tilesLayout
								.findViewById(R.id.temperatureTv);
						final TextView degreeTv = (TextView) tilesLayout
								.findViewById(R.id.o_text);
						final TextView heatToTv = (TextView) tilesLayout
								.findViewById(R.id.heatToTv);
						final TextView coolToTv = (TextView) tilesLayout
								.findViewById(R.id.coolToTv);
						final TextView awaymodeTv = (TextView) tilesLayout
								.findViewById(R.id.modeTextTv);
						TextView systemNameTv = (TextView) tilesLayout
								.findViewById(R.id.systemNameTv);
						ImageView alertImg = (ImageView) tilesLayout
								.findViewById(R.id.alertImg);

						wirelessInfoTv
								.setText(getString(R.string.no_systems_status_txt));
						wirelessInfoTv.setVisibility(View.VISIBLE);
						degreeTv.setVisibility(View.INVISIBLE);
						temperatureTv.setVisibility(View.INVISIBLE);
						heatToTv.setVisibility(View.INVISIBLE);
						coolToTv.setVisibility(View.INVISIBLE);
						awaymodeTv.setVisibility(View.INVISIBLE);
						systemNameTv.setVisibility(View.INVISIBLE);
						alertImg.setVisibility(View.INVISIBLE);
						tilesLayout
								.setBackgroundResource(R.drawable.wirelessinfo_tile);
						// This listener sits on the inner tile, not tilesParentLayout, and shows
						// the dialog on every tap regardless of showNoThermostatsDialog.
						tilesLayout.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								showToast(
										getString(R.string.system_not_found),
										getString(R.string.no_thermostats_associated),
										new DialogInterface.OnClickListener() {
											@Override
                                            public void onClick(
													DialogInterface dialog,
													int which) {
												showNoThermostatsDialog = false;
												dialog.dismiss();
											}
										});
							}
						});

					} else {
						// inflate separater layout
						tilesParentLayout = (RelativeLayout) getLayoutInflater()
								.inflate(R.layout.tilespace, null);
					}
					// Add Tile layout in linearlayout
					parent.addView(tilesParentLayout);
				}
				// add homename layout in home layout
				linearLayout.addView(homesParentLayout);
			}
		}
	}



	/**
	 * Returns true only when units are "1" (Celsius) and the number after the decimal point is not
	 * zero. "21.5" gives 5, so true; "21.0" gives 0, "21" gives -1 and null leaves 0, so false.
	 * Non-digits after the point make Integer.valueOf throw NumberFormatException, and prefTemp
	 * must not be null.
	 */
	private boolean showCelsiusPointonDashBoard(String indoorTempInFloat,
			String prefTemp) {
		int decimal = 0;
		if (indoorTempInFloat != null) {
			if (indoorTempInFloat.indexOf('.') == -1) {
				decimal = -1;
			} else {
				decimal = Integer.valueOf(indoorTempInFloat
						.substring(indoorTempInFloat.indexOf('.') + 1,
								indoorTempInFloat.length()));
			}
		}
		boolean celsiusPoint = false;
		if (prefTemp.equalsIgnoreCase("1")) {// temp is in celsius.
			if (decimal != 0 && decimal != -1) {
				celsiusPoint = true;
			}
		}
		return celsiusPoint;
	}

	/*
	 * Fun : setVisibilityForSetPoints Desc: Shows the Heat to / Cool to set
	 * points that fit the given operation mode.
	 */
	private void setVisibilityForSetPoints(int modeOfOperation,
			TextView coolToTv, TextView heatToTv) {
		// The lookup request runs in the background and uses gatewaySNo, the first system's
		// gateway from the last systems response, for every tile. Its answer arrives after this
		// switch runs, so case 3 reads whatever operationModeList the previous stored response
		// left.
		setThermostatLookupInfo(gatewaySNo);
		// Modes 1 and 4 show only Heat to, mode 2 shows only Cool to, mode 0 hides both, and any
		// other value leaves the layout's visibility as it is.
		switch (modeOfOperation) {
		case 0:
			coolToTv.setVisibility(View.INVISIBLE);
			heatToTv.setVisibility(View.INVISIBLE);
			break;
		case 1:
			coolToTv.setVisibility(View.INVISIBLE);
			heatToTv.setVisibility(View.VISIBLE);
			break;
		case 2:
			coolToTv.setVisibility(View.VISIBLE);
			heatToTv.setVisibility(View.GONE);
			break;
		case 3:
			// In mode 3, both set points show only when the stored lookup listed more than two
			// operation modes; with two or fewer, only Heat to shows.
			if (operationModeList.size() <= 2) {
				coolToTv.setVisibility(View.INVISIBLE);
				heatToTv.setVisibility(View.VISIBLE);
			} else {
				coolToTv.setVisibility(View.VISIBLE);
				heatToTv.setVisibility(View.VISIBLE);
			}
			break;
		case 4:
			coolToTv.setVisibility(View.INVISIBLE);
			heatToTv.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

	}
	/**
	 * More than one thermostat opens the zones list and exactly one opens that thermostat
	 * directly. None shows the no-thermostats dialog unless the user has already dismissed one.
	 */
	private void goToNext(String gatewaySn,String systemName) {
		List<Thermostat> thermostats = systemsMap.get(gatewaySn);
		if (thermostats != null && !thermostats.isEmpty()) {
			if (doesMultipleZonesExist(thermostats)) {
				startZonesListActivity(thermostats,systemName);
			} else {
				startThermostatZoneActivity(thermostats.get(0),systemName);
			}
		} else if (showNoThermostatsDialog) {
			showToast(getString(R.string.system_not_found),
					getString(R.string.no_thermostats_associated),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							showNoThermostatsDialog = false;
							dialog.dismiss();
						}
					});
		}
	}

	/**
	 * showDecimalForSetPoints
	 * 
	 * @return If the temperature is in celsius and the value has a decimal
	 *         part, the value with its decimal part; otherwise only the
	 *         whole-number part of the value.
	 */
	private String showDecimalForSetPoints(double value, String prefTemp) {
		// For set point values, Double.toString gives text such as "72.0", so decimal is the
		// digits after the point. 72.0 gives decimal 0 and returns "72"; 21.5 with units "1"
		// returns "21.5"; 21.5 with other units falls through and returns "21".
		String indoorTempInFloat = Double.toString(value);
		int decimal = 0;
		if (indoorTempInFloat != null) {
			if (indoorTempInFloat.indexOf('.') == -1) {
				decimal = -1;
			} else {
				decimal = Integer.valueOf(indoorTempInFloat
						.substring(indoorTempInFloat.indexOf('.') + 1,
								indoorTempInFloat.length()));
			}
		}
		if (prefTemp.equalsIgnoreCase("1")) {// temp is in celsius.
			if (decimal != 0 && decimal != -1) {
				return indoorTempInFloat;
			}
		}
		// The int cast drops the fraction toward zero, so 21.9 with non-Celsius units shows as
		// "21".
		return "" + (int) value;
	}

	

	/**
	 * Tasks are not taken out of webRequestList here. Finished ones stay in it and fail the status
	 * check, and a null entry counts as not running.
	 */
	private boolean isAnyWebRequestRunning() {
		boolean isTaskRunning = false;
		Iterator<CynebexAsyncWebRequestTask> webRequestIterator = webRequestList
				.iterator();
		while (webRequestIterator.hasNext()) {
			CynebexAsyncWebRequestTask task = webRequestIterator.next();
			if (task != null
					&& (task.getStatus() == AsyncTask.Status.RUNNING || task
							.getStatus() == AsyncTask.Status.PENDING)) {
				isTaskRunning = true;
				break;
			}
		}
		return isTaskRunning;
	}

	/**
	 * Does nothing when no user name is stored, so no task is added and checkTasks draws from the
	 * maps it already has.
	 */
	private void getBuildings(boolean showDialog) {
		if (getUserName().trim().length() > 0) {
			// A new dialog is created on every call and replaces the field. It is shown only on
			// the first load, and only when a network connection is present; refreshes pass false.
			progressDialog = new ProgressDialog(this);
			progressDialog.setCancelable(false);
			progressDialog.setMessage("Loading...");
			if (showDialog && NetworkConnection.isConnected(this)) {
				progressDialog.show();
			}
			CynebexRequestBuildings request = new CynebexRequestBuildings();
			request.username = getUserName();
			request.requestType = BuildingBuilder.WebRequestTypeBuilding.GetBuildings;
			request.requestDelegate = new BuildingBuilder();
			// Adding the task before execute() lets isAnyWebRequestRunning see it as pending
			// before it starts. Its result goes to webRequestHandler, which starts the systems
			// request.
			CynebexAsyncWebRequestTask lennoxtask = new CynebexAsyncWebRequestTask(
					true, this, webRequestHandler, getProgressBar());
			webRequestList.add(lennoxtask);
			lennoxtask.execute(request);
		}
	}

	public void restartRefreshHandler() {

		stopRefreshHandler();
		startRefreshHandler();
	}

	/**
	 * The flag stops a second post from creating two interleaved refresh loops; the first run
	 * happens at once, not after 15 seconds.
	 */
	private void startRefreshHandler() {
		if (refreshHandler != null && !isRefreshHandlerRunning) {
			refreshHandler.post(refreshRunnable);
			isRefreshHandlerRunning = true;
			MMLogger.logInfo("iComfort", "refreshHandler is started");
		}
	}

	/**
	 * removeCallbacks drops the pending 15-second repost, and that is what ends the loop.
	 */
	public void stopRefreshHandler() {
		if (refreshHandler != null && isRefreshHandlerRunning) {
			refreshHandler.removeCallbacks(refreshRunnable);
			isRefreshHandlerRunning = false;
			MMLogger.logInfo("iComfort", "refreshHandler is stopped");
		}
	}

	/**
	 * Skips a refresh while any tracked request is still pending or running, so two load chains
	 * never overlap. Either way it reposts itself, keeping the 15-second cadence until
	 * stopRefreshHandler removes it.
	 */
	private final Runnable refreshRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				boolean isTaskRunning = isAnyWebRequestRunning();
				MMLogger.logInfo("iComfort", "In Refresh , isTaskRunning : "
						+ isTaskRunning);
				if (!isTaskRunning) {
					MMLogger.logInfo("iComfort",
							"No other tasks is running in background , thus Refreshing... ");
					getBuildings(false);
					checkTasks();
				} else {
					MMLogger.logInfo("iComfort",
							"Other tasks are running , thus skipping the refresh");
				}

				// The repost sits inside the try, so an exception earlier in this run ends the
				// loop with isRefreshHandlerRunning still true, until onPause stops it and
				// onResume starts it again.
				refreshHandler.postDelayed(refreshRunnable,
						15000L);

			} catch (Exception e) {
				MMLogger.logError("iComfort",
						"Exception occured in refreshRunnable : ", e);
			}
		}
	};

	/**
	 * The receiver only logs connectivity changes and starts no reload. It is registered in
	 * onResume and removed in onPause or onDestroy.
	 */
	private void setUpNetworkListener() {
		networkStateReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				boolean noConnectivity = intent.getBooleanExtra(
						ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
				MMLogger.logInfo("iComfort",
						"Network Listener  : Network Type Changed : hasConnectivity: "
								+ !noConnectivity);
			}
		};
		networkIntentFilter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(networkStateReceiver, networkIntentFilter);
	}

	/**
	 * Receives the buildings result; msg.obj is cast unchecked, and setUpList starts the next
	 * request in the chain.
	 */
	private Handler webRequestHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			setUpList((CynebexWebResult<Building>) msg.obj);
		}
	};

	/**
	 * Stores the buildings and requests the systems only when the list is non-empty. An empty or
	 * null list ends the chain here and leaves buildingsMap as it was last drawn.
	 */
	private void setUpList(CynebexWebResult<Building> webresult) {
		MMLogger.logInfo("iComfort", "buildings Dta" + webresult.entities);
		buildings = webresult.entities;
		if (buildings == null || buildings.isEmpty()) {
			return;
		} else {
			// Only logs each building and changes no state.
			for (int i = 0; i < buildings.size(); i++) {
				try {
					MMLogger.logInfo("iComfort", "buildData"
							+ String.valueOf(buildings.get(i)));
				} catch (ArrayIndexOutOfBoundsException exception) {
				}
			}
		}
		getSystems();

	}

	/**
	 * Requests the systems for the stored user; the result goes through systemsWebRequestHandler
	 * to decideSystemsScreen.
	 */
	private void getSystems() {
		CynebexRequestSystems request = new CynebexRequestSystems();
		request.username = getUserName();
		request.requestType = SystemsBuilder.WebRequestTypeSystems.GetSystems;
		request.requestDelegate = new SystemsBuilder();
		CynebexAsyncWebRequestTask lennoxtask = new CynebexAsyncWebRequestTask(
				true, this, systemsWebRequestHandler, getProgressBar());
		webRequestList.add(lennoxtask);
		lennoxtask.execute(request);
	}

	private Handler systemsWebRequestHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			decideSystemsScreen((CynebexWebResult<HvacSystem>) msg.obj);
		}
	};

	/**
	 * An empty or missing systems result still rebuilds the maps with an empty list, so every
	 * building lands in noSystemsMap and draws as a home with no systems. A non-empty result
	 * rebuilds the maps and requests zones once per system.
	 */
	protected void decideSystemsScreen(
			CynebexWebResult<HvacSystem> webresult) {
		List<HvacSystem> hvacSystems = new ArrayList<HvacSystem>();
		if (webresult == null || webresult.entities == null || webresult.entities.size() == 0) {
			if (buildings != null) {
				makeMapUsingBuildings(this.buildings, hvacSystems);
			}
		} else {
			hvacSystems = webresult.entities;
			// gatewaySNo keeps the first system's gateway; setVisibilityForSetPoints uses it for
			// the operation-mode lookup on every tile.
			gatewaySNo = hvacSystems.get(0).getGatewaySno();
			if (hvacSystems == null || hvacSystems.isEmpty()) {
				showToast(getString(R.string.system_not_found),
						getString(R.string.no_thermostats_associated),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
			} else {
				if (buildings != null) {
					makeMapUsingBuildings(this.buildings, hvacSystems);
				}
				// Each zones request is tracked in webRequestList, so checkTasks keeps waiting
				// until all of them finish. Systems sharing a gateway send repeated requests for
				// it.
				for (HvacSystem hvacSystem : hvacSystems) {
					getZones(hvacSystem.getGatewaySno());
				}
			}

		}
	}

	/**
	 * Attaches each building's name, zip, city, state and country to the systems whose building ID
	 * matches case-insensitively. The tile click uses these for the weather location. Homes with
	 * no matching system are recorded in noSystemsMap so their name can still be shown. Both maps
	 * are cleared first, so a building no longer in the response is no longer drawn.
	 */
	private void makeMapUsingBuildings(List<Building> buildings,
			List<HvacSystem> hvacSystems) {
		buildingsMap.clear();
		noSystemsMap.clear();
		for (Building building : buildings) {
			String id = building.getBuildingID();
			String name = building.getBuildingName();
			MMLogger.logInfo("iComfort", "reverseViewbuildings2" + id+ name);
			List<HvacSystem> buildingSystems = new ArrayList<HvacSystem>();
			for (HvacSystem system : hvacSystems) {
				if (id.equalsIgnoreCase(system.getBuildingID())) {
					system.setBuildingName(name);
					
					// Street address details 
					system.setLocationID(building.getZip());
					system.setSysCity(building.getCity());
					system.setSysState(building.getStProv());
					system.setSysCountry(building.getCountry());
					MMLogger.logInfo("iComfort", "building.getCountry()"+ building.getCountry() + "building.getZip()"+ building.getZip()
							+ "building.getStProv()"+ building.getStProv() + "building.getCity()"+ building.getCity() );
					
					buildingSystems.add(system);
				}

			}
			// A building with no matching system still gets an entry with an empty list, so
			// checkTasks draws it with the placeholder tile.
			if (buildingSystems.size() == 0) {
				noSystemsMap.put(id, name);

			}
			// put replaces by building ID, so duplicate IDs in the response keep only the last
			// one's entry.
			buildingsMap.put(id, buildingSystems);
		}

	}

	/**
	 * Requests the thermostats behind one gateway serial; the result goes through
	 * zonesWebRequestHandlerThermostat into systemsMap.
	 */
	private void getZones(String gatewaySerialNumber) {
		CynebexRequestThermostat request = new CynebexRequestThermostat();
		request.gatewaySerialNumber = gatewaySerialNumber;
		request.requestType = ThermostatBuilder.WebRequestTypeThermostat.GetThermostat;
		request.requestDelegate = new ThermostatBuilder();
		CynebexAsyncWebRequestTask lennoxtask = new CynebexAsyncWebRequestTask(
				true, this, zonesWebRequestHandlerThermostat,
				getProgressBar());
		webRequestList.add(lennoxtask);
		lennoxtask.execute(request);
	}

	private Handler zonesWebRequestHandlerThermostat = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			decideZonesScreen((CynebexWebResult<Thermostat>) msg.obj);
		}
	};

	protected void decideZonesScreen(
			CynebexWebResult<Thermostat> webresult) {
		if (webresult != null) {
			List<Thermostat> thermostats = webresult.entities;
			if (thermostats == null || thermostats.isEmpty()) {
				// The dialog is shown for every empty zones response until the user dismisses one.
				// showNoThermostatsDialog then stays false for the life of this activity and also
				// silences the same dialog in goToNext.
				if (showNoThermostatsDialog) {
					showToast(getString(R.string.system_not_found),
							getString(R.string.no_thermostats_associated),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									showNoThermostatsDialog = false;
									dialog.dismiss();
								}
							});
				}

			} else {
				// Keyed by the first thermostat's gateway serial, not by the serial requested, and
				// replaces any earlier list for that gateway; tiles read element 0 of this list.
				systemsMap.put(thermostats.get(0).getGatewaySN(), thermostats);
			}

		}
	}

	private boolean doesMultipleZonesExist(List<Thermostat> thermostats) {
		return thermostats.size() > 1;
	}

	/**
	 * The null checks run after the Intent is built, so a null list or a failed JSON conversion
	 * opens nothing. systemsMap is looked up by the first thermostat's gateway, which goToNext
	 * took from that same map, so the entry is present.
	 */
	private void startZonesListActivity(List<Thermostat> thermostats, String systemName) {
		Intent intent = new Intent(this, ThermostatZonesTabletActivity.class);
		ThermostatBuilder thermostatBuilder = new ThermostatBuilder();
		if (thermostats == null) {
			return;
		}
		String thermostatListJSON = thermostatBuilder
				.getJSONFromThermostatList(thermostats);
		if (thermostatListJSON == null) {
			return;
		}

		intent.putExtra("thermostatListJSON", thermostatListJSON);
		intent.putExtra("systemName", systemName);
		intent.putExtra("gatewaySN", thermostats.get(0).getGatewaySN());
		intent.putExtra("connStatus",
				systemsMap.get(thermostats.get(0).getGatewaySN()).get(0)
						.getConnectionStatus());
		intent.putExtra("PREF_TEMP",
				systemsMap.get(thermostats.get(0).getGatewaySN()).get(0)
						.getPrefTemperatureUnits());
		// Passes the size of the static operation-mode list from the last stored lookup, and
		// WEATHER_ZIP passes the location the tile click just set.
		intent.putExtra("MANUAL_OPRATIONLIST_SIZE", operationModeList.size());
		MMLogger.logInfo("iComfort", "startZonesListActivity" + weatherZipCode);
		intent.putExtra("WEATHER_ZIP", weatherZipCode);
		startActivity(intent);
	}

	/**
	 * Opens the same activity as the zones list, but with a single thermostat under thermostatJSON
	 * instead of thermostatListJSON.
	 */
	private void startThermostatZoneActivity(Thermostat thermostat, String systemName) {
		Intent intent = new Intent(this, ThermostatZonesTabletActivity.class);
		ThermostatBuilder thermostatBuilder = new ThermostatBuilder();
		if (thermostat == null) {
			return;
		}
		String thermostatJSON = thermostatBuilder
				.getJSONFromThermostat(thermostat);
		if (thermostatJSON == null) {
			return;
		}
		intent.putExtra("thermostatJSON", thermostatJSON);
		intent.putExtra("gatewaySN", thermostat.getGatewaySN());
		intent.putExtra("systemName", systemName);
		intent.putExtra("connStatus",
				systemsMap.get(thermostat.getGatewaySN()).get(0)
						.getConnectionStatus());
		intent.putExtra("PREF_TEMP",
				systemsMap.get(thermostat.getGatewaySN()).get(0)
						.getPrefTemperatureUnits());
		intent.putExtra("WEATHER_ZIP", weatherZipCode);
		intent.putExtra("MANUAL_OPRATIONLIST_SIZE", operationModeList.size());
		startActivity(intent);
	}

	/*
	 * Fun : setThermostatLookupInfo desc : Looks for the active operational
	 * modes of system
	 */

	public void setThermostatLookupInfo(String gatewaySN) {
		// The name "all" asks for every lookup entry; storeResults keeps only the operation modes.
		CynebexRequestThermostatLookupInfo request = new CynebexRequestThermostatLookupInfo();
		request.name = "all";
		request.gatewaySN = gatewaySN;
		request.requestType = ThermostatBuilder.WebRequestTypeThermostat.GetThermostatLookupInfo;
		request.requestDelegate = new ThermostatBuilder();
		// Not added to webRequestList, so checkTasks and the refresh loop do not wait for it, and
		// it runs with no progress bar.
		new CynebexAsyncWebRequestTask(false, this,
				webRequestThermostatLookupInfoHandler, null)
				.execute(request);
	}

	private Handler webRequestThermostatLookupInfoHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			CynebexWebResult<ThermostatLookupInfo> webResult = (CynebexWebResult<ThermostatLookupInfo>) msg.obj;
			// A failed lookup leaves the static collections from the previous success unchanged.
			if (webResult.successful) {
				storeResults(webResult);
			}
		}
	};

	/*
	 * Fun : storeResults desc : Operational mode and active operational modes
	 * for system store into Map
	 */

	protected void storeResults(CynebexWebResult<ThermostatLookupInfo> webResult) {
		// Cleared first, so the static map and list hold only the latest successful lookup. They
		// are shared by every instance of this activity and read by setVisibilityForSetPoints and
		// the Intents.
		operationMode.clear();
		operationModeList.clear();
		if (webResult.entities != null) {
			for (ThermostatLookupInfo lookupInfo : webResult.entities) {
				String resultName = lookupInfo.name;
				int resultSortorder = lookupInfo.sortOrder;
				String resultDescription = lookupInfo.description;
				// An entry is kept only when its name is Operation_mode and its sort order and
				// description form one of five pairs: 0 cool only, 1 heat only, 2 heat or cool, 3
				// off, 4 emergency heat. Sort order 2 with "Heat or Cool" is kept, while sort
				// order 1 with "cool only" is dropped. operationMode is keyed by the entry's
				// value, so a repeated value keeps the last description.
				if (resultName.equalsIgnoreCase("Operation_mode")) {
					if (resultSortorder == 0
							&& resultDescription.equalsIgnoreCase("cool only")) {
						operationMode
								.put(lookupInfo.value, lookupInfo.description);
						operationModeList.add(lookupInfo.description);
						MMLogger.logInfo("iComfort",
								"operationMode ===######2222222222222222"
										+ lookupInfo.description);
						MMLogger.logInfo("iComfort",
								"operationModeList.size()===######"
										+ operationModeList.size());
					} else if (resultSortorder == 1
							&& resultDescription.equalsIgnoreCase("heat only")) {
						operationMode
								.put(lookupInfo.value, lookupInfo.description);
						operationModeList.add(lookupInfo.description);
						MMLogger.logInfo("iComfort",
								"operationMode ===######2222222222222222"
										+ lookupInfo.description);
						MMLogger.logInfo("iComfort",
								"operationModeList.size()===######"
										+ operationModeList.size());
					} else if (resultSortorder == 2
							&& resultDescription
									.equalsIgnoreCase("heat or cool")) {
						operationMode
								.put(lookupInfo.value, lookupInfo.description);
						operationModeList.add(lookupInfo.description);
						MMLogger.logInfo("iComfort",
								"operationMode ===######2222222222222222"
										+ lookupInfo.description);
						MMLogger.logInfo("iComfort",
								"operationModeList.size()===######"
										+ operationModeList.size());
					} else if (resultSortorder == 3
							&& resultDescription.equalsIgnoreCase("off")) {
						operationMode
								.put(lookupInfo.value, lookupInfo.description);
						operationModeList.add(lookupInfo.description);
						MMLogger.logInfo("iComfort",
								"operationMode ===######2222222222222222"
										+ lookupInfo.description);
						MMLogger.logInfo("iComfort",
								"operationModeList.size()===######"
										+ operationModeList.size());
					} else if (resultSortorder == 4
							&& resultDescription
									.equalsIgnoreCase("emergency heat")) {
						operationMode
								.put(lookupInfo.value, lookupInfo.description);
						operationModeList.add(lookupInfo.description);
						MMLogger.logInfo("iComfort",
								"operationMode ===######2222222222222222"
										+ lookupInfo.description);
						MMLogger.logInfo("iComfort",
								"operationModeList.size()===######"
										+ operationModeList.size());
					}
				}

			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back ends the inherited tracker's session, when there is one, before the default
		// handling closes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (tracker != null) {
				tracker.stopSession();
			}
			MMLogger.logInfo("Back Pressed", "Back");
		}
		return super.onKeyDown(keyCode, event);

	}

	public boolean isActivityShown() {
		return isActivityShown;
	}

	/**
	 * Set true in onResume and false in onPause, so it tracks whether the screen is in the
	 * foreground.
	 */
	public void setActivityShown(boolean isActivityShown) {
		this.isActivityShown = isActivityShown;
	}

	public ProgressBar getmProgressBar() {
		return mProgressBar;
	}

	public void setmProgressBar(ProgressBar mProgressBar) {
		this.mProgressBar = mProgressBar;
	}
}
