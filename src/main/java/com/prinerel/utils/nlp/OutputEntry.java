/*
 * Holds one model's output: the chosen class index, per-class probabilities and matched phrases.
 * prepareXStream turns the omitted fields into XStream-ready strings and TokenInfo text.
 * getNodeFromList builds the same shape directly as DOM elements.
 */
package com.prinerel.utils.nlp;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

@XStreamAlias("entry")
public class OutputEntry {
	
	@XStreamAlias("model")
	public String model;

	@XStreamOmitField 
	public int result;
	
	@XStreamOmitField
	public double[] probability;
	
	@XStreamAlias("probability")
	private String probabilityStr;
	
	@XStreamOmitField
	public TokenInfoList phrases;	
	
	@XStreamAlias("phrases")
	private List<TokenInfo> tokenInfo;
		
	public OutputEntry(){}
	
	/**
	 * Probabilities become two-decimal values joined by spaces in the default locale, so 0.123 and
	 * 0.877 give 0.12 0.88.
	 */
	public void prepareXStream()
	{
		StringBuilder sb = new StringBuilder();
		for(int i = 0; i < probability.length; i++)
		{
			sb.append(String.format("%.2f", probability[i]));
			if(i < probability.length - 1)
				sb.append(" ");
		}
		probabilityStr = sb.toString();
		// Shares the list rather than copying it, so filling in text below also changes the
		// TokenInfo objects inside phrases.
		tokenInfo = phrases.tokenInfo;
		if(tokenInfo != null)
		for(int i = 0; i < tokenInfo.size(); i++)
		{
			TokenInfo tI = tokenInfo.get(i);
			// TokenInfo stores only an id, so the text is looked up by token position through the
			// shared string table.
			tI.text = phrases.getText(i);
		}
	}
	
	/**
	 * Appends a detail element to rootElement and returns it, with one entry per item. Each entry
	 * holds model only when non-null, the formatted probabilities, and one phrase per token with
	 * its text, start and end. It does not need prepareXStream.
	 */
	public static Element getNodeFromList( Element rootElement, Document doc, List<OutputEntry> details ) throws Exception
	{
		Element entries = doc.createElement("detail");
		rootElement.appendChild(entries);
		
		for(OutputEntry detail : details)
		{
			Element entry = doc.createElement("entry");
			entries.appendChild(entry);
	
			if(detail.model != null)
			{
				Element model = doc.createElement("model");
				entry.appendChild(model);
				model.setTextContent(detail.model);
			}
			
			Element probability = doc.createElement("probability");
			entry.appendChild(probability);
			Element phrases = doc.createElement("phrases");
			entry.appendChild(phrases);
	
			StringBuilder sb = new StringBuilder();
			for(int i = 0; i < detail.probability.length; i++)
			{
				sb.append(String.format("%.2f", detail.probability[i]));
				if(i < detail.probability.length - 1)
					sb.append(" ");
			}
			probability.setTextContent(sb.toString());
					
			for(int i = 0; i < detail.phrases.size(); i++)
			{
				TokenInfo ti = detail.phrases.tokenInfo.get(i);
				
					Element phrase = doc.createElement("phrase");
					phrases.appendChild(phrase);
						Element text = doc.createElement("text");
						phrase.appendChild(text);
						Element start = doc.createElement("start");
						phrase.appendChild(start);
						Element end = doc.createElement("end");
						phrase.appendChild(end);
						text.setTextContent(detail.phrases.getText(i));
						start.setTextContent(String.valueOf(ti.start));
						end.setTextContent(String.valueOf(ti.end));
			}
		}
		
		return entries;
	}
}
