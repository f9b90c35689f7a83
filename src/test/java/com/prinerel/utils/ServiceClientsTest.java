/*
 * Checks each HTTP client utility against a shared set of local stub back ends, plus a closed port
 * and a deliberately slow server, all started once for the whole class. Each test points a client
 * at a path under the stub base URL, calls it, and checks both the parsed response and, where
 * exposed, what the stub recorded. The closed port makes calls fail to connect. The slow server
 * makes calls time out once a client's read timeout is set lower than its delay. The stubs'
 * received lists and IRAlarm.INSTANCE are static and shared, so tests find their entries relative
 * to sizes captured earlier and reset the alarm around use.
 */
package com.prinerel.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.prinerel.stubs.BackendStubs;
import com.prinerel.utils.priority.BlogScore;
import com.prinerel.utils.priority.FacebookScore;
import com.prinerel.utils.priority.PriorityScorer;
import com.prinerel.utils.priority.TwitterScore;
import com.prinerel.utils.types.IRAlertLevel;
import com.prinerel.utils.types.IRAlertRequest;
import com.prinerel.utils.types.IRAlertResponse;
import com.prinerel.utils.types.IRFirstIndexedIO;
import com.prinerel.utils.types.IRFirstIndexedResponse;
import com.prinerel.utils.types.IRSubscriberLookupResponse;
import com.prinerel.utils.types.PriorityScoreIO;
import com.prinerel.utils.types.PriorityScoreResponse;
import com.prinerel.utils.types.SiteAlexaIO;
import com.prinerel.utils.types.SiteAlexaResponse;
import com.prinerel.utils.types.TagRequestResource;
import com.prinerel.utils.types.TagRequestResource.Action;
import com.prinerel.utils.types.TagRequestResource.ActionType;
import com.prinerel.utils.types.TagRequestResource.NameType;
import com.prinerel.utils.types.TagResponseResource;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/** The API clients against the stand-ins of the back-end services. */
public class ServiceClientsTest {
  /**
   * Shared by every test; its received lists keep growing over the class, so positions in them are
   * always taken relative to a size read earlier.
   */
  static BackendStubs stubs;
  static String url;
  /**
   * URL of a port with no listener; clients aimed here are expected to fail with a refused
   * connection.
   */
  static String refused;
  /** answers after 1.5 s, for the read timeouts */
  static HttpServer slow;
  static String slowUrl;

  @BeforeClass
  public static void startStubs() throws Exception {
    stubs = new BackendStubs(0);
    url = stubs.url();
    // Port 0 makes the OS pick a free ephemeral port; closing the socket at once leaves that port
    // free with nothing listening on it.
    ServerSocket s = new ServerSocket(0);
    refused = "http://127.0.0.1:" + s.getLocalPort() + "/closed";
    s.close();
    slow = LocalHttp.start("/", new HttpHandler() {
      public void handle(HttpExchange ex) throws java.io.IOException {
        try {
          // The 1500 ms delay is longer than the 200 ms read timeouts the tests set, so those
          // calls give up before this reply is sent. An interrupt is swallowed so the handler
          // still replies.
          Thread.sleep(1500);
        } catch (InterruptedException e) {
        }
        LocalHttp.reply(ex, 200, "{\"success\":true}".getBytes("UTF-8"));
      }
    });
    // The real port is read back from the bound address because the server chose it itself.
    slowUrl = "http://127.0.0.1:" + slow.getAddress().getPort() + "/";
  }

  @AfterClass
  public static void stopStubs() {
    stubs.stop();
    // A delay of 0 stops the server without waiting for open exchanges to finish.
    slow.stop(0);
  }

