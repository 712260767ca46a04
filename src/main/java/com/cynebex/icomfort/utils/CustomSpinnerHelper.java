/*
 * Drives the cool-to and heat-to set-point spinners. getSpinnerRange stores the set points, modes
 * and server limits, builds each spinner's allowed values, chooses which spinners show and whether
 * they are greyed, then scrolls each to its set point. Celsius lists are cut from the shared
 * ThermostatLookupInfoManager.values table, while other units use whole-degree steps. Callers must
 * assign context, the four views, tempMode and the scroll listener before calling setUp or
 * getSpinnerRange.
 */
package com.cynebex.icomfort.utils;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cynebex.icomfort.library.R;
import com.cynebex.icomfort.model.ThermostatDynamicTemp;
import com.cynebex.icomfort.view.customspinner.CustomSpinnerView;
import com.cynebex.icomfort.view.customspinner.OnCustomSpinnerScrollListener;
import com.cynebex.icomfort.view.customspinner.adapters.ListCustomSpinnerAdapter;
import com.prilero.androidshared.utils.MMLogger;

import java.util.ArrayList;
import java.util.List;

public class CustomSpinnerHelper {
	public Context context;
	public CustomSpinnerView heatToSpinner = null, coolToSpinner = null;
	public TextView coolToText = null, heatToText = null;
	public String tempMode;
	public OnCustomSpinnerScrollListener customSpinnerScrollListener;
	private final int NUMBER_OF_ROWS_IN_SPINNER = 3;
	private final String PROGRAM_MODE = "1";
	/**
	 * The limits stay 0 until a non-null ThermostatDynamicTemp arrives, and setAdapters treats a
	 * zero limit as no range.
	 */
	private double COOL_TO_MIN_VALUE, COOL_TO_MAX_VALUE, HEAT_TO_MIN_VALUE,
			HEAT_TO_MAX_VALUE;
	/**
	 * Static, so every instance sees the dead band loaded last, rounded down to a half degree.
	 */
	public static double TEMPERATURE_DIFFERENCE;
	private ThermostatDynamicTemp dynamicTemp = null;
	private double coolPoint, heatPoint;
	private String programMode, operationMode;
	boolean isOfflinePanelShown, isAwayPanelShown;
	/**
	 * 3 matches no case in setVisibility, so program mode "1" takes the default branch, which
	 * shows both spinners unless the away panel is up.
	 */
	private int defaultTempSpinnerValue = 3;

	/**
	 * A value's position in these lists is the spinner item index.
	 */
	public List<Double> coolValues = null, heatValues = null;

	public void setUp() {
		setInitialSettingsForSpinners();
		setVisibleItems();
		registerListeners();
	}

	private void registerListeners() {
		coolToSpinner.addScrollingListener(customSpinnerScrollListener);
		heatToSpinner.addScrollingListener(customSpinnerScrollListener);
	}

	private void setInitialSettingsForSpinners() {
		coolToSpinner.setVisibleItems(NUMBER_OF_ROWS_IN_SPINNER);
		coolToSpinner.setEnabledBackgroundResourceId(R.drawable.blue_bar);
		heatToSpinner.setVisibleItems(NUMBER_OF_ROWS_IN_SPINNER);
		heatToSpinner.setEnabledBackgroundResourceId(R.drawable.red_bar);
	}

	public double getCoolMaxValue() {
		return COOL_TO_MAX_VALUE;
	}

	public double getCoolMinValue() {
		return COOL_TO_MIN_VALUE;
	}

	public double getHeatMaxValue() {
		return HEAT_TO_MAX_VALUE;
	}

	public double getHeatMinValue() {
		return HEAT_TO_MIN_VALUE;
	}

	/**
	 * The cool adapter is replaced only when the cool upper limit is nonzero, and the heat adapter
	 * only when the heat lower limit is nonzero. The value lists must be built first.
	 */
	public void setAdapters(boolean disable) {
		int color = disable ? R.color.dark_gray : R.color.white;
		if (COOL_TO_MAX_VALUE != 0)
			coolToSpinner.setViewAdapter(createListCustomSpinnerAdapter(color,
					coolValues));
		if (HEAT_TO_MIN_VALUE != 0)
			heatToSpinner.setViewAdapter(createListCustomSpinnerAdapter(color,
					heatValues));
	}

