/*
 * Posts a list of priority score inputs to a remote endpoint and parses the JSON reply. The list
 * is serialized to JSON and URL-encoded into a single form field named data.
 */
package com.prinerel.utils.priority;

import com.prinerel.utils.IRHttpUtility;
import com.prinerel.utils.types.PriorityScoreIO;
import com.prinerel.utils.types.PriorityScoreResponse;

import java.net.URLEncoder;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PriorityScorer {
	static final Logger LOG = LoggerFactory.getLogger(PriorityScorer.class);
	public String apiurl;
	/**
	 * Read timeout in milliseconds; change it through setReadTimeout before calling getScore.
	 */
	public int readTimeout = 60000;
	public PriorityScorer(String apiurl) {
		this.apiurl = apiurl;
	}
	
	public PriorityScorer setReadTimeout(int readTimeoutMs) {
		readTimeout = readTimeoutMs;
		return this;
	}
	
	public PriorityScoreResponse getScore(List<PriorityScoreIO> list) throws Exception {
		// Encoding happens outside the try, so a serialization failure propagates without the
		// warning below.
		String data = "data=" + URLEncoder.encode(PriorityScoreIO.getJsonFromList(list), "UTF-8");
		IRHttpUtility http = new IRHttpUtility().setReadTimeoutMs(readTimeout);
		try {
			String resp = http.post(this.apiurl, data);
			PriorityScoreResponse r = PriorityScoreResponse.getObjFromJson(resp);
			return r;
		} catch(Exception ex) {
			// Logs the URL with the full encoded payload, then rethrows the same exception so
			// callers still see the failure.
			LOG.warn("Exception processing request: {}?{}", this.apiurl, data);
			throw ex;
		}
		
	}
}
