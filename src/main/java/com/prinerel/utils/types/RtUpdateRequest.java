package com.prinerel.utils.types;

import com.google.gson.Gson;

import java.util.List;

public class RtUpdateRequest {
	static public class RtUpdateEntry {
		public long tweetId;
		public int retweets;
		public long updatedOn;

		/**
		 * Document key for the tweet, e.g. tweetId 123 gives "tw_123".
		 */
		public String docKey() {
			return "tw_" + tweetId;
		}
	}

	public List<RtUpdateEntry> entries;

	/**
	 * extract an object from a serialized json string
	 * 
	 * @param jsonString
	 *            the string containing data for the object
	 * @return the parsed object
	 */
	public static RtUpdateRequest fromJson(String jsonString) throws Exception {
		Gson gson = new Gson();
		// Null or empty input returns null rather than throwing.
		return gson.fromJson(jsonString, RtUpdateRequest.class);
	}

	/**
	 * serialize an object to json
	 * 
	 * @return json string
	 */
	public String toJson() throws Exception {
		Gson gson = new Gson();
		return gson.toJson(this);
	}
}
