/*
 * Builds one comma-joined "?" per item plus the matching values for a PreparedStatement, so items
 * [7, 9, 12] give "?,?,?" and {7, 9, 12}.
 */
package com.prinerel.utils.db;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Create Parameters list like ?,?,?,?,? and values array for Prepared statement
 */
public class IRDalINQry {
  public String paramNames;
  public Object[] paramVals;

  public IRDalINQry(Iterable items) {
    List<String> pLst = new ArrayList<String>();
    List<Object> pVal = new ArrayList<Object>();
    for (Object val : items) {
      pLst.add("?");
      pVal.add(val);
    }

    // An empty iterable gives an empty string and a zero-length array.
    paramNames = StringUtils.join(pLst, ",");
    paramVals = pVal.toArray();
  }
}
