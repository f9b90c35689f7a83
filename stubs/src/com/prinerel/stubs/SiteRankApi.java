/*
 * Stand-in for the maker's site rank API (called by IRSiteAlexaUtil): fills alexaUrl, the ranks,
 * country and city of each postLink's domain from the data file sites.json.
 */
package com.prinerel.stubs;

import java.io.InputStreamReader;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prinerel.utils.Utility;
import com.prinerel.utils.types.SiteAlexaIO;
import com.prinerel.utils.types.SiteAlexaResponse;

public class SiteRankApi extends StubHandler {
  final Map<String, SiteAlexaIO> sites;

  public SiteRankApi() throws Exception {
    sites = new Gson().fromJson(new InputStreamReader(SiteRankApi.class.getResourceAsStream("/sites.json"), "UTF-8"),
        new TypeToken<Map<String, SiteAlexaIO>>() {
        }.getType());
  }

  @Override
  Reply answer(Map<String, String> form) {
    List<SiteAlexaIO> list = SiteAlexaIO.getListFromJson(required(form, "data"));
    for (SiteAlexaIO io : list) {
      if (io.postLink == null)
        throw new IllegalArgumentException("Missing postLink");
      String domain = Utility.getDomain(io.postLink);
      SiteAlexaIO site = domain == null ? null : sites.get(domain.toLowerCase());
      if (site != null) {
        io.alexaUrl = domain.toLowerCase();
        io.alexaRank = site.alexaRank;
        io.googleRank = site.googleRank;
        io.countrySlashed = site.countrySlashed;
        io.city = site.city;
        io.description = site.description;
      }
    }
    SiteAlexaResponse resp = new SiteAlexaResponse();
    resp.success = true;
    resp.data = list;
    return ok(resp.getJsonFromObj());
  }

  @Override
  String failed(String error) {
    SiteAlexaResponse resp = new SiteAlexaResponse();
    resp.error = error;
    return resp.getJsonFromObj();
  }
}
