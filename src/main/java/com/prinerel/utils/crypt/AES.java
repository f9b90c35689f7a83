/*
 * Command-line entry that builds an IRAES from the IV and password arguments, then prints the
 * encrypted or decrypted data argument.
 */
package com.prinerel.utils.crypt;

/**
 * Encode/Decode string using AES
 */
public class AES {
  /**
   * Main method for testing
   * 
   * @param args
   * @throws Exception
   */
  public static void main(String... args) throws Exception {
    // Exactly four arguments are required. Any other count prints usage and exits with status 1
    // before a cipher object is built.
    if (args.length != 4) {
      System.err.println("Usage: AES <encode|decode>  <iv(16 bytes:InitializationVe)> <password(16 bytes:examplepass@1234)> <data>");
      System.exit(1);
    }

    String iv = args[1];
    String pass = args[2];
    String data = args[3];

    IRAES aes = new IRAES(iv, pass);
    if (args[0].equals("encode"))
      System.out.println(aes.encrypt(data));
    else if (args[0].equals("decode"))
      System.out.println(aes.decrypt(data));
    else
      System.err.println("Unsupported option: " + args[0]);
  }
}
