/*
 * Runs a tablet screen for the zones of one gateway. onCreate reads the gateway serial, system
 * name and unit from the intent and starts the schedule, setpoint-limit and alert requests. It
 * also queues a message whose handler parses the zones from the intent JSON and builds one pager
 * page per zone plus a curtain that lists them. The page-level view fields are shared:
 * initUIElements rebinds them to one page, and the thermostat field names the zone drawn there, so
 * every drawing method acts on the page bound last. Request results come back as messages to
 * handlers built in the constructor, and a 20-second cycle refetches zones and weather unless a
 * tracked request is still pending. Popups and the away buttons change the bound zone locally,
 * then send it or its program info to the server.
 */
package com.cynebex.icomfort.tablet.activity;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.cynebex.icomfort.activity.BaseActivity;
import com.cynebex.icomfort.activity.BuildingsListActivity;
import com.cynebex.icomfort.activity.IComfortApplication;
import com.cynebex.icomfort.asynctasks.CynebexAsyncDBRequestTask;
import com.cynebex.icomfort.asynctasks.CynebexAsyncWebRequestTask;
import com.cynebex.icomfort.builder.AlertsBuilder;
import com.cynebex.icomfort.builder.ThermostatBuilder;
import com.cynebex.icomfort.builder.ThermostatDBBuilder;
import com.cynebex.icomfort.builder.WeatherBuilder;
import com.cynebex.icomfort.library.R;
import com.cynebex.icomfort.model.Alert;
import com.cynebex.icomfort.model.CoolPopupWindow;
import com.cynebex.icomfort.model.FanPopupWindow;
import com.cynebex.icomfort.model.HeatPopupWindow;
import com.cynebex.icomfort.model.HorizontalPager;
import com.cynebex.icomfort.model.MultiDirectionSlidingDrawer;
import com.cynebex.icomfort.model.ShedulePopupWindow;
import com.cynebex.icomfort.model.Thermostat;
import com.cynebex.icomfort.model.ThermostatDynamicTemp;
import com.cynebex.icomfort.model.ThermostatProgramInfo;
import com.cynebex.icomfort.model.ThermostatSchedule;
import com.cynebex.icomfort.model.Weather;
import com.cynebex.icomfort.restapi.AbstractCynebexWebRequest;
import com.cynebex.icomfort.restapi.CynebexRequestAlerts;
import com.cynebex.icomfort.restapi.CynebexRequestDynamicTemp;
import com.cynebex.icomfort.restapi.CynebexRequestThermostat;
import com.cynebex.icomfort.restapi.CynebexRequestWeatherList;
import com.cynebex.icomfort.restapi.CynebexWebResult;
import com.cynebex.icomfort.utils.AlertsUtils;
import com.cynebex.icomfort.utils.DateComparator;
import com.cynebex.icomfort.utils.IcomfortPreferencesManager;
import com.cynebex.icomfort.utils.ThermostatLookupInfoManager;
import com.cynebex.icomfort.view.CustomToast;
import com.prilero.androidshared.builder.JsonBuilder;
import com.prilero.androidshared.db.CynebexDBRequest;
import com.prilero.androidshared.db.CynebexDBResult;
import com.prilero.androidshared.db.CynebexDbService;
import com.prilero.androidshared.utils.MMLogger;
import com.prilero.androidshared.utils.MMPrefs;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class is both an activity and Serializable, so every non-transient instance field is part of
 * its serialized form. Static fields are not serialized.
 *
 * Tablet screen for one thermostat zone, showing the mode and fan spinners and the heat, cool and
 * single setpoints. What is visible depends on away mode, program schedule mode and the size of
 * the operation mode list.
 *
 * Tablet dashboard for one thermostat zone. It switches the screen between the normal and away
 * layouts and sends the requests that turn away mode on or off for the zone being viewed.
 *
 * Tablet screen that shows up to eight thermostat zones, either on one static layout or split
 * across two pager pages, with a row of dots marking the current page.
 *
 * Activity that shows one or more thermostat zones as pages of a HorizontalPager. A sliding-drawer
 * curtain jumps between zones, and pop-up windows edit mode, fan mode and setpoints.
 *
 * Tablet screen for one thermostat system. It sends setpoint, mode and program changes and shows
 * the weather.
 *
 * Activity that hosts the fan mode popup and the heat setpoint popup. Both popups write to the
 * shared thermostat and to the setpoint text views.
 *
 * Activity that hosts the thermostat mode popup. It serves as its own click and animation listener
 * and is declared Serializable.
 *
 * Tablet ThermostatZones Activity class
 */
