/*
 * Wraps a list of site ranking records with a success flag and error text for JSON transport.
 */
package com.prinerel.utils.types;

import com.google.gson.Gson;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;

public class SiteAlexaResponse {
	public boolean success;
	public String error;
	public List<SiteAlexaIO> data;

	@JsonIgnore
	public String getJsonFromObj() {
		return new Gson().toJson(this, getClass());
	}

	public static SiteAlexaResponse getObjFromJson(String jsonString) {
		return new Gson().fromJson(jsonString, SiteAlexaResponse.class);
	}
}
