/*
 * Walks from the user's buildings to an HVAC system and then to its thermostat zones. Each step is
 * an asynchronous web request, and its result comes back through its own Handler. Building results
 * fill the list. Tapping a row records that building's ID and zip and requests every system of the
 * user, which is then narrowed to that building. Several matching systems open the systems list
 * screen; exactly one has its gateway serial stored and its thermostats requested, and the
 * thermostat count picks how the zones screen opens. The fields buildingId, locationZip,
 * systemName and gatewaySNo carry state between steps, so each step relies on the one before it
 * having run.
 */
package com.cynebex.icomfort.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cynebex.icomfort.adapter.BuildingsAdapter;
import com.cynebex.icomfort.asynctasks.CynebexAsyncWebRequestTask;
import com.cynebex.icomfort.tablet.activity.ThermostatZonesTabletActivity;
import com.cynebex.icomfort.builder.BuildingBuilder;
import com.cynebex.icomfort.builder.SystemsBuilder;
import com.cynebex.icomfort.builder.ThermostatBuilder;
import com.cynebex.icomfort.library.R;
import com.cynebex.icomfort.model.Building;
import com.cynebex.icomfort.model.HvacSystem;
import com.cynebex.icomfort.model.Thermostat;
import com.cynebex.icomfort.restapi.CynebexRequestBuildings;
import com.cynebex.icomfort.restapi.CynebexRequestSystems;
import com.cynebex.icomfort.restapi.CynebexRequestThermostat;
import com.cynebex.icomfort.restapi.CynebexWebResult;
import com.cynebex.icomfort.utils.IcomfortPreferencesManager;
import com.cynebex.icomfort.utils.ThermostatLookupInfoManager;
import com.prilero.androidshared.utils.AbstractHttpHelper;
import com.prilero.androidshared.utils.MMLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * See /res/layout/list.xml for the UI.
 * Lists the user's buildings; the list view adapter is BuildingsAdapter.
 */
public class BuildingsListActivity extends BaseActivity {

	private ListView list = null;
	private List<Building> buildings;
	private ProgressBar mProgressBar;
	/**
	 * Index of the tapped row; startSystemsListActivity reads the building at this index again to
	 * fill its extras.
	 */
	private int selectedBuildingPosition;
	/**
	 * ID of the tapped building, compared without regard to case against each system's buildingID
	 * in filterSystemsByBuilding.
	 */
	private String buildingId;
	/**
	 * Intent extra key under which the JSON of the matching systems is passed to
	 * SystemsListActivity.
	 */
	final private String systemsList ="systemsList";
	private String systemName;
	/**
	 * Set from the tapped building's zip, copied into each matching system's location ID, and sent
	 * as the WEATHER_ZIP extra.
	 */
	private String locationZip;
	/**
	 * Set only on the single-system path; used as the serial for the thermostat request and sent
	 * as the gatewaySN extra.
	 */
	private String gatewaySNo;
	

	@Override public void onStart() {
		super.onStart();
	}

	@Override 
	protected void onResume() {

		super.onResume();
		// If no user name is stored then redirect to login screen.
		if(getUserName().trim().length()==0){
			Intent i = new Intent(this, LoginActivity.class);
			startActivity(i);
			// finish removes this screen from the back stack, so leaving the login screen does not
			// return to a list with no user.
			finish();
		}
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
		setContentView(R.layout.list);

		ActionBar actionBar = getActionBar();
		// setDisplayOptions replaces all display flags with DISPLAY_SHOW_CUSTOM alone, so the
		// title is turned back on two lines below.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(true);

		Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.title_bar);
		BitmapDrawable bg = new BitmapDrawable(getResources(), b);
		actionBar.setBackgroundDrawable(bg);

		actionBar.setCustomView(R.layout.actionbar_view);

		TextView actionBarTitle = (TextView) actionBar.getCustomView().findViewById(R.id.title_txt);
		actionBarTitle.setText(getString(R.string.myhomes_title));
		actionBarTitle.setTextSize(23f);

