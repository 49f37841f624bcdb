/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, and carries the
 * ciphertext as uppercase hex. Both directions build a 16-byte key from the key string's bytes
 * with deriveKey and use an IV of one block of zero bytes. The same key and text therefore give
 * the same hex each time. encrypt returns an empty string when encryption throws, because
 * bytesToHex maps null to empty; decrypt returns null on any failure.
 */
package com.norvedor.bitrate;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {



	public static String encrypt(String key, String cleartext) {
		byte[] result = null;
		try {
			// getBytes uses the platform default charset for both key and text, so decrypt must
			// run under the same charset to get the text back.
			result = encryptBytes(key.getBytes(), cleartext.getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bytesToHex(result);
	}

	private static byte[] encryptBytes(byte[] raw, byte[] cleartext)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		SecretKeySpec skeySpec = deriveKey(raw);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		// getBlockSize is 16 for AES, so the IV is 16 zero bytes; decryptBytes builds the same IV,
		// which is what lets it reverse this.
		byte[] iv = new byte[cipher.getBlockSize()];
		IvParameterSpec ivParams = new IvParameterSpec(iv);
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParams);
		byte[] encrypted = cipher.doFinal(cleartext);
		return encrypted;
	}

	// Folds the key bytes into 16 bytes by XOR
	public static SecretKeySpec deriveKey(byte[] keyValue) {
		// With a 20-byte key, aesKey[0] is byte 0 XOR byte 16 and aesKey[3] is byte 3 XOR byte 19,
		// while positions 4 to 15 take bytes 4 to 15 unchanged; a key shorter than 16 bytes leaves
		// the tail positions at zero.
		byte[] aesKey = new byte[16];
		int i = 0;
		int x = 0;
		byte[] hash = keyValue;
		while (i < hash.length) {
			aesKey[x] = (byte) (aesKey[x] ^ hash[i]);
			i++;
			x++;
			x = x % 16;
		}
		SecretKeySpec skeySpec = new SecretKeySpec(aesKey, "AES");
		return skeySpec;
	}

	public static String decrypt(String key, String encrypted) {
		byte[] result = null;
		try {
			byte[] enc = hexToBytes(encrypted);
			result = decryptBytes(key.getBytes(), enc);
			return new String(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static byte[] decryptBytes(byte[] key, byte[] encrypted)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		SecretKeySpec skeySpec = deriveKey(key);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		byte[] iv = new byte[cipher.getBlockSize()];
		IvParameterSpec ivParams = new IvParameterSpec(iv);
		cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParams);
		byte[] decrypted = cipher.doFinal(encrypted);
		return decrypted;
	}

	public static String bytesToHex(byte[] data) {
		if (data == null) {
			return "";
		}
		int len = data.length;
		StringBuffer buf = new StringBuffer(len * 2);
		for (int i = 0; i < data.length; i++) {
			appendHexPair(buf, data[i]);
		}
		return buf.toString();
	}

	private static void appendHexPair(StringBuffer buf, byte b) {
		final String HEX_DIGITS = "0123456789ABCDEF";
		// The 0x0f mask is needed because b is sign-extended: byte 0xAF is -81, and -81 >> 4 is
		// -6, which masks to 10 ('A'); the low nibble -81 & 0x0f is 15 ('F'), giving "AF".
		buf.append(HEX_DIGITS.charAt((b >> 4) & 0x0f)).append(
				HEX_DIGITS.charAt(b & 0x0f));
	}

	public static byte[] hexToBytes(String str) {
		// Reads two characters per byte, and an odd trailing character is ignored; "7F" gives 127,
		// and "FF" gives 255, which the cast wraps to -1. A non-hex pair throws
		// NumberFormatException, which decrypt catches.
		byte[] byteArray = new byte[str.length() / 2];
		for (int i = 0; i < byteArray.length; i++) {
			String subStr = str.substring(2 * i, 2 * i + 2);
			byteArray[i] = ((byte) Integer.valueOf(subStr, 16).intValue());
		}
		return byteArray;
	}
}
