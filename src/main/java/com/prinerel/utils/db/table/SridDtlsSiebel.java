/*
 * Maps rows of table t_srid_dtls_siebel onto a plain object with public fields and writes them
 * through IRDal. Callers fill the fields and then take one of three paths: insert one row with
 * insertRow, upsert a list with saveData, or write back the result and error columns with the
 * jmsMessageId updates. saveData first runs a batch update keyed on sRNumber and then
 * batch-inserts only the rows that update did not touch. Every statement binds values by position,
 * so each Object array must list fields in exactly the order of the columns or placeholders in its
 * SQL string. toJsonString turns a list into JSON with Gson.
 */
package com.prinerel.utils.db.table;

import com.google.gson.Gson;
import com.prinerel.utils.db.IRDal;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SridDtlsSiebel {
	static final Logger LOG = LoggerFactory.getLogger(SridDtlsSiebel.class);
	/**
	 * Not bound by any statement here; generated keys are returned by insertRow and saveData
	 * rather than stored in this field.
	 */
	public int id;
	public String abstractVal;
	public String account;
	public String accountId;
	public String accountIntegrationId;
	public String accountNumber;
	public String additionalInformation;
	public String agentComments;
	public String altContactEmail;
	public String altContactName;
	public String altContactPhone;
	public Float amountCharged;
	public String assetId;
	public String assetIntegrationId;
	public String assetNumber;
	public String autoSubmitFlag;
	public Date cEMDueDate;
	public Date cEMPlannedCompletionDate;
	public Date cEMPlannedStartDate;
	public String cEMTimeUnit;
	public Float cEMTotalTime;
	public Float commitTime;
	public String cSN;
	public String comments;
	public String customerComments;
	public String customerRefNumber;
	public String description;
	public Float fee;
	public String handsetMake;
	public String handsetModel;
	public String type;
	public String area;
	public String subarea;
	public Date incidentDate;
	public String integrationId;
	public String mSISDN;
	public String networkDetail1;
	public String networkDetail2;
	public Date noticeReceivedDate;
	public String numberString;
	public String outcome;
	public String owner;
	public String ownerGroup;
	public String priority;
	public String reason;
	public String resolutionCode;
	public String sIMNumber;
	public String sRId;
	public String sRImpact;
	/**
	 * Match key for saveData's update and also written as an ordinary column on insert.
	 */
	public String sRNumber;
	public Date sROpenDate;
	public String serialNumber;
	public String source;
	public String status;
	public String status1;
	public String status2;
	public String subStatus;
	public String ticketType;
	public String tTSource;
	public String serviceType;
	public String category;
	public String subCategory;
	public String assetStatus;
	public String serviceRegionID;
	public String serviceRegion;
	public String media;
	public String subMedia;
	public String customerSegment;
	public String fieldname1;
	public String fieldvalue1;
	public String fieldname2;
	public String fieldvalue2;
	public String srErrorCode;
	public String srErrorStatus;
	public String srErrorDesc;
	public String srErrorCategory;
	public Date srCreatedOn;
	public Date srUpdatedOn;
	/**
	 * Used here only as a match key by the jmsMessageId updates; saveData and insertRow never
	 * write it.
	 */
	public String jmsMessageId;
	/**
	 * Written only by the jmsMessageId updates, not by saveData or insertRow.
	 */
	public Date updatedOn;
	public int workId;
	public int work_parentId;
	public int userId;


	/**
	 * Copies only the result columns (sRNumber, the four srError fields, the two sr timestamps and
	 * updatedOn) onto rows whose jmsMessageId and customerRefNUm columns match this object's
	 * jmsMessageId and customerRefNumber. The ten values are bound in placeholder order, so the
	 * two match keys must stay last. The return value is whatever IRDal.write reports for the
	 * statement.
	 */
	public int updateByJmsMessageId() throws SQLException {
		String qry = "update t_srid_dtls_siebel set srNumber=?,srErrorStatus=?,srErrorCode=?, "
				+ " srErrorDesc=?,srErrorCategory=?,srCreatedOn=?,srUpdatedOn=?, "
				+ " updatedOn=? where jmsMessageId=? AND customerRefNUm=?";
		return new IRDal().write(qry, new Object[]{sRNumber, srErrorStatus, srErrorCode, srErrorDesc, srErrorCategory,
				srCreatedOn, srUpdatedOn, updatedOn, jmsMessageId, customerRefNumber});
	}
	/**
	 * Batch form of updateByJmsMessageId using the same statement. One parameter row is built per
	 * list element in list order, so entry i of the returned array belongs to srlist.get(i) as
	 * long as writeBatch returns one entry per row.
	 */
	public static int[] updateByJmsMessageIdbatch(List<SridDtlsSiebel> srlist) throws SQLException {
		int[] changes;
		String qry = "update t_srid_dtls_siebel set srNumber=?,srErrorStatus=?,srErrorCode=?, "
				+ " srErrorDesc=?,srErrorCategory=?,srCreatedOn=?,srUpdatedOn=?, "
				+ " updatedOn=? where jmsMessageId=? AND customerRefNUm=?";
		List<Object[]> params = new ArrayList<>();
		for (SridDtlsSiebel m: srlist){
			Object[] row = new Object[]{m.sRNumber, m.srErrorStatus, m.srErrorCode, m.srErrorDesc, m.srErrorCategory,
					m.srCreatedOn, m.srUpdatedOn, m.updatedOn, m.jmsMessageId, m.customerRefNumber};
			params.add(row);
		}
		changes = new IRDal().writeBatch(qry, params);
		return changes;
	}
	/**
	 * Gson writes the instance fields of each element; the static LOG field is skipped, and under
	 * Gson's defaults null fields are left out of the output.
	 */
	public static String toJsonString(List<SridDtlsSiebel> list) {
		String res = new Gson().toJson(list);
		return res;
	}

	/**
	 * Upserts a list keyed on sRNumber. Every element is first tried as an update, and only those
	 * whose update count came back below 1 are inserted. Returns the generated ids of the inserted
	 * rows only, in list order; updated rows give no id, and if nothing is inserted the result is
	 * an empty array. Example: three elements whose updates return [1, 0, 1] lead to one insert
	 * for the second element and a one-element id array.
	 */
	public static int[] saveData(List<SridDtlsSiebel> list) throws SQLException {
		int[] changes;
		int[] newRowIds = new int[0];
		List<Object[]> params = new ArrayList<>();
		// The update row holds 80 values in the SET column order, with sRNumber moved to the end
		// because it binds the where placeholder.
		for (SridDtlsSiebel s : list) {
			Object[] row = new Object[]{s.abstractVal, s.account, s.accountId, s.accountIntegrationId, s.accountNumber, s.additionalInformation, s.agentComments, s.altContactEmail, s.altContactName, s.altContactPhone, s.amountCharged, s.assetId, s.assetIntegrationId, s.assetNumber, s.autoSubmitFlag, s.cEMDueDate, s.cEMPlannedCompletionDate, s.cEMPlannedStartDate, s.cEMTimeUnit, s.cEMTotalTime, s.commitTime, s.cSN, s.comments, s.customerComments, s.customerRefNumber, s.description, s.fee, s.handsetMake, s.handsetModel, s.type, s.area, s.subarea, s.incidentDate, s.integrationId, s.mSISDN, s.networkDetail1, s.networkDetail2, s.noticeReceivedDate, s.numberString, s.outcome, s.owner, s.ownerGroup, s.priority, s.reason, s.resolutionCode, s.sIMNumber, s.sRId, s.sRImpact, s.sROpenDate, s.serialNumber, s.source, s.status, s.status1, s.status2, s.subStatus, s.ticketType, s.tTSource, s.serviceType, s.category, s.subCategory, s.assetStatus, s.serviceRegionID, s.serviceRegion, s.media, s.subMedia, s.customerSegment, s.fieldname1, s.fieldvalue1, s.fieldname2, s.fieldvalue2, s.srErrorCode, s.srErrorStatus, s.srErrorDesc, s.srErrorCategory, s.srCreatedOn, s.srUpdatedOn, s.workId, s.work_parentId, s.userId, s.sRNumber};
			params.add(row);
		}
		String updtQry = "update t_srid_dtls_siebel set abstractVal=?,account=?,accountId=?," +
				" accountIntegrationId=?, accountNumber=?, " +
				" additionalInformation=?,agentComments=?,altContactEmail=?,altContactName=?, " +
				" altContactPhone=?,amountCharged=?,assetId=?,assetIntegrationId=?,assetNumber=?, " +
				" autoSubmitFlag=?,cEMDueDate=?,cEMPlannedCompletionDate=?,cEMPlannedStartDate=?, " +
				" cEMTimeUnit=?,cEMTotalTime=?,commitTime=?,cSN=?,comments=?,customerComments=?, " +
				" customerRefNumber=?,description=?,fee=?,handsetMake=?,handsetModel=?,type=?,area=?, " +
				" subarea=?,incidentDate=?,integrationId=?,mSISDN=?,networkDetail1=?,networkDetail2=?, " +
				" noticeReceivedDate=?,numberString=?,outcome=?,owner=?,ownerGroup=?,priority=?,reason=?, " +
				" resolutionCode=?,sIMNumber=?,sRId=?,sRImpact=?,sROpenDate=?,serialNumber=?, " +
				" source=?,status=?,status1=?,status2=?,subStatus=?,ticketType=?,tTSource=?, " +
				" serviceType=?,category=?,subCategory=?,assetStatus=?,serviceRegionID=?,serviceRegion=?,media=?,subMedia=?,customerSegment=?," +
				"fieldname1=?,fieldvalue1=?,fieldname2=?,fieldvalue2=?,srErrorCode=?," +
				"srErrorStatus=?,srErrorDesc=?,srErrorCategory=?,srCreatedOn=?, " +
				" srUpdatedOn=?,workId=?,work_parentId=?,userId=? " +
				" where sRNumber=?";
		// changes is read by list index below, which relies on writeBatch returning one count per
		// parameter row in the same order.
		changes = new IRDal().writeBatch(updtQry, params);
		LOG.info("DB update result: {}", Arrays.toString(changes));
		params = new ArrayList<>();
		for (int i = 0; i < list.size(); i++) {
			// A count below 1 means the update matched no row for this sRNumber, so the element
			// goes into the insert batch.
			if (changes[i] < 1) {
				SridDtlsSiebel s = list.get(i);
				// Unlike the update row, sRNumber here sits between sRImpact and sROpenDate to
				// match the insert column list; id, jmsMessageId and updatedOn are not written.
				Object[] row = new Object[]{s.abstractVal, s.account, s.accountId, s.accountIntegrationId, s.accountNumber, s.additionalInformation, s.agentComments, s.altContactEmail, s.altContactName, s.altContactPhone, s.amountCharged, s.assetId, s.assetIntegrationId, s.assetNumber, s.autoSubmitFlag, s.cEMDueDate, s.cEMPlannedCompletionDate, s.cEMPlannedStartDate, s.cEMTimeUnit, s.cEMTotalTime, s.commitTime, s.cSN, s.comments, s.customerComments, s.customerRefNumber, s.description, s.fee, s.handsetMake, s.handsetModel, s.type, s.area, s.subarea, s.incidentDate, s.integrationId, s.mSISDN, s.networkDetail1, s.networkDetail2, s.noticeReceivedDate, s.numberString, s.outcome, s.owner, s.ownerGroup, s.priority, s.reason, s.resolutionCode, s.sIMNumber, s.sRId, s.sRImpact, s.sRNumber, s.sROpenDate, s.serialNumber, s.source, s.status, s.status1, s.status2, s.subStatus, s.ticketType, s.tTSource, s.serviceType, s.category, s.subCategory, s.assetStatus, s.serviceRegionID, s.serviceRegion, s.media, s.subMedia, s.customerSegment, s.fieldname1, s.fieldvalue1, s.fieldname2, s.fieldvalue2, s.srErrorCode, s.srErrorStatus, s.srErrorDesc, s.srErrorCategory, s.srCreatedOn, s.srUpdatedOn, s.workId, s.work_parentId, s.userId};
				params.add(row);
			}
		}
		// The insert call is skipped when every element was updated, leaving newRowIds as the
		// empty array set at the start.
		if (params.size() > 0) {
			// 80 columns and 80 placeholders (three groups of ten, five, four groups of ten,
			// five); adding a column needs a matching placeholder and a matching slot in the row
			// array above.
			String insertQry = "insert into t_srid_dtls_siebel(abstractVal,account,accountId,accountIntegrationId,accountNumber, " + " additionalInformation,agentComments,altContactEmail,altContactName,altContactPhone, " + " amountCharged,assetId,assetIntegrationId,assetNumber,autoSubmitFlag,cEMDueDate, " + " cEMPlannedCompletionDate,cEMPlannedStartDate,cEMTimeUnit,cEMTotalTime,commitTime, " + " cSN,comments,customerComments,customerRefNumber,description,fee,handsetMake, " + " handsetModel," +
					"type," +
					"area," + "subarea,incidentDate,integrationId,mSISDN,networkDetail1, " + " networkDetail2,noticeReceivedDate,numberString,outcome,owner,ownerGroup,priority,reason, " + " resolutionCode,sIMNumber,sRId,sRImpact,sRNumber,sROpenDate,serialNumber, " + " source,status,status1,status2,subStatus,ticketType,tTSource, " + " serviceType,category,subCategory,assetStatus,serviceRegionID,serviceRegion," +
					"media,subMedia,customerSegment," +
					"fieldname1,fieldvalue1,fieldname2,fieldvalue2,srErrorCode," +
					"srErrorStatus,srErrorDesc,srErrorCategory,srCreatedOn, " + " srUpdatedOn,workId,work_parentId,userId) " + " values(?,?,?,?,?,?,?,?,?,?," +
					"?,?,?,?,?,?,?,?,?,?," + "?,?,?,?,?,?,?,?,?,?," + "?,?,?,?,?,  " +
					"?,?,?,?,?,?,?,?,?,?," + "?,?,?,?,?,?,?,?,?,?," + "?,?,?,?,?,?,?,?,?,?," + "?,?,?,?,?,?,?,?,?,?," + "?,?,?,?,?)";
			newRowIds = new IRDal().writeBatchWithIds(insertQry, params);
			LOG.info("Inserted into DB, rowIds generated: {}", Arrays.toString(newRowIds));
		} else {
			LOG.info("No rows to insert");
		}
		return newRowIds;
	}

	/**
	 * Inserts this object as a new row with the same 80 columns and order as saveData's insert.
	 * The generated id from writeWithId is logged and returned but not stored into this.id.
	 */
	public int insertRow() throws SQLException {
		Object[] params = new Object[]{this.abstractVal, this.account, this.accountId, this.accountIntegrationId, this.accountNumber, this.additionalInformation, this.agentComments, this.altContactEmail, this.altContactName, this.altContactPhone, this.amountCharged, this.assetId, this.assetIntegrationId, this.assetNumber, this.autoSubmitFlag, this.cEMDueDate, this.cEMPlannedCompletionDate, this.cEMPlannedStartDate, this.cEMTimeUnit, this.cEMTotalTime, this.commitTime, this.cSN, this.comments, this.customerComments, this.customerRefNumber, this.description, this.fee, this.handsetMake, this.handsetModel, this.type, this.area, this.subarea, this.incidentDate, this.integrationId, this.mSISDN, this.networkDetail1, this.networkDetail2, this.noticeReceivedDate, this.numberString, this.outcome, this.owner, this.ownerGroup, this.priority, this.reason, this.resolutionCode, this.sIMNumber, this.sRId, this.sRImpact, this.sRNumber, this.sROpenDate, this.serialNumber, this.source, this.status, this.status1, this.status2, this.subStatus, this.ticketType, this.tTSource, this.serviceType, this.category, this.subCategory, this.assetStatus, this.serviceRegionID, this.serviceRegion, this.media, this.subMedia, this.customerSegment, this.fieldname1, this.fieldvalue1, this.fieldname2, this.fieldvalue2, this.srErrorCode, this.srErrorStatus, this.srErrorDesc, this.srErrorCategory, this.srCreatedOn, this.srUpdatedOn, this.workId, this.work_parentId, this.userId};
		String insertQry = "insert into t_srid_dtls_siebel(abstractVal,account,accountId,accountIntegrationId,accountNumber, " + " additionalInformation,agentComments,altContactEmail,altContactName,altContactPhone, " + " amountCharged,assetId,assetIntegrationId,assetNumber,autoSubmitFlag,cEMDueDate, " + " cEMPlannedCompletionDate,cEMPlannedStartDate,cEMTimeUnit,cEMTotalTime,commitTime, " + " cSN,comments,customerComments,customerRefNumber,description,fee,handsetMake, " + " handsetModel,type,area," + "subarea,incidentDate,integrationId,mSISDN,networkDetail1, " + " networkDetail2,noticeReceivedDate,numberString,outcome,owner,ownerGroup,priority,reason, " + " resolutionCode,sIMNumber,sRId,sRImpact,sRNumber,sROpenDate,serialNumber, " + " source,status,status1,status2,subStatus,ticketType,tTSource, " + " serviceType,category,subCategory,assetStatus,serviceRegionID,serviceRegion," + "media,subMedia,customerSegment," + "fieldname1,fieldvalue1,fieldname2,fieldvalue2,srErrorCode," + "srErrorStatus,srErrorDesc,srErrorCategory,srCreatedOn, " + " srUpdatedOn,workId,work_parentId,userId) " + " values(?,?,?,?,?,?,?,?,?,?," + "?,?,?,?,?,?,?,?,?,?," + "?,?,?,?,?,?,?,?,?,?," + "?,?,?,?,?,  " + "?,?,?,?,?,?,?,?,?,?," + "?,?,?,?,?,?,?,?,?,?," + "?,?,?,?,?,?,?,?,?,?," + "?,?,?,?,?,?,?,?,?,?," + "?,?,?,?,?)";
		int rowId = new IRDal().writeWithId(insertQry, params);
		LOG.info("Inserted into DB, rowId generated: {}", rowId);
		return rowId;
	}
}
