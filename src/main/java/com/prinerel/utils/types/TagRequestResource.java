/*
 * Converts tag-change requests between JSON and objects, where each request is a set of document
 * keys, a list of add or delete actions with names, and one name type. Both parsers run Gson, then
 * reject a request whose docKeys is missing and rewrite docKeys as a deduplicated, trimmed array
 * with blank and null entries dropped. getJsonString goes the other way, and getExamplePutReq
 * builds sample requests for each name type.
 */
package com.prinerel.utils.types;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TagRequestResource {
	/**
	 * After either parser runs, this holds only distinct, trimmed, non-empty keys.
	 */
	@SerializedName("docKeys")
	public String[] docKeys;
	@SerializedName("actions")
	public Action[] actions;
	@SerializedName("type")
	public NameType type;
	public static class Action{
		@SerializedName("type")
		public ActionType type;
		@SerializedName("name")
		public String name;
		public Action(ActionType type,String name){
			this.type=type;
			this.name=name;
		}
	}
	
	public static enum ActionType{
		ADD,
		DELETE		
	}
	
	public static enum NameType{
		TAG,
		ASSIGN,
		CAMPAIGN,
		SENTIMENT		
	}
	
	/**
	 * Used by Gson and by the example builder's fallback branch; all fields stay null.
	 */
	public TagRequestResource(){
		
	}
	
	public TagRequestResource(String[] docKeys,Action[] actions,NameType type){
		this.docKeys=docKeys;
		this.actions=actions;
		this.type=type;
	}
	
	//parse json string to object
	public static TagRequestResource getObjFromJson(String data)throws Exception{
		Gson gson=new Gson();
		// Gson yields null for empty input, which the next check turns into an exception.
		TagRequestResource request=gson.fromJson(data, TagRequestResource.class);
		if(request==null){
			throw new InvalidParameterException("Data could not be parsed to TagRequestResource object");
		}
		if(request!=null && request.docKeys!=null){
			//Remove all the repeated Document keys
			Set<String> dkeys=new HashSet<String>();
			for(String d:request.docKeys){
				if(d!=null){
					d=d.trim();
					if(!d.isEmpty()){
						dkeys.add(d);
					}
				}
			}
			// A HashSet does not keep insertion order, so [" b","a","b",null,""] becomes some
			// order of {"a","b"}.
			request.docKeys=dkeys.toArray(new String[0]);
			return request;
		}
		// Reached when the JSON parsed but had no docKeys field or set it to null.
		throw new InvalidParameterException("docKeys could not be found in parsed TagRequestResource object");		
	}
	
	//parse json array string to list of objects
	public static List<TagRequestResource> getObjFromJsonBatch(String data){
		// The TypeToken carries the generic list type, which a plain class literal cannot express.
		Type t=new TypeToken<ArrayList<TagRequestResource>>(){}.getType();
		Gson gson=new Gson();
		List<TagRequestResource> requests=gson.fromJson(data, t);
		//Remove all the repeated Document keys
		for(TagRequestResource request:requests){
			// Same rejection and key cleanup as the single-request parser, applied to each element.
			if(request==null || request.docKeys==null){
				// One bad element fails the whole batch, and no partial list is returned.
				throw new InvalidParameterException("docKeys could not be found in parsed TagRequestResource object");
			}
			Set<String> dkeys=new HashSet<String>();
			for(String d:request.docKeys){
				if(d!=null){
					d=d.trim();
					if(!d.isEmpty()){
						dkeys.add(d);
					}
				}
			}
			request.docKeys=dkeys.toArray(new String[0]);
		}			
		return requests;		
	}
	
	//parse object to json string
	public String getJsonString(){
		Gson gson=new Gson();
		// Gson names the fields after their SerializedName values and leaves out null fields by
		// default.
		String data=gson.toJson(this,TagRequestResource.class);
		return data;		
	}
	
	//Build an example PUT request for the given name type.
	public static TagRequestResource getExamplePutReq(NameType nameType){
		TagRequestResource req;
		// Every branch shares these same three document keys.
		String[] docKeys=new String[]{"key1","key2","key3"};
		if(nameType.equals(NameType.TAG)){
			Action[] actions=new Action[]{
					new Action(ActionType.ADD,"555"),
					new Action(ActionType.ADD,"666"),
					new Action(ActionType.DELETE,"777")
			};
			req=new TagRequestResource(docKeys,actions,NameType.TAG);
		}else if(nameType.equals(NameType.ASSIGN)){
			Action[] actions=new Action[]{
					new Action(ActionType.ADD,"231~A"),
					new Action(ActionType.ADD,"231~A"),
					new Action(ActionType.DELETE,"777~D")
			};
			req=new TagRequestResource(docKeys,actions,NameType.ASSIGN);
		}else if(nameType.equals(NameType.CAMPAIGN)){
			Action[] actions=new Action[]{
					new Action(ActionType.ADD,"111111"),
					new Action(ActionType.ADD,"222222"),
					new Action(ActionType.DELETE,"111000")
			};
			req=new TagRequestResource(docKeys,actions,NameType.CAMPAIGN);
		}else if(nameType.equals(NameType.SENTIMENT)){
			Action[] actions=new Action[]{
					new Action(ActionType.ADD,"231~PO"),
					new Action(ActionType.ADD,"666~NE"),
					new Action(ActionType.DELETE,"777~NU")
			};
			req=new TagRequestResource(docKeys,actions,NameType.SENTIMENT);
		}else{
			req=new TagRequestResource();
		}		
		return req;
	}
}
