package com.prinerel.utils.types;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.security.InvalidParameterException;

/**
 * Response returned by the Alert service to the caller
 * 
 */
public class IRAlertResponse {
	/**
	 * true means the request if valid and will be serviced (email will be delivered and/or sms will be delivered in
	 * case the request was IMMEDIATE
	 */
	public boolean success;

	/**
	 * in case of an error (success is false), this field will be non-null
	 */
	public String error;

	/**
	 * constructor
	 */
	public IRAlertResponse() {
		/* NOTHING TO CREATE */
	}

	/**
	 * parse data from a serialized json string
	 * 
	 * @param jsonString
	 *            the string from which the object needs to be compiled
	 * @return IRALertResponse Object filled as per the string
	 * @throws JsonSyntaxException
	 */
	public static IRAlertResponse getObjFromJson(String jsonString) throws JsonSyntaxException {
		IRAlertResponse result = new Gson().fromJson(jsonString, IRAlertResponse.class);
		// A null or empty string parses to null in Gson; it is rejected here with an unchecked
		// InvalidParameterException, not JsonSyntaxException.
		if (result == null)
			throw new InvalidParameterException("Data could not be parsed to IRAlertResponse object");
		return result;
	}

	/**
	 * serialize an ALERTResponse object to the corresponding JSON string
	 * 
	 * @param responseObj
	 *            instance of the object to be serialized
	 * @return serialized JSON string
	 */
	public static String getJsonString(IRAlertResponse responseObj) {
		// Null fields are omitted, so a response with no error serialises with only the success
		// flag.
		return new Gson().toJson(responseObj, IRAlertResponse.class);
	}

}
