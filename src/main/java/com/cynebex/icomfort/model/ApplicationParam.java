/*
 * Holds one name, value and description triple bound from the matching lowercase JSON keys.
 */
package com.cynebex.icomfort.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ApplicationParam {

	@JsonProperty("parameter_name")
	public String parameter_name;
	@JsonProperty("parameter_value")
	public String parameter_value;
	@JsonProperty("description")
	public String description;
	
}
