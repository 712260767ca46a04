package com.cynebex.icomfort.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Bean for one thermostat's program settings. Jackson maps each JSON key to the public field under
 * it, and the key must match exactly, case included. The getters and setters add no logic and keep
 * the same values. Instances can be Java-serialized, so renaming or retyping a field changes the
 * serialized form.
 */
@SuppressWarnings("PMD")
    public class ThermostatProgramInfo implements Serializable {

        /**
         * The serial number is kept as text exactly as received, with no trimming or format check.
         */
        @JsonProperty("GatewaySN")
        public String gatewaySno;

        @JsonProperty("Zone_Number")
        public String zoneNumber;

        @JsonProperty("Program_Schedule_Selection")
        public String programScheduleSelection;

        @JsonProperty("Program_Schedule_Mode")
        public String programScheduleMode;

        @JsonProperty("Pref_Temp_Units")
        public String prefTempUnits;

        @JsonProperty("Operation_Mode")
        public String operationMode;

        /**
         * This is a primitive double, so a response without this key leaves it at 0.0. A missing
         * value then reads the same as a real set point of zero, and code that needs to tell them
         * apart cannot do so from this field.
         */
        @JsonProperty("Heat_Set_Point")
        public double heatSetPoint;

        /**
         * The same 0.0 default applies here when the key is absent.
         */
        @JsonProperty("Cool_Set_Point")
        public double coolSetPoint;

        @JsonProperty("Fan_Mode")
        public String fanMode;

        /**
         * Holds the service's own status text for this payload. It is kept apart from the HTTP
         * outcome, so a readable body can still carry a non-success status.
         */
        @JsonProperty("ReturnStatus")
        public String returnStatus;

        /**
         * @return the gatewaySno
         */
        public String getGatewaySno() {
            return gatewaySno;
        }

        /**
         * @param gatewaySno the gatewaySno to set
         */
        public void setGatewaySno(String gatewaySno) {
            this.gatewaySno = gatewaySno;
        }

        /**
         * @return the zoneNumber
         */
        public String getZoneNumber() {
            return zoneNumber;
        }

        /**
         * @param zoneNumber the zoneNumber to set
         */
        public void setZoneNumber(String zoneNumber) {
            this.zoneNumber = zoneNumber;
        }

        /**
         * @return the programScheduleSelection
         */
        public String getProgramScheduleSelection() {
            return programScheduleSelection;
        }

        /**
         * @param programScheduleSelection the programScheduleSelection to set
         */
        public void setProgramScheduleSelection(String programScheduleSelection) {
            this.programScheduleSelection = programScheduleSelection;
        }

        /**
         * @return the programScheduleMode
         */
        public String getProgramScheduleMode() {
            return programScheduleMode;
        }

        /**
         * @param programScheduleMode the programScheduleMode to set
         */
        public void setProgramScheduleMode(String programScheduleMode) {
            this.programScheduleMode = programScheduleMode;
        }

        /**
         * @return the prefTempUnits
         */
        public String getPrefTempUnits() {
            return prefTempUnits;
        }

        /**
         * @param prefTempUnits the prefTempUnits to set
         */
        public void setPrefTempUnits(String prefTempUnits) {
            this.prefTempUnits = prefTempUnits;
        }

        /**
         * @return the operationMode
         */
        public String getOperationMode() {
            return operationMode;
        }

        /**
         * @param operationMode the operationMode to set
         */
        public void setOperationMode(String operationMode) {
            this.operationMode = operationMode;
        }

        /**
         * @return the heatSetPoint
         */
        public double getHeatSetPoint() {
            return heatSetPoint;
        }

        /**
         * @param heatSetPoint the heatSetPoint to set
         */
        public void setHeatSetPoint(double heatSetPoint) {
            this.heatSetPoint = heatSetPoint;
        }

        /**
         * @return the coolSetPoint
         */
        public double getCoolSetPoint() {
            return coolSetPoint;
        }

        /**
         * @param coolSetPoint the coolSetPoint to set
         */
        public void setCoolSetPoint(double coolSetPoint) {
            this.coolSetPoint = coolSetPoint;
        }

        /**
         * @return the fanMode
         */
        public String getFanMode() {
            return fanMode;
        }

        /**
         * @param fanMode the fanMode to set
         */
        public void setFanMode(String fanMode) {
            this.fanMode = fanMode;
        }

        /**
         * @return the returnStatus
         */
        public String getReturnStatus() {
            return returnStatus;
        }

        /**
         * @param returnStatus the returnStatus to set
         */
        public void setReturnStatus(String returnStatus) {
            this.returnStatus = returnStatus;
        }
    }
