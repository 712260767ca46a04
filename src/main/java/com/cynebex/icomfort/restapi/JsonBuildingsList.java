package com.cynebex.icomfort.restapi;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.cynebex.icomfort.model.Building;

import java.util.List;

/**
 * A simple wrapper class used to encapsulate a JSON response for a list of
 * Buildings.
 * 
 */
@SuppressWarnings("PMD")
public class JsonBuildingsList {

	/** The buildings. */
	@JsonProperty("Buildings")
	public List<Building> buildings;
}
