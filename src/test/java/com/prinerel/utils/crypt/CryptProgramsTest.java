/*
 * Runs the command-line entry points of AES, Base64 and Keystore through Programs.run and checks
 * the exit code, standard output and standard error of each. The round-trip tests feed one run's
 * output into the matching decode or decrypt run and expect the original text back. The Keystore
 * test first builds a key store in a per-test temporary folder, which the rule deletes afterwards.
 */
package com.prinerel.utils.crypt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.prinerel.utils.Programs;

public class CryptProgramsTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void aesEncodeThenDecodeGivesTextBack() throws Exception {
    // Both the IV and the key are 16 characters, matching AES's 16-byte block. Encoding must exit
    // 0 and print something other than the plain text.
    Programs enc = Programs.run(AES.class, "encode", "InitializationVe", "examplepass@1234", "secret text");
    assertEquals(0, enc.exit);
    assertNotEquals("secret text", enc.out);
    Programs dec = Programs.run(AES.class, "decode", "InitializationVe", "examplepass@1234", enc.out);
    assertEquals("secret text", dec.out);
  }

  @Test
  public void aesUsageError() throws Exception {
    // Only two of the four arguments are given, so the program must exit with code 1 and print its
    // usage line to stderr.
    Programs r = Programs.run(AES.class, "encode", "InitializationVe");
    assertEquals(1, r.exit);
    assertTrue(r.err.startsWith("Usage: AES"));
  }

  @Test
  public void base64BothWays() throws Exception {
    assertEquals("aGVsbG8gd29ybGQ=", Programs.run(Base64.class, "encode", "hello world").out);
    assertEquals("hello world", Programs.run(Base64.class, "decode", "aGVsbG8gd29ybGQ=").out);
  }

  @Test
  public void keystoreEncryptThenDecrypt() throws Exception {
    // A key store protected by "storepass" with an entry under alias "app"; the same store and
    // alias are used for both directions.
    File jks = Programs.keystore(tmp.getRoot(), "storepass", "app");
    Programs enc = Programs.run(Keystore.class, jks.getPath(), "storepass", "app", "encrypt", "my text");
    assertEquals(0, enc.exit);
    Programs dec = Programs.run(Keystore.class, jks.getPath(), "storepass", "app", "decrypt", enc.out);
    assertEquals("my text", dec.out);

    // An unknown method name gives exit code 2, with the supported methods listed on stderr.
    Programs bad = Programs.run(Keystore.class, jks.getPath(), "storepass", "app", "sign", "my text");
    assertEquals(2, bad.exit);
    assertEquals("Supported methods: encrypt|decrypt", bad.err);
  }
}
