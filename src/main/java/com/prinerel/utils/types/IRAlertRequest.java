package com.prinerel.utils.types;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.security.InvalidParameterException;

/**
 * Data object representing a request to the alert service
 * 
 * Many fields are optional
 * - message can be complete message or blank
 * - fileString can be filename or path or blank
 * 
 */
public class IRAlertRequest {

	/**
	 * name of server (or machine) sending the alert
	 */
	public String server;

	/**
	 * name of application raising the alert
	 */
	public String service;

	/**
	 * Level of alert required - NORMAL/IMMEDIATE -- NORMAL for email only; IMMEDIATE for email + sms
	 * 
	 */
	public IRAlertLevel alertLevel;

	/**
	 * epoch timestamp for the alert on source server
	 */
	public long timestamp;

	/**
	 * optional message to be send to the recipient of the alert
	 */
	public String message;

	/**
	 * optional file attached to the request, file name only
	 */
	public String fileString;

	/**
	 * optional path on the IRAlertServer where the file path is stored
	 */
	public String path;

	/**
	 * default constructor
	 */
	public IRAlertRequest() {
		/* NOTHING TO CREATE */
	}

	/**
	 * compile data from JSON string
	 * 
	 * @param jsonString
	 *            the string from which the object needs to be compiled
	 * @return IRALertRequest Object filled as per the string
	 * @throws JsonSyntaxException
	 *             if illegal JSON string is passed
	 */
	public static IRAlertRequest getObjFromJson(String jsonString) throws JsonSyntaxException {
		IRAlertRequest result = new Gson().fromJson(jsonString, IRAlertRequest.class);
		// Gson returns null instead of throwing for null or empty input, so that case surfaces
		// here as the unchecked InvalidParameterException.
		if (result == null)
			throw new InvalidParameterException("Data could not be parsed to IRAlertRequest object");
		return result;
	}

	/**
	 * serialize the data in the object
	 * 
	 * @return the serialized object as JSON string
	 */
	public String getJsonString() {
		// Gson leaves null fields out, so unset message, fileString and path are absent from the
		// JSON; alertLevel is written by its enum name.
		return new Gson().toJson(this, IRAlertRequest.class);
	}
}
