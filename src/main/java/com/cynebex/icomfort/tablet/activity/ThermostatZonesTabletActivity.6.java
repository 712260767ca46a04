package com.cynebex.icomfort.tablet.activity;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynebex.icomfort.activity.BaseActivity;
import com.cynebex.icomfort.library.R;
import com.cynebex.icomfort.model.MultiDirectionSlidingDrawer;
import com.cynebex.icomfort.model.Thermostat;
import com.cynebex.icomfort.utils.ThermostatLookupInfoManager;
import com.prilero.androidshared.utils.MMLogger;

import java.io.Serializable;
import java.util.HashMap;

public class ThermostatZonesTabletActivity extends BaseActivity implements View.OnClickListener, Animation.AnimationListener, Serializable {

    private FrameLayout thermostatFrame;

    private TextView txtThermostatHeatpoint, txtThermostatCoolpoint, txtThermostatHeatCoolOnlypoint;
    private TextView txtAwayThermostatHeatpoint, txtAwayThermostatCoolpoint, txtAwayThermostatCoolHeatpoint;
    private TextView systemStatus;
    private ImageView statusIcon;
    private boolean coolFlag, heatFlag, offFlag;

    private boolean animOFF_Flag, animOther_Flag;

    private TextView txtProgramModeSpinner;
    private TextView txtFanModeSpinner;

    private TextView txtThermostatSetTemp;

    private TextView txtAwayHeatCoolSetTemp;
    private TextView thermostat_HeatCoolOnly_static_txt;
    private HashMap<Integer, Boolean> awayMap;
  
    private MultiDirectionSlidingDrawer mDrawer;
    
    private Thermostat thermostat;
    private RelativeLayout thermostatBodyInsideLayout;
    private RelativeLayout thermostatBodyOutSideLayout;

    private LinearLayout txtThermostatSetTempLayout;
    private LinearLayout txtProgramModeSpinnerLayout;
    private LinearLayout txtFanModeSpinnerLayout;

    // boolean to monitor offline panel is visible or not.
    private boolean isOfflinePanelShown;

    SharedPreferences animPref;
    public SharedPreferences.Editor editor;

