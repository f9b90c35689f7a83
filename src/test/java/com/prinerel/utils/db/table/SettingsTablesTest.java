/*
 * Fills a fresh test database with rows for app details, users, circles, internal alerts, fan
 * ranks, priorities and locations, then checks what the table classes read back, match and
 * replace. The database is made once for the class, so rows one test inserts stay visible to the
 * tests that run after it. Several tests first cut the current time to whole seconds, so dates
 * written and read back compare equal.
 */
package com.prinerel.utils.db.table;

import static com.prinerel.utils.db.TestDb.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import com.prinerel.utils.db.IRDal;
import com.prinerel.utils.db.TestDb;
import com.prinerel.utils.db.hni.HNIAlertMailTemplate;
import com.prinerel.utils.priority.ProfilePriority;
import com.prinerel.utils.types.IRAlertLevel;
import com.prinerel.utils.types.IRLocation;

/** Apps, users, circles, alert settings, rankings, templates, priorities and locations. */
public class SettingsTablesTest {
  /**
   * Kept because IRLocation.getLocations takes a connection string and a table name of its own.
   */
  static String connStr;

  /**
   * Runs once before all tests and names a database for this class alone, apart from the other
   * table test class.
   */
  @BeforeClass
  public static void freshDatabase() throws Exception {
    connStr = TestDb.fresh("backend_settings_test");
  }

  @Test
  public void appdetailsLookups() throws Exception {
    // App 1 fills the nullable columns and app 2 leaves them null; the asserts show the wrapper
    // fields get the raw values, including a Facebook id beyond int range and 1 read as
    // Boolean.TRUE.
    sql("insert into t_appdetails(auto_id, app_name, fb_APP_ID, notif_Port, notif_enableSSL) values(1,'one',1234567890123,587,1),(2,'two',null,null,null)");
    sql("insert into t_company(compId, appId) values(10,1),(20,2)");
    // The org lookup goes org 500 to company 20 through t_user_org_rel, then company 20 to app 2
    // through t_company, which is why getAppByOrgId(500) yields auto_id 2 and org 501 yields null.
    sql("insert into t_user_org_rel(userId, orgId, compId) values(100,500,20)");

    Map<Integer, Appdetails> byComp = Appdetails.getCompIdAppsMap();
    assertEquals("two", byComp.get(20).app_name);
    assertEquals(2, Appdetails.getAppIdAppsMap().size());
    Appdetails one = Appdetails.getAppByAppId(1);
    assertEquals(Long.valueOf(1234567890123L), one.fb_APP_ID);
    assertEquals(Integer.valueOf(587), one.notif_Port);
    assertEquals(Boolean.TRUE, one.notif_enableSSL);
    // Looking an app up by its own id leaves compId null; getAppByCompId fills it, as the last
    // assert shows.
    assertNull(one.compId);
    assertNull(Appdetails.getAppByAppId(3));
    assertEquals(2, Appdetails.getAppByOrgId(500).auto_id);
    assertNull(Appdetails.getAppByOrgId(501));
    assertEquals(Integer.valueOf(10), Appdetails.getAppByCompId(10).compId);
  }

  @Test
  public void appdetailsNotifReplyRowsDue() throws Exception {
    // App 50 carries the reply mailbox settings that getDtlsByAppId returns; app 52 has a reply
    // row but no t_appdetails row, and its lookup yields null.
    sql("insert into t_appdetails(auto_id, notifReplyEmailId, notifReplyImapPort, notifReplySSL) values(50,'reply@mail.example',993,1)");
    // Drops the milliseconds so the stored lastProduced compares equal to now when it is read back
    // at the end.
    Date now = new Date(System.currentTimeMillis() / 1000 * 1000);
    Date minutesAgo = new Date(now.getTime() - 5 * 60000);
    // id 1: never produced; id 2: no interval of its own, cycle (60 s) passed; id 3: its own
    // interval (60 s) passed; id 4: its own interval (1 h) not passed; id 5: another app
    sql("insert into t_appdetails_notif_reply(appId, frequencySecs, lastProduced, lastConsumed) values"
        + "(50,null,null,'2020-01-05'),(51,0,?,'2020-01-04'),(50,60,?,'2020-01-03'),(51,3600,?,'2020-01-02'),(52,null,null,'2020-01-01')",
        minutesAgo, minutesAgo, minutesAgo);

    // Rows come back oldest lastConsumed first, giving ids 3, 2, 1; app 52 is not asked for, and
    // id 4 is only 5 minutes into its 1 hour interval.
    List<AppdetailsNotifReply> due = AppdetailsNotifReply.getRowsToProduce(new int[] { 50, 51 }, 60, now);
    assertEquals(3, due.size());
    assertEquals(3, due.get(0).id);
    assertEquals(2, due.get(1).id);
    assertEquals(1, due.get(2).id);
    // With a 600 s cycle id 2 drops out, since it falls back to the cycle and was produced only
    // 300 s ago, while id 1 (never produced) and id 3 (60 s interval passed) stay due: 2 rows.
    assertEquals(2, AppdetailsNotifReply.getRowsToProduce(new int[] { 50, 51 }, 600, now).size());

    AppdetailsNotifReply r = AppdetailsNotifReply.getDtlsByAppId(50);
    assertEquals("reply@mail.example", r.notifReplyEmailId);
    assertEquals(Integer.valueOf(993), r.notifReplyImapPort);
    assertNull(AppdetailsNotifReply.getDtlsByAppId(52));
    // Writes lastProduced and the consume stats through their two update methods, then reloads to
    // check both reached the table.
    r.lastProduced = now;
    r.updateLastProduced();
    r.lastConsumed = now;
    r.lastUID = 42L;
    r.lastError = "none";
    r.updateLastConsumedStats();
    r = AppdetailsNotifReply.getDtlsByAppId(50);
    assertEquals(now, r.lastProduced);
    assertEquals(Long.valueOf(42), r.lastUID);
  }

