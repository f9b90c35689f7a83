/*
 * Logs JMS request and response pairs in t_jms_dtls. insert records a request, and
 * updateRespByReqJmsId later fills in the response.
 */
package com.prinerel.utils.db.table;

import com.prinerel.utils.db.IRDal;

import java.sql.SQLException;
import java.util.Date;

public class JmsDtls {
		public int id;
		public String source;
		public String refId;
		public String reqJmsId;
		public String req;
		public String respJmsId;
		public String resp;
		public Date createdOn;
		public Date updatedOn;
		
		public void insert() throws SQLException {
			new IRDal().write("insert into t_jms_dtls(source, refId, reqJmsId, req, respJmsId,  resp, createdOn, updatedOn) values(?,?,?,?,?,?,?,?)", source, refId,
					reqJmsId,  req, respJmsId,  resp, createdOn, updatedOn);
		}
		
		/**
		 * Updates every row whose reqJmsId matches.
		 */
		public static void updateRespByReqJmsId(String respJmsId, String resp, Date updatedOn, String reqJmsId) throws SQLException {
			new IRDal().write("update t_jms_dtls set respJmsId=?, resp=?, updatedOn=? where reqJmsId=?", respJmsId, resp, updatedOn, reqJmsId);
		}
		
}
