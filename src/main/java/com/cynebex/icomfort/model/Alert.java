/*
 * Represents one alarm record bound by Jackson from JSON keys such as Alarm_Nbr and Status.
 * Unannotated fields for long timestamps, gateway serial and viewed state are filled elsewhere. It
 * is Serializable so whole instances can be passed or stored.
 */
package com.cynebex.icomfort.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.prilero.androidshared.db.IDomainEntity;

import java.io.Serializable;

public class Alert implements IDomainEntity<Object>, Serializable{

	/**
	 * The ID is fixed, so serialized alerts stay readable after compatible fields are added;
	 * changing a field's type breaks reading older data.
	 */
	private static final long serialVersionUID = 1L;

	@JsonProperty("Alarm_Nbr")
	public int alarmNbr;
	
	@JsonProperty("Alarm_Description")
	public String alarmDescription;
	
	@JsonProperty("Alarm_Type")
	public String alarmType;
	
	@JsonProperty("Alarm_Value")
	public String alarmValue;
	
	@JsonProperty("DateTime_Reset")
	public String dateTimeReset;
	
	/**
	 * AlertProvider's icon logic only checks whether this equals 0, so all other values count
	 * alike.
	 */
	@JsonProperty("Status")
	public int status;
	
	/**
	 * Raw set time as sent in JSON; the long dateTimeSet below is a separate field and is not
	 * derived from this string here.
	 */
	@JsonProperty("DateTime_Set")
	public String dateTimeSetString;
	
	public long lastCheckeddate;
		
	public long dateTimeReSet;
	
	public long dateTimeSet;
	
	public String gatewaySNo;
	
	public boolean isViewed = false;
	
	public String getAlarmDescription() {
		return alarmDescription;
	}
	public void setAlarmDescription(String alarmDescription) {
		this.alarmDescription = alarmDescription;
	}
	public int getAlarmNbr() {
		return alarmNbr;
	}
	public void setAlarmNbr(int alarmNbr) {
		this.alarmNbr = alarmNbr;
	}
	public String getAlarmType() {
		return alarmType;
	}
	public void setAlarmType(String alarmType) {
		this.alarmType = alarmType;
	}
	public String getAlarmValue() {
		return alarmValue;
	}
	public void setAlarmValue(String alarmValue) {
		this.alarmValue = alarmValue;
	}
	public String getDateTimeReset() {
		return dateTimeReset;
	}
	public void setDateTimeReset(String dateTimeReset) {
		this.dateTimeReset = dateTimeReset;
	}

	public String getDateTimeSetString() {
		return dateTimeSetString;
	}
	public void setDateTimeSetString(String dateTimeSet) {
		this.dateTimeSetString = dateTimeSet;
	}
	
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public long getDateTimeSet() {
		return dateTimeSet;
	}
	public void setDateTimeSet(long dateTimeSet) {
		this.dateTimeSet = dateTimeSet;
	}
}
