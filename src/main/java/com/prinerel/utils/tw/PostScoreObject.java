package com.prinerel.utils.tw;

import java.util.HashSet;

/**
 * Object containing data to score a twitter post.
 * 
 */
public class PostScoreObject {
	
	public long twitterId; // Twitter Id
	public long followers; // number of followers at the time
	public long following; // number of following
	public long listed;    // number of times listed at the time
	public long mentions;	//number of times user mentioned
	public long reTweets;  // number of times retweeted
	public long replies;   // number of replies to this tweet
	public long tweets;    // number of tweets
	/**
	 * A set, so a screen name mentioned twice is kept once; the field starts null until assigned.
	 */
	public HashSet<String> Mentioners; // screenNames mentioned

	
}
