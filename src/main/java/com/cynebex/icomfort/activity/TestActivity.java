/*
 * Shows the thermostat layout in a bare Activity, keeps the soft keyboard hidden, and does nothing
 * else.
 */
package com.cynebex.icomfort.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import com.cynebex.icomfort.library.R;

public class TestActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.thermostat);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
}
