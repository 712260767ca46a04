package com.cynebex.icomfort.restapi;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.cynebex.icomfort.model.Thermostat;

import java.util.List;

/**
 * The Class JsonThermostatList.
 */
@SuppressWarnings("PMD")
public class JsonThermostatList {

	/** The t status info. */
	@JsonProperty("tStatInfo")
	public List<Thermostat> tStatInfo;
}
