package com.cynebex.icomfort.tablet.activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.cynebex.icomfort.activity.BaseActivity;
import com.cynebex.icomfort.library.R;
import com.cynebex.icomfort.model.FanPopupWindow;
import com.cynebex.icomfort.model.HeatPopupWindow;
import com.cynebex.icomfort.model.Thermostat;
import com.cynebex.icomfort.model.ThermostatDynamicTemp;

import java.io.Serializable;
import java.text.DecimalFormat;

/**
 * Activity that hosts the fan mode popup and the heat setpoint popup. Both popups write to the
 * shared thermostat and to the setpoint text views.
 */
public class ThermostatZonesTabletActivity extends BaseActivity 
implements View.OnClickListener,
Animation.AnimationListener, Serializable {

	private String tag;
	private String selection;
	private TableLayout tLayout;
	public TableLayout fanpopupLayout;
	private Thermostat thermostat;
	private Button btnHeatDown;
	private Button btnHeatUp;
	public static Button btnModeItem01;
	public static Button btnModeItem02;
	public static Button btnModeItem03;
	private TextView txtThermostatHeatCoolOnlypoint;
 	private TextView txtThermostatHeatpoint;
 	private TextView txtThermostatCoolpoint;
 	/**
 	 * Static, so every instance of this activity shares one gap value.
 	 */
 	public static double TEMPERATURE_DIFFERENCE;
 	private boolean FUN_FLAG;
 	private boolean FLAG_FUNON;
 	
 	public ThermostatDynamicTemp dynamicTemp;
 	
 	public Context context;
 	
 	private DecimalFormat valueFormatter;
	
 	private Handler heatUPHandler;
	private Handler fanDismissHandler;
	private Handler heatDismissHandler;
	private String fanSelection;
	private String selectionValue;
	private Handler fanModeHandler;
	private Runnable fanModeRunnable;
		
	
	/**
	 * Popup listing fan modes. The static mode buttons are reassigned each time one is created, so
	 * they always refer to the latest popup.
	 */
	private class FanPopUpWindow extends FanPopupWindow implements View.OnClickListener{
		
		
		public FanPopUpWindow(View anchor) {
			super(anchor);
		}
		
		@Override
		protected void onCreate() {
			initPopWindow();
			// The handler must exist before the dismiss thread starts, since that thread posts to
			// it.
			fanDismissHandler = new Handler();
			setFanPopUpDismiss();
		}

		// Dismisses the popup every 10 seconds on the UI thread
		private void setFanPopUpDismiss() {
			new Thread(new Runnable() {
				public void run() {
					while (true) {
						try {
							Thread.sleep(10000);
							fanDismissHandler.post(new Runnable() {
								public void run() {
									dismiss();
								}
							});
						} catch (Exception e) {
						}
					}
				}
			}).start();
		}
		
		/**
		 * Listeners reach only Buttons that are direct children of root, or that sit in a TableRow
		 * inside a TableLayout child of root. Deeper buttons get no listener. tLayout ends as the
		 * last TableLayout found.
		 */
		public void initPopWindow() {
			LayoutInflater inflater = (LayoutInflater) anchor.getContext()
					.getSystemService(LAYOUT_INFLATER_SERVICE);
			ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fanpopup, null);
			btnModeItem01 = (Button) root.findViewById(R.id.modeItem_01);
			btnModeItem02 = (Button) root.findViewById(R.id.modeItem_02);
			btnModeItem03 = (Button) root.findViewById(R.id.modeItem_03);
			
			btnModeItem01.setBackgroundResource(R.drawable.btnpopupwindowbg);
			btnModeItem02.setBackgroundResource(R.drawable.btnpopupwindowbg);
			btnModeItem03.setBackgroundResource(R.drawable.btnpopupwindowbg);
			
			
			
			fanpopupLayout = (TableLayout) root
					.findViewById(R.id.fanpopupLayout);
		     Bitmap bmp = BitmapFactory.decodeResource(ThermostatZonesTabletActivity.this.context.getResources(),
					R.drawable.fandrop_bg);
		     
		     Drawable popupLayoutBG = new BitmapDrawable(bmp);		    
			 fanpopupLayout.setBackgroundDrawable(popupLayoutBG);

			
			int icount = root.getChildCount();
			for (int i = 0; i < icount; i++) {
				View v = root.getChildAt(i);
				if (v instanceof TableLayout) {
					tLayout = (TableLayout) v;
					for (int j = 0; j < tLayout.getChildCount(); j++) {
						View Tableitem = tLayout.getChildAt(j);
						
						if (Tableitem instanceof TableRow) {
							TableRow row = (TableRow) Tableitem;
							int kcount = row.getChildCount();
							for (int k = 0; k < kcount; k++) {
								View item = row.getChildAt(k);
								if (item instanceof Button) {
									Button b = (Button) item;
									b.setOnClickListener(this);
								}
							}

						}
					}
				} else if (v instanceof Button) {
					Button b = (Button) v;
					b.setOnClickListener(this);
				}
			}
			
			setContentView(root);
		}
		
		/**
		 * Needs initPopWindow to have run first, since that is where the three mode buttons are
		 * set.
		 */
		public void setFanModeUI(int fanModeId, boolean isProgramMode){			
			if((fanModeId == R.id.thermostat_fanmodeLayout)||(fanModeId == R.id.thermostat_fanmodeLayout)){
				btnModeItem01.setVisibility(View.VISIBLE);
				btnModeItem02.setVisibility(View.VISIBLE);
				btnModeItem03.setVisibility(View.VISIBLE);
				
				btnModeItem01.setText("on");
				btnModeItem02.setText("auto");
				btnModeItem03.setText("circulate");
		}

	}

		
		/**
		 * Every click ends in dismiss(), including one whose button text matched no branch.
		 */
		public void onClick(View v) {
			cancelRefreshTask();
			Button button = (Button) v;

				if (v == btnModeItem01) {
					
					if (btnModeItem01.getText().toString() == "on") {

					FLAG_FUNON = true;
					FUN_FLAG = false;
					fanSelection = "1";
					
					// Drops every pending callback and message on fanModeHandler before the new
					// selection is sent.
					fanModeHandler.removeCallbacks(fanModeRunnable);
					fanModeHandler.removeCallbacksAndMessages(null);
					
					ThermostatZonesTabletActivity.this.onItemSelectedFromFanMode(fanSelection,
							selectionValue);

					ThermostatZonesTabletActivity.this.setThermoStatToUI();

				}
				} else if (v == btnModeItem02) {
					
					if (btnModeItem02.getText().toString() == "auto") {
					
					FLAG_FUNON = false;
					FUN_FLAG = true;
					fanSelection = "0";
					
					fanModeHandler.removeCallbacks(fanModeRunnable);
					fanModeHandler.removeCallbacksAndMessages(null);
					
					ThermostatZonesTabletActivity.this.onItemSelectedFromFanMode(fanSelection,
							selectionValue);

					ThermostatZonesTabletActivity.this.setThermoStatToUI();
					
				}
				} else if (v == btnModeItem03) {
					if (btnModeItem03.getText().toString() == "circulate") {

					FLAG_FUNON = true;
					FUN_FLAG = false;
					selection = "2";
					
					fanModeHandler.removeCallbacks(fanModeRunnable);
					fanModeHandler.removeCallbacksAndMessages(null);
					
					ThermostatZonesTabletActivity.this.onItemSelectedFromFanMode(selection,
							selectionValue);

					ThermostatZonesTabletActivity.this.setThermoStatToUI();

					
				}
				}
				dismiss();
			}
	}
		
