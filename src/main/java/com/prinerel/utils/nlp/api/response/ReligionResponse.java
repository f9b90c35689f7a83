/*
 * Maps the religion reply, where each religion entry is a list of labels; detail entries add
 * probability arrays and supporting phrases.
 */
package com.prinerel.utils.nlp.api.response;

import java.util.List;

public class ReligionResponse {
	public enum Classes {
		REL_BUDDHIST,
		REL_CHRISTIAN,
		REL_HINDU,
		REL_JAIN,
		REL_JEW,
		REL_MUSLIM,
		REL_SIKH
	}
	
	public List<List<String>> religion;	
	public List<ReligionResponseDetail> detail;
	
	public static class ReligionResponseDetail {
		public double[] p;
		public List<PhraseFeature> features;
	}
}
