package com.cynebex.icomfort.tablet.activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynebex.icomfort.activity.BaseActivity;
import com.cynebex.icomfort.activity.IComfortApplication;
import com.cynebex.icomfort.asynctasks.CynebexAsyncWebRequestTask;
import com.cynebex.icomfort.builder.ThermostatBuilder;
import com.cynebex.icomfort.library.R;
import com.cynebex.icomfort.model.MultiDirectionSlidingDrawer;
import com.cynebex.icomfort.model.Thermostat;
import com.cynebex.icomfort.model.ThermostatSchedule;
import com.cynebex.icomfort.restapi.CynebexRequestThermostat;
import com.cynebex.icomfort.utils.ThermostatLookupInfoManager;
import com.prilero.androidshared.utils.MMLogger;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

public class ThermostatZonesTabletActivity extends BaseActivity implements View.OnClickListener, Animation.AnimationListener, Serializable {

    private Thermostat thermostat;

    // AWAY MODE
    private HashMap<Integer, Boolean> awayMap;
    private FrameLayout awaySetPoints_Layout;
    private Button btnAwayCancel;
    private TextView txtAwayIndoorTemperature;
    private TextView txtAwaySetTemp;
    private TextView themostatawayindoortempcelcius;
    private TextView txtAwayThermostatCoolpoint;
    private TextView txtAwayThermostatHeatpoint;
    private TextView txtAwayHeatCoolSetTemp;
    private TextView txtAwaySystemZonedText;
    private TextView txtAwayThermostatCoolHeatpoint;
    private IComfortApplication applicationClass;

    public Context context;
    private MultiDirectionSlidingDrawer mDrawer;
    private ImageView statusIcon;
    private TextView systemStatus;
    private FrameLayout thermostatFrame;
    private TextView txtDegree;
    private TextView txtIndoorHumidity;
    private TextView txtIndoorTemperature;
    private TextView txtThermostatzone;
    private TextView txtthemostatindoortempcelcius;
    private List<CynebexAsyncWebRequestTask> webRequestList;
    private List<String> modes = null;
    private String gatewaySerialNumber = null;
    private CynebexAsyncWebRequestTask cynebexAsyncWebRequestTask;
    private boolean isOfflinePanelShown;
    private int txtSise;
    private RelativeLayout thermostatBodyInsideLayout;
    private RelativeLayout thermostatBodyOutSideLayout;
    private List<ThermostatSchedule> programModes;
    private HashMap<Integer, String> operationModes;
    private boolean coolFlag;
    private boolean heatFlag;
    private DecimalFormat valueFormatter;
    private Handler webRequestHandlerThermostat;


    /**
     * Removes either the offline panel (from thermostatFrame) or the away panel (from
     * thermostatBodyInsideLayout) and resets the matching state. The offline path makes the drawer
     * visible again and clears isOfflinePanelShown. The away path clears the thermostat's away
     * flag and restores the dashboard background.
     */
    private void deflateTransperantLayout(boolean isOffline) {
        RelativeLayout transparentRelativeLayout;
        if (isOffline) {
            transparentRelativeLayout = (RelativeLayout) thermostatFrame.findViewById(R.id.thermostat_offline_mode_transparent_panel);
        } else {
            transparentRelativeLayout = (RelativeLayout) thermostatBodyInsideLayout.findViewById(R.id.pageawayContent);
        }
        // If the panel is not found or has no parent, nothing is removed and no flag, drawer or
        // awayMap entry changes.
        if (transparentRelativeLayout != null) {
            ViewGroup parent = (ViewGroup) transparentRelativeLayout.getParent();
            if (parent != null) {
                parent.removeView(transparentRelativeLayout);
                if (isOffline) {
                    if (mDrawer != null) {
                        mDrawer.setVisibility(View.VISIBLE);
                    }
                    isOfflinePanelShown = false;
                } else {
                    thermostat.setAwayPanelShown(false);
                    MMLogger.logInfo("iComfort", "thermostat.getZoneNumber()" + thermostat.getZoneNumber());
                    // The away state is keyed by the parsed zone number, so a non-numeric zone
                    // number throws NumberFormatException here, after the panel is already removed
                    // and isAwayPanelShown() already reads false.
                    awayMap.put(Integer.parseInt(thermostat.getZoneNumber()), thermostat.isAwayPanelShown());
                    thermostatBodyOutSideLayout.setBackgroundResource(R.drawable.dashboar_bg);
                }
            }
        }
    }

