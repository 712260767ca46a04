package com.cynebex.icomfort.tablet.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynebex.icomfort.activity.BaseActivity;
import com.cynebex.icomfort.asynctasks.CynebexAsyncWebRequestTask;
import com.cynebex.icomfort.builder.ThermostatBuilder;
import com.cynebex.icomfort.library.R;
import com.cynebex.icomfort.model.Thermostat;
import com.cynebex.icomfort.model.ThermostatProgramInfo;
import com.cynebex.icomfort.restapi.AbstractCynebexWebRequest;
import com.cynebex.icomfort.restapi.CynebexRequestThermostat;
import com.cynebex.icomfort.utils.ThermostatLookupInfoManager;
import com.prilero.androidshared.utils.MMLogger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Tablet dashboard for one thermostat zone. It switches the screen between the normal and away
 * layouts and sends the requests that turn away mode on or off for the zone being viewed.
 */
public class ThermostatZonesTabletActivity extends BaseActivity implements View.OnClickListener, Animation.AnimationListener, Serializable {

    private LinearLayout humidityLayout;
    private RelativeLayout txtIndoorTemperaturelayout;
    private LinearLayout thermostat_weathercast_btn_layout;
    private LinearLayout txtCurrentIndoorTextLayout;
    private LinearLayout txtFanModeSpinnerLayout;
    private LinearLayout thermostat_outdoor_tempe_layout;
    private LinearLayout thermostat_forcast_txt_layout;
    private LinearLayout thermostat_forcast_lo_txt_layout;
    private LinearLayout txtProgramModeSpinnerLayout;
    private LinearLayout thermostat_outdoor_tempe_txt_layout;
    private LinearLayout txtThermostatSetTempLayout;
    private RelativeLayout thermostatBodyOutSideLayout;

    private TextView txtCurrentIndoorText;
    private TextView txtThermostatSetTemp;
    private TextView txtAwaySetTemp;
    private TextView txtIndoorTemperature;
    private TextView txtDegree;
    private TextView txtAwayThermostatCoolpoint;
    private TextView txtAwayThermostatHeatpoint;
    private TextView txtAwayHeatCoolSetTemp;
    private TextView txtAwayThermostatCoolHeatpoint;
    private TextView txtthemostatindoortempcelcius;
    private TextView txtProgramModeSpinner;
    private TextView txtIndoorHumidity;
    private TextView txtThermostatOutdoortemp_txt;
    private TextView txtThermostatoutdoortempe;
    private TextView txtThermostatforcast;
    private TextView txtThermostatzone;
    private TextView txtFanModeSpinner;
    private TextView systemStatus;

    private TextView txtThermostatforcast_hiPoint;
    private TextView txtThermostatforcast_loPoint;
    private TextView thermostat_HeatCoolOnly_static_txt;
    private TextView txtThermostatHeatpoint;
    private TextView txtThermostatCoolpoint;
    private TextView txtThermostatHeatCoolOnlypoint;
    private ImageView btnWeathercastImg;
    private ImageView statusIcon;

    private Button btnAway;

    private HashMap<Integer, Boolean> awayMap;
    private int viewingZone;
    private boolean flag;
    private boolean coolFlag;
    private boolean heatFlag;

    private Thermostat thermostat;

    private String gatewaySerialNumber = null;
    private CynebexAsyncWebRequestTask awayRequest;
    private List<Thermostat> thermostatList;

    private List<CynebexAsyncWebRequestTask> webRequestList;
    private Handler awayModeOnWebRequestHandlerThermostat;
    private Handler awayModeOffWebRequestHandlerThermostat;
    public Context context;


    /***
     * helper method to set initial UIElements
     */