private class HeatPointPopupWindow extends HeatPopupWindow implements View.OnClickListener {
		

		/**
		 * Steps are taken only while strictly inside these bounds. At a bound the value is still
		 * written and sent unchanged, e.g. 32.0 C stays 32.0 and 90 F stays 90.
		 */
		double iHeatCelsiusLowerLimit = 4.0;
		double iHeatCelsiusUpperLimit = 32.0;
		double iHeatFarenheitLowerLimit = 40.0;
		double iHeatFarenheitUpperLimit = 90.0;
		
		
		
		public HeatPointPopupWindow(View anchor) {
			super(anchor);
		}
		
		@Override
		protected void onCreate() {
			LayoutInflater inflater = (LayoutInflater) anchor.getContext().getSystemService(LAYOUT_INFLATER_SERVICE);
			ViewGroup root = (ViewGroup) inflater.inflate(R.layout.popup_heatpoint_layout, null);

			btnHeatUp = (Button) root.findViewById(R.id.btnHeatUp);
			btnHeatUp.setBackgroundResource(R.drawable.upbtnbg);

			btnHeatUp.setOnClickListener(this);

			btnHeatDown = (Button) root.findViewById(R.id.btnHeatDown);
			btnHeatDown.setBackgroundResource(R.drawable.downbtnbg);

			btnHeatDown.setOnClickListener(this);

			// Both handlers bind to the looper of the thread running onCreate. The background
			// threads only post to them.
			heatUPHandler = new Handler();
			heatDismissHandler = new Handler(); 

			syncThermostatDataToServer();
			setHeatPopUpDismiss();
			
			setContentView(root);
		}
		
