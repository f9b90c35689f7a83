/*
 * Holds one row of t_profile_priority: Twitter, Facebook, blog and overall priority weights,
 * keyword lists and audit columns, plus scorer objects built from those weights. getObjFromDataRow
 * copies the columns into a new object, and each loader then replaces the three scorers with ones
 * built from the loaded weights. defaultPriority caches row 1 in a shared static field and
 * re-queries it at most every 10 minutes. GetForProfileId loads a profile's row and, when none
 * exists, returns the currently cached default without refreshing it.
 */
package com.prinerel.utils.priority;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.sql.SQLException;
import java.util.Date;

import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProfilePriority {
	static final Logger LOG = LoggerFactory.getLogger(ProfilePriority.class);
	
	public int priorityId;
	public double twt_w1;
	public double twt_w2;
	public double twt_w3;
	public double fb_w1;
	public double fb_w2;
	public double blog_w1;
	public double blog_w2;
	public double priority_w1;
	public double priority_w2;
	public double priority_w3;
	public String priority_words_high;
	public String priority_words_medium;
	public String priority_words_low;
	
	public int editedBy;
	public boolean active;
	public Date createdOn;
	public Date updatedOn;
	
	/**
	 * Start with default weights, so an object is usable before its loaded weights are applied.
	 */
	public TwitterScore twitter = new TwitterScore();
	public FacebookScore facebook = new FacebookScore();
	public BlogScore blog = new BlogScore();
	
	public ProfilePriority() {
	}
	
	/**
	 * Builds the initial cached placeholder dated at the epoch, so the first refresh query matches
	 * any row updated after it.
	 */
	public ProfilePriority(Date updatedOn) {
		this.updatedOn = updatedOn;
	}
	
	/**
	 * Volatile, so threads reading outside the lock see the published object. Until a row loads,
	 * it holds zeroed weights and default scorers.
	 */
	static volatile ProfilePriority _defaultPriority = new ProfilePriority(new Date(0));
	//reloads the default row at most every 10 minutes, only if it was updated since the cached copy
	public static ProfilePriority defaultPriority() throws SQLException {
		// Fast path without locking. lastChecked starts at the epoch, so the first call always
		// queries.
		if(lastChecked.plusMinutes(10).isBeforeNow() ) {
			synchronized (ProfilePriority.class) {
				// Another thread may have refreshed while this one waited for the lock.
				if (!lastChecked.plusMinutes(10).isBeforeNow())
					return ProfilePriority._defaultPriority;
				IRDal dal = new IRDal();
				// Fetches the row only if it changed after the cached copy's updatedOn, so an
				// empty result covers both an unchanged row and a missing one.
				IRDataTable dt = dal.read("select * from t_profile_priority where priorityId=1 and updatedOn>?", new Object[] {ProfilePriority._defaultPriority.updatedOn});
				if(dt.rows.size() > 0)  {
					ProfilePriority p = getObjFromDataRow(dt.rows.get(0));
					// Rebuilds the scorers from the loaded weights; getObjFromDataRow leaves them
					// at default weights. The object is published only once it is complete.
					p.twitter = new TwitterScore(p.twt_w1, p.twt_w2, p.twt_w3);
					p.facebook = new FacebookScore(p.fb_w1, p.fb_w2);
					p.blog = new BlogScore(p.blog_w1, p.blog_w2);
					_defaultPriority = p;
				} else {
					LOG.warn("ProfilePriority:: No default row was found");
				}
				// Set even when nothing was loaded, so the next query waits another 10 minutes
				// either way.
				lastChecked = DateTime.now();
			}
		}
		return ProfilePriority._defaultPriority;
	}
	
	public static ProfilePriority GetForProfileId(int profileId) throws SQLException {
		// The subquery picks the priorityId assigned to the brand profile; an unknown profile id
		// yields no rows.
		IRDataTable dt = new IRDal().read("select * from t_profile_priority where priorityId=(select priorityId from t_brand_profiles where id=?)", new Object[] {profileId});
		if(dt.rows.size() == 0) {
			// Returns the shared cached instance, so mutating it changes the default for every
			// caller.
			return _defaultPriority;
		}
		ProfilePriority p = getObjFromDataRow(dt.rows.get(0));
		p.twitter = new TwitterScore(p.twt_w1, p.twt_w2, p.twt_w3);
		p.facebook = new FacebookScore(p.fb_w1, p.fb_w2);
		p.blog = new BlogScore(p.blog_w1, p.blog_w2);
		return p;
	}
	
	/**
	 * Float columns are widened to double; the scorer fields keep their default weights.
	 */
	public static ProfilePriority getObjFromDataRow(IRRow dr) {
		ProfilePriority obj = new ProfilePriority();
			obj.priorityId = dr.getInt("priorityId");
			obj.twt_w1 = dr.getFloat("twt_w1");
			obj.twt_w2 = dr.getFloat("twt_w2");
			obj.twt_w3 = dr.getFloat("twt_w3");
			obj.fb_w1 = dr.getFloat("fb_w1");
			obj.fb_w2 = dr.getFloat("fb_w2");
			obj.blog_w1 = dr.getFloat("blog_w1");
			obj.blog_w2 = dr.getFloat("blog_w2");
			obj.priority_w1 = dr.getFloat("priority_w1");
			obj.priority_w2 = dr.getFloat("priority_w2");
			obj.priority_w3 = dr.getFloat("priority_w3");
			obj.priority_words_high = dr.getString("priority_words_high");
			obj.priority_words_medium = dr.getString("priority_words_medium");
			obj.priority_words_low = dr.getString("priority_words_low");
			obj.editedBy = dr.getInt("editedBy");
			obj.active = dr.getBoolean("active");
			obj.createdOn = dr.getDate("createdOn");
			obj.updatedOn = dr.getDate("updatedOn");
		return obj;
	}
	/**
	 * Time of the last database check, shared by all threads. It is read outside the lock in
	 * defaultPriority and written only inside it.
	 */
	static volatile DateTime lastChecked = new DateTime(0);
}