    private void initAwayUIElements(View thermostatView) {
        try {
            btnAwayCancel = (Button) thermostatView.findViewById(R.id.thermostat_awaycancel_btn);
            btnAwayCancel.setOnClickListener(this);
            txtAwayIndoorTemperature = (TextView) thermostatView.findViewById(R.id.thermostat_away_currentIndoorTemp);
            themostatawayindoortempcelcius = (TextView) thermostatView.findViewById(R.id.themostat_away_indoor_temp_celcius);
            awaySetPoints_Layout = (FrameLayout) thermostatView.findViewById(R.id.thermostat_AwayModepoint_layout);
            txtAwaySetTemp = (TextView) thermostatView.findViewById(R.id.thermostat_away_set_temp_txt);
            txtAwayThermostatCoolpoint = (TextView) thermostatView.findViewById(R.id.thermostat_away_coolpoint_txt);
            txtAwayHeatCoolSetTemp = (TextView) thermostatView.findViewById(R.id.thermostat_away_HeatCoolOnly_static_txt);
            txtAwayThermostatCoolHeatpoint = (TextView) thermostatView.findViewById(R.id.thermostat_away_CoolHeatpoint_txt);
            txtAwayThermostatHeatpoint = (TextView) thermostatView.findViewById(R.id.thermostat_away_Heatpoint_txt);
            txtAwaySystemZonedText = (TextView) thermostatView.findViewById(R.id.thermostat_away_mode_systemStatus);
            // setTextSize(float) takes scaled pixels, so 220 is in sp.
            if (isLargeScreen() == true) {
                txtAwayIndoorTemperature.setTextSize(220);
            }
        } catch (NullPointerException e) {
            Log.e("initAwayUIElements", e.toString());
        }
    }