		/**
		 * Any exception in the body skips updateThermostatToServer, but setpoints already stored
		 * on thermostat keep their new values. For example, cool point text that Double.valueOf
		 * cannot parse throws in this way.
		 */
		private void setHeatPoints_ADD() {
			try {
				double dCurrentHeatValue = thermostat.getHeatSetPoint();
				if (isInCelsius()) {
					if (dCurrentHeatValue < iHeatCelsiusUpperLimit) {
						// Celsius steps skip the half degree after 4, 9, 14, 19, 24 and 29: 19.0
						// goes to 20.0, while 20.0 goes to 20.5. setHeatPoints_SUB mirrors this,
						// so down steps land on the same values.
						if (dCurrentHeatValue == 4.0
								|| dCurrentHeatValue == 9.0
								|| dCurrentHeatValue == 14.0
								|| dCurrentHeatValue == 19.0
								|| dCurrentHeatValue == 24.0
								|| dCurrentHeatValue == 29.0)
							dCurrentHeatValue += 1.0;

						else
							dCurrentHeatValue += 0.5;
					}
					// Modes "1", "2" and "4" show a single setpoint field. Other modes show heat
					// and cool in separate fields.
					if ((thermostat.getOperationMode().equalsIgnoreCase("1"))
							|| (thermostat.getOperationMode().equalsIgnoreCase("2"))
							|| (thermostat.getOperationMode()
									.equalsIgnoreCase("4"))) {
						txtThermostatHeatCoolOnlypoint.setText(valueFormatter
								.format(dCurrentHeatValue)
								+ "");
						thermostat.setHeatSetPoint(dCurrentHeatValue);
					} else {
						txtThermostatHeatpoint.setText(valueFormatter
								.format(dCurrentHeatValue) + "");
						thermostat.setHeatSetPoint(dCurrentHeatValue);
					}
					// Keep the cool point at least TEMPERATURE_DIFFERENCE above the heat point
					Log.d(tag,"TEMPERATURE_DIFFERENCE" +TEMPERATURE_DIFFERENCE);
					double dHeatUpCelsius = 	dCurrentHeatValue + TEMPERATURE_DIFFERENCE;								
					if (dHeatUpCelsius > thermostat.getCoolSetPoint()){
						// Cool rises by one step per press, not straight to heat plus
						// TEMPERATURE_DIFFERENCE, so the gap can stay narrower for several
						// presses. The step is 1.0 if the displayed cool is 4, 9, 14, 19, 24 or
						// 29, or if the new heat is a multiple of 5; otherwise it is 0.5.
						if(thermostat.getCoolSetPoint() <= dynamicTemp.getCoolSetPointHighLimit()) {
							// Reads the displayed cool value, not the thermostat's, to choose the
							// step size.
							double currentHeatValue = Double.valueOf(txtThermostatCoolpoint.getText().toString());
							if (currentHeatValue == 4.0
									|| currentHeatValue == 9.0
									|| currentHeatValue == 14.0
									|| currentHeatValue == 19.0
									|| currentHeatValue == 24.0
									|| currentHeatValue == 29.0){
								Double coolSetpoints = thermostat.getCoolSetPoint() + 1.0;
								txtThermostatCoolpoint.setText(valueFormatter.format(coolSetpoints)+"");
								thermostat.setCoolSetPoint(coolSetpoints);
							}else{
								double tempPoint1 = 0.5;
								if (dCurrentHeatValue == 5.0
										|| dCurrentHeatValue == 10.0
										|| dCurrentHeatValue == 15.0
										|| dCurrentHeatValue == 20.0
										|| dCurrentHeatValue == 25.0
										|| dCurrentHeatValue == 30.0
										|| dCurrentHeatValue == 35.0) {
									
									tempPoint1 = 1.0;	
									}
								Double coolSetpoints = thermostat.getCoolSetPoint()
										+ tempPoint1;
								txtThermostatCoolpoint.setText(valueFormatter
										.format(coolSetpoints)
										+ "");
								thermostat.setCoolSetPoint(coolSetpoints);
							}
						}
					}	
					
				} else {
					
					// Fahrenheit moves in whole degrees, and the display truncates the value to
					// int.
					if (dCurrentHeatValue < iHeatFarenheitUpperLimit) {						
						dCurrentHeatValue += 1.0;
					}
					if ((thermostat.getOperationMode().equalsIgnoreCase("1"))
							|| (thermostat.getOperationMode().equalsIgnoreCase("2"))
							|| (thermostat.getOperationMode()
									.equalsIgnoreCase("4"))) {
						txtThermostatHeatCoolOnlypoint
								.setText((int) dCurrentHeatValue + "");
						thermostat.setHeatSetPoint(dCurrentHeatValue);
					} else {
						txtThermostatHeatpoint.setText((int) dCurrentHeatValue
								+ "");
						thermostat.setHeatSetPoint(dCurrentHeatValue);
					}
					// Keep the cool point at least TEMPERATURE_DIFFERENCE above the heat point
					Log.d(tag,"TEMPERATURE_DIFFERENCE" +TEMPERATURE_DIFFERENCE);
					double dHeatUpFahrenheit = 	dCurrentHeatValue + TEMPERATURE_DIFFERENCE;	
					// Cool ends at heat plus TEMPERATURE_DIFFERENCE whenever heat comes that
					// close. For example, heat moving from 74 to 75 with a difference of 3 and
					// cool at 77 sets cool to 78.
					if (dHeatUpFahrenheit > thermostat.getCoolSetPoint()){
						if(thermostat.getCoolSetPoint() <= dynamicTemp.getCoolSetPointHighLimit()) {
							Double coolSetpoints = thermostat.getCoolSetPoint() + 1.0;
							txtThermostatCoolpoint.setText(valueFormatter.format(coolSetpoints)+"");
							thermostat.setCoolSetPoint(coolSetpoints);
						}
						txtThermostatCoolpoint.setText((int) dHeatUpFahrenheit + "");
						thermostat.setCoolSetPoint(dHeatUpFahrenheit);
					}	
				}
		
				updateThermostatToServer(thermostat);
			} catch (Throwable tr) {
				Log.e(tag, "setHeatPoints_ADD", tr);
			}
		}
		
