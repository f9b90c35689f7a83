/*
 * Maps the age analysis reply to age-group labels, plus detail entries that pair a probability
 * array with the phrases behind it.
 */
package com.prinerel.utils.nlp.api.response;

import java.util.List;

public class AgeResponse {
	public enum Classes {
		AGE_1_18,//0
		AGE_19_25,//1
		AGE_26_35,//2
		AGE_36_60,//3
		AGE_61_,//4
		AGE_ORG,//5
		UNKNOWN//6
	}
	public String[] agegroup;
	public List<AgeResponseDetail> detail;
	
	public static class AgeResponseDetail {
		public double[] p;
		public List<PhraseFeature> features;
	}
}
