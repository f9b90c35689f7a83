/*
 * Wraps a list of priority scores with a success flag and error text and converts it to and from
 * JSON.
 */
package com.prinerel.utils.types;

import com.google.gson.Gson;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;

public class PriorityScoreResponse {
	public boolean success;
	public String error;
	public List<PriorityScoreIO> scores;

	@JsonIgnore
	public String getJsonFromObj() {
		return new Gson().toJson(this, getClass());
	}

	public static PriorityScoreResponse getObjFromJson(String jsonString) {
		return new Gson().fromJson(jsonString, PriorityScoreResponse.class);
	}
}
