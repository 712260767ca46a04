package com.cynebex.icomfort.tablet.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynebex.icomfort.activity.BaseActivity;
import com.cynebex.icomfort.activity.IComfortApplication;
import com.cynebex.icomfort.asynctasks.CynebexAsyncWebRequestTask;
import com.cynebex.icomfort.builder.ThermostatBuilder;
import com.cynebex.icomfort.library.R;
import com.cynebex.icomfort.model.HorizontalPager;
import com.cynebex.icomfort.model.MultiDirectionSlidingDrawer;
import com.cynebex.icomfort.model.Thermostat;
import com.cynebex.icomfort.model.ThermostatDynamicTemp;
import com.cynebex.icomfort.restapi.CynebexRequestDynamicTemp;
import com.cynebex.icomfort.restapi.CynebexRequestThermostat;
import com.cynebex.icomfort.utils.ThermostatLookupInfoManager;
import com.prilero.androidshared.utils.MMLogger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ThermostatZonesTabletActivity extends BaseActivity implements View.OnClickListener, Serializable, Animation.AnimationListener{

	public static List<String> prgModes =null;
	public static List<String> manualModes =null;
	public static List<String> fanModes =null;
	public static double TEMPERATURE_DIFFERENCE ;
	
	
	private List<String> programModesitams = null;
	private String gatewaySerialNumber = null;

	private List<CynebexAsyncWebRequestTask> webRequestList;
	
	/**
	 * These limits come only from the dynamic temperature response.
	 */
	private double COOL_TO_MAX_VALUE ;
	private double COOL_TO_MIN_VALUE ;
	private double HEAT_TO_MAX_VALUE ;
	private double HEAT_TO_MIN_VALUE ;
	private boolean heatFlag ;
	private boolean coolFlag ;
	private boolean offFlag ;
	
	private CynebexAsyncWebRequestTask cynebexAsyncWebRequestTask;
	
	private HorizontalPager mainPager;
	private TextView txtThermostatHeatpoint; 
	private TextView txtThermostatCoolpoint; 

	private TextView txtAwaySetTemp; 
	
	private TextView txtAwayHeatCoolSetTemp; 
	private TextView txtAwayThermostatCoolHeatpoint; 

	
	private TextView txtAwayThermostatHeatpoint; 
	private TextView txtAwayThermostatCoolpoint; 
	
	
	private FrameLayout awaySetPoints_Layout; 
	private LinearLayout txtCurrentIndoorTextLayout;
	private RelativeLayout txtIndoorTemperaturelayout;
	private LinearLayout humidityLayout;
	
	public int MANUAL_OPRATIONLIST_SIZE;
	private Handler refreshHandler;
	private MultiDirectionSlidingDrawer mDrawer;
	private LinearLayout fullLayout;
	
	private Thermostat thermostat;
	private LinearLayout mainpageCircles;
	protected ProgressBar mProgressBar;
	private TextView actionBarTitle;
	private FrameLayout thermostatFrame;
	private String systemName;
	private IComfortApplication applicationClass;
	public ThermostatDynamicTemp dynamicTemp ;
	
	private TranslateAnimation leftAnim;
	private TranslateAnimation rightAnim;
	private TranslateAnimation rightAwayAnim;
	private TranslateAnimation topAnim;
	private ScaleAnimation scaleanim;
	public SharedPreferences.Editor editor;
	public String tempMode;
	private boolean animOther_Flag;
	public SharedPreferences alertPref;
	private HashMap<Integer, Boolean> awayMap;
	private Handler maualModeHanduler;
	public Context context;
	boolean isAlertdialog;
	private boolean isMultipleZonesAvail;
	
	
	@SuppressLint("InlinedApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      	context =this;
		getWindow().setFormat(PixelFormat.RGBA_8888);
		// requestWindowFeature must run before setContentView below, or Android throws.
		requestWindowFeature(Window.FEATURE_PROGRESS);
		
		getWindow().addFlags(4096);
		 setContentView(R.layout.thermostat_zones_paging);
		 
		 applicationClass =(IComfortApplication) getApplication();
		systemName =getIntent().getStringExtra("systemName");
		 gatewaySerialNumber =getIntent().getStringExtra("gatewaySN");
		tempMode =getIntent().getStringExtra("PREF_TEMP");
		// This defaults to 0 when the intent carries no such extra.
		MANUAL_OPRATIONLIST_SIZE =getIntent().getIntExtra("MANUAL_OPRATIONLIST_SIZE",0);
		ActionBar actionBar = this.getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(true);

		// setDisplayOptions(int) replaces every display option, so this overrides the two calls
		// above: the home icon and the built-in title stay hidden and only the custom view set
		// below is shown.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		Bitmap b =BitmapFactory.decodeResource(getResources(), R.drawable.title_bar);
		actionBar.setBackgroundDrawable(new BitmapDrawable(getResources(),b));
		actionBar.setCustomView(R.layout.actionbar_view);
		actionBarTitle = (TextView) actionBar.getCustomView().findViewById(R.id.title_txt);
		actionBarTitle.setText(systemName);
		actionBarTitle.setTextSize(23.0f);
		mProgressBar = (ProgressBar) actionBar.getCustomView().findViewById(R.id.title_progress);
		// These lists are static, so each onCreate replaces them for every instance, not only this
		// one.
		prgModes =new ArrayList<String>();
		manualModes =new ArrayList<String>();
		fanModes = new ArrayList<String>();
		
		// Mode 0 is MODE_PRIVATE.
		alertPref = getSharedPreferences("Registration", 0);
		editor = alertPref.edit();
		
		fullLayout = (LinearLayout) findViewById(R.id.thermostat_system_Layout);
		mDrawer=(MultiDirectionSlidingDrawer)findViewById(R.id.drawer);
		
		mDrawer.setOnDrawerOpenListener(new MultiDirectionSlidingDrawer.OnDrawerOpenListener() {
			  @Override
			  public void onDrawerOpened() {
				  fullLayout.setVisibility(View.VISIBLE);
				  Drawable myIcon =getResources().getDrawable(R.drawable.plain_background);				  
				  fullLayout.setBackgroundDrawable(myIcon);		
			  }
		});
		mDrawer.setOnDrawerCloseListener(new MultiDirectionSlidingDrawer.OnDrawerCloseListener() {			
			@Override
			public void onDrawerClosed() {
				// INVISIBLE keeps the layout's space in the hierarchy while the drawer is closed.
				fullLayout.setVisibility(View.INVISIBLE);				
			}
		});
	webRequestList = new ArrayList<CynebexAsyncWebRequestTask>();
		
	thermostatFrame = (FrameLayout) findViewById(R.id.thermostat_frame);
	
	mainpageCircles = (LinearLayout)findViewById(R.id.ll_dots);
	mainPager = (HorizontalPager) findViewById(R.id.mainpager);
	awayMap=extracted();
	isMultipleZonesAvail =false;
	refreshHandler =new Handler();
	initialiseTitleProgressBar();
	isAlertdialog =false;
	
	ThermostatLookupInfoManager.getObject().storeThermostatLookupInfo(context,gatewaySerialNumber);
	
	getTheProgramModes(gatewaySerialNumber);
	 getSpinnerRange(gatewaySerialNumber,tempMode) ;
	 showAlertsDialog(gatewaySerialNumber);
	 decideThePagingToDisplay();
	 // If one setter throws, the setters after it are skipped, the error is logged, and onCreate
	 // still goes on.
	 try{
	 setBackgroundImageT0StausHeatIcon();
	 setBackgroundImageT0StausCoolIcon();
	 setBackgroundImageToFanMode();
	 }catch (Exception e) {
		 Log.e("ThermostatZonesTabletActivity", e.toString());
	}
	 maualModeHanduler =new Handler();
	 
	 // leftAnim slides 200 px to the right, rightAnim slides back from +200 px, and rightAwayAnim
	 // enters from -250 px. topAnim drops 50 px. Durations are in milliseconds.
	 leftAnim = new TranslateAnimation (0 , 200f , 0 , 0);
	 rightAnim = new TranslateAnimation (200f , 0f , 0 , 0);
	 rightAnim.setDuration(2000);
	 rightAwayAnim = new TranslateAnimation (-250f , 0f , 0 , 0);
	 rightAwayAnim.setDuration(2000);
	 topAnim = new TranslateAnimation (0 , 0f , 0 , 50);
	 topAnim.setDuration(2000);
	 // The width grows from 0 to full while the height stays fixed, pivoting on the right edge at
	 // mid-height, so the view opens leftward.
	 scaleanim =new ScaleAnimation(0f, 1f, 1f, 1f, Animation.RELATIVE_TO_SELF,1f,Animation.RELATIVE_TO_SELF, 0.5f);
	 scaleanim.setDuration(1000);
	 leftAnim.setDuration(2000);
	 isFromStart =true;
		
	}
	
	private Handler messageHandler;
	private boolean isFromStart;
	private Handler webRequestHandlerThermostatProgramMode;
	
	private void loadProrammodeItems() {
		CynebexRequestThermostat request = new CynebexRequestThermostat();
		request.gatewaySerialNumber =gatewaySerialNumber;
		request.requestType =ThermostatBuilder.WebRequestTypeThermostat.GetThermostatSchedule;
		request.requestDelegate  = new ThermostatBuilder();
		request.scheduleNumber ="1";

		// Each request overwrites this field, so it refers only to the latest task. webRequestList
		// keeps a reference to this one.
		cynebexAsyncWebRequestTask = new CynebexAsyncWebRequestTask(true, context,webRequestHandlerThermostatProgramMode, getProgressBar());
		webRequestList.add(cynebexAsyncWebRequestTask);
		cynebexAsyncWebRequestTask.execute(request);
	}
	
	
	private void setUpSpinnerAdapterforProgramModes(List<String> modesList, boolean isProgramModes) {
	programModesitams=modesList;	

	try {
		for(String modes : programModesitams){
			MMLogger.logInfo("New ProgramMode&OprationMode List",modes);
		}
		
		setModes(programModesitams);	
		
	} catch (Exception e) {
	}
}
	
	
	public void decideThePagingToDisplay(){
		// The message is sent from a new thread, but messageHandler delivers it on the thread that
		// created that handler, so page decisions run there.
		Thread t = new Thread() {
			@Override
			public void run() {
				messageHandler.sendEmptyMessage(0);
				}
			};
			t.start();
			
	}
	private Handler dynamicTempWebRequestHandler;
	public void getSpinnerRange(String gatewaySerialNumber,String prefTemp) {
			try { 
				CynebexRequestDynamicTemp request = new CynebexRequestDynamicTemp();
				request.requestType = ThermostatBuilder.WebRequestTypeThermostat.GetThermostatDynamicTemp;
				request.gatewaySerialNumber = gatewaySerialNumber;
				request.prefTemperatureUnits = prefTemp;
				request.requestDelegate = new ThermostatBuilder();
				// Results go to dynamicTempWebRequestHandler; construction or launch errors are
				// logged and not rethrown.
				cynebexAsyncWebRequestTask = new CynebexAsyncWebRequestTask(true, context,dynamicTempWebRequestHandler, getProgressBar());
				cynebexAsyncWebRequestTask.execute(request);
			} catch (Exception e) {
				MMLogger.logError("iComfort", "Exception occured in getting the dynamic temp values",e);
			}
	}

	 /**
	  * A null result only logs and leaves the four limits at their previous values, which are 0.0
	  * until a response arrives. A non-null result needs thermostat and its connection status and
	  * away mode to be non-null.
	  */
	 private void dynamicTempWebRequestResponse(ThermostatDynamicTemp webResult) {
		dynamicTemp = webResult;
		if (dynamicTemp != null){
			if ( thermostat.getConnectionStatus().equalsIgnoreCase("BAD") ) {

			}  
			if( thermostat.getAwayMode().equalsIgnoreCase("1") ){
				
			}	
			// getting Max and Min Values for temperature
			COOL_TO_MIN_VALUE = dynamicTemp.coolSetPointLowLimit;
			COOL_TO_MAX_VALUE = dynamicTemp.coolSetPointHighLimit;

			HEAT_TO_MIN_VALUE = dynamicTemp.heatSetPointLowLimit;
			HEAT_TO_MAX_VALUE = dynamicTemp.heatSetPointHighLimit;
			
			// The dead band is rounded to a whole degree before it is stored; for example, 1.5
			// becomes 2.0. The field is static, so every instance of this activity sees the latest
			// value.
			TEMPERATURE_DIFFERENCE = getRoundedDiff(dynamicTemp.heatCoolDeadBand);
			MMLogger.logInfo("heatCoolDeadBand",String.valueOf(dynamicTemp.heatCoolDeadBand));
			MMLogger.logInfo("iComfort","String.valueOf(dynamicTemp.getHeatCoolDeadBand())"+String.valueOf(dynamicTemp.getHeatCoolDeadBand()));
			MMLogger.logInfo("iComfort","String.valueOf(COOL_TO_MIN_VALUE)"+String.valueOf(dynamicTemp.coolSetPointLowLimit));
			MMLogger.logInfo("iComfort","String.valueOf(COOL_TO_MAX_VALUE)"+String.valueOf(dynamicTemp.coolSetPointHighLimit));
			MMLogger.logInfo("iComfort","String.valueOf(HEAT_TO_MIN_VALUE)"+String.valueOf(dynamicTemp.heatSetPointLowLimit));
			MMLogger.logInfo("iComfort","String.valueOf(HEAT_TO_MAX_VALUE)"+String.valueOf(dynamicTemp.heatSetPointHighLimit));
			
			// End Min and Max Values
		} else {
			MMLogger.logInfo("ThermostatDynamicTemp", "Failed to get Dynamic Temp values");
		} 
	}


	   // Rounds half up to the nearest whole degree
	   private double getRoundedDiff(double tempDiffereFloat){
		   double number = 0.5;
		   int temp_diff = (int) tempDiffereFloat;
		    	if (tempDiffereFloat < (temp_diff + number)) {
					return (double) temp_diff;
				} else {
						return (double) (temp_diff + 1);
				}
	    }

		/**
		 * Each call returns a new, empty map.
		 */
		private HashMap<Integer, Boolean> extracted() {
			return new HashMap<Integer, Boolean>();
		}

	/**
	 * In away mode this only attaches a listener and starts nothing. Otherwise the three indoor
	 * layouts share the single leftAnim, so they move together, and fill-after holds them at the
	 * 200 px offset.
	 */
	private void leftTorightAnmation(){

		 if( thermostat.getAwayMode().equalsIgnoreCase("1") ){
			 leftAnim.setAnimationListener(new Animation.AnimationListener() {
				 @Override
				 public void onAnimationStart(Animation animation) {
				 }
				
				 @Override
				 public void onAnimationRepeat(Animation animation) {
				 }
				
				 @Override
				 public void onAnimationEnd(Animation animation) {
					 leftAnim.setFillAfter(true);
					 leftAnim.setFillEnabled(true);

				 }
			});
		}else {
			MMLogger.logInfo("iComfort", "AWAY ANIM OFF");
			txtCurrentIndoorTextLayout.setVisibility(View.VISIBLE);
			txtCurrentIndoorTextLayout.setEnabled(true);
			txtCurrentIndoorTextLayout.setAnimation(leftAnim);
			txtCurrentIndoorTextLayout.startAnimation(leftAnim);
			txtIndoorTemperaturelayout.setVisibility(View.VISIBLE);
			txtIndoorTemperaturelayout.setEnabled(true);
			txtIndoorTemperaturelayout.setAnimation(leftAnim);
			txtIndoorTemperaturelayout.startAnimation(leftAnim);
			humidityLayout.setVisibility(View.VISIBLE);
			humidityLayout.setEnabled(true);
			humidityLayout.setAnimation(leftAnim);
			humidityLayout.startAnimation(leftAnim);
			leftAnim.setFillAfter(true);
			leftAnim.setFillEnabled(true);
		}
	}
	
	/**
	 * This acts only in away mode "1" and only for schedule mode "1" or "0"; any other value
	 * changes nothing. With more than two operation modes, separate heat and cool away set points
	 * are shown. With two or fewer, one combined set point is shown.
	 */
	private void leftTorightAwayAnmation(){
		 if( thermostat.getAwayMode().equalsIgnoreCase("1") ){
			// This shortens rightAnim from 2000 ms to 1000 ms for the rest of this instance's
			// life, not just for this call.
			rightAnim.setDuration(1000);
		
			if(thermostat.getProgramScheduleMode().equalsIgnoreCase("1")){
				if(ThermostatLookupInfoManager.operationModeList.size() > 2 ){
					txtAwaySetTemp.setVisibility(View.VISIBLE);
					txtAwaySetTemp.setEnabled(true);
					txtAwaySetTemp.startAnimation(rightAwayAnim);
					txtAwayThermostatHeatpoint.setVisibility(View.VISIBLE);
					txtAwayThermostatCoolpoint.setVisibility(View.VISIBLE);
					awaySetPoints_Layout.setEnabled(true);
					awaySetPoints_Layout.startAnimation(rightAwayAnim);
					rightAwayAnim.setFillAfter(true);
				}else if(ThermostatLookupInfoManager.operationModeList.size() <= 2){
					// These locals shadow the fields of the same name, so the fields keep their
					// values. The checks run in order heat, then cool, then off, and the first
					// flag found picks the branch. If none is present, the normal set points are
					// hidden and nothing replaces them.
					boolean  coolFlag = false,heatFlag = false,offFlag =false;
					for(int i=0;i<ThermostatLookupInfoManager.operationModeList.size();i++){
						String value = ThermostatLookupInfoManager.operationModeList.get(i);
						if(value.equalsIgnoreCase("heat only")){
							heatFlag = true;
						} else if(value.equalsIgnoreCase("cool only")){
							coolFlag = true;
						}else if(value.equalsIgnoreCase("off")){
							offFlag = true;
						}
					}
					txtThermostatCoolpoint.setVisibility(View.INVISIBLE);
					txtThermostatHeatpoint.setVisibility(View.INVISIBLE);
					if(thermostat.awayMode.equalsIgnoreCase("1")){
						if(heatFlag){
							txtAwaySetTemp.setVisibility(View.INVISIBLE);
							txtAwayHeatCoolSetTemp.setVisibility(View.VISIBLE);
							txtAwayThermostatCoolHeatpoint.setVisibility(View.VISIBLE);
							awaySetPoints_Layout.setEnabled(true);
							awaySetPoints_Layout.startAnimation(rightAwayAnim);
							rightAwayAnim.setFillAfter(true);
						}else 	if(coolFlag){
							txtAwaySetTemp.setVisibility(View.INVISIBLE);
							txtAwayHeatCoolSetTemp.setVisibility(View.VISIBLE);
							txtAwayThermostatCoolHeatpoint.setVisibility(View.VISIBLE);
							awaySetPoints_Layout.setEnabled(true);
							awaySetPoints_Layout.startAnimation(rightAwayAnim);
							rightAwayAnim.setFillAfter(true);
						}else if(offFlag){
							txtAwaySetTemp.setVisibility(View.INVISIBLE);
							txtAwayHeatCoolSetTemp.setVisibility(View.VISIBLE);
							txtAwayThermostatCoolHeatpoint.setVisibility(View.VISIBLE);
							awaySetPoints_Layout.setEnabled(true);
							awaySetPoints_Layout.startAnimation(rightAwayAnim);
							rightAwayAnim.setFillAfter(true);
						}
					}
				}

			}else if(thermostat.getProgramScheduleMode().equalsIgnoreCase("0")){
				if(ThermostatLookupInfoManager.operationModeList.size() > 2 ){
					txtAwaySetTemp.setVisibility(View.VISIBLE);
					txtAwaySetTemp.setEnabled(true);
					txtAwaySetTemp.startAnimation(rightAwayAnim);
					txtAwayThermostatHeatpoint.setVisibility(View.VISIBLE);
					txtAwayThermostatCoolpoint.setVisibility(View.VISIBLE);
					awaySetPoints_Layout.setEnabled(true);
					awaySetPoints_Layout.startAnimation(rightAwayAnim);
					rightAwayAnim.setFillAfter(true);
				}else if(ThermostatLookupInfoManager.operationModeList.size() <= 2){
					boolean  coolFlag = false,heatFlag = false,offFlag =false;
					for(int i=0;i<ThermostatLookupInfoManager.operationModeList.size();i++){
						String value = ThermostatLookupInfoManager.operationModeList.get(i);
						if(value.equalsIgnoreCase("heat only")){
							heatFlag = true;
						} else if(value.equalsIgnoreCase("cool only")){
							coolFlag = true;
						}else if(value.equalsIgnoreCase("off")){
							offFlag = true;
						}
					}
					txtThermostatCoolpoint.setVisibility(View.INVISIBLE);
					txtThermostatHeatpoint.setVisibility(View.INVISIBLE);
					if(thermostat.awayMode.equalsIgnoreCase("1")){
						if(heatFlag){
							txtAwaySetTemp.setVisibility(View.INVISIBLE);
							txtAwayHeatCoolSetTemp.setVisibility(View.VISIBLE);
							txtAwayThermostatCoolHeatpoint.setVisibility(View.VISIBLE);
							awaySetPoints_Layout.setEnabled(true);
							awaySetPoints_Layout.startAnimation(rightAwayAnim);
							rightAwayAnim.setFillAfter(true);
						}else 	if(coolFlag){
							txtAwaySetTemp.setVisibility(View.INVISIBLE);
							txtAwayHeatCoolSetTemp.setVisibility(View.VISIBLE);
							txtAwayThermostatCoolHeatpoint.setVisibility(View.VISIBLE);
							awaySetPoints_Layout.setEnabled(true);
							awaySetPoints_Layout.startAnimation(rightAwayAnim);
						}else if(offFlag){
							txtAwaySetTemp.setVisibility(View.INVISIBLE);
							txtAwayHeatCoolSetTemp.setVisibility(View.VISIBLE);
							txtAwayThermostatCoolHeatpoint.setVisibility(View.VISIBLE);
							awaySetPoints_Layout.setEnabled(true);
							awaySetPoints_Layout.startAnimation(rightAwayAnim);
							rightAwayAnim.setFillAfter(true);
						}
					}
				}
			}
		} 
	}
	
	}
