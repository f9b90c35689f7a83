-- Schema of the tables and stored procedures that the data classes (IRDal callers) use.
-- Load it with: mariadb -h127.0.0.1 -uroot DBNAME < schema.sql

CREATE TABLE t_company (
  compId INT PRIMARY KEY,
  appId INT
);

CREATE TABLE t_appdetails (
  auto_id INT AUTO_INCREMENT PRIMARY KEY,
  app_name VARCHAR(255), appUrl VARCHAR(255), app_logo VARCHAR(255),
  tw_consumerKey VARCHAR(255), tw_consumerSecret VARCHAR(255),
  fb_APP_ID BIGINT, fb_SECRET_KEY VARCHAR(255), fb_API_KEY VARCHAR(255), fb_FBRedirectURL VARCHAR(255),
  ln_API_KEY VARCHAR(255), ln_SECRET_KEY VARCHAR(255), ln_LINKEDIN_REDIRECT_URL VARCHAR(255),
  ms_API_KEY VARCHAR(255), ms_SECRET_KEY VARCHAR(255), ms_MYSPACE_REDIRECT_URL VARCHAR(255),
  yt_CLIENT_ID VARCHAR(255), yt_CLIENT_SECRET VARCHAR(255), yt_APP_NAME VARCHAR(255), yt_DEVELOPER_KEY VARCHAR(255),
  notif_DefaultSendingAddr VARCHAR(255), notif_MailServer VARCHAR(255), notif_Port INT, notif_Username VARCHAR(255),
  notif_Password VARCHAR(255), notif_enableSSL TINYINT(1), notif_implicitMode TINYINT(1),
  gp_CLIENT_ID VARCHAR(255), gp_CLIENT_SECRET VARCHAR(255), gppage_CLIENT_ID VARCHAR(255), gppage_CLIENT_SECRET VARCHAR(255),
  weibo_CLIENT_ID VARCHAR(255), weibo_CLIENT_SECRET VARCHAR(255), tumblr_Consumer_Key VARCHAR(255), tumblr_Consumer_Secret VARCHAR(255),
  googleApiKey VARCHAR(255),
  notifReplyEmailId VARCHAR(255), notifReplyPassword VARCHAR(255), notifReplyImapHost VARCHAR(255), notifReplyImapPort INT,
  notifReplySSL TINYINT(1)
);

CREATE TABLE t_appdetails_notif_reply (
  id INT AUTO_INCREMENT PRIMARY KEY,
  appId INT,
  frequencySecs INT,
  lastProduced DATETIME,
  lastConsumed DATETIME,
  lastUID BIGINT,
  lastError TEXT
);

CREATE TABLE t_user (
  userId INT PRIMARY KEY,
  emailId VARCHAR(255),
  firstName VARCHAR(255),
  lastName VARCHAR(255),
  active TINYINT(1)
);

CREATE TABLE t_user_org_rel (
  userId INT,
  orgId INT,
  compId INT
);

CREATE TABLE t_circle (
  id INT AUTO_INCREMENT PRIMARY KEY,
  circleId VARCHAR(255),
  value VARCHAR(255),
  siebelCode VARCHAR(255),
  cirAbbr VARCHAR(255),
  ccdCode VARCHAR(255)
);

CREATE TABLE t_customer_lead (
  jmsMessageId VARCHAR(255),
  siebelLeadId VARCHAR(255),
  leadStatus VARCHAR(255),
  externalLeadRef VARCHAR(255),
  opportunityId VARCHAR(255),
  updatedOn DATETIME,
  leadErrorStatus VARCHAR(255),
  leadErrorCode VARCHAR(255),
  leadErrorDesc TEXT,
  leadErrorCategory VARCHAR(255),
  leadUpdatedOn DATETIME,
  leadErrorSpcCode VARCHAR(255),
  leadErrorSpcMessage TEXT
);

CREATE TABLE t_fb_rt_data (
  id INT AUTO_INCREMENT PRIMARY KEY,
  appId INT,
  pageId VARCHAR(255),
  changes TEXT,
  receivedAt DATETIME,
  success TINYINT(1),
  errMsg TEXT
);

CREATE TABLE t_wc_rt_data (
  id INT AUTO_INCREMENT PRIMARY KEY,
  wechatId VARCHAR(255),
  data TEXT,
  receivedAt DATETIME,
  processedAt DATETIME,
  success TINYINT(1),
  errMsg TEXT
);

CREATE TABLE t_ig_rt_data (
  id INT AUTO_INCREMENT PRIMARY KEY,
  appId INT,
  json TEXT,
  receivedAt DATETIME,
  processedAt DATETIME,
  err TINYINT(1)
);

CREATE TABLE t_tw_rt_feedback_data (
  json TEXT,
  receivedOn DATETIME
);

