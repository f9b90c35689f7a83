/*
 * Stand-in for the maker's NLP service (called by NlpApiUtil and IRSrvUtil). Its machine-learned
 * models can't be had here, so each answer is computed from the texts by simple rules: word lists
 * for sentiment, first names for gender, age-group words or numbers for age, common words for the
 * language (IRLangUtil codes), and runs of capitalised words for topics.
 */
package com.prinerel.stubs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.prinerel.utils.nlp.TopicSummary;
import com.prinerel.utils.nlp.api.ApiRequest;
import com.prinerel.utils.nlp.api.ApiResponse;
import com.prinerel.utils.nlp.api.response.AgeResponse;
import com.prinerel.utils.nlp.api.response.GenderResponse;
import com.prinerel.utils.nlp.api.response.LanguageResponse;
import com.prinerel.utils.nlp.api.response.PhraseFeature;
import com.prinerel.utils.nlp.api.response.SentimentResponse;
import com.prinerel.utils.nlp.api.response.TopicResponse;

public class NlpApi extends StubHandler {
  static Set<String> words(String... list) {
    return new HashSet<String>(Arrays.asList(list));
  }

  static final Set<String> POSITIVE = words("good", "great", "love", "excellent", "happy", "awesome", "nice", "best",
      "thanks", "wonderful");
  static final Set<String> NEGATIVE = words("bad", "worst", "hate", "terrible", "awful", "poor", "angry", "broken",
      "slow", "disappointed");
  static final Set<String> MALE = words("ravi", "rahul", "amit", "vikram", "arjun", "john", "james", "david", "michael",
      "mohammed");
  static final Set<String> FEMALE = words("priya", "asha", "anjali", "sneha", "pooja", "neha", "mary", "sarah", "emma",
      "fatima");
  static final Map<String, Set<String>> LANGUAGES = new LinkedHashMap<String, Set<String>>();
  static {
    LANGUAGES.put("en", words("the", "and", "is", "of", "to", "it", "you", "this", "with", "are"));
    LANGUAGES.put("es", words("el", "la", "que", "y", "los", "las", "muy", "gracias", "hola", "pero"));
    LANGUAGES.put("fr", words("le", "les", "et", "est", "je", "une", "pas", "merci", "bonjour", "avec"));
    LANGUAGES.put("de", words("der", "die", "und", "ist", "nicht", "ich", "das", "danke", "sehr", "mit"));
    LANGUAGES.put("it", words("il", "che", "non", "sono", "grazie", "ciao", "molto", "della", "questo", "per"));
  }
  static final Map<AgeResponse.Classes, Set<String>> AGE_WORDS = new LinkedHashMap<AgeResponse.Classes, Set<String>>();
  static {
    AGE_WORDS.put(AgeResponse.Classes.AGE_ORG, words("company", "ltd", "inc", "official", "customers"));
    AGE_WORDS.put(AgeResponse.Classes.AGE_1_18, words("school", "teen", "teenager", "homework", "exams"));
    AGE_WORDS.put(AgeResponse.Classes.AGE_19_25, words("college", "university", "hostel", "internship", "campus"));
    AGE_WORDS.put(AgeResponse.Classes.AGE_26_35, words("office", "wedding", "newlywed", "startup", "promotion"));
    AGE_WORDS.put(AgeResponse.Classes.AGE_36_60, words("teenagers", "mortgage", "midlife", "colleagues", "pta"));
    AGE_WORDS.put(AgeResponse.Classes.AGE_61_, words("retired", "retirement", "grandchildren", "grandson", "pension"));
  }
  static final Pattern AGE_NUMBER = Pattern.compile("(?i)\\b(\\d{1,3})\\s*(?:years|yrs|year old|yo)\\b");
  static final Pattern CAPITALISED = Pattern.compile("\\b[A-Z][\\w']*(?:\\s+[A-Z][\\w']*)*");

  static List<String> tokens(String text) {
    List<String> list = new ArrayList<String>();
    for (String t : text.toLowerCase().split("[^\\p{L}\\p{N}']+"))
      if (!t.isEmpty())
        list.add(t);
    return list;
  }

  static int sentiment(String text) {
    int score = 0;
    for (String t : tokens(text))
      score += (POSITIVE.contains(t) ? 1 : 0) - (NEGATIVE.contains(t) ? 1 : 0);
    return score > 0 ? 0 : score < 0 ? 1 : 2;
  }

