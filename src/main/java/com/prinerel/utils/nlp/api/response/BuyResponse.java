/*
 * Maps the buy analysis reply to type labels, plus detail entries that pair a probability array
 * with supporting phrases.
 */
package com.prinerel.utils.nlp.api.response;

import java.util.List;

public class BuyResponse {
	public enum Classes {
		PURCHASE,
		INTENT,
		UNKNOWN
	}
	public String[] type;
	public List<BuyResponseDetail> detail;	
	
	public static class BuyResponseDetail {
		public double[] p;
		public List<PhraseFeature> features;
	}
}
