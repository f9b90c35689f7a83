/*
 * Reserves ranges of Solr document ids through the generateSolrDocId stored procedure on an IRDal
 * whose persistent flag is set. aquireLock and releaseLock lock and unlock t_id_generator through
 * that same IRDal, and closeConnection closes it when done.
 */
package com.prinerel.utils.db.table;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;

import java.sql.SQLException;
import java.util.List;

public class IRIdGenerator {
	private IRDal dal;




	/**
	 * Both constructors set persistent before any query runs.
	 */
	public IRIdGenerator(){
		dal = new IRDal();
		dal.persistent = true;
	}

	public IRIdGenerator(String connStr){
		dal = new IRDal().setConnStr(connStr);
		dal.persistent = true;
	}

	public void closeConnection() throws SQLException {
		if (dal != null) {
			dal.close();
		}
	}

	/**
	 * Passes the counter name "LastSolrDocId" and the block size. It throws when the "value"
	 * column comes back null.
	 */
	public long getSolrDocId(int incrementBy) throws SQLException {

		List<IRDataTable> dtl = dal.executeStoredProc("call generateSolrDocId(?,?)", "LastSolrDocId", incrementBy);

		Long value = dtl.get(0).rows.get(0).getLong("value");

		if (value == null) {
			throw new SQLException("[MANUAL]LastSolrDocId not found");
		}

		return value;
	}


	public void aquireLock() throws SQLException {
		dal.write("LOCK TABLES t_id_generator WRITE" );
	}

	public void releaseLock() throws SQLException {
		dal.write("UNLOCK TABLES");
	}

}
