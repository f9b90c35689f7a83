/*
 * Computes and checks HMAC-SHA1 signatures of UTF-8 payloads. The key is set once in the
 * constructor, and each signature is written as "sha1=" followed by lowercase hex.
 */
package com.prinerel.utils;

import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Hex;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IRAuthUtil {
	final static Logger LOG = LoggerFactory.getLogger(IRAuthUtil.class);
	final static String HMAC_SHA1 = "HmacSHA1";
	/**
	 * Every call reuses this one Mac, and javax.crypto.Mac is not thread-safe, so concurrent
	 * callers need separate instances.
	 */
	final Mac mac;

	public IRAuthUtil(String secret) throws NoSuchAlgorithmException,
			InvalidKeyException {
		mac = Mac.getInstance(HMAC_SHA1);
		SecretKeySpec signingKey = new SecretKeySpec(secret.getBytes(Charset
				.forName("UTF-8")), HMAC_SHA1);
		mac.init(signingKey);
	}

	public boolean validateSignature(String signature, String payload) {
		// A missing signature fails validation without computing a hash.
		if (signature == null) {
			return false;
		}
		String calculated = generateSignature(payload);
		LOG.info("Comparing signature, received: {}", signature);
		// The match is exact and case-sensitive, so a received "SHA1=AB12..." fails against the
		// computed "sha1=ab12...".
		boolean verified = calculated.equals(signature);
		return verified;
	}

	public String generateSignature(String payload) {
		// doFinal resets the Mac afterward, so each payload is hashed from a fresh state.
		char[] hash = Hex.encodeHex(mac.doFinal(payload.getBytes(Charset
				.forName("UTF-8"))));
		StringBuilder builder = new StringBuilder();
		builder.append("sha1=");
		builder.append(hash);
		return builder.toString();
	}
}
