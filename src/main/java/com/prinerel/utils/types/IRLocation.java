/*
 * Holds one place with its name, continent, country, up to four admin levels, time zone, UTC
 * offset and coordinates. Objects are built from table rows read through IRDal, or from JSON. A
 * single shared Gson converts single objects and lists, and it writes only @Expose fields. depth
 * is derived inside setAdmin, so code that builds objects by hand should set admin through that
 * setter.
 */
package com.prinerel.utils.types;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.io.IOException;
import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IRLocation {
	static final Logger LOG = LoggerFactory.getLogger(IRLocation.class);
	static Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

	@Expose
	private String name;

	@Expose
	private String continent;

	@Expose
	private String country;

	@Expose
	private String admin[];

	@Expose
	private String timeZone = null;

	@Expose
	private Integer utcOffset = null;

	@Expose
	private Double longitude = null;

	@Expose
	private Double latitude = null;

	@Expose
	private Integer geonameid = null;

	/**
	 * Count of leading non-null admin levels, from 0 to 3. Only setAdmin computes it, so a value
	 * read from JSON is kept as given and never recomputed.
	 */
	@Expose
	private int depth;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContinent() {
		return continent;
	}

	public void setContinent(String continent) {
		this.continent = continent;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String[] getAdmin() {
		return admin;
	}

	/**
	 * Counts non-null entries from the front and stops at the first null. admin[3] is never
	 * checked, so depth tops out at 3. Example: {"A","B",null,"D"} gives 2. When admin[0] is
	 * non-null the array needs at least three entries, or indexing throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void setAdmin(String[] admin) {
		this.admin = admin;
		if (admin == null || admin[0] == null)
			depth = 0;
		else if (admin[1] == null)
			depth = 1;
		else if (admin[2] == null)
			depth = 2;
		else
			depth = 3;
	}
	public int getDepth() {
		return depth;
	}

	public String getTimeZone() {
		return timeZone;
	}

	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}

	public Integer getUtcOffset() {
		return utcOffset;
	}

	public void setUtcOffset(Integer utcOffset) {
		this.utcOffset = utcOffset;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Integer getGeonameid() {
		return geonameid;
	}

	public void setGeonameid(Integer geonameid) {
		this.geonameid = geonameid;
	}

	public static List<IRLocation> getLocations(String connString, String sheetName) throws IOException,
			InvalidFormatException, SQLException {
		List<IRLocation> objs = new ArrayList<IRLocation>();

		LOG.info("Getting rows from excel file");
		// Reads every row of the named table and converts each one in row order; an empty table
		// gives an empty list.
		IRDataTable dt = new IRDal().setConnStr(connString).read(String.format("SELECT * FROM %s", sheetName));

		for (IRRow r : dt.rows) {
			objs.add(getObjFromDataRow(r));
		}
		return objs;
	}

	public static IRLocation getObjFromDataRow(IRRow r) {
		IRLocation obj = new IRLocation();
		obj.setName(r.getString("name"));
		obj.setContinent(r.getString("continent"));
		obj.setCountry(r.getString("country"));
		obj.setAdmin(new String[] { r.getString("admin1"), r.getString("admin2"), r.getString("admin3"),
				r.getString("admin4") });
		obj.setTimeZone(r.getString("timeZone"));
		// Example: 5.5 hours becomes 19800 seconds. The int cast drops any fractional second, and
		// a missing value stays null.
		Double utcOffset = r.getDouble("utcOffset");
		// utcOffset is given in hours, stored in seconds
		obj.setUtcOffset(utcOffset == null ? null : (int) (utcOffset * 60.0 * 60.0));
		// No column fills geonameid, so it stays null for rows loaded here.
		obj.setLongitude(r.getDouble("longitude"));
		obj.setLatitude(r.getDouble("latitude"));
		return obj;
	}

	public static IRLocation getObjectFromJson(String json) {
		return gson.fromJson(json, IRLocation.class);
	}

	public static String getJsonFromObject(IRLocation obj) {
		return gson.toJson(obj, IRLocation.class);
	}

	public static List<IRLocation> getObjectListFromJson(String json) {
		// The TypeToken gives Gson the element type, so it builds IRLocation objects rather than
		// maps.
		Type t = new TypeToken<ArrayList<IRLocation>>() {
		}.getType();
		return gson.fromJson(json, t);
	}

	public static String getJsonFromObjectList(List<IRLocation> obj) {
		Type t = new TypeToken<ArrayList<IRLocation>>() {
		}.getType();
		return gson.toJson(obj, t);
	}
}
