package com.cynebex.icomfort.tablet.activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynebex.icomfort.activity.BaseActivity;
import com.cynebex.icomfort.library.R;
import com.cynebex.icomfort.model.HorizontalPager;
import com.cynebex.icomfort.model.Thermostat;

import java.io.Serializable;
import java.util.List;

/**
 * Tablet screen that shows up to eight thermostat zones, either on one static layout or split
 * across two pager pages, with a row of dots marking the current page.
 */
public class ThermostatZonesTabletActivity extends BaseActivity implements View.OnClickListener,
		Animation.AnimationListener, Serializable {

	private FrameLayout frameLayoutZone1;
	private FrameLayout frameLayoutZone2;
	private FrameLayout frameLayoutZone3;
	private FrameLayout frameLayoutZone4;
	private FrameLayout frameLayoutZone5;
	private FrameLayout frameLayoutZone6;
	private FrameLayout frameLayoutZone7;
	private FrameLayout frameLayoutZone8;

	private TextView zone1indoorTemp;
	private TextView zone2indoorTemp;
	private TextView zone3indoorTemp;
	private TextView zone4indoorTemp;
	private TextView zone5indoorTemp;
	private TextView zone6indoorTemp;
	private TextView zone7indoorTemp;


	private TextView zone1indoorTempCelcius;
	private TextView zone2indoorTempCelcius;
	private TextView zone3indoorTempCelcius;
	private TextView zone4indoorTempCelcius;



	private TextView zone8indoorTemp;
	private TextView zone1heatPoint;
	private TextView zone2heatPoint;

	private TextView zone3heatPoint;
	private TextView zone4heatPoint;
	private TextView zone5heatPoint;
	private TextView zone6heatPoint;
	private TextView zone7heatPoint;
	private TextView zone8heatPoint;

	private TextView zone1coolPoint;
	private TextView zone2coolPoint;
	private TextView zone3coolPoint;
	private TextView zone4coolPoint;
	private TextView zone5coolPoint;
	private TextView zone6coolPoint;
	private TextView zone7coolPoint;
	private TextView zone8coolPoint;

	private TextView zone1Name;
	private TextView zone2Name;
	private TextView zone3Name;
	private TextView zone4Name;
	private TextView zone5Name;
	private TextView zone6Name;
	private TextView zone7Name;
	private TextView zone8Name;

	private ImageView zone1Away;
	private ImageView zone2Away;
	private ImageView zone3Away;
	private ImageView zone4Away;
	private ImageView zone5Away;
	private ImageView zone6Away;
	private ImageView zone7Away;
	private ImageView zone8Away;

	private LinearLayout lLayoutZone3;
	private LinearLayout lLayoutZone4;
	private LinearLayout lLayoutZone5;
	private LinearLayout lLayoutZone6;
	private LinearLayout lLayoutZone7;
	private LinearLayout lLayoutZone8;

	private LinearLayout contentLayout;
	private LinearLayout pageCircles;



	/**
	 * Last page the pager settled on. It starts at 0, which matches the dot that setPageCircles
	 * marks active, so the first scroll to page 0 causes no redraw.
	 */
	private int previousPage;
	private HorizontalPager pager;

	/**
	 * Marks the dot at cPage active and all others inactive. If cPage is outside 0..childCount-1,
	 * every dot ends up inactive. Each child must be a LinearLayout whose first child is an
	 * ImageView, because any other shape throws a ClassCastException that is not caught here.
	 */
	public void updatePageState(int cPage, LinearLayout pageCircles) {
		try {
			for (int i = 0; i < pageCircles.getChildCount(); i++) {
				ImageView image = (ImageView) ((LinearLayout) (pageCircles.getChildAt(i))).getChildAt(0);

				if (i != cPage) {
					image.setImageResource(R.drawable.inactive_dot);
				} else {
					image.setImageResource(R.drawable.active_dot);
				}
			}
		} catch (IndexOutOfBoundsException e) {
			// Errors are only logged, so a bad dot row leaves the dots partly updated and does not
			// stop the screen.
			Log.e("updatePageState", e.toString());
		}
	}

	/**
	 * Rebuilds the dot row with one dot per page and then marks page 0 active. Any exception is
	 * logged and swallowed.
	 */
	public void setPageCircles(int pageSize, LinearLayout pageCircles) {
		try {
			// Clearing first keeps repeated calls from stacking extra dots onto the row.
			pageCircles.removeAllViews();
			for (int i = 0; i < pageSize; i++) {
				// With a null root, the layout_* attributes on the root of layout_circle are not
				// applied to the inflated view.
				View v = getLayoutInflater().inflate(R.layout.layout_circle,
						null);
				ImageView image = (ImageView) v.findViewById(R.id.page_circle);
				image.setImageResource(R.drawable.inactive_dot);
				pageCircles.addView(v);
			}
			updatePageState(0, pageCircles);
			// A single page gets no dots. INVISIBLE rather than GONE keeps the row's space in the
			// layout.
			if (pageSize > 1) {
				pageCircles.setVisibility(View.VISIBLE);
			} else {
				pageCircles.setVisibility(View.INVISIBLE);
			}

		} catch (Exception e) {
			Log.e("setPageCircles", e.toString());

		}
	}

	/**
	 * Binds the zone views for one or two pages and then fills them from tList. Only pages of 1
	 * and 2 bind anything. For any other value, addValuesToViews still runs with whatever fields
	 * were bound by an earlier call, or null.
	 */
	public void addPagesToCurtain(final int pages, final List<Thermostat> tList) {
		// Two pages: zones 1 to 4 go on the first pager page and zones 5 to 8 on the second. Only
		// zones 1 to 4 have Celsius text views.
		if (pages == 2) {

			contentLayout = (LinearLayout) findViewById(R.id.content);
			// The content area is cleared and then refilled with layout_offer_alert, so calling
			// this again does not duplicate it.
			contentLayout.removeAllViews();
			final LayoutInflater inflater = getLayoutInflater();
			contentLayout.addView(inflater.inflate(R.layout.layout_offer_alert, null));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			contentLayout.setLayoutParams(params);

			// pageCircles and pager are only looked up in this branch. That is why the dot row is
			// only built when pages > 1.
			pageCircles = (LinearLayout) findViewById(R.id.zones_ll_dots);
			pager = (HorizontalPager) findViewById(R.id.pager);
			pager.addOnScrollListener(new HorizontalPager.OnScrollListener() {

				@Override
				public void onViewScrollFinished(int currentPage) {
					// Dots are redrawn only when the settled page actually changed.
					if (currentPage != previousPage)
						updatePageState(currentPage, pageCircles);
					previousPage = currentPage;
				}

				@Override
				public void onScroll(int scrollX) {
				}
			});


			// The loop body handles only i == 0 and i == 1, so pages must not exceed 2 here. Views
			// are added to the pager in page order.
			for (int i = 0; i < pages; i++) {
				if (i == 0) {
					View view = getLayoutInflater().inflate(R.layout.slider_page_content, null);
					this.frameLayoutZone1 = (FrameLayout) view.findViewById(R.id.FL_zone1_curtain);
					this.frameLayoutZone1.setOnClickListener(this);
					this.zone1coolPoint = (TextView) view.findViewById(R.id.zone1_cool_pnt);
					this.zone1heatPoint = (TextView) view.findViewById(R.id.zone1_heat_pnt);
					this.zone1indoorTemp = (TextView) view.findViewById(R.id.zone1_indoor_temp);
					this.zone1indoorTempCelcius = (TextView) view.findViewById(R.id.zone1_indoor_temp_celcius);
					this.zone1Name = (TextView) view.findViewById(R.id.zone1_tv_name);
					this.zone1Away=(ImageView)view.findViewById(R.id.zone1_away_img);

					this.frameLayoutZone2 = (FrameLayout) view.findViewById(R.id.FL_zone2_curtain);
					this.frameLayoutZone2.setOnClickListener(this);
					this.zone2coolPoint = (TextView) view.findViewById(R.id.zone2_cool_pnt);
					this.zone2heatPoint = (TextView) view.findViewById(R.id.zone2_heat_pnt);
					this.zone2indoorTemp = (TextView) view.findViewById(R.id.zone2_indoor_temp);
					this.zone2indoorTempCelcius = (TextView) view.findViewById(R.id.zone2_indoor_temp_celcius);
					this.zone2Name = (TextView) view.findViewById(R.id.zone2_tv_name);
					this.zone2Away = (ImageView) view.findViewById(R.id.zone2_away_img);

					this.lLayoutZone3 = (LinearLayout) view.findViewById(R.id.LL_Zone3_main_layout);
					this.frameLayoutZone3 = (FrameLayout) view.findViewById(R.id.FL_zone3_curtain);
					this.frameLayoutZone3.setOnClickListener(this);
					this.zone3coolPoint = (TextView) view.findViewById(R.id.zone3_cool_pnt);
					this.zone3heatPoint = (TextView) view.findViewById(R.id.zone3_heat_pnt);
					this.zone3indoorTemp = (TextView) view.findViewById(R.id.zone3_indoor_temp);
					this.zone3indoorTempCelcius = (TextView) view.findViewById(R.id.zone3_indoor_temp_celcius);
					this.zone3Name = (TextView) view.findViewById(R.id.zone3_tv_name);
					this.zone3Away = (ImageView) view.findViewById(R.id.zone3_away_img);

					this.lLayoutZone4 = (LinearLayout) view.findViewById(R.id.LL_Zone4_main_layout);
					this.frameLayoutZone4 = (FrameLayout) view.findViewById(R.id.FL_zone4_curtain);
					this.frameLayoutZone4.setOnClickListener(this);
					this.zone4coolPoint = (TextView) view.findViewById(R.id.zone4_cool_pnt);
					this.zone4heatPoint = (TextView) view.findViewById(R.id.zone4_heat_pnt);
					this.zone4indoorTemp = (TextView) view.findViewById(R.id.zone4_indoor_temp);
					this.zone4indoorTempCelcius = (TextView) view.findViewById(R.id.zone4_indoor_temp_celcius);
					this.zone4Name = (TextView) view.findViewById(R.id.zone4_tv_name);
					this.zone4Away=(ImageView) view.findViewById(R.id.zone4_away_img);
					pager.addView(view);
				} else if (i == 1) {
					View view = getLayoutInflater().inflate(R.layout.slider_page_content2, null);
					this.lLayoutZone5 = (LinearLayout) view.findViewById(R.id.LL_Zone5_main_layout);
					this.frameLayoutZone5 = (FrameLayout) view.findViewById(R.id.FL_zone5_curtain);
					this.frameLayoutZone5.setOnClickListener(this);
					this.zone5coolPoint = (TextView) view.findViewById(R.id.zone5_cool_pnt);
					this.zone5heatPoint = (TextView) view.findViewById(R.id.zone5_heat_pnt);
					this.zone5indoorTemp = (TextView) view.findViewById(R.id.zone5_indoor_temp);
					this.zone5Name = (TextView) view.findViewById(R.id.zone5_tv_name);
					this.zone5Away=(ImageView)view.findViewById(R.id.zone5_away_img);

					this.lLayoutZone6 = (LinearLayout) view.findViewById(R.id.LL_Zone6_main_layout);
					// Zone 6 starts hidden on the second page.
					lLayoutZone6.setVisibility(LinearLayout.INVISIBLE);
					this.frameLayoutZone6 = (FrameLayout) view.findViewById(R.id.FL_zone6_curtain);
					this.frameLayoutZone6.setOnClickListener(this);
					this.zone6coolPoint = (TextView) view.findViewById(R.id.zone6_cool_pnt);
					this.zone6heatPoint = (TextView) view.findViewById(R.id.zone6_heat_pnt);
					this.zone6indoorTemp = (TextView) view.findViewById(R.id.zone6_indoor_temp);
					this.zone6Name = (TextView) view.findViewById(R.id.zone6_tv_name);
					this.zone6Away=(ImageView)view.findViewById(R.id.zone6_away_img);

					this.lLayoutZone7 = (LinearLayout) view.findViewById(R.id.LL_Zone7_main_layout);
					this.frameLayoutZone7 = (FrameLayout) view.findViewById(R.id.FL_zone7_curtain);
					this.frameLayoutZone7.setOnClickListener(this);
					this.zone7coolPoint = (TextView) view.findViewById(R.id.zone7_cool_pnt);
					this.zone7heatPoint = (TextView) view.findViewById(R.id.zone7_heat_pnt);
					this.zone7indoorTemp = (TextView) view.findViewById(R.id.zone7_indoor_temp);
					this.zone7Name = (TextView) view.findViewById(R.id.zone7_tv_name);
					this.zone7Away=(ImageView)view.findViewById(R.id.zone7_away_img);

					this.lLayoutZone8 = (LinearLayout) view.findViewById(R.id.LL_Zone8_main_layout);
					this.frameLayoutZone8 = (FrameLayout) view.findViewById(R.id.FL_zone8_curtain);
					this.frameLayoutZone8.setOnClickListener(this);
					this.zone8coolPoint = (TextView) view.findViewById(R.id.zone8_cool_pnt);
					this.zone8heatPoint = (TextView) view.findViewById(R.id.zone8_heat_pnt);
					this.zone8indoorTemp = (TextView) view.findViewById(R.id.zone8_indoor_temp);
					this.zone8Name = (TextView) view.findViewById(R.id.zone8_tv_name);
					this.zone8Away=(ImageView) view.findViewById(R.id.zone8_away_img);

					pager.addView(view);
				}
			}
		} else if (pages == 1) {

			// With one page, the zone views already belong to the activity's own layout and are
			// looked up there, not inflated.
			this.frameLayoutZone1 = (FrameLayout) findViewById(R.id.FL_zone1_curtain);
			this.frameLayoutZone1.setOnClickListener(this);
			this.zone1coolPoint = (TextView) findViewById(R.id.zone1_cool_pnt);
			this.zone1heatPoint = (TextView) findViewById(R.id.zone1_heat_pnt);
			this.zone1indoorTemp = (TextView) findViewById(R.id.zone1_indoor_temp);
			this.zone1indoorTempCelcius = (TextView) findViewById(R.id.zone1_indoor_temp_celcius);
			this.zone1Name = (TextView) findViewById(R.id.zone1_tv_name);
			this.zone1Away=(ImageView)findViewById(R.id.zone1_away_img);

			this.frameLayoutZone2 = (FrameLayout) findViewById(R.id.FL_zone2_curtain);
			this.frameLayoutZone2.setOnClickListener(this);
			this.zone2coolPoint = (TextView) findViewById(R.id.zone2_cool_pnt);
			this.zone2heatPoint = (TextView) findViewById(R.id.zone2_heat_pnt);
			this.zone2indoorTemp = (TextView) findViewById(R.id.zone2_indoor_temp);
			this.zone2indoorTempCelcius = (TextView) findViewById(R.id.zone2_indoor_temp_celcius);
			this.zone2Name = (TextView) findViewById(R.id.zone2_tv_name);
			this.zone2Away=(ImageView)findViewById(R.id.zone2_away_img);


			this.lLayoutZone3 = (LinearLayout) findViewById(R.id.LL_Zone3_main_layout);
			this.frameLayoutZone3 = (FrameLayout) findViewById(R.id.FL_zone3_curtain);
			this.frameLayoutZone3.setOnClickListener(this);
			this.zone3coolPoint = (TextView) findViewById(R.id.zone3_cool_pnt);
			this.zone3heatPoint = (TextView) findViewById(R.id.zone3_heat_pnt);
			this.zone3indoorTemp = (TextView) findViewById(R.id.zone3_indoor_temp);
			this.zone3indoorTempCelcius = (TextView) findViewById(R.id.zone3_indoor_temp_celcius);
			this.zone3Name = (TextView) findViewById(R.id.zone3_tv_name);
			this.zone3Away=(ImageView)findViewById(R.id.zone3_away_img);


			this.lLayoutZone4 = (LinearLayout) findViewById(R.id.LL_Zone4_main_layout);
			this.frameLayoutZone4 = (FrameLayout) findViewById(R.id.FL_zone4_curtain);
			this.frameLayoutZone4.setOnClickListener(this);
			this.zone4coolPoint = (TextView) findViewById(R.id.zone4_cool_pnt);
			this.zone4heatPoint = (TextView) findViewById(R.id.zone4_heat_pnt);
			this.zone4indoorTemp = (TextView) findViewById(R.id.zone4_indoor_temp);
			this.zone4indoorTempCelcius = (TextView) findViewById(R.id.zone4_indoor_temp_celcius);
			this.zone4Name = (TextView) findViewById(R.id.zone4_tv_name);
			this.zone4Away=(ImageView)findViewById(R.id.zone4_away_img);


		}

		// This must run after the branches above, because it writes into the view fields they
		// bind.
		addValuesToViews(tList);

		//adding circles to start of the view page.
		if (pages > 1) {
			// This runs after the pager pages exist, so the dot count matches the page count.
			setPageCircles(pages, pageCircles);
		}

	}
}
