/*
 * Maps rows of t_wc_rt_data to public fields and back through IRDal, with a new IRDal for each
 * call. insert writes a row with only wechatId, data and receivedAt. getNextRows reads rows in id
 * order and getRow reads a single row, both through getObjFromDataRow. updatesStats later records
 * the outcome on the row matching id.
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

public class WcRtData {
	
	static final Logger LOG = LoggerFactory.getLogger(WcRtData.class);
	
	
	public int id;
	public String wechatId;
	public String data;
	public Date receivedAt;
	public Date processedAt;
	public Boolean success;
	public String errMsg;
	
			
	/**
	 * Returns the int that IRDal.writeWithId yields. The id field on this object is not updated.
	 */
	public int insert() throws SQLException {
		return new IRDal().writeWithId("insert into t_wc_rt_data(wechatId, data, receivedAt) "
				+ "values(?,?,?) ",
				new Object[] {wechatId, data, receivedAt});
	}
	
	/**
	 * idIncl is inclusive: getNextRows(10, 50) returns up to 50 rows starting at id 10, so a
	 * caller paging forward must pass the last id seen plus one.
	 */
	public static List<WcRtData> getNextRows(int idIncl, int limit) throws SQLException {
		List<WcRtData> objs = new ArrayList<WcRtData>();
		
		IRDataTable dt = 
				new IRDal().read("select * from t_wc_rt_data where id >= ? order by id asc limit ?", 
						new Object[] {idIncl, limit});
		
		for (IRRow dr : dt.rows)
			objs.add(getObjFromDataRow(dr));
		
		return objs;
	}
	
	public static WcRtData getRow(int id) throws SQLException {
		
		IRDataTable dt = 
				new IRDal().read("select * from t_wc_rt_data where id=?", 
						new Object[] {id});
		
		// When no row matches, the result is null rather than an empty object.
		if (dt.rows.size() == 0)
			return null;
		
		return getObjFromDataRow(dt.rows.get(0));
	
	}
	
	/**
	 * Writes only the processing outcome and keys on id, so id must be the row's database id.
	 */
	public void updatesStats() throws SQLException {
		new IRDal().write("update t_wc_rt_data set processedAt=?, success=?, errMsg=? "
				+ "where id=?", new Object[] {processedAt, success, errMsg, id});
	}
	
	
	public static WcRtData getObjFromDataRow(IRRow row) {
		WcRtData obj = new WcRtData();
		obj.id = row.getInt("id");
		obj.wechatId = row.getString("wechatId");
		obj.data = row.getString("data");
		obj.receivedAt = row.getDate("receivedAt");
		obj.processedAt = row.getDate("processedAt");
		obj.success = row.getBoolean("success");
		obj.errMsg = row.getString("errMsg");
		return obj;
	}
}