  @Test
  public void alertsAndTheirAttachment() throws Exception {
    IRInternalAlertUtil util = new IRInternalAlertUtil(url + "/alert");
    // Date(1000) is sent as 1000 epoch milliseconds, which the check on the recorded timestamp
    // further down relies on.
    IRAlertResponse resp = util.sendAlert("disk & cpu", "web1", "crawler", "/srv", IRAlertLevel.NORMAL, new Date(1000));
    assertTrue(resp.success);
    resp = util.sendAlertAlongwithAttachment("see file", "web1", "crawler", "/srv", IRAlertLevel.IMMEDIATE, new Date(2000), "a,b\n1,2");
    assertTrue(resp.success);
    // Both service and alert level are null; the stub rejects the request and names the missing
    // fields in that order.
    resp = util.sendAlert("no service", "web1", null, "/srv", null, new Date());
    assertFalse(resp.success);
    assertEquals("Missing: service, alertLevel", resp.error);

    // The rejected request is recorded too, so this test's three sends are the last three entries:
    // the first at size-3 and the attachment at size-2.
    List<IRAlertRequest> got = stubs.alerts.received;
    assertEquals("disk & cpu", got.get(got.size() - 3).message);
    assertEquals(1000, got.get(got.size() - 3).timestamp);
    assertEquals("a,b\n1,2", got.get(got.size() - 2).fileString);
  }

  @Test
  public void alarmSendsOnlyOnceConfigured() throws Exception {
    // Entries sent in this test will appear at positions before and before+1.
    int before = stubs.alerts.received.size();
    // With no instance, send is expected to do nothing, and the next assertion checks that nothing
    // reached the stub.
    IRAlarm.INSTANCE = null;
    IRAlarm.send(IRAlarm.Alarms.SOLR_DOWN);
    assertEquals(before, stubs.alerts.received.size());

    // System.err is swapped for an in-memory stream so the failure line IRAlarm prints can be
    // checked; finally restores it even if sending throws.
    PrintStream err = System.err;
    ByteArrayOutputStream log = new ByteArrayOutputStream();
    System.setErr(new PrintStream(log, true));
    try {
      // an empty host makes the alert API answer a failure, which IRAlarm logs
      IRAlarm.configure(new IRInternalAlertUtil(url + "/alert"), "");
      IRAlarm.send(IRAlarm.Alarms.SOLR_DOWN, "core 1");
    } finally {
      System.setErr(err);
    }
    // The captured log is passed as the assertion message, so a failure shows what was actually
    // printed.
    assertTrue(log.toString(), log.toString().contains("[InternalAlertFailed]"));
    IRAlertRequest sent = stubs.alerts.received.get(before);
    // The expected message is the alarm's text in bold, two line breaks, then "Additional Info:"
    // and the extra argument.
    assertEquals("<b>SOLR is down</b><br/><br/>Additional Info: core 1", sent.message);
    assertEquals("ALARM", sent.service);
    assertEquals(IRAlertLevel.IMMEDIATE, sent.alertLevel);

    IRAlarm.INSTANCE = null;
    // configure hands back the configured instance, so its host can be checked directly.
    assertEquals("web9", IRAlarm.configure(new IRInternalAlertUtil(url + "/alert"), "web9").host);
    IRAlarm.send(IRAlarm.Alarms.EMAIL_NOTIF, null, new Exception("smtp\nrefused"));
    // The exception's newline reaches the stub as "<br />", so multi-line exception text is turned
    // into HTML line breaks.
    assertTrue(stubs.alerts.received.get(before + 1).message.contains("java.lang.Exception: smtp<br />refused"));
    // Reset so no later test finds an alarm already configured.
    IRAlarm.INSTANCE = null;
  }

  @Test
  public void firstIndexedKeepsTheFirstAndGivesDocIds() throws Exception {
    IRFirstIndexedUtil plain = new IRFirstIndexedUtil(url + "/firstindexed/get", url + "/firstindexed/put", false);
    // The two clients differ only in the final boolean flag; put responses are checked only for
    // the client where it is true.
    IRFirstIndexedUtil withIds = new IRFirstIndexedUtil(url + "/firstindexed/get", url + "/firstindexed/put", true);
    plain.putUpdates(Arrays.asList(new IRFirstIndexedIO("fi-a", 100L)));
    // fi-a was already stored with 100 by the first put; the later get still returns 100, so a
    // second put for a key does not replace its first indexed time.
    IRFirstIndexedResponse put = withIds.putUpdates(Arrays.asList(new IRFirstIndexedIO("fi-a", 999L), new IRFirstIndexedIO("fi-b", 200L)));
    assertTrue(put.success);
    assertEquals(2, put.data.size());

    IRFirstIndexedResponse got = plain.getUpdates(Arrays.asList("fi-a", "fi-b", "fi-none"));
    // Three keys are asked for, but the unknown fi-none is left out, giving 2 entries.
    assertEquals(2, got.data.size());
    assertEquals(Long.valueOf(100), got.data.get(0).indexedOnMs);
    // fi-a was put before fi-b, and the check is that its docId is the smaller one.
    assertTrue(got.data.get(0).docId < got.data.get(1).docId);

    try {
      // Connection failures from this client propagate as ConnectException rather than coming back
      // in a response object.
      new IRFirstIndexedUtil(refused, refused, false).putUpdates(Arrays.asList(new IRFirstIndexedIO("x", 1L)));
      fail();
    } catch (java.net.ConnectException expected) {
    }
    IRFirstIndexedUtil slowServer = new IRFirstIndexedUtil(slowUrl, slowUrl, false);
    // 200 ms is well under the slow server's 1500 ms delay, so both get and put must throw
    // SocketTimeoutException.
    slowServer.setReadTimeout(200);
    try {
      slowServer.getUpdates(Arrays.asList("fi-a"));
      fail();
    } catch (java.net.SocketTimeoutException expected) {
    }
    try {
      slowServer.putUpdates(Arrays.asList(new IRFirstIndexedIO("x", 1L)));
      fail();
    } catch (java.net.SocketTimeoutException expected) {
    }
  }

