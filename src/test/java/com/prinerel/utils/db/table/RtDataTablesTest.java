/*
 * Checks the row classes for queue-like tables: inserting rows, paging through them by id, and
 * writing processing results back. One database is built for the whole class, so tests share it;
 * each works on its own table or its own keys, and some rely on being the first to use their
 * table. NOW is cut to whole seconds so stored dates compare equal when read back.
 */
package com.prinerel.utils.db.table;

import static com.prinerel.utils.db.TestDb.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRRow;
import com.prinerel.utils.db.TestDb;
import com.prinerel.utils.db.table.instagram.IgRtData;
import com.prinerel.utils.db.table.instagram.InstagramAccountCommon;
import com.prinerel.utils.db.table.instagram.InstagramAccountCommon.AccountType;

/** The queue-like tables: realtime data, request logs, retries and new docKeys. */
public class RtDataTablesTest {
  /**
   * Integer division drops the milliseconds; 12345 ms becomes 12000.
   */
  static final Date NOW = new Date(System.currentTimeMillis() / 1000 * 1000);

  @BeforeClass
  public static void freshDatabase() throws Exception {
    TestDb.fresh("backend_rt_test");
  }

  @Test
  public void fbRtData() throws Exception {
    // An empty table gives 0 as its largest id.
    assertEquals(0, FbRtData.getMaxId());
    for (String page : new String[] { "p1", "p2", "p3" }) {
      FbRtData d = new FbRtData();
      d.appId = 7;
      d.pageId = page;
      d.changes = "{}";
      d.receivedAt = NOW;
      d.insert();
    }
    assertEquals(3, FbRtData.getMaxId());
    // The pages p1 to p3 got ids 1 to 3, and starting at id 2 returns p2 and p3, so the start id
    // is included.
    List<FbRtData> next = FbRtData.getNextRows(2, 10);
    assertEquals(2, next.size());
    assertEquals("p2", next.get(0).pageId);
    // An id with no row gives null.
    assertNull(FbRtData.getRow(99));

    FbRtData d = FbRtData.getRow(3);
    d.success = false;
    d.errMsg = "bad change";
    // Only the stats fields change; receivedAt reads back equal to NOW.
    d.updatesStats();
    assertEquals(Boolean.FALSE, FbRtData.getRow(3).success);
    assertEquals("bad change", FbRtData.getRow(3).errMsg);
    assertEquals(NOW, FbRtData.getRow(3).receivedAt);
  }

  @Test
  public void wcRtData() throws Exception {
    WcRtData d = new WcRtData();
    d.wechatId = "wx1";
    d.data = "hello";
    d.receivedAt = NOW;
    // insert returns the generated id, so the second insert is expected to get id+1.
    int id = d.insert();
    d.wechatId = "wx2";
    assertEquals(id + 1, d.insert());
    assertEquals(2, WcRtData.getNextRows(id, 5).size());
    assertNull(WcRtData.getRow(id + 5));

    WcRtData r = WcRtData.getRow(id);
    r.processedAt = NOW;
    r.success = true;
    r.updatesStats();
    assertEquals(Boolean.TRUE, WcRtData.getRow(id).success);
    // The row whose stats were never updated keeps a null success.
    assertNull(WcRtData.getRow(id + 1).success);
  }

  @Test
  public void igRtData() throws Exception {
    for (int app = 1; app <= 3; app++) {
      IgRtData d = new IgRtData();
      d.appId = app;
      d.json = "{\"app\":" + app + "}";
      d.receivedAt = NOW;
      d.insert();
    }
    // Unlike getNextRows, this skips the given id: after id 1 come apps 2 and 3.
    List<IgRtData> after = IgRtData.getRowsAfter(1, 10);
    assertEquals(2, after.size());
    assertEquals(Integer.valueOf(2), after.get(0).appId);

    IgRtData d = after.get(0);
    d.processedAt = NOW;
    d.err = true;
    d.updateStats();
    // A limit of 1 returns only the row just updated.
    assertEquals(Boolean.TRUE, IgRtData.getRowsAfter(1, 1).get(0).err);
  }

