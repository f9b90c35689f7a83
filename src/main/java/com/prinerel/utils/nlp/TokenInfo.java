package com.prinerel.utils.nlp;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

/**
 * One phrase occurrence; txtId stays out of the XML and text is filled by
 * OutputEntry.prepareXStream.
 */
@XStreamAlias("phrase")
public class TokenInfo {

	@XStreamOmitField
	public int txtId;	// index into the owning list's lookupStr
	
	public int start;	// substring start
	public int end;		// substring end
	
	@XStreamAlias("text")
	public String text;
	
	public TokenInfo(int txtId, int start, int end)
	{
		this.txtId = txtId;
		this.start = start;
		this.end = end;
	}
}
