package com.cynebex.icomfort.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Both values are kept as strings, so a schedule number is passed on exactly as the service sent
 * it. Nothing here parses it as a number or checks its range.
 */
public class ThermostatSchedule {

    /**
     * @return the scheduleName
     */
    public String getScheduleName() {
        return scheduleName;
    }

    /**
     * @param scheduleName
     *            the scheduleName to set
     */
    public void setScheduleName(String scheduleName) {
        this.scheduleName = scheduleName;
    }

    /**
     * @return the scheduleNumber
     */
    public String getScheduleNumber() {
        return scheduleNumber;
    }

    /**
     * @param scheduleNumber
     *            the scheduleNumber to set
     */
    public void setScheduleNumber(String scheduleNumber) {
        this.scheduleNumber = scheduleNumber;
    }

    @JsonProperty("Schedule_Name")
    public String scheduleName;

    @JsonProperty("Schedule_Number")
    public String scheduleNumber;

}
