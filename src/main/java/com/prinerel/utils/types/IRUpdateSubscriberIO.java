/*
 * Describes an update to one subscriber, identified by msisdn and circle, as a list of name/value
 * attribute pairs. It converts the update to and from JSON with Gson.
 */
package com.prinerel.utils.types;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class IRUpdateSubscriberIO {
	public String jmsMessageId;
	public String msisdn;
	public String circleId;
	public String segment;

	/**
	 * Static nested so Gson can create instances without an enclosing IRUpdateSubscriberIO.
	 */
	public static class Attribute {
		public String attributeName;
		public String attributeValue;
	}

	public List<Attribute> attributes;

	public static String getJsonFromObj(IRUpdateSubscriberIO obj) throws JsonSyntaxException {
		return new Gson().toJson(obj, obj.getClass());
	}

	public static IRUpdateSubscriberIO getObjFromJson(String jsonString) throws JsonSyntaxException {
		Type t = new TypeToken<IRUpdateSubscriberIO>() {
		}.getType();
		return new Gson().fromJson(jsonString, t);
	}
}
