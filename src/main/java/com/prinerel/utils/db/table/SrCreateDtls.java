/*
 * Records service-request creation calls in t_sr_create_dtls. insert stores a request, and
 * updateResp adds the response later.
 */
package com.prinerel.utils.db.table;

import com.prinerel.utils.db.IRDal;

import java.sql.SQLException;
import java.util.Date;

public class SrCreateDtls {
		public int id;
		public String reqJmsId;
		public String custRefId;		
		public String req;		
		public String resp;		
		public Date createdOn;
		public Date updatedOn;
		
		public void insert() throws SQLException {
			new IRDal().write("insert into t_sr_create_dtls(reqJmsId, custRefId,  req, resp, createdOn, updatedOn) values(?,?,?,?,?,?)", 
					 reqJmsId, custRefId,  req, resp, createdOn, updatedOn);
		}
		
		/**
		 * Updates every row whose reqJmsId matches.
		 */
		public static void updateResp(String resp, Date updatedOn, String reqJmsId) throws SQLException {
			new IRDal().write("update t_sr_create_dtls set resp=?, updatedOn=? where reqJmsId=?", resp, updatedOn, reqJmsId);
		}
}
