package com.prinerel.utils.crypt;

import java.io.File;
import java.io.FileInputStream;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;

import javax.crypto.Cipher;

/**
 * Encrypt / Decrypt string using JKS file
 */
public class IRJKS {
  public String password;
  public File jksFile;
  public String alias;
  public KeyPair keyPair;

  /**
   * Constructor
   * 
   * @param pass
   *          JKS file access password
   * @param jks
   *          JKS File
   * @param alias
   *          JKS alias to use
   * @throws Exception
   */
  public IRJKS(String pass, File jks, String alias) throws Exception {
    password = pass;
    jksFile = jks;
    this.alias = alias;
    if (!jksFile.exists()) {
      throw new Exception("jks doesn't exist");
    }

    // The keystore type is the platform default, so the file must be in that format. The same
    // password opens both the store and the alias key.
    KeyStore keystore = KeyStore.getInstance(KeyStore.getDefaultType());
    try (FileInputStream is = new FileInputStream(jksFile)) {
      keystore.load(is, password.toCharArray());
    }

    Key key = keystore.getKey(alias, password.toCharArray());
    // Only an alias holding a private key is accepted. Its public half comes from the certificate
    // stored under the same alias.
    if (key instanceof PrivateKey) {
      Certificate cert = keystore.getCertificate(alias);
      PublicKey publicKey = cert.getPublicKey();

      keyPair = new KeyPair(publicKey, (PrivateKey) key);
    } else {
      throw new Exception("alias key is not a private key");
    }
  }

  /**
   * Encrypt string
   * 
   * @param text
   *          Text to encrypt
   * @return Encrypted (encoded) text
   * @throws Exception
   */
  public String encrypt(String text) throws Exception {
    // Text is encoded as UTF-8 before encryption, and the cipher bytes are returned as a Base64
    // string.
    byte[] raw = encrypt(text.getBytes("UTF-8"));
    return new String(org.apache.commons.codec.binary.Base64.encodeBase64(raw));
  }

  /**
   * Decrypt string
   * 
   * @param text
   *          Text to decrypt
   * @return Decrypted (decoded) text
   * @throws Exception
   */
  public String decrypt(String text) throws Exception {
    // Input must be the Base64 text produced by encrypt. The decrypted bytes are read back as
    // UTF-8.
    byte[] raw = org.apache.commons.codec.binary.Base64.decodeBase64(text.getBytes());

    return new String(decrypt(raw), "UTF-8");
  }

  /**
   * A bare "RSA" leaves mode and padding to the provider defaults. The whole input goes through
   * one doFinal call, so it must fit in a single block for the key size.
   */
  public final static String ALGORITHM = "RSA";

  /**
   * Encrypt data (raw bytes)
   * 
   * @param text
   *          Text to encrypt
   * @return Encrypted data
   * @throws Exception
   */
  public byte[] encrypt(byte[] text) throws Exception {
    Cipher cipher = Cipher.getInstance(ALGORITHM);
    // Encryption uses the public key and decryption uses the private key of the same alias.
    cipher.init(Cipher.ENCRYPT_MODE, keyPair.getPublic());
    return cipher.doFinal(text);
  }

  /**
   * Decrypt data (raw bytes)
   * 
   * @param text
   *          Text to decrypt
   * @return Decrypted text
   * @throws Exception
   */
  public byte[] decrypt(byte[] text) throws Exception {
    Cipher cipher = Cipher.getInstance(ALGORITHM);
    cipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
    return cipher.doFinal(text);
  }
}
