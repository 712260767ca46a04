/*
 * Inflates the critical alerts layout and sets its title text, adding nothing beyond the shared
 * BaseActivity behaviour.
 */
package com.cynebex.icomfort.activity;

import android.os.Bundle;

import com.cynebex.icomfort.library.R;

public class AlertDetailActivity extends BaseActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.critical_alerts);
		initUI();
	}
	
	private void initUI()
	{
		setTitleBarText(getString(R.string.critical_alert));
	}

}
