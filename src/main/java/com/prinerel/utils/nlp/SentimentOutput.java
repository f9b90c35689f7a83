/*
 * Flattens sentiment results into one signed score per entry, newline-joined by prepareXStream,
 * which must run before getXml.
 */
package com.prinerel.utils.nlp;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.List;

@XStreamAlias("results")
public class SentimentOutput extends OutputBase {
	
	@XStreamAlias("detail")
	public List<OutputEntry> details;

	@XStreamAlias("result")
	private String result;
	
	/**
	 * A result of -1 scores 0. Otherwise the score is the chosen class's probability in percent,
	 * capped at 100, negated for class 1 and rounded. For example, class 1 with 0.62 gives -62,
	 * and class 0 with 0.734 gives 73.
	 */
	public long getResult(OutputEntry e)
	{
		if (e.result == -1) return 0;
		double prob = e.probability[e.result] * 100;
		if (prob > 100) prob = 100;
		if (e.result == 1) prob = -prob;	
		return Math.round(prob);
	}
	
	public SentimentOutput() {}
	
	public void prepareXStream()
	{
		StringBuilder sb = new StringBuilder();
		if(details.size() > 0)
		{
			sb.append(getResult(details.get(0)));
			for(int i = 1; i < details.size(); i++)
			{
				sb.append("\n");
				sb.append(getResult(details.get(i)));
			}
		}
		result = sb.toString();
		for(OutputEntry detail: details) detail.prepareXStream();
	}
}
