package com.prinerel.utils.nlp.api.response;

/**
 * end minus start gives the span length, e.g. 3 to 7 covers four characters.
 */
public class PhraseFeature {
	public String text;
	
	//character index in the text, where this text is starting.
	public int start;//inclusive
	
	//character index in the text, where this text ends.
	public int end;//exclusive
}
