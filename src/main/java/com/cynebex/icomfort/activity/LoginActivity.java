/*
 * Signs a user in and then walks them to the first screen that fits their account. After the
 * fields are checked, the credentials are stored and a login request runs as an async task. A
 * successful reply chains a buildings request, then a systems request, then a zones request; each
 * reply comes back through its own Handler. At each step the count of results decides whether a
 * list screen opens or the chain goes on with the single item. Fields such as buildingId,
 * locationZip, gatewaySNo and systemName are filled by earlier replies and read by later ones, so
 * the requests must complete in this order.
 */
package com.cynebex.icomfort.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynebex.icomfort.asynctasks.CynebexAsyncWebRequestTask;
import com.cynebex.icomfort.tablet.activity.ThermostatZonesTabletActivity;
import com.cynebex.icomfort.builder.BuildingBuilder;
import com.cynebex.icomfort.builder.LoginBuilder;
import com.cynebex.icomfort.builder.SystemsBuilder;
import com.cynebex.icomfort.builder.ThermostatBuilder;
import com.cynebex.icomfort.library.R;
import com.cynebex.icomfort.model.Building;
import com.cynebex.icomfort.model.HvacSystem;
import com.cynebex.icomfort.model.Thermostat;
import com.cynebex.icomfort.restapi.AbstractCynebexWebRequest;
import com.cynebex.icomfort.restapi.CynebexRequestBuildings;
import com.cynebex.icomfort.restapi.CynebexRequestLogin;
import com.cynebex.icomfort.restapi.CynebexRequestSystems;
import com.cynebex.icomfort.restapi.CynebexRequestThermostat;
import com.cynebex.icomfort.restapi.CynebexUrlBuilder;
import com.cynebex.icomfort.restapi.CynebexWebResult;
import com.cynebex.icomfort.utils.IcomfortPreferencesManager;
import com.cynebex.icomfort.utils.ThermostatLookupInfoManager;
import com.prilero.androidshared.utils.AbstractHttpHelper;
import com.prilero.androidshared.utils.MMLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements Login functionality for iComfort.
 */
public class LoginActivity extends BaseActivity implements OnClickListener {

	/*
	 * UI Variables
	 */
	private EditText mUsername = null;
	private EditText mPassword = null;
	private Button mLoginButton = null;
	private Context mContext = null;
	/**
	 * Intent extra key under which the systems JSON is handed to SystemsListActivity.
	 */
	private final String systemsList = "systemsList";

	private TextView firstAboutText;
	private TextView secondAboutText;
	private TextView forgotPasswordText;
	private List<Building> buildings;
	private TextView interactiveDemo;

