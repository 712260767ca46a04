/*
 * Opens the phone alerts screen with a serialized alert list and checks its rows using the tablet
 * test's helpers. It then checks the fixed texts of the alert detail screen.
 */
package com.cynebex.icomfort.activity;

import static com.cynebex.icomfort.tablet.activity.AlertsTabletActivityTest.assertRowsShow;
import static com.cynebex.icomfort.tablet.activity.AlertsTabletActivityTest.portalAlerts;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.cynebex.icomfort.ScreenTestBase;
import com.cynebex.icomfort.library.R;
import com.cynebex.icomfort.model.Alert;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.Serializable;
import java.util.List;

public class AlertsActivityTest extends ScreenTestBase {

    @Test
    public void listsTheAlertsItIsGiven() {
        signIn("homeowner", "Warm2Cozy");
        List<Alert> alerts = portalAlerts("7A31C04422");
        // The cast picks putExtra's Serializable overload, since List itself is not Serializable.
        Intent intent = new Intent(context(), AlertsActivity.class).putExtra("alerts", (Serializable) alerts);
        AlertsActivity screen = Robolectric.buildActivity(AlertsActivity.class, intent).setup().get();
        idle();
        assertRowsShow(alerts, (ListView) screen.findViewById(R.id.list));
        // Confirms the list held one alert, so the row check above had something to compare.
        assertEquals(1, alerts.size());
    }

    @Test
    public void detailShowsTheCriticalAlertScreen() {
        signIn("homeowner", "Warm2Cozy");
        // Built with no extras, yet the title and text below are still expected.
        AlertDetailActivity screen = Robolectric.buildActivity(AlertDetailActivity.class).setup().get();
        assertEquals("Critical Alert", ((TextView) screen.findViewById(R.id.title_txt)).getText().toString());
        assertEquals(screen.getString(R.string.critical_alert_dummy_text1),
                ((TextView) screen.findViewById(R.id.critical_alert_txt)).getText().toString());
    }
}
