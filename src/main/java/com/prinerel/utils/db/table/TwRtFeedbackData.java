/*
 * Holds one feedback payload for t_tw_rt_feedback_data and can store a newly received one.
 */
package com.prinerel.utils.db.table;

import com.prinerel.utils.db.IRDal;

import java.sql.SQLException;
import java.util.Date;

public class TwRtFeedbackData {

    public int id;
    public String json;
    public Date receivedOn;
    public Date ProcessedOn;
    public Boolean success;
    public String errMsg;

    /**
     * Writes only json and receivedOn; id, ProcessedOn, success and errMsg are not stored here,
     * and the result of write is discarded.
     */
    public void insert() throws SQLException {
        String qry = "insert into t_tw_rt_feedback_data(json, receivedOn) "
                + "values(?,?) ";
        Object params[] = new Object[]{json, receivedOn};
        new IRDal().write(qry, params);
    
    }

   
}
