/*
 * Holds one process-wide alarm sender that posts HTML alert messages through IRInternalAlertUtil.
 * configure must run first: it builds the instance once, and later calls return that same
 * instance. Every public send overload funnels into one private method, which does nothing until
 * configured. It builds the message from the alarm text, optional extra info and an optional stack
 * trace. It then sends the message at IMMEDIATE level, tagged with the host, the ALARM service
 * name and the working directory. Send failures are logged and never thrown to the caller.
 */
package com.prinerel.utils;

import com.prinerel.utils.types.IRAlertLevel;
import com.prinerel.utils.types.IRAlertResponse;

import java.io.File;
import java.net.InetAddress;
import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IRAlarm {
	
	public IRInternalAlertUtil util;
	public String host;
	/**
	 * Shared instance; it stays null until configure succeeds, and send checks it before doing
	 * anything.
	 */
	static IRAlarm INSTANCE = null;
	static final String service = "ALARM";

	final static Logger LOG = LoggerFactory.getLogger(IRAlarm.class);
	
	public enum Alarms {
		GNIP_ISSUE("Problem with GNIP"), 		
		SOLR_DOWN("SOLR is down"), 		
		JETTY_NLP_DOWN("Jetty/NLP is down"),
		JETTY_TAGS_DOWN("Jetty/Tags is down"),
		EMAIL_NOTIF("Email Notification not going");		

		private final String message;

	    private Alarms(String message){
	        this.message = message;
	    }

	    public String getMessage(){
	        return this.message;
	    }
	};

	private IRAlarm(IRInternalAlertUtil util, String host) throws Exception {
		this.util = util;
		this.host = host;
		// With no host given, the local host name is used; if that lookup fails, the constructor
		// throws.
		if (host == null) {
			this.host = InetAddress.getLocalHost().getHostName();
		}
		LOG.info("Configured internal alert with host: {}, api url: {}",
				this.host, util.putAlertApiUrl);
	}

	/**
	 * Any failure, including building the util, is logged and null is returned instead of thrown.
	 */
	public static IRAlarm configure(String putApiUrl) {
		
		try {
			IRInternalAlertUtil util = new IRInternalAlertUtil(putApiUrl);
			return configure(util);
		} catch (Exception ex) {
			LOG.error("Error configuring Alarm system: {}",
					Utility.stringifyException(ex));
			INSTANCE = null;
			return INSTANCE;
		}
	}

	public static IRAlarm configure(IRInternalAlertUtil util) throws Exception {
		return configure(util, null);
	}

	public static IRAlarm configure(IRInternalAlertUtil util, String host)
			throws Exception {
		// Only the first call creates the instance; later calls return it unchanged even when util
		// or host differ.
		if (INSTANCE == null) {
			INSTANCE = new IRAlarm(util, host);
		}
		return INSTANCE;
	}

	public static void send(Alarms alarm) {
		send(alarm, null, false, null);
	}	

	public static void send(Alarms alarm, String moreData) {
		send(alarm,moreData,false,null);		
	}

	public static void send(Alarms alarm, String moreData, boolean bt) {
		send(alarm,moreData,bt,null);		
	}

	public static void send(Alarms alarm, String moreData, Exception ex) {
		send(alarm,moreData,false,ex);
	}

	private static void send(Alarms alarm, String moreData, boolean bt, Exception ex) {
		// Alarms sent before configure are dropped without any log.
		if (INSTANCE == null) {
			return;
		}
		try {
			
			if(alarm == null)
				return;
			
			StringBuilder sb = new StringBuilder();
			sb.append(String.format("<b>%s</b>", alarm.getMessage()));
			
			if (moreData != null) {
				sb.append(String.format("<br/><br/>Additional Info: %s",
						moreData));
			}

			// When bt is set, the current thread's stack frames are joined with <br /> and ex is
			// not used.
			if (bt) {
				String fullStackTrace = StringUtils.join(Thread.currentThread()
						.getStackTrace(), "<br />");
				sb.append(String.format("<br/>Trace: %s", fullStackTrace));

			} else if (ex != null) {

				String fullStackTrace = Utility.stringifyException(ex).replace("\\n",
						"<br />");

				sb.append(String.format("<br/>Trace: %s", fullStackTrace));

			}

			// Turns the remaining newlines, for example from moreData, into <br /> so the message
			// renders as HTML.
			String htmlMsg = sb.toString().replace("\n", "<br />");
			LOG.info("Sending alarm with msg: {}", htmlMsg);
			IRAlertResponse resp = INSTANCE.util.sendAlert(htmlMsg,
					INSTANCE.host, service, new File(
							System.getProperty("user.dir")).getCanonicalPath(),
					IRAlertLevel.IMMEDIATE, new Date());
			// A failed response becomes an exception so it reaches the same logging path as a
			// transport error.
			if (resp.success == false) {
				throw new Exception(resp.error);
			}
		} catch (Exception iex) {

			// Logs the HTTP utility's stored error alongside the exception; nothing propagates to
			// the caller.
			LOG.error(
					"[InternalAlertFailed] Response: {}, Reason: {}",
					INSTANCE.util.httpUtil.error, Utility.stringifyException(iex));
		}
	}

}