  @Test
  public void feedbackJmsAndSrCreateLogs() throws Exception {
    TwRtFeedbackData f = new TwRtFeedbackData();
    f.json = "{\"id\":1}";
    f.receivedOn = NOW;
    f.insert();
    assertEquals("{\"id\":1}", row("select * from t_tw_rt_feedback_data").getString("json"));

    JmsDtls j = new JmsDtls();
    j.source = "crm";
    j.refId = "r1";
    j.reqJmsId = "req-1";
    j.req = "<req/>";
    j.createdOn = NOW;
    j.insert();
    // The response is matched to its row by the request id, the last argument.
    JmsDtls.updateRespByReqJmsId("resp-1", "<resp/>", NOW, "req-1");
    IRRow r = row("select * from t_jms_dtls where reqJmsId=?", "req-1");
    assertEquals("resp-1", r.getString("respJmsId"));
    assertEquals("<resp/>", r.getString("resp"));

    SrCreateDtls s = new SrCreateDtls();
    s.reqJmsId = "sr-req";
    s.custRefId = "c1";
    s.req = "create";
    s.createdOn = NOW;
    s.insert();
    SrCreateDtls.updateResp("created", NOW, "sr-req");
    assertEquals("created", row("select * from t_sr_create_dtls where reqJmsId=?", "sr-req").getString("resp"));
  }

  @Test
  public void customerLeadKeepsOpportunityWhenNoneGiven() throws Exception {
    // The row is seeded directly with an opportunity so the update can be checked against it.
    new IRDal().write("insert into t_customer_lead(jmsMessageId, opportunityId) values(?,?)", "jms-1", "OPP-1");
    CustomerLead lead = new CustomerLead();
    lead.jmsMessageId = "jms-1";
    lead.siebelLeadId = "L-1";
    lead.leadStatus = "OPEN";
    // opportunityId is null on this object, yet OPP-1 survives: a null here leaves the stored
    // value alone. The call reports 1 row updated.
    assertEquals(1, lead.updateByJmsId());
    IRRow r = row("select * from t_customer_lead where jmsMessageId=?", "jms-1");
    assertEquals("L-1", r.getString("siebelLeadId"));
    assertEquals("OPP-1", r.getString("opportunityId"));

    // A non-null value does replace the stored one.
    lead.opportunityId = "OPP-2";
    lead.updateByJmsId();
    assertEquals("OPP-2", row("select * from t_customer_lead where jmsMessageId=?", "jms-1").getString("opportunityId"));
  }

  /**
   * createdOn is placed the given number of minutes before NOW. The generated id is stored back so
   * updateStats can find the row later.
   */
  static TagsRetry tagsRetry(String refId, int minutesAgo, Boolean success) throws Exception {
    TagsRetry t = new TagsRetry();
    t.refId = refId;
    t.data = "{}";
    t.active = true;
    t.createdOn = new Date(NOW.getTime() - minutesAgo * 60000L);
    t.success = success;
    t.id = t.insert();
    return t;
  }

  @Test
  public void tagsRetryPicksRowsDueForRetry() throws Exception {
    TagsRetry due = tagsRetry("due", 30, null);
    tagsRetry("too-new", 2, null);
    tagsRetry("too-old", 120, null);
    tagsRetry("done", 30, true);

    // Only "due" is picked. Rows 2 and 120 minutes old are outside the 5-to-60 range of the first
    // two arguments, and a row already marked successful is skipped.
    List<TagsRetry> rows = TagsRetry.getRowsToRetry(5, 60, 10, 10);
    assertEquals(1, rows.size());
    assertEquals("due", rows.get(0).refId);

    due.processedOn = new Date();
    due.success = false;
    due.error = "timeout";
    due.updateStats();
    // The row just failed and was processed now, so a third argument of 10 holds it back while -1
    // brings it back.
    assertEquals(0, TagsRetry.getRowsToRetry(5, 60, 10, 10).size());
    assertEquals(1, TagsRetry.getRowsToRetry(5, 60, -1, 10).size());
  }

  static NewDockeys newDockey(String docKey, long ms) {
    NewDockeys n = new NewDockeys();
    n.docKey = docKey;
    n.firstIndexedMs = ms;
    n.createdOn = NOW;
    return n;
  }

