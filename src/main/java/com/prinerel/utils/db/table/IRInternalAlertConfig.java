/*
 * Holds in memory which server and service pairs are enabled for internal alerts, and their
 * recipients, loaded from t_internal_alert_config. check and checkEmailIds look up an alert by the
 * same lowercase key. load can be called again later to refresh both structures.
 */
package com.prinerel.utils.db.table;

import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class IRInternalAlertConfig {

	private HashSet<String> configs = new HashSet<String>();
	private HashMap<String, Set<String>> configEmailIds = new HashMap<String, Set<String>>();

	public IRInternalAlertConfig() throws Exception {
		load();
	}

	/**
	 * Joins the two parts with no separator, so ("ab","c") and ("a","bc") give the same key "abc".
	 */
	private String getKey(String server, String service) {
		return new StringBuilder(server.toLowerCase()).append(service.toLowerCase()).toString();
	}

	public void load() throws Exception {

		HashSet<String> newconfigs = new HashSet<String>();
		HashMap<String, Set<String>> newconfigEmailIds = new HashMap<String, Set<String>>();

		IRDataTable dt = new IRDal().read("select * from t_internal_alert_config");
		for (IRRow row : dt.rows) {
			String server = row.getString("server");
			String service = row.getString("service");
			boolean enabled = row.getBoolean("enabled");			

			if (enabled) {
				String key = getKey(server, service);

				if (!newconfigs.contains(key)) {
					newconfigs.add(key);
				}
				
				// When several enabled rows share a key, only the first row's toEmailIds is used.
				if (!newconfigEmailIds.containsKey(key)) {
					String toEmailIds = row.getString("toEmailIds");
					Set<String> emailIds = new HashSet<String>();
					if (!Utility.isNullOrEmptyStr(toEmailIds)) {
						// Splits on commas without trimming, so "a@x, b@y" stores " b@y" with its
						// leading space.
						Collections.addAll(emailIds, toEmailIds.split(","));
					}
					newconfigEmailIds.put(key, emailIds);
				}
			}
		}
		
		// The new set and map are swapped in whole, so check and checkEmailIds never see half-built
		// ones, and recipients changed or disabled since the last load are dropped.
		configs = newconfigs;
		configEmailIds = newconfigEmailIds;
	}

	public boolean check(IRInternalAlert alert) {
		String key = getKey(alert.server, alert.service);
		return configs.contains(key);		
	}
	
	/**
	 * Returns null for a pair that is not enabled, and an empty set for an enabled pair with no
	 * recipients.
	 */
	public Set<String> checkEmailIds(IRInternalAlert alert) {
		String key = getKey(alert.server, alert.service);
		if (!configEmailIds.containsKey(key)) {
			return null;
		} else {
			return configEmailIds.get(key);
		}
	}

}
