/*
 * Wraps a lead record with a success flag and error text, serialized whole by Gson.
 */
package com.prinerel.utils.types;

import com.google.gson.Gson;

import org.codehaus.jackson.annotate.JsonIgnore;

public class IRCreateLeadResponse {
	public boolean success;
	public String error;
	public IRCreateLeadIO data;
	
	@JsonIgnore
	public String getJsonFromObj() {
		return new Gson().toJson(this, getClass());
	}
}