  /**
   * Builds one scoring input; fields passed as null stay unset, which lets each case below leave
   * out whole groups of metrics.
   */
  static PriorityScoreIO io(String source, Integer followers, Integer friends, Integer likes, Integer comments, Integer alexa) {
    PriorityScoreIO io = new PriorityScoreIO();
    io.sourceId = source;
    io.followers = followers;
    io.friends = friends;
    io.likes = likes;
    io.comments = comments;
    io.alexaRank = alexa;
    return io;
  }

  @Test
  public void priorityScoresFromTheScoreApi() throws Exception {
    // The cases are: a Twitter source with followers and friends, a Facebook source with likes and
    // comments, no source with only an Alexa rank, and no source with followers and zero friends.
    List<PriorityScoreIO> list = Arrays.asList(io("tw", 300, 100, null, null, null), io("fbc", null, null, 25, 5, null),
        io(null, null, null, null, null, 5001), io(null, 300, 0, null, null, null));
    PriorityScoreResponse resp = new IRScoreUtil(url + "/priority").getPriorityScore(list);
    assertTrue(resp.success);
    // Each expected score comes from the same local scorer classes, with missing counts passed as
    // 0. For example, the third entry is BlogScore.GetScore(0, 5001), and the fourth, which has no
    // source, gets the Twitter score.
    assertEquals(new TwitterScore().GetScore(300, 100, 0), resp.scores.get(0).priorityScore, 1e-9);
    assertEquals(new FacebookScore().GetScore(25, 5), resp.scores.get(1).priorityScore, 1e-9);
    assertEquals(new BlogScore().GetScore(0, 5001), resp.scores.get(2).priorityScore, 1e-9);
    assertEquals(new TwitterScore().GetScore(300, 0, 0), resp.scores.get(3).priorityScore, 1e-9);
    // PriorityScorer pointed at the same URL must give exactly the same Facebook score.
    assertEquals(resp.scores.get(1).priorityScore, new PriorityScorer(url + "/priority").getScore(list).scores.get(1).priorityScore);

    // A source with none of the metric fields set is rejected with a message naming that source.
    resp = new IRScoreUtil(url + "/priority").getPriorityScore(Arrays.asList(io("gplus", null, null, null, null, null)));
    assertFalse(resp.success);
    assertEquals("Nothing to score for source: gplus", resp.error);
    // Unlike IRFirstIndexedUtil, this client does not throw on a refused connection; it returns a
    // failed response whose error starts with "[CUSTOM]".
    resp = new IRScoreUtil(refused).getPriorityScore(list);
    assertFalse(resp.success);
    assertTrue(resp.error.startsWith("[CUSTOM]"));
  }

