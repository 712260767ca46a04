/*
 * Constants for the analytics tracker: the property id shared from the prefs class and the
 * dispatch period.
 */
package com.cynebex.icomfort.utils;

import com.prilero.androidshared.utils.MMPrefs;

/**
 * Settings of the analytics tracker.
 */
public class GoogleAnalyticsUtils {

	/**
	 * Copied from MMPrefs when this class is initialised.
	 */
	public static final String WEBPROPERTY_ID = MMPrefs.WEBPROPERTY_ID;

	/** Seconds between dispatches. */
	public static final int DISPATCH_INTERVAL = 20;
}
