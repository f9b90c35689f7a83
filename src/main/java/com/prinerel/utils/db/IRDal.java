package com.prinerel.utils.db;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Data Access Layer Implementation using MySQL<br>
 * Table Reading, Batch writes including getting generated Id back etc.<br>
 * Supports persistent connection for bulk operations as well as automatic connection release to
 * free resources
 */
public class IRDal {
  final static Logger LOG = LoggerFactory.getLogger(IRDal.class);
  static public String DefaultConnStr = null;
  static public String LastDriversLoaded = null;
  /**
   * The value is copied from DefaultConnStr when the instance is created, so later changes to the
   * default do not reach existing instances.
   */
  public String connStr = DefaultConnStr;

  /**
   * Return this DAL for chaining methods
   * 
   * @param connectionString
   *          Connection string to use with this dal
   */
  public IRDal setConnStr(String connectionString) {
    connStr = connectionString;
    return this;
  }

  public Connection conn = null;
  // Keep connection open, if this flag is set
  public boolean persistent = false;

  // Using bit fields
  interface DriverIds {
    /**
     * Each driver has its own bit in DriversLoadedFor, so each one is loaded at most once per
     * process.
     */
    public int MySql = (1 << 0);
    public int MySqlFabric = (1 << 1);
  };

  /**
   * This field and LastDriversLoaded are static and shared by all instances.
   */
  static public int DriversLoadedFor = 0;

  void loadDrivers() throws SQLException {
    try {
      if (connStr.startsWith("jdbc:mysql://")) {
        if ((DriversLoadedFor & DriverIds.MySql) == 0) {
          LOG.info("Loading MySQL driver");
          // Loading the class registers the driver with DriverManager.
          Class.forName("com.mysql.jdbc.Driver");
          DriversLoadedFor |= DriverIds.MySql;
        }
      } else if (connStr.startsWith("jdbc:mysql:fabric://")) {
        if ((DriversLoadedFor & DriverIds.MySqlFabric) == 0) {
          LOG.info("Loading MySQL-Fabric driver");
          Class.forName("com.mysql.fabric.jdbc.FabricMySQLDriver");
          DriversLoadedFor |= DriverIds.MySqlFabric;
        }
      }
    } catch (Exception ex) {
      throw new SQLException("Drivers couldnt be loaded for connStr:" + connStr, ex);
    }
  }

  public void verifyConnection() throws SQLException {
    // The comparison is by reference, so an equal but distinct string calls loadDrivers again. The
    // bit flags then skip drivers that are already loaded.
    if (LastDriversLoaded != connStr) {
      loadDrivers();
      LastDriversLoaded = connStr;
    }

    // A new connection is opened when none exists or the previous one was closed. This is how
    // non-persistent calls reconnect after each operation.
    if (conn == null || conn.isClosed())
      conn = DriverManager.getConnection(connStr);
  }

  /**
   * IRDalPersistent relies on this method when it is used in a try-with-resources block.
   */
  public void close() throws SQLException {
    if (conn != null)
      conn.close();
  }

  /**
   * 
   * @param qry
   *          Update/Insert Query
   * @param parms
   *          Parameters
   * @return Number of Rows Affected
   * @throws SQLException
   */
  public int write(String qry, Object... parms) throws SQLException {
    try {
      verifyConnection();

      PreparedStatement stmt = conn.prepareStatement(qry);
      int paramIndex = 1;

      // Parameters are bound in array order starting at index 1. A null array throws
      // NullPointerException here.
      for (Object prm : parms) {
        stmt.setObject(paramIndex++, prm);
      }

      return stmt.executeUpdate();
    } finally {
      // Close if not persistent
      if (!persistent) {
        // In non-persistent mode the connection is closed after every call, even when the call
        // fails.
        if (conn != null)
          conn.close();
      }
    }
  }

  /**
   * Returns last id of auto increment field from a database
   * 
   * @param qry
   *          Update/Insert Query
   * @param parms
   *          Parameters
   * @return Last Generated Index
   * @throws SQLException
   */
  public int writeWithId(String qry, Object[] parms) throws SQLException {
    try {
      verifyConnection();

      PreparedStatement stmt = conn.prepareStatement(qry,  Statement.RETURN_GENERATED_KEYS);
      int paramIndex = 1;

      for (Object prm : parms) {
        stmt.setObject(paramIndex++, prm);
      }

      stmt.executeUpdate();

      ResultSet rs = stmt.getGeneratedKeys();
      // The result is -1 when the statement generated no key.
      int genId = -1;
      if (rs != null && rs.next()) {
        // Only the first generated key is returned, read as an int.
        genId = rs.getInt(1);
      }

      return genId;
    } finally {
      // Close if not persistent
      if (!persistent) {
        if (conn != null)
          conn.close();
      }
    }
  }

