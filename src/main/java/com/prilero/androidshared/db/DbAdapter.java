/*
 * SQLiteOpenHelper for the alerts table; every instance opens the same database file, using
 * whatever context is set at construction.
 */
package com.prilero.androidshared.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app's local database. currentContext is set by every screen before any request runs.
 */
public class DbAdapter extends SQLiteOpenHelper {

	public static Context currentContext;

	private static final String DATABASE_NAME = "icomfort.db";
	private static final int DATABASE_VERSION = 1;

	static final String TABLE_ALERTS = "alerts";

	public DbAdapter() {
		super(currentContext, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Column names here must match the strings CynebexDbService reads and writes; viewed
		// defaults to 0, meaning unviewed.
		db.execSQL("CREATE TABLE " + TABLE_ALERTS + " (gateway_sn TEXT NOT NULL, alarm_nbr INTEGER, "
				+ "alarm_description TEXT, alarm_type TEXT, alarm_value TEXT, date_time_reset TEXT, status INTEGER, "
				+ "date_time_set_string TEXT, date_time_set INTEGER, viewed INTEGER NOT NULL DEFAULT 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Runs when DATABASE_VERSION exceeds the stored version: the table is dropped and rebuilt,
		// losing all alerts and viewed marks.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_ALERTS);
		onCreate(db);
	}
}
