package com.prinerel.utils.datastructure;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Generic tree of rules (sequences of tokens of any type, e.g. characters, words or numbers),
 * each rule mapped to an id. Matching a token list returns the longest rule found at each
 * position.
 */
public class RulesTree<T, V> {
  /**
   * Each node maps the next token to a child node. A non-null id marks the end of a rule.
   */
  public HashMap<T, RulesTree<T, V>> nodes = new HashMap<T, RulesTree<T, V>>();
  public V id;

  /**
   * Add rule for parsing
   * 
   * @param rule
   * @return Previous Id for this rule, null if this rule did not exist
   */
  public V add(List<T> rule, V id) {
    // An empty rule sets the id on this root node itself.
    RulesTree<T, V> current = this;
    V lastId = null;

    for (T entry : rule) {
      if (!current.nodes.containsKey(entry))
        current.nodes.put(entry, new RulesTree<T, V>());

      current = current.nodes.get(entry);
    }

    // Adding an existing rule again replaces its id and returns the old one.
    if (current.id != null)
      lastId = current.id;

    current.id = id;
    return lastId;
  }

  static public class RulesMatchResult<V> {
    public int from, to;
    public V id;
  }

  /**
   * Match genric tokens against added rules and returns their Ids
   * 
   * @param tokens
   *          Tokens to match againts rules
   * @return List of RulesMatchResult with MaxMatches (start from 0 and increase size to Max rules
   *         match)
   */
  public List<RulesMatchResult<V>> match(List<T> tokens) {
    List<RulesMatchResult<V>> matches = new ArrayList<RulesMatchResult<V>>();
    for (int i = 0; i < tokens.size(); i++) {
      T token = tokens.get(i);
      V bestMatch = null;
      int bestMatchTo = -1;
      int length = 0;
      RulesTree<T, V> current = this;
      // The walk goes as deep as the tokens allow and remembers the last node with an id, so the
      // longest rule wins over its shorter prefixes.
      while (current.nodes.containsKey(token)) {
        current = current.nodes.get(token);
        length++;
        if (current.id != null) {
          bestMatch = current.id;
          bestMatchTo = (i + length);
        }

        // Stopping at a leaf or at the end of the list keeps the next read inside the token list.
        if (current.nodes.size() == 0 || (tokens.size() == (i + length)))
          break;

        token = tokens.get(i + length);
      }

      if (bestMatch != null) {
        RulesMatchResult<V> matchResult = new RulesMatchResult<V>();
        matchResult.from = i;
        matchResult.id = bestMatch;
        // The end index is exclusive. For example, a match from 2 to 5 covers tokens 2, 3 and 4,
        // and the scan resumes at 5, so matches never overlap.
        matchResult.to = bestMatchTo;
        matches.add(matchResult);

        // Skip to end of current match
        i = matchResult.to - 1;
      }
    }

    return matches;
  }

  @Override
  public String toString() {
    return String.format("id: %s,  nodes: %s", (id == null ? "null" : id.toString()), nodes.toString());
  }
}
