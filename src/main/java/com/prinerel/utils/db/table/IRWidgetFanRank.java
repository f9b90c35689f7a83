/*
 * A ranked fan entry for a widget. insertList replaces the stored ranking for one widget, span,
 * page and app combination, and compByScoreDesc orders entries by highest score first.
 */
package com.prinerel.utils.db.table;

import com.prinerel.utils.db.IRDal;

import java.sql.SQLException;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class IRWidgetFanRank {
	public int widgetId;
	public long fbId;
	public String firstName;
	public String lastName;
	public String pic;
	public double score;
	public int rank;
	public int comments;
	public int likes;
	public int posts;
	public Integer spanDays;
	public Long pageId;
	public Integer appId;
	public Date createdOn;

	/**
	 * Returns "" whenever firstName is null, even when lastName is set.
	 */
	public String getName() {

		if(firstName == null) {
			return "";
		}

		if(lastName == null) {
			return firstName;
		}

		return new StringBuilder(firstName).append(" ").append(lastName).toString();

	}

	public static Comparator<IRWidgetFanRank> compByScoreDesc() {
		return new Comparator<IRWidgetFanRank>() {			
			@Override
			public int compare(IRWidgetFanRank a, IRWidgetFanRank b) {

				// Sort too big first!
				// e.g. 100 > 90 and value should be negative to give 100 priority
				// object with higher score will appear first e.g. 100 and then 90				
				if(a.score == b.score) {
					// Equal scores compare as 0, so a stable sort keeps tied entries in their
					// input order.
					return 0;
				}

				return a.score > b.score ? -1 : 1;				
			}
		};		
	}

	/**
	 * The delete uses the first element's widgetId, spanDays, pageId and appId, so every element
	 * is expected to share them. A null spanDays needs "is null" because "=" never matches NULL in
	 * SQL. The rows are then inserted one write at a time.
	 */
	public static void insertList(List<IRWidgetFanRank> lst) throws SQLException {

		if(lst.size() == 0) return;

		if(lst.get(0).spanDays == null) {
			new IRDal().write("delete from t_widget_fan_rank where widgetId=? and spanDays is null and pageId=? and appId=?", lst.get(0).widgetId,lst.get(0).pageId, lst.get(0).appId);
		}else {
			new IRDal().write("delete from t_widget_fan_rank where widgetId=? and spanDays=? and pageId=? and appId=?", lst.get(0).widgetId, lst.get(0).spanDays, lst.get(0).pageId, lst.get(0).appId);
		}


		for(IRWidgetFanRank rank : lst) {
			new IRDal().write("insert into t_widget_fan_rank (widgetId, fbId, firstName, lastName, pic, score, rank, comments, likes, posts, spanDays, pageId, appId, createdOn) " + 
					" values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", rank.widgetId, rank.fbId, rank.firstName, rank.lastName, rank.pic, rank.score, rank.rank, rank.comments, rank.likes, rank.posts, 
					rank.spanDays, rank.pageId, rank.appId, rank.createdOn);
		}
	}
}