  /**
   * Insert Or Update any Rows in batch mode
   * 
   * @param qry
   *          Update/Insert Query
   * @param parmsList
   *          List of Parameters
   * @return Array of Rows Affected
   * @throws SQLException
   */
  public int[] writeBatch(String qry, List<Object[]> parmsList) throws SQLException {
    // The default is true, so the finally block restores auto-commit if verifyConnection fails
    // before the current value is read.
    boolean autoCommit = true;

    try {
      verifyConnection();

      // Save Auto Commit
      autoCommit = conn.getAutoCommit();
      // Auto-commit is off so the whole batch commits once. If executeBatch throws, commit is
      // never reached and the batch is rolled back.
      conn.setAutoCommit(false);

      PreparedStatement stmt = conn.prepareStatement(qry);
      int paramIndex;

      for (Object[] parms : parmsList) {
        paramIndex = 1;

        for (Object prm : parms) {
          stmt.setObject(paramIndex++, prm);
        }

        stmt.addBatch();
      }

      int[] retvals = stmt.executeBatch();
      conn.commit();
      conn.setAutoCommit(autoCommit);
      return retvals;
    } catch (SQLException e) {
      rollbackBatch();
      throw e;
    } finally {
      // In persistent mode auto-commit is restored here even after an exception, so the shared
      // connection is not left in manual-commit mode.
      if (!persistent) {
        if (conn != null)
          conn.close();
      } else if (conn != null) {
        // Restore AutoCommit
        conn.setAutoCommit(autoCommit);
      }
    }
  }

  /**
   * Insert Rows and return Ids of Auto Increment column
   * 
   * @param qry
   *          Update/Insert Query
   * @param parmsList
   *          List of Parameters
   * @return Array of Last Generated Indexed<br>
   *         In case of error, returned array would not be same as input array or null
   * @throws SQLException
   */
  public int[] writeBatchWithIds(String qry, List<Object[]> parmsList) throws SQLException {
    boolean autoCommit = true;

    try {
      verifyConnection();

      // Save Auto Commit
      autoCommit = conn.getAutoCommit();
      conn.setAutoCommit(false);

      PreparedStatement stmt = conn.prepareStatement(qry,Statement.RETURN_GENERATED_KEYS);
      int paramIndex;

      for (Object[] parms : parmsList) {
        paramIndex = 1;

        for (Object prm : parms) {
          stmt.setObject(paramIndex++, prm);
        }

        stmt.addBatch();
      }

      stmt.executeBatch();
      conn.commit();
      ResultSet rs = stmt.getGeneratedKeys();
      // Generated keys are read only after the commit. A null result set makes the method return
      // null.
      if (rs == null)
        return null;

      // Slots without a returned key stay -1. For example, three rows with two keys give [k1, k2,
      // -1]. Keys are taken in the order the driver returns them.
      int[] retvals = new int[parmsList.size()];
      for (paramIndex = 0; paramIndex < parmsList.size(); paramIndex++)
        retvals[paramIndex] = -1;

      paramIndex = 0;
      while (rs.next()) {
        retvals[paramIndex++] = rs.getInt(1);
      }

      // Restore AutoCommit
      conn.setAutoCommit(autoCommit);

      return retvals;
    } catch (SQLException e) {
      rollbackBatch();
      throw e;
    } finally {
      if (!persistent) {
        if (conn != null)
          conn.close();
      } else if (conn != null) {
        // Restore AutoCommit
        conn.setAutoCommit(autoCommit);
      }
    }
  }

