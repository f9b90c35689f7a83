/*
 * Maps rows of t_appdetails into Appdetails objects. Each row holds one app's provider
 * credentials, its SMTP settings and its reply-mailbox settings. Every lookup runs one query
 * through IRDal and passes each row to getObjFromDataRow, which reads the columns by name. The two
 * map builders index the results by company id or by auto_id, while the single-item lookups return
 * the first row, or null when nothing matches. compId is also read from the row; the queries
 * joined with t_company supply it.
 */
package com.prinerel.utils.db.table;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.sql.SQLException;
import java.util.HashMap;

public class Appdetails {
	/**
	 * Primary id of the app row; t_company.appId and t_appdetails_notif_reply.appId refer to it in
	 * the joins used here and in AppdetailsNotifReply.
	 */
	public int auto_id;
	public String app_name;
	public String appUrl;
	public String app_logo;
	public String tw_consumerKey;
	public String tw_consumerSecret;
	public Long fb_APP_ID;
	public String fb_SECRET_KEY;
	public String fb_API_KEY;
	public String fb_FBRedirectURL;
	public String ln_API_KEY;
	public String ln_SECRET_KEY;
	public String ln_LINKEDIN_REDIRECT_URL;
	public String ms_API_KEY;
	public String ms_SECRET_KEY;
	public String ms_MYSPACE_REDIRECT_URL;

	public String yt_CLIENT_ID;
	public String yt_CLIENT_SECRET;
	public String yt_APP_NAME;
	public String yt_DEVELOPER_KEY;
	
	// SMTP Settings
	public String notif_DefaultSendingAddr;
	public String notif_MailServer;
	public Integer notif_Port;
	public String notif_Username;
	public String notif_Password;
	public Boolean notif_enableSSL;
	public Boolean notif_implicitMode;
	
	public String gp_CLIENT_ID;
	public String gp_CLIENT_SECRET;
	public String gppage_CLIENT_ID;
	public String gppage_CLIENT_SECRET;
	
	public String weibo_CLIENT_ID;
	public String weibo_CLIENT_SECRET;
	public String tumblr_Consumer_Key;
	public String tumblr_Consumer_Secret;
	
	public String googleApiKey;

	/**
	 * Reply-mailbox settings; AppdetailsNotifReply reads the same five columns through its own
	 * join on auto_id.
	 */
	public String notifReplyEmailId;
	public String notifReplyPassword;
	public String notifReplyImapHost;
	public Integer notifReplyImapPort;
	public Boolean notifReplySSL;
	/**
	 * Set from the compId column, which getCompIdAppsMap and getAppByCompId supply through their
	 * join with t_company.
	 */
	public Integer compId;
	
	
	
	/*
	 * compId --> appDetails
	 */
	public static HashMap<Integer, Appdetails> getCompIdAppsMap() throws SQLException{
		// select * over the join returns the columns of both tables; if a compId appears in more
		// than one row, containsKey keeps the first row read and ignores the rest.
		HashMap<Integer,Appdetails> apps = new HashMap<Integer,Appdetails>();
		IRDataTable rs = new IRDal().read("select * from t_company inner join  t_appdetails on t_appdetails.auto_id=t_company.appId  ", new Object[]{});
		for(IRRow row:rs.rows){
			Appdetails app = getObjFromDataRow(row);
			if(!apps.containsKey(app.compId)) apps.put(app.compId, app);
		}
		return apps;
	}
	
	public static HashMap<Integer, Appdetails> getAppIdAppsMap() throws SQLException{
		HashMap<Integer, Appdetails> apps = new HashMap<Integer, Appdetails>();
		// Same first-wins rule as getCompIdAppsMap, but keyed by auto_id and without the company
		// join.
		IRDataTable rs = new IRDal().read("select * from t_appdetails", new Object[]{});
		for(IRRow row:rs.rows) {
			Appdetails app = getObjFromDataRow(row);
			if(!apps.containsKey(app.auto_id)) apps.put(app.auto_id, app);
		}
		return apps;
	}
	
	public static Appdetails getAppByAppId(int appId) throws SQLException {
		IRDataTable rs = new IRDal().read("select * from t_appdetails where auto_id=?", new Object[]{appId});
		// An empty result gives null; otherwise only the first row is mapped.
		return (rs.rows.size() == 0) ? null : getObjFromDataRow(rs.rows.get(0));
	}

