/*
 * Checks the IRDal and IRDalPersistent data access classes against a real database that TestDb
 * rebuilds before every test. Because each test starts empty, auto-increment ids begin at 1, and
 * the assertions on ids depend on it. In the first test, DL and MU get ids 1 and 2, KA and KL get
 * 3 and 4, A and B get 5 and 6, and C and D get 7 and 8.
 */
package com.prinerel.utils.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class IRDalTest {
  @Before
  public void freshDatabase() throws Exception {
    TestDb.fresh("backend_dal_test");
  }

  @Test
  public void writesAndReadsRows() throws Exception {
    IRDal dal = new IRDal();
    // write returns the affected row count; writeWithId returns the generated key instead.
    assertEquals(1, dal.write("insert into t_circle(circleId, value) values(?,?)", "DL", "Delhi"));
    assertEquals(2, dal.writeWithId("insert into t_circle(circleId, value) values(?,?)", new Object[] { "MU", "Mumbai" }));
    // The plain IRDal's connection is closed once a call returns.
    assertTrue(dal.conn.isClosed());

    int[] counts = dal.writeBatch("insert into t_circle(circleId, value) values(?,?)",
        Arrays.asList(new Object[] { "KA", "Karnataka" }, new Object[] { "KL", "Kerala" }));
    // writeBatch returns one update count per parameter set, 1 each here.
    assertArrayEquals(new int[] { 1, 1 }, counts);
    assertArrayEquals(new int[] { 5, 6 }, dal.writeBatchWithIds("insert into t_circle(circleId) values(?)",
        Arrays.asList(new Object[] { "A" }, new Object[] { "B" })));
    assertArrayEquals(new long[] { 7, 8 }, dal.writeBatchWithIdsLong("insert into t_circle(circleId) values(?)",
        Arrays.asList(new Object[] { "C" }, new Object[] { "D" })));

    // Columns are read back by their alias, so circleId must be asked for as "code".
    IRDataTable dt = dal.read("select id, circleId as code, value from t_circle where id<=? order by id", 4);
    assertEquals(4, dt.rows.size());
    assertEquals("MU", dt.rows.get(1).getString("code"));
    assertEquals(Integer.valueOf(4), dt.rows.get(3).getInt("id"));
    assertEquals("Kerala", dt.rows.get(3).getString("value"));
    // Asking for a column the result lacks gives null rather than an exception.
    assertEquals(null, dt.rows.get(3).getString("noSuchColumn"));
  }

  @Test
  public void executesStoredProcedure() throws Exception {
    // The first call returns 1 and the second returns 6, so each call moves the stored value
    // forward by the second argument.
    List<IRDataTable> tables = new IRDal().executeStoredProc("call generateSolrDocId(?,?)", "LastSolrDocId", 5);
    assertEquals(Long.valueOf(1), tables.get(0).rows.get(0).getLong("value"));
    tables = new IRDal().executeStoredProc("call generateSolrDocId(?,?)", "LastSolrDocId", 5);
    assertEquals(Long.valueOf(6), tables.get(0).rows.get(0).getLong("value"));
  }

  @Test
  public void persistentDalKeepsItsConnectionUntilClosed() throws Exception {
    IRDalPersistent kept;
    // Closing through try-with-resources also closes the kept connection, which the check after
    // the block confirms.
    try (IRDalPersistent dal = new IRDalPersistent()) {
      kept = dal;
      // The temporary table is still visible to the later read only because every call reuses the
      // same connection.
      dal.write("create temporary table tmp_ids (n int)");
      dal.write("insert into tmp_ids values (?),(?)", 1, 2);
      // a temporary table lives only as long as its connection
      assertEquals(2, dal.read("select n from tmp_ids").rows.size());
    }
    assertTrue(kept.conn.isClosed());

    try (IRDalPersistent dal = new IRDalPersistent()) {
      // Both parameter sets use id 100, so the second insert breaks the key and the batch throws
      // BatchUpdateException.
      dal.writeBatch("insert into t_circle(id, circleId) values(?,?)",
          Arrays.asList(new Object[] { 100, "A" }, new Object[] { 100, "B" }));
      fail();
    } catch (java.sql.BatchUpdateException expected) {
    }
    // the failed batch leaves no row behind
    assertEquals(0, new IRDal().read("select id from t_circle").rows.size());
  }

  @Test
  public void inQueryBindsEachItem() throws Exception {
    new IRDal().write("insert into t_binit values (1),(2),(3),(4)");
    // One "?" per item, with the values in paramVals in the same order. 9 is not in the table, so
    // only 2 and 4 come back.
    IRDalINQry in = new IRDalINQry(Arrays.asList(2, 4, 9));
    assertEquals("?,?,?", in.paramNames);
    IRDataTable dt = new IRDal().read("select n from t_binit where n in (" + in.paramNames + ") order by n", in.paramVals);
    assertEquals(2, dt.rows.size());
    assertEquals(Integer.valueOf(4), dt.rows.get(1).getInt("n"));
  }
}
