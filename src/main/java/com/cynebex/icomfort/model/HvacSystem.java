/*
 * Describes one HVAC system. Gateway serial, status, IDs, name and firmware come from annotated
 * JSON keys, while building name, location ID and the country, city and state fields carry no key
 * annotation and are set through their setters. All values are strings kept as received.
 */
package com.cynebex.icomfort.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class HvacSystem {

	@JsonProperty("Gateway_SN")
	public String gatewaySno;

	/**
	 * Kept as a string, unlike Alert's int status; no parsing happens here.
	 */
	@JsonProperty("Status")
	public String status;

	@JsonProperty("SystemID")
	public String systemID;

	@JsonProperty("System_Name")
	public String systemName;
	
	@JsonProperty("BuildingID")
	public String buildingID;

	/**
	 * Private, unlike its siblings, so it is reached only through getBuildingName and
	 * setBuildingName.
	 */
	private String buildingName;

	public String locationID;
	
	@JsonProperty("Firmware_Ver")
	public String firmwareVersion;
	
	/**
	 * These location fields are public and also have setters; either path writes the same field.
	 */
	public String sysCountry;
	public String sysCity;
	
	public String sysState;
	
	public String getSysCountry() {
		return sysCountry;
	}

	public void setSysCountry(String sysCountry) {
		this.sysCountry = sysCountry;
	}

	public String getSysCity() {
		return sysCity;
	}

	public void setSysCity(String sysCity) {
		this.sysCity = sysCity;
	}

	public String getSysState() {
		return sysState;
	}

	public void setSysState(String sysState) {
		this.sysState = sysState;
	}
	public String getBuildingID() {
		return buildingID;
	}

	public void setBuildingID(String buildingID) {
		this.buildingID = buildingID;
	}

	public String getFirmwareVersion() {
		return firmwareVersion;
	}

	public void setFirmwareVersion(String firmwareVersion) {
		this.firmwareVersion = firmwareVersion;
	}

	public String getGatewaySno() {
		return gatewaySno;
	}

	public void setGatewaySno(String gatewaySno) {
		this.gatewaySno = gatewaySno;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSystemID() {
		return systemID;
	}

	public void setSystemID(String systemID) {
		this.systemID = systemID;
	}
	
	public String getSystemName() {
		return systemName;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	public String getLocationID() {
		return locationID;
	}

	public void setLocationID(String locationID) {
		this.locationID = locationID;
	}
	
	public String getBuildingName() {
		return buildingName;
	}

	public void setBuildingName(String buildingName) {
		this.buildingName = buildingName;
	}
}
