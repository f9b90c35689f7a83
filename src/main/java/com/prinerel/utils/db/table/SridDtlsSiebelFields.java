/*
 * Replaces the extra name/value rows kept for one service request in t_srid_dtls_siebel_fields by
 * deleting the rows for a reference number and inserting the given list inside one transaction on
 * a single IRDalPersistent instance.
 */
package com.prinerel.utils.db.table;

import com.prinerel.utils.db.IRDalPersistent;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SridDtlsSiebelFields {
	static final Logger LOG = LoggerFactory.getLogger(SridDtlsSiebelFields.class);
	public String sRNumber;
	public String fieldname;
	public String fieldvalue;
	public Date createdOn;
	/**
	 * A null or empty list returns before anything is deleted, so the existing rows for refId
	 * stay. The delete uses refId while each inserted row carries its own sRNumber, so rows are
	 * truly replaced only when every element's sRNumber equals refId.
	 */
	public static void saveData(List<SridDtlsSiebelFields> list, String refId) throws SQLException {
		if (list == null || list.size() == 0) {
			LOG.info("No rows to insert");
			return;
		}

		try (IRDalPersistent dal = new IRDalPersistent()) {
			List<Object[]> params = new ArrayList<>();
			for (SridDtlsSiebelFields s : list) {
				Object[] row = new Object[]{s.sRNumber, s.fieldname, s.fieldvalue, s.createdOn};
				params.add(row);
			}
			String insertQry = "insert into t_srid_dtls_siebel_fields(sRNumber,fieldname,fieldvalue,createdOn)" + " values(?,?,?,?)";
			
			// START TRANSACTION and COMMIT are sent as plain statements on the same dal, so the
			// delete and the batch insert take effect together at commit; the try block closes dal
			// afterwards.
			dal.write("START TRANSACTION", new Object[0]);
			dal.write("delete from t_srid_dtls_siebel_fields where sRNumber=?", new Object[] {refId});
			dal.writeBatch(insertQry, params);
			dal.write("COMMIT", new Object[0]);

			LOG.info("Inserted into DB total {} row(s)", list.size());
		}
	}
}
