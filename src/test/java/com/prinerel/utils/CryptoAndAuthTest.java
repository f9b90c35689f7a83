/*
 * Checks that IRCryptoUtil's AES output differs from the plaintext and decrypts with the same key,
 * and that a different key fails with BadPaddingException. It also checks the length and
 * randomness of genRandomKey, and the exact form of IRAuthUtil's HMAC signature and how it is
 * validated.
 */
package com.prinerel.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import javax.crypto.BadPaddingException;

import org.apache.commons.codec.binary.Base64;
import org.junit.Test;

public class CryptoAndAuthTest {
  @Test
  public void cryptoRoundTripAndWrongKey() throws Exception {
    String key = "0123456789abcdef";
    String cipherText = new IRCryptoUtil("AES", key).encrypt("top secret");
    assertNotEquals("top secret", cipherText);
    assertEquals("top secret", new IRCryptoUtil("AES", key).decrypt(cipherText));
    try {
      // This key has the same 16-character length as the first, so the failure comes from the key
      // itself and not from a bad key size.
      new IRCryptoUtil("AES", "fedcba9876543210").decrypt(cipherText);
      assertTrue("a wrong key must not decrypt", false);
    } catch (BadPaddingException expected) {
    }
  }

  @Test
  public void randomKeys() {
    String key = IRCryptoUtil.genRandomKey(16);
    // 16 random bytes Base64-encode to 24 characters: 6 groups of 4, and the last group ends in
    // two padding characters.
    assertEquals(24, key.length());
    assertEquals(16, Base64.decodeBase64(key).length);
    assertNotEquals(key, IRCryptoUtil.genRandomKey(16));
  }

  @Test
  public void hmacSignatures() throws Exception {
    IRAuthUtil auth = new IRAuthUtil("key");
    String sig = auth.generateSignature("The quick brown fox jumps over the lazy dog");
    // The signature is "sha1=" followed by the lowercase hex digest.
    assertEquals("sha1=de7c9b85b8b78aa6bc8a7a36f70a90701c9db4d9", sig);
    assertTrue(auth.validateSignature(sig, "The quick brown fox jumps over the lazy dog"));
    // A null signature gives false instead of throwing.
    assertFalse(auth.validateSignature(null, "The quick brown fox jumps over the lazy dog"));
    assertFalse(auth.validateSignature(sig, "The quick brown fox jumps over the lazy cat"));
    // The upper-cased signature is rejected, so matching is case-sensitive.
    assertFalse(auth.validateSignature(sig.toUpperCase(), "The quick brown fox jumps over the lazy dog"));
  }
}
