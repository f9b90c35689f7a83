/*
 * Drives IRHttpUtility against a local HttpServer that is started once for the class, and base
 * holds its URL. /echo replies with the method, the body, Authorization and User-Agent, and copies
 * the request's Content-Type into the X-Echo-Type header. /moved answers 302 with a Location
 * pointing to /echo, /gzip sends a gzip-compressed body, and /missing sends 404 with a JSON body.
 * After each call the tests read IRHttpUtility's public code, error and httpcon.
 */
package com.prinerel.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class IRHttpUtilityTest {
  static HttpServer server;
  static String base;

  /**
   * The request body is read with IRHttpUtility.getResponse; its checked exceptions are wrapped in
   * IOException because that is all handle may throw.
   */
  static String body(HttpExchange ex) throws java.io.IOException {
    try {
      return IRHttpUtility.getResponse(ex.getRequestBody(), "UTF-8");
    } catch (Exception e) {
      throw new java.io.IOException(e);
    }
  }

  @BeforeClass
  public static void startServer() throws Exception {
    // echoes the method, the body and the headers a request carried
    server = LocalHttp.start("/echo", new HttpHandler() {
      public void handle(HttpExchange ex) throws java.io.IOException {
        String body = body(ex);
        // String.valueOf turns a missing Content-Type into the text "null", which the HEAD check
        // relies on.
        ex.getResponseHeaders().set("X-Echo-Type", String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")));
        LocalHttp.reply(ex, 200, (ex.getRequestMethod() + " " + body + " auth=" + ex.getRequestHeaders().getFirst("Authorization")
            + " agent=" + ex.getRequestHeaders().getFirst("User-Agent")).getBytes("UTF-8"));
      }
    });
    server.createContext("/moved", new HttpHandler() {
      public void handle(HttpExchange ex) throws java.io.IOException {
        body(ex);
        ex.getResponseHeaders().set("Location", base + "/echo");
        LocalHttp.reply(ex, 302, "moved".getBytes("UTF-8"));
      }
    });
    server.createContext("/gzip", new HttpHandler() {
      public void handle(HttpExchange ex) throws java.io.IOException {
        ex.getResponseHeaders().set("Content-Encoding", "gzip");
        // A length of 0 in sendResponseHeaders selects chunked transfer, so the compressed size
        // does not have to be known in advance.
        ex.sendResponseHeaders(200, 0);
        GZIPOutputStream out = new GZIPOutputStream(ex.getResponseBody());
        out.write("unzipped text".getBytes("UTF-8"));
        out.close();
      }
    });
    server.createContext("/missing", new HttpHandler() {
      public void handle(HttpExchange ex) throws java.io.IOException {
        body(ex);
        LocalHttp.reply(ex, 404, "{\"error\":\"not here\"}".getBytes("UTF-8"));
      }
    });
    base = "http://127.0.0.1:" + server.getAddress().getPort();
  }

  @AfterClass
  public static void stopServer() {
    server.stop(0);
  }

  @Test
  public void methodsHeadersAndBasicAuth() throws Exception {
    IRHttpUtility http = new IRHttpUtility().setUserAgent("tester/1.0").setBasicAuthentication("user", "pw");
    // A GET carries no body, so two spaces separate the method from "auth=".
    assertEquals("GET  auth=Basic dXNlcjpwdw== agent=tester/1.0", http.get(base + "/echo"));
    assertEquals(200, http.code);
    assertEquals("POST a=1&b=%C3%A9 auth=Basic dXNlcjpwdw== agent=tester/1.0", http.post(base + "/echo", "a=1&b=%C3%A9"));
    // A post with no content type set goes out as form-urlencoded.
    assertEquals("application/x-www-form-urlencoded", http.httpcon.getHeaderField("X-Echo-Type"));
    // setContentType returns the same object, and its value holds for later calls on it, as the
    // PUT here and the check after it show.
    assertTrue(http.setContentType("application/json").put(base + "/echo", "{}").startsWith("PUT {}"));
    assertEquals("application/json", http.httpcon.getHeaderField("X-Echo-Type"));
    assertTrue(http.delete(base + "/echo", "x").startsWith("DELETE x"));

    // HttpURLConnection reports the status line under a null key; the map that head returns must
    // not contain that key, and its header names are in lower case.
    Map<String, List<String>> head = new IRHttpUtility().head(base + "/echo");
    assertEquals("null", head.get("x-echo-type").get(0));
    assertFalse(head.containsKey(null));
  }

  @Test
  public void redirectsOnlyWhenAsked() throws Exception {
    // left to the JDK, same-protocol redirects are followed anyway; IRHttpUtility's own
    // following is seen with the JDK's turned off
    HttpURLConnection.setFollowRedirects(false);
    try {
      IRHttpUtility http = new IRHttpUtility();
      assertEquals("", http.get(base + "/moved"));
      assertEquals(302, http.code);
      assertEquals("", http.post(base + "/moved", "x=1"));
      http.setRedirect(true);
      assertTrue(http.get(base + "/moved").startsWith("GET "));
      assertTrue(http.post(base + "/moved", "x=1").startsWith("POST x=1"));
      // Even with setRedirect on, head returns the 302's own headers, including Location.
      assertEquals(base + "/echo", http.head(base + "/moved").get("location").get(0));
    } finally {
      HttpURLConnection.setFollowRedirects(true);
    }
  }

  @Test
  public void gzipIsUnpackedUnlessTurnedOff() throws Exception {
    // Gzip bodies are unpacked by default; with setTryUseGzip(false) the compressed bytes are
    // returned as text, for GET as well as POST.
    assertEquals("unzipped text", new IRHttpUtility().get(base + "/gzip"));
    assertFalse("unzipped text".equals(new IRHttpUtility().setTryUseGzip(false).get(base + "/gzip")));
    assertEquals("unzipped text", new IRHttpUtility().post(base + "/gzip", "x"));
  }

  @Test
  public void errorStatusKeepsItsBody() throws Exception {
    IRHttpUtility http = new IRHttpUtility();
    for (boolean post : new boolean[] { false, true }) {
      // error is cleared each round so that the POST round cannot pass on a value left over from
      // the GET round.
      http.error = null;
      try {
        if (post)
          http.post(base + "/missing", "x=1");
        else
          http.get(base + "/missing");
        fail();
      } catch (Exception e) {
        // A 404 throws with this message, yet code and the error body are still kept on the
        // object.
        assertEquals("Got HTTP Exception, code: 404", e.getMessage());
      }
      assertEquals(404, http.code);
      assertEquals("{\"error\":\"not here\"}", http.error);
    }

    // Utility.HttpGetStr returns the body on 200; on 404, HttpURLConnection's
    // FileNotFoundException reaches the caller.
    assertTrue(Utility.HttpGetStr(new URL(base + "/echo")).startsWith("GET "));
    try {
      Utility.HttpGetStr(new URL(base + "/missing"));
      fail();
    } catch (java.io.FileNotFoundException expected) {
    }
  }
}
