/*
 * Checks the priority score calculators against expected values worked out by hand. Each expected
 * value is a table lookup (followers, ratio, listed count, and so on) times a fixed weight. A
 * changed table row or weight therefore breaks the matching assertion.
 */
package com.prinerel.utils.priority;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ScoresTest {
  static final double EPS = 1e-9;

  @Test
  public void twitterScoreBelowInsideAndAboveItsTables() {
    TwitterScore tw = new TwitterScore();
    // followers 300 -> 37.3, ratio 0.5 -> 90.50, listed 10 -> 10.3
    assertEquals(.55 * 37.3 + .35 * 90.50 + .1 * 10.3, tw.GetScore(300, 100, 10), EPS);
    // no followings: ratio 1.0 takes the top row
    assertEquals(.55 * 37.3 + .35 * 100, tw.GetScore(300, 0, 0), EPS);
    // too few accounts
    assertEquals(0, tw.GetScore(50, 10, 0), EPS);
    assertEquals(100, tw.GetScore(100000000, 100, 200000), 0.5);
    // With arguments 2, 0, 0 only the followers term is left (37.3 for 300 followers), and it is
    // doubled. So the three constructor values act as the weights of the three terms.
    assertEquals(2 * 37.3, new TwitterScore(2, 0, 0).GetScore(300, 100, 10), EPS);
  }

  @Test
  public void facebookAndBlogScores() {
    FacebookScore fb = new FacebookScore();
    assertEquals(59.08, fb.GetScore(25, 5), EPS);
    assertEquals(0, fb.GetScore(0, 0), EPS);
    assertEquals(100, fb.GetScore(10000, 125), EPS);
    assertEquals(0.6 * 87.5, fb.GetScore(0, 33), EPS);

    BlogScore blog = new BlogScore();
    assertEquals(40 + 0.5 * 90.9, blog.GetScore(3, 5001), EPS);
    assertEquals(0.5 * 100, blog.GetScore(0.5, 0), EPS);
    assertEquals(0, blog.GetScore(0, 200000), EPS);
  }

  @Test
  public void scoreUtilTakesTheLastThresholdReached() {
    double[][] map = { { 0, 1 }, { 10, 2 }, { 20, 3 } };
    // -1 is below the first threshold, 0, so no row is reached and the result is 0, not the first
    // row's score.
    assertEquals(0, ScoreUtil.GetScore(map, -1), EPS);
    assertEquals(1, ScoreUtil.GetScore(map, 9.99), EPS);
    assertEquals(2, ScoreUtil.GetScore(map, 10), EPS);
    assertEquals(3, ScoreUtil.GetScore(map, 1000), EPS);
  }
}
