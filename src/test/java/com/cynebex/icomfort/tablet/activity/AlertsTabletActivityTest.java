/*
 * Fetches a gateway's alerts with AlertsBuilder and hands them to the tablet alerts screen as a
 * Serializable extra. It checks that the list shows one row per alert, in order, with each alert's
 * description and a formatted set time. portalAlerts and assertRowsShow are public so other tests
 * can reuse the fetch and the row checks. A second test opens the alert detail screen with no
 * extras and checks its fixed title and text.
 */
package com.cynebex.icomfort.tablet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cynebex.icomfort.ScreenTestBase;
import com.cynebex.icomfort.builder.AlertsBuilder;
import com.cynebex.icomfort.library.R;
import com.cynebex.icomfort.model.Alert;
import com.cynebex.icomfort.restapi.CynebexRequestAlerts;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

@Config(qualifiers = "xlarge-land")
public class AlertsTabletActivityTest extends ScreenTestBase {

    /** The portal's alerts of a gateway, as the thermostat screen asks for them. */
    public static List<Alert> portalAlerts(String gatewaySN) {
        // Builds a GetAlerts request for the given gateway, runs it through a new AlertsBuilder
        // and returns only the parsed entities, dropping the status.
        CynebexRequestAlerts request = new CynebexRequestAlerts();
        request.gatewaySerialNumber = gatewaySN;
        request.requestType = AlertsBuilder.WebRequestTypeAlerts.GetAlerts;
        request.requestDelegate = new AlertsBuilder();
        return request.requestDelegate.<Alert>execute(request).entities;
    }

    /** Each row shows one given alert's description and a set time that is not the wire string, in the order given. */
    public static void assertRowsShow(List<Alert> alerts, ListView list) {
        // Counts child views, so every row must be laid out on screen; a ListView only has
        // children for the rows it is showing.
        assertEquals(alerts.size(), list.getChildCount());
        for (int i = 0; i < alerts.size(); i++) {
            View row = list.getChildAt(i);
            assertEquals(alerts.get(i).alarmDescription, ((TextView) row.findViewById(R.id.alert_list_item_txt1)).getText().toString());
            // The wire form of a time contains "Date(", so finding it in a row means the time was
            // shown unconverted.
            assertFalse(setTime(list, i).contains("Date("));
        }
    }

    /**
     * Reads the row's second text, which holds the alert's set time.
     */
    private static String setTime(ListView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.alert_list_item_txt2)).getText().toString();
    }

    @Test
    public void listsTheAlertsItIsGiven() {
        signIn("homeowner", "Warm2Cozy");
        List<Alert> alerts = portalAlerts("CD12F01714");
        assertEquals(4, alerts.size());
        // The cast is needed because putExtra has no List overload; it relies on the returned list
        // being serializable.
        Intent intent = new Intent(context(), AlertsTabletActivity.class).putExtra("alerts", (Serializable) alerts);
        AlertsTabletActivity screen = Robolectric.buildActivity(AlertsTabletActivity.class, intent).setup().get();
        // Runs pending main-looper work so the list has laid out its rows before the child count
        // is checked.
        idle();
        ListView list = screen.findViewById(R.id.list);
        assertRowsShow(alerts, list);
        // the first was set at /Date(1736173800000+0000)/: the device's date and time of it
        Date set = new Date(1736173800000L);
        // The expected text joins the device's own date format and time format with a space, so
        // the check follows whatever locale and 24-hour setting the test runs under.
        assertEquals(DateFormat.getDateFormat(screen).format(set) + " " + DateFormat.getTimeFormat(screen).format(set), setTime(list, 0));
    }

    @Test
    public void detailShowsTheCriticalAlertScreen() {
        signIn("homeowner", "Warm2Cozy");
        AlertDetailTabletActivity screen = Robolectric.buildActivity(AlertDetailTabletActivity.class).setup().get();
        assertEquals("Critical Alert", ((TextView) screen.findViewById(R.id.title_txt)).getText().toString());
        assertEquals(screen.getString(R.string.critical_alert_dummy_text1),
                ((TextView) screen.findViewById(R.id.critical_alert_txt)).getText().toString());
    }
}
