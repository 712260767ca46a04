/*
 * Drives the phone zones list from start to finish. The gateway's zones are fetched through
 * ThermostatBuilder, turned into JSON and passed in the launch intent. The list shows one row per
 * zone, and tapping a row starts the tablet thermostat screen. That screen is then built from the
 * captured intent, and the test waits for its pager to fill and for its refresh to run. It then
 * checks that only the tapped zone remains. signIn, context and idle come from ScreenTestBase.
 */
package com.cynebex.icomfort.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cynebex.icomfort.ScreenTestBase;
import com.cynebex.icomfort.builder.ThermostatBuilder;
import com.cynebex.icomfort.library.R;
import com.cynebex.icomfort.model.HorizontalPager;
import com.cynebex.icomfort.model.Thermostat;
import com.cynebex.icomfort.restapi.CynebexRequestThermostat;
import com.cynebex.icomfort.tablet.activity.ThermostatZonesTabletActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Phone zones list (ZonesListActivity) and the thermostat screen it opens, against the stand-in. */
public class ZonesListActivityTest extends ScreenTestBase {

    /**
     * Reads the text of the view with the given id under parent; the cast fails if that id names a
     * view that is not a TextView.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void aTappedZoneStaysOnTheThermostatScreenAfterItsRefresh() {
        signIn("homeowner", "Warm2Cozy");
        CynebexRequestThermostat request = new CynebexRequestThermostat();
        request.gatewaySerialNumber = "5812A98764";
        request.requestType = ThermostatBuilder.WebRequestTypeThermostat.GetThermostat;
        ThermostatBuilder builder = new ThermostatBuilder();
        // The zone list travels as JSON under thermostatJSON and the system name under systemName;
        // the name shows up later in the action bar title as "Upstairs Zones".
        Intent intent = new Intent(context(), ZonesListActivity.class)
                .putExtra("thermostatJSON", builder.getJSONFromThermostatList(builder.<Thermostat>execute(request).entities))
                .putExtra("systemName", "Upstairs");
        ZonesListActivity zones = Robolectric.buildActivity(ZonesListActivity.class, intent).setup().get();
        ListView rows = zones.findViewById(R.id.list);
        assertEquals(3, rows.getAdapter().getCount());
        // Row 1 is the second zone. A null convertView makes the adapter inflate a fresh row, so
        // this reads the adapter's output without the list having laid out its rows.
        assertEquals("Nursery", text(rows.getAdapter().getView(1, null, rows), R.id.list_item_txt));

        // Only the tapped zone should be passed on; the pager checks further down confirm that
        // Nursery ends up alone.
        shadowOf(rows).performItemClick(1);
        Intent next = shadowOf(zones).getNextStartedActivity();
        assertEquals(ThermostatZonesTabletActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<ThermostatZonesTabletActivity> screen = Robolectric.buildActivity(ThermostatZonesTabletActivity.class, next).setup();
        HorizontalPager pager = (HorizontalPager) screen.get().findViewById(R.id.mainpager);
        // Waits for the pager's first page with at most 200 rounds of a 10 ms sleep followed by
        // idle. The loop stops as soon as a child appears and cannot spin forever.
        for (int i = 0; i < 200 && pager.getChildCount() == 0; i++) {
            SystemClock.sleep(10);
            idle();
        }
        // past the screen's refresh, which fetches all the gateway's zones
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        // After the refresh the pager still holds a single page, so the refreshed data did not
        // replace the one tapped zone with the whole gateway.
        assertEquals(1, pager.getChildCount());
        assertEquals("Nursery", text(pager.getChildAt(0), R.id.thermostat_zone_text));
        assertEquals("71", text(pager.getChildAt(0), R.id.thermostat_currentIndoorTemp));
        assertEquals("Upstairs Zones", text(screen.get().getActionBar().getCustomView(), R.id.title_txt));
        // Takes the screen through the rest of its lifecycle once the checks are done.
        screen.pause().stop().destroy();
    }
}
