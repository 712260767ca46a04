/*
 * Jackson maps a JSON object's "Key" and "Value" members onto these public fields.
 */
package com.cynebex.icomfort.model;

import com.fasterxml.jackson.annotation.JsonProperty;

@SuppressWarnings("PMD")
public class ThermostatTemperatureRange {

    @JsonProperty("Key")
    public Double key;

    @JsonProperty("Value")
    public String value;

}
