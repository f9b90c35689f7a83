/*
 * Maps the ethnicity reply, where each ethnicity entry is itself a list of labels, so one item can
 * carry several classes. Detail entries add probabilities and phrases.
 */
package com.prinerel.utils.nlp.api.response;

import java.util.List;

public class EthnicityResponse {
	public enum Classes {
		ETH_AFRICAN,
		ETH_ARABIC,
		ETH_DRAVIDIAN,
		ETH_EASTASIAN,
		ETH_EUROPEAN,
		ETH_INDOARYAN,
		ETH_PERSIAN
	}
	
	public List<List<String>> ethnicity;
	public List<EthnicityResponseDetail> detail;
	
	public static class EthnicityResponseDetail {
		public double[] p;
		public List<PhraseFeature> features;
	}
}
