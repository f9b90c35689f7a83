/*
 * Holds a request for the NLP service and converts it to and from JSON with Gson, matching each
 * public field to the JSON key of the same name.
 */
package com.prinerel.utils.nlp.api;

import com.google.gson.Gson;

import java.util.List;

public class ApiRequest {
	public String[] models;
	public List<String> data;
	public String[] language;
	
	public static ApiRequest fromJson(String json) throws Exception {
		Gson gson = new Gson();
		ApiRequest value = gson.fromJson(json, ApiRequest.class);		
		return value;
	}
	
	public String toJson() throws Exception {
		Gson gson = new Gson();
		return gson.toJson(this);
	}
}