  @Test
  public void userOfOrg() throws Exception {
    sql("insert into t_user(userId, emailId, firstName, lastName, active) values(7,'ann@mail.example','Ann','Lee',1)");
    sql("insert into t_user_org_rel(userId, orgId) values(7,70)");
    // The user is found only through its t_user_org_rel link, so the same email with org 71 gives
    // null.
    User u = User.getUser("ann@mail.example", 70);
    assertEquals(7, u.userId);
    assertEquals("Lee", u.lastName);
    assertTrue(u.active);
    assertNull(User.getUser("ann@mail.example", 71));
  }

  @Test
  public void circleMappingsBothWays() throws Exception {
    // KO has no Siebel code, so it maps to null just as an unknown circle id does; the lookups run
    // in both directions.
    sql("insert into t_circle(circleId, value, siebelCode) values('DL','Delhi','SBL-DL'),('MU','Mumbai','SBL-MU'),('KO','Kolkata',null)");
    assertEquals(3, Circle.getAll().size());
    assertEquals("SBL-MU", Circle.getSiebelCodeFromCircleId("MU"));
    assertNull(Circle.getSiebelCodeFromCircleId("XX"));
    assertNull(Circle.getSiebelCodeFromCircleId("KO"));
    assertEquals("DL", Circle.getCircleIdFromSiebelCode("SBL-DL"));
    assertNull(Circle.getCircleIdFromSiebelCode("SBL-XX"));
  }

  @Test
  public void hniAlertMailTemplates() throws Exception {
    sql("insert into t_hni_alert_mail_template(type, mailContent, fields) values('TWITTER','Hi {name}','name')");
    // Templates come back keyed by their type column.
    assertEquals("Hi {name}", HNIAlertMailTemplate.readTemplates().get("TWITTER").mailContent);
  }

  /**
   * Builds an alert with only server and service set, the two fields the config lookups below are
   * fed.
   */
  static IRInternalAlert alert(String server, String service) {
    IRInternalAlert a = new IRInternalAlert();
    a.server = server;
    a.service = service;
    return a;
  }

  @Test
  public void internalAlertsAndTheirConfig() throws Exception {
    // Whole seconds again, so createdOn survives the round trip and the time bound at the end is
    // checked exactly.
    Date now = new Date(System.currentTimeMillis() / 1000 * 1000);
    Date yesterday = new Date(now.getTime() - 86400000L);
    for (String msg : new String[] { "first", "second", "third" }) {
      IRInternalAlert a = alert("web1", "crawler");
      a.createdOn = now;
      a.message = msg;
      a.alertLevel = IRAlertLevel.IMMEDIATE;
      a.insert();
    }
    // Starting after id 0 and from yesterday, all three alerts come back; fileString reads back as
    // an empty string although it was never set.
    List<IRInternalAlert> rows = IRInternalAlert.getRows(0, yesterday, 10);
    assertEquals(3, rows.size());
    assertEquals(IRAlertLevel.IMMEDIATE, rows.get(0).alertLevel);
    assertEquals("", rows.get(0).fileString);
    // Marking the second alert as mailed takes it out of later reads: asking for ids after the
    // first returns only the third.
    rows.get(1).updateMailSentAt(now);
    rows = IRInternalAlert.getRows(rows.get(0).id, yesterday, 10);
    assertEquals(1, rows.size());
    assertEquals("third", rows.get(0).message);
    // Every row's createdOn equals now, and none comes back, so the time bound is exclusive.
    assertEquals(0, IRInternalAlert.getRows(0, now, 10).size());

    // Web1/Crawler differ in case from the alerts, so matching ignores case; web2 has no
    // recipients and web3 is disabled.
    sql("insert into t_internal_alert_config(server, service, enabled, toEmailIds) values"
        + "('Web1','Crawler',1,'a@mail.example,b@mail.example'),('web2','crawler',1,null),('web3','crawler',0,'c@mail.example')");
    IRInternalAlertConfig config = new IRInternalAlertConfig();
    assertTrue(config.check(alert("WEB1", "crawler")));
    assertFalse(config.check(alert("web3", "crawler")));
    assertEquals(new HashSet<String>(Arrays.asList("a@mail.example", "b@mail.example")),
        config.checkEmailIds(alert("web1", "CRAWLER")));
    // An enabled row with null toEmailIds gives an empty set, while a disabled row gives null,
    // which keeps the two cases apart.
    assertEquals(Collections.emptySet(), config.checkEmailIds(alert("web2", "crawler")));
    assertNull(config.checkEmailIds(alert("web3", "crawler")));

    sql("update t_internal_alert_config set toEmailIds='d@mail.example' where server='Web1'");
    sql("update t_internal_alert_config set enabled=0 where server='web2'");
    // load() reads the table again, after which the new address and the disabling of web2 both
    // apply.
    config.load();
    assertEquals(Collections.singleton("d@mail.example"), config.checkEmailIds(alert("web1", "crawler")));
    assertFalse(config.check(alert("web2", "crawler")));
    assertNull(config.checkEmailIds(alert("web2", "crawler")));
  }

