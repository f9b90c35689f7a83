/*
 * Exercises the service request tables, the two id generators under concurrent use, and HNI lead
 * selection with its document cache, each against a database made once for the class. Service
 * request rows are updated by SR number, by JMS message id, or replaced as a group per reference
 * number, and the asserts pin down which rows each path touches. The id test runs two threads that
 * each take five blocks from each generator, showing blocks never overlap and the counter ends at
 * their total.
 */
package com.prinerel.utils.db.table;

import static org.junit.Assert.assertArrayEquals;
import static com.prinerel.utils.db.TestDb.sql;
import static com.prinerel.utils.db.TestDb.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRRow;
import com.prinerel.utils.db.TestDb;
import com.prinerel.utils.db.hni.HNISegment;

/** Service request tables, the id generators and the HNI segment cache. */
public class SrAndIdTablesTest {
  /**
   * Whole seconds, so dates written by the table classes read back equal to it.
   */
  static final Date NOW = new Date(System.currentTimeMillis() / 1000 * 1000);

  @BeforeClass
  public static void freshDatabase() throws Exception {
    TestDb.fresh("backend_sr_test");
  }

  /**
   * Builds a request update with fixed DFF13 and updatedOn; a non-null closedOn closes the row it
   * updates, as the batch step shows.
   */
  static SridDtls sr(String number, String status, Date closedOn) {
    SridDtls s = new SridDtls();
    s.SR_NUMBER = number;
    s.SR_STATUS = status;
    s.DFF13 = "d13";
    s.closedOn = closedOn;
    s.updatedOn = NOW;
    return s;
  }

  @Test
  public void sridDtlsUpdatesOnlyOpenRows() throws Exception {
    // Row 1 is an older, closed SR1, row 2 the open SR1 and row 3 SR2; updates by SR number touch
    // only rows whose closedOn is null.
    sql("insert into t_srid_dtls(SR_NUMBER, SR_STATUS, userId, closedOn, jmsMessageId) values"
        + "('SR1','OLD',1,'2024-01-01','jms-old'),('SR1','OPEN',2,null,'jms-1'),('SR2','OPEN',3,null,'jms-2')");
    sr("SR1", "WORKING", null).updateBySrNumber();
    assertEquals("OLD", row("select SR_STATUS from t_srid_dtls where id=1").getString("SR_STATUS"));
    assertEquals("WORKING", row("select SR_STATUS from t_srid_dtls where id=2").getString("SR_STATUS"));
    assertEquals("d13", row("select DFF13 from t_srid_dtls where id=2").getString("DFF13"));

    // The first batch closes row 2 (closedOn = NOW) and sets SR2 to WORKING, so the second batch
    // finds no open SR1 and REOPENED never lands.
    SridDtls.updateBySrNumberBatch(Arrays.asList(sr("SR1", "CLOSED", NOW), sr("SR2", "WORKING", null)));
    SridDtls.updateBySrNumberBatch(Arrays.asList(sr("SR1", "REOPENED", null)));
    assertEquals("CLOSED", row("select SR_STATUS from t_srid_dtls where id=2").getString("SR_STATUS"));
    assertEquals("WORKING", row("select SR_STATUS from t_srid_dtls where id=3").getString("SR_STATUS"));

    SridDtls byJms = new SridDtls();
    byJms.jmsMessageId = "jms-2";
    byJms.SR_NUMBER = "SR2";
    byJms.srErrorCode = "E42";
    // Only row 3 carries jms-2, so exactly one row is updated.
    assertEquals(1, byJms.updateByJmsMessageId());
    assertEquals("E42", row("select srErrorCode from t_srid_dtls where id=3").getString("srErrorCode"));

    // The migrated flag goes on both SR1 rows, closed or not, giving 2; getRowBySRNumber then
    // returns the newest, id 2.
    assertEquals(2, SridDtls.updateMigratedStatus("SR1", true, NOW));
    SridDtls latest = SridDtls.getRowBySRNumber("SR1");
    assertEquals(2, latest.id);
    assertEquals(2, latest.userId);
    assertNull(SridDtls.getRowBySRNumber("SR9"));
  }

  /**
   * Builds a Siebel request whose reference is derived from its number, with a fixed amount and
   * open date.
   */
  static SridDtlsSiebel siebel(String number, String status) {
    SridDtlsSiebel s = new SridDtlsSiebel();
    s.sRNumber = number;
    s.status = status;
    s.customerRefNumber = "ref-" + number;
    s.amountCharged = 12.5f;
    s.sROpenDate = NOW;
    return s;
  }

