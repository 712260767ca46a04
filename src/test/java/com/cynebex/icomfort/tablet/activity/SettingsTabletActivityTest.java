/*
 * Robolectric tests of the tablet settings screen. The first test reaches it the way the phone
 * homes list does, through its options menu, then checks the version label. A tap on the about row
 * should fetch a URL from the portal, open it in a browser and finish the screen. The second test
 * points the icomfort.endpoint system property at a local JDK HttpServer whose answer has no URL,
 * and then restores the property. It checks the toast, that the screen stays open, and that a
 * later tap succeeds.
 */
package com.cynebex.icomfort.tablet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.cynebex.icomfort.ScreenTestBase;
import com.cynebex.icomfort.activity.BuildingsListActivity;
import com.cynebex.icomfort.library.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;

public class SettingsTabletActivityTest extends ScreenTestBase {

    /**
     * The address the about row is expected to open once the portal answers normally.
     */
    private static final String ABOUT_URL = "https://www.hvac-portal.example/about";

    /** Settings from the phone homes list's menu: the version shows, the about row opens the portal's about page. */
    @Test
    public void settingsFromThePhoneMenuShowsTheVersionAndOpensTheAboutPage() {
        signIn("homeowner", "Warm2Cozy");
        BuildingsListActivity homes = Robolectric.buildActivity(BuildingsListActivity.class).setup().get();
        idle();
        // Intents started while the homes list set up are cleared, so the next one read comes from
        // the menu click.
        shadowOf(homes).clearNextStartedActivities();
        shadowOf(homes).clickMenuItem(R.id.options_settings);
        Intent intent = shadowOf(homes).getNextStartedActivity();
        assertEquals(SettingsTabletActivity.class.getName(), intent.getComponent().getClassName());

        // The settings activity is built with the menu's own intent, so it gets whatever extras
        // the homes list put in it.
        SettingsTabletActivity settings = Robolectric.buildActivity(SettingsTabletActivity.class, intent).setup().get();
        assertEquals("v.1.0", ((TextView) settings.findViewById(R.id.versionTv)).getText().toString());

        settings.findViewById(R.id.about_layout).performClick();
        idle();
        Intent browser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(ABOUT_URL, browser.getDataString());
        // After it starts the browser, the settings screen is expected to finish.
        assertTrue(settings.isFinishing());
    }

    /** An answer without a URL shows the server-not-responding toast and leaves the row tappable. */
    @Test
    public void aFailedFetchShowsTheToastAndAllowsAnotherTap() throws Exception {
        signIn("homeowner", "Warm2Cozy");
        SettingsTabletActivity settings = Robolectric.buildActivity(SettingsTabletActivity.class).setup().get();
        // The current endpoint is kept so it can be put back in the finally block.
        String portal = System.getProperty("icomfort.endpoint");
        // Port 0 lets the OS choose a free port, and a backlog of 0 means the system default.
        HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        broken.createContext("/", ex -> {
            // An empty JSON object, so the reply parses but carries no URL.
            byte[] body = "{}".getBytes();
            // A 200 status with the exact body length, followed by the body and the close of the
            // exchange.
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        broken.start();
        try {
            // The property is changed only around the tap. The screen must read it when the row is
            // tapped for this server to be reached.
            System.setProperty("icomfort.endpoint", "http://127.0.0.1:" + broken.getAddress().getPort());
            settings.findViewById(R.id.about_layout).performClick();
            idle();
        } finally {
            // stop(0) shuts the server without waiting. The finally block restores the endpoint
            // even if the tap throws.
            broken.stop(0);
            System.setProperty("icomfort.endpoint", portal);
        }
        assertEquals(settings.getString(R.string.server_not_responding), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertFalse(settings.isFinishing());

        // This tap goes to the restored endpoint, so success shows that the failure left the row
        // able to start another fetch.
        settings.findViewById(R.id.about_layout).performClick();
        idle();
        assertEquals(ABOUT_URL, shadowOf(settings).getNextStartedActivity().getDataString());
    }
}