		private void setHeatPoints_SUB() {
			try {
				double dCurrentHeatValue = thermostat.getHeatSetPoint();
				// Lowering heat in Celsius never touches the cool point.
				if (isInCelsius()) {
					if (dCurrentHeatValue > iHeatCelsiusLowerLimit) {
						if (dCurrentHeatValue == 5.0
								|| dCurrentHeatValue == 10.0
								|| dCurrentHeatValue == 15.0
								|| dCurrentHeatValue == 20.0
								|| dCurrentHeatValue == 25.0
								|| dCurrentHeatValue == 30.0
								|| dCurrentHeatValue == 35.0)
							dCurrentHeatValue -= 1.0;
						else
							dCurrentHeatValue -= 0.5;
					}
					if ((thermostat.getOperationMode().equalsIgnoreCase("1"))
							|| (thermostat.getOperationMode().equalsIgnoreCase("2"))
							|| (thermostat.getOperationMode()
									.equalsIgnoreCase("4"))) {
						txtThermostatHeatCoolOnlypoint.setText(valueFormatter
								.format(dCurrentHeatValue)
								+ "");
						thermostat.setHeatSetPoint(dCurrentHeatValue);
					} else {
						txtThermostatHeatpoint.setText(valueFormatter
								.format(dCurrentHeatValue) + "");
						thermostat.setHeatSetPoint(dCurrentHeatValue);
					}
				} else {
					if (dCurrentHeatValue > iHeatFarenheitLowerLimit) {
						dCurrentHeatValue -= 1.0;
					}
					if ((thermostat.getOperationMode().equalsIgnoreCase("1"))
							|| (thermostat.getOperationMode().equalsIgnoreCase("2"))
							|| (thermostat.getOperationMode()
									.equalsIgnoreCase("4"))) {
						txtThermostatHeatCoolOnlypoint
								.setText((int) dCurrentHeatValue + "");
						thermostat.setHeatSetPoint(dCurrentHeatValue);
					} else {
						txtThermostatHeatpoint.setText((int) dCurrentHeatValue
								+ "");
						thermostat.setHeatSetPoint(dCurrentHeatValue);
					}
					// Keep the cool point at least TEMPERATURE_DIFFERENCE above the heat point
					Log.d(tag,"TEMPERATURE_DIFFERENCE" +TEMPERATURE_DIFFERENCE);
					double dHeatUpFahrenheit = 	dCurrentHeatValue + TEMPERATURE_DIFFERENCE;	
					// Uses >=, so cool is rewritten even when the gap equals
					// TEMPERATURE_DIFFERENCE exactly. For example, heat going from 76 to 75 with a
					// difference of 3 and cool at 78 writes 78 again.
					if (dHeatUpFahrenheit >= thermostat.getCoolSetPoint()){
						txtThermostatCoolpoint.setText((int) dHeatUpFahrenheit + "");
						thermostat.setCoolSetPoint(dHeatUpFahrenheit);
					}

				}
				updateThermostatToServer(thermostat);
			} catch (Throwable tr) {
				Log.e(tag, "setHeatPoints_ADD", tr);
			}
		}
		
