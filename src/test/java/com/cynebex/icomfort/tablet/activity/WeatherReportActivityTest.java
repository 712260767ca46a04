/*
 * Robolectric test of the weather report screen. It fetches a forecast list through WeatherBuilder
 * and turns that list back into JSON for the screen's intent extra. It then starts the activity in
 * an extra-large landscape configuration and reads its views. It checks the place title, the five
 * days' names, highs, lows and descriptions, the image of a day whose icon number has no picture,
 * and that a tap on the report finishes the screen.
 */
package com.cynebex.icomfort.tablet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.cynebex.icomfort.ScreenTestBase;
import com.cynebex.icomfort.builder.WeatherBuilder;
import com.cynebex.icomfort.library.R;
import com.cynebex.icomfort.model.Weather;
import com.cynebex.icomfort.restapi.CynebexRequestWeatherList;
import com.cynebex.icomfort.restapi.CynebexWebResult;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.TextStyle;
import java.util.Locale;

@Config(qualifiers = "xlarge-land")
public class WeatherReportActivityTest extends ScreenTestBase {

    /** The forecast of Toronto in Celsius, passed as the thermostat screen's weather tap passes it. */
    @Test
    public void showsTheForecastDaysItIsGivenAndClosesOnTap() {
        signIn("homeowner", "Warm2Cozy");
        CynebexRequestWeatherList request = new CynebexRequestWeatherList();
        request.locationID = "M5V2T6";
        // The "1" preference is what makes the expected highs and lows further down Celsius
        // values.
        request.prefTemp = "1";
        request.requestType = WeatherBuilder.WebRequestTypeWeatherList.GetWeatherList;
        request.requestDelegate = new WeatherBuilder();
        // The request runs on the test thread, so the result and its entities are ready on the
        // next line.
        CynebexWebResult<Weather> weather = request.requestDelegate.execute(request);
        // An icon number the screen has no image for (0 to 24 have one) shows none.
        weather.entities.get(4).iconNumber = "25";
        // Intent extra keys are case-sensitive strings, so each key must match the activity's
        // spelling exactly, including "iCONNUMBER"; a key spelled differently is simply never
        // read.
        Intent intent = new Intent(context(), WeatherReportActivity.class)
                .putExtra("INDOORTEMP", weather.msgCode)
                .putExtra("iCONNUMBER", weather.iconNumber)
                .putExtra("CITY", weather.city + ", " + weather.state)
                .putExtra("JSON", new WeatherBuilder().getJSONFromWeatherList(weather.entities));
        // setup() drives create, start and resume, so the views are filled from the extras before
        // any assert reads them.
        WeatherReportActivity report = Robolectric.buildActivity(WeatherReportActivity.class, intent).setup().get();

        assertEquals("Weather for Toronto, ON", text(report, R.id.placeNameTv));
        int[][] days = {
                {R.id.day1NameTv, R.id.day1HeatTemp, R.id.day1CoolTemp, R.id.day1ClimateDesc},
                {R.id.day2NameTv, R.id.day2HeatTemp, R.id.day2CoolTemp, R.id.day2ClimateDesc},
                {R.id.day3NameTv, R.id.day3HeatTemp, R.id.day3CoolTemp, R.id.day3ClimateDesc},
                {R.id.day4NameTv, R.id.day4HeatTemp, R.id.day4CoolTemp, R.id.day4ClimateDesc},
                {R.id.day5NameTv, R.id.day5HeatTemp, R.id.day5CoolTemp, R.id.day5ClimateDesc}};
        // Row i holds the high, the low and the description for days row i, in the same order as
        // that table.
        String[][] expected = {{"2", "-4", "Cloudy with flurries."}, {"1", "-6", "Snow, 2 to 4 cm."},
                {"-1", "-8", "Sunny and cold."}, {"1", "-4", "A mix of sun and cloud."}, {"4", "-1", "Rain or freezing rain."}};
        // Expected names are the UTC date plus i days, as full weekday names in the default
        // locale; for example, i = 2 on a Monday gives Wednesday.
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        for (int i = 0; i < 5; i++) {
            assertEquals(today.plusDays(i).getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.getDefault()), text(report, days[i][0]));
            assertEquals(expected[i][0], text(report, days[i][1]));
            assertEquals(expected[i][1], text(report, days[i][2]));
            // Only the description is trimmed, because its view text may carry surrounding
            // whitespace.
            assertEquals(expected[i][2], text(report, days[i][3]).trim());
        }
        // Day 5 shows entity index 4, whose icon number was set to 25 above, so it has no
        // background image.
        assertNull(report.findViewById(R.id.day5WeatherImg).getBackground());

        report.findViewById(R.id.weatherReports).performClick();
        assertTrue(report.isFinishing());
    }

    /**
     * This cast throws ClassCastException if the id names a view that is not a TextView.
     */
    private static String text(WeatherReportActivity report, int id) {
        return ((TextView) report.findViewById(id)).getText().toString();
    }
}
