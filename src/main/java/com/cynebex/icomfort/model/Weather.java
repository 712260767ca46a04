/*
 * Holds one forecast day as Jackson reads it from the JSON properties named in the annotations.
 * Temperatures and the icon number stay strings, as received.
 */
package com.cynebex.icomfort.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One forecast day. The date comes as "/Date(millis+offset)/".
 */
public class Weather {

	@JsonProperty("Date")
	public String date;

	@JsonProperty("High_Temp")
	public String highTemp;

	@JsonProperty("Low_Temp")
	public String lowTemp;

	@JsonProperty("Description")
	public String description;

	@JsonProperty("Icon_Nbr")
	public String iconNumber;

	public String getDate() {
		return date;
	}

	public String getHighTemp() {
		return highTemp;
	}

	public String getLowTemp() {
		return lowTemp;
	}

	public String getDescription() {
		return description;
	}

	public String getIconNumber() {
		return iconNumber;
	}
}
