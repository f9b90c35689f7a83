/*
 * Stand-in for a MySQL Fabric node, the server that tells Connector/J's "jdbc:mysql:fabric://"
 * connections (test.TestFabric, IRDal) which MySQL servers make up a group. It is a plain stand-in,
 * not a rebuild: an HTTP XML-RPC server that answers dump.servers with one MySQL server (the local
 * MariaDB by default) as the PRIMARY of the group asked for, and dump.shard_maps with no shard
 * mappings. When a user is set it asks for HTTP digest authentication, as a Fabric node does.
 * Run: java -cp ... com.prinerel.stubs.FabricNode <port> <group> [mysql-host:port] [user password]
 */
package com.prinerel.stubs;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.codec.binary.Hex;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class FabricNode implements HttpHandler {
  static final String REALM = "MySQL Fabric";
  static final int READ_WRITE = 3;
  static final int PRIMARY = 3;
  static final int TTL_SECONDS = 300;

  public final HttpServer server;
  final String group;
  final String mysqlHost;
  final int mysqlPort;
  final String user;
  final String password;
  final String uuid = UUID.randomUUID().toString();
  final Set<String> nonces = Collections.synchronizedSet(new HashSet<String>());

  public FabricNode(int port, String group, String mysqlHostPort, String user, String password) throws IOException {
    this.group = group;
    String[] hostPort = mysqlHostPort.split(":");
    this.mysqlHost = hostPort[0];
    this.mysqlPort = Integer.parseInt(hostPort[1]);
    this.user = user;
    this.password = password;
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/", this);
    server.start();
  }

  public int port() {
    return server.getAddress().getPort();
  }

  public void stop() {
    server.stop(0);
  }

  @Override
  public void handle(HttpExchange ex) throws IOException {
    String body = StubHandler.readBody(ex.getRequestBody());
    if (user != null && !authorized(ex.getRequestHeaders().getFirst("Authorization"))) {
      byte[] nonce = new byte[16];
      new SecureRandom().nextBytes(nonce);
      String n = Hex.encodeHexString(nonce);
      nonces.add(n);
      ex.getResponseHeaders().set("WWW-Authenticate",
          "Digest realm=\"" + REALM + "\", qop=\"auth\", nonce=\"" + n + "\", opaque=\"" + uuid + "\"");
      ex.sendResponseHeaders(401, -1);
      ex.close();
      return;
    }
    String reply;
    try {
      Document call = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(body)));
      String method = call.getElementsByTagName("methodName").item(0).getTextContent().trim();
      NodeList params = call.getElementsByTagName("param");
      String pattern = params.getLength() > 1 ? params.item(1).getTextContent().trim() : "";
      reply = answer(method, pattern);
    } catch (Exception e) {
      reply = response("", "Bad request: " + e.getMessage(), Collections.<String> emptyList(), Collections.<List<Object>> emptyList());
    }
    byte[] out = reply.getBytes("UTF-8");
    ex.getResponseHeaders().set("Content-Type", "text/xml");
    ex.sendResponseHeaders(200, out.length);
    OutputStream os = ex.getResponseBody();
    os.write(out);
    os.close();
  }

  String answer(String method, String pattern) {
    if (method.equals("dump.servers")) {
      List<List<Object>> rows = new ArrayList<List<Object>>();
      // the one server: the group asked for, or this node's group when no pattern is given
      rows.add(Arrays.<Object> asList(uuid, pattern.isEmpty() ? group : pattern, mysqlHost, mysqlPort, READ_WRITE, PRIMARY, 1.0));
      return response(uuid, "", Arrays.asList("server_uuid", "group_id", "host", "port", "mode", "status", "weight"), rows);
    }
    if (method.equals("dump.shard_maps"))
      return response(uuid, "", Arrays.asList("mapping_id", "type_name", "global_group_id"), Collections.<List<Object>> emptyList());
    return response(uuid, "Unknown method: " + method, Collections.<String> emptyList(), Collections.<List<Object>> emptyList());
  }

  /** The digest (RFC 2617, qop=auth, MD5) of a request, checked against this node's user. */
  boolean authorized(String header) {
    if (header == null || !header.startsWith("Digest "))
      return false;
    Map<String, String> p = new HashMap<String, String>();
    for (String param : header.substring(7).split(",\\s*")) {
      int eq = param.indexOf('=');
      if (eq > 0)
        p.put(param.substring(0, eq).trim(), param.substring(eq + 1).trim().replaceAll("^\"(.*)\"$", "$1"));
    }
    if (!user.equals(p.get("username")) || !nonces.contains(p.get("nonce")))
      return false;
    String ha1 = md5(user + ":" + REALM + ":" + password);
    String ha2 = md5("POST:" + p.get("uri"));
    String expected = md5(ha1 + ":" + p.get("nonce") + ":" + p.get("nc") + ":" + p.get("cnonce") + ":" + p.get("qop") + ":" + ha2);
    return expected.equals(p.get("response"));
  }

  static String md5(String s) {
    try {
      return Hex.encodeHexString(MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8")));
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  /** A Fabric protocol 1 response: version, node uuid, ttl, error and one result set. */
  static String response(String uuid, String error, List<String> names, List<List<Object>> rows) {
    StringBuilder sb = new StringBuilder("<?xml version=\"1.0\"?><methodResponse><params><param><value><array><data>");
    sb.append(value(1)).append(value(uuid)).append(value(TTL_SECONDS)).append(value(error));
    sb.append("<value><array><data><value><struct><member><name>info</name><value><struct><member><name>names</name>");
    sb.append(array(new ArrayList<Object>(names))).append("</member></struct></value></member><member><name>rows</name>");
    List<Object> rowValues = new ArrayList<Object>(rows);
    sb.append(array(rowValues)).append("</member></struct></value></data></array></value>");
    sb.append("</data></array></value></param></params></methodResponse>");
    return sb.toString();
  }

  @SuppressWarnings("unchecked")
  static String value(Object v) {
    if (v instanceof Integer)
      return "<value><int>" + v + "</int></value>";
    if (v instanceof Double)
      return "<value><double>" + v + "</double></value>";
    if (v instanceof List)
      return array((List<Object>) v);
    return "<value><string>" + String.valueOf(v).replace("&", "&amp;").replace("<", "&lt;") + "</string></value>";
  }

  static String array(List<Object> values) {
    StringBuilder sb = new StringBuilder("<value><array><data>");
    for (Object v : values)
      sb.append(value(v));
    return sb.append("</data></array></value>").toString();
  }

  public static void main(String[] args) throws Exception {
    if (args.length < 2) {
      System.err.println("Usage: FabricNode <port> <group> [mysql-host:port] [user password]");
      System.exit(1);
    }
    FabricNode node = new FabricNode(Integer.parseInt(args[0]), args[1], args.length > 2 ? args[2] : "127.0.0.1:3306",
        args.length > 4 ? args[3] : null, args.length > 4 ? args[4] : null);
    System.out.println("Fabric stand-in for group " + node.group + " listening on 127.0.0.1:" + node.port());
  }
}
