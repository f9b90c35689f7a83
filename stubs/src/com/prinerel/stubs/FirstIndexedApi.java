/*
 * Stand-in for the maker's first-indexed API (called by IRFirstIndexedUtil): put keeps the first
 * indexedOnMs of each docKey, and with ndk=true gives each new docKey the next docId; get answers
 * the stored entries of the keys asked.
 */
package com.prinerel.stubs;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.prinerel.utils.types.IRFirstIndexedIO;
import com.prinerel.utils.types.IRFirstIndexedResponse;

public class FirstIndexedApi {
  final Map<String, IRFirstIndexedIO> entries = new LinkedHashMap<String, IRFirstIndexedIO>();
  long lastDocId = 0;

  final StubHandler get = new StubHandler() {
    @Override
    Reply answer(Map<String, String> form) {
      List<IRFirstIndexedIO> found = new ArrayList<IRFirstIndexedIO>();
      synchronized (entries) {
        for (IRFirstIndexedIO io : IRFirstIndexedIO.getListFromJson(required(form, "data")))
          if (entries.containsKey(io.docKey))
            found.add(entries.get(io.docKey));
      }
      return ok(response(found));
    }

    @Override
    String failed(String error) {
      return failure(error);
    }
  };

  final StubHandler put = new StubHandler() {
    @Override
    Reply answer(Map<String, String> form) {
      boolean newDocIds = Boolean.parseBoolean(form.get("ndk"));
      List<IRFirstIndexedIO> stored = new ArrayList<IRFirstIndexedIO>();
      synchronized (entries) {
        for (IRFirstIndexedIO io : IRFirstIndexedIO.getListFromJson(required(form, "data"))) {
          IRFirstIndexedIO entry = entries.get(io.docKey);
          if (entry == null) {
            entry = new IRFirstIndexedIO(io.docKey, io.indexedOnMs);
            entries.put(io.docKey, entry);
          }
          if (newDocIds && entry.docId == null)
            entry.docId = ++lastDocId;
          stored.add(entry);
        }
      }
      return ok(response(stored));
    }

    @Override
    String failed(String error) {
      return failure(error);
    }
  };

  static String response(List<IRFirstIndexedIO> data) {
    IRFirstIndexedResponse resp = new IRFirstIndexedResponse();
    resp.success = true;
    resp.data = data;
    return resp.getJsonFromObj();
  }

  static String failure(String error) {
    IRFirstIndexedResponse resp = new IRFirstIndexedResponse();
    resp.error = error;
    return resp.getJsonFromObj();
  }
}
