/*
 * Wraps a service-request record with a success flag and error text, serialized by Gson.
 */
package com.prinerel.utils.types;

import com.google.gson.Gson;

import org.codehaus.jackson.annotate.JsonIgnore;

public class IRSRCreateResponse {
	public boolean success;
	public String error;
	public IRSRCreateIO data;

	@JsonIgnore
	public String getJsonFromObj() {
		return new Gson().toJson(this, getClass());
	}
}
