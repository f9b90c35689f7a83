/*
 * Round-trips the request and response types through their JSON helpers. Most checks serialize an
 * object, parse the text back, and compare either the re-serialized text or one field. A few
 * compare exact JSON, which fixes the field order and which fields appear. The rest check the
 * parsers' input rules: blank text, missing docKeys, and the trimming and de-duplication of tag
 * request keys.
 */
package com.prinerel.utils.types;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.security.InvalidParameterException;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.prinerel.utils.types.TagRequestResource.ActionType;
import com.prinerel.utils.types.TagRequestResource.NameType;

public class TypesJsonTest {
  @Test
  public void ioAndResponseClassesRoundTrip() throws Exception {
    IRAlertRequest alert = new IRAlertRequest();
    alert.server = "web1";
    alert.alertLevel = IRAlertLevel.IMMEDIATE;
    alert.timestamp = 5;
    // Compares the serialized text before and after parsing, so a field that one direction drops
    // or renames makes the strings differ.
    assertEquals(alert.getJsonString(), IRAlertRequest.getObjFromJson(alert.getJsonString()).getJsonString());
    IRAlertResponse alertResp = IRAlertResponse.getObjFromJson("{\"success\":false,\"error\":\"no server\"}");
    // An exact-text match pins both the field names and their order: success comes before error.
    assertEquals("{\"success\":false,\"error\":\"no server\"}", IRAlertResponse.getJsonString(alertResp));
    // Text that is empty or only whitespace must throw InvalidParameterException rather than give
    // null or an empty object.
    for (String empty : new String[] { "", " " }) {
      try {
        IRAlertRequest.getObjFromJson(empty);
        fail();
      } catch (InvalidParameterException expected) {
      }
    }

    List<IRFirstIndexedIO> indexed = IRFirstIndexedIO.getListFromJson(
        IRFirstIndexedIO.getJsonFromList(Arrays.asList(new IRFirstIndexedIO("k1", 10L))));
    // Long.valueOf is needed because indexedOnMs is compared as an object; a plain 10 would box to
    // Integer and never equal a Long.
    assertEquals(Long.valueOf(10), indexed.get(0).indexedOnMs);
    IRFirstIndexedResponse fir = new IRFirstIndexedResponse();
    fir.data = indexed;
    assertEquals("k1", IRFirstIndexedResponse.getObjFromJson(fir.getJsonFromObj()).data.get(0).docKey);

    PriorityScoreIO score = new PriorityScoreIO();
    score.sourceId = "tw";
    score.followers = 300;
    assertEquals(score.getJsonFromObj(), score.getObjFromJson(score.getJsonFromObj()).getJsonFromObj());
    PriorityScoreResponse psr = new PriorityScoreResponse();
    psr.scores = PriorityScoreIO.getListFromJson(PriorityScoreIO.getJsonFromList(Arrays.asList(score)));
    assertEquals(Integer.valueOf(300), PriorityScoreResponse.getObjFromJson(psr.getJsonFromObj()).scores.get(0).followers);

    SiteAlexaIO site = new SiteAlexaIO();
    site.postLink = "http://blog.example.com/p";
    site.alexaRank = 42;
    SiteAlexaResponse sar = new SiteAlexaResponse();
    sar.data = SiteAlexaIO.getListFromJson(SiteAlexaIO.getJsonFromList(Arrays.asList(site)));
    assertEquals(Integer.valueOf(42), SiteAlexaResponse.getObjFromJson(sar.getJsonFromObj()).data.get(0).alexaRank);

    IRSubscriberLookupIO sub = new IRSubscriberLookupIO();
    sub.msisdn = "9000";
    assertEquals("9000", IRSubscriberLookupIO.getObjFromJson(IRSubscriberLookupIO.getJsonFromObj(sub)).msisdn);
    assertEquals("9000", IRSubscriberLookupIO.getObjListFromJson(IRSubscriberLookupIO.getJsonFromObjList(Arrays.asList(sub))).get(0).msisdn);
    IRSubscriberLookupResponse slr = new IRSubscriberLookupResponse();
    slr.data = sub;
    assertEquals("9000", IRSubscriberLookupResponse.getObjFromJson(slr.getJsonFromObj()).data.msisdn);

    IRCreateLeadIO lead = new IRCreateLeadIO();
    lead.OpportunityId = "OPP";
    assertEquals("OPP", IRCreateLeadIO.getObjFromJson(IRCreateLeadIO.getJsonFromObj(lead)).OpportunityId);
    IRCreateLeadResponse clr = new IRCreateLeadResponse();
    clr.data = lead;
    // success was never set and shows as false. error was never set and does not appear, so null
    // fields are left out of the output.
    assertEquals("{\"success\":false,\"data\":{\"OpportunityId\":\"OPP\"}}", clr.getJsonFromObj());
    IRSRCreateIO sr = new IRSRCreateIO();
    sr.p_cellno = "9000";
    assertEquals("9000", IRSRCreateIO.getObjFromJson(IRSRCreateIO.getJsonFromObj(sr)).p_cellno);
    IRSRCreateResponse srr = new IRSRCreateResponse();
    srr.error = "down";
    assertEquals("{\"success\":false,\"error\":\"down\"}", srr.getJsonFromObj());
    // The nested attributes array must come back as typed objects whose attributeValue can be read
    // directly.
    IRUpdateSubscriberIO upd = IRUpdateSubscriberIO.getObjFromJson("{\"msisdn\":\"9000\",\"attributes\":[{\"attributeName\":\"a\",\"attributeValue\":\"b\"}]}");
    assertEquals("b", upd.attributes.get(0).attributeValue);
    assertEquals(upd.msisdn, IRUpdateSubscriberIO.getObjFromJson(IRUpdateSubscriberIO.getJsonFromObj(upd)).msisdn);
    IRUpdateSubscriberResponse usr = new IRUpdateSubscriberResponse();
    usr.success = true;
    assertEquals("{\"success\":true}", usr.getJsonFromObj());

    RtUpdateRequest rt = RtUpdateRequest.fromJson("{\"entries\":[{\"tweetId\":123,\"retweets\":4,\"updatedOn\":9}]}");
    // The document key comes from the tweet id with a tw_ prefix: tweetId 123 gives tw_123.
    assertEquals("tw_123", rt.entries.get(0).docKey());
    assertEquals(rt.toJson(), RtUpdateRequest.fromJson(rt.toJson()).toJson());
    // Unlike IRAlertRequest, which throws on empty text, this parser gives null.
    assertNull(RtUpdateRequest.fromJson(""));
    assertEquals("bad", RtUpdateResponse.fromJson("{\"error\":\"bad\"}").error);

    IRLocationSrvIO loc = new IRLocationSrvIO();
    loc.userLoc = "Pune";
    assertEquals("Pune", IRLocationSrvIO.getListFromJson(IRLocationSrvIO.getJsonFromList(Arrays.asList(loc))).get(0).userLoc);
  }