	private ListCustomSpinnerAdapter createListCustomSpinnerAdapter(int color,
			List<Double> spinnerValues) {
		ListCustomSpinnerAdapter adapter = new ListCustomSpinnerAdapter(
				context, spinnerValues);
		adapter.setTextColor(context.getResources().getColor(color));
		adapter.setTextSize(27);
		return adapter;
	}

	/**
	 * Celsius limits must equal a list entry exactly, since indexOf compares boxed Doubles with
	 * equals. So 20.0 finds 20.0, but 20.05 misses and the whole list is used.
	 */
	private List<Double> getSpinnerValuesRange(double minValue, double maxValue) {
		List<Double> valueInRange = new ArrayList<Double>();
		if (isInCelsius()) {
			List<Double> values = ThermostatLookupInfoManager.values;
			int startPosition = values.indexOf(minValue);
			int endPosition = values.indexOf(maxValue);

			if (startPosition == -1 || endPosition == -1) {
				valueInRange = values;
			} else {

				// subList throws when the start lies after the end, for example min at index 20
				// and max at index 0, and the catch then offers the full list. The result is a
				// view backed by the shared list, not a copy, and the +1 makes the max inclusive.
				try {
					valueInRange = values.subList(startPosition,
							endPosition + 1);
				} catch (Exception ee) {
					valueInRange = values;
					Log.e("Custom Spinner Adapter",
							"***************************" + ee.getMessage());
				}
			}
		} else {
			// Other units truncate both limits and step by one. Min 45.5 and max 47.9 give 45, 46,
			// 47, and a max below the min gives an empty list.
			int max = (int) maxValue;
			for (int i = (int) minValue; i <= max; i++) {
				valueInRange.add((double) i);
			}
		}
		return valueInRange;
	}

	/**
	 * Order matters: limits first, then the lists built from them, then visibility, whose
	 * setAdapters uses those lists, then scrolling, which looks the points up in them. Any
	 * exception, such as a non-numeric operationMode, is logged and skips the remaining steps.
	 */
	public void getSpinnerRange(String gatewaySn, String prefTempUnit,
			String programMode, String operationMode, ProgressBar progressBar,
			double coolPoint, double heatPoint, boolean isOfflinePanelShown,
			boolean isAwayPanelShown, String zoneNumber,
			ThermostatDynamicTemp dynamicTemps) {
		try {
			setHeatPoint(heatPoint);
			setCoolPoint(coolPoint);
			setProgramMode(programMode);
			setOperationMode(operationMode);
			this.isOfflinePanelShown = isOfflinePanelShown;
			this.isAwayPanelShown = isAwayPanelShown;
			dynamicTempWebRequestResponse(dynamicTemps);
			populateSpinnerValues();
			setVisibility(programMode.equalsIgnoreCase(PROGRAM_MODE) ? defaultTempSpinnerValue
					: Integer.parseInt(operationMode), isOfflinePanelShown,
					isAwayPanelShown, "customSpinner");
			setValues(coolPoint, heatPoint);
		} catch (Exception e) {
			MMLogger.logError("iComfort",
					"Exception occured in getting the dynamic temp values", e);
		}
	}

	/**
	 * A null result keeps the previous limits and dead band, or the initial zeros.
	 */
	private void dynamicTempWebRequestResponse(ThermostatDynamicTemp webResult) {
		dynamicTemp = webResult;
		if (dynamicTemp != null) {
			COOL_TO_MIN_VALUE = dynamicTemp.coolSetPointLowLimit;
			COOL_TO_MAX_VALUE = dynamicTemp.coolSetPointHighLimit;
			HEAT_TO_MIN_VALUE = dynamicTemp.heatSetPointLowLimit;
			HEAT_TO_MAX_VALUE = dynamicTemp.heatSetPointHighLimit;
			TEMPERATURE_DIFFERENCE = getRoundedDiff(dynamicTemp.heatCoolDeadBand);
		} else {
			MMLogger.logInfo("ThermostatDynamicTemp",
					"Failed to get Dynamic Temp values");
		}
	}

