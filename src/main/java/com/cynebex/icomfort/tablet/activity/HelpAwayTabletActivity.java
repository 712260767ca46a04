/*
 * Shows a help overlay on top of the tablet's away-mode thermostat screen. onCreate reads the
 * temperature mode, the heat and cool set points, the away value and an optional operation mode
 * from the intent, and formats the set points as text. It then wraps the away and set-point
 * controls in HelpItem pairs of background button and question-mark image. Tapping a question mark
 * hides all question marks and opens the matching panel. Tapping that panel's button or texts, or
 * touching the transparent background, calls goToHelpInitialState. Set-point help gets listeners
 * only when the away value is "1", and it is hidden when the operation mode is "0".
 */
package com.cynebex.icomfort.tablet.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynebex.icomfort.library.R;
import com.cynebex.icomfort.view.HelpItem;

/**
 * This class will be responsible for the implementation of the help UI elements
 * on the tablet.
 */
public class HelpAwayTabletActivity extends Activity implements View.OnClickListener, View.OnTouchListener {

	private RelativeLayout mainLayout;

	/**
	 * Temperature mode from TEMP_MODE; the value "1" lets showDecimalForSetPoints keep a non-zero
	 * fraction.
	 */
	private String tempmode;

	/**
	 * Away value from AWAY_VALUE; it must not be null, because setHelpUIElementsListeners and
	 * goToHelpInitialState call equalsIgnoreCase on it.
	 */
	private String awaymode;

	/**
	 * Cool set point as display text, formatted once in getIntentValues and shown by
	 * inflateHelpPopUp.
	 */
	private String coolsetpoint;

	private String heatsetpoint;

	private RelativeLayout awayHelpLayout;

	private RelativeLayout setpointsHelpLayout;

	/**
	 * Stays null when the intent has no OPERATION_MODE extra; each use checks for null first.
	 */
	private String operationmode;

	private TextView heatSetPt;

	private TextView heatSetPtTxt;

	private TextView coolSetPt;

	private TextView coolSetPtTxt;

	/**
	 * Set to true when the set-point question mark is tapped and back to false when that panel is
	 * closed.
	 */
	private boolean clickedSetpts;

	/**
	 * Set to true when the away question mark is tapped and back to false when the away button
	 * closes the panel.
	 */
	private boolean clickedAway;

	private HelpItem awayHelpItem = null;

	private HelpItem setPointsHelpItem = null;

	/**
	 * On Create.
	 * 
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.thermostat_away_help_mode);
		mainLayout = (RelativeLayout) findViewById(R.id.thermostat_help_away_mode_transparent_panel);
		// Any touch on the transparent background panel sends the help back to its initial state.
		mainLayout.setOnTouchListener(this);
		// Must run before initHelpUIElements, which reads operationmode and, through
		// setHelpUIElementsListeners, awaymode.
		getIntentValues();
		initHelpUIElements();
	}

	/**
	 * This method will receive the values sent through the intent.
	 */
	private void getIntentValues() {

		// getExtras() is used directly, so the launching intent must carry an extras bundle.
		tempmode = getIntent().getExtras().getString("TEMP_MODE");
		heatsetpoint = showDecimalForSetPoints(getIntent().getExtras().getDouble("HEAT_VALUE"), tempmode);
		coolsetpoint = showDecimalForSetPoints(getIntent().getExtras().getDouble("COOL_VALUE"), tempmode);
		awaymode = getIntent().getExtras().getString("AWAY_VALUE");
		if (getIntent().hasExtra("OPERATION_MODE")) {
			operationmode = getIntent().getStringExtra("OPERATION_MODE");
		}
	}

