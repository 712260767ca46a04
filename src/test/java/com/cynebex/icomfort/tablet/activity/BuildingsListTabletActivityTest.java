/*
 * Opens the tablet dashboard after signing in and reads its tiles by walking the view tree. Each
 * child of homeLayout is a home, with a name and a homeID group that holds that home's system
 * tiles. The tests check each tile's temperature, set-point texts, alert and mode indicators and
 * background, what a tap starts, and how tiles follow changes made on the portal. Time moves only
 * by idling the main looper, so the periodic refresh runs when advance pushes the clock past it.
 * changeOnThePortal writes to the portal over plain HTTP, outside the app.
 */
package com.cynebex.icomfort.tablet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynebex.icomfort.ScreenTestBase;
import com.cynebex.icomfort.builder.ThermostatBuilder;
import com.cynebex.icomfort.library.R;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The tablet dashboard (BuildingsListTabletActivity): one tile per system, against the stand-in. */
@Config(qualifiers = "xlarge-land")
public class BuildingsListTabletActivityTest extends ScreenTestBase {

    /**
     * The dashboard from the latest open call; the lookup helpers search only this instance.
     */
    private BuildingsListTabletActivity dashboard;

    /**
     * Signs in, builds the dashboard and idles one second so the first load has reached the tiles
     * before a test reads them.
     */
    private void open(String user, String password) {
        signIn(user, password);
        dashboard = Robolectric.buildActivity(BuildingsListTabletActivity.class).setup().get();
        advance(1);
    }