    /**
     * Updates the setpoint, program and fan views for the current zone from the mode code in
     * OperationMode and the thermostat's away and schedule state. The animOFF_Flag/animOther_Flag
     * pair is always flipped together, so a slide runs only when the state actually changes and
     * repeated refreshes with the same mode don't replay it.
     */
    private void setHeatCoolPointManualUI(String OperationMode) {
        // Tstats with only 2 modes

        if (ThermostatLookupInfoManager.operationModeList.size() <= 2) {
            MMLogger.logInfo("iComfort","ThermostatLookupInfoManager.operationModeList.size()"+ThermostatLookupInfoManager.operationModeList.size());
            // These locals shadow the fields of the same names, so the mode scan below never
            // changes the fields.
            boolean coolFlag = false;
            boolean heatFlag = false;
            boolean offFlag = false;
            // Only the entries "heat only", "cool only" and "off" set a flag, compared ignoring
            // case. Any other entry is ignored, and an empty list leaves all three false.
            for (int i = 0; i < ThermostatLookupInfoManager.operationModeList.size(); i++) {
                String value = ThermostatLookupInfoManager.operationModeList.get(i);
                if (value.equalsIgnoreCase("heat only")) {
                    heatFlag = true;
                } else if (value.equalsIgnoreCase("cool only")) {
                    coolFlag = true;
                } else if (value.equalsIgnoreCase("off")) {
                    offFlag = true;
                }
            }
            
            // In this branch the paired heat and cool setpoint views are hidden whatever the away
            // state is. A single setpoint, if any, is shown in its own view.
            txtThermostatCoolpoint.setVisibility(View.INVISIBLE);
            txtThermostatHeatpoint.setVisibility(View.INVISIBLE);
            // Away Mode
            if (thermostat.awayMode.equalsIgnoreCase("1")) {
                // Priority order is heat only, then cool only, then off, then the mode codes. A
                // list holding both "heat only" and "cool only" therefore shows the heat setpoint.
                if (heatFlag) {
                    // rightToleftAnimation only runs from the state left by leftTorightAnmation
                    // (animOFF_Flag false, animOther_Flag true). After it runs the pair is
                    // flipped, so the next call with the same mode is a no-op.
                    if (!animOFF_Flag && animOther_Flag) {
                        rightToleftAnimation();
                        animOFF_Flag = true;
                        animOther_Flag = false;
                    }
                    txtAwayHeatCoolSetTemp.setVisibility(View.VISIBLE);
                    txtAwayThermostatHeatpoint.setVisibility(View.INVISIBLE);
                    txtAwayThermostatCoolpoint.setVisibility(View.INVISIBLE);
                    txtAwayThermostatCoolHeatpoint.setVisibility(View.VISIBLE);
                    txtAwayThermostatCoolHeatpoint.setBackgroundResource(R.drawable.heat_to);
                    txtAwayThermostatCoolHeatpoint.setText(showDecimalForSetPoints(thermostat.getHeatSetPoint(), thermostat.getPrefTemperatureUnits()));
                } else if (coolFlag) {
                    if (!animOFF_Flag && animOther_Flag) {
                        rightToleftAnimation();
                        animOFF_Flag = true;
                        animOther_Flag = false;
                    }
                    txtAwayHeatCoolSetTemp.setVisibility(View.VISIBLE);
                    txtAwayThermostatHeatpoint.setVisibility(View.INVISIBLE);
                    txtAwayThermostatCoolpoint.setVisibility(View.INVISIBLE);
                    txtAwayThermostatCoolHeatpoint.setVisibility(View.VISIBLE);
                    txtAwayThermostatCoolHeatpoint.setBackgroundResource(R.drawable.cool_to);
                    txtAwayThermostatCoolHeatpoint.setText(showDecimalForSetPoints(thermostat.getCoolSetPoint(), thermostat.getPrefTemperatureUnits()));
                } else if (offFlag) {
                    // The off case reverses the slide with the opposite guard. It still fills the
                    // single away view with the heat setpoint and the heat_to background.
                    if (animOFF_Flag && !animOther_Flag) {
                        leftTorightAnmation();
                        animOFF_Flag = false;
                        animOther_Flag = true;
                    }
                    txtAwayHeatCoolSetTemp.setVisibility(View.VISIBLE);
                    txtAwayThermostatHeatpoint.setVisibility(View.INVISIBLE);
                    txtAwayThermostatCoolpoint.setVisibility(View.INVISIBLE);
                    txtAwayThermostatCoolHeatpoint.setVisibility(View.VISIBLE);
                    txtAwayThermostatCoolHeatpoint.setBackgroundResource(R.drawable.heat_to);
                    txtAwayThermostatCoolHeatpoint.setText(showDecimalForSetPoints(thermostat.getHeatSetPoint(), thermostat.getPrefTemperatureUnits()));
                } else if (OperationMode.equalsIgnoreCase("0")) {
                    if (animOFF_Flag && !animOther_Flag) {
                        leftTorightAnmation();
                        animOFF_Flag = false;
                        animOther_Flag = true;
                    }
                    txtAwayHeatCoolSetTemp.setVisibility(View.VISIBLE);
                    txtAwayThermostatHeatpoint.setVisibility(View.INVISIBLE);
                    txtAwayThermostatCoolpoint.setVisibility(View.INVISIBLE);
                    txtAwayThermostatCoolHeatpoint.setVisibility(View.VISIBLE);
                    txtAwayThermostatCoolHeatpoint.setBackgroundResource(R.drawable.heat_to);
                    txtAwayThermostatCoolHeatpoint.setText(showDecimalForSetPoints(thermostat.getHeatSetPoint(), thermostat.getPrefTemperatureUnits()));
                } else if (OperationMode.equalsIgnoreCase("1")) {

                    if (!animOFF_Flag && animOther_Flag) {
                        rightToleftAnimation();
                        animOFF_Flag = true;
                        animOther_Flag = false;
                    }
                        txtAwayHeatCoolSetTemp.setVisibility(View.VISIBLE);
                        txtAwayThermostatHeatpoint.setVisibility(View.INVISIBLE);
                        txtAwayThermostatCoolpoint.setVisibility(View.INVISIBLE);
                        txtAwayThermostatCoolHeatpoint.setVisibility(View.VISIBLE);
                        txtAwayThermostatCoolHeatpoint.setBackgroundResource(R.drawable.heat_to);
                        txtAwayThermostatCoolHeatpoint.setText(showDecimalForSetPoints(thermostat.getHeatSetPoint(), thermostat.getPrefTemperatureUnits()));
                }
            }
            else {
                // Leaves away presentation before the normal views are drawn. Nothing below runs
                // unless the program schedule mode is "0", so the views keep their previous state
                // otherwise.
                getOutOfAwayMode();
                if (thermostat.getProgramScheduleMode().equalsIgnoreCase("0")) {
                    MMLogger.logInfo("iComfort","ThermostatLookupInfoManager.operationModeList.size()"+ThermostatLookupInfoManager.operationModeList.size());
                    if (OperationMode.equalsIgnoreCase("0")) {
                        // The last zone number shown is kept in default shared preferences under
                        // "zonenumber". A missing entry reads as "1", so a first call for zone "1"
                        // counts as the same zone.
                        animPref = PreferenceManager.getDefaultSharedPreferences(this);
                        String OldNumber = animPref.getString("zonenumber","1");
                        MMLogger.logInfo("iComfort", "OldNumber" + OldNumber);
                        SharedPreferences.Editor editor = animPref.edit();
                        // The current zone is committed before the comparison, so OldNumber always
                        // holds the zone from the previous call, not this one.
                        editor.putString("zonenumber", thermostat.getZoneNumber());
                        editor.commit();
                        // Same zone as last time: slide back only if the flags still record the
                        // other slide. A different zone: the flags are forced below so the slide
                        // always runs once.
                        if (thermostat.getZoneNumber().equalsIgnoreCase(OldNumber)) {
                            MMLogger.logInfo("iComfort", "OldNumber" + OldNumber);
                            // Removing and re-putting the same key leaves the current zone number
                            // stored. Each commit() writes synchronously before the next step.
                            editor.remove("zonenumber");
                            editor.commit();
                            editor.putString("zonenumber", thermostat.getZoneNumber());
                            editor.commit();
                            String NewNumber = animPref.getString("zonenumber","1");
                            MMLogger.logInfo("iComfort", "NewNumber" + NewNumber);
                            if (animOFF_Flag && !animOther_Flag) {
                                leftTorightAnmation();
                                animOFF_Flag = false;
                                animOther_Flag = true;
                            }
                        } else {
                            MMLogger.logInfo("iComfort", "OldNumber" + OldNumber);
                            editor.remove("zonenumber");
                            editor.commit();
                            editor.putString("zonenumber", thermostat.getZoneNumber());
                            editor.commit();
                            String NewNumber = animPref.getString("zonenumber","1");
                            MMLogger.logInfo("iComfort", "NewNumber" + NewNumber);
                            // Forcing the pair guarantees the guard below passes, so switching
                            // zones always plays leftTorightAnmation and ends with animOther_Flag
                            // true.
                            animOFF_Flag = true;
                            animOther_Flag = false;
                            if (animOFF_Flag && !animOther_Flag) {
                                leftTorightAnmation();
                                animOFF_Flag = false;
                                animOther_Flag = true;
                            }
                        }
                            // Mode "0" hides the set temperature, both setpoints, the
                            // single-setpoint view, the status icon and the status text, and keeps
                            // the program and fan controls visible.
                            txtThermostatSetTempLayout.setVisibility(View.INVISIBLE);
                            txtThermostatSetTemp.setVisibility(View.INVISIBLE);
                            if(isZoneInProgramMode()){
                                txtProgramModeSpinner.setVisibility(View.VISIBLE);
                            }else {
                                txtProgramModeSpinner.setVisibility(View.VISIBLE);
                            }
                            txtProgramModeSpinner.setSingleLine(false);
                            txtProgramModeSpinnerLayout.setBackgroundResource(R.drawable.temp_box);

                            txtFanModeSpinner.setVisibility(View.VISIBLE);
                            txtThermostatHeatCoolOnlypoint.setVisibility(View.INVISIBLE);
                            thermostat_HeatCoolOnly_static_txt.setVisibility(View.INVISIBLE);
                            txtThermostatCoolpoint.setVisibility(View.INVISIBLE);
                            txtThermostatHeatpoint.setVisibility(View.INVISIBLE);
                        statusIcon.setVisibility(View.INVISIBLE);
                        systemStatus.setVisibility(View.INVISIBLE);
                    } else if (OperationMode.equalsIgnoreCase("1")) {
                        // Mode "1" here shows the heat setpoint in the single-setpoint view with
                        // the heat_to background. The set temperature stays hidden whether or not
                        // the thermostat is away.
                        if (!animOFF_Flag && animOther_Flag) {
                            rightToleftAnimation();
                            animOFF_Flag = true;
                            animOther_Flag = false;
                        }

                        MMLogger.logInfo("iComfort", "Test Heat Only" + OperationMode);
                        // getAwayMode() is read here while the branch itself was chosen on the
                        // awayMode field. Both arms hide the set temperature.
                        if (thermostat.getAwayMode().equalsIgnoreCase("1")) {
                            txtThermostatSetTempLayout.setVisibility(View.INVISIBLE);
                            txtThermostatSetTemp.setVisibility(View.INVISIBLE);
                        } else {
                            txtThermostatSetTempLayout.setVisibility(View.INVISIBLE);
                            txtThermostatSetTemp.setVisibility(View.INVISIBLE);
                        }
                       
                        if(isZoneInProgramMode()){
                            txtProgramModeSpinner.setVisibility(View.VISIBLE);
                        }else {
                            txtProgramModeSpinner.setVisibility(View.VISIBLE);
                        }
                        txtProgramModeSpinner.setSingleLine(false);
                        txtProgramModeSpinnerLayout.setBackgroundResource(R.drawable.temp_box);
                        txtThermostatHeatCoolOnlypoint.setVisibility(View.VISIBLE);
                        thermostat_HeatCoolOnly_static_txt.setVisibility(View.VISIBLE);

                        txtFanModeSpinner.setVisibility(View.VISIBLE);
                        txtThermostatHeatCoolOnlypoint.setBackgroundResource(R.drawable.heat_to);
                        txtThermostatHeatCoolOnlypoint.setText(showDecimalForSetPoints(thermostat.getHeatSetPoint(), thermostat.getPrefTemperatureUnits()));
                        txtThermostatCoolpoint.setVisibility(View.INVISIBLE);
                        txtThermostatHeatpoint.setVisibility(View.INVISIBLE);
                    }
                }
            }
        } else {
            // Thermostats with more than two modes. The zone-number bookkeeping and the slide rule
            // are the same as the mode "0" path above.
            if (OperationMode.equalsIgnoreCase("0")) {
                animPref = PreferenceManager.getDefaultSharedPreferences(this);
                String OldNumber = animPref.getString("zonenumber","1");
                MMLogger.logInfo("iComfort", "OldNumber" + OldNumber);
                SharedPreferences.Editor editor = animPref.edit();
                editor.putString("zonenumber", thermostat.getZoneNumber());
                editor.commit();
                if (thermostat.getZoneNumber().equalsIgnoreCase(OldNumber)) {
                    MMLogger.logInfo("iComfort", "OldNumber" + OldNumber);
                    editor.remove("zonenumber");
                    editor.commit();
                    editor.putString("zonenumber", thermostat.getZoneNumber());
                    editor.commit();
                    String NewNumber = animPref.getString("zonenumber","1");
                    MMLogger.logInfo("iComfort", "NewNumber" + NewNumber);
                    if (animOFF_Flag && !animOther_Flag) {
                        leftTorightAnmation();
                        animOFF_Flag = false;
                        animOther_Flag = true;
                    }
                } else {
                    MMLogger.logInfo("iComfort", "OldNumber" + OldNumber);
                    editor.remove("zonenumber");
                    editor.commit();
                    editor.putString("zonenumber", thermostat.getZoneNumber());
                    editor.commit();
                    String NewNumber = animPref.getString("zonenumber","1");
                    MMLogger.logInfo("iComfort", "NewNumber" + NewNumber);
                    animOFF_Flag = true;
                    animOther_Flag = false;
                    if (animOFF_Flag && !animOther_Flag) {
                        leftTorightAnmation();
                        animOFF_Flag = false;
                        animOther_Flag = true;
                    }
                }

                    txtThermostatSetTempLayout.setVisibility(View.INVISIBLE);
                    txtThermostatSetTemp.setVisibility(View.INVISIBLE);
                    if(isZoneInProgramMode()){
                        txtProgramModeSpinner.setVisibility(View.VISIBLE);
                    }else {
                        txtProgramModeSpinner.setVisibility(View.VISIBLE);
                    }
                    txtProgramModeSpinner.setSingleLine(false);
                    txtProgramModeSpinnerLayout.setBackgroundResource(R.drawable.temp_box);                   

                    txtFanModeSpinner.setVisibility(View.VISIBLE);
                    txtThermostatHeatCoolOnlypoint.setVisibility(View.INVISIBLE);
                    thermostat_HeatCoolOnly_static_txt.setVisibility(View.INVISIBLE);
                    txtThermostatCoolpoint.setVisibility(View.INVISIBLE);
                    txtThermostatHeatpoint.setVisibility(View.INVISIBLE);
                // Status icon and text are hidden only for mode "0". The other modes leave them as
                // they were.
                statusIcon.setVisibility(View.INVISIBLE);
                systemStatus.setVisibility(View.INVISIBLE);
            } else if (OperationMode.equalsIgnoreCase("1")) {
                // Modes "1" and "4" both show the heat setpoint with heat_to. Mode "1" also makes
                // the fan layout visible, which mode "4" leaves unchanged.
                if (!animOFF_Flag && animOther_Flag) {
                    rightToleftAnimation();
                    animOFF_Flag = true;
                    animOther_Flag = false;
                }
               
                if (thermostat.getAwayMode().equalsIgnoreCase("1")) {
                    txtThermostatSetTempLayout.setVisibility(View.INVISIBLE);
                    txtThermostatSetTemp.setVisibility(View.INVISIBLE);
                } else {
                    txtThermostatSetTempLayout.setVisibility(View.INVISIBLE);
                    txtThermostatSetTemp.setVisibility(View.INVISIBLE);
                }
               
                txtThermostatCoolpoint.setVisibility(View.INVISIBLE);
                txtThermostatHeatpoint.setVisibility(View.INVISIBLE);
                txtThermostatHeatCoolOnlypoint.setVisibility(View.VISIBLE);
                thermostat_HeatCoolOnly_static_txt.setVisibility(View.VISIBLE);
                txtThermostatHeatCoolOnlypoint.setText(showDecimalForSetPoints(thermostat.getHeatSetPoint(), thermostat.getPrefTemperatureUnits()));
                txtThermostatHeatCoolOnlypoint.setBackgroundResource(R.drawable.heat_to);
                if(isZoneInProgramMode()){
                    txtProgramModeSpinner.setVisibility(View.VISIBLE);
                }else {
                    txtProgramModeSpinner.setVisibility(View.VISIBLE);
                }
                txtProgramModeSpinner.setSingleLine(false);
                txtProgramModeSpinnerLayout.setBackgroundResource(R.drawable.temp_box);
                txtFanModeSpinner.setVisibility(View.VISIBLE);
                txtFanModeSpinnerLayout.setVisibility(View.VISIBLE);
            } else if (OperationMode.equalsIgnoreCase("2")) {
                // Mode "2" shows the cool setpoint with the cool_to background in the
                // single-setpoint view.
                if (!animOFF_Flag && animOther_Flag) {
                    rightToleftAnimation();
                    animOFF_Flag = true;
                    animOther_Flag = false;
                }
               
                if (thermostat.getAwayMode().equalsIgnoreCase("1")) {
                    txtThermostatSetTempLayout.setVisibility(View.INVISIBLE);
                    txtThermostatSetTemp.setVisibility(View.INVISIBLE);
                } else {
                    txtThermostatSetTempLayout.setVisibility(View.INVISIBLE);
                    txtThermostatSetTemp.setVisibility(View.INVISIBLE);
                }
               
                txtThermostatCoolpoint.setVisibility(View.INVISIBLE);
                txtThermostatHeatpoint.setVisibility(View.INVISIBLE);
                txtThermostatHeatCoolOnlypoint.setVisibility(View.VISIBLE);
                thermostat_HeatCoolOnly_static_txt.setVisibility(View.VISIBLE);
                txtThermostatHeatCoolOnlypoint.setText(showDecimalForSetPoints(thermostat.getCoolSetPoint(), thermostat.getPrefTemperatureUnits()));
                txtThermostatHeatCoolOnlypoint.setBackgroundResource(R.drawable.cool_to);
                txtFanModeSpinner.setVisibility(View.VISIBLE);
                txtFanModeSpinnerLayout.setVisibility(View.VISIBLE);
                if(isZoneInProgramMode()){
                    txtProgramModeSpinner.setVisibility(View.VISIBLE);
                }else {
                    txtProgramModeSpinner.setVisibility(View.VISIBLE);
                }
                txtProgramModeSpinner.setSingleLine(false);
                txtProgramModeSpinnerLayout.setBackgroundResource(R.drawable.temp_box);
                
            } else if (OperationMode.equalsIgnoreCase("3")) {
                // Mode "3" is the only one that shows both setpoints at once. It is also the only
                // one that shows the set temperature, and then only when not away.
                if (!animOFF_Flag && animOther_Flag) {
                    rightToleftAnimation();
                    animOFF_Flag = true;
                    animOther_Flag = false;
                }
                
                if (thermostat.getAwayMode().equalsIgnoreCase("1")) {
                    txtThermostatSetTempLayout.setVisibility(View.INVISIBLE);
                    txtThermostatSetTemp.setVisibility(View.INVISIBLE);
                } else {
                    txtThermostatSetTempLayout.setVisibility(View.VISIBLE);
                    txtThermostatSetTemp.setVisibility(View.VISIBLE);
                }
                txtThermostatHeatCoolOnlypoint.setVisibility(View.INVISIBLE);
                thermostat_HeatCoolOnly_static_txt.setVisibility(View.INVISIBLE);
                txtThermostatCoolpoint.setVisibility(View.VISIBLE);
                txtThermostatHeatpoint.setVisibility(View.VISIBLE);
                txtThermostatCoolpoint.setText(showDecimalForSetPoints(thermostat.getCoolSetPoint(), thermostat.getPrefTemperatureUnits()));
                txtThermostatHeatpoint.setText(showDecimalForSetPoints(thermostat.getHeatSetPoint(), thermostat.getPrefTemperatureUnits()));
                if(isZoneInProgramMode()){
                    txtProgramModeSpinner.setVisibility(View.VISIBLE);
                }else {
                    txtProgramModeSpinner.setVisibility(View.VISIBLE);
                }
                txtProgramModeSpinner.setSingleLine(false);
                txtProgramModeSpinnerLayout.setBackgroundResource(R.drawable.temp_box);
                txtFanModeSpinner.setVisibility(View.VISIBLE);
                txtFanModeSpinnerLayout.setVisibility(View.VISIBLE);
            } else if (OperationMode.equalsIgnoreCase("4")) {
                // Same as mode "1" except the fan layout visibility is not touched.
                if (!animOFF_Flag && animOther_Flag) {
                    rightToleftAnimation();
                    animOFF_Flag = true;
                    animOther_Flag = false;
                }
               
                if (thermostat.getAwayMode().equalsIgnoreCase("1")) {
                    txtThermostatSetTempLayout.setVisibility(View.INVISIBLE);
                    txtThermostatSetTemp.setVisibility(View.INVISIBLE);
                } else {
                    txtThermostatSetTempLayout.setVisibility(View.INVISIBLE);
                    txtThermostatSetTemp.setVisibility(View.INVISIBLE);
                }
               
                txtThermostatCoolpoint.setVisibility(View.INVISIBLE);
                txtThermostatHeatpoint.setVisibility(View.INVISIBLE);
                txtThermostatHeatCoolOnlypoint.setVisibility(View.VISIBLE);
                thermostat_HeatCoolOnly_static_txt.setVisibility(View.VISIBLE);
                txtThermostatHeatCoolOnlypoint.setText(showDecimalForSetPoints(thermostat.getHeatSetPoint(), thermostat.getPrefTemperatureUnits()));
                txtThermostatHeatCoolOnlypoint.setBackgroundResource(R.drawable.heat_to);
                if(isZoneInProgramMode()){
                    txtProgramModeSpinner.setVisibility(View.VISIBLE);
                }else {
                    txtProgramModeSpinner.setVisibility(View.VISIBLE);
                }
                txtProgramModeSpinner.setSingleLine(false);
                txtProgramModeSpinnerLayout.setBackgroundResource(R.drawable.temp_box);
                txtFanModeSpinner.setVisibility(View.VISIBLE);
               
            }
            // In this branch away mode is cleared after the views are updated. When away, the
            // views above are still set and the away panel is left as is.
            if (!thermostat.awayMode.equalsIgnoreCase("1")) {
                getOutOfAwayMode();
               
            }
        }
    }
    
