/*
 * Posts alert records to one fixed URL as a form whose single field, data, holds the URL-encoded
 * JSON of an IRAlertRequest, and parses the reply into an IRAlertResponse. Both send methods share
 * one IRHttpUtility, so its timeouts and last-response fields are common to them.
 */
package com.prinerel.utils;

import com.prinerel.utils.types.IRAlertLevel;
import com.prinerel.utils.types.IRAlertRequest;
import com.prinerel.utils.types.IRAlertResponse;

import java.net.URLEncoder;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IRInternalAlertUtil {

static final Logger LOG = LoggerFactory.getLogger(IRInternalAlertUtil.class);
	
	public IRHttpUtility httpUtil = new IRHttpUtility();
	public String putAlertApiUrl;

	public IRInternalAlertUtil(String putAlertApiUrl){
		this.putAlertApiUrl = putAlertApiUrl;
		// Ten-second connect and read limits. Each send then sets the read limit to five seconds
		// on the shared utility, and that value stays for later calls.
		httpUtil.setReadTimeoutMs(10000).setTimeoutMs(10000);
	}
	
	
	public IRAlertResponse sendAlert(String message, String server, String service, String path, IRAlertLevel alertLevel, Date timestamp) throws Exception{
			
			IRAlertRequest req = new IRAlertRequest();
				
			req.message = message;
			req.server = server;
			req.service = service;
			req.path = path;
			req.alertLevel = alertLevel;
			// Epoch milliseconds; a null timestamp throws before anything is sent.
			req.timestamp = timestamp.getTime();
			
			String postData = "data=" + URLEncoder.encode(req.getJsonString(), "utf-8");
			// A status of 400 or more throws inside post, so parsing only runs on a returned body.
			String json = httpUtil.setReadTimeoutMs(5000).post(this.putAlertApiUrl, postData);
			
			IRAlertResponse response = IRAlertResponse.getObjFromJson(json);

			return response;
				
		}
	
	public IRAlertResponse sendAlertAlongwithAttachment(String message, String server, String service, String path, IRAlertLevel alertLevel, Date timestamp,String fileString) throws Exception{
		
		IRAlertRequest req = new IRAlertRequest();
			
		req.message = message;
		req.server = server;
		req.service = service;
		req.path = path;
		req.alertLevel = alertLevel;
		req.timestamp = timestamp.getTime();
		req.fileString = fileString;
		
		// Prints the whole request JSON, attachment string included, to standard output.
		System.out.println("file String : " + req.getJsonString());
		String postData = "data=" + URLEncoder.encode(req.getJsonString(), "utf-8");
		String json = httpUtil.setReadTimeoutMs(5000).post(this.putAlertApiUrl, postData);
		
		IRAlertResponse response = IRAlertResponse.getObjFromJson(json);
		System.out.println("file String : " + json);
		return response;
			
	}
	
	
}