  @Test
  public void newDockeysChunks() throws Exception {
    // A null list gives an empty array rather than an exception.
    assertEquals(0, NewDockeys.insertRows(null).length);
    NewDockeys.insertRows(Arrays.asList(newDockey("k1", 100), newDockey("k2", 200), newDockey("k3", 300)));
    // Re-inserting k1 is ignored: its firstIndexedMs stays 100.
    NewDockeys.insertRows(Arrays.asList(newDockey("k1", 999)));

    List<NewDockeys> all = NewDockeys.getChunk(0, 10);
    assertEquals(3, all.size());
    assertEquals(100, all.get(0).firstIndexedMs);
    // The chunk starts after the given id, and a size of 1 returns only k2.
    List<NewDockeys> chunk = NewDockeys.getChunk(all.get(0).id, 1);
    assertEquals("k2", chunk.get(0).docKey);

    // The error is set on the rows from the first id to the second; the third row stays
    // unprocessed.
    NewDockeys.updateChunk(all.get(0).id, all.get(1).id, NOW, "err");
    all = NewDockeys.getChunk(0, 10);
    assertEquals("err", all.get(1).error);
    assertNull(all.get(2).processedOn);
  }

  static IRFirstIndexedInfo firstIndexed(String docKey, long ms, Long docId) {
    IRFirstIndexedInfo i = new IRFirstIndexedInfo();
    i.docKey = docKey;
    i.firstIndexedMs = ms;
    i.docId = docId;
    i.createdOn = NOW;
    return i;
  }

  @Test
  public void firstIndexedInfoKeepsTheFirst() throws Exception {
    IRFirstIndexedInfo.saveInfo(Arrays.asList(firstIndexed("d1", 10, null), firstIndexed("d2", 20, null)));
    // Saving d1 again with 99 keeps the first value of 10.
    IRFirstIndexedInfo.saveInfo(Arrays.asList(firstIndexed("d1", 99, null)));
    IRFirstIndexedInfo.insertRow(Arrays.asList(firstIndexed("d3", 30, 3L)));
    // Only the docId is set; the 0 time passed here does not overwrite d2.
    IRFirstIndexedInfo.updateDocId(Arrays.asList(firstIndexed("d2", 0, 2L)));

    // Keys with no row are left out of the map, so four keys give 3 entries.
    java.util.Map<String, IRFirstIndexedInfo> info = IRFirstIndexedInfo.getInfo(Arrays.asList("d1", "d2", "d3", "none"));
    assertEquals(3, info.size());
    assertEquals(10, info.get("d1").firstIndexedMs);
    assertNull(info.get("d1").docId);
    assertEquals(Long.valueOf(2), info.get("d2").docId);
    assertEquals(Long.valueOf(3), info.get("d3").docId);
  }

  static InstagramAccountCommon.AccountType[] TYPES = { AccountType.ADMIN, AccountType.COMPETITOR };

  @Test
  public void instagramAccountsOfBothTables() throws Exception {
    // Account 11 was fetched long ago, 12 never, 13 is inactive, and 14 was fetched just now but
    // belongs to user 6.
    new IRDal().write("insert into t_instagram_accounts(instagramId, userName, accessToken, active, lastFetched, userId) values"
        + "(11,'old','tok-a',1,'2020-01-01',5),(12,'never','tok-b',1,null,5),(13,'off','tok-c',0,null,5),(14,'fresh','tok-d',1,now(),6)");
    new IRDal().write("insert into t_comp_instagram_accounts(instagramId, userName, accessToken, active, userId) values(21,'comp','tok-e',1,5)");

    // With a cutoff one hour back, only 11 and 12 are due, and the never-fetched account comes
    // first.
    List<InstagramAccountCommon> due = InstagramAccountCommon.getAccts(new Date(NOW.getTime() - 3600000), 10, AccountType.ADMIN);
    assertEquals(2, due.size());
    assertEquals("never", due.get(0).userName);
    assertEquals(Arrays.asList("tok-a", "tok-b"), InstagramAccountCommon.getActiveAccessTokensByUserId(5, AccountType.ADMIN));
    assertEquals(0, InstagramAccountCommon.getActiveAcctsByInstagramId(13, AccountType.ADMIN).size());

    InstagramAccountCommon comp = InstagramAccountCommon.getActiveAcctsByInstagramId(21, AccountType.COMPETITOR).get(0);
    comp.lastFetched = NOW;
    comp.error = "rate limited";
    comp.updateStats();
    assertEquals("rate limited", InstagramAccountCommon.getActiveAcctsByInstagramId(21, AccountType.COMPETITOR).get(0).error);
    // The competitor account was just marked fetched at NOW, so it is no longer due.
    assertTrue(InstagramAccountCommon.getAccts(new Date(NOW.getTime() - 3600000), 10, AccountType.COMPETITOR).isEmpty());
  }
}
