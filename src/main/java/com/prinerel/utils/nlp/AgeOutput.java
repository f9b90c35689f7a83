/*
 * Holds per-entry results for XML; prepareXStream must run before getXml to fill the private
 * result field.
 */
package com.prinerel.utils.nlp;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.List;

@XStreamAlias("results")
public class AgeOutput extends OutputBase {
	
	@XStreamAlias("detail")
	public List<OutputEntry> details;

	@XStreamAlias("result")
	private String result;
	
	public AgeOutput() {}
	
	/**
	 * Joins each detail's int result with newlines, so results 3 and 5 give two lines, 3 and 5. An
	 * empty list gives an empty string. It then prepares each entry.
	 */
	public void prepareXStream()
	{
		StringBuilder sb = new StringBuilder();
		if(details.size() > 0)
		{
			sb.append(details.get(0).result);
			for(int i = 1; i < details.size(); i++)
			{
				sb.append("\n");
				sb.append(details.get(i).result);
			}
		}
		result = sb.toString();
		for(OutputEntry detail: details) detail.prepareXStream();
	}
}
