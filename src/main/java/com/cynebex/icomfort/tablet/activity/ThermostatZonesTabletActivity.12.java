package com.cynebex.icomfort.tablet.activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynebex.icomfort.activity.BaseActivity;
import com.cynebex.icomfort.activity.IComfortApplication;
import com.cynebex.icomfort.asynctasks.CynebexAsyncDBRequestTask;
import com.cynebex.icomfort.asynctasks.CynebexAsyncWebRequestTask;
import com.cynebex.icomfort.builder.AlertsBuilder;
import com.cynebex.icomfort.builder.ThermostatDBBuilder;
import com.cynebex.icomfort.library.R;
import com.cynebex.icomfort.model.Alert;
import com.cynebex.icomfort.model.HorizontalPager;
import com.cynebex.icomfort.model.MultiDirectionSlidingDrawer;
import com.cynebex.icomfort.model.Thermostat;
import com.cynebex.icomfort.model.ThermostatProgramInfo;
import com.cynebex.icomfort.restapi.CynebexRequestAlerts;
import com.cynebex.icomfort.view.CustomToast;
import com.prilero.androidshared.db.CynebexDBRequest;
import com.prilero.androidshared.utils.MMLogger;

import java.io.Serializable;
import java.util.List;

/**
 * Activity that shows one or more thermostat zones as pages of a HorizontalPager. A sliding-drawer
 * curtain jumps between zones, and pop-up windows edit mode, fan mode and setpoints.
 */