	/**
	 * Set only when exactly one system matches the building; the zone launchers copy both into
	 * their intents.
	 */
	private String gatewaySNo;
	private String systemName;
	/**
	 * Set in setUpList only for a single-building account; filterSystemsByBuilding reads
	 * buildingId, and locationZip is stamped onto each matched system.
	 */
	private String buildingId;
	private String locationZip;
	/**
	 * Only ever 0 here, because only the single-building path reaches the systems step that reads
	 * it.
	 */
	private int selectedBuildingPosition;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setOrientation();
		setContentView(R.layout.login);
		// Keeps the soft keyboard closed when the screen opens, until the user taps a field.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Must follow setContentView, because it looks up login_image_linearlayout in the inflated
		// layout.
		setLinearLayoutHeight();
		// Assigned before initUI, which casts mContext to the click listener for the login button;
		// a null value there would leave the button with no listener.
		mContext = this;
		initUI();
		// Must follow initUI, which assigns the four TextViews this method writes to.
		setWebSiteLinkText();
	}

	private void setWebSiteLinkText() {
		// The string resources hold markup that Html.fromHtml renders as styled text; taps are
		// handled in onClick, not by link spans.
		firstAboutText.setText(Html.fromHtml(getString(R.string.about_firsttext)));
		secondAboutText.setText(Html.fromHtml(getString(R.string.about_secondtext)));
		forgotPasswordText.setText(Html.fromHtml(getString(R.string.forgot_link)));
		interactiveDemo.setText(Html.fromHtml(getString(R.string.launch_demo_link)));
	}

	/** Set orientation and layout height for different screen sizes */
	private void setLinearLayoutHeight() {
		// The screen size is a small number inside screenLayout, not a set of independent flags
		// (small 1, normal 2, large 3, xlarge 4), so these masked tests only work largest first. A
		// large screen (3) also passes the normal test (3 & 2 == 2) and the small test (3 & 1 ==
		// 1), and is caught here first.
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_XLARGE) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_LARGE) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_NORMAL) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			LinearLayout imageLayout = (LinearLayout) findViewById(R.id.login_image_linearlayout);
			// The header image is given a third of the display height on phone-sized screens; on a
			// 1920 px tall display it becomes 640 px.
			int height = getWindowManager().getDefaultDisplay().getHeight() / 3;
			LayoutParams params = imageLayout.getLayoutParams();
			params.height = height;
			imageLayout.setLayoutParams(params);
		} else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_SMALL) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			LinearLayout imageLayout = (LinearLayout) findViewById(R.id.login_image_linearlayout);
			int height = getWindowManager().getDefaultDisplay().getHeight() / 3;
			LayoutParams params = imageLayout.getLayoutParams();
			params.height = height;
			imageLayout.setLayoutParams(params);
		}
	}

	/*
	 * Initialize variables
	 */
	private void initUI() {
		setTitleBarText(getString(R.string.log_in_txt));
		initialiseTitleProgressBar();

		mUsername = (EditText) findViewById(R.id.username_txt);
		mPassword = (EditText) findViewById(R.id.password_txt);

		mLoginButton = (Button) findViewById(R.id.login_btn);
		// mContext is this activity, so the cast always succeeds and has the same effect as
		// passing this.
		mLoginButton.setOnClickListener((OnClickListener) mContext);

		firstAboutText = (TextView) findViewById(R.id.abouttext1);
		secondAboutText = (TextView) findViewById(R.id.abouttext2);
		forgotPasswordText = (TextView) findViewById(R.id.Forgot_text);
		interactiveDemo = (TextView) findViewById(R.id.LaunchDemo_text);

		firstAboutText.setOnClickListener(this);
		secondAboutText.setOnClickListener(this);
		forgotPasswordText.setOnClickListener(this);
		interactiveDemo.setOnClickListener(this);
	}

	/*
	 * Handler For Login
	 */
	private Handler webRequestHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			loginWebRequestResponse((CynebexWebResult<Boolean>) msg.obj);
		}
	};

	/**
	 * Method which makes Login web service call
	 */
	private void validateUser() {
		try {
			// Trimmed credentials are saved before the request so later screens can read them back
			// from preferences.
			IcomfortPreferencesManager.storeUsername(LoginActivity.this, mUsername.getText().toString().trim());
			IcomfortPreferencesManager.storePassword(LoginActivity.this, mPassword.getText().toString().trim());
			checkForDemoUser();
			// The shared HTTP helper gets its credentials from preferences after checkForDemoUser
			// has run, so it uses whatever is stored at that point.
			AbstractHttpHelper.adminUsername = IcomfortPreferencesManager.getUsername(LoginActivity.this);
			AbstractHttpHelper.adminPassword = IcomfortPreferencesManager.getpassword(LoginActivity.this);
			CynebexRequestLogin request = new CynebexRequestLogin();
			request.username = mUsername.getText().toString().trim();
			request.password = mPassword.getText().toString().trim();
			request.requestType = LoginBuilder.WebRequestTypeLogin.Login;
			request.requestDelegate = new LoginBuilder();
			// The reply is posted to webRequestHandler, which passes it to
			// loginWebRequestResponse.
			new CynebexAsyncWebRequestTask(true, LoginActivity.this, webRequestHandler, getProgressBar(), true)
					.execute(new AbstractCynebexWebRequest[] { request });
		} catch (Exception e) {
			// A failure here is only logged; the user gets no toast and stays on this screen.
			MMLogger.logError("iComfort", "Exception occured in validateUser", e);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false means this screen shows no options menu.
		return false;
	}

	/**
	 * Call back for Login web service response.
	 * 
	 * @param webResult
	 */
	private void loginWebRequestResponse(CynebexWebResult<Boolean> webResult) {
		String success = "SUCCESS";
		String user_deleted = "USER_NOT_FOUND";
		// Login succeeds only when entity is true and msg_code equals SUCCESS, ignoring case; then
		// the stay-logged-in flag is set and the buildings step starts.
		if (webResult.entity && webResult.msg_code.equalsIgnoreCase(success)) {
			MMLogger.logInfo("iComfort", webResult.msg_code);
			IcomfortPreferencesManager.setStayUserLoggedIn(LoginActivity.this, true);
			IcomfortPreferencesManager.storeUsername(this, mUsername.getText().toString().trim());
			getBuildings();
		} else if (webResult.entity && webResult.msg_code.equalsIgnoreCase(user_deleted)) {
			showToast("Issue Logging In", webResult.msg_desc);
		} else {
			showToast("Issue Logging In", webResult.msg_desc);
		}

	}

	@Override
	public void onClick(View v) {
		// Clicks are told apart by view identity, since every clickable view on this screen shares
		// this listener.
		if (v == mLoginButton) {
			try {
				// Both fields must be non-blank after trimming before any request is made.
				if (isAllFieldsValid()) {
					validateUser();
				} else {
					showToast(getText(R.string.login_failed).toString(), getText(R.string.fill_user_name).toString());
				}
			} catch (Exception e) {
				MMLogger.logError(this.getClass().getName(), "Exception occured in onClick ", e);
			}

		} else if (v == firstAboutText || v == secondAboutText) {
			trackEventView("Website link", "Opening from Login page", "User has clicked on website link in login page.",
					0);
			// Both about texts open the same web_url resource in an external viewer.
			Intent showWebPage = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.web_url)));
			startActivity(showWebPage);
		} else if (v == forgotPasswordText) {
			Intent showWebPage = new Intent(Intent.ACTION_VIEW, Uri.parse(CynebexUrlBuilder.getForgotLink()));
			startActivity(showWebPage);
		} else if (v == interactiveDemo) {

			// Store the demo user credentials
			IcomfortPreferencesManager.storeUsername(mContext, "demo");
			IcomfortPreferencesManager.storePassword(mContext, "demo123");
			IcomfortPreferencesManager.setStayUserLoggedIn(LoginActivity.this, true);
			startBuildingsActivity();
		}
	}

	/**
	 * Checks if all the input fields valid or not.
	 * 
	 * @return true if all the fields are valid.
	 */
	private boolean isAllFieldsValid() {
		boolean result = true;
		// A username of three spaces trims to length 0, so the result is false.
		if ((mUsername.getText().toString().trim().length() == 0) || (mPassword.getText().toString().trim().length() == 0))
			result = false;
		return result;

	}

	private void startBuildingsActivity() {

		callBulidingsActivity();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes this screen, and the event is still handed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			MMLogger.logInfo("Back Pressed", "Back");
		}
		return super.onKeyDown(keyCode, event);
	}

	private void getBuildings() {
		// A blank stored user name means no request is sent and the screen stays as it is.
		if (getUserName().trim().length() > 0) {
			CynebexRequestBuildings request = new CynebexRequestBuildings();
			Log.e("############################", "#######################################[" + getUserName() + "]");
			request.username = getUserName();
			request.requestType = BuildingBuilder.WebRequestTypeBuilding.GetBuildings;
			request.requestDelegate = new BuildingBuilder();
			// The reply goes to webRequestBuildHandler and then to setUpList.
			new CynebexAsyncWebRequestTask(true, LoginActivity.this, webRequestBuildHandler, getProgressBar())
					.execute(new AbstractCynebexWebRequest[] { request });
		}

	}

	private Handler webRequestBuildHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			setUpList((CynebexWebResult<Building>) msg.obj);
		}
	};

	private void setUpList(CynebexWebResult<Building> webresult) {
		buildings = webresult.entities;
		// A reply with no entities list leaves the screen unchanged.
		if (buildings != null) {
			// Both tests together mean exactly one building. That building's id and zip are kept
			// and the systems step follows; zero or several buildings open the buildings screen
			// instead.
			if (buildings.size() > 0 && buildings.size() == 1) {
				selectedBuildingPosition = 0;
				buildingId = buildings.get(0).buildingID;
				locationZip = buildings.get(0).zip;
				getSystems();
			} else {
				callBulidingsActivity();
			}
		}
	}

	/* Functionality For Systems */

	private void getSystems() {
		// Systems are requested by user name for all buildings; filterSystemsByBuilding later
		// keeps only those in buildingId.
		CynebexRequestSystems request = new CynebexRequestSystems();
		request.username = getUserName();
		request.requestType = SystemsBuilder.WebRequestTypeSystems.GetSystems;
		request.requestDelegate = new SystemsBuilder();
		new CynebexAsyncWebRequestTask(true, LoginActivity.this, systemsWebRequestHandler, getProgressBar())
				.execute(new AbstractCynebexWebRequest[] { request });
	}

	private Handler systemsWebRequestHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			decideSystemsScreen((CynebexWebResult<HvacSystem>) msg.obj);
		}
	};

	/**
	 * If there are more than one system available then redirect user to
	 * ListSystems activity else request the zones of the single system.
	 * 
	 * @param webresult
	 */

	protected void decideSystemsScreen(CynebexWebResult<HvacSystem> webresult) {
		List<HvacSystem> hvacSystems = new ArrayList<HvacSystem>();
		if (webresult != null) {

			// The list starts empty and the filter appends to it, so it is never null here.
			hvacSystems = filterSystemsByBuilding(webresult, hvacSystems);

			if (hvacSystems != null && !hvacSystems.isEmpty()) {

				// More than one matching system opens the systems list. Exactly one has its name,
				// gateway and zip kept, its lookup info stored, and then its zones requested.
				if (doesMultipleSystemsExist(hvacSystems)) {
					startSystemsListActivity(hvacSystems);
				} else {
					systemName = hvacSystems.get(0).systemName;
					gatewaySNo = hvacSystems.get(0).gatewaySno;
					// This is the building zip that filterSystemsByBuilding stamped onto the
					// system, so locationZip keeps the same value.
					locationZip = hvacSystems.get(0).getLocationID();
					ThermostatLookupInfoManager.getInstance().storeThermostatLookupInfo(this, gatewaySNo);
					getZones(gatewaySNo);
				}
			} else {

				// Shown when no system belongs to the chosen building, for example when the user's
				// only systems are in other buildings.
				showToast(getResources().getString(R.string.system_not_found), getResources()
						.getString(R.string.no_systems_associated));
			}
		}

	}

	private boolean doesMultipleSystemsExist(List<HvacSystem> hvacSystems) {
		return hvacSystems.size() > 1;
	}

	/**
	 * Requires buildingId, which is set only on the single-building path that leads here. Ids are
	 * matched ignoring case, and each kept system is changed in place so its location id holds the
	 * building zip.
	 */
	private List<HvacSystem> filterSystemsByBuilding(CynebexWebResult<HvacSystem> webresult, List<HvacSystem> hvacSystems) {
		// A response without a systems list adds nothing, so the no-systems message shows.
		if (webresult.entities == null) {
			return hvacSystems;
		}
		for (HvacSystem system : webresult.entities) {
			if (buildingId.equalsIgnoreCase(system.buildingID)) {
				system.setLocationID(locationZip);
				hvacSystems.add(system);
			}
		}
		return hvacSystems;
	}

	/**
	 * Requests the thermostats (zones) of the given gateway.
	 * 
	 * @param gatewaySerialNumber
	 *            - Gateway serial number
	 */

	private void getZones(String gatewaySerialNumber) {
		// Zones are looked up by gateway serial number; the reply goes to decideZonesScreen.
		CynebexRequestThermostat request = new CynebexRequestThermostat();
		request.gatewaySerialNumber = gatewaySerialNumber;
		request.requestType = ThermostatBuilder.WebRequestTypeThermostat.GetThermostat;
		request.requestDelegate = new ThermostatBuilder();
		new CynebexAsyncWebRequestTask(true, LoginActivity.this, zonesWebRequestHandlerThermostat, getProgressBar())
				.execute(new AbstractCynebexWebRequest[] { request });
	}

	/**
	 * This method is responsible to launch SystemsListActivity.
	 * 
	 * @param hvacSystems
	 *            : List System for display purpose
	 */

	private void startSystemsListActivity(List<HvacSystem> hvacSystems) {
		Intent intent = new Intent(LoginActivity.this, SystemsListActivity.class);
		SystemsBuilder systemsBuilder = new SystemsBuilder();

		if (hvacSystems != null) {
			String json = systemsBuilder.getJSONFromSystemsList(hvacSystems);
			// If the list cannot be turned into JSON, nothing opens and the user stays on this
			// screen.
			if (json != null) {
				intent.putExtra(systemsList, json);
				// Building details come from position 0, the single building found in setUpList.
				intent.putExtra("buildingId", buildings.get(selectedBuildingPosition).buildingID);
				intent.putExtra("buildingName", buildings.get(selectedBuildingPosition).buildingName);
				intent.putExtra("WEATHER_ZIP", buildings.get(selectedBuildingPosition).zip);
				startActivity(intent);
				// Finishing removes this screen from the back stack, so back does not return to
				// login.
				finish();
			}
		}
	}

	private Handler zonesWebRequestHandlerThermostat = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			decideZonesScreen((CynebexWebResult<Thermostat>) msg.obj);
		}
	};

	/**
	 * A null reply is ignored without any message to the user.
	 */
	protected void decideZonesScreen(CynebexWebResult<Thermostat> webresult) {

		if (webresult != null) {
			List<Thermostat> thermostats = webresult.entities;
			if (thermostats != null && !thermostats.isEmpty()) {
				// More than one thermostat opens the zones screen with the whole list; exactly one
				// opens the same screen with that thermostat alone.
				if (doesMultipleZonesExist(thermostats)) {
					startZonesListActivity(thermostats);
				} else {
					startThermostatZoneActivity(thermostats.get(0));
				}
			} else {
				showToast(getString(R.string.system_not_found), getString(R.string.no_thermostats_associated));
			}
		}
	}

	private boolean doesMultipleZonesExist(List<Thermostat> thermostats) {
		return thermostats.size() > 1;
	}

	private void startZonesListActivity(List<Thermostat> thermostats) {
		// Same target screen as the single-zone case, but the thermostats travel under
		// thermostatListJSON rather than thermostatJSON.
		Intent intent = new Intent(LoginActivity.this, ThermostatZonesTabletActivity.class);
		ThermostatBuilder thermostatBuilder = new ThermostatBuilder();
		if (thermostats != null) {
			String thermostatsJSON = thermostatBuilder.getJSONFromThermostatList(thermostats);
			if (thermostatsJSON != null) {
				intent.putExtra("thermostatListJSON", thermostatsJSON);
				intent.putExtra("systemName", systemName);
				intent.putExtra("gatewaySN", gatewaySNo);
				// The temperature unit of the first thermostat is sent for the whole list.
				intent.putExtra("PREF_TEMP", thermostats.get(0).getPrefTemperatureUnits());
				intent.putExtra("WEATHER_ZIP", locationZip);
				startActivity(intent);
				finish();
			}
		}
	}

	/**
	 * Passes one thermostat under thermostatJSON, plus the gateway, system name, its temperature
	 * unit and the zip, then finishes this screen.
	 */
	private void startThermostatZoneActivity(Thermostat thermostat) {
		Intent intent = new Intent(LoginActivity.this, ThermostatZonesTabletActivity.class);
		ThermostatBuilder thermostatBuilder = new ThermostatBuilder();
		if (thermostat != null) {
			String thermostatsJSON = thermostatBuilder.getJSONFromThermostat(thermostat);
			if (thermostatsJSON != null) {
				intent.putExtra("thermostatJSON", thermostatsJSON);
				intent.putExtra("gatewaySN", gatewaySNo);
				intent.putExtra("systemName", systemName);
				intent.putExtra("PREF_TEMP", thermostat.getPrefTemperatureUnits());
				intent.putExtra("WEATHER_ZIP", locationZip);
				startActivity(intent);
				finish();
			}
		}
	}

}
