/*
 * Checks RulesTree, which maps word sequences to ids and finds matches in a word list. A match
 * reports the id plus a start index and an end index one past the last word. Scanning left to
 * right, the longest rule wins at each position, and the words it covers cannot start or join
 * another match.
 */
package com.prinerel.utils.datastructure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.prinerel.utils.datastructure.RulesTree.RulesMatchResult;

public class RulesTreeTest {
  /**
   * Splits on single spaces, so each word becomes one tree key.
   */
  static List<String> words(String s) {
    return Arrays.asList(s.split(" "));
  }

  @Test
  public void longestMatchesThatDontOverlap() {
    RulesTree<String, Integer> tree = new RulesTree<String, Integer>();
    // add returns the id the same sequence had before, or null if it is new. Re-adding "city hall"
    // further down returns 4 and stores 5.
    assertNull(tree.add(words("new york"), 1));
    tree.add(words("new york city"), 2);
    tree.add(words("york"), 3);
    tree.add(words("city hall"), 4);
    assertEquals(Integer.valueOf(4), tree.add(words("city hall"), 5));

    // Word indices run from i=0 to new=8. "new york city" covers 2 to 4, so it reports from 2 and
    // to 5. The "york" at 7 gives 7 to 8, and the trailing "new" at 8 completes no rule.
    List<RulesMatchResult<Integer>> m = tree.match(words("i love new york city hall and york new"));
    assertEquals(2, m.size());
    assertEquals(Integer.valueOf(2), m.get(0).id);
    assertEquals(2, m.get(0).from);
    assertEquals(5, m.get(0).to);
    // "city" belongs to the first match, so "city hall" does not match
    assertEquals(Integer.valueOf(3), m.get(1).id);
    assertEquals(7, m.get(1).from);
    assertEquals(8, m.get(1).to);
    // With no longer sequence available, the shorter rule "new york" still matches.
    assertEquals(Integer.valueOf(1), tree.match(words("new york")).get(0).id);
    // "new" starts a rule but no rule completes with "jersey", so there is no match.
    assertEquals(0, tree.match(words("new jersey")).size());
  }
}
