/*
 * Maps the marital reply and reduces a list of status names to a single name by enum order.
 */
package com.prinerel.utils.nlp.api.response;

import java.util.List;

public class MaritalResponse {
	public enum Classes {
		Unknown,
		Unmarried,
		Married,
		Parent,
		Divorced
	}

	public String[] status;
	public List<MaritalResponseDetail> detail;
	
	public static class MaritalResponseDetail {
		public List<PhraseFeature> features;
	}
	
	//picks the class with the highest ordinal among the given class names
	public static String normalize(List<String> mix) {
		// Starting from Unknown (ordinal 0) makes an empty list return "Unknown". For example,
		// [Married, Unmarried] gives Married, because ordinal 2 beats 1.
		Classes finalCl = Classes.Unknown;
		for(String clStr : mix) {
			// Enum.valueOf throws IllegalArgumentException for any name that does not exactly
			// match a constant, including a case mismatch, and throws NullPointerException for
			// null.
			Classes cl = Enum.valueOf(Classes.class, clStr);
			if(cl.ordinal() > finalCl.ordinal()) {
				finalCl = cl;
			}
		}
		return finalCl.toString();
	}
}
