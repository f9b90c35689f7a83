/*
 * Stores raw real-time change payloads in t_fb_rt_data so a worker can read them back in id order
 * and record each outcome. insert saves a received payload. getMaxId and getNextRows let a reader
 * page forward by id, and updatesStats writes success and errMsg back to the row with the object's
 * id. getObjFromDataRow is the row-to-object mapping shared by both readers.
 */
package com.prinerel.utils.db.table;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FbRtData {
	static final Logger LOG = LoggerFactory.getLogger(FbRtData.class);
	public int id;
	public int appId;
	public String pageId;
	public String changes;
	public Date receivedAt;
	public Boolean success;
	public String errMsg;
	
	public void insert() throws SQLException {
		String qry = "insert into t_fb_rt_data(appId, pageId, changes, receivedAt) values(?,?,?,?) ";
		new IRDal().write(qry, appId, pageId, changes, receivedAt);
	}
	
	/**
	 * An aggregate max(id) still yields one row on an empty table, with a NULL value. That case
	 * returns 0, while a result with no rows at all is treated as an error.
	 */
	public static int getMaxId() throws SQLException {
		IRDataTable dt = new IRDal().read("select max(id) as id from t_fb_rt_data" );
		if(dt.rows.size() == 0) {
			throw new SQLException("Max(id) row size got as 0");
		}
		IRRow r = dt.rows.get(0);
		if(r.values == null || r.values.length == 0 || r.values[0] == null) {
			LOG.info("t_fb_rt_data is empty");
			return 0;
		}
		Integer val = r.getInt("id");
		if(val == null) {
			throw new SQLException("Max(id) couldnt be extracted for t_fb_rt_data");
		}
		return val;
	}
	
	/**
	 * idIncl is inclusive, so a caller paging forward passes the last id seen plus one. For
	 * example, after reading ids 1 to 50 with limit 50, the next call uses 51, or row 50 comes
	 * back again.
	 */
	public static List<FbRtData> getNextRows(int idIncl, int limit) throws SQLException {
		List<FbRtData> objs = new ArrayList<FbRtData>();
		
		IRDataTable dt = new IRDal().read("select * from t_fb_rt_data where id >= ? order by id asc limit ?", idIncl, limit);
		
		for(IRRow dr : dt.rows) {
			objs.add(getObjFromDataRow(dr));
		}
		
		return objs;
	}
	
	/**
	 * Returns null when no row has that id.
	 */
	public static FbRtData getRow(int id) throws SQLException {
		IRDataTable dt = new IRDal().read("select * from t_fb_rt_data where id=?", id);
		
		if(dt.rows.size() == 0 ) {
			return null;
		}
		
		return getObjFromDataRow(dt.rows.get(0));
	}
	
	/**
	 * Matches on id, so the object must come from getRow or getNextRows, or have its id set by
	 * hand.
	 */
	public void updatesStats() throws SQLException {
		String qry = "update t_fb_rt_data set success=?, errMsg=? where id=?";
		
		new IRDal().write(qry, success, errMsg, id);
	}
	
	/**
	 * Columns are read by name, so the select * queries must return id, appId, pageId, changes,
	 * receivedAt, success and errMsg.
	 */
	public static FbRtData getObjFromDataRow(IRRow row) {
		FbRtData obj = new FbRtData();
		obj.id = row.getInt("id");
		obj.appId = row.getInt("appId");
		obj.pageId = row.getString("pageId");
		obj.changes = row.getString("changes");
		obj.receivedAt = row.getDate("receivedAt");
		obj.success = row.getBoolean("success");
		obj.errMsg = row.getString("errMsg");
		
		return obj;
	}
	
}