    /**
     * Moves the main looper's clock forward, running every task due in that span, including
     * delayed ones.
     */
    private static void advance(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Finds a home by its shown name and returns its tile group. The AssertionError makes a
     * missing home fail with its name instead of a NullPointerException further on.
     */
    private ViewGroup home(String name) {
        ViewGroup homes = dashboard.findViewById(R.id.homeLayout);
        for (int i = 0; i < homes.getChildCount(); i++) {
            View home = homes.getChildAt(i);
            if (name.equals(text(home, R.id.homeNameTv))) {
                return home.findViewById(R.id.homeID);
            }
        }
        throw new AssertionError("no home " + name);
    }

    /** The tile (its clickable root) of the named system. */
    private View tile(String home, String system) {
        // Entries without a systemNameTv, such as the no-systems entry, are skipped, because text
        // would fail on a null view.
        ViewGroup tiles = home(home);
        for (int i = 0; i < tiles.getChildCount(); i++) {
            View tile = tiles.getChildAt(i);
            if (tile.findViewById(R.id.systemNameTv) != null && system.equals(text(tile, R.id.systemNameTv))) {
                return tile;
            }
        }
        throw new AssertionError("no tile " + system);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Only VISIBLE counts as shown; both INVISIBLE and GONE give false.
     */
    private static boolean shown(View parent, int id) {
        return parent.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Returns the resource id the tile's background drawable was created from, read through its
     * shadow, so normal, away and wireless tiles can be told apart.
     */
    private static int background(View tile) {
        return shadowOf(tile.findViewById(R.id.tileView).getBackground()).getCreatedFromResId();
    }

    @Test
    public void eachSystemHasATileWithItsReadingsAndStates() {
        open("homeowner", "Warm2Cozy");
        // This account has three homes.
        assertEquals(3, ((ViewGroup) dashboard.findViewById(R.id.homeLayout)).getChildCount());

        View mainFloor = tile("Maple House", "Main Floor");
        assertEquals("67", text(mainFloor, R.id.temperatureTv));
        assertEquals("Heat to 68\u00b0", text(mainFloor, R.id.heatToTv));
        assertEquals(true, shown(mainFloor, R.id.heatToTv));
        assertEquals(false, shown(mainFloor, R.id.coolToTv));
        assertEquals(true, shown(mainFloor, R.id.alertImg));
        assertEquals(false, shown(mainFloor, R.id.modeTextTv));
        // Main Floor shows an alert icon but keeps the normal background, so an alert alone does
        // not change the tile drawable.
        assertEquals(R.drawable.normal_tile, background(mainFloor));

        assertEquals(false, shown(tile("Maple House", "Upstairs"), R.id.alertImg));

        View cabin = tile("Lake Cabin", "Cabin");
        // The Celsius cabin keeps its half degree, while the Fahrenheit tiles show whole numbers.
        assertEquals("21.5", text(cabin, R.id.temperatureTv));
        assertEquals("Heat to 15.5\u00b0", text(cabin, R.id.heatToTv));
        assertEquals(true, shown(cabin, R.id.modeTextTv));
        assertEquals(context().getString(R.string.away_mode_system_status_txt), text(cabin, R.id.modeTextTv));
        assertEquals(R.drawable.away_tile, background(cabin));

        View boathouse = tile("Lake Cabin", "Boathouse");
        // This system shows the wireless info text in place of its readings and set point, and its
        // tile uses the wireless background.
        assertEquals(true, shown(boathouse, R.id.wirelessInfo));
        assertEquals(false, shown(boathouse, R.id.temperatureTv));
        assertEquals(false, shown(boathouse, R.id.heatToTv));
        assertEquals(R.drawable.wirelessinfo_tile, background(boathouse));

        ViewGroup garden = home("Garden Studio");
        // The no-systems entry is taken by index 1 rather than by name, because it has no system
        // name to match.
        View noSystems = garden.getChildAt(1);
        assertEquals(context().getString(R.string.no_systems_status_txt), text(noSystems, R.id.wirelessInfo));
        assertEquals(true, shown(noSystems, R.id.wirelessInfo));
        assertEquals(false, shown(noSystems, R.id.systemNameTv));
    }

    @Test
    public void aTileTapOpensTheThermostatScreenWithOneOrAllZones() {
        open("homeowner", "Warm2Cozy");

        tile("Maple House", "Main Floor").performClick();
        Intent one = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(ThermostatZonesTabletActivity.class.getName(), one.getComponent().getClassName());
        // A one-zone system sends its single thermostat as thermostatJSON; the multi-zone case
        // below sends thermostatListJSON instead and leaves thermostatJSON null.
        assertEquals("Living Room", new ThermostatBuilder().getThermostatFromJson(one.getStringExtra("thermostatJSON")).getZoneName());
        assertEquals("CD12F01714", one.getStringExtra("gatewaySN"));
        assertEquals("Main Floor", one.getStringExtra("systemName"));
        // PREF_TEMP carries the unit as a string: "0" for this tile and "1" for the Celsius cabin.
        assertEquals("0", one.getStringExtra("PREF_TEMP"));
        // "USA" is neither US/CA nor their names, so the weather goes by city and state.
        assertEquals("Chicago,IL", one.getStringExtra("WEATHER_ZIP"));

        tile("Lake Cabin", "Cabin").performClick();
        Intent all = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(ThermostatZonesTabletActivity.class.getName(), all.getComponent().getClassName());
        assertNull(all.getStringExtra("thermostatJSON"));
        assertEquals(2, new ThermostatBuilder().getThermostatListFromJson(all.getStringExtra("thermostatListJSON")).size());
        assertEquals("7A31C04422", all.getStringExtra("gatewaySN"));
        assertEquals("1", all.getStringExtra("PREF_TEMP"));
        // This system's weather location is sent as its postal code, not as city and state.
        assertEquals("M5V2T6", all.getStringExtra("WEATHER_ZIP"));

        // Tapping the tileView of the no-systems entry starts nothing and shows the no-thermostats
        // dialog instead.
        home("Garden Studio").getChildAt(1).findViewById(R.id.tileView).performClick();
        assertNull(shadowOf(dashboard).getNextStartedActivity());
        assertEquals(context().getString(R.string.no_thermostats_associated),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void everyFifteenSecondsTheTilesShowThePortalsState() throws Exception {
        open("homeowner", "Warm2Cozy");
        // Before the change, the portal has Upstairs heating to 66.
        assertEquals("Heat to 66\u00b0", text(tile("Maple House", "Upstairs"), R.id.heatToTv));

        changeOnThePortal("{\"GatewaySN\":\"5812A98764\",\"Zone_Number\":\"1\",\"Heat_Set_Point\":64.0}");
        // After ten seconds the tile still shows 66, because the refresh has not run yet.
        advance(10);
        assertEquals("Heat to 66\u00b0", text(tile("Maple House", "Upstairs"), R.id.heatToTv));
        // Six more seconds make 16 in total, past the 15-second mark, so the refresh has picked up
        // 64.
        advance(6);
        View upstairs = tile("Maple House", "Upstairs");
        assertEquals("Heat to 64\u00b0", text(upstairs, R.id.heatToTv));
        // Program mode shows both set points once the portal's operation modes are known.
        assertEquals(true, shown(upstairs, R.id.heatToTv));
        assertEquals(true, shown(upstairs, R.id.coolToTv));
    }

    @Test
    public void alertsOnceDismissedShowNoIconAndAnEmptySystemShowsNoReadings() {
        // Written before open so the dashboard finds ALERT_FLAG false in the Registration
        // preferences when it loads; commit writes it synchronously.
        context().getSharedPreferences("Registration", 0).edit().putBoolean("ALERT_FLAG", false).commit();
        open("homeowner", "Warm2Cozy");
        assertEquals(false, shown(tile("Maple House", "Main Floor"), R.id.alertImg));
        assertEquals(false, shown(tile("Lake Cabin", "Cabin"), R.id.alertImg));

        // Opening again replaces dashboard with a fresh instance for another account, so the
        // lookups below search only that one.
        open("newuser", "FreshStart3");
        assertEquals(context().getString(R.string.no_thermostats_associated),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        View empty = home("New Build").getChildAt(1);
        assertEquals(context().getString(R.string.no_systems_status_txt), text(empty, R.id.wirelessInfo));
        assertEquals(false, shown(empty, R.id.temperatureTv));

        // An account with no system at all: the portal sends no systems list.
        open("nosystem", "NoHvac7");
        assertEquals(context().getString(R.string.no_systems_status_txt), text(home("Bare House").getChildAt(1), R.id.wirelessInfo));
    }

    /** Another device changes a zone on the portal (SetTStatInfo), as the thermostat screen does. */
    private static void changeOnThePortal(String zone) throws Exception {
        // The portal's base address comes from the icomfort.endpoint system property, which must
        // be set for this test to run; SetTStatInfo is sent as a PUT with a JSON body.
        HttpURLConnection put = (HttpURLConnection) new URL(System.getProperty("icomfort.endpoint") + "/SetTStatInfo").openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        // Basic authentication is the Base64 of user:password in UTF-8, sent in the Authorization
        // header.
        put.setRequestProperty("Authorization",
                "Basic " + Base64.getEncoder().encodeToString("homeowner:Warm2Cozy".getBytes(StandardCharsets.UTF_8)));
        // try-with-resources closes the body stream before the response code is read, which
        // completes the request.
        try (OutputStream out = put.getOutputStream()) {
            out.write(zone.getBytes(StandardCharsets.UTF_8));
        }
        // Any status other than 200 fails here, before the dashboard is advanced.
        assertEquals(200, put.getResponseCode());
    }
}
