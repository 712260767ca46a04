/*
 * Tests the tablet thermostat help screen and holds helpers that the away help test shares.
 * helpIntent fetches a gateway's zones with ThermostatBuilder and packs one zone's modes and set
 * points into the extras the help screens read. Tests then override single extras to reach other
 * cases. openAndClose opens one item by its question mark, closes it by its button, and checks
 * that while an explanation is open every question mark is hidden.
 */
package com.cynebex.icomfort.tablet.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cynebex.icomfort.ScreenTestBase;
import com.cynebex.icomfort.builder.ThermostatBuilder;
import com.cynebex.icomfort.library.R;
import com.cynebex.icomfort.model.Thermostat;
import com.cynebex.icomfort.restapi.CynebexRequestThermostat;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

@Config(qualifiers = "xlarge-land")
public class HelpThermoatatTabletActivityTest extends ScreenTestBase {

    /**
     * Every question mark this screen shows in its normal state; openAndClose expects all of them
     * INVISIBLE while an explanation is open and VISIBLE afterwards.
     */
    private static final int[] QUESTION_MARKS = {R.id.setpoints_help, R.id.programs_help, R.id.fan_help, R.id.weather_help, R.id.away_help};

    /** A zone from the portal, in the intent the thermostat screen's help item builds from it. */
    public static Intent helpIntent(Class<? extends Activity> screen, String gatewaySN, int zone) {
        CynebexRequestThermostat request = new CynebexRequestThermostat();
        request.gatewaySerialNumber = gatewaySN;
        request.requestType = ThermostatBuilder.WebRequestTypeThermostat.GetThermostat;
        request.requestDelegate = new ThermostatBuilder();
        Thermostat thermostat = request.requestDelegate.<Thermostat>execute(request).entities.get(zone);
        Intent intent = new Intent(context(), screen);
        // A schedule mode of "0" sends the operation mode; any other value sends the program
        // schedule selection instead, so only one of the two extras is set.
        if (thermostat.getProgramScheduleMode().equalsIgnoreCase("0")) {
            intent.putExtra("OPERATION_MODE", thermostat.getOperationMode());
        } else {
            intent.putExtra("SCHEDULE_SELECTION", thermostat.getProgramScheduleSelection());
        }
        intent.putExtra("HEAT_VALUE", thermostat.getHeatSetPoint());
        intent.putExtra("COOL_VALUE", thermostat.getCoolSetPoint());
        // Set points, unit and away mode go to both help screens; the fan mode goes only to this
        // one.
        intent.putExtra("TEMP_MODE", thermostat.getPrefTemperatureUnits());
        intent.putExtra("AWAY_VALUE", thermostat.getAwayMode());
        if (screen == HelpThermoatatTabletActivity.class) {
            intent.putExtra("FAN_VALUE", thermostat.getFanMode());
        }
        return intent;
    }

