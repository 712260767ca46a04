/*
 * Drives the homes list and the systems list by item clicks, reading each started intent and
 * building the next screen from it. Row text is read by binding a row through the adapter rather
 * than from the screen. After each click, idle lets the loading finish before the intent is
 * checked. A home or system with nothing below it shows a dialog and starts no activity.
 */
package com.cynebex.icomfort.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.cynebex.icomfort.ScreenTestBase;
import com.cynebex.icomfort.builder.ThermostatBuilder;
import com.cynebex.icomfort.library.R;
import com.cynebex.icomfort.tablet.activity.ThermostatZonesTabletActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Phone homes list (BuildingsListActivity) and the systems list it opens, against the stand-in. */
public class BuildingsListActivityTest extends ScreenTestBase {

    private static String row(ListView list, int position) {
        // Binds the row fresh with no view to reuse, and assumes the adapter's rows are TextViews.
        return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
    }

    private static String dialogMessage() {
        // Message of the most recent dialog; there must be one, or this fails.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void homesGoDownToSystemsAndThermostats() {
        signIn("homeowner", "Warm2Cozy");
        BuildingsListActivity homes = Robolectric.buildActivity(BuildingsListActivity.class).setup().get();
        idle();
        ListView homeRows = homes.findViewById(R.id.list);
        // Three homes, checked at the first and the last position.
        assertEquals(3, homeRows.getAdapter().getCount());
        assertEquals("Maple House", row(homeRows, 0));
        assertEquals("Garden Studio", row(homeRows, 2));

        shadowOf(homeRows).performItemClick(0);
        idle();
        // getNextStartedActivity removes the intent it returns from the queue, so each click's
        // intent is read once.
        Intent next = shadowOf(homes).getNextStartedActivity();
        assertEquals(SystemsListActivity.class.getName(), next.getComponent().getClassName());

        // The systems screen takes the chosen home from this intent; its title shows that home's
        // name.
        SystemsListActivity systems = Robolectric.buildActivity(SystemsListActivity.class, next).setup().get();
        assertEquals("Maple House", ((TextView) systems.findViewById(R.id.title_txt)).getText().toString());
        ListView systemRows = systems.findViewById(R.id.list);
        assertEquals(2, systemRows.getAdapter().getCount());
        assertEquals("Main Floor", row(systemRows, 0));
        assertEquals("Upstairs", row(systemRows, 1));

        shadowOf(systemRows).performItemClick(1);
        idle();
        next = shadowOf(systems).getNextStartedActivity();
        assertEquals(ThermostatZonesTabletActivity.class.getName(), next.getComponent().getClassName());
        // A system with several zones passes them all as one JSON list, alongside gatewaySN,
        // systemName, PREF_TEMP and WEATHER_ZIP.
        assertEquals(3, new ThermostatBuilder().getThermostatListFromJson(next.getStringExtra("thermostatListJSON")).size());
        assertEquals("5812A98764", next.getStringExtra("gatewaySN"));
        assertEquals("Upstairs", next.getStringExtra("systemName"));
        assertEquals("0", next.getStringExtra("PREF_TEMP"));
        assertEquals("60601", next.getStringExtra("WEATHER_ZIP"));

        shadowOf(systemRows).performItemClick(0);
        idle();
        next = shadowOf(systems).getNextStartedActivity();
        // Main Floor instead passes a single thermostat as thermostatJSON, here the Living Room
        // zone.
        assertEquals("Living Room", new ThermostatBuilder().getThermostatFromJson(next.getStringExtra("thermostatJSON")).getZoneName());
        assertEquals("CD12F01714", next.getStringExtra("gatewaySN"));
        assertEquals("60601", next.getStringExtra("WEATHER_ZIP"));
    }

    @Test
    public void aHomeWithoutSystemAndASystemWithoutThermostatSaySo() {
        signIn("homeowner", "Warm2Cozy");
        BuildingsListActivity homes = Robolectric.buildActivity(BuildingsListActivity.class).setup().get();
        idle();
        // Position 2 is Garden Studio, the home without systems.
        shadowOf((ListView) homes.findViewById(R.id.list)).performItemClick(2);
        idle();
        // No activity starts; the dialog is the only outcome.
        assertNull(shadowOf(homes).getNextStartedActivity());
        assertEquals(context().getString(R.string.no_systems_associated), dialogMessage());

        // Signing in again overwrites the stored user, so the next homes screen loads newuser's
        // homes.
        signIn("newuser", "FreshStart3");
        homes = Robolectric.buildActivity(BuildingsListActivity.class).setup().get();
        idle();
        shadowOf((ListView) homes.findViewById(R.id.list)).performItemClick(0);
        idle();
        assertNull(shadowOf(homes).getNextStartedActivity());
        assertEquals(context().getString(R.string.no_thermostats_associated), dialogMessage());

        // An account with no system at all: the portal sends no systems list.
        signIn("nosystem", "NoHvac7");
        homes = Robolectric.buildActivity(BuildingsListActivity.class).setup().get();
        idle();
        shadowOf((ListView) homes.findViewById(R.id.list)).performItemClick(0);
        idle();
        assertNull(shadowOf(homes).getNextStartedActivity());
        assertEquals(context().getString(R.string.no_systems_associated), dialogMessage());
    }
}
