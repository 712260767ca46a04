/*
 * Shows the alerts and reminders handed over by the launching intent. onCreate inflates the list
 * layout, finds its ListView and fills it through an AlertsAdapter built from the "alerts" extra.
 * onStart records a page view under a fixed screen name each time the screen starts.
 */
package com.cynebex.icomfort.tablet.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.cynebex.icomfort.activity.BaseActivity;
import com.cynebex.icomfort.adapter.AlertsAdapter;
import com.cynebex.icomfort.library.R;
import com.cynebex.icomfort.model.Alert;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 * This class implements the UI for the Alerts/reminder screen.
 */
public class AlertsTabletActivity extends BaseActivity implements Serializable {

	private static final long serialVersionUID = 1L;

	private ListView alertslist = null;

	/**
	 * onCreate
	 * 
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list);

		alertslist = (ListView) findViewById(R.id.list);
		getIntentValues();
	}

	/**
	 * on Start
	 */
	@Override
	public void onStart() {
		super.onStart();
		getTrackerInstance();
		trackPageView("Alerts_Reminders_Screen_View");
	}

	private void getIntentValues() {
		// The adapter gets whatever list the intent carried, so the screen shows exactly the
		// alerts the caller passed in.
		alertslist.setAdapter(new AlertsAdapter(this, getAlertsExtra()));

	}

	@SuppressWarnings("unchecked")
	private ArrayList<Alert> getAlertsExtra() {
		// The cast is unchecked, so whoever starts this activity must put an ArrayList of Alert
		// under the "alerts" key.
		return (ArrayList<Alert>) getIntent().getSerializableExtra("alerts");
	}

}
