package com.prinerel.utils.db;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Result of a query: column labels and the rows read (IRRow)
 */
public class IRDataTable {
  public List<IRRow> rows = new ArrayList<IRRow>();
  /**
   * Column label to its index in each row's values
   */
  public Map<String, Integer> columnMap = new HashMap<String, Integer>();

  public IRDataTable(String[] cols) {
    for (int i = 0; i < cols.length; i++)
      columnMap.put(cols[i], i);
  }

  public void addRow(Object[] vals) {
    rows.add(new IRRow(this, vals));
  }
}