	public static Appdetails getAppByOrgId(int orgId) throws Exception { 
		// The subquery finds the appId of the company linked to orgId through t_user_org_rel, and
		// distinct collapses repeats of the same appId; an unknown orgId yields no row and so
		// null.
		IRDataTable dt = new IRDal().read("select * from t_appdetails where auto_id= (select distinct(appId) from t_user_org_rel o inner join t_company c on c.compId = o.compId and o.orgId = ?)", new Object[]{orgId});
		return (dt.rows.size() == 0) ? null : getObjFromDataRow(dt.rows.get(0));
	}

	public static Appdetails getAppByCompId(int compId) throws SQLException {
		// Selecting a.* plus c.compId lets getObjFromDataRow fill compId; the inner join returns
		// nothing, and so null, when the company or its app row is missing.
		IRDataTable dt =new IRDal().read("select a.*,c.compId from t_appdetails a  inner join t_company c on a.auto_id=c.appId  where c.compId = ?", new Object[]{compId});
		return (dt.rows.size() == 0) ? null : getObjFromDataRow(dt.rows.get(0));
	}

	/**
	 * Copies each column into the field of the same name, using getInt, getLong and getBoolean for
	 * the numeric and flag columns and getString for the rest.
	 */
	public static Appdetails getObjFromDataRow(IRRow dr) {
		Appdetails app = new Appdetails();
		app.auto_id = dr.getInt("auto_id");
		app.app_name = dr.getString("app_name");
		app.appUrl = dr.getString("appUrl");
		app.app_logo = dr.getString("app_logo");
		app.tw_consumerKey = dr.getString("tw_consumerKey");
		app.tw_consumerSecret = dr.getString("tw_consumerSecret");
		app.fb_APP_ID = dr.getLong("fb_APP_ID");
		app.fb_SECRET_KEY = dr.getString("fb_SECRET_KEY");
		app.fb_API_KEY = dr.getString("fb_API_KEY");
		app.fb_FBRedirectURL = dr.getString("fb_FBRedirectURL");
		app.ln_API_KEY = dr.getString("ln_API_KEY");
		app.ln_SECRET_KEY = dr.getString("ln_SECRET_KEY");
		app.ln_LINKEDIN_REDIRECT_URL = dr.getString("ln_LINKEDIN_REDIRECT_URL");
		app.ms_API_KEY = dr.getString("ms_API_KEY");
		app.ms_SECRET_KEY = dr.getString("ms_SECRET_KEY");
		app.ms_MYSPACE_REDIRECT_URL = dr.getString("ms_MYSPACE_REDIRECT_URL");                 
		app.notif_DefaultSendingAddr = dr.getString("notif_DefaultSendingAddr");
		app.notif_MailServer = dr.getString("notif_MailServer");
		app.notif_Port = dr.getInt("notif_Port");
		app.notif_Username = dr.getString("notif_Username");
		app.notif_Password = dr.getString("notif_Password");
		app.notif_enableSSL = dr.getBoolean("notif_enableSSL");
		app.notif_implicitMode = dr.getBoolean("notif_implicitMode");
		
		app.yt_APP_NAME = dr.getString("yt_APP_NAME");
		app.yt_CLIENT_ID = dr.getString("yt_CLIENT_ID");
		app.yt_CLIENT_SECRET = dr.getString("yt_CLIENT_SECRET");
		app.yt_DEVELOPER_KEY = dr.getString("yt_DEVELOPER_KEY");
		
		app.gp_CLIENT_ID = dr.getString("gp_CLIENT_ID");
		app.gp_CLIENT_SECRET = dr.getString("gp_CLIENT_SECRET");
		app.gppage_CLIENT_ID = dr.getString("gppage_CLIENT_ID");
		app.gppage_CLIENT_SECRET = dr.getString("gppage_CLIENT_SECRET");
		
		app.weibo_CLIENT_ID = dr.getString("weibo_CLIENT_ID");
		app.weibo_CLIENT_SECRET = dr.getString("weibo_CLIENT_SECRET");
		app.tumblr_Consumer_Key = dr.getString("tumblr_Consumer_Key");
		app.tumblr_Consumer_Secret = dr.getString("tumblr_Consumer_Secret");

		app.googleApiKey = dr.getString("googleApiKey");
		
		app.notifReplyEmailId = dr.getString("notifReplyEmailId");
		app.notifReplyPassword = dr.getString("notifReplyPassword");
		app.notifReplyImapHost = dr.getString("notifReplyImapHost");
		app.notifReplyImapPort = dr.getInt("notifReplyImapPort");
		app.notifReplySSL = dr.getBoolean("notifReplySSL");
		
		app.compId = dr.getInt("compId");
		
		return app;
	}

}
