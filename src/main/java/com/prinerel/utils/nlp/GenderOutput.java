/*
 * Like the age holder, except each entry's int result becomes a letter before joining, so
 * prepareXStream must run before getXml.
 */
package com.prinerel.utils.nlp;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.List;

@XStreamAlias("results")
public class GenderOutput extends OutputBase {
	
	@XStreamAlias("detail")
	public List<OutputEntry> details;

	@XStreamAlias("result")
	private String result;
	
	/**
	 * 0 gives M, 1 gives F and any other value gives U, so details with results 1, 0 and 7 join to
	 * the lines F, M and U.
	 */
	public static String getGenderFromResult(int result) {
		String gender = "U";
		if(result == 0)
			gender = "M";
		else if(result == 1)
			gender = "F";
		return gender;
	}
	
	public GenderOutput() {}
	
	public void prepareXStream()
	{
		StringBuilder sb = new StringBuilder();
		if(details.size() > 0)
		{
			sb.append(getGenderFromResult(details.get(0).result));
			for(int i = 1; i < details.size(); i++)
			{
				sb.append("\n");
				sb.append(getGenderFromResult(details.get(i).result));
			}
		}
		result = sb.toString();
		for(OutputEntry detail: details) detail.prepareXStream();
	}
}
