package com.prinerel.utils.crypt;

import com.prinerel.utils.Utility;

/**
 * Convenience class for base64 encode/decode of a string
 */
public class Base64 {
  /**
   * Main method for testing
   * 
   * @param args
   * @throws Exception
   */
  public static void main(String... args) throws Exception {
    // Exactly two arguments are required, the mode and the string. Otherwise usage is printed and
    // the process exits with status 1.
    if (args.length != 2) {
      System.err.println("Usage: Base64 <encode|decode> <string>");
      System.exit(1);
    }

    // An unknown mode only prints an error. The exit status stays normal.
    if (args[0].equals("encode"))
      System.out.println(Utility.base64EncodeStr(args[1]));
    else if (args[0].equals("decode"))
      System.out.println(Utility.base64DecodeStr(args[1]));
    else
      System.err.println("Unsupported option: " + args[0]);
  }
}
