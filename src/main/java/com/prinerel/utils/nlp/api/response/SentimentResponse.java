package com.prinerel.utils.nlp.api.response;

import java.util.List;

public class SentimentResponse {
	
	public int[] result;//0= positive 1=negative 2= neutral
	public List<SentimentResponseDetail> detail;
	
	/**
	 * This method gives the solr corresponding sentiment where 1=positive and -1=negative and 0=neutral.
	 * The result is indexed by the same index as the text input to the api.
	 * @param i index of the text passed in.
	 * @return 1, -1 or 0 for the ith text
	 * @throws Exception if i is not less than the number of results
	 */
	public int getSolrSentiment(int i) throws Exception {
		if( i < result.length) {
			if(result[i] == 0){
				return 1;
			} else if(result[i] == 1){
				return -1;
			}
			// Every other value, including 2 for neutral, maps to 0.
			return 0;
		}
		// The message shows both numbers, e.g. Given index(5) >= length(3).
		throw new Exception(String.format("Given index(%d) >= length(%d)", i, result.length));
	}
	
	public static class SentimentResponseDetail {
		public String model;
		public double[] p;
		public List<PhraseFeature> features;
	}
}