  @Test
  public void sridDtlsSiebelUpsertsAndUpdatesByJms() throws Exception {
    // insertRow returns the new row's id; the jms id and reference are then set directly so the
    // JMS updates below can find this row.
    int id = siebel("S1", "OPEN").insertRow();
    sql("update t_srid_dtls_siebel set jmsMessageId='jms-s1', customerRefNUm='ref-S1' where id=?", id);

    // saveData updates S1 in place and inserts S2, returning ids of inserted rows alone, here the
    // next id.
    int[] ids = SridDtlsSiebel.saveData(Arrays.asList(siebel("S1", "WORKING"), siebel("S2", "OPEN")));
    assertArrayEquals(new int[] { id + 1 }, ids);
    assertEquals("WORKING", row("select status from t_srid_dtls_siebel where id=?", id).getString("status"));
    assertEquals("S2", row("select sRNumber from t_srid_dtls_siebel where id=?", id + 1).getString("sRNumber"));
    assertEquals(Float.valueOf(12.5f), row("select amountCharged from t_srid_dtls_siebel where id=?", id + 1).getFloat("amountCharged"));

    // The reply has a different SR number yet still updates row id, so the row is found without
    // its SR number, which is overwritten with SR-100.
    SridDtlsSiebel reply = siebel("SR-100", null);
    reply.customerRefNumber = "ref-S1";
    reply.jmsMessageId = "jms-s1";
    reply.srErrorStatus = "SUCCESS";
    reply.updatedOn = NOW;
    assertEquals(1, reply.updateByJmsMessageId());
    IRRow r = row("select * from t_srid_dtls_siebel where id=?", id);
    assertEquals("SR-100", r.getString("sRNumber"));
    assertEquals("SUCCESS", r.getString("srErrorStatus"));
    assertEquals(NOW, r.getDate("updatedOn"));

    sql("update t_srid_dtls_siebel set jmsMessageId='jms-s2', customerRefNUm='ref-S2' where id=?", id + 1);
    SridDtlsSiebel other = siebel("SR-200", null);
    other.customerRefNumber = "ref-S2";
    other.jmsMessageId = "jms-s2";
    other.srErrorCode = "E1";
    reply.srErrorStatus = "AGAIN";
    // The batch form returns one update count per request, in list order.
    assertArrayEquals(new int[] { 1, 1 }, SridDtlsSiebel.updateByJmsMessageIdbatch(Arrays.asList(reply, other)));
    assertEquals("AGAIN", row("select srErrorStatus from t_srid_dtls_siebel where id=?", id).getString("srErrorStatus"));
    assertEquals("E1", row("select srErrorCode from t_srid_dtls_siebel where id=?", id + 1).getString("srErrorCode"));
  }

  @Test
  public void siebelFieldsAndDetailsReplaceTheRowsOfTheirRef() throws Exception {
    List<SridDtlsSiebelFields> fields = new ArrayList<SridDtlsSiebelFields>();
    for (String name : new String[] { "a", "b" }) {
      SridDtlsSiebelFields f = new SridDtlsSiebelFields();
      f.sRNumber = "R1";
      f.fieldname = name;
      f.fieldvalue = name + "-value";
      fields.add(f);
    }
    // saveData replaces the rows stored for the reference: after [a,b] then [b] only b is left,
    // and the empty list leaves b in place.
    SridDtlsSiebelFields.saveData(fields, "R1");
    SridDtlsSiebelFields.saveData(fields.subList(1, 2), "R1");
    SridDtlsSiebelFields.saveData(Collections.<SridDtlsSiebelFields> emptyList(), "R1");
    assertEquals("b", row("select group_concat(fieldname) as names from t_srid_dtls_siebel_fields").getString("names"));

    SridDtlsSiebelSrdtls d = new SridDtlsSiebelSrdtls();
    d.sRNumber = "R1";
    d.type = "NOTE";
    d.num1 = 1.5f;
    d.datetime1 = NOW;
    // The second save replaces the two rows from the first with one, so R1 ends with a single row.
    SridDtlsSiebelSrdtls.saveData(Arrays.asList(d, d), "R1");
    SridDtlsSiebelSrdtls.saveData(Arrays.asList(d), "R1");
    assertEquals(1, new IRDal().read("select * from t_srid_dtls_siebel_srdtls where sRNumber='R1'").rows.size());
    assertEquals(NOW, row("select datetime1 from t_srid_dtls_siebel_srdtls").getDate("datetime1"));
  }