  @Test
  public void tagRequestsCleanTheirKeys() throws Exception {
    // The raw keys hold a leading space, a duplicate, a null, an empty string and a trailing
    // space.
    TagRequestResource req = TagRequestResource.getObjFromJson(
        "{\"docKeys\":[\" k1\",\"k1\",null,\"\",\"k2 \"],\"actions\":[{\"type\":\"ADD\",\"name\":\"555\"}],\"type\":\"TAG\"}");
    // Sorts a copy so the check does not depend on the order the cleaned keys are left in.
    String[] keys = req.docKeys.clone();
    Arrays.sort(keys);
    // " k1" and "k1" collapse into one k1 after trimming, null and "" are dropped, and "k2 " is
    // trimmed, leaving two keys.
    assertArrayEquals(new String[] { "k1", "k2" }, keys);
    assertEquals(ActionType.ADD, req.actions[0].type);
    assertEquals(NameType.TAG, req.type);
    // The batch parser cleans keys the same way: "a" and " a" become one key.
    assertEquals(1, TagRequestResource.getObjFromJsonBatch("[{\"docKeys\":[\"a\",\" a\"]}]").get(0).docKeys.length);
    // Both an empty body and a request with no docKeys are rejected.
    for (String bad : new String[] { "", "{\"type\":\"TAG\"}" }) {
      try {
        TagRequestResource.getObjFromJson(bad);
        fail(bad);
      } catch (InvalidParameterException expected) {
      }
    }

    TagRequestResource example = TagRequestResource.getExamplePutReq(NameType.SENTIMENT);
    assertEquals(NameType.SENTIMENT, example.type);
    // The example request's action names and action types differ by NameType; these lines pin some
    // of them.
    assertEquals("666~NE", example.actions[1].name);
    assertEquals(ActionType.DELETE, example.actions[2].type);
    assertEquals("111000", TagRequestResource.getExamplePutReq(NameType.CAMPAIGN).actions[2].name);
    assertEquals("231~A", TagRequestResource.getExamplePutReq(NameType.ASSIGN).actions[0].name);
    // The example must survive a full parse, so it also passes the docKeys check above.
    assertEquals(example.getJsonString(), TagRequestResource.getObjFromJson(example.getJsonString()).getJsonString());

    TagResponseResource resp = new TagResponseResource();
    // A new response with neither field set counts as success.
    assertTrue(resp.isSuccess());
    resp.success = true;
    resp.error = "failed";
    // A non-null error makes isSuccess false even when success is true.
    assertFalse(resp.isSuccess());
  }

  @Test
  public void locationJsonBothWays() {
    IRLocation loc = new IRLocation();
    loc.setName("Pune");
    loc.setCountry("IN");
    loc.setLatitude(18.52);
    String json = IRLocation.getJsonFromObject(loc);
    // The JSON uses the key name for the location's name.
    assertTrue(json, json.contains("\"name\":\"Pune\""));
    IRLocation back = IRLocation.getObjectFromJson(json);
    assertEquals("IN", back.getCountry());
    assertEquals(18.52, back.getLatitude(), 1e-9);
    assertEquals("Pune", IRLocation.getObjectListFromJson(IRLocation.getJsonFromObjectList(Arrays.asList(loc))).get(0).getName());
  }
}
