/*
 * Jackson target for a status response. Besides the status it holds current weather fields, which
 * stay null in responses that omit them.
 */
package com.cynebex.icomfort.restapi;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The status of an update call; the weather call also carries the current conditions here.
 */
@SuppressWarnings("PMD")
public class JsonReturnStatus {

	/**
	 * Read only through the public field; it has no getter.
	 */
	@JsonProperty("ReturnStatus")
	public String returnStatus;

	@JsonProperty("Current_temp")
	public String currentTemp;

	@JsonProperty("Icon_Nbr")
	public String iconNbr;

	@JsonProperty("City")
	public String city;

	@JsonProperty("State")
	public String state;

	public String getCurrentTemp() {
		return currentTemp;
	}

	public String getIconNbr() {
		return iconNbr;
	}

	public String getCity() {
		return city;
	}

	public String getState() {
		return state;
	}
}
