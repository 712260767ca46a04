/*
 * Jackson target for a temperature range response: the "tempRange" array becomes a list of ranges.
 */
package com.cynebex.icomfort.restapi;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.cynebex.icomfort.model.ThermostatTemperatureRange;

import java.util.List;

/**
 * The Class JsonThermostatTempRangeList.
 */
@SuppressWarnings("PMD")
public class JsonThermostatTempRangeList {

	@JsonProperty("tempRange")
	public List<ThermostatTemperatureRange> tempRange;
}
