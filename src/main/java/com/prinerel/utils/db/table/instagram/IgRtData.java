/*
 * Stores incoming JSON payloads in t_ig_rt_data and reads them back in id order. insert writes
 * appId, json and receivedAt. getRowsAfter pulls the next batch through getObjectFromDataRow, and
 * updateStats records processedAt and err against the row's id.
 */
package com.prinerel.utils.db.table.instagram;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class IgRtData {
	
	public int id;
	public Integer appId;
	public String json;
	public Date receivedAt;
	public Date processedAt;
	public Boolean err;
	
			
	/**
	 * Returns nothing, so an inserted object's id stays unset.
	 */
	public void insert() throws SQLException {
		new IRDal().write("insert into t_ig_rt_data(appId, json, receivedAt) "
				+ "values(?,?,?)",
				new Object[] {appId, json, receivedAt});
	}
	
	/**
	 * idAfter is exclusive: after a batch ending at id 57, getRowsAfter(57, 100) starts at 58, so
	 * the last id seen can be passed straight back.
	 */
	public static List<IgRtData> getRowsAfter(int idAfter, int limit) throws SQLException {
		List<IgRtData> objs = new ArrayList<IgRtData>();
		
		IRDataTable dt = 
				new IRDal().read("select * from t_ig_rt_data where id > ? order by id asc limit ?", 
						new Object[] {idAfter, limit});
		
		for (IRRow r : dt.rows)
			objs.add(getObjectFromDataRow(r));
		
		return objs;
	}
	
	
	
	public void updateStats() throws SQLException {
		new IRDal().write("update t_ig_rt_data set processedAt=?, err=? "
				+ "where id=?", new Object[] {processedAt, err, id});
	}
	
	
	public static IgRtData getObjectFromDataRow(IRRow row) {
		IgRtData obj = new IgRtData();
		obj.id = row.getInt("id");
		obj.appId = row.getInt("appId");
		obj.json = row.getString("json");
		obj.receivedAt = row.getDate("receivedAt");
		obj.processedAt = row.getDate("processedAt");
		obj.err = row.getBoolean("err");
		
		return obj;
	}
}
