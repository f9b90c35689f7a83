package com.prinerel.utils.priority;

public class ScoreUtil {
	
	//returns the score of the last map entry whose threshold is <= value
	public static double GetScore(double[][] map, double value) {
		for(int i = map.length -1; i >= 0 ; i--) {
			if(value >= map[i][0]) {
				return map[i][1];
			}
		}
		// Values below the first threshold, e.g. negatives, score 0.
		return 0.0;
	}
}
