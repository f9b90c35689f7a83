/*
 * Rebuilds a named database on the local server from the schema.sql resource, sending it one
 * statement at a time. It then makes that database the static default connection, so every IRDal
 * created afterwards with no arguments uses it. DELIMITER lines in the script are handled here,
 * because they are client syntax, so statements such as procedure bodies that contain ";" are sent
 * whole. sql and row are shortcuts for writing to and reading from that default database.
 */
package com.prinerel.utils.db;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Scanner;

/**
 * Test helper: a fresh database on the local MariaDB, loaded from the project's schema.sql, made
 * IRDal's default connection.
 */
public class TestDb {
  public static final String SERVER = "jdbc:mysql://127.0.0.1:3306/";
  public static final String OPTIONS = "?user=root&password=&useSSL=false";

  public static String fresh(String name) throws Exception {
    // Loading the class registers the driver with DriverManager before the connection is asked
    // for.
    Class.forName("com.mysql.jdbc.Driver");
    try (Connection c = DriverManager.getConnection(SERVER + OPTIONS); Statement st = c.createStatement()) {
      // Dropping first means every call starts from an empty database, whatever an earlier run
      // left behind.
      st.execute("DROP DATABASE IF EXISTS " + name);
      st.execute("CREATE DATABASE " + name);
      st.execute("USE " + name);
      InputStream in = TestDb.class.getResourceAsStream("/schema.sql");
      String delimiter = ";";
      StringBuilder sql = new StringBuilder();
      Scanner lines = new Scanner(in, "UTF-8");
      while (lines.hasNextLine()) {
        String line = lines.nextLine();
        // substring(10) skips "DELIMITER " and keeps the new terminator. The line itself is never
        // sent to the server.
        if (line.startsWith("DELIMITER ")) {
          delimiter = line.substring(10).trim();
          continue;
        }
        // Only lines that begin with "--" are dropped; a comment after code on the same line stays
        // in the statement.
        if (line.startsWith("--"))
          continue;
        sql.append(line).append('\n');
        // A statement ends at a line ending in the current delimiter, which is cut off before
        // execution. With "$$", a line "END $$" sends the body without "$$". Text after the last
        // delimiter is never executed.
        if (line.trim().endsWith(delimiter)) {
          String stmt = sql.toString().trim();
          st.execute(stmt.substring(0, stmt.length() - delimiter.length()));
          sql.setLength(0);
        }
      }
      lines.close();
    }
    // Static and global, so it stays in force for all later IRDal instances in the JVM until fresh
    // is called again.
    IRDal.DefaultConnStr = SERVER + name + OPTIONS;
    return IRDal.DefaultConnStr;
  }

  /** Runs a statement on the default connection. */
  public static void sql(String qry, Object... parms) throws Exception {
    new IRDal().write(qry, parms);
  }

  /** The first row a query reads on the default connection. */
  public static IRRow row(String qry, Object... parms) throws Exception {
    // Throws if the query returns no rows, since it takes the first row unconditionally.
    return new IRDal().read(qry, parms).rows.get(0);
  }
}
