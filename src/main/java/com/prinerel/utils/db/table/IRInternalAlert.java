/*
 * Stores internal alerts in t_internal_alert. Producers insert them, a mailer reads unsent ones in
 * id order with getRows, and each one is marked with updateMailSentAt once mailed. The alert level
 * is stored as the enum constant's name.
 */
package com.prinerel.utils.db.table;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;
import com.prinerel.utils.types.IRAlertLevel;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class IRInternalAlert {

	public int id;
	public Date createdOn;
	public Date mailSentOn;
	public String message;
	public String server;
	public String service;
	public String path;
	public IRAlertLevel alertLevel;
	public Date timestamp;
	public String fileString;
	public boolean sendMail;
	public boolean statsUpdated;

	/**
	 * IRAlertLevel.valueOf throws IllegalArgumentException for a stored name that matches no
	 * constant. A null fileString becomes "". sendMail and statsUpdated are not read from the row,
	 * so they stay false.
	 */
	public static IRInternalAlert getObjFromDataRow(IRRow row) {
		IRInternalAlert obj = new IRInternalAlert();
		obj.id = row.getInt("id");
		obj.createdOn = row.getDate("createdOn");
		obj.mailSentOn = row.getDate("mailSentOn");
		obj.message = row.getString("message");
		obj.server = row.getString("server");		
		obj.service = row.getString("service");
		obj.path = row.getString("path");

		obj.alertLevel = row.getString("alertLevel") == null ? null : IRAlertLevel.valueOf(row.getString("alertLevel"));   

		obj.timestamp = row.getDate("timestamp");		

		if(row.getString("fileString") != null) {
			obj.fileString = row.getString("fileString");
		}else {
			obj.fileString = "";
		}

		return obj;
	}

	/**
	 * id, sendMail and statsUpdated are not written.
	 */
	public void insert() throws SQLException {

		new IRDal().write("insert into t_internal_alert(createdOn,mailSentOn,message,server,service,path,alertLevel,timestamp,fileString)  "
				+ "values(?,?,?,?,?,?,?,?,?)", 
				createdOn, mailSentOn, message, server, service, path, alertLevel == null ? null :alertLevel.toString(), 
						timestamp, fileString);		
	}

	/**
	 * Both the id and the createdOn bounds are exclusive, and only rows with a null mailSentOn are
	 * returned. For example, passing id 120 starts at 121.
	 */
	public static List<IRInternalAlert> getRows(int id, Date createdOn, int limit) throws SQLException {
		List<IRInternalAlert> objs = new ArrayList<IRInternalAlert>();

		IRDataTable dt = new IRDal().read("select * from t_internal_alert where id>? and createdOn>? and mailSentOn is null order by id asc limit ?", 
				id, createdOn, limit);

		for(IRRow row : dt.rows) {
			objs.add(getObjFromDataRow(row));
		}

		return objs;
	}

	/**
	 * Matches on id, so the object must come from getRows.
	 */
	public void updateMailSentAt(Date mailSentOn) throws SQLException {
		new IRDal().write("update t_internal_alert set mailSentOn=? where id=?", mailSentOn, id);
	}

}
