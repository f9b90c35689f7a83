/*
 * Maps the language reply to a plain array of result strings.
 */
package com.prinerel.utils.nlp.api.response;

public class LanguageResponse {
	public String[] result;
}
