/*
 * Drives IRSrvUtil against the NLP and location endpoints of BackendStubs, and against a server
 * that returns one fixed reply. The tests check per-input results, empty input, replies of the
 * wrong count or form, locations by text, time zone and latitude/longitude, and the helper
 * methods. The fixed server replies with the static answer, so fixedServer sets answer and the
 * returned client must be used before answer is set again.
 */
package com.prinerel.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.prinerel.stubs.BackendStubs;
import com.prinerel.utils.nlp.api.response.TopicResponse.TopicResponseDetail;
import com.prinerel.utils.types.IRLocation;
import com.prinerel.utils.types.IRLocationSrvIO;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/** NLP and location through IRSrvUtil, against the stand-ins. */
public class IRSrvUtilTest {
  static BackendStubs stubs;
  static IRSrvUtil srv;
  /** answers every request with the body in answer, for replies the stand-ins never give */
  static HttpServer fixed;
  static String answer;

  @BeforeClass
  public static void start() throws Exception {
    stubs = new BackendStubs(0);
    // Both endpoints hang off the stubs' base URL.
    srv = new IRSrvUtil(stubs.url() + "/nlp", stubs.url() + "/location");
    fixed = LocalHttp.start("/", new HttpHandler() {
      public void handle(HttpExchange ex) throws java.io.IOException {
        LocalHttp.reply(ex, 200, answer.getBytes("UTF-8"));
      }
    });
  }

  @AfterClass
  public static void stop() {
    stubs.stop();
    fixed.stop(0);
  }

  /**
   * Both URLs point at the fixed server, so the gender, age and location calls here all receive
   * answer.
   */
  static IRSrvUtil fixedServer(String body) {
    answer = body;
    String url = "http://127.0.0.1:" + fixed.getAddress().getPort() + "/";
    return new IRSrvUtil(url, url, 5000);
  }

  @Test
  public void nlpModelsThroughTheService() throws Exception {
    // One result comes back per text, in input order.
    assertArrayEquals(new int[] { 1, -1, 0 },
        srv.getSentiment(Arrays.asList("I love this, great service", "Worst app, so slow", "Landed in Delhi")));
    assertArrayEquals(new char[] { 'M', 'F', 'U' }, srv.getGender(Arrays.asList("Ravi Kumar", "priya s", "Acme Corp")));
    // The six texts map to age groups 0 to 5, and -1 marks a text with no age clue.
    assertArrayEquals(new int[] { 0, 1, 2, 3, 4, 5, -1 }, srv.getAge(Arrays.asList("I am 15 years old", "back to college",
        "busy at the office", "I turn 40 yrs today", "enjoying retirement", "Official account of the company", "hello")));
    assertArrayEquals(new String[] { "en", "es", "UNKNOWN" },
        srv.getLanguage(Arrays.asList("this is the best", "muy bien, gracias", "12345")));

    List<TopicResponseDetail> topics = srv.findTopics(Arrays.asList("Flights from New York to Pune", "Rain in Pune today"));
    assertEquals("New York/Pune", topics.get(0).getTopicsSlashDelimited());
    // "Flights from " is 13 characters, so "New York" covers 13 to 20 and end is the exclusive 21.
    assertEquals(13, topics.get(0).topic.get(0).start);
    assertEquals(21, topics.get(0).topic.get(0).end);
    assertEquals("Pune", topics.get(1).getTopicsSlashDelimited());
  }

  @Test
  public void emptyListsAskNothing() throws Exception {
    // Nothing listens on port 1, so these pass only if empty or null input returns without any
    // request.
    IRSrvUtil nowhere = new IRSrvUtil("http://127.0.0.1:1/nlp", "http://127.0.0.1:1/location");
    List<String> none = Collections.emptyList();
    assertEquals(0, nowhere.getSentiment(none).length);
    assertEquals(0, nowhere.getGender(none).length);
    assertEquals(0, nowhere.getAge(none).length);
    assertEquals(0, nowhere.getLanguage(none).length);
    assertTrue(nowhere.findTopics(none).isEmpty());
    assertTrue(nowhere.resolveLocation((List<IRLocationSrvIO>) null).isEmpty());
  }

