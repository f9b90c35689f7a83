/*
 * Maps rows of the t_srid_dtls table onto an object of public fields and reads and writes them
 * through IRDal. Callers fill the fields and then write them by SR number, either one object or a
 * batch. Both of those writes touch only rows whose closedOn is still null. A separate update
 * keyed on jmsMessageId stores the SR number and error details. A read returns the row with the
 * highest id for an SR number, but only id, workId, work_parentId, userId and SR_NUMBER are copied
 * back into the object.
 */
package com.prinerel.utils.db.table;

import com.google.gson.Gson;
import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.IRDataTable;
import com.prinerel.utils.db.IRRow;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Field names match the t_srid_dtls column names they are bound to. The two SR-number updates
 * depend on their parameter arrays and SET clauses listing these fields in exactly the same order.
 */
public class SridDtls {

    /**
     * getRowBySRNumber sorts on this column in descending order, so when several rows share an SR
     * number, the one with the highest id is returned.
     */
    public int id;

    public Integer workId;
    public Integer work_parentId;
    public int userId;

    public String crmSource;
    public String srCategory;
    public String srSubType;
    public String srType;
    public String srSubSubType;

    /* variables used for SR alert API-START */
    public String CUSTOMER_CELL_NUMBER;
    public String SR_CATEGORY;
    public String INITIAL_OUTCOME;
    public String LATEST_OUTCOME;
    public String CONTRACT_ID;
    public String CORPORATE_ENTERPRISE_CODE;
    public String CUSTOMER_CATEGORY;
    public String CUSTOMER_SEGMENT;
    public String CUSTOMER_NAME;
    public String CORPORATE_ENTERPRISE_DESCRIPTION;

    public String SR_STATUS;

    /**
     * SR_NUMBER is the match key for the SR-number updates and the lookup. It is always the last
     * bound parameter in those updates, and updateByJmsMessageId writes into it.
     */
    public String SR_NUMBER;

    public Date closedOn;
    public Date updatedOn;

    /* variables used for SR alert API-END */

    public String srErrorStatus;
    public String srErrorCode;
    public String srErrorDesc;

    public Date srCreatedOn;
    public Date srUpdatedOn;
    /**
     * This is the only key in the WHERE clause of updateByJmsMessageId. Every row carrying this
     * message id is updated.
     */
    public String jmsMessageId;



    public String IS_FRONT_LINE_CLOSURE;
    public String CLOSE_LOOPING_OUTCOME;

    public String CREATION_DATE;//(SR create date)
    public String LAST_UPDATION_DATE;//(SR last update date)
    public String SR_SOFT_CLOSURE_DATE_TIME;
    public String CLOSE_LOOPING_DATE;

    public String CREATED_BY_GROUP;
    public String CREATED_BY_USER;
    public String LAST_UPDATED_BY_GROUP;
    public String LAST_UPDATED_BY_USER;

    public String CLOSE_LOOPING_BY_GROUP;
    public String CLOSE_LOOPING_BY_USER;
    public String EXPECTED_TAT;
    public String SR_DUE_DATE;
    public String ACTUAL_TAT;

    public String ESCALATION_LEVEL;

    public String ASSIGNED_GROUP;
    public String ASSIGNED_USER;

    public String REVISED_DUE_DATE;
    public String REVISED_TAT;

    public String MEDIA;
    public String MOOD_OF_INTERACTION;
    public String CLOSE_LOOPING_MEDIA;
    public String CALLBACK_REQUIRED;

    public String LOCATION;

    /**
     * The fields run DFF14, DFF15, DFF13 rather than in numeric order. Both update statements use
     * that same order, so reordering here alone would not break them, but any change to the arrays
     * or the SQL must keep the two in step.
     */
    public String DFF1, DFF2,DFF3,DFF4,DFF5,DFF6,DFF7,DFF8,DFF9,DFF10 ,DFF11, DFF12,DFF14,DFF15, DFF13;

    public String ROAMING_USER,ROAMING_USER_GROUP, ROAMING_CIRCLE;

    public String ACTIVE_FROM;
    public String REPEAT_INCIDENT_NUMBER;
    public String Enterprise_Area_Description;
    public String CITY;
    public String SR_SOFT_CLOSURE_NAME,
            SR_SOFT_CLOSURE_GROUP,
            BOUNCED_SR,Circle_ID;

    public String dumpFileName;
    public Long dumpRowNumber;
    public Date dumpUpdatedOn;

