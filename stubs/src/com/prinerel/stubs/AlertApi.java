/*
 * Stand-in for the maker's alert API (called by IRInternalAlertUtil and IRAlarm): takes the form
 * field data as an IRAlertRequest, keeps it, and answers an IRAlertResponse.
 */
package com.prinerel.stubs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import com.prinerel.utils.Utility;
import com.prinerel.utils.types.IRAlertRequest;
import com.prinerel.utils.types.IRAlertResponse;

public class AlertApi extends StubHandler {
  /** Every alert received, oldest first. */
  public final List<IRAlertRequest> received = Collections.synchronizedList(new ArrayList<IRAlertRequest>());

  @Override
  Reply answer(Map<String, String> form) {
    IRAlertRequest req = IRAlertRequest.getObjFromJson(required(form, "data"));
    received.add(req);
    List<String> missing = new ArrayList<String>();
    if (Utility.isNullOrWhitespaceStr(req.server))
      missing.add("server");
    if (Utility.isNullOrWhitespaceStr(req.service))
      missing.add("service");
    if (req.alertLevel == null)
      missing.add("alertLevel");
    IRAlertResponse resp = new IRAlertResponse();
    resp.success = missing.isEmpty();
    if (!resp.success)
      resp.error = "Missing: " + String.join(", ", missing);
    return ok(IRAlertResponse.getJsonString(resp));
  }

  @Override
  String failed(String error) {
    IRAlertResponse resp = new IRAlertResponse();
    resp.error = error;
    return IRAlertResponse.getJsonString(resp);
  }
}
