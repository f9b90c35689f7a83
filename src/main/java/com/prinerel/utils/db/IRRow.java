package com.prinerel.utils.db;

import java.math.BigDecimal;
import java.util.Date;

/**
 * A Row (Generic Object Array with Typed Fields) using column names
 */
public class IRRow {
  /**
   * Values are indexed by the position that table.columnMap gives for each column name.
   */
  public IRDataTable table;
  public Object[] values;

  public IRRow(IRDataTable table, Object[] vals) {
    this.table = table;
    this.values = vals;
  }

  /**
   * @param col
   *          Column Name
   * @return BigDecimal Value from this field
   */
  public BigDecimal getBigDecimal(String col) {
    // An unknown column name returns null, the same as a SQL NULL value, so the two cannot be told
    // apart here.
    Integer colId = table.columnMap.get(col);
    if (colId == null)
      return null;

    // The cast must match the stored object's type exactly. For example, reading a Long value
    // through getInt throws ClassCastException.
    return (BigDecimal) this.values[colId];
  }

  /**
   * @param col
   *          Column Name
   * @return Long Value from this field
   */
  public Long getLong(String col) {
    Integer colId = table.columnMap.get(col);
    if (colId == null)
      return null;

    return (Long) this.values[colId];
  }

  /**
   * @param col
   *          Column Name
   * @return String Value from this field
   */
  public String getString(String col) {
    Integer colId = table.columnMap.get(col);
    if (colId == null)
      return null;

    return (String) this.values[colId];
  }

  /**
   * @param col
   *          Column Name
   * @return Integer Value from this field
   */
  public Integer getInt(String col) {
    Integer colId = table.columnMap.get(col);
    if (colId == null)
      return null;

    return (Integer) this.values[colId];
  }

  /**
   * @param col
   *          Column Name
   * @return Float Value from this field
   */
  public Float getFloat(String col) {
    Integer colId = table.columnMap.get(col);
    if (colId == null)
      return null;

    return (Float) this.values[colId];
  }

  /**
   * @param col
   *          Column Name
   * @return Double Value from this field
   */
  public Double getDouble(String col) {
    Integer colId = table.columnMap.get(col);
    if (colId == null)
      return null;

    return (Double) this.values[colId];
  }

  /**
   * @param col
   *          Column Name
   * @return Date Value from this field
   */
  public Date getDate(String col) {
    Integer colId = table.columnMap.get(col);
    if (colId == null)
      return null;

    // java.sql.Date and java.sql.Timestamp both extend java.util.Date, so either one passes this
    // cast.
    return (Date) this.values[colId];
  }

  /**
   * @param col
   *          Column Name
   * @return Boolean Value from this field
   */
  public Boolean getBoolean(String col) {
    Integer colId = table.columnMap.get(col);
    if (colId == null)
      return null;

    return (Boolean) this.values[colId];
  }

  /**
   * @param col
   *          Column Name
   * @return Binary Blob Value from this field as raw data
   */
  public byte[] getBlob(String col) {
    Integer colId = table.columnMap.get(col);
    if (colId == null)
      return null;

    // The stored array itself is returned, not a copy.
    return (byte[]) this.values[colId];
  }

  /**
   * @param col
   *          Column Name
   * @return Generic Object from this field
   */
  public Object getObject(String col) {
    Integer colId = table.columnMap.get(col);
    if (colId == null)
      return null;

    return this.values[colId];
  }
}
