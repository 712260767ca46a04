/*
 * Lists alerts handed over by the starting intent: onCreate binds the ListView, then
 * getIntentValues reads a serializable ArrayList of Alert stored under the key "alerts" and wraps
 * it in an AlertsAdapter. onStart fetches the tracker and calls the page-view hook.
 */
package com.cynebex.icomfort.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.cynebex.icomfort.adapter.AlertsAdapter;
import com.cynebex.icomfort.library.R;
import com.cynebex.icomfort.model.Alert;

import java.util.ArrayList;

public class AlertsActivity extends BaseActivity 
{
	private ListView alertslist = null;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list);
		alertslist = (ListView)findViewById(R.id.list);
		// The ListView must be found first, because getIntentValues sets the adapter on it.
		getIntentValues();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		getTrackerInstance();
		trackPageView("Alerts_Reminders_Screen_View");
	}
	
	
	private void getIntentValues()
	{
		@SuppressWarnings("unchecked")
		final ArrayList<Alert> data = (ArrayList<Alert>) getIntent().getSerializableExtra("alerts");
		alertslist.setAdapter(new AlertsAdapter(this, data));
	}
}
