package com.prinerel.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.codec.binary.Base64;
import org.xml.sax.InputSource;

public class Utility {
	/**
	 * Never returns null; a null argument yields a marker string instead of a trace.
	 */
	public static String stringifyException(Throwable e) {
		if (e != null) {
			try {
				StringWriter stm = new StringWriter();
				PrintWriter wrt = new PrintWriter(stm);
				e.printStackTrace(wrt);
				wrt.close();
				return stm.toString();
			} catch (Exception ex) {
				return "Error dumping exception";
			}
		} else {
			return "Null exception argument";
		}
	}

	/**
	 * Stores decimal text in the default charset, not 8 binary bytes: 42 becomes the two bytes of
	 * "42". bytesToLong reverses this and throws NumberFormatException on non-digits.
	 */
	public static byte[] longToBytes(long longVar) {
		return String.valueOf(longVar).getBytes();
	}

	public static Long bytesToLong(byte[] bytes) {
		return Long.valueOf(new String(bytes)).longValue();
	}

	public static InputSource HttpGet(URL url) throws Exception {
		String s = HttpGetStr(url);

		InputSource inputSrc = new InputSource(new ByteArrayInputStream(
				s.getBytes("UTF-8")));

		return inputSrc;
	}

	public static String HttpGetStr(URL url) throws Exception {
		// getInputStream throws for HTTP error statuses. The whole body is buffered in memory and
		// always decoded as UTF-8.
		HttpURLConnection httpcon = (HttpURLConnection) url.openConnection();
		try (InputStream is = httpcon.getInputStream()) {

			byte[] buffer = new byte[1024];
			int bufferFilled = 0;
			ByteArrayOutputStream out = new ByteArrayOutputStream();

			while ((bufferFilled = is.read(buffer, 0, buffer.length)) != -1) {
				out.write(buffer, 0, bufferFilled);
			}

			byte[] content = out.toByteArray();
			return new String(content, "UTF-8");
		}
	}

	/**
	 * Order matters: fromSolrDate tries index 0 first, toSolrDateMini writes index 0 and
	 * toSolrDate writes index 1. The 'Z' is a literal, and times are read and written in UTC.
	 */
	static final String[] solrDateFormats = {
			"yyyy-MM-dd'T'HH:mm:ss'Z'",
			"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", };

	public static Date fromSolrDate(String solrDate) throws ParseException {
		if (isNullOrWhitespaceStr(solrDate)) {
			throw new ParseException("Solr date provided is null or whitespace",
					0);
		}

		// "...:11Z" matches the first format. "...:11.123Z" fails it at the '.' and matches the
		// second. If both fail, the last ParseException is thrown.
		ParseException ex1 = null;
		for (String solrDateFormat : solrDateFormats) {
			try {
				SimpleDateFormat obj = new SimpleDateFormat(solrDateFormat);
				obj.setTimeZone(TimeZone.getTimeZone("UTC"));
				return obj.parse(solrDate);
			} catch (ParseException ex) {
				ex1 = ex;
			}
		}

		if (ex1 != null) {
			throw ex1;
		}

		return null;
	}

	/**
	 * Returns solr compatible date format
	 * 
	 * @param javaDate
	 * @return
	 */
	public static String toSolrDate(Date javaDate) {
		SimpleDateFormat format = new SimpleDateFormat(solrDateFormats[1]);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(javaDate);
	}

	/**
	 * Returns solr compatible date format without milliseconds
	 * 
	 * @param javaDate
	 * @return
	 */
	public static String toSolrDateMini(Date javaDate) {
		SimpleDateFormat format = new SimpleDateFormat(solrDateFormats[0]);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(javaDate);
	}

	public static boolean isNullOrEmptyStr(String input) {
		if (input == null || input.isEmpty()) {
			return true;
		}

		return false;
	}

	/**
	 * Check if a string is null or empty or whitespace
	 * 
	 * @param input
	 * @return true if the string is null or empty or whitespace else false
	 */
	public static boolean isNullOrWhitespaceStr(String input) {
		// trim() drops every char up to U+0020, so strings made only of control characters also
		// count as whitespace.
		if (input == null || input.isEmpty() || input.trim().length() == 0) {
			return true;
		}
		return false;
	}

	public static String getMD5Hash(String input) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// Bytes come from the default charset, so the hash of non-ASCII input depends on the
			// platform.
			byte[] messageDigest = md.digest(input.getBytes());
			BigInteger number = new BigInteger(1, messageDigest);
			String hashtext = number.toString(16);
			// BigInteger drops leading zeros. A digest starting with 0x0f prints 31 hex digits, so
			// one "0" is added to restore 32.
			while (hashtext.length() < 32) {
				hashtext = "0" + hashtext;
			}
			return hashtext;
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Day and month names are parsed in the JVM default locale.
	 */
	static String patternRFC2822 = "EEE, dd MMM yyyy HH:mm:ss Z";

	/**
	 * 
	 * ex: Mon, 07 Jul 2014 02:13:56 +0000
	 * 
	 * @param dateStr
	 * @return
	 * @throws ParseException
	 */
	public static Date fromRFC2822Date(String dateStr) throws ParseException {
		SimpleDateFormat format = new SimpleDateFormat(patternRFC2822);
		Date date = format.parse(dateStr);

		return date;
	}