    private void setupAwayUIData() {
        // A negative indoor temperature is shown as "--" instead of a number.
        if (isIndoorTempNegative()) {
            txtAwayIndoorTemperature.setText("--");
            showCelsiusPoint(true, true);
        } else {
            try {
                txtAwayIndoorTemperature.setText(String.valueOf(thermostat.getIndoorTemperature()));
                showCelsiusPointonDashBoard(themostatawayindoortempcelcius, thermostat);
                showCelsiusPoint(true, false);
            } catch (NullPointerException e) {
            }
        }
        // With more than one zone installed, zone 0 gets the system status text and every other
        // zone gets the zoned text. A single-zone system always gets the status text. Both values
        // are parsed with Integer.parseInt, so non-numeric strings throw.
        if (Integer.parseInt(thermostat.getZonesInstalled()) > 1) {
            if (Integer.parseInt(thermostat.getZoneNumber()) == 0)
                txtAwaySystemZonedText.setText(getResources().getString(R.string.away_mode_system_status_txt));
            else
                txtAwaySystemZonedText.setText(getResources().getString(R.string.away_mode_system_zoned_txt));
        } else {
            txtAwaySystemZonedText.setText(getResources().getString(R.string.away_mode_system_status_txt));
        }
        // Only the exact value "1" (case-insensitive) builds the away display. Any other value
        // falls back to setUpUI().
        if (thermostat.awayMode.equalsIgnoreCase("1")) {
            if (isZoneInProgramMode()) {

                if (isInCelsius()) {
                    // With exactly two operation modes, only one set point is shown. If "heat
                    // only" is among them, the heat point wins even when "cool only" is also
                    // present. If neither name matches, visibility and text are left as they were.
                    if (ThermostatLookupInfoManager.operationModeList.size() == 2) {
                        boolean coolFlag = false, heatFlag = false;
                        for (int i = 0; i < ThermostatLookupInfoManager.operationModeList.size(); i++) {
                            String value = ThermostatLookupInfoManager.operationModeList.get(i);
                            if (value.equalsIgnoreCase("heat only")) {
                                heatFlag = true;
                            } else if (value.equalsIgnoreCase("cool only")) {
                                coolFlag = true;
                            } else if (value.equalsIgnoreCase("off")) {

                            }
                        }
                        if (heatFlag) {
                            txtAwayThermostatCoolpoint.setVisibility(View.INVISIBLE);
                            txtAwayThermostatHeatpoint.setVisibility(View.INVISIBLE);
                            txtAwayThermostatCoolHeatpoint.setVisibility(View.VISIBLE);
                            txtAwayThermostatCoolHeatpoint.setText(String.valueOf(valueFormatter.format(thermostat.getHeatSetPoint())));
                        } else if (coolFlag) {
                            txtAwayThermostatCoolpoint.setVisibility(View.INVISIBLE);
                            txtAwayThermostatHeatpoint.setVisibility(View.INVISIBLE);
                            txtAwayThermostatCoolHeatpoint.setVisibility(View.VISIBLE);
                            txtAwayThermostatCoolHeatpoint.setText(String.valueOf(valueFormatter.format(thermostat.getCoolSetPoint())));
                        }
                    } else {
                        txtAwayThermostatCoolHeatpoint.setVisibility(View.INVISIBLE);
                        txtAwayThermostatCoolpoint.setVisibility(View.VISIBLE);
                        txtAwayThermostatHeatpoint.setVisibility(View.VISIBLE);
                        txtAwayThermostatCoolpoint.setText(String.valueOf(valueFormatter.format(thermostat.getCoolSetPoint())));
                        txtAwayThermostatHeatpoint.setText(String.valueOf(valueFormatter.format(thermostat.getHeatSetPoint())));
                    }

                } else {
                    if (ThermostatLookupInfoManager.operationModeList.size() == 2) {
                        boolean coolFlag = false, heatFlag = false;
                        for (int i = 0; i < ThermostatLookupInfoManager.operationModeList.size(); i++) {
                            String value = ThermostatLookupInfoManager.operationModeList.get(i);
                            if (value.equalsIgnoreCase("heat only")) {
                                heatFlag = true;
                            } else if (value.equalsIgnoreCase("cool only")) {
                                coolFlag = true;
                            } else if (value.equalsIgnoreCase("off")) {

                            }
                        }
                        if (heatFlag) {
                            txtAwayThermostatCoolpoint.setVisibility(View.INVISIBLE);
                            txtAwayThermostatHeatpoint.setVisibility(View.INVISIBLE);
                            txtAwayThermostatCoolHeatpoint.setVisibility(View.VISIBLE);
                            // Fahrenheit values are cast to int, which truncates toward zero
                            // rather than rounding. For example, 72.9 shows as "72". Celsius
                            // values go through valueFormatter instead.
                            txtAwayThermostatCoolHeatpoint.setText(String.valueOf((int) thermostat.getHeatSetPoint()));
                        } else if (coolFlag) {
                            txtAwayThermostatCoolpoint.setVisibility(View.INVISIBLE);
                            txtAwayThermostatHeatpoint.setVisibility(View.INVISIBLE);
                            txtAwayThermostatCoolHeatpoint.setVisibility(View.VISIBLE);
                            txtAwayThermostatCoolHeatpoint.setText(String.valueOf((int) thermostat.getCoolSetPoint()));
                        }
                    } else {
                        txtAwayThermostatCoolHeatpoint.setVisibility(View.INVISIBLE);
                        txtAwayThermostatCoolpoint.setVisibility(View.VISIBLE);
                        txtAwayThermostatHeatpoint.setVisibility(View.VISIBLE);
                        txtAwayThermostatCoolpoint.setText(String.valueOf((int) thermostat.getCoolSetPoint()));
                        txtAwayThermostatHeatpoint.setText(String.valueOf((int) thermostat.getHeatSetPoint()));
                    }

                }

            } else {

                if (isInCelsius()) {
                    if (ThermostatLookupInfoManager.operationModeList.size() == 2) {
                        boolean coolFlag = false, heatFlag = false;
                        for (int i = 0; i < ThermostatLookupInfoManager.operationModeList.size(); i++) {
                            String value = ThermostatLookupInfoManager.operationModeList.get(i);
                            if (value.equalsIgnoreCase("heat only")) {
                                heatFlag = true;
                            } else if (value.equalsIgnoreCase("cool only")) {
                                coolFlag = true;
                            } else if (value.equalsIgnoreCase("off")) {

                            }
                        }
                        if (heatFlag) {
                            txtAwayThermostatCoolpoint.setVisibility(View.INVISIBLE);
                            txtAwayThermostatHeatpoint.setVisibility(View.INVISIBLE);
                            txtAwayThermostatCoolHeatpoint.setVisibility(View.VISIBLE);
                            txtAwayThermostatCoolHeatpoint.setText(String.valueOf(valueFormatter.format(thermostat.getHeatSetPoint())));
                        } else if (coolFlag) {
                            txtAwayThermostatCoolpoint.setVisibility(View.INVISIBLE);
                            txtAwayThermostatHeatpoint.setVisibility(View.INVISIBLE);
                            txtAwayThermostatCoolHeatpoint.setVisibility(View.VISIBLE);
                            txtAwayThermostatCoolHeatpoint.setText(String.valueOf(valueFormatter.format(thermostat.getCoolSetPoint())));
                        }
                    } else {
                        txtAwayThermostatCoolHeatpoint.setVisibility(View.INVISIBLE);
                        txtAwayThermostatCoolpoint.setVisibility(View.VISIBLE);
                        txtAwayThermostatHeatpoint.setVisibility(View.VISIBLE);
                        txtAwayThermostatCoolpoint.setText(String.valueOf(valueFormatter.format(thermostat.getCoolSetPoint())));
                        txtAwayThermostatHeatpoint.setText(String.valueOf(valueFormatter.format(thermostat.getHeatSetPoint())));
                    }
                } else {
                    if (ThermostatLookupInfoManager.operationModeList.size() == 2) {
                        boolean coolFlag = false, heatFlag = false;
                        for (int i = 0; i < ThermostatLookupInfoManager.operationModeList.size(); i++) {
                            String value = ThermostatLookupInfoManager.operationModeList.get(i);
                            if (value.equalsIgnoreCase("heat only")) {
                                heatFlag = true;
                            } else if (value.equalsIgnoreCase("cool only")) {
                                coolFlag = true;
                            } else if (value.equalsIgnoreCase("off")) {

                            }
                        }
                        if (heatFlag) {
                            txtAwayThermostatCoolpoint.setVisibility(View.INVISIBLE);
                            txtAwayThermostatHeatpoint.setVisibility(View.INVISIBLE);
                            txtAwayThermostatCoolHeatpoint.setVisibility(View.VISIBLE);
                            txtAwayThermostatCoolHeatpoint.setText(String.valueOf((int) thermostat.getHeatSetPoint()));
                        } else if (coolFlag) {
                            txtAwayThermostatCoolpoint.setVisibility(View.INVISIBLE);
                            txtAwayThermostatHeatpoint.setVisibility(View.INVISIBLE);
                            txtAwayThermostatCoolHeatpoint.setVisibility(View.VISIBLE);
                            txtAwayThermostatCoolHeatpoint.setText(String.valueOf((int) thermostat.getCoolSetPoint()));
                        }
                    } else {
                        txtAwayThermostatCoolHeatpoint.setVisibility(View.INVISIBLE);
                        txtAwayThermostatCoolpoint.setVisibility(View.VISIBLE);
                        txtAwayThermostatHeatpoint.setVisibility(View.VISIBLE);
                        txtAwayThermostatCoolpoint.setText(String.valueOf((int) thermostat.getCoolSetPoint()));
                        txtAwayThermostatHeatpoint.setText(String.valueOf((int) thermostat.getHeatSetPoint()));
                    }
                }

            }
        } else {
            setUpUI();
        }
    }