  /**
   * Builds a fan rank for one widget with a fixed page and app; a null spanDays forms its own
   * group.
   */
  static IRWidgetFanRank fan(int widgetId, Integer spanDays, long fbId) {
    IRWidgetFanRank f = new IRWidgetFanRank();
    f.widgetId = widgetId;
    f.spanDays = spanDays;
    f.fbId = fbId;
    f.pageId = 9L;
    f.appId = 1;
    return f;
  }

  @Test
  public void widgetFanRankReplacesItsGroup() throws Exception {
    // insertList replaces the rows of the same widget and spanDays group: the null group goes
    // {1,2} then {4}, the 7-day group {3} then {5,6}, and the empty list changes nothing, leaving
    // fbId 4 and two 7-day rows.
    IRWidgetFanRank.insertList(Arrays.asList(fan(1, null, 1), fan(1, null, 2)));
    IRWidgetFanRank.insertList(Arrays.asList(fan(1, 7, 3)));
    IRWidgetFanRank.insertList(Arrays.asList(fan(1, null, 4)));
    IRWidgetFanRank.insertList(Arrays.asList(fan(1, 7, 5), fan(1, 7, 6)));
    IRWidgetFanRank.insertList(Collections.<IRWidgetFanRank> emptyList());
    assertEquals(Long.valueOf(4), new IRDal().read("select fbId from t_widget_fan_rank where spanDays is null").rows.get(0).getLong("fbId"));
    assertEquals(2, new IRDal().read("select fbId from t_widget_fan_rank where spanDays=7").rows.size());
  }

  @Test
  public void profilePriorityDefaultAndPerProfile() throws Exception {
    sql("insert into t_profile_priority(priorityId, twt_w1, twt_w2, twt_w3, fb_w1, fb_w2, blog_w1, blog_w2, priority_w1, priority_w2, priority_w3,"
        + " priority_words_high, editedBy, active, updatedOn) values(1,0.5,0.25,0.25,0.5,0.5,0.5,0.5,0.4,0.3,0.3,'urgent',1,1,'2024-01-01'),"
        + "(2,0.1,0.1,0.8,0.2,0.8,0.3,0.7,0.4,0.3,0.3,'outage',1,1,'2024-01-01')");
    sql("insert into t_brand_profiles(id, priorityId) values(300,2)");

    // Priority 1 is the default; profile 300 points at priority 2 through t_brand_profiles, and
    // profile 301, with no link, gets the very same default instance, as assertSame checks.
    ProfilePriority def = ProfilePriority.defaultPriority();
    assertEquals(1, def.priorityId);
    assertEquals("urgent", def.priority_words_high);
    ProfilePriority p = ProfilePriority.GetForProfileId(300);
    assertEquals("outage", p.priority_words_high);
    assertEquals(0.8, p.twt_w3, 1e-6);
    assertSame(def, ProfilePriority.GetForProfileId(301));
  }

  @Test
  public void locationsFromATable() throws Exception {
    // The test makes its own table, since getLocations reads whatever table name it is given.
    sql("create table t_locations(name varchar(64), continent varchar(8), country varchar(8), admin1 varchar(32), admin2 varchar(32),"
        + " admin3 varchar(32), admin4 varchar(32), timeZone varchar(32), utcOffset double, longitude double, latitude double)");
    // Nowhere leaves every optional column null, so getUtcOffset has to return null for it.
    sql("insert into t_locations values('Pune','AS','IN','Maharashtra',null,null,null,'Asia/Kolkata',5.5,73.85,18.52),"
        + "('Nowhere',null,null,null,null,null,null,null,null,null,null)");
    List<IRLocation> locs = IRLocation.getLocations(connStr, "t_locations");
    assertEquals(2, locs.size());
    assertEquals("Pune", locs.get(0).getName());
    // getAdmin() lists admin1 first.
    assertEquals("Maharashtra", locs.get(0).getAdmin()[0]);
    // utcOffset is stored in hours and returned in seconds: 5.5 × 3600 = 19800.
    assertEquals(Integer.valueOf(19800), locs.get(0).getUtcOffset());
    assertEquals(18.52, locs.get(0).getLatitude(), 1e-9);
    assertNull(locs.get(1).getUtcOffset());
  }
}