public class ThermostatZonesTabletActivity extends BaseActivity implements View.OnClickListener, Animation.AnimationListener,
		 Serializable {
	
	private HorizontalPager mainPager;
	private LinearLayout mainpageCircles;

	private boolean animOFF_Flag = false;
	private boolean animOther_Flag = false;

	private int xOffset; 
	public SharedPreferences.Editor editor;
	public Context context;
	boolean isModes, isFanMode = false;
	
	/**
	 * Zero-based index of the pager page on screen. Curtain zone numbers are one-based.
	 */
	private int viewingZone = 0;
	
	/*TextViews to display values for Coolpoint,Heatpoint and operation modes etc*/
	private TextView txtThermostatCoolpoint,txtFanModeSpinner;
	/*******************************************************************************/
	
	/*object and datamembers for showing mode/fanmode pop ups*/
	private ThermostatAlertPopupWindow objPopWindow;
	private FanPopUpWindow objFanPopWindow;
	private HeatPointPopupWindow objHeatPointPopup;
	private CoolPointPopupWindow objCoolPointPopup;
	/**********************************************************/
	
	private CynebexAsyncWebRequestTask refreshAsyncTask;
  	private CynebexAsyncWebRequestTask awayRequest;
  	private CynebexAsyncWebRequestTask cynebexAsyncWebRequestTask;
	private IComfortApplication applicationClass;
	private TextView actionBarTitle;
	private Thermostat thermostat;
	private String systemName;
	private List<Thermostat> thermostatList;
	private AlertDialog alertDialog;
	/**
	 * True while the pager holds one page per zone. refreshUIData relies on it to choose between
	 * rebuilding the pages and only refreshing their values.
	 */
	private boolean isMultipleZonesAvail;
	private MultiDirectionSlidingDrawer mDrawer;
	
	private boolean isActivityShown;
	/**
	 * True while the single offline page is shown for a BAD connection, so repeated BAD refreshes
	 * do not rebuild it.
	 */
	private boolean isOfflinePanelShown;
	private boolean ALERT_FLAG;
	private Handler webRequestHandlerAlerts;
	private Handler dbSyncRequestHandlerAlerts;
	private Handler dbRequestHandlerAlerts;
	

	@Override
	public void onClick(View view) {
		//cancel any ongoing refresh requests
		cancelRefreshTask();
		if (view.getId() == R.id.thermostat_away_btn) {
			showProgressDialog("Entering Away Mode...");
			// The away flag is set locally before the server request is made.
			thermostat.setAwayMode("1");
			cancelRefreshAsyncWebRequestTask();
			cancelRefreshAsyncAwayWebRequestTask();
			updateAwayModeToServer(true);

		} else if (view.getId() == R.id.thermostat_awaycancel_btn) {
			if (!animOFF_Flag && animOther_Flag) {
				animOFF_Flag = true;
				animOther_Flag = false;
			}

			showProgressDialog("Canceling Away Mode...");
			cancelRefreshAsyncWebRequestTask();
			cancelRefreshAsyncAwayWebRequestTask();
			callCancelAwayMode();

		} else if (view.getId() == R.id.thermostat_Modes_btn
				|| view.getId() == R.id.thermostat_Modes_btnlayout) {
			isModes = true;
			View anchorView = (LinearLayout) findViewById(R.id.thermostat_Modes_btnlayout);
			objPopWindow = new ThermostatAlertPopupWindow(view);
			
			objPopWindow.setModeUI(anchorView.getId(), isModes);
			// Each screen size is matched exactly: 4 & 4 passes only XLARGE, and 3 & 3 passes only
			// LARGE. On small and normal screens the window is created but never shown.
			if ((getResources().getConfiguration().screenLayout 
		            & Configuration.SCREENLAYOUT_SIZE_XLARGE) 
		            == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
				objPopWindow.showLikeQuickAction(2, 0, anchorView);
			}else if ((getResources().getConfiguration().screenLayout 
		            & Configuration.SCREENLAYOUT_SIZE_LARGE) 
		            == Configuration.SCREENLAYOUT_SIZE_LARGE) {
				objPopWindow.showLikeQuickAction(23, -30, anchorView);
			}
			

		} else if (view.getId() == R.id.thermostat_Modes_btn) {
			// Never reached: the branch above already handles this id
			isModes = true;
			View anchorView = (LinearLayout) findViewById(R.id.thermostat_Modes_btnlayout);
			objPopWindow = new ThermostatAlertPopupWindow(view);
			
			objPopWindow.setModeUI(anchorView.getId(), isModes);
			if ((getResources().getConfiguration().screenLayout 
		            & Configuration.SCREENLAYOUT_SIZE_XLARGE) 
		            == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
				objPopWindow.showLikeQuickAction(2, -60, anchorView);
			}else if ((getResources().getConfiguration().screenLayout 
		            & Configuration.SCREENLAYOUT_SIZE_LARGE) 
		            == Configuration.SCREENLAYOUT_SIZE_LARGE) {
				objPopWindow.showLikeQuickAction(23, -30, anchorView);
			}

		} else if (view.getId() == R.id.thermostat_fanmodes
				|| view.getId() == R.id.thermostat_fanmodeLayout) {
			isFanMode = true;
			View anchorView = (LinearLayout) findViewById(R.id.thermostat_fanmodeLayout);
			objFanPopWindow = new FanPopUpWindow(view);
			
			objFanPopWindow.setFanModeUI(anchorView.getId(), isFanMode);
			// A NullPointerException while positioning is only logged, and the pop-up stays
			// hidden.
			try{
				if ((getResources().getConfiguration().screenLayout 
			            & Configuration.SCREENLAYOUT_SIZE_XLARGE) 
			            == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
					objFanPopWindow.showLikeQuickAction(4, 0, anchorView);
				}else if ((getResources().getConfiguration().screenLayout 
			            & Configuration.SCREENLAYOUT_SIZE_LARGE) 
			            == Configuration.SCREENLAYOUT_SIZE_LARGE) {
					objFanPopWindow.showLikeQuickAction(28, 0, anchorView);
				}
			}catch(NullPointerException e){
				com.google.analytics.tracking.android.Log.e(e.toString());
			}
		}else if (view.getId() == R.id.thermostat_Coolpoint_txt) {
			objCoolPointPopup = new CoolPointPopupWindow(view);
			TextView fanmodepopUpAnchorView = (TextView) findViewById(view.getId());
			
			try{
				if ((getResources().getConfiguration().screenLayout 
			            & Configuration.SCREENLAYOUT_SIZE_XLARGE) 
			            == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
					final FrameLayout programoverrideLayout = (FrameLayout) findViewById(R.id.thermostat_Modepoint_layout);
					// Example with layout 600, cool text 80 and fan text 100: xPos = 600 - (40 +
					// 100) = 460. xOffset = 600 + 320 + 40 = 960, so the pop-up is shown at x 953.
					// Widths read 0 before the first layout pass.
					final int xPos = programoverrideLayout.getWidth() - ((txtThermostatCoolpoint.getWidth() / 2) + txtFanModeSpinner.getWidth());
					setXposSpace(xPos);
					xOffset = programoverrideLayout.getWidth() + (txtThermostatCoolpoint.getWidth() * 4) + (txtThermostatCoolpoint.getWidth() / 2);

					objCoolPointPopup.showLikeQuickAction(xOffset - 7, 30, fanmodepopUpAnchorView);
				}else if ((getResources().getConfiguration().screenLayout 
			            & Configuration.SCREENLAYOUT_SIZE_LARGE) 
			            == Configuration.SCREENLAYOUT_SIZE_LARGE) {
							
					final FrameLayout programoverrideLayout = (FrameLayout) findViewById(R.id.thermostat_Modepoint_layout);
					final int xPos = programoverrideLayout.getWidth() - ((txtThermostatCoolpoint.getWidth() / 2) + txtFanModeSpinner.getWidth());
					setXposSpace(xPos);
					// With the same widths on LARGE: xOffset = 600 + 240 = 840, shown at x 898.
					xOffset = programoverrideLayout.getWidth() + (txtThermostatCoolpoint.getWidth() * 3);

					objCoolPointPopup.showLikeQuickAction(xOffset + 58, 5, fanmodepopUpAnchorView);
				}
			}catch(NullPointerException e){
				com.google.analytics.tracking.android.Log.e(e.toString());
			}
		}else if (view.getId() == R.id.thermostat_Heatpoint_txt) {
			objHeatPointPopup = new HeatPointPopupWindow(view);
			TextView fanmodepopUpAnchorView = (TextView) findViewById(view.getId());
			
			try{
				if ((getResources().getConfiguration().screenLayout 
			            & Configuration.SCREENLAYOUT_SIZE_XLARGE) 
			            == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
					final FrameLayout programoverrideLayout = (FrameLayout) findViewById(R.id.thermostat_Modepoint_layout);
					// The heat-point pop-up is positioned from the cool-point text width, not from
					// the heat-point text.
					final int xPos = programoverrideLayout.getWidth() - ((txtThermostatCoolpoint.getWidth() / 2) + txtFanModeSpinner.getWidth());
					setXposSpace(xPos);
					xOffset = programoverrideLayout.getWidth() + (txtThermostatCoolpoint.getWidth() * 4) + (txtThermostatCoolpoint.getWidth() / 2);

					objHeatPointPopup.showLikeQuickAction(xOffset - 7, 0, fanmodepopUpAnchorView);
				}else if ((getResources().getConfiguration().screenLayout 
			            & Configuration.SCREENLAYOUT_SIZE_LARGE) 
			            == Configuration.SCREENLAYOUT_SIZE_LARGE) {
							
					final FrameLayout programoverrideLayout = (FrameLayout) findViewById(R.id.thermostat_Modepoint_layout);
					final int xPos = programoverrideLayout.getWidth() - ((txtThermostatCoolpoint.getWidth() / 2) + txtFanModeSpinner.getWidth());
					setXposSpace(xPos);
					xOffset = programoverrideLayout.getWidth() + (txtThermostatCoolpoint.getWidth() * 3);

					objHeatPointPopup.showLikeQuickAction(xOffset + 58, 5, fanmodepopUpAnchorView);
				}
			}catch(NullPointerException e){
				com.google.analytics.tracking.android.Log.e(e.toString());
			}
		}
		else if(view.getId() == R.id.thermostat_HeatCoolOnly_point_txt){
			// Operation mode "1" or "4" opens the heat pop-up and "2" opens the cool pop-up. Any
			// other mode opens nothing.
			if(thermostat.getOperationMode().equalsIgnoreCase("1")){
				objHeatPointPopup = new HeatPointPopupWindow(view);
				TextView fanmodepopUpAnchorView = (TextView) findViewById(view.getId());
				if ((getResources().getConfiguration().screenLayout 
			            & Configuration.SCREENLAYOUT_SIZE_XLARGE) 
			            == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
					final FrameLayout programoverrideLayout = (FrameLayout) findViewById(R.id.thermostat_Modepoint_layout);
					final int xPos = programoverrideLayout.getWidth() - ((txtThermostatCoolpoint.getWidth() / 2) + txtFanModeSpinner.getWidth());
					setXposSpace(xPos);
					xOffset = programoverrideLayout.getWidth() + (txtThermostatCoolpoint.getWidth() * 4) + (txtThermostatCoolpoint.getWidth() / 2);

					objHeatPointPopup.showLikeQuickAction(xOffset - 10, 0, fanmodepopUpAnchorView);
				}else if ((getResources().getConfiguration().screenLayout 
			            & Configuration.SCREENLAYOUT_SIZE_LARGE) 
			            == Configuration.SCREENLAYOUT_SIZE_LARGE) {
							
					final FrameLayout programoverrideLayout = (FrameLayout) findViewById(R.id.thermostat_Modepoint_layout);
					final int xPos = programoverrideLayout.getWidth() - ((txtThermostatCoolpoint.getWidth() / 2) + txtFanModeSpinner.getWidth());
					setXposSpace(xPos);
					xOffset = programoverrideLayout.getWidth() + (txtThermostatCoolpoint.getWidth() * 3);

					objHeatPointPopup.showLikeQuickAction(xOffset + 55, 5, fanmodepopUpAnchorView);
				}
			}
			else if(thermostat.getOperationMode().equalsIgnoreCase("2")){
				objCoolPointPopup = new CoolPointPopupWindow(view);
				TextView fanmodepopUpAnchorView = (TextView) findViewById(view.getId());
				if ((getResources().getConfiguration().screenLayout 
			            & Configuration.SCREENLAYOUT_SIZE_XLARGE) 
			            == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
					final FrameLayout programoverrideLayout = (FrameLayout) findViewById(R.id.thermostat_Modepoint_layout);
					final int xPos = programoverrideLayout.getWidth() - ((txtThermostatCoolpoint.getWidth() / 2) + txtFanModeSpinner.getWidth());
					setXposSpace(xPos);
					xOffset = programoverrideLayout.getWidth() + (txtThermostatCoolpoint.getWidth() * 4) + (txtThermostatCoolpoint.getWidth() / 2);

					objCoolPointPopup.showLikeQuickAction(xOffset - 10, 0, fanmodepopUpAnchorView);
				}else if ((getResources().getConfiguration().screenLayout 
			            & Configuration.SCREENLAYOUT_SIZE_LARGE) 
			            == Configuration.SCREENLAYOUT_SIZE_LARGE) {
							
					final FrameLayout programoverrideLayout = (FrameLayout) findViewById(R.id.thermostat_Modepoint_layout);
					final int xPos = programoverrideLayout.getWidth() - ((txtThermostatCoolpoint.getWidth() / 2) + txtFanModeSpinner.getWidth());
					setXposSpace(xPos);
					xOffset = programoverrideLayout.getWidth() + (txtThermostatCoolpoint.getWidth() * 3);

					objCoolPointPopup.showLikeQuickAction(xOffset + 55, 5, fanmodepopUpAnchorView);
				}
			} 
			else if(thermostat.getOperationMode().equalsIgnoreCase("4")){
				objHeatPointPopup = new HeatPointPopupWindow(view);
				TextView fanmodepopUpAnchorView = (TextView) findViewById(view.getId());
				if ((getResources().getConfiguration().screenLayout 
			            & Configuration.SCREENLAYOUT_SIZE_XLARGE) 
			            == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
					final FrameLayout programoverrideLayout = (FrameLayout) findViewById(R.id.thermostat_Modepoint_layout);
					final int xPos = programoverrideLayout.getWidth() - ((txtThermostatCoolpoint.getWidth() / 2) + txtFanModeSpinner.getWidth());
					setXposSpace(xPos);
					xOffset = programoverrideLayout.getWidth() + (txtThermostatCoolpoint.getWidth() * 4) + (txtThermostatCoolpoint.getWidth() / 2);

					objHeatPointPopup.showLikeQuickAction(xOffset - 10, 0, fanmodepopUpAnchorView);
				}else if ((getResources().getConfiguration().screenLayout 
			            & Configuration.SCREENLAYOUT_SIZE_LARGE) 
			            == Configuration.SCREENLAYOUT_SIZE_LARGE) {
							
					final FrameLayout programoverrideLayout = (FrameLayout) findViewById(R.id.thermostat_Modepoint_layout);
					final int xPos = programoverrideLayout.getWidth() - ((txtThermostatCoolpoint.getWidth() / 2) + txtFanModeSpinner.getWidth());
					setXposSpace(xPos);
					xOffset = programoverrideLayout.getWidth() + (txtThermostatCoolpoint.getWidth() * 3);

					objHeatPointPopup.showLikeQuickAction(xOffset + 55, 5, fanmodepopUpAnchorView);
				}
			}
		}
		// This is a separate chain, so it runs after the branches above. Curtain ids cover at most
		// eight zones.
		if(view.getId() == R.id.FL_zone1_curtain){
			showToast(1);
		}	else if(view.getId() == R.id.FL_zone2_curtain){
			showToast(2);
		}else if(view.getId() == R.id.FL_zone3_curtain){
			showToast(3);
		}else if(view.getId() == R.id.FL_zone4_curtain){
			showToast(4);
		}else if(view.getId() == R.id.FL_zone5_curtain){
			showToast(5);
		}else if(view.getId() == R.id.FL_zone6_curtain){
			showToast(6);
		}else if(view.getId() == R.id.FL_zone7_curtain){
			showToast(7);
		}else if(view.getId() == R.id.FL_zone8_curtain){
			showToast(8);
		}
		
		if(view.getId() == R.id.phone_number){
			callTOCynebex();
		}
	}
	
	private void callTOCynebex() {
		// ACTION_CALL dials at once without a confirmation step, and needs the CALL_PHONE
		// permission.
		Intent myIntent = new Intent(Intent.ACTION_CALL,
                Uri.parse("tel:18005550199"));
		startActivity(myIntent);
	}

	/**
	 * Maps a one-based zone to a zero-based page, e.g. zone 3 -> page 2. It then closes the drawer
	 * and keeps the page dots and viewingZone in step.
	 */
	void showToast(int zone) {
		mainPager.setCurrentPage(zone-1);
		mDrawer.animateClose();
		updatePageState(zone-1, mainpageCircles);
		viewingZone = zone-1;
	}
	
	/**
	 * Rebuilds or refreshes the pager from thermostat and thermostatList. A BAD connection shows
	 * one offline page and returns early. Clearing isMultipleZonesAvail there forces a full
	 * rebuild once the connection recovers.
	 */
	private void refreshUIData() {
		if(isOfflinePanelShown && thermostat.getConnectionStatus().equalsIgnoreCase("BAD")){
			if (!applicationClass.isDemoUser()) {
			}
			return;
		}else if(thermostat.getConnectionStatus().equalsIgnoreCase("BAD") && !isOfflinePanelShown){
			mainPager.setCurrentPage(0);
			mainPager.removeAllViews();
			isMultipleZonesAvail = false;
			mDrawer.setVisibility(View.INVISIBLE);
			addZonePages(1);
			isOfflinePanelShown = true;
			return;
		}else{
			isOfflinePanelShown = false;
		}
		// More than one thermostat means multi-zone mode. A null or single-entry list takes the
		// single-zone path.
		if(thermostatList != null && thermostatList.size() > 1){
			setTitleBarText(systemName, true);
			mainPager.setVisibility(View.VISIBLE);
			mainpageCircles.setVisibility(View.VISIBLE);
			mDrawer.setVisibility(View.VISIBLE);
			actionBarTitle.setText(systemName + "'s Zones");
			if(!isMultipleZonesAvail){
				mainPager.removeAllViews();
				
				for(int i = 0; i < thermostatList.size(); i++){
					// Null entries are skipped, so one missing zone does not stop the reset of the
					// others.
					try{
						thermostatList.get(i).setAwayPanelShown(false);
					}catch (NullPointerException e) {
					}
				}
				addZonePages(thermostatList.size());
				// One curtain page holds up to four zones: 4 zones -> 1 page, 6 zones -> 2 pages.
				addPagesToCurtain(thermostatList.size() > 4 ? 2 : 1, thermostatList);
			}else{
				// Pages already exist, so only values are refreshed, and only the viewed page is
				// re-initialised.
				addValuesToViews(thermostatList);
				initUIElements(mainPager.getChildAt(viewingZone));
				setUpUI();
			}
			isMultipleZonesAvail = true;
		}else{
			actionBarTitle.setText(systemName);
			// Coming back from multi-zone, the per-zone pages are torn down and the pager is
			// rebuilt from the list.
			if(!isMultipleZonesAvail){
				initUIElements(mainPager.getChildAt(0));
				setUpUI();
			}else{
				thermostat.setAwayPanelShown(false);
				mainPager.setCurrentPage(0);
				mainPager.removeAllViews();
				addZonePages(thermostatList.size());
			}
			
			
			mainpageCircles.setVisibility(View.INVISIBLE);
			if(mDrawer.isOpened())
				mDrawer.close();
			mDrawer.setVisibility(View.INVISIBLE);
			// With a single page the viewed index is always 0.
			viewingZone = 0;
			isMultipleZonesAvail = false;
		}
		
	}
	/**
	 * The cancel helpers act only on RUNNING tasks and leave pending or finished ones untouched.
	 * cancel(true) may interrupt the worker thread.
	 */
	private void cancelRefreshAsyncAwayWebRequestTask() {
		if(awayRequest != null && awayRequest.getStatus() == AsyncTask.Status.RUNNING){
			MMLogger.logInfo("iComfort", "awayRequest is cancelled");
			awayRequest.cancel(true);
		}
	}
	private void cancelRefreshAsyncWebRequestTask() {
		if(cynebexAsyncWebRequestTask != null && cynebexAsyncWebRequestTask.getStatus() == AsyncTask.Status.RUNNING){
			MMLogger.logInfo("iComfort", "cynebexAsyncWebRequestTask is cancelled");
			cynebexAsyncWebRequestTask.cancel(true);
		}
	}
	private void cancelRefreshTask() {
		if(refreshAsyncTask != null && refreshAsyncTask.getStatus() == AsyncTask.Status.RUNNING){
			MMLogger.logInfo("iComfort", "Refresh task is cancelled");
			refreshAsyncTask.cancel(true);
		}
	}
	/**
	 * Starts a GetAlerts web request for the gateway and shows no dialog itself. The result goes
	 * to webRequestHandlerAlerts.
	 */
	private void showAlertsDialog(String gatewaySN) {
		CynebexRequestAlerts requestAlerts = new CynebexRequestAlerts();
		requestAlerts.gatewaySerialNumber = gatewaySN;
		requestAlerts.requestType = AlertsBuilder.WebRequestTypeAlerts.GetAlerts;
		AlertsBuilder requestBuilder = new AlertsBuilder();
		requestAlerts.requestDelegate = requestBuilder;
		CynebexAsyncWebRequestTask alertsRequest = new CynebexAsyncWebRequestTask(true, context, 
				webRequestHandlerAlerts, getProgressBar());
		alertsRequest.execute(requestAlerts);
	}
	/**
	 * Syncs the given alerts into the database under the current gateway, and
	 * dbSyncRequestHandlerAlerts receives the result. Any exception on start is ignored, and then
	 * no result arrives.
	 */
	private void manageAlerts(List<Alert> entities) {
		CynebexDBRequest request = new CynebexDBRequest();
		request.gatewaySno = thermostat.getGatewaySN();
		request.entities = entities;
		request.requestDelegate = new ThermostatDBBuilder();
		request.requestType = ThermostatDBBuilder.DBRequestTypeThermostat.SyncAlerts;
		try{
			new CynebexAsyncDBRequestTask(dbSyncRequestHandlerAlerts).execute(request);
		}catch(Exception e){
			
		}
	}
	
	/**
	 * The OK button only dismisses. The other button persists ALERT_FLAG = false through editor
	 * before it updates the alert status and fetches alerts, so editor must already be set. When
	 * the activity is not shown, the dialog is built but never displayed.
	 */
	protected void showAlertDialog() {
		alertDialog = new AlertDialog.Builder(this)
		.setPositiveButton(R.string.alert_ok_button_title, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		})
		.setNegativeButton(R.string.alert_goto_alerts_title, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				ALERT_FLAG = false;
				editor.putBoolean("ALERT_FLAG", ALERT_FLAG);
		    	editor.commit();
				updateAlertStatus();
				getAlerts();
			}
		}).create();
		TextView title = new TextView(context);
		alertDialog.setTitle(R.string.alert_dialog_title);
		title.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		title.setText(R.string.alert_dialog_title);
		title.setPadding(10, 10, 10, 10);
		title.setGravity(Gravity.CENTER);
		title.setTextSize(20);
		alertDialog.setCustomTitle(title);
		if(isActivityShown){
			// A dialog accepts window features only before it is first shown.
			alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			alertDialog.show();
		}
	}
	/**
	 * Marks the gateway's alerts in the database without a handler, so the outcome is not
	 * reported.
	 */
	private void updateAlertStatus() {
		CynebexDBRequest request = new CynebexDBRequest();
		request.gatewaySno = thermostat.getGatewaySN();
		request.requestDelegate = new ThermostatDBBuilder();
		request.requestType = ThermostatDBBuilder.DBRequestTypeThermostat.UpdateAlertStatus;
		new CynebexAsyncDBRequestTask(null).execute(request);
	}
	/**
	 * The answer arrives on dbRequestHandlerAlerts.
	 */
	protected void checkAlertsExistance() {
		CynebexDBRequest request = new CynebexDBRequest();
		request.gatewaySno = thermostat.getGatewaySN();
		request.requestDelegate = new ThermostatDBBuilder();
		request.requestType = ThermostatDBBuilder.DBRequestTypeThermostat.DoesAlertExist;
		new CynebexAsyncDBRequestTask(dbRequestHandlerAlerts).execute(request);
	}

	/**
	 * Turning away on requests program info for schedule "1". Turning it off leaves away through
	 * getOutOfAwayMode when the zone is in program mode. Otherwise it resets the schedule mode to
	 * "0", stores empty program info and redraws the UI.
	 */
	private void updateAwayModeToServer(boolean isAwayOn) {
		String scheduleNumber="";
		if(isAwayOn){
			scheduleNumber= "1";
			if (scheduleNumber != null) {
				
				getProgramInfo(scheduleNumber, true);
				
			}else{
				CustomToast.makeText(context, "Unable to update", 
						0).show();
			}
		}else{
			if (isZoneInProgramMode()) {
				getOutOfAwayMode();
			}else{
				thermostat.setProgramScheduleMode("0");
				setProgramInfo(new ThermostatProgramInfo(), true);
				setThermoStatToUI();
			}
		}
	}

}
