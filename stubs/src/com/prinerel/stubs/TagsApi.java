/*
 * Stand-in for the maker's tags API (called by IRTagUtil): put applies each ADD or DELETE action of
 * the request's type (TAG, ASSIGN, CAMPAIGN, SENTIMENT) to its docKeys; get answers the tags,
 * msgprops (assignments), campaigns and sentiments of each docKey asked, comma-joined.
 */
package com.prinerel.stubs;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.Gson;
import com.prinerel.utils.types.TagRequestResource;
import com.prinerel.utils.types.TagRequestResource.Action;
import com.prinerel.utils.types.TagRequestResource.ActionType;
import com.prinerel.utils.types.TagRequestResource.NameType;
import com.prinerel.utils.types.TagResponseResource;

public class TagsApi {
  /** docKey to each name type's values, in the order they were added */
  final Map<String, Map<NameType, Set<String>>> docs = new HashMap<String, Map<NameType, Set<String>>>();

  final StubHandler get = new Handler() {
    @Override
    Reply answer(Map<String, String> form) {
      List<String> keys = new ArrayList<String>();
      for (String key : required(form, "docKey").split(","))
        if (!key.trim().isEmpty())
          keys.add(key.trim());
      return ok(response(keys));
    }
  };

  final StubHandler put = new Handler() {
    @Override
    Reply answer(Map<String, String> form) throws Exception {
      TagRequestResource req = TagRequestResource.getObjFromJson(required(form, "data"));
      if (req.type == null || req.actions == null)
        throw new IllegalArgumentException("type and actions are required");
      synchronized (docs) {
        for (String key : req.docKeys) {
          Set<String> values = values(key, req.type);
          for (Action action : req.actions) {
            if (action.type == ActionType.ADD)
              values.add(action.name);
            else if (action.type == ActionType.DELETE)
              values.remove(action.name);
          }
        }
      }
      List<String> keys = new ArrayList<String>();
      for (String key : req.docKeys)
        keys.add(key);
      return ok(response(keys));
    }
  };

  Set<String> values(String docKey, NameType type) {
    Map<NameType, Set<String>> doc = docs.get(docKey);
    if (doc == null) {
      doc = new EnumMap<NameType, Set<String>>(NameType.class);
      docs.put(docKey, doc);
    }
    if (!doc.containsKey(type))
      doc.put(type, new LinkedHashSet<String>());
    return doc.get(type);
  }

  String response(List<String> docKeys) {
    TagResponseResource resp = new TagResponseResource();
    resp.success = true;
    resp.data = new ArrayList<TagResponseResource.Data>();
    synchronized (docs) {
      for (String key : docKeys) {
        TagResponseResource.Data d = new TagResponseResource.Data();
        d.docKey = key;
        d.tags = String.join(",", values(key, NameType.TAG));
        d.msgprops = String.join(",", values(key, NameType.ASSIGN));
        d.campaigns = String.join(",", values(key, NameType.CAMPAIGN));
        d.sentiments = String.join(",", values(key, NameType.SENTIMENT));
        resp.data.add(d);
      }
    }
    return new Gson().toJson(resp);
  }

  abstract static class Handler extends StubHandler {
    @Override
    String failed(String error) {
      TagResponseResource resp = new TagResponseResource();
      resp.error = error;
      return new Gson().toJson(resp);
    }
  }
}
