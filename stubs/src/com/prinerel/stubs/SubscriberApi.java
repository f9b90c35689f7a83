/*
 * Stand-in for the maker's subscriber lookup API (called by IRSubscriberLookupUtil): answers the
 * subscriber of the form field msisdn from the data file subscribers.json; an unknown msisdn gets
 * HTTP 404 with a failed IRSubscriberLookupResponse.
 */
package com.prinerel.stubs;

import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prinerel.utils.types.IRSubscriberLookupIO;
import com.prinerel.utils.types.IRSubscriberLookupResponse;

public class SubscriberApi extends StubHandler {
  final Map<String, IRSubscriberLookupIO> subscribers = new HashMap<String, IRSubscriberLookupIO>();

  public SubscriberApi() throws Exception {
    List<IRSubscriberLookupIO> list = new Gson().fromJson(
        new InputStreamReader(SubscriberApi.class.getResourceAsStream("/subscribers.json"), "UTF-8"),
        new TypeToken<List<IRSubscriberLookupIO>>() {
        }.getType());
    for (IRSubscriberLookupIO s : list)
      subscribers.put(s.msisdn, s);
  }

  @Override
  Reply answer(Map<String, String> form) {
    String msisdn = required(form, "msisdn");
    IRSubscriberLookupResponse resp = new IRSubscriberLookupResponse();
    resp.data = subscribers.get(msisdn);
    if (resp.data == null) {
      resp.error = "Subscriber not found: " + msisdn;
      return new Reply(404, resp.getJsonFromObj());
    }
    resp.success = true;
    return ok(resp.getJsonFromObj());
  }

  @Override
  String failed(String error) {
    IRSubscriberLookupResponse resp = new IRSubscriberLookupResponse();
    resp.error = error;
    return resp.getJsonFromObj();
  }
}
