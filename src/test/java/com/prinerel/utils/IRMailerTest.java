/*
 * Sends mail through IRMailer to GreenMail's SMTP (3025) and SMTPS (3465) servers, which the rule
 * starts for each test. The tests inspect the received MimeMessages for recipients, multipart
 * layout, attachments, extra headers and reply-to, and also cover authentication, AUTO's choice of
 * AuthType by port, and the two command-line programs. A message is multipart: the body is part 0
 * and any attachment is part 1.
 */
package com.prinerel.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;

import javax.mail.AuthenticationFailedException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.mail.util.ByteArrayDataSource;

import org.apache.commons.io.IOUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.prinerel.test.TestMail;
import com.prinerel.utils.IRMailer.AuthType;
import com.prinerel.utils.email.MailHeader;

public class IRMailerTest {
  /**
   * A rule-managed server is fresh in each test, so received counts start at zero and index 0 is
   * this test's first message.
   */
  @Rule
  public GreenMailRule greenMail = new GreenMailRule(new ServerSetup[] { ServerSetupTest.SMTP, ServerSetupTest.SMTPS });
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  static final String FROM = "alerts@mail.example";
  static final String HTML = IRMailer.delaultContentType;

  /**
   * Plain SMTP on 3025 with no user and AuthType.NONE.
   */
  IRMailer plain() {
    return new IRMailer("127.0.0.1", 3025, null, null, AuthType.NONE);
  }

  static Multipart parts(MimeMessage m) throws Exception {
    return (Multipart) m.getContent();
  }

  static String text(Part p) throws Exception {
    return IOUtils.toString(p.getInputStream(), "UTF-8");
  }

  @Test
  public void sendsOnceToEveryRecipient() throws Exception {
    // The list repeats a@ and varies the spacing, yet only two distinct recipients come out.
    // GreenMail keeps one copy per recipient, so 2 messages arrive, each with both To addresses.
    // The returned id starts with "<".
    String id = plain().sendMail(FROM, "Alerts", "a@mail.example, b@mail.example,a@mail.example", "Disk full", "<b>95%</b> used");
    assertTrue(id.startsWith("<"));
    MimeMessage[] received = greenMail.getReceivedMessages();
    assertEquals(2, received.length);
    MimeMessage m = received[0];
    assertEquals("Disk full", m.getSubject());
    assertEquals(new InternetAddress(FROM, "Alerts"), m.getFrom()[0]);
    assertEquals(2, m.getRecipients(MimeMessage.RecipientType.TO).length);
    assertEquals("<b>95%</b> used", text(parts(m).getBodyPart(0)));
    // With no attachment, the body is the only part.
    assertEquals(1, parts(m).getCount());
  }

  @Test
  public void attachmentsFromFileBytesAndDataSource() throws Exception {
    File f = tmp.newFile("report.csv");
    FileOutputStream out = new FileOutputStream(f);
    out.write("a,b\n1,2\n".getBytes("UTF-8"));
    out.close();
    java.util.List<String> to = Arrays.asList("ops@mail.example");
    // Covers the four attachment forms: a File, named bytes, a named DataSource, and bytes with no
    // name.
    plain().sendMail(FROM, "Alerts", "ops@mail.example", "file", "see file", HTML, "8bit", f);
    plain().sendMail(FROM, "Alerts", to, "bytes", "see bytes", HTML, "8bit", "data.bin", new byte[] { 1, 2, 3 });
    plain().sendMail(FROM, "Alerts", to, "source", "see source", HTML, "8bit", "note.txt",
        new ByteArrayDataSource("hello", "text/plain"));
    plain().sendMail(FROM, "Alerts", to, "nameless", "no name", HTML, "8bit", null, new byte[] { 1 });

    MimeMessage[] received = greenMail.getReceivedMessages();
    assertEquals(4, received.length);
    assertEquals("report.csv", parts(received[0]).getBodyPart(1).getFileName());
    // Line endings of a text attachment can become CRLF on the way, so they are normalised before
    // comparing.
    assertEquals("a,b\n1,2\n", text(parts(received[0]).getBodyPart(1)).replace("\r\n", "\n"));
    Part bytes = parts(received[1]).getBodyPart(1);
    assertEquals("data.bin", bytes.getFileName());
    assertTrue(bytes.isMimeType("application/octet-stream"));
    assertEquals(3, IOUtils.toByteArray(bytes.getInputStream()).length);
    assertEquals("hello", text(parts(received[2]).getBodyPart(1)));
    // Bytes without a file name add no attachment part, so only the body remains.
    assertEquals(1, parts(received[3]).getCount());
  }

