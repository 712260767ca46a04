/*
 * Shows the help overlay for the tablet's main thermostat screen, covering program mode, fan,
 * away, weather and set points. onCreate reads the intent values and formats the heat and cool set
 * points. It then wraps each control in a HelpItem of background button and question-mark image.
 * onClick opens a panel when a question mark is tapped, and resets everything when a panel's
 * button or value view is tapped; a touch on the transparent background does the same. When the
 * away value is "1", only the away help is wired and the other controls are hidden. The program
 * panel text comes from the operation mode if it is present, and otherwise from the schedule
 * selection.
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
public class HelpThermoatatTabletActivity extends Activity implements View.OnClickListener, View.OnTouchListener {

	private RelativeLayout mainLayout;

	/**
	 * Temperature mode from TEMP_MODE; the value "1" lets showDecimalForSetPoints keep a non-zero
	 * fraction.
	 */
	private String tempmode;

	/**
	 * Fan value from FAN_VALUE; "0", "1" and "2" each choose the fan panel text, and any other
	 * value leaves that text unchanged.
	 */
	private String fanmode;

	/**
	 * Away value from AWAY_VALUE; it must not be null, because initHelpUIElements,
	 * setHelpUIElementsListeners and goToHelpInitialState all call equalsIgnoreCase on it.
	 */
	private String awaymode;

	private String coolsetpoint;

	private String heatsetpoint;

	private RelativeLayout fanHelpLayout;

	private RelativeLayout programsHelpLayout;

	private RelativeLayout awayHelpLayout;

	private RelativeLayout weatherHelpLayout;

	private RelativeLayout setpointsHelpLayout;

	private TextView programMode;

	/**
	 * Filled only when the intent has OPERATION_MODE; otherwise it stays null and
	 * scheduleselection is read instead.
	 */
	private String operationmode;

	private TextView fanMode;

	private TextView heatSetPt;

	private TextView heatSetPtTxt;

	private TextView coolSetPt;

	private TextView coolSetPtTxt;

	/**
	 * Read only when OPERATION_MODE is absent, and it then drives the program panel text.
	 */
	private String scheduleselection;

	private ImageView weatherMode;

	/**
	 * Each clicked flag is set to true when its question mark is tapped and back to false when its
	 * panel closes.
	 */
	private boolean clickedProgram;

	private boolean clickedSetpts;

	private boolean clickedAway;

	private boolean clickedWeather;

	private boolean clickedFan;

	private HelpItem programModeHelpItem = null;

	private HelpItem awayHelpItem = null;

	private HelpItem fanModeHelpItem = null;

	private HelpItem weatherHelpItem = null;

	private HelpItem setPointsHelpItem = null;

	/**
	 * Overrided method onClick.
	 * 
	 * @param v
	 */
	@Override
	public void onClick(final View v) {
		// The first five branches handle the question-mark images and open a panel. The rest map
		// each panel's button or value view back to the initial state.
		if (v.getId() == R.id.programs_help) {
			clickedProgram = true;
			performHelpAction(programModeHelpItem, R.id.programs_help, clickedProgram);
		}

		else if (v.getId() == R.id.away_help) {
			clickedAway = true;
			performHelpAction(awayHelpItem, R.id.away_help, clickedAway);
		} else if (v.getId() == R.id.fan_help) {
			clickedFan = true;
			performHelpAction(fanModeHelpItem, R.id.fan_help, clickedFan);
		} else if (v.getId() == R.id.setpoints_help) {
			clickedSetpts = true;
			performHelpAction(setPointsHelpItem, R.id.setpoints_help, clickedSetpts);

		}

		else if (v.getId() == R.id.weather_help) {
			clickedWeather = true;
			performHelpAction(weatherHelpItem, R.id.weather_help, clickedWeather);
		}

		else if (v.getId() == R.id.awayBg) {
			goToHelpInitialState();
			clickedAway = false;
		}

		else if (v.getId() == R.id.weatherBg || v.getId() == R.id.weatherValue) {
			goToHelpInitialState();
			clickedWeather = false;
		}

		else if (v.getId() == R.id.programModeBg || v.getId() == R.id.programModeTxt) {
			goToHelpInitialState();
			clickedProgram = false;
		} else if (v.getId() == R.id.fanBg || v.getId() == R.id.fanText) {

			goToHelpInitialState();
			clickedFan = false;
		}

		else if (v.getId() == R.id.coolSetPoint || v.getId() == R.id.coolSetPtTxt || v.getId() == R.id.heatSetPoint || v.getId() == R.id.heatSetPtTxt || v.getId() == R.id.setpointsBg) {
			goToHelpInitialState();
			clickedSetpts = false;
		}

	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.thermostat_help_mode);
		mainLayout = (RelativeLayout) findViewById(R.id.thermostat_help_mode_transparent_panel);
		// Any touch on the transparent background panel resets the help.
		mainLayout.setOnTouchListener(this);
		// Must run before initHelpUIElements, which reads awaymode and operationmode.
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
		fanmode = getIntent().getExtras().getString("FAN_VALUE");
		awaymode = getIntent().getExtras().getString("AWAY_VALUE");

		if (getIntent().hasExtra("OPERATION_MODE")) {
			operationmode = getIntent().getStringExtra("OPERATION_MODE");
		} else {
			// Without OPERATION_MODE, SCHEDULE_SELECTION must be present, because opening the
			// program panel calls equalsIgnoreCase on it.
			scheduleselection = getIntent().getStringExtra("SCHEDULE_SELECTION");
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
		// example, with mode "1", 21.5 gives "21.5" and 21.0 gives "21"; with any other mode, 21.5
		// gives "21".
		final String indoorTempInFloat = Double.toString(value);
		long decimal = 0;
		if (indoorTempInFloat != null) {
			if (indoorTempInFloat.indexOf('.') == -1) {
				// -1 marks a string with no decimal point, and it is handled like a zero fraction
				// below.
				decimal = -1;

			} else {

				// Reads the digits after the point as a whole number, so "21.75" gives 75 and
				// "21.0" gives 0.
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
			// The int cast truncates toward zero, so 19.9 is shown as "19".
			temperature = "" + (int) value;
		}

		return temperature;
	}

	/**
	 * This method will initialize all the UI elements for the help
	 * functionality.
	 */
	private void initHelpUIElements() {

		// Each item is built from the control's background Button and its question-mark ImageView.
		// inflateHelpPopUp later picks the panel by that Button's id.
		programModeHelpItem = new HelpItem((Button) findViewById(R.id.programModeBg), (ImageView) findViewById(R.id.programs_help));
		fanModeHelpItem = new HelpItem((Button) findViewById(R.id.fanBg), (ImageView) findViewById(R.id.fan_help));
		awayHelpItem = new HelpItem((Button) findViewById(R.id.awayBg), (ImageView) findViewById(R.id.away_help));
		weatherHelpItem = new HelpItem((Button) findViewById(R.id.weatherBg), (ImageView) findViewById(R.id.weather_help));
		setPointsHelpItem = new HelpItem((Button) findViewById(R.id.setpointsBg), (ImageView) findViewById(R.id.setpoints_help));

		heatSetPt = (TextView) findViewById(R.id.heatSetPoint);
		heatSetPtTxt = (TextView) findViewById(R.id.heatSetPtTxt);
		coolSetPt = (TextView) findViewById(R.id.coolSetPoint);
		coolSetPtTxt = (TextView) findViewById(R.id.coolSetPtTxt);
		weatherMode = (ImageView) findViewById(R.id.weatherValue);

		programMode = (TextView) findViewById(R.id.programModeTxt);
		fanMode = (TextView) findViewById(R.id.fanText);
		programsHelpLayout = (RelativeLayout) findViewById(R.id.programsDilaog);
		weatherHelpLayout = (RelativeLayout) findViewById(R.id.weatherDialog);
		awayHelpLayout = (RelativeLayout) findViewById(R.id.awayDialog);
		setpointsHelpLayout = (RelativeLayout) findViewById(R.id.setpointsDialog);
		fanHelpLayout = (RelativeLayout) findViewById(R.id.fanDialog);

		// Away value "1" removes the fan, program, set-point and weather controls and their
		// panels, leaving only the away help.
		if (awaymode.equalsIgnoreCase("1")) {
			fanHelpLayout.setVisibility(View.GONE);
			fanMode.setVisibility(View.GONE);
			fanModeHelpItem.actualButton.setVisibility(View.GONE);
			fanModeHelpItem.questionMark.setVisibility(View.GONE);

			programsHelpLayout.setVisibility(View.GONE);
			programMode.setVisibility(View.GONE);
			programModeHelpItem.actualButton.setVisibility(View.GONE);
			programModeHelpItem.questionMark.setVisibility(View.GONE);

			setpointsHelpLayout.setVisibility(View.GONE);
			setPointsHelpItem.actualButton.setVisibility(View.GONE);
			setPointsHelpItem.questionMark.setVisibility(View.GONE);

			weatherHelpItem.actualButton.setVisibility(View.GONE);
			weatherHelpItem.questionMark.setVisibility(View.GONE);

		}

		// Operation mode "0" also removes the set-point control, whether or not away mode is on.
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
		// Hides all five question marks, then opens the panel chosen by the item's button id.
		makeQuestionMarksInvisible();
		inflateHelpPopUp(helpItem.actualButton.getId(), value);
	}

	/**
	 * attaches listeners to the buttons for help for Thermostat, Auto and Away
	 * mode
	 */
	private void setHelpUIElementsListeners() {
		// Outside away mode, every help item gets listeners; the away item gets them in both
		// cases.
		if (!awaymode.equalsIgnoreCase("1")) {

			programModeHelpItem.setListeners(this);
			fanModeHelpItem.setListeners(this);

			setPointsHelpItem.setListeners(this);

			weatherHelpItem.setListeners(this);

		}

		awayHelpItem.setListeners(this);
	}

	/**
	 * Method to go Initial state of help.
	 */
	private void goToHelpInitialState() {
		// Items that are hidden in away mode are reset only outside away mode.
		if (!awaymode.equalsIgnoreCase("1")) {

			programModeHelpItem.setToInitialState();
			fanModeHelpItem.setToInitialState();
			setPointsHelpItem.setToInitialState();

			weatherHelpItem.setToInitialState();
		}

		if (operationmode != null) {
			// When an operation mode other than "0" is present outside away mode, the set points
			// are reset a second time.
			if (!awaymode.equalsIgnoreCase("1") && !operationmode.equalsIgnoreCase("0")) {
				setPointsHelpItem.setToInitialState();
			}

		}

		if (operationmode != null) {
			// Runs after the resets, so a "0" operation mode leaves the set-point control GONE.
			if (operationmode.equalsIgnoreCase("0")) {
				setPointsHelpItem.actualButton.setVisibility(View.GONE);
				setPointsHelpItem.questionMark.setVisibility(View.GONE);
			}

		}

		// From here on, every panel and value view that inflateHelpPopUp can show is hidden, in
		// every mode.
		awayHelpItem.setToInitialState();
		heatSetPt.setVisibility(View.INVISIBLE);
		heatSetPtTxt.setVisibility(View.INVISIBLE);
		coolSetPt.setVisibility(View.INVISIBLE);
		coolSetPtTxt.setVisibility(View.INVISIBLE);
		setpointsHelpLayout.setVisibility(View.INVISIBLE);
		awayHelpLayout.setVisibility(View.INVISIBLE);

		programMode.setVisibility(View.INVISIBLE);
		programsHelpLayout.setVisibility(View.INVISIBLE);
		fanMode.setVisibility(View.INVISIBLE);
		fanHelpLayout.setVisibility(View.INVISIBLE);
		weatherHelpLayout.setVisibility(View.INVISIBLE);
		weatherMode.setVisibility(View.INVISIBLE);
	}

	/**
	 * Method to make question marks Invisible.
	 */
	private void makeQuestionMarksInvisible() {
		programModeHelpItem.manageQuestionMarkVisibility(View.INVISIBLE);
		awayHelpItem.manageQuestionMarkVisibility(View.INVISIBLE);
		fanModeHelpItem.manageQuestionMarkVisibility(View.INVISIBLE);
		setPointsHelpItem.manageQuestionMarkVisibility(View.INVISIBLE);
		weatherHelpItem.manageQuestionMarkVisibility(View.INVISIBLE);
	}

	/**
	 * This method will inflate the help pop ups.
	 * 
	 * @param btnId
	 * @param value
	 */
	private void inflateHelpPopUp(final int btnId, final boolean value) {
		// Branches on the background button's id; an id not listed here opens nothing.
		if (btnId == R.id.programModeBg) {

			// The only caller sets clickedProgram to true just before passing it, so this holds on
			// that path.
			if (value) {
				programsHelpLayout.setVisibility(View.VISIBLE);
				programMode.setVisibility(View.VISIBLE);
				// Operation mode "0" shows off, "1" heat only, "2" cool only, and any other value
				// heat or cool. Without an operation mode, schedule selection "0" to "3" shows
				// summer, winter, spring fall or save energy, and any other value shows custom.
				if (operationmode != null) {
					if (operationmode.equalsIgnoreCase("0")) {
						programMode.setText("off");
					}

					else if (operationmode.equalsIgnoreCase("1")) {
						programMode.setText("heat\nonly");
					}

					else if (operationmode.equalsIgnoreCase("2")) {
						programMode.setText("cool\nonly");
					}

					else {
						programMode.setText("heat\nor\ncool");
					}
				} else {
					if (scheduleselection.equalsIgnoreCase("0")) {
						programMode.setText("summer");
					}

					else if (scheduleselection.equalsIgnoreCase("1")) {
						programMode.setText("winter");
					}

					else if (scheduleselection.equalsIgnoreCase("2")) {
						programMode.setText("spring\nfall");
					}

					else if (scheduleselection.equalsIgnoreCase("3")) {
						programMode.setText("save\nenergy");
					}

					else {
						programMode.setText("custom");
					}
				}
				programModeHelpItem.actualButton.setVisibility(View.VISIBLE);
				// The program text and its button both close this panel through the program branch
				// of onClick.
				programMode.setOnClickListener(this);
				programModeHelpItem.actualButton.setOnClickListener(this);
			}

		} else if (btnId == R.id.weatherBg) {
			weatherHelpLayout.setVisibility(View.VISIBLE);
			weatherMode.setVisibility(View.VISIBLE);
			// Shows a fixed drawable, so the weather panel does not depend on any intent value.
			weatherMode.setBackgroundResource(R.drawable.len_031b);
			weatherHelpItem.actualButton.setVisibility(View.VISIBLE);
			weatherHelpItem.actualButton.setOnClickListener(this);
			weatherMode.setOnClickListener(this);
		}

		else if (btnId == R.id.setpointsBg) {

			setpointsHelpLayout.setVisibility(View.VISIBLE);
			heatSetPt.setVisibility(View.VISIBLE);
			heatSetPtTxt.setVisibility(View.VISIBLE);
			coolSetPt.setVisibility(View.VISIBLE);
			coolSetPtTxt.setVisibility(View.VISIBLE);
			// Shows the set-point strings formatted in getIntentValues.
			heatSetPt.setText(heatsetpoint);
			heatSetPtTxt.setText("heat-to");
			coolSetPt.setText(coolsetpoint);
			coolSetPtTxt.setText("cool-to");
			setPointsHelpItem.actualButton.setVisibility(View.VISIBLE);
			// The button and all four texts close the panel through the set-point branch of
			// onClick.
			setPointsHelpItem.actualButton.setOnClickListener(this);
			heatSetPt.setOnClickListener(this);
			heatSetPtTxt.setOnClickListener(this);
			coolSetPt.setOnClickListener(this);
			coolSetPtTxt.setOnClickListener(this);

		} else if (btnId == R.id.awayBg) {
			awayHelpLayout.setVisibility(View.VISIBLE);
			awayHelpItem.actualButton.setVisibility(View.VISIBLE);
			awayHelpItem.actualButton.setOnClickListener(this);
		} else if (btnId == R.id.fanBg) {
			fanHelpLayout.setVisibility(View.VISIBLE);
			fanMode.setVisibility(View.VISIBLE);
			// fanmode is read only here, so FAN_VALUE must not be null by the time the fan panel
			// opens.
			if (fanmode.equalsIgnoreCase("0")) {
				fanMode.setText("fan is\nAUTO");
			} else if (fanmode.equalsIgnoreCase("1")) {
				fanMode.setText("fan is\nON");
			} else if (fanmode.equalsIgnoreCase("2")) {
				fanMode.setText("fan is\nCIRCULATE");
			}
			fanModeHelpItem.actualButton.setVisibility(View.VISIBLE);
			fanMode.setOnClickListener(this);
			fanModeHelpItem.actualButton.setOnClickListener(this);
		}

	}

	/**
	 * Overrided method on Touch.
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
