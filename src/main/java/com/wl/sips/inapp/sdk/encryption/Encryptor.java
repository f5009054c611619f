/*
 * Performs hybrid encryption. encrypt makes a fresh AES key on every call, encrypts the string
 * with that key, then encrypts the key itself with Rsa under the stored public key.
 */
package com.wl.sips.inapp.sdk.encryption;

import java.util.ArrayList;
import java.util.List;

public class Encryptor {
	private final String publicKey;

	public Encryptor(String publicKey) {
		this.publicKey = publicKey;
	}

	public String getPublicKey() {
		return publicKey;
	}

	/**
	 * The list order is fixed: index 0 holds the Base64 ciphertext and index 1 the encrypted AES
	 * key. The ciphertext entry is null if Aes.encrypt failed.
	 */
	public List<String> encrypt(String data) {
		Aes aesInstance = new Aes();
		Rsa rsaInstance = new Rsa(this.publicKey);
		byte[] aesKey = aesInstance.generateKey();
		String encryptedData = aesInstance.encrypt(data, aesKey);
		String aesKeyEncrypted = rsaInstance.encrypt(aesKey);
		List<String> list = new ArrayList<>();
		list.add(encryptedData);
		list.add(aesKeyEncrypted);
		return list;
	}
}