    private void setProgramModes() {
        if (isZoneInProgramMode()) {
            if (programModes != null && !programModes.isEmpty()) {
                ThermostatBuilder thermostatBuilder = new ThermostatBuilder();
                setProgramModesMap(thermostatBuilder.getProgramModeHashMap(programModes));
                setUpSpinnerAdapter(thermostatBuilder.getProgramModeNames(programModes), true);
            } else {
                // No cached schedules are available, so they are fetched asynchronously. The task
                // is kept in webRequestList with the other pending requests, and the result is
                // delivered to webRequestHandlerThermostat.
                CynebexRequestThermostat request = new CynebexRequestThermostat();
                request.gatewaySerialNumber = gatewaySerialNumber;
                request.requestType = ThermostatBuilder.WebRequestTypeThermostat.GetThermostatSchedule;
                request.requestDelegate = new ThermostatBuilder();

                cynebexAsyncWebRequestTask = new CynebexAsyncWebRequestTask(true, context, webRequestHandlerThermostat, getProgressBar());
                webRequestList.add(cynebexAsyncWebRequestTask);
                cynebexAsyncWebRequestTask.execute(request);
            }
        } else {
            // Every branch below assigns the same map and list, so the zone number and the list
            // size (2, 4 or other) do not change the outcome.
            if (thermostat.getZoneNumber().equalsIgnoreCase("0")) {
                if (ThermostatLookupInfoManager.operationModeList.size() == 2) {
                    operationModes = ThermostatLookupInfoManager.operationMode;
                    setUpSpinnerAdapter(ThermostatLookupInfoManager.operationModeList, false);
                } else if (ThermostatLookupInfoManager.operationModeList.size() == 4) {
                    operationModes = ThermostatLookupInfoManager.operationMode;
                    setUpSpinnerAdapter(ThermostatLookupInfoManager.operationModeList, false);
                } else {
                    operationModes = ThermostatLookupInfoManager.operationMode;
                    setUpSpinnerAdapter(ThermostatLookupInfoManager.operationModeList, false);
                }
            } else {
                operationModes = ThermostatLookupInfoManager.operationMode;
                setUpSpinnerAdapter(ThermostatLookupInfoManager.operationModeList, false);
            }
        }
    }

