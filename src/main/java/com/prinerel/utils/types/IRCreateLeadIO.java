/*
 * Carries one lead record as plain public string fields and converts it to and from JSON with
 * Gson. Gson maps fields by their declared names, so each field name is also its JSON key.
 * Renaming a field, including the capitalised OpportunityId, changes the JSON that other code
 * reads or writes.
 */
package com.prinerel.utils.types;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class IRCreateLeadIO {
	public String  jmsMessageId              ;
	public String  circleId                  ;
	public String  shortCode                 ;
	public String  segment                   ;
	public String  leadChannel               ;
	public String  msisdn                    ;
	public String  product                   ;
	public String  productType               ;
	public String  addressPIN                ;
	public String  addressCountry            ;
	public String  addressCity               ;
	public String  addressState              ;
	public String  addressLine1              ;
	public String  addressLine2              ;
	public String  addressLine3              ;
	public String  addressLine4              ;
	public String  contactNumber             ;
	public String  contactFirstName          ;
	public String  contactLastName           ;
	public String  contactEmailId            ;
	public String  numberReservationPIN      ;
	public String  priceQuoted               ;
	public String  leadType                  ;
	public String  leadStatus                ;
	public String  leadRating                ;
	public String  description               ;
	public String  externalLeadReferenceNumber;
	public String  OpportunityId                ;
	public String  leadId                    ;
	public String  customerType              ;
	public String  reason                    ;
	
	
	/**
	 * Serializes using the argument's runtime class, so obj must not be null: getClass() on null
	 * throws NullPointerException. Fields that are null are left out of the output under default
	 * Gson settings.
	 */
	public static String getJsonFromObj(IRCreateLeadIO obj) throws JsonSyntaxException {
		return new Gson().toJson(obj, obj.getClass());
	}

	/**
	 * Malformed JSON raises JsonSyntaxException, while null or empty input yields null rather than
	 * an empty object.
	 */
	public static IRCreateLeadIO getObjFromJson(String jsonString) throws JsonSyntaxException {
		Type t = new TypeToken<IRCreateLeadIO>() {
		}.getType();
		return new Gson().fromJson(jsonString, t);
	}
}
