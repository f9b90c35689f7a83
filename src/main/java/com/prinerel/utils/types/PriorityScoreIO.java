/*
 * Carries one profile's reach metrics with its priority, influence and severity scores, and
 * converts single objects and lists to and from JSON.
 */
package com.prinerel.utils.types;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;

public class PriorityScoreIO {
	/**
	 * Metrics and scores are boxed, so absent values stay null and are omitted. isMention alone is
	 * primitive: it is always written and reads as false when missing.
	 */
	public Integer profileId = null;

	public String sourceId;

	public Integer followers;

	public Integer friends;

	public Integer listed;

	public Integer likes;

	public Integer comments;

	public Integer googleRank;

	public Integer alexaRank;

	public Double priorityScore;

	public Double influenceScore;

	public Double severity = null;

	public boolean isMention = false;

	@JsonIgnore
	public String getJsonFromObj() {
		return new Gson().toJson(this, PriorityScoreIO.class);
	}

	@JsonIgnore
	public PriorityScoreIO getObjFromJson(String jsonString) {
		Type t = new TypeToken<PriorityScoreIO>() {
		}.getType();
		return new Gson().fromJson(jsonString, t);
	}

	public static String getJsonFromList(List<PriorityScoreIO> objList) throws JsonSyntaxException {
		return new Gson().toJson(objList, objList.getClass());
	}

	public static List<PriorityScoreIO> getListFromJson(String jsonString) throws JsonSyntaxException {
		Type t = new TypeToken<ArrayList<PriorityScoreIO>>() {
		}.getType();
		return new Gson().fromJson(jsonString, t);
	}

}
