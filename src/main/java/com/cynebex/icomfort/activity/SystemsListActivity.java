/*
 * Lists the HVAC systems of one building, parsed from a JSON string extra. A row tap stores that
 * system's gateway serial number and fetches its thermostats on a background web task. The result
 * arrives in webRequestHandlerThermostat, which opens ThermostatZonesTabletActivity. The tap sets
 * gatewaySN and systemName, and the handler later copies them into the outgoing intent, so these
 * fields hold the last tapped system. Back returns to BuildingsListActivity and finishes this
 * screen.
 */
package com.cynebex.icomfort.activity;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cynebex.icomfort.adapter.SystemsAdapter;
import com.cynebex.icomfort.asynctasks.CynebexAsyncWebRequestTask;
import com.cynebex.icomfort.tablet.activity.ThermostatZonesTabletActivity;
import com.cynebex.icomfort.builder.SystemsBuilder;
import com.cynebex.icomfort.builder.ThermostatBuilder;
import com.cynebex.icomfort.library.R;
import com.cynebex.icomfort.model.HvacSystem;
import com.cynebex.icomfort.model.Thermostat;
import com.cynebex.icomfort.restapi.CynebexRequestThermostat;
import com.cynebex.icomfort.restapi.CynebexWebResult;
import com.cynebex.icomfort.utils.IcomfortPreferencesManager;
import com.cynebex.icomfort.utils.ThermostatLookupInfoManager;
import com.prilero.androidshared.utils.MMLogger;

import java.util.ArrayList;
import java.util.List;

public class SystemsListActivity extends BaseActivity {

