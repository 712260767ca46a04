/*
 * Keeps per-gateway alert rows in the local table, and each public method opens and closes its own
 * DbAdapter. syncAlerts swaps a gateway's rows in one transaction and carries viewed marks over;
 * the other methods count, flag or read rows. Public methods lock on the service instance, so
 * calls on one instance never overlap.
 */
package com.prilero.androidshared.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cynebex.icomfort.model.Alert;
import com.prilero.androidshared.utils.MMLogger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stores each gateway's alerts in the local database and remembers which ones were viewed.
 */
public class CynebexDbService {

	private static final String WHERE_GATEWAY = "gateway_sn = ?";

	/**
	 * Replaces the gateway's stored alerts with the given ones. An alert already stored (same
	 * number and set time) keeps its viewed mark.
	 */
	public synchronized void syncAlerts(String gatewaySN, List<Alert> alerts) {
		DbAdapter adapter = new DbAdapter();
		SQLiteDatabase db = adapter.getWritableDatabase();
		// Viewed marks are keyed by alarm number and set time joined with a colon, e.g. alarm 12
		// set at 500 gives "12:500"; they are read before the delete wipes them.
		Set<String> viewed = new HashSet<String>();
		for (Alert alert : getAlerts(db, gatewaySN)) {
			if (alert.isViewed) {
				viewed.add(alert.alarmNbr + ":" + alert.dateTimeSet);
			}
		}
		// Delete and inserts share one transaction: if anything throws before
		// setTransactionSuccessful, endTransaction rolls back and the old rows, marks included,
		// stay.
		db.beginTransaction();
		try {
			// Removes every row of this gateway, so an empty list leaves the gateway with no
			// alerts.
			db.delete(DbAdapter.TABLE_ALERTS, WHERE_GATEWAY, new String[] { gatewaySN });
			for (Alert alert : alerts) {
				ContentValues values = new ContentValues();
				values.put("gateway_sn", gatewaySN);
				values.put("alarm_nbr", alert.alarmNbr);
				values.put("alarm_description", alert.alarmDescription);
				values.put("alarm_type", alert.alarmType);
				values.put("alarm_value", alert.alarmValue);
				values.put("date_time_reset", alert.dateTimeReset);
				values.put("status", alert.status);
				values.put("date_time_set_string", alert.dateTimeSetString);
				values.put("date_time_set", alert.dateTimeSet);
				// An incoming alert matching a kept key is stored as viewed; any other, new ones
				// included, starts unviewed, and duplicates in the list are each inserted.
				values.put("viewed", viewed.contains(alert.alarmNbr + ":" + alert.dateTimeSet) ? 1 : 0);
				db.insert(DbAdapter.TABLE_ALERTS, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			adapter.close();
		}
	}

	public synchronized boolean doesUnviewedAlertExist(String gatewaySN) {
		DbAdapter adapter = new DbAdapter();
		Cursor cursor = adapter.getReadableDatabase().rawQuery(
				"SELECT COUNT(*) FROM " + DbAdapter.TABLE_ALERTS + " WHERE gateway_sn = ? AND viewed = 0",
				new String[] { gatewaySN });
		try {
			// COUNT(*) always yields one row, so this is false only when the count is 0, as for a
			// gateway with no rows.
			return cursor.moveToFirst() && cursor.getInt(0) > 0;
		} finally {
			cursor.close();
			adapter.close();
		}
	}

	public synchronized void markAlertsViewed(String gatewaySN) {
		ContentValues values = new ContentValues();
		values.put("viewed", 1);
		DbAdapter adapter = new DbAdapter();
		// Sets viewed to 1 on every row of the gateway; with no rows it changes nothing.
		adapter.getWritableDatabase().update(DbAdapter.TABLE_ALERTS, values, WHERE_GATEWAY,
				new String[] { gatewaySN });
		adapter.close();
	}

	/**
	 * All alerts stored for the gateway; tag names the caller in the log.
	 */
	public synchronized List<Alert> getAlerts(String gatewaySN, String tag) {
		MMLogger.logInfo("iComfort", tag + " reads the alerts of " + gatewaySN);
		DbAdapter adapter = new DbAdapter();
		try {
			return getAlerts(adapter.getReadableDatabase(), gatewaySN);
		} finally {
			adapter.close();
		}
	}

	private List<Alert> getAlerts(SQLiteDatabase db, String gatewaySN) {
		List<Alert> alerts = new ArrayList<Alert>();
		// No ORDER BY, so rows come back in whatever order SQLite returns them.
		Cursor cursor = db.query(DbAdapter.TABLE_ALERTS, null, WHERE_GATEWAY, new String[] { gatewaySN },
				null, null, null);
		try {
			while (cursor.moveToNext()) {
				Alert alert = new Alert();
				alert.gatewaySNo = gatewaySN;
				alert.alarmNbr = cursor.getInt(cursor.getColumnIndexOrThrow("alarm_nbr"));
				alert.alarmDescription = cursor.getString(cursor.getColumnIndexOrThrow("alarm_description"));
				alert.alarmType = cursor.getString(cursor.getColumnIndexOrThrow("alarm_type"));
				alert.alarmValue = cursor.getString(cursor.getColumnIndexOrThrow("alarm_value"));
				alert.dateTimeReset = cursor.getString(cursor.getColumnIndexOrThrow("date_time_reset"));
				alert.status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
				alert.dateTimeSetString = cursor.getString(cursor.getColumnIndexOrThrow("date_time_set_string"));
				alert.dateTimeSet = cursor.getLong(cursor.getColumnIndexOrThrow("date_time_set"));
				alert.isViewed = cursor.getInt(cursor.getColumnIndexOrThrow("viewed")) == 1;
				alerts.add(alert);
			}
		} finally {
			cursor.close();
		}
		return alerts;
	}
}
