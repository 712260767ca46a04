package com.cynebex.icomfort.tablet.activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynebex.icomfort.activity.BaseActivity;
import com.cynebex.icomfort.activity.IComfortApplication;
import com.cynebex.icomfort.builder.ThermostatBuilder;
import com.cynebex.icomfort.builder.WeatherBuilder;
import com.cynebex.icomfort.library.R;
import com.cynebex.icomfort.model.HorizontalPager;
import com.cynebex.icomfort.model.MultiDirectionSlidingDrawer;
import com.cynebex.icomfort.model.Thermostat;
import com.cynebex.icomfort.model.Weather;
import com.cynebex.icomfort.restapi.CynebexWebResult;
import com.cynebex.icomfort.utils.IcomfortPreferencesManager;
import com.cynebex.icomfort.utils.ThermostatLookupInfoManager;
import com.prilero.androidshared.utils.MMLogger;
import com.prilero.androidshared.utils.MMPrefs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ThermostatZonesTabletActivity extends BaseActivity implements
        View.OnClickListener, Animation.AnimationListener, Serializable {

    /**
     * Lookup from MMPrefs.ConfigState ordinals to the case numbers switched on in getEnvironment.
     */
    private static int[] $SWITCH_TABLE$com$prilero$androidshared$utils$MMPrefs$ConfigState;

    private String systemName;
    private HorizontalPager mainPager;
    private TextView txtCurrentIndoorText, txtIndoorTemperature,
            txtIndoorHumidity, txtThermostatSetTemp, txtThermostatCoolpoint,
            txtProgramModeSpinner, txtThermostatHeatCoolOnlypoint,
            txtThermostatHeatpoint,
            txtDegree, txtFanModeSpinner, txtThermostatOutdoortemp_txt,
            txtThermostatoutdoortempe, txtThermostatforcast_loPoint,
            txtThermostatzone, txtThermostatforcast_hiPoint,
            txtThermostatforcast, txtthemostatindoortempcelcius,
            thermostat_HeatCoolOnly_static_txt;

    private Button btnAway;

    private LinearLayout txtCurrentIndoorTextLayout, txtThermostatSetTempLayout,
            txtProgramModeSpinnerLayout,
            txtFanModeSpinnerLayout, thermostat_forcast_lo_txt_layout,
            thermostat_outdoor_tempe_txt_layout, humidityLayout,
            thermostat_outdoor_tempe_layout, thermostat_forcast_hi_txt_Layout,
            thermostat_forcast_txt_layout, thermostat_weathercast_btn_layout;

    private RelativeLayout txtIndoorTemperaturelayout, thermostatBodyInsideLayout,
            thermostatBodyOutSideLayout;

    private ImageView btnWeatherForcast, btnWeathercastImg;

    private Animation animSlideUp, animSlideDown;

    private int xOffset;

    /**
     * Static, so it is shared by every instance of this activity.
     */
    public static List<String> manualModes = null;

    private Thermostat thermostat;

    private ProgressDialog progressDialog;
    private ImageView statusIcon;
    private AlertDialog alertDialog;
    private TextView systemStatus;
    private Handler statusHeatHandler, statusCoolHandler;
    private Runnable statusHeatRrunnable, statusCoolRrunnable;
    private IntentFilter networkIntentFilter;
    private WeatherCastInterface myJavaScriptInterface;
    private String gatewaySerialNumber = null;
    private BroadcastReceiver networkStateReceiver;
    private List<Thermostat> thermostatList;
    private List<Weather> weatherList;
    /**
     * Static weather result read by showWeatherInfos and shared across instances.
     */
    private static CynebexWebResult<Weather> weatherLists;
    private IComfortApplication applicationClass;
    private LinearLayout mainpageCircles;
    private MultiDirectionSlidingDrawer mDrawer;
    private boolean isMultipleZonesAvail;
    private boolean isActivityShown;

    /**
     * Forwards calls from the weather view to the activity. onpageloaded ignores the zip code it
     * receives.
     */
    public class WeatherCastInterface {
        Context mContext;

        /**
         * Instantiate the interface and set the context
         */
        WeatherCastInterface(Context c) {
            mContext = c;
        }

        public void onpageloaded(String zipcode) {
        }

        public void showWeatherInfo() {
            showWeatherInfos();
        }

        public void callToCynebex() {
            callToLenoxNumber();
        }

    }

    /**
     * 0 is idle, 1 heating, 2 cooling, 3 waiting. Any other value leaves the current display
     * unchanged.
     */
    private void setSystemStatus(int status) {
        switch (status) {
            case 0:
                plainStatus();
                break;
            case 1:
                heatingStatus();
                break;
            case 2:
                coolingStatus();
                break;
            case 3:
                waitingStatus();
                break;
        }
    }

    /**
     * If removeCallbacks throws, for example before a handler exists, the error is logged and the
     * steps after it are skipped.
     */
    private void plainStatus() {
        try {
            statusIcon.setVisibility(View.INVISIBLE);
            statusHeatHandler.removeCallbacks(statusHeatRrunnable);
            statusCoolHandler.removeCallbacks(statusCoolRrunnable);
            statusIcon.clearAnimation();
            systemStatus.setVisibility(View.INVISIBLE);
        } catch (Exception exception) {
            com.google.analytics.tracking.android.Log.e(exception.toString());
        }
    }

    private void heatingStatus() {
        try {
            statusIcon.setVisibility(View.VISIBLE);
            // Both runnables must be cancelled before setBackgroundImageT0StausHeatIcon replaces
            // the handler and runnable fields; once replaced, the old loop could no longer be
            // removed and two animations would post frames.
            statusCoolHandler.removeCallbacks(statusCoolRrunnable);
            statusHeatHandler.removeCallbacks(statusHeatRrunnable);
            setBackgroundImageT0StausHeatIcon();
            systemStatus.setVisibility(View.VISIBLE);
            systemStatus.setText(getString(R.string.status_heating));
            systemStatus.setShadowLayer(0.8f, 0.8f, 0.8f, Color.RED);
        } catch (Exception exception) {
            com.google.analytics.tracking.android.Log.e(exception.toString());
        }
    }

    private void coolingStatus() {
        try {
            statusIcon.setVisibility(View.VISIBLE);
            // Cancels both loops before the cool animation replaces the handler and runnable
            // fields, so only one loop posts frames.
            statusCoolHandler.removeCallbacks(statusCoolRrunnable);
            statusHeatHandler.removeCallbacks(statusHeatRrunnable);
            setBackgroundImageT0StausCoolIcon();
            systemStatus.setVisibility(View.VISIBLE);
            systemStatus.setText(getString(R.string.status_cooling));
        } catch (Exception exception) {
            com.google.analytics.tracking.android.Log.e(exception.toString());
        }
    }

    /**
     * Acts only when away mode is "0". In away mode the display is left as it was.
     */
    private void waitingStatus() {
        try {
            if (thermostat.getAwayMode().equalsIgnoreCase("0")) {
                systemStatus.setVisibility(View.VISIBLE);
                systemStatus.setText(getString(R.string.status_waiting));
                systemStatus.setShadowLayer(0.8f, 0.8f, 0.8f, Color.WHITE);
                statusIcon.setVisibility(View.INVISIBLE);
                statusCoolHandler.removeCallbacks(statusCoolRrunnable);
                statusHeatHandler.removeCallbacks(statusHeatRrunnable);
                statusIcon.clearAnimation();
                if (systemStatus
                        .getText()
                        .equals(R.string.status_waiting)) {
                    statusHeatHandler.removeCallbacks(statusHeatRrunnable);
                    statusCoolHandler.removeCallbacks(statusCoolRrunnable);
                    statusIcon.setVisibility(View.INVISIBLE);
                    statusIcon.clearAnimation();
                }
            }
        } catch (Exception exception) {
            com.google.analytics.tracking.android.Log.e(exception.toString());
        }
    }

    private int[] imageStatusIconHeatArray;

    /**
     * Starts a frame loop whose first frame shows after 500 ms and later frames every 100 ms. The
     * loop stops itself at the first tick where the current thermostat no longer reports status 1.
     * It reads the thermostat field at each tick, so it follows whichever zone is current then.
     */
    public void setBackgroundImageT0StausHeatIcon() {
        statusHeatHandler = new Handler();
        statusHeatRrunnable = new Runnable() {
            @Override
            public void run() {

                // Cycles through the heating frames while the system reports heating
                if (thermostat.getSystemStatus() == 1) {
                    statusIcon.setBackgroundResource(imageStatusIconHeatArray[i]);
                    i++;
                    // Wraps the frame index. With 4 frames the order is 0, 1, 2, 3, 0.
                    if (i > (imageStatusIconHeatArray.length - 1)) {
                        i = 0;
                    }
                    statusHeatHandler.postDelayed(this, 100);
                }
            }

            // The frame index lives in this runnable, so each new call restarts at frame 0.
            int i = 0;
        };
        statusHeatHandler.postDelayed(statusHeatRrunnable, 500);
    }

    private int[] imageStatusIconCoolArray;

    /**
     * Same loop as the heat icon, but it runs only while the status is 2.
     */
    public void setBackgroundImageT0StausCoolIcon() {
        statusCoolHandler = new Handler();
        statusCoolRrunnable = new Runnable() {
            @Override
            public void run() {
                // Cycles through the cooling frames while the system reports cooling
                if (thermostat.getSystemStatus() == 2) {

                    statusIcon.setBackgroundResource(imageStatusIconCoolArray[i]);
                    i++;
                    if (i > (imageStatusIconCoolArray.length - 1)) {
                        i = 0;
                    }
                    statusCoolHandler.postDelayed(this, 100);
                }
            }

            int i = 0;
        };
        statusCoolHandler.postDelayed(statusCoolRrunnable, 500);
    }

    private static String getEnvironment() {
        // The case numbers come from the lookup table, not from the ordinal itself. Any value
        // other than 1, 2 or 3 returns "ft".
        switch ($SWITCH_TABLE$com$prilero$androidshared$utils$MMPrefs$ConfigState()[MMPrefs.ENVIRONMENT.ordinal()]) {
            case 1:
                return "prod";
            case 2:
                return "qa";
            case 3:
                return "dev";
            default:
                return "ft";
        }
    }

    /**
     * Builds one pager page per zone. thermostatList must hold at least noofPages entries.
     */
    private void addZonePages(int noofPages) {
        for (int i = 0; i < noofPages; i++) {

            View viewthermo = getLayoutInflater().inflate(R.layout.termostatui, null);
            btnWeatherForcast = (ImageView) viewthermo
                    .findViewById(R.id.thermostat_weathercast_btn);
            btnWeatherForcast.setOnClickListener(this);
            // This listener replaces the activity as the click handler. A tap opens the weather
            // screen and fetches weather for the zip and unit passed in the intent.
            btnWeatherForcast.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    ThermostatZonesTabletActivity.this.myJavaScriptInterface = new WeatherCastInterface(ThermostatZonesTabletActivity.this);
                    myJavaScriptInterface.showWeatherInfo();
                    getWeatherInfo(getIntent().getStringExtra("WEATHER_ZIP"), getIntent().getStringExtra("PREF_TEMP"));
                }
            });

            mainPager.addView(viewthermo);
            // The zone must be set before initUIElements and setupThermostatUIData, because those
            // bind and fill the widget fields for page i with this zone's data.
            thermostat = thermostatList.get(i);
            mainPager.getChildCount();
            initUIElements(mainPager.getChildAt(i));
            setupThermostatUIData();
            getWeatherInfo(getIntent().getStringExtra("WEATHER_ZIP"), getIntent().getStringExtra("PREF_TEMP"));
            thermostat = thermostatList.get(i);
            if (thermostat.getAwayMode().equalsIgnoreCase("1")) {
                handleAwayMode();
            }
        }
        // After the loop the widget fields point at the last page. Rebinding to page 0 makes later
        // updates land on the first zone's views.
        initUIElements(mainPager.getChildAt(0));
        if (!applicationClass.isDemoUser()) {
            handleOfflineMode();
        }
        // Here thermostat is still the last zone from the loop. With a single page it is the only
        // zone.
        if (this.thermostat.getZoneNumber().equalsIgnoreCase("1")) {
            setupThermostatUIData();
        }
        setPageCircles(noofPages, mainpageCircles);
        // Realigns the current zone with the page-0 widgets bound above. With one page it already
        // is that zone.
        if (noofPages > 1) {
            this.thermostat = thermostatList.get(0);
        }
        // Runs one second later on the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setUpUI();
                refreshUI();
            }
        }, 1000);
    }

    /**
     * Points the widget fields at the views inside the given page. Each call overwrites the
     * previous page's references. If a lookup throws a NullPointerException, the fields after it
     * keep their earlier values.
     */
    private View initUIElements(View view) {

        try {

            /** Initializing Text Views **/
            thermostatBodyOutSideLayout = (RelativeLayout) view.findViewById(R.id.pageContent);
            thermostatBodyInsideLayout = (RelativeLayout) view.findViewById(R.id.thermostat_layout);
            // Zone number
            txtThermostatzone = (TextView) view.findViewById(R.id.thermostat_zone_text);
            // indoor
            txtCurrentIndoorTextLayout = (LinearLayout) view
                    .findViewById(R.id.thermostat_current_indoor_temp_tab_txt_layout);
            txtIndoorTemperaturelayout = (RelativeLayout) view
                    .findViewById(R.id.thermostat_currentIndoorTemp_layout);
            txtDegree = (TextView) view.findViewById(R.id.thermostat_currentIndoorTempdegree);
            txtCurrentIndoorText = (TextView) view
                    .findViewById(R.id.thermostat_current_indoor_temp_tab_txt);
            txtIndoorTemperature = (TextView) view
                    .findViewById(R.id.thermostat_currentIndoorTemp);
            txtthemostatindoortempcelcius = (TextView) view
                    .findViewById(R.id.themostat_indoor_temp_celcius);
            // humidity
            humidityLayout = (LinearLayout) view.findViewById(R.id.humidity_layout);
            txtIndoorHumidity = (TextView) view.findViewById(R.id.humidity_value_txt);

            // system status
            statusIcon = (ImageView) view.findViewById(R.id.system_status_image);
            systemStatus = (TextView) view.findViewById(R.id.thermostat_system_status_txt);

            /** Heat and Cool Set Temperature Text View */
            txtThermostatSetTempLayout = (LinearLayout) view
                    .findViewById(R.id.thermostat_set_temp_txt_layout);
            this.txtThermostatSetTemp = (TextView) view
                    .findViewById(R.id.thermostat_set_temp_txt);

            /** Cool only set temperature text view **/
            this.txtThermostatCoolpoint = (TextView) view
                    .findViewById(R.id.thermostat_Coolpoint_txt);
            this.txtThermostatCoolpoint.setOnClickListener(this);

            /** Heat and cool only set temperature text view **/
            thermostat_HeatCoolOnly_static_txt = (TextView) view
                    .findViewById(R.id.thermostat_HeatCoolOnly_static_txt);
            this.txtThermostatHeatCoolOnlypoint = (TextView) view
                    .findViewById(R.id.thermostat_HeatCoolOnly_point_txt);
            this.txtThermostatHeatCoolOnlypoint.setOnClickListener(this);

            /** Heat only set temperature Text View **/

            this.txtThermostatHeatpoint = (TextView) view
                    .findViewById(R.id.thermostat_Heatpoint_txt);
            this.txtThermostatHeatpoint.setOnClickListener(this);

            /** Program Mode Holder **/
            this.txtProgramModeSpinnerLayout = (LinearLayout) view
                    .findViewById(R.id.thermostat_Modes_btnlayout);
            this.txtProgramModeSpinnerLayout.setOnClickListener(this);

            /** Program Mode TextView **/
            this.txtProgramModeSpinner = (TextView) view
                    .findViewById(R.id.thermostat_Modes_btn);
            this.txtProgramModeSpinner.setOnClickListener(this);

            /** Fan Mode Holder **/
            this.txtFanModeSpinnerLayout = (LinearLayout) view.findViewById(R.id.thermostat_fanmodeLayout);
            this.txtFanModeSpinnerLayout.setOnClickListener(this);

            /** Fan Mode Spinner **/
            this.txtFanModeSpinner = (TextView) view.findViewById(R.id.thermostat_fanmodes);
            this.txtFanModeSpinner.setOnClickListener(this);

            /** Outdoor temperature **/
            thermostat_outdoor_tempe_txt_layout = (LinearLayout) view
                    .findViewById(R.id.thermostat_outdoor_tempe_txt_layout);

            /** Outdoor temperature text View **/
            this.txtThermostatOutdoortemp_txt = (TextView) view
                    .findViewById(R.id.thermostat_outdoor_tempe_txt);

            /** Outdoor temperature holder **/
            thermostat_outdoor_tempe_layout = (LinearLayout) view
                    .findViewById(R.id.thermostat_outdoor_tempe_layout);

            /** Outdoor Temperature TexView **/
            this.txtThermostatoutdoortempe = (TextView) view
                    .findViewById(R.id.thermostat_outdoor_tempe);

            thermostat_weathercast_btn_layout = (LinearLayout) view
                    .findViewById(R.id.thermostat_weathercast_btn_layout);

            /** View weathercast button **/
            this.btnWeathercastImg = (ImageView) view
                    .findViewById(R.id.thermostat_weathercast_btn);

            /**
             * Lo Temperature and High Temperature weathercast Text View
             ***/
            thermostat_forcast_lo_txt_layout = (LinearLayout) view
                    .findViewById(R.id.thermostat_forcast_lo_txt_layout);
            this.txtThermostatforcast_loPoint = (TextView) view
                    .findViewById(R.id.thermostat_forcast_lo_txt);

            thermostat_forcast_hi_txt_Layout = (LinearLayout) view
                    .findViewById(R.id.thermostat_forcast_hi_txt_Layout);
            this.txtThermostatforcast_hiPoint = (TextView) view
                    .findViewById(R.id.thermostat_forcast_hi_txt);

            thermostat_forcast_txt_layout = (LinearLayout) view
                    .findViewById(R.id.thermostat_forcast_txt_layout);
            this.txtThermostatforcast = (TextView) view
                    .findViewById(R.id.thermostat_forcast_txt);

            this.btnAway = (Button) view.findViewById(R.id.thermostat_away_btn);
            this.btnAway.setOnClickListener(this);

            animSlideUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
            animSlideDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
            animSlideUp.setAnimationListener(this);
            animSlideDown.setAnimationListener(this);

            if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_XLARGE) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {

                // This looks the view up in the activity layout, not in the page. Widths are 0
                // until layout has run. Example with point layout 200, cool point 40 and fan 60:
                // xPosSpace = 200 - (20 + 60) = 120, and xOffset = 200 + 160 + 20 = 380.
                FrameLayout pointLayout = (FrameLayout) findViewById(R.id.thermostat_Modepoint_layout);
                setXposSpace(pointLayout.getWidth() - (txtThermostatCoolpoint.getWidth() / 2 + txtFanModeSpinner.getWidth()));
                xOffset = (pointLayout.getWidth() + (txtThermostatCoolpoint
                        .getWidth() * 4)) + txtThermostatCoolpoint.getWidth() / 2;

            } else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_LARGE) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                // Large screens use three cool-point widths plus 62. With widths of 200 and 40
                // this gives 200 + 120 + 62 = 382.
                FrameLayout pointLayout = (FrameLayout) findViewById(R.id.thermostat_Modepoint_layout);
                setXposSpace(pointLayout.getWidth() - (txtThermostatCoolpoint.getWidth() / 2 + txtFanModeSpinner.getWidth()));
                xOffset = (pointLayout.getWidth() + (txtThermostatCoolpoint
                        .getWidth() * 3) + 62);
            }

        } catch (NullPointerException exception) {
            Log.e("initUIElements", exception.toString());
        }

        return view;
    }

    /**
     * Opens the weather screen from the shared static weatherLists on the UI thread. If that
     * result was never loaded, the exception is logged and no screen opens.
     */
    public void showWeatherInfos() {
        runOnUiThread(new Runnable() {
            List<Weather> weatherList = null;

            @Override
            public void run() {
                try {

                    weatherList = weatherLists.entities;

                    String indooTemp = weatherLists.msgCode;

                    Intent weatherIntent = new Intent(ThermostatZonesTabletActivity.this,
                            WeatherReportActivity.class);
                    // The result's msgCode is what gets passed as INDOORTEMP.
                    weatherIntent.putExtra("INDOORTEMP", indooTemp);
                    weatherIntent.putExtra("iCONNUMBER", weatherLists.iconNumber);
                    // Joins city and state with ", ". A null city becomes the text "null".
                    weatherIntent.putExtra("CITY", new StringBuilder(
                            String.valueOf(weatherLists.city))
                            .append(", ")
                            .append(weatherLists.state)
                            .toString());
                    weatherIntent.putExtra("JSON",
                            new WeatherBuilder().getJSONFromWeatherList(weatherList));
                    startActivity(weatherIntent);
                } catch (Exception exception) {
                    MMLogger.logInfo("iComfort", "weatnherListsException"
                            + exception.toString());
                }
            }
        });
    }

    /**
     * Posts to the UI thread so this can be called from any thread.
     */
    public void callToLenoxNumber() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callTOCynebex();
            }
        });
    }

    public void dismissProgressDialog() {
        if ((progressDialog != null) && (progressDialog.isShowing())) {
            progressDialog.dismiss();
        }
    }

    /**
     * Dismisses any open dialog first, so at most one is shown. It cannot be cancelled by the
     * user, so it must be closed with dismissProgressDialog.
     */
    public void showProgressDialog(String message) {
        dismissProgressDialog();
        progressDialog = new ProgressDialog(this,
                ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Reads the zones from the intent. A list JSON takes precedence over a single-thermostat JSON.
     * Returns 1 when there are zero or one zones, otherwise the zone count. mDrawer must already
     * be set.
     */
    private int getCount() {
        int size = 1;

        gatewaySerialNumber = getIntent().getStringExtra("gatewaySN");
        systemName = getIntent().getStringExtra("systemName");
        // Stores the gateway serial and system name even when the extras are absent.
        IcomfortPreferencesManager.storeGatewaySno(this, gatewaySerialNumber);
        IcomfortPreferencesManager.storeSystemName(this, systemName);
        String thermostatListJSON = getIntent().getStringExtra(
                "thermostatListJSON");
        String thermostatJSON = getIntent().getStringExtra("thermostatJSON");
        if (thermostatListJSON != null) {
            thermostatList = new ThermostatBuilder().getThermostatListFromJson(thermostatListJSON);
            if (thermostatList != null && !thermostatList.isEmpty()) {
                thermostat = thermostatList.get(0);
            }
        } else if (thermostatJSON != null) {
            thermostat = new ThermostatBuilder().getThermostatFromJson(thermostatJSON);
            thermostatList = new ArrayList<Thermostat>();
            thermostatList.add(thermostat);
        }

        if (thermostatList != null && thermostatList.size() > 1) {
            isMultipleZonesAvail = true;
            mDrawer.setVisibility(View.VISIBLE);
            // The curtain gets two pages for more than four zones. For example, 6 zones gives a
            // 2-page curtain and a return value of 6.
            size = ((thermostatList.size() > 4) ? 2 : 1);
            addPagesToCurtain(size, thermostatList);
            setTitleBarText(systemName, true);
            size = thermostatList.size();
        } else {
            isMultipleZonesAvail = false;
            mDrawer.setVisibility(View.INVISIBLE);
            setTitleBarText(systemName, false);
        }
        return size;
    }

    /**
     * Nulling the filter marks the receiver as unregistered, so onDestroy does not unregister it a
     * second time. unregisterReceiver throws for a receiver that is not registered.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            isActivityShown = false;
            // Drops the dialog reference so a later resume builds a new one.
            alertDialog = null;
            stopRefreshHandler();
            if (networkIntentFilter != null) {
                unregisterReceiver(networkStateReceiver);
                networkIntentFilter = null;
            }
        } catch (Exception exception) {
            MMLogger.logError("iComfort", "Exception occured in onPause",
                    exception);
        }
    }

    /**
     * Clears the lookup lists shared through static fields, so other screens reading them
     * afterwards see them empty.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            cancelRefreshTask();
            stopRefreshHandler();
            if (networkIntentFilter != null) {
                unregisterReceiver(networkStateReceiver);
                networkIntentFilter = null;
            }
            ThermostatLookupInfoManager.operationMode.clear();
            ThermostatLookupInfoManager.operationModeList.clear();
            // manualModes starts null. A failure here is logged by the catch, and isAlertshown is
            // then left unchanged.
            manualModes.clear();
            MMPrefs.isAlertshown = false;
        } catch (Exception exception) {
            MMLogger.logError("iComfort", "Exception occured in onDestroy",
                    exception);
        }

    }
}