    // update queries.
    public static void updateBySrNumberBatch(List<SridDtls> rows) throws SQLException {

        List<Object[]> paramsList = new ArrayList<>();
        for (SridDtls r : rows) {
            // There are 68 values: 67 for the SET columns, then SR_NUMBER for the WHERE clause.
            // Position n here fills the nth placeholder, so adding a column means inserting it at
            // the matching spot in both this array and the query.
            Object[] params = {
                    r.CUSTOMER_CELL_NUMBER , r.CUSTOMER_NAME , r.SR_CATEGORY , r.INITIAL_OUTCOME , r.LATEST_OUTCOME ,
                    r.CLOSE_LOOPING_OUTCOME , r.CREATION_DATE ,  r.CREATED_BY_GROUP , r.CREATED_BY_USER ,
                    r.IS_FRONT_LINE_CLOSURE , r.LAST_UPDATION_DATE , r.SR_SOFT_CLOSURE_DATE_TIME ,
                    r.LAST_UPDATED_BY_GROUP , r.LAST_UPDATED_BY_USER , r.CLOSE_LOOPING_DATE ,
                    r.CLOSE_LOOPING_BY_GROUP , r.CLOSE_LOOPING_BY_USER , r.EXPECTED_TAT ,
                    r.SR_DUE_DATE , r.ACTUAL_TAT , r.SR_STATUS , r.ESCALATION_LEVEL , r.ASSIGNED_GROUP ,
                    r.ASSIGNED_USER , r.REVISED_DUE_DATE , r.REVISED_TAT , r.MEDIA , r.MOOD_OF_INTERACTION ,
                    r.CLOSE_LOOPING_MEDIA , r.CALLBACK_REQUIRED , r.CUSTOMER_SEGMENT , r.CUSTOMER_CATEGORY ,
                    r.CONTRACT_ID , r.LOCATION , r.DFF1 , r.DFF2 , r.DFF3 , r.DFF4 , r.DFF5 , r.DFF6 , r.DFF7 ,
                    r.DFF8 , r.DFF9 , r.DFF10 , r.DFF11 , r.DFF12 , r.DFF14 , r.DFF15 , r.DFF13 , r.ROAMING_USER , r.ROAMING_USER_GROUP , r.ROAMING_CIRCLE , r.ACTIVE_FROM ,
                    r.REPEAT_INCIDENT_NUMBER , r.CORPORATE_ENTERPRISE_CODE , r.CORPORATE_ENTERPRISE_DESCRIPTION ,
                    r.Enterprise_Area_Description , r.CITY , r.SR_SOFT_CLOSURE_NAME , r.SR_SOFT_CLOSURE_GROUP ,
                    r.BOUNCED_SR , r.Circle_ID , r.dumpFileName , r.dumpRowNumber ,
                    r.dumpUpdatedOn , r.closedOn , r.updatedOn , r.SR_NUMBER
            };
            paramsList.add(params);
        }

        // Only rows with closedOn null are changed. For example, an update that sets closedOn to a
        // date closes the row, and a later call for the same SR number then matches nothing. A
        // null SR_NUMBER never matches. If several open rows share the number, all of them are
        // updated.
        String query="update t_srid_dtls set  CUSTOMER_CELL_NUMBER=?, CUSTOMER_NAME=?, SR_CATEGORY=?, INITIAL_OUTCOME=?, LATEST_OUTCOME=?, " +
                " CLOSE_LOOPING_OUTCOME=?, CREATION_DATE=?, CREATED_BY_GROUP=?, CREATED_BY_USER=?, " +
                " IS_FRONT_LINE_CLOSURE=?, LAST_UPDATION_DATE=?, SR_SOFT_CLOSURE_DATE_TIME=?, " +
                " LAST_UPDATED_BY_GROUP=?, LAST_UPDATED_BY_USER=?, CLOSE_LOOPING_DATE=?, " +
                " CLOSE_LOOPING_BY_GROUP=?, CLOSE_LOOPING_BY_USER=?, EXPECTED_TAT=?, " +
                " SR_DUE_DATE=?, ACTUAL_TAT=?, SR_STATUS=?, ESCALATION_LEVEL=?, ASSIGNED_GROUP=?, " +
                " ASSIGNED_USER=?, REVISED_DUE_DATE=?, REVISED_TAT=?, MEDIA=?, MOOD_OF_INTERACTION=?, " +
                " CLOSE_LOOPING_MEDIA=?, CALLBACK_REQUIRED=?, CUSTOMER_SEGMENT=?, CUSTOMER_CATEGORY=?, " +
                " CONTRACT_ID=?, LOCATION=?, DFF1=?, DFF2=?, DFF3=?, DFF4=?, DFF5=?, DFF6=?, DFF7=?, " +
                " DFF8=?, DFF9=?, DFF10=?, DFF11=?, DFF12=?, DFF14=?, DFF15=?, DFF13=?, ROAMING_USER=?, " +
                " ROAMING_USER_GROUP=?, ROAMING_CIRCLE=?, ACTIVE_FROM=?, REPEAT_INCIDENT_NUMBER=?, " +
                " CORPORATE_ENTERPRISE_CODE=?, CORPORATE_ENTERPRISE_DESCRIPTION=?, " +
                " Enterprise_Area_Description=?, CITY=?, SR_SOFT_CLOSURE_NAME=?, SR_SOFT_CLOSURE_GROUP=?, " +
                " BOUNCED_SR=?, Circle_ID=?, dumpFileName=?, dumpRowNumber=?, dumpUpdatedOn=?, closedOn=?, " +
                " updatedOn=? where closedOn is null " +
                " and SR_NUMBER is not null and SR_NUMBER=? ";
        // The result of writeBatch is not returned, so callers get no per-row outcome from this
        // method.
        new IRDal().writeBatch(query,paramsList);
    }

