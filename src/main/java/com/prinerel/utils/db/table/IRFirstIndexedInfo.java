/*
 * Records, for each document key, when it was first indexed and which doc id it got, in
 * t_first_indexed_info. getInfo looks up many keys in one query. saveInfo and insertRow
 * batch-insert rows and leave existing keys untouched, and updateDocId fills in doc ids afterward.
 * getObjFromdataRow maps a result row back to an object.
 */
package com.prinerel.utils.db.table;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IRFirstIndexedInfo {
	static final Logger LOG = LoggerFactory.getLogger(IRFirstIndexedInfo.class);

	public String docKey;
	public long firstIndexedMs;
	public Long docId;		
	public Date createdOn;

	//expects docKeys list to be size greator than zero!
	public static Map<String, IRFirstIndexedInfo> getInfo(List<String> docKeys) throws SQLException {

		// Builds one placeholder per key. For three keys, "in" becomes "?,?,?" and params holds
		// the keys in the same order.
		Map<String, IRFirstIndexedInfo> ret = new HashMap<String, IRFirstIndexedInfo>();

		Object[] params = new Object[docKeys.size()];
		StringBuilder in = new StringBuilder();

		params[0] = docKeys.get(0);
		in.append("?");

		for (int i = 1; i < docKeys.size(); i++) {
			params[i] = docKeys.get(i);
			in.append(",?");
		}

		IRDataTable dt = new IRDal().read("select * from t_first_indexed_info where docKey in (" + in + ")", params);

		// Keys with no row are absent from the map, and a key repeated in the input yields one
		// entry.
		for(IRRow row : dt.rows) {
			IRFirstIndexedInfo obj = getObjFromdataRow(row);
			ret.put(obj.docKey, obj);
		}

		return ret;		
	}

	public static void saveInfo(List<IRFirstIndexedInfo> objs) throws SQLException {


		// The duplicate-key clause sets docKey to itself, so a key already stored keeps its
		// firstIndexedMs and createdOn: the first write wins. docId is not written here.
		List<Object[]> params = new ArrayList<Object[]>(objs.size());

		for(IRFirstIndexedInfo obj : objs) {
			Object[] p = new Object[4];
			p[0] = obj.docKey; 
			p[1] = obj.firstIndexedMs;  
			p[2] = obj.createdOn;
			p[3] = obj.docKey;
			params.add(p);			
		}


		new IRDal().writeBatch("insert into t_first_indexed_info(docKey,firstIndexedMs,createdOn)  values(?,?,?) on duplicate key update docKey=?", params);
	}

	/**
	 * Works like saveInfo but also writes docId, and returns the per-row counts from writeBatch.
	 */
	public static int[] insertRow(List<IRFirstIndexedInfo> objs) throws SQLException {
		List<Object[]> params = new ArrayList<Object[]>(objs.size());

		for(IRFirstIndexedInfo obj : objs) {
			Object[] p = new Object[5];
			p[0] = obj.docKey; 
			p[1] = obj.firstIndexedMs; 
			p[2] = obj.docId;
			p[3] = obj.createdOn;
			p[4] = obj.docKey;
						
			params.add(p);			
		}

		return new IRDal().writeBatch("insert into t_first_indexed_info(docKey,firstIndexedMs,docId,createdOn)  values(?,?,?,?) on duplicate key update docKey=?", params);

	}
	
	/**
	 * A key with no stored row updates nothing, and its count in the returned array is 0.
	 */
	public static int[] updateDocId(List<IRFirstIndexedInfo> objs) throws SQLException {
		List<Object[]> params = new ArrayList<Object[]>(objs.size());

		for(IRFirstIndexedInfo obj : objs) {
			Object[] p = new Object[2];
			p[0] = obj.docId; 
			p[1] = obj.docKey;
						
			params.add(p);			
		}

		return new IRDal().writeBatch("update t_first_indexed_info set docId=? where docKey=?", params);

	}

	public static IRFirstIndexedInfo getObjFromdataRow(IRRow row) {
		IRFirstIndexedInfo obj = new IRFirstIndexedInfo();
		obj.docKey = row.getString("docKey"); 
		obj.firstIndexedMs = row.getLong("firstIndexedMs"); 
		obj.docId = row.getLong( "docId" );
		obj.createdOn = row.getDate( "createdOn");
		return obj;		
	}

}
