package com.google.android.apps.analytics;

import android.content.Context;

/**
 * Plain stand-in for the analytics tracker, which is not served by any registry here. It sends
 * nothing anywhere; it only keeps whether a session is open.
 */
public class GoogleAnalyticsTracker {

    private static final GoogleAnalyticsTracker INSTANCE = new GoogleAnalyticsTracker();

    private boolean sessionStarted;

    public static GoogleAnalyticsTracker getInstance() {
        return INSTANCE;
    }

    /**
     * The arguments are ignored here, whereas the library's tracker dispatches with them.
     */
    public void startNewSession(String webPropertyId, int dispatchPeriod, Context context) {
        sessionStarted = true;
    }

    public void stopSession() {
        sessionStarted = false;
    }
}
