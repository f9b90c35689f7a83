/*
 * Maps a row of t_customer_lead onto public fields, writes lead status and error details back to
 * the row, and turns an instance into JSON. Callers fill the fields and then call updateByJmsId.
 * The row is matched on jmsMessageId, so that field must be set before the update.
 */
package com.prinerel.utils.db.table;

import com.google.gson.Gson;
import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;

import java.sql.SQLException;
import java.util.Date;

public class CustomerLead {
  public int id;
  public String siebelLeadId;
  public String leadStatus;
  public String msISDN;        
  public String externalLeadRef;
  public String opportunityId;   
  public Date updatedOn;
  public String jmsMessageId;
  public String leadErrorStatus;
  public String leadErrorCode;
  public String leadErrorDesc;
  public String leadErrorCategory;
  public String leadErrorSpcCode;  
  public String leadErrorSpcMessage;
  public Date leadUpdatedOn;
  
  
  /**
   * Chooses between two UPDATE statements. When opportunityId is null or empty, that column is
   * left out of the SET list, so a stored opportunityId is kept and not overwritten. leadUpdatedOn
   * is named twice in each SET list, and each params array lists it at both positions, so the
   * values line up with the placeholders: 13 in the first statement, 14 in the second. The result
   * of IRDal.write is returned as is.
   */
  public int updateByJmsId() throws SQLException {
	  String  qry;
	  Object[] params;
	  if( Utility.isNullOrEmptyStr(opportunityId)) {
		  qry = "update t_customer_lead set siebelLeadId=?, leadStatus=?, externalLeadRef=?,  updatedOn=?, leadErrorStatus=?, leadErrorCode=?,  leadErrorDesc=?, leadErrorCategory=?, leadUpdatedOn=?, leadErrorSpcCode=?,  leadErrorSpcMessage=?, leadUpdatedOn=? where jmsMessageId=?";
		   params = new Object[] {siebelLeadId, leadStatus, externalLeadRef, 
				   updatedOn,  leadErrorStatus, leadErrorCode, leadErrorDesc,
				   leadErrorCategory, leadUpdatedOn, leadErrorSpcCode,
				   leadErrorSpcMessage, leadUpdatedOn, jmsMessageId };
	  }else {
		   qry = "update t_customer_lead set siebelLeadId=?, leadStatus=?, externalLeadRef=?,  opportunityId=?,  updatedOn=?, leadErrorStatus=?, leadErrorCode=?,  leadErrorDesc=?, leadErrorCategory=?, leadUpdatedOn=?, leadErrorSpcCode=?,  leadErrorSpcMessage=?, leadUpdatedOn=? where jmsMessageId=?";
		   params = new Object[] {siebelLeadId, leadStatus, externalLeadRef, opportunityId,
				   updatedOn,  leadErrorStatus, leadErrorCode, leadErrorDesc,
				   leadErrorCategory, leadUpdatedOn, leadErrorSpcCode,
				   leadErrorSpcMessage, leadUpdatedOn, jmsMessageId };
	  }	
	  return new IRDal().write(qry, params);
  }
  
  /**
   * Gson writes every non-null public field under its field name and uses its default format for
   * the Date fields.
   */
  public static String toJsonString(CustomerLead objs ) {
	  Gson gson = new Gson();
	  return gson.toJson(objs);
}
  
}
