/*
 * Robolectric tests of the tablet thermostat zones screen. Each test runs against a new
 * PortalStandIn whose endpoint goes into the icomfort.endpoint property. The open helpers sign in,
 * fetch a gateway's zones from that portal, pack them into the dashboard's extras and wait until
 * the pager has pages. Tests then tap views and popups, move the main looper clock forward to
 * reach the periodic refresh, and fetch zones again to see what reached the portal. The controller
 * field holds the live screen, so closeScreen can dismiss the popup, null the handler fields and
 * destroy it between screens and after each test. Static state is set here and never reset: the
 * AbstractHttpHelper credentials and the ThermostatLookupInfoManager lists.
 */
package com.cynebex.icomfort.tablet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cynebex.icomfort.ScreenTestBase;
import com.cynebex.icomfort.asynctasks.CynebexAsyncDBRequestTask;
import com.cynebex.icomfort.builder.ThermostatBuilder;
import com.cynebex.icomfort.builder.ThermostatDBBuilder;
import com.cynebex.icomfort.builder.WeatherBuilder;
import com.cynebex.icomfort.library.R;
import com.cynebex.icomfort.model.Alert;
import com.cynebex.icomfort.model.HorizontalPager;
import com.cynebex.icomfort.model.Thermostat;
import com.cynebex.icomfort.model.Weather;
import com.cynebex.icomfort.restapi.CynebexRequestThermostat;
import com.cynebex.icomfort.utils.IcomfortPreferencesManager;
import com.cynebex.icomfort.utils.ThermostatLookupInfoManager;
import com.prilero.androidshared.db.CynebexDBRequest;
import com.prilero.androidshared.utils.AbstractHttpHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.PortalStandIn;

/**
 * The thermostat screen's jobs, opened as the dashboard opens it, against a fresh portal stand-in
 * per test.
 */
@Config(qualifiers = "xlarge-land")
public class ThermostatZonesTabletActivityTest extends ScreenTestBase {

	/**
	 * A new portal is created for each test, so set points, away state and viewed alerts changed
	 * by one test do not carry into the next.
	 */
	private PortalStandIn portal;
	/**
	 * This is null when no screen is open. closeScreen both checks and clears it.
	 */
	private ActivityController<ThermostatZonesTabletActivity> controller;

	@Before
	public void freshPortal() throws Exception {
		portal = PortalStandIn.start(0);
		System.setProperty("icomfort.endpoint", portal.getEndpoint());
	}

	@After
	public void closeScreenAndPortal() throws Exception {
		// The screen is closed while its portal is still running, and only then is the portal
		// stopped.
		closeScreen();
		portal.stop();
	}

