/*
 * Holds ranking and location details for the site behind a post link, and converts lists of these
 * to and from JSON with Gson.
 */
package com.prinerel.utils.types;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SiteAlexaIO {
	public String postLink;
	public String alexaUrl;
	public Integer alexaRank;
	public Integer googleRank;
	public String countrySlashed;
	public String city;
	public String description;
	
	public static String getJsonFromList(List<SiteAlexaIO> objList) throws JsonSyntaxException {
		return new Gson().toJson(objList, objList.getClass());
	}

	/**
	 * The TypeToken keeps the element type; null or empty input yields null.
	 */
	public static List<SiteAlexaIO> getListFromJson(String jsonString) throws JsonSyntaxException {
		Type t = new TypeToken<ArrayList<SiteAlexaIO>>() {
		}.getType();
		return new Gson().fromJson(jsonString, t);
	}

}