    // updates the open (not yet closed) row with this SR number
    public void updateBySrNumber() throws SQLException {
        // This uses the same 68-value order as updateBySrNumberBatch. Keep the two methods
        // identical when columns change.
        Object[] params={CUSTOMER_CELL_NUMBER , CUSTOMER_NAME , SR_CATEGORY , INITIAL_OUTCOME , LATEST_OUTCOME ,
                CLOSE_LOOPING_OUTCOME , CREATION_DATE ,  CREATED_BY_GROUP , CREATED_BY_USER ,
                IS_FRONT_LINE_CLOSURE , LAST_UPDATION_DATE , SR_SOFT_CLOSURE_DATE_TIME ,
                LAST_UPDATED_BY_GROUP , LAST_UPDATED_BY_USER , CLOSE_LOOPING_DATE ,
                CLOSE_LOOPING_BY_GROUP , CLOSE_LOOPING_BY_USER , EXPECTED_TAT ,
                SR_DUE_DATE , ACTUAL_TAT , SR_STATUS , ESCALATION_LEVEL , ASSIGNED_GROUP ,
                ASSIGNED_USER , REVISED_DUE_DATE , REVISED_TAT , MEDIA , MOOD_OF_INTERACTION ,
                CLOSE_LOOPING_MEDIA , CALLBACK_REQUIRED , CUSTOMER_SEGMENT , CUSTOMER_CATEGORY ,
                CONTRACT_ID , LOCATION , DFF1 , DFF2 , DFF3 , DFF4 , DFF5 , DFF6 , DFF7 ,
                DFF8 , DFF9 , DFF10 , DFF11 , DFF12 , DFF14 , DFF15 , DFF13 , ROAMING_USER , ROAMING_USER_GROUP , ROAMING_CIRCLE , ACTIVE_FROM ,
                REPEAT_INCIDENT_NUMBER , CORPORATE_ENTERPRISE_CODE , CORPORATE_ENTERPRISE_DESCRIPTION ,
                Enterprise_Area_Description , CITY , SR_SOFT_CLOSURE_NAME , SR_SOFT_CLOSURE_GROUP ,
                BOUNCED_SR , Circle_ID , dumpFileName , dumpRowNumber ,
                dumpUpdatedOn , closedOn , updatedOn ,SR_NUMBER};

        String query="update t_srid_dtls set  CUSTOMER_CELL_NUMBER=?, CUSTOMER_NAME=?, SR_CATEGORY=?, INITIAL_OUTCOME=?, LATEST_OUTCOME=?, " +
                " CLOSE_LOOPING_OUTCOME=?, CREATION_DATE=?, CREATED_BY_GROUP=?, CREATED_BY_USER=?, " +
                " IS_FRONT_LINE_CLOSURE=?, LAST_UPDATION_DATE=?, SR_SOFT_CLOSURE_DATE_TIME=?, " +
                " LAST_UPDATED_BY_GROUP=?, LAST_UPDATED_BY_USER=?, CLOSE_LOOPING_DATE=?, " +
                " CLOSE_LOOPING_BY_GROUP=?, CLOSE_LOOPING_BY_USER=?, EXPECTED_TAT=?, " +
                " SR_DUE_DATE=?, ACTUAL_TAT=?, SR_STATUS=?, ESCALATION_LEVEL=?, ASSIGNED_GROUP=?, " +
                " ASSIGNED_USER=?, REVISED_DUE_DATE=?, REVISED_TAT=?, MEDIA=?, MOOD_OF_INTERACTION=?, " +
                " CLOSE_LOOPING_MEDIA=?, CALLBACK_REQUIRED=?, CUSTOMER_SEGMENT=?, CUSTOMER_CATEGORY=?, " +
                " CONTRACT_ID=?, LOCATION=?, DFF1=?, DFF2=?, DFF3=?, DFF4=?, DFF5=?, DFF6=?, DFF7=?, " +
                " DFF8=?, DFF9=?, DFF10=?, DFF11=?, DFF12=?, DFF14=?, DFF15=?, DFF13=?, ROAMING_USER=?, " +
                " ROAMING_USER_GROUP=?, ROAMING_CIRCLE=?, ACTIVE_FROM=?, REPEAT_INCIDENT_NUMBER=?, " +
                " CORPORATE_ENTERPRISE_CODE=?, CORPORATE_ENTERPRISE_DESCRIPTION=?, " +
                " Enterprise_Area_Description=?, CITY=?, SR_SOFT_CLOSURE_NAME=?, SR_SOFT_CLOSURE_GROUP=?, " +
                " BOUNCED_SR=?, Circle_ID=?, dumpFileName=?, dumpRowNumber=?, dumpUpdatedOn=?, closedOn=?, " +
                " updatedOn=? where closedOn is null " +
                " and SR_NUMBER is not null and SR_NUMBER=? ";
        // The value returned by write is discarded here, unlike in updateByJmsMessageId.
        new IRDal().write(query,params);
    }




