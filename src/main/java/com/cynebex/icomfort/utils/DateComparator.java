/*
 * Sorts alerts by their stored set time in millis, newest first.
 */
package com.cynebex.icomfort.utils;

import com.cynebex.icomfort.model.Alert;

import java.util.Comparator;

/**
 * Orders alerts by their set time, the latest first.
 */
public class DateComparator implements Comparator<Alert> {

	@Override
	public int compare(Alert first, Alert second) {
		// Arguments are swapped for a descending order: times 200 and 100 put 200 first.
		return Long.compare(second.dateTimeSet, first.dateTimeSet);
	}
}
