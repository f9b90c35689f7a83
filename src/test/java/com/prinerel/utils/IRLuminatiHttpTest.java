/*
 * Starts tinyproxy as a child process with stubs/tinyproxy.conf and waits until port 8888 accepts
 * connections. It then serves a local site that replies with the request URI, and sends
 * IRLuminatiHttp GETs to that site through the proxy with right and wrong credentials. The proxy
 * and the site live for the whole class and are stopped afterwards.
 */
package com.prinerel.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.Socket;

import org.apache.http.client.HttpResponseException;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/** IRLuminatiHttp through tinyproxy, configured by stubs/tinyproxy.conf (port 8888, BasicAuth). */
public class IRLuminatiHttpTest {
  static Process proxy;
  static HttpServer site;

  @BeforeClass
  public static void start() throws Exception {
    // Output goes to a log file, so a pipe that nobody reads cannot fill up and stall the proxy.
    proxy = new ProcessBuilder("tinyproxy", "-d", "-c", "stubs/tinyproxy.conf").redirectErrorStream(true)
        .redirectOutput(new java.io.File("target/tinyproxy.log")).start();
    // Polls up to 50 times at 100 ms, about 5 seconds. If the port never opens, the loop simply
    // ends and the first request fails.
    for (int i = 0; i < 50; i++) {
      try (Socket s = new Socket("127.0.0.1", 8888)) {
        break;
      } catch (java.io.IOException notYet) {
        Thread.sleep(100);
      }
    }
    site = LocalHttp.start("/", new HttpHandler() {
      public void handle(HttpExchange ex) throws java.io.IOException {
        LocalHttp.reply(ex, 200, ("page " + ex.getRequestURI()).getBytes("UTF-8"));
      }
    });
  }

  @AfterClass
  public static void stop() {
    site.stop(0);
    proxy.destroy();
  }

  IRLuminatiHttp client(String zone, String pass) {
    IRLuminatiHttp http = new IRLuminatiHttp(zone, pass);
    // The proxy host and port are replaced with the local tinyproxy; the zone and password act as
    // the proxy credentials.
    http.proxyHost = "127.0.0.1";
    http.proxyPort = 8888;
    return http;
  }

  @Test
  public void getsThroughTheAuthenticatingProxy() throws Exception {
    String url = "http://127.0.0.1:" + site.getAddress().getPort() + "/item?id=7";
    assertEquals("page /item?id=7", client("proxyzone", "proxypass").get(url));
    try {
      client("proxyzone", "wrong").get(url);
      fail();
    } catch (HttpResponseException e) {
      // the proxy refuses the wrong credentials
      assertTrue(e.getStatusCode() == 401 || e.getStatusCode() == 407);
    }
  }
}
