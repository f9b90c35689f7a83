/*
 * Sends test messages through IRMailer. One JUnit test sends with an attachment over SSL, and a
 * plain method sends over TLS. A command-line entry point builds the mailer and the message from
 * nine positional arguments.
 */
package com.prinerel.test;

import com.prinerel.utils.IRMailer;

import java.io.File;

import org.junit.Test;

public class TestMail {

	@Test
	public void test2Gmail() throws Exception {
			IRMailer mailer = new IRMailer("smtp.sendgrid.net", 465,
					"<SMTP_USER>", "<SMTP_PASSWORD>",
					IRMailer.AuthType.SSL);						
			mailer.sendMail("noreply@mail.example", "AlertTest",
					"user1@mail.example, user2@mail.example", "Mail test subj",
					"Please find the attchement ","text/HTML; charset=UTF-8","8bit",
					new File("C:/Users/user/Desktop/eclipseworkspace/ndc2csv/downloadData/workflow.csv"));			
	}

	public void testGmail() throws Exception {
		IRMailer mailer = new IRMailer("smtp.gmail.com", 587,
				"sender@mail.example", "<GMAIL_PASSWORD>",
				IRMailer.AuthType.TLS);
		mailer.sendMail("sender@mail.example", "AlertTest",
				"recipient@mail.example", "Mail test subj",
				"Mail test body");
	}

	public static void main(String[] args) throws Exception {

		if (args.length < 9) {
			System.err
					.println("Usage: TestMail <smtp-server> <port> <user> <pass> <TLS|SSL|None> <from> <to> <subject> <body>");
			System.exit(1);
		}
		// c advances once per read, so the arguments must come in the order given in the usage
		// text.
		int c = 0;
		String smtp = args[c++];
		int port = Integer.valueOf(args[c++]);
		String user = args[c++];
		String pass = args[c++];
		// Enum.valueOf is case-sensitive and throws IllegalArgumentException for any name that
		// AuthType does not declare.
		IRMailer.AuthType type = Enum.valueOf(IRMailer.AuthType.class, args[c++]);
		String from = args[c++];
		String to = args[c++];
		String subj = args[c++];
		String body = args[c++];

		IRMailer mailer = new IRMailer(smtp, port, user, pass, type);
		mailer.sendMail(from, "", to, subj, body);
	}
}
