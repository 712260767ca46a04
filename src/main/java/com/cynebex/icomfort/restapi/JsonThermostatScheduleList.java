/*
 * Jackson target for a schedule response: the "tStatScheduleInfo" array becomes a list of
 * schedules.
 */
package com.cynebex.icomfort.restapi;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.cynebex.icomfort.model.ThermostatSchedule;

import java.util.List;

/**
 * The Class JsonThermostatScheduleList.
 */
@SuppressWarnings("PMD")
public class JsonThermostatScheduleList {

	@JsonProperty("tStatScheduleInfo")
	public List<ThermostatSchedule> tStatScheduleInfo;
}
