/*
 * Wraps one subscriber lookup result with a success flag and error text and converts it to and
 * from JSON.
 */
package com.prinerel.utils.types;

import com.google.gson.Gson;

import org.codehaus.jackson.annotate.JsonIgnore;

public class IRSubscriberLookupResponse {
	public boolean success;
	public String error;
	public IRSubscriberLookupIO data;

	@JsonIgnore
	public String getJsonFromObj() {
		return new Gson().toJson(this, getClass());
	}

	public static IRSubscriberLookupResponse getObjFromJson(String jsonString) {
		return new Gson().fromJson(jsonString, IRSubscriberLookupResponse.class);
	}

}
