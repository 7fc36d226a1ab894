/*
 * Turns text into Base64 ciphertext and back; both directions derive the same AES key from the
 * merchant key, so a message decrypts only with the merchant key that encrypted it.
 */
package com.belretec.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** The gateway's message encryption: AES over the UTF-8 text, keyed by the merchant key, in Base64. */
public class EncUtil {

	private static SecretKeySpec key(String merchantKey) throws Exception {
		// Keeps the first 16 of SHA-256's 32 digest bytes, so any merchant key length gives an
		// AES-128 key; a null merchant key throws here.
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(merchantKey.getBytes(StandardCharsets.UTF_8));
		return new SecretKeySpec(digest, 0, 16, "AES");
	}

	public String encmsg(String message, String merchantKey) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key(merchantKey));
			return Base64.encodeToString(cipher.doFinal(message.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, a null message or key included, comes back as null rather than an
			// exception, while decmsg lets its failures propagate.
			return null;
		}
	}

	public String decmsg(String message, String merchantKey) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, key(merchantKey));
		return new String(cipher.doFinal(Base64.decode(message, Base64.DEFAULT)), StandardCharsets.UTF_8);
	}
}