	/**
	 * Closes the screen and its popup. The popups' timer threads post their dismiss up to 20 s
	 * later, so the handlers they post to are cleared and nothing reaches a later test.
	 */
	private void closeScreen() throws Exception {
		if (controller == null) {
			return;
		}
		// This is the application's latest popup, which is null when none has been shown.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		if (popup != null) {
			popup.dismiss();
		}
		// These names must match the activity's declared fields exactly. getDeclaredField throws
		// NoSuchFieldException otherwise, and that makes the teardown of every test fail.
		for (String name : new String[] {"coolUPHandler", "coolDismissHandler", "heatUPHandler",
				"heatDismissHandler", "fanDismissHandler", "prgModeDismissHandler"}) {
			Field field = ThermostatZonesTabletActivity.class.getDeclaredField(name);
			field.setAccessible(true);
			// The fields are set on the live activity instance, the same one whose popups started
			// the timer threads.
			field.set(controller.get(), null);
		}
		// The lifecycle is run down in order on the controller, which Robolectric requires.
		controller.pause().stop().destroy();
		// Once this is cleared, the @After call that follows an in-test closeScreen returns early.
		controller = null;
	}

	/** The zones of a gateway as the portal answers GetTStatInfoList. */
	private static List<Thermostat> zones(String gateway) {
		CynebexRequestThermostat request = new CynebexRequestThermostat();
		request.gatewaySerialNumber = gateway;
		request.requestType = ThermostatBuilder.WebRequestTypeThermostat.GetThermostat;
		request.requestDelegate = new ThermostatBuilder();
		// The request is executed on the test thread and its entities are returned in the portal's
		// order. Tests index into that order, for example index 2 is Office on Upstairs.
		return new ThermostatBuilder().<Thermostat>execute(request).entities;
	}

	/** Opens the screen with the extras the dashboard gives it. */
	private ThermostatZonesTabletActivity open(String user, String password, String gateway, String systemName,
			String zip) {
		signInAs(user, password);
		return open(zones(gateway), gateway, systemName, zip);
	}

	private static void signInAs(String user, String password) {
		signIn(user, password);
		// The user goes both into stored preferences and into the static AbstractHttpHelper
		// fields. The static fields stay set until another sign-in overwrites them.
		AbstractHttpHelper.adminUsername = user;
		AbstractHttpHelper.adminPassword = password;
	}

	/** Opens the screen on the given zones of a gateway. */
	private ThermostatZonesTabletActivity open(List<Thermostat> zones, String gateway, String systemName, String zip) {
		ThermostatBuilder builder = new ThermostatBuilder();
		Intent intent = new Intent(context(), ThermostatZonesTabletActivity.class);
		// A gateway with several zones gets the list extra and a single zone gets thermostatJSON.
		// For example, Upstairs' three zones go as a list. An empty list fails at zones.get(0).
		if (zones.size() > 1) {
			intent.putExtra("thermostatListJSON", builder.getJSONFromThermostatList(zones));
		} else {
			intent.putExtra("thermostatJSON", builder.getJSONFromThermostat(zones.get(0)));
		}
		intent.putExtra("gatewaySN", gateway);
		intent.putExtra("systemName", systemName);
		// The connection status and temperature unit come from the first zone only.
		intent.putExtra("connStatus", zones.get(0).getConnectionStatus());
		intent.putExtra("PREF_TEMP", zones.get(0).getPrefTemperatureUnits());
		intent.putExtra("WEATHER_ZIP", zip);
		// This is fixed at 5, yet the cool-only Workshop ends with two operation modes. So the
		// list the screen builds is not simply this size.
		intent.putExtra("MANUAL_OPRATIONLIST_SIZE", 5);
		controller = Robolectric.buildActivity(ThermostatZonesTabletActivity.class, intent).setup();
		// the pages are built on a message from a thread the screen starts, and filled a second later
		HorizontalPager pager = (HorizontalPager) controller.get().findViewById(R.id.mainpager);
		// The loop tries up to 200 times, 10 ms apart, which is about 2 s of real time. Real
		// sleeping is needed because the pages come from another thread. Running out of tries
		// raises nothing, and the later assertions fail instead.
		for (int i = 0; i < 200 && pager.getChildCount() == 0; i++) {
			SystemClock.sleep(10);
			idle();
		}
		// Moving the clock forward one second covers the fill that follows the page build.
		advance(1);
		return controller.get();
	}

	private static void advance(int seconds) {
		// idleFor moves the paused main looper's clock forward and runs every task due in that
		// span. This is how a 20 s refresh is reached without waiting 20 s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** The view of the zone page on screen. */
	private static View page(ThermostatZonesTabletActivity screen, int index) {
		// getChildAt returns null for an index past the last page.
		return ((HorizontalPager) screen.findViewById(R.id.mainpager)).getChildAt(index);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static boolean shown(View parent, int id) {
		// Only the view's own visibility is checked here, not its parents'. Where ancestors
		// matter, the tests use isShown.
		return parent.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Taps a view of the screen and returns the popup it opens. */
	private static View popupOf(View tapped) {
		tapped.performClick();
		idle();
		// This throws NullPointerException if the tap opened no popup.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	private static void tap(View popup, int id, int times) {
		for (int i = 0; i < times; i++) {
			popup.findViewById(id).performClick();
			// The looper runs after each tap, so every step's change is applied before the next
			// one. That keeps the step counts in the tests exact.
			idle();
		}
	}

	@Test
	public void aZoneShowsItsDataAndTheCurtainSwitchesZones() {
		ThermostatZonesTabletActivity screen = open("homeowner", "Warm2Cozy", "5812A98764", "Upstairs", "60601");

		assertEquals("Upstairs's Zones", text(screen.getActionBar().getCustomView(), R.id.title_txt));
		assertEquals(5, ThermostatLookupInfoManager.operationModeList.size());
		View bedroom = page(screen, 0);
		assertEquals("Bedroom", text(bedroom, R.id.thermostat_zone_text));
		assertEquals("70", text(bedroom, R.id.thermostat_currentIndoorTemp));
		assertEquals("indoor humidity is 45%", text(bedroom, R.id.humidity_value_txt));
		assertEquals("66", text(bedroom, R.id.thermostat_Heatpoint_txt));
		assertEquals("76", text(bedroom, R.id.thermostat_Coolpoint_txt));
		// Upstairs is in program mode, so the mode button shows the schedule name rather than an
		// operation mode.
		assertEquals("Summer\nprogram\nis on", text(bedroom, R.id.thermostat_Modes_btn));

		// the curtain lists the three zones; a tap on the third shows its page
		assertTrue(shown(screen.getWindow().getDecorView(), R.id.drawer));
		assertEquals("Nursery", text(screen.getWindow().getDecorView(), R.id.zone2_tv_name));
		assertEquals("Office", text(screen.getWindow().getDecorView(), R.id.zone3_tv_name));
		// The handle opens the curtain before a zone entry on it is tapped.
		screen.findViewById(R.id.handle).performClick();
		screen.findViewById(R.id.FL_zone3_curtain).performClick();
		idle();
		View office = page(screen, 2);
		assertEquals("Office", text(office, R.id.thermostat_zone_text));
		assertEquals("77", text(office, R.id.thermostat_currentIndoorTemp));
		assertEquals("cooling", text(office, R.id.thermostat_system_status_txt));
		assertEquals("74", text(office, R.id.thermostat_HeatCoolOnly_point_txt));
		assertEquals("cool\nonly", text(office, R.id.thermostat_Modes_btn));
	}

	@Test
	public void aCoolOnlySystemInProgramModeShowsItsCoolSetPoint() {
		ThermostatZonesTabletActivity screen = open("workshop", "CoolOnly6", "C0A1E00901", "Workshop AC", "60601");
		// A cool-only system offers just two operation modes, even though five was passed in the
		// extras.
		assertEquals(Arrays.asList("Off", "Cool only"), ThermostatLookupInfoManager.operationModeList);
		assertEquals("76", text(page(screen, 0), R.id.thermostat_HeatCoolOnly_point_txt));
	}

	@Test
	public void answersWithFewerZonesThanTheViewedPageKeepTheScreen() throws Exception {
		// the page of the gone zone keeps the zone viewed before, and away on is answered
		ThermostatZonesTabletActivity screen = viewAZoneThePortalNoLongerHas();
		// The fourth page was opened from a copy of Office, yet it shows Bedroom, the zone viewed
		// before.
		assertEquals("Bedroom", text(page(screen, 3), R.id.thermostat_zone_text));
		page(screen, 3).findViewById(R.id.thermostat_away_btn).performClick();
		idle();
		// The away tap reached the portal's first zone, Bedroom.
		assertEquals("1", zones("5812A98764").get(0).getAwayMode());
		// Closing here means the second screen starts clean, and the @After call then finds no
		// controller.
		closeScreen();

		// the periodic refresh
		screen = viewAZoneThePortalNoLongerHas();
		setHeatAtPortal("5812A98764", 64);
		// Twenty seconds reaches the refresh, and the curtain's first entry picks up the portal's
		// new heat point.
		advance(20);
		assertEquals("64", text(screen.getWindow().getDecorView(), R.id.zone1_heat_pnt));
	}

	/** Opens Upstairs' three zones and a fourth the portal no longer has, and views the fourth. */
	private ThermostatZonesTabletActivity viewAZoneThePortalNoLongerHas() {
		signInAs("homeowner", "Warm2Cozy");
		List<Thermostat> zones = zones("5812A98764");
		// A second fetch supplies a separate Office object. That makes four zones where the portal
		// has three.
		zones.add(zones("5812A98764").get(2));
		ThermostatZonesTabletActivity screen = open(zones, "5812A98764", "Upstairs", "60601");
		screen.findViewById(R.id.handle).performClick();
		screen.findViewById(R.id.FL_zone4_curtain).performClick();
		idle();
		return screen;
	}

	@Test
	public void heatSetPointUpAndDownReachesThePortal() {
		ThermostatZonesTabletActivity screen = open("homeowner", "Warm2Cozy", "CD12F01714", "Main Floor", "60601");
		View zone = page(screen, 0);
		assertEquals("68", text(zone, R.id.thermostat_HeatCoolOnly_point_txt));

		View popup = popupOf(zone.findViewById(R.id.thermostat_HeatCoolOnly_point_txt));
		tap(popup, R.id.btnHeatUp, 3);
		// In Fahrenheit each tap is one degree: 68 + 3 − 1 = 70.
		tap(popup, R.id.btnHeatDown, 1);
		assertEquals("70", text(zone, R.id.thermostat_HeatCoolOnly_point_txt));
		assertEquals(70.0, zones("CD12F01714").get(0).getHeatSetPoint(), 0);

		// The value survives a refresh, so the portal holds 70 as well.
		advance(20);
		assertEquals("70", text(page(screen, 0), R.id.thermostat_HeatCoolOnly_point_txt));
	}

	@Test
	public void setPointLimitsAndDeadbandInFahrenheitAndCelsius() throws Exception {
		// Fahrenheit: whole degrees up to 90; the cool point stays 3 degrees (the dead band) above
		ThermostatZonesTabletActivity screen = open("homeowner", "Warm2Cozy", "CD12F01714", "Main Floor", "60601");
		View popup = popupOf(page(screen, 0).findViewById(R.id.thermostat_HeatCoolOnly_point_txt));
		// Twenty-five taps from 68 would reach 93, but the heat point stops at 90. The cool point
		// is pushed to 90 + 3 = 93 to keep the dead band.
		tap(popup, R.id.btnHeatUp, 25);
		Thermostat zone = zones("CD12F01714").get(0);
		assertEquals(90.0, zone.getHeatSetPoint(), 0);
		assertEquals(93.0, zone.getCoolSetPoint(), 0);
		closeScreen();

		// Celsius: half degrees, a whole one from 20 and 25; the dead band 1.5 rounds to 2, and a
		// cool point pulled below it takes the heat point down
		screen = open("solo", "OneZone22", "9C44D07731", "Flat", "V6B1A1");
		// 20.5 degrees shows as "20" in the main view and ".5" in a separate view that is made
		// visible.
		assertEquals("20", text(page(screen, 0), R.id.thermostat_currentIndoorTemp));
		assertEquals(".5", text(page(screen, 0), R.id.themostat_indoor_temp_celcius));
		assertTrue(shown(page(screen, 0), R.id.themostat_indoor_temp_celcius));
		// The fourth item of the operation-mode popup is heat or cool, which shows both set
		// points.
		tap(popupOf(page(screen, 0).findViewById(R.id.thermostat_Modes_btn)), R.id.modeItem_03, 1);
		View page = page(screen, 0);
		assertEquals("21", text(page, R.id.thermostat_Heatpoint_txt));
		assertEquals("26", text(page, R.id.thermostat_Coolpoint_txt));
		tap(popupOf(page.findViewById(R.id.thermostat_Coolpoint_txt)), R.id.btnCoolDown, 6);
		// The cool point lowered to 22.5 pulls the heat point down to 22.5 − 2 = 20.5, using the
		// rounded dead band.
		assertEquals("22.5", text(page, R.id.thermostat_Coolpoint_txt));
		assertEquals("20.5", text(page, R.id.thermostat_Heatpoint_txt));
		tap(popupOf(page.findViewById(R.id.thermostat_Heatpoint_txt)), R.id.btnHeatDown, 2);
		assertEquals("19", text(page, R.id.thermostat_Heatpoint_txt));
		tap(popupOf(page.findViewById(R.id.thermostat_Coolpoint_txt)), R.id.btnCoolUp, 4);
		assertEquals("25", text(page, R.id.thermostat_Coolpoint_txt));
		zone = zones("9C44D07731").get(0);
		// The portal ends holding 19 and 25, matching the page.
		assertEquals(19.0, zone.getHeatSetPoint(), 0);
		assertEquals(25.0, zone.getCoolSetPoint(), 0);
	}

	@Test
	public void operationModeFanModeAndProgramScheduleFromTheirPopups() throws Exception {
		ThermostatZonesTabletActivity screen = open("homeowner", "Warm2Cozy", "CD12F01714", "Main Floor", "60601");
		View page = page(screen, 0);
		View modes = popupOf(page.findViewById(R.id.thermostat_Modes_btn));
		assertEquals("heat or cool", text(modes, R.id.modeItem_03));
		tap(modes, R.id.modeItem_03, 1);
		// The first fan item sets fan mode "1", shown as fan is ON.
		tap(popupOf(page.findViewById(R.id.thermostat_fanmodes)), R.id.modeItem_01, 1);
		Thermostat zone = zones("CD12F01714").get(0);
		assertEquals("3", zone.getOperationMode());
		assertEquals("1", zone.getFanMode());
		assertEquals("heat\nor\ncool", text(page, R.id.thermostat_Modes_btn));
		assertEquals("fan is\nON", text(page, R.id.thermostat_fanmodes));
		assertTrue(shown(page, R.id.thermostat_Heatpoint_txt) && shown(page, R.id.thermostat_Coolpoint_txt));
		closeScreen();

		// in program mode the popup lists the schedules; Winter is schedule 1
		screen = open("homeowner", "Warm2Cozy", "5812A98764", "Upstairs", "60601");
		View schedules = popupOf(page(screen, 0).findViewById(R.id.thermostat_Modes_btn));
		assertEquals("Summer", text(schedules, R.id.modeItem_01));
		// In the schedule popup the item position is one more than the schedule number: Summer's
		// item 01 is 0, and Winter's item 02 is 1.
		tap(schedules, R.id.modeItem_02, 1);
		zone = zones("5812A98764").get(0);
		assertEquals("1", zone.getProgramScheduleSelection());
		assertEquals(70.0, zone.getHeatSetPoint(), 0);
		assertEquals(80.0, zone.getCoolSetPoint(), 0);
		// The mode label only updates after the refresh. The heat and cool points come from
		// Winter's schedule.
		advance(20);
		assertEquals("Winter\nprogram\nis on", text(page(screen, 0), R.id.thermostat_Modes_btn));
		assertEquals("70", text(page(screen, 0), R.id.thermostat_Heatpoint_txt));

		// back to Summer, schedule 0: Summer's set points
		tap(popupOf(page(screen, 0).findViewById(R.id.thermostat_Modes_btn)), R.id.modeItem_01, 1);
		zone = zones("5812A98764").get(0);
		assertEquals("0", zone.getProgramScheduleSelection());
		assertEquals(66.0, zone.getHeatSetPoint(), 0);
		assertEquals(76.0, zone.getCoolSetPoint(), 0);
		assertEquals("66", text(page(screen, 0), R.id.thermostat_Heatpoint_txt));

		// a schedule named in under three characters ("Me", 4), and one in over fifteen ("Spring and Autumn", 2)
		tap(popupOf(page(screen, 0).findViewById(R.id.thermostat_Modes_btn)), R.id.modeItem_05, 1);
		assertEquals("4", zones("5812A98764").get(0).getProgramScheduleSelection());
		tap(popupOf(page(screen, 0).findViewById(R.id.thermostat_Modes_btn)), R.id.modeItem_03, 1);
		assertEquals("2", zones("5812A98764").get(0).getProgramScheduleSelection());

		// "manual" turns the program off and offers the operation modes
		schedules = popupOf(page(screen, 0).findViewById(R.id.thermostat_Modes_btn));
		// The manual button changes the same popup's content in place, so the view obtained
		// earlier is read again.
		tap(schedules, R.id.btn_Mode, 1);
		assertEquals("cool only", text(schedules, R.id.modeItem_01));
		tap(schedules, R.id.modeItem_01, 1);
		List<Thermostat> upstairs = zones("5812A98764");
		assertEquals("0", upstairs.get(0).getProgramScheduleMode());
		assertEquals("2", upstairs.get(0).getOperationMode());
		// Only the viewed zone changes mode. The second Upstairs zone keeps "1".
		assertEquals("1", upstairs.get(1).getOperationMode());
		assertEquals("cool\nonly", text(page(screen, 0), R.id.thermostat_Modes_btn));
	}

	@Test
	public void popupTimersDismissTheirPopupOnceAndEnd() throws Exception {
		ThermostatZonesTabletActivity screen = open("homeowner", "Warm2Cozy", "5812A98764", "Upstairs", "60601");
		View page = page(screen, 0);
		popupOf(page.findViewById(R.id.thermostat_Modes_btn));
		popupOf(page.findViewById(R.id.thermostat_fanmodes));
		popupOf(page.findViewById(R.id.thermostat_Heatpoint_txt));
		// Four popups are opened in turn. The last one, for the cool point, is the one kept and
		// checked.
		popupOf(page.findViewById(R.id.thermostat_Coolpoint_txt));
		PopupWindow cool = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// A real 21-second sleep is used because the dismiss timers run on their own threads, not
		// on the looper clock. This makes the test slow.
		Thread.sleep(21000);
		// The dismiss messages those threads posted are run now.
		idle();
		assertFalse(cool.isShowing());
		// No thread may still be running code of the screen's nested classes.
		assertEquals(0, popupThreads());
	}

	/** The live threads that run code of the screen's classes. */
	private static int popupThreads() {
		int count = 0;
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				// The prefix matches every nested or anonymous class of the screen.
				if (frame.getClassName().startsWith(ThermostatZonesTabletActivity.class.getName() + "$")) {
					count++;
					// The break counts each thread once, even when several of its frames match.
					break;
				}
			}
		}
		return count;
	}

	@Test
	public void awayOnAndOff() {
		ThermostatZonesTabletActivity screen = open("homeowner", "Warm2Cozy", "CD12F01714", "Main Floor", "60601");
		page(screen, 0).findViewById(R.id.thermostat_away_btn).performClick();
		idle();
		View panel = page(screen, 0).findViewById(R.id.pageawayContent);
		// The null check comes first, so a missing panel fails the assertion instead of throwing.
		assertTrue(panel != null && panel.isShown());
		Thermostat zone = zones("CD12F01714").get(0);
		assertEquals("1", zone.getAwayMode());
		// the away schedule's set points
		assertEquals(60.0, zone.getHeatSetPoint(), 0);
		assertEquals(85.0, zone.getCoolSetPoint(), 0);
		assertEquals("60", text(panel, R.id.thermostat_away_Heatpoint_txt));
		assertEquals("85", text(panel, R.id.thermostat_away_coolpoint_txt));

		panel.findViewById(R.id.thermostat_awaycancel_btn).performClick();
		idle();
		zone = zones("CD12F01714").get(0);
		assertEquals("0", zone.getAwayMode());
		assertEquals(68.0, zone.getHeatSetPoint(), 0);
		// Cancelling away removes the away panel from the page altogether.
		assertNull(page(screen, 0).findViewById(R.id.pageawayContent));
		assertEquals("68", text(page(screen, 0), R.id.thermostat_HeatCoolOnly_point_txt));
	}

	@Test
	public void weatherPanelAndItsForecast() throws Exception {
		ThermostatZonesTabletActivity screen = open("homeowner", "Warm2Cozy", "CD12F01714", "Main Floor", "60601");
		View page = page(screen, 0);
		assertEquals("41", text(page, R.id.thermostat_outdoor_tempe));
		assertEquals("hi  44", text(page, R.id.thermostat_forcast_hi_txt));
		assertEquals("lo  31", text(page, R.id.thermostat_forcast_lo_txt));
		assertTrue(page.findViewById(R.id.thermostat_weathercast_btn).isShown());

		page.findViewById(R.id.thermostat_weathercast_btn).performClick();
		// The forecast screen is started from the click itself, with no looper run needed.
		Intent forecast = shadowOf(screen).getNextStartedActivity();
		assertEquals(WeatherReportActivity.class.getName(), forecast.getComponent().getClassName());
		// The extras carry the outdoor temperature, an icon number, the city, and the forecast
		// days as JSON.
		assertEquals("41", forecast.getStringExtra("INDOORTEMP"));
		assertEquals("3", forecast.getStringExtra("iCONNUMBER"));
		assertEquals("Chicago, IL", forecast.getStringExtra("CITY"));
		List<Weather> days = new WeatherBuilder().getWeatherListFromJson(forecast.getStringExtra("JSON"));
		assertEquals(5, days.size());
		assertEquals("Light snow in the afternoon.", days.get(1).getDescription());
		closeScreen();

		// a place the portal has no weather for: the weather views stay hidden
		page = page(open("chalet", "SnowDays5", "8D55E00201", "Chalet", "J8E1T1"), 0);
		assertFalse(page.findViewById(R.id.thermostat_weathercast_btn).isShown());
		assertFalse(page.findViewById(R.id.thermostat_outdoor_tempe).isShown());
	}

	@Test
	public void portalAlertsAreOfferedAndGoToAlertsMarksThemViewed() throws Exception {
		ThermostatZonesTabletActivity screen = open("homeowner", "Warm2Cozy", "CD12F01714", "Main Floor", "60601");
		// The offer dialog is shown while the screen opens, before any tap.
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(offer.isShowing());
		Button goToAlerts = offer.getButton(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("Go to Alerts", goToAlerts.getText().toString());
		goToAlerts.performClick();
		idle();

		// the unreset alerts, the latest first; the reset one (106) is left out
		Intent alerts = shadowOf(screen).getNextStartedActivity();
		assertEquals(AlertsTabletActivity.class.getName(), alerts.getComponent().getClassName());
		// The list holds only unreset alerts, newest first.
		assertEquals("[105, 228, 412]", numbers(alerts));

		// viewed: opening the screen again offers nothing
		closeScreen();
		// Resetting drops the first screen's dialog, so the latest dialog read below can only come
		// from the new screen.
		ShadowAlertDialog.reset();
		open("homeowner", "Warm2Cozy", "CD12F01714", "Main Floor", "60601");
		AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
		// The check passes either when there is no dialog or when its negative button is not the
		// alerts offer.
		assertTrue(latest == null || !"Go to Alerts".contentEquals(latest.getButton(DialogInterface.BUTTON_NEGATIVE).getText()));
	}

	@Test
	public void alertMenuItemListsTheStoredAlertsFiltered() {
		ThermostatZonesTabletActivity screen = open("homeowner", "Warm2Cozy", "7A31C04422", "Cabin", "M5V2T6");
		long now = System.currentTimeMillis();
		// One hour in milliseconds: 60 × 60 × 1000 = 3,600,000.
		long hour = 60 * 60 * 1000L;
		// a minor alert waits five hours; a reset (status 1) one is never listed
		store("7A31C04422", alert(301, "Critical", 0, now - hour), alert(302, "Minor", 0, now - hour),
				alert(303, "Minor", 0, now - 6 * hour), alert(304, "Moderate", 1, now - 2 * hour),
				alert(305, "Moderate", 0, now - 3 * hour));
		shadowOf(screen).clickMenuItem(R.id.options_alert);
		idle();
		assertEquals("[301, 305, 303]", numbers(shadowOf(screen).getNextStartedActivity()));

		// none left to list: a message instead of the alerts screen
		store("7A31C04422", alert(306, "Minor", 0, now));
		shadowOf(screen).clickMenuItem(R.id.options_alert);
		idle();
		assertNull(shadowOf(screen).getNextStartedActivity());
		// The expected message is compared character for character, capitalisation included.
		assertEquals("No Reminders & ALerts", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	private static Alert alert(int number, String type, int status, long setAt) {
		Alert alert = new Alert();
		alert.alarmNbr = number;
		alert.alarmType = type;
		alert.status = status;
		// The time goes in the /Date(millis+0000)/ form: epoch milliseconds with a zero offset.
		alert.dateTimeSetString = "/Date(" + setAt + "+0000)/";
		return alert;
	}

	/** Stores alerts for a gateway through the screen's own sync request. */
	private static void store(String gateway, Alert... alerts) {
		CynebexDBRequest request = new CynebexDBRequest();
		request.gatewaySno = gateway;
		request.entities = Arrays.asList(alerts);
		request.requestType = ThermostatDBBuilder.DBRequestTypeThermostat.SyncAlerts;
		request.requestDelegate = new ThermostatDBBuilder();
		// The task runs with a null argument, and idle lets it finish before the menu is tapped.
		new CynebexAsyncDBRequestTask(null).execute(request);
		idle();
	}

	@SuppressWarnings("unchecked")
	private static String numbers(Intent alertsScreen) {
		List<Integer> numbers = new ArrayList<Integer>();
		// The unchecked cast fails with ClassCastException if the extra is not a list of Alert. A
		// missing extra gives NullPointerException.
		for (Alert alert : (List<Alert>) alertsScreen.getSerializableExtra("alerts")) {
			numbers.add(alert.alarmNbr);
		}
		return numbers.toString();
	}

	@Test
	public void helpOpensTheScreenOfTheModeWithTheZonesValues() throws Exception {
		ThermostatZonesTabletActivity screen = open("homeowner", "Warm2Cozy", "CD12F01714", "Main Floor", "60601");
		shadowOf(screen).clickMenuItem(R.id.options_help);
		Intent help = shadowOf(screen).getNextStartedActivity();
		assertEquals(HelpThermoatatTabletActivity.class.getName(), help.getComponent().getClassName());
		// Main Floor is heat only at 68/76 and is neither away nor fan-on, so the thermostat help
		// gets these values.
		assertEquals("1", help.getStringExtra("OPERATION_MODE"));
		assertEquals(68.0, help.getDoubleExtra("HEAT_VALUE", 0), 0);
		assertEquals(76.0, help.getDoubleExtra("COOL_VALUE", 0), 0);
		assertEquals("0", help.getStringExtra("TEMP_MODE"));
		assertEquals("0", help.getStringExtra("AWAY_VALUE"));
		assertEquals("0", help.getStringExtra("FAN_VALUE"));
		assertEquals("Main Floor", help.getStringExtra("systemName"));
		closeScreen();

		// away, in program mode: the away help with the schedule
		screen = open("homeowner", "Warm2Cozy", "7A31C04422", "Cabin", "M5V2T6");
		shadowOf(screen).clickMenuItem(R.id.options_help);
		help = shadowOf(screen).getNextStartedActivity();
		assertEquals(HelpAwayTabletActivity.class.getName(), help.getComponent().getClassName());
		assertEquals("1", help.getStringExtra("SCHEDULE_SELECTION"));
		assertEquals("1", help.getStringExtra("AWAY_VALUE"));
		assertEquals("1", help.getStringExtra("TEMP_MODE"));
	}

	@Test
	public void settingsOpensForAResultAndItsResultComesBack() {
		// Cabin opens away, in Celsius, with the Great Room as its first zone.
		ThermostatZonesTabletActivity screen = open("homeowner", "Warm2Cozy", "7A31C04422", "Cabin", "M5V2T6");
		View away = page(screen, 0).findViewById(R.id.pageawayContent);
		assertNotNull(away);
		// the Great Room's 21.5, in the away panel and on the curtain
		assertEquals(".5", text(away, R.id.themostat_away_indoor_temp_celcius));
		assertTrue(shown(away, R.id.themostat_away_indoor_temp_celcius));
		assertEquals(".5", text(screen.getWindow().getDecorView(), R.id.zone1_indoor_temp_celcius));
		assertTrue(shown(screen.getWindow().getDecorView(), R.id.zone1_indoor_temp_celcius));
		shadowOf(screen).clickMenuItem(R.id.options_settings);
		ShadowActivity.IntentForResult settings = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(SettingsTabletActivity.class.getName(), settings.intent.getComponent().getClassName());
		// Settings must be started for a result with request code 1001.
		assertEquals(1001, settings.requestCode);
		assertEquals("Great Room", new ThermostatBuilder()
				.getThermostatFromJson(settings.intent.getStringExtra("thermostatJSON")).getZoneName());

		// a cancelled settings screen changes nothing
		shadowOf(screen).receiveResult(settings.intent, Activity.RESULT_CANCELED, new Intent().putExtra("settings_need_help", true));
		assertFalse(screen.isInHelpMode());

		// asked for help, and the thermostat changed in settings: help mode, and away is left
		IcomfortPreferencesManager.setThermostatUpdatedInSettings(screen, true);
		shadowOf(screen).receiveResult(settings.intent, Activity.RESULT_OK, new Intent().putExtra("settings_need_help", true));
		assertTrue(screen.isInHelpMode());
		assertNull(page(screen, 0).findViewById(R.id.pageawayContent));
	}

	/** Changes a zone's heat set point at the portal, as the thermostat itself would. */
	private static void setHeatAtPortal(String gateway, double heat) {
		// The zone is read fresh and only its heat point is changed. The whole JSON goes back, so
		// the other fields keep the portal's values.
		Thermostat changed = zones(gateway).get(0);
		changed.setHeatSetPoint(heat);
		CynebexRequestThermostat request = new CynebexRequestThermostat();
		request.requestType = ThermostatBuilder.WebRequestTypeThermostat.SetThermostatInfo;
		request.data = new ThermostatBuilder().getJSONFromThermostat(changed);
		// Checking successful makes a failed write fail here rather than at a later display
		// assertion.
		assertTrue(new ThermostatBuilder().execute(request).successful);
	}

	@Test
	public void periodicRefreshShowsChangesMadeAtThePortal() {
		ThermostatZonesTabletActivity screen = open("homeowner", "Warm2Cozy", "CD12F01714", "Main Floor", "60601");
		setHeatAtPortal("CD12F01714", 72);
		// Ten seconds is not yet enough for a refresh, but twenty seconds in total is.
		advance(10);
		assertEquals("68", text(page(screen, 0), R.id.thermostat_HeatCoolOnly_point_txt));
		advance(10);
		assertEquals("72", text(page(screen, 0), R.id.thermostat_HeatCoolOnly_point_txt));
	}

	@Test
	public void offlinePanelForABadConnectionAndNoRefreshWithoutNetwork() throws Exception {
		ThermostatZonesTabletActivity screen = open("homeowner", "Warm2Cozy", "B0A7E00310", "Boathouse", "M5V2T6");
		FrameLayout frame = (FrameLayout) screen.findViewById(R.id.thermostat_frame);
		// Boathouse's bad connection gives exactly one offline panel and hides the curtain.
		assertEquals(1, panels(frame));
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.drawer).getVisibility());
		// a refresh that is still BAD keeps the one panel
		advance(20);
		assertEquals(1, panels(frame));
		closeScreen();

		// without a network the refresh is dropped with a message; it resumes when the network is back
		screen = open("homeowner", "Warm2Cozy", "CD12F01714", "Main Floor", "60601");
		setHeatAtPortal("CD12F01714", 72);
		ConnectivityManager connectivity = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The original network is kept so it can be put back afterwards.
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		advance(20);
		AlertDialog noNetwork = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("No internet connection is available. Please check your network settings.",
				shadowOf(noNetwork).getMessage().toString());
		// With no network the refresh is skipped, so the page keeps 68 although the portal holds
		// 72.
		assertEquals("68", text(page(screen, 0), R.id.thermostat_HeatCoolOnly_point_txt));
		// The message is dismissed before the network comes back and the clock moves on.
		noNetwork.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(connectivity).setActiveNetworkInfo(network);
		advance(20);
		assertEquals("72", text(page(screen, 0), R.id.thermostat_HeatCoolOnly_point_txt));
	}

	private static int panels(FrameLayout frame) {
		int count = 0;
		for (int i = 0; i < frame.getChildCount(); i++) {
			// Panels are counted by id instead of being tested for presence. A refresh that added
			// a second panel would therefore show up.
			if (frame.getChildAt(i).getId() == R.id.thermostat_offline_mode_transparent_panel) {
				count++;
			}
		}
		return count;
	}
}
