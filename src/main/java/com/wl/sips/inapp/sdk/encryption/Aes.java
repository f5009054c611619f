/*
 * Performs AES encryption through the Bouncy Castle provider and makes random 16-byte keys and
 * IVs. One encrypt overload serialises an object and returns Base64 of the IV followed by the
 * ciphertext. The other encrypts a string with no IV and returns Base64 of the ciphertext alone,
 * which is the form decryptWithAES reverses. Caught crypto and IO exceptions are printed and turn
 * into a null result.
 */
package com.wl.sips.inapp.sdk.encryption;

import org.bouncycastle.util.encoders.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.util.ByteArrayBuffer;

public class Aes {
	private final String ALGORITHM = "AES";
	/**
	 * Cipher.getInstance looks up the provider by this name, so Bouncy Castle must already be
	 * registered with the JCA; otherwise aesCipher returns null.
	 */
	private final String PROVIDER = "BC";
	private final int KEY_LENGTH = 16;// 16, i.e. 128 bit
	private final int IV_LENGTH = 16;// AES Block size is always 16 bytes

	public Aes() {
	}

	public byte[] generateKey() {
		return secureRandomBytes(KEY_LENGTH);
	}

	public byte[] generateIV() {
		return secureRandomBytes(IV_LENGTH);
	}

	/**
	 * The object must be Serializable, otherwise writeObject throws an IOException and the method
	 * returns null. The IV is written ahead of the ciphertext, so a reader takes the first
	 * ivKey.length decoded bytes as the IV and the rest as ciphertext.
	 */
	public String encrypt(Object object, byte[] keyBytes, byte[] ivKey) {
		SecretKeySpec key = new SecretKeySpec(keyBytes, ALGORITHM);
		Cipher cipher = aesCipher();
		ObjectOutput objectOutput = null;
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		try {
			objectOutput = new ObjectOutputStream(byteArrayOutputStream);
			objectOutput.writeObject(object);
			byte[] objectAsByte = byteArrayOutputStream.toByteArray();
			cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(ivKey));
			byte[] encryptedData = cipher.doFinal(objectAsByte);
			// The buffer is sized to hold exactly the IV plus the ciphertext, and the IV is
			// appended first to give that layout.
			ByteArrayBuffer byteBuffer = new ByteArrayBuffer(encryptedData.length + ivKey.length);
			byteBuffer.append(ivKey, 0, ivKey.length);
			byteBuffer.append(encryptedData, 0, encryptedData.length);
			return new String(Base64.encode(byteBuffer.toByteArray()));
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Close errors are ignored because by this point the result has already been produced
			// or the failure already handled.
			try {
				if (objectOutput != null) {
					objectOutput.close();
				}
			} catch (IOException ex) {
				// ignore close exception
			}
			try {
				byteArrayOutputStream.close();
			} catch (IOException ex) {
				// ignore close exception
			}
		}
		return null;
	}

	/**
	 * data.getBytes here and new String in decryptWithAES both use the platform default charset,
	 * so text round-trips only when both ends share that charset.
	 */
	public String encrypt(String data, byte[] keyBytes) {
		SecretKeySpec key = new SecretKeySpec(keyBytes, ALGORITHM);
		Cipher cipher = aesCipher();
		try {
			cipher.init(Cipher.ENCRYPT_MODE, key);
			byte[] encryptedData = cipher.doFinal(data.getBytes());
			return new String(Base64.encode(encryptedData));
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns null after printing the trace when the algorithm, padding or provider lookup fails.
	 */
	private Cipher aesCipher() {
		try {
			return Cipher.getInstance(ALGORITHM, PROVIDER);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (NoSuchProviderException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Each call creates a new SecureRandom and fills exactly bytesCount bytes.
	 */
	private byte[] secureRandomBytes(int bytesCount) {
		SecureRandom secureRandom = new SecureRandom();
		byte bytes[] = new byte[bytesCount];
		secureRandom.nextBytes(bytes);
		return bytes;
	}

	/**
	 * Expects Base64 ciphertext with no IV prefix, as produced by encrypt(String, byte[]) under
	 * the same key. Failures in init or doFinal return null.
	 */
	public String decryptWithAES(String data, byte[] aesKeyAsByte) {
		Cipher cipher = aesCipher();
		SecretKeySpec key = new SecretKeySpec(aesKeyAsByte, ALGORITHM);

		try {
			cipher.init(Cipher.DECRYPT_MODE, key);
			byte[] decryptedData = cipher.doFinal(Base64.decode(data));
			return new String(decryptedData);
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();

		}
		return null;
	}

}