CREATE TABLE t_instagram_accounts (
  id INT AUTO_INCREMENT PRIMARY KEY,
  instagramId BIGINT,
  userName VARCHAR(255),
  accessToken VARCHAR(255),
  active TINYINT(1),
  lastFetched DATETIME,
  error TEXT,
  userId INT
);

CREATE TABLE t_comp_instagram_accounts LIKE t_instagram_accounts;

CREATE TABLE t_docid_gen (
  name VARCHAR(64) PRIMARY KEY,
  value BIGINT NOT NULL
);
INSERT INTO t_docid_gen VALUES ('LastDocId', 0);

CREATE TABLE t_id_generator (
  name VARCHAR(64) PRIMARY KEY,
  value BIGINT NOT NULL
);
INSERT INTO t_id_generator VALUES ('LastSolrDocId', 0);

CREATE TABLE t_first_indexed_info (
  docKey VARCHAR(255) PRIMARY KEY,
  firstIndexedMs BIGINT,
  docId BIGINT,
  createdOn DATETIME
);

CREATE TABLE t_new_dockeys (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  docKey VARCHAR(255) UNIQUE,
  firstIndexedMs BIGINT,
  createdOn DATETIME,
  processedOn DATETIME,
  error TEXT
);

CREATE TABLE t_internal_alert (
  id INT AUTO_INCREMENT PRIMARY KEY,
  createdOn DATETIME,
  mailSentOn DATETIME,
  message TEXT,
  server VARCHAR(255),
  service VARCHAR(255),
  path VARCHAR(255),
  alertLevel VARCHAR(255),
  timestamp DATETIME,
  fileString MEDIUMTEXT
);

CREATE TABLE t_internal_alert_config (
  server VARCHAR(255),
  service VARCHAR(255),
  enabled TINYINT(1),
  toEmailIds TEXT
);

CREATE TABLE t_widget_fan_rank (
  widgetId INT,
  fbId BIGINT,
  firstName VARCHAR(255),
  lastName VARCHAR(255),
  pic VARCHAR(255),
  score DOUBLE,
  `rank` INT,
  comments INT,
  likes INT,
  posts INT,
  spanDays INT,
  pageId BIGINT,
  appId INT,
  createdOn DATETIME
);

CREATE TABLE t_jms_dtls (
  source VARCHAR(255),
  refId VARCHAR(255),
  reqJmsId VARCHAR(255),
  req TEXT,
  respJmsId VARCHAR(255),
  resp TEXT,
  createdOn DATETIME,
  updatedOn DATETIME
);

CREATE TABLE t_sr_create_dtls (
  reqJmsId VARCHAR(255),
  custRefId VARCHAR(255),
  req TEXT,
  resp TEXT,
  createdOn DATETIME,
  updatedOn DATETIME
);

