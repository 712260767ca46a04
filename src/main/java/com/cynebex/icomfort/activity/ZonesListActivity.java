/*
 * Parses a thermostat list from the intent and shows it titled with the system name. A tap
 * serializes the chosen thermostat back to JSON and opens ThermostatZonesTabletActivity with it.
 * An exception during parsing or UI setup in onCreate is logged rather than thrown. onStart
 * records a page view each time the screen becomes visible.
 */
package com.cynebex.icomfort.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cynebex.icomfort.adapter.ZonesAdapter;
import com.cynebex.icomfort.tablet.activity.ThermostatZonesTabletActivity;
import com.cynebex.icomfort.builder.ThermostatBuilder;
import com.cynebex.icomfort.library.R;
import com.cynebex.icomfort.model.Thermostat;
import com.prilero.androidshared.utils.MMLogger;

import java.util.List;

/**
 * Shows one row per thermostat (zone) from the "thermostatJSON" extra. Tapping a row opens
 * ThermostatZonesTabletActivity for that zone.
 */
public class ZonesListActivity extends BaseActivity {

	/**
	 * When this is null or empty, no adapter or click listener is set.
	 */
	private List<Thermostat> thermostats;
	/**
	 * Found in setUpList, which initUI calls after systemName is read.
	 */
	private ListView list = null;
	private String systemName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list);
		try {
			getIntentValues();
			initUI();
		} catch (Exception e) {
			MMLogger.logError(getClass().getName(), "Exception occured in onCreate ", e);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		getTrackerInstance();
		trackPageView("ZonesList_Screen_View");

	}

	private void getIntentValues() {
		String json = getIntent().getStringExtra("thermostatJSON");
		ThermostatBuilder thermostatBuilder = new ThermostatBuilder();
		thermostats = thermostatBuilder.getThermostatListFromJson(json);
		systemName = getIntent().getStringExtra("systemName");
	}

	private void initUI() {
		// getIntentValues runs first in onCreate, so systemName is already set here.
		setTitleBarText(systemName);
		initialiseTitleProgressBar();
		setUpList();
	}

	private void setUpList() {
		list = (ListView) findViewById(R.id.list);
		if (thermostats != null && thermostats.size() != 0) {

			list.setAdapter(new ZonesAdapter(ZonesListActivity.this, thermostats));

			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					startThermostatActivity(position);
				}
			});
		}
	}

	private void startThermostatActivity(int position) {
		Intent intent = new Intent(ZonesListActivity.this, ThermostatZonesTabletActivity.class);
		ThermostatBuilder thermostatBuilder = new ThermostatBuilder();
		// Only the tapped thermostat is sent, not the whole list.
		String thermostatsJSON = thermostatBuilder.getJSONFromThermostat(thermostats.get(position));
		if (thermostatsJSON != null) {
			intent.putExtra("thermostatJSON", thermostatsJSON);
			// " Zones" is appended, so a system named "Main" opens as "Main Zones".
			intent.putExtra("systemName", systemName + " Zones");
			// The gateway serial number comes from the thermostat itself, not from an extra.
			intent.putExtra("gatewaySN", thermostats.get(position).getGatewaySN());
			intent.putExtra("PREF_TEMP", thermostats.get(position).getPrefTemperatureUnits());
			startActivity(intent);
		}
	}

}
