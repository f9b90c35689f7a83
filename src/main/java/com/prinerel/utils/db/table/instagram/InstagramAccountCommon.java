/*
 * Reads and updates account rows kept in two tables of the same shape, chosen by AccountType
 * through mapTableName. getAccts selects active accounts that are due for a fetch, and the other
 * two reads look up active rows. getObjectFromDataRow stamps each object with the type it was read
 * for, so updateStats writes back to the same table.
 */
package com.prinerel.utils.db.table.instagram;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.security.InvalidParameterException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class InstagramAccountCommon {
	
	public int id;
	public long instagramId;
	public String userName;
	public String accessToken;
	public boolean active;
	public Date lastFetched;
	public String error;
	public AccountType accountType;
	
	public enum AccountType {
		ADMIN, COMPETITOR
	}
	
	/**
	 * Only ADMIN and COMPETITOR map to a table; null or any other value throws
	 * InvalidParameterException before any SQL runs. The name is spliced into the SQL text because
	 * placeholders bind values, not table names.
	 */
	private static String mapTableName(AccountType accountType) {
		if (AccountType.ADMIN.equals(accountType))
			return "t_instagram_accounts";
		else if (AccountType.COMPETITOR.equals(accountType))
			return "t_comp_instagram_accounts";
		
		String msg = "No table map found for accountType: " + accountType;
		throw new InvalidParameterException(msg);
	}
	
	/**
	 * Returns active rows that were never fetched or were fetched before lastFetchedOlderThan,
	 * oldest lastFetched first, at most limit of them.
	 */
	public static List<InstagramAccountCommon> getAccts(Date lastFetchedOlderThan, int limit, AccountType accountType) throws SQLException {
		List<InstagramAccountCommon> objs = new ArrayList<InstagramAccountCommon>();
		
		IRDataTable dt = 
				new IRDal().read(("select * from "+mapTableName(accountType)+" where active=true and " +
								  " (lastFetched is null OR lastFetched < ?)"+
								" order by lastFetched asc limit ?"), 
								new Object[] {lastFetchedOlderThan, limit});
		
		for (IRRow r : dt.rows) {
			objs.add(getObjectFromDataRow(r, accountType));
		}
		
		return objs;
	}
	
	public static List<InstagramAccountCommon> getActiveAcctsByInstagramId(long instagramId, AccountType accountType) throws SQLException {
		List<InstagramAccountCommon> objs = new ArrayList<InstagramAccountCommon>();
		
		IRDataTable dt = 
				new IRDal().read(("select * from " + mapTableName(accountType) + " where instagramId=? and active=true"), 
								new Object[] {instagramId});
		
		for (IRRow r : dt.rows) {
			objs.add(getObjectFromDataRow(r, accountType));
		}
		
		return objs;
	}

	
	public static InstagramAccountCommon getObjectFromDataRow(IRRow row, AccountType accountType) {
		InstagramAccountCommon obj = new InstagramAccountCommon();
		obj.id = row.getInt("id");
		obj.instagramId = row.getLong("instagramId");
		obj.userName = row.getString("userName");
		obj.accessToken = row.getString("accessToken");
		obj.active = row.getBoolean("active");
		obj.lastFetched = row.getDate("lastFetched");
		obj.error = row.getString("error");
		// This is not a column; it is carried from the caller so that updateStats can pick the
		// table.
		obj.accountType = accountType;
		
		return obj;
	}

	
	/**
	 * Writes only lastFetched and error. accountType must be set, as getObjectFromDataRow does, or
	 * mapTableName throws.
	 */
	public void updateStats() throws SQLException {
		new IRDal().write(("update "+mapTableName(accountType)+" set lastFetched=?, error=? where id=?"),
						  new Object[] {lastFetched, error, id});
	}
	
	/**
	 * Filters on a userId column that is not mapped into the object. Returns only the token
	 * strings, and an empty list when nothing matches.
	 */
	public static List<String> getActiveAccessTokensByUserId(int userId, AccountType accountType) throws SQLException {
		List<String> accTokens = new ArrayList<String>();		
		IRDataTable dt = 
				new IRDal().read(("select accessToken from " + mapTableName(accountType) + " where userId=? and active=true"), 
								new Object[] {userId});
		
		for (IRRow r : dt.rows) accTokens.add(r.getString("accessToken"));
		
		return accTokens;
	}
}
