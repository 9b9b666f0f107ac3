/*
 * Encodes bytes as standard Base64 with = padding and decodes such strings back. A 64-character
 * alphabet is used for encoding, and a reverse table indexed by character code is used for
 * decoding.
 */
package com.zalbeNor.utils;

final class Base64Coder {

	private final static char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
			.toCharArray();

	private static int[] DECODE_TABLE = new int[128];

	static {
		for (int i = 0; i < ALPHABET.length; i++) {
			DECODE_TABLE[ALPHABET[i]] = i;
		}
	}

	// encode bytes to a base64 string
	static String encode(byte[] buf) {
		int size = buf.length;
		// Each three input bytes become four characters, rounded up; for example, 4 bytes give 8
		// characters.
		char[] ar = new char[((size + 2) / 3) * 4];
		int a = 0;
		int i = 0;
		while (i < size) {
			byte b0 = buf[i++];
			byte b1 = (i < size) ? buf[i++] : 0;
			byte b2 = (i < size) ? buf[i++] : 0;

			int mask = 0x3F;
			ar[a++] = ALPHABET[(b0 >> 2) & mask];
			// The & 0xFF keeps a negative byte from sign-extending into the high bits before the
			// shift.
			ar[a++] = ALPHABET[((b0 << 4) | ((b1 & 0xFF) >> 4)) & mask];
			ar[a++] = ALPHABET[((b1 << 2) | ((b2 & 0xFF) >> 6)) & mask];
			ar[a++] = ALPHABET[b2 & mask];
		}
		// The missing bytes of the last group were encoded as zeros, and their characters are
		// overwritten here. Case 1 falls through and writes two = marks; case 2 writes one.
		switch (size % 3) {
		case 1:
			ar[--a] = '=';
		case 2:
			ar[--a] = '=';
		}
		return new String(ar);
	}

	static byte[] decode(String s) {
		int delta = s.endsWith("==") ? 2 : s.endsWith("=") ? 1 : 0;
		// Padding characters carry no bytes: "QQ==" gives 4*3/4-2 = 1 byte. The early returns
		// below stop before any = character is looked up.
		byte[] buffer = new byte[s.length() * 3 / 4 - delta];
		int mask = 0xFF;
		int index = 0;
		for (int i = 0; i < s.length(); i = i + 4) {
			int c0 = DECODE_TABLE[s.charAt(i)];
			int c1 = DECODE_TABLE[s.charAt(i + 1)];
			buffer[index++] = (byte) (((c0 << 2) | (c1 >> 4)) & mask);
			if (index >= buffer.length) {
				return buffer;
			}
			int c2 = DECODE_TABLE[s.charAt(i + 2)];
			buffer[index++] = (byte) (((c1 << 4) | (c2 >> 2)) & mask);
			if (index >= buffer.length) {
				return buffer;
			}
			int c3 = DECODE_TABLE[s.charAt(i + 3)];
			buffer[index++] = (byte) (((c2 << 6) | c3) & mask);
		}
		return buffer;
	}
}
