/*
 * Base for the cool-setting popup; it adds nothing to the shared popup, and a subclass supplies
 * the content.
 */
package com.cynebex.icomfort.model;

import android.view.View;

/**
 * The cool popup of the thermostat screen.
 */
public abstract class CoolPopupWindow extends ShedulePopupWindow {

	public CoolPopupWindow(View anchor) {
		super(anchor);
	}
}
