/*
 * Loads t_circle rows and keeps two in-memory lookups, one from circleId to siebelCode and one in
 * the reverse direction. Each getter first calls its fill method. The fill method reloads the
 * whole table when its map has never loaded or is 30 minutes old, builds a fresh map, and swaps it
 * in under the class lock. Each map has its own timestamp, so the two refresh on separate
 * schedules.
 */
package com.prinerel.utils.db.table;

import com.prinerel.utils.Utility;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Circle {
	static final Logger LOG = LoggerFactory.getLogger(Circle.class);
	
	public int id;
	public String circleId;
	public String value;
	public String siebelCode;
	public String cirAbbr;
	public String ccdCode;

	public static List<Circle> getAll() throws SQLException {
		IRDataTable dt = new IRDal().read("select * from t_circle", new Object[]{});
		List<Circle> objs = new ArrayList<Circle>();
		for (IRRow r : dt.rows)
			objs.add(getObjFromDataRow(r));
		return objs;
	}

	public static Circle getObjFromDataRow(IRRow r) {
		Circle obj = new Circle();
		obj.id = r.getInt("id");
		obj.circleId = r.getString("circleId");
		obj.value = r.getString("value");
		obj.siebelCode = r.getString("siebelCode");
		obj.cirAbbr = r.getString("cirAbbr");
		obj.ccdCode = r.getString("ccdCode");
		return obj;
	}

	/**
	 * volatile, so a map swapped in by one thread is seen by readers on other threads; it stays
	 * empty until the first successful load.
	 */
	private static volatile Map<String, String> circleIdToSiebelCode = new ConcurrentHashMap<String, String>();
	/**
	 * Null until the first successful load, which forces that load on the first call.
	 */
	private static volatile DateTime circleIdToSiebelCodeUpdatedOn;

	public static String getSiebelCodeFromCircleId(String circleId) {
		fillCirToSblMappings();
		// circleId must not be null, because ConcurrentHashMap.containsKey throws a
		// NullPointerException on a null key; an unknown id returns null.
		if (circleIdToSiebelCode.containsKey(circleId)) {
			return circleIdToSiebelCode.get(circleId);
		}
		return null;
	}

	private static void fillCirToSblMappings() {
		// A map loaded at 10:00 is reused until 10:30, and the first call after that reloads it.
		if (circleIdToSiebelCodeUpdatedOn != null
				&& circleIdToSiebelCodeUpdatedOn.plusMinutes(30).isAfterNow()) {
			return;
		}
		try {
			List<Circle> circles = getAll();
			synchronized (Circle.class) {
				// Building a fresh map drops codes that were removed from t_circle since the last
				// load. It is filled before it replaces the old one, so readers never see it part
				// filled.
				Map<String, String> map = new ConcurrentHashMap<String, String>();
				for (Circle c : circles) {
					// ConcurrentHashMap rejects null keys and values, so a row with a null
					// circleId or siebelCode is left out.
					if (c.circleId != null && c.siebelCode != null)
						map.put(c.circleId, c.siebelCode);
				}
				circleIdToSiebelCode = map;
			}
			// The timestamp is set only after the swap, so a failed load keeps the old map and the
			// stale time, and the next call retries.
			circleIdToSiebelCodeUpdatedOn = new DateTime();
		} catch (SQLException e) {
			LOG.error("Could not fetch data from t_circle: {}",
					Utility.stringifyException(e));
		}
	}

	private static volatile Map<String, String> siebelCodeToCircleId = new ConcurrentHashMap<String, String>();
	private static volatile DateTime siebelCodeToCircleIdUpdatedOn;

	public static String getCircleIdFromSiebelCode(String siebelCode) {
		fillSblToCirMappings();
		// As with the other lookup, a null siebelCode throws, and an unmapped code is logged at
		// warn level and gives null.
		if (siebelCodeToCircleId.containsKey(siebelCode)) {
			return siebelCodeToCircleId.get(siebelCode);
		}
		LOG.warn("siebelCode: {} could not be mapped to circleId", siebelCode);
		return null;
	}

	private static void fillSblToCirMappings() {
		if (siebelCodeToCircleIdUpdatedOn != null
				&& siebelCodeToCircleIdUpdatedOn.plusMinutes(30).isAfterNow()) {
			return;
		}
		try {
			// The query runs outside the lock, so only building and swapping the map are
			// serialized.
			List<Circle> circles = getAll();
			synchronized (Circle.class) {
				Map<String, String> map = new ConcurrentHashMap<String, String>();
				for (Circle c : circles) {
					// If two circles share a siebelCode, the last row read wins. Rows with a null
					// siebelCode or circleId are left out.
					if (c.circleId != null && c.siebelCode != null)
						map.put(c.siebelCode, c.circleId);
				}
				siebelCodeToCircleId = map;
			}
			siebelCodeToCircleIdUpdatedOn = new DateTime();
		} catch (SQLException e) {
			LOG.error("Could not fetch data from t_circle: {}",
					Utility.stringifyException(e));
		}
	}
}