	/**
	 * Rounds down to the nearest half: 2.3 gives 2.0 and 2.7 gives 2.5.
	 */
	private double getRoundedDiff(double value) {
		double cutOff = 0.5;
		return value < ((int) value + cutOff) ? ((int) value) : ((int) value + 0.5);
	}

	protected void populateSpinnerValues() {
		coolValues = getSpinnerValuesRange(COOL_TO_MIN_VALUE, COOL_TO_MAX_VALUE);
		heatValues = getSpinnerValuesRange(HEAT_TO_MIN_VALUE, HEAT_TO_MAX_VALUE);
	}

	/**
	 * Non-Celsius lists hold whole numbers, so the points are rounded first, and 71.6 becomes
	 * 72.0. Celsius points must match an entry exactly.
	 */
	private void setValues(double coolPoint, double heatPoint) {
		if (isInCelsius()) {
			setCoolSpinnerValue(coolPoint, false);
			setHeatSpinnerValue(heatPoint, false);
		} else {
			setCoolSpinnerValue(Math.round(coolPoint), false);
			setHeatSpinnerValue(Math.round(heatPoint), false);
		}
	}

	/**
	 * Parses the visible item's text. It returns 0 when the spinner or its view is missing, and
	 * throws NumberFormatException when the text is not a number.
	 */
	public double getHeatSpinnerValue() {
		return heatToSpinner != null ? Double
				.valueOf(heatToSpinner.getCurrentView() != null ? heatToSpinner
						.getCurrentView().getText().toString() : "0") : 0;
	}

	public double getCoolSpinnerValue() {
		return coolToSpinner != null ? Double
				.valueOf(coolToSpinner.getCurrentView() != null ? coolToSpinner
						.getCurrentView().getText().toString() : "0") : 0;
	}

	/**
	 * A value absent from heatValues leaves the spinner unmoved, and heatValues must be built
	 * first.
	 */
	public void setHeatSpinnerValue(double value, boolean animated) {
		int key = heatValues.indexOf(value);
		if (key != -1)
			heatToSpinner.setCurrentItem(key, animated);
	}

	public void setCoolSpinnerValue(double value, boolean animated) {
		int key = coolValues.indexOf(value);
		if (key != -1)
			coolToSpinner.setCurrentItem(key, animated);
	}

	private void setVisibleItems() {
		coolToSpinner.setVisibleItems(NUMBER_OF_ROWS_IN_SPINNER);
		heatToSpinner.setVisibleItems(NUMBER_OF_ROWS_IN_SPINNER);
	}

	/**
	 * Greys the text through new adapters and blocks scrolling. The bar backgrounds are set again
	 * only when the spinners are re-enabled.
	 */
	private void disableSpinners() {
		setAdapters(true);
		setSpinnerAction(false);
	}

	private void enableSpinners() {
		coolToSpinner.setEnabledBackgroundResourceId(R.drawable.blue_bar);
		heatToSpinner.setEnabledBackgroundResourceId(R.drawable.red_bar);
		setAdapters(false);
		setSpinnerAction(true);
	}

	private void setSpinnerAction(boolean flag) {
		heatToSpinner.setEnabled(flag);
		coolToSpinner.setEnabled(flag);
	}

	public void setDefaultMode() {
		enableSpinners();
		coolToSpinner.setVisibility(View.VISIBLE);
		heatToSpinner.setVisibility(View.VISIBLE);
		coolToText.setVisibility(View.VISIBLE);
		heatToText.setVisibility(View.VISIBLE);
	}

	public void setHeatOnlyMode() {
		coolToSpinner.setVisibility(View.GONE);
		coolToText.setVisibility(View.INVISIBLE);
		heatToSpinner.setVisibility(View.VISIBLE);
		heatToText.setVisibility(View.VISIBLE);
		enableSpinners();
	}

	public void setCoolOnlyMode() {
		heatToSpinner.setVisibility(View.GONE);
		heatToText.setVisibility(View.INVISIBLE);
		coolToSpinner.setVisibility(View.VISIBLE);
		coolToText.setVisibility(View.VISIBLE);
		enableSpinners();
	}