    /**
     * Returns the raw visibility constant so callers can tell INVISIBLE from GONE.
     */
    static int shown(Activity screen, int id) {
        return screen.findViewById(id).getVisibility();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Opens an item by its question mark, checks its explanation shows alone, closes it by its button. */
    static void openAndClose(Activity screen, int questionMark, int button, int dialog, int[] questionMarks) {
        screen.findViewById(questionMark).performClick();
        assertEquals(View.VISIBLE, shown(screen, dialog));
        assertEquals(View.VISIBLE, shown(screen, button));
        // Every question mark, including the one just tapped, turns INVISIBLE: it still takes up
        // its space in the layout, unlike GONE.
        for (int id : questionMarks) {
            assertEquals(View.INVISIBLE, shown(screen, id));
        }
        // Tapping the button view closes the explanation and brings every question mark back.
        screen.findViewById(button).performClick();
        assertEquals(View.INVISIBLE, shown(screen, dialog));
        assertEquals(View.INVISIBLE, shown(screen, button));
        for (int id : questionMarks) {
            assertEquals(View.VISIBLE, shown(screen, id));
        }
    }

    /** Main Floor: heat only, 68/76 F, fan auto; each item shows and hides its explanation. */
    @Test
    public void eachHelpItemShowsAndHidesItsExplanation() {
        signIn("homeowner", "Warm2Cozy");
        HelpThermoatatTabletActivity help = Robolectric
                .buildActivity(HelpThermoatatTabletActivity.class, helpIntent(HelpThermoatatTabletActivity.class, "CD12F01714", 0)).setup().get();

        openAndClose(help, R.id.setpoints_help, R.id.setpointsBg, R.id.setpointsDialog, QUESTION_MARKS);
        // Reopens the set points item to read its values, then closes it by tapping a set-point
        // text, which shows that a tap inside the explanation closes it too.
        help.findViewById(R.id.setpoints_help).performClick();
        assertEquals("68", text(help, R.id.heatSetPoint));
        assertEquals("76", text(help, R.id.coolSetPoint));
        help.findViewById(R.id.coolSetPoint).performClick();
        assertEquals(View.INVISIBLE, shown(help, R.id.setpointsDialog));

        openAndClose(help, R.id.programs_help, R.id.programModeBg, R.id.programsDilaog, QUESTION_MARKS);
        // The program mode text contains a line break, so the expected string does too.
        assertEquals("heat\nonly", text(help, R.id.programModeTxt));
        openAndClose(help, R.id.fan_help, R.id.fanBg, R.id.fanDialog, QUESTION_MARKS);
        assertEquals("fan is\nAUTO", text(help, R.id.fanText));
        openAndClose(help, R.id.weather_help, R.id.weatherBg, R.id.weatherDialog, QUESTION_MARKS);
        openAndClose(help, R.id.away_help, R.id.awayBg, R.id.awayDialog, QUESTION_MARKS);

        // A touch on the panel closes an open explanation too.
        help.findViewById(R.id.fan_help).performClick();
        // A single ACTION_DOWN at the current uptime, at point 5,5 on the panel, is enough to
        // close the open fan explanation.
        long now = SystemClock.uptimeMillis();
        help.findViewById(R.id.thermostat_help_mode_transparent_panel)
                .dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(View.INVISIBLE, shown(help, R.id.fanDialog));
        assertEquals(View.VISIBLE, shown(help, R.id.fan_help));
    }

    /** Operation mode off hides the set points item; away mode leaves only the away item. */
    @Test
    public void offAndAwayModesHideTheItemsThatDoNotApply() {
        signIn("homeowner", "Warm2Cozy");
        // Overriding OPERATION_MODE with "0" after helpIntent gives the off case. The set points
        // item is GONE, so it is left out of the question marks that openAndClose checks.
        Intent off = helpIntent(HelpThermoatatTabletActivity.class, "CD12F01714", 0).putExtra("OPERATION_MODE", "0");
        HelpThermoatatTabletActivity help = Robolectric.buildActivity(HelpThermoatatTabletActivity.class, off).setup().get();
        assertEquals(View.GONE, shown(help, R.id.setpoints_help));
        openAndClose(help, R.id.fan_help, R.id.fanBg, R.id.fanDialog, new int[] {R.id.programs_help, R.id.fan_help, R.id.weather_help, R.id.away_help});
        // Closing the fan item brings the other items back but leaves set points GONE.
        assertEquals(View.GONE, shown(help, R.id.setpoints_help));
        help.findViewById(R.id.programs_help).performClick();
        assertEquals("off", text(help, R.id.programModeTxt));

        // The cabin zone comes in away mode, with FAN_VALUE replaced by "0".
        Intent away = helpIntent(HelpThermoatatTabletActivity.class, "7A31C04422", 0).putExtra("FAN_VALUE", "0");
        help = Robolectric.buildActivity(HelpThermoatatTabletActivity.class, away).setup().get();
        // In away mode every item except away is GONE.
        for (int id : new int[] {R.id.setpoints_help, R.id.programs_help, R.id.fan_help, R.id.weather_help}) {
            assertEquals(View.GONE, shown(help, id));
        }
        help.findViewById(R.id.away_help).performClick();
        assertEquals(View.VISIBLE, shown(help, R.id.awayDialog));
        // Tapping the away explanation's background closes it and shows its question mark again.
        help.findViewById(R.id.awayBg).performClick();
        assertEquals(View.INVISIBLE, shown(help, R.id.awayDialog));
        assertEquals(View.VISIBLE, shown(help, R.id.away_help));
    }
}
