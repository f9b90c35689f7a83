/*
 * Holds one subscriber's lookup result, covering identity, status, category and error details. It
 * converts single records and lists to and from JSON with a default Gson.
 */
package com.prinerel.utils.types;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class IRSubscriberLookupIO {
	public String msisdn;
	public String circleId;
	public String status;
	public String type;
	public String errorStatus;
	public String errorCode;
	public String errorDesc;
	public String fname;
	public String mname;
	public String lname;
	public String emailid;
	public String dob;
	public String genderid;
	public String category;
	public String activationdate;
	public String customersegment;
	public String rootAssetId;
	/**
	 * Boxed so a missing value stays null instead of defaulting to false.
	 */
	public Boolean scrm;	
	public String customerSubCategory;
	public String customerType;
	public String customerSubType;
	
	/**
	 * The object form without a type is used, so a null obj does not throw; Gson writes the text
	 * null.
	 */
	public static String getJsonFromObj(IRSubscriberLookupIO obj) throws JsonSyntaxException {
		return new Gson().toJson(obj);
	}

	public static IRSubscriberLookupIO getObjFromJson(String jsonString) throws JsonSyntaxException {
		return new Gson().fromJson(jsonString, IRSubscriberLookupIO.class);
	}

	public static String getJsonFromObjList(List<IRSubscriberLookupIO> objList) throws JsonSyntaxException {
		return new Gson().toJson(objList);
	}

	public static List<IRSubscriberLookupIO> getObjListFromJson(String jsonString) throws JsonSyntaxException {
		// The TypeToken keeps the element type, so entries come back as IRSubscriberLookupIO
		// objects.
		Type t = new TypeToken<ArrayList<IRSubscriberLookupIO>>() {
		}.getType();
		return new Gson().fromJson(jsonString, t);
	}

}
