/*
 * Stores and reads the signed-in user's name, password, stay-signed-in choice, the
 * settings-changed flag, and the chosen gateway and system. All of them live in one private
 * preferences file. Every call reopens that file through the given context, and every write
 * commits at once. Missing booleans read as false.
 */
package com.cynebex.icomfort.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the signed-in user and the last chosen system in the app's shared preferences. Missing
 * strings read as "".
 */
public class IcomfortPreferencesManager {

	private static final String PREFS_NAME = "icomfort_preferences";
	private static final String USERNAME = "username";
	private static final String PASSWORD = "password";
	private static final String STAY_LOGGED_IN = "stay_logged_in";
	private static final String THERMOSTAT_UPDATED_IN_SETTINGS = "thermostat_updated_in_settings";
	private static final String GATEWAY_SNO = "gateway_sno";
	private static final String SYSTEM_NAME = "system_name";

	private static SharedPreferences getPreferences(Context context) {
		// MODE_PRIVATE limits the file to this app; the same name always opens the same file.
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	private static void storeString(Context context, String key, String value) {
		// commit writes to disk on the calling thread and returns whether it worked; that result
		// is ignored.
		getPreferences(context).edit().putString(key, value).commit();
	}

	private static void storeBoolean(Context context, String key, boolean value) {
		getPreferences(context).edit().putBoolean(key, value).commit();
	}

	public static void storeUsername(Context context, String username) {
		storeString(context, USERNAME, username);
	}

	public static String getUsername(Context context) {
		// An empty string stands for a user that was never stored.
		return getPreferences(context).getString(USERNAME, "");
	}

	public static void storePassword(Context context, String password) {
		storeString(context, PASSWORD, password);
	}

	/**
	 * Returns "" when no password was stored.
	 */
	public static String getpassword(Context context) {
		return getPreferences(context).getString(PASSWORD, "");
	}

	public static void setStayUserLoggedIn(Context context, boolean stayLoggedIn) {
		storeBoolean(context, STAY_LOGGED_IN, stayLoggedIn);
	}

	public static boolean isStayUserLoggedInChecked(Context context) {
		// False until the user chooses to stay signed in.
		return getPreferences(context).getBoolean(STAY_LOGGED_IN, false);
	}

	/**
	 * Set when the thermostat was changed from settings, so another screen can check it later.
	 */
	public static void setThermostatUpdatedInSettings(Context context, boolean updated) {
		storeBoolean(context, THERMOSTAT_UPDATED_IN_SETTINGS, updated);
	}

	public static boolean isThermostatUpdatedInSettings(Context context) {
		// False when never set.
		return getPreferences(context).getBoolean(THERMOSTAT_UPDATED_IN_SETTINGS, false);
	}

	/**
	 * The gateway serial and system name are only written by this class.
	 */
	public static void storeGatewaySno(Context context, String gatewaySno) {
		storeString(context, GATEWAY_SNO, gatewaySno);
	}

	public static void storeSystemName(Context context, String systemName) {
		storeString(context, SYSTEM_NAME, systemName);
	}
}