  @Test
  public void siteRanks() throws Exception {
    SiteAlexaIO known = new SiteAlexaIO();
    known.postLink = "https://www.blog.example.com/2014/03/trip";
    SiteAlexaIO unknown = new SiteAlexaIO();
    unknown.postLink = "http://other.example.com/x";
    SiteAlexaResponse resp = new IRSiteAlexaUtil(url + "/siterank").getSiteAlexa(Arrays.asList(known, unknown));
    assertTrue(resp.success);
    assertEquals("blog.example.com", resp.data.get(0).alexaUrl);
    assertEquals(Integer.valueOf(1200), resp.data.get(0).alexaRank);
    assertEquals("Pune", resp.data.get(0).city);
    // A domain the stub does not know still succeeds, just with a null rank.
    assertNull(resp.data.get(1).alexaRank);

    // The other constructor, with two extra int arguments, is used here. A SiteAlexaIO with no
    // postLink makes the whole request fail.
    resp = new IRSiteAlexaUtil(url + "/siterank", 1000, 1000).getSiteAlexa(Arrays.asList(new SiteAlexaIO()));
    assertFalse(resp.success);
    assertEquals("Missing postLink", resp.error);
    resp = new IRSiteAlexaUtil(refused).getSiteAlexa(Arrays.asList(known));
    assertTrue(resp.error.startsWith("[CUSTOM]"));
  }

  @Test
  public void subscriberLookup() throws Exception {
    IRSubscriberLookupUtil util = new IRSubscriberLookupUtil(url + "/subscriber");
    // The number is sent as given, and a found subscriber comes back with its first name in data.
    IRSubscriberLookupResponse resp = util.lookupSuscriber("919800000001");
    assertTrue(resp.success);
    assertEquals("Asha", resp.data.fname);
    resp = util.lookupSuscriber("+44 20");
    assertFalse(resp.success);
    // The error message echoes the looked-up number exactly, spaces and plus sign included.
    assertEquals("Subscriber not found: +44 20", resp.error);

    util = new IRSubscriberLookupUtil(slowUrl);
    // A read timeout below the server's 1500 ms delay makes the lookup return null instead of
    // throwing.
    util.setReadTimeout(200);
    // the timed-out lookup has no error body to parse
    assertNull(util.lookupSuscriber("919800000001"));
  }

  @Test
  public void tagUpdates() throws Exception {
    // The first argument is passed as a plain int; the other two are the get and put endpoints.
    IRTagUtil util = new IRTagUtil(5000, url + "/tags/get", url + "/tags/put");
    TagResponseResource resp = util.putTagUpdates(TagRequestResource.getExamplePutReq(NameType.TAG));
    assertTrue(resp.isSuccess());
    // Removes 555 and adds 888 on key1. Its later tags read "666,888", while key2, which is not
    // touched again, reads "555,666".
    util.putTagUpdates(new TagRequestResource(new String[] { "key1" },
        new Action[] { new Action(ActionType.DELETE, "555"), new Action(ActionType.ADD, "888") }, NameType.TAG));
    util.putTagUpdates(TagRequestResource.getExamplePutReq(NameType.SENTIMENT));
    util.putTagUpdates(TagRequestResource.getExamplePutReq(NameType.ASSIGN));
    util.putTagUpdates(TagRequestResource.getExamplePutReq(NameType.CAMPAIGN));
    // A campaign value with characters that need encoding in a request; the read further down must
    // return it unchanged after the existing campaigns.
    util.putTagUpdates(new TagRequestResource(new String[] { "key3" },
        new Action[] { new Action(ActionType.ADD, "c++ & a=b 50%") }, NameType.CAMPAIGN));

    resp = util.getTagUpdates(Arrays.asList("key1", "key2"));
    assertEquals("666,888", resp.data.get(0).tags);
    assertEquals("555,666", resp.data.get(1).tags);
    assertEquals("231~PO,666~NE", resp.data.get(0).sentiments);
    assertEquals("231~A", resp.data.get(0).msgprops);
    assertEquals("111111,222222", resp.data.get(1).campaigns);
    assertEquals("111111,222222,c++ & a=b 50%", util.getTagUpdates(Arrays.asList("key3")).data.get(0).campaigns);

    try {
      // A request with null actions gets HTTP 400, which the client raises as an exception
      // carrying the status code in its message.
      util.putTagUpdates(new TagRequestResource(new String[] { "key1" }, null, NameType.TAG));
      fail();
    } catch (Exception e) {
      assertEquals("Got HTTP Exception, code: 400", e.getMessage());
    }
    try {
      // A refused connection propagates from getTagUpdates as ConnectException.
      new IRTagUtil(1000, refused, refused).getTagUpdates(Arrays.asList("key1"));
      fail();
    } catch (java.net.ConnectException expected) {
    }
  }
}
