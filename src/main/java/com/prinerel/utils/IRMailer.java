/*
 * Sends one email over SMTP with JavaMail. The constructor fixes the server, credentials and
 * security mode, resolving AUTO from the port. Each sendMail overload narrows its arguments and
 * passes them on: a comma-separated recipient string becomes a de-duplicated list, and a file or
 * byte array becomes a DataSource. The last overload builds the session, the message and a
 * multipart body with an optional attachment, then connects, sends, closes and returns the message
 * ID. replyTo is instance state that applies to every later send on the same object.
 */
package com.prinerel.utils;

import com.prinerel.utils.email.MailHeader;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IRMailer {

    static final Logger LOG = LoggerFactory.getLogger(IRMailer.class);

    String host;
    int port;
    /**
     * The mode exactly as passed in, which may be AUTO.
     */
    AuthType authTypeUser;
    /**
     * The resolved mode that sendMail acts on; the constructor never leaves it as AUTO.
     */
    AuthType authType;
    String user;
    String pass;

    /**
     * Content type that the five-argument sendMail gives the body part.
     */
    public static final String delaultContentType = "text/HTML; charset=UTF-8";
    public static final String defaultContentTransferEncoding = "8bit";

    /**
     * Null means no Reply-To header; otherwise it is parsed non-strictly as an address list on
     * every send.
     */
    public String replyTo = null;

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public IRMailer setReplyTo(String rto) {
        this.replyTo = rto;
        return this;
    }

    public IRMailer(String host, int port, String user, String pass, AuthType authType) {
        this.host = host;
        this.port = port;
        this.user = user;
        this.pass = pass;
        this.authTypeUser = authType;
        // Switching on a null authType throws NullPointerException.
        switch (authTypeUser) {
            // Any port other than 587, 465 or 25, such as 2525, falls through to TLS.
            case AUTO:
                // Pick the auth type from the well-known SMTP ports
                if (port == 587)
                    this.authType = AuthType.TLS;
                else if (port == 465)
                    this.authType = AuthType.SSL;
                else if (port == 25)
                    this.authType = AuthType.NONE;
                else
                    this.authType = AuthType.TLS;
                break;
            // An explicit SSL, TLS or NONE is used without change.
            default:
                this.authType = authTypeUser;
                break;
        }

    }

    /**
     * SSL and TLS both turn on SMTP auth with user and pass, NONE turns it off, and AUTO only
     * matters as a constructor input.
     */
    public static enum AuthType {

            SSL, TLS, NONE, AUTO,

    }

    /**
     *
     * @param fromEmail
     * @param to
     * @param subject
     * @param body
     * @return Message id
     * @throws MessagingException
     * @throws UnsupportedEncodingException
     */
    public String sendMail(String fromEmail, String fromEmailNickName,  String to, String subject,
            String body) throws MessagingException, UnsupportedEncodingException {
        // Sends with the HTML UTF-8 default type, 8bit encoding and no attachment.
        return this.sendMail(fromEmail, fromEmailNickName, to, subject, body, delaultContentType, defaultContentTransferEncoding, null);
    }

    public String sendMail(String fromEmail, String fromEmailNickName, String to, String subject,
            String body, String bodyContentType, String bodyContentEncoding) throws MessagingException, UnsupportedEncodingException {
        return this.sendMail(fromEmail, fromEmailNickName, to, subject, body, bodyContentType, bodyContentEncoding, null);
    }

    public String sendMail(String fromEmail, String fromEmailNickName, String to, String subject,
            String body, String bodyContentType, String bodyContentEncoding, File attachment) throws MessagingException, UnsupportedEncodingException {
        List<String> toAdrs = new ArrayList<String>();
        // Commas split the string and the spaces around each comma are dropped, so "a@x, b@x ,a@x"
        // gives [a@x, b@x]. A null string throws NullPointerException.
        for (String t : to.split("\\s*,\\s*")) {
            // The comparison is exact and case-sensitive, so "A@x" and "a@x" are both kept.
            if (!toAdrs.contains(t)) {
                toAdrs.add(t);
            }
        }
        return this.sendMail(fromEmail, fromEmailNickName, toAdrs, subject, body, bodyContentType, bodyContentEncoding, attachment);
    }

    public String sendMail(String fromEmail, String fromEmailNickName, List<String> to, String subject,
            String body, String bodyContentType, String bodyContentEncoding, File attachment) throws MessagingException, UnsupportedEncodingException {
        String attName = null;
        DataSource src = null;

        // A null file means no attachment, and the attachment takes the file's own name. The file
        // is not read here.
        if (attachment != null) {
            attName = attachment.getName();
            src = new FileDataSource(attachment);
        }
        return this.sendMail(fromEmail, fromEmailNickName, to, subject, body, bodyContentType, bodyContentEncoding, attName, src);
    }

    public String sendMail(String fromEmail, String fromEmailNickName, List<String> to, String subject,
            String body, String bodyContentType, String bodyContentEncoding, String attName, byte[] attData) throws MessagingException, UnsupportedEncodingException {
        ByteArrayDataSource src = null;

        if (attData != null) {

            // Bytes are labelled as generic binary data. If attName is null, the final overload
            // drops the attachment.
            src = new ByteArrayDataSource(attData, "application/octet-stream");

        }
        return this.sendMail(fromEmail, fromEmailNickName, to, subject, body, bodyContentType, bodyContentEncoding, attName, src);
    }

    public String sendMail(String fromEmail, String fromEmailNickName, List<String> to, String subject,
            String body, String bodyContentType, String bodyContentEncoding, String attName, DataSource attData) throws MessagingException, UnsupportedEncodingException {
        // Passes no extra headers.
        return this.sendMail(fromEmail, fromEmailNickName, to, subject, body, bodyContentType, bodyContentEncoding, attName, attData, null);
    }

    public String sendMail(String fromEmail, String fromEmailNickName, List<String> to, String subject,
            String body, String bodyContentType, String bodyContentEncoding, String attName, DataSource attData, List<MailHeader> headers) throws MessagingException,
            UnsupportedEncodingException {

        // The password is masked before the connection details are logged.
        LOG.info(String.format("Ht:%s Pt:%s Ur:%s Pw:%s Fr:%s ", this.host, this.port, this.user, "****", fromEmail));
        Properties props = new Properties();
        props.put("mail.smtp.host", this.host);
        props.put("mail.smtp.port", this.port);

        // Use SSL
        Authenticator authenticator = null;
        // SSL uses an encrypted socket from the start of the connection on the same port, and the
        // authenticator supplies user and pass.
        if (AuthType.SSL.equals(this.authType)) {

            props.put("mail.smtp.ssl.enable", "true");
            props.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
            props.put("mail.smtp.socketFactory.port", this.port);

            props.put("mail.smtp.auth", "true");
            authenticator = new  Authenticator() {
                protected PasswordAuthentication getPasswordAuthentication() {
                    return new PasswordAuthentication(user, pass);
                }
            };
        } else if (AuthType.TLS.equals(this.authType)) {

            // TLS starts in plain text and upgrades with STARTTLS.
            props.put("mail.smtp.starttls.enable", "true");

            props.put("mail.smtp.auth", "true");
            authenticator = new  Authenticator() {
                protected PasswordAuthentication getPasswordAuthentication() {
                    return new PasswordAuthentication(user, pass);
                }
            };

        } else {
            System.out.println("Not using auth");
            // With no auth, ehlo false makes the client greet with HELO, and the session gets a
            // null authenticator.
            props.put("mail.smtp.ehlo", "false");
            props.put("mail.smtp.auth", "false");
        }

        // Connect, read and write timeouts are each 5000 ms.
        props.put("mail.smtp.connectiontimeout", 5000);
        props.put("mail.smtp.timeout", 5000);
        props.put("mail.smtp.writetimeout", 5000);

        Session session = Session.getInstance(props, authenticator);

        // Every send writes a protocol trace to standard output.
        session.setDebug(true);
        MimeMessage message = new MimeMessage(session);

        // Caller headers are added first. addHeader appends, so a repeated name gives several
        // header lines.
        if (headers != null && headers.size() > 0) {
            for (MailHeader h : headers) {
                message.addHeader(h.getName(), h.getValue());
            }
        }

        message.addHeader("format", "flowed");
        if (this.replyTo != null) {
            // Non-strict parsing accepts a comma-separated list of addresses.
            message.setReplyTo(InternetAddress.parse(this.replyTo, false));
        }
        
        message.setSentDate(new Date());
        message.setSubject(subject, "UTF-8");
        // A null nickname gives a bare address. An unencodable nickname throws
        // UnsupportedEncodingException.
        message.setFrom(new InternetAddress(fromEmail, fromEmailNickName));

        for (String emailId : to) {
            try {
                // One invalid address is logged and rethrown, so nothing is sent to any recipient.
                InternetAddress addr = new InternetAddress(emailId);
                message.addRecipient(Message.RecipientType.TO, addr);
            } catch (AddressException adex) {
                LOG.warn(String.format("Invalid email address: %s :: %s", emailId, adex.getMessage()));
                throw adex;
            }
        }

        // An empty list reaches this point with no recipients and returns null before any
        // connection is made.
        if (message.getAllRecipients() == null || message.getAllRecipients().length == 0) {
            LOG.warn("No valid recipient email address found");
            return null;
        }

        Multipart multipart = new MimeMultipart();
        MimeBodyPart messageBodyPart = new MimeBodyPart();

        // The body takes the caller's content type, which is also written as an explicit header
        // together with the caller's transfer encoding.
        messageBodyPart.setContent(body, bodyContentType);
        messageBodyPart.addHeader("Content-type", bodyContentType);
        
        messageBodyPart.addHeader("Content-Transfer-Encoding", bodyContentEncoding);
        multipart.addBodyPart(messageBodyPart);

        // A name without data, or data without a name, is silently left out.
        if (attName != null && attData != null) {
            messageBodyPart = new MimeBodyPart();
            messageBodyPart.setDataHandler(new DataHandler(attData));
            messageBodyPart.setFileName(attName);
            multipart.addBodyPart(messageBodyPart);
        }

        // The message is always multipart, even when there is no attachment.
        message.setContent(multipart);

        Transport transport = session.getTransport("smtp");

        try {
            LOG.info("Connecting to mail server..");

            // Connects with explicit host, port and credentials. In main both credentials are
            // null.
            transport.connect(this.host, this.port, this.user, this.pass);

            LOG.info("Sending mail...");
            transport.sendMessage(message, message.getAllRecipients());
            LOG.info("Mail has been sent successfully");
        } finally {
            // The connection is closed only if connect succeeded, and exceptions from connect or
            // send still reach the caller.
            if (transport.isConnected())
                transport.close();
        }

        // The Message-ID header value is read back after sending.
        return message.getMessageID();
    }

    /**
     * Expects six arguments in order: host, port, from, to, subject, body. It runs in AUTO mode
     * with no credentials, so port 25 sends without auth.
     */
    public static void main(String[] args) throws MessagingException {
        LOG.info("Arguments sequence required: <host port from to subj body>");
        try {
            if (args == null || args.length != 6) {
                LOG.error("No. of args should be 6");
                return;
            }
            IRMailer mailer = new IRMailer(args[0], Integer.parseInt(args[1]), null, null, AuthType.AUTO);
            String msgId = mailer.sendMail(args[2], null, args[3], args[4], args[5]);
            LOG.info("MessageID: {}", msgId);
        } catch (Exception ex) {
            // Every exception, including a non-numeric port, is logged and not rethrown.
            LOG.error("Error: " + Utility.stringifyException(ex));
        }
    }

}
