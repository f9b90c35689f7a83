/*
 * Maps the topic reply into topic summaries plus per-sentence details, whose topic phrases can be
 * joined into one slash-delimited string.
 */
package com.prinerel.utils.nlp.api.response;

import com.prinerel.utils.nlp.TopicSummary;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class TopicResponse {
	public List<TopicSummary> result;
	public List<TopicResponseDetail> sentences;
	
	public static class TopicResponseDetail {
		public String model;
		public List<PhraseFeature> topic;
		
		//joins the detected topics with '/', dropping case-insensitive duplicates.
		public String getTopicsSlashDelimited() {
			List<String> topics = new ArrayList<String>();
			HashSet<String> hash = new HashSet<String>();
			// A null topic list or phrase text throws NullPointerException; an empty list yields
			// an empty string.
			for(PhraseFeature f: this.topic) {
				// The lower-cased text is the duplicate key, but the first spelling seen is kept.
				// For example, Cars, cars, Bikes gives Cars/Bikes.
				if(!hash.contains(f.text.toLowerCase())) {
					hash.add(f.text.toLowerCase());
					topics.add(f.text);
				}
			}
			return StringUtils.join(topics.toArray(), "/");
		}
	}
}