  @Test
  public void idGeneratorsGiveBlocksThatDontOverlap() throws Exception {
    // Synchronized lists, since both threads add at once; failures are collected because an
    // exception thrown inside a thread would not fail the test.
    final List<Long> docStarts = Collections.synchronizedList(new ArrayList<Long>());
    final List<Long> solrStarts = Collections.synchronizedList(new ArrayList<Long>());
    final List<Exception> errors = Collections.synchronizedList(new ArrayList<Exception>());
    Thread[] threads = new Thread[2];
    for (int t = 0; t < threads.length; t++) {
      threads[t] = new Thread() {
        public void run() {
          try {
            IRDocidGen docIds = new IRDocidGen();
            IRIdGenerator solrIds = new IRIdGenerator();
            for (int i = 0; i < 5; i++) {
              // Each block is taken between aquireLock and releaseLock; the doc id generator is
              // also committed before its lock is released, the other is not.
              docIds.aquireLock();
              docStarts.add(docIds.getStartDocId(10));
              docIds.commit();
              docIds.releaseLock();
              solrIds.aquireLock();
              solrStarts.add(solrIds.getSolrDocId(10));
              solrIds.releaseLock();
            }
            docIds.closeConn();
            solrIds.closeConnection();
          } catch (Exception e) {
            errors.add(e);
          }
        }
      };
      threads[t].start();
    }
    for (Thread t : threads)
      t.join();
    assertEquals(Collections.emptyList(), errors);
    // Ten blocks of 10 from each generator, sorted, must start at 1, 11, …, 91 with no gap or
    // repeat.
    for (List<Long> starts : Arrays.asList(docStarts, solrStarts)) {
      Collections.sort(starts);
      for (int i = 0; i < starts.size(); i++)
        assertEquals(Long.valueOf(1 + 10 * i), starts.get(i));
    }
    // After ten blocks of 10 the doc id counter holds 100.
    assertEquals(Long.valueOf(100), row("select value from t_docid_gen").getLong("value"));
  }

  @Test
  public void hniSegmentsAndCache() throws Exception {
    // Platinum is an HNI segment and Retail/Gold an HNI Siebel type pair; lead 1 matches by
    // segment, lead 2 by Siebel types, lead 3 by neither.
    sql("insert into t_hni_segment values('Platinum')");
    sql("insert into t_siebel_ebo_Info values('Retail','Gold','HNI')");
    sql("insert into t_rm_details values('9000','rm@mail.example')");
    sql("insert into t_lead(leadId, rmEmailId, customerSegment, phone, addType, custLeadType, custLeadSubType) values"
        + "(1,'lead-rm@mail.example',' platinum ','9000','ORACLE',null,null),(2,null,'basic','9000','SIEBEL','retail','gold'),"
        + "(3,null,'basic','9000','ORACLE',null,null)");
    // Lead 1 also has a GPLUS account, which is left out of both results below.
    sql("insert into t_lead_social_accts values(1,'tw-1','TWITTER',now()),(2,'fb-2','FACEBOOK',now()),(3,'tw-3','TWITTER',now()),(1,'g-1','GPLUS',now())");

    // false picks only the segment match, where ' platinum ' must match 'Platinum' despite spaces
    // and case, and keeps the lead's own rmEmailId.
    List<HNISegment> fromLeads = HNISegment.getAllHNI(false);
    assertEquals(1, fromLeads.size());
    assertEquals("TWITTER-tw-1", fromLeads.get(0).key());
    assertEquals("lead-rm@mail.example", fromLeads.get(0).rmEmailId);
    List<String> keys = new ArrayList<String>();
    // true adds the Siebel match, and every result takes its RM email from t_rm_details by phone
    // 9000 instead of from the lead.
    for (HNISegment s : HNISegment.getAllHNI(true)) {
      keys.add(s.key());
      assertEquals("rm@mail.example", s.rmEmailId);
    }
    assertEquals(Arrays.asList("TWITTER-tw-1", "FACEBOOK-fb-2"), keys);

    HNISegment.insertToCache(Arrays.asList("doc1", "doc2"));
    // Inserting doc2 a second time adds no second hit: querying doc2 and doc3 finds one.
    HNISegment.insertToCache(Arrays.asList("doc2"));
    assertEquals(1, HNISegment.queryCache(Arrays.asList("doc2", "doc3")).size());
    assertTrue(HNISegment.queryCache(Collections.<String> emptyList()).isEmpty());

    // Nothing is older than the 2-day limit yet, so no switch happens.
    assertFalse(HNISegment.checkAndSwitchCache(2));
    // Ageing doc1 past 2 days makes the next check switch; doc2, deleted from t_hni_cache just
    // before, is found again afterwards, and an immediate second check does not switch.
    sql("update t_hni_cache_recent set createdOn = now() - interval 3 day where docKey='doc1'");
    sql("delete from t_hni_cache where docKey='doc2'");
    assertTrue(HNISegment.checkAndSwitchCache(2));
    assertEquals(2, HNISegment.queryCache(Arrays.asList("doc1", "doc2")).size());
    assertFalse(HNISegment.checkAndSwitchCache(2));
  }
}
