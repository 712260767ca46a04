package com.cynebex.icomfort.tablet.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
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
import java.util.List;

@Config(qualifiers = "xlarge-land")
public class AlertsTabletActivityTest extends ScreenTestBase {

    /** The portal's alerts of a gateway, as the thermostat screen asks for them. */
    public static List<Alert> portalAlerts(String gatewaySN) {
        CynebexRequestAlerts request = new CynebexRequestAlerts();
        request.gatewaySerialNumber = gatewaySN;
        request.requestType = AlertsBuilder.WebRequestTypeAlerts.GetAlerts;
        request.requestDelegate = new AlertsBuilder();
        return request.requestDelegate.<Alert>execute(request).entities;
    }

    /** Each row shows one given alert's description and set time, in the order given. */
    public static void assertRowsShow(List<Alert> alerts, ListView list) {
        assertEquals(alerts.size(), list.getChildCount());
        for (int i = 0; i < alerts.size(); i++) {
            View row = list.getChildAt(i);
            assertEquals(alerts.get(i).alarmDescription, ((TextView) row.findViewById(R.id.alert_list_item_txt1)).getText().toString());
            assertEquals(alerts.get(i).dateTimeSetString, ((TextView) row.findViewById(R.id.alert_list_item_txt2)).getText().toString());
        }
    }

    @Test
    public void listsTheAlertsItIsGiven() {
        signIn("homeowner", "Warm2Cozy");
        List<Alert> alerts = portalAlerts("CD12F01714");
        assertEquals(4, alerts.size());
        Intent intent = new Intent(context(), AlertsTabletActivity.class).putExtra("alerts", (Serializable) alerts);
        AlertsTabletActivity screen = Robolectric.buildActivity(AlertsTabletActivity.class, intent).setup().get();
        idle();
        assertRowsShow(alerts, (ListView) screen.findViewById(R.id.list));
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
