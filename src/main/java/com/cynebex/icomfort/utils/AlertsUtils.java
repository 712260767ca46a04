/*
 * Gives the alert list's fixed delay as a millisecond count.
 */
package com.cynebex.icomfort.utils;

/**
 * Time rules of the alert list.
 */
public class AlertsUtils {

	/**
	 * How long a minor alert waits before it is shown: 5 hours.
	 */
	public long get5HoursInMillis() {
		// 5 × 3,600 × 1,000 = 18,000,000 ms.
		return 5L * 60 * 60 * 1000;
	}
}
