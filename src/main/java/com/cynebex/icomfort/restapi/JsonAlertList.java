/*
 * Jackson target for an alert list response: the "Alerts" array becomes a list of Alert.
 */
package com.cynebex.icomfort.restapi;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.cynebex.icomfort.model.Alert;

import java.util.List;

/**
 * A simple wrapper class used to encapsulate a JSON response for a list of
 * Alerts.
 */
@SuppressWarnings("PMD")
public class JsonAlertList {

	@JsonProperty("Alerts")
	public List<Alert> alerts;

	/**
	 * Null when the response has no "Alerts" property.
	 */
	public List<Alert> getAlerts() {
		return alerts;
	}
}
