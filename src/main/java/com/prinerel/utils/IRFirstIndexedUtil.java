/*
 * Posts form-encoded JSON to two configured HTTP endpoints and parses each reply into
 * IRFirstIndexedResponse. getUpdates wraps each key in an IRFirstIndexedIO with a null second
 * field. putUpdates sends items the caller built, plus the docIdEnabled flag. Both build a body of
 * the form data=<URL-encoded JSON> and post it with a fresh IRHttpUtility using the current
 * timeout fields. Failures propagate to the caller.
 */
package com.prinerel.utils;

import com.google.gson.JsonSyntaxException;
import com.prinerel.utils.types.IRFirstIndexedIO;
import com.prinerel.utils.types.IRFirstIndexedResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Client for the get-updates and put-updates API endpoints
 *
 */
public class IRFirstIndexedUtil {
	final static Logger LOG = LoggerFactory.getLogger(IRFirstIndexedUtil.class);
	/**
	 * Timeouts are read on each request, so changes made through the setters apply to later calls.
	 */
	public  int httpConnectionTimeoutMilliSec = 10000;
	public  int httpReadTimeoutMilliSec = 60000;
	public void setConnectionTimeout(int millisec) {
		httpConnectionTimeoutMilliSec = millisec;
	}
	public void setReadTimeout(int millisec) {
		httpReadTimeoutMilliSec = millisec;
	}

	public String getUpdatesApiEndPoint;
	public String putUpdatesApiEndPoint;
	public boolean docIdEnabled;	
	
	public IRFirstIndexedUtil(String getUpdatesApiEndPoint, String putUpdatesApiEndPoint,boolean docIdEnabled) throws Exception{
		this.getUpdatesApiEndPoint = getUpdatesApiEndPoint;
		this.putUpdatesApiEndPoint = putUpdatesApiEndPoint;
		this.docIdEnabled = docIdEnabled;
	}
	
	/**
	 * @param docKeys keys of the documents to look up
	 * @return the parsed server response
	 */
	public IRFirstIndexedResponse getUpdates(List<String> docKeys) throws Exception {

		// generateGetRequest calls docKeys.size() first, so a null list has to be stopped here.
		if (docKeys == null) {
			throw new IllegalArgumentException("Param 'docKeys' cann't be null");
		}

		String reqData = generateGetRequest(docKeys);
		String response = new IRHttpUtility()
				.setTimeoutMs(httpConnectionTimeoutMilliSec)
				.setReadTimeoutMs(httpReadTimeoutMilliSec).post(getUpdatesApiEndPoint, reqData);
		return IRFirstIndexedResponse.getObjFromJson(response);
	}

	String generateGetRequest(List<String> docKeys) throws JsonSyntaxException,
			UnsupportedEncodingException {
		StringBuilder postData = new StringBuilder();
		
		postData.append("data=");
		
		// An empty key list still produces a data parameter, holding the JSON for an empty list.
		List<IRFirstIndexedIO> reqList = new ArrayList<IRFirstIndexedIO>(docKeys.size());
		
		if(docKeys != null)
		{
			for (int i = 0; i < docKeys.size(); i++)
			{
				IRFirstIndexedIO io = new IRFirstIndexedIO(docKeys.get(i), null);
				reqList.add(io);
			}
			// URLEncoder applies form encoding, so for example a space becomes + and a double
			// quote becomes %22.
			postData.append(URLEncoder.encode(
					IRFirstIndexedIO.getJsonFromList(reqList), "UTF-8"));
		}
		return postData.toString();
	}

	/**
	 * @param request items to send to the put-updates endpoint
	 * @return the parsed server response
	 */
	public IRFirstIndexedResponse putUpdates(List<IRFirstIndexedIO> request)
			throws Exception {

		if (request == null) {
			throw new IllegalArgumentException("Param 'request' cann't be null");
		}
		
		String reqData = generatePutRequest(request);

		try {
		String response = new IRHttpUtility()
				.setTimeoutMs(httpConnectionTimeoutMilliSec)
				.setReadTimeoutMs(httpReadTimeoutMilliSec).post(
						putUpdatesApiEndPoint, reqData);
		return IRFirstIndexedResponse.getObjFromJson(response);
		}catch(Exception ex){
			// On any failure, the endpoint and the full body are logged, then the original
			// exception is rethrown unchanged.
			LOG.error("Full req: {}",putUpdatesApiEndPoint + "?" + reqData);
			throw ex;
		}
	}

	String generatePutRequest(List<IRFirstIndexedIO> reqList)
			throws JsonSyntaxException, UnsupportedEncodingException {
		StringBuilder postData = new StringBuilder();
		
		postData.append("data=");		
		
		postData.append(URLEncoder.encode(
					IRFirstIndexedIO.getJsonFromList(reqList), "UTF-8"));
		
		// The flag is appended as the literal true or false, giving bodies like
		// data=%5B...%5D&ndk=true; these words need no encoding.
		postData.append("&ndk=");		
		postData.append(docIdEnabled);
		
		
		return postData.toString();
	}


}
