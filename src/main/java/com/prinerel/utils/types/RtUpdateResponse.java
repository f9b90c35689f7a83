package com.prinerel.utils.types;

import com.google.gson.Gson;

public class RtUpdateResponse {
	public String error;

	/**
	 * extract an object from a serialized json string
	 * 
	 * @param jsonString
	 *            the string containing data for the object
	 * @return the parsed object
	 */
	public static RtUpdateResponse fromJson(String jsonString) throws Exception {
		Gson gson = new Gson();
		return gson.fromJson(jsonString, RtUpdateResponse.class);
	}

	/**
	 * serialize an object to json
	 * 
	 * @return json string
	 */
	public String toJson() throws Exception {
		Gson gson = new Gson();
		// Null fields are omitted, so a response with no error serialises as {}.
		return gson.toJson(this);
	}
}
