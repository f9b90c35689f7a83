/*
 * Checks the JSON forms of the NLP API request and response, and the helpers that turn response
 * parts into single values. Requests survive a JSON round trip, responses leave absent parts null,
 * and the sentiment, marital and topic helpers map classes and lists to the values asserted.
 */
package com.prinerel.utils.nlp.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

import com.prinerel.utils.nlp.api.response.MaritalResponse;
import com.prinerel.utils.nlp.api.response.PhraseFeature;
import com.prinerel.utils.nlp.api.response.TopicResponse.TopicResponseDetail;

public class ApiJsonTest {
  @Test
  public void requestAndResponseJson() throws Exception {
    ApiRequest req = new ApiRequest();
    req.models = new String[] { "sentiment", "gender" };
    req.data = Arrays.asList("I love it", "Ravi here");
    ApiRequest back = ApiRequest.fromJson(req.toJson());
    assertArrayEquals(req.models, back.models);
    assertEquals(req.data, back.data);

    ApiResponse resp = ApiResponse.fromJson("{\"sentiment\":{\"result\":[0,1,2]},\"gender\":{\"gender\":[\"MALE\"]},"
        + "\"topics\":{\"sentences\":[{\"model\":\"m\",\"topic\":[{\"text\":\"Food\",\"start\":0,\"end\":4}]}]}}");
    assertEquals("MALE", resp.gender.gender[0]);
    assertEquals("Food", resp.topics.sentences.get(0).topic.get(0).text);
    // age is not in the JSON, so it stays null; serialising a parsed response again gives the same
    // JSON.
    assertNull(resp.age);
    assertEquals(resp.toJson(), ApiResponse.fromJson(resp.toJson()).toJson());

    // Sentiment classes 0, 1 and 2 map to 1, -1 and 0; an index past the result array throws with
    // a message naming index and length.
    assertEquals(1, resp.sentiment.getSolrSentiment(0));
    assertEquals(-1, resp.sentiment.getSolrSentiment(1));
    assertEquals(0, resp.sentiment.getSolrSentiment(2));
    try {
      resp.sentiment.getSolrSentiment(3);
      fail();
    } catch (Exception e) {
      assertEquals("Given index(3) >= length(3)", e.getMessage());
    }
  }

  @Test
  public void maritalStatusNormalizesToTheHighestClass() {
    // An empty list gives Unknown and a mixed list its highest class, here Parent; names are
    // matched with case, so lower-case married is rejected.
    assertEquals("Unknown", MaritalResponse.normalize(Collections.<String> emptyList()));
    assertEquals("Parent", MaritalResponse.normalize(Arrays.asList("Married", "Parent", "Unmarried")));
    try {
      MaritalResponse.normalize(Arrays.asList("married"));
      fail();
    } catch (IllegalArgumentException expected) {
    }
  }

  static PhraseFeature phrase(String text) {
    PhraseFeature f = new PhraseFeature();
    f.text = text;
    return f;
  }

  @Test
  public void topicsSlashDelimitedWithoutRepeats() {
    // Repeats are dropped ignoring case, keeping the first spelling, and an empty list joins to an
    // empty string.
    TopicResponseDetail d = new TopicResponseDetail();
    d.topic = Arrays.asList(phrase("Food"), phrase("Rain"), phrase("FOOD"));
    assertEquals("Food/Rain", d.getTopicsSlashDelimited());
    d.topic = Collections.emptyList();
    assertEquals("", d.getTopicsSlashDelimited());
  }
}
