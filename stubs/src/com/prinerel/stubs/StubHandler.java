/*
 * Stand-in support: the shared part of the stand-ins for the maker's back-end HTTP services
 * (see BackendStubs). It reads a form-encoded POST body and writes a JSON answer.
 */
package com.prinerel.stubs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

public abstract class StubHandler implements HttpHandler {
  /** An HTTP status and the JSON body to send with it. */
  public static class Reply {
    final int code;
    final String json;

    Reply(int code, String json) {
      this.code = code;
      this.json = json;
    }
  }

  static Reply ok(String json) {
    return new Reply(200, json);
  }

  /** Answers one request from its form fields. */
  abstract Reply answer(Map<String, String> form) throws Exception;

  /** Answer for a body the handler can't use: an HTTP error with a failed response. */
  abstract String failed(String error);

  @Override
  public void handle(HttpExchange exchange) throws IOException {
    Reply reply;
    try {
      reply = answer(parseForm(readBody(exchange.getRequestBody())));
    } catch (Exception ex) {
      reply = new Reply(400, failed(String.valueOf(ex.getMessage())));
    }
    byte[] body = reply.json.getBytes("UTF-8");
    exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
    exchange.sendResponseHeaders(reply.code, body.length);
    OutputStream out = exchange.getResponseBody();
    out.write(body);
    out.close();
  }

  static String readBody(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buf = new byte[4096];
    int n;
    while ((n = in.read(buf)) != -1)
      out.write(buf, 0, n);
    return out.toString("UTF-8");
  }

  static Map<String, String> parseForm(String body) throws IOException {
    Map<String, String> form = new HashMap<String, String>();
    for (String pair : body.split("&")) {
      int eq = pair.indexOf('=');
      if (eq > 0)
        form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
    }
    return form;
  }

  static String required(Map<String, String> form, String name) {
    String value = form.get(name);
    if (value == null)
      throw new IllegalArgumentException("Missing form field: " + name);
    return value;
  }
}