	/**
	 * With at most two server operation modes, shows the spinner for a "heat only" or "cool only"
	 * entry and hides nothing. With more modes, both spinners are shown, still disabled.
	 */
	public void setDisableMode() {
		disableSpinners();
		boolean heatFlag = false, coolFlag = false;
		if (ThermostatLookupInfoManager.operationModeList.size() <= 2) {
			for (int i = 0; i < ThermostatLookupInfoManager.operationModeList
					.size(); i++) {
				String value = ThermostatLookupInfoManager.operationModeList
						.get(i);
				if (value.equalsIgnoreCase("heat only")) {
					heatFlag = true;
				} else if (value.equalsIgnoreCase("cool only")) {
					coolFlag = true;
				}

				if (heatFlag) {
					heatToSpinner.setVisibility(View.VISIBLE);
					heatToText.setVisibility(View.VISIBLE);
				} else if (coolFlag) {
					coolToSpinner.setVisibility(View.VISIBLE);
					coolToText.setVisibility(View.VISIBLE);
				}
			}
		} else {
			heatToSpinner.setVisibility(View.VISIBLE);
			heatToText.setVisibility(View.VISIBLE);
			coolToSpinner.setVisibility(View.VISIBLE);
			coolToText.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * tempMode must be set first, and only "1" selects the server Celsius list.
	 */
	private boolean isInCelsius() {
		return tempMode.equalsIgnoreCase("1");
	}

	/**
	 * type 0 disables, 1 and 4 show heat only, 2 shows cool only, and anything else shows both. A
	 * shown away panel blocks all of these except disabling. The later block then narrows the
	 * layout to the supported modes, even under the away panel. For example, with modes "off" and
	 * "heat only" and type 3, default mode is applied and then replaced by heat-only mode.
	 */
	public void setVisibility(int type, boolean isOfflinePanelShown,
			boolean isAwayPanelShown, String fromWhere) {

		switch (type) {
		default:
			if (!isAwayPanelShown)
				setDefaultMode();
			break;
		case 0:
			setDisableMode();
			break;
		case 1:
		case 4:
			if (!isAwayPanelShown)
				setHeatOnlyMode();
			break;

		case 2:
			if (!isAwayPanelShown)
				setCoolOnlyMode();
			break;
		}

		if (ThermostatLookupInfoManager.operationModeList.size() <= 2) {
			boolean heatFlag = false, coolFlag = false;
			for (int i = 0; i < ThermostatLookupInfoManager.operationModeList
					.size(); i++) {
				String value = ThermostatLookupInfoManager.operationModeList
						.get(i);
				if (value.equalsIgnoreCase("heat only")) {
					heatFlag = true;
				} else if (value.equalsIgnoreCase("cool only")) {
					coolFlag = true;
				}
			}

			// Disabling first and then hiding the unsupported spinner leaves the supported one
			// visible but greyed.
			if (type == 0) {
				disableSpinners();
				if (heatFlag) {
					coolToSpinner.setVisibility(View.GONE);
					coolToText.setVisibility(View.INVISIBLE);
				} else if (coolFlag) {
					heatToSpinner.setVisibility(View.GONE);
					heatToText.setVisibility(View.INVISIBLE);
				}
			} else {
				if (heatFlag) {
					setHeatOnlyMode();
				} else if (coolFlag) {
					setCoolOnlyMode();
				}
			}
		}
	}

	public double getHeatPoint() {
		return heatPoint;
	}

	public void setHeatPoint(double heatPoint) {
		this.heatPoint = heatPoint;
	}

	public double getCoolPoint() {
		return coolPoint;
	}

	public void setCoolPoint(double coolPoint) {
		this.coolPoint = coolPoint;
	}

	public String getOperationMode() {
		return operationMode;
	}

	public void setOperationMode(String operationMode) {
		this.operationMode = operationMode;
	}

	public String getProgramMode() {
		return programMode;
	}

	public void setProgramMode(String programMode) {
		this.programMode = programMode;
	}
}
