/*
 * Holds one home as Jackson reads it from the server's JSON. Each field is filled from the
 * property named in its annotation, and the getters only return the fields.
 */
package com.cynebex.icomfort.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A home entry from the server.
 */
public class Building {

	@JsonProperty("BuildingID")
	public String buildingID;

	@JsonProperty("Building_Name")
	public String buildingName;

	@JsonProperty("City")
	public String city;

	@JsonProperty("St_Prov")
	public String stProv;

	@JsonProperty("Country")
	public String country;

	/**
	 * Filled from "Zip_Code", although the field and its getter are called zip.
	 */
	@JsonProperty("Zip_Code")
	public String zip;

	public String getBuildingID() {
		return buildingID;
	}

	public String getBuildingName() {
		return buildingName;
	}

	public String getCity() {
		return city;
	}

	public String getStProv() {
		return stProv;
	}

	public String getCountry() {
		return country;
	}

	public String getZip() {
		return zip;
	}
}
