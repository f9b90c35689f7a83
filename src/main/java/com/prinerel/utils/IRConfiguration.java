/*
 * Loads a properties file and reads typed values from it, with optional decryption. The
 * constructor loads the file first. Only when all five key-related properties are present does it
 * use the keystore to decrypt the stored AES key and build the aes helper. readConfig converts raw
 * strings to the requested boxed type. readConfigDecrypted handles values prefixed with ENC: or
 * AES: on top of that.
 */
package com.prinerel.utils;

import com.prinerel.utils.crypt.IRAES;
import com.prinerel.utils.crypt.IRJKS;

import java.io.File;
import java.io.FileInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.TimeZone;

public class IRConfiguration {
	public Properties prop;
	public String propFile;
	public IRAES aes;
	
	static final String[] dateFormats = { "yyyy-MM-dd HH:mm:ss",
		"yyyy-MM-dd'T'HH:mm:ss'Z'"};
	
	public IRConfiguration() throws Exception {
		this("config.properties");
	}

	public IRConfiguration(String propFile) throws Exception {
		this.propFile = propFile;
		prop = new Properties();
		try (FileInputStream in = new FileInputStream(propFile)) {
			prop.load(in);
		}
		
		String AESKey = (String) readConfig("AESKey", String.class, null);
		String AESIV = (String) readConfig("AESIV", String.class, null);
		String RSAKeystorePath = (String) readConfig("RSAKeystorePath", String.class, null);
		String RSAKeystorePass = (String) readConfig("RSAKeystorePass", String.class, null);
		String RSAKeystoreAlias = (String) readConfig("RSAKeystoreAlias", String.class, null);
		
		// If any one of the five is missing, aes stays null and any later AES: value throws.
		if(AESKey != null && AESIV != null && RSAKeystorePath != null && RSAKeystorePass != null && RSAKeystoreAlias != null){
			
			IRJKS jks = new IRJKS(RSAKeystorePass, new File(RSAKeystorePath), RSAKeystoreAlias);
			
			// The AESKey property goes through jks.decrypt before use, so it must be stored in a
			// form that decrypt accepts.
			AESKey = jks.decrypt(AESKey);

			aes = new IRAES(AESIV,AESKey);
		}		
		
	}

	@SuppressWarnings("unchecked")
	public <T> T read(String name, Class<T> type, T defaultValue)
			throws Exception {
		return (T) readConfig(name, type, defaultValue);
	}
	
	public Object readConfigDecrypted(String name, Class cl,
			Object defaultValue) throws Exception {
		Object val = readConfig(name, cl, defaultValue);
		
		// Absent results and non-string values, such as parsed numbers, are returned unchanged; a
		// string default is still checked for prefixes.
		if(val == null || !(val instanceof String))
			return val;
		
		String sval = (String) val;
		// For example, "ENC:" plus Base64 text returns the decoded string, "AES:" plus text is
		// decrypted with aes, and any other string passes through.
		if(sval.startsWith("ENC:")){
			sval = Utility.base64DecodeStr(sval.substring(4));
			val = sval;
		}
		else if(sval.startsWith("AES:")) {
			if(aes == null)
				throw new Exception("AES key wasn't loaded properly");
			val = aes.decrypt(sval.substring(4));
		}
		
		return val;
	}

	public Object readConfig(String name, Class cl, Object defaultValue)
			throws Exception {
		String val = prop.getProperty(name);

		// An absent property returns the default without conversion, so the default's type is
		// never checked against cl.
		if (val == null)
			return defaultValue;

		// The number parsers throw NumberFormatException on bad text, while Boolean.parseBoolean
		// never throws and gives false for anything other than "true" in any case.
		if (cl == Integer.class)
			return Integer.parseInt(val);
		else if (cl == Float.class)
			return Float.parseFloat(val);
		else if (cl == Double.class)
			return Double.parseDouble(val);
		else if (cl == Boolean.class)
			return Boolean.parseBoolean(val);
		else if (cl == String.class)
			return val;
		else if (cl == Long.class)
			return Long.parseLong(val);
		else if (cl == Date.class) {
			// Formats are tried in order and the first that parses wins. If none parse, the last
			// ParseException is rethrown. Example: "2020-01-02T03:04:05Z" fails at the 'T' in the
			// first format and matches the second. The first format uses the JVM default time
			// zone; the one ending in 'Z' is read as UTC.
			ParseException ex1 = null;
			for (String format : dateFormats) {
				try {
					SimpleDateFormat sdf = new SimpleDateFormat(format);
					if (format.endsWith("'Z'"))
						sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
					return sdf.parse(val);
				} catch (ParseException ex) {
					ex1 = ex;
				}
			}
			if(ex1 != null)
				throw ex1;
			return null;
		}
		// Any type not matched above is rejected here, including primitives such as int.class,
		// which is not Integer.class.
		throw new Exception("Unhandled class of name: " + cl.toString());
	}

}