		// The bar is looked up inside the custom view, so this must come after setCustomView has
		// inflated that view.
		setmProgressBar((ProgressBar) actionBar.getCustomView().findViewById(R.id.title_progress));
		// These are static fields, so the credentials apply across the process and not just to
		// this screen; they are set before initUI sends the first request.
		AbstractHttpHelper.adminUsername = IcomfortPreferencesManager.getUsername(this);
		AbstractHttpHelper.adminPassword = IcomfortPreferencesManager.getpassword(this);
		initUI();

	}

	/**
	 * Sets up the title bar and requests the buildings.
	 */
	private void initUI(){
		// Any exception while setting the title or starting the request is logged and swallowed,
		// which leaves the list empty.
		try{
			setTitleBarText(getString(R.string.myhomes_title));
			initialiseTitleProgressBar();
			getBuildings();
		} catch(Exception e){
			MMLogger.logError(this.getClass().getName(), "Exception occured in initUI ", e);
		}
	}

	/**
	 * Requests the buildings of the current user.
	 */
	private void getBuildings(){

		// A blank stored user name sends no request; onResume then sends the user to the login
		// screen.
		if(getUserName().trim().length()>0){
			CynebexRequestBuildings request= new CynebexRequestBuildings();
			request.username = getUserName();
			request.requestType =  BuildingBuilder.WebRequestTypeBuilding.GetBuildings;
			request.requestDelegate =  new BuildingBuilder();
			// The result arrives on webRequestHandler, which passes it to setUpList.
			new CynebexAsyncWebRequestTask(true,this,webRequestHandler,getProgressBar()).execute(request);
		}
	}

	/**
	 * setUpList
	 * @param webresult
	 */
	private void setUpList(CynebexWebResult<Building> webresult){
		list = (ListView) findViewById(R.id.list);
		// Kept in a field so the click listener and startSystemsListActivity can index into it; if
		// it is null, no adapter or listener is set and the list stays empty.
		buildings = webresult.entities;
		if(buildings!=null)
		{
			list.setAdapter(new BuildingsAdapter(this, buildings));
			list.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> arg0, View view,
						int position, long arg3) 
				{
					// Only this tap sets buildingId and locationZip, which filterSystemsByBuilding
					// and the zones extras depend on.
					selectedBuildingPosition=position;
			        buildingId=buildings.get(position).buildingID;
                    locationZip = buildings.get(position).zip;
					getSystems();
				}
			});
		}
	}

	/**
	 * Get systems
	 */
	private void getSystems(){

		// The request names the user, not a building, so the response holds systems from all of
		// that user's buildings and is narrowed in decideSystemsScreen.
		CynebexRequestSystems request= new CynebexRequestSystems();
		request.username = getUserName();
		request.requestType =  SystemsBuilder.WebRequestTypeSystems.GetSystems;
		request.requestDelegate =  new SystemsBuilder();
		new CynebexAsyncWebRequestTask(true,this,systemsWebRequestHandler,getProgressBar()).execute(request);
	}

	/**
	 * startThermostatZoneActivity
	 * @param thermostat
	 *
	 */
	private void startThermostatZoneActivity(Thermostat thermostat){
		// Opens the same screen as startZonesListActivity, but with the thermostatJSON extra in
		// place of thermostatListJSON; nothing starts if the thermostat is null or its JSON is
		// null.
		Intent intent = new Intent(BuildingsListActivity.this, ThermostatZonesTabletActivity.class);
		ThermostatBuilder thermostatBuilder = new ThermostatBuilder();
		if(thermostat!=null){
			String thermostatsJSON = thermostatBuilder.getJSONFromThermostat(thermostat);
			if(thermostatsJSON!=null){

				intent.putExtra("thermostatJSON", thermostatsJSON);
				intent.putExtra("gatewaySN", gatewaySNo);
				intent.putExtra("systemName", systemName);
				intent.putExtra("PREF_TEMP", thermostat.getPrefTemperatureUnits());
				intent.putExtra("WEATHER_ZIP", locationZip);
				startActivity(intent);
			}

		}
	} 

	/**
	 * Keeps the systems of the tapped building: two or more open the systems list, one goes on to
	 * a thermostat request, and none shows a toast; a null result does nothing. For example, three
	 * systems returned with two matching buildingId open the list with those two.
	 */
	protected void decideSystemsScreen(CynebexWebResult<HvacSystem> webresult) {
		List<HvacSystem> hvacSystems = new ArrayList<HvacSystem>();
		if(webresult!=null){
			hvacSystems =  filterSystemsByBuilding(webresult, hvacSystems);
			if(hvacSystems!=null && !hvacSystems.isEmpty()){
				if(doesMultipleSystemsExist(hvacSystems))
					startSystemsListActivity(hvacSystems);
				else{
					//Single System Exists
					systemName = hvacSystems.get(0).systemName;
					gatewaySNo = hvacSystems.get(0).gatewaySno;
					// filterSystemsByBuilding set this location ID from locationZip, so the value
					// does not change here.
					locationZip=hvacSystems.get(0).getLocationID();
                    ThermostatLookupInfoManager.getInstance().storeThermostatLookupInfo(this, gatewaySNo);
					getZones(gatewaySNo);


				}
			}
			else {
				String title = getResources().getString(R.string.system_not_found);
				String msg = getResources().getString(R.string.no_systems_associated);
				showToast(title,msg);
			}
		}
	}

	/**
	 * True only for two or more; the caller has already ruled out an empty list.
	 */
	private boolean doesMultipleSystemsExist(List<HvacSystem> hvacSystems) {
		boolean doesMultipleSystemsExist = false;
		if (hvacSystems.size() > 1)
			doesMultipleSystemsExist = true;
		return doesMultipleSystemsExist;
	}

	/**
	 * Appends to the list passed in and returns that same list. Needs buildingId, which is set
	 * only by a list tap. A response without a systems list adds nothing.
	 */
	private List<HvacSystem> filterSystemsByBuilding(
			CynebexWebResult<HvacSystem> webresult, List<HvacSystem> hvacSystems) {
		if(webresult.entities == null)
			return hvacSystems;
		// Systems whose buildingID differs from buildingId are skipped; each kept system is
		// changed in place by setLocationID.
		for(HvacSystem system : webresult.entities){
			if(!buildingId.equalsIgnoreCase(system.buildingID))
				continue;
			else {
				system.setLocationID(locationZip);
				hvacSystems.add(system);
			}

		}
		return hvacSystems;
	}

	/**
	 * decideZonesScreen
	 * @param webresult
	 */
	protected void decideZonesScreen(CynebexWebResult<Thermostat> webresult) {
		List<Thermostat> thermostats = new ArrayList<Thermostat>();
		if(webresult != null){
			// The new empty list is replaced by the response's list, which may be null and is
			// checked next.
			thermostats = webresult.entities;
			if(thermostats != null && !thermostats.isEmpty()){
				if(doesMultipleZonesExist(thermostats)){
					startZonesListActivity(thermostats);
				}
				else{
					// Single Zone Exists
					startThermostatZoneActivity(thermostats.get(0));
				}

			}else{
				String title = getString(R.string.system_not_found);
				String msg = getString(R.string.no_thermostats_associated);
				showToast(title,msg);
			}
		}
	}

	private boolean doesMultipleZonesExist(List<Thermostat> thermostats) {
		boolean doesMultipleZonesExist = false;
		if (thermostats.size() > 1)
			doesMultipleZonesExist = true;
		return doesMultipleZonesExist;
	}

	private void startSystemsListActivity(List<HvacSystem> hvacSystems) {
		Intent intent = new Intent(BuildingsListActivity.this, SystemsListActivity.class);
		if(hvacSystems!=null){
			String json = new SystemsBuilder().getJSONFromSystemsList(hvacSystems);
			if(json!=null){
				intent.putExtra(systemsList, json);
				// These extras are read from the last tapped building, not from the filtered
				// systems.
				intent.putExtra("buildingId", buildings.get(selectedBuildingPosition).buildingID);
				intent.putExtra("buildingName", buildings.get(selectedBuildingPosition).buildingName);
				intent.putExtra("WEATHER_ZIP", buildings.get(selectedBuildingPosition).zip);
				startActivity(intent);
			}

		}
	}

	private void startZonesListActivity(List<Thermostat> thermostats) {
		Intent intent = new Intent(BuildingsListActivity.this, ThermostatZonesTabletActivity.class);
		ThermostatBuilder thermostatBuilder = new ThermostatBuilder();
		if(thermostats!=null){
			String thermostatsJSON = thermostatBuilder.getJSONFromThermostatList(thermostats);
			if(thermostatsJSON!=null){

				intent.putExtra("thermostatListJSON", thermostatsJSON);
				intent.putExtra("systemName", systemName);
				intent.putExtra("gatewaySN", gatewaySNo);
				// The unit preference comes from the first thermostat only; decideZonesScreen has
				// already checked that the list is not empty.
				intent.putExtra("PREF_TEMP", thermostats.get(0).getPrefTemperatureUnits());
				intent.putExtra("WEATHER_ZIP", locationZip);
				startActivity(intent);
			}
		}
	}

	/**
	 * Requests the thermostats (zones) of the given gateway.
	 * @param gatewaySerialNumber
	 */
	private void getZones(String gatewaySerialNumber){
		CynebexRequestThermostat request= new CynebexRequestThermostat();
		request.gatewaySerialNumber = gatewaySerialNumber;
		request.requestType =  ThermostatBuilder.WebRequestTypeThermostat.GetThermostat;
		request.requestDelegate =  new ThermostatBuilder();
		// The result arrives on zonesWebRequestHandlerThermostat, which passes it to
		// decideZonesScreen.
		new CynebexAsyncWebRequestTask(true,this,zonesWebRequestHandlerThermostat,getProgressBar()).execute(request);
	}

	/**
	 * getmProgressBar
	 * @return
	 */
	public ProgressBar getmProgressBar() {
		return mProgressBar;
	}

	/**
	 * setmProgressBar
	 * @param mProgressBar
	 */
	public void setmProgressBar(ProgressBar mProgressBar) {
		this.mProgressBar = mProgressBar;
	}

	/**
	 * Created during field initialisation on the activity's thread, so handleMessage runs there;
	 * msg.obj is cast unchecked to the result type of the request this handler was paired with.
	 */
	private Handler webRequestHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			setUpList((CynebexWebResult<Building>) msg.obj);
		}
	};

	/**
	 * Paired with getSystems; passes the systems result to decideSystemsScreen.
	 */
	private Handler systemsWebRequestHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			decideSystemsScreen((CynebexWebResult<HvacSystem>) msg.obj);
		}
	};

	private Handler zonesWebRequestHandlerThermostat = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			decideZonesScreen((CynebexWebResult<Thermostat>) msg.obj);
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back ends the tracker session if there is one, finishes this screen and then ends the
		// whole process with System.exit(0).
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if (tracker!=null)
				tracker.stopSession();
			finish();
			System.exit(0);
			MMLogger.logInfo("Back Pressed", "Back");
		}
		return super.onKeyDown(keyCode, event);
	}

}
