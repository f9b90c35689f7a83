/*
 * Maps the profession reply: each professions entry is a list of labels, and detail entries hold
 * only phrases.
 */
package com.prinerel.utils.nlp.api.response;

import java.util.List;

public class ProfessionResponse {
	
	public List<List<String>> professions;	
	public List<ProfessionResponseDetail> detail;
	
	public static class ProfessionResponseDetail {
		public List<PhraseFeature> features;
	}
}
