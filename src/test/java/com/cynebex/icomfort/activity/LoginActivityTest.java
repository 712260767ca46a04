/*
 * Each case signs in through a fresh LoginActivity: logIn types the fields, clicks the button,
 * idles, and returns the started intent or null. Outcomes are checked through the intent's target
 * and extras, the stored preferences, or the latest dialog's message. One home leads past the
 * homes list straight to systems or zones. A home with nothing below it stays on sign-in with a
 * dialog.
 */
package com.cynebex.icomfort.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cynebex.icomfort.ScreenTestBase;
import com.cynebex.icomfort.builder.ThermostatBuilder;
import com.cynebex.icomfort.library.R;
import com.cynebex.icomfort.model.Thermostat;
import com.cynebex.icomfort.restapi.CynebexUrlBuilder;
import com.cynebex.icomfort.tablet.activity.ThermostatZonesTabletActivity;
import com.cynebex.icomfort.utils.IcomfortPreferencesManager;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Phone sign-in (LoginActivity) against the portal stand-in. */
public class LoginActivityTest extends ScreenTestBase {

    /**
     * Replaced by every logIn call; the link test builds its own.
     */
    private LoginActivity screen;

    private Intent logIn(String user, String password) {
        screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.username_txt)).setText(user);
        ((EditText) screen.findViewById(R.id.password_txt)).setText(password);
        screen.findViewById(R.id.login_btn).performClick();
        idle();
        // Null when the click started nothing, as for refused or incomplete sign-ins.
        return shadowOf(screen).getNextStartedActivity();
    }

    private static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null when no dialog has been shown in this test.
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void goodCredentialsGoOnToTheHomes() {
        Intent next = logIn("homeowner", "Warm2Cozy");

        assertEquals(BuildingsListActivity.class.getName(), next.getComponent().getClassName());
        // A successful sign-in stores the name and turns stay-logged-in on.
        assertEquals("homeowner", IcomfortPreferencesManager.getUsername(context()));
        assertTrue(IcomfortPreferencesManager.isStayUserLoggedInChecked(context()));
    }

    @Test
    public void oneHomeGoesOnToItsSystemsOrThermostatOrSaysItHasNone() {
        // solo: one home, one system, one zone
        Intent next = logIn("solo", "OneZone22");
        // A single zone goes straight to the zones screen with one thermostatJSON, not a list.
        assertEquals(ThermostatZonesTabletActivity.class.getName(), next.getComponent().getClassName());
        Thermostat zone = new ThermostatBuilder().getThermostatFromJson(next.getStringExtra("thermostatJSON"));
        assertEquals("Flat", zone.getZoneName());
        assertEquals("9C44D07731", next.getStringExtra("gatewaySN"));
        assertEquals("Flat", next.getStringExtra("systemName"));
        assertEquals("1", next.getStringExtra("PREF_TEMP"));
        assertEquals("V6B1A1", next.getStringExtra("WEATHER_ZIP"));

        // demo: one home, one system, two zones: all zones go on
        next = logIn("demo", "demo123");
        assertEquals(ThermostatZonesTabletActivity.class.getName(), next.getComponent().getClassName());
        // Two zones go as one thermostatListJSON holding both zones.
        List<Thermostat> zones = new ThermostatBuilder().getThermostatListFromJson(next.getStringExtra("thermostatListJSON"));
        assertEquals(2, zones.size());
        assertEquals("Bedrooms", zones.get(1).getZoneName());
        assertEquals("DE30A00001", next.getStringExtra("gatewaySN"));

        // duplex: one home, two systems: the systems list
        next = logIn("duplex", "TwoUnits4");
        // Two systems stop at the systems list, with the home's name passed as buildingName.
        assertEquals(SystemsListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Duplex", next.getStringExtra("buildingName"));

        // newuser: the one system has no thermostat
        next = logIn("newuser", "FreshStart3");
        // No activity starts; the dialog below is the only outcome.
        assertNull(next);
        assertEquals(context().getString(R.string.no_thermostats_associated), dialogMessage());

        // nosystem: one home, and the portal sends no systems list
        next = logIn("nosystem", "NoHvac7");
        assertNull(next);
        assertEquals(context().getString(R.string.no_systems_associated), dialogMessage());
    }

    @Test
    public void emptyFieldsAndRefusedLoginsShowTheirMessages() {
        // A password of only spaces counts as empty and gets the fill-in message.
        assertNull(logIn("homeowner", "   "));
        assertEquals(context().getString(R.string.fill_user_name), dialogMessage());

        assertNull(logIn("homeowner", "Wrong1"));
        // Refusals are asserted as literal text, not as string resources.
        assertEquals("The user name or password is incorrect.", dialogMessage());

        assertNull(logIn("nobody", "Whatever1"));
        assertEquals("No account was found for this user name.", dialogMessage());
    }

    @Test
    public void linksOpenTheBrowserAndTheDemoOpensItsHomes() {
        screen = Robolectric.buildActivity(LoginActivity.class).setup().get();

        screen.findViewById(R.id.abouttext2).performClick();
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // The about link opens the site in a browser with ACTION_VIEW.
        assertEquals("https://www.hvac-portal.example/", web.getDataString());

        screen.findViewById(R.id.Forgot_text).performClick();
        Intent forgot = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, forgot.getAction());
        // The forgot link opens whatever CynebexUrlBuilder.getForgotLink returns.
        assertEquals(CynebexUrlBuilder.getForgotLink(), forgot.getDataString());

        screen.findViewById(R.id.LaunchDemo_text).performClick();
        // The demo link stores the demo credentials before starting the homes list.
        assertEquals("demo", IcomfortPreferencesManager.getUsername(context()));
        assertEquals("demo123", IcomfortPreferencesManager.getpassword(context()));
        Intent homes = shadowOf(screen).getNextStartedActivity();
        assertEquals(BuildingsListActivity.class.getName(), homes.getComponent().getClassName());

        BuildingsListActivity list = Robolectric.buildActivity(BuildingsListActivity.class, homes).setup().get();
        idle();
        // The homes list built from that intent runs as the demo user and shows its one home.
        assertTrue(((IComfortApplication) list.getApplication()).isDemoUser());
        ListView rows = list.findViewById(R.id.list);
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("Demo Home", ((TextView) rows.getAdapter().getView(0, null, rows)).getText().toString());
    }
}