	/**
	 * "GMT" is matched as literal text; the time is interpreted in GMT.
	 */
	static String patternRFC822 = "EEE, dd MMM yyyy HH:mm:ss 'GMT'";

	public static Date fromRFC822Date(String dateStr) throws ParseException {
		SimpleDateFormat format = new SimpleDateFormat(patternRFC822);
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		Date date = format.parse(dateStr);

		return date;
	}

	public static String stripNonUtf8(String source) {
		if (source == null) {
			return null;
		}

		// &#55296; = High Surrogate minimum value
		// &#56319; = High Surrogate maximum value
		// &#56320; = Low Surrogate minimum value
		// &#57343; = Low Surrogate maximum value
		return source.replaceAll("([\\ud800-\\udbff\\udc00-\\udfff])", "");
	}

	/**
	 * Strips non-character code points and control characters other than
	 * tab, newline and carriage return
	 * 
	 * @param input
	 * @return
	 */
	public static String solrStripNonCharCodepoints(String input) {
		StringBuilder stripped = new StringBuilder(input.length());

		for (int i = 0; i < input.length(); i++) {
			char ch = input.charAt(i);
			// ch is a char, so ch % 65536 is ch itself; these two tests match U+FFFF and U+FFFE.
			// Tab, newline and carriage return are the only controls kept.
			if (ch % 65536 == 65535 || ch % 65536 == 65534
					|| ch >= '\uFDD0' && ch <= '\uFDEF'
					|| ch < ' ' && ch != '\t' && ch != '\n' && ch != '\r') {
				continue;
			}

			stripped.append(ch);
		}

		return stripped.toString();
	}
	
	// Captures the host without scheme and leading "www."
	static final String domainRegex = "(?i)^(?:https?://)?(?:www\\.)?(.*?)(?:/|\\?)";
	
	/**
	 * Returns the domain of the blog from the url. Returns null
	 *  if no domain found (ex: unmatched url)
	 * 
	 * @param url 
	 * @return
	 */
	public static String getDomain(String url) {
		if (url == null) {
			return null;
		}
		
		Pattern p = Pattern.compile(domainRegex);
		Matcher m = p.matcher(url+"/");
		if (!m.find()) {
			return null;
		}
		return m.group(1);
	}

	static public String base64EncodeStr(long[] values) throws Exception {
		if (values == null || values.length == 0) {
			throw new Exception ("Empty values provided");
		}
		
		// 8 big-endian bytes per long: 3 values give 24 bytes, which encode to 32 base64
		// characters.
		ByteBuffer buffer = ByteBuffer.allocate(Long.SIZE / 8 * values.length);

		for (long v : values) {
			buffer.putLong(v);
		}

		byte[] bytes = Base64.encodeBase64(buffer.array());

		String str = new String(bytes);
		return str;
	}

	static public long[] base64DecodeLongArr(String base64Str) throws Exception {
		if (base64Str == null || base64Str.isEmpty()) {
			throw new Exception("Empty String provided");
		}

		byte[] arr = Base64.decodeBase64(base64Str.getBytes("UTF-8"));

		ByteBuffer buffer = ByteBuffer.wrap(arr);

		int size = arr.length / (Long.SIZE / 8);

		// Rejects decoded lengths that are not a multiple of 8. For example, 12 bytes gives size
		// 1, and 8 != 12.
		if ((size * Long.SIZE) / 8 != arr.length) {
			throw new Exception("Invalid base64 string given");
		}

		long[] values = new long[size];

		for (int i = 0; i < size; i++) {
			values[i] = buffer.getLong();
		}

		return values;
	}
	
	static public String base64EncodeStr(String str) throws UnsupportedEncodingException {
		return new String(Base64.encodeBase64(str.getBytes("UTF-8")), "UTF-8");
	}
	
	static public String base64DecodeStr(String b64Str) throws UnsupportedEncodingException {
		return new String(Base64.decodeBase64(b64Str.getBytes("UTF-8")), "UTF-8");
	}
	
	/**
	 * Email validation pattern
	 */
	static final Pattern patternValidateEmail = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}$");
	
	public static boolean isValidEmail(String email) {
		if (isNullOrEmptyStr(email)) {
			return false;
		}
		
		Matcher m = patternValidateEmail.matcher(email);
		// The top-level domain must be 2 to 4 letters.
		return m.matches();
	}
	
	public static String getTruncated(String input, int maxLength) {
		// Counts UTF-16 units, so a cut can split a surrogate pair. A negative maxLength makes
		// substring throw.
		if (input != null && input.length() > maxLength) {
			return input.substring(0,maxLength);
		}
		return input;
	}
	
	/**
	 * Normalize post link. Remove trailing '/' characters.
	 * 
	 * @param postLink
	 * @return
	 */
	public static String normalizePostLink(String postLink) {
		// A null postLink throws. "a///" becomes "a" and "/" becomes "".
		while (!postLink.isEmpty() && postLink.endsWith("/")) {
			postLink = postLink.substring(0, postLink.length()-1);
		}
		
		return postLink;
	}
}
