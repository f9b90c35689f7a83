/*
 * Scores a post by looking up its like and comment counts in step tables and taking a weighted
 * sum, 0.4 for likes and 0.6 for comments by default.
 */
package com.prinerel.utils.priority;

public class FacebookScore {	
	/**
	 * Rows are {minimum likes, score}, ascending. ScoreUtil returns the score of the highest
	 * threshold not above the value, so 10000 or more likes score 100.
	 */
	static double[][] likesMap = new double[][] {
		new double[] {0, 0}
		, new double[] {1, 5.8}
		, new double[] {2, 11.7}
		, new double[] {6, 17.6}
		, new double[] {9, 23.5}
		, new double[] {10, 29.4}
		, new double[] {20, 35.2}
		, new double[] {27, 41.1}
		, new double[] {30, 47}
		, new double[] {38, 52.9}
		, new double[] {55, 58.8}
		, new double[] {64, 64.7}
		, new double[] {70, 70.5}
		, new double[] {179, 76.4}
		, new double[] {204, 82.3}
		, new double[] {866, 88.2}
		, new double[] {1275, 94.1}
		, new double[] {10000, 100}
	};
	/**
	 * Uses the same layout for comments. Thresholds may be fractional: 34 comments reach 93.7,
	 * while 33 stays at 87.5.
	 */
	static double[][] commentsMap = new double[][] {
		new double[] {0, 0}
		, new double[] {1, 12.4}
		, new double[] {2, 37.5}
		, new double[] {3, 50}
		, new double[] {4, 56.2}
		, new double[] {5, 75}
		, new double[] {13, 82}
		, new double[] {19, 87.5}
		, new double[] {33.9, 93.7}
		, new double[] {56, 98.1}
		, new double[] {125, 100}
	};
	
	public double likesWeight;
	public double commentsWeight;
	
	public FacebookScore() {
		this(0.4, 0.6);
	}
	
	public FacebookScore(double likesW, double commentsW) {
		this.likesWeight = likesW;
		this.commentsWeight = commentsW;
	}
	
	/**
	 * For example, 25 likes and 4 comments with default weights give 0.4*35.2 + 0.6*56.2 = 47.8.
	 * Negative counts score 0.
	 */
	public double GetScore(double likes, double comments) {
		return (likesWeight * ScoreUtil.GetScore(likesMap, likes)) 
				+ 
				(commentsWeight * ScoreUtil.GetScore(commentsMap, comments));
	}
}
