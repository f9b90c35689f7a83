/*
 * Runs a command as a child process and collects its exit code and its trimmed stdout and stderr
 * as UTF-8. run builds the command that starts a class's main in a new JVM, using the current
 * java.home and classpath. keystore uses the same exec path to run keytool and throws when keytool
 * exits non-zero.
 */
package com.prinerel.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: runs a program's main in its own JVM on the test classpath, or makes a keystore
 * with the JDK's keytool.
 */
public class Programs {
  public int exit;
  public String out;
  public String err;

  public static Programs run(Class<?> main, String... args) throws Exception {
    List<String> cmd = new ArrayList<String>();
    // java.home points the child at the same Java installation as the running JVM.
    cmd.add(new File(System.getProperty("java.home"), "bin/java").getPath());
    cmd.add("-cp");
    cmd.add(System.getProperty("java.class.path"));
    cmd.add(main.getName());
    for (String a : args)
      cmd.add(a);
    return exec(cmd);
  }

  static Programs exec(List<String> cmd) throws Exception {
    Process p = new ProcessBuilder(cmd).start();
    Programs r = new Programs();
    // Closing the child's stdin lets a program that reads input see end of stream instead of
    // waiting for more.
    p.getOutputStream().close();
    r.err = "";
    final InputStream errStream = p.getErrorStream();
    final ByteArrayOutputStream errBytes = new ByteArrayOutputStream();
    // stderr is drained on a separate thread while this thread reads stdout. Reading them one
    // after the other could block if the child fills the pipe that is not being read.
    Thread t = new Thread() {
      public void run() {
        copy(errStream, errBytes);
      }
    };
    t.start();
    ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
    copy(p.getInputStream(), outBytes);
    // The join ensures all of stderr has been copied before errBytes is read.
    t.join();
    r.exit = p.waitFor();
    r.out = outBytes.toString("UTF-8").trim();
    r.err = errBytes.toString("UTF-8").trim();
    return r;
  }

  static void copy(InputStream in, ByteArrayOutputStream out) {
    try {
      byte[] buf = new byte[4096];
      int n;
      while ((n = in.read(buf)) > 0)
        out.write(buf, 0, n);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /** A keystore holding one RSA key pair under alias, made by keytool. */
  public static File keystore(File dir, String pass, String alias) throws Exception {
    // The file name is always test.jks inside dir, so each call should get its own directory.
    File jks = new File(dir, "test.jks");
    List<String> cmd = new ArrayList<String>();
    for (String a : new String[] { new File(System.getProperty("java.home"), "bin/keytool").getPath(), "-genkeypair",
        "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=test", "-validity", "30", "-alias", alias, "-keystore",
        jks.getPath(), "-storepass", pass, "-keypass", pass })
      cmd.add(a);
    Programs r = exec(cmd);
    // A non-zero exit throws with keytool's stderr, so a failed keystore stops the caller early.
    if (r.exit != 0)
      throw new Exception("keytool failed: " + r.err);
    return jks;
  }
}
