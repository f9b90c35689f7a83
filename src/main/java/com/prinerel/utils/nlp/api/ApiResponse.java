/*
 * Holds the NLP service reply: an error string and one result object per analysis, each filled by
 * Gson from the JSON key matching its field name. fromJson and toJson each build a new Gson, so
 * the two calls share no converter state.
 */
package com.prinerel.utils.nlp.api;

import com.google.gson.Gson;
import com.prinerel.utils.nlp.api.response.AgeResponse;
import com.prinerel.utils.nlp.api.response.BuyResponse;
import com.prinerel.utils.nlp.api.response.EthnicityResponse;
import com.prinerel.utils.nlp.api.response.GenderResponse;
import com.prinerel.utils.nlp.api.response.LanguageResponse;
import com.prinerel.utils.nlp.api.response.LifeStageResponse;
import com.prinerel.utils.nlp.api.response.MaritalResponse;
import com.prinerel.utils.nlp.api.response.ProfessionResponse;
import com.prinerel.utils.nlp.api.response.ReligionResponse;
import com.prinerel.utils.nlp.api.response.SentimentResponse;
import com.prinerel.utils.nlp.api.response.TopicResponse;

public class ApiResponse {	
	public String error;
	/**
	 * Any key missing from the JSON leaves its field null, so callers must check each analysis
	 * result before reading it.
	 */
	public AgeResponse age;
	public BuyResponse buy;
	public MaritalResponse marital;
	public LifeStageResponse lifestage;
	public ProfessionResponse profession;
	public ReligionResponse religion;
	public EthnicityResponse ethnicity;
	public SentimentResponse sentiment;
	public GenderResponse gender;
	public LanguageResponse language;
	/**
	 * Filled from the JSON key topics, because Gson matches on the field name.
	 */
	public TopicResponse topics;
	
	public static ApiResponse fromJson(String json) throws Exception {
		Gson gson = new Gson();
		ApiResponse value = gson.fromJson(json, ApiResponse.class);		
		return value;
	}
	
	public String toJson() throws Exception {
		Gson gson = new Gson();
		return gson.toJson(this);
	}
}