	/**
	 * Gets the Temparture Value.
	 * 
	 * @param value
	 * @param prefTemp
	 * @return
	 */
	private String showDecimalForSetPoints(final double value, final String prefTemp) {
		// Uses the decimal string of the value to decide whether to show the fraction. For
		// example, with mode "1", 72.5 gives "72.5" and 72.0 gives "72"; with any other mode, 72.5
		// also gives "72".
		final String indoorTempInFloat = Double.toString(value);
		long decimal = 0;
		if (indoorTempInFloat != null) {
			if (indoorTempInFloat.indexOf('.') == -1) {
				// -1 marks a string with no decimal point, and the check below treats it like a
				// zero fraction.
				decimal = -1;

			} else {

				// Reads the digits after the point as a whole number, so "72.25" gives 25 and
				// "72.0" gives 0.
				decimal = Long.valueOf(indoorTempInFloat.substring(indoorTempInFloat.indexOf('.') + 1, indoorTempInFloat.length()));
			}

		}

		String temperature;

		if (prefTemp.equalsIgnoreCase("1")) {

			if (decimal != 0 && decimal != -1) {
				// checks for decimal values in room temperature

				temperature = indoorTempInFloat;
			}

			else {
				temperature = "" + (int) value;
			}

		}

		else {
			// The int cast truncates toward zero, so 68.9 is shown as "68".
			temperature = "" + (int) value;
		}

		return temperature;
	}

	/**
	 * This method will initialize all the UI elements for the help functionality
	 */
	private void initHelpUIElements() {

		awayHelpItem = new HelpItem((Button) findViewById(R.id.awayBg), (ImageView) findViewById(R.id.away_help));
		setPointsHelpItem = new HelpItem((Button) findViewById(R.id.setpointsBg), (ImageView) findViewById(R.id.setpoints_help));

		heatSetPt = (TextView) findViewById(R.id.heatSetPoint);
		heatSetPtTxt = (TextView) findViewById(R.id.heatSetPtTxt);
		coolSetPt = (TextView) findViewById(R.id.coolSetPoint);
		coolSetPtTxt = (TextView) findViewById(R.id.coolSetPtTxt);

		awayHelpLayout = (RelativeLayout) findViewById(R.id.awayDialog);
		setpointsHelpLayout = (RelativeLayout) findViewById(R.id.setpointsDialog);

		// Operation mode "0" removes the set-point control and its question mark from the layout.
		if (operationmode != null) {
			if (operationmode.equalsIgnoreCase("0")) {
				setPointsHelpItem.actualButton.setVisibility(View.GONE);
				setPointsHelpItem.questionMark.setVisibility(View.GONE);
			}
		}

		setHelpUIElementsListeners();
	}

	/**
	 * This is the common help action that helps in toggling between the help
	 * methods.
	 * 
	 * @param helpItem
	 * @param resourceId
	 * @param value
	 */
	private void performHelpAction(final HelpItem helpItem, final int resourceId, final boolean value) {
		// Hides both question marks, then opens the panel chosen by the item's button id.
		makeQuestionMarksInvisible();
		inflateHelpPopUp(helpItem.actualButton.getId(), value);
	}

	/**
	 * attaches listeners to the buttons for help for the set points and Away
	 * mode
	 */
	private void setHelpUIElementsListeners() {
		// Set-point help is wired only when the away value is "1"; away help is wired in every
		// case.
		if (awaymode.equalsIgnoreCase("1")) {// listeners for setpoints
			setPointsHelpItem.setListeners(this);
		}

		awayHelpItem.setListeners(this);
	}