		/**
		 * The thread only posts. updateThermostatToServer runs on the thread whose looper
		 * heatUPHandler was bound to in onCreate.
		 */
		private void syncThermostatDataToServer() {
			new Thread(new Runnable() {
				public void run() {
					try {
						heatUPHandler.post(new Runnable() {
							public void run() {

								updateThermostatToServer(thermostat);
							}
						});
					} catch (Exception e) {
					}
				}
			}).start();
		}

		// Dismisses the popup every 20 seconds on the UI thread
		private void setHeatPopUpDismiss() {
			new Thread(new Runnable() {
				public void run() {
					while (true) {
						try {
							Thread.sleep(20000);
							heatDismissHandler.post(new Runnable() {
								public void run() {
							     	dismiss();
								}
							});
						} catch (Exception e) {
						}
					}
				}
			}).start();
		}
		
		/**
		 * Only the up and down buttons change setpoints, and both refresh cancels run before the
		 * change is applied.
		 */
		@Override
		public void onClick(View v) {
			cancelRefreshTask();
			if (v == btnHeatUp) {
				cancelRefreshAsyncWebRequestTask();
				setHeatPoints_ADD();
			} else if (v == btnHeatDown) {
				cancelRefreshAsyncWebRequestTask();
				setHeatPoints_SUB();
			}
		}
	}





}