	/**
	 * Stays null until initUI finds the view, so initUI must run before setUpList.
	 */
	private ListView list = null;
	/**
	 * Starts empty so setUpList binds no rows when the extra is absent; the parsed list replaces
	 * it when the extra is present.
	 */
	private List<HvacSystem> hvacSystems = new ArrayList<HvacSystem>();
	/**
	 * Holds the key of the intent extra, not the systems themselves.
	 */
	private String systemsList = "systemsList";
	private String gatewaySN;
	private String systemName;
	/**
	 * Number of systems in the building, forwarded to the next screen as "sysSize".
	 */
	public int sysSize;
	/**
	 * Null until the first web response arrives; both start methods read it.
	 */
	private List<Thermostat> thermostats;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);

		setContentView(R.layout.list);

		// Extras are read and views found before the list is bound, because setUpList needs both
		// hvacSystems and list.
		getIntentValues();

		initUI();

		setUpList();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	private void getIntentValues() {
		String systems = getIntent().getStringExtra(systemsList);
		if (systems != null) {
			SystemsBuilder systemsBuilder = new SystemsBuilder();
			hvacSystems = systemsBuilder.getSystemListFromJson(systems);
		}
	}
	
	private void initUI() {
		try {
		setTitleBarText(getIntent().getStringExtra("buildingName"));
			initialiseTitleProgressBar();
			list = (ListView) findViewById(R.id.list);
			
		} catch (Exception e) {
			MMLogger.logError(getClass().getName(), "Exception occured in initUI ", e);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears the settings-updated flag on each return to this screen; nothing is reloaded
		// here.
		if(IcomfortPreferencesManager.isThermostatUpdatedInSettings(this)) {
			IcomfortPreferencesManager.setThermostatUpdatedInSettings(this, false);
		}
	}

	private void setUpList() {
		if (hvacSystems != null) {
			sysSize = hvacSystems.size();
			list.setAdapter(new SystemsAdapter(SystemsListActivity.this, hvacSystems));
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					// The position indexes hvacSystems directly, since the adapter was built from
					// that same list.
					HvacSystem system = hvacSystems.get(position);
					gatewaySN = system.gatewaySno;
					systemName = system.systemName;
					ThermostatLookupInfoManager.getInstance().storeThermostatLookupInfo(SystemsListActivity.this, gatewaySN);
					getZones(gatewaySN);
				}
			});
		}

	}

	/**
	 * Receives the result that CynebexAsyncWebRequestTask posts only on success. Exactly one
	 * thermostat takes the single-thermostat route, two or more take the zones route, and none
	 * shows an alert.
	 */
	private Handler webRequestHandlerThermostat = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			CynebexWebResult<Thermostat> webresult = (CynebexWebResult<Thermostat>) msg.obj;
			thermostats = webresult.entities;

			if (thermostats != null && !thermostats.isEmpty()) {
				if (doesMultipleZonesExist()) {
					startZonesListActivity();
				} else {
					startThermostatActivity();
				}
			} else {
				showToast(getString(R.string.system_not_found), getString(R.string.no_thermostats_associated));
			}
		}
	};

	private void getZones(String gatewaySerialNumber) {
		CynebexRequestThermostat request = new CynebexRequestThermostat();
		request.gatewaySerialNumber = gatewaySerialNumber;

		// The task calls requestDelegate.execute on this request in the background, so the
		// delegate must match the request type.
		request.requestType = ThermostatBuilder.WebRequestTypeThermostat.GetThermostat;
		request.requestDelegate = new ThermostatBuilder();

		// true asks for an alert when there is no network; the title progress bar shows while the
		// request runs.
		new CynebexAsyncWebRequestTask(true, SystemsListActivity.this, webRequestHandlerThermostat, getProgressBar()).execute(request);
	}

	/**
	 * Serializes the whole list under "thermostatListJSON"; nothing starts if serialization
	 * returns null.
	 */
	private void startZonesListActivity() {
		Intent intent = new Intent(SystemsListActivity.this, ThermostatZonesTabletActivity.class);
		ThermostatBuilder thermostatBuilder = new ThermostatBuilder();
		String thermostatsJSON = thermostatBuilder.getJSONFromThermostatList(thermostats);
		if (thermostatsJSON != null) {
			intent.putExtra("thermostatListJSON", thermostatsJSON);
			intent.putExtra("gatewaySN", gatewaySN);
			intent.putExtra("systemName", systemName);
			// The handler only gets here with a non-empty list, so get(0) has an element.
			intent.putExtra("PREF_TEMP", thermostats.get(0).getPrefTemperatureUnits());
			intent.putExtra("sysSize", sysSize);
			intent.putExtra("WEATHER_ZIP", getIntent().getStringExtra("WEATHER_ZIP"));
			startActivity(intent);
		}
	}

	/**
	 * Opens the same screen as the zones route but passes only the first thermostat, under
	 * "thermostatJSON".
	 */
	private void startThermostatActivity() {
		Intent intent = new Intent(SystemsListActivity.this, ThermostatZonesTabletActivity.class);
		ThermostatBuilder thermostatBuilder = new ThermostatBuilder();
		String thermostatsJSON = thermostatBuilder.getJSONFromThermostat(thermostats.get(0));
		if (thermostatsJSON != null) {
			intent.putExtra("thermostatJSON", thermostatsJSON);
			intent.putExtra("gatewaySN", gatewaySN);
			intent.putExtra("systemName", systemName);
			intent.putExtra("PREF_TEMP", thermostats.get(0).getPrefTemperatureUnits());
			intent.putExtra("sysSize", sysSize);
			intent.putExtra("WEATHER_ZIP", getIntent().getStringExtra("WEATHER_ZIP"));
			startActivity(intent);
		}
	}

	/**
	 * For example, size 2 gives true and size 1 gives false.
	 */
	private boolean doesMultipleZonesExist() {
		return (thermostats.size() > 1) ? true : false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
            // Back calls onBackPressed here only when tracker is set, and is then consumed, so the
            // key up does not call it a second time. Otherwise super.onKeyDown handles it.
            if (tracker != null) {
                onBackPressed();
                return true;
            }
			MMLogger.logInfo("Back Pressed","Back");
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onBackPressed() {
		startBuildingsActivity();
	}
	
	private void startBuildingsActivity(){
    	Intent intent = new Intent();
    	intent.setClass(getApplicationContext(), BuildingsListActivity.class);
        // With CLEAR_TOP, activities above an existing BuildingsListActivity are removed, and
        // finish also drops this one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
	}
}
