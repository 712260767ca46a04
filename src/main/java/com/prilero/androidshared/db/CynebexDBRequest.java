/*
 * Plain holder with public fields: the gateway serial, the alerts involved, the request type, and
 * the ThermostatDBBuilder that serves it.
 */
package com.prilero.androidshared.db;

import com.cynebex.icomfort.builder.ThermostatDBBuilder;
import com.cynebex.icomfort.model.Alert;

import java.util.List;

/**
 * A local database request: the type picks the work in the delegate's execute switch.
 */
public class CynebexDBRequest {

	public String gatewaySno;

	public List<Alert> entities;

	public ThermostatDBBuilder.DBRequestTypeThermostat requestType;

	public ThermostatDBBuilder requestDelegate;
}
