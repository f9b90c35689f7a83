/*
 * Keeps a queue of new document keys in t_new_dockeys. insertRows adds keys and skips those
 * already present, getChunk pages through rows by id, and updateChunk stamps a range of ids as
 * processed with an optional error.
 */
package com.prinerel.utils.db.table;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NewDockeys {
	public long id;
	public String docKey;
	public long firstIndexedMs;
	public Date createdOn;
	public Date processedOn;
	public String error;

	/**
	 * A null or empty list returns an empty array without touching the database. The duplicate-key
	 * clause sets docKey to itself, so an existing row is left as it was.
	 */
	public static int[] insertRows(List<NewDockeys> rows) throws SQLException {

		if(rows == null || rows.size() == 0) {
			return new int[0];
		}

		List<Object[]> params = new ArrayList<Object[]>();

		for(NewDockeys r : rows) {
			params.add(new Object[] {r.docKey, r.firstIndexedMs, r.createdOn, r.docKey}) ;
		}

		int[] ret = new IRDal().writeBatch("insert into t_new_dockeys"
				+ "(docKey, firstIndexedMs, createdOn) values(?,?,?) "
				+ " on duplicate key update docKey=?", params);				

		return ret;

	}

	/**
	 * idAfter is exclusive, so the next call passes the last id of the previous chunk. For
	 * example, after reading ids 101 to 200, the next call passes 200.
	 */
	public static List<NewDockeys> getChunk(long idAfter, int limit) throws SQLException {
		
		IRDataTable dt = new IRDal().read("select * from t_new_dockeys where id>? order by id asc limit ?", idAfter, limit);		
		
		List<NewDockeys> rows = new ArrayList<NewDockeys>(dt.rows.size());
		
		for(IRRow r : dt.rows) {
			rows.add(getObjFromDataRow(r));
		}
		
		return rows;
	}
	
	/**
	 * Both ends are inclusive. idStart 101 and idEnd 200 stamp every stored row from 101 to 200.
	 */
	public static void updateChunk(long idStart, long idEnd, Date processed, String err) throws SQLException {
		new IRDal().write("update t_new_dockeys set processedOn=?,error=? where id>=? and id<=?", processed, err, idStart, idEnd);
	}

	static NewDockeys getObjFromDataRow(IRRow r) {
		NewDockeys obj = new NewDockeys();
		obj.id = r.getLong("id");
		obj.docKey = r.getString("docKey");
		obj.firstIndexedMs = r.getLong("firstIndexedMs");
		obj.createdOn = r.getDate("createdOn");
		obj.processedOn = r.getDate("processedOn");
		obj.error = r.getString("error");
		return obj;
	}
}
