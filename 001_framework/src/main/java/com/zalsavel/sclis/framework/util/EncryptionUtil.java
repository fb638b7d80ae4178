/*
 * Static wrappers over commons-codec and JCE for SHA-256 hashing, Base64, RSA and AES. RSA and AES
 * ciphertext is returned as lowercase hex, and the matching decrypt methods expect that hex form,
 * decoding plaintext bytes as UTF-8. The RSAKeySet overloads pick the public key for encryption
 * and the private key for decryption and delegate to the key-based methods.
 */
package com.zalsavel.sclis.framework.util;

import com.zalsavel.sclis.framework.security.RSAKeySet;

import java.io.UnsupportedEncodingException;
import java.security.PrivateKey;
import java.security.PublicKey;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

/**
 * 
 * 암호화 유틸 클래스 
 */
public final class EncryptionUtil {
	private EncryptionUtil() {
		throw new AssertionError("Can not create Instance!!");
	}
	
	/**
	 * SHA-256 해쉬
	 * 
	 * @param message
	 * @return
	 */
	public static String hashHexString(final String message) {
		// Returns the 64-character lowercase hex of the digest; DigestUtils hashes the string's
		// UTF-8 bytes.
		return DigestUtils.sha256Hex(message);
	}
	
	/**
	 * SHA-256 해쉬 처리한 whole byte array로 리턴
	 * 
	 * @param message
	 * @return
	 */
	public static byte[] hashByteArray(final String message) {
		// The raw 32-byte digest.
		return DigestUtils.sha256(message);
	}		
	
	/**
	 * Base64 Encoding
	 * 
	 * @param message
	 * @return
	 */
	public static String base64Encoding(final String message)  {
		return Base64.encodeBase64String(message.getBytes());
	}
	
	/**
	 * Base64 Decoding
	 * 
	 * @param message
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	public static String base64Decoding(final String message) throws UnsupportedEncodingException {
		return new String(Base64.decodeBase64(message), "UTF-8");		
	}
	
	/**
	 * RSA 키셋 기반 암호화
	 * 
	 * @param message
	 * @param rsaKeySet
	 * @return
	 * @throws Exception
	 */
	public static String rsaEncryption(final String message, final RSAKeySet rsaKeySet) throws Exception {
		return rsaEncryption(message, rsaKeySet.getPublicKey());
	}
	
	/**
	 * RSA 키셋 기반 복호화
	 * 
	 * @param message
	 * @param rsaKeySet
	 * @return
	 * @throws Exception
	 */
	public static String rsaDecription(final String message, final RSAKeySet rsaKeySet) throws Exception {
		return rsaDecription(message, rsaKeySet.getPrivateKey());
	}
	
	/**
	 * RSA 암호화
	 * 
	 * @param message
	 * @param publicKey
	 * @return
	 * @throws Exception
	 */
	public static String rsaEncryption(final String message, final PublicKey publicKey) throws Exception {
		// With only the algorithm name the provider chooses its default mode and padding; doFinal
		// handles a single block, so the plaintext must fit within one RSA block for the key size.
		Cipher cipher = Cipher.getInstance("RSA");
		cipher.init(Cipher.ENCRYPT_MODE, publicKey);
		return Hex.encodeHexString(cipher.doFinal(message.getBytes("UTF-8")));
	}
	
	/**
	 * RSA 복호화
	 * 
	 * @param message
	 * @param privateKey
	 * @return
	 * @throws Exception
	 */
	public static String rsaDecription(final String message, final PrivateKey privateKey) throws Exception {
		Cipher cipher = Cipher.getInstance("RSA");
		cipher.init(Cipher.DECRYPT_MODE, privateKey);
		// Hex.decodeHex throws DecoderException on odd length or non-hex characters, before any
		// decryption is attempted.
		return new String(cipher.doFinal(Hex.decodeHex(message.toCharArray())), "UTF-8");
	}

	
	/**
	 * AES 암호화
	 * 
	 * @param message 암호화 대상
	 * @param securityKey 16자리로 맞춤
	 * @return
	 * @throws Exception
	 */
	public static String aesEncryption(String message, String securityKey) throws Exception {
		// Normalizes the key to exactly 16 characters: a shorter key is right-padded with '0', so
		// abc becomes abc followed by thirteen zeros, and a longer one is cut to its first 16; 16
		// single-byte characters give a 128-bit AES key.
		if(StringUtils.length(securityKey) < 16) {
			securityKey = StringUtils.rightPad(StringUtils.nullToBlank(securityKey), 16, "0");
		}
		else {
			securityKey = StringUtils.substring(securityKey, 0, 16);
		}
			
		SecretKey secureKey = new SecretKeySpec(securityKey.getBytes(), "AES");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, secureKey, new IvParameterSpec(StringUtils.substring(securityKey, 0, 16).getBytes()));
		// PKCS5 padding rounds the ciphertext up to whole 16-byte blocks, so a 5-byte message
		// gives 16 bytes, or 32 hex characters.
		return Hex.encodeHexString(cipher.doFinal(message.getBytes("UTF-8")));
	}
	
	/**
	 * AES 복호화
	 * 
	 * @param message 복호화 대상
	 * @param securityKey 16자리로 맞춤
	 * @return
	 * @throws Exception
	 */
	public static String aesDecryption(String message, String securityKey) throws Exception {
		// Same key normalization as aesEncryption; decryption succeeds only with a key that
		// normalizes to the same 16 characters.
		if(StringUtils.length(securityKey) < 16) {
			securityKey = StringUtils.rightPad(StringUtils.nullToBlank(securityKey), 16, "0");
		}
		else {
			securityKey = StringUtils.substring(securityKey, 0, 16);
		}
	
		SecretKey secureKey = new SecretKeySpec(securityKey.getBytes(), "AES");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, secureKey, new IvParameterSpec(StringUtils.substring(securityKey, 0, 16).getBytes()));
		return new String(cipher.doFinal(Hex.decodeHex(message.toCharArray())), "UTF-8");
	}	
	
}
