package com.cynebex.icomfort.tablet.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynebex.icomfort.activity.BaseActivity;
import com.cynebex.icomfort.library.R;
import com.cynebex.icomfort.model.Thermostat;
import com.cynebex.icomfort.utils.ThermostatLookupInfoManager;
import com.prilero.androidshared.utils.MMLogger;

import java.io.Serializable;
import java.util.List;

/**
 * Tablet screen for one thermostat zone, showing the mode and fan spinners and the heat, cool and
 * single setpoints. What is visible depends on away mode, program schedule mode and the size of
 * the operation mode list.
 */
public class ThermostatZonesTabletActivity extends BaseActivity implements
		View.OnClickListener, Animation.AnimationListener ,Serializable {

	////////////////////////////////////////////////
	// PRIVATE LOCAL VARIABLES AND WIDGETS
	////////////////////////////////////////////////
    private TextView txtProgramModeSpinner;
    private TextView txtFanModeSpinner;
    
    private TextView txtThermostatHeatpoint, txtThermostatCoolpoint, txtThermostatHeatCoolOnlypoint;
    
    private TextView thermostat_HeatCoolOnly_static_txt;

    private TextView txtThermostatSetTemp,txtAwayHeatCoolSetTemp;
    
    private LinearLayout txtProgramModeSpinnerLayout;
    private LinearLayout txtFanModeSpinnerLayout;
    private LinearLayout txtThermostatSetTempLayout;

    private TextView txtAwayThermostatHeatpoint, txtAwayThermostatCoolpoint, txtAwayThermostatCoolHeatpoint;
    
    private Thermostat thermostat;
    private List<String> programModesitams = null;
    
    private boolean coolFlag,heatFlag,offFlag;
    private String programModesitem;
  
    private boolean animOFF_Flag, animOther_Flag;

	////////////////////////////////////////////////
	// LOCAL METHODS
	////////////////////////////////////////////////

    /**
     * Set the text and layout of the Program Mode spinner for the given manual mode,
     * depending on the screen size of the tablet.
     */
    private void setMarginsToProgramModeSpinner(String manualModesitems) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Both large and xlarge screens lock the activity to landscape before laying out the
		// spinner text.
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_XLARGE) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			// Mode names are matched without regard to case. "off" keeps the caller's casing in
			// the "system" label, and unknown modes are shown as given.
			if (manualModesitems.equalsIgnoreCase("off")) {
				String systemOfftxt = "system\n" + manualModesitems;
				params2.setMargins(0, 0, 0, 0);
				params.setMargins(0, 12, 0, 0);
				txtProgramModeSpinner.setLayoutParams(params2);
				txtProgramModeSpinner.setText(systemOfftxt);
			} else if (manualModesitems.equalsIgnoreCase("heat or cool")) {
				params2.setMargins(0, 0, 0, 0);
				params.setMargins(0, 0, 0, 0);
				txtProgramModeSpinner.setLayoutParams(params2);
				txtProgramModeSpinner.setText("heat\nor\ncool");
			} else if (manualModesitems.equalsIgnoreCase("heat only")) {
				params2.setMargins(0, 0, 0, 0);
				params.setMargins(0, 15, 0, 0);
				txtProgramModeSpinner.setLayoutParams(params2);
				txtProgramModeSpinner.setText("heat\nonly");
			} else if (manualModesitems.equalsIgnoreCase("cool only")) {
				params2.setMargins(0, 0, 0, 0);
				params.setMargins(0, 15, 0, 0);
				txtProgramModeSpinner.setLayoutParams(params2);
				txtProgramModeSpinner.setText("cool\nonly");
			} else {
				params2.setMargins(0, 0, 0, 0);
				params.setMargins(0, 10, 0, 0);
				txtProgramModeSpinner.setLayoutParams(params2);
				txtProgramModeSpinner.setText(manualModesitems);
			}
		} else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_LARGE) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			if (manualModesitems.equalsIgnoreCase("off")) {
				String systemOfftxt = "system\n" + manualModesitems;
				params2.setMargins(0, 0, 0, 0);
				params.setMargins(0, 0, 0, 43);
				txtProgramModeSpinner.setLayoutParams(params2);
				txtProgramModeSpinner.setText(systemOfftxt);
			} else if (manualModesitems.equalsIgnoreCase("heat or cool")) {
				params2.setMargins(0, 0, 0, 0);
				params.setMargins(0, 10, 0, 0);
				txtProgramModeSpinner.setLayoutParams(params2);
				txtProgramModeSpinner.setText("heat\nor\ncool");
			} else if (manualModesitems.equalsIgnoreCase("heat only")) {
				params2.setMargins(0, 0, 0, 0);
				params.setMargins(0, 0, 0, 40);
				txtProgramModeSpinner.setLayoutParams(params2);
				txtProgramModeSpinner.setText("heat\nonly");
			} else if (manualModesitems.equalsIgnoreCase("cool only")) {
				params2.setMargins(0, 0, 0, 0);
				params.setMargins(0, 0, 0, 40);
				txtProgramModeSpinner.setLayoutParams(params2);
				txtProgramModeSpinner.setText("cool\nonly");
			} else {
				params2.setMargins(0, 0, 0, 0);
				params.setMargins(0, 20, 0, 0);
				txtProgramModeSpinner.setLayoutParams(params2);
				txtProgramModeSpinner.setText(manualModesitems);
			}
		}
		// The program suffix is added to whatever the spinner text is at this point. On large and
		// xlarge screens the text was just reset above. On any other screen size the earlier text
		// stays, and the suffix is added to it again on each call.
		if (isZoneInProgramMode()) {
			txtProgramModeSpinner.setText(txtProgramModeSpinner.getText() + "\nprogram\nis on");
		}
    }
    
    /**
     * Set the UI accordingly to the Thermostat's Operating Mode/Schedule Mode.
     */
    private void setThermoStatToUI() {
		// The program branch always ends with the "program is on" label and the fan UI. The manual
		// branch delegates the spinner text to setManualModeUI.
		if (isZoneInProgramMode()) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Set the UI for the Program Option
        	txtProgramModeSpinner.setVisibility(View.VISIBLE);
			txtFanModeSpinner.setVisibility(View.VISIBLE);
           if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_XLARGE) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
           setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
           params2.setMargins(0, 0, 0, 0);						   	   
			   params.setMargins(0, 0, 0, 0);
           } else if((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_LARGE) == Configuration.SCREENLAYOUT_SIZE_LARGE){
           setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
           params2.setMargins(0, 0, 0, 0);												
           params.setMargins(0, 0, 0, 0);
          }
	  		int position;
	  		if (isZoneInProgramMode ()) {
	  			position = getSelectedProgramModePosition(getModes());
	  		}else{
				position = getSelectedOperationModePosition();
	  		}
	  		// position must be a valid index into programModesitams, and that list must already be
	  		// filled. A null list or an out-of-range position throws here, before any view is
	  		// updated.
	  		programModesitem = programModesitams.get(position);
			
			onItemSelectedFromProgramMode(String
						.valueOf(position), programModesitem);
			
			txtProgramModeSpinner.setLayoutParams(params2);
			txtProgramModeSpinner.setText(programModesitem+"\nprogram\nis on");
			txtProgramModeSpinnerLayout.setBackgroundResource(R.drawable.temp_box);
			setFunModeUI();
		} else {
          // Set the UI for the Manual Option		
			if (isZoneInProgramMode ()) {
				txtProgramModeSpinner.setVisibility(View.VISIBLE);
	  		} else {
	  			txtProgramModeSpinner.setVisibility(View.VISIBLE);
	  		}
			txtFanModeSpinner.setVisibility(View.VISIBLE);
            txtProgramModeSpinner.setSingleLine(false);
            txtProgramModeSpinnerLayout.setBackgroundResource(R.drawable.temp_box);
  			setManualModeUI();
			setFunModeUI();
		}
			// In Away mode hide the mode, fan and set point views.
			if (thermostat.awayMode.equalsIgnoreCase("1")) {
				if (isZoneInProgramMode ()) {
	  				txtProgramModeSpinner.setVisibility(View.INVISIBLE);
	  	  		} else {
	  	  			txtProgramModeSpinner.setVisibility(View.INVISIBLE);
	  	  		}
				txtProgramModeSpinnerLayout.setVisibility(View.INVISIBLE);
				txtFanModeSpinnerLayout.setVisibility(View.INVISIBLE);
				txtFanModeSpinnerLayout.setVisibility(View.INVISIBLE);
				txtFanModeSpinner.setVisibility(View.INVISIBLE);
				txtThermostatCoolpoint.setVisibility(View.INVISIBLE);
				txtThermostatHeatpoint.setVisibility(View.INVISIBLE);
				txtThermostatHeatCoolOnlypoint.setVisibility(View.INVISIBLE);
				thermostat_HeatCoolOnly_static_txt.setVisibility(View.INVISIBLE);
			} else if (thermostat.getProgramScheduleMode().equalsIgnoreCase("1")){
				
				if(ThermostatLookupInfoManager.operationModeList.size() == 2 ) {
					// if true thermostat in heat only cool only mode different layout setting
					boolean coolFlag = false;
					boolean heatFlag = false;
					for (int k = 0; k < ThermostatLookupInfoManager.operationModeList
							.size(); k++) {
						String item = ThermostatLookupInfoManager.operationModeList.get(k);
						if (item.equalsIgnoreCase("heat only")) {
							heatFlag = true;
						} else if(item.equalsIgnoreCase("cool only")) {
							coolFlag = true;
						}
					}if(heatFlag) {
						txtThermostatSetTempLayout.setVisibility(View.INVISIBLE);
					    txtThermostatSetTemp.setVisibility(View.INVISIBLE);
				        txtThermostatCoolpoint.setVisibility(View.INVISIBLE);
    				    txtThermostatHeatpoint.setVisibility(View.INVISIBLE);
				        txtThermostatHeatCoolOnlypoint.setVisibility(View.VISIBLE);
				        thermostat_HeatCoolOnly_static_txt.setVisibility(View.VISIBLE);
				        
					} else if(coolFlag) {
						txtThermostatSetTempLayout.setVisibility(View.INVISIBLE);
					    txtThermostatSetTemp.setVisibility(View.INVISIBLE);
				        txtThermostatCoolpoint.setVisibility(View.INVISIBLE);
    				    txtThermostatHeatpoint.setVisibility(View.INVISIBLE);
				        txtThermostatHeatCoolOnlypoint.setVisibility(View.VISIBLE);
				        thermostat_HeatCoolOnly_static_txt.setVisibility(View.VISIBLE);
					} 
				}
			} else {
				
				if(ThermostatLookupInfoManager.operationModeList.size() == 2 ) {
					// if true thermostat in heat only cool only mode different layout setting
					
					txtThermostatCoolpoint.setVisibility(View.INVISIBLE);
				    txtThermostatHeatpoint.setVisibility(View.INVISIBLE);
	
					// Operation mode "0" hides the single setpoint, and "1" shows it in place of
					// the set-temp block. Any other value leaves both as they were.
					if(thermostat.getOperationMode().equalsIgnoreCase("0")){
						txtThermostatHeatCoolOnlypoint.setVisibility(View.INVISIBLE);
						thermostat_HeatCoolOnly_static_txt.setVisibility(View.INVISIBLE);
					} else if(thermostat.getOperationMode().equalsIgnoreCase("1")){
						txtThermostatSetTempLayout.setVisibility(View.INVISIBLE);
						txtThermostatSetTemp.setVisibility(View.INVISIBLE);
						txtThermostatHeatCoolOnlypoint.setVisibility(View.VISIBLE);
						thermostat_HeatCoolOnly_static_txt.setVisibility(View.VISIBLE);
					}
					boolean heatFlag = false;
					boolean offFlag = false;
					for (int k = 0; k < ThermostatLookupInfoManager.operationModeList
							.size(); k++) {
						String item = ThermostatLookupInfoManager.operationModeList.get(k);
						if (item.equalsIgnoreCase("heat only")) {
							heatFlag = true;
						} else if(item.equalsIgnoreCase("off")) {
							offFlag = true;
						} 
					}if(!offFlag) {
						if(heatFlag && thermostat.getOperationMode().equalsIgnoreCase("1")) {
							txtThermostatSetTempLayout.setVisibility(View.INVISIBLE);
							txtThermostatSetTemp.setVisibility(View.INVISIBLE);
					        txtThermostatHeatCoolOnlypoint.setVisibility(View.VISIBLE);
					        thermostat_HeatCoolOnly_static_txt.setVisibility(View.VISIBLE);
						}
					} else {
						if (thermostat.getOperationMode().equalsIgnoreCase("0")) {
							   txtThermostatCoolpoint.setVisibility(View.INVISIBLE);
							   txtThermostatHeatpoint.setVisibility(View.INVISIBLE);

						       txtThermostatHeatCoolOnlypoint.setVisibility(View.INVISIBLE);
						       thermostat_HeatCoolOnly_static_txt.setVisibility(View.INVISIBLE);
						   }
					}
				} 
			}
		}
    
    /**
     * Set the Program Mode's Coolpoint,HeatPoint & Coolonly setpoint depending on the Operating Mode.
     */
    private void setProgramModesetPointUI(){
    	// Only schedule mode "1" changes anything here. Any other value leaves every view as it
    	// is.
    	if (thermostat.getProgramScheduleMode().equalsIgnoreCase("1")) {
			// This check is "<= 2", while setThermoStatToUI uses "== 2". An empty or single-entry
			// mode list therefore also gets the single-setpoint layout here. That layout always
			// shows the heat setpoint on the heat_to background.
			if (ThermostatLookupInfoManager.operationModeList.size() <= 2) {
				txtThermostatHeatCoolOnlypoint.setVisibility(View.VISIBLE);
				thermostat_HeatCoolOnly_static_txt.setVisibility(View.VISIBLE);
			    txtThermostatHeatCoolOnlypoint.setBackgroundResource(R.drawable.heat_to);
				txtThermostatCoolpoint.setVisibility(View.INVISIBLE);
				txtThermostatHeatpoint.setVisibility(View.INVISIBLE);
				txtThermostatSetTempLayout.setVisibility(View.INVISIBLE);
			    txtThermostatSetTemp.setVisibility(View.INVISIBLE);
				txtThermostatHeatCoolOnlypoint.setText(showDecimalForSetPoints(
						thermostat.getHeatSetPoint(), thermostat.getPrefTemperatureUnits()));
			} else {
				thermostat_HeatCoolOnly_static_txt.setVisibility(View.INVISIBLE);
				txtThermostatSetTemp.setVisibility(View.VISIBLE);
				txtThermostatCoolpoint.setText(showDecimalForSetPoints(
						thermostat.getCoolSetPoint(), thermostat.getPrefTemperatureUnits()));
				txtThermostatCoolpoint.setVisibility(View.VISIBLE);
				txtThermostatHeatpoint.setText(showDecimalForSetPoints(
						thermostat.getHeatSetPoint(), thermostat.getPrefTemperatureUnits()));
				txtThermostatHeatpoint.setVisibility(View.VISIBLE);
				txtProgramModeSpinner.setVisibility(View.VISIBLE);
				txtProgramModeSpinnerLayout.setBackgroundResource(R.drawable.temp_box);
				txtFanModeSpinner.setVisibility(View.VISIBLE);
				txtThermostatHeatCoolOnlypoint.setVisibility(View.INVISIBLE);
				thermostat_HeatCoolOnly_static_txt.setVisibility(View.INVISIBLE);
			}
    	}
    }
    
    /**
     * Set the heat point & cool point in Program Mode with respect to the Operating Mode.
     */
    private void setHeatCoolPointProgramModeUI(){
    	// A list of two or fewer modes is treated as a heat-only or cool-only setup. A longer list
    	// gets the paired heat and cool setpoints in the else branch.
    	if(ThermostatLookupInfoManager.operationModeList.size() <= 2 ) { // if true thermostat in heat only cool only mode different layout setting
    		MMLogger.logInfo("iComfort", "ThermostatLookupInfoManager.operationModeList.size() in ProgramMode"+String.valueOf(ThermostatLookupInfoManager.operationModeList.size()));
    		MMLogger.logInfo("iComfort", "ThermostatLookupInfoManager.operationModeList.size() in ProgramMode"+ThermostatLookupInfoManager.operationModeList.size());
    		// These locals share names with the coolFlag, heatFlag and offFlag fields and hide
    		// them, so the fields are never updated by this scan.
    		boolean coolFlag = false;
    		boolean heatFlag = false;
    		boolean offFlag = false;
			for (int k = 0; k < ThermostatLookupInfoManager.operationModeList
					.size(); k++) {
				String item = ThermostatLookupInfoManager.operationModeList.get(k);
				if (item.equalsIgnoreCase("heat only")) {
					heatFlag = true;
				} else if(item.equalsIgnoreCase("cool only")) {
					coolFlag = true;
				} else if(item.equalsIgnoreCase("off")) {
					offFlag = true;
				} 
			}
			txtThermostatCoolpoint.setVisibility(View.INVISIBLE);
			txtThermostatHeatpoint.setVisibility(View.INVISIBLE);
			
			if(thermostat.awayMode.equalsIgnoreCase("1")) {
				// Precedence is heat only, then cool only, then off. The off case sets no text, so
				// the away setpoint keeps whatever text it last had.
				if(heatFlag){
                    // The two animation flags work as a toggle. The right-to-left animation runs
                    // only when animOther_Flag is set and animOFF_Flag is clear, and then flips
                    // both; the left-to-right animation runs only in the reverse state. Both
                    // fields start false, so neither animation runs until one of them is set
                    // elsewhere. Keep every flip paired, or the next call will animate again or
                    // never animate.
                    if (!animOFF_Flag && animOther_Flag) {
                    	rightToleftAnimation();
						animOFF_Flag = true;
						animOther_Flag = false;
                    }
					txtAwayHeatCoolSetTemp.setVisibility(View.VISIBLE);
					txtAwayThermostatHeatpoint.setVisibility(View.INVISIBLE);
					txtAwayThermostatCoolpoint.setVisibility(View.INVISIBLE);
					txtAwayThermostatCoolHeatpoint.setVisibility(View.VISIBLE);
					txtAwayThermostatCoolHeatpoint.setText(showDecimalForSetPoints(
							thermostat.getHeatSetPoint(), thermostat.getPrefTemperatureUnits()));
				}
				else if(coolFlag){
					if (!animOFF_Flag && animOther_Flag) {
						rightToleftAnimation();
						animOFF_Flag = true;
						animOther_Flag = false;
					}
					txtAwayHeatCoolSetTemp.setVisibility(View.VISIBLE);
					txtAwayThermostatHeatpoint.setVisibility(View.INVISIBLE);
					txtAwayThermostatCoolpoint.setVisibility(View.INVISIBLE);
					txtAwayThermostatCoolHeatpoint.setVisibility(View.VISIBLE);
					txtAwayThermostatCoolHeatpoint.setText(showDecimalForSetPoints(
							thermostat.getCoolSetPoint(), thermostat
									.getPrefTemperatureUnits()));
				}else{
					if(offFlag){
						if(animOFF_Flag && !animOther_Flag) {
							leftTorightAnmation();
							animOFF_Flag = false;
							animOther_Flag = true;
						}
						txtAwayHeatCoolSetTemp.setVisibility(View.VISIBLE);
						txtAwayThermostatHeatpoint.setVisibility(View.INVISIBLE);
						txtAwayThermostatCoolpoint.setVisibility(View.INVISIBLE);
						txtAwayThermostatCoolHeatpoint.setVisibility(View.VISIBLE);
					}
				}
			} else {
				// The view changes below run after getOutOfAwayMode, so they win over anything it
				// sets. If the schedule mode is not "1", this branch changes nothing else.
				getOutOfAwayMode();
				if(thermostat.getProgramScheduleMode().equalsIgnoreCase("1")){
					if (!animOFF_Flag && animOther_Flag) {
						rightToleftAnimation();
						animOFF_Flag = true;
						animOther_Flag = false;
					}
					txtThermostatCoolpoint.setVisibility(View.INVISIBLE);
					txtThermostatHeatpoint.setVisibility(View.INVISIBLE);
					txtThermostatSetTempLayout.setVisibility(View.INVISIBLE);
					txtThermostatSetTemp.setVisibility(View.INVISIBLE);

					txtThermostatHeatCoolOnlypoint.setVisibility(View.VISIBLE);
					thermostat_HeatCoolOnly_static_txt.setVisibility(View.VISIBLE);
					txtThermostatHeatCoolOnlypoint.setBackgroundResource(R.drawable.heat_to);
					txtThermostatHeatCoolOnlypoint.setText(showDecimalForSetPoints(
							thermostat.getHeatSetPoint(), thermostat.getPrefTemperatureUnits()));
				}
			}
		} else {
			
			if (!animOFF_Flag && animOther_Flag) {
				rightToleftAnimation();
				animOFF_Flag = true;
				animOther_Flag = false;
			}
			// The set-temp block is shown only outside away mode. The cool and heat setpoints
			// below are made visible in both cases.
			if(!thermostat.getAwayMode().equalsIgnoreCase("1")){
			    getOutOfAwayMode();
				txtThermostatSetTempLayout.setVisibility(View.VISIBLE);
				txtThermostatSetTemp.setVisibility(View.VISIBLE);
		  }
			txtProgramModeSpinnerLayout.setBackgroundResource(R.drawable.temp_box);
			txtThermostatCoolpoint.setVisibility(View.VISIBLE);
			txtThermostatHeatpoint.setVisibility(View.VISIBLE);
			txtProgramModeSpinner.setVisibility(View.VISIBLE);
			txtFanModeSpinner.setVisibility(View.VISIBLE);
			txtThermostatCoolpoint.setText(showDecimalForSetPoints(
					thermostat.getCoolSetPoint(), thermostat.getPrefTemperatureUnits()));
			txtThermostatHeatpoint.setText(showDecimalForSetPoints(
					thermostat.getHeatSetPoint(), thermostat.getPrefTemperatureUnits()));
			txtThermostatHeatCoolOnlypoint.setVisibility(View.INVISIBLE);
			thermostat_HeatCoolOnly_static_txt.setVisibility(View.INVISIBLE);
		}
    }
		
}
