/*
 * Holds one thermostat zone's state read from JSON: set points, modes, schedule, zone details and
 * indoor readings. It adds client-side fields with no key annotation: program heat and cool
 * points, an away-panel flag and a second pair of set points with defaults. Indoor temperature is
 * kept as its raw string and exposed both raw and as a truncated int. It is Serializable so whole
 * instances can be passed or stored.
 */
package com.cynebex.icomfort.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class Thermostat implements Serializable {

	/**
	 * The version ID is fixed, so adding fields keeps older serialized data readable, but changing
	 * a field's type does not.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Not tied to a JSON key; starts at 0 until setProgramHeatPoint is called, as does
	 * programCoolPoint.
	 */
	private double programHeatPoint; 

	private double programCoolPoint;

	/**
	 * The only public annotated field; the other annotated fields are private and reached through
	 * accessors.
	 */
	@JsonProperty("Away_Mode")
	public String awayMode;

	@JsonProperty("Central_Zoned_Away")
	private String centraZonedAway;

	@JsonProperty("ConnectionStatus")
	private String connectionStatus;

	@JsonProperty("Cool_Set_Point")
	private double coolSetPoint;

	@JsonProperty("DateTime_Mark")
	private String dateTimeMark;

	@JsonProperty("Fan_Mode")
	private String fanMode;

	@JsonProperty("GatewaySN")
	private String gatewaySN;

	@JsonProperty("Heat_Set_Point")
	private double heatSetPoint;

	@JsonProperty("Indoor_Humidity")
	private String indoorHumidity;

	/**
	 * Stored as the raw string from Indoor_Temp; getIndoorTemperature derives an int from it.
	 */
	@JsonProperty("Indoor_Temp")
	private String indoorTemperatureFloat;

	@JsonProperty("Operation_Mode")
	private String operationMode;

	@JsonProperty("Pref_Temp_Units")
	private String prefTemperatureUnits;

	@JsonProperty("Program_Schedule_Mode")
	private String programScheduleMode;

	@JsonProperty("Program_Schedule_Selection")
	private String programScheduleSelection;

	/**
	 * An int, while the mode and zone fields are strings kept as received.
	 */
	@JsonProperty("System_Status")
	private int systemStatus;

	@JsonProperty("Zone_Enabled")
	private String zoneEnabled;

	@JsonProperty("Zone_Name")
	private String zoneName;

	@JsonProperty("Zone_Number")
	private String zoneNumber;

	@JsonProperty("Zones_Installed")
	private String zonesInstalled;

	/**
	 * Not read from a JSON key; stays false until setAwayPanelShown is called.
	 */
	private boolean isAwayPanelShown = false;
	
	/**
	 * Separate from heatSetPoint and coolSetPoint. These start at 70 and 78, are not filled by the
	 * Heat_Set_Point or Cool_Set_Point keys, and change only through their own setters.
	 */
	private double heatSetPoint1 = 70;	
	private double coolSetPoint1 = 78;

	public String getAwayMode() {
		return awayMode;
	}

	public void setAwayMode(String awayMode) {
		this.awayMode = awayMode;
	}

	public String getCentraZonedAway() {
		return centraZonedAway;
	}

	public void setCentraZonedAway(String centraZonedAway) {
		this.centraZonedAway = centraZonedAway;
	}

	public String getConnectionStatus() {
		return connectionStatus;
	}

	public void setConnectionStatus(String connectionStatus) {
		this.connectionStatus = connectionStatus;
	}

	public double getCoolSetPoint() {
		return coolSetPoint;
	}

	public void setCoolSetPoint(double coolSetPoint) {
		this.coolSetPoint = coolSetPoint;
	}

	public String getDateTimeMark() {
		return dateTimeMark;
	}

	public void setDateTimeMark(String dateTimeMark) {
		this.dateTimeMark = dateTimeMark;

	}

	public String getFanMode() {
		return fanMode;
	}

	public void setFanMode(String fanMode) {
		this.fanMode = fanMode;
	}

	public String getGatewaySN() {
		return gatewaySN;
	}

	public void setGatewaySN(String gatewaySN) {
		this.gatewaySN = gatewaySN;
	}

	public double getHeatSetPoint() {
		return heatSetPoint;
	}

	public void setHeatSetPoint(double heatSetPoint) {
		this.heatSetPoint = heatSetPoint;
	}

	public String getIndoorHumidity() {
		return indoorHumidity;
	}

	public void setIndoorHumidity(String indoorHumidity) {
		this.indoorHumidity = indoorHumidity;
	}

	public String getIndoorTemperatureFloat() {
		return indoorTemperatureFloat;
	}

	/**
	 * Writes the raw string as given; getIndoorTemperature parses it later, so it must be blank or
	 * numeric.
	 */
	public void setIndoorTemperatureFloat(String indoorTemperature) {
		this.indoorTemperatureFloat = indoorTemperature;
	}

	/**
	 * Returns 0 for null or blank text; otherwise it parses with Float.valueOf, which ignores
	 * surrounding spaces, and truncates toward zero: "72.6" gives 72, "-3.7" gives -3. Non-numeric
	 * text throws NumberFormatException.
	 */
	public int getIndoorTemperature() {
		return indoorTemperatureFloat != null
				&& indoorTemperatureFloat.trim().length() > 0 ? Float
				.valueOf(indoorTemperatureFloat).intValue() : 0;
	}

	/**
	 * Overwrites the raw string with the whole number, so any fraction is lost: 72 stores "72".
	 */
	public void setIndoorTemperature(int indoorTemperature) {
		this.indoorTemperatureFloat = String.valueOf(indoorTemperature);
	}

	public String getOperationMode() {
		return operationMode;
	}

	public void setOperationMode(String operationMode) {
		this.operationMode = operationMode;
	}

	public String getPrefTemperatureUnits() {
		return prefTemperatureUnits;
	}

	public void setPrefTemperatureUnits(String prefTemperatureUnits) {
		this.prefTemperatureUnits = prefTemperatureUnits;
	}

	public String getProgramScheduleMode() {
		return programScheduleMode;
	}

	public void setProgramScheduleMode(String programScheduleMode) {
		this.programScheduleMode = programScheduleMode;
	}

	public String getProgramScheduleSelection() {
		return programScheduleSelection;
	}

	public void setProgramScheduleSelection(String programScheduleSelection) {
		this.programScheduleSelection = programScheduleSelection;
	}

	public int getSystemStatus() {
		return systemStatus;
	}

	public void setSystemStatus(int systemStatus) {
		this.systemStatus = systemStatus;
	}

	public String getZoneEnabled() {
		return zoneEnabled;
	}

	public void setZoneEnabled(String zoneEnabled) {
		this.zoneEnabled = zoneEnabled;
	}

	public String getZoneName() {
		return zoneName;
	}

	public void setZoneName(String zoneName) {
		this.zoneName = zoneName;
	}

	public String getZoneNumber() {
		return zoneNumber;
	}

	public void setZoneNumber(String zoneNumber) {
		this.zoneNumber = zoneNumber;
	}

	public String getZonesInstalled() {
		return zonesInstalled;
	}

	public void setZonesInstalled(String zonesInstalled) {
		this.zonesInstalled = zonesInstalled;
	}

	public double getProgramCoolPoint() {
		return programCoolPoint;
	}

	public void setProgramCoolPoint(double programCoolPoint) {
		this.programCoolPoint = programCoolPoint;
	}

	public double getProgramHeatPoint() {
		return programHeatPoint;
	}

	public void setProgramHeatPoint(double programHeatPoint) {
		this.programHeatPoint = programHeatPoint;
	}

	

	public boolean isAwayPanelShown() {
		return isAwayPanelShown;
	}

	public void setAwayPanelShown(boolean isAwayPanelShown) {
		this.isAwayPanelShown = isAwayPanelShown;
	}

	public double getHeatSetPoint1() {
		return heatSetPoint1;
	}

	public void setHeatSetPoint1(double heatSetPoint1) {
		this.heatSetPoint1 = heatSetPoint1;
	}

	public double getCoolSetPoint1() {
		return coolSetPoint1;
	}

	public void setCoolSetPoint1(double coolSetPoint1) {
		this.coolSetPoint1 = coolSetPoint1;
	}
	
}