    private void setBackGroundUIElements(int visibllity) {
        cancelRefreshTask();
        // Away mode is a string code: "1" selects the away layout. A null code throws here.
        if (thermostat.getAwayMode().equalsIgnoreCase("1")) {
            setAwayBackgroundUIElements();
            txtThermostatSetTempLayout.setVisibility(View.INVISIBLE);
            txtThermostatSetTemp.setVisibility(View.INVISIBLE);
            btnWeathercastImg.setVisibility(View.INVISIBLE);
            thermostat_forcast_txt_layout.setVisibility(View.INVISIBLE);
            txtThermostatforcast.setVisibility(View.INVISIBLE);
            txtThermostatforcast_hiPoint.setVisibility(View.INVISIBLE);
            thermostat_forcast_lo_txt_layout.setVisibility(View.INVISIBLE);
            txtThermostatforcast_hiPoint.setVisibility(View.INVISIBLE);
            txtThermostatforcast_loPoint.setVisibility(View.INVISIBLE);

            // The background is only reset when the away panel is not open, so an open panel keeps
            // its own background.
            if (!thermostat.isAwayPanelShown())
                thermostatBodyOutSideLayout.setBackgroundResource(R.drawable.dashboar_bg);
            txtFanModeSpinnerLayout.setVisibility(View.INVISIBLE);
            statusIcon.clearAnimation();
            txtThermostatCoolpoint.setVisibility(View.INVISIBLE);
            txtThermostatHeatpoint.setVisibility(View.INVISIBLE);
            txtThermostatHeatCoolOnlypoint.setVisibility(View.INVISIBLE);
            thermostat_HeatCoolOnly_static_txt.setVisibility(View.INVISIBLE);
        } else {
            thermostatBodyOutSideLayout.setBackgroundResource(R.drawable.dashboar_bg);
            txtFanModeSpinner.setVisibility(View.VISIBLE);
            setBackgroudUITstatElements();
        }

        // The passed visibility is applied to the shared fields after the mode-specific block, so
        // it overrides any visibility that block set on the same views. INVISIBLE keeps each
        // view's space, so the layout does not shift while a result is pending.
        txtCurrentIndoorTextLayout.setVisibility(visibllity);
        txtIndoorTemperaturelayout.setVisibility(visibllity);

        thermostat.getAwayMode().equalsIgnoreCase("0");
        txtCurrentIndoorText.setVisibility(visibllity);
        txtIndoorTemperature.setVisibility(visibllity);
        txtDegree.setVisibility(visibllity);
        txtIndoorHumidity.setVisibility(visibllity);

        if (isZoneInProgramMode()) {
            txtProgramModeSpinner.setVisibility(View.VISIBLE);
        } else {
            txtProgramModeSpinner.setVisibility(View.VISIBLE);
        }
        txtProgramModeSpinnerLayout.setVisibility(visibllity);
        txtFanModeSpinnerLayout.setVisibility(visibllity);
        txtFanModeSpinner.setVisibility(visibllity);
        thermostat_outdoor_tempe_txt_layout.setVisibility(visibllity);
        txtThermostatOutdoortemp_txt.setVisibility(visibllity);


        txtThermostatzone.setVisibility(visibllity);
        thermostat_outdoor_tempe_layout.setVisibility(visibllity);
        txtThermostatoutdoortempe.setVisibility(visibllity);
        txtThermostatforcast_hiPoint.setVisibility(visibllity);
        thermostat_forcast_lo_txt_layout.setVisibility(visibllity);
        txtThermostatforcast_loPoint.setVisibility(visibllity);

        txtThermostatforcast_hiPoint.setVisibility(visibllity);


        thermostat_forcast_txt_layout.setVisibility(visibllity);
        txtThermostatforcast.setVisibility(visibllity);

        systemStatus.setVisibility(visibllity);
        statusIcon.setVisibility(visibllity);
        thermostat_weathercast_btn_layout.setVisibility(visibllity);
        btnWeathercastImg.setVisibility(visibllity);
        btnAway.setVisibility(visibllity);
        humidityLayout.setVisibility(visibllity);

        if (visibllity == View.INVISIBLE) {// use visibility to
            // determine is
            // currently
            // waiting for result
            showCelsiusPoint(false, true);
        } else {
            // A reading of zero or below is treated as invalid. The decimal point is hidden, the
            // same as while waiting for a result.
            if (isIndoorTempNegative()) {
                showCelsiusPoint(false, true);
            } else {
                showCelsiusPoint(false, false);
            }
        }

        //On first time launch... If system status is not present then same animation.. is applicable
        if (visibllity == View.INVISIBLE) {
            setSystemStatus(0);
        } else {
            setSystemStatus(thermostat.getSystemStatus());
        }
        if (visibllity == View.INVISIBLE) {
            setSystemStatus(3);
        } else {
            setSystemStatus(thermostat.getSystemStatus());
        }

        // Status 0 and 3 hide both the icon and the text. The animation is cleared so the hidden
        // icon does not keep animating.
        if (thermostat.getSystemStatus() == 0 || thermostat.getSystemStatus() == 3) {
            statusIcon.setVisibility(View.INVISIBLE);
            statusIcon.clearAnimation();
            systemStatus.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Chooses the set-point views for the normal, non-away layout. When the lookup list has
     * exactly two entries, the entries decide the layout, not the zone's operation mode.
     */
    private void setBackgroudUITstatElements() {
        cancelRefreshTask();
        if (isZoneInProgramMode()) {
            if (ThermostatLookupInfoManager.operationModeList.size() == 2) {
                boolean coolFlag = false;
                boolean heatFlag = false;
                // The locals shadow the heatFlag and coolFlag fields, so the fields are never
                // changed here. Matching ignores case, and entries other than "heat only" or "cool
                // only" are skipped.
                for (int i = 0; i < ThermostatLookupInfoManager.operationModeList.size(); i++) {
                    String value = ThermostatLookupInfoManager.operationModeList.get(i);
                    if (value.equalsIgnoreCase("heat only")) {
                        heatFlag = true;
                    } else if (value.equalsIgnoreCase("cool only")) {
                        coolFlag = true;
                    } else {
                        continue;
                    }
                }
                // "heat only" is checked first if both appear. If neither appears, every
                // visibility is left as it was.
                if (heatFlag) {
                    txtThermostatSetTempLayout.setVisibility(View.INVISIBLE);
                    txtThermostatSetTemp.setVisibility(View.INVISIBLE);
                    thermostat_HeatCoolOnly_static_txt.setVisibility(View.VISIBLE);
                    txtThermostatCoolpoint.setVisibility(View.INVISIBLE);
                    txtThermostatHeatpoint.setVisibility(View.INVISIBLE);
                    txtThermostatHeatCoolOnlypoint.setVisibility(View.VISIBLE);
                } else if (coolFlag) {
                    txtThermostatSetTempLayout.setVisibility(View.INVISIBLE);
                    txtThermostatSetTemp.setVisibility(View.INVISIBLE);
                    thermostat_HeatCoolOnly_static_txt.setVisibility(View.VISIBLE);
                    txtThermostatCoolpoint.setVisibility(View.INVISIBLE);
                    txtThermostatHeatpoint.setVisibility(View.INVISIBLE);
                    txtThermostatHeatCoolOnlypoint.setVisibility(View.VISIBLE);
                }
            } else {
                txtThermostatCoolpoint.setVisibility(View.VISIBLE);
                txtThermostatHeatpoint.setVisibility(View.VISIBLE);
                txtThermostatHeatCoolOnlypoint.setVisibility(View.INVISIBLE);
                thermostat_HeatCoolOnly_static_txt.setVisibility(View.INVISIBLE);
            }
        } else {
            if (ThermostatLookupInfoManager.operationModeList.size() == 2) {
                boolean coolFlag = false;
                boolean heatFlag = false;
                for (int i = 0; i < ThermostatLookupInfoManager.operationModeList.size(); i++) {
                    String value = ThermostatLookupInfoManager.operationModeList.get(i);
                    if (value.equalsIgnoreCase("heat only")) {
                        heatFlag = true;
                    } else if (value.equalsIgnoreCase("cool only")) {
                        coolFlag = true;
                    } else {
                        continue;
                    }
                }
                if (heatFlag) {
                    txtThermostatSetTempLayout.setVisibility(View.INVISIBLE);
                    txtThermostatSetTemp.setVisibility(View.INVISIBLE);
                    thermostat_HeatCoolOnly_static_txt.setVisibility(View.VISIBLE);
                    txtThermostatCoolpoint.setVisibility(View.INVISIBLE);
                    txtThermostatHeatpoint.setVisibility(View.INVISIBLE);
                    txtThermostatHeatCoolOnlypoint.setVisibility(View.VISIBLE);
                } else if (coolFlag) {
                    txtThermostatSetTempLayout.setVisibility(View.INVISIBLE);
                    txtThermostatSetTemp.setVisibility(View.INVISIBLE);
                    thermostat_HeatCoolOnly_static_txt.setVisibility(View.VISIBLE);
                    txtThermostatCoolpoint.setVisibility(View.INVISIBLE);
                    txtThermostatHeatpoint.setVisibility(View.INVISIBLE);
                    txtThermostatHeatCoolOnlypoint.setVisibility(View.VISIBLE);
                }
            } else {
                // Operation mode codes: "0" hides every set point, "3" shows separate heat and
                // cool points, and "1", "2" and "4" show the single-point view. Any other code
                // leaves the views untouched.
                if (thermostat.getOperationMode().equalsIgnoreCase("0")) {
                    txtThermostatCoolpoint.setVisibility(View.INVISIBLE);
                    txtThermostatHeatpoint.setVisibility(View.INVISIBLE);
                    txtThermostatHeatCoolOnlypoint.setVisibility(View.INVISIBLE);
                    thermostat_HeatCoolOnly_static_txt.setVisibility(View.INVISIBLE);
                } else if (thermostat.getOperationMode().equalsIgnoreCase("1")) {
                    txtThermostatSetTempLayout.setVisibility(View.INVISIBLE);
                    txtThermostatSetTemp.setVisibility(View.INVISIBLE);
                    txtThermostatCoolpoint.setVisibility(View.INVISIBLE);
                    txtThermostatHeatpoint.setVisibility(View.INVISIBLE);
                    txtThermostatHeatCoolOnlypoint.setVisibility(View.VISIBLE);
                    thermostat_HeatCoolOnly_static_txt.setVisibility(View.VISIBLE);
                } else if (thermostat.getOperationMode().equalsIgnoreCase("2")) {
                    txtThermostatSetTempLayout.setVisibility(View.INVISIBLE);
                    txtThermostatSetTemp.setVisibility(View.INVISIBLE);
                    txtThermostatCoolpoint.setVisibility(View.INVISIBLE);
                    txtThermostatHeatpoint.setVisibility(View.INVISIBLE);
                    txtThermostatHeatCoolOnlypoint.setVisibility(View.VISIBLE);
                    thermostat_HeatCoolOnly_static_txt.setVisibility(View.VISIBLE);
                    txtThermostatSetTempLayout.setVisibility(View.INVISIBLE);
                    txtThermostatSetTemp.setVisibility(View.INVISIBLE);
                } else if (thermostat.getOperationMode().equalsIgnoreCase("3")) {
                    txtThermostatCoolpoint.setVisibility(View.VISIBLE);
                    txtThermostatHeatpoint.setVisibility(View.VISIBLE);
                    txtThermostatHeatCoolOnlypoint.setVisibility(View.INVISIBLE);
                    thermostat_HeatCoolOnly_static_txt.setVisibility(View.INVISIBLE);
                }
                if (thermostat.getOperationMode().equalsIgnoreCase("4")) {
                    txtThermostatSetTempLayout.setVisibility(View.INVISIBLE);
                    txtThermostatSetTemp.setVisibility(View.INVISIBLE);
                    txtThermostatCoolpoint.setVisibility(View.INVISIBLE);
                    txtThermostatHeatpoint.setVisibility(View.INVISIBLE);
                    txtThermostatHeatCoolOnlypoint.setVisibility(View.VISIBLE);
                    thermostat_HeatCoolOnly_static_txt.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Away-layout counterpart of setBackgroudUITstatElements. When the lookup list names "heat
     * only" or "cool only", the single away point shows the heat or cool set point. Otherwise
     * separate away heat and cool points are shown.
     */
    private void setAwayBackgroundUIElements() {
        if (isZoneInProgramMode()) {
            if (ThermostatLookupInfoManager.operationModeList.size() == 2) {
                boolean coolFlag = false;
                boolean heatFlag = false;
                for (int i = 0; i < ThermostatLookupInfoManager.operationModeList.size(); i++) {
                    String value = ThermostatLookupInfoManager.operationModeList.get(i);
                    if (value.equalsIgnoreCase("heat only")) {
                        heatFlag = true;
                    } else if (value.equalsIgnoreCase("cool only")) {
                        coolFlag = true;
                    } else {
                        continue;
                    }
                }
                if (heatFlag) {
                    txtthemostatindoortempcelcius.setVisibility(View.INVISIBLE);
                    txtAwaySetTemp.setVisibility(View.INVISIBLE);
                    txtAwayHeatCoolSetTemp.setVisibility(View.VISIBLE);
                    txtAwayThermostatCoolpoint.setVisibility(View.INVISIBLE);
                    txtAwayThermostatHeatpoint.setVisibility(View.INVISIBLE);
                    txtAwayThermostatCoolHeatpoint.setVisibility(View.VISIBLE);
                    // The (int) cast truncates toward zero, so a set point of 68.9 shows as "68".
                    txtAwayThermostatCoolHeatpoint.setText(String.valueOf((int) thermostat.getHeatSetPoint()));
                } else if (coolFlag) {
                    txtthemostatindoortempcelcius.setVisibility(View.INVISIBLE);
                    txtAwaySetTemp.setVisibility(View.INVISIBLE);
                    txtAwayHeatCoolSetTemp.setVisibility(View.VISIBLE);
                    txtAwayThermostatCoolpoint.setVisibility(View.INVISIBLE);
                    txtAwayThermostatHeatpoint.setVisibility(View.INVISIBLE);
                    txtAwayThermostatCoolHeatpoint.setVisibility(View.VISIBLE);
                    txtAwayThermostatCoolHeatpoint.setText(String.valueOf((int) thermostat.getCoolSetPoint()));
                }
            } else {
                txtthemostatindoortempcelcius.setVisibility(View.INVISIBLE);
                txtAwaySetTemp.setVisibility(View.VISIBLE);
                txtAwayHeatCoolSetTemp.setVisibility(View.INVISIBLE);
                txtAwayThermostatCoolHeatpoint.setVisibility(View.INVISIBLE);
                txtAwayThermostatCoolpoint.setVisibility(View.VISIBLE);
                txtAwayThermostatHeatpoint.setVisibility(View.VISIBLE);
            }
        } else {
            if (ThermostatLookupInfoManager.operationModeList.size() == 2) {
                boolean coolFlag = false;
                boolean heatFlag = false;
                for (int i = 0; i < ThermostatLookupInfoManager.operationModeList.size(); i++) {
                    String value = ThermostatLookupInfoManager.operationModeList.get(i);
                    if (value.equalsIgnoreCase("heat only")) {
                        heatFlag = true;
                    } else if (value.equalsIgnoreCase("cool only")) {
                        coolFlag = true;
                    } else {
                        continue;
                    }
                }
                if (heatFlag) {
                    txtthemostatindoortempcelcius.setVisibility(View.INVISIBLE);
                    txtAwaySetTemp.setVisibility(View.INVISIBLE);
                    txtAwayHeatCoolSetTemp.setVisibility(View.VISIBLE);
                    txtAwayThermostatCoolpoint.setVisibility(View.INVISIBLE);
                    txtAwayThermostatHeatpoint.setVisibility(View.INVISIBLE);
                    txtAwayThermostatCoolHeatpoint.setVisibility(View.VISIBLE);
                    txtAwayThermostatCoolHeatpoint.setText(String.valueOf((int) thermostat.getHeatSetPoint()));
                } else if (coolFlag) {
                    txtthemostatindoortempcelcius.setVisibility(View.INVISIBLE);
                    txtAwaySetTemp.setVisibility(View.INVISIBLE);
                    txtAwayHeatCoolSetTemp.setVisibility(View.VISIBLE);
                    txtAwayThermostatCoolpoint.setVisibility(View.INVISIBLE);
                    txtAwayThermostatHeatpoint.setVisibility(View.INVISIBLE);
                    txtAwayThermostatCoolHeatpoint.setVisibility(View.VISIBLE);
                    txtAwayThermostatCoolHeatpoint.setText(String.valueOf((int) thermostat.getCoolSetPoint()));
                }
            } else {
                txtthemostatindoortempcelcius.setVisibility(View.INVISIBLE);
                txtAwaySetTemp.setVisibility(View.VISIBLE);
                txtAwayHeatCoolSetTemp.setVisibility(View.INVISIBLE);
                txtAwayThermostatCoolHeatpoint.setVisibility(View.INVISIBLE);
                txtAwayThermostatCoolpoint.setVisibility(View.VISIBLE);
                txtAwayThermostatHeatpoint.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Call async webrequest method to set the thermostat in away mode
     */

    private void callSetAwayMode(ThermostatProgramInfo thermostatProgramInfo) {
        ThermostatBuilder thermostatBuilder = new ThermostatBuilder();
        CynebexRequestThermostat request = new CynebexRequestThermostat();

        request.gatewaySerialNumber = gatewaySerialNumber;
        request.requestType = ThermostatBuilder.WebRequestTypeThermostat.SetThermostatAwayMode;
        request.requestDelegate = thermostatBuilder;
        request.zoneNumber = thermostat.getZoneNumber();
        request.awayMode = 1;
        request.heatSetPoint = thermostatProgramInfo.heatSetPoint;
        request.coolSetPoint = thermostatProgramInfo.coolSetPoint;
        request.fanMode = thermostatProgramInfo.fanMode;
        request.prefTempUnits = thermostat.getPrefTemperatureUnits();

        // The program set points are copied into the local model before the request is sent, so
        // they are kept whatever the response is.
        thermostat.setProgramHeatPoint(thermostatProgramInfo.heatSetPoint);
        thermostat.setProgramCoolPoint(thermostatProgramInfo.coolSetPoint);

        thermostat.getProgramScheduleMode().toString();

        // The result goes to the "on" handler, and callCancelAwayMode uses a separate "off"
        // handler, so the two responses are told apart by handler. awayRequest always refers to
        // the latest request, and webRequestList keeps every one sent.
        awayRequest = new CynebexAsyncWebRequestTask(true, context, awayModeOnWebRequestHandlerThermostat, getProgressBar());
        webRequestList.add(awayRequest);
        awayRequest.execute(new AbstractCynebexWebRequest[]{request});
    }

    /**
     * Call async webrequest method to set thermostat out of away mode
     */

    private void callCancelAwayMode() {
        ThermostatBuilder thermostatBuilder = new ThermostatBuilder();
        CynebexRequestThermostat request = new CynebexRequestThermostat();

        // The away panel flag is cleared before the request goes out. No shown code restores it if
        // the request fails.
        thermostat.setAwayPanelShown(false);

        request.gatewaySerialNumber = gatewaySerialNumber;
        request.requestType = ThermostatBuilder.WebRequestTypeThermostat.SetThermostatAwayMode;
        request.requestDelegate = thermostatBuilder;
        request.zoneNumber = thermostat.getZoneNumber();
        request.awayMode = Integer.parseInt("0");
        // Leaving away mode resends the zone's current heat and cool set points and fan mode with
        // awayMode 0.
        request.heatSetPoint = thermostat.getHeatSetPoint();
        request.coolSetPoint = thermostat.getCoolSetPoint();
        request.fanMode = thermostat.getFanMode();
        request.prefTempUnits = thermostat.getPrefTemperatureUnits();

        awayRequest = new CynebexAsyncWebRequestTask(true, context, awayModeOffWebRequestHandlerThermostat, getProgressBar());
        webRequestList.add(awayRequest);
        awayRequest.execute(new AbstractCynebexWebRequest[]{request});
    }

    /**
     * This method handles the changing of UI data based on
     * the incoming thermostat list
     *
     * @param thermostats
     */

    private void changetheUIBasedData(List<Thermostat> thermostats) {

        // HANDLE THERMOSTAT LIST INITIALIZE
        if (thermostatList != null) {
            // The same list instance is reused and refilled, so any holder of thermostatList sees
            // the new data. A null thermostats argument makes addAll throw.
            thermostatList.clear();
        } else {
            thermostatList = new ArrayList<Thermostat>();
        }
        thermostatList.addAll(thermostats);
        // The away panel flag is read from the old thermostat before it is replaced. The
        // single-zone branch uses it to keep an open away panel open across refreshes.
        boolean awayFlag = false;
        if (thermostat != null) {
            awayFlag = thermostat.isAwayPanelShown();
        }
        if (thermostatList == null || thermostatList.isEmpty()) {
            // flag allows only one "system not found" dialog while updates keep arriving empty. It
            // is reset in the click handler before the activity finishes and the buildings screen
            // opens.
            if (!flag) {
                flag = true;
                showToast(getString(R.string.system_not_found), getString(R.string.no_thermostats_associated), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        flag = false;
                        finish();
                        startBuildingsActivity();
                        dialog.dismiss();
                    }
                });
            }
        } else if (thermostatList != null && thermostatList.size() > 1) {
            for (int i = 0; i < thermostatList.size(); i++) {
                try {
                    // Each zone's away panel state is restored from awayMap, keyed by list index,
                    // and a missing entry counts as false. A null awayMap or a null list element
                    // throws a NullPointerException, which is logged and skipped so the other
                    // zones are still updated.
                    thermostatList.get(i).setAwayPanelShown(awayMap.get(i) != null ? awayMap.get(i) : false);
                } catch (NullPointerException e) {
                    MMLogger.logInfo("changetheUIBasedData", e.toString());
                }
            }
            // viewingZone must be below the list size, or get throws IndexOutOfBoundsException.
            // The index is not clamped when a refresh returns fewer zones.
            thermostat = thermostatList.get(viewingZone);
            refreshUIData();
        } else {
            thermostat = null;
            // With a single zone, index 0 is always used, whatever viewingZone holds.
            thermostat = thermostatList.get(0);
            thermostat.setAwayPanelShown(awayFlag);
            refreshUIData();
        }
    }

    private void handleAwayMode() {
        if (thermostat.getAwayMode().equalsIgnoreCase("1")) {
            getIntoAwayMode();
        } else if (thermostat.getAwayMode().equalsIgnoreCase("0") && thermostat.isAwayPanelShown()) {
            getOutOfAwayMode();
        }
    }

    /**
     * Check if indoor temp is valid
     * true: negative, hiding
     * false: positive, show
     */

    private boolean isIndoorTempNegative() {

        // Zero counts as invalid as well as negative values.
        if (thermostat.getIndoorTemperature() <= 0) {
            return true;
        }
        return false;
    }

    /**
     * Check if indoor temp is valid
     * "--": negative, hiding
     * otherwise the temperature as text
     */

    private String isIndoorTempNegative(int indoorTemp) {

        // Examples: 72 gives "72", while 0 or -5 give "--".
        if (indoorTemp <= 0) {
            return "--";
        }
        return indoorTemp + "";
    }

    /**
     * Reads the decimal part of the indoor temperature for the floating Celsius point
     *
     * @param isAway
     */

    private void showCelsiusPoint(boolean isAway, boolean isInprogressSetAway) {
        // temp holds the digits after the decimal point. For example, "21.5" gives 5, "21" gives
        // -1 (no fraction) and null gives 0. A fraction that is not an integer, such as "21.5a",
        // makes Integer.valueOf throw NumberFormatException.
        String tempstr = thermostat.getIndoorTemperatureFloat();
        int temp = 0;
        if (tempstr != null) {
            if (tempstr.indexOf('.') == -1) {
                temp = -1;
            } else {
                temp = Integer.valueOf(tempstr.substring(tempstr.indexOf('.') + 1, tempstr.length()));
            }
        }

        if (isAway && thermostat.getPrefTemperatureUnits().equalsIgnoreCase("1") && temp != 0 && temp != -1
                && !isInprogressSetAway) {
        }
    }
}
