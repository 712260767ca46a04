/*
 * Jackson target for a forecast response: the "forecastInfo" array becomes the list of forecast
 * days.
 */
package com.cynebex.icomfort.restapi;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.cynebex.icomfort.model.Weather;

import java.util.List;

/**
 * A simple wrapper class used to encapsulate a JSON response for a weather
 * forecast.
 */
@SuppressWarnings("PMD")
public class JsonWeatherList {

	@JsonProperty("forecastInfo")
	public List<Weather> weatherList;

	/**
	 * Null when the response has no "forecastInfo" property.
	 */
	public List<Weather> getWeatherList() {
		return weatherList;
	}
}
