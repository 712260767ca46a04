/*
 * Opens the tablet away help screen with an intent that
 * HelpThermoatatTabletActivityTest.helpIntent builds from a zone fetched from the portal, and
 * reuses that class's openAndClose and text helpers. The first test opens and closes both items
 * and reads the set points in between. The second overrides HEAT_VALUE with a long fraction and
 * checks that both help screens print it unrounded.
 */
package com.cynebex.icomfort.tablet.activity;

import static com.cynebex.icomfort.tablet.activity.HelpThermoatatTabletActivityTest.helpIntent;
import static com.cynebex.icomfort.tablet.activity.HelpThermoatatTabletActivityTest.openAndClose;
import static com.cynebex.icomfort.tablet.activity.HelpThermoatatTabletActivityTest.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.cynebex.icomfort.ScreenTestBase;
import com.cynebex.icomfort.library.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

@Config(qualifiers = "xlarge-land")
public class HelpAwayTabletActivityTest extends ScreenTestBase {

    /** Cabin, away in Celsius (15.5 / 29.5): each item shows and hides its explanation. */
    @Test
    public void eachHelpItemShowsAndHidesItsExplanation() {
        signIn("homeowner", "Warm2Cozy");
        HelpAwayTabletActivity help = Robolectric
                .buildActivity(HelpAwayTabletActivity.class, helpIntent(HelpAwayTabletActivity.class, "7A31C04422", 0)).setup().get();
        // This screen has only these two question marks, so openAndClose checks that just these
        // hide while an explanation is open.
        int[] questionMarks = {R.id.setpoints_help, R.id.away_help};
        openAndClose(help, R.id.setpoints_help, R.id.setpointsBg, R.id.setpointsDialog, questionMarks);
        // The values are read after the explanation is closed, since the texts keep them whether
        // or not it is visible.
        assertEquals("15.5", text(help, R.id.heatSetPoint));
        assertEquals("29.5", text(help, R.id.coolSetPoint));
        openAndClose(help, R.id.away_help, R.id.awayBg, R.id.awayDialog, questionMarks);
    }

    /** A set point converted to Celsius has many fraction digits; both help screens show it. */
    @Test
    public void aConvertedCelsiusSetPointIsShown() {
        signIn("homeowner", "Warm2Cozy");
        // putExtra runs after helpIntent has filled the intent, so this HEAT_VALUE replaces the
        // portal's value under the same key.
        Activity away = Robolectric.buildActivity(HelpAwayTabletActivity.class,
                helpIntent(HelpAwayTabletActivity.class, "7A31C04422", 0).putExtra("HEAT_VALUE", 21.666666666667)).setup().get();
        // TEMP_MODE is forced to "1", the unit the cabin zone gives the away screen, so both
        // screens get the same unit alongside the same heat value.
        Activity thermostat = Robolectric.buildActivity(HelpThermoatatTabletActivity.class,
                helpIntent(HelpThermoatatTabletActivity.class, "CD12F01714", 0).putExtra("TEMP_MODE", "1")
                        .putExtra("HEAT_VALUE", 21.666666666667)).setup().get();
        for (Activity help : new Activity[] {away, thermostat}) {
            help.findViewById(R.id.setpoints_help).performClick();
            // The whole double is printed, 21.666666666667 with twelve digits after the point,
            // with no rounding to one decimal.
            assertEquals("21.666666666667", text(help, R.id.heatSetPoint));
        }
    }
}