  /**
   * Insert Rows and return Ids (Long) of Auto Increment column
   * 
   * @param qry
   *          Update/Insert Query
   * @param parmsList
   *          List of Parameters
   * @return Array of Last Generated Indexed<br>
   *         In case of error, returned array would not be same as input array or null
   * @throws SQLException
   */
  public long[] writeBatchWithIdsLong(String qry, List<Object[]> parmsList) throws SQLException {
    // This method works like writeBatchWithIds but reads the generated keys as long values.
    boolean autoCommit = true;

    try {
      verifyConnection();

      // Save Auto Commit
      autoCommit = conn.getAutoCommit();
      conn.setAutoCommit(false);

      PreparedStatement stmt = conn.prepareStatement(qry, Statement.RETURN_GENERATED_KEYS);
      int paramIndex;

      for (Object[] parms : parmsList) {
        paramIndex = 1;

        for (Object prm : parms) {
          stmt.setObject(paramIndex++, prm);
        }

        stmt.addBatch();
      }

      stmt.executeBatch();
      conn.commit();
      ResultSet rs = stmt.getGeneratedKeys();
      if (rs == null)
        return null;

      long[] retvals_long = new long[parmsList.size()];
      for (paramIndex = 0; paramIndex < parmsList.size(); paramIndex++)
        retvals_long[paramIndex] = -1;

      paramIndex = 0;
      while (rs.next()) {
        retvals_long[paramIndex++] = rs.getLong(1);
      }

      // Restore AutoCommit
      conn.setAutoCommit(autoCommit);

      return retvals_long;
    } catch (SQLException e) {
      rollbackBatch();
      throw e;
    } finally {
      if (!persistent) {
        if (conn != null)
          conn.close();
      } else if (conn != null) {
        // Restore AutoCommit
        conn.setAutoCommit(autoCommit);
      }
    }
  }

  /**
   * Undoes the uncommitted part of a failed batch, so restoring auto-commit afterwards does not
   * commit it.
   */
  void rollbackBatch() throws SQLException {
    if (conn != null && !conn.isClosed() && !conn.getAutoCommit())
      conn.rollback();
  }

  /**
   * Read query into IRDataTable format
   * 
   * @param qry
   * @param parms
   * @return IRDataTable
   * @throws SQLException
   */
  public IRDataTable read(String qry, Object... parms) throws SQLException {
    try {
      verifyConnection();

      PreparedStatement stmt = conn.prepareStatement(qry);
      int paramIndex = 1;

      for (Object prm : parms) {
        stmt.setObject(paramIndex++, prm);
      }

      ResultSet rs = stmt.executeQuery();

      ResultSetMetaData meta = rs.getMetaData();
      // Column labels are used, so IRDataTable columns carry the query's AS aliases.
      String[] cols = new String[meta.getColumnCount()];
      // Metadat column index starts with 1
      for (int i = 0; i < cols.length; i++)
        cols[i] = meta.getColumnLabel(1 + i);

      IRDataTable table = new IRDataTable(cols);

      Object[] row;
      while (rs.next()) {
        row = new Object[cols.length];
        for (int i = 0; i < cols.length; i++) {
          // Values keep the driver's Java types, and IRRow's typed getters cast to those types.
          row[i] = rs.getObject(1 + i);
        }
        table.addRow(row);
      }

      return table;
    } finally {
      // Close if not persistent
      if (!persistent) {
        if (conn != null)
          conn.close();
      }
    }
  }

  /**
   * Runs a callable statement and collects each result set in order. It stops at the first result
   * that is not a result set, so later result sets after an update count are not collected.
   */
  public List<IRDataTable> executeStoredProc(String qry, Object... parms) throws SQLException {
    try {
      verifyConnection();

      CallableStatement stmt = conn.prepareCall(qry);
      int paramIndex = 1;

      for (Object prm : parms) {
        stmt.setObject(paramIndex++, prm);
      }

      boolean hadResults = stmt.execute();
      List<IRDataTable> tableList = new ArrayList<IRDataTable>();
      while (hadResults) {
        ResultSet rs = stmt.getResultSet();

        ResultSetMetaData meta = rs.getMetaData();
        String[] cols = new String[meta.getColumnCount()];
        // Metadat column index starts with 1
        for (int i = 0; i < cols.length; i++)
          cols[i] = meta.getColumnLabel(1 + i);

        IRDataTable table = new IRDataTable(cols);

        Object[] row;
        while (rs.next()) {
          row = new Object[cols.length];
          for (int i = 0; i < cols.length; i++) {
            row[i] = rs.getObject(1 + i);
          }
          table.addRow(row);
        }

        tableList.add(table);

        hadResults = stmt.getMoreResults();
      }

      return tableList;
    } finally {
      // Close if not persistent
      if (!persistent) {
        if (conn != null)
          conn.close();
      }
    }
  }
}
