/*
 * Holds a public and a private key, each set through its own bean setter. The public key's hex
 * modulus and exponent are derived on each call rather than stored, so they always match whatever
 * public key is set.
 */
package com.zalsavel.sclis.framework.security;

import java.io.Serializable;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;

/**
 * RSA key pair kept per browser UID in the encryption key cache (see SecurityHandler).
 * <p>
 * Serializable so that the cache can store and replicate it. Only the public key's modulus and
 * exponent are handed to the browser, as hex strings.
 */
public class RSAKeySet implements Serializable {

    /**
     * Kept fixed so that instances serialized into the cache can still be read by a rebuilt class
     * whose fields are compatible.
     */
    private static final long serialVersionUID = 1L;

    private PublicKey publicKey;

    private PrivateKey privateKey;

    public PublicKey getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(PublicKey publicKey) {
        this.publicKey = publicKey;
    }

    public PrivateKey getPrivateKey() {
        return privateKey;
    }

    public void setPrivateKey(PrivateKey privateKey) {
        this.privateKey = privateKey;
    }

    /**
     * Public Key 의 Modulus 를 16진수 문자열로 반환
     * <p>
     * Lower-case hex of the modulus, without leading zeros (BigInteger.toString(16)).
     *
     * @return modulus, or null when no RSA public key is set
     */
    public String getPublicKeyModulusToHexString() {
        // instanceof is also false for null, so an unset key and a non-RSA key both give null
        // rather than an exception.
        if (!(publicKey instanceof RSAPublicKey)) {
            return null;
        }
        // Leading zero digits are dropped, so the length can be odd; for example, a modulus of 511
        // gives "1ff".
        return ((RSAPublicKey) publicKey).getModulus().toString(16);
    }

    /**
     * Public Key 의 Public Exponent 를 16진수 문자열로 반환
     * <p>
     * Lower-case hex of the public exponent, e.g. "10001" for 65537.
     *
     * @return public exponent, or null when no RSA public key is set
     */
    public String getPublicKeyPublicExponentToHexString() {
        if (!(publicKey instanceof RSAPublicKey)) {
            return null;
        }
        return ((RSAPublicKey) publicKey).getPublicExponent().toString(16);
    }
}
