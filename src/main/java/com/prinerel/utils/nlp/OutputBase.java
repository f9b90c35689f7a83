/*
 * Base for the result holders, carrying an optional error field.
 */
package com.prinerel.utils.nlp;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.annotations.XStreamAlias;

public class OutputBase {
	@XStreamAlias("error")
	public String error;
		
	public OutputBase(){}
		
	/**
	 * Builds a new XStream on each call; autodetection makes the subclass aliases and omitted
	 * fields take effect.
	 */
	public String getXml() throws Exception
	{
		XStream xs = new XStream();
		xs.autodetectAnnotations(true);
		return xs.toXML(this);
	}
}
