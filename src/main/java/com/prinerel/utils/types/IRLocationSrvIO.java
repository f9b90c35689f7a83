/*
 * Pairs a user-given location string and timezone with the resolved IRLocation, and converts lists
 * of these to and from JSON. A plain Gson writes every field of the nested result.
 */
package com.prinerel.utils.types;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class IRLocationSrvIO {
	public String userLoc;
	public String timezone;
	public boolean useLatLong;
	public IRLocation result;

	public static String getJsonFromList(List<IRLocationSrvIO> objList) {
		return new Gson().toJson(objList, objList.getClass());
	}

	public static List<IRLocationSrvIO> getListFromJson(String jsonString) {
		Type t = new TypeToken<ArrayList<IRLocationSrvIO>>() {
		}.getType();
		return new Gson().fromJson(jsonString, t);
	}
}
