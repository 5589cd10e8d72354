/*
 * RSA-encrypts a UTF-8 string with PKCS#1 v1.5 padding under a public key. The key comes from the
 * system property dralarel.rsaPublicKey, or from the built-in Base64 X.509 key when that property
 * is absent. Output is Base64. encryptUrlSafe converts it to the URL-safe alphabet. On failure,
 * encrypt returns null and encryptUrlSafe returns "".
 */
package com.dralarel.common.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaEncryptor {
	private static String ALGORITHM = "RSA";
	
	public static String encryptUrlSafe(Context context, String content) {
		String encryptedContent = "";
		try {
			encryptedContent = encrypt(content);
			// TextUtils.isEmpty also catches the null that encrypt returns on failure, so the
			// result becomes "".
			if (!TextUtils.isEmpty(encryptedContent)) {
				// Applies the URL-safe Base64 alphabet: "ab+/c==\n" becomes "ab-_c", with padding
				// and line breaks removed.
				encryptedContent = encryptedContent
						.replaceAll("\\+", "-")
						.replaceAll("/", "_")
						.replaceAll("=", "")
						.replaceAll("\n", "");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			encryptedContent = "";
		}
		return encryptedContent;
	}
	
	public static String encrypt(String content) {
		String returnStr = null;
		try {
			PublicKey publicKey = generatePublicKey("RSA", System.getProperty("dralarel.rsaPublicKey",
					"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC5WYF6WkxI+ueNfrO2NVo0R1Gy5nbHXMCYUuERqv6OEDK1uWAgM3mlKJAm5GvMPzj0Jws5mLUXb6dp4a1m62DP/fqBqEY5oBduL7JwN7YI3M958U8//7y+5bBYB2PVOU7Lg8MBEZHFIBblX3FU/rgIrmoRYD28DQTuIvlMq6cENwIDAQAB"));
			
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			
			// With PKCS#1 v1.5 the input must be at most the key's modulus size minus 11 bytes;
			// longer input makes doFinal throw, and null is returned.
			byte[] encryptedContent = cipher.doFinal(content.getBytes("UTF-8"));
			// Base64.DEFAULT wraps long output with line breaks and adds a trailing newline, which
			// encryptUrlSafe strips.
			returnStr = new String(Base64.encode(encryptedContent, Base64.DEFAULT));
		} catch (Exception ex) {
		}
		return returnStr;
	}
	
	private static PublicKey generatePublicKey(String algorithm, String publicKeyString) throws NoSuchAlgorithmException, InvalidKeySpecException {
		// The key text is Base64-decoded into X.509 SubjectPublicKeyInfo bytes for the key
		// factory.
		byte[] keyByte = Base64.decode(publicKeyString, Base64.DEFAULT);
		X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyByte);
		KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
		return keyFactory.generatePublic(x509KeySpec);
	}
}
