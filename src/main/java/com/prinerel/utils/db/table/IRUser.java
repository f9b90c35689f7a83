/*
 * Maps a user row onto a plain object by column name.
 */
package com.prinerel.utils.db.table;

import com.prinerel.utils.db.IRRow;

public class IRUser {
	public int userId;
	public String emailId;
	public boolean active;
	public String timeZone;
	        
	public static IRUser getObjFromDataRow(IRRow row) {
		IRUser obj = new IRUser();
		obj.userId = row.getInt("userId");
		obj.emailId = row.getString("emailId");
		obj.active = row.getBoolean("active");
		obj.timeZone = row.getString("timeZone");
		return obj;
	}
	
}
