/*
 * Checks WeatherBuilder's forecast caching against Robolectric's clock, which the test moves by
 * idling the main looper. The helper makes a new builder for every call, so any reuse of a result
 * comes from state shared across builder instances. The order matters: a refused call first, then
 * a success, then the same object returned at exactly five minutes, and a new one a millisecond
 * later.
 */
package com.cynebex.icomfort.builder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cynebex.icomfort.ScreenTestBase;
import com.cynebex.icomfort.model.Weather;
import com.cynebex.icomfort.restapi.CynebexRequestWeatherList;
import com.cynebex.icomfort.restapi.CynebexWebResult;
import com.prilero.androidshared.utils.AbstractHttpHelper;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The builder runs instrumented, so the cache reads Robolectric's clock, which the test advances. */
@Config(instrumentedPackages = "com.cynebex.icomfort.builder")
public class WeatherBuilderTest extends ScreenTestBase {

    /**
     * Builds a GetWeatherList request for a location code and a unit string, then runs it through
     * a new WeatherBuilder set as the request's own delegate.
     */
    private static CynebexWebResult<Weather> weather(String zip, String metric) {
        CynebexRequestWeatherList request = new CynebexRequestWeatherList();
        request.locationID = zip;
        request.prefTemp = metric;
        request.requestType = WeatherBuilder.WebRequestTypeWeatherList.GetWeatherList;
        request.requestDelegate = new WeatherBuilder();
        return request.requestDelegate.execute(request);
    }

    /** A failed call is not kept; a fetched forecast answers for five minutes, then is fetched again. */
    @Test
    public void aFetchedForecastIsKeptForFiveMinutes() {
        AbstractHttpHelper.adminUsername = "solo";
        AbstractHttpHelper.adminPassword = "wrong";
        // With the wrong password the portal answers 401 and the result reports failure. The
        // successful call that follows must still reach the portal, even though it uses the same
        // location and unit.
        CynebexWebResult<Weather> refused = weather("V6B1A1", "0");
        assertFalse(refused.successful);
        assertEquals(401, refused.statusCode);

        AbstractHttpHelper.adminPassword = "OneZone22";
        CynebexWebResult<Weather> first = weather("V6B1A1", "0");
        assertTrue(first.successful);
        assertEquals(5, first.entities.size());
        assertEquals("Vancouver", first.city);
        assertEquals("46", first.msgCode);

        // At exactly five minutes the identical object comes back, so the window includes its end
        // point; assertSame checks identity, not equal content.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertSame(first, weather("V6B1A1", "0"));

        // One more millisecond passes the window and a new fetch happens. That new result starts
        // its own window, as the assertSame that follows shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        CynebexWebResult<Weather> again = weather("V6B1A1", "0");
        assertNotSame(first, again);
        assertTrue(again.successful);
        assertSame(again, weather("V6B1A1", "0"));
    }
}
