/*
 * Holds one lookup entry bound from JSON: name, description, language number, sort order, integer
 * value and return status.
 */
package com.cynebex.icomfort.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ThermostatLookupInfo {

	@JsonProperty("description")
	public String description;
	@JsonProperty("Lang_Nbr")
	public String languageNbr;
	@JsonProperty("name")
	public String name;
	@JsonProperty("ReturnStatus")
	public String returnStatus;
	@JsonProperty("sort_order")
	public int sortOrder;
	@JsonProperty("value")
	public int value;
	
	
}