    public boolean isZoneInProgramMode() {
        // Any value other than "0", including an empty string, counts as program mode. A null
        // value throws NullPointerException.
        return !thermostat.getProgramScheduleMode().equalsIgnoreCase("0");
    }

    private void setUpSpinnerAdapter(List<String> modesList, boolean isProgramMode) {
        // modes is assigned outside the try, so it holds the new list even if setModes fails. A
        // null list throws in the loop, the exception is swallowed, and setModes is not called.
        modes = modesList;
        try {
            for (String mode : modes) {
                MMLogger.logInfo("iComfort", "ProgramMode&OprationMode List" + mode);
            }
            setModes(modesList);
        } catch (Exception e) {
        }

    }

    /**
     * Returns the index of the first schedule in programModes whose scheduleNumber matches the
     * current selection, ignoring case. It returns 0 when programModes is null or nothing matches.
     */
    private int getSelectedProgramModePosition(List<String> modes) {
        int selectedProgramModePosition = 0;
        String programSelection = thermostat.getProgramScheduleSelection();
        ThermostatSchedule thermostatSchedule;
        if (programModes != null) {
            for (int i = 0; i < programModes.size(); i++) {
                thermostatSchedule = programModes.get(i);
                if (thermostatSchedule.scheduleNumber.equalsIgnoreCase(programSelection)) {
                    selectedProgramModePosition = i;
                    break;
                }
            }
        }
        return selectedProgramModePosition;
    }

