/*
 * Shows a full-screen weather forecast for up to five days, built from a city name and a JSON
 * string passed in the starting intent. onCreate reads the extras, looks up the five rows of
 * views, and then fills them from the parsed Weather list. That order matters because filling
 * needs both the list and the views. Each forecast supplies high and low temperatures, an
 * HTML-wrapped description, a weekday name derived from its date string, and an icon chosen by
 * number. The screen closes on any touch or click on its layout, and a background thread posts a
 * finish to the main thread after ten seconds.
 */
package com.cynebex.icomfort.tablet.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynebex.icomfort.activity.BaseActivity;
import com.cynebex.icomfort.builder.WeatherBuilder;
import com.cynebex.icomfort.library.R;
import com.cynebex.icomfort.model.Weather;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class WeatherReportActivity extends BaseActivity {

    private RelativeLayout weatherreportsLayout;
    private String city;

    // Text views for specifying the date,temperature & description
    private TextView day1LowPoint, day1highPoint, day1Name, day1Desc, day2LowPoint, day2highPoint, day2Name, day2Desc,
            day3LowPoint, day3highPoint, day3Name, day3Desc, day4LowPoint, day4highPoint, day4Name, day4Desc, day5LowPoint,
            day5highPoint, day5Name, day5Desc;

    // ImageViews for holding the weather images
    private ImageView day1Image, day2Image, day3Image, day4Image, day5Image;

    /**
     * Forecasts parsed from the JSON extra; the list stays null when the extra is absent, and then
     * no rows are filled.
     */
    private List<Weather> weatherList;
    
    /**
     * Created on the main thread in onCreate, so runnables posted to it from the timer thread run
     * on the main thread, where finish is called.
     */
    private Handler wheatherDismissHandler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weather_report);

        // Stretches the window to the full width and height of the screen.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        getIntentValues();
        initValues();
        // Rows are filled only when at least one forecast was parsed; otherwise every row keeps
        // the values from the layout.
        if (weatherList != null && !weatherList.isEmpty()) {
            addValuesToViews(weatherList);
        }

        weatherreportsLayout = (RelativeLayout) findViewById(R.id.weatherReports);
        TextView place_name = (TextView) findViewById(R.id.placeNameTv);
        // The city label is the resource text, a space and the CITY extra.
        place_name.setText(getString(R.string.city_name_info) + " " + city);
        weatherreportsLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Any touch on the layout closes the screen; returning false lets the touch go on to the
        // click listener, which also calls finish.
        weatherreportsLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                finish();
                return false;
            }
        });
        wheatherDismissHandler = new Handler();
        dismissWheaterActivity();
    }

    /**
     * Closes the activity every ten seconds from a background thread
     */
    private void dismissWheaterActivity() {
        // The thread sleeps ten seconds, then posts finish through wheatherDismissHandler so that
        // finish runs on the main thread rather than on this thread. The loop then repeats every
        // ten seconds, and any exception, interruption included, is swallowed so the loop goes on.
        Thread thread = new Thread(new Runnable() {
            public void run() {
                while (true) {
                    try {
                        Thread.sleep(10000);
                        wheatherDismissHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        });
                    } catch (Exception e) {

                    }
                }
            }
        });
        thread.start();
    }

    /**
     * Day name from a date string holding epoch milliseconds between "(" and "+"
     * 
     * @param date
     * @return
     */
    private String getDate(String date) {

        // The weekday name (pattern EEEE) is formatted in UTC in the default locale. The number is
        // the text after the first ( and before the first +: for "(86400000+0000)" that is
        // 86400000 ms, 2 January 1970 UTC, a Friday. Without a ( the number is read from the start
        // of the string. Without a + substring throws StringIndexOutOfBoundsException, and a
        // non-numeric middle throws NumberFormatException.
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
        Date d = new Date(Long.valueOf(date.substring(date.indexOf("(") + 1, date.indexOf("+"))));
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(d);
    }

    /**
     * Getting the formatted description in HTML
     * 
     * @param desc
     * @return formatted desc
     */
    private Spanned getFormattedDesc(String desc) {
        // The description is concatenated into the markup as is, so any tags it contains are
        // interpreted by Html.fromHtml too.
        return Html.fromHtml("<html><body><p align=\"justify\">" + desc + "</p> </body></html>");
    }

    /**
     * Initialising all views with their XMl ids
     */
    private void initValues() {
        // day 1
        day1highPoint = (TextView) findViewById(R.id.day1HeatTemp);
        // findViewById finds these views only because onCreate has already inflated
        // weather_report; calling initValues before setContentView would leave every field null.
        day1LowPoint = (TextView) findViewById(R.id.day1CoolTemp);
        day1Name = (TextView) findViewById(R.id.day1NameTv);
        day1Desc = (TextView) findViewById(R.id.day1ClimateDesc);
        day1Image = (ImageView) findViewById(R.id.day1WeatherImg);

        // day 2
        day2highPoint = (TextView) findViewById(R.id.day2HeatTemp);
        day2LowPoint = (TextView) findViewById(R.id.day2CoolTemp);
        day2Name = (TextView) findViewById(R.id.day2NameTv);
        day2Desc = (TextView) findViewById(R.id.day2ClimateDesc);
        day2Image = (ImageView) findViewById(R.id.day2WeatherImg);
        // day 3
        day3highPoint = (TextView) findViewById(R.id.day3HeatTemp);
        day3LowPoint = (TextView) findViewById(R.id.day3CoolTemp);
        day3Name = (TextView) findViewById(R.id.day3NameTv);
        day3Desc = (TextView) findViewById(R.id.day3ClimateDesc);
        day3Image = (ImageView) findViewById(R.id.day3WeatherImg);
        // day 4
        day4highPoint = (TextView) findViewById(R.id.day4HeatTemp);
        day4LowPoint = (TextView) findViewById(R.id.day4CoolTemp);
        day4Name = (TextView) findViewById(R.id.day4NameTv);
        day4Desc = (TextView) findViewById(R.id.day4ClimateDesc);
        day4Image = (ImageView) findViewById(R.id.day4WeatherImg);
        // day 5
        day5highPoint = (TextView) findViewById(R.id.day5HeatTemp);
        day5LowPoint = (TextView) findViewById(R.id.day5CoolTemp);
        day5Name = (TextView) findViewById(R.id.day5NameTv);
        day5Desc = (TextView) findViewById(R.id.day5ClimateDesc);
        day5Image = (ImageView) findViewById(R.id.day5WeatherImg);
    }

    /**
     * Fills the views of the first five days with the forecasts
     * 
     * @param forecasts
     */
    private void addValuesToViews(List<Weather> forecasts) {
        // Index i picks the row: forecasts 0 to 4 fill days 1 to 5, and later entries match no
        // case and are skipped. Seven forecasts fill five rows, while three forecasts leave rows 4
        // and 5 as laid out.
        for (int i = 0; i < forecasts.size(); i++) {
            switch (i) {
                case 0:
                    // Temperatures are set as the strings Weather returns; an exception from
                    // getDate or getProperImage ends the loop and propagates out of onCreate.
                    day1highPoint.setText(forecasts.get(i).getHighTemp());
                    day1LowPoint.setText(forecasts.get(i).getLowTemp());
                    day1Desc.setText(getFormattedDesc(forecasts.get(i).getDescription()));
                    day1Name.setText(getDate(forecasts.get(i).getDate()));
                    day1Image.setBackgroundResource(getProperImage(forecasts.get(i).getIconNumber()));
                    break;
                case 1:
                    day2highPoint.setText(forecasts.get(i).getHighTemp());
                    day2LowPoint.setText(forecasts.get(i).getLowTemp());
                    day2Desc.setText(getFormattedDesc(forecasts.get(i).getDescription()));
                    day2Name.setText(getDate(forecasts.get(i).getDate()));
                    day2Image.setBackgroundResource(getProperImage(forecasts.get(i).getIconNumber()));
                    break;
                case 2:
                    day3highPoint.setText(forecasts.get(i).getHighTemp());
                    day3LowPoint.setText(forecasts.get(i).getLowTemp());
                    day3Desc.setText(getFormattedDesc(forecasts.get(i).getDescription()));
                    day3Name.setText(getDate(forecasts.get(i).getDate()));
                    day3Image.setBackgroundResource(getProperImage(forecasts.get(i).getIconNumber()));
                    break;
                case 3:
                    day4highPoint.setText(forecasts.get(i).getHighTemp());
                    day4LowPoint.setText(forecasts.get(i).getLowTemp());
                    day4Desc.setText(getFormattedDesc(forecasts.get(i).getDescription()));
                    day4Name.setText(getDate(forecasts.get(i).getDate()));
                    day4Image.setBackgroundResource(getProperImage(forecasts.get(i).getIconNumber()));
                    break;
                case 4:
                    day5highPoint.setText(forecasts.get(i).getHighTemp());
                    day5LowPoint.setText(forecasts.get(i).getLowTemp());
                    day5Desc.setText(getFormattedDesc(forecasts.get(i).getDescription()));
                    day5Name.setText(getDate(forecasts.get(i).getDate()));
                    day5Image.setBackgroundResource(getProperImage(forecasts.get(i).getIconNumber()));
                    break;
            }
        }

    }

    /**
     * Method to get intent values
     */
    private void getIntentValues() {
        // Each extra is optional: without CITY the city field stays null, and without JSON
        // weatherList stays null and no rows are filled.
        if (getIntent().hasExtra("CITY")) {
            city = getIntent().getExtras().getString("CITY");
        }
        if (getIntent().hasExtra("JSON")) {
            weatherList = (new WeatherBuilder()).getWeatherListFromJson(getIntent().getStringExtra(
                    "JSON"));
        }
    }

    /**
     * 
     * @param iconNumber
     * @return int (ICON)
     */
    private int getProperImage(String iconNumber) {
        int icon = 0;
        // iconNumber must be a decimal integer string, otherwise parseInt throws
        // NumberFormatException. A number outside 0 to 24 leaves icon at 0, which shows no image.
        switch (Integer.parseInt(iconNumber)) {
            // Several codes share a drawable: 3 and 4 both give len_031c, and 10, 11 and 12 give
            // len_031f. Codes 18 to 24 select the drawables whose names end in _night.
            case 0:
                icon = R.drawable.len_031x;
                break;
            case 1:
                icon = R.drawable.len_031a;
                break;
            case 2:
                icon = R.drawable.len_031b;
                break;
            case 3:
            case 4:
                icon = R.drawable.len_031c;
                break;
            case 5:
                icon = R.drawable.len_031d;
                break;
            case 6:
            case 7:
                icon = R.drawable.len_031h;
                break;
            case 8:
            case 9:
                icon = R.drawable.len_031g;
                break;
            case 10:
            case 11:
            case 12:
                icon = R.drawable.len_031f;
                break;
            case 13:
            case 14:
                icon = R.drawable.len_031e;
                break;
            case 15:
                icon = R.drawable.len_031i;
                break;
            case 16:
                icon = R.drawable.len_031j;
                break;
            case 17:
                icon = R.drawable.len_031k;
                break;
            case 18:
                icon = R.drawable.len_031a_night;
                break;
            case 19:
                icon = R.drawable.len_031b_night;
                break;
            case 20:
            case 21:
                icon = R.drawable.len_031c_night;
                break;
            case 22:
            case 23:
                icon = R.drawable.len_031g_night;
                break;
            case 24:
                icon = R.drawable.len_031j_night;
                break;
        }
        return icon;
    }
}
