/*
 * Wraps one shared Jackson ObjectMapper for both directions and turns every exception into a
 * logged error and a null result.
 */
package com.prilero.androidshared.builder;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.prilero.androidshared.utils.MMLogger;

/**
 * Converts between JSON text and model objects. Unknown JSON keys are ignored; a parse or write
 * error is logged and gives null.
 */
public class JsonBuilder {

    /**
     * Configured once and then only read, which ObjectMapper allows across threads.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public static <T> T fromJson(String json, Class<T> type) {
        try {
            // A null result is also what the JSON text "null" parses to, so callers cannot tell it
            // from a failure.
            return MAPPER.readValue(json, type);
        } catch (Exception e) {
            MMLogger.logError("iComfort", "Unable to parse JSON into " + type.getName(), e);
            return null;
        }
    }

    public static String toJson(Object object) {
        try {
            return MAPPER.writeValueAsString(object);
        } catch (Exception e) {
            MMLogger.logError("iComfort", "Unable to write JSON from " + object, e);
            return null;
        }
    }
}
