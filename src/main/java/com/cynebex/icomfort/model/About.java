/*
 * Holds a single URL string bound from the JSON key URL, with plain accessors.
 */
package com.cynebex.icomfort.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class About {

	@JsonProperty("URL")
	public String aboutURLString;

	public String getAboutURLString() {
		return aboutURLString;
	}

	public void setAboutURLString(String aboutURLString) {
		this.aboutURLString = aboutURLString;
	}
	
}
