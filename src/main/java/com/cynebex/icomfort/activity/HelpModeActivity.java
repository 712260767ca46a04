/*
 * Shows the help screen: when the activity is created it only inflates the help layout, with no
 * further wiring.
 */
package com.cynebex.icomfort.activity;

import android.os.Bundle;

import com.cynebex.icomfort.library.R;

/**
 * Shows the help screen of the list screens.
 */
public class HelpModeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
	}
}