	/**
	 * Method to go Initial state of help.
	 */
	private void goToHelpInitialState() {
		if (awaymode.equalsIgnoreCase("1")) {
			setPointsHelpItem.setToInitialState();
		}

		if (operationmode != null) {
			// Outside away mode, the set points are reset only when an operation mode is present
			// and is not "0".
			if (!awaymode.equalsIgnoreCase("1") && !operationmode.equalsIgnoreCase("0")) {
				setPointsHelpItem.setToInitialState();
			}

		}

		if (operationmode != null) {
			// Runs after the resets, so GONE is the last visibility applied to the set-point
			// control when the operation mode is "0".
			if (operationmode.equalsIgnoreCase("0")) {
				setPointsHelpItem.actualButton.setVisibility(View.GONE);
				setPointsHelpItem.questionMark.setVisibility(View.GONE);
			}

		}

		awayHelpItem.setToInitialState();

		// Hides every text and panel that inflateHelpPopUp may have made visible, whichever panel
		// was open.
		heatSetPt.setVisibility(View.INVISIBLE);
		heatSetPtTxt.setVisibility(View.INVISIBLE);
		coolSetPt.setVisibility(View.INVISIBLE);
		coolSetPtTxt.setVisibility(View.INVISIBLE);
		setpointsHelpLayout.setVisibility(View.INVISIBLE);
		awayHelpLayout.setVisibility(View.INVISIBLE);

	}

	/**
	 * Method to make question marks Invisible.
	 */
	private void makeQuestionMarksInvisible() {
		awayHelpItem.manageQuestionMarkVisibility(View.INVISIBLE);
		setPointsHelpItem.manageQuestionMarkVisibility(View.INVISIBLE);
	}

	/**
	 * This method will inflate the help pop ups.
	 * 
	 * @param btnId
	 * @param value
	 */
	private void inflateHelpPopUp(final int btnId, final boolean value) {
		// Branches on the background button's id, not the question-mark id; any other id opens
		// nothing.
		if (btnId == R.id.setpointsBg) {

			setpointsHelpLayout.setVisibility(View.VISIBLE);
			heatSetPt.setVisibility(View.VISIBLE);
			heatSetPtTxt.setVisibility(View.VISIBLE);
			coolSetPt.setVisibility(View.VISIBLE);
			coolSetPtTxt.setVisibility(View.VISIBLE);
			// Shows the strings already formatted in getIntentValues.
			heatSetPt.setText(heatsetpoint);
			heatSetPtTxt.setText("heat-to");
			coolSetPt.setText(coolsetpoint);
			coolSetPtTxt.setText("cool-to");
			setPointsHelpItem.actualButton.setVisibility(View.VISIBLE);
			// The button and all four texts get this activity as click listener, so onClick sends
			// their ids to the closing branch.
			setPointsHelpItem.actualButton.setOnClickListener(this);
			heatSetPt.setOnClickListener(this);
			heatSetPtTxt.setOnClickListener(this);
			coolSetPt.setOnClickListener(this);
			coolSetPtTxt.setOnClickListener(this);

		} else if (btnId == R.id.awayBg) {
			awayHelpLayout.setVisibility(View.VISIBLE);
			awayHelpItem.actualButton.setVisibility(View.VISIBLE);
			awayHelpItem.actualButton.setOnClickListener(this);
		}

	}

	/**
	 * Overrided method of onClick.
	 * 
	 * @param v
	 */
	@Override
	public void onClick(final View v) {

		// Question-mark ids open a panel; the button and text ids further down close it again.
		if (v.getId() == R.id.away_help) {
			clickedAway = true;
			performHelpAction(awayHelpItem, R.id.away_help, clickedAway);
		} else if (v.getId() == R.id.setpoints_help) {
			clickedSetpts = true;
			performHelpAction(setPointsHelpItem, R.id.setpoints_help, clickedSetpts);
		}

		else if (v.getId() == R.id.awayBg) {
			goToHelpInitialState();
			clickedAway = false;
		}

		else if (v.getId() == R.id.coolSetPoint || v.getId() == R.id.coolSetPtTxt || v.getId() == R.id.heatSetPoint || v.getId() == R.id.heatSetPtTxt || v.getId() == R.id.setpointsBg) {
			goToHelpInitialState();
			clickedSetpts = false;
		}

	}

	/**
	 * Overrided method of onTouch.
	 * 
	 * @param v
	 * @param event
	 * @return
	 */
	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		goToHelpInitialState();
		// Returns false so the touch is not consumed and can still reach other handlers.
		return false;
	}
}
