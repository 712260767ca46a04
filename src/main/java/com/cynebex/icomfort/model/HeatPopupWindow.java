/*
 * Base for the heat-setting popup; it adds nothing to the shared popup, and a subclass supplies
 * the content.
 */
package com.cynebex.icomfort.model;

import android.view.View;

/**
 * The heat popup of the thermostat screen.
 */
public abstract class HeatPopupWindow extends ShedulePopupWindow {

	public HeatPopupWindow(View anchor) {
		super(anchor);
	}
}
