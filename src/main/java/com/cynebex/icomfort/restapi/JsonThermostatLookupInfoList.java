package com.cynebex.icomfort.restapi;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.cynebex.icomfort.model.ThermostatLookupInfo;

import java.util.List;

/**
 * The Class JsonThermostatLookupInfoList.
 */
@SuppressWarnings("PMD")
public class JsonThermostatLookupInfoList {

	/** The thermostat lookup info. */
	@JsonProperty("tStatlookupInfo")
	public List<ThermostatLookupInfo> thermostatLookupInfo;
}
