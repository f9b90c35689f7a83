/*
 * Records phrase positions while storing each distinct text only once: lookup maps text to id, and
 * lookupStr maps id back to text.
 */
package com.prinerel.utils.nlp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TokenInfoList {
	
	public Map<String, Integer> lookup;
	List<String> lookupStr;
	public List<TokenInfo> tokenInfo;
	
	public TokenInfoList()
	{
		lookup = new HashMap<String, Integer>();
		lookupStr = new ArrayList<String>();
		tokenInfo = new ArrayList<TokenInfo>();
	}
	
	public void add(String txt, int start, int end)
	{
		// The next id equals the current number of texts, so a new text's id is its index in
		// lookupStr. Adding a, b and a gives ids 0, 1 and 0.
		int tId = lookup.size();
		if(!lookup.containsKey(txt))
		{
			lookup.put(txt, tId);
			lookupStr.add(txt);
		}
		else
			tId = lookup.get(txt);
		
		tokenInfo.add(new TokenInfo(tId, start, end));
	}
	
	/**
	 * id is a token position, not a text id.
	 */
	public String getText(int id)
	{
		return lookupStr.get(tokenInfo.get(id).txtId);
	}
	
	public int size()
	{
		return tokenInfo.size();
	}
	
	/**
	 * Shares both text tables and wraps a view of this token list, so changes show in both.
	 */
	public TokenInfoList subList(int from, int to)
	{
		TokenInfoList result = new TokenInfoList();
		result.lookup = lookup;
		result.lookupStr = lookupStr;
		result.tokenInfo = tokenInfo.subList(from, to);
		return result;
	}
}
