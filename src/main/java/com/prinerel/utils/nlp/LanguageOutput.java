/*
 * The language array is omitted from the XML and appears only as a newline-joined result string.
 */
package com.prinerel.utils.nlp;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

@XStreamAlias("results")
public class LanguageOutput extends OutputBase {
	
	@XStreamOmitField
	public String[] language;

	@XStreamAlias("result")
	private String result;
	
	public LanguageOutput() {}
	
	/**
	 * An empty array leaves result as an empty string; en and fr give two lines.
	 */
	public void prepareXStream()
	{
		StringBuilder sb = new StringBuilder();
		if(language.length > 0)
		{
			sb.append(language[0]);
			for(int i = 1; i < language.length; i++)
			{
				sb.append("\n");
				sb.append(language[i]);
			}
		}
		result = sb.toString();
	}
}