    /**
     * Writes the SR number, the error status, code and description, and the timestamps onto every
     * row with this object's jmsMessageId, whatever its closedOn. It returns whatever IRDal.write
     * reports, unchanged.
     */
    public int updateByJmsMessageId() throws SQLException {
        return new IRDal().write("update t_srid_dtls" +
                        " set SR_NUMBER=?," +
                        "srErrorStatus=?," +
                        "srErrorCode=?," +
                        "  srErrorDesc=?," +
                        "srCreatedOn=?,"+
                        "srUpdatedOn=?,"+
                        "updatedOn=?" +
                        " where jmsMessageId=?",
                new Object[]{SR_NUMBER,
                        srErrorStatus,
                        srErrorCode,
                        srErrorDesc,
                        srCreatedOn,
                        srUpdatedOn,
                        updatedOn,
                        jmsMessageId});

    }

    public String toJsonString() {
        // Gson serializes every field of this object. By default, fields that are null are omitted
        // from the output.
        return new Gson().toJson(this);
    }



    /**
     * The migrated column has no matching field in this class, so it is set only through this
     * method. Every row with the given SR number is updated, open or closed.
     */
    public static int updateMigratedStatus(String SR_NUMBER, boolean migrated, Date updatedOn) throws SQLException {
        return new IRDal().write("update t_srid_dtls" +
                        " set migrated=?, updatedOn=?" +
                        " where SR_NUMBER=?",
                new Object[]{migrated, updatedOn, SR_NUMBER});
    }


    public static SridDtls getRowBySRNumber(String SRNumber) throws SQLException {
        // Sorting by id in descending order puts the highest-id row at index 0, which is the one
        // used below.
        IRDataTable dt = new IRDal().read("select * from t_srid_dtls where SR_NUMBER=? order by id desc", new Object[]{SRNumber});
        // When no row has this SR number the method returns null, so callers must check for it
        // before use.
        if(dt.rows.size()==0)
            return null;
        else
            return getObjFromDataRow(dt.rows.get(0));
    }

    /**
     * Only five columns are copied. All other String and Date fields stay null, so writing the
     * returned object with updateBySrNumber would store nulls in those columns.
     */
    public static SridDtls getObjFromDataRow(IRRow r) {
        SridDtls obj = new SridDtls();
        obj.id = r.getInt("id");
        obj.workId = r.getInt("workId");
        obj.work_parentId = r.getInt("work_parentId");
        obj.userId = r.getInt("userId");
        obj.SR_NUMBER=r.getString("SR_NUMBER");
        return obj;
    }

}
