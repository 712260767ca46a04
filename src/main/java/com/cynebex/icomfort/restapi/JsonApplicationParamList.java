package com.cynebex.icomfort.restapi;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.cynebex.icomfort.model.ApplicationParam;

import java.util.List;

/**
 * The Class JsonApplicationParamList.
 */
@SuppressWarnings("PMD")
public class JsonApplicationParamList {

	/** The application param info. */
	@JsonProperty("appParamInfo")
	public List<ApplicationParam> appParamInfo;
}
