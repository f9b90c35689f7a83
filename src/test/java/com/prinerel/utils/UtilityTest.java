package com.prinerel.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.io.FileInputStream;

import org.apache.commons.io.IOUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UtilityTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  static Date utc(int y, int mo, int d, int h, int mi, int s, int ms) {
    Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
    c.clear();
    c.set(y, mo - 1, d, h, mi, s);
    c.set(Calendar.MILLISECOND, ms);
    return c.getTime();
  }

  @Test
  public void datesParseAndFormat() throws Exception {
    Locale.setDefault(Locale.US);
    TimeZone zone = TimeZone.getDefault();
    // the dates name UTC or GMT, so a server in another zone reads and writes them alike
    TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
    try {
      assertEquals(utc(2014, 3, 21, 12, 22, 11, 0), Utility.fromSolrDate("2014-03-21T12:22:11Z"));
      assertEquals(utc(2014, 3, 21, 12, 22, 11, 123), Utility.fromSolrDate("2014-03-21T12:22:11.123Z"));
      assertEquals("2014-03-21T12:22:11.123Z", Utility.toSolrDate(utc(2014, 3, 21, 12, 22, 11, 123)));
      assertEquals("2014-03-21T12:22:11Z", Utility.toSolrDateMini(utc(2014, 3, 21, 12, 22, 11, 123)));
      assertEquals(utc(2014, 7, 7, 2, 13, 56, 0), Utility.fromRFC822Date("Mon, 07 Jul 2014 02:13:56 GMT"));
    } finally {
      TimeZone.setDefault(zone);
    }
    for (String bad : new String[] { " ", "21/03/2014" }) {
      try {
        Utility.fromSolrDate(bad);
        fail(bad);
      } catch (ParseException expected) {
      }
    }
    assertEquals(1404699236000L, Utility.fromRFC2822Date("Mon, 07 Jul 2014 02:13:56 +0000").getTime());
  }

  @Test
  public void md5KeepsLeadingZeros() {
    assertEquals("5d41402abc4b2a76b9719d911017c592", Utility.getMD5Hash("hello"));
    assertEquals("07ae153a4f9e087201edbdd5a4c12d5e", Utility.getMD5Hash("a27"));
  }

  @Test
  public void base64OfLongArraysAndStrings() throws Exception {
    long[] values = { 1L, -2L, Long.MAX_VALUE };
    String encoded = Utility.base64EncodeStr(values);
    assertEquals(32, encoded.length());
    assertArrayEquals(values, Utility.base64DecodeLongArr(encoded));
    for (long[] empty : new long[][] { null, {} }) {
      try {
        Utility.base64EncodeStr(empty);
        fail();
      } catch (Exception expected) {
        assertEquals("Empty values provided", expected.getMessage());
      }
    }
    try {
      Utility.base64DecodeLongArr(Utility.base64EncodeStr("twelve bytes"));
      fail();
    } catch (Exception expected) {
      assertEquals("Invalid base64 string given", expected.getMessage());
    }
    try {
      Utility.base64DecodeLongArr("");
      fail();
    } catch (Exception expected) {
      assertEquals("Empty String provided", expected.getMessage());
    }
    assertEquals("h\u00e9llo", Utility.base64DecodeStr(Utility.base64EncodeStr("h\u00e9llo")));
    assertEquals(Long.valueOf(42), Utility.bytesToLong(Utility.longToBytes(42)));
  }

  @Test
  public void textChecksAndCleanUps() {
    assertTrue(Utility.isValidEmail("first.last+tag@mail.example.com"));
    assertFalse(Utility.isValidEmail("no-at-sign.example.com"));
    assertFalse(Utility.isValidEmail("a@b.toolong"));
    assertFalse(Utility.isValidEmail(""));

    assertEquals("blog.example.com", Utility.getDomain("https://www.blog.example.com/2014/post?id=1"));
    assertEquals("example.com", Utility.getDomain("example.com"));
    assertEquals("example.com", Utility.getDomain("HTTP://example.com?q=1"));
    assertNull(Utility.getDomain(null));

    assertEquals("ab", Utility.stripNonUtf8("a\ud83d\ude00b"));
    assertEquals("a\tb\nc", Utility.solrStripNonCharCodepoints("a\u0001\tb\uffff\n\ufdd5c"));
    assertEquals("abc", Utility.getTruncated("abcdef", 3));
    assertEquals("ab", Utility.getTruncated("ab", 3));
    assertEquals("http://example.com/post", Utility.normalizePostLink("http://example.com/post///"));
    assertEquals("", Utility.normalizePostLink("/"));
  }

  @Test
  public void zipHoldsOneNamedEntry() throws Exception {
    File in = tmp.newFile("data.csv");
    FileOutputStream out = new FileOutputStream(in);
    byte[] content = new byte[3000];
    for (int i = 0; i < content.length; i++)
      content[i] = (byte) ('a' + i % 26);
    out.write(content);
    out.close();
    File zip = new File(tmp.getRoot(), "data.zip");
    IRZipUtil.zipFile(in, zip);

    ZipInputStream zin = new ZipInputStream(new FileInputStream(zip));
    ZipEntry entry = zin.getNextEntry();
    assertEquals("data.csv", entry.getName());
    assertArrayEquals(content, IOUtils.toByteArray(zin));
    assertNull(zin.getNextEntry());
    zin.close();
  }

  @Test
  public void languageAndCountryLookups() {
    assertEquals("English", IRLangUtil.LanguageMap.get("en"));
    assertEquals("hi", IRLangUtil.LanguageISO.get("Hindi"));
    assertEquals("Chinese", IRLangUtil.LanguageMap.get(IRLangUtil.LanguageISO.get("Chinese")));
    assertEquals("Comoros", IRLocUtil.Iso31661A2CountryMap.get("KM"));
    assertEquals("United Kingdom", IRLocUtil.Iso31661A2CountryMap.get("GB"));
  }
}
