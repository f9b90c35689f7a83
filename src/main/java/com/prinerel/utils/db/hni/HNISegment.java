/*
 * Finds the social accounts of leads in the HNI segment and keeps a two-table cache of document
 * keys. getAllHNI turns query rows into HNISegment objects through getObjFromDataRow, and key()
 * and key(String, String) both build the type-socialId form, so a segment can be matched to a
 * source document. insertToCache writes each key to both t_hni_cache and t_hni_cache_recent, while
 * queryCache reads only t_hni_cache. checkAndSwitchCache rotates the two tables, so a key stays
 * visible until the end of the window after the one it was written in.
 */
package com.prinerel.utils.db.hni;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDalPersistent;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class HNISegment {
	public String socialId;
	public String type;
	public String rmEmailId;
	public Date createdOn;
	
	public String key() {
		// String.valueOf turns a null type into the text null, so such a segment gets a key that
		// key(String, String) never returns.
		return new StringBuilder(String.valueOf(type)).append("-").append(socialId).toString();
	}
	
	public static String key(String sourceId, String socialId) {
		// Three source ids map to one type prefix and two map to the other, matching the two type
		// values getAllHNI selects; any other id gives an empty string, and a null sourceId throws
		// a NullPointerException.
		if( sourceId.equals("fbm") || sourceId.equals("fbc") || sourceId.equals("fb") ) return new StringBuilder("FACEBOOK").append("-").append(socialId).toString();
		if( sourceId.equals("tw") || sourceId.equals("tdm") ) return new StringBuilder("TWITTER").append("-").append(socialId).toString();
		return "";
	}
	
	public static List<HNISegment> getAllHNI(boolean siebelHNIEnabled) throws Exception {
		
		// With siebelHNIEnabled false, the rmEmailId comes from the lead row itself; with it true,
		// it comes from t_rm_details matched on the lead's phone, and UNION ALL joins one branch
		// per addType value, keeping any duplicate rows.
		String qry = "";
		if( siebelHNIEnabled == false ) {
			qry = "select a.socialId, a.type,l.`rmEmailId`,a.createdOn "
					+ "from t_lead l, t_lead_social_accts a, t_hni_segment s "
					+ "where l.`leadId` = a.leadId " 
					+ " and a.`type` in ('TWITTER','FACEBOOK') "
					+ "and lower(trim(l.customerSegment)) = lower(trim(s.`hniType`))";
		} else {
			// The first branch matches customerSegment to a t_hni_segment hniType; the second
			// matches custLeadType and custLeadSubType to t_siebel_ebo_Info rows whose
			// customerTreatment is hni. Every comparison is trimmed and case-insensitive.
			qry = "select a.socialId, a.type, rm.`rmEmail` as rmEmailId, a.createdOn "
					+ " from t_lead l, t_lead_social_accts a, t_hni_segment s, t_rm_details rm "
					+ " where l.`leadId` = a.leadId "
					+ "and a.`type` in ('TWITTER','FACEBOOK') "
					+ " and l.`phone` = rm.`msISDN` "
					+ " and lower(trim(l.customerSegment)) = lower(trim(s.`hniType`)) "
					+ " and l.`addType` = 'ORACLE' "
					+ " union all "
					+ " select a.socialId, a.type, rm.`rmEmail` as rmEmailId, a.createdOn "
					+ " from t_lead l, t_lead_social_accts a, `t_siebel_ebo_Info` s, t_rm_details rm "
					+ " where l.`leadId` = a.leadId "
					+ " "
					+ " and a.`type` in ('TWITTER','FACEBOOK') "
					+ " and l.`phone` = rm.`msISDN` "
					+ " and lower(trim(l.`custLeadType`)) = lower(trim(s.`custType`)) "
					+ " and lower(trim(l.`custLeadSubType`)) = lower(trim(s.`custSubType`)) "
					+ " and lower(trim(s.`customerTreatment`)) in ('hni') "
					+ " and l.`addType` = 'SIEBEL' ";
		}
		IRDataTable dt = new IRDal().read(qry, new Object[]{});
		List<HNISegment> lst = new ArrayList<HNISegment>();
		for(IRRow dr : dt.rows) {
			lst.add(HNISegment.getObjFromDataRow(dr));
		}
		return lst;
	}
	
	public static HNISegment getObjFromDataRow(IRRow dr) {
		HNISegment obj = new HNISegment();
		obj.socialId = dr.getString("socialId");
		obj.type = dr.getString("type");
		obj.rmEmailId = dr.getString("rmEmailId");
		obj.createdOn = dr.getDate("createdOn");
		return obj;
	}
	
	
	// Caching for Alerting
	public static void insertToCache(List<String> docKeys) throws Exception {
		// All keys in one call share a single timestamp, so the whole batch counts as written at
		// one moment when checkAndSwitchCache reads the oldest createdOn.
		List<Object[]> parmsList = new ArrayList<Object[]>();
		Date now = new Date();
		for(String docKey : docKeys) {
			parmsList.add(new Object[]{docKey, now});
		}
		// INSERT IGNORE skips rows that would break a unique key instead of failing the batch; the
		// key also goes to the recent table so that it survives the next rotation, when
		// t_hni_cache_recent becomes t_hni_cache.
		new IRDal().writeBatch("insert ignore into t_hni_cache (docKey, createdOn) values (?, ?)", parmsList);
		new IRDal().writeBatch("insert ignore into t_hni_cache_recent (docKey, createdOn) values (?, ?)", parmsList);
	}
	
	public static HashSet<String> queryCache(List<String> docKeys) throws Exception {
		// An empty list returns at once, because in () with no placeholders is not valid SQL.
		if( docKeys.size() == 0 ) return new HashSet<String>();
		
		String[] placeholders = new String[docKeys.size()];
		Object[] parms = new Object[docKeys.size()];
		for( int i = 0; i < docKeys.size(); i++ ) {
			// One placeholder per key keeps the keys as bound parameters; three keys give in (
			// ?,?,? ).
			placeholders[i] = "?";
			parms[i] = docKeys.get(i);
		}
		IRDataTable dt = new IRDal().read(String.format("select * from t_hni_cache where docKey in ( %s )", StringUtils.join(placeholders, ",")), parms);
		HashSet<String> existing = new HashSet<String>();
		
		for(IRRow dr : dt.rows) {
			String docKey = dr.getString("docKey");
			if( existing.contains(docKey) == false ) {
				existing.add(docKey);				
			}
		}
		return existing;
	}
	
	public static boolean checkAndSwitchCache(int days) throws Exception {
		try(IRDalPersistent dal = new IRDalPersistent()) {
			// One IRDalPersistent serves every statement here and is closed by try-with-resources;
			// the recent table is created on first use with the same structure as t_hni_cache.
			dal.write("create table if not exists t_hni_cache_recent like t_hni_cache", new Object[]{});
			IRDataTable dt = dal.read("select createdOn from t_hni_cache_recent order by createdOn limit 1", new Object[]{});
			// An empty recent table has nothing to age yet, so no rotation happens.
			if( dt.rows.size() == 0 ) return false;
			Date startDate = dt.rows.get(0).getDate("createdOn");
			// The 24L makes the product a long: for days = 30 it is 2,592,000,000 ms, which would
			// overflow an int. With days = 7 and the oldest recent entry 8 days old, the tables
			// are rotated.
			if( startDate.getTime() + days * 24L * 60 * 60 * 1000 < System.currentTimeMillis() ) {
				// The three renames swap the tables through a temporary name; the old main table,
				// now t_hni_cache_recent, is then emptied, so keys written before the previous
				// rotation drop out of queryCache.
				dal.write("rename table t_hni_cache to t_hni_cache_0", new Object[]{});
				dal.write("rename table t_hni_cache_recent to t_hni_cache", new Object[]{});
				dal.write("rename table t_hni_cache_0 to t_hni_cache_recent", new Object[]{});
				dal.write("truncate table t_hni_cache_recent", new Object[]{});
				return true;
			}
			return false;
		}
	}
	
	
	
}
