/*
 * Wraps a JCE cipher around a fixed symmetric key built from a string. encrypt turns text into
 * Base64 ciphertext, decrypt reverses it, and genRandomKey produces Base64-encoded random bytes.
 */
package com.prinerel.utils;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

public class IRCryptoUtil {
	
	private String algo;
	private byte[] secretKey;
	private Key key;
	
	public IRCryptoUtil(String algo, String secretKey) throws NoSuchPaddingException{
		this.algo = algo;
		// getBytes uses the platform default charset, as do the text conversions in encrypt and
		// decrypt, so both sides must share it.
		this.secretKey = secretKey.getBytes();
		// The byte length must suit the algorithm, for example 16 for AES-128; a wrong length
		// fails as InvalidKeyException at init.
		key = new SecretKeySpec(this.secretKey, this.algo);
	}
	
	public String encrypt(String plainText) throws InvalidKeyException, IllegalBlockSizeException, BadPaddingException, NoSuchAlgorithmException, NoSuchPaddingException {
        // A new Cipher is made on each call, so calls share no cipher state, and the same algo
        // string names both the key and the transformation.
        Cipher cipher = Cipher.getInstance(this.algo);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] plainTextByte = plainText.getBytes();
        byte[] encryptedByte = cipher.doFinal(plainTextByte);
        String encryptedString = Base64.encodeBase64String(encryptedByte);
        return encryptedString;
    }
	
	public String decrypt(String encryptedText) throws InvalidKeyException, IllegalBlockSizeException, BadPaddingException, NoSuchAlgorithmException, NoSuchPaddingException{
		Cipher cipher = Cipher.getInstance(algo);
		cipher.init(Cipher.DECRYPT_MODE, key);
		byte[] encryptedTextByte = Base64.decodeBase64(encryptedText);
		byte[] decryptedByte = cipher.doFinal(encryptedTextByte);
		String decryptedText = new String(decryptedByte);
		return decryptedText;
	}
	
	/**
	 * The result is longer than byteCount: 16 bytes encode to 24 characters, so passing it to the
	 * constructor yields a 24-byte key, since no decoding happens there.
	 */
	public static String genRandomKey(int byteCount){
		byte[] bytes = new byte[byteCount];
		new SecureRandom().nextBytes(bytes);
		return new Base64().encodeAsString(bytes);
	}

}
