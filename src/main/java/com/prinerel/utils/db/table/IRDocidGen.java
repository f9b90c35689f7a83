/*
 * Reserves blocks of document ids through the reserveDocId stored procedure on one persistent
 * connection with autocommit turned off. A caller gets a value from getStartDocId, then must call
 * commit or rollback and finally closeConn. aquireLock and releaseLock lock and unlock t_docid_gen
 * on that same connection.
 */
package com.prinerel.utils.db.table;

import com.prinerel.utils.db.IRDalPersistent;
import com.prinerel.utils.db.IRDataTable;

import java.sql.SQLException;
import java.util.List;

public class IRDocidGen {
	private IRDalPersistent dal = new IRDalPersistent();

	/**
	 * With autocommit off, the reservation stays uncommitted until commit() is called, and
	 * rollback() undoes it.
	 */
	public IRDocidGen() throws SQLException {
		dal.verifyConnection();
		dal.conn.setAutoCommit(false);
	}

	public IRDocidGen(String connStr) throws SQLException {
		dal.setConnStr(connStr);
		dal.verifyConnection();
		dal.conn.setAutoCommit(false);
	}

	/**
	 * Calls the procedure with the counter name "LastDocId" and the block size, then reads the
	 * "value" column of the first row of the first result set.
	 */
	public long getStartDocId(int incrementBy) throws SQLException {

		List<IRDataTable> dtl = dal.executeStoredProc("call reserveDocId(?,?)", "LastDocId", incrementBy);

		Long value = dtl.get(0).rows.get(0).getLong("value");

		if (value == null) {
			throw new SQLException("[MANUAL]LastDocId not found");
		}

		return value;
	}

	/**
	 * The lock belongs to this connection and lasts until releaseLock or until the connection
	 * closes.
	 */
	public void aquireLock() throws SQLException {
		dal.write("LOCK TABLES t_docid_gen WRITE" );
	}

	public void releaseLock() throws SQLException {
		dal.write("UNLOCK TABLES");
	}

	public void commit() throws SQLException {
		dal.conn.commit();
	}

	public void rollback() throws SQLException {
		dal.conn.rollback();
	}

	public void closeConn() throws SQLException {
		if (dal != null) {
			dal.close();
		}
	}
}
