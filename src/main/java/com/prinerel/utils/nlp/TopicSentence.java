/*
 * Holds a sentence's topic phrases with their from and to positions, plus the model that produced
 * them. postags is kept out of the XML, and model defaults to Unknown.
 */
package com.prinerel.utils.nlp;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.util.ArrayList;
import java.util.List;

@XStreamAlias("sentence")
public class TopicSentence {
	
	@XStreamAlias("topic")
	public static class TopicEntry {
		@XStreamAlias("phrase")
		public String phrase;
		@XStreamOmitField
		public String tag;
		
		@XStreamAlias("from")
		public int from;
		@XStreamAlias("to")
		public int to;
	}
	
	@XStreamOmitField
	public List<TopicEntry> postags;
	@XStreamAlias("topics")
	public List<TopicEntry> topics;
	
	@XStreamAlias("model")
	public String model;
	
	public TopicSentence()
	{
		postags = new ArrayList<TopicEntry>();
		topics = new ArrayList<TopicEntry>();
		model = "Unknown";
	}
	
	/**
	 * Joins topic phrases with slashes and lowercases the result, so Battery Life and Screen give
	 * battery life/screen. A slash is added only once the builder is non-empty, so an empty
	 * leading phrase gets none.
	 */
	public String getSolrTopics() {
		StringBuilder sb = new StringBuilder();
		for (TopicEntry entry : topics) {
			if (!sb.toString().isEmpty())
				sb.append("/");
			sb.append(entry.phrase); 
		}
		return sb.toString().toLowerCase();
	}
}
