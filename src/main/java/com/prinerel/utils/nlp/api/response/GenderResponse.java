/*
 * Maps the gender analysis reply to gender labels, plus detail entries holding probability arrays
 * and supporting phrases.
 */
package com.prinerel.utils.nlp.api.response;

import java.util.List;

public class GenderResponse {
	public enum Classes {
		MALE,
		FEMALE,
		UNKNOWN
	}
	
	public String[] gender;
	public List<GenderResponseDetail> detail;
	
	public static class GenderResponseDetail {
		public double[] p;
		public List<PhraseFeature> features;
	}
}
