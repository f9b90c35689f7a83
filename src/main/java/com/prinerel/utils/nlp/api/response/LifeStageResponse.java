/*
 * Maps the life-stage reply: each stages entry is a list of labels, and detail entries hold
 * phrases but no probabilities.
 */
package com.prinerel.utils.nlp.api.response;

import java.util.List;

public class LifeStageResponse {
	public List<List<String>> stages;
	public List<LifeStageResponseDetail> detail;
	
	public static class LifeStageResponseDetail {
		public List<PhraseFeature> features;
	}
}
