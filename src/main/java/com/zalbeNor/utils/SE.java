/*
 * Decrypts a stream of Base64 lines with a cipher keyed by PBEWithMD5AndDES from a fixed
 * passphrase, salt and iteration count. getData creates a new SE for each line and joins the
 * decrypted lines with newlines. encrypt is the inverse of decrypt: UTF-8 bytes, then the cipher,
 * then Base64Coder.
 */
package com.zalbeNor.utils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

public class SE {

	private Cipher encryptCipher;
	private Cipher decryptCipher;
	private static String password = "Test String Word1";
	
	public static String getData(InputStream is) {
		StringBuilder sb = new StringBuilder("");
		BufferedReader br;
		try {
			// Lines are read with the platform's default charset, and each line must be one
			// complete Base64 ciphertext.
			br = new BufferedReader(new InputStreamReader(is));
			String s="";
			do {
				s = br.readLine();
				if (s==null)
					break;
				
				// Decrypt the string.
				SE se = new SE(SE.password);
				// decrypt returns null on any failure.
				String str = se.decrypt(s);
				sb.append(str);
				sb.append("\n");
			} while(true);
			br.close();
		} catch (Exception e1) {
	        e1.printStackTrace();
	    }
		return sb.toString();
	}

	private SE(String passPhrase) {

		// 8-byte Salt
		byte[] salt = { (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
				(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00 };

		// Iteration count
		int iterationCount = 19;

		// Any setup failure is swallowed and leaves both ciphers null; encrypt and decrypt then
		// return null.
		try {

			// The key spec and the parameter spec use the same salt and count, so the encrypting
			// and decrypting ciphers get matching settings.
			KeySpec keySpec = new PBEKeySpec(passPhrase.toCharArray(), salt,
					iterationCount);
			SecretKey key = SecretKeyFactory.getInstance("PBEWithMD5AndDES")
					.generateSecret(keySpec);

			encryptCipher = Cipher.getInstance(key.getAlgorithm());

			decryptCipher = Cipher.getInstance(key.getAlgorithm());

			// Prepare the parameters to the cipthers
			AlgorithmParameterSpec paramSpec = new PBEParameterSpec(salt,
					iterationCount);

			encryptCipher.init(Cipher.ENCRYPT_MODE, key, paramSpec);
			decryptCipher.init(Cipher.DECRYPT_MODE, key, paramSpec);

		} catch (Exception e) {
		}
	}

	/**
	 * Decodes the Base64 text, decrypts it and reads the result as UTF-8; bad padding or a wrong
	 * key yields null.
	 */
	public String decrypt(String str) {
		try {
			// Decode base64 to get bytes
			byte[] dec = Base64Coder.decode(str);

			// Decrypt
			byte[] utf8 = decryptCipher.doFinal(dec);

			// Decode using utf-8
			return new String(utf8, "UTF8");
		} catch (Exception e) {
		}
		return null;
	}

	public String encrypt(String str) {

		try {
			// Encode the string into bytes using utf-8
			byte[] utf8 = str.getBytes("UTF8");

			// Encrypt
			byte[] enc = encryptCipher.doFinal(utf8);

			// Encode bytes to base64 to get a string
			return Base64Coder.encode(enc);
		} catch (Exception e) {
		}
		return null;
	}
}