  @Test
  public void repliesThatDontFit() throws Exception {
    try {
      // A reply with one gender for two names throws, and the message gives both counts.
      fixedServer("{\"gender\":{\"gender\":[\"MALE\"]}}").getGender(Arrays.asList("Ravi", "Priya"));
      fail();
    } catch (Exception e) {
      assertEquals("Count of returned resp: 1 doesn't match expected count: 2", e.getMessage());
    }
    try {
      fixedServer("{\"age\":{\"agegroup\":[\"AGE_99\"]}}").getAge(Arrays.asList("x"));
      fail();
    } catch (IllegalArgumentException expected) {
    }
    // Lowercase "male" is not recognised and gives 'U', so the match is case-sensitive.
    assertArrayEquals(new char[] { 'U' }, fixedServer("{\"gender\":{\"gender\":[\"male\"]}}").getGender(Arrays.asList("Ravi")));
    try {
      // An empty array for one location query throws a count mismatch.
      fixedServer("[]").resolveLocation("Pune, India", null, false);
      fail();
    } catch (Exception e) {
      assertEquals("Counts dont match should be 1, got 0", e.getMessage());
    }
  }

  static IRLocationSrvIO query(String userLoc) {
    IRLocationSrvIO io = new IRLocationSrvIO();
    io.userLoc = userLoc;
    return io;
  }

  @Test
  public void locationsByTextAndLatLong() throws Exception {
    // Results keep the query order, and a place that cannot be resolved has a null result.
    List<IRLocationSrvIO> found = srv.resolveLocation(Arrays.asList(query("Pune, India"), query("Austin, US"), query("somewhere")));
    assertEquals("India", found.get(0).result.getName());
    assertEquals("IN", found.get(0).result.getCountry());
    assertEquals("United States", found.get(1).result.getName());
    assertNull(found.get(2).result);
    // The second argument is a time zone ID, and this query resolves to Comoros.
    assertEquals("Comoros", srv.resolveLocation("Moroni, KM", "Indian/Comoro", false).getName());

    Locale locale = Locale.getDefault();
    // a default locale with a decimal comma still sends "18.500000, 73.750000"
    Locale.setDefault(Locale.GERMANY);
    try {
      IRLocation point = srv.resolveLocationByLatLong(18.5f, 73.75f);
      assertEquals(18.5, point.getLatitude(), 1e-6);
      assertEquals(73.75, point.getLongitude(), 1e-6);
    } finally {
      Locale.setDefault(locale);
    }
  }

  @Test
  public void helpers() {
    DateTime d = new DateTime(2014, 3, 5, 7, 4, 9, DateTimeZone.UTC);
    // Fields are written without zero padding, so March is 3 and not 03.
    assertEquals("2014-3-5T7:4:9Z", srv.toSolrDate(d));
    DateTimeZone zone = DateTimeZone.getDefault();
    DateTimeZone.setDefault(DateTimeZone.forID("Asia/Kolkata"));
    try {
      // a Date is written in UTC whatever the server's zone
      assertEquals("2014-3-5T7:4:9Z", srv.toSolrDate(d.toDate()));
    } finally {
      DateTimeZone.setDefault(zone);
    }
    assertEquals("http://example.com/a?b=1", srv.normalizeUrl("example.com/a?b=1"));
    assertEquals("https://example.com", srv.normalizeUrl("HTTPS://example.com"));
    assertNull(srv.normalizeUrl("example.com/story..."));
    assertNull(srv.normalizeUrl(""));
    assertNull(srv.normalizeUrl("http://exa mple.com:port"));
    // Country codes are trimmed and matched case-insensitively, while an unknown code and null
    // both give null.
    assertEquals("India", srv.getCountryFromCountryCode(" in "));
    assertNull(srv.getCountryFromCountryCode("XX"));
    assertNull(srv.getCountryFromCountryCode(null));
  }
}
