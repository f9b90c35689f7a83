package com.prinerel.utils.types;

import java.util.List;

//Class that maps the responses to object
public class TagResponseResource {
	// Response if true or false
	public boolean success;
	public String error;
	public String requestId;
	public String refId;
	public List<Data> data;
	
	//Per-document entry of the response data
	public static class Data {
		public String docKey;
		public String tags;
		public String msgprops;
		public String campaigns;
		public String sentiments;
	}
	
	/**
	 * Derived from error alone: the success field is never read, so any response without an error
	 * counts as successful.
	 */
	public boolean isSuccess(){
		if(error==null){
			return true;
		}else{
			return false;
		}		
	}
}
