/*
 * Checks that the About screen, once its queued work has run, has loaded the portal's about page
 * into its WebView.
 */
package com.cynebex.icomfort.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.cynebex.icomfort.ScreenTestBase;
import com.cynebex.icomfort.library.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AboutActivityTest extends ScreenTestBase {

    @Test
    public void loadsThePortalsAboutUrlIntoItsWebView() {
        signIn("homeowner", "Warm2Cozy");
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        idle();
        WebView page = (WebView) about.findViewById(R.id.about_webview);
        // getLastLoadedUrl reports the last URL passed to loadUrl on this WebView.
        assertEquals("https://www.hvac-portal.example/about", shadowOf(page).getLastLoadedUrl());
    }
}
