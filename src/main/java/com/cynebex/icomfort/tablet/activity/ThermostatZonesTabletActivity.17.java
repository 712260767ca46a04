package com.cynebex.icomfort.tablet.activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynebex.icomfort.activity.BaseActivity;
import com.cynebex.icomfort.library.R;
import com.cynebex.icomfort.model.ShedulePopupWindow;
import com.cynebex.icomfort.model.Thermostat;

import java.io.Serializable;
import java.util.List;

/**
 * Tablet ThermostatZones Activity class
 */
public class ThermostatZonesTabletActivity extends BaseActivity implements
		View.OnClickListener, Animation.AnimationListener, Serializable {

	private Thermostat thermostat;

	/**
	 * Shown together with the single set point for heat only, cool only and emergency heat, and
	 * hidden for off.
	 */
	private TextView thermostat_HeatCoolOnly_static_txt;

	/**
	 * Each method forwards to the enclosing activity; the message passed to onpageloaded is
	 * ignored.
	 */
	public class WeatherCastInterface {
		Context mContext;

		/** Instantiate the interface and set the context */
		WeatherCastInterface(Context c) {
			mContext = c;
		}

		public void onpageloaded(String msg) {
		}

		public void showWeatherInfo() {
			showWeatherInfos();
		}

		public void callToCynebex() {
			callToLenoxNumber();
		}
	}

	/**
	 * Popup that handles the five mode items. Each item means a schedule while the thermostat is
	 * in program mode ("1") and an operation mode while it is in manual mode ("0").
	 */
	private class ThermostatAlertPopupWindow extends ShedulePopupWindow
			implements View.OnClickListener {

		@Override
		public void onClick(final View v) {
			// Any pending refresh is cancelled for every click, including the mode button itself,
			// before the thermostat model is changed.
			cancelRefreshTask();
			// Every view routed to this listener must be a Button, or the cast throws
			// ClassCastException.
			Button tv = (Button) v;
			if (tv.getId() == R.id.btn_Mode) {
				setProgramModeUI();
			} else if (tv.getId() == R.id.modeItem_01) {
				// In program mode, the selection is the item's position as a string, "0" for the
				// first item.
				selection = "0";
				selectionValue = btnModeItem01.getText().toString();
				
				/*Checking if screen is in Program or manual mode*/
				
				if(thermostat.getProgramScheduleMode().equalsIgnoreCase("1"))
				{
					/*Clicked option is the same as current schedule */
					
					  int charLimit = 15;
					   // The stored schedule name is cut to at most 15 characters before a
					   // case-insensitive compare. A 20-character name is compared by its first
					   // 15; a 9-character name is compared whole.
					   String protableSchedule =    programModesitams.get(summerLoc).substring(0, Math.min(programModesitams.get(summerLoc).length(), charLimit));
					if(btnModeItem01.getText().toString().equalsIgnoreCase(protableSchedule))
					{
						if(!animOFF_Flag)
							{
							}
						thermostat.setProgramScheduleMode("1");
						setProgramModesetPointUI();			
						onItemSelectedFromProgramMode(selection, selectionValue);
						setThermoStatToUI();
						// Program info is reloaded only when the current schedule is picked again.
						// Picking a different schedule only updates the mode and redraws.
						getProgramInfo("1", false);
					}
					else
					{
						/*Clicked option is NOT same as current schedule*/
						thermostat.setProgramScheduleMode("1");
						
						onItemSelectedFromProgramMode(selection, selectionValue);
						setThermoStatToUI();
					}
					
				}
				else if(thermostat.getProgramScheduleMode().equalsIgnoreCase("0")){
					
					/* Check if it is 'cool only mode' of manual mode */
					if(btnModeItem01.getText().toString().equalsIgnoreCase("cool only"))
					{
						if(!animOFF_Flag)
						{
						}
								// Manual operation mode codes used by this popup: off "0", heat
								// only "1", cool only "2", heat or cool "3", emerg heat "4".
								selection = "2";
								MANUAL_SELECTION = selection;
								txtThermostatSetTempLayout.setVisibility(View.INVISIBLE);
								txtThermostatSetTemp.setVisibility(View.INVISIBLE);
								txtThermostatCoolpoint.setVisibility(View.INVISIBLE);
								txtThermostatHeatpoint.setVisibility(View.INVISIBLE);
								txtThermostatHeatCoolOnlypoint.setVisibility(View.VISIBLE);
								thermostat_HeatCoolOnly_static_txt.setVisibility(View.VISIBLE);	
								thermostat.setProgramScheduleMode("0");
								thermostat.setOperationMode(MANUAL_SELECTION);
								
								// When FLAG_MANUAL is set, only the screen is refreshed, and only
								// if the zone is not in program mode; nothing is sent to the
								// server. Both paths clear the flag, so the next manual choice
								// does reach updateThermostatToServer.
								if(FLAG_MANUAL)
								{
									FLAG_MANUAL=false;
									if(!isZoneInProgramMode())
									{
										setManualModeUI();
										setThermostatModeInfo();
									}
								}
								else
								{
								FLAG_MANUAL=false;
								thermostat.setOperationMode(MANUAL_SELECTION);
								setManualModeUI();
								// This passes the thermostat's own schedule selection, not the
								// local selection code, together with the clicked label.
								onItemSelectedFromProgramMode(thermostat.getProgramScheduleSelection(), selectionValue);
								
								updateThermostatToServer(thermostat);
								}
					}
					else if(btnModeItem01.getText().toString().equalsIgnoreCase("heat only"))
					{
						selection = "1";
						MANUAL_SELECTION =selection;
								
						if(!animOFF_Flag)
						{
						}
								
								txtThermostatSetTempLayout.setVisibility(View.INVISIBLE);
								txtThermostatSetTemp.setVisibility(View.INVISIBLE);
								
								txtThermostatCoolpoint.setVisibility(View.INVISIBLE);
								txtThermostatHeatpoint.setVisibility(View.INVISIBLE);
								txtThermostatHeatCoolOnlypoint.setVisibility(View.VISIBLE);
								thermostat_HeatCoolOnly_static_txt.setVisibility(View.VISIBLE);

								// The last visibility call wins. For heat only, the
								// set-temperature layout and text end up visible, even though they
								// were hidden a few lines above.
								txtThermostatSetTempLayout.setVisibility(View.VISIBLE);
								txtThermostatSetTemp.setVisibility(View.VISIBLE);
								
								thermostat.setProgramScheduleMode("0");
								if(FLAG_MANUAL)
								{
									FLAG_MANUAL=false;
									if(!isZoneInProgramMode())
									{
										setManualModeUI();
										setThermostatModeInfo();
									}
								}
								else
								{
								FLAG_MANUAL=false;
								thermostat.setOperationMode(MANUAL_SELECTION);
								setManualModeUI();
								onItemSelectedFromProgramMode(thermostat.getProgramScheduleSelection(), selectionValue);
								
								updateThermostatToServer(thermostat);
								}
					}
				
				}
				// If the schedule mode is neither "1" nor "0", or the label matches no known mode,
				// no branch runs and the popup only closes.
				dismiss();
			} else if (tv.getId() == R.id.modeItem_02) {
				
				selection = "1";
				selectionValue = btnModeItem02.getText().toString();
				
				/*Checking if screen is in Program or manual mode*/
				
				if(thermostat.getProgramScheduleMode().equalsIgnoreCase("1"))
				{
					/*Clicked option is the same as current schedule */
					
					  int charLimit = 15;
					   String protableSchedule =    programModesitams.get(winterLoc).substring(0, Math.min(programModesitams.get(winterLoc).length(), charLimit));
					if(btnModeItem02.getText().toString().equalsIgnoreCase(protableSchedule))
					{
						if(!animOFF_Flag)
							{
							}
						thermostat.setProgramScheduleMode("1");
						setProgramModesetPointUI();			
						onItemSelectedFromProgramMode(selection, selectionValue);
						setThermoStatToUI();
						getProgramInfo("1", false);
					}
					else
					{
						/*Clicked option is NOT same as current schedule*/
						thermostat.setProgramScheduleMode("1");
						
						onItemSelectedFromProgramMode(selection, selectionValue);
						setThermoStatToUI();
					}
					
				}
				else if(thermostat.getProgramScheduleMode().equalsIgnoreCase("0")){
					
					/* Check if it is 'heat only mode' of manual mode */
						if(btnModeItem02.getText().toString().equalsIgnoreCase("heat only"))
						{
							selection = "1";
							MANUAL_SELECTION = selection;
							
							if(!animOFF_Flag)
							{
							}
									txtThermostatSetTempLayout.setVisibility(View.INVISIBLE);
									txtThermostatSetTemp.setVisibility(View.INVISIBLE);
									
									txtThermostatCoolpoint.setVisibility(View.INVISIBLE);
									txtThermostatHeatpoint.setVisibility(View.INVISIBLE);
									txtThermostatHeatCoolOnlypoint.setVisibility(View.VISIBLE);
									thermostat_HeatCoolOnly_static_txt.setVisibility(View.VISIBLE);
									
									maualModeHanduler.post(manulaModeunnable);
									maualModeHanduler.removeCallbacks(manulaModeunnable);
									thermostat.setProgramScheduleMode("0");
							thermostat.setOperationMode(MANUAL_SELECTION);
							
							if(FLAG_MANUAL)
							{
								FLAG_MANUAL=false;
								if(!isZoneInProgramMode())
								{
									setManualModeUI();
									setThermostatModeInfo();
								}
							}
							else
							{
							FLAG_MANUAL=false;
							thermostat.setOperationMode(selection);
							setManualModeUI();
							onItemSelectedFromProgramMode(thermostat.getProgramScheduleSelection(), selectionValue);
							
							updateThermostatToServer(thermostat);
							}
						}
						
						/* Check if its 'off' of manual mode */
						else if(btnModeItem02.getText().toString().equalsIgnoreCase("off"))
						{
							
							selection = "0";
							MANUAL_SELECTION = selection;
							
							if(animOFF_Flag)
							{
							}
							
									txtThermostatCoolpoint.setVisibility(View.INVISIBLE);
									txtThermostatHeatpoint.setVisibility(View.INVISIBLE);
									txtThermostatHeatCoolOnlypoint.setVisibility(View.INVISIBLE);
									thermostat_HeatCoolOnly_static_txt.setVisibility(View.INVISIBLE);
									txtThermostatSetTempLayout.setVisibility(View.INVISIBLE);
									txtThermostatSetTemp.setVisibility(View.INVISIBLE);
									thermostat.setProgramScheduleMode("0");
									thermostat.setOperationMode(selection);
			
							if(FLAG_MANUAL)
							{
								FLAG_MANUAL=false;
								if(!isZoneInProgramMode())
								{
									setManualModeUI();
									setThermostatModeInfo();
								}
							}
							else
							{
							
							FLAG_MANUAL=false;
							thermostat.setOperationMode(selection);
							setManualModeUI();
							onItemSelectedFromProgramMode(thermostat.getProgramScheduleSelection(), selectionValue);
							
						updateThermostatToServer(thermostat);
							}
							
						}
					
				}
				 
				dismiss();
			} else if (tv.getId() == R.id.modeItem_03) {
				
				selectionValue = btnModeItem03.getText().toString();
				
				/*Checking if screen is in Program or manual mode*/
				
				if(thermostat.getProgramScheduleMode().equalsIgnoreCase("1"))
				{
					/*Clicked option is the same as current schedule */
					
					  int charLimit = 15;
					   String protableSchedule =    programModesitams.get(springLoc).substring(0, Math.min(programModesitams.get(springLoc).length(), charLimit));
					if(btnModeItem03.getText().toString().equalsIgnoreCase(protableSchedule))
					{
						// Here the position code is only assigned when the clicked schedule
						// matches the current one.
						selection = "2";
						if(!animOFF_Flag)
							{
							}
						selectionValue = btnModeItem03.getText().toString();
						thermostat.setProgramScheduleMode("1");
						setProgramModesetPointUI();			
						onItemSelectedFromProgramMode(selection, selectionValue);
						setThermoStatToUI();
						getProgramInfo("1", false);
					}
					else
					{
						/*Clicked option is NOT same as current schedule*/
						thermostat.setProgramScheduleMode("1");
						
						onItemSelectedFromProgramMode(selection, selectionValue);
						setThermoStatToUI();
					}
					
				}
				else if(thermostat.getProgramScheduleMode().equalsIgnoreCase("0")){
					
					/* Check if it is 'Heat/Cool mode' of manual mode */
					if(btnModeItem03.getText().toString().equalsIgnoreCase("heat or cool"))
					{
						selection = "3";
						MANUAL_SELECTION = selection;
						
						if(!animOFF_Flag)
						{
						}
								txtThermostatSetTempLayout.setVisibility(View.VISIBLE);
								txtThermostatSetTemp.setVisibility(View.VISIBLE);
								
								txtThermostatCoolpoint.setVisibility(View.VISIBLE);
								txtThermostatHeatpoint.setVisibility(View.VISIBLE);
								thermostat.setProgramScheduleMode("0");
							thermostat.setOperationMode(MANUAL_SELECTION);
							if(FLAG_MANUAL)
							{
								FLAG_MANUAL=false;
								if(!isZoneInProgramMode())
								{
									setManualModeUI();
									setThermostatModeInfo();
								}
							}
							else
							{
							
							FLAG_MANUAL=false;
							thermostat.setOperationMode(MANUAL_SELECTION);
							setManualModeUI();
							onItemSelectedFromProgramMode(thermostat.getProgramScheduleSelection(), selectionValue);
							
						updateThermostatToServer(thermostat);
							}
						
					}
					/* Check if its 'off' of manual mode */
					else if(btnModeItem03.getText().toString().equalsIgnoreCase("off"))
					{
						selection = "0";
						MANUAL_SELECTION = selection;
						
						if(animOFF_Flag)
						{
						}
								txtThermostatCoolpoint.setVisibility(View.INVISIBLE);
								txtThermostatHeatpoint.setVisibility(View.INVISIBLE);
								txtThermostatHeatCoolOnlypoint.setVisibility(View.INVISIBLE);
								thermostat_HeatCoolOnly_static_txt.setVisibility(View.INVISIBLE);
								txtThermostatSetTempLayout.setVisibility(View.INVISIBLE);
								txtThermostatSetTemp.setVisibility(View.INVISIBLE);
								thermostat.setProgramScheduleMode("0");
							thermostat.setOperationMode(MANUAL_SELECTION);
							
							if(FLAG_MANUAL)
							{
								FLAG_MANUAL=false;
								if(!isZoneInProgramMode())
								{
									setManualModeUI();
									setThermostatModeInfo();
								}
							}
							else
							{
							
							FLAG_MANUAL=false;
							thermostat.setOperationMode(MANUAL_SELECTION);
							setManualModeUI();
							onItemSelectedFromProgramMode(thermostat.getProgramScheduleSelection(), selectionValue);
							
						updateThermostatToServer(thermostat);
							}
					}
					
				}
				dismiss();
			} else if (tv.getId() == R.id.modeItem_04) {
				// The position code "3" is used in program mode. The off branch below replaces it
				// with the manual code "0".
				selection = "3";
				selectionValue = btnModeItem04.getText().toString();
				
				if(!animOFF_Flag)
				{
				}
				
				if(thermostat.getProgramScheduleMode().equalsIgnoreCase("1"))
				{
					/*Clicked option is the same as current schedule */
					
					  int charLimit = 15;
					   String protableSchedule =    programModesitams.get(saveLoc).substring(0, Math.min(programModesitams.get(saveLoc).length(), charLimit));
					if(btnModeItem04.getText().toString().equalsIgnoreCase(protableSchedule))
					{
						thermostat.setProgramScheduleMode("1");
						setProgramModesetPointUI();			
						onItemSelectedFromProgramMode(selection, selectionValue);
						setThermoStatToUI();
						getProgramInfo("1", false);
					}
					else
					{
						/*Clicked option is NOT same as current schedule*/
						thermostat.setProgramScheduleMode("1");
						onItemSelectedFromProgramMode(selection, selectionValue);
						setThermoStatToUI();
					}
					
				}
				else 
				if(thermostat.getProgramScheduleMode().equalsIgnoreCase("0"))
				{
					if(btnModeItem04.getText().toString().equalsIgnoreCase("off"))
					{
						selection = "0";
						MANUAL_SELECTION = selection;
						
						if(animOFF_Flag)
						{
						}
							txtThermostatCoolpoint.setVisibility(View.INVISIBLE);
								txtThermostatHeatpoint.setVisibility(View.INVISIBLE);
								txtThermostatHeatCoolOnlypoint.setVisibility(View.INVISIBLE);
								thermostat_HeatCoolOnly_static_txt.setVisibility(View.INVISIBLE);
								txtThermostatSetTempLayout.setVisibility(View.INVISIBLE);
								txtThermostatSetTemp.setVisibility(View.INVISIBLE);
								thermostat.setProgramScheduleMode("0");
							thermostat.setOperationMode(MANUAL_SELECTION);
							if(FLAG_MANUAL)
							{
								FLAG_MANUAL=false;
								if(!isZoneInProgramMode())
								{
									setManualModeUI();
									setThermostatModeInfo();
								}
							}
							else
							{
							FLAG_MANUAL=false;
							thermostat.setOperationMode(MANUAL_SELECTION);
							setManualModeUI();
							onItemSelectedFromProgramMode(thermostat.getProgramScheduleSelection(), selectionValue);
							
						updateThermostatToServer(thermostat);
							}
							
							// System status is reset after turning off from the fourth item,
							// whether or not the server update was sent.
							setSystemStatus(0);
					}
				}
				dismiss();
			} else if (tv.getId() == R.id.modeItem_05) {
				if(thermostat.getProgramScheduleMode().equalsIgnoreCase("1"))
				{
					/*Clicked option is the same as current schedule */
					
					  int charLimit = 3;
					   // Exact, case-sensitive match on the first 3 characters only, so "Custom A"
					   // and "Custom B" both match "Cus". Both the stored schedule name and the
					   // button text need at least 3 characters, or substring throws
					   // StringIndexOutOfBoundsException.
					   String currentSchedul =  programModesitams.get(customLoc).substring(0, charLimit);
					   String clickedSchedule=btnModeItem05.getText().toString().substring(0,charLimit);
					if(clickedSchedule.equals(currentSchedul))
					{
						selection = "4";
						if(!animOFF_Flag)
							{
							}
						selectionValue = btnModeItem05.getText().toString();
						thermostat.setProgramScheduleMode("1");
						setProgramModesetPointUI();			
						onItemSelectedFromProgramMode(selection, selectionValue);
						setThermoStatToUI();
						getProgramInfo("1", false);
					}
					else
					{
						/*Clicked option is NOT same as current schedule*/
						thermostat.setProgramScheduleMode("1");
						
						onItemSelectedFromProgramMode(selection, selectionValue);
						setThermoStatToUI();
					}
				}
				else if(thermostat.getProgramScheduleMode().equalsIgnoreCase("0"))
				{
					if(btnModeItem05.getText().toString().equalsIgnoreCase("Emerg Heat"))
					{
						// Emergency heat is applied only when the zone number is "0". For any
						// other zone, the click just closes the popup.
						if(thermostat.getZoneNumber().equalsIgnoreCase("0"))
						{
							
							if(!animOFF_Flag)
							{
							}
							selection = "4";
							MANUAL_SELECTION = selection;
							
									txtThermostatSetTempLayout.setVisibility(View.INVISIBLE);
									txtThermostatSetTemp.setVisibility(View.INVISIBLE);
									txtThermostatCoolpoint.setVisibility(View.INVISIBLE);
									txtThermostatHeatpoint.setVisibility(View.INVISIBLE);
									txtThermostatHeatCoolOnlypoint.setVisibility(View.VISIBLE);
									thermostat_HeatCoolOnly_static_txt.setVisibility(View.VISIBLE);

									selectionValue = btnModeItem05.getText().toString();
									thermostat.setProgramScheduleMode("0");
							thermostat.setOperationMode(MANUAL_SELECTION);
							
							if(FLAG_MANUAL)
							{
								FLAG_MANUAL=false;
								if(!isZoneInProgramMode())
								{
									setManualModeUI();
									setThermostatModeInfo();
								}
							}
							else
							{
							FLAG_MANUAL=false;
							thermostat.setOperationMode(MANUAL_SELECTION);
							setManualModeUI();

							onItemSelectedFromProgramMode(thermostat.getProgramScheduleSelection(), selectionValue);
							
						updateThermostatToServer(thermostat);
							}
						}
					}
				}
				 
				dismiss();
			}
		}
	}

	
	
	private Handler maualModeHanduler;
	
	private final Runnable manulaModeunnable;

	private String selection;

	private String selectionValue;

	private LinearLayout txtThermostatSetTempLayout;

	private TextView txtThermostatSetTemp;

	private TextView txtThermostatCoolpoint;

	private TextView txtThermostatHeatpoint;

	private TextView txtThermostatHeatCoolOnlypoint;

	/**
	 * Holds the manual operation mode code that is written to the thermostat with
	 * setOperationMode.
	 */
	private String MANUAL_SELECTION;

	private boolean animOFF_Flag;

	/**
	 * Indexed by summerLoc, winterLoc, springLoc, saveLoc and customLoc. It must be assigned and
	 * hold those positions before a program-mode click, or get fails.
	 */
	private List<String> programModesitams = null;
	/**
	 * Static, so these buttons are shared by all instances. The popup reads labels from whichever
	 * buttons were assigned last.
	 */
	public static Button btnModeItem01;
	public static Button btnModeItem02;
	public static Button btnModeItem03;
	public static Button btnModeItem04;
	public static Button btnModeItem05;
	/**
	 * Positions in programModesitams of the schedules compared against items 01 to 05.
	 */
	private int summerLoc;
	private int winterLoc;
	private int springLoc;
	private int saveLoc;
	private int customLoc;
	
	/**
	 * Cleared by every manual selection. While set, the next manual choice refreshes the UI
	 * without a server update.
	 */
	private boolean FLAG_MANUAL;

}
