package com.prinerel.utils.crypt;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypt / Decrypt string using AES (CBC, PKCS5 padding) with a 16 byte IV and key
 */
public class IRAES {
  public final static String ALGORITHM = "AES/CBC/PKCS5Padding";
  public IvParameterSpec iv;
  public SecretKeySpec key;

  /**
   * @param iv
   *          Initialization vector (16 bytes)
   * @param key
   *          Key (16 bytes)
   * @throws Exception
   */
  public IRAES(String iv, String key) throws Exception {
    this.iv = new IvParameterSpec(iv.getBytes("UTF-8"));
    this.key = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
  }

  /**
   * @return Encrypted text, Base64 encoded
   */
  public String encrypt(String text) throws Exception {
    Cipher cipher = Cipher.getInstance(ALGORITHM);
    cipher.init(Cipher.ENCRYPT_MODE, key, iv);
    byte[] raw = cipher.doFinal(text.getBytes("UTF-8"));
    return new String(org.apache.commons.codec.binary.Base64.encodeBase64(raw));
  }

  /**
   * @param text
   *          Base64 text produced by encrypt
   * @return Decrypted text
   */
  public String decrypt(String text) throws Exception {
    Cipher cipher = Cipher.getInstance(ALGORITHM);
    cipher.init(Cipher.DECRYPT_MODE, key, iv);
    byte[] raw = org.apache.commons.codec.binary.Base64.decodeBase64(text.getBytes());
    return new String(cipher.doFinal(raw), "UTF-8");
  }
}