    private int getSelectedOperationModePosition() {
        // The numeric mode code is mapped to a name, and the name is then located in
        // operationModeList. The result is -1 when the name is not in the list. A non-numeric code
        // throws NumberFormatException.
        String mode = operationModes.get(Integer.parseInt(thermostat.getOperationMode()));
        int key = ThermostatLookupInfoManager.operationModeList.indexOf(mode);
        return key;
    }

    private void setupThermostatUIData() {

        if (isIndoorTempNegative()) {
            txtIndoorTemperature.setText("--");
            txtDegree.setText("");
            showCelsiusPoint(false, true);
        } else {
            txtIndoorTemperature.setText(String.valueOf(thermostat.getIndoorTemperature()));
            txtDegree.setText(String.valueOf('\u00B0'));
            txtDegree.setTextSize(txtSise);
            // The Celsius decimal on the dashboard is only refreshed outside away mode. In away
            // mode, setupAwayUIData handles the away panel's own field.
            if (thermostat.getAwayMode().equalsIgnoreCase("0")) {
                showCelsiusPointonDashBoard(txtthemostatindoortempcelcius, thermostat);
            }
            showCelsiusPoint(false, false);
        }
        // For centraZonedAway, 1 blanks the zone label. 2 shows the zone-off text only on
        // multi-zone systems for non-demo users. Any other value shows the zone name on multi-zone
        // systems. When the value is null, the label keeps its previous text.
        if (thermostat.getCentraZonedAway() != null) {
            if (Integer.parseInt(thermostat.getCentraZonedAway()) == 1) {
                txtThermostatzone.setText("");
            } else if (Integer.parseInt(thermostat.getCentraZonedAway()) == 2) {
                if (Integer.parseInt(thermostat.getZonesInstalled()) > 1 && !applicationClass.isDemoUser()) {
                    txtThermostatzone.setText(getText(R.string.zoneoff_text));
                } else {
                    txtThermostatzone.setText("");
                }
            } else {
                if (Integer.parseInt(thermostat.getZonesInstalled()) > 1) {
                    txtThermostatzone.setText(thermostat.getZoneName());
                } else {
                    txtThermostatzone.setText("");
                }
            }
        }
        // The value is appended as-is, so "45" becomes "indoor humidity is 45%". A null humidity
        // throws NullPointerException.
        txtIndoorHumidity.setText("indoor humidity is " + thermostat.getIndoorHumidity().concat("%"));

        // System status is only updated outside away mode, because the status icon and text are
        // hidden while the away panel is up.
        if (thermostat.getAwayMode().equalsIgnoreCase("0"))
            setSystemStatus(thermostat.getSystemStatus());
    }

    private void getIntoAwayMode() {
        try {
            cancelRefreshTask();
            thermostat.setAwayMode("1");
            statusIcon.setVisibility(View.INVISIBLE);
            systemStatus.setVisibility(View.INVISIBLE);
            inflateTransperantLayout(false);
            // The away fields are bound from the view returned by inflateTransperantLayout(false),
            // and they must be bound before setupAwayUIData reads them on the next lines. Any
            // exception is logged and swallowed, so changes made before the failure, such as
            // awayMode "1" and the cancelled refresh, stay in place.
            initAwayUIElements(inflateTransperantLayout(false));
            setBackGroundUIElements(View.INVISIBLE);
            setupAwayUIData();
        } catch (Exception e) {
            Log.e("getIntoAwayMode", e.toString());
        }
    }

    /**
     * The away flag is cleared before the panel is removed, so the background views are shown
     * again even if deflating fails partway.
     */
    private void getOutOfAwayMode() {
        try {
            thermostat.setAwayMode("0");
            setBackGroundUIElements(View.VISIBLE);
            deflateTransperantLayout(false);
        } catch (Exception e) {
            Log.e("getOutOfAwayMode", e.toString());
        }
    }

}
