package com.cynebex.icomfort.tablet.activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.cynebex.icomfort.activity.BaseActivity;
import com.cynebex.icomfort.activity.IComfortApplication;
import com.cynebex.icomfort.asynctasks.CynebexAsyncWebRequestTask;
import com.cynebex.icomfort.model.Alert;
import com.cynebex.icomfort.model.HorizontalPager;
import com.cynebex.icomfort.model.MultiDirectionSlidingDrawer;
import com.cynebex.icomfort.model.Thermostat;
import com.cynebex.icomfort.model.ThermostatDynamicTemp;
import com.cynebex.icomfort.model.ThermostatSchedule;
import com.cynebex.icomfort.model.Weather;
import com.cynebex.icomfort.restapi.CynebexWebResult;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import org.json.JSONObject;

/**
 * The class is both an activity and Serializable, so every non-transient instance field is part of
 * its serialized form. Static fields are not serialized.
 */
public class ThermostatZonesTabletActivity extends BaseActivity implements View.OnClickListener,
		Animation.AnimationListener, Serializable {
	/**
	 * Changing this value makes streams written with the old value fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private List<String> modes = null;

	private List<String> programModesitams = null;

	private HorizontalPager mainPager;

	private HorizontalPager pager;

	public Context context;

	/**
	 * These buttons are static, so all instances of this activity share one set. Whichever
	 * instance assigns them last decides which views they point to.
	 */
	public static Button btnModeItem01;

	public static Button btnModeItem02;

	public static Button btnModeItem03;

	public static Button btnModeItem04;

	public static Button btnModeItem05;

	public static Button btnFanMode;

	public static Button btnSheduleMode;

	ImageView btnmDrawaer;

	protected static final int TIMER_RUNTIME = 10000;

	/**
	 * The mode lists are static and shared across instances. The list objects, and their contents,
	 * outlive any single activity instance while the process lives.
	 */
	public static List<String> prgModes = null;

	public static List<String> manualModes = null;

	public static List<String> fanModes = null;

	private ImageView btnWeatherForcast;

	private ImageView btnWeathercastImg;

	private TextView actionBarTitle;

	private String gatewaySerialNumber = null;

	private List<Alert> alerts = null;

	public int alertsSize;

	/**
	 * This is a blank final. Every constructor must assign it exactly once, or the class will not
	 * compile. The same rule holds for PROGRAM_MODE, MANUAL_MODE, AWAY_MODE_ON, AWAY_MODE_OFF,
	 * manulaModeunnable and refreshRunnable.
	 */
	private final String CONNECTION_STATUS_BAD;

	private boolean isInHelpMode;

	private Handler refreshHandler;

	private CynebexAsyncWebRequestTask refreshAsyncTask;

	private CynebexAsyncWebRequestTask awayRequest;

	private CynebexAsyncWebRequestTask cynebexAsyncWebRequestTask;

	private List<CynebexAsyncWebRequestTask> webRequestList;

	private boolean isOfflinePanelShown;

	private boolean isActivityShown;

	private boolean isRefreshHandlerRunning;

	private int previousPage;

	private int mainpreviousPage;

	private TextView systemStatus;

	private ImageView statusIcon;

	private int viewingZone;

	private ProgressDialog progressDialog;

	private boolean flag;

	private boolean hasAlerts;

	private JSONObject getWeatherObject;

	private FrameLayout thermostatFrame;

	private int txtSise;

	private String selection;

	private String selectionValue;

	private String fanSelection;

	private MultiDirectionSlidingDrawer mDrawer;

	/**
	 * The weather result is static. A recreated activity in the same process still sees the value
	 * the previous instance stored.
	 */
	private static CynebexWebResult<Weather> weatherLists;

	private static final String SETTINGS_NEED_HELP = "settings_need_help";

	private static final int settingsActivityResultCode = 1001;

	private ThermostatAlertPopupWindow objPopWindow;

	private FanPopUpWindow objFanPopWindow;

	private HeatPointPopupWindow objHeatPointPopup;

	private CoolPointPopupWindow objCoolPointPopup;

	private RelativeLayout thermostatBodyInsideLayout;

	private TextView txtThermostatCoolpoint;

	private TextView txtThermostatHeatpoint;

	private TextView txtThermostatSetTemp;

	private LinearLayout txtThermostatSetTempLayout;

	private TextView txtThermostatOutdoortemp_txt;

	private RelativeLayout thermostatBodyOutSideLayout;

	private final String PROGRAM_MODE;

	private final String MANUAL_MODE;

	private IComfortApplication applicationClass;

	private List<Thermostat> thermostatList;

	private List<Thermostat> updatedList;

	private HashMap<Integer, Boolean> awayMap;

	private final String AWAY_MODE_ON;

	private final String AWAY_MODE_OFF;

	private TextView txtCurrentIndoorText;

	private TextView txtIndoorTemperature;

	private TextView txtIndoorHumidity;

	private TextView txtDegree;

	private TextView txtThermostatforcast;

	private TextView txtThermostatoutdoortempe;

	private TextView txtThermostatforcast_hiPoint;

	private TextView txtThermostatforcast_loPoint;

	private TextView txtThermostatzone;

	private TextView txtthemostatindoortempcelcius;

	private TextView themostatawayindoortempcelcius;

	public String tempMode;

	private List<ThermostatSchedule> programModes;

	private List<ThermostatSchedule> programModesforPopup;

	private HashMap<Integer, String> operationModes;

	private HashMap<Integer, String> fanModesMap;

	private HashMap<String, Integer> programModesMap;

	private Thermostat thermostat;

	private Weather weather;

	private List<Weather> weatherList;

	private String currentIcon;

	private String currentTemp;

	private boolean isFromStart;

	int currentWeatherObj;

	private boolean heatFlag;

	private boolean coolFlag;

	private boolean offFlag;

	/**
	 * This is public, static and not final. Any class can overwrite it, and the change applies to
	 * every instance at once.
	 */
	public static double TEMPERATURE_DIFFERENCE;

	private int[] imageStatusIconHeatArray;

	private int[] imageStatusIconCoolArray;

	private int[] imageFanArray;

	private Button btnAwayCancel;

	private Button btnAway;

	private FrameLayout awaySetPoints_Layout;

	private TextView txtAwaySetTemp;

	private Button btnHeatUp;

	private Button btnHeatDown;

	private Button btnCoolUp;

	private Button btnCoolDown;

	public ThermostatDynamicTemp dynamicTemp;

	private Animation animSlideUp;

	private Animation animSlideDown;

	private String programModesitem;

	private String manualModesitems;

	private boolean animOFF_Flag;

	private boolean animOther_Flag;

	private int summerLoc;

	private int winterLoc;

	private int springLoc;

	private int saveLoc;

	private int customLoc;

	private List<Double> coolValues;

	private List<Double> heatValues;

	// value formatting
	private DecimalFormat valueFormatter;

	private boolean FLAG_MANUAL;

	private String tag;

	private boolean FUN_FLAG;

	private boolean ALERT_FLAG;

	private boolean FLAG_FUNON;

	private Handler fanModeHandler;

	private Handler statusCoolHandler;

	private Handler coolUPHandler;

	private Handler coolDismissHandler;

	private Handler heatUPHandler;

	private Handler heatDismissHandler;

	private Handler statusHeatHandler;

	private Handler prgModeDismissHandler;

	public SharedPreferences alertPref;

	private AlertDialog alertDialog;

	private IntentFilter networkIntentFilter;

	private BroadcastReceiver networkStateReceiver;

	/**
	 * The zone views are fixed fields for zones 1 to 8. A system with more than eight zones has no
	 * views to show the extra ones.
	 */
	private ImageView zone1Away;

	private LinearLayout txtCurrentIndoorTextLayout;

	private LinearLayout txtProgramModeSpinnerLayout;

	private TextView txtProgramModeSpinner;

	private TextView txtFanModeSpinner;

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

	private TextView txtThermostatHeatCoolOnlypoint;

	private TextView txtAwaySystemZonedText;

	private TextView zone1indoorTemp;

	private TextView zone2indoorTemp;

	private TextView zone3indoorTemp;

	private TextView zone4indoorTemp;

	private TextView zone5indoorTemp;

	private TextView zone6indoorTemp;

	private TextView zone7indoorTemp;

	private TextView zone8indoorTemp;

	private TextView txtAwayThermostatCoolHeatpoint;

	private TextView txtAwayIndoorTemperature;

	private TextView txtAwayHeatCoolSetTemp;

	private TextView txtAwayThermostatCoolpoint;

	private TextView txtAwayThermostatHeatpoint;

	private LinearLayout humidityLayout;

	private RelativeLayout txtIndoorTemperaturelayout;

	private FrameLayout frameLayoutZone1;

	private FrameLayout frameLayoutZone2;

	private FrameLayout frameLayoutZone3;

	private FrameLayout frameLayoutZone4;

	private FrameLayout frameLayoutZone5;

	private FrameLayout frameLayoutZone6;

	private FrameLayout frameLayoutZone7;

	private FrameLayout frameLayoutZone8;

	/**
	 * Linear layouts exist only for zones 3 to 8. Zones 1 and 2 have no matching lLayoutZone
	 * field.
	 */
	private LinearLayout lLayoutZone3;

	private LinearLayout lLayoutZone4;

	private LinearLayout lLayoutZone5;

	private LinearLayout lLayoutZone6;

	private LinearLayout lLayoutZone7;

	private LinearLayout lLayoutZone8;

	/**
	 * Celsius indoor views exist only for zones 1 to 4, unlike the other per-zone views, which go
	 * up to 8.
	 */
	private TextView zone1indoorTempCelcius;

	private TextView zone2indoorTempCelcius;

	private TextView zone3indoorTempCelcius;

	private TextView zone4indoorTempCelcius;

	private LinearLayout thermostat_weathercast_btn_layout;

	private LinearLayout thermostat_forcast_txt_layout;

	private LinearLayout thermostat_forcast_hi_txt_Layout;

	private LinearLayout thermostat_forcast_lo_txt_layout;

	private LinearLayout thermostat_outdoor_tempe_layout;

	private LinearLayout thermostat_outdoor_tempe_txt_layout;

	private TextView thermostat_HeatCoolOnly_static_txt;

	boolean isAlertdialog;

	boolean isFanMode;

	boolean isModes;

	private int xOffset;

	private LinearLayout pageCircles;

	private LinearLayout mainpageCircles;

	protected ProgressBar mProgressBar;

	protected boolean mbActive;

	private TableLayout tLayout;

	private int xposSpace;

	double heatValue;

	double coolValue;

	private boolean mHeatDown;

	private TranslateAnimation rightAwayAnim;

	private TranslateAnimation leftAnim;

	private TranslateAnimation rightAnim;

	private TranslateAnimation topAnim;

	private ScaleAnimation scaleanim;

	private String systemName;

	/**
	 * These limits are ordinary instance fields despite their constant-style names. They can
	 * change at run time and are not shared between instances.
	 */
	private double COOL_TO_MAX_VALUE;

	private double COOL_TO_MIN_VALUE;

	private double HEAT_TO_MAX_VALUE;

	private double HEAT_TO_MIN_VALUE;

	/**
	 * These are package-private, so other classes in this package can read and write them
	 * directly.
	 */
	int intcoolValue;

	int intheatValue;

	private WeatherCastInterface myJavaScriptInterface;

	private Runnable fanModeRunnable;

	private LinearLayout contentLayout;

	private Handler maualModeHanduler;

	public TableLayout popupLayout;

	public TableLayout ServceonePopupLayout;

	private boolean isMultipleZonesAvail;

	private String MANUAL_SELECTION;

	public int MANUAL_OPRATIONLIST_SIZE;

	private Handler fanDismissHandler;

	public TableLayout fanpopupLayout;

	private Runnable coolUPRanable;

	public SharedPreferences.Editor editor;

	SharedPreferences animPref;

	private LinearLayout fullLayout;

	private Runnable statusCoolRrunnable;

	private Runnable statusHeatRrunnable;

	/**
	 * Being final, this Runnable keeps the same object from construction on. Code holding a
	 * reference to it always refers to the one instance.
	 */
	private final Runnable manulaModeunnable;

	private Handler webRequestHandlerThermostatProgramMode;

	private Handler messageHandler;

	private Handler dynamicTempWebRequestHandler;

	private Handler getProgramswebRequestHandlerThermostat;

	private Handler dbReqHandlerAlerts;

	private Handler webRequestHandlerThermostat;

	private Handler awayModeOnWebRequestHandlerThermostat;

	private Handler awayModeOffWebRequestHandlerThermostat;

	private Handler webRequestHandlerAlerts;

	private Handler dbSyncRequestHandlerAlerts;

	private Handler dbRequestHandlerAlerts;

	private Handler getProgramInfoWebRequestHandler;

	private Handler getProgramInfoForAwayWebRequestHandler;

	private Handler setProgramInfoWebRequestHandler;

	/**
	 * This is final like manulaModeunnable. It is assigned once in the constructor and never
	 * replaced.
	 */
	private final Runnable refreshRunnable;

	private Handler refreshRequestHandlerThermostat;

	private Handler webRequestHandlerWeather;

	private Handler setMProgramInfoWebRequestHandler;

	/**
	 * This is a non-static inner class, so each instance holds a reference to the enclosing
	 * activity. It can only be created through an existing activity instance.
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
		 * This forwards to the enclosing activity's showWeatherInfos, so it acts on whichever
		 * activity instance created this object.
		 */
		public void showWeatherInfo() {
			showWeatherInfos();
		}

		/**
		 * This forwards to the enclosing activity's callToLenoxNumber, using the activity instance
		 * that created this object.
		 */
		public void callToCynebex() {
			callToLenoxNumber();
		}
	}

}