  static String gender(String text) {
    List<String> t = tokens(text);
    String first = t.isEmpty() ? "" : t.get(0);
    return MALE.contains(first) ? "MALE" : FEMALE.contains(first) ? "FEMALE" : "UNKNOWN";
  }

  static String age(String text) {
    Matcher m = AGE_NUMBER.matcher(text);
    if (m.find()) {
      int years = Integer.parseInt(m.group(1));
      return (years <= 18 ? AgeResponse.Classes.AGE_1_18 : years <= 25 ? AgeResponse.Classes.AGE_19_25
          : years <= 35 ? AgeResponse.Classes.AGE_26_35 : years <= 60 ? AgeResponse.Classes.AGE_36_60
              : AgeResponse.Classes.AGE_61_).name();
    }
    List<String> t = tokens(text);
    for (Map.Entry<AgeResponse.Classes, Set<String>> e : AGE_WORDS.entrySet())
      for (String word : t)
        if (e.getValue().contains(word))
          return e.getKey().name();
    return AgeResponse.Classes.UNKNOWN.name();
  }

  static String language(String text) {
    String best = "UNKNOWN";
    int bestCount = 0;
    List<String> t = tokens(text);
    for (Map.Entry<String, Set<String>> e : LANGUAGES.entrySet()) {
      int count = 0;
      for (String word : t)
        if (e.getValue().contains(word))
          count++;
      if (count > bestCount) {
        best = e.getKey();
        bestCount = count;
      }
    }
    return best;
  }

  /** Runs of capitalised words, leaving out a single word that opens the text. */
  static List<PhraseFeature> topics(String text) {
    List<PhraseFeature> list = new ArrayList<PhraseFeature>();
    Matcher m = CAPITALISED.matcher(text);
    while (m.find()) {
      if (m.start() == 0 && !m.group().contains(" "))
        continue;
      PhraseFeature f = new PhraseFeature();
      f.text = m.group();
      f.start = m.start();
      f.end = m.end();
      list.add(f);
    }
    return list;
  }

  @Override
  Reply answer(Map<String, String> form) throws Exception {
    ApiRequest req = ApiRequest.fromJson(required(form, "data"));
    if (req == null || req.models == null || req.data == null)
      throw new IllegalArgumentException("models and data are required");
    int n = req.data.size();
    ApiResponse resp = new ApiResponse();
    for (String model : req.models) {
      if (model.equals("sentiment")) {
        resp.sentiment = new SentimentResponse();
        resp.sentiment.result = new int[n];
        for (int i = 0; i < n; i++)
          resp.sentiment.result[i] = sentiment(req.data.get(i));
      } else if (model.equals("gender")) {
        resp.gender = new GenderResponse();
        resp.gender.gender = new String[n];
        for (int i = 0; i < n; i++)
          resp.gender.gender[i] = gender(req.data.get(i));
      } else if (model.equals("age")) {
        resp.age = new AgeResponse();
        resp.age.agegroup = new String[n];
        for (int i = 0; i < n; i++)
          resp.age.agegroup[i] = age(req.data.get(i));
      } else if (model.equals("language")) {
        resp.language = new LanguageResponse();
        resp.language.result = new String[n];
        for (int i = 0; i < n; i++)
          resp.language.result[i] = language(req.data.get(i));
      } else if (model.equals("topics")) {
        resp.topics = new TopicResponse();
        resp.topics.sentences = new ArrayList<TopicResponse.TopicResponseDetail>();
        Map<String, TopicSummary> summary = new LinkedHashMap<String, TopicSummary>();
        for (String text : req.data) {
          TopicResponse.TopicResponseDetail d = new TopicResponse.TopicResponseDetail();
          d.model = "topics";
          d.topic = topics(text);
          resp.topics.sentences.add(d);
          for (PhraseFeature f : d.topic) {
            if (!summary.containsKey(f.text)) {
              summary.put(f.text, new TopicSummary());
              summary.get(f.text).topic = f.text;
            }
            summary.get(f.text).frequency++;
          }
        }
        resp.topics.result = new ArrayList<TopicSummary>(summary.values());
      } else {
        throw new IllegalArgumentException("Unknown model: " + model);
      }
    }
    return ok(resp.toJson());
  }

  @Override
  String failed(String error) {
    ApiResponse resp = new ApiResponse();
    resp.error = error;
    try {
      return resp.toJson();
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }
}
