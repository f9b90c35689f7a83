/*
 * Writes Properties to a fresh temporary file and loads it with IRConfiguration, then checks typed
 * reads and their defaults. It also checks readConfigDecrypted for plain values, ENC: values
 * holding Base64, and AES: values holding IRAES output. An AES: value needs the AESKey, AESIV and
 * RSAKeystore* settings: the AES key is kept encrypted by IRJKS under an RSA key pair that keytool
 * creates. Without those settings, reading an AES: value throws.
 */
package com.prinerel.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.prinerel.utils.crypt.IRAES;
import com.prinerel.utils.crypt.IRJKS;

public class IRConfigurationTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Each call writes its own temporary file and closes the stream before IRConfiguration opens the
   * path.
   */
  IRConfiguration config(Properties p) throws Exception {
    File f = tmp.newFile();
    FileOutputStream out = new FileOutputStream(f);
    p.store(out, null);
    out.close();
    return new IRConfiguration(f.getPath());
  }

  @Test
  public void readsEachTypeAndDefaults() throws Exception {
    Properties p = new Properties();
    p.setProperty("i", "42");
    p.setProperty("f", "1.5");
    p.setProperty("d", "2.25");
    p.setProperty("b", "true");
    p.setProperty("s", "text");
    p.setProperty("l", "12345678901");
    // Two date forms are read: a space-separated local time, and an ISO time that ends in Z.
    p.setProperty("dt1", "2020-01-02 03:04:05");
    p.setProperty("dt2", "2020-01-02T03:04:05Z");
    IRConfiguration c = config(p);

    assertEquals(Integer.valueOf(42), c.read("i", Integer.class, null));
    assertEquals(Float.valueOf(1.5f), c.read("f", Float.class, null));
    assertEquals(Double.valueOf(2.25), c.read("d", Double.class, null));
    assertEquals(Boolean.TRUE, c.read("b", Boolean.class, null));
    assertEquals("text", c.read("s", String.class, null));
    assertEquals(Long.valueOf(12345678901L), c.read("l", Long.class, null));
    // dt1 carries no zone, so it is read in the JVM's default zone, the same zone this
    // SimpleDateFormat uses.
    Date expected = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2020-01-02 03:04:05");
    assertEquals(expected, c.read("dt1", Date.class, null));
    // The Z form has to give the same instant in any default zone, so it is compared with fixed
    // epoch milliseconds.
    assertEquals(new Date(1577934245000L), c.read("dt2", Date.class, null));
    assertEquals(Integer.valueOf(7), c.read("missing", Integer.class, 7));
    // There are no AES settings in this file, so the aes field stays null.
    assertNull(c.aes);
    try {
      // A class outside the handled set throws, and the message names that class.
      c.read("s", StringBuilder.class, null);
      fail();
    } catch (Exception e) {
      assertEquals("Unhandled class of name: class java.lang.StringBuilder", e.getMessage());
    }
  }

  @Test
  public void decryptsEncAndAesValues() throws Exception {
    File jks = Programs.keystore(tmp.getRoot(), "storepass", "cfg");
    // The key and the IV are each 16 ASCII characters, so each gives 16 UTF-8 bytes, which fits an
    // AES-128 key and a CBC IV.
    String aesKey = "examplepass@1234", iv = "InitializationVe";
    Properties p = new Properties();
    p.setProperty("AESKey", new IRJKS("storepass", jks, "cfg").encrypt(aesKey));
    p.setProperty("AESIV", iv);
    p.setProperty("RSAKeystorePath", jks.getPath());
    p.setProperty("RSAKeystorePass", "storepass");
    p.setProperty("RSAKeystoreAlias", "cfg");
    p.setProperty("plain", "value");
    p.setProperty("enc", "ENC:" + Utility.base64EncodeStr("encoded value"));
    p.setProperty("aes", "AES:" + new IRAES(iv, aesKey).encrypt("db password"));
    IRConfiguration c = config(p);

    assertEquals("value", c.readConfigDecrypted("plain", String.class, null));
    assertEquals("encoded value", c.readConfigDecrypted("enc", String.class, null));
    assertEquals("db password", c.readConfigDecrypted("aes", String.class, null));
  }

  @Test
  public void aesValueWithoutKeySettingsThrows() throws Exception {
    Properties p = new Properties();
    // The file holds only the AES: value, so the key settings are missing when the value is
    // decrypted.
    p.setProperty("aes", "AES:" + new IRAES("InitializationVe", "examplepass@1234").encrypt("x"));
    try {
      config(p).readConfigDecrypted("aes", String.class, null);
      fail();
    } catch (Exception e) {
      assertEquals("AES key wasn't loaded properly", e.getMessage());
    }
  }
}
