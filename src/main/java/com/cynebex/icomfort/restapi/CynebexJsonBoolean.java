/*
 * Holds the code and description of a server message, filled by Jackson from "msg_code" and
 * "msg_desc".
 */
package com.cynebex.icomfort.restapi;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A message code and its description, as the validate user call answers.
 */
@SuppressWarnings("PMD")
public class CynebexJsonBoolean {

	@JsonProperty("msg_code")
	public String msg_code;

	@JsonProperty("msg_desc")
	public String msg_desc;
}
