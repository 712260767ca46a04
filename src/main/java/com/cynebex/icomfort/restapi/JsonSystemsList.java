package com.cynebex.icomfort.restapi;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.cynebex.icomfort.model.HvacSystem;

import java.util.List;

/**
 * A simple wrapper class used to encapsulate a JSON response for a list of
 * Systems List.
 * 
 */
@SuppressWarnings("PMD")
public class JsonSystemsList {

	/** The systems list. */
	@JsonProperty("Systems")
	public List<HvacSystem> systems;
}
