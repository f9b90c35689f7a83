/*
 * Blends a Google rank and an Alexa rank into one score using two weights, 0.5 each by default.
 */
package com.prinerel.utils.priority;

public class BlogScore {
	/**
	 * Each row is {lowest rank, score}, ascending. Lower Alexa ranks earn more, and ranks of
	 * 150001 and above score 0.
	 */
	static double[][] alexaMap = new double[][] {
		new double[] {0, 100}
		, new double[] {5001, 90.9}
		, new double[] {10001, 81.8}
		, new double[] {20001, 72.7}
		, new double[] {30001, 63.6}
		, new double[] {40001, 54.5}
		, new double[] {50001, 45.4}
		, new double[] {60001, 36.3}
		, new double[] {70001, 27.2}
		, new double[] {80001, 18.1}
		, new double[] {90001, 9}
		, new double[] {150001, 0}
	};
	
	public double googleWeight;
	public double alexaWeight;
	
	public BlogScore() {
		this(0.5, 0.5);
	}
	
	public BlogScore(double googleW, double alexaW) {
		this.googleWeight = googleW;
		this.alexaWeight = alexaW;
	}
	
	public double GetScore(double google, double alexa) {
		// A value below 1 scores 0; otherwise the value is subtracted from 11 and scaled by 10.
		// For example, google 3 and alexa 12000 give 8*10*0.5 + 81.8*0.5 = 80.9.
		google = (google < 1)?0:10-google+1;
		return google * 10 * googleWeight + (ScoreUtil.GetScore(alexaMap, alexa) * alexaWeight);
	}
}
