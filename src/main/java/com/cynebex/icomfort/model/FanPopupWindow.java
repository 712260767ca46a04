/*
 * Base for the fan-setting popup; it adds nothing to the shared popup, and a subclass supplies the
 * content.
 */
package com.cynebex.icomfort.model;

import android.view.View;

/**
 * The fan popup of the thermostat screen.
 */
public abstract class FanPopupWindow extends ShedulePopupWindow {

	public FanPopupWindow(View anchor) {
		super(anchor);
	}
}
