/*
 * Records when a document, identified by key and id, was first indexed, and converts lists of
 * these records to and from JSON.
 */
package com.prinerel.utils.types;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class IRFirstIndexedIO {
	public String docKey;
	public Long docId;
	public Long indexedOnMs;

	public IRFirstIndexedIO() {
		/* NOTHING TO INITIALIZE */
	}

	/**
	 * Leaves docId null and stores indexedOn in indexedOnMs.
	 */
	public IRFirstIndexedIO(String docKey, Long indexedOn) {
		this.docKey = docKey;
		indexedOnMs = indexedOn;
	}

	public static String getJsonFromList(List<IRFirstIndexedIO> objList) throws JsonSyntaxException {
		return new Gson().toJson(objList, objList.getClass());
	}

	/**
	 * The TypeToken keeps the element type so Gson builds IRFirstIndexedIO entries instead of
	 * maps; null or empty input yields null.
	 */
	public static List<IRFirstIndexedIO> getListFromJson(String jsonString) throws JsonSyntaxException {
		Type t = new TypeToken<ArrayList<IRFirstIndexedIO>>() {
		}.getType();
		return new Gson().fromJson(jsonString, t);
	}
}
