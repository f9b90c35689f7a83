/*
 * Stand-in server for the maker's back-end HTTP services, which can't be had here. It serves each
 * service's stand-in on one port:
 *   POST /alert                alert API (AlertApi)
 *   POST /firstindexed/get     first-indexed API, get (FirstIndexedApi)
 *   POST /firstindexed/put     first-indexed API, put (FirstIndexedApi)
 *   POST /priority             priority score API (PriorityScoreApi)
 *   POST /siterank             site rank API (SiteRankApi)
 *   POST /subscriber           subscriber lookup API (SubscriberApi)
 *   POST /tags/get             tags API, get (TagsApi)
 *   POST /tags/put             tags API, put (TagsApi)
 *   POST /nlp                  NLP service (NlpApi)
 *   POST /location             location service (LocationApi)
 * Run: java -cp ... com.prinerel.stubs.BackendStubs [port]   (default port 8089, on 127.0.0.1)
 */
package com.prinerel.stubs;

import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpServer;

public class BackendStubs {
  public final HttpServer server;
  public final AlertApi alerts = new AlertApi();
  public final FirstIndexedApi firstIndexed = new FirstIndexedApi();
  public final TagsApi tags = new TagsApi();

  public BackendStubs(int port) throws Exception {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/alert", alerts);
    server.createContext("/firstindexed/get", firstIndexed.get);
    server.createContext("/firstindexed/put", firstIndexed.put);
    server.createContext("/priority", new PriorityScoreApi());
    server.createContext("/siterank", new SiteRankApi());
    server.createContext("/subscriber", new SubscriberApi());
    server.createContext("/tags/get", tags.get);
    server.createContext("/tags/put", tags.put);
    server.createContext("/nlp", new NlpApi());
    server.createContext("/location", new LocationApi());
    server.start();
  }

  /** Base URL of the running server, e.g. http://127.0.0.1:8089 */
  public String url() {
    return "http://127.0.0.1:" + server.getAddress().getPort();
  }

  public void stop() {
    server.stop(0);
  }

  public static void main(String[] args) throws Exception {
    BackendStubs stubs = new BackendStubs(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
    System.out.println("Back-end stand-ins listening on " + stubs.url());
  }
}
