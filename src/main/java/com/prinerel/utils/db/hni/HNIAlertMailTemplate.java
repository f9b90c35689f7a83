/*
 * Loads every row of t_hni_alert_mail_template into a map keyed by the type column, with
 * getObjFromDataRow copying the three columns into public fields; when two rows share a type, the
 * row read later replaces the earlier one in the map.
 */
package com.prinerel.utils.db.hni;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.util.HashMap;

public class HNIAlertMailTemplate {
	public String type;
	public String mailContent;
	public String fields;
	
	public static HashMap<String, HNIAlertMailTemplate> readTemplates() throws Exception {
		IRDataTable dt = new IRDal().read("select * from t_hni_alert_mail_template", new Object[]{});
		HashMap<String, HNIAlertMailTemplate> templates = new HashMap<String, HNIAlertMailTemplate>();
		for(IRRow dr : dt.rows) {
			HNIAlertMailTemplate obj = HNIAlertMailTemplate.getObjFromDataRow(dr);
			templates.put(obj.type, obj);
		}
		return templates;
	}
	
	public static HNIAlertMailTemplate getObjFromDataRow(IRRow dr) {
		HNIAlertMailTemplate obj = new HNIAlertMailTemplate();
		obj.type = dr.getString("type");
		obj.mailContent = dr.getString("mailContent");
		obj.fields = dr.getString("fields");
		return obj;
	}
}
