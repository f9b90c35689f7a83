/*
 * Stand-in for the maker's priority score API (called by IRScoreUtil and priority.PriorityScorer):
 * scores each PriorityScoreIO with the project's TwitterScore, FacebookScore or BlogScore, chosen
 * by its source, or else by the counts it carries.
 */
package com.prinerel.stubs;

import java.util.List;
import java.util.Map;

import com.prinerel.utils.priority.BlogScore;
import com.prinerel.utils.priority.FacebookScore;
import com.prinerel.utils.priority.TwitterScore;
import com.prinerel.utils.types.PriorityScoreIO;
import com.prinerel.utils.types.PriorityScoreResponse;

public class PriorityScoreApi extends StubHandler {
  @Override
  Reply answer(Map<String, String> form) {
    List<PriorityScoreIO> list = PriorityScoreIO.getListFromJson(required(form, "data"));
    if (list == null)
      throw new IllegalArgumentException("No scores asked");
    for (PriorityScoreIO io : list)
      io.priorityScore = score(io);
    PriorityScoreResponse resp = new PriorityScoreResponse();
    resp.success = true;
    resp.scores = list;
    return ok(resp.getJsonFromObj());
  }

  static double score(PriorityScoreIO io) {
    String source = io.sourceId == null ? "" : io.sourceId;
    if (source.startsWith("tw") || source.equals("tdm") || (source.isEmpty() && io.followers != null))
      return new TwitterScore().GetScore(count(io.followers), count(io.friends), count(io.listed));
    if (source.startsWith("fb") || (source.isEmpty() && (io.likes != null || io.comments != null)))
      return new FacebookScore().GetScore(count(io.likes), count(io.comments));
    if (source.equals("blog") || (source.isEmpty() && (io.googleRank != null || io.alexaRank != null)))
      return new BlogScore().GetScore(count(io.googleRank), io.alexaRank == null ? Integer.MAX_VALUE : io.alexaRank);
    throw new IllegalArgumentException("Nothing to score for source: " + io.sourceId);
  }

  static int count(Integer value) {
    return value == null ? 0 : value;
  }

  @Override
  String failed(String error) {
    PriorityScoreResponse resp = new PriorityScoreResponse();
    resp.error = error;
    return resp.getJsonFromObj();
  }
}
