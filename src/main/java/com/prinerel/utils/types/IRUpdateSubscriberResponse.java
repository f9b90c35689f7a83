/*
 * Wraps a subscriber-update record with a success flag and error text, serialized by Gson.
 */
package com.prinerel.utils.types;

import com.google.gson.Gson;

import org.codehaus.jackson.annotate.JsonIgnore;

public class IRUpdateSubscriberResponse {
	public boolean success;
	public String error;
	public IRUpdateSubscriberIO data;

	@JsonIgnore
	public String getJsonFromObj() {
		return new Gson().toJson(this, getClass());
	}
}
