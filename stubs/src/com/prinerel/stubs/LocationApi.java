/*
 * Stand-in for the maker's location service (called by IRSrvUtil.resolveLocation). It has no
 * gazetteer: for useLatLong it answers the coordinates given, else the country that userLoc names
 * by name or by its two-letter code, found through IRLocUtil; no match leaves the result empty.
 */
package com.prinerel.stubs;

import java.util.List;
import java.util.Map;

import com.prinerel.utils.IRLocUtil;
import com.prinerel.utils.types.IRLocation;
import com.prinerel.utils.types.IRLocationSrvIO;

public class LocationApi extends StubHandler {
  @Override
  Reply answer(Map<String, String> form) {
    if (!"location".equals(form.get("method")))
      throw new IllegalArgumentException("Unknown method: " + form.get("method"));
    List<IRLocationSrvIO> list = IRLocationSrvIO.getListFromJson(required(form, "json"));
    for (IRLocationSrvIO io : list)
      io.result = io.useLatLong ? latLong(io.userLoc) : country(io.userLoc);
    return ok(IRLocationSrvIO.getJsonFromList(list));
  }

  static IRLocation latLong(String userLoc) {
    String[] parts = userLoc == null ? new String[0] : userLoc.split(",");
    if (parts.length != 2)
      return null;
    IRLocation loc = new IRLocation();
    loc.setLatitude(Double.parseDouble(parts[0].trim()));
    loc.setLongitude(Double.parseDouble(parts[1].trim()));
    return loc;
  }

  /** The last comma-separated part of userLoc that is a country code (in capitals) or name. */
  static IRLocation country(String userLoc) {
    if (userLoc == null)
      return null;
    String[] parts = userLoc.split(",");
    for (int i = parts.length - 1; i >= 0; i--) {
      String part = parts[i].trim();
      for (Map.Entry<String, String> e : IRLocUtil.Iso31661A2CountryMap.entrySet()) {
        if (part.equals(e.getKey()) || part.equalsIgnoreCase(e.getValue())) {
          IRLocation loc = new IRLocation();
          loc.setName(e.getValue());
          loc.setCountry(e.getKey());
          return loc;
        }
      }
    }
    return null;
  }

  @Override
  String failed(String error) {
    return "[]";
  }
}
