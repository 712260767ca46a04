/*
 * Shows the critical alerts screen on a tablet by inflating the critical_alerts layout and then
 * setting the title bar text from the critical_alert string resource.
 */
package com.cynebex.icomfort.tablet.activity;

import android.os.Bundle;

import com.cynebex.icomfort.activity.BaseActivity;
import com.cynebex.icomfort.library.R;

public class AlertDetailTabletActivity extends BaseActivity {

	/**
	 * on Create
	 * 
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.critical_alerts);
		initUI();
	}

	/**
	 * Initialises the UI.
	 */
	private void initUI() {
		setTitleBarText(this.getString(R.string.critical_alert));
	}
}