    /**
     * This method is used to inflate Offline mode Layout and Away mode Layout.
     * 
     * @param isOffline
     *            Passes Boolean value if offline mode or Away mode
     * @return The layout that holds the offline or away panel
     */
    private View inflateTransperantLayout(boolean isOffline) {
        View tmpView = null;
        LayoutInflater inflater = getLayoutInflater();
        if (isOffline) {
            // Shows Offline mode
            tmpView = inflater.inflate(R.layout.thermostat_offline_mode, null);
            // A new offline view is inflated on every call but added only the first time. This
            // keeps repeated calls from stacking panels in the frame, and the extra inflated views
            // are dropped.
            if (!isOfflinePanelShown) {
                thermostatFrame.addView(tmpView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
            }
            // The drawer is hidden while the offline panel covers the frame.
            if (mDrawer != null) {
                mDrawer.setVisibility(View.INVISIBLE);
            }
            // Nothing in this class clears this flag. Once set, later calls never add the panel
            // again.
            isOfflinePanelShown = true;
            MMLogger.logInfo("iComfort", "offline panel added" + isOfflinePanelShown);
            // Returns the containing frame rather than the inflated panel.
            return thermostatFrame;
        } else {
            // away mode
            tmpView = inflater.inflate(R.layout.awaystat, null);
            // The away-panel flag lives on the Thermostat, so each zone object adds its own panel
            // at most once.
            if (!thermostat.isAwayPanelShown()) {
                thermostatBodyInsideLayout.addView(tmpView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
            }
            thermostat.setAwayPanelShown(true);
            // Integer.parseInt throws NumberFormatException for a zone number that is not a plain
            // integer, for example null, empty or "1A". awayMap is keyed by the parsed zone, so
            // "01" and "1" share an entry.
            awayMap.put(Integer.parseInt(thermostat.getZoneNumber()), thermostat.isAwayPanelShown());
            
            // The outer layout background follows the thermostat's away-panel flag as just set.
            if (thermostat.isAwayPanelShown()) {
                thermostatBodyOutSideLayout.setBackgroundResource(R.drawable.black_bg1);
                
            } else {
                thermostatBodyOutSideLayout.setBackgroundResource(R.drawable.dashboar_bg);
            }
            
            return thermostatBodyInsideLayout;
        }
    }
    
}
