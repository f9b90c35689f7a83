/*
 * Wraps a list of first-indexed records with a success flag and error text for JSON transport.
 */
package com.prinerel.utils.types;

import com.google.gson.Gson;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;

public class IRFirstIndexedResponse {
	public boolean success;
	public String error;
	public List<IRFirstIndexedIO> data;

	/**
	 * Keeps Jackson from treating this get-prefixed method as a jsonFromObj property.
	 */
	@JsonIgnore
	public String getJsonFromObj() {
		return new Gson().toJson(this, getClass());
	}

	public static IRFirstIndexedResponse getObjFromJson(String jsonString) {
		return new Gson().fromJson(jsonString, IRFirstIndexedResponse.class);
	}
}
