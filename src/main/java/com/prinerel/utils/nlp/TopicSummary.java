/*
 * Pairs one topic with its frequency, serialized as an entry element.
 */
package com.prinerel.utils.nlp;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("entry")
public class TopicSummary {

	@XStreamAlias("topic")
	public String topic;
	@XStreamAlias("frequency")
	public int frequency;
}
