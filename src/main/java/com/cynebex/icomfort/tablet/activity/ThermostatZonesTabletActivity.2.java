package com.cynebex.icomfort.tablet.activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cynebex.icomfort.activity.BaseActivity;
import com.cynebex.icomfort.asynctasks.CynebexAsyncWebRequestTask;
import com.cynebex.icomfort.builder.ThermostatBuilder;
import com.cynebex.icomfort.library.R;
import com.cynebex.icomfort.model.Alert;
import com.cynebex.icomfort.model.Thermostat;
import com.cynebex.icomfort.model.ThermostatDynamicTemp;
import com.cynebex.icomfort.model.ThermostatProgramInfo;
import com.cynebex.icomfort.model.ThermostatSchedule;
import com.cynebex.icomfort.model.Weather;
import com.cynebex.icomfort.restapi.CynebexWebResult;
import com.cynebex.icomfort.view.CustomToast;
import com.prilero.androidshared.db.CynebexDBResult;
import com.prilero.androidshared.utils.MMLogger;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ThermostatZonesTabletActivity extends BaseActivity implements
        View.OnClickListener, Animation.AnimationListener, Serializable {

    private boolean FLAG_MANUAL = false;
    /**
     * Static, so the last weather result is shared by every instance of this activity.
     */
    private static CynebexWebResult<Weather> weatherLists;
    private ImageView btnWeatherForcast;
    private String currentTemp, currentIcon;
    private JSONObject getWeatherObject = null;
    private List<Weather> weatherList = null;
    int currentWeatherObj = 0;

    private String manualModesitems = null;
    private boolean isMultipleZonesAvail; // This is for checking whether the
    // zones are available or not.

    private final String PROGRAM_MODE = "1", MANUAL_MODE = "0";
    public String tempMode;
    private String MANUAL_SELECTION;
    private boolean isOfflinePanelShown = false;
    private boolean coolFlag = false, heatFlag = false, offFlag = false;
    private AlertDialog alertDialog;
    private Handler maualModeHanduler;
    private boolean mHeatDown;
    private Handler dbReqHandlerAlerts;

    private String tag = "PHOTON";
    public int alertsSize;

    private Handler getProgramswebRequestHandlerThermostat,
            awayModeOnWebRequestHandlerThermostat,awayModeOffWebRequestHandlerThermostat, refreshRequestHandlerThermostat, getProgramInfoWebRequestHandler,
            getProgramInfoForAwayWebRequestHandler, setProgramInfoWebRequestHandler, webRequestHandlerWeather, webRequestHandlerThermostat,
            setMProgramInfoWebRequestHandler;
    private Handler webRequestHandlerThermostatProgramMode;
    private boolean hasAlerts = false;
    /**
     * Index of the displayed zone in thermostatList.
     */
    private int viewingZone = 0;
    private Handler refreshHandler = null;
    private boolean ALERT_FLAG = true;

    private int previousPage = -1;
    private String selection = null;
    private String selectionValue = null;
    private String fanSelection = null;

    private Handler dbRequestHandlerAlerts;
    private Handler dbSyncRequestHandlerAlerts;
    private Handler webRequestHandlerAlerts;
    private Handler dynamicTempWebRequestHandler;

    public ThermostatDynamicTemp dynamicTemp = null;
    private LinearLayout thermostat_outdoor_tempe_txt_layout;
    private LinearLayout thermostat_forcast_txt_layout;
    private TextView txtThermostatforcast, txtThermostatOutdoortemp_txt;

    private String programModesitem = null;

    private boolean animOFF_Flag = true;
    private boolean animOther_Flag = false;
    private List<ThermostatSchedule> programModes = null;
    private List<ThermostatSchedule> programModesforPopup = null;

    private List<Alert> alerts = null;

    private final String CONNECTION_STATUS_BAD = "BAD";

    private Handler messageHandler;
    private boolean isInHelpMode = false;

    private boolean flag = false;
    private List<Thermostat> thermostatList;
    private Thermostat thermostat;
    private CynebexAsyncWebRequestTask refreshAsyncTask = null, awayRequest = null, cynebexAsyncWebRequestTask = null;

    private boolean isActivityShown = true;
    private boolean isRefreshHandlerRunning = false;
    public Context context;

    /**
     * Keyed by zone index in thermostatList; a missing key is read as false.
     */
    private HashMap<Integer, Boolean> awayMap;

    private List<Thermostat> updatedList;

    private HashMap<Integer, String> operationModes = null;
    private HashMap<Integer, String> fanModesMap = null;

    private HashMap<String, Integer> programModesMap = null;

    private int mainpreviousPage = -1;

    private boolean FUN_FLAG = false;

    private int txtSise = 100;

    private RelativeLayout thermostatBodyInsideLayout = null, thermostatBodyOutSideLayout = null;

    // Image Arrays starts

    private int[] imageStatusIconHeatArray = new int[]{
            R.drawable.anim_heat_1, R.drawable.anim_heat_2,
            R.drawable.anim_heat_3, R.drawable.anim_heat_4,
            R.drawable.anim_heat_5, R.drawable.anim_heat_6,
            R.drawable.anim_heat_7, R.drawable.anim_heat_8,
            R.drawable.anim_heat_9, R.drawable.anim_heat_10,
            R.drawable.anim_heat_11, R.drawable.anim_heat_12,
            R.drawable.anim_heat_13, R.drawable.anim_heat_14,
            R.drawable.anim_heat_15, R.drawable.anim_heat_16};

    /**
     * Frames run from fan16 down to fan1, so stepping forward through the array plays them in
     * reverse numeric order.
     */
    private int[] imageFanArray = new int[]{
            R.drawable.fan16, R.drawable.fan15, R.drawable.fan14,
            R.drawable.fan13, R.drawable.fan12, R.drawable.fan11,
            R.drawable.fan10, R.drawable.fan9, R.drawable.fan8,
            R.drawable.fan7, R.drawable.fan6, R.drawable.fan5, R.drawable.fan4,
            R.drawable.fan3, R.drawable.fan2, R.drawable.fan1};

    /**
     * This array has 17 frames against 16 in the heat array, so each must be indexed by its own
     * length.
     */
    private int[] imageStatusIconCoolArray = new int[]{
            R.drawable.anim_cool, R.drawable.anim_cool_1,
            R.drawable.anim_cool_2, R.drawable.anim_cool_3,
            R.drawable.anim_cool_4, R.drawable.anim_cool_5,
            R.drawable.anim_cool_6, R.drawable.anim_cool_7,
            R.drawable.anim_cool_8, R.drawable.anim_cool_9,
            R.drawable.anim_cool_10, R.drawable.anim_cool_11,
            R.drawable.anim_cool_12, R.drawable.anim_cool_13,
            R.drawable.anim_cool_14, R.drawable.anim_cool_15,
            R.drawable.anim_cool_16};

    private List<Double> coolValues = null;

    private List<Double> heatValues = null;

    /**
     * Fixed positions 0 to 4, one per entry.
     */
    private int summerLoc = 0, winterLoc = 1, springLoc = 2, saveLoc = 3,
            customLoc = 4;

    /**
     * At most one decimal place, with no trailing zero. For example, 72.0 formats as "72" and
     * 72.25 as "72.2" (the default rounding is half-even).
     */
    private DecimalFormat valueFormatter = new DecimalFormat("##.#");

    private boolean FLAG_FUNON = false;

    private final String AWAY_MODE_ON = "1", AWAY_MODE_OFF = "0";

    private final Runnable refreshRunnable = new Runnable() {

        @Override
        public void run() {
            try {
                boolean isTaskRunning = isAnyWebRequestRunning();
                MMLogger.logInfo("iComfort",
                        "Refreshing Thermostat UI, isTaskRunning : "
                                + isTaskRunning);
                // A refresh is skipped, not queued, while any web request is running; the next
                // attempt is the following 20 s tick.
                if (!isTaskRunning) {
                    MMLogger.logInfo("iComfort",
                            "No other tasks is running in background , thus Refreshing... ");
                    refreshUI();
                } else {
                    MMLogger.logInfo("iComfort",
                            "Other tasks are running , thus skipping the refresh");
                }
                // The repost sits inside the try, so the 20 s cycle keeps going only while the
                // check and refreshUI return without throwing.
                refreshHandler.postDelayed(refreshRunnable, 20000);
            } catch (Exception e) {

                MMLogger.logError("iComfort",
                        "Exception occured in refreshRunnable : ", e);

            }
        }
    };

    // Keeps requesting the manual-mode program info while the heat-down key is held
    private final Runnable manulaModeunnable;

    /**
     * Each Handler is created with no Looper argument, so it binds to the thread that constructs
     * the activity, and all result callbacks below run on that thread.
     */
    public ThermostatZonesTabletActivity() {

        webRequestHandlerThermostatProgramMode = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                CynebexWebResult<ThermostatSchedule> webresult = (CynebexWebResult<ThermostatSchedule>) msg.obj;
                programModesforPopup = webresult.entities;
                // Entities may be null or empty; in that case the popup map and spinner keep their
                // previous contents.
                if (programModesforPopup != null && !programModesforPopup.isEmpty()) {
                    ThermostatBuilder thermostatBuilder = new ThermostatBuilder();
                    setProgramModesMap(thermostatBuilder.getProgramModeHashMap(programModesforPopup));
                    setUpSpinnerAdapterforProgramModes(thermostatBuilder.getProgramModeNames(programModesforPopup),
                            true);
                }
            }
        };

        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                loadProrammodeItems();
                decideThePaging(getCount());
            }
        };

        dynamicTempWebRequestHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                dynamicTempWebRequestResponse((ThermostatDynamicTemp) ((CynebexWebResult) msg.obj).entity);
            }
        };

        getProgramswebRequestHandlerThermostat = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                CynebexWebResult<ThermostatSchedule> webresult = (CynebexWebResult<ThermostatSchedule>) msg.obj;
                programModes = webresult.entities;
            }
        };

        dbReqHandlerAlerts = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                CynebexDBResult<Alert> dbresult = (CynebexDBResult<Alert>) msg.obj;
                // A null result or null entity list gives a short toast. A list that is empty
                // after filtering gives a dialog instead.
                if (dbresult == null || dbresult.entities == null) {
                    Log.i("options_alert", "No ALerts & Reminders");
                    Toast.makeText(getApplicationContext(), "No ALerts & Reminders",
                            Toast.LENGTH_SHORT).show();
                } else {
                    alerts = dbresult.entities;
                    alerts = filterAlerts();
                    // The size is taken after filtering, so it counts only the alerts that survive
                    // filterAlerts.
                    alertsSize = alerts.size();
                    if (alertsSize == 0) {
                        Log.i("options_alert", "No ALerts & Reminders");
                        showToast(getString(R.string.alert_dialog_title),
                                "No Reminders & ALerts",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                    } else {
                        setupData();
                    }
                }
            }
        };

        webRequestHandlerThermostat = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                CynebexWebResult<ThermostatSchedule> webresult = (CynebexWebResult<ThermostatSchedule>) msg.obj;
                programModes = webresult.entities;
                if (programModes != null && !programModes.isEmpty()) {
                    ThermostatBuilder thermostatBuilder = new ThermostatBuilder();
                    setProgramModesMap(thermostatBuilder.getProgramModeHashMap(programModes));
                    setUpSpinnerAdapter(thermostatBuilder.getProgramModeNames(programModes),
                            true);
                }
            }
        };

        awayModeOnWebRequestHandlerThermostat = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                CynebexWebResult<Thermostat> webresult = (CynebexWebResult<Thermostat>) msg.obj;
                List<Thermostat> thermostatsAway = webresult.entities;
                MMLogger.logInfo("iComfort", "Away update result : " + webresult.successful);
                if (webresult.successful) {
                    // Only the first entry is examined, and a non-null list is expected to hold at
                    // least one. "1" is the AWAY_MODE_ON value.
                    if (thermostatsAway != null && thermostatsAway.get(0).getAwayMode().equals("1")) {
                        thermostatsAway.get(0).setAwayPanelShown(false);
                    }
                    // UI data is applied before entering away mode and starting the animation, so
                    // both act on the updated thermostat.
                    changetheUIBasedData(thermostatsAway);
                    getIntoAwayMode();
                    leftTorightAwayAnmation();
                }
                // The progress dialog is dismissed whether or not the request succeeded.
                dismissProgressDialog();
            }
        };

        awayModeOffWebRequestHandlerThermostat = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                CynebexWebResult<Thermostat> webresult = extracted(msg);
                List<Thermostat> thermostatsAway = webresult.entities;
                MMLogger.logInfo("iComfort", "Away update result : " + webresult.successful);
                if (webresult.successful) {
                    // Zone 0's away flag is cleared on every successful response, whatever away
                    // mode the server returns.
                    awayMap.put(0, false);
                    if (thermostatsAway != null && thermostatsAway.get(0).getAwayMode().equals("1")) {
                        thermostatsAway.get(0).setAwayPanelShown(false);
                        // In this branch away mode is exited before the new data is applied;
                        // otherwise the data is applied alone.
                        getOutOfAwayMode();
                        changetheUIBasedData(thermostatsAway);
                    } else {
                        changetheUIBasedData(thermostatsAway);
                    }
                }
                dismissProgressDialog();
            }

            private CynebexWebResult<Thermostat> extracted(Message msg) {
                return (CynebexWebResult<Thermostat>) msg.obj;
            }
        };

        webRequestHandlerAlerts = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                CynebexWebResult<Alert> webresult = extracted(msg);
                // A null result leaves the current alerts untouched.
                if (webresult != null) {
                    alerts = webresult.entities;
                    manageAlerts(alerts);
                }
            }

            private CynebexWebResult<Alert> extracted(Message msg) {
                return (CynebexWebResult<Alert>) msg.obj;
            }
        };

        dbSyncRequestHandlerAlerts = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                CynebexDBResult<Boolean> dbresult = (CynebexDBResult<Boolean>) msg.obj;
                // A failed or null sync result does nothing; only success triggers the existence
                // check.
                if (dbresult != null && dbresult.successful) {
                    checkAlertsExistance();
                }
            }
        };

        dbRequestHandlerAlerts = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                CynebexDBResult<Boolean> dbresult = (CynebexDBResult<Boolean>) msg.obj;
                if (dbresult != null && dbresult.successful) {
                    MMLogger.logInfo("iComfort", "I should show the dialog");
                    // A dialog is created only when none is held. On failure the reference is
                    // dropped, so the next success builds a fresh one.
                    if (alertDialog == null) {
                        showAlertDialog();
                    }
                } else {
                    if (alertDialog != null && alertDialog.isShowing()) {
                        alertDialog.cancel();
                    }
                    alertDialog = null;
                }
            }
        };

        getProgramInfoWebRequestHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                CynebexWebResult<ThermostatProgramInfo> thermostatProgramInfoResult = (CynebexWebResult<ThermostatProgramInfo>) msg.obj;
                ThermostatProgramInfo thermostatProgramInfo = thermostatProgramInfoResult.entity;
                // Both a successful result and a non-null return status are required; anything
                // else shows the server-not-responding message.
                if (thermostatProgramInfoResult.successful && thermostatProgramInfo.returnStatus != null) {
                    setProgramInfo(thermostatProgramInfo, false);
                } else {
                    CustomToast.makeText(context,
                            getResources().getString(R.string.server_not_responding),
                            0).show();
                }
            }
        };

        getProgramInfoForAwayWebRequestHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                CynebexWebResult<ThermostatProgramInfo> thermostatProgramInfoResult = (CynebexWebResult<ThermostatProgramInfo>) msg.obj;
                ThermostatProgramInfo thermostatProgramInfo = thermostatProgramInfoResult.entity;
                if (thermostatProgramInfoResult.successful && thermostatProgramInfo.returnStatus != null) {
                    // The fetched program info is handed straight on to the away-mode request.
                    callSetAwayMode(thermostatProgramInfo);
                } else {
                    CustomToast.makeText(context,
                            getResources().getString(R.string.server_not_responding),
                            0).show();
                }
            }
        };

        setProgramInfoWebRequestHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                CynebexWebResult<Thermostat> webresult = (CynebexWebResult<Thermostat>) msg.obj;

                List<Thermostat> thermostatsAway = webresult.entities;

                MMLogger.logInfo("iComfort",
                        "setProgramInfoWebRequestHandler: "
                                + webresult.successful);

                // A failed response leaves the UI unchanged.
                if (webresult.successful) {

                    ThermostatZonesTabletActivity.this
                            .changetheUIBasedData(thermostatsAway);

                }
            }
        };

        refreshRequestHandlerThermostat = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                CynebexWebResult<Thermostat> obj = extracted(msg);
                CynebexWebResult<Thermostat> webresult = obj;
                List<Thermostat> thermostats = webresult.entities;
                // The existing list is cleared and refilled rather than replaced, so any holder of
                // this reference sees the new entries.
                if (thermostatList != null) {
                    thermostatList.clear();
                } else {
                    thermostatList = new ArrayList<Thermostat>();
                }
                thermostatList.addAll(thermostats);
                Iterator<Thermostat> iterator = thermostatList.iterator();
                while (iterator.hasNext()) {
                    Thermostat item = iterator.next();
                }
                boolean awayFlag = false;
                // The away-panel state is captured from the current thermostat before it is
                // replaced, so the single-zone branch can carry it over to the fresh object.
                if (thermostat != null) {
                    awayFlag = thermostat.isAwayPanelShown();
                    boolean offlinePanelShown = isOfflinePanelShown;
                }
                if (thermostatList != null && !thermostatList.isEmpty()) {
                    // With several zones, each zone's away-panel state comes from awayMap by list
                    // index (missing entries count as false), and viewingZone must be a valid
                    // index into the new list.
                    if (thermostatList.size() > 1) {
                        for (int i = 0; i < thermostatList.size(); i++) {
                            thermostatList.get(i).setAwayPanelShown(awayMap.get(i) != null
                                    ? awayMap.get(i).booleanValue() : false);
                        }
                        thermostat = thermostatList.get(viewingZone);
                    } else {
                        thermostat = null;
                        thermostat = thermostatList.get(0);
                        thermostat.setAwayPanelShown(awayFlag);
                    }
                    // tempMode must be non-null here. A change of temperature units reloads the
                    // spinner range before tempMode is updated, so the reload runs once per
                    // change.
                    if (!tempMode.equalsIgnoreCase(thermostat.getPrefTemperatureUnits())) {
                        getSpinnerRange(thermostat.getGatewaySN(),
                                thermostat.getPrefTemperatureUnits());
                        tempMode = thermostat.getPrefTemperatureUnits();
                    }
                    refreshUIData();
                } else if (!flag) {
                    flag = true;
                    showToast(getString(R.string.system_not_found),
                            getString(R.string.no_thermostats_associated),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    flag = false;
                                    // The activity is finished before the buildings screen is
                                    // started, so Back does not return here.
                                    finish();
                                    startBuildingsActivity();
                                    dialog.dismiss();
                                }
                            });
                }
            }

            private CynebexWebResult<Thermostat> extracted(Message msg) {
                CynebexWebResult<Thermostat> obj = (CynebexWebResult<Thermostat>) msg.obj;

                return obj;
            }
        };

        webRequestHandlerWeather = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                weatherLists = extracted(msg);
                try {
                    // The raw response text is parsed as JSON. A parse failure is swallowed and
                    // leaves the weather views as they were.
                    getWeatherObject = new JSONObject(weatherLists.totResult);
                    if (getWeatherObject != null
                            && !thermostat.getAwayMode().equalsIgnoreCase("1")) {
                        try {
                            // A null entity list keeps the previous weatherList; if there was
                            // none, the NullPointerException is caught and logged below.
                            if (weatherLists.entities != null) {
                                weatherList = weatherLists.entities;
                            }
                            // Weather panels are shown only when away mode is "0".
                            if (!weatherList.isEmpty()
                                    && thermostat.getAwayMode().equalsIgnoreCase("0")) {
                                thermostat_outdoor_tempe_txt_layout.setVisibility(View.VISIBLE);
                                txtThermostatOutdoortemp_txt.setText(R.string.place_outtemp_txt);
                                txtThermostatOutdoortemp_txt.setVisibility(View.VISIBLE);
                                btnWeatherForcast.setVisibility(View.VISIBLE);
                                thermostat_forcast_txt_layout.setVisibility(View.VISIBLE);
                                txtThermostatforcast.setVisibility(View.VISIBLE);
                                txtThermostatforcast.setText(R.string.place_forecast_txt);
                                Log.i("ThermostatZonesTabletActivity1",
                                        getWeatherObject.toString());
                                currentTemp = getWeatherObject.getString("Current_temp");
                                currentIcon = getWeatherObject.getString("Icon_Nbr");
                                MMLogger.logInfo("iComfort",
                                        " weatherLists.iconNumber.toString()"
                                                + currentIcon);
                                addValuesToWeatherViews(weatherList, currentIcon);
                            }
                        } catch (NullPointerException e) {
                            Log.e("weatherList", e.toString());
                        }
                    }
                } catch (JSONException e) {
                }
            }

            private CynebexWebResult<Weather> extracted(Message msg) {
                return (CynebexWebResult<Weather>) msg.obj;
            }
        };

        manulaModeunnable = new Runnable() {
            @Override
            public void run() {
                // The runnable posts itself with no delay, so a program-info request is issued on
                // every pass of the looper until mHeatDown is cleared. maualModeHanduler must be
                // set before the first post.
                if (mHeatDown) {
                    // "0" is the same value as MANUAL_MODE.
                    getProgramInfo("0", false);
                    maualModeHanduler.post(this);
                }
            }
        };

        setMProgramInfoWebRequestHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                CynebexWebResult<Thermostat> webresult = (CynebexWebResult<Thermostat>) msg.obj;
                if (webresult.successful) {
                    MMLogger.logInfo("iComfort", "ProgramInfo is set");
                    updatedList = webresult.entities;
                    if (updatedList != null && updatedList.size() > 0) {
                        // Set to true whenever the response holds any entry, including a single
                        // one.
                        isMultipleZonesAvail = true;
                        // The zone number is parsed as a decimal integer and used as an index into
                        // the returned list, so the list must hold one entry per zone in zone
                        // order starting at 0; a non-numeric or out-of-range zone number throws
                        // here.
                        thermostat = updatedList.get(Integer.parseInt(thermostat.getZoneNumber()));
                        MMLogger.logInfo("iComfort",
                                "HeatSepoint #############"
                                        + String.valueOf(thermostat.getHeatSetPoint()));
                        MMLogger.logInfo("iComfort",
                                "CoolSepoint #############"
                                        + String.valueOf(thermostat.getCoolSetPoint()));
                        MMLogger.logInfo("iComfort",
                                "FanMode #############"
                                        + thermostat.getFanMode().toString());
                        // The local operation mode is overwritten with the manual selection before
                        // the UI is redrawn and the same object is pushed to the server, so both
                        // see the manual mode.
                        thermostat.setOperationMode(MANUAL_SELECTION);
                        setThermoStatToUI();
                        updateThermostatToServer(thermostat);
                    }
                }
            }
        };
    }
}
