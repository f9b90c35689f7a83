/*
 * Command-line entry that loads a key pair through IRJKS and prints the Base64 RSA encryption or
 * decryption of the text argument.
 */
package com.prinerel.utils.crypt;

import java.io.File;

/**
 * Encrypt/Decrypt data using JKS file
 */
public class Keystore {
  /**
   * Main method for testing
   * 
   * @param args
   * @throws Exception
   */
  public static void main(String... args) throws Exception {
    if (args.length < 5) {
      System.err.println("Usage: Keystore <jks-path> <jks-pass> <jks-alias> <encrypt|decrypt> <text>");
      System.exit(1);
    }
    // Argument order differs from the usage order: IRJKS takes the password first and the file
    // second.
    IRJKS jks = new IRJKS(args[1], new File(args[0]), args[2]);
    if (args[3].equals("encrypt")) {
      System.out.println(jks.encrypt(args[4]));
    } else if (args[3].equals("decrypt")) {
      System.out.println(jks.decrypt(args[4]));
    } else {
      // Reached only after the keystore has loaded, so an unknown method exits with status 2.
      System.err.println("Supported methods: encrypt|decrypt");
      System.exit(2);
    }
  }
}
