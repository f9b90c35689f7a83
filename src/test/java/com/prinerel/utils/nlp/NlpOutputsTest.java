/*
 * Checks how the NLP output classes render their results as XML strings and as DOM nodes, and how
 * TokenInfoList stores token texts. Each output type turns the per-entry model classes into its
 * own result lines: sentiment into signed percentages, gender into letters, age and language as
 * they are. The expected strings pin the exact element layout, number format and empty-element
 * form.
 */
package com.prinerel.utils.nlp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class NlpOutputsTest {
  /**
   * Builds an entry with an empty phrase list, so entries without phrases render as an empty
   * phrases element.
   */
  static OutputEntry entry(String model, int result, double... probability) {
    OutputEntry e = new OutputEntry();
    e.model = model;
    e.result = result;
    e.probability = probability;
    e.phrases = new TokenInfoList();
    return e;
  }

  @Test
  public void outputsAsXml() throws Exception {
    // The default locale is fixed to US so the two-decimal probabilities print with a dot.
    Locale.setDefault(Locale.US);
    OutputEntry happy = entry("m1", 0, 0.734, 0.2);
    happy.phrases.add("great", 4, 9);
    happy.phrases.add("great", 20, 25);
    SentimentOutput sentiment = new SentimentOutput();
    // Sentiment takes the chosen class's probability as a percentage with a sign: class 0 with
    // 0.734 gives 73, class 1 with 0.9 gives -90, class -1 gives 0, one line per entry.
    sentiment.details = new ArrayList<OutputEntry>(Arrays.asList(happy, entry("m1", 1, 0.1, 0.9), entry("m1", -1, 0.5)));
    sentiment.prepareXStream();
    assertEquals("<results>\n  <detail>\n    <entry>\n      <model>m1</model>\n      <probability>0.73 0.20</probability>\n"
        + "      <phrases>\n        <phrase>\n          <start>4</start>\n          <end>9</end>\n          <text>great</text>\n"
        + "        </phrase>\n        <phrase>\n          <start>20</start>\n          <end>25</end>\n          <text>great</text>\n"
        + "        </phrase>\n      </phrases>\n    </entry>\n    <entry>\n      <model>m1</model>\n      <probability>0.10 0.90</probability>\n"
        + "      <phrases/>\n    </entry>\n    <entry>\n      <model>m1</model>\n      <probability>0.50</probability>\n      <phrases/>\n"
        + "    </entry>\n  </detail>\n  <result>73\n-90\n0</result>\n</results>", sentiment.getXml());

    GenderOutput gender = new GenderOutput();
    // Gender classes 1, 0 and 2 print as F, M and U.
    gender.details = new ArrayList<OutputEntry>(Arrays.asList(entry(null, 1, 0.9), entry(null, 0, 0.8), entry(null, 2, 0.5)));
    gender.prepareXStream();
    assertTrue(gender.getXml().endsWith("</detail>\n  <result>F\nM\nU</result>\n</results>"));

    AgeOutput age = new AgeOutput();
    // Age classes print as the class numbers themselves.
    age.details = new ArrayList<OutputEntry>(Arrays.asList(entry(null, 3, 0.9), entry(null, 5, 0.8)));
    age.prepareXStream();
    assertTrue(age.getXml().endsWith("</detail>\n  <result>3\n5</result>\n</results>"));

    LanguageOutput language = new LanguageOutput();
    // Language output has no detail block; the codes are joined one per line.
    language.language = new String[] { "en", "hi" };
    language.prepareXStream();
    assertEquals("<results>\n  <result>en\nhi</result>\n</results>", language.getXml());

    // Topics output is rendered without a prepareXStream call; a sentence with no model prints
    // Unknown.
    TopicsOutput topics = new TopicsOutput();
    TopicSentence sentence = new TopicSentence();
    TopicSentence.TopicEntry t = new TopicSentence.TopicEntry();
    t.phrase = "New York";
    t.from = 0;
    t.to = 8;
    sentence.topics.add(t);
    TopicSummary summary = new TopicSummary();
    summary.topic = "New York";
    summary.frequency = 2;
    topics.sentences = new ArrayList<TopicSentence>(Arrays.asList(sentence));
    topics.result = new ArrayList<TopicSummary>(Arrays.asList(summary));
    assertEquals("<results>\n  <sentences>\n    <sentence>\n      <topics>\n        <topic>\n          <phrase>New York</phrase>\n"
        + "          <from>0</from>\n          <to>8</to>\n        </topic>\n      </topics>\n      <model>Unknown</model>\n    </sentence>\n"
        + "  </sentences>\n  <result>\n    <entry>\n      <topic>New York</topic>\n      <frequency>2</frequency>\n    </entry>\n"
        + "  </result>\n</results>", topics.getXml());
    // getSolrTopics lower-cases the topic phrases.
    assertEquals("new york", sentence.getSolrTopics());
  }

  @Test
  public void entriesAsDomNodes() throws Exception {
    OutputEntry e = entry("lang", 0, 0.5, 0.25);
    e.phrases.add("hello", 0, 5);
    Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    Element root = doc.createElement("results");
    doc.appendChild(root);
    // getNodeFromList appends a detail element to the given parent with one entry per item; the
    // second item has no model, so only one model element appears.
    Element detail = OutputEntry.getNodeFromList(root, doc, Arrays.asList(e, entry(null, 1, 1.0)));
    assertEquals(root, detail.getParentNode());
    assertEquals(2, detail.getElementsByTagName("entry").getLength());
    assertEquals(1, detail.getElementsByTagName("model").getLength());
    assertEquals("0.50 0.25", detail.getElementsByTagName("probability").item(0).getTextContent());
    Element phrase = (Element) detail.getElementsByTagName("phrase").item(0);
    assertEquals("hello", phrase.getElementsByTagName("text").item(0).getTextContent());
    assertEquals("5", phrase.getElementsByTagName("end").item(0).getTextContent());
  }

  @Test
  public void tokenInfoListSharesTextsAndSubLists() {
    // Texts are stored once in lookup and each token points at one by txtId, so the second rain
    // reuses id 0.
    TokenInfoList list = new TokenInfoList();
    list.add("rain", 0, 4);
    list.add("snow", 5, 9);
    list.add("rain", 10, 14);
    assertEquals(3, list.size());
    assertEquals(2, list.lookup.size());
    assertEquals(0, list.tokenInfo.get(2).txtId);
    assertEquals("rain", list.getText(2));
    // The sub-list from 1 to 3 holds tokens 1 and 2 and still resolves their texts and original
    // offsets.
    TokenInfoList sub = list.subList(1, 3);
    assertEquals(2, sub.size());
    assertEquals("snow", sub.getText(0));
    assertEquals(10, sub.tokenInfo.get(1).start);
  }
}
