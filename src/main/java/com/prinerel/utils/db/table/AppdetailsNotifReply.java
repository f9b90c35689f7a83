/*
 * Holds per-app scheduling state from t_appdetails_notif_reply together with the app's
 * reply-mailbox settings taken from t_appdetails. getRowsToProduce selects the rows that are due
 * for the given apps. The two update methods write back the fields a caller has set on the object,
 * using id to pick the row.
 */
package com.prinerel.utils.db.table;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AppdetailsNotifReply {
	public int id;
	public int appId;
	public Integer frequencySecs;
	public Date lastProduced;
	public Date lastConsumed;
	public Long lastUID;
	public String lastError;

	public String notifReplyEmailId;
	public String notifReplyPassword;
	public String notifReplyImapHost;
	public Integer notifReplyImapPort;
	public Boolean notifReplySSL;

	public static AppdetailsNotifReply getObjFromDataRow(IRRow r) {
		AppdetailsNotifReply obj = new AppdetailsNotifReply();
		obj.id = r.getInt("id");
		obj.appId = r.getInt("appId");
		obj.frequencySecs = r.getInt("frequencySecs");
		obj.lastProduced = r.getDate("lastProduced");
		obj.lastConsumed = r.getDate("lastConsumed");
		obj.lastUID = r.getLong("lastUID");
		obj.lastError = r.getString("lastError");
		obj.notifReplyEmailId = r.getString("notifReplyEmailId");
		obj.notifReplyPassword = r.getString("notifReplyPassword");
		obj.notifReplyImapHost = r.getString("notifReplyImapHost");
		obj.notifReplyImapPort = r.getInt("notifReplyImapPort");
		obj.notifReplySSL = r.getBoolean("notifReplySSL");
		return obj;
	}

	/**
	 * The inner join drops a row whose app is missing from t_appdetails; only the first row is
	 * used, and no row gives null.
	 */
	public static AppdetailsNotifReply getDtlsByAppId(int appId)
			throws SQLException {
		IRDataTable rs = new IRDal()
				.read("select t.*, a.notifReplyEmailId, a.notifReplyPassword, a.notifReplyImapHost, a.notifReplyImapPort, a.notifReplySSL from t_appdetails_notif_reply t "
						+ " inner join t_appdetails a on t.appId=a.auto_id "
						+ " where t.appId=?", new Object[] { appId });
		return (rs.rows.size() == 0) ? null : getObjFromDataRow(rs.rows.get(0));
	}

	/**
	 * appIds must hold at least one id, because appIds[0] is read before the loop; an empty array
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public static List<AppdetailsNotifReply> getRowsToProduce(int[] appIds,
			int cycleSecs, Date now) throws SQLException {
		// Return only those rows which needs to be processed
		List<AppdetailsNotifReply> rows = new ArrayList<AppdetailsNotifReply>();
		List<Object> params = new ArrayList<Object>();

		StringBuilder sb = new StringBuilder();
		sb.append("?");
		params.add(appIds[0]);
		for (int i = 1; i < appIds.length; i++) {
			sb.append(",?");
			params.add(appIds[i]);
		}
		// Parameters follow placeholder order: the ids, then cycleSecs for rows without their own
		// frequency, then now once for each of the two time checks.
		params.add(cycleSecs);
		params.add(now);
		params.add(now);
		// A row is due if it was never produced, or if lastProduced plus its frequencySecs is at
		// or before now; cycleSecs is used instead when frequencySecs is null or 0. With
		// frequencySecs 300 and lastProduced 10:00, now 10:04 skips the row and 10:05 selects it.
		IRDataTable dt = new IRDal()
				.read("select * from t_appdetails_notif_reply a"
						+ " where a.appId in ("
						+ sb.toString()
						+ ") "
						+

						"AND (" + "\t   a.lastProduced is null "
						+ "    OR " + "\t   ( " + "\t     ( "
						+ "\t\t   (a.frequencySecs is null OR a.frequencySecs = 0) "
						+ "\t\t   AND (a.lastProduced + INTERVAL ? SECOND) <= ? "
						+ "\t     ) "
						+ "\t     OR " + "\t     ( "
						+ "\t\t   (a.frequencySecs>0) "
						+ "\t\t   AND (a.lastProduced + INTERVAL a.frequencySecs SECOND) <= ? "
						+ "\t     ) " + "    ) " + ") ORDER BY a.lastConsumed",
						params.toArray());
		for (IRRow r : dt.rows)
			rows.add(getObjFromDataRow(r));
		return rows;
	}

	/**
	 * Writes only lastProduced, so the caller sets that field before calling.
	 */
	public void updateLastProduced() throws SQLException {
		new IRDal().write(
				"update t_appdetails_notif_reply  set lastProduced=? where id=?",
				new Object[] { this.lastProduced, this.id });
	}

	/**
	 * Writes the three consumption fields exactly as they stand on the object, matching the row by
	 * id.
	 */
	public void updateLastConsumedStats() throws SQLException {
		new IRDal().write(
				"update t_appdetails_notif_reply  set lastConsumed=?, lastUID=?,  lastError=? where id=?",
				new Object[] { this.lastConsumed, this.lastUID, this.lastError,
						this.id });
	}
}
