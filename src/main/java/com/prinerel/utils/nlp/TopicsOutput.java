/*
 * Holds per-sentence topics plus topic summaries; getXml needs no preparation step first.
 */
package com.prinerel.utils.nlp;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.List;

@XStreamAlias("results")
public class TopicsOutput extends OutputBase {
	
	@XStreamAlias("sentences")
	public List<TopicSentence> sentences;
	
	@XStreamAlias("result")
	public List<TopicSummary> result;
}
