/*
 * Holds a system's set-point limits, dead band, daylight-saving value, language number,
 * temperature unit and system ID as bound from JSON, with plain getters and setters for each. It
 * uses the same keys as GatewayInfo but types the limits as double and the daylight-saving and
 * language values as int.
 */
package com.cynebex.icomfort.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ThermostatDynamicTemp {

	
	/**
	 * Each limit is stored as received; keeping a low limit below its high limit and applying the
	 * dead band are left to callers.
	 */
	@JsonProperty("Cool_Set_Point_High_Limit")
	public double coolSetPointHighLimit;
	
	@JsonProperty("Cool_Set_Point_Low_Limit")
	public double coolSetPointLowLimit;
	
	/**
	 * Parsed as an int here, whereas GatewayInfo reads the same key as a float.
	 */
	@JsonProperty("Daylight_Savings_Time")
	public int daylightSavingsTime;
	
	@JsonProperty("Heat_Cool_Dead_Band")
	public double heatCoolDeadBand;
	
	@JsonProperty("Heat_Set_Point_High_Limit")
	public double heatSetPointHighLimit;
	
	@JsonProperty("Heat_Set_Point_Low_Limit")
	public double heatSetPointLowLimit;
	
	@JsonProperty("Pref_Language_Nbr")
	public int prefLanguageNbr;
	
	/**
	 * The unit stays a raw string, and no limit is converted between units here.
	 */
	@JsonProperty("Pref_Temp_Unit")
	public String prefTempUnit;
	
	@JsonProperty("SystemID")
	public String systemID;
	

	public double getCoolSetPointHighLimit() {
		return coolSetPointHighLimit;
	}

	public void setCoolSetPointHighLimit(double coolSetPointHighLimit) {
		this.coolSetPointHighLimit = coolSetPointHighLimit;
	}

	public double getCoolSetPointLowLimit() {
		return coolSetPointLowLimit;
	}

	public void setCoolSetPointLowLimit(double coolSetPointLowLimit) {
		this.coolSetPointLowLimit = coolSetPointLowLimit;
	}

	public int getDaylightSavingsTime() {
		return daylightSavingsTime;
	}

	public void setDaylightSavingsTime(int daylightSavingsTime) {
		this.daylightSavingsTime = daylightSavingsTime;
	}

	public double getHeatCoolDeadBand() {
		return heatCoolDeadBand;
	}

	public void setHeatCoolDeadBand(double heatCoolDeadBand) {
		this.heatCoolDeadBand = heatCoolDeadBand;
	}

	public double getHeatSetPointHighLimit() {
		return heatSetPointHighLimit;
	}

	public void setHeatSetPointHighLimit(double heatSetPointHighLimit) {
		this.heatSetPointHighLimit = heatSetPointHighLimit;
	}

	public double getHeatSetPointLowLimit() {
		return heatSetPointLowLimit;
	}

	public void setHeatSetPointLowLimit(double heatSetPointLowLimit) {
		this.heatSetPointLowLimit = heatSetPointLowLimit;
	}

	public int getPrefLanguageNbr() {
		return prefLanguageNbr;
	}

	public void setPrefLanguageNbr(int prefLanguageNbr) {
		this.prefLanguageNbr = prefLanguageNbr;
	}

	public String getPrefTempUnit() {
		return prefTempUnit;
	}

	public void setPrefTempUnit(String prefTempUnit) {
		this.prefTempUnit = prefTempUnit;
	}

	public String getSystemID() {
		return systemID;
	}

	public void setSystemID(String systemID) {
		this.systemID = systemID;
	}
}