CREATE TABLE t_srid_dtls (
  id INT AUTO_INCREMENT PRIMARY KEY,
  workId INT,
  work_parentId INT,
  userId INT,
  CUSTOMER_CELL_NUMBER VARCHAR(100),
  SR_CATEGORY VARCHAR(100),
  INITIAL_OUTCOME VARCHAR(100),
  LATEST_OUTCOME VARCHAR(100),
  CONTRACT_ID VARCHAR(100),
  CORPORATE_ENTERPRISE_CODE VARCHAR(100),
  CUSTOMER_CATEGORY VARCHAR(100),
  CUSTOMER_SEGMENT VARCHAR(100),
  CUSTOMER_NAME VARCHAR(100),
  CORPORATE_ENTERPRISE_DESCRIPTION VARCHAR(100),
  SR_STATUS VARCHAR(100),
  SR_NUMBER VARCHAR(100),
  closedOn DATETIME,
  updatedOn DATETIME,
  srErrorStatus VARCHAR(100),
  srErrorCode VARCHAR(100),
  srErrorDesc VARCHAR(100),
  srCreatedOn DATETIME,
  srUpdatedOn DATETIME,
  jmsMessageId VARCHAR(100),
  IS_FRONT_LINE_CLOSURE VARCHAR(100),
  CLOSE_LOOPING_OUTCOME VARCHAR(100),
  CREATION_DATE VARCHAR(100),
  LAST_UPDATION_DATE VARCHAR(100),
  SR_SOFT_CLOSURE_DATE_TIME VARCHAR(100),
  CLOSE_LOOPING_DATE VARCHAR(100),
  CREATED_BY_GROUP VARCHAR(100),
  CREATED_BY_USER VARCHAR(100),
  LAST_UPDATED_BY_GROUP VARCHAR(100),
  LAST_UPDATED_BY_USER VARCHAR(100),
  CLOSE_LOOPING_BY_GROUP VARCHAR(100),
  CLOSE_LOOPING_BY_USER VARCHAR(100),
  EXPECTED_TAT VARCHAR(100),
  SR_DUE_DATE VARCHAR(100),
  ACTUAL_TAT VARCHAR(100),
  ESCALATION_LEVEL VARCHAR(100),
  ASSIGNED_GROUP VARCHAR(100),
  ASSIGNED_USER VARCHAR(100),
  REVISED_DUE_DATE VARCHAR(100),
  REVISED_TAT VARCHAR(100),
  MEDIA VARCHAR(100),
  MOOD_OF_INTERACTION VARCHAR(100),
  CLOSE_LOOPING_MEDIA VARCHAR(100),
  CALLBACK_REQUIRED VARCHAR(100),
  LOCATION VARCHAR(100),
  DFF1 VARCHAR(100),
  DFF2 VARCHAR(100),
  DFF3 VARCHAR(100),
  DFF4 VARCHAR(100),
  DFF5 VARCHAR(100),
  DFF6 VARCHAR(100),
  DFF7 VARCHAR(100),
  DFF8 VARCHAR(100),
  DFF9 VARCHAR(100),
  DFF10 VARCHAR(100),
  DFF11 VARCHAR(100),
  DFF12 VARCHAR(100),
  DFF14 VARCHAR(100),
  DFF15 VARCHAR(100),
  DFF13 VARCHAR(100),
  ROAMING_USER VARCHAR(100),
  ROAMING_USER_GROUP VARCHAR(100),
  ROAMING_CIRCLE VARCHAR(100),
  ACTIVE_FROM VARCHAR(100),
  REPEAT_INCIDENT_NUMBER VARCHAR(100),
  Enterprise_Area_Description VARCHAR(100),
  CITY VARCHAR(100),
  SR_SOFT_CLOSURE_NAME VARCHAR(100),
  SR_SOFT_CLOSURE_GROUP VARCHAR(100),
  BOUNCED_SR VARCHAR(100),
  Circle_ID VARCHAR(100),
  dumpFileName VARCHAR(100),
  dumpRowNumber BIGINT,
  dumpUpdatedOn DATETIME,
  migrated TINYINT(1)
);

CREATE TABLE t_srid_dtls_siebel (
  id INT AUTO_INCREMENT PRIMARY KEY,
  abstractVal VARCHAR(100),
  account VARCHAR(100),
  accountId VARCHAR(100),
  accountIntegrationId VARCHAR(100),
  accountNumber VARCHAR(100),
  additionalInformation VARCHAR(100),
  agentComments VARCHAR(100),
  altContactEmail VARCHAR(100),
  altContactName VARCHAR(100),
  altContactPhone VARCHAR(100),
  amountCharged FLOAT,
  assetId VARCHAR(100),
  assetIntegrationId VARCHAR(100),
  assetNumber VARCHAR(100),
  autoSubmitFlag VARCHAR(100),
  cEMDueDate DATETIME,
  cEMPlannedCompletionDate DATETIME,
  cEMPlannedStartDate DATETIME,
  cEMTimeUnit VARCHAR(100),
  cEMTotalTime FLOAT,
  commitTime FLOAT,
  cSN VARCHAR(100),
  comments VARCHAR(100),
  customerComments VARCHAR(100),
  customerRefNumber VARCHAR(100),
  description VARCHAR(100),
  fee FLOAT,
  handsetMake VARCHAR(100),
  handsetModel VARCHAR(100),
  type VARCHAR(100),
  area VARCHAR(100),
  subarea VARCHAR(100),
  incidentDate DATETIME,
  integrationId VARCHAR(100),
  mSISDN VARCHAR(100),
  networkDetail1 VARCHAR(100),
  networkDetail2 VARCHAR(100),
  noticeReceivedDate DATETIME,
  numberString VARCHAR(100),
  outcome VARCHAR(100),
  owner VARCHAR(100),
  ownerGroup VARCHAR(100),
  priority VARCHAR(100),
  reason VARCHAR(100),
  resolutionCode VARCHAR(100),
  sIMNumber VARCHAR(100),
  sRId VARCHAR(100),
  sRImpact VARCHAR(100),
  sRNumber VARCHAR(100),
  sROpenDate DATETIME,
  serialNumber VARCHAR(100),
  source VARCHAR(100),
  status VARCHAR(100),
  status1 VARCHAR(100),
  status2 VARCHAR(100),
  subStatus VARCHAR(100),
  ticketType VARCHAR(100),
  tTSource VARCHAR(100),
  serviceType VARCHAR(100),
  category VARCHAR(100),
  subCategory VARCHAR(100),
  assetStatus VARCHAR(100),
  serviceRegionID VARCHAR(100),
  serviceRegion VARCHAR(100),
  media VARCHAR(100),
  subMedia VARCHAR(100),
  customerSegment VARCHAR(100),
  fieldname1 VARCHAR(100),
  fieldvalue1 VARCHAR(100),
  fieldname2 VARCHAR(100),
  fieldvalue2 VARCHAR(100),
  srErrorCode VARCHAR(100),
  srErrorStatus VARCHAR(100),
  srErrorDesc VARCHAR(100),
  srErrorCategory VARCHAR(100),
  srCreatedOn DATETIME,
  srUpdatedOn DATETIME,
  workId INT,
  work_parentId INT,
  userId INT,
  jmsMessageId VARCHAR(100),
  customerRefNUm VARCHAR(100),
  updatedOn DATETIME
);

