/*
 * Replaces the detail rows kept for one service request in t_srid_dtls_siebel_srdtls: each row
 * carries a type, a reference, text details, four numbers and four timestamps. saveData deletes
 * the existing rows for a reference number and batch-inserts the new list between explicit START
 * TRANSACTION and COMMIT statements on one IRDalPersistent instance.
 */
package com.prinerel.utils.db.table;

import com.prinerel.utils.db.IRDalPersistent;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SridDtlsSiebelSrdtls {
	static final Logger LOG = LoggerFactory.getLogger(SridDtlsSiebelSrdtls.class);
	public String sRNumber;
	public String type;
	public String ref;
	public String detail1;
	public String detail2;
	public String detail3;
	public String moreinfo;
	public String comments;
	public Float num1;
	public Float num2;
	public Float num3;
	public Float num4;
	public Date datetime1;
	public Date datetime2;
	public Date datetime3;
	public Date datetime4;
	public Date createdOn;
	
	/**
	 * A null or empty list returns early without deleting, so the old rows for refId remain. The
	 * delete is keyed on refId but each inserted row uses its own sRNumber, so a mismatch leaves
	 * the new rows under a different number.
	 */
	public static void saveData(List<SridDtlsSiebelSrdtls> list,String refId) throws SQLException {
		if (list == null || list.size() == 0) {
			LOG.info("No rows to insert");
			return;
		}

		try (IRDalPersistent dal = new IRDalPersistent()) {
			List<Object[]> params = new ArrayList<>();
			for (SridDtlsSiebelSrdtls s : list) {
				// Seventeen values per row, in the same order as the insert column list below.
				Object[] row = new Object[]{s.sRNumber, s.type, s.ref, s.detail1, s.detail2, s.detail3, s.moreinfo, s.comments, s.num1, s.num2, s.num3, s.num4, s.datetime1, s.datetime2, s.datetime3, s.datetime4, s.createdOn};
				params.add(row);
			}
			String insertQry = "insert into t_srid_dtls_siebel_srdtls(sRNumber,type,ref,detail1,  " + "detail2,detail3,moreinfo,comments,num1,num2,num3,num4,  datetime1," + "datetime2,datetime3,datetime4,createdOn)  " + "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			
			// All four statements go through the same dal so the delete and the inserts become
			// visible together at COMMIT; the try block closes dal when done.
			dal.write("START TRANSACTION", new Object[0]);
			dal.write("delete from t_srid_dtls_siebel_srdtls where sRNumber=?", new Object[] {refId});
			dal.writeBatch(insertQry, params);
			dal.write("COMMIT", new Object[0]);

			LOG.info("Inserted into DB total {} row(s)", list.size());
		}
	}
}