public class ThermostatZonesTabletActivity extends BaseActivity implements View.OnClickListener,
		Animation.AnimationListener, Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Mode names last handed to setUpSpinnerAdapter or setUpSpinnerAdapterforProgramModes, both of
	 * which store them through setModes. setThermoStatToUI reads them back with getModes, so
	 * whichever request answered last decides this list.
	 */
	private List<String> modes = null;

	/**
	 * Schedule names from the request made by loadProrammodeItems. setThermoStatToUI takes the
	 * label for the selected position from here, and the mode popup reads positions summerLoc to
	 * customLoc (0 to 4), so program labels need at least five names.
	 */
	private List<String> programModesitams = null;

	/**
	 * Holds one inflated zone page per thermostat, in thermostatList order, so the page index, the
	 * list index and viewingZone all mean the same zone.
	 */
	private HorizontalPager mainPager;

	/**
	 * Curtain pager inside the drawer. It is looked up only when more than four zones need two
	 * curtain pages; with four or fewer zones, the curtain views sit directly in the activity
	 * layout and this stays unset.
	 */
	private HorizontalPager pager;

	/**
	 * Assigned in onCreate. The handlers and request tasks read it after that point for toasts and
	 * new tasks.
	 */
	public Context context;

	/**
	 * These buttons are static, so all instances of this activity share one set. Whichever
	 * instance assigns them last decides which views they point to.
	 *
	 * These are static, so every popup shares one set of buttons, and each initPopWindow call
	 * replaces them with the newest inflated views.
	 *
	 * Static, so these buttons are shared by all instances. The popup reads labels from whichever
	 * buttons were assigned last.
	 */
	public static Button btnModeItem01;

	public static Button btnModeItem02;

	public static Button btnModeItem03;

	public static Button btnModeItem04;

	public static Button btnModeItem05;

	public static Button btnFanMode;

	public static Button btnSheduleMode;

	ImageView btnmDrawaer;

	/**
	 * Milliseconds the fan and mode popups wait on a background thread before posting their
	 * dismiss. The heat and cool popups use a literal 20000 instead.
	 */
	protected static final int TIMER_RUNTIME = 10000;

	public static List<String> prgModes = null;

	/**
	 * Operation mode labels indexed by the zone's operation code: 0 off, 1 heat only, 2 cool only,
	 * 3 heat or cool, 4 emerg heat, as storeManualmodes lays them out. Each setManualModeUI call
	 * appends another set, so lookups by code read the first set; onDestroy clears the list.
	 */
	public static List<String> manualModes = null;

	/**
	 * Fan labels indexed by fan code: 0 AUTO, 1 ON, 2 CIRCULATE. storeFanmodes appends all three
	 * on every setFunModeUI call, so the list grows, but the first three entries never move and
	 * are the ones read.
	 */
	public static List<String> fanModes = null;

	/**
	 * Weather button of the page most recently added by addZonePages. Each new page rebinds it and
	 * sets its click listener.
	 */
	private ImageView btnWeatherForcast;

	/**
	 * Weather icon of the bound page. initUIElements rebinds it, and addValuesToWeatherViews sets
	 * its drawable from the icon number.
	 */
	private ImageView btnWeathercastImg;

	/**
	 * Action bar title. It shows the system name alone for one zone, and the name followed by "'s
	 * Zones" for several.
	 */
	private TextView actionBarTitle;

	/*the API requires these to be sent to it*/
	private String gatewaySerialNumber = null;

	/**
	 * Alerts from the last web or database fetch. The database path replaces them with the
	 * filtered, date-sorted list before the size is taken, and startAlertActivity passes that list
	 * on as a Serializable extra.
	 */
	private List<Alert> alerts = null;

	/**
	 * Count of filtered alerts from the last menu fetch. startBuildingsActivity sends it as
	 * ALERT_SIZE, and setupData opens the alerts screen only when it is non-zero.
	 */
	public int alertsSize;

	/**
	 * Holds "BAD", the connection status at which a zone counts as offline. The checks in this
	 * class compare against the literal directly.
	 */
	private final String CONNECTION_STATUS_BAD;

	/*Setting for help*/
	private boolean isInHelpMode = false;

	/**
	 * Main-thread handler created in onCreate that drives the 20-second refresh cycle.
	 * startRefreshHandler and stopRefreshHandler post refreshRunnable to it and remove it.
	 */
	private Handler refreshHandler = null;

	/**
	 * Zone-list request started by getZones. It is kept out of webRequestList, so a running
	 * refresh never blocks the next one; cancelRefreshTask cancels only this task.
	 */
	private CynebexAsyncWebRequestTask refreshAsyncTask = null;

	/**
	 * The most recent away on or away off request. cancelRefreshAsyncAwayWebRequestTask cancels it
	 * while it is running.
	 */
	private CynebexAsyncWebRequestTask awayRequest = null;

	/**
	 * Points at whichever request the schedule, limit, program info or update methods started
	 * last. cancelRefreshAsyncWebRequestTask can reach only this one task.
	 */
	private CynebexAsyncWebRequestTask cynebexAsyncWebRequestTask = null;

	/**
	 * Request tasks checked by isAnyWebRequestRunning before each refresh. Tasks are added and
	 * never removed; finished ones stop counting because their status is FINISHED. Zone, weather,
	 * limit and alert requests, and the startup schedule request, are not added.
	 */
	private List<CynebexAsyncWebRequestTask> webRequestList;

	// boolean to monitor offline panel is visible or not.
	private boolean isOfflinePanelShown = false;

	/**
	 * False between onPause and onResume. showAlertDialog builds its dialog either way but shows
	 * it only while this is true.
	 */
	private boolean isActivityShown = true;

	/**
	 * Guards startRefreshHandler so that repeated onResume calls post refreshRunnable only once,
	 * and lets stopRefreshHandler remove it only when it was posted.
	 */
	private boolean isRefreshHandlerRunning = false;

	/**
	 * Last page reported by the curtain pager; the dots are redrawn only when the page changes.
	 * Starting at -1 makes the first report always redraw.
	 */
	private int previousPage = -1;

	/**
	 * Last page reported by the main pager. Starting at -1 makes the first scroll report always
	 * rebind the views.
	 */
	private int mainpreviousPage = -1;

	/**
	 * Status text and icon of the bound page. initUIElements reassigns them whenever another page
	 * is bound.
	 */
	private TextView systemStatus;

	private ImageView statusIcon;

	/**
	 * Index of the displayed zone in thermostatList.
	 *
	 * Zero-based index of the pager page on screen. Curtain zone numbers are one-based.
	 */
	private int viewingZone = 0;

	/**
	 * Dialog opened by showProgressDialog for away changes. The away handlers close it when their
	 * results arrive, and opening a new one closes any earlier one first.
	 */
	private ProgressDialog progressDialog;

	/**
	 * True while a "system not found" dialog is up, so that empty refresh or away results do not
	 * stack more dialogs. Its button resets the flag before the screen leaves for the buildings
	 * list.
	 */
	private boolean isNoSystemDialogShown = false;

	/**
	 * Set in onResume from the number of alerts the local database holds for the gateway.
	 */
	private boolean hasAlerts = false;

	/**
	 * Weather result body parsed as JSON. The weather handler reads its Current_temp and Icon_Nbr
	 * keys.
	 */
	private JSONObject weatherJson = null;

	/**
	 * Container the offline panel is added to. deflateTransperantLayout(true) searches it for the
	 * panel to remove.
	 */
	private FrameLayout thermostatFrame;

	/**
	 * Text size given to the degree sign whenever a valid indoor temperature is shown.
	 */
	private int txtSise = 100;

	/**
	 * Code chosen in the mode popup. For schedules it is the button position as a string, "0" to
	 * "4"; for manual modes it becomes the operation code. The fan popup also writes "2" here for
	 * circulate.
	 */
	private String selection = null;

	/**
	 * Label of the popup button clicked last, passed along with the selection.
	 */
	private String selectionValue = null;

	/**
	 * Fan code chosen in the fan popup: "1" for on and "0" for auto.
	 */
	private String fanSelection = null;

	/**
	 * Curtain drawer that lists all zones. It is hidden for a single zone and while the offline
	 * panel is shown.
	 */
	private MultiDirectionSlidingDrawer mDrawer;

	/**
	 * The weather result is static. A recreated activity in the same process still sees the value
	 * the previous instance stored.
	 *
	 * Static, so the last weather result is shared by every instance of this activity.
	 *
	 * Static weather result read by showWeatherInfos and shared across instances.
	 */
	private static CynebexWebResult<Weather> weatherLists;

	/**
	 * Boolean extra that the settings screen sets in its result to request help mode.
	 */
	private static final String SETTINGS_NEED_HELP = "settings_need_help";

	/**
	 * Request code for the settings screen. onActivityResult acts only on results that carry it.
	 */
	private static final int settingsActivityResultCode = 1001;

	/*object and datamembers for showing mode/fanmode pop ups*/
	private ThermostatAlertPopupWindow objPopWindow;

	/**
	 * Each popup field holds the newest popup of its kind built by onClick. A new click builds a
	 * new popup without closing the previous one.
	 */
	private FanPopUpWindow objFanPopWindow;

	private HeatPointPopupWindow objHeatPointPopup;

	private CoolPointPopupWindow objCoolPointPopup;
	/**********************************************************/

	private RelativeLayout thermostatBodyInsideLayout = null;

	/*TextViews to display values for Coolpoint,Heatpoint and operation modes etc*/
	private TextView txtThermostatCoolpoint;
	/*******************************************************************************/

	private TextView txtThermostatHeatpoint;

	/**
	 * Caption above the paired heat and cool setpoints. It is hidden whenever only one setpoint
	 * applies.
	 */
	private TextView txtThermostatSetTemp;

	private LinearLayout txtThermostatSetTempLayout;

	private TextView txtThermostatOutdoortemp_txt;

	/**
	 * Outer body of the bound page. Its background is black_bg1 while the away panel is shown and
	 * dashboar_bg otherwise; the inner body, thermostatBodyInsideLayout, is where the away panel
	 * is added and later found by id.
	 */
	private RelativeLayout thermostatBodyOutSideLayout = null;

	/**
	 * Schedule mode codes: "1" program, "0" manual. The checks below use the literals directly,
	 * and isZoneInProgramMode treats any value other than "0" as program.
	 */
	private final String PROGRAM_MODE;

	private final String MANUAL_MODE;

	/**
	 * Application object, read for isDemoUser. Demo users never get the offline panel.
	 */
	private IComfortApplication applicationClass;

	/**
	 * All zones in page order. Refresh and away results clear and refill this same list object
	 * rather than replacing it. The index-keyed awayMap and viewingZone therefore stay correct
	 * only while the server keeps the zone order.
	 */
	private List<Thermostat> thermostatList;

	/**
	 * Zone list returned after the one-argument setProgramInfo. Its entry at viewingZone becomes
	 * the bound zone.
	 */
	private List<Thermostat> updatedList;

	// AWAY MODE
	private HashMap<Integer, Boolean> awayMap;

	/**
	 * Away codes kept on each zone: "1" away, "0" at home. Like the other code constants, these
	 * are assigned in the constructor, and the checks use the literals.
	 */
	private final String AWAY_MODE_ON;

	private final String AWAY_MODE_OFF;

	/**
	 * Indoor caption, temperature, humidity and degree views of the bound page. The indoor slide
	 * animations move their layouts.
	 */
	private TextView txtCurrentIndoorText;

	private TextView txtIndoorTemperature;

	private TextView txtIndoorHumidity;

	private TextView txtDegree;

	/**
	 * Weather views of the bound page. addValuesToWeatherViews fills them, and they are hidden
	 * together while the zone is away.
	 */
	private TextView txtThermostatforcast;

	private TextView txtThermostatoutdoortempe;

	private TextView txtThermostatforcast_hiPoint;

	private TextView txtThermostatforcast_loPoint;

	/**
	 * Zone caption: the zone name for zoned systems, a zone-off text, or empty, as chosen in
	 * setupThermostatUIData.
	 */
	private TextView txtThermostatzone;

	/**
	 * Small views shown next to a Celsius indoor reading only when it has a non-zero decimal part,
	 * one for the normal page and one for the away panel.
	 */
	private TextView txtthemostatindoortempcelcius;

	private TextView themostatawayindoortempcelcius;

	/**
	 * Unit code from the PREF_TEMP extra. The refresh handler compares it with the zone's unit,
	 * requests new setpoint limits when they differ, and then stores the new unit here.
	 */
	public String tempMode;

	/**
	 * Schedules from the GetThermostatSchedule request. getSelectedProgramModePosition searches
	 * them for the zone's schedule number.
	 */
	private List<ThermostatSchedule> programModes = null;

	/**
	 * Schedules fetched for the popup by loadProrammodeItems. setUPPopWindowUI shows program
	 * labels only when this list is non-empty.
	 */
	private List<ThermostatSchedule> programModesforPopup = null;

	/**
	 * Maps operation code to mode name; manual mode takes it from the lookup manager.
	 * getSelectedOperationModePosition goes from code to name to list index.
	 */
	private HashMap<Integer, String> operationModes = null;

	private HashMap<Integer, String> fanModesMap = null;

	private HashMap<String, Integer> programModesMap = null;

	/**
	 * Zone whose data the bound page views show. Page changes, refreshes, away results and program
	 * results all replace it, and most methods here read it without a null check.
	 */
	private Thermostat thermostat;

	private Weather weather;

	/*Weather information*/
	private List<Weather> weatherList = new ArrayList<Weather>();

	/**
	 * Icon number and current temperature read from the weather body. addValuesToWeatherViews
	 * parses them to pick the icon and fill the outdoor temperature.
	 */
	private String currentIcon;

	private String currentTemp;

	/**
	 * True from onCreate until the first onResume clears it.
	 */
	private boolean isFromStart;

	/**
	 * Index of the forecast day shown in the hi and lo views. Nothing here changes it, so the
	 * first day is shown.
	 */
	int currentWeatherObj = 0;

	/**
	 * Heat, cool and off flags with public accessors. The other flag-scanning methods in this
	 * class use local variables with the same names.
	 */
	private boolean heatFlag = false;

	private boolean coolFlag = false;

	private boolean offFlag = false;

	/**
	 * This is public, static and not final. Any class can overwrite it, and the change applies to
	 * every instance at once.
	 *
	 * This gap is static, so every instance shares one value.
	 *
	 * Static, so every instance of this activity shares one gap value.
	 */
	public static double TEMPERATURE_DIFFERENCE;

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
	 * Seventeen cooling frames shown every 100 ms while the status is cooling, a full cycle every
	 * 1.7 s. The sixteen heating frames above cycle the same way while heating, every 1.6 s.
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

	/**
	 * Sixteen fan frames, listed from fan16 down to fan1. fan16 is also the still image shown for
	 * auto.
	 */
	private int[] imageFanArray = new int[]{
			R.drawable.fan16, R.drawable.fan15, R.drawable.fan14,
			R.drawable.fan13, R.drawable.fan12, R.drawable.fan11,
			R.drawable.fan10, R.drawable.fan9, R.drawable.fan8,
			R.drawable.fan7, R.drawable.fan6, R.drawable.fan5, R.drawable.fan4,
			R.drawable.fan3, R.drawable.fan2, R.drawable.fan1};

	/**
	 * Away panel views, bound from the page body by initAwayUIElements each time away mode is
	 * entered.
	 */
	private Button btnAwayCancel;

	private Button btnAway;

	private FrameLayout awaySetPoints_Layout;

	private TextView txtAwaySetTemp;

	/**
	 * Buttons of the newest heat and cool popups. Each popup's onClick compares the clicked view
	 * against these fields.
	 */
	private Button btnHeatUp;

	private Button btnHeatDown;

	private Button btnCoolUp;

	private Button btnCoolDown;

	/**
	 * The last setpoint limits response. Its cool high limit caps how far the heat popup pushes
	 * the cool point.
	 */
	public ThermostatDynamicTemp dynamicTemp = null;

	/**
	 * Slide animations loaded for each bound page, with this activity as their listener. The
	 * listener methods are empty.
	 */
	private Animation animSlideUp;

	private Animation animSlideDown;

	/**
	 * Label last chosen for the mode spinner in program mode.
	 */
	private String programModesitem = null;

	/**
	 * Manual mode label for the zone's operation code, shown on the mode spinner.
	 */
	private String manualModesitems = null;

	/**
	 * animOFF_Flag and animOther_Flag record which indoor animation ran last. Both start false, so
	 * neither guarded animation runs until a zone switch in manual off forces the pair to
	 * true/false and runs left-to-right, which leaves false/true. After that, right-to-left needs
	 * false/true and sets true/false, and left-to-right needs true/false and sets false/true.
	 */
	private boolean animOFF_Flag = false;

	private boolean animOther_Flag = false;

	/**
	 * Fixed positions 0 to 4, one per entry.
	 *
	 * Indices into programModesitams, one per program button. Each must be a valid index whenever
	 * program labels are shown.
	 *
	 * Positions in programModesitams of the schedules compared against items 01 to 05.
	 */
	private int summerLoc = 0;

	private int winterLoc = 1;

	private int springLoc = 2;

	private int saveLoc = 3;

	private int customLoc = 4;

	/**
	 * Setpoint lists that populateSpinnerValues filters to the heat and cool limits.
	 */
	private List<Double> coolValues = null;

	private List<Double> heatValues = null;

	// value formatting
	private DecimalFormat valueFormatter = new DecimalFormat("##.#");

	/**
	 * Set when the mode popup's toggle switches to manual. The first mode picked after that clears
	 * it and sends the change through setThermostatModeInfo; later picks send the whole thermostat
	 * instead.
	 */
	private boolean FLAG_MANUAL = false;

	private String tag = "PHOTON";

	/**
	 * FUN_FLAG marks auto chosen in the fan popup, and FLAG_FUNON marks on or circulate. The fan
	 * animation runnable clears FLAG_FUNON on every frame.
	 */
	private boolean FUN_FLAG = false;

	/**
	 * Saved as ALERT_FLAG in the Registration preferences and passed to the buildings screen.
	 * Opening alerts sets it false.
	 */
	private boolean ALERT_FLAG = true;

	private boolean FLAG_FUNON = false;

	/**
	 * Handlers for the fan frames, status frames, popup dismissals and popup sync posts. Each is
	 * replaced by a new Handler when its feature starts again, so removeCallbacks on the field
	 * reaches only runnables posted to the newest handler.
	 */
	private Handler fanModeHandler;

	private Handler statusCoolHandler;

	private Handler coolUPHandler;

	private Handler coolDismissHandler;

	private Handler heatUPHandler;

	private Handler heatDismissHandler;

	private Handler statusHeatHandler;

	private Handler prgModeDismissHandler;

	/**
	 * Registration preferences and their editor, opened in onCreate and used to store ALERT_FLAG.
	 */
	public SharedPreferences alertPref;

	/**
	 * Dialog built by showAlertDialog. While it is non-null, later database results do not build
	 * another; onPause and a failed alert check set it back to null.
	 */
	private AlertDialog alertDialog;

	/**
	 * Non-null while the connectivity receiver is registered. onPause and onDestroy unregister
	 * only in that state.
	 */
	private IntentFilter networkIntentFilter;

	private BroadcastReceiver networkStateReceiver;

	/**
	 * Curtain views for zones 1 to 8, bound by addPagesToCurtain and filled by addValuesToViews in
	 * list order. The fields for zones 5 to 8 exist only when the curtain has two pages.
	 */
	private ImageView zone1Away;

	/**
	 * Indoor caption layout of the bound page, one of the three layouts moved by the indoor slide
	 * animations.
	 */
	private LinearLayout txtCurrentIndoorTextLayout;

	/**
	 * Tap target around the mode label. A tap opens the mode popup anchored to it.
	 */
	private LinearLayout txtProgramModeSpinnerLayout;

	////////////////////////////////////////////////
	// PRIVATE LOCAL VARIABLES AND WIDGETS
	////////////////////////////////////////////////
	private TextView txtProgramModeSpinner;

	/**
	 * Fan label of the bound page. Its background cycles through the fan frames while the fan
	 * runs.
	 */
	private TextView txtFanModeSpinner;

	/**
	 * Tap target around the fan label, used as the fan popup's anchor.
	 */
	private LinearLayout txtFanModeSpinnerLayout;

	private ImageView zone2Away;

	private ImageView zone3Away;

	private ImageView zone4Away;

	private ImageView zone5Away;

	private ImageView zone6Away;

	private ImageView zone7Away;

	private ImageView zone8Away;

	private TextView zone1Name;

	private TextView zone2Name;

	private TextView zone3Name;

	private TextView zone4Name;

	private TextView zone5Name;

	private TextView zone6Name;

	private TextView zone7Name;

	private TextView zone8Name;

	private TextView zone1heatPoint;

	private TextView zone2heatPoint;

	private TextView zone3heatPoint;

	private TextView zone4heatPoint;

	private TextView zone5heatPoint;

	private TextView zone6heatPoint;

	private TextView zone7heatPoint;

	private TextView zone8heatPoint;

	private TextView zone1coolPoint;

	private TextView zone2coolPoint;

	private TextView zone3coolPoint;

	private TextView zone4coolPoint;

	private TextView zone5coolPoint;

	private TextView zone6coolPoint;

	private TextView zone7coolPoint;

	private TextView zone8coolPoint;

	/**
	 * Single setpoint view used when only one of heat or cool applies. Its background switches
	 * between heat_to and cool_to.
	 */
	private TextView txtThermostatHeatCoolOnlypoint;

	/**
	 * Away panel caption that names either the whole system or a zone.
	 */
	private TextView txtAwaySystemZonedText;

	private TextView zone1indoorTemp;

	private TextView zone2indoorTemp;

	private TextView zone3indoorTemp;

	private TextView zone4indoorTemp;

	private TextView zone5indoorTemp;

	private TextView zone6indoorTemp;

	private TextView zone7indoorTemp;

	private TextView zone8indoorTemp;

	/**
	 * Single away setpoint view. It replaces the heat and cool away views when the mode list
	 * offers only heat or only cool.
	 */
	private TextView txtAwayThermostatCoolHeatpoint;

	private TextView txtAwayIndoorTemperature;

	private TextView txtAwayHeatCoolSetTemp;

	private TextView txtAwayThermostatCoolpoint;

	private TextView txtAwayThermostatHeatpoint;

	/**
	 * Humidity layout of the bound page, the third layout moved by the indoor slide animations.
	 */
	private LinearLayout humidityLayout;

	private RelativeLayout txtIndoorTemperaturelayout;

	/**
	 * Clickable curtain cells. onClick maps each id to its one-based zone number and calls
	 * showZonePage.
	 */
	private FrameLayout frameLayoutZone1;

	private FrameLayout frameLayoutZone2;

	private FrameLayout frameLayoutZone3;

	private FrameLayout frameLayoutZone4;

	private FrameLayout frameLayoutZone5;

	private FrameLayout frameLayoutZone6;

	private FrameLayout frameLayoutZone7;

	private FrameLayout frameLayoutZone8;

	/**
	 * Rows for zones 3 to 8. addValuesToViews makes them visible only for zones that exist.
	 */
	private LinearLayout lLayoutZone3;

	private LinearLayout lLayoutZone4;

	private LinearLayout lLayoutZone5;

	private LinearLayout lLayoutZone6;

	private LinearLayout lLayoutZone7;

	private LinearLayout lLayoutZone8;

	/**
	 * Celsius decimal views exist only for curtain zones 1 to 4.
	 */
	private TextView zone1indoorTempCelcius;

	private TextView zone2indoorTempCelcius;

	private TextView zone3indoorTempCelcius;

	private TextView zone4indoorTempCelcius;

	/**
	 * Weather layouts of the bound page, hidden and shown together with their text views.
	 */
	private LinearLayout thermostat_weathercast_btn_layout;

	private LinearLayout thermostat_forcast_txt_layout;

	private LinearLayout thermostat_forcast_hi_txt_Layout;

	private LinearLayout thermostat_forcast_lo_txt_layout;

	private LinearLayout thermostat_outdoor_tempe_layout;

	private LinearLayout thermostat_outdoor_tempe_txt_layout;

	private TextView thermostat_HeatCoolOnly_static_txt;

	/**
	 * Set when the settings screen opens and cleared in every onResume.
	 */
	boolean isAlertdialog;

	/**
	 * Set when the fan popup opens. setFanModeUI fills labels only when it is true.
	 */
	boolean isFanMode = false;

	/**
	 * Set when the mode popup opens. setModeUI fills labels only when it is true.
	 */
	boolean isModes;

	/**
	 * Horizontal offset for the setpoint popups, recomputed from view widths on each bind and each
	 * setpoint tap.
	 */
	private int xOffset;

	/**
	 * Dot rows: pageCircles for the two-page curtain, mainpageCircles for the zone pages.
	 */
	private LinearLayout pageCircles;

	private LinearLayout mainpageCircles;

	/**
	 * Progress bar in the custom action bar view. Every request task this class starts receives
	 * it.
	 */
	protected ProgressBar mProgressBar;

	protected boolean mbActive;

	/**
	 * Table of the newest popup that initPopWindow walked while wiring button listeners.
	 */
	private TableLayout tLayout;

	/**
	 * Free width beside the setpoints, stored through setXposSpace.
	 */
	private int xposSpace;

	double heatValue;

	double coolValue;

	/**
	 * Keeps manulaModeunnable going; the runnable reposts itself only while this is true.
	 */
	private boolean mHeatDown;

	/**
	 * Slide and scale animations built once in onCreate and reused on whichever page is bound.
	 */
	private TranslateAnimation rightAwayAnim;

	private TranslateAnimation leftAnim;

	private TranslateAnimation rightAnim;

	private TranslateAnimation topAnim;

	private ScaleAnimation scaleanim;

	/* System Name*/
	private String systemName;

	/**
	 * These limits are ordinary instance fields despite their constant-style names. They can
	 * change at run time and are not shared between instances.
	 *
	 * These limits come only from the dynamic temperature response.
	 *
	 * Inclusive bounds for the heat and cool spinner filters.
	 */
	private double COOL_TO_MAX_VALUE;

	private double COOL_TO_MIN_VALUE;

	private double HEAT_TO_MAX_VALUE;

	private double HEAT_TO_MIN_VALUE;

	int intcoolValue;

	int intheatValue;

	/**
	 * Weather bridge object, rebuilt on every weather button click.
	 */
	private WeatherCastInterface myJavaScriptInterface;

	/**
	 * Fan frame runnable. setBackgroundImageToFanMode replaces it together with fanModeHandler.
	 */
	private Runnable fanModeRunnable;

	/**
	 * Curtain container that receives the two-page curtain layout when there are more than four
	 * zones.
	 */
	private LinearLayout contentLayout;

	/**
	 * Main-thread handler created in onCreate for manulaModeunnable.
	 */
	private Handler maualModeHanduler;

	/**
	 * Table of the mode popup, given the dropdown background bitmap.
	 */
	public TableLayout popupLayout;

	public TableLayout ServceonePopupLayout;

	/**
	 * refreshUIData compares this with the new zone count to decide whether to rebuild the pages
	 * or only refill them. A multi-zone build sets it true, and single-zone handling sets it
	 * false.
	 */
	private boolean isMultipleZonesAvail; // This is for checking whether the
	// zones are available or not.

	private String MANUAL_SELECTION;

	/**
	 * Size of the operation mode list, passed in as an intent extra; 0 when absent.
	 */
	public int MANUAL_OPRATIONLIST_SIZE;

	private Handler fanDismissHandler;

	/**
	 * Table of the fan popup, given the same dropdown background as the mode popup.
	 */
	public TableLayout fanpopupLayout;

	private Runnable coolUPRanable;

	public SharedPreferences.Editor editor;

	/**
	 * Default preferences holding "zonenumber", the zone last drawn in manual off. It is read to
	 * decide whether switching zones should replay the indoor animation.
	 */
	SharedPreferences animPref;

	/**
	 * Backdrop layout that the drawer listeners show while the curtain is open and hide when it
	 * closes.
	 */
	private LinearLayout fullLayout;

	private Runnable statusCoolRrunnable;

	private Runnable statusHeatRrunnable;

	// Keeps requesting the manual-mode program info while the heat-down key is held
	private final Runnable manulaModeunnable;

	/**
	 * Handlers built in the constructor. Each receives the result object of one kind of request in
	 * msg.obj and casts it back to the expected result type.
	 */
	private Handler webRequestHandlerThermostatProgramMode;

	private Handler messageHandler;

	private Handler dynamicTempWebRequestHandler;

	private Handler getProgramswebRequestHandlerThermostat;

	private Handler dbReqHandlerAlerts;

	private Handler webRequestHandlerThermostat;

	private Handler awayModeOnWebRequestHandlerThermostat;

	// Handler for away mode operation
	private Handler awayModeOffWebRequestHandlerThermostat;

	private Handler webRequestHandlerAlerts;

	private Handler dbSyncRequestHandlerAlerts;

	private Handler dbRequestHandlerAlerts;

	private Handler getProgramInfoWebRequestHandler;

	private Handler getProgramInfoForAwayWebRequestHandler;

	private Handler setProgramInfoWebRequestHandler;

	/**
	 * Runnable that refreshes zones and weather every 20 s; it is built in the constructor.
	 */
	private final Runnable refreshRunnable;

	private Handler refreshRequestHandlerThermostat;

	/*web request handlers*/
	private Handler webRequestHandlerWeather;

	private Handler setMProgramInfoWebRequestHandler;

	/**
	 * Lazily built table from configuration state ordinal to a one-based case number, read by
	 * getEnvironment.
	 */
	private static int[] configStateSwitchTable;

	/**
	 * Fixes the code constants and builds every runnable and handler before onCreate runs.
	 * Handlers made with the no-argument constructor bind to the looper of the thread that
	 * constructs them, which for an activity is the main thread, so every result below is handled
	 * there.
	 */
	public ThermostatZonesTabletActivity() {
		CONNECTION_STATUS_BAD = "BAD";
		PROGRAM_MODE = "1";
		MANUAL_MODE = "0";
		AWAY_MODE_ON = "1";
		AWAY_MODE_OFF = "0";

		// Every 20 s this calls refreshUI unless a tracked request is pending or running, then
		// schedules itself again. The repost comes after refreshUI inside the try, so an exception
		// from refreshUI skips the repost.
		refreshRunnable = new Runnable() {

			@Override
			public void run() {
				try {
					boolean isTaskRunning = isAnyWebRequestRunning();
					MMLogger.logInfo("iComfort",
							"Refreshing Thermostat UI, isTaskRunning : "
									+ isTaskRunning);
					if (!isTaskRunning) {
						MMLogger.logInfo("iComfort",
								"No other tasks is running in background , thus Refreshing... ");
						refreshUI();
					} else {
						MMLogger.logInfo("iComfort",
								"Other tasks are running , thus skipping the refresh");
					}
					refreshHandler.postDelayed(refreshRunnable, 20000);
				} catch (Exception e) {

					MMLogger.logError("iComfort",
							"Exception occured in refreshRunnable : ", e);

				}
			}
		};

		// Receives the schedule list requested by loadProrammodeItems. A non-empty list rebuilds
		// programModesMap and, through setUpSpinnerAdapterforProgramModes, the names used for
		// popup labels and the mode label. An empty or null list leaves both as they were.
		webRequestHandlerThermostatProgramMode = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				CynebexWebResult<ThermostatSchedule> webresult = (CynebexWebResult<ThermostatSchedule>) msg.obj;
				programModesforPopup = webresult.entities;
				if (programModesforPopup != null && !programModesforPopup.isEmpty()) {
					ThermostatBuilder thermostatBuilder = new ThermostatBuilder();
					setProgramModesMap(thermostatBuilder.getProgramModeHashMap(programModesforPopup));
					setUpSpinnerAdapterforProgramModes(thermostatBuilder.getProgramModeNames(programModesforPopup),
							true);
				}
			}
		};

		// Runs on the main thread after the worker in decideThePagingToDisplay posts to it. It
		// requests the popup schedules; then getCount parses the zones from the intent, and
		// decideThePaging builds the pages from that count.
		messageHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				loadProrammodeItems();
				decideThePaging(getCount());
			}
		};

		// Passes the setpoint limits response to dynamicTempWebRequestResponse. The entity may be
		// null, which that method handles.
		dynamicTempWebRequestHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				dynamicTempWebRequestResponse((ThermostatDynamicTemp) ((CynebexWebResult) msg.obj).entity);
			}
		};

		// Caches the schedules fetched at startup in programModes without touching the UI.
		getProgramswebRequestHandlerThermostat = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				CynebexWebResult<ThermostatSchedule> webresult = (CynebexWebResult<ThermostatSchedule>) msg.obj;
				programModes = webresult.entities;
			}
		};

		// Receives the alerts read from the local database for the options menu. No result gives a
		// short toast, results that all filter out give a dialog, and otherwise the filtered list
		// opens the alerts screen.
		dbReqHandlerAlerts = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				CynebexDBResult<Alert> dbresult = (CynebexDBResult<Alert>) msg.obj;
				if (dbresult == null || dbresult.entities == null) {
					Log.i("options_alert", "No ALerts & Reminders");
					Toast.makeText(getApplicationContext(), "No ALerts & Reminders",
							Toast.LENGTH_SHORT).show();
				} else {
					alerts = dbresult.entities;
					alerts = filterAlerts();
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

		// Receives the schedules that setProgramModes requested when none were cached. A non-empty
		// list refills programModesMap and, through setUpSpinnerAdapter, the mode list.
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

		// Handles the away on response. On success, when the server reports the first zone away,
		// that zone is flagged as not yet showing its panel so the inflate in getIntoAwayMode adds
		// one. The zone list is then rebuilt, the away layout entered and its views slid in. The
		// progress dialog closes whether or not the request succeeded.
		awayModeOnWebRequestHandlerThermostat = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				CynebexWebResult<Thermostat> webresult = (CynebexWebResult<Thermostat>) msg.obj;
				List<Thermostat> thermostatsAway = webresult.entities;
				MMLogger.logInfo("iComfort", "Away update result : " + webresult.successful);
				if (webresult.successful) {
					if (thermostatsAway != null && thermostatsAway.get(0).getAwayMode().equals("1")) {
						thermostatsAway.get(0).setAwayPanelShown(false);
					}
					changetheUIBasedData(thermostatsAway);
					getIntoAwayMode();
					leftTorightAwayAnmation();
				}
				dismissProgressDialog();
			}
		};

		// Handles away off responses, including the program info save made with forAwayMode true.
		// On success the away flag for list index 0 is cleared. If the server still reports away,
		// the previously bound zone leaves the away layout before the list is rebuilt; otherwise
		// only the list is rebuilt.
		awayModeOffWebRequestHandlerThermostat = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				CynebexWebResult<Thermostat> webresult = getThermostatResult(msg);
				List<Thermostat> thermostatsAway = webresult.entities;
				MMLogger.logInfo("iComfort", "Away update result : " + webresult.successful);
				if (webresult.successful) {
					awayMap.put(0, false);
					if (thermostatsAway != null && thermostatsAway.get(0).getAwayMode().equals("1")) {
						thermostatsAway.get(0).setAwayPanelShown(false);
						getOutOfAwayMode();
						changetheUIBasedData(thermostatsAway);
					} else {
						changetheUIBasedData(thermostatsAway);
					}
				}
				dismissProgressDialog();
			}

			private CynebexWebResult<Thermostat> getThermostatResult(Message msg) {
				return (CynebexWebResult<Thermostat>) msg.obj;
			}
		};

		// First step of the alert chain: web alerts are synced into the local database, a
		// successful sync triggers checkAlertsExistance, and its answer decides whether
		// showAlertDialog runs.
		webRequestHandlerAlerts = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				CynebexWebResult<Alert> webresult = getAlertsResult(msg);
				if (webresult != null) {
					alerts = webresult.entities;
					manageAlerts(alerts);
				}
			}

			private CynebexWebResult<Alert> getAlertsResult(Message msg) {
				return (CynebexWebResult<Alert>) msg.obj;
			}
		};

		// Runs once the alert sync has finished. Only a successful sync goes on to check whether
		// any alert exists.
		dbSyncRequestHandlerAlerts = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				CynebexDBResult<Boolean> dbresult = (CynebexDBResult<Boolean>) msg.obj;
				if (dbresult != null && dbresult.successful) {
					checkAlertsExistance();
				}
			}
		};

		// Shows the alert dialog when an alert exists and none has been built yet. Otherwise it
		// cancels any showing dialog and clears the field, so the next positive answer builds a
		// new one.
		dbRequestHandlerAlerts = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				CynebexDBResult<Boolean> dbresult = (CynebexDBResult<Boolean>) msg.obj;
				if (dbresult != null && dbresult.successful) {
					MMLogger.logInfo("iComfort", "I should show the dialog");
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

		// Receives the program info of a schedule. A successful result with a return status is
		// saved back to the server for the bound zone through setProgramInfo with forAwayMode
		// false; anything else shows a server-not-responding toast.
		getProgramInfoWebRequestHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				CynebexWebResult<ThermostatProgramInfo> thermostatProgramInfoResult = (CynebexWebResult<ThermostatProgramInfo>) msg.obj;
				ThermostatProgramInfo thermostatProgramInfo = thermostatProgramInfoResult.entity;
				if (thermostatProgramInfoResult.successful && thermostatProgramInfo.returnStatus != null) {
					setProgramInfo(thermostatProgramInfo, false);
				} else {
					CustomToast.makeText(context,
							getResources().getString(R.string.server_not_responding),
							Toast.LENGTH_SHORT).show();
				}
			}
		};

		// Receives program info for the away schedule. A valid result sends the away on request
		// with its setpoints and fan mode; anything else shows a toast.
		getProgramInfoForAwayWebRequestHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				CynebexWebResult<ThermostatProgramInfo> thermostatProgramInfoResult = (CynebexWebResult<ThermostatProgramInfo>) msg.obj;
				ThermostatProgramInfo thermostatProgramInfo = thermostatProgramInfoResult.entity;
				if (thermostatProgramInfoResult.successful && thermostatProgramInfo.returnStatus != null) {
					callSetAwayMode(thermostatProgramInfo);
				} else {
					CustomToast.makeText(context,
							getResources().getString(R.string.server_not_responding),
							Toast.LENGTH_SHORT).show();
				}
			}
		};

		// Receives the response to a program info save. On success it rebuilds the zone list and
		// UI from the returned zones.
		setProgramInfoWebRequestHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				CynebexWebResult<Thermostat> webresult = (CynebexWebResult<Thermostat>) msg.obj;

				List<Thermostat> thermostatsAway = webresult.entities;

				MMLogger.logInfo("iComfort",
						"setProgramInfoWebRequestHandler: "
								+ webresult.successful);

				if (webresult.successful) {

					ThermostatZonesTabletActivity.this
							.changetheUIBasedData(thermostatsAway);

				}
			}
		};

		// Receives the periodic zone list from getZones. The list is refilled in place and
		// narrowed to one zone when needed; each zone's panel flag is restored, the bound zone
		// chosen and the UI refreshed. An empty list shows the no-system dialog once.
		refreshRequestHandlerThermostat = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				CynebexWebResult<Thermostat> webresult = getThermostatResult(msg);
				List<Thermostat> thermostats = webresult.entities;
				if (thermostatList != null) {
					thermostatList.clear();
				} else {
					thermostatList = new ArrayList<Thermostat>();
				}
				thermostatList.addAll(thermostats);
				Iterator<Thermostat> iterator = thermostatList.iterator();
				while (iterator.hasNext()) {
					Thermostat item = iterator.next();
					// A screen opened on one zone ("thermostatJSON") keeps only that zone.
					if (getIntent().getStringExtra("thermostatListJSON") == null
							&& !item.getZoneNumber().equals(thermostat.getZoneNumber())) {
						iterator.remove();
					}
				}
				// Panel flag of the zone bound before the refresh. Only the single-zone path
				// carries it over.
				boolean awayFlag = false;
				if (thermostat != null) {
					awayFlag = thermostat.isAwayPanelShown();
				}
				if (thermostatList != null && !thermostatList.isEmpty()) {
					// With several zones, each zone's away-panel state comes from awayMap by list
					// index (missing entries count as false); a list shorter than viewingZone
					// leaves the last zone viewed.
					if (thermostatList.size() > 1) {
						for (int i = 0; i < thermostatList.size(); i++) {
							thermostatList.get(i).setAwayPanelShown(awayMap.get(i) != null
									? awayMap.get(i).booleanValue() : false);
						}
						viewingZone = Math.min(viewingZone, thermostatList.size() - 1);
						thermostat = thermostatList.get(viewingZone);
					} else {
						thermostat = null;
						thermostat = thermostatList.get(0);
						thermostat.setAwayPanelShown(awayFlag);
					}
					// A unit change on the server triggers a new limits request in that unit
					// before the UI refresh. tempMode is then updated so the request is not
					// repeated.
					if (!tempMode.equalsIgnoreCase(thermostat.getPrefTemperatureUnits())) {
						getSpinnerRange(thermostat.getGatewaySN(),
								thermostat.getPrefTemperatureUnits());
						tempMode = thermostat.getPrefTemperatureUnits();
					}
					refreshUIData();
				} else if (!isNoSystemDialogShown) {
					isNoSystemDialogShown = true;
					showToast(getString(R.string.system_not_found),
							getString(R.string.no_thermostats_associated),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									isNoSystemDialogShown = false;
									finish();
									startBuildingsActivity();
									dialog.dismiss();
								}
							});
				}
			}

			private CynebexWebResult<Thermostat> getThermostatResult(Message msg) {
				return (CynebexWebResult<Thermostat>) msg.obj;
			}
		};

		// Receives the weather result, stores it in the static weatherLists and parses its raw
		// body. Nothing is drawn while the bound zone is away, and a JSONException from parsing is
		// ignored.
		webRequestHandlerWeather = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				weatherLists = getWeatherResult(msg);
				try {
					weatherJson = new JSONObject(weatherLists.totResult);
					if (weatherJson != null
							&& !thermostat.getAwayMode().equalsIgnoreCase("1")) {
						try {
							// A null entity list keeps the previous weatherList; with none, the
							// weather views are hidden.
							if (weatherLists.entities != null) {
								weatherList = weatherLists.entities;
							}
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
										weatherJson.toString());
								// Both keys must be present. A missing one throws JSONException,
								// which the outer catch swallows before addValuesToWeatherViews
								// runs.
								currentTemp = weatherJson.getString("Current_temp");
								currentIcon = weatherJson.getString("Icon_Nbr");
								MMLogger.logInfo("iComfort",
										" weatherLists.iconNumber.toString()"
												+ currentIcon);
							}
							// Also runs when the list is empty or the zone is not at home;
							// addValuesToWeatherViews then hides the weather views.
							addValuesToWeatherViews(weatherList, currentIcon);
						} catch (NullPointerException e) {
							Log.e("weatherList", e.toString());
						}
					}
				} catch (JSONException e) {
				}
			}

			private CynebexWebResult<Weather> getWeatherResult(Message msg) {
				return (CynebexWebResult<Weather>) msg.obj;
			}
		};

		manulaModeunnable = new Runnable() {
			@Override
			public void run() {
				if (mHeatDown) {
					getProgramInfo("0", false);
					maualModeHanduler.post(this);
				}
			}
		};

		// Receives the save made by the one-argument setProgramInfo. The bound zone is replaced
		// with the returned entry at viewingZone, given the operation code picked in the popup,
		// redrawn, and sent in full as a second update.
		setMProgramInfoWebRequestHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				CynebexWebResult<Thermostat> webresult = (CynebexWebResult<Thermostat>) msg.obj;
				if (webresult.successful) {
					MMLogger.logInfo("iComfort", "ProgramInfo is set");
					updatedList = webresult.entities;
					if (updatedList != null && updatedList.size() > 0) {
						isMultipleZonesAvail = true;
						// The returned list holds one entry per zone in the order of thermostatList,
						// so the zone on screen is at viewingZone.
						thermostat = updatedList.get(viewingZone);
						MMLogger.logInfo("iComfort",
								"HeatSepoint #############"
										+ String.valueOf(thermostat.getHeatSetPoint()));
						MMLogger.logInfo("iComfort",
								"CoolSepoint #############"
										+ String.valueOf(thermostat.getCoolSetPoint()));
						MMLogger.logInfo("iComfort",
								"FanMode #############"
										+ thermostat.getFanMode().toString());
						thermostat.setOperationMode(MANUAL_SELECTION);
						setThermoStatToUI();
						updateThermostatToServer(thermostat);
					}
				}
			}
		};
	}
	
	
	/**
	 * Sets up the window and action bar and reads the gateway serial, system name, unit and mode
	 * list size from the intent. It then starts the schedule, limits and alert requests and queues
	 * the page build; messageHandler builds the pages later on the main thread.
	 */
	@SuppressLint("InlinedApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      	context =this;
		getWindow().setFormat(PixelFormat.RGBA_8888);
		// Window features must be requested before setContentView, which is why this call comes
		// first.
		requestWindowFeature(Window.FEATURE_PROGRESS);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
		 setContentView(R.layout.thermostat_zones_paging);
		 
		 applicationClass =(IComfortApplication) getApplication();
		systemName =getIntent().getStringExtra("systemName");
		 gatewaySerialNumber =getIntent().getStringExtra("gatewaySN");
		tempMode =getIntent().getStringExtra("PREF_TEMP");
		MANUAL_OPRATIONLIST_SIZE =getIntent().getIntExtra("MANUAL_OPRATIONLIST_SIZE",0);
		ActionBar actionBar = this.getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(true);

		// DISPLAY_SHOW_CUSTOM replaces the options set on the two lines above, so only the custom
		// view shows. The title and progress bar come from that custom layout.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		Bitmap b =BitmapFactory.decodeResource(getResources(), R.drawable.title_bar);
		actionBar.setBackgroundDrawable(new BitmapDrawable(getResources(),b));
		actionBar.setCustomView(R.layout.actionbar_view);
		actionBarTitle = (TextView) actionBar.getCustomView().findViewById(R.id.title_txt);
		actionBarTitle.setText(systemName);
		actionBarTitle.setTextSize(23.0f);
		mProgressBar = (ProgressBar) actionBar.getCustomView().findViewById(R.id.title_progress);
		// The static label lists are replaced with fresh, empty lists for this instance.
		prgModes =new ArrayList<String>();
		manualModes =new ArrayList<String>();
		fanModes = new ArrayList<String>();
		
		alertPref = getSharedPreferences("Registration", MODE_PRIVATE);
		editor = alertPref.edit();
		
		fullLayout = (LinearLayout) findViewById(R.id.thermostat_system_Layout);
		mDrawer=(MultiDirectionSlidingDrawer)findViewById(R.id.drawer);
		
		// The backdrop behind the curtain appears with a plain background while the drawer is open
		// and becomes invisible when it closes.
		mDrawer.setOnDrawerOpenListener(new MultiDirectionSlidingDrawer.OnDrawerOpenListener() {
			  @Override
			  public void onDrawerOpened() {
				  fullLayout.setVisibility(View.VISIBLE);
				  Drawable myIcon =getResources().getDrawable(R.drawable.plain_background);				  
				  fullLayout.setBackgroundDrawable(myIcon);		
			  }
		});
		mDrawer.setOnDrawerCloseListener(new MultiDirectionSlidingDrawer.OnDrawerCloseListener() {			
			@Override
			public void onDrawerClosed() {
				fullLayout.setVisibility(View.INVISIBLE);				
			}
		});
	// The request list, page container and dots must exist before decideThePagingToDisplay queues
	// the page build.
	webRequestList = new ArrayList<CynebexAsyncWebRequestTask>();
		
	thermostatFrame = (FrameLayout) findViewById(R.id.thermostat_frame);
	
	mainpageCircles = (LinearLayout)findViewById(R.id.ll_dots);
	mainPager = (HorizontalPager) findViewById(R.id.mainpager);
	awayMap=newAwayMap();
	isMultipleZonesAvail =false;
	refreshHandler =new Handler();
	initialiseTitleProgressBar();
	isAlertdialog =false;
	
	// Lookup info for the gateway is stored before any request starts.
	ThermostatLookupInfoManager.getInstance().storeThermostatLookupInfo(context,gatewaySerialNumber);
	
	// Schedules, setpoint limits and alerts are requested in parallel. Their handlers may run in
	// any order relative to the queued page build.
	getTheProgramModes(gatewaySerialNumber);
	 getSpinnerRange(gatewaySerialNumber,tempMode) ;
	 showAlertsDialog(gatewaySerialNumber);
	 decideThePagingToDisplay();
	 // The three frame animations start 500 ms from now. The heat and cool chains stop on their
	 // own when the status does not match, while the fan chain runs until its callbacks are
	 // removed.
	 try{
	 setBackgroundImageT0StausHeatIcon();
	 setBackgroundImageT0StausCoolIcon();
	 setBackgroundImageToFanMode();
	 }catch (Exception e) {
		 Log.e("ThermostatZonesTabletActivity", e.toString());
	}
	 maualModeHanduler =new Handler();
	 
	 // leftAnim slides 200 px to the right; rightAnim slides in from 200 px to its place;
	 // rightAwayAnim slides in from 250 px on the left; topAnim moves down 50 px; scaleanim grows
	 // the width from zero, pivoting on the right edge. Durations are 1 to 2 s.
	 leftAnim = new TranslateAnimation (0 , 200f , 0 , 0);
	 rightAnim = new TranslateAnimation (200f , 0f , 0 , 0);
	 rightAnim.setDuration(2000);
	 rightAwayAnim = new TranslateAnimation (-250f , 0f , 0 , 0);
	 rightAwayAnim.setDuration(2000);
	 topAnim = new TranslateAnimation (0 , 0f , 0 , 50);
	 topAnim.setDuration(2000);
	 scaleanim =new ScaleAnimation(0f, 1f, 1f, 1f, Animation.RELATIVE_TO_SELF,1f,Animation.RELATIVE_TO_SELF, 0.5f);
	 scaleanim.setDuration(1000);
	 leftAnim.setDuration(2000);
	 isFromStart =true;
		
	}
	
	/**
	 * Requests the schedule list with schedule number "1" for the popup labels. The task is
	 * tracked in webRequestList, so the refresh waits for it.
	 */
	private void loadProrammodeItems() {
		CynebexRequestThermostat request = new CynebexRequestThermostat();
		request.gatewaySerialNumber =gatewaySerialNumber;
		request.requestType =ThermostatBuilder.WebRequestTypeThermostat.GetThermostatSchedule;
		request.requestDelegate  = new ThermostatBuilder();
		request.scheduleNumber ="1";

		cynebexAsyncWebRequestTask = new CynebexAsyncWebRequestTask(true, context,webRequestHandlerThermostatProgramMode, getProgressBar());
		webRequestList.add(cynebexAsyncWebRequestTask);
		cynebexAsyncWebRequestTask.execute(request);
	}
	
	
	/**
	 * Stores the popup schedule names and makes them the current mode list as well. The catch
	 * covers a null list, which leaves modes unchanged.
	 */
	private void setUpSpinnerAdapterforProgramModes(List<String> modesList, boolean isProgramModes) {
	programModesitams=modesList;	

	try {
		for(String modes : programModesitams){
			MMLogger.logInfo("New ProgramMode&OprationMode List",modes);
		}
		
		setModes(programModesitams);	
		
	} catch (Exception e) {
	}
}
	
	
	/**
	 * Posts from a worker thread, so the page build runs as a later message on the main thread, at
	 * the earliest after onCreate returns.
	 */
	public void decideThePagingToDisplay(){
		Thread t = new Thread() {
			@Override
			public void run() {
				messageHandler.sendEmptyMessage(0);
				}
			};
			t.start();
			
	}

	/**
	 * Requests setpoint limits for the gateway in the given unit. The task is not tracked, so a
	 * refresh may run while it is pending.
	 */
	public void getSpinnerRange(String gatewaySerialNumber,String prefTemp) {
			try { 
				CynebexRequestDynamicTemp request = new CynebexRequestDynamicTemp();
				request.requestType = ThermostatBuilder.WebRequestTypeThermostat.GetThermostatDynamicTemp;
				request.gatewaySerialNumber = gatewaySerialNumber;
				request.prefTemperatureUnits = prefTemp;
				request.requestDelegate = new ThermostatBuilder();
				cynebexAsyncWebRequestTask = new CynebexAsyncWebRequestTask(true, context,dynamicTempWebRequestHandler, getProgressBar());
				cynebexAsyncWebRequestTask.execute(request);
			} catch (Exception e) {
				MMLogger.logError("iComfort", "Exception occured in getting the dynamic temp values",e);
			}
	}

	 /**
	  * Copies the four limits and the rounded dead band from a non-null response; a null response
	  * keeps the previous limits. It reads the bound zone, so one must already exist.
	  */
	 private void dynamicTempWebRequestResponse(ThermostatDynamicTemp webResult) {
		dynamicTemp = webResult;
		if (dynamicTemp != null){
			if ( thermostat.getConnectionStatus().equalsIgnoreCase("BAD") ) {

			}  
			if( thermostat.getAwayMode().equalsIgnoreCase("1") ){
				
			}	
			// getting Max and Min Values for temperature
			COOL_TO_MIN_VALUE = dynamicTemp.coolSetPointLowLimit;
			COOL_TO_MAX_VALUE = dynamicTemp.coolSetPointHighLimit;

			HEAT_TO_MIN_VALUE = dynamicTemp.heatSetPointLowLimit;
			HEAT_TO_MAX_VALUE = dynamicTemp.heatSetPointHighLimit;
			
			TEMPERATURE_DIFFERENCE = getRoundedDiff(dynamicTemp.heatCoolDeadBand);
			MMLogger.logInfo("heatCoolDeadBand",String.valueOf(dynamicTemp.heatCoolDeadBand));
			MMLogger.logInfo("iComfort","String.valueOf(dynamicTemp.getHeatCoolDeadBand())"+String.valueOf(dynamicTemp.getHeatCoolDeadBand()));
			MMLogger.logInfo("iComfort","String.valueOf(COOL_TO_MIN_VALUE)"+String.valueOf(dynamicTemp.coolSetPointLowLimit));
			MMLogger.logInfo("iComfort","String.valueOf(COOL_TO_MAX_VALUE)"+String.valueOf(dynamicTemp.coolSetPointHighLimit));
			MMLogger.logInfo("iComfort","String.valueOf(HEAT_TO_MIN_VALUE)"+String.valueOf(dynamicTemp.heatSetPointLowLimit));
			MMLogger.logInfo("iComfort","String.valueOf(HEAT_TO_MAX_VALUE)"+String.valueOf(dynamicTemp.heatSetPointHighLimit));
			
			// End Min and Max Values
		} else {
			MMLogger.logInfo("ThermostatDynamicTemp", "Failed to get Dynamic Temp values");
		} 
	}


	   // Rounds half up to the nearest whole degree
	   private double getRoundedDiff(double tempDiffereFloat){
		   double number = 0.5;
		   int temp_diff = (int) tempDiffereFloat;
		    	// Example: 2.4 truncates to 2 and is below 2.5, which gives 2; 2.5 is not below
		    	// 2.5, which gives 3. The caller stores the result in TEMPERATURE_DIFFERENCE.
		    	if (tempDiffereFloat < (temp_diff + number)) {
					return temp_diff;
				} else {
						return temp_diff + 1;
				}
	    }

		private HashMap<Integer, Boolean> newAwayMap() {
			return new HashMap<Integer, Boolean>();
		}

	/**
	 * Away: only attaches an end listener that keeps leftAnim's final position; nothing starts
	 * here. At home: shows the three indoor layouts and slides them 200 px to the right over 2 s,
	 * keeping them there.
	 */
	private void leftTorightAnmation(){

		 if( thermostat.getAwayMode().equalsIgnoreCase("1") ){
			 leftAnim.setAnimationListener(new Animation.AnimationListener() {
				 @Override
				 public void onAnimationStart(Animation animation) {
				 }
				
				 @Override
				 public void onAnimationRepeat(Animation animation) {
				 }
				
				 @Override
				 public void onAnimationEnd(Animation animation) {
					 leftAnim.setFillAfter(true);
					 leftAnim.setFillEnabled(true);

				 }
			});
		}else {
			MMLogger.logInfo("iComfort", "AWAY ANIM OFF");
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
			leftAnim.setFillAfter(true);
			leftAnim.setFillEnabled(true);
		}
	}
	
	/**
	 * Runs after away mode is entered. It shortens rightAnim to 1 s and slides the away setpoints
	 * in from the left: both heat and cool when there are more than two modes, otherwise the
	 * single setpoint view. Schedule modes "1" and "0" pick the same views.
	 */
	private void leftTorightAwayAnmation(){
		 if( thermostat.getAwayMode().equalsIgnoreCase("1") ){
			rightAnim.setDuration(1000);
		
			if(thermostat.getProgramScheduleMode().equalsIgnoreCase("1")){
				if(ThermostatLookupInfoManager.operationModeList.size() > 2 ){
					txtAwaySetTemp.setVisibility(View.VISIBLE);
					txtAwaySetTemp.setEnabled(true);
					txtAwaySetTemp.startAnimation(rightAwayAnim);
					txtAwayThermostatHeatpoint.setVisibility(View.VISIBLE);
					txtAwayThermostatCoolpoint.setVisibility(View.VISIBLE);
					awaySetPoints_Layout.setEnabled(true);
					awaySetPoints_Layout.startAnimation(rightAwayAnim);
					rightAwayAnim.setFillAfter(true);
				}else if(ThermostatLookupInfoManager.operationModeList.size() <= 2){
					// Local flags that shadow the fields of the same names. Heat only wins over
					// cool only, which wins over off, and all three show the same single setpoint
					// view.
					boolean  coolFlag = false,heatFlag = false,offFlag =false;
					for(int i=0;i<ThermostatLookupInfoManager.operationModeList.size();i++){
						String value = ThermostatLookupInfoManager.operationModeList.get(i);
						if(value.equalsIgnoreCase("heat only")){
							heatFlag = true;
						} else if(value.equalsIgnoreCase("cool only")){
							coolFlag = true;
						}else if(value.equalsIgnoreCase("off")){
							offFlag = true;
						}
					}
					txtThermostatCoolpoint.setVisibility(View.INVISIBLE);
					txtThermostatHeatpoint.setVisibility(View.INVISIBLE);
					if(thermostat.awayMode.equalsIgnoreCase("1")){
						if(heatFlag){
							txtAwaySetTemp.setVisibility(View.INVISIBLE);
							txtAwayHeatCoolSetTemp.setVisibility(View.VISIBLE);
							txtAwayThermostatCoolHeatpoint.setVisibility(View.VISIBLE);
							awaySetPoints_Layout.setEnabled(true);
							awaySetPoints_Layout.startAnimation(rightAwayAnim);
							rightAwayAnim.setFillAfter(true);
						}else 	if(coolFlag){
							txtAwaySetTemp.setVisibility(View.INVISIBLE);
							txtAwayHeatCoolSetTemp.setVisibility(View.VISIBLE);
							txtAwayThermostatCoolHeatpoint.setVisibility(View.VISIBLE);
							awaySetPoints_Layout.setEnabled(true);
							awaySetPoints_Layout.startAnimation(rightAwayAnim);
							rightAwayAnim.setFillAfter(true);
						}else if(offFlag){
							txtAwaySetTemp.setVisibility(View.INVISIBLE);
							txtAwayHeatCoolSetTemp.setVisibility(View.VISIBLE);
							txtAwayThermostatCoolHeatpoint.setVisibility(View.VISIBLE);
							awaySetPoints_Layout.setEnabled(true);
							awaySetPoints_Layout.startAnimation(rightAwayAnim);
							rightAwayAnim.setFillAfter(true);
						}
					}
				}

			}else if(thermostat.getProgramScheduleMode().equalsIgnoreCase("0")){
				if(ThermostatLookupInfoManager.operationModeList.size() > 2 ){
					txtAwaySetTemp.setVisibility(View.VISIBLE);
					txtAwaySetTemp.setEnabled(true);
					txtAwaySetTemp.startAnimation(rightAwayAnim);
					txtAwayThermostatHeatpoint.setVisibility(View.VISIBLE);
					txtAwayThermostatCoolpoint.setVisibility(View.VISIBLE);
					awaySetPoints_Layout.setEnabled(true);
					awaySetPoints_Layout.startAnimation(rightAwayAnim);
					rightAwayAnim.setFillAfter(true);
				}else if(ThermostatLookupInfoManager.operationModeList.size() <= 2){
					boolean  coolFlag = false,heatFlag = false,offFlag =false;
					for(int i=0;i<ThermostatLookupInfoManager.operationModeList.size();i++){
						String value = ThermostatLookupInfoManager.operationModeList.get(i);
						if(value.equalsIgnoreCase("heat only")){
							heatFlag = true;
						} else if(value.equalsIgnoreCase("cool only")){
							coolFlag = true;
						}else if(value.equalsIgnoreCase("off")){
							offFlag = true;
						}
					}
					txtThermostatCoolpoint.setVisibility(View.INVISIBLE);
					txtThermostatHeatpoint.setVisibility(View.INVISIBLE);
					if(thermostat.awayMode.equalsIgnoreCase("1")){
						if(heatFlag){
							txtAwaySetTemp.setVisibility(View.INVISIBLE);
							txtAwayHeatCoolSetTemp.setVisibility(View.VISIBLE);
							txtAwayThermostatCoolHeatpoint.setVisibility(View.VISIBLE);
							awaySetPoints_Layout.setEnabled(true);
							awaySetPoints_Layout.startAnimation(rightAwayAnim);
							rightAwayAnim.setFillAfter(true);
						}else 	if(coolFlag){
							txtAwaySetTemp.setVisibility(View.INVISIBLE);
							txtAwayHeatCoolSetTemp.setVisibility(View.VISIBLE);
							txtAwayThermostatCoolHeatpoint.setVisibility(View.VISIBLE);
							awaySetPoints_Layout.setEnabled(true);
							awaySetPoints_Layout.startAnimation(rightAwayAnim);
						}else if(offFlag){
							txtAwaySetTemp.setVisibility(View.INVISIBLE);
							txtAwayHeatCoolSetTemp.setVisibility(View.VISIBLE);
							txtAwayThermostatCoolHeatpoint.setVisibility(View.VISIBLE);
							awaySetPoints_Layout.setEnabled(true);
							awaySetPoints_Layout.startAnimation(rightAwayAnim);
							rightAwayAnim.setFillAfter(true);
						}
					}
				}
			}
		} 
	}

	/**
	 * Away: shows the three indoor layouts with leftAnim, then clears it, hides them and starts
	 * rightAnim on the hidden views, so they end invisible. At home: shows them sliding in from
	 * 200 px to the right over rightAnim's duration and keeps the final position.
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

	/**
	 * Fetches schedules only when none are cached. The untracked result lands in programModes.
	 */
	private void getTheProgramModes(String Gateway) {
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

	/**
	 * Inflates the options menu. The menu is shown while the mode label's text is non-null.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.thermostat_activity_options_menu, menu);
		return txtProgramModeSpinner.getText() != null ? true : false;
	}

	/**
	 * Alerts saves ALERT_FLAG as false and loads stored alerts. Settings opens the settings screen
	 * for a result. Help opens the normal or away help only when the zone is online, the drawer is
	 * closed and no offline panel is shown; otherwise nothing happens. Logout signs the user out.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnValue = true;
		if (item.getItemId() == R.id.options_alert) {
			ALERT_FLAG = false;
			editor.putBoolean("ALERT_FLAG", ALERT_FLAG);
			editor.commit();
			getAlerts();

		} else if (item.getItemId() == R.id.options_settings) {
			startSettingsActivity();

		} else if (item.getItemId() == R.id.options_help) {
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
		// Clears the stored username and the stay-logged-in choice, then opens the login screen
		// with CLEAR_TOP and finishes this one. onResume also sends a user with an empty username
		// to login.
		MMLogger.logInfo("MenuLogout Pressed", "Logout");
		IcomfortPreferencesManager.storeUsername(this, "");
		IcomfortPreferencesManager.setStayUserLoggedIn(this, false);
		Intent intent = new Intent(this, LoginTabletActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		finish();
		startActivity(intent);
	}

	/**
	 * Sends both the bound zone and the full list as JSON and waits for a result. isAlertdialog is
	 * set first so onResume knows settings was shown; with no zone JSON, nothing opens.
	 */
	private void startSettingsActivity() {
		isAlertdialog = true;
		Intent intent = new Intent(this, SettingsTabletActivity.class);
		ThermostatBuilder thermostatBuilder = new ThermostatBuilder();
		String thermostatJSON = thermostatBuilder
				.getJSONFromThermostat(thermostat);
		String thermostatListJSON = thermostatBuilder
				.getJSONFromThermostatList(thermostatList);

		if (thermostatJSON != null) {
			intent.putExtra("thermostatJSON", thermostatJSON);
			intent.putExtra("thermostatListJSON", thermostatListJSON);
			MMLogger.logInfo("ThermostatActivty AWAY_MODE Before Settings",
					thermostat.getAwayMode());
			startActivityForResult(intent, settingsActivityResultCode);
		}
	}

	/**
	 * Opens the alerts screen with the filtered list. filterAlerts returns an ArrayList, which is
	 * Serializable.
	 */
	private void startAlertActivity() {
		Intent i = new Intent(ThermostatZonesTabletActivity.this,
				AlertsTabletActivity.class);
		i.putExtra("alerts", (Serializable) alerts);
		startActivity(i);
	}

	/**
	 * Reads stored alerts for the gateway from the local database; dbReqHandlerAlerts receives
	 * them.
	 */
	private void getAlerts() {
		CynebexDBRequest cynebexDBRequest = new CynebexDBRequest();
		cynebexDBRequest.gatewaySno = gatewaySerialNumber;
		cynebexDBRequest.requestDelegate = new ThermostatDBBuilder();
		cynebexDBRequest.requestType = ThermostatDBBuilder.DBRequestTypeThermostat.GetAlerts;
		new CynebexAsyncDBRequestTask(dbReqHandlerAlerts)
				.execute(cynebexDBRequest);
	}

	/**
	 * Closes any progress dialog and opens the alerts screen when the filtered list is non-empty.
	 */
	private void setupData() {
		if (alertsSize != 0) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			startAlertActivity();
		}
	}

	/**
	 * Keeps only alerts with status 0. Critical and Moderate alerts pass at once; any other type
	 * passes only when its set time plus the offset from get5HoursInMillis is at or before now, so
	 * an alert set at T passes once now reaches T plus that offset. The result is sorted with
	 * DateComparator.
	 */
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
		Collections.sort(filteredAlerts, new DateComparator());
		return filteredAlerts;
	}

	/**
	 * Builds the zone pages once the zone list is known. An offline zone gets a single page for
	 * the first zone, with the curtain hidden; otherwise each zone gets a page. Both branches add
	 * a scroll listener that rebinds the views and the bound zone to the page the user stops on.
	 */
	public void decideThePaging(int pageCount) {
		if (pageCount > 1) {
			actionBarTitle.setText(systemName + "'s Zones");
		} else {
			actionBarTitle.setText(systemName);
		}

		mainPager.setVisibility(View.VISIBLE);
		// Needs the zone that getCount took from the intent.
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

			isOfflinePanelShown = true;

			mainPager.addOnScrollListener(new HorizontalPager.OnScrollListener() {

				@Override
				public void onViewScrollFinished(int currentPage) {

					// On a page change, the dots, the bound zone and the views move to that page,
					// and viewingZone follows.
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
					// The offline listener records the last page on every report. The online
					// listener records it only on a change, which leaves the same value.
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
							// A page beyond the zone list keeps the previous zone while the views
							// move to the new page.
							try {
								thermostat = thermostatList.get(currentPage);
							} catch (IndexOutOfBoundsException e) {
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
	 * Redraws the bound page for the bound zone: schedule or mode list, mode and fan labels,
	 * indoor data, a weather request, then the away and offline layouts. Any exception is logged
	 * and skips the remaining steps.
	 */
	private void setUpUI() {

		try {
			setProgramModes();
			setThermoStatToUI();

			setupThermostatUIData();

			getWeatherInfo(getIntent().getStringExtra("WEATHER_ZIP"),
					thermostat.getPrefTemperatureUnits());

			handleAwayMode();

			if (!applicationClass.isDemoUser()) {
				handleOfflineMode();
			}

		} catch (Exception e) {
			Log.e("MMLogger.LOG_TAG", e.getMessage() + "");
			MMLogger.logError("iComfort", "Exception occured in setUpUI ", e);
		}

	}

	/**
	 * Shows the offline panel once when the connection is BAD and removes it as soon as the status
	 * is anything else.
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

	/**
	 * Offline: adds the panel, sets the title, routes panel taps to onClick, then removes any away
	 * panel from the bound page. Online: removes the offline panel.
	 */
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

	/**
	 * Appends the fan labels in code order, 0 AUTO, 1 ON, 2 CIRCULATE, which are the same codes
	 * the fan popup sends.
	 */
	private static void storeFanmodes() {
		fanModes.add("fan is AUTO");
		fanModes.add("fan is ON");
		fanModes.add("fan is CIRCULATE");

	}

	/**
	 * Appends labels in operation code order: two entries for a two-mode list, four for a
	 * four-mode list, and all five otherwise, with emerg heat last at code 4.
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
	 * Starts a fresh fan frame chain. After 500 ms the label background steps through the sixteen
	 * frames every 100 ms, wrapping from the last back to the first, until the callbacks are
	 * removed from this handler.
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
				if (length > imageFanArray.length - 1) {
					length = 0;
				}
				fanModeHandler.postDelayed(this, 100);
			}
		};

		fanModeHandler.postDelayed(fanModeRunnable, 500);
	}

	/**
	 * Sets the fan label from the zone's fan code. On and circulate restart the frame chain; auto
	 * stops it and shows the still frame. The code must parse as an integer index into fanModes,
	 * and that parse is outside any try.
	 */
	private void setFunModeUI() {
		// Fan Mode UI
		storeFanmodes();
		String fanModesitem = fanModes.get(Integer.parseInt(thermostat
				.getFanMode().toString()));
		if (fanModesitem.equalsIgnoreCase("fan is ON")) {
			try {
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

	/**
	 * Shows the manual mode label for the zone's operation code and redraws the setpoint views for
	 * it. Because the current code is passed as the selection, nothing is sent: for code "3",
	 * updateIfRequired compares 3 with "3" and does nothing.
	 */
	private void setManualModeUI() {
		// ManualMode UI
		storeManualmodes(ThermostatLookupInfoManager.operationModeList.size());
		manualModesitems = manualModes.get(Integer.parseInt(thermostat
				.getOperationMode().toString()));
		onItemSelectedFromProgramMode(thermostat.getOperationMode().toString(),
				manualModesitems);
		setMarginsToProgramModeSpinner(manualModesitems);
	}

	////////////////////////////////////////////////
	// LOCAL METHODS
	////////////////////////////////////////////////

	/**
	 * Set the text and layout of the Program Mode spinner for the given manual mode,
	 * depending on the screen size of the tablet.
	 */
	private void setMarginsToProgramModeSpinner(String manualModesitems) {
		// Only params2, with zero margins, is applied to the label. Extra-large and large screens
		// are locked to landscape and get labels broken over lines, such as "system\noff" for off;
		// on other sizes only the program suffix is added.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The screen size bits are tested by masking. Extra-large is 4 and large is 3, so 4 & 4
		// passes the first test, while 3 & 4 is 0 and falls through to the second, where 3 & 3
		// passes.
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_XLARGE) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			if (manualModesitems.equalsIgnoreCase("off")) {
				String systemOfftxt = "system\n" + manualModesitems;
				params2.setMargins(0, 0, 0, 0);
				params.setMargins(0, 12, 0, 0);
				txtProgramModeSpinner.setLayoutParams(params2);
				txtProgramModeSpinner.setText(systemOfftxt);
			} else if (manualModesitems.equalsIgnoreCase("heat or cool")) {
				params2.setMargins(0, 0, 0, 0);
				params.setMargins(0, 0, 0, 0);
				txtProgramModeSpinner.setLayoutParams(params2);
				txtProgramModeSpinner.setText("heat\nor\ncool");
			} else if (manualModesitems.equalsIgnoreCase("heat only")) {
				params2.setMargins(0, 0, 0, 0);
				params.setMargins(0, 15, 0, 0);
				txtProgramModeSpinner.setLayoutParams(params2);
				txtProgramModeSpinner.setText("heat\nonly");
			} else if (manualModesitems.equalsIgnoreCase("cool only")) {
				params2.setMargins(0, 0, 0, 0);
				params.setMargins(0, 15, 0, 0);
				txtProgramModeSpinner.setLayoutParams(params2);
				txtProgramModeSpinner.setText("cool\nonly");
			} else {
				params2.setMargins(0, 0, 0, 0);
				params.setMargins(0, 10, 0, 0);
				txtProgramModeSpinner.setLayoutParams(params2);
				txtProgramModeSpinner.setText(manualModesitems);
			}
		} else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_LARGE) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			if (manualModesitems.equalsIgnoreCase("off")) {
				String systemOfftxt = "system\n" + manualModesitems;
				params2.setMargins(0, 0, 0, 0);
				params.setMargins(0, 0, 0, 43);
				txtProgramModeSpinner.setLayoutParams(params2);
				txtProgramModeSpinner.setText(systemOfftxt);
			} else if (manualModesitems.equalsIgnoreCase("heat or cool")) {
				params2.setMargins(0, 0, 0, 0);
				params.setMargins(0, 10, 0, 0);
				txtProgramModeSpinner.setLayoutParams(params2);
				txtProgramModeSpinner.setText("heat\nor\ncool");
			} else if (manualModesitems.equalsIgnoreCase("heat only")) {
				params2.setMargins(0, 0, 0, 0);
				params.setMargins(0, 0, 0, 40);
				txtProgramModeSpinner.setLayoutParams(params2);
				txtProgramModeSpinner.setText("heat\nonly");
			} else if (manualModesitems.equalsIgnoreCase("cool only")) {
				params2.setMargins(0, 0, 0, 0);
				params.setMargins(0, 0, 0, 40);
				txtProgramModeSpinner.setLayoutParams(params2);
				txtProgramModeSpinner.setText("cool\nonly");
			} else {
				params2.setMargins(0, 0, 0, 0);
				params.setMargins(0, 20, 0, 0);
				txtProgramModeSpinner.setLayoutParams(params2);
				txtProgramModeSpinner.setText(manualModesitems);
			}
		}
		// In program mode, "program is on" is appended to whichever label was set.
		if (isZoneInProgramMode()) {
			txtProgramModeSpinner.setText(txtProgramModeSpinner.getText() + "\nprogram\nis on");
		}
	}
	
	/**
	 * Set the UI accordingly to the Thermostat's Operating Mode/Schedule Mode.
	 */
	private void setThermoStatToUI() {
		// Draws the mode and fan labels and chooses which setpoint views show, based on the zone's
		// schedule mode, its away state and the size of the operation mode list.
		if (isZoneInProgramMode()) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Set the UI for the Program Option
			txtProgramModeSpinner.setVisibility(View.VISIBLE);
			txtFanModeSpinner.setVisibility(View.VISIBLE);
		   if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_XLARGE) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
		   setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		   params2.setMargins(0, 0, 0, 0);						   	   
			   params.setMargins(0, 0, 0, 0);
		   } else if((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_LARGE) == Configuration.SCREENLAYOUT_SIZE_LARGE){
		   setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		   params2.setMargins(0, 0, 0, 0);												
		   params.setMargins(0, 0, 0, 0);
		  }
	  		// In program mode the position is the index of the zone's schedule in programModes, or
	  		// 0 when it is not found. The label is then taken from programModesitams at that
	  		// position, which must already be loaded.
	  		int position;
	  		if (isZoneInProgramMode ()) {
	  			position = getSelectedProgramModePosition(getModes());
	  		}else{
				position = getSelectedOperationModePosition();
	  		}
	  		programModesitem = programModesitams.get(position);
			
			// Reselecting the current position stores it as the schedule selection. A program
			// request is sent only when that index differs from the stored schedule number.
			onItemSelectedFromProgramMode(String
						.valueOf(position), programModesitem);
			
			txtProgramModeSpinner.setLayoutParams(params2);
			txtProgramModeSpinner.setText(programModesitem+"\nprogram\nis on");
			txtProgramModeSpinnerLayout.setBackgroundResource(R.drawable.temp_box);
			setFunModeUI();
		} else {
		  // Set the UI for the Manual Option		
			if (isZoneInProgramMode ()) {
				txtProgramModeSpinner.setVisibility(View.VISIBLE);
	  		} else {
	  			txtProgramModeSpinner.setVisibility(View.VISIBLE);
	  		}
			txtFanModeSpinner.setVisibility(View.VISIBLE);
			txtProgramModeSpinner.setSingleLine(false);
			txtProgramModeSpinnerLayout.setBackgroundResource(R.drawable.temp_box);
  			setManualModeUI();
			setFunModeUI();
		}
			// In Away mode hide the mode, fan and set point views.
			if (thermostat.awayMode.equalsIgnoreCase("1")) {
				if (isZoneInProgramMode ()) {
	  				txtProgramModeSpinner.setVisibility(View.INVISIBLE);
	  	  		} else {
	  	  			txtProgramModeSpinner.setVisibility(View.INVISIBLE);
	  	  		}
				txtProgramModeSpinnerLayout.setVisibility(View.INVISIBLE);
				txtFanModeSpinnerLayout.setVisibility(View.INVISIBLE);
				txtFanModeSpinnerLayout.setVisibility(View.INVISIBLE);
				txtFanModeSpinner.setVisibility(View.INVISIBLE);
				txtThermostatCoolpoint.setVisibility(View.INVISIBLE);
				txtThermostatHeatpoint.setVisibility(View.INVISIBLE);
				txtThermostatHeatCoolOnlypoint.setVisibility(View.INVISIBLE);
				thermostat_HeatCoolOnly_static_txt.setVisibility(View.INVISIBLE);
			} else if (thermostat.getProgramScheduleMode().equalsIgnoreCase("1")){
				
				// With a two-entry mode list only one setpoint applies, so the single view
				// replaces the pair; heat only wins when both names appear.
				if(ThermostatLookupInfoManager.operationModeList.size() == 2 ) {
					// if true thermostat in heat only cool only mode different layout setting
					boolean coolFlag = false;
					boolean heatFlag = false;
					for (int k = 0; k < ThermostatLookupInfoManager.operationModeList
							.size(); k++) {
						String item = ThermostatLookupInfoManager.operationModeList.get(k);
						if (item.equalsIgnoreCase("heat only")) {
							heatFlag = true;
						} else if(item.equalsIgnoreCase("cool only")) {
							coolFlag = true;
						}
					}if(heatFlag) {
						txtThermostatSetTempLayout.setVisibility(View.INVISIBLE);
						txtThermostatSetTemp.setVisibility(View.INVISIBLE);
						txtThermostatCoolpoint.setVisibility(View.INVISIBLE);
						txtThermostatHeatpoint.setVisibility(View.INVISIBLE);
						txtThermostatHeatCoolOnlypoint.setVisibility(View.VISIBLE);
						thermostat_HeatCoolOnly_static_txt.setVisibility(View.VISIBLE);
						
					} else if(coolFlag) {
						txtThermostatSetTempLayout.setVisibility(View.INVISIBLE);
						txtThermostatSetTemp.setVisibility(View.INVISIBLE);
						txtThermostatCoolpoint.setVisibility(View.INVISIBLE);
						txtThermostatHeatpoint.setVisibility(View.INVISIBLE);
						txtThermostatHeatCoolOnlypoint.setVisibility(View.VISIBLE);
						thermostat_HeatCoolOnly_static_txt.setVisibility(View.VISIBLE);
					} 
				}
			} else {
				
				// Manual with a two-entry list: off hides the single view and heat ("1") shows it.
				// The second scan repeats the heat check when the list has no off entry.
				if(ThermostatLookupInfoManager.operationModeList.size() == 2 ) {
					// if true thermostat in heat only cool only mode different layout setting
					
					txtThermostatCoolpoint.setVisibility(View.INVISIBLE);
					txtThermostatHeatpoint.setVisibility(View.INVISIBLE);
	
					if(thermostat.getOperationMode().equalsIgnoreCase("0")){
						txtThermostatHeatCoolOnlypoint.setVisibility(View.INVISIBLE);
						thermostat_HeatCoolOnly_static_txt.setVisibility(View.INVISIBLE);
					} else if(thermostat.getOperationMode().equalsIgnoreCase("1")){
						txtThermostatSetTempLayout.setVisibility(View.INVISIBLE);
						txtThermostatSetTemp.setVisibility(View.INVISIBLE);
						txtThermostatHeatCoolOnlypoint.setVisibility(View.VISIBLE);
						thermostat_HeatCoolOnly_static_txt.setVisibility(View.VISIBLE);
					}
					boolean heatFlag = false;
					boolean offFlag = false;
					for (int k = 0; k < ThermostatLookupInfoManager.operationModeList
							.size(); k++) {
						String item = ThermostatLookupInfoManager.operationModeList.get(k);
						if (item.equalsIgnoreCase("heat only")) {
							heatFlag = true;
						} else if(item.equalsIgnoreCase("off")) {
							offFlag = true;
						} 
					}if(!offFlag) {
						if(heatFlag && thermostat.getOperationMode().equalsIgnoreCase("1")) {
							txtThermostatSetTempLayout.setVisibility(View.INVISIBLE);
							txtThermostatSetTemp.setVisibility(View.INVISIBLE);
							txtThermostatHeatCoolOnlypoint.setVisibility(View.VISIBLE);
							thermostat_HeatCoolOnly_static_txt.setVisibility(View.VISIBLE);
						}
					} else {
						if (thermostat.getOperationMode().equalsIgnoreCase("0")) {
							   txtThermostatCoolpoint.setVisibility(View.INVISIBLE);
							   txtThermostatHeatpoint.setVisibility(View.INVISIBLE);

							   txtThermostatHeatCoolOnlypoint.setVisibility(View.INVISIBLE);
							   thermostat_HeatCoolOnly_static_txt.setVisibility(View.INVISIBLE);
						   }
					}
				} 
			}
		}
	
	/**
	 * Set the Program Mode's Coolpoint,HeatPoint & Coolonly setpoint depending on the Operating Mode.
	 */
	private void setProgramModesetPointUI(){
		// Program mode only. Two or fewer modes show the heat point in the single view; otherwise
		// both points and the mode and fan labels are shown.
		if (thermostat.getProgramScheduleMode().equalsIgnoreCase("1")) {
			if (ThermostatLookupInfoManager.operationModeList.size() <= 2) {
				txtThermostatHeatCoolOnlypoint.setVisibility(View.VISIBLE);
				thermostat_HeatCoolOnly_static_txt.setVisibility(View.VISIBLE);
				txtThermostatHeatCoolOnlypoint.setBackgroundResource(R.drawable.heat_to);
				txtThermostatCoolpoint.setVisibility(View.INVISIBLE);
				txtThermostatHeatpoint.setVisibility(View.INVISIBLE);
				txtThermostatSetTempLayout.setVisibility(View.INVISIBLE);
				txtThermostatSetTemp.setVisibility(View.INVISIBLE);
				txtThermostatHeatCoolOnlypoint.setText(showDecimalForSetPoints(
						thermostat.getHeatSetPoint(), thermostat.getPrefTemperatureUnits()));
			} else {
				thermostat_HeatCoolOnly_static_txt.setVisibility(View.INVISIBLE);
				txtThermostatSetTemp.setVisibility(View.VISIBLE);
				txtThermostatCoolpoint.setText(showDecimalForSetPoints(
						thermostat.getCoolSetPoint(), thermostat.getPrefTemperatureUnits()));
				txtThermostatCoolpoint.setVisibility(View.VISIBLE);
				txtThermostatHeatpoint.setText(showDecimalForSetPoints(
						thermostat.getHeatSetPoint(), thermostat.getPrefTemperatureUnits()));
				txtThermostatHeatpoint.setVisibility(View.VISIBLE);
				txtProgramModeSpinner.setVisibility(View.VISIBLE);
				txtProgramModeSpinnerLayout.setBackgroundResource(R.drawable.temp_box);
				txtFanModeSpinner.setVisibility(View.VISIBLE);
				txtThermostatHeatCoolOnlypoint.setVisibility(View.INVISIBLE);
				thermostat_HeatCoolOnly_static_txt.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	/**
	 * Set the heat point & cool point in Program Mode with respect to the Operating Mode.
	 */
	private void setHeatCoolPointProgramModeUI(){
		// Redraws the setpoints after a schedule pick. Two or fewer modes show a single value, on
		// the away panel when away and on the page at home. More modes show both points and leave
		// away mode when the zone is at home.
		if(ThermostatLookupInfoManager.operationModeList.size() <= 2 ) { // if true thermostat in heat only cool only mode different layout setting
			MMLogger.logInfo("iComfort", "ThermostatLookupInfoManager.operationModeList.size() in ProgramMode"+String.valueOf(ThermostatLookupInfoManager.operationModeList.size()));
			MMLogger.logInfo("iComfort", "ThermostatLookupInfoManager.operationModeList.size() in ProgramMode"+ThermostatLookupInfoManager.operationModeList.size());
			boolean coolFlag = false;
			boolean heatFlag = false;
			boolean offFlag = false;
			for (int k = 0; k < ThermostatLookupInfoManager.operationModeList
					.size(); k++) {
				String item = ThermostatLookupInfoManager.operationModeList.get(k);
				if (item.equalsIgnoreCase("heat only")) {
					heatFlag = true;
				} else if(item.equalsIgnoreCase("cool only")) {
					coolFlag = true;
				} else if(item.equalsIgnoreCase("off")) {
					offFlag = true;
				} 
			}
			txtThermostatCoolpoint.setVisibility(View.INVISIBLE);
			txtThermostatHeatpoint.setVisibility(View.INVISIBLE);
			
			// Away with a restricted list: heat only shows the heat point; otherwise cool only
			// shows the cool point; otherwise off shows the single view without new text.
			if(thermostat.awayMode.equalsIgnoreCase("1")) {
				if(heatFlag){
					if (!animOFF_Flag && animOther_Flag) {
						rightToleftAnimation();
						animOFF_Flag = true;
						animOther_Flag = false;
					}
					txtAwayHeatCoolSetTemp.setVisibility(View.VISIBLE);
					txtAwayThermostatHeatpoint.setVisibility(View.INVISIBLE);
					txtAwayThermostatCoolpoint.setVisibility(View.INVISIBLE);
					txtAwayThermostatCoolHeatpoint.setVisibility(View.VISIBLE);
					txtAwayThermostatCoolHeatpoint.setText(showDecimalForSetPoints(
							thermostat.getHeatSetPoint(), thermostat.getPrefTemperatureUnits()));
				}
				else if(coolFlag){
					if (!animOFF_Flag && animOther_Flag) {
						rightToleftAnimation();
						animOFF_Flag = true;
						animOther_Flag = false;
					}
					txtAwayHeatCoolSetTemp.setVisibility(View.VISIBLE);
					txtAwayThermostatHeatpoint.setVisibility(View.INVISIBLE);
					txtAwayThermostatCoolpoint.setVisibility(View.INVISIBLE);
					txtAwayThermostatCoolHeatpoint.setVisibility(View.VISIBLE);
					txtAwayThermostatCoolHeatpoint.setText(showDecimalForSetPoints(
							thermostat.getCoolSetPoint(), thermostat
									.getPrefTemperatureUnits()));
				}else{
					if(offFlag){
						if(animOFF_Flag && !animOther_Flag) {
							leftTorightAnmation();
							animOFF_Flag = false;
							animOther_Flag = true;
						}
						txtAwayHeatCoolSetTemp.setVisibility(View.VISIBLE);
						txtAwayThermostatHeatpoint.setVisibility(View.INVISIBLE);
						txtAwayThermostatCoolpoint.setVisibility(View.INVISIBLE);
						txtAwayThermostatCoolHeatpoint.setVisibility(View.VISIBLE);
					}
				}
			} else {
				// The view changes below run after getOutOfAwayMode, so they win over anything it
				// sets. If the schedule mode is not "1", this branch changes nothing else. As in
				// away mode, a list with cool only and no heat only shows the cool setpoint.
				getOutOfAwayMode();
				if(thermostat.getProgramScheduleMode().equalsIgnoreCase("1")){
					if (!animOFF_Flag && animOther_Flag) {
						rightToleftAnimation();
						animOFF_Flag = true;
						animOther_Flag = false;
					}
					txtThermostatCoolpoint.setVisibility(View.INVISIBLE);
					txtThermostatHeatpoint.setVisibility(View.INVISIBLE);
					txtThermostatSetTempLayout.setVisibility(View.INVISIBLE);
					txtThermostatSetTemp.setVisibility(View.INVISIBLE);

					txtThermostatHeatCoolOnlypoint.setVisibility(View.VISIBLE);
					thermostat_HeatCoolOnly_static_txt.setVisibility(View.VISIBLE);
					txtThermostatHeatCoolOnlypoint.setBackgroundResource(!heatFlag && coolFlag ? R.drawable.cool_to : R.drawable.heat_to);
					txtThermostatHeatCoolOnlypoint.setText(showDecimalForSetPoints(!heatFlag && coolFlag
							? thermostat.getCoolSetPoint() : thermostat.getHeatSetPoint(), thermostat.getPrefTemperatureUnits()));
				}
			}
		} else {
			
			// Right-to-left runs only from the false/true state described at animOFF_Flag.
			if (!animOFF_Flag && animOther_Flag) {
				rightToleftAnimation();
				animOFF_Flag = true;
				animOther_Flag = false;
			}
			if(!thermostat.getAwayMode().equalsIgnoreCase("1")){
				getOutOfAwayMode();
				txtThermostatSetTempLayout.setVisibility(View.VISIBLE);
				txtThermostatSetTemp.setVisibility(View.VISIBLE);
		  }
			txtProgramModeSpinnerLayout.setBackgroundResource(R.drawable.temp_box);
			txtThermostatCoolpoint.setVisibility(View.VISIBLE);
			txtThermostatHeatpoint.setVisibility(View.VISIBLE);
			txtProgramModeSpinner.setVisibility(View.VISIBLE);
			txtFanModeSpinner.setVisibility(View.VISIBLE);
			txtThermostatCoolpoint.setText(showDecimalForSetPoints(
					thermostat.getCoolSetPoint(), thermostat.getPrefTemperatureUnits()));
			txtThermostatHeatpoint.setText(showDecimalForSetPoints(
					thermostat.getHeatSetPoint(), thermostat.getPrefTemperatureUnits()));
			txtThermostatHeatCoolOnlypoint.setVisibility(View.INVISIBLE);
			thermostat_HeatCoolOnly_static_txt.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Redraws the setpoints for a manual operation code. Code 0 (off) hides both; 1 and 4 show the
	 * heat point alone; 2 shows the cool point alone; 3 shows both. A mode list of two or fewer
	 * entries takes the restricted path first.
	 */
	private void setHeatCoolPointManualUI(String OperationMode) {
		// Tstats with only 2 modes

		if (ThermostatLookupInfoManager.operationModeList.size() <= 2) {
			MMLogger.logInfo("iComfort","ThermostatLookupInfoManager.operationModeList.size()"+ThermostatLookupInfoManager.operationModeList.size());
			boolean coolFlag = false;
			boolean heatFlag = false;
			boolean offFlag = false;
			for (int i = 0; i < ThermostatLookupInfoManager.operationModeList.size(); i++) {
				String value = ThermostatLookupInfoManager.operationModeList.get(i);
				if (value.equalsIgnoreCase("heat only")) {
					heatFlag = true;
				} else if (value.equalsIgnoreCase("cool only")) {
					coolFlag = true;
				} else if (value.equalsIgnoreCase("off")) {
					offFlag = true;
				}
			}
			
			txtThermostatCoolpoint.setVisibility(View.INVISIBLE);
			txtThermostatHeatpoint.setVisibility(View.INVISIBLE);
			// Away Mode
			if (thermostat.awayMode.equalsIgnoreCase("1")) {
				// Away: the single away value is picked first by the list's names (heat, then
				// cool, then off) and then by the code. Off and code 0 run the left-to-right
				// animation when its state allows.
				if (heatFlag) {
					if (!animOFF_Flag && animOther_Flag) {
						rightToleftAnimation();
						animOFF_Flag = true;
						animOther_Flag = false;
					}
					txtAwayHeatCoolSetTemp.setVisibility(View.VISIBLE);
					txtAwayThermostatHeatpoint.setVisibility(View.INVISIBLE);
					txtAwayThermostatCoolpoint.setVisibility(View.INVISIBLE);
					txtAwayThermostatCoolHeatpoint.setVisibility(View.VISIBLE);
					txtAwayThermostatCoolHeatpoint.setBackgroundResource(R.drawable.heat_to);
					txtAwayThermostatCoolHeatpoint.setText(showDecimalForSetPoints(thermostat.getHeatSetPoint(), thermostat.getPrefTemperatureUnits()));
				} else if (coolFlag) {
					if (!animOFF_Flag && animOther_Flag) {
						rightToleftAnimation();
						animOFF_Flag = true;
						animOther_Flag = false;
					}
					txtAwayHeatCoolSetTemp.setVisibility(View.VISIBLE);
					txtAwayThermostatHeatpoint.setVisibility(View.INVISIBLE);
					txtAwayThermostatCoolpoint.setVisibility(View.INVISIBLE);
					txtAwayThermostatCoolHeatpoint.setVisibility(View.VISIBLE);
					txtAwayThermostatCoolHeatpoint.setBackgroundResource(R.drawable.cool_to);
					txtAwayThermostatCoolHeatpoint.setText(showDecimalForSetPoints(thermostat.getCoolSetPoint(), thermostat.getPrefTemperatureUnits()));
				} else if (offFlag) {
					if (animOFF_Flag && !animOther_Flag) {
						leftTorightAnmation();
						animOFF_Flag = false;
						animOther_Flag = true;
					}
					txtAwayHeatCoolSetTemp.setVisibility(View.VISIBLE);
					txtAwayThermostatHeatpoint.setVisibility(View.INVISIBLE);
					txtAwayThermostatCoolpoint.setVisibility(View.INVISIBLE);
					txtAwayThermostatCoolHeatpoint.setVisibility(View.VISIBLE);
					txtAwayThermostatCoolHeatpoint.setBackgroundResource(R.drawable.heat_to);
					txtAwayThermostatCoolHeatpoint.setText(showDecimalForSetPoints(thermostat.getHeatSetPoint(), thermostat.getPrefTemperatureUnits()));
				} else if (OperationMode.equalsIgnoreCase("0")) {
					if (animOFF_Flag && !animOther_Flag) {
						leftTorightAnmation();
						animOFF_Flag = false;
						animOther_Flag = true;
					}
					txtAwayHeatCoolSetTemp.setVisibility(View.VISIBLE);
					txtAwayThermostatHeatpoint.setVisibility(View.INVISIBLE);
					txtAwayThermostatCoolpoint.setVisibility(View.INVISIBLE);
					txtAwayThermostatCoolHeatpoint.setVisibility(View.VISIBLE);
					txtAwayThermostatCoolHeatpoint.setBackgroundResource(R.drawable.heat_to);
					txtAwayThermostatCoolHeatpoint.setText(showDecimalForSetPoints(thermostat.getHeatSetPoint(), thermostat.getPrefTemperatureUnits()));
				} else if (OperationMode.equalsIgnoreCase("1")) {

					if (!animOFF_Flag && animOther_Flag) {
						rightToleftAnimation();
						animOFF_Flag = true;
						animOther_Flag = false;
					}
						txtAwayHeatCoolSetTemp.setVisibility(View.VISIBLE);
						txtAwayThermostatHeatpoint.setVisibility(View.INVISIBLE);
						txtAwayThermostatCoolpoint.setVisibility(View.INVISIBLE);
						txtAwayThermostatCoolHeatpoint.setVisibility(View.VISIBLE);
						txtAwayThermostatCoolHeatpoint.setBackgroundResource(R.drawable.heat_to);
						txtAwayThermostatCoolHeatpoint.setText(showDecimalForSetPoints(thermostat.getHeatSetPoint(), thermostat.getPrefTemperatureUnits()));
				}
			}
			else {
				// At home, the away layout is removed before the page views are set.
				getOutOfAwayMode();
				if (thermostat.getProgramScheduleMode().equalsIgnoreCase("0")) {
					MMLogger.logInfo("iComfort","ThermostatLookupInfoManager.operationModeList.size()"+ThermostatLookupInfoManager.operationModeList.size());
					if (OperationMode.equalsIgnoreCase("0")) {
						// Stores this zone as the last one drawn in off, defaulting to "1" when
						// nothing is stored. If the zone is unchanged, left-to-right runs only
						// from the true/false state. If it changed, for example from "1" to "2",
						// the pair is forced to true/false first, so the animation always runs.
						animPref = PreferenceManager.getDefaultSharedPreferences(this);
						String OldNumber = animPref.getString("zonenumber","1");
						MMLogger.logInfo("iComfort", "OldNumber" + OldNumber);
						SharedPreferences.Editor editor = animPref.edit();
						editor.putString("zonenumber", thermostat.getZoneNumber());
						editor.commit();
						if (thermostat.getZoneNumber().equalsIgnoreCase(OldNumber)) {
							MMLogger.logInfo("iComfort", "OldNumber" + OldNumber);
							editor.remove("zonenumber");
							editor.commit();
							editor.putString("zonenumber", thermostat.getZoneNumber());
							editor.commit();
							String NewNumber = animPref.getString("zonenumber","1");
							MMLogger.logInfo("iComfort", "NewNumber" + NewNumber);
							if (animOFF_Flag && !animOther_Flag) {
								leftTorightAnmation();
								animOFF_Flag = false;
								animOther_Flag = true;
							}
						} else {
							MMLogger.logInfo("iComfort", "OldNumber" + OldNumber);
							editor.remove("zonenumber");
							editor.commit();
							editor.putString("zonenumber", thermostat.getZoneNumber());
							editor.commit();
							String NewNumber = animPref.getString("zonenumber","1");
							MMLogger.logInfo("iComfort", "NewNumber" + NewNumber);
							animOFF_Flag = true;
							animOther_Flag = false;
							if (animOFF_Flag && !animOther_Flag) {
								leftTorightAnmation();
								animOFF_Flag = false;
								animOther_Flag = true;
							}
						}
							txtThermostatSetTempLayout.setVisibility(View.INVISIBLE);
							txtThermostatSetTemp.setVisibility(View.INVISIBLE);
							if(isZoneInProgramMode()){
								txtProgramModeSpinner.setVisibility(View.VISIBLE);
							}else {
								txtProgramModeSpinner.setVisibility(View.VISIBLE);
							}
							txtProgramModeSpinner.setSingleLine(false);
							txtProgramModeSpinnerLayout.setBackgroundResource(R.drawable.temp_box);

							txtFanModeSpinner.setVisibility(View.VISIBLE);
							txtThermostatHeatCoolOnlypoint.setVisibility(View.INVISIBLE);
							thermostat_HeatCoolOnly_static_txt.setVisibility(View.INVISIBLE);
							txtThermostatCoolpoint.setVisibility(View.INVISIBLE);
							txtThermostatHeatpoint.setVisibility(View.INVISIBLE);
						statusIcon.setVisibility(View.INVISIBLE);
						systemStatus.setVisibility(View.INVISIBLE);
					} else if (OperationMode.equalsIgnoreCase("1")) {
						if (!animOFF_Flag && animOther_Flag) {
							rightToleftAnimation();
							animOFF_Flag = true;
							animOther_Flag = false;
						}

						MMLogger.logInfo("iComfort", "Test Heat Only" + OperationMode);
						if (thermostat.getAwayMode().equalsIgnoreCase("1")) {
							txtThermostatSetTempLayout.setVisibility(View.INVISIBLE);
							txtThermostatSetTemp.setVisibility(View.INVISIBLE);
						} else {
							txtThermostatSetTempLayout.setVisibility(View.INVISIBLE);
							txtThermostatSetTemp.setVisibility(View.INVISIBLE);
						}
					   
						if(isZoneInProgramMode()){
							txtProgramModeSpinner.setVisibility(View.VISIBLE);
						}else {
							txtProgramModeSpinner.setVisibility(View.VISIBLE);
						}
						txtProgramModeSpinner.setSingleLine(false);
						txtProgramModeSpinnerLayout.setBackgroundResource(R.drawable.temp_box);
						txtThermostatHeatCoolOnlypoint.setVisibility(View.VISIBLE);
						thermostat_HeatCoolOnly_static_txt.setVisibility(View.VISIBLE);

						txtFanModeSpinner.setVisibility(View.VISIBLE);
						txtThermostatHeatCoolOnlypoint.setBackgroundResource(R.drawable.heat_to);
						txtThermostatHeatCoolOnlypoint.setText(showDecimalForSetPoints(thermostat.getHeatSetPoint(), thermostat.getPrefTemperatureUnits()));
						txtThermostatCoolpoint.setVisibility(View.INVISIBLE);
						txtThermostatHeatpoint.setVisibility(View.INVISIBLE);
					}
				}
			}
		} else {
			// Lists with more than two modes: one branch per operation code, 0 to 4, each choosing
			// the setpoint views and the single view's background.
			if (OperationMode.equalsIgnoreCase("0")) {
				animPref = PreferenceManager.getDefaultSharedPreferences(this);
				String OldNumber = animPref.getString("zonenumber","1");
				MMLogger.logInfo("iComfort", "OldNumber" + OldNumber);
				SharedPreferences.Editor editor = animPref.edit();
				editor.putString("zonenumber", thermostat.getZoneNumber());
				editor.commit();
				if (thermostat.getZoneNumber().equalsIgnoreCase(OldNumber)) {
					MMLogger.logInfo("iComfort", "OldNumber" + OldNumber);
					editor.remove("zonenumber");
					editor.commit();
					editor.putString("zonenumber", thermostat.getZoneNumber());
					editor.commit();
					String NewNumber = animPref.getString("zonenumber","1");
					MMLogger.logInfo("iComfort", "NewNumber" + NewNumber);
					if (animOFF_Flag && !animOther_Flag) {
						leftTorightAnmation();
						animOFF_Flag = false;
						animOther_Flag = true;
					}
				} else {
					MMLogger.logInfo("iComfort", "OldNumber" + OldNumber);
					editor.remove("zonenumber");
					editor.commit();
					editor.putString("zonenumber", thermostat.getZoneNumber());
					editor.commit();
					String NewNumber = animPref.getString("zonenumber","1");
					MMLogger.logInfo("iComfort", "NewNumber" + NewNumber);
					animOFF_Flag = true;
					animOther_Flag = false;
					if (animOFF_Flag && !animOther_Flag) {
						leftTorightAnmation();
						animOFF_Flag = false;
						animOther_Flag = true;
					}
				}

					txtThermostatSetTempLayout.setVisibility(View.INVISIBLE);
					txtThermostatSetTemp.setVisibility(View.INVISIBLE);
					if(isZoneInProgramMode()){
						txtProgramModeSpinner.setVisibility(View.VISIBLE);
					}else {
						txtProgramModeSpinner.setVisibility(View.VISIBLE);
					}
					txtProgramModeSpinner.setSingleLine(false);
					txtProgramModeSpinnerLayout.setBackgroundResource(R.drawable.temp_box);                   

					txtFanModeSpinner.setVisibility(View.VISIBLE);
					txtThermostatHeatCoolOnlypoint.setVisibility(View.INVISIBLE);
					thermostat_HeatCoolOnly_static_txt.setVisibility(View.INVISIBLE);
					txtThermostatCoolpoint.setVisibility(View.INVISIBLE);
					txtThermostatHeatpoint.setVisibility(View.INVISIBLE);
				statusIcon.setVisibility(View.INVISIBLE);
				systemStatus.setVisibility(View.INVISIBLE);
			} else if (OperationMode.equalsIgnoreCase("1")) {
				if (!animOFF_Flag && animOther_Flag) {
					rightToleftAnimation();
					animOFF_Flag = true;
					animOther_Flag = false;
				}
			   
				if (thermostat.getAwayMode().equalsIgnoreCase("1")) {
					txtThermostatSetTempLayout.setVisibility(View.INVISIBLE);
					txtThermostatSetTemp.setVisibility(View.INVISIBLE);
				} else {
					txtThermostatSetTempLayout.setVisibility(View.INVISIBLE);
					txtThermostatSetTemp.setVisibility(View.INVISIBLE);
				}
			   
				txtThermostatCoolpoint.setVisibility(View.INVISIBLE);
				txtThermostatHeatpoint.setVisibility(View.INVISIBLE);
				txtThermostatHeatCoolOnlypoint.setVisibility(View.VISIBLE);
				thermostat_HeatCoolOnly_static_txt.setVisibility(View.VISIBLE);
				txtThermostatHeatCoolOnlypoint.setText(showDecimalForSetPoints(thermostat.getHeatSetPoint(), thermostat.getPrefTemperatureUnits()));
				txtThermostatHeatCoolOnlypoint.setBackgroundResource(R.drawable.heat_to);
				if(isZoneInProgramMode()){
					txtProgramModeSpinner.setVisibility(View.VISIBLE);
				}else {
					txtProgramModeSpinner.setVisibility(View.VISIBLE);
				}
				txtProgramModeSpinner.setSingleLine(false);
				txtProgramModeSpinnerLayout.setBackgroundResource(R.drawable.temp_box);
				txtFanModeSpinner.setVisibility(View.VISIBLE);
				txtFanModeSpinnerLayout.setVisibility(View.VISIBLE);
			} else if (OperationMode.equalsIgnoreCase("2")) {
				if (!animOFF_Flag && animOther_Flag) {
					rightToleftAnimation();
					animOFF_Flag = true;
					animOther_Flag = false;
				}
			   
				if (thermostat.getAwayMode().equalsIgnoreCase("1")) {
					txtThermostatSetTempLayout.setVisibility(View.INVISIBLE);
					txtThermostatSetTemp.setVisibility(View.INVISIBLE);
				} else {
					txtThermostatSetTempLayout.setVisibility(View.INVISIBLE);
					txtThermostatSetTemp.setVisibility(View.INVISIBLE);
				}
			   
				txtThermostatCoolpoint.setVisibility(View.INVISIBLE);
				txtThermostatHeatpoint.setVisibility(View.INVISIBLE);
				txtThermostatHeatCoolOnlypoint.setVisibility(View.VISIBLE);
				thermostat_HeatCoolOnly_static_txt.setVisibility(View.VISIBLE);
				txtThermostatHeatCoolOnlypoint.setText(showDecimalForSetPoints(thermostat.getCoolSetPoint(), thermostat.getPrefTemperatureUnits()));
				txtThermostatHeatCoolOnlypoint.setBackgroundResource(R.drawable.cool_to);
				txtFanModeSpinner.setVisibility(View.VISIBLE);
				txtFanModeSpinnerLayout.setVisibility(View.VISIBLE);
				if(isZoneInProgramMode()){
					txtProgramModeSpinner.setVisibility(View.VISIBLE);
				}else {
					txtProgramModeSpinner.setVisibility(View.VISIBLE);
				}
				txtProgramModeSpinner.setSingleLine(false);
				txtProgramModeSpinnerLayout.setBackgroundResource(R.drawable.temp_box);
				
			} else if (OperationMode.equalsIgnoreCase("3")) {
				if (!animOFF_Flag && animOther_Flag) {
					rightToleftAnimation();
					animOFF_Flag = true;
					animOther_Flag = false;
				}
				
				if (thermostat.getAwayMode().equalsIgnoreCase("1")) {
					txtThermostatSetTempLayout.setVisibility(View.INVISIBLE);
					txtThermostatSetTemp.setVisibility(View.INVISIBLE);
				} else {
					txtThermostatSetTempLayout.setVisibility(View.VISIBLE);
					txtThermostatSetTemp.setVisibility(View.VISIBLE);
				}
				txtThermostatHeatCoolOnlypoint.setVisibility(View.INVISIBLE);
				thermostat_HeatCoolOnly_static_txt.setVisibility(View.INVISIBLE);
				txtThermostatCoolpoint.setVisibility(View.VISIBLE);
				txtThermostatHeatpoint.setVisibility(View.VISIBLE);
				txtThermostatCoolpoint.setText(showDecimalForSetPoints(thermostat.getCoolSetPoint(), thermostat.getPrefTemperatureUnits()));
				txtThermostatHeatpoint.setText(showDecimalForSetPoints(thermostat.getHeatSetPoint(), thermostat.getPrefTemperatureUnits()));
				if(isZoneInProgramMode()){
					txtProgramModeSpinner.setVisibility(View.VISIBLE);
				}else {
					txtProgramModeSpinner.setVisibility(View.VISIBLE);
				}
				txtProgramModeSpinner.setSingleLine(false);
				txtProgramModeSpinnerLayout.setBackgroundResource(R.drawable.temp_box);
				txtFanModeSpinner.setVisibility(View.VISIBLE);
				txtFanModeSpinnerLayout.setVisibility(View.VISIBLE);
			} else if (OperationMode.equalsIgnoreCase("4")) {
				if (!animOFF_Flag && animOther_Flag) {
					rightToleftAnimation();
					animOFF_Flag = true;
					animOther_Flag = false;
				}
			   
				if (thermostat.getAwayMode().equalsIgnoreCase("1")) {
					txtThermostatSetTempLayout.setVisibility(View.INVISIBLE);
					txtThermostatSetTemp.setVisibility(View.INVISIBLE);
				} else {
					txtThermostatSetTempLayout.setVisibility(View.INVISIBLE);
					txtThermostatSetTemp.setVisibility(View.INVISIBLE);
				}
			   
				txtThermostatCoolpoint.setVisibility(View.INVISIBLE);
				txtThermostatHeatpoint.setVisibility(View.INVISIBLE);
				txtThermostatHeatCoolOnlypoint.setVisibility(View.VISIBLE);
				thermostat_HeatCoolOnly_static_txt.setVisibility(View.VISIBLE);
				txtThermostatHeatCoolOnlypoint.setText(showDecimalForSetPoints(thermostat.getHeatSetPoint(), thermostat.getPrefTemperatureUnits()));
				txtThermostatHeatCoolOnlypoint.setBackgroundResource(R.drawable.heat_to);
				if(isZoneInProgramMode()){
					txtProgramModeSpinner.setVisibility(View.VISIBLE);
				}else {
					txtProgramModeSpinner.setVisibility(View.VISIBLE);
				}
				txtProgramModeSpinner.setSingleLine(false);
				txtProgramModeSpinnerLayout.setBackgroundResource(R.drawable.temp_box);
				txtFanModeSpinner.setVisibility(View.VISIBLE);
			   
			}
			// At home, the method ends by removing any away panel from the bound page.
			if (!thermostat.awayMode.equalsIgnoreCase("1")) {
				getOutOfAwayMode();
			   
			}
		}
	}
	
	/**
	 * This method is used to inflate Offline mode Layout and Away mode Layout.
	 * 
	 * @param isOffline
	 *            Passes Boolean value if offline mode or Away mode
	 * @return The layout that holds the offline or away panel
	 */
	private View inflateTransperantLayout(boolean isOffline) {
		View tmpView = null;
		LayoutInflater inflater = getLayoutInflater();
		if (isOffline) {
			// Shows Offline mode
			tmpView = inflater.inflate(R.layout.thermostat_offline_mode, null);
			// A view is inflated on every call but added only while no offline panel is flagged,
			// so a second call adds nothing.
			if (!isOfflinePanelShown) {
				thermostatFrame.addView(tmpView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			}
			if (mDrawer != null) {
				mDrawer.setVisibility(View.INVISIBLE);
			}
			isOfflinePanelShown = true;
			MMLogger.logInfo("iComfort", "offline panel added" + isOfflinePanelShown);
			return thermostatFrame;
		} else {
			// away mode
			tmpView = inflater.inflate(R.layout.awaystat, null);
			// The panel is added only when the zone is not yet flagged. The flag is then set and
			// recorded so refreshes can restore it, and the background turns black because the
			// flag is now true.
			if (!thermostat.isAwayPanelShown()) {
				thermostatBodyInsideLayout.addView(tmpView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			}
			thermostat.setAwayPanelShown(true);
			// awayMap is keyed by the zone's index in thermostatList, as the refreshes read it.
			awayMap.put(thermostatList.indexOf(thermostat), thermostat.isAwayPanelShown());
			
			if (thermostat.isAwayPanelShown()) {
				thermostatBodyOutSideLayout.setBackgroundResource(R.drawable.black_bg1);
				
			} else {
				thermostatBodyOutSideLayout.setBackgroundResource(R.drawable.dashboar_bg);
			}
			
			// Returns the page body, not the panel, so callers search the whole body for the away
			// views.
			return thermostatBodyInsideLayout;
		}
	}


	/**
	 * Finds the offline or away panel by id and removes it from its parent. Only an actual removal
	 * resets state: offline shows the drawer again, and away clears the zone's flag, records it
	 * and restores the dashboard background. With no panel, nothing changes.
	 */
	private void deflateTransperantLayout(boolean isOffline) {
		RelativeLayout transparentRelativeLayout;
		if (isOffline) {
			transparentRelativeLayout = (RelativeLayout) thermostatFrame.findViewById(R.id.thermostat_offline_mode_transparent_panel);
		} else {
			transparentRelativeLayout = (RelativeLayout) thermostatBodyInsideLayout.findViewById(R.id.pageawayContent);
		}
		if (transparentRelativeLayout != null) {
			ViewGroup parent = (ViewGroup) transparentRelativeLayout.getParent();
			if (parent != null) {
				parent.removeView(transparentRelativeLayout);
				if (isOffline) {
					if (mDrawer != null) {
						mDrawer.setVisibility(View.VISIBLE);
					}
					isOfflinePanelShown = false;
				} else {
					thermostat.setAwayPanelShown(false);
					MMLogger.logInfo("iComfort", "thermostat.getZoneNumber()" + thermostat.getZoneNumber());
					// The away state is keyed by the zone's index in thermostatList.
					awayMap.put(thermostatList.indexOf(thermostat), thermostat.isAwayPanelShown());
					thermostatBodyOutSideLayout.setBackgroundResource(R.drawable.dashboar_bg);
				}
			}
		}
	}

	/**
	 * Binds the away views from the given container and routes the cancel button to onClick. A
	 * missing view stops binding at that point, and the error is logged.
	 */
	private void initAwayUIElements(View thermostatView) {
		try {
			btnAwayCancel = (Button) thermostatView.findViewById(R.id.thermostat_awaycancel_btn);
			btnAwayCancel.setOnClickListener(this);
			txtAwayIndoorTemperature = (TextView) thermostatView.findViewById(R.id.thermostat_away_currentIndoorTemp);
			themostatawayindoortempcelcius = (TextView) thermostatView.findViewById(R.id.themostat_away_indoor_temp_celcius);
			awaySetPoints_Layout = (FrameLayout) thermostatView.findViewById(R.id.thermostat_AwayModepoint_layout);
			txtAwaySetTemp = (TextView) thermostatView.findViewById(R.id.thermostat_away_set_temp_txt);
			txtAwayThermostatCoolpoint = (TextView) thermostatView.findViewById(R.id.thermostat_away_coolpoint_txt);
			txtAwayHeatCoolSetTemp = (TextView) thermostatView.findViewById(R.id.thermostat_away_HeatCoolOnly_static_txt);
			txtAwayThermostatCoolHeatpoint = (TextView) thermostatView.findViewById(R.id.thermostat_away_CoolHeatpoint_txt);
			txtAwayThermostatHeatpoint = (TextView) thermostatView.findViewById(R.id.thermostat_away_Heatpoint_txt);
			txtAwaySystemZonedText = (TextView) thermostatView.findViewById(R.id.thermostat_away_mode_systemStatus);
			if (isLargeScreen() == true) {
				txtAwayIndoorTemperature.setTextSize(220);
			}
		} catch (NullPointerException e) {
			Log.e("initAwayUIElements", e.toString());
		}
	}

	/**
	 * Fills the away panel with the indoor temperature or "--", the system or zone caption, and
	 * the away setpoints. Celsius values keep one decimal through valueFormatter, such as 21.5;
	 * Fahrenheit values are truncated, so 72.9 shows "72". A zone that is not away is redrawn
	 * through setUpUI instead.
	 */
	private void setupAwayUIData() {
		if (isIndoorTempNegative()) {
			txtAwayIndoorTemperature.setText("--");
			showCelsiusPoint(true, true);
		} else {
			try {
				txtAwayIndoorTemperature.setText(String.valueOf(thermostat.getIndoorTemperature()));
				showCelsiusPointonDashBoard(themostatawayindoortempcelcius, thermostat);
				showCelsiusPoint(true, false);
			} catch (NullPointerException e) {
			}
		}
		// Zoned systems show the system caption for zone 0 and the zoned caption for other zones;
		// single-zone systems always show the system caption. Both counts must parse as integers.
		if (Integer.parseInt(thermostat.getZonesInstalled()) > 1) {
			if (Integer.parseInt(thermostat.getZoneNumber()) == 0)
				txtAwaySystemZonedText.setText(getResources().getString(R.string.away_mode_system_status_txt));
			else
				txtAwaySystemZonedText.setText(getResources().getString(R.string.away_mode_system_zoned_txt));
		} else {
			txtAwaySystemZonedText.setText(getResources().getString(R.string.away_mode_system_status_txt));
		}
		if (thermostat.awayMode.equalsIgnoreCase("1")) {
			if (isZoneInProgramMode()) {

				if (isInCelsius()) {
					// A two-entry list shows one value, heat before cool; any other size shows
					// both.
					if (ThermostatLookupInfoManager.operationModeList.size() == 2) {
						boolean coolFlag = false, heatFlag = false;
						for (int i = 0; i < ThermostatLookupInfoManager.operationModeList.size(); i++) {
							String value = ThermostatLookupInfoManager.operationModeList.get(i);
							if (value.equalsIgnoreCase("heat only")) {
								heatFlag = true;
							} else if (value.equalsIgnoreCase("cool only")) {
								coolFlag = true;
							} else if (value.equalsIgnoreCase("off")) {

							}
						}
						if (heatFlag) {
							txtAwayThermostatCoolpoint.setVisibility(View.INVISIBLE);
							txtAwayThermostatHeatpoint.setVisibility(View.INVISIBLE);
							txtAwayThermostatCoolHeatpoint.setVisibility(View.VISIBLE);
							txtAwayThermostatCoolHeatpoint.setText(String.valueOf(valueFormatter.format(thermostat.getHeatSetPoint())));
						} else if (coolFlag) {
							txtAwayThermostatCoolpoint.setVisibility(View.INVISIBLE);
							txtAwayThermostatHeatpoint.setVisibility(View.INVISIBLE);
							txtAwayThermostatCoolHeatpoint.setVisibility(View.VISIBLE);
							txtAwayThermostatCoolHeatpoint.setText(String.valueOf(valueFormatter.format(thermostat.getCoolSetPoint())));
						}
					} else {
						txtAwayThermostatCoolHeatpoint.setVisibility(View.INVISIBLE);
						txtAwayThermostatCoolpoint.setVisibility(View.VISIBLE);
						txtAwayThermostatHeatpoint.setVisibility(View.VISIBLE);
						txtAwayThermostatCoolpoint.setText(String.valueOf(valueFormatter.format(thermostat.getCoolSetPoint())));
						txtAwayThermostatHeatpoint.setText(String.valueOf(valueFormatter.format(thermostat.getHeatSetPoint())));
					}

				} else {
					if (ThermostatLookupInfoManager.operationModeList.size() == 2) {
						boolean coolFlag = false, heatFlag = false;
						for (int i = 0; i < ThermostatLookupInfoManager.operationModeList.size(); i++) {
							String value = ThermostatLookupInfoManager.operationModeList.get(i);
							if (value.equalsIgnoreCase("heat only")) {
								heatFlag = true;
							} else if (value.equalsIgnoreCase("cool only")) {
								coolFlag = true;
							} else if (value.equalsIgnoreCase("off")) {

							}
						}
						if (heatFlag) {
							txtAwayThermostatCoolpoint.setVisibility(View.INVISIBLE);
							txtAwayThermostatHeatpoint.setVisibility(View.INVISIBLE);
							txtAwayThermostatCoolHeatpoint.setVisibility(View.VISIBLE);
							txtAwayThermostatCoolHeatpoint.setText(String.valueOf((int) thermostat.getHeatSetPoint()));
						} else if (coolFlag) {
							txtAwayThermostatCoolpoint.setVisibility(View.INVISIBLE);
							txtAwayThermostatHeatpoint.setVisibility(View.INVISIBLE);
							txtAwayThermostatCoolHeatpoint.setVisibility(View.VISIBLE);
							txtAwayThermostatCoolHeatpoint.setText(String.valueOf((int) thermostat.getCoolSetPoint()));
						}
					} else {
						txtAwayThermostatCoolHeatpoint.setVisibility(View.INVISIBLE);
						txtAwayThermostatCoolpoint.setVisibility(View.VISIBLE);
						txtAwayThermostatHeatpoint.setVisibility(View.VISIBLE);
						txtAwayThermostatCoolpoint.setText(String.valueOf((int) thermostat.getCoolSetPoint()));
						txtAwayThermostatHeatpoint.setText(String.valueOf((int) thermostat.getHeatSetPoint()));
					}

				}

			} else {

				if (isInCelsius()) {
					if (ThermostatLookupInfoManager.operationModeList.size() == 2) {
						boolean coolFlag = false, heatFlag = false;
						for (int i = 0; i < ThermostatLookupInfoManager.operationModeList.size(); i++) {
							String value = ThermostatLookupInfoManager.operationModeList.get(i);
							if (value.equalsIgnoreCase("heat only")) {
								heatFlag = true;
							} else if (value.equalsIgnoreCase("cool only")) {
								coolFlag = true;
							} else if (value.equalsIgnoreCase("off")) {

							}
						}
						if (heatFlag) {
							txtAwayThermostatCoolpoint.setVisibility(View.INVISIBLE);
							txtAwayThermostatHeatpoint.setVisibility(View.INVISIBLE);
							txtAwayThermostatCoolHeatpoint.setVisibility(View.VISIBLE);
							txtAwayThermostatCoolHeatpoint.setText(String.valueOf(valueFormatter.format(thermostat.getHeatSetPoint())));
						} else if (coolFlag) {
							txtAwayThermostatCoolpoint.setVisibility(View.INVISIBLE);
							txtAwayThermostatHeatpoint.setVisibility(View.INVISIBLE);
							txtAwayThermostatCoolHeatpoint.setVisibility(View.VISIBLE);
							txtAwayThermostatCoolHeatpoint.setText(String.valueOf(valueFormatter.format(thermostat.getCoolSetPoint())));
						}
					} else {
						txtAwayThermostatCoolHeatpoint.setVisibility(View.INVISIBLE);
						txtAwayThermostatCoolpoint.setVisibility(View.VISIBLE);
						txtAwayThermostatHeatpoint.setVisibility(View.VISIBLE);
						txtAwayThermostatCoolpoint.setText(String.valueOf(valueFormatter.format(thermostat.getCoolSetPoint())));
						txtAwayThermostatHeatpoint.setText(String.valueOf(valueFormatter.format(thermostat.getHeatSetPoint())));
					}
				} else {
					if (ThermostatLookupInfoManager.operationModeList.size() == 2) {
						boolean coolFlag = false, heatFlag = false;
						for (int i = 0; i < ThermostatLookupInfoManager.operationModeList.size(); i++) {
							String value = ThermostatLookupInfoManager.operationModeList.get(i);
							if (value.equalsIgnoreCase("heat only")) {
								heatFlag = true;
							} else if (value.equalsIgnoreCase("cool only")) {
								coolFlag = true;
							} else if (value.equalsIgnoreCase("off")) {

							}
						}
						if (heatFlag) {
							txtAwayThermostatCoolpoint.setVisibility(View.INVISIBLE);
							txtAwayThermostatHeatpoint.setVisibility(View.INVISIBLE);
							txtAwayThermostatCoolHeatpoint.setVisibility(View.VISIBLE);
							txtAwayThermostatCoolHeatpoint.setText(String.valueOf((int) thermostat.getHeatSetPoint()));
						} else if (coolFlag) {
							txtAwayThermostatCoolpoint.setVisibility(View.INVISIBLE);
							txtAwayThermostatHeatpoint.setVisibility(View.INVISIBLE);
							txtAwayThermostatCoolHeatpoint.setVisibility(View.VISIBLE);
							txtAwayThermostatCoolHeatpoint.setText(String.valueOf((int) thermostat.getCoolSetPoint()));
						}
					} else {
						txtAwayThermostatCoolHeatpoint.setVisibility(View.INVISIBLE);
						txtAwayThermostatCoolpoint.setVisibility(View.VISIBLE);
						txtAwayThermostatHeatpoint.setVisibility(View.VISIBLE);
						txtAwayThermostatCoolpoint.setText(String.valueOf((int) thermostat.getCoolSetPoint()));
						txtAwayThermostatHeatpoint.setText(String.valueOf((int) thermostat.getHeatSetPoint()));
					}
				}

			}
		} else {
			setUpUI();
		}
	}

	/**
	 * Program mode uses the cached schedules or requests them with a tracked task. Manual mode
	 * takes the operation mode map and list from the lookup manager, the same way for every zone
	 * and list size.
	 */
	private void setProgramModes() {
		if (isZoneInProgramMode()) {
			if (programModes != null && !programModes.isEmpty()) {
				ThermostatBuilder thermostatBuilder = new ThermostatBuilder();
				setProgramModesMap(thermostatBuilder.getProgramModeHashMap(programModes));
				setUpSpinnerAdapter(thermostatBuilder.getProgramModeNames(programModes), true);
			} else {
				CynebexRequestThermostat request = new CynebexRequestThermostat();
				request.gatewaySerialNumber = gatewaySerialNumber;
				request.requestType = ThermostatBuilder.WebRequestTypeThermostat.GetThermostatSchedule;
				request.requestDelegate = new ThermostatBuilder();

				cynebexAsyncWebRequestTask = new CynebexAsyncWebRequestTask(true, context, webRequestHandlerThermostat, getProgressBar());
				webRequestList.add(cynebexAsyncWebRequestTask);
				cynebexAsyncWebRequestTask.execute(request);
			}
		} else {
			if (thermostat.getZoneNumber().equalsIgnoreCase("0")) {
				if (ThermostatLookupInfoManager.operationModeList.size() == 2) {
					operationModes = ThermostatLookupInfoManager.operationMode;
					setUpSpinnerAdapter(ThermostatLookupInfoManager.operationModeList, false);
				} else if (ThermostatLookupInfoManager.operationModeList.size() == 4) {
					operationModes = ThermostatLookupInfoManager.operationMode;
					setUpSpinnerAdapter(ThermostatLookupInfoManager.operationModeList, false);
				} else {
					operationModes = ThermostatLookupInfoManager.operationMode;
					setUpSpinnerAdapter(ThermostatLookupInfoManager.operationModeList, false);
				}
			} else {
				operationModes = ThermostatLookupInfoManager.operationMode;
				setUpSpinnerAdapter(ThermostatLookupInfoManager.operationModeList, false);
			}
		}
	}

	/**
	 * Any schedule mode other than "0" counts as program, so both "1" and any unexpected value
	 * give true.
	 */
	public boolean isZoneInProgramMode() {
		return !thermostat.getProgramScheduleMode().equalsIgnoreCase("0");
	}

	/**
	 * Stores the list as the current mode list. A null list throws inside the try, which leaves
	 * modes holding null.
	 */
	private void setUpSpinnerAdapter(List<String> modesList, boolean isProgramMode) {
		modes = modesList;
		try {
			for (String mode : modes) {
				MMLogger.logInfo("iComfort", "ProgramMode&OprationMode List" + mode);
			}
			setModes(modesList);
		} catch (Exception e) {
		}

	}

	/**
	 * Returns the index in programModes of the schedule whose number equals the zone's selection,
	 * or 0 when none matches or no schedules are cached.
	 */
	private int getSelectedProgramModePosition(List<String> modes) {
		int selectedProgramModePosition = 0;
		String programSelection = thermostat.getProgramScheduleSelection();
		ThermostatSchedule thermostatSchedule;
		if (programModes != null) {
			for (int i = 0; i < programModes.size(); i++) {
				thermostatSchedule = programModes.get(i);
				if (thermostatSchedule.scheduleNumber.equalsIgnoreCase(programSelection)) {
					selectedProgramModePosition = i;
					break;
				}
			}
		}
		return selectedProgramModePosition;
	}

	/**
	 * Maps the operation code to its name through operationModes, then returns that name's index
	 * in the lookup list, or -1 when the name is absent. For example, code "3" gives the name
	 * stored under 3 and then that name's position in the list.
	 */
	private int getSelectedOperationModePosition() {
		String mode = operationModes.get(Integer.parseInt(thermostat.getOperationMode()));
		return ThermostatLookupInfoManager.operationModeList.indexOf(mode);
	}

	/**
	 * Fills the indoor temperature, zone caption and humidity, and at home also the status. A
	 * temperature of 0 or below shows "--" with no degree sign.
	 */
	private void setupThermostatUIData() {

		if (isIndoorTempNegative()) {
			txtIndoorTemperature.setText("--");
			txtDegree.setText("");
			showCelsiusPoint(false, true);
		} else {
			txtIndoorTemperature.setText(String.valueOf(thermostat.getIndoorTemperature()));
			txtDegree.setText(String.valueOf('\u00B0'));
			txtDegree.setTextSize(txtSise);
			if (thermostat.getAwayMode().equalsIgnoreCase("0")) {
				showCelsiusPointonDashBoard(txtthemostatindoortempcelcius, thermostat);
			}
			showCelsiusPoint(false, false);
		}
		// Centralized-away codes: 1 clears the caption; 2 shows the zone-off text for zoned
		// systems of non-demo users; any other code shows the zone name on zoned systems. A null
		// code leaves the caption as it was.
		if (thermostat.getCentraZonedAway() != null) {
			if (Integer.parseInt(thermostat.getCentraZonedAway()) == 1) {
				txtThermostatzone.setText("");
			} else if (Integer.parseInt(thermostat.getCentraZonedAway()) == 2) {
				if (Integer.parseInt(thermostat.getZonesInstalled()) > 1 && !applicationClass.isDemoUser()) {
					txtThermostatzone.setText(getText(R.string.zoneoff_text));
				} else {
					txtThermostatzone.setText("");
				}
			} else {
				if (Integer.parseInt(thermostat.getZonesInstalled()) > 1) {
					txtThermostatzone.setText(thermostat.getZoneName());
				} else {
					txtThermostatzone.setText("");
				}
			}
		}
		txtIndoorHumidity.setText("indoor humidity is " + thermostat.getIndoorHumidity().concat("%"));

		if (thermostat.getAwayMode().equalsIgnoreCase("0"))
			setSystemStatus(thermostat.getSystemStatus());
	}

	/**
	 * The order matters: the refresh is cancelled, the zone marked away and the status hidden
	 * before the panel is built. The first inflate adds the panel and flags the zone; the second
	 * adds nothing and returns the body, from which the away views are bound. Then the normal
	 * views are hidden and the away data filled.
	 */
	private void getIntoAwayMode() {
		try {
			cancelRefreshTask();
			thermostat.setAwayMode("1");
			statusIcon.setVisibility(View.INVISIBLE);
			systemStatus.setVisibility(View.INVISIBLE);
			inflateTransperantLayout(false);
			initAwayUIElements(inflateTransperantLayout(false));
			setBackGroundUIElements(View.INVISIBLE);
			setupAwayUIData();
		} catch (Exception e) {
			Log.e("getIntoAwayMode", e.toString());
		}
	}

	/**
	 * The away code is set to "0" first so that setBackGroundUIElements takes its at-home branch;
	 * then the panel is removed.
	 */
	private void getOutOfAwayMode() {
		try {
			thermostat.setAwayMode("0");
			setBackGroundUIElements(View.VISIBLE);
			deflateTransperantLayout(false);
		} catch (Exception e) {
			Log.e("getOutOfAwayMode", e.toString());
		}
	}


	/***
	 * helper method to set initial UIElements
	 */

	private void setBackGroundUIElements(int visibllity) {
		// Chooses the setpoint views for the away state, then applies one visibility to the
		// indoor, label, weather, status and away-button views. Both status calls run: for
		// INVISIBLE the second sets the waiting state, and for VISIBLE the real status is applied
		// twice. Statuses 0 and 3 end with the icon and text hidden.
		cancelRefreshTask();
		if (thermostat.getAwayMode().equalsIgnoreCase("1")) {
			setAwayBackgroundUIElements();
			txtThermostatSetTempLayout.setVisibility(View.INVISIBLE);
			txtThermostatSetTemp.setVisibility(View.INVISIBLE);
			btnWeathercastImg.setVisibility(View.INVISIBLE);
			thermostat_forcast_txt_layout.setVisibility(View.INVISIBLE);
			txtThermostatforcast.setVisibility(View.INVISIBLE);
			txtThermostatforcast_hiPoint.setVisibility(View.INVISIBLE);
			thermostat_forcast_lo_txt_layout.setVisibility(View.INVISIBLE);
			txtThermostatforcast_hiPoint.setVisibility(View.INVISIBLE);
			txtThermostatforcast_loPoint.setVisibility(View.INVISIBLE);

			if (!thermostat.isAwayPanelShown())
				thermostatBodyOutSideLayout.setBackgroundResource(R.drawable.dashboar_bg);
			txtFanModeSpinnerLayout.setVisibility(View.INVISIBLE);
			statusIcon.clearAnimation();
			txtThermostatCoolpoint.setVisibility(View.INVISIBLE);
			txtThermostatHeatpoint.setVisibility(View.INVISIBLE);
			txtThermostatHeatCoolOnlypoint.setVisibility(View.INVISIBLE);
			thermostat_HeatCoolOnly_static_txt.setVisibility(View.INVISIBLE);
		} else {
			thermostatBodyOutSideLayout.setBackgroundResource(R.drawable.dashboar_bg);
			txtFanModeSpinner.setVisibility(View.VISIBLE);
			setBackgroudUITstatElements();
		}

		txtCurrentIndoorTextLayout.setVisibility(visibllity);
		txtIndoorTemperaturelayout.setVisibility(visibllity);

		thermostat.getAwayMode().equalsIgnoreCase("0");
		txtCurrentIndoorText.setVisibility(visibllity);
		txtIndoorTemperature.setVisibility(visibllity);
		txtDegree.setVisibility(visibllity);
		txtIndoorHumidity.setVisibility(visibllity);

		if (isZoneInProgramMode()) {
			txtProgramModeSpinner.setVisibility(View.VISIBLE);
		} else {
			txtProgramModeSpinner.setVisibility(View.VISIBLE);
		}
		txtProgramModeSpinnerLayout.setVisibility(visibllity);
		txtFanModeSpinnerLayout.setVisibility(visibllity);
		txtFanModeSpinner.setVisibility(visibllity);
		thermostat_outdoor_tempe_txt_layout.setVisibility(visibllity);
		txtThermostatOutdoortemp_txt.setVisibility(visibllity);


		txtThermostatzone.setVisibility(visibllity);
		thermostat_outdoor_tempe_layout.setVisibility(visibllity);
		txtThermostatoutdoortempe.setVisibility(visibllity);
		txtThermostatforcast_hiPoint.setVisibility(visibllity);
		thermostat_forcast_lo_txt_layout.setVisibility(visibllity);
		txtThermostatforcast_loPoint.setVisibility(visibllity);

		txtThermostatforcast_hiPoint.setVisibility(visibllity);


		thermostat_forcast_txt_layout.setVisibility(visibllity);
		txtThermostatforcast.setVisibility(visibllity);

		systemStatus.setVisibility(visibllity);
		statusIcon.setVisibility(visibllity);
		thermostat_weathercast_btn_layout.setVisibility(visibllity);
		btnWeathercastImg.setVisibility(visibllity);
		btnAway.setVisibility(visibllity);
		humidityLayout.setVisibility(visibllity);

		if (visibllity == View.INVISIBLE) {// use visibility to
			// determine is
			// currently
			// waiting for result
			showCelsiusPoint(false, true);
		} else {
			if (isIndoorTempNegative()) {
				showCelsiusPoint(false, true);
			} else {
				showCelsiusPoint(false, false);
			}
		}

		//On first time launch... If system status is not present then same animation.. is applicable
		if (visibllity == View.INVISIBLE) {
			setSystemStatus(0);
		} else {
			setSystemStatus(thermostat.getSystemStatus());
		}
		if (visibllity == View.INVISIBLE) {
			setSystemStatus(3);
		} else {
			setSystemStatus(thermostat.getSystemStatus());
		}

		if (thermostat.getSystemStatus() == 0 || thermostat.getSystemStatus() == 3) {
			statusIcon.setVisibility(View.INVISIBLE);
			statusIcon.clearAnimation();
			systemStatus.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Chooses the setpoint views at home. A two-entry list shows the single view for heat or cool.
	 * Otherwise program mode shows both, and manual mode goes by code: 0 none, 1, 2 and 4 the
	 * single view, 3 both.
	 */
	private void setBackgroudUITstatElements() {
		cancelRefreshTask();
		if (isZoneInProgramMode()) {
			if (ThermostatLookupInfoManager.operationModeList.size() == 2) {
				boolean coolFlag = false;
				boolean heatFlag = false;
				for (int i = 0; i < ThermostatLookupInfoManager.operationModeList.size(); i++) {
					String value = ThermostatLookupInfoManager.operationModeList.get(i);
					if (value.equalsIgnoreCase("heat only")) {
						heatFlag = true;
					} else if (value.equalsIgnoreCase("cool only")) {
						coolFlag = true;
					} else {
						continue;
					}
				}
				if (heatFlag) {
					txtThermostatSetTempLayout.setVisibility(View.INVISIBLE);
					txtThermostatSetTemp.setVisibility(View.INVISIBLE);
					thermostat_HeatCoolOnly_static_txt.setVisibility(View.VISIBLE);
					txtThermostatCoolpoint.setVisibility(View.INVISIBLE);
					txtThermostatHeatpoint.setVisibility(View.INVISIBLE);
					txtThermostatHeatCoolOnlypoint.setVisibility(View.VISIBLE);
				} else if (coolFlag) {
					txtThermostatSetTempLayout.setVisibility(View.INVISIBLE);
					txtThermostatSetTemp.setVisibility(View.INVISIBLE);
					thermostat_HeatCoolOnly_static_txt.setVisibility(View.VISIBLE);
					txtThermostatCoolpoint.setVisibility(View.INVISIBLE);
					txtThermostatHeatpoint.setVisibility(View.INVISIBLE);
					txtThermostatHeatCoolOnlypoint.setVisibility(View.VISIBLE);
				}
			} else {
				txtThermostatCoolpoint.setVisibility(View.VISIBLE);
				txtThermostatHeatpoint.setVisibility(View.VISIBLE);
				txtThermostatHeatCoolOnlypoint.setVisibility(View.INVISIBLE);
				thermostat_HeatCoolOnly_static_txt.setVisibility(View.INVISIBLE);
			}
		} else {
			if (ThermostatLookupInfoManager.operationModeList.size() == 2) {
				boolean coolFlag = false;
				boolean heatFlag = false;
				for (int i = 0; i < ThermostatLookupInfoManager.operationModeList.size(); i++) {
					String value = ThermostatLookupInfoManager.operationModeList.get(i);
					if (value.equalsIgnoreCase("heat only")) {
						heatFlag = true;
					} else if (value.equalsIgnoreCase("cool only")) {
						coolFlag = true;
					} else {
						continue;
					}
				}
				if (heatFlag) {
					txtThermostatSetTempLayout.setVisibility(View.INVISIBLE);
					txtThermostatSetTemp.setVisibility(View.INVISIBLE);
					thermostat_HeatCoolOnly_static_txt.setVisibility(View.VISIBLE);
					txtThermostatCoolpoint.setVisibility(View.INVISIBLE);
					txtThermostatHeatpoint.setVisibility(View.INVISIBLE);
					txtThermostatHeatCoolOnlypoint.setVisibility(View.VISIBLE);
				} else if (coolFlag) {
					txtThermostatSetTempLayout.setVisibility(View.INVISIBLE);
					txtThermostatSetTemp.setVisibility(View.INVISIBLE);
					thermostat_HeatCoolOnly_static_txt.setVisibility(View.VISIBLE);
					txtThermostatCoolpoint.setVisibility(View.INVISIBLE);
					txtThermostatHeatpoint.setVisibility(View.INVISIBLE);
					txtThermostatHeatCoolOnlypoint.setVisibility(View.VISIBLE);
				}
			} else {
				if (thermostat.getOperationMode().equalsIgnoreCase("0")) {
					txtThermostatCoolpoint.setVisibility(View.INVISIBLE);
					txtThermostatHeatpoint.setVisibility(View.INVISIBLE);
					txtThermostatHeatCoolOnlypoint.setVisibility(View.INVISIBLE);
					thermostat_HeatCoolOnly_static_txt.setVisibility(View.INVISIBLE);
				} else if (thermostat.getOperationMode().equalsIgnoreCase("1")) {
					txtThermostatSetTempLayout.setVisibility(View.INVISIBLE);
					txtThermostatSetTemp.setVisibility(View.INVISIBLE);
					txtThermostatCoolpoint.setVisibility(View.INVISIBLE);
					txtThermostatHeatpoint.setVisibility(View.INVISIBLE);
					txtThermostatHeatCoolOnlypoint.setVisibility(View.VISIBLE);
					thermostat_HeatCoolOnly_static_txt.setVisibility(View.VISIBLE);
				} else if (thermostat.getOperationMode().equalsIgnoreCase("2")) {
					txtThermostatSetTempLayout.setVisibility(View.INVISIBLE);
					txtThermostatSetTemp.setVisibility(View.INVISIBLE);
					txtThermostatCoolpoint.setVisibility(View.INVISIBLE);
					txtThermostatHeatpoint.setVisibility(View.INVISIBLE);
					txtThermostatHeatCoolOnlypoint.setVisibility(View.VISIBLE);
					thermostat_HeatCoolOnly_static_txt.setVisibility(View.VISIBLE);
					txtThermostatSetTempLayout.setVisibility(View.INVISIBLE);
					txtThermostatSetTemp.setVisibility(View.INVISIBLE);
				} else if (thermostat.getOperationMode().equalsIgnoreCase("3")) {
					txtThermostatCoolpoint.setVisibility(View.VISIBLE);
					txtThermostatHeatpoint.setVisibility(View.VISIBLE);
					txtThermostatHeatCoolOnlypoint.setVisibility(View.INVISIBLE);
					thermostat_HeatCoolOnly_static_txt.setVisibility(View.INVISIBLE);
				}
				if (thermostat.getOperationMode().equalsIgnoreCase("4")) {
					txtThermostatSetTempLayout.setVisibility(View.INVISIBLE);
					txtThermostatSetTemp.setVisibility(View.INVISIBLE);
					txtThermostatCoolpoint.setVisibility(View.INVISIBLE);
					txtThermostatHeatpoint.setVisibility(View.INVISIBLE);
					txtThermostatHeatCoolOnlypoint.setVisibility(View.VISIBLE);
					thermostat_HeatCoolOnly_static_txt.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Chooses the away setpoint views. A two-entry list shows the single away view with the
	 * truncated heat or cool value; otherwise the set-temperature caption and both values are
	 * shown.
	 */
	private void setAwayBackgroundUIElements() {
		if (isZoneInProgramMode()) {
			if (ThermostatLookupInfoManager.operationModeList.size() == 2) {
				boolean coolFlag = false;
				boolean heatFlag = false;
				for (int i = 0; i < ThermostatLookupInfoManager.operationModeList.size(); i++) {
					String value = ThermostatLookupInfoManager.operationModeList.get(i);
					if (value.equalsIgnoreCase("heat only")) {
						heatFlag = true;
					} else if (value.equalsIgnoreCase("cool only")) {
						coolFlag = true;
					} else {
						continue;
					}
				}
				if (heatFlag) {
					txtthemostatindoortempcelcius.setVisibility(View.INVISIBLE);
					txtAwaySetTemp.setVisibility(View.INVISIBLE);
					txtAwayHeatCoolSetTemp.setVisibility(View.VISIBLE);
					txtAwayThermostatCoolpoint.setVisibility(View.INVISIBLE);
					txtAwayThermostatHeatpoint.setVisibility(View.INVISIBLE);
					txtAwayThermostatCoolHeatpoint.setVisibility(View.VISIBLE);
					txtAwayThermostatCoolHeatpoint.setText(String.valueOf((int) thermostat.getHeatSetPoint()));
				} else if (coolFlag) {
					txtthemostatindoortempcelcius.setVisibility(View.INVISIBLE);
					txtAwaySetTemp.setVisibility(View.INVISIBLE);
					txtAwayHeatCoolSetTemp.setVisibility(View.VISIBLE);
					txtAwayThermostatCoolpoint.setVisibility(View.INVISIBLE);
					txtAwayThermostatHeatpoint.setVisibility(View.INVISIBLE);
					txtAwayThermostatCoolHeatpoint.setVisibility(View.VISIBLE);
					txtAwayThermostatCoolHeatpoint.setText(String.valueOf((int) thermostat.getCoolSetPoint()));
				}
			} else {
				txtthemostatindoortempcelcius.setVisibility(View.INVISIBLE);
				txtAwaySetTemp.setVisibility(View.VISIBLE);
				txtAwayHeatCoolSetTemp.setVisibility(View.INVISIBLE);
				txtAwayThermostatCoolHeatpoint.setVisibility(View.INVISIBLE);
				txtAwayThermostatCoolpoint.setVisibility(View.VISIBLE);
				txtAwayThermostatHeatpoint.setVisibility(View.VISIBLE);
			}
		} else {
			if (ThermostatLookupInfoManager.operationModeList.size() == 2) {
				boolean coolFlag = false;
				boolean heatFlag = false;
				for (int i = 0; i < ThermostatLookupInfoManager.operationModeList.size(); i++) {
					String value = ThermostatLookupInfoManager.operationModeList.get(i);
					if (value.equalsIgnoreCase("heat only")) {
						heatFlag = true;
					} else if (value.equalsIgnoreCase("cool only")) {
						coolFlag = true;
					} else {
						continue;
					}
				}
				if (heatFlag) {
					txtthemostatindoortempcelcius.setVisibility(View.INVISIBLE);
					txtAwaySetTemp.setVisibility(View.INVISIBLE);
					txtAwayHeatCoolSetTemp.setVisibility(View.VISIBLE);
					txtAwayThermostatCoolpoint.setVisibility(View.INVISIBLE);
					txtAwayThermostatHeatpoint.setVisibility(View.INVISIBLE);
					txtAwayThermostatCoolHeatpoint.setVisibility(View.VISIBLE);
					txtAwayThermostatCoolHeatpoint.setText(String.valueOf((int) thermostat.getHeatSetPoint()));
				} else if (coolFlag) {
					txtthemostatindoortempcelcius.setVisibility(View.INVISIBLE);
					txtAwaySetTemp.setVisibility(View.INVISIBLE);
					txtAwayHeatCoolSetTemp.setVisibility(View.VISIBLE);
					txtAwayThermostatCoolpoint.setVisibility(View.INVISIBLE);
					txtAwayThermostatHeatpoint.setVisibility(View.INVISIBLE);
					txtAwayThermostatCoolHeatpoint.setVisibility(View.VISIBLE);
					txtAwayThermostatCoolHeatpoint.setText(String.valueOf((int) thermostat.getCoolSetPoint()));
				}
			} else {
				txtthemostatindoortempcelcius.setVisibility(View.INVISIBLE);
				txtAwaySetTemp.setVisibility(View.VISIBLE);
				txtAwayHeatCoolSetTemp.setVisibility(View.INVISIBLE);
				txtAwayThermostatCoolHeatpoint.setVisibility(View.INVISIBLE);
				txtAwayThermostatCoolpoint.setVisibility(View.VISIBLE);
				txtAwayThermostatHeatpoint.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Call async webrequest method to set the thermostat in away mode
	 */

	private void callSetAwayMode(ThermostatProgramInfo thermostatProgramInfo) {
		// Sends away on for the bound zone with the away schedule's heat and cool points and fan
		// mode, and keeps those points as the zone's program points. The result goes to
		// awayModeOnWebRequestHandlerThermostat.
		ThermostatBuilder thermostatBuilder = new ThermostatBuilder();
		CynebexRequestThermostat request = new CynebexRequestThermostat();

		request.gatewaySerialNumber = gatewaySerialNumber;
		request.requestType = ThermostatBuilder.WebRequestTypeThermostat.SetThermostatAwayMode;
		request.requestDelegate = thermostatBuilder;
		request.zoneNumber = thermostat.getZoneNumber();
		request.awayMode = 1;
		request.heatSetPoint = thermostatProgramInfo.heatSetPoint;
		request.coolSetPoint = thermostatProgramInfo.coolSetPoint;
		request.fanMode = thermostatProgramInfo.fanMode;
		request.prefTempUnits = thermostat.getPrefTemperatureUnits();

		thermostat.setProgramHeatPoint(thermostatProgramInfo.heatSetPoint);
		thermostat.setProgramCoolPoint(thermostatProgramInfo.coolSetPoint);

		thermostat.getProgramScheduleMode().toString();

		awayRequest = new CynebexAsyncWebRequestTask(true, context, awayModeOnWebRequestHandlerThermostat, getProgressBar());
		webRequestList.add(awayRequest);
		awayRequest.execute(new AbstractCynebexWebRequest[]{request});
	}

	/**
	 * Call async webrequest method to set thermostat out of away mode
	 */

	private void callCancelAwayMode() {
		// Clears the zone's panel flag, then sends away off with the zone's current setpoints and
		// fan mode. The result goes to awayModeOffWebRequestHandlerThermostat.
		ThermostatBuilder thermostatBuilder = new ThermostatBuilder();
		CynebexRequestThermostat request = new CynebexRequestThermostat();

		thermostat.setAwayPanelShown(false);

		request.gatewaySerialNumber = gatewaySerialNumber;
		request.requestType = ThermostatBuilder.WebRequestTypeThermostat.SetThermostatAwayMode;
		request.requestDelegate = thermostatBuilder;
		request.zoneNumber = thermostat.getZoneNumber();
		request.awayMode = Integer.parseInt("0");
		request.heatSetPoint = thermostat.getHeatSetPoint();
		request.coolSetPoint = thermostat.getCoolSetPoint();
		request.fanMode = thermostat.getFanMode();
		request.prefTempUnits = thermostat.getPrefTemperatureUnits();

		awayRequest = new CynebexAsyncWebRequestTask(true, context, awayModeOffWebRequestHandlerThermostat, getProgressBar());
		webRequestList.add(awayRequest);
		awayRequest.execute(new AbstractCynebexWebRequest[]{request});
	}

	/**
	 * This method handles the changing of UI data based on
	 * the incoming thermostat list
	 *
	 * @param thermostats
	 */

	private void changetheUIBasedData(List<Thermostat> thermostats) {

		// HANDLE THERMOSTAT LIST INITIALIZE
		if (thermostatList != null) {
			thermostatList.clear();
		} else {
			thermostatList = new ArrayList<Thermostat>();
		}
		thermostatList.addAll(thermostats);
		// The panel flag of the previously bound zone is kept for the single-zone case.
		boolean awayFlag = false;
		if (thermostat != null) {
			awayFlag = thermostat.isAwayPanelShown();
		}
		if (thermostatList == null || thermostatList.isEmpty()) {
			// isNoSystemDialogShown allows only one "system not found" dialog while updates keep arriving empty. It
			// is reset in the click handler before the activity finishes and the buildings screen
			// opens.
			if (!isNoSystemDialogShown) {
				isNoSystemDialogShown = true;
				showToast(getString(R.string.system_not_found), getString(R.string.no_thermostats_associated), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						isNoSystemDialogShown = false;
						finish();
						startBuildingsActivity();
						dialog.dismiss();
					}
				});
			}
		} else if (thermostatList != null && thermostatList.size() > 1) {
			for (int i = 0; i < thermostatList.size(); i++) {
				try {
					thermostatList.get(i).setAwayPanelShown(awayMap.get(i) != null ? awayMap.get(i) : false);
				} catch (NullPointerException e) {
					MMLogger.logInfo("changetheUIBasedData", e.toString());
				}
			}
			// A list with fewer zones than viewingZone leaves the last zone viewed.
			viewingZone = Math.min(viewingZone, thermostatList.size() - 1);
			thermostat = thermostatList.get(viewingZone);
			refreshUIData();
		} else {
			thermostat = null;
			thermostat = thermostatList.get(0);
			thermostat.setAwayPanelShown(awayFlag);
			refreshUIData();
		}
	}

	/**
	 * Enters away mode when the zone's code is "1". It leaves away mode only when the code is "0"
	 * and a panel is still flagged; in any other case it does nothing.
	 */
	private void handleAwayMode() {
		if (thermostat.getAwayMode().equalsIgnoreCase("1")) {
			getIntoAwayMode();
		} else if (thermostat.getAwayMode().equalsIgnoreCase("0") && thermostat.isAwayPanelShown()) {
			getOutOfAwayMode();
		}
	}

	/**
	 * Check if indoor temp is valid
	 * true: negative, hiding
	 * false: positive, show
	 */

	private boolean isIndoorTempNegative() {

		// Zero also counts as no reading, so 0 and below return true.
		if (thermostat.getIndoorTemperature() <= 0) {
			return true;
		}
		return false;
	}

	/**
	 * Check if indoor temp is valid
	 * "--": negative, hiding
	 * otherwise the temperature as text
	 */

	private String isIndoorTempNegative(int indoorTemp) {

		// Example: -3 or 0 gives "--"; 72 gives "72".
		if (indoorTemp <= 0) {
			return "--";
		}
		return indoorTemp + "";
	}

	/**
	 * Reads the decimal part of the indoor temperature for the floating Celsius point
	 *
	 * @param isAway
	 */

	private void showCelsiusPoint(boolean isAway, boolean isInprogressSetAway) {
		// Reads the digits after the decimal point of the indoor reading: "21.5" gives 5, "21"
		// gives -1, and null leaves 0. Non-digit text after the point throws
		// NumberFormatException.
		String tempstr = thermostat.getIndoorTemperatureFloat();
		int temp = 0;
		if (tempstr != null) {
			if (tempstr.indexOf('.') == -1) {
				temp = -1;
			} else {
				temp = Integer.valueOf(tempstr.substring(tempstr.indexOf('.') + 1, tempstr.length()));
			}
		}

		if (isAway && thermostat.getPrefTemperatureUnits().equalsIgnoreCase("1") && temp != 0 && temp != -1
				&& !isInprogressSetAway) {
		}
	}

	/**
	 * Codes: 0 idle, 1 heating, 2 cooling, 3 waiting. Other codes leave the status views as they
	 * are.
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
	 * Hides the icon and text and stops both frame chains on their current handlers.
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

	/**
	 * Shows the icon and starts a new heating frame chain, with the caption shadowed in red.
	 */
	private void heatingStatus() {
		try {
			statusIcon.setVisibility(View.VISIBLE);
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

	/**
	 * Same as heating, but with the cooling chain; the shadow color stays as last set.
	 */
	private void coolingStatus() {
		try {
			statusIcon.setVisibility(View.VISIBLE);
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
	 * Acts only at home: shows the waiting caption with a white shadow and hides the icon and
	 * stops its animation.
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

	/**
	 * Replaces the heat handler and runnable with new ones and starts after 500 ms. The chain
	 * reposts every 100 ms only while the bound zone's status is 1, so it ends on its own once the
	 * status changes; the frame index i belongs to this runnable.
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
					if (i > (imageStatusIconHeatArray.length - 1)) {
						i = 0;
					}
					statusHeatHandler.postDelayed(this, 100);
				}
			}

			int i = 0;
		};
		statusHeatHandler.postDelayed(statusHeatRrunnable, 500);
	}

	/**
	 * Cooling counterpart of the heat chain, running while the status is 2.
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

	/**
	 * Names the environment from MMPrefs.ENVIRONMENT. The table maps ordinals 0, 1 and 2 to cases
	 * 1, 2 and 3, giving prod, qa and dev; any later ordinal gives ft.
	 */
	private static String getEnvironment() {
		switch (getConfigStateSwitchTable()[MMPrefs.ENVIRONMENT.ordinal()]) {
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
	 * Builds the table once, mapping each configuration state's ordinal to ordinal plus one, so
	 * four states give 1, 2, 3 and 4.
	 */
	private static int[] getConfigStateSwitchTable() {
		if (configStateSwitchTable == null) {
			int[] table = new int[MMPrefs.ConfigState.values().length];
			for (MMPrefs.ConfigState state : MMPrefs.ConfigState.values()) {
				table[state.ordinal()] = state.ordinal() + 1;
			}
			configStateSwitchTable = table;
		}
		return configStateSwitchTable;
	}

	/**
	 * Adds one page for each of the first noofPages zones, binding each page and filling its
	 * indoor data and a weather request as it is added. The views end up bound to page 0, the dots
	 * are drawn, and after 1 s the bound page is redrawn and a refresh starts. noofPages must not
	 * exceed the zone count.
	 */
	private void addZonePages(int noofPages) {
		for (int i = 0; i < noofPages; i++) {

			View viewthermo = getLayoutInflater().inflate(R.layout.termostatui, null);
			btnWeatherForcast = (ImageView) viewthermo
					.findViewById(R.id.thermostat_weathercast_btn);
			btnWeatherForcast.setOnClickListener(this);
			// This listener replaces the one set on the line above, so weather clicks open the
			// weather screen and also request fresh weather.
			btnWeatherForcast.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					ThermostatZonesTabletActivity.this.myJavaScriptInterface = new WeatherCastInterface(ThermostatZonesTabletActivity.this);
					myJavaScriptInterface.showWeatherInfo();
					getWeatherInfo(getIntent().getStringExtra("WEATHER_ZIP"), getIntent().getStringExtra("PREF_TEMP"));
				}
			});

			mainPager.addView(viewthermo);
			thermostat = thermostatList.get(i);
			mainPager.getChildCount();
			initUIElements(mainPager.getChildAt(i));
			setupThermostatUIData();
			// One weather request per page. Each result fills whichever page is bound when it
			// arrives.
			getWeatherInfo(getIntent().getStringExtra("WEATHER_ZIP"), getIntent().getStringExtra("PREF_TEMP"));
			thermostat = thermostatList.get(i);
			if (thermostat.getAwayMode().equalsIgnoreCase("1")) {
				handleAwayMode();
			}
		}
		// After the loop the bound zone is still the last one, so the offline check and the zone
		// "1" test read that zone while the views belong to page 0.
		initUIElements(mainPager.getChildAt(0));
		if (!applicationClass.isDemoUser()) {
			handleOfflineMode();
		}
		if (this.thermostat.getZoneNumber().equalsIgnoreCase("1")) {
			setupThermostatUIData();
		}
		setPageCircles(noofPages, mainpageCircles);
		if (noofPages > 1) {
			this.thermostat = thermostatList.get(0);
		}
		// The delayed redraw uses the first zone when there are several pages, and otherwise the
		// last zone, which is then the only one.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				setUpUI();
				refreshUI();
			}
		}, 1000);
	}

	/**
	 * Rebinds every page-level view field to the given page and wires its taps to onClick, so
	 * later calls draw on that page. A missing view stops binding at that point and is logged; the
	 * page is returned either way.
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

			// The mode point layout is looked up in the whole window, which returns the first
			// match, and widths are 0 until layout has run. Large screens use W + 3c + 62 for the
			// offset, so a 300 px layout with a 60 px label gives 542.
			if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_XLARGE) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {

				FrameLayout pointLayout = (FrameLayout) findViewById(R.id.thermostat_Modepoint_layout);
				setXposSpace(pointLayout.getWidth() - (txtThermostatCoolpoint.getWidth() / 2 + txtFanModeSpinner.getWidth()));
				xOffset = (pointLayout.getWidth() + (txtThermostatCoolpoint
						.getWidth() * 4)) + txtThermostatCoolpoint.getWidth() / 2;

			} else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_LARGE) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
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
	 * Opens the weather screen on the UI thread from the static weatherLists, passing the message
	 * code, the icon, "city, state" and the forecast as JSON. Before any weather result arrives
	 * the lookup fails, and the failure is only logged.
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
					weatherIntent.putExtra("INDOORTEMP", indooTemp);
					weatherIntent.putExtra("iCONNUMBER", weatherLists.iconNumber);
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
	 * Runs callTOCynebex on the UI thread, so the bridge object can call this from another thread.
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
	 * Replaces any open progress dialog with a dark one the user cannot cancel; the away handlers
	 * close it.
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
	 * Parses the zones from the intent, preferring the list JSON over the single-zone JSON, stores
	 * the gateway and system name in preferences, and sets up the curtain. Returns the zone count
	 * when there are several zones and 1 otherwise; six zones, for example, give a two-page
	 * curtain and a return value of 6.
	 */
	private int getCount() {
		int size = 1;

		gatewaySerialNumber = getIntent().getStringExtra("gatewaySN");
		systemName = getIntent().getStringExtra("systemName");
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
			// More than four zones need a second curtain page.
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
	 * Stops the refresh, unregisters the receiver if it is registered, and clears alertDialog so a
	 * later alert check can build a fresh dialog.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		try {
			isActivityShown = false;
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
	 * Cancels the refresh and clears the static lookup lists, the manual labels and the static
	 * alert-shown flag; every other user of them in the process sees the change.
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
			manualModes.clear();
			MMPrefs.isAlertshown = false;
		} catch (Exception exception) {
			MMLogger.logError("iComfort", "Exception occured in onDestroy",
					exception);
		}

	}

	/**
	 * Each dot is a layout whose first child is the image. The dot at cPage becomes active and the
	 * rest inactive, so an index outside the range leaves all dots inactive.
	 */
	public void updatePageState(int cPage, LinearLayout pageCircles) {
		try {
			for (int i = 0; i < pageCircles.getChildCount(); i++) {
				ImageView image = (ImageView) ((LinearLayout) (pageCircles.getChildAt(i))).getChildAt(0);

				if (i != cPage) {
					image.setImageResource(R.drawable.inactive_dot);
				} else {
					image.setImageResource(R.drawable.active_dot);
				}
			}
		} catch (IndexOutOfBoundsException e) {
			Log.e("updatePageState", e.toString());
		}
	}

	/**
	 * Rebuilds the dots with the first one active. A row with a single dot is hidden.
	 */
	public void setPageCircles(int pageSize, LinearLayout pageCircles) {
		try {
			pageCircles.removeAllViews();
			for (int i = 0; i < pageSize; i++) {
				View v = getLayoutInflater().inflate(R.layout.layout_circle,
						null);
				ImageView image = (ImageView) v.findViewById(R.id.page_circle);
				image.setImageResource(R.drawable.inactive_dot);
				pageCircles.addView(v);
			}
			updatePageState(0, pageCircles);
			if (pageSize > 1) {
				pageCircles.setVisibility(View.VISIBLE);
			} else {
				pageCircles.setVisibility(View.INVISIBLE);
			}

		} catch (Exception e) {
			Log.e("setPageCircles", e.toString());

		}
	}

	/**
	 * Two pages: the curtain layout, with its own pager, is inflated into the content view and
	 * filled with two pages of four zones, with zone 6's row hidden at first. One page: the four
	 * zone views already in the activity layout are bound. The zone values are filled in both
	 * cases.
	 */
	public void addPagesToCurtain(final int pages, final List<Thermostat> tList) {
		if (pages == 2) {

			contentLayout = (LinearLayout) findViewById(R.id.content);
			contentLayout.removeAllViews();
			final LayoutInflater inflater = getLayoutInflater();
			contentLayout.addView(inflater.inflate(R.layout.layout_offer_alert, null));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			contentLayout.setLayoutParams(params);

			pageCircles = (LinearLayout) findViewById(R.id.zones_ll_dots);
			pager = (HorizontalPager) findViewById(R.id.pager);
			pager.addOnScrollListener(new HorizontalPager.OnScrollListener() {

				@Override
				public void onViewScrollFinished(int currentPage) {
					if (currentPage != previousPage)
						updatePageState(currentPage, pageCircles);
					previousPage = currentPage;
				}

				@Override
				public void onScroll(int scrollX) {
				}
			});


			for (int i = 0; i < pages; i++) {
				if (i == 0) {
					View view = getLayoutInflater().inflate(R.layout.slider_page_content, null);
					this.frameLayoutZone1 = (FrameLayout) view.findViewById(R.id.FL_zone1_curtain);
					this.frameLayoutZone1.setOnClickListener(this);
					this.zone1coolPoint = (TextView) view.findViewById(R.id.zone1_cool_pnt);
					this.zone1heatPoint = (TextView) view.findViewById(R.id.zone1_heat_pnt);
					this.zone1indoorTemp = (TextView) view.findViewById(R.id.zone1_indoor_temp);
					this.zone1indoorTempCelcius = (TextView) view.findViewById(R.id.zone1_indoor_temp_celcius);
					this.zone1Name = (TextView) view.findViewById(R.id.zone1_tv_name);
					this.zone1Away=(ImageView)view.findViewById(R.id.zone1_away_img);

					this.frameLayoutZone2 = (FrameLayout) view.findViewById(R.id.FL_zone2_curtain);
					this.frameLayoutZone2.setOnClickListener(this);
					this.zone2coolPoint = (TextView) view.findViewById(R.id.zone2_cool_pnt);
					this.zone2heatPoint = (TextView) view.findViewById(R.id.zone2_heat_pnt);
					this.zone2indoorTemp = (TextView) view.findViewById(R.id.zone2_indoor_temp);
					this.zone2indoorTempCelcius = (TextView) view.findViewById(R.id.zone2_indoor_temp_celcius);
					this.zone2Name = (TextView) view.findViewById(R.id.zone2_tv_name);
					this.zone2Away = (ImageView) view.findViewById(R.id.zone2_away_img);

					this.lLayoutZone3 = (LinearLayout) view.findViewById(R.id.LL_Zone3_main_layout);
					this.frameLayoutZone3 = (FrameLayout) view.findViewById(R.id.FL_zone3_curtain);
					this.frameLayoutZone3.setOnClickListener(this);
					this.zone3coolPoint = (TextView) view.findViewById(R.id.zone3_cool_pnt);
					this.zone3heatPoint = (TextView) view.findViewById(R.id.zone3_heat_pnt);
					this.zone3indoorTemp = (TextView) view.findViewById(R.id.zone3_indoor_temp);
					this.zone3indoorTempCelcius = (TextView) view.findViewById(R.id.zone3_indoor_temp_celcius);
					this.zone3Name = (TextView) view.findViewById(R.id.zone3_tv_name);
					this.zone3Away = (ImageView) view.findViewById(R.id.zone3_away_img);

					this.lLayoutZone4 = (LinearLayout) view.findViewById(R.id.LL_Zone4_main_layout);
					this.frameLayoutZone4 = (FrameLayout) view.findViewById(R.id.FL_zone4_curtain);
					this.frameLayoutZone4.setOnClickListener(this);
					this.zone4coolPoint = (TextView) view.findViewById(R.id.zone4_cool_pnt);
					this.zone4heatPoint = (TextView) view.findViewById(R.id.zone4_heat_pnt);
					this.zone4indoorTemp = (TextView) view.findViewById(R.id.zone4_indoor_temp);
					this.zone4indoorTempCelcius = (TextView) view.findViewById(R.id.zone4_indoor_temp_celcius);
					this.zone4Name = (TextView) view.findViewById(R.id.zone4_tv_name);
					this.zone4Away=(ImageView) view.findViewById(R.id.zone4_away_img);
					pager.addView(view);
				} else if (i == 1) {
					View view = getLayoutInflater().inflate(R.layout.slider_page_content2, null);
					this.lLayoutZone5 = (LinearLayout) view.findViewById(R.id.LL_Zone5_main_layout);
					this.frameLayoutZone5 = (FrameLayout) view.findViewById(R.id.FL_zone5_curtain);
					this.frameLayoutZone5.setOnClickListener(this);
					this.zone5coolPoint = (TextView) view.findViewById(R.id.zone5_cool_pnt);
					this.zone5heatPoint = (TextView) view.findViewById(R.id.zone5_heat_pnt);
					this.zone5indoorTemp = (TextView) view.findViewById(R.id.zone5_indoor_temp);
					this.zone5Name = (TextView) view.findViewById(R.id.zone5_tv_name);
					this.zone5Away=(ImageView)view.findViewById(R.id.zone5_away_img);

					this.lLayoutZone6 = (LinearLayout) view.findViewById(R.id.LL_Zone6_main_layout);
					lLayoutZone6.setVisibility(LinearLayout.INVISIBLE);
					this.frameLayoutZone6 = (FrameLayout) view.findViewById(R.id.FL_zone6_curtain);
					this.frameLayoutZone6.setOnClickListener(this);
					this.zone6coolPoint = (TextView) view.findViewById(R.id.zone6_cool_pnt);
					this.zone6heatPoint = (TextView) view.findViewById(R.id.zone6_heat_pnt);
					this.zone6indoorTemp = (TextView) view.findViewById(R.id.zone6_indoor_temp);
					this.zone6Name = (TextView) view.findViewById(R.id.zone6_tv_name);
					this.zone6Away=(ImageView)view.findViewById(R.id.zone6_away_img);

					this.lLayoutZone7 = (LinearLayout) view.findViewById(R.id.LL_Zone7_main_layout);
					this.frameLayoutZone7 = (FrameLayout) view.findViewById(R.id.FL_zone7_curtain);
					this.frameLayoutZone7.setOnClickListener(this);
					this.zone7coolPoint = (TextView) view.findViewById(R.id.zone7_cool_pnt);
					this.zone7heatPoint = (TextView) view.findViewById(R.id.zone7_heat_pnt);
					this.zone7indoorTemp = (TextView) view.findViewById(R.id.zone7_indoor_temp);
					this.zone7Name = (TextView) view.findViewById(R.id.zone7_tv_name);
					this.zone7Away=(ImageView)view.findViewById(R.id.zone7_away_img);

					this.lLayoutZone8 = (LinearLayout) view.findViewById(R.id.LL_Zone8_main_layout);
					this.frameLayoutZone8 = (FrameLayout) view.findViewById(R.id.FL_zone8_curtain);
					this.frameLayoutZone8.setOnClickListener(this);
					this.zone8coolPoint = (TextView) view.findViewById(R.id.zone8_cool_pnt);
					this.zone8heatPoint = (TextView) view.findViewById(R.id.zone8_heat_pnt);
					this.zone8indoorTemp = (TextView) view.findViewById(R.id.zone8_indoor_temp);
					this.zone8Name = (TextView) view.findViewById(R.id.zone8_tv_name);
					this.zone8Away=(ImageView) view.findViewById(R.id.zone8_away_img);

					pager.addView(view);
				}
			}
		} else if (pages == 1) {

			this.frameLayoutZone1 = (FrameLayout) findViewById(R.id.FL_zone1_curtain);
			this.frameLayoutZone1.setOnClickListener(this);
			this.zone1coolPoint = (TextView) findViewById(R.id.zone1_cool_pnt);
			this.zone1heatPoint = (TextView) findViewById(R.id.zone1_heat_pnt);
			this.zone1indoorTemp = (TextView) findViewById(R.id.zone1_indoor_temp);
			this.zone1indoorTempCelcius = (TextView) findViewById(R.id.zone1_indoor_temp_celcius);
			this.zone1Name = (TextView) findViewById(R.id.zone1_tv_name);
			this.zone1Away=(ImageView)findViewById(R.id.zone1_away_img);

			this.frameLayoutZone2 = (FrameLayout) findViewById(R.id.FL_zone2_curtain);
			this.frameLayoutZone2.setOnClickListener(this);
			this.zone2coolPoint = (TextView) findViewById(R.id.zone2_cool_pnt);
			this.zone2heatPoint = (TextView) findViewById(R.id.zone2_heat_pnt);
			this.zone2indoorTemp = (TextView) findViewById(R.id.zone2_indoor_temp);
			this.zone2indoorTempCelcius = (TextView) findViewById(R.id.zone2_indoor_temp_celcius);
			this.zone2Name = (TextView) findViewById(R.id.zone2_tv_name);
			this.zone2Away=(ImageView)findViewById(R.id.zone2_away_img);


			this.lLayoutZone3 = (LinearLayout) findViewById(R.id.LL_Zone3_main_layout);
			this.frameLayoutZone3 = (FrameLayout) findViewById(R.id.FL_zone3_curtain);
			this.frameLayoutZone3.setOnClickListener(this);
			this.zone3coolPoint = (TextView) findViewById(R.id.zone3_cool_pnt);
			this.zone3heatPoint = (TextView) findViewById(R.id.zone3_heat_pnt);
			this.zone3indoorTemp = (TextView) findViewById(R.id.zone3_indoor_temp);
			this.zone3indoorTempCelcius = (TextView) findViewById(R.id.zone3_indoor_temp_celcius);
			this.zone3Name = (TextView) findViewById(R.id.zone3_tv_name);
			this.zone3Away=(ImageView)findViewById(R.id.zone3_away_img);


			this.lLayoutZone4 = (LinearLayout) findViewById(R.id.LL_Zone4_main_layout);
			this.frameLayoutZone4 = (FrameLayout) findViewById(R.id.FL_zone4_curtain);
			this.frameLayoutZone4.setOnClickListener(this);
			this.zone4coolPoint = (TextView) findViewById(R.id.zone4_cool_pnt);
			this.zone4heatPoint = (TextView) findViewById(R.id.zone4_heat_pnt);
			this.zone4indoorTemp = (TextView) findViewById(R.id.zone4_indoor_temp);
			this.zone4indoorTempCelcius = (TextView) findViewById(R.id.zone4_indoor_temp_celcius);
			this.zone4Name = (TextView) findViewById(R.id.zone4_tv_name);
			this.zone4Away=(ImageView)findViewById(R.id.zone4_away_img);


		}

		addValuesToViews(tList);

		//adding circles to start of the view page.
		if (pages > 1) {
			setPageCircles(pages, pageCircles);
		}

	}

	/**
	 * Fills the views of each zone (up to eight) with the set points, indoor
	 * temperature, name and away state of the matching thermostat.
	 */
	private void addValuesToViews(List<Thermostat> tList) {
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
				if (Integer.parseInt(tList.get(i).getAwayMode()) == 1) {
					zone1Away.setVisibility(View.VISIBLE);
				} else {
					zone1Away.setVisibility(View.INVISIBLE);
				}

				showCelsiusPointonDashBoard(zone1indoorTempCelcius,
						tList.get(i));
				// Program mode draws as code 3, showing both points; manual mode draws by the
				// operation code.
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
				} else {
					zone5Away.setVisibility(View.INVISIBLE);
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
				} else {
					zone6Away.setVisibility(View.INVISIBLE);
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
				} else {
					zone7Away.setVisibility(View.INVISIBLE);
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
				} else {
					zone8Away.setVisibility(View.INVISIBLE);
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
	 * Sets visibility by code: 0 hides both, 1 and 4 show heat, 2 shows cool, 3 shows both, and
	 * other codes change nothing. A mode list of two or fewer then overrides any non-zero code;
	 * for example, a list of off and heat only with code 3 shows heat alone.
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

	/**
	 * Registers a connectivity receiver that only logs the change. onResume calls this every time,
	 * and onPause unregisters the receiver.
	 */
	private void setUpNetworkListener() {
		networkStateReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				boolean noConnectivity = intent
						.getBooleanExtra(
								ConnectivityManager.EXTRA_NO_CONNECTIVITY,
								false);
				MMLogger.logInfo("iComfort",
						"Network Listener  : Network Type Changed : type : "
								+ !noConnectivity);
			}
		};

		networkIntentFilter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(networkStateReceiver, networkIntentFilter);
	}

	/**
	 * Acts only on an OK result from settings. It sets help mode when asked, and leaves away mode
	 * locally when settings changed the thermostat while the zone was away.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && requestCode == settingsActivityResultCode) {
			// Get help requests from settings
			if (data.getBooleanExtra(SETTINGS_NEED_HELP, false)) {
				setInHelpMode(true);
			}

			if (IcomfortPreferencesManager
					.isThermostatUpdatedInSettings(ThermostatZonesTabletActivity.this)
					&& thermostat.getAwayMode().equalsIgnoreCase("1")) {
				getOutOfAwayMode();
			}
		}
	}

	/**
	 * With no stored username it opens login and finishes, but the rest of the method still runs:
	 * the receiver and refresh start, the start flags clear, and hasAlerts is set from the local
	 * alert count.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		if (getUserName().trim().length() == 0) {
			Intent i = new Intent(ThermostatZonesTabletActivity.this,
					LoginTabletActivity.class);
			startActivity(i);
			finish();
		}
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

		isAlertdialog = false;
		isFromStart = false;
		CynebexDbService dbService = new CynebexDbService();
		List<?> alertsList = dbService.getAlerts(gatewaySerialNumber,
				"???????onResume");
		int length = alertsList.size();
		if (length > 0) {
			setHasAlerts(true);

		} else {
			setHasAlerts(false);

		}

	}

	/**
	 * The first refresh runs 20 s after resume.
	 */
	private void startRefreshHandler() {
		if (refreshHandler != null && !isRefreshHandlerRunning) {
			refreshHandler.postDelayed(refreshRunnable, 20000L);
			isRefreshHandlerRunning = true;
			MMLogger.logInfo("iComfort", "refreshHandler is started");
		}
	}

	private void stopRefreshHandler() {
		if (refreshHandler != null && isRefreshHandlerRunning) {
			refreshHandler.removeCallbacks(refreshRunnable);
			isRefreshHandlerRunning = false;
			MMLogger.logInfo("iComfort", "refreshHandler is stopped");
		}
	}
	

	/**
	 * Every click first cancels a running refresh. Away and away cancel show a progress dialog and
	 * cancel the newest running requests before sending. Mode, fan and setpoint views open popups
	 * placed by screen size, and curtain cells switch zones.
	 */
	@Override
	public void onClick(View view) {
		//cancel any ongoing refresh requests
		cancelRefreshTask();
		// The zone is marked away locally first. updateAwayModeToServer then fetches the away
		// schedule's program info before the away request goes out.
		if (view.getId() == R.id.thermostat_away_btn) {
			showProgressDialog("Entering Away Mode...");
			thermostat.setAwayMode("1");
			cancelRefreshAsyncWebRequestTask();
			cancelRefreshAsyncAwayWebRequestTask();
			updateAwayModeToServer(true);

		} else if (view.getId() == R.id.thermostat_awaycancel_btn) {
			// Cancelling away moves the animation pair from false/true to true/false without
			// running an animation.
			if (!animOFF_Flag && animOther_Flag) {
				animOFF_Flag = true;
				animOther_Flag = false;
			}

			showProgressDialog("Canceling Away Mode...");
			cancelRefreshAsyncWebRequestTask();
			cancelRefreshAsyncAwayWebRequestTask();
			callCancelAwayMode();

		} else if (view.getId() == R.id.thermostat_Modes_btn
				|| view.getId() == R.id.thermostat_Modes_btnlayout) {
			isModes = true;
			View anchorView = findViewById(R.id.thermostat_Modes_btnlayout);
			objPopWindow = new ThermostatAlertPopupWindow(view);
			
			objPopWindow.setModeUI(anchorView.getId(), isModes);
			// Popup offsets differ for extra-large and large screens; other sizes show no popup.
			if ((getResources().getConfiguration().screenLayout 
		            & Configuration.SCREENLAYOUT_SIZE_XLARGE) 
		            == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
				objPopWindow.showLikeQuickAction(2, 0, anchorView);
			}else if ((getResources().getConfiguration().screenLayout 
		            & Configuration.SCREENLAYOUT_SIZE_LARGE) 
		            == Configuration.SCREENLAYOUT_SIZE_LARGE) {
				objPopWindow.showLikeQuickAction(23, -30, anchorView);
			}
			

		} else if (view.getId() == R.id.thermostat_Modes_btn) {
			// Never reached: the branch above already handles this id
			isModes = true;
			View anchorView = findViewById(R.id.thermostat_Modes_btnlayout);
			objPopWindow = new ThermostatAlertPopupWindow(view);
			
			objPopWindow.setModeUI(anchorView.getId(), isModes);
			if ((getResources().getConfiguration().screenLayout 
		            & Configuration.SCREENLAYOUT_SIZE_XLARGE) 
		            == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
				objPopWindow.showLikeQuickAction(2, -60, anchorView);
			}else if ((getResources().getConfiguration().screenLayout 
		            & Configuration.SCREENLAYOUT_SIZE_LARGE) 
		            == Configuration.SCREENLAYOUT_SIZE_LARGE) {
				objPopWindow.showLikeQuickAction(23, -30, anchorView);
			}

		} else if (view.getId() == R.id.thermostat_fanmodes
				|| view.getId() == R.id.thermostat_fanmodeLayout) {
			isFanMode = true;
			View anchorView = findViewById(R.id.thermostat_fanmodeLayout);
			objFanPopWindow = new FanPopUpWindow(view);
			
			objFanPopWindow.setFanModeUI(anchorView.getId(), isFanMode);
			try{
				if ((getResources().getConfiguration().screenLayout 
			            & Configuration.SCREENLAYOUT_SIZE_XLARGE) 
			            == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
					objFanPopWindow.showLikeQuickAction(4, 0, anchorView);
				}else if ((getResources().getConfiguration().screenLayout 
			            & Configuration.SCREENLAYOUT_SIZE_LARGE) 
			            == Configuration.SCREENLAYOUT_SIZE_LARGE) {
					objFanPopWindow.showLikeQuickAction(28, 0, anchorView);
				}
			}catch(NullPointerException e){
				com.google.analytics.tracking.android.Log.e(e.toString());
			}
		}else if (view.getId() == R.id.thermostat_Coolpoint_txt) {
			objCoolPointPopup = new CoolPointPopupWindow(view);
			TextView setPointAnchorView = (TextView) findViewById(view.getId());
			
			try{
				if ((getResources().getConfiguration().screenLayout 
			            & Configuration.SCREENLAYOUT_SIZE_XLARGE) 
			            == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
					final FrameLayout programoverrideLayout = (FrameLayout) findViewById(R.id.thermostat_Modepoint_layout);
					final int xPos = programoverrideLayout.getWidth() - ((txtThermostatCoolpoint.getWidth() / 2) + txtFanModeSpinner.getWidth());
					setXposSpace(xPos);
					xOffset = programoverrideLayout.getWidth() + (txtThermostatCoolpoint.getWidth() * 4) + (txtThermostatCoolpoint.getWidth() / 2);

					objCoolPointPopup.showLikeQuickAction(xOffset - 7, 30, setPointAnchorView);
				}else if ((getResources().getConfiguration().screenLayout 
			            & Configuration.SCREENLAYOUT_SIZE_LARGE) 
			            == Configuration.SCREENLAYOUT_SIZE_LARGE) {
							
					final FrameLayout programoverrideLayout = (FrameLayout) findViewById(R.id.thermostat_Modepoint_layout);
					final int xPos = programoverrideLayout.getWidth() - ((txtThermostatCoolpoint.getWidth() / 2) + txtFanModeSpinner.getWidth());
					setXposSpace(xPos);
					xOffset = programoverrideLayout.getWidth() + (txtThermostatCoolpoint.getWidth() * 3);

					objCoolPointPopup.showLikeQuickAction(xOffset + 58, 5, setPointAnchorView);
				}
			}catch(NullPointerException e){
				com.google.analytics.tracking.android.Log.e(e.toString());
			}
		}else if (view.getId() == R.id.thermostat_Heatpoint_txt) {
			objHeatPointPopup = new HeatPointPopupWindow(view);
			TextView setPointAnchorView = (TextView) findViewById(view.getId());
			
			try{
				if ((getResources().getConfiguration().screenLayout 
			            & Configuration.SCREENLAYOUT_SIZE_XLARGE) 
			            == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
					final FrameLayout programoverrideLayout = (FrameLayout) findViewById(R.id.thermostat_Modepoint_layout);
					final int xPos = programoverrideLayout.getWidth() - ((txtThermostatCoolpoint.getWidth() / 2) + txtFanModeSpinner.getWidth());
					setXposSpace(xPos);
					xOffset = programoverrideLayout.getWidth() + (txtThermostatCoolpoint.getWidth() * 4) + (txtThermostatCoolpoint.getWidth() / 2);

					objHeatPointPopup.showLikeQuickAction(xOffset - 7, 0, setPointAnchorView);
				}else if ((getResources().getConfiguration().screenLayout 
			            & Configuration.SCREENLAYOUT_SIZE_LARGE) 
			            == Configuration.SCREENLAYOUT_SIZE_LARGE) {
							
					final FrameLayout programoverrideLayout = (FrameLayout) findViewById(R.id.thermostat_Modepoint_layout);
					final int xPos = programoverrideLayout.getWidth() - ((txtThermostatCoolpoint.getWidth() / 2) + txtFanModeSpinner.getWidth());
					setXposSpace(xPos);
					xOffset = programoverrideLayout.getWidth() + (txtThermostatCoolpoint.getWidth() * 3);

					objHeatPointPopup.showLikeQuickAction(xOffset + 58, 5, setPointAnchorView);
				}
			}catch(NullPointerException e){
				com.google.analytics.tracking.android.Log.e(e.toString());
			}
		}
		else if(view.getId() == R.id.thermostat_HeatCoolOnly_point_txt){
			// The single setpoint opens the heat popup for codes 1 and 4 and the cool popup for
			// code 2; other codes open nothing.
			if(thermostat.getOperationMode().equalsIgnoreCase("1")){
				objHeatPointPopup = new HeatPointPopupWindow(view);
				TextView setPointAnchorView = (TextView) findViewById(view.getId());
				if ((getResources().getConfiguration().screenLayout 
			            & Configuration.SCREENLAYOUT_SIZE_XLARGE) 
			            == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
					final FrameLayout programoverrideLayout = (FrameLayout) findViewById(R.id.thermostat_Modepoint_layout);
					final int xPos = programoverrideLayout.getWidth() - ((txtThermostatCoolpoint.getWidth() / 2) + txtFanModeSpinner.getWidth());
					setXposSpace(xPos);
					xOffset = programoverrideLayout.getWidth() + (txtThermostatCoolpoint.getWidth() * 4) + (txtThermostatCoolpoint.getWidth() / 2);

					objHeatPointPopup.showLikeQuickAction(xOffset - 10, 0, setPointAnchorView);
				}else if ((getResources().getConfiguration().screenLayout 
			            & Configuration.SCREENLAYOUT_SIZE_LARGE) 
			            == Configuration.SCREENLAYOUT_SIZE_LARGE) {
							
					final FrameLayout programoverrideLayout = (FrameLayout) findViewById(R.id.thermostat_Modepoint_layout);
					final int xPos = programoverrideLayout.getWidth() - ((txtThermostatCoolpoint.getWidth() / 2) + txtFanModeSpinner.getWidth());
					setXposSpace(xPos);
					xOffset = programoverrideLayout.getWidth() + (txtThermostatCoolpoint.getWidth() * 3);

					objHeatPointPopup.showLikeQuickAction(xOffset + 55, 5, setPointAnchorView);
				}
			}
			else if(thermostat.getOperationMode().equalsIgnoreCase("2")){
				objCoolPointPopup = new CoolPointPopupWindow(view);
				TextView setPointAnchorView = (TextView) findViewById(view.getId());
				if ((getResources().getConfiguration().screenLayout 
			            & Configuration.SCREENLAYOUT_SIZE_XLARGE) 
			            == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
					final FrameLayout programoverrideLayout = (FrameLayout) findViewById(R.id.thermostat_Modepoint_layout);
					final int xPos = programoverrideLayout.getWidth() - ((txtThermostatCoolpoint.getWidth() / 2) + txtFanModeSpinner.getWidth());
					setXposSpace(xPos);
					xOffset = programoverrideLayout.getWidth() + (txtThermostatCoolpoint.getWidth() * 4) + (txtThermostatCoolpoint.getWidth() / 2);

					objCoolPointPopup.showLikeQuickAction(xOffset - 10, 0, setPointAnchorView);
				}else if ((getResources().getConfiguration().screenLayout 
			            & Configuration.SCREENLAYOUT_SIZE_LARGE) 
			            == Configuration.SCREENLAYOUT_SIZE_LARGE) {
							
					final FrameLayout programoverrideLayout = (FrameLayout) findViewById(R.id.thermostat_Modepoint_layout);
					final int xPos = programoverrideLayout.getWidth() - ((txtThermostatCoolpoint.getWidth() / 2) + txtFanModeSpinner.getWidth());
					setXposSpace(xPos);
					xOffset = programoverrideLayout.getWidth() + (txtThermostatCoolpoint.getWidth() * 3);

					objCoolPointPopup.showLikeQuickAction(xOffset + 55, 5, setPointAnchorView);
				}
			} 
			else if(thermostat.getOperationMode().equalsIgnoreCase("4")){
				objHeatPointPopup = new HeatPointPopupWindow(view);
				TextView setPointAnchorView = (TextView) findViewById(view.getId());
				if ((getResources().getConfiguration().screenLayout 
			            & Configuration.SCREENLAYOUT_SIZE_XLARGE) 
			            == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
					final FrameLayout programoverrideLayout = (FrameLayout) findViewById(R.id.thermostat_Modepoint_layout);
					final int xPos = programoverrideLayout.getWidth() - ((txtThermostatCoolpoint.getWidth() / 2) + txtFanModeSpinner.getWidth());
					setXposSpace(xPos);
					xOffset = programoverrideLayout.getWidth() + (txtThermostatCoolpoint.getWidth() * 4) + (txtThermostatCoolpoint.getWidth() / 2);

					objHeatPointPopup.showLikeQuickAction(xOffset - 10, 0, setPointAnchorView);
				}else if ((getResources().getConfiguration().screenLayout 
			            & Configuration.SCREENLAYOUT_SIZE_LARGE) 
			            == Configuration.SCREENLAYOUT_SIZE_LARGE) {
							
					final FrameLayout programoverrideLayout = (FrameLayout) findViewById(R.id.thermostat_Modepoint_layout);
					final int xPos = programoverrideLayout.getWidth() - ((txtThermostatCoolpoint.getWidth() / 2) + txtFanModeSpinner.getWidth());
					setXposSpace(xPos);
					xOffset = programoverrideLayout.getWidth() + (txtThermostatCoolpoint.getWidth() * 3);

					objHeatPointPopup.showLikeQuickAction(xOffset + 55, 5, setPointAnchorView);
				}
			}
		}
		// Curtain cell ids map to one-based zone numbers.
		if(view.getId() == R.id.FL_zone1_curtain){
			showZonePage(1);
		}	else if(view.getId() == R.id.FL_zone2_curtain){
			showZonePage(2);
		}else if(view.getId() == R.id.FL_zone3_curtain){
			showZonePage(3);
		}else if(view.getId() == R.id.FL_zone4_curtain){
			showZonePage(4);
		}else if(view.getId() == R.id.FL_zone5_curtain){
			showZonePage(5);
		}else if(view.getId() == R.id.FL_zone6_curtain){
			showZonePage(6);
		}else if(view.getId() == R.id.FL_zone7_curtain){
			showZonePage(7);
		}else if(view.getId() == R.id.FL_zone8_curtain){
			showZonePage(8);
		}
		
		if(view.getId() == R.id.phone_number){
			callTOCynebex();
		}
	}
	
	/**
	 * Starts a phone call to a fixed number with ACTION_CALL, which places the call directly and
	 * needs the call permission.
	 */
	private void callTOCynebex() {
		Intent myIntent = new Intent(Intent.ACTION_CALL,
                Uri.parse("tel:18005550199"));
		startActivity(myIntent);
	}

	/**
	 * Zones are one-based: zone 3 shows page 2, closes the curtain and marks dot 2.
	 */
	void showZonePage(int zone) {
		mainPager.setCurrentPage(zone-1);
		mDrawer.animateClose();
		updatePageState(zone-1, mainpageCircles);
		viewingZone = zone-1;
	}
	
	/**
	 * Offline with the panel already shown does nothing; a zone that has just gone offline gets a
	 * single offline page. Online with several zones, the pages and curtain are rebuilt when the
	 * last build was single-zone; otherwise the curtain is refilled and the current page redrawn.
	 * A single zone redraws page 0, or rebuilds when the last build had several zones, then hides
	 * the dots and curtain.
	 */
	private void refreshUIData() {
		if(isOfflinePanelShown && thermostat.getConnectionStatus().equalsIgnoreCase("BAD")){
			if (!applicationClass.isDemoUser()) {
			}
			return;
		}else if(thermostat.getConnectionStatus().equalsIgnoreCase("BAD") && !isOfflinePanelShown){
			mainPager.setCurrentPage(0);
			mainPager.removeAllViews();
			isMultipleZonesAvail = false;
			mDrawer.setVisibility(View.INVISIBLE);
			addZonePages(1);
			isOfflinePanelShown = true;
			return;
		}else{
			isOfflinePanelShown = false;
		}
		if(thermostatList != null && thermostatList.size() > 1){
			setTitleBarText(systemName, true);
			mainPager.setVisibility(View.VISIBLE);
			mainpageCircles.setVisibility(View.VISIBLE);
			mDrawer.setVisibility(View.VISIBLE);
			actionBarTitle.setText(systemName + "'s Zones");
			if(!isMultipleZonesAvail){
				mainPager.removeAllViews();
				
				for(int i = 0; i < thermostatList.size(); i++){
					try{
						thermostatList.get(i).setAwayPanelShown(false);
					}catch (NullPointerException e) {
					}
				}
				addZonePages(thermostatList.size());
				addPagesToCurtain(thermostatList.size() > 4 ? 2 : 1, thermostatList);
			}else{
				addValuesToViews(thermostatList);
				initUIElements(mainPager.getChildAt(viewingZone));
				setUpUI();
			}
			isMultipleZonesAvail = true;
		}else{
			actionBarTitle.setText(systemName);
			if(!isMultipleZonesAvail){
				initUIElements(mainPager.getChildAt(0));
				setUpUI();
			}else{
				thermostat.setAwayPanelShown(false);
				mainPager.setCurrentPage(0);
				mainPager.removeAllViews();
				addZonePages(thermostatList.size());
			}
			
			
			mainpageCircles.setVisibility(View.INVISIBLE);
			if(mDrawer.isOpened())
				mDrawer.close();
			mDrawer.setVisibility(View.INVISIBLE);
			viewingZone = 0;
			isMultipleZonesAvail = false;
		}
		
	}

	/**
	 * Cancels the away request only while it is running; a pending request is left alone.
	 */
	private void cancelRefreshAsyncAwayWebRequestTask() {
		if(awayRequest != null && awayRequest.getStatus() == AsyncTask.Status.RUNNING){
			MMLogger.logInfo("iComfort", "awayRequest is cancelled");
			awayRequest.cancel(true);
		}
	}

	private void cancelRefreshAsyncWebRequestTask() {
		if(cynebexAsyncWebRequestTask != null && cynebexAsyncWebRequestTask.getStatus() == AsyncTask.Status.RUNNING){
			MMLogger.logInfo("iComfort", "cynebexAsyncWebRequestTask is cancelled");
			cynebexAsyncWebRequestTask.cancel(true);
		}
	}

	private void cancelRefreshTask() {
		if(refreshAsyncTask != null && refreshAsyncTask.getStatus() == AsyncTask.Status.RUNNING){
			MMLogger.logInfo("iComfort", "Refresh task is cancelled");
			refreshAsyncTask.cancel(true);
		}
	}

	/**
	 * Fetches alerts from the web at startup. The untracked result starts the sync and dialog
	 * chain.
	 */
	private void showAlertsDialog(String gatewaySN) {
		CynebexRequestAlerts requestAlerts = new CynebexRequestAlerts();
		requestAlerts.gatewaySerialNumber = gatewaySN;
		requestAlerts.requestType = AlertsBuilder.WebRequestTypeAlerts.GetAlerts;
		requestAlerts.requestDelegate = new AlertsBuilder();
		CynebexAsyncWebRequestTask alertsRequest = new CynebexAsyncWebRequestTask(true, context, 
				webRequestHandlerAlerts, getProgressBar());
		alertsRequest.execute(requestAlerts);
	}

	/**
	 * Stores the fetched alerts in the local database for the bound zone's gateway. The sync
	 * result goes to dbSyncRequestHandlerAlerts, and failures to start it are ignored.
	 */
	private void manageAlerts(List<Alert> entities) {
		CynebexDBRequest request = new CynebexDBRequest();
		request.gatewaySno = thermostat.getGatewaySN();
		request.entities = entities;
		request.requestDelegate = new ThermostatDBBuilder();
		request.requestType = ThermostatDBBuilder.DBRequestTypeThermostat.SyncAlerts;
		try{
			new CynebexAsyncDBRequestTask(dbSyncRequestHandlerAlerts).execute(request);
		}catch(Exception e){
			
		}
	}
	
	/**
	 * Builds the alert dialog with a centered custom title. OK only closes it; the other button
	 * updates the stored alert status and loads the alerts to open the alerts screen. The dialog
	 * is shown only while the activity is visible.
	 */
	protected void showAlertDialog() {
		alertDialog = new AlertDialog.Builder(this)
		.setPositiveButton(R.string.alert_ok_button_title, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		})
		.setNegativeButton(R.string.alert_goto_alerts_title, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				ALERT_FLAG = false;
				editor.putBoolean("ALERT_FLAG", ALERT_FLAG);
		    	editor.commit();
				updateAlertStatus();
				getAlerts();
			}
		}).create();
		TextView title = new TextView(context);
		alertDialog.setTitle(R.string.alert_dialog_title);
		title.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		title.setText(R.string.alert_dialog_title);
		title.setPadding(10, 10, 10, 10);
		title.setGravity(Gravity.CENTER);
		title.setTextSize(20);
		alertDialog.setCustomTitle(title);
		if(isActivityShown){
			alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			alertDialog.show();
		}
	}

	/**
	 * Updates the stored alert status without waiting for an answer.
	 */
	private void updateAlertStatus() {
		CynebexDBRequest request = new CynebexDBRequest();
		request.gatewaySno = thermostat.getGatewaySN();
		request.requestDelegate = new ThermostatDBBuilder();
		request.requestType = ThermostatDBBuilder.DBRequestTypeThermostat.UpdateAlertStatus;
		new CynebexAsyncDBRequestTask(null).execute(request);
	}

	/**
	 * Asks the database whether any alert exists; dbRequestHandlerAlerts then shows or clears the
	 * dialog.
	 */
	protected void checkAlertsExistance() {
		CynebexDBRequest request = new CynebexDBRequest();
		request.gatewaySno = thermostat.getGatewaySN();
		request.requestDelegate = new ThermostatDBBuilder();
		request.requestType = ThermostatDBBuilder.DBRequestTypeThermostat.DoesAlertExist;
		new CynebexAsyncDBRequestTask(dbRequestHandlerAlerts).execute(request);
	}

	/**
	 * Turning away on requests program info for the away schedule. Turning it off leaves away
	 * through getOutOfAwayMode when the zone is in program mode. Otherwise it resets the schedule
	 * mode to "0", stores empty program info and redraws the UI.
	 */
	private void updateAwayModeToServer(boolean isAwayOn) {
		String scheduleNumber="";
		if(isAwayOn){
			// Going away needs the lookup manager's away schedule number; without one, only a
			// toast is shown.
			scheduleNumber= ThermostatLookupInfoManager.awayScheduleNumber;
			if (scheduleNumber != null) {
				
				getProgramInfo(scheduleNumber, true);
				
			}else{
				CustomToast.makeText(context, "Unable to update", 
						Toast.LENGTH_SHORT).show();
			}
		}else{
			if (isZoneInProgramMode()) {
				getOutOfAwayMode();
			}else{
				thermostat.setProgramScheduleMode("0");
				setProgramInfo(new ThermostatProgramInfo(), true);
				setThermoStatToUI();
			}
		}
	}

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
	 * Completes the program info with the bound zone's number, schedule mode, selection, unit and
	 * operation code, then saves it. For away it also carries the current setpoints and the
	 * gateway, and the reply goes to the away off handler. Otherwise the fetched points first
	 * become the zone's program points.
	 */
	private void setProgramInfo(ThermostatProgramInfo thermostatProgramInfo,
			boolean forAwayMode){

		thermostatProgramInfo.zoneNumber = thermostat.getZoneNumber();
		thermostatProgramInfo.programScheduleMode =thermostat.getProgramScheduleMode();
		thermostatProgramInfo.programScheduleSelection = thermostat.getProgramScheduleSelection();
		thermostatProgramInfo.prefTempUnits = thermostat.getPrefTemperatureUnits();
		thermostatProgramInfo.operationMode = thermostat.getOperationMode();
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
	 * Shows the Celsius view only for unit "1" with a non-zero decimal digit: "21.5" shows it,
	 * while "21.0" and "21" hide it. The inner unit check reads the bound zone.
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
	 * Keeps the decimal only for unit "1" with a non-zero fraction: 22.5 in unit "1" gives "22.5",
	 * 22.0 gives "22", and 72.5 in unit "0" gives "72".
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
	 * Opens help with the zone's current values: the operation code in manual mode or the schedule
	 * selection in program mode, plus the setpoints, unit, away code and fan code.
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
	 * Away help gets the same values except the fan code.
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
	 * Requests the weather and then the zone list; both results arrive on their handlers.
	 */
	protected void refreshUI() {
		getWeatherInfo(getIntent().getStringExtra("WEATHER_ZIP"),
				getIntent().getStringExtra("PREF_TEMP"));
		getZones(gatewaySerialNumber);
	}

	/**
	 * Fetches all zones of the gateway through refreshAsyncTask, outside webRequestList, so the
	 * refresh never blocks itself.
	 */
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
	 * The unit sent comes from the bound zone, and the task is not tracked.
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
	 * Shows the current and forecast weather when the list is non-empty and the zone is at home;
	 * otherwise hides the weather views. A failure to parse the temperatures or the icon stops the
	 * update and is swallowed.
	 */
	private void addValuesToWeatherViews(List<Weather> weatherList, String iconNumber) {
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
						iconNumber);
				thermostat_weathercast_btn_layout.setVisibility(View.VISIBLE);
				btnWeathercastImg.setVisibility(View.VISIBLE);

				txtThermostatOutdoortemp_txt
						.setText(R.string.place_outtemp_txt);
				txtThermostatforcast.setText(R.string.place_forecast_txt);
				txtThermostatoutdoortempe
						.setText(showDecimalForSetPoints(Double.valueOf(currentTemp),thermostat
								.getPrefTemperatureUnits()));
				txtThermostatforcast_hiPoint.setText("hi  " +showDecimalForSetPoints(Double.valueOf(weatherList.get(currentWeatherObj).getHighTemp()), thermostat
								.getPrefTemperatureUnits()));
				txtThermostatforcast_loPoint.setText("lo  " +showDecimalForSetPoints(Double.valueOf(weatherList.get(currentWeatherObj).getLowTemp()), thermostat
								.getPrefTemperatureUnits()));
				btnWeathercastImg
						.setBackgroundResource(getProperImage(iconNumber));
			} else {
				thermostat_outdoor_tempe_layout.setVisibility(View.INVISIBLE);
				txtThermostatoutdoortempe.setVisibility(View.INVISIBLE);
				thermostat_forcast_txt_layout.setVisibility(View.INVISIBLE);
				txtThermostatforcast.setVisibility(View.INVISIBLE);
				txtThermostatforcast_hiPoint.setVisibility(View.INVISIBLE);
				thermostat_forcast_lo_txt_layout.setVisibility(View.INVISIBLE);
				thermostat_forcast_hi_txt_Layout.setVisibility(View.INVISIBLE);
				txtThermostatforcast_loPoint.setVisibility(View.INVISIBLE);
				thermostat_outdoor_tempe_txt_layout.setVisibility(View.INVISIBLE);
				txtThermostatOutdoortemp_txt.setVisibility(View.INVISIBLE);

				MMLogger.logInfo("iComfort", "weatherList.get(currentWeatherObj).getIconNumber()" +
						iconNumber);
				thermostat_weathercast_btn_layout.setVisibility(View.INVISIBLE);
				thermostat_weathercast_btn_layout.setVisibility(View.INVISIBLE);
				btnWeathercastImg.setVisibility(View.INVISIBLE);

			}

		} catch (Exception e) {

		}
	}

	/**
	 * Maps icon numbers 0 to 24 to drawables, with several numbers sharing one image and 18 to 24
	 * using night images; any other number returns 1. Non-numeric input throws, and the caller
	 * catches it.
	 */
	private int getProperImage(String iconNumber) {
		int imageId;
		int imageObj = Integer.parseInt(iconNumber);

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
	 * True when any tracked task is pending or running; finished tasks are skipped.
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

	/**
	 * Filters the lookup values to the heat and cool limits and logs both lists.
	 */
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
	 * Keeps values within the heat limits, both ends included: values 55, 60 and 65 with limits 60
	 * to 90 give 60 and 65. Any failure is logged, and the values collected so far are returned.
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
	 * Same filter with the cool limits, without logging each value.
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

	/**
	 * Unit code "1" is Celsius; any other code is treated as Fahrenheit.
	 */
	private boolean isInCelsius() {
		return thermostat.getPrefTemperatureUnits()
				.equalsIgnoreCase("1");
	}

	/**
	 * Program mode: stores the position as the schedule selection, redraws, and fetches and saves
	 * that schedule's program info when the selection changed. Manual mode: redraws for the
	 * current operation code and sends the thermostat when the position differs from that code. A
	 * position of -1 or non-numeric input does nothing.
	 */
	@Override
	public void onItemSelectedFromProgramMode(String selectedPosition,String prgModeSelected) {

		try {

			if (thermostat.getProgramScheduleMode().equalsIgnoreCase(
					"1")) { //Means Program Mode

				int programScheduleInt = Integer.parseInt(selectedPosition);

				if (programScheduleInt != -1) {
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
				int operationModeInt = Integer.parseInt(selectedPosition);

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
	 * Stores the new fan code and sends the thermostat when the code changed. The code must be
	 * numeric.
	 */
	public void onItemSelectedFromFanMode(String selectedPosition,String prgModeSelected) {
		int fanModeInt = Integer.parseInt(selectedPosition);
		if (fanModeInt != -1) {
			String fanModeIntString = thermostat.getFanMode();
			thermostat.setFanMode(String.valueOf(fanModeInt));
			updateIfRequired(fanModeInt, fanModeIntString);
		}
	}

	/**
	 * Saves the newly selected schedule only when its index differs from the previous selection.
	 */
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
	 * Compares as text: 2 and "2" need no update, while 2 and "02" do.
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
	 * Sends the whole bound thermostat as JSON on a tracked task. The reply goes to a plain
	 * Handler with no handleMessage override, so nothing acts on it.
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

	/**
	 * Builds program info from the zone's setpoints, gateway and fan code and saves it through the
	 * one-argument setProgramInfo.
	 */
	private void setThermostatModeInfo() {

	ThermostatProgramInfo thermostatProgramInfo = new ThermostatProgramInfo();
	thermostatProgramInfo.coolSetPoint = thermostat.getCoolSetPoint();
	thermostatProgramInfo.heatSetPoint = thermostat.getHeatSetPoint();
	thermostatProgramInfo.gatewaySno = thermostat.getGatewaySN();
	thermostatProgramInfo.fanMode = thermostat.getFanMode();
	setProgramInfo(thermostatProgramInfo);
	}

	/**
	 * Adds the zone's identity and mode fields, writes the same setpoints back to the zone, and
	 * saves. The untracked reply goes to setMProgramInfoWebRequestHandler, which then sends the
	 * full thermostat.
	 */
	private void setProgramInfo(ThermostatProgramInfo thermostatProgramInfo) {

	thermostatProgramInfo.zoneNumber = thermostat.getZoneNumber();
	thermostatProgramInfo.programScheduleMode = thermostat.getProgramScheduleMode();
	thermostatProgramInfo.programScheduleSelection = thermostat.getProgramScheduleSelection();
	thermostatProgramInfo.prefTempUnits = thermostat.getPrefTemperatureUnits();
	thermostatProgramInfo.operationMode = thermostat.getOperationMode();
	String data = JsonBuilder.toJson(thermostatProgramInfo);

	thermostat.setHeatSetPoint(thermostatProgramInfo.heatSetPoint);
	thermostat.setCoolSetPoint(thermostatProgramInfo.coolSetPoint);

	ThermostatBuilder builder = new ThermostatBuilder();
	CynebexRequestThermostat request = new CynebexRequestThermostat();
	request.requestType = ThermostatBuilder.WebRequestTypeThermostat.SetThermostatProgramInfo;
	request.requestDelegate = builder;
	request.data = data;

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

	/**
	 * Back opens the buildings list through onBackPressed, and the key event still goes on to the
	 * default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	if (keyCode == KeyEvent.KEYCODE_BACK) {
		onBackPressed();
		MMLogger.logInfo("Back Pressed", "Back");
	}
	return super.onKeyDown(keyCode, event);
	}

	/**
	 * Back opens the buildings list instead of only closing this screen.
	 */
	@Override
	public void onBackPressed() {

	startBuildingsActivity();
	}

	/**
	 * Extra-large and large screens open the tablet buildings list in landscape with the alert
	 * count and flag. Normal and small screens open the phone list in portrait. Each clears the
	 * activities above it and finishes this screen; other sizes do nothing.
	 */
	private void startBuildingsActivity() {
	if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_XLARGE) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		Intent intent = new Intent(this, BuildingsListTabletActivity.class);
		intent.putExtra("ALERT_SIZE", alertsSize);
		intent.putExtra("ALERT_FLAG", ALERT_FLAG);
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
	 * Cool popup limits: 15.5 to 37 in Celsius and 60 to 99 in Fahrenheit. The heat lower limits,
	 * 4 and 40, bound the linked heat decrease.
	 */
	double iHeatCelsiusLowerLimit = 4, iHeatFarenheitLowerLimit = 40, iCoolCelsiusLowerLimit = 15.5,
		iCoolCelsiusUpperLimit = 37, iCoolFarenheitLowerLimit = 60, iCoolFarenheitUpperLimit = 99;

	public CoolPointPopupWindow(View anchor) {
		super(anchor);
	}

	/**
	 * Binds the up and down buttons into the shared fields, creates the handlers, sends the
	 * current thermostat once and starts the 20 s dismiss timer.
	 */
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

		coolUPHandler = new Handler();
		coolDismissHandler = new Handler();

		syncThermostatDataToServer();
		setCoolPopUpDismiss();
		// set the inflated view as what we want to display
		setContentView(root);

	}

	/**
	 * Raises the cool point. Fahrenheit goes up by 1 below 99. Celsius below 37 goes up by 1 from
	 * 4, 9, 14 and so on up to 34, and by 0.5 otherwise, so 24 becomes 25, 24.5 becomes 25 and 25
	 * becomes 25.5. At the limit the value stays the same but is still sent.
	 */
	private void setCoolPoints_ADD() {

		try {
		double dCurrentCoolValue = thermostat.getCoolSetPoint();

		/* For currently in Celsius */
		if (isInCelsius()) {
			// steps of 1.0 from these values, 0.5 otherwise
			if (dCurrentCoolValue < iCoolCelsiusUpperLimit) {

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
			// Operation codes 1, 2 and 4 show the single setpoint view; other codes show the cool
			// view.
			txtThermostatHeatCoolOnlypoint.setText(String.valueOf(valueFormatter.format(dCurrentCoolValue)));
			thermostat.setCoolSetPoint(dCurrentCoolValue);

			} else {
			txtThermostatCoolpoint.setText(String.valueOf(valueFormatter.format(dCurrentCoolValue)));
			thermostat.setCoolSetPoint(dCurrentCoolValue);
			}
		}
		/* For currently in Farenheit */
		else {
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
		updateThermostatToServer(thermostat);
		} catch (Throwable tr) {
		Log.e(tag, "setCoolPoints_ADD", tr);
		}
	}

	/**
	 * Lowers the cool point. Fahrenheit goes down by 1 above 60; Celsius above 15.5 goes down by 1
	 * from multiples of 5 and by 0.5 otherwise. If the new cool point minus the gap falls below
	 * the heat point, the heat point drops too.
	 */
	private void setCoolPoints_SUB() {

		try {
		double dCurrentCoolValue = thermostat.getCoolSetPoint();

		double coolUpCelsius = 0, coolUpFahrenheit = 0;
		/* If in Celsius */
		if (isInCelsius()) {

			// Cool point decrement in steps of 1.0 or 0.5
			if (dCurrentCoolValue > iCoolCelsiusLowerLimit) {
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
			// Example: cool 22 becomes 21.5, and with a gap of 2 that gives 19.5, below heat 20.
			// The heat text "20" is a multiple of 5, so heat becomes 19.
			coolUpCelsius = dCurrentCoolValue - TEMPERATURE_DIFFERENCE;

			// If the cool point minus the difference falls below the heat
			// point, decrement the heat point as well

			if (coolUpCelsius < thermostat.getHeatSetPoint()) {
			if (thermostat.getHeatSetPoint() >= iHeatCelsiusLowerLimit) {
				double heatValues = 0;
				heatValues = Double.valueOf((String) txtThermostatHeatpoint.getText());

				if (heatValues == 5 || heatValues == 10 || heatValues == 15 || heatValues == 20
					|| heatValues == 25 || heatValues == 30 || heatValues == 35 || heatValues == 40
					|| heatValues == 45) {

				heatValues = thermostat.getHeatSetPoint() - 1;
				txtThermostatHeatpoint.setText(String.valueOf(valueFormatter.format(heatValues)));
				thermostat.setHeatSetPoint(heatValues);
				} else {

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
	 * Posts one send of the thermostat to the UI thread from a worker thread.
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
	 * The thread ends once it has posted the dismiss, or when it is interrupted. The dismiss also
	 * removes pending coolUPRanable callbacks.
	 */
	private void setCoolPopUpDismiss() {
		// dismisses the popup after 20 seconds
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
				return;

			} catch (Exception e) {
				return;
			}
			}
		}
		}).start();
	}

	/**
	 * Cancels the running refresh and the newest request, then steps the cool point.
	 */
	@Override
	public void onClick(View v) {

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
		
	
	/**
	 * Fan popup with three buttons. It writes the chosen code into the bound zone and redraws the
	 * page.
	 */
	private class FanPopUpWindow extends FanPopupWindow implements View.OnClickListener{
		
		
		public FanPopUpWindow(View anchor) {
			super(anchor);
		}
		
		/**
		 * Builds the buttons and starts the 10 s dismiss timer.
		 */
		@Override
		protected void onCreate() {
			initPopWindow();
			fanDismissHandler = new Handler();
			setFanPopUpDismiss();
		}

		// Dismisses the popup after 10 seconds on the UI thread; the thread then ends, as it does
		// when interrupted
		private void setFanPopUpDismiss() {
			new Thread(new Runnable() {
				public void run() {
					while (true) {
						try {
							Thread.sleep(TIMER_RUNTIME);
							fanDismissHandler.post(new Runnable() {
								public void run() {
									dismiss();
								}
							});
							return;
						} catch (Exception e) {
							return;
						}
					}
				}
			}).start();
		}
		
		/**
		 * Binds the shared mode buttons 01 to 03 to this popup and wires every button found
		 * directly under the root or in table rows to this listener.
		 */
		public void initPopWindow() {
			LayoutInflater inflater = (LayoutInflater) anchor.getContext()
					.getSystemService(LAYOUT_INFLATER_SERVICE);
			ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fanpopup, null);
			btnModeItem01 = (Button) root.findViewById(R.id.modeItem_01);
			btnModeItem02 = (Button) root.findViewById(R.id.modeItem_02);
			btnModeItem03 = (Button) root.findViewById(R.id.modeItem_03);
			
			btnModeItem01.setBackgroundResource(R.drawable.btnpopupwindowbg);
			btnModeItem02.setBackgroundResource(R.drawable.btnpopupwindowbg);
			btnModeItem03.setBackgroundResource(R.drawable.btnpopupwindowbg);
			
			
			
			fanpopupLayout = (TableLayout) root
					.findViewById(R.id.fanpopupLayout);
		     Bitmap bmp = BitmapFactory.decodeResource(ThermostatZonesTabletActivity.this.context.getResources(),
					R.drawable.fandrop_bg);
		     
		     Drawable popupLayoutBG = new BitmapDrawable(bmp);		    
			 fanpopupLayout.setBackgroundDrawable(popupLayoutBG);

			
			int icount = root.getChildCount();
			for (int i = 0; i < icount; i++) {
				View v = root.getChildAt(i);
				if (v instanceof TableLayout) {
					tLayout = (TableLayout) v;
					for (int j = 0; j < tLayout.getChildCount(); j++) {
						View Tableitem = tLayout.getChildAt(j);
						
						if (Tableitem instanceof TableRow) {
							TableRow row = (TableRow) Tableitem;
							int kcount = row.getChildCount();
							for (int k = 0; k < kcount; k++) {
								View item = row.getChildAt(k);
								if (item instanceof Button) {
									Button b = (Button) item;
									b.setOnClickListener(this);
								}
							}

						}
					}
				} else if (v instanceof Button) {
					Button b = (Button) v;
					b.setOnClickListener(this);
				}
			}
			
			setContentView(root);
		}
		
		/**
		 * For the fan layout's id, shows all three buttons, labelled on, auto and circulate.
		 */
		public void setFanModeUI(int fanModeId, boolean isProgramMode){			
			if((fanModeId == R.id.thermostat_fanmodeLayout)||(fanModeId == R.id.thermostat_fanmodeLayout)){
				btnModeItem01.setVisibility(View.VISIBLE);
				btnModeItem02.setVisibility(View.VISIBLE);
				btnModeItem03.setVisibility(View.VISIBLE);
				
				btnModeItem01.setText("on");
				btnModeItem02.setText("auto");
				btnModeItem03.setText("circulate");
		}

	}

		
		/**
		 * Matches the clicked button's label: on sends code 1, auto sends 0 and circulate sends 2.
		 * Each stops the fan frame chain before the page is redrawn, and the popup closes after
		 * any click.
		 */
		public void onClick(View v) {
			cancelRefreshTask();
			Button button = (Button) v;

				if (v == btnModeItem01) {
					
					if (btnModeItem01.getText().toString().equals("on")) {

					FLAG_FUNON = true;
					FUN_FLAG = false;
					fanSelection = "1";
					
					fanModeHandler.removeCallbacks(fanModeRunnable);
					fanModeHandler.removeCallbacksAndMessages(null);
					
					ThermostatZonesTabletActivity.this.onItemSelectedFromFanMode(fanSelection,
							selectionValue);

					ThermostatZonesTabletActivity.this.setThermoStatToUI();

				}
				} else if (v == btnModeItem02) {
					
					if (btnModeItem02.getText().toString().equals("auto")) {
					
					FLAG_FUNON = false;
					FUN_FLAG = true;
					fanSelection = "0";
					
					fanModeHandler.removeCallbacks(fanModeRunnable);
					fanModeHandler.removeCallbacksAndMessages(null);
					
					ThermostatZonesTabletActivity.this.onItemSelectedFromFanMode(fanSelection,
							selectionValue);

					ThermostatZonesTabletActivity.this.setThermoStatToUI();
					
				}
				} else if (v == btnModeItem03) {
					if (btnModeItem03.getText().toString().equals("circulate")) {

					FLAG_FUNON = true;
					FUN_FLAG = false;
					selection = "2";
					
					fanModeHandler.removeCallbacks(fanModeRunnable);
					fanModeHandler.removeCallbacksAndMessages(null);
					
					ThermostatZonesTabletActivity.this.onItemSelectedFromFanMode(selection,
							selectionValue);

					ThermostatZonesTabletActivity.this.setThermoStatToUI();

					
				}
				}
				dismiss();
			}
	}
		
/**
 * Heat popup with up and down buttons. Its limits are 4 to 32 in Celsius and 40 to 90 in
 * Fahrenheit.
 */
private class HeatPointPopupWindow extends HeatPopupWindow implements View.OnClickListener {
		

		double iHeatCelsiusLowerLimit = 4.0;
		double iHeatCelsiusUpperLimit = 32.0;
		double iHeatFarenheitLowerLimit = 40.0;
		double iHeatFarenheitUpperLimit = 90.0;
		
		
		
		public HeatPointPopupWindow(View anchor) {
			super(anchor);
		}
		
		/**
		 * Binds the buttons, creates the handlers, sends the current thermostat once and starts
		 * the 20 s dismiss timer.
		 */
		@Override
		protected void onCreate() {
			LayoutInflater inflater = (LayoutInflater) anchor.getContext().getSystemService(LAYOUT_INFLATER_SERVICE);
			ViewGroup root = (ViewGroup) inflater.inflate(R.layout.popup_heatpoint_layout, null);

			btnHeatUp = (Button) root.findViewById(R.id.btnHeatUp);
			btnHeatUp.setBackgroundResource(R.drawable.upbtnbg);

			btnHeatUp.setOnClickListener(this);

			btnHeatDown = (Button) root.findViewById(R.id.btnHeatDown);
			btnHeatDown.setBackgroundResource(R.drawable.downbtnbg);

			btnHeatDown.setOnClickListener(this);

			heatUPHandler = new Handler();
			heatDismissHandler = new Handler(); 

			syncThermostatDataToServer();
			setHeatPopUpDismiss();
			
			setContentView(root);
		}
		
		/**
		 * Raises the heat point. Celsius below 32 goes up by 1 from 4, 9, 14, 19, 24 or 29 and by
		 * 0.5 otherwise; Fahrenheit below 90 goes up by 1. The cool point is then pushed up when
		 * the heat point plus the gap exceeds it.
		 */
		private void setHeatPoints_ADD() {
			try {
				double dCurrentHeatValue = thermostat.getHeatSetPoint();
				if (isInCelsius()) {
					if (dCurrentHeatValue < iHeatCelsiusUpperLimit) {
						if (dCurrentHeatValue == 4.0
								|| dCurrentHeatValue == 9.0
								|| dCurrentHeatValue == 14.0
								|| dCurrentHeatValue == 19.0
								|| dCurrentHeatValue == 24.0
								|| dCurrentHeatValue == 29.0)
							dCurrentHeatValue += 1.0;

						else
							dCurrentHeatValue += 0.5;
					}
					if ((thermostat.getOperationMode().equalsIgnoreCase("1"))
							|| (thermostat.getOperationMode().equalsIgnoreCase("2"))
							|| (thermostat.getOperationMode()
									.equalsIgnoreCase("4"))) {
						txtThermostatHeatCoolOnlypoint.setText(valueFormatter
								.format(dCurrentHeatValue)
								+ "");
						thermostat.setHeatSetPoint(dCurrentHeatValue);
					} else {
						txtThermostatHeatpoint.setText(valueFormatter
								.format(dCurrentHeatValue) + "");
						thermostat.setHeatSetPoint(dCurrentHeatValue);
					}
					// Keep the cool point at least TEMPERATURE_DIFFERENCE above the heat point
					Log.d(tag,"TEMPERATURE_DIFFERENCE" +TEMPERATURE_DIFFERENCE);
					// Example: heat 20 becomes 20.5, and with a gap of 2 that gives 22.5, above
					// cool 22. The cool text is not in the list and 20.5 is not a multiple of 5,
					// so cool becomes 22.5. The push happens only while cool is within the high
					// limit.
					double dHeatUpCelsius = 	dCurrentHeatValue + TEMPERATURE_DIFFERENCE;								
					if (dHeatUpCelsius > thermostat.getCoolSetPoint()){
						if(thermostat.getCoolSetPoint() <= dynamicTemp.getCoolSetPointHighLimit()) {
							double currentHeatValue = Double.valueOf(txtThermostatCoolpoint.getText().toString());
							if (currentHeatValue == 4.0
									|| currentHeatValue == 9.0
									|| currentHeatValue == 14.0
									|| currentHeatValue == 19.0
									|| currentHeatValue == 24.0
									|| currentHeatValue == 29.0){
								Double coolSetpoints = thermostat.getCoolSetPoint() + 1.0;
								txtThermostatCoolpoint.setText(valueFormatter.format(coolSetpoints)+"");
								thermostat.setCoolSetPoint(coolSetpoints);
							}else{
								double tempPoint1 = 0.5;
								if (dCurrentHeatValue == 5.0
										|| dCurrentHeatValue == 10.0
										|| dCurrentHeatValue == 15.0
										|| dCurrentHeatValue == 20.0
										|| dCurrentHeatValue == 25.0
										|| dCurrentHeatValue == 30.0
										|| dCurrentHeatValue == 35.0) {
									
									tempPoint1 = 1.0;	
									}
								Double coolSetpoints = thermostat.getCoolSetPoint()
										+ tempPoint1;
								txtThermostatCoolpoint.setText(valueFormatter
										.format(coolSetpoints)
										+ "");
								thermostat.setCoolSetPoint(coolSetpoints);
							}
						}
					}	
					
				} else {
					
					if (dCurrentHeatValue < iHeatFarenheitUpperLimit) {						
						dCurrentHeatValue += 1.0;
					}
					if ((thermostat.getOperationMode().equalsIgnoreCase("1"))
							|| (thermostat.getOperationMode().equalsIgnoreCase("2"))
							|| (thermostat.getOperationMode()
									.equalsIgnoreCase("4"))) {
						txtThermostatHeatCoolOnlypoint
								.setText((int) dCurrentHeatValue + "");
						thermostat.setHeatSetPoint(dCurrentHeatValue);
					} else {
						txtThermostatHeatpoint.setText((int) dCurrentHeatValue
								+ "");
						thermostat.setHeatSetPoint(dCurrentHeatValue);
					}
					// Keep the cool point at least TEMPERATURE_DIFFERENCE above the heat point
					Log.d(tag,"TEMPERATURE_DIFFERENCE" +TEMPERATURE_DIFFERENCE);
					// Example: heat 70 becomes 71, and with a gap of 3 that gives 74, above cool
					// 73. Cool first becomes 74 when it is within its limit, then is set to heat
					// plus gap, 74, in every case.
					double dHeatUpFahrenheit = 	dCurrentHeatValue + TEMPERATURE_DIFFERENCE;	
					if (dHeatUpFahrenheit > thermostat.getCoolSetPoint()){
						if(thermostat.getCoolSetPoint() <= dynamicTemp.getCoolSetPointHighLimit()) {
							Double coolSetpoints = thermostat.getCoolSetPoint() + 1.0;
							txtThermostatCoolpoint.setText(valueFormatter.format(coolSetpoints)+"");
							thermostat.setCoolSetPoint(coolSetpoints);
						}
						txtThermostatCoolpoint.setText((int) dHeatUpFahrenheit + "");
						thermostat.setCoolSetPoint(dHeatUpFahrenheit);
					}	
				}
		
				updateThermostatToServer(thermostat);
			} catch (Throwable tr) {
				Log.e(tag, "setHeatPoints_ADD", tr);
			}
		}
		
		/**
		 * Lowers the heat point. Celsius above 4 goes down by 1 from multiples of 5 up to 35 and
		 * by 0.5 otherwise; Fahrenheit above 40 goes down by 1. Only the Fahrenheit path moves the
		 * cool point.
		 */
		private void setHeatPoints_SUB() {
			try {
				double dCurrentHeatValue = thermostat.getHeatSetPoint();
				if (isInCelsius()) {
					if (dCurrentHeatValue > iHeatCelsiusLowerLimit) {
						if (dCurrentHeatValue == 5.0
								|| dCurrentHeatValue == 10.0
								|| dCurrentHeatValue == 15.0
								|| dCurrentHeatValue == 20.0
								|| dCurrentHeatValue == 25.0
								|| dCurrentHeatValue == 30.0
								|| dCurrentHeatValue == 35.0)
							dCurrentHeatValue -= 1.0;
						else
							dCurrentHeatValue -= 0.5;
					}
					if ((thermostat.getOperationMode().equalsIgnoreCase("1"))
							|| (thermostat.getOperationMode().equalsIgnoreCase("2"))
							|| (thermostat.getOperationMode()
									.equalsIgnoreCase("4"))) {
						txtThermostatHeatCoolOnlypoint.setText(valueFormatter
								.format(dCurrentHeatValue)
								+ "");
						thermostat.setHeatSetPoint(dCurrentHeatValue);
					} else {
						txtThermostatHeatpoint.setText(valueFormatter
								.format(dCurrentHeatValue) + "");
						thermostat.setHeatSetPoint(dCurrentHeatValue);
					}
				} else {
					if (dCurrentHeatValue > iHeatFarenheitLowerLimit) {
						dCurrentHeatValue -= 1.0;
					}
					if ((thermostat.getOperationMode().equalsIgnoreCase("1"))
							|| (thermostat.getOperationMode().equalsIgnoreCase("2"))
							|| (thermostat.getOperationMode()
									.equalsIgnoreCase("4"))) {
						txtThermostatHeatCoolOnlypoint
								.setText((int) dCurrentHeatValue + "");
						thermostat.setHeatSetPoint(dCurrentHeatValue);
					} else {
						txtThermostatHeatpoint.setText((int) dCurrentHeatValue
								+ "");
						thermostat.setHeatSetPoint(dCurrentHeatValue);
					}
					// Keep the cool point at least TEMPERATURE_DIFFERENCE above the heat point
					Log.d(tag,"TEMPERATURE_DIFFERENCE" +TEMPERATURE_DIFFERENCE);
					// Example: heat 71 becomes 70, and with a gap of 3 that gives 73, at or above
					// cool 72, so cool is set to 73.
					double dHeatUpFahrenheit = 	dCurrentHeatValue + TEMPERATURE_DIFFERENCE;	
					if (dHeatUpFahrenheit >= thermostat.getCoolSetPoint()){
						txtThermostatCoolpoint.setText((int) dHeatUpFahrenheit + "");
						thermostat.setCoolSetPoint(dHeatUpFahrenheit);
					}

				}
				updateThermostatToServer(thermostat);
			} catch (Throwable tr) {
				Log.e(tag, "setHeatPoints_ADD", tr);
			}
		}
		
		/**
		 * Posts one send of the thermostat to the UI thread from a worker thread.
		 */
		private void syncThermostatDataToServer() {
			new Thread(new Runnable() {
				public void run() {
					try {
						heatUPHandler.post(new Runnable() {
							public void run() {

								updateThermostatToServer(thermostat);
							}
						});
					} catch (Exception e) {
					}
				}
			}).start();
		}

		// Dismisses the popup after 20 seconds on the UI thread; the thread then ends, as it does
		// when interrupted
		private void setHeatPopUpDismiss() {
			new Thread(new Runnable() {
				public void run() {
					while (true) {
						try {
							Thread.sleep(20000);
							heatDismissHandler.post(new Runnable() {
								public void run() {
							     	dismiss();
								}
							});
							return;
						} catch (Exception e) {
							return;
						}
					}
				}
			}).start();
		}
		
		/**
		 * Cancels the running refresh and the newest request, then steps the heat point.
		 */
		@Override
		public void onClick(View v) {
			cancelRefreshTask();
			if (v == btnHeatUp) {
				cancelRefreshAsyncWebRequestTask();
				setHeatPoints_ADD();
			} else if (v == btnHeatDown) {
				cancelRefreshAsyncWebRequestTask();
				setHeatPoints_SUB();
			}
		}
	}

	/**
	 * Popup with one schedule toggle button and five mode buttons. Depending on the thermostat's
	 * program schedule mode, the mode buttons show either program names or operation modes.
	 *
	 * Popup that handles the five mode items. Each item means a schedule while the thermostat is
	 * in program mode ("1") and an operation mode while it is in manual mode ("0").
	 */
	private class ThermostatAlertPopupWindow extends ShedulePopupWindow implements View.OnClickListener {

		public ThermostatAlertPopupWindow(View anchor) {
			super(anchor);
		}

		/**
		 * Builds the buttons and starts the 10 s dismiss timer.
		 */
		@Override
		protected void onCreate() {
			initPopWindow();

			thermostat.getProgramScheduleMode().equalsIgnoreCase("1");

			prgModeDismissHandler = new Handler();
			setprgModePopUpDismiss();
		}

		// handler to dismiss pop up after predefined time
		private void setprgModePopUpDismiss() {
			// The thread posts dismiss() after 10 seconds and then ends, as it does on any
			// exception, interruption included.
			new Thread(new Runnable() {
				@Override
				public void run() {

					while (true) {
						try {
							Thread.sleep(TIMER_RUNTIME);
							prgModeDismissHandler.post(new Runnable() {
								@Override
								public void run() {
									dismiss();
								}
							});
							return;
						} catch (Exception e) {
							return;
						}
					}
				}
			}).start();
		}

		/**
		 * Decodes a resource into the given bitmap's memory, using RGB_565 for the dash frame and
		 * ARGB_8888 otherwise. The reused bitmap must suit the decode.
		 */
		public Bitmap loadBitmap(int resID, Bitmap bitmap, boolean isForDashFrame) {
			Bitmap bm = null;

			BitmapFactory.Options BitmapOptions = new BitmapFactory.Options();

			if (isForDashFrame)
				BitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;
			else
				BitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;

			BitmapOptions.inBitmap = bitmap;
			bm = BitmapFactory.decodeResource(context.getResources(), resID, BitmapOptions);
			if (BitmapOptions.inBitmap != bm) {
				bitmap = BitmapOptions.inBitmap;
			}

			return bm;
		}

		/**
		 * Binds the shared mode buttons 01 to 05 and the schedule toggle to this popup, and wires
		 * every button under the root or in table rows to this listener.
		 */
		public void initPopWindow() {

			LayoutInflater inflater = (LayoutInflater) anchor.getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			ViewGroup root = (ViewGroup) inflater.inflate(R.layout.popup_layout, null);

			btnModeItem01 = (Button) root.findViewById(R.id.modeItem_01);
			btnModeItem02 = (Button) root.findViewById(R.id.modeItem_02);
			btnModeItem03 = (Button) root.findViewById(R.id.modeItem_03);
			btnModeItem04 = (Button) root.findViewById(R.id.modeItem_04);
			btnModeItem05 = (Button) root.findViewById(R.id.modeItem_05);

			btnModeItem01.setBackgroundResource(R.drawable.btnpopupwindowbg);
			btnModeItem02.setBackgroundResource(R.drawable.btnpopupwindowbg);
			btnModeItem03.setBackgroundResource(R.drawable.btnpopupwindowbg);
			btnModeItem04.setBackgroundResource(R.drawable.btnpopupwindowbg);
			btnModeItem05.setBackgroundResource(R.drawable.btnpopupwindowbg);

			btnSheduleMode = (Button) root.findViewById(R.id.btn_Mode);
			popupLayout = (TableLayout) root.findViewById(R.id.popupLayout);

			Bitmap bmp = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.fandrop_bg);

			Drawable popupLayoutBG = new BitmapDrawable(bmp);

			popupLayout.setBackgroundDrawable(popupLayoutBG);

			int icount = root.getChildCount();

			for (int i = 0; i < icount; i++) {
				final View v = root.getChildAt(i);

				if (v instanceof TableLayout) {
					tLayout = (TableLayout) v;

					for (int j = 0; j < tLayout.getChildCount(); j++) {
						final View Tableitem = tLayout.getChildAt(j);

						if (Tableitem instanceof TableRow) {
							TableRow row = (TableRow) Tableitem;
							final int kcount = row.getChildCount();

							for (int k = 0; k < kcount; k++) {
								final View item = row.getChildAt(k);

								if (item instanceof Button) {
									Button b = (Button) item;
									b.setOnClickListener(this);
								}
							}
						}
					}
				} else if (v instanceof Button) {
					Button b = (Button) v;
					b.setOnClickListener(this);
				}
			}
			setContentView(root);
		}

		/**
		 * updates the UI on mode selection.
		 * 
		 * @param id
		 */
		public void setModeUI(int id, boolean isAlert) {

			// Fills the labels only for the mode layout's id, and only when the popup flag is set.
			if (id == R.id.thermostat_Modes_btnlayout && isAlert) {
				setUPPopWindowUI();
			}
		}

		/**
		 * Program mode: once schedules are loaded, shows five schedule names and a toggle labelled
		 * manual. Manual mode with two or fewer modes: sets the heat, cool and off flags and shows
		 * only heat only and off, with a program toggle. Manual mode with more modes: shows four
		 * mode names, and emerg heat only for zone "0" when the list size is not 4.
		 */
		private void setUPPopWindowUI() {

			if (thermostat.getProgramScheduleMode().equalsIgnoreCase("1")) {
				try {
					if (programModesforPopup != null && !programModesforPopup.isEmpty()
							&& programModesitams != null && !programModesitams.isEmpty()) {
						btnSheduleMode.setVisibility(View.VISIBLE);
						btnModeItem01.setVisibility(View.VISIBLE);
						btnModeItem02.setVisibility(View.VISIBLE);
						btnModeItem03.setVisibility(View.VISIBLE);
						btnModeItem04.setVisibility(View.VISIBLE);
						btnModeItem05.setVisibility(View.VISIBLE);

						btnSheduleMode.setText("manual");
						btnModeItem01.setText(programModesitams.get(summerLoc));
						btnModeItem02.setText(programModesitams.get(winterLoc));
						btnModeItem03.setText(programModesitams.get(springLoc));
						btnModeItem04.setText(programModesitams.get(saveLoc));
						btnModeItem05.setText(programModesitams.get(customLoc));
					}
				} catch (NullPointerException e) {
					Log.e("setUPPopWindowUI", e.toString());
				}
			} else if (thermostat.getProgramScheduleMode().equalsIgnoreCase("0")) {
				if (ThermostatLookupInfoManager.operationModeList.size() <= 2) {
					try {
						MMLogger.logInfo(
								"iComfort",
								" ThermostatLookupInfoManager.operationModeList.size()"
										+ String.valueOf(ThermostatLookupInfoManager.operationModeList
												.size()));
						for (int i = 0; i < ThermostatLookupInfoManager.operationModeList.size(); i++) {
							final String value = ThermostatLookupInfoManager.operationModeList
									.get(i);
							if (value.equalsIgnoreCase("heat only")) {
								setHeatFlag(true);

							} else if (value.equalsIgnoreCase("cool only")) {
								setCoolFlag(true);

							} else if (value.equalsIgnoreCase("off")) {
								setOffFlag(true);

							}

							btnSheduleMode.setVisibility(View.VISIBLE);
							btnModeItem01.setVisibility(View.INVISIBLE);
							btnModeItem04.setVisibility(View.INVISIBLE);
							btnModeItem05.setVisibility(View.INVISIBLE);

							btnSheduleMode.setText("program");
							btnModeItem02.setVisibility(View.VISIBLE);
							btnModeItem02.setText("heat only");
							btnModeItem03.setVisibility(View.VISIBLE);
							btnModeItem03.setText("off");
						}
					} catch (Exception e) {

					}

				} else {
					try {
						btnSheduleMode.setVisibility(View.VISIBLE);
						btnModeItem01.setVisibility(View.VISIBLE);
						btnModeItem02.setVisibility(View.VISIBLE);
						btnModeItem03.setVisibility(View.VISIBLE);
						btnModeItem04.setVisibility(View.VISIBLE);
						btnModeItem05.setVisibility(View.VISIBLE);

						btnSheduleMode.setText("program");
						btnModeItem01.setText("cool only");
						btnModeItem02.setText("heat only");
						btnModeItem03.setText("heat or cool");
						btnModeItem04.setText("off");

						if (thermostat.getZoneNumber().equalsIgnoreCase("0")) {

							if ((ThermostatLookupInfoManager.operationModeList.size() == 4)) {
								btnModeItem05.setVisibility(View.INVISIBLE);
								btnModeItem05.setText("");
							} else {
								btnModeItem05.setVisibility(View.VISIBLE);
								btnModeItem05.setText("emerg heat");
							}

						} else {

							btnModeItem05.setText("");
							btnModeItem05.setVisibility(View.INVISIBLE);

						}
					} catch (Exception e) {

					}

				}
			}
		}

		/**
		 * Switches the popup between schedule names and manual modes and sets the zone's schedule
		 * mode locally; nothing is sent until a button is picked. Switching to manual also sets
		 * FLAG_MANUAL.
		 */
		private void setProgramModeUI() {

			if (btnSheduleMode.getText().toString().equals("manual")) {
				thermostat.setProgramScheduleMode("0");
				FLAG_MANUAL = true;

				if (ThermostatLookupInfoManager.operationModeList.size() <= 2) {
					try {

						for (int i = 0; i < ThermostatLookupInfoManager.operationModeList.size(); i++) {
							final String value = ThermostatLookupInfoManager.operationModeList
									.get(i);
							if (value.equalsIgnoreCase("heat only")) {
								heatFlag = true;

							} else if (value.equalsIgnoreCase("cool only")) {
								coolFlag = true;

							} else if (value.equalsIgnoreCase("off")) {
								offFlag = true;

							}

							btnSheduleMode.setVisibility(View.VISIBLE);
							btnModeItem01.setVisibility(View.INVISIBLE);
							btnModeItem04.setVisibility(View.INVISIBLE);
							btnModeItem05.setVisibility(View.INVISIBLE);

							btnSheduleMode.setText("program");
							btnModeItem02.setVisibility(View.VISIBLE);
							btnModeItem02.setText("heat only");
							btnModeItem03.setVisibility(View.VISIBLE);
							btnModeItem03.setText("off");
						}

					} catch (Exception e) {
					}

				} else {
					try {
						btnSheduleMode.setVisibility(View.VISIBLE);
						btnModeItem01.setVisibility(View.VISIBLE);
						btnModeItem02.setVisibility(View.VISIBLE);
						btnModeItem03.setVisibility(View.VISIBLE);
						btnModeItem04.setVisibility(View.VISIBLE);
						btnModeItem05.setVisibility(View.VISIBLE);

						btnSheduleMode.setText("program");
						btnModeItem01.setText("cool only");
						btnModeItem02.setText("heat only");
						btnModeItem03.setText("heat or cool");
						btnModeItem04.setText("off");

						if (thermostat.getZoneNumber().equalsIgnoreCase("0")) {
							if ((ThermostatLookupInfoManager.operationModeList.size() == 4))
							{
								btnModeItem05.setVisibility(View.INVISIBLE);
								btnModeItem05.setText("");
							} else
								btnModeItem05.setText("emerg heat");

						} else {
							btnModeItem05.setText("");
							btnModeItem05.setVisibility(View.INVISIBLE);
						}

					} catch (Exception e) {
					}

				}

			} else if (btnSheduleMode.getText().toString().equals("program")) {
				try {
					thermostat.setProgramScheduleMode("1");
					btnModeItem01.setVisibility(View.VISIBLE);
					btnModeItem02.setVisibility(View.VISIBLE);
					btnModeItem03.setVisibility(View.VISIBLE);
					btnModeItem04.setVisibility(View.VISIBLE);
					btnModeItem05.setVisibility(View.VISIBLE);

					btnSheduleMode.setVisibility(View.VISIBLE);
					btnSheduleMode.setText("manual");
					btnModeItem01.setText(programModesitams.get(summerLoc));
					btnModeItem02.setText(programModesitams.get(winterLoc));
					btnModeItem03.setText(programModesitams.get(springLoc));
					btnModeItem04.setText(programModesitams.get(saveLoc));
					btnModeItem05.setText(programModesitams.get(customLoc));
				} catch (Exception e) {
				}
			}
		}

		/**
		 * Handles the toggle and the five buttons. In program mode, button n selects position n-1,
		 * and a label that matches the stored name at that position also fetches and saves its
		 * program info. In manual mode the label picks the code: off 0, heat only 1, cool only 2,
		 * heat or cool 3, emerg heat 4. The popup closes after any button.
		 */
		@Override
		public void onClick(final View v) {
			cancelRefreshTask();
			Button button = (Button) v;
			if (button.getId() == R.id.btn_Mode) {
				setProgramModeUI();
			} else if (button.getId() == R.id.modeItem_01) {
				selection = "0";
				selectionValue = btnModeItem01.getText().toString();
				
				/*Checking if screen is in Program or manual mode*/
				
				if(thermostat.getProgramScheduleMode().equalsIgnoreCase("1"))
				{
					/*Clicked option is the same as current schedule */
					
					  int charLimit = 15;
					   // The stored name is cut to 15 characters before the case-insensitive
					   // comparison.
					   String protableSchedule =    programModesitams.get(summerLoc).substring(0, Math.min(programModesitams.get(summerLoc).length(), charLimit));
					if(btnModeItem01.getText().toString().equalsIgnoreCase(protableSchedule))
					{
						if(!animOFF_Flag)
							{
							}
						thermostat.setProgramScheduleMode("1");
						setProgramModesetPointUI();			
						onItemSelectedFromProgramMode(selection, selectionValue);
						setThermoStatToUI();
						getProgramInfo(thermostat.getProgramScheduleSelection(), false);
					}
					else
					{
						/*Clicked option is NOT same as current schedule*/
						thermostat.setProgramScheduleMode("1");
						
						onItemSelectedFromProgramMode(selection, selectionValue);
						setThermoStatToUI();
					}
					
				}
				else if(thermostat.getProgramScheduleMode().equalsIgnoreCase("0")){
					
					/* Check if it is 'cool only mode' of manual mode */
					if(btnModeItem01.getText().toString().equalsIgnoreCase("cool only"))
					{
						if(!animOFF_Flag)
						{
						}
								selection = "2";
								MANUAL_SELECTION = selection;
								txtThermostatSetTempLayout.setVisibility(View.INVISIBLE);
								txtThermostatSetTemp.setVisibility(View.INVISIBLE);
								txtThermostatCoolpoint.setVisibility(View.INVISIBLE);
								txtThermostatHeatpoint.setVisibility(View.INVISIBLE);
								txtThermostatHeatCoolOnlypoint.setVisibility(View.VISIBLE);
								thermostat_HeatCoolOnly_static_txt.setVisibility(View.VISIBLE);	
								thermostat.setProgramScheduleMode("0");
								thermostat.setOperationMode(MANUAL_SELECTION);
								
								// Right after the manual toggle, the change is saved as program
								// info. Otherwise the mode is applied and redrawn and the
								// thermostat is sent; the onItemSelected call can also send when
								// the schedule selection differs from the new code.
								if(FLAG_MANUAL)
								{
									FLAG_MANUAL=false;
									if(!isZoneInProgramMode())
									{
										setManualModeUI();
										setThermostatModeInfo();
									}
								}
								else
								{
								FLAG_MANUAL=false;
								thermostat.setOperationMode(MANUAL_SELECTION);
								setManualModeUI();
								onItemSelectedFromProgramMode(thermostat.getProgramScheduleSelection(), selectionValue);
								
								updateThermostatToServer(thermostat);
								}
					}
					else if(btnModeItem01.getText().toString().equalsIgnoreCase("heat only"))
					{
						selection = "1";
						MANUAL_SELECTION =selection;
								
						if(!animOFF_Flag)
						{
						}
								
								txtThermostatSetTempLayout.setVisibility(View.INVISIBLE);
								txtThermostatSetTemp.setVisibility(View.INVISIBLE);
								
								txtThermostatCoolpoint.setVisibility(View.INVISIBLE);
								txtThermostatHeatpoint.setVisibility(View.INVISIBLE);
								txtThermostatHeatCoolOnlypoint.setVisibility(View.VISIBLE);
								thermostat_HeatCoolOnly_static_txt.setVisibility(View.VISIBLE);

								txtThermostatSetTempLayout.setVisibility(View.VISIBLE);
								txtThermostatSetTemp.setVisibility(View.VISIBLE);
								
								thermostat.setProgramScheduleMode("0");
								if(FLAG_MANUAL)
								{
									FLAG_MANUAL=false;
									if(!isZoneInProgramMode())
									{
										setManualModeUI();
										setThermostatModeInfo();
									}
								}
								else
								{
								FLAG_MANUAL=false;
								thermostat.setOperationMode(MANUAL_SELECTION);
								setManualModeUI();
								onItemSelectedFromProgramMode(thermostat.getProgramScheduleSelection(), selectionValue);
								
								updateThermostatToServer(thermostat);
								}
					}
				
				}
				dismiss();
			} else if (button.getId() == R.id.modeItem_02) {
				
				selection = "1";
				selectionValue = btnModeItem02.getText().toString();
				
				/*Checking if screen is in Program or manual mode*/
				
				if(thermostat.getProgramScheduleMode().equalsIgnoreCase("1"))
				{
					/*Clicked option is the same as current schedule */
					
					  int charLimit = 15;
					   String protableSchedule =    programModesitams.get(winterLoc).substring(0, Math.min(programModesitams.get(winterLoc).length(), charLimit));
					if(btnModeItem02.getText().toString().equalsIgnoreCase(protableSchedule))
					{
						if(!animOFF_Flag)
							{
							}
						thermostat.setProgramScheduleMode("1");
						setProgramModesetPointUI();			
						onItemSelectedFromProgramMode(selection, selectionValue);
						setThermoStatToUI();
						getProgramInfo(thermostat.getProgramScheduleSelection(), false);
					}
					else
					{
						/*Clicked option is NOT same as current schedule*/
						thermostat.setProgramScheduleMode("1");
						
						onItemSelectedFromProgramMode(selection, selectionValue);
						setThermoStatToUI();
					}
					
				}
				else if(thermostat.getProgramScheduleMode().equalsIgnoreCase("0")){
					
					/* Check if it is 'heat only mode' of manual mode */
						if(btnModeItem02.getText().toString().equalsIgnoreCase("heat only"))
						{
							selection = "1";
							MANUAL_SELECTION = selection;
							
							if(!animOFF_Flag)
							{
							}
									txtThermostatSetTempLayout.setVisibility(View.INVISIBLE);
									txtThermostatSetTemp.setVisibility(View.INVISIBLE);
									
									txtThermostatCoolpoint.setVisibility(View.INVISIBLE);
									txtThermostatHeatpoint.setVisibility(View.INVISIBLE);
									txtThermostatHeatCoolOnlypoint.setVisibility(View.VISIBLE);
									thermostat_HeatCoolOnly_static_txt.setVisibility(View.VISIBLE);
									
									// Posting and then removing on the same turn of the UI thread
									// means the runnable does not run from here.
									maualModeHanduler.post(manulaModeunnable);
									maualModeHanduler.removeCallbacks(manulaModeunnable);
									thermostat.setProgramScheduleMode("0");
							thermostat.setOperationMode(MANUAL_SELECTION);
							
							if(FLAG_MANUAL)
							{
								FLAG_MANUAL=false;
								if(!isZoneInProgramMode())
								{
									setManualModeUI();
									setThermostatModeInfo();
								}
							}
							else
							{
							FLAG_MANUAL=false;
							thermostat.setOperationMode(selection);
							setManualModeUI();
							onItemSelectedFromProgramMode(thermostat.getProgramScheduleSelection(), selectionValue);
							
							updateThermostatToServer(thermostat);
							}
						}
						
						/* Check if its 'off' of manual mode */
						else if(btnModeItem02.getText().toString().equalsIgnoreCase("off"))
						{
							
							selection = "0";
							MANUAL_SELECTION = selection;
							
							if(animOFF_Flag)
							{
							}
							
									txtThermostatCoolpoint.setVisibility(View.INVISIBLE);
									txtThermostatHeatpoint.setVisibility(View.INVISIBLE);
									txtThermostatHeatCoolOnlypoint.setVisibility(View.INVISIBLE);
									thermostat_HeatCoolOnly_static_txt.setVisibility(View.INVISIBLE);
									txtThermostatSetTempLayout.setVisibility(View.INVISIBLE);
									txtThermostatSetTemp.setVisibility(View.INVISIBLE);
									thermostat.setProgramScheduleMode("0");
									thermostat.setOperationMode(selection);
			
							if(FLAG_MANUAL)
							{
								FLAG_MANUAL=false;
								if(!isZoneInProgramMode())
								{
									setManualModeUI();
									setThermostatModeInfo();
								}
							}
							else
							{
							
							FLAG_MANUAL=false;
							thermostat.setOperationMode(selection);
							setManualModeUI();
							onItemSelectedFromProgramMode(thermostat.getProgramScheduleSelection(), selectionValue);
							
						updateThermostatToServer(thermostat);
							}
							
						}
					
				}
				 
				dismiss();
			} else if (button.getId() == R.id.modeItem_03) {
				
				selectionValue = btnModeItem03.getText().toString();
				
				/*Checking if screen is in Program or manual mode*/
				
				if(thermostat.getProgramScheduleMode().equalsIgnoreCase("1"))
				{
					/*Clicked option is the same as current schedule */
					
					  int charLimit = 15;
					   String protableSchedule =    programModesitams.get(springLoc).substring(0, Math.min(programModesitams.get(springLoc).length(), charLimit));
					if(btnModeItem03.getText().toString().equalsIgnoreCase(protableSchedule))
					{
						selection = "2";
						if(!animOFF_Flag)
							{
							}
						selectionValue = btnModeItem03.getText().toString();
						thermostat.setProgramScheduleMode("1");
						setProgramModesetPointUI();			
						onItemSelectedFromProgramMode(selection, selectionValue);
						setThermoStatToUI();
						getProgramInfo(thermostat.getProgramScheduleSelection(), false);
					}
					else
					{
						/*Clicked option is NOT same as current schedule*/
						thermostat.setProgramScheduleMode("1");
						selection = "2";
						
						onItemSelectedFromProgramMode(selection, selectionValue);
						setThermoStatToUI();
					}
					
				}
				else if(thermostat.getProgramScheduleMode().equalsIgnoreCase("0")){
					
					/* Check if it is 'Heat/Cool mode' of manual mode */
					if(btnModeItem03.getText().toString().equalsIgnoreCase("heat or cool"))
					{
						selection = "3";
						MANUAL_SELECTION = selection;
						
						if(!animOFF_Flag)
						{
						}
								txtThermostatSetTempLayout.setVisibility(View.VISIBLE);
								txtThermostatSetTemp.setVisibility(View.VISIBLE);
								
								txtThermostatCoolpoint.setVisibility(View.VISIBLE);
								txtThermostatHeatpoint.setVisibility(View.VISIBLE);
								thermostat.setProgramScheduleMode("0");
							thermostat.setOperationMode(MANUAL_SELECTION);
							if(FLAG_MANUAL)
							{
								FLAG_MANUAL=false;
								if(!isZoneInProgramMode())
								{
									setManualModeUI();
									setThermostatModeInfo();
								}
							}
							else
							{
							
							FLAG_MANUAL=false;
							thermostat.setOperationMode(MANUAL_SELECTION);
							setManualModeUI();
							onItemSelectedFromProgramMode(thermostat.getProgramScheduleSelection(), selectionValue);
							
						updateThermostatToServer(thermostat);
							}
						
					}
					/* Check if its 'off' of manual mode */
					else if(btnModeItem03.getText().toString().equalsIgnoreCase("off"))
					{
						selection = "0";
						MANUAL_SELECTION = selection;
						
						if(animOFF_Flag)
						{
						}
								txtThermostatCoolpoint.setVisibility(View.INVISIBLE);
								txtThermostatHeatpoint.setVisibility(View.INVISIBLE);
								txtThermostatHeatCoolOnlypoint.setVisibility(View.INVISIBLE);
								thermostat_HeatCoolOnly_static_txt.setVisibility(View.INVISIBLE);
								txtThermostatSetTempLayout.setVisibility(View.INVISIBLE);
								txtThermostatSetTemp.setVisibility(View.INVISIBLE);
								thermostat.setProgramScheduleMode("0");
							thermostat.setOperationMode(MANUAL_SELECTION);
							
							if(FLAG_MANUAL)
							{
								FLAG_MANUAL=false;
								if(!isZoneInProgramMode())
								{
									setManualModeUI();
									setThermostatModeInfo();
								}
							}
							else
							{
							
							FLAG_MANUAL=false;
							thermostat.setOperationMode(MANUAL_SELECTION);
							setManualModeUI();
							onItemSelectedFromProgramMode(thermostat.getProgramScheduleSelection(), selectionValue);
							
						updateThermostatToServer(thermostat);
							}
					}
					
				}
				dismiss();
			} else if (button.getId() == R.id.modeItem_04) {
				selection = "3";
				selectionValue = btnModeItem04.getText().toString();
				
				if(!animOFF_Flag)
				{
				}
				
				if(thermostat.getProgramScheduleMode().equalsIgnoreCase("1"))
				{
					/*Clicked option is the same as current schedule */
					
					  int charLimit = 15;
					   String protableSchedule =    programModesitams.get(saveLoc).substring(0, Math.min(programModesitams.get(saveLoc).length(), charLimit));
					if(btnModeItem04.getText().toString().equalsIgnoreCase(protableSchedule))
					{
						thermostat.setProgramScheduleMode("1");
						setProgramModesetPointUI();			
						onItemSelectedFromProgramMode(selection, selectionValue);
						setThermoStatToUI();
						getProgramInfo(thermostat.getProgramScheduleSelection(), false);
					}
					else
					{
						/*Clicked option is NOT same as current schedule*/
						thermostat.setProgramScheduleMode("1");
						onItemSelectedFromProgramMode(selection, selectionValue);
						setThermoStatToUI();
					}
					
				}
				else 
				if(thermostat.getProgramScheduleMode().equalsIgnoreCase("0"))
				{
					if(btnModeItem04.getText().toString().equalsIgnoreCase("off"))
					{
						selection = "0";
						MANUAL_SELECTION = selection;
						
						if(animOFF_Flag)
						{
						}
							txtThermostatCoolpoint.setVisibility(View.INVISIBLE);
								txtThermostatHeatpoint.setVisibility(View.INVISIBLE);
								txtThermostatHeatCoolOnlypoint.setVisibility(View.INVISIBLE);
								thermostat_HeatCoolOnly_static_txt.setVisibility(View.INVISIBLE);
								txtThermostatSetTempLayout.setVisibility(View.INVISIBLE);
								txtThermostatSetTemp.setVisibility(View.INVISIBLE);
								thermostat.setProgramScheduleMode("0");
							thermostat.setOperationMode(MANUAL_SELECTION);
							if(FLAG_MANUAL)
							{
								FLAG_MANUAL=false;
								if(!isZoneInProgramMode())
								{
									setManualModeUI();
									setThermostatModeInfo();
								}
							}
							else
							{
							FLAG_MANUAL=false;
							thermostat.setOperationMode(MANUAL_SELECTION);
							setManualModeUI();
							onItemSelectedFromProgramMode(thermostat.getProgramScheduleSelection(), selectionValue);
							
						updateThermostatToServer(thermostat);
							}
							
							// Choosing off also clears the status views.
							setSystemStatus(0);
					}
				}
				dismiss();
			} else if (button.getId() == R.id.modeItem_05) {
				if(thermostat.getProgramScheduleMode().equalsIgnoreCase("1"))
				{
					/*Clicked option is the same as current schedule */
					
					  int charLimit = 15;
					   // Exact, case-sensitive match on at most the first 15 characters of the
					   // stored schedule name and of the button text.
					   String currentSchedul =  programModesitams.get(customLoc).substring(0, Math.min(programModesitams.get(customLoc).length(), charLimit));
					   String clickedSchedule=btnModeItem05.getText().toString().substring(0, Math.min(btnModeItem05.getText().length(), charLimit));
					if(clickedSchedule.equals(currentSchedul))
					{
						selection = "4";
						if(!animOFF_Flag)
							{
							}
						selectionValue = btnModeItem05.getText().toString();
						thermostat.setProgramScheduleMode("1");
						setProgramModesetPointUI();			
						onItemSelectedFromProgramMode(selection, selectionValue);
						setThermoStatToUI();
						getProgramInfo(thermostat.getProgramScheduleSelection(), false);
					}
					else
					{
						/*Clicked option is NOT same as current schedule*/
						thermostat.setProgramScheduleMode("1");
						selection = "4";
						selectionValue = btnModeItem05.getText().toString();
						
						onItemSelectedFromProgramMode(selection, selectionValue);
						setThermoStatToUI();
					}
				}
				else if(thermostat.getProgramScheduleMode().equalsIgnoreCase("0"))
				{
					// Emerg heat applies only to zone "0"; the label match ignores case.
					if(btnModeItem05.getText().toString().equalsIgnoreCase("Emerg Heat"))
					{
						if(thermostat.getZoneNumber().equalsIgnoreCase("0"))
						{
							
							if(!animOFF_Flag)
							{
							}
							selection = "4";
							MANUAL_SELECTION = selection;
							
									txtThermostatSetTempLayout.setVisibility(View.INVISIBLE);
									txtThermostatSetTemp.setVisibility(View.INVISIBLE);
									txtThermostatCoolpoint.setVisibility(View.INVISIBLE);
									txtThermostatHeatpoint.setVisibility(View.INVISIBLE);
									txtThermostatHeatCoolOnlypoint.setVisibility(View.VISIBLE);
									thermostat_HeatCoolOnly_static_txt.setVisibility(View.VISIBLE);

									selectionValue = btnModeItem05.getText().toString();
									thermostat.setProgramScheduleMode("0");
							thermostat.setOperationMode(MANUAL_SELECTION);
							
							if(FLAG_MANUAL)
							{
								FLAG_MANUAL=false;
								if(!isZoneInProgramMode())
								{
									setManualModeUI();
									setThermostatModeInfo();
								}
							}
							else
							{
							FLAG_MANUAL=false;
							thermostat.setOperationMode(MANUAL_SELECTION);
							setManualModeUI();

							onItemSelectedFromProgramMode(thermostat.getProgramScheduleSelection(), selectionValue);
							
						updateThermostatToServer(thermostat);
							}
						}
					}
				}
				 
				dismiss();
			}
		}
	}

	/**
	 * This is a non-static inner class, so each instance holds a reference to the enclosing
	 * activity. It can only be created through an existing activity instance.
	 *
	 * Forwards calls from the weather view to the activity. onpageloaded ignores the zip code it
	 * receives.
	 *
	 * Each method forwards to the enclosing activity; the message passed to onpageloaded is
	 * ignored.
	 */
	public class WeatherCastInterface {
		Context mContext;

		/** Instantiate the interface and set the context */
		WeatherCastInterface(Context c) {
			mContext = c;
		}

		public void onpageloaded(String data) {

		}

		/**
		 * Reaches showWeatherInfos, which moves to the UI thread and opens the weather screen from
		 * the last stored result.
		 */
		public void showWeatherInfo() {
			showWeatherInfos();
		}

		public void callToCynebex() {
			callToLenoxNumber();
		}
	}

}