CREATE TABLE t_srid_dtls_siebel_fields (
  sRNumber VARCHAR(255),
  fieldname VARCHAR(255),
  fieldvalue TEXT,
  createdOn DATETIME
);

CREATE TABLE t_srid_dtls_siebel_srdtls (
  sRNumber VARCHAR(255),
  type VARCHAR(255),
  ref VARCHAR(255),
  detail1 TEXT,
  detail2 TEXT,
  detail3 TEXT,
  moreinfo TEXT,
  comments TEXT,
  num1 FLOAT, num2 FLOAT, num3 FLOAT, num4 FLOAT,
  datetime1 DATETIME, datetime2 DATETIME, datetime3 DATETIME, datetime4 DATETIME,
  createdOn DATETIME
);

CREATE TABLE t_tags_retry (
  id INT AUTO_INCREMENT PRIMARY KEY,
  refId VARCHAR(255),
  data TEXT,
  active TINYINT(1),
  createdOn DATETIME,
  processedOn DATETIME,
  success TINYINT(1),
  error TEXT
);

CREATE TABLE t_hni_alert_mail_template (
  type VARCHAR(255),
  mailContent TEXT,
  fields TEXT
);

CREATE TABLE t_lead (
  leadId INT PRIMARY KEY,
  rmEmailId VARCHAR(255),
  customerSegment VARCHAR(255),
  phone VARCHAR(255),
  addType VARCHAR(255),
  custLeadType VARCHAR(255),
  custLeadSubType VARCHAR(255)
);

CREATE TABLE t_lead_social_accts (
  leadId INT,
  socialId VARCHAR(255),
  type VARCHAR(255),
  createdOn DATETIME
);

CREATE TABLE t_hni_segment (
  hniType VARCHAR(255)
);

CREATE TABLE t_rm_details (
  msISDN VARCHAR(255),
  rmEmail VARCHAR(255)
);

CREATE TABLE t_siebel_ebo_Info (
  custType VARCHAR(255),
  custSubType VARCHAR(255),
  customerTreatment VARCHAR(255)
);

CREATE TABLE t_hni_cache (
  docKey VARCHAR(255) PRIMARY KEY,
  createdOn DATETIME
);

CREATE TABLE t_hni_cache_recent LIKE t_hni_cache;

CREATE TABLE t_profile_priority (
  priorityId INT PRIMARY KEY,
  twt_w1 FLOAT, twt_w2 FLOAT, twt_w3 FLOAT,
  fb_w1 FLOAT, fb_w2 FLOAT,
  blog_w1 FLOAT, blog_w2 FLOAT,
  priority_w1 FLOAT, priority_w2 FLOAT, priority_w3 FLOAT,
  priority_words_high TEXT,
  priority_words_medium TEXT,
  priority_words_low TEXT,
  editedBy INT,
  active TINYINT(1),
  createdOn DATETIME,
  updatedOn DATETIME
);

CREATE TABLE t_brand_profiles (
  id INT PRIMARY KEY,
  priorityId INT
);

CREATE TABLE t_binit (
  n INT
);

-- Reserve incrementBy ids of a counter; returns the first of them in column value.
DELIMITER //
CREATE PROCEDURE reserveDocId(IN counterName VARCHAR(64), IN incrementBy INT)
BEGIN
  DECLARE firstId BIGINT;
  SELECT value + 1 INTO firstId FROM t_docid_gen WHERE name = counterName;
  UPDATE t_docid_gen SET value = value + incrementBy WHERE name = counterName;
  SELECT firstId AS value;
END //

CREATE PROCEDURE generateSolrDocId(IN counterName VARCHAR(64), IN incrementBy INT)
BEGIN
  DECLARE firstId BIGINT;
  SELECT value + 1 INTO firstId FROM t_id_generator WHERE name = counterName;
  UPDATE t_id_generator SET value = value + incrementBy WHERE name = counterName;
  SELECT firstId AS value;
END //
DELIMITER ;