  @Test
  public void extraHeadersAndReplyTo() throws Exception {
    // An extra header is added as given, but a Subject in the header list does not replace the
    // subject argument. setReplyTo takes a comma-separated list and returns the mailer.
    plain().setReplyTo("desk@mail.example, boss@mail.example").sendMail(FROM, "Alerts", Arrays.asList("ops@mail.example"),
        "headers", "body", HTML, "8bit", null, null,
        Arrays.asList(new MailHeader("X-Alert-Id", "42"), new MailHeader("Subject", "replaced")));
    MimeMessage m = greenMail.getReceivedMessages()[0];
    assertEquals("42", m.getHeader("X-Alert-Id")[0]);
    assertEquals("headers", m.getSubject());
    assertEquals(2, m.getReplyTo().length);
    assertEquals("boss@mail.example", ((InternetAddress) m.getReplyTo()[1]).getAddress());
  }

  @Test
  public void tlsWithUserAndPassword() throws Exception {
    // setUser registers the login that GreenMail accepts for the TLS and SSL sends.
    greenMail.setUser(FROM, "alerts", "s3cret");
    new IRMailer("127.0.0.1", 3025, "alerts", "s3cret", AuthType.TLS).sendMail(FROM, "Alerts", "ops@mail.example", "tls", "body");
    assertEquals(1, greenMail.getReceivedMessages().length);
    try {
      new IRMailer("127.0.0.1", 3025, "alerts", "wrong", AuthType.TLS).sendMail(FROM, "Alerts", "ops@mail.example", "tls", "body");
      fail();
    } catch (AuthenticationFailedException expected) {
    }
    // The rejected login delivered nothing, so the count stays at 1.
    assertEquals(1, greenMail.getReceivedMessages().length);
  }

  @Test
  public void sslAgainstSmtps() throws Exception {
    // trust GreenMail's own certificate
    File trust = tmp.newFile("greenmail.p12");
    // The trust store is copied from the classpath to a file, because javax.net.ssl.trustStore
    // takes a path. The properties stay set on the JVM after this test.
    try (InputStream in = getClass().getResourceAsStream("/greenmail.p12")) {
      Files.copy(in, trust.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
    System.setProperty("javax.net.ssl.trustStore", trust.getPath());
    System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
    System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    greenMail.setUser(FROM, "alerts", "s3cret");
    new IRMailer("127.0.0.1", 3465, "alerts", "s3cret", AuthType.SSL).sendMail(FROM, "Alerts", "ops@mail.example", "ssl", "body");
    assertEquals("ssl", greenMail.getReceivedMessages()[0].getSubject());
  }

  @Test
  public void autoPicksAuthByPort() {
    // AUTO picks TLS for 587 and 2525, SSL for 465 and NONE for 25, while an explicit NONE is kept
    // on 587.
    assertEquals(AuthType.TLS, new IRMailer("h", 587, null, null, AuthType.AUTO).authType);
    assertEquals(AuthType.SSL, new IRMailer("h", 465, null, null, AuthType.AUTO).authType);
    assertEquals(AuthType.NONE, new IRMailer("h", 25, null, null, AuthType.AUTO).authType);
    assertEquals(AuthType.TLS, new IRMailer("h", 2525, null, null, AuthType.AUTO).authType);
    assertEquals(AuthType.NONE, new IRMailer("h", 587, null, null, AuthType.NONE).authType);
  }

  @Test
  public void badAddressThrowsAndEmptyListSendsNothing() throws Exception {
    try {
      // One invalid address in the list makes the whole send throw AddressException, and the check
      // at the end shows nothing was delivered.
      plain().sendMail(FROM, "Alerts", "ok@mail.example, not an address@", "bad", "body");
      fail();
    } catch (AddressException expected) {
    }
    // An empty recipient list returns null without sending; the (File) cast selects the
    // File-attachment overload.
    assertNull(plain().sendMail(FROM, "Alerts", new ArrayList<String>(), "none", "body", HTML, "8bit", (File) null));
    assertEquals(0, greenMail.getReceivedMessages().length);
  }

  @Test
  public void programsDeliverOneMail() throws Exception {
    // IRMailer's program uses AUTO with no user, which only port 25 leaves unauthenticated
    GreenMail port25 = new GreenMail(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
    port25.start();
    try {
      // IRMailer.main takes host, port, from, to, subject and body, in that order.
      IRMailer.main(new String[] { "127.0.0.1", "25", FROM, "ops@mail.example", "from IRMailer", "body one" });
      assertEquals("from IRMailer", port25.getReceivedMessages()[0].getSubject());
    } finally {
      port25.stop();
    }
    // TestMail.main also takes a user, a password and an AuthType name after the port.
    TestMail.main(new String[] { "127.0.0.1", "3025", "alerts", "s3cret", "NONE", FROM, "ops@mail.example", "from TestMail", "body two" });
    assertEquals("from TestMail", greenMail.getReceivedMessages()[0].getSubject());
  }
}
