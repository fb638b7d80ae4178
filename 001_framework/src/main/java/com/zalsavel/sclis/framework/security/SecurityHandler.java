/*
 * Holds per-browser RSA keys and per-request AJAX UID tokens in two named caches, and offers
 * encryption built on them. encryptionKeyCache maps a browser UID to an RSAKeySet.
 * getPublicSecurityKey must run first for a browser so that a key exists, because every encrypt or
 * decrypt call here looks that key up by browser UID. tokenCache maps a plain AJAX UID to a map
 * holding a verify flag and a creation time: getAjaxUid adds the entry, hasAjaxUid tests for it,
 * setAjaxUidVerifyYn marks it and deleteAjaxUid removes it. Session keys are encrypted and
 * decrypted with the same browser key.
 */
package com.zalsavel.sclis.framework.security;

import com.anyframe.online.runtime.support.cache.CacheUtil;
import com.zalsavel.sclis.framework.session.SessionKeyHandler;
import com.zalsavel.sclis.framework.util.EncryptionUtil;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.cache.Cache;

public class SecurityHandler {
    private static Logger log = LoggerFactory.getLogger(SecurityHandler.class);

    /**
     * Key in a token map for the verify flag, which is N when the token is issued and Y once
     * setAjaxUidVerifyYn has run.
     */
    public static final String TOKEN_INFO_VERIFY_YN = "verifyYn";

    public static final String TOKEN_INFO_TIMESTAMP = "timeStamp";

    /**
     * Keys of the map returned by getPublicSecurityKey, each holding a hex string.
     */
    public static final String PUBLIC_KEY_MODULUS = "publicKeyModulus";

    public static final String PUBLIC_KEY_EXPONENT = "publicKeyExponent";

    /**
     * Each call makes a fresh 2048-bit pair. If RSA is unavailable, the stack trace is printed and
     * an RSAKeySet with no keys set is returned instead of null.
     */
    private static RSAKeySet generateRSAKey() {
        RSAKeySet rsaKeySet = null;

        try {
            rsaKeySet = new RSAKeySet();
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            KeyPair keyPair = generator.genKeyPair();
            rsaKeySet.setPublicKey(keyPair.getPublic());
            rsaKeySet.setPrivateKey(keyPair.getPrivate());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return rsaKeySet;
    }

    /**
     * The cache is looked up by name on every call. A missing cache is only logged and null is
     * returned, so the put, get or evict in the callers then throws NullPointerException.
     */
    private static Cache getEncryptionKeyCache() {
        Cache encryptionKeyCache = CacheUtil.getCache("encryptionKeyCache");
        if (encryptionKeyCache == null) {
            log.error(">>> ENCRYPTION_KEY_CACHE does not exist !!! \n\n");
        }
        return encryptionKeyCache;
    }

    private static void setEncryptionKey(String cacheKey, RSAKeySet rsaKeySet) {
        getEncryptionKeyCache().put(cacheKey, rsaKeySet);
    }

    public static RSAKeySet getEncryptionKey(String cacheKey) {
        // Returns null when no key set is stored for this browser UID.
        return getEncryptionKeyCache().get(cacheKey, RSAKeySet.class);
    }

    private static void removeEncryptionKey(String cacheKey) {
        getEncryptionKeyCache().evict(cacheKey);
    }

    public static String getEncryptMessage(String strBrowserUid, String message) throws Exception {
        String encryptMessage = "";

        try {
            // 브라우저 고유 아이디로 생성된 RSAKeySet Cache 가져옴
            RSAKeySet browserUidRsaKeySet = getEncryptionKey(strBrowserUid);
            // A missing key is only logged, and the null key set is still passed to rsaEncryption.
            if (browserUidRsaKeySet == null) {
                log.error(">>> ENCRYPTION_KEY(" + strBrowserUid + ") does not exist !!! \n\n");
            }
            encryptMessage = EncryptionUtil.rsaEncryption(message, browserUidRsaKeySet);
        } catch (Exception e) {
            // Any exception is logged with the browser UID and rethrown unchanged.
            log.error(">>> ENCRYPTION_KEY(" + strBrowserUid + ") | " + e.toString() + "\n\n");
            throw e;
        }
        return encryptMessage;
    }

    public static String getDecryptMessage(String strBrowserUid, String message) throws Exception {
        String decryptMessage = "";

        try {
            // 브라우저 고유 아이디로 생성된 RSAKeySet Cache 가져옴
            RSAKeySet browserUidRsaKeySet = getEncryptionKey(strBrowserUid);
            if (browserUidRsaKeySet == null) {
                log.error(">>> DECRYPTION_KEY(" + strBrowserUid + ") does not exist !!! \n\n");
            }
            decryptMessage = EncryptionUtil.rsaDecription(message, browserUidRsaKeySet);
        } catch (Exception e) {
            log.error(">>> DECRYPTION_KEY(" + strBrowserUid + ") | " + e.toString() + "\n\n");
            throw e;
        }
        return decryptMessage;
    }

    /**
     * The session key is built by SessionKeyHandler and then encrypted with this browser's key.
     * The getters below reverse this by decrypting first and then parsing with SessionKeyHandler.
     */
    public static String getSessionKey(Map<String, Object> sessionInfo, String strBrowserUid) throws Exception {
        return getEncryptMessage(strBrowserUid, SessionKeyHandler.getSessionKey(sessionInfo));
    }

    private static String getDecryptSessionKey(String strBrowserUid, String sessionKey) throws Exception {
        return getDecryptMessage(strBrowserUid, sessionKey);
    }

    public static String getSessionIdFromSessionKey(String strBrowserUid, String sessionKey) throws Exception {
        return SessionKeyHandler.getSessionId(getDecryptSessionKey(strBrowserUid, sessionKey));
    }

    public static String getLangCdFromSessionKey(String strBrowserUid, String sessionKey) throws Exception {
        return SessionKeyHandler.getLangCd(getDecryptSessionKey(strBrowserUid, sessionKey));
    }

    public static String getLssIdFromSessionKey(String strBrowserUid, String sessionKey) throws Exception {
        return SessionKeyHandler.getLssId(getDecryptSessionKey(strBrowserUid, sessionKey));
    }

    public static String getShprIdFromSessionKey(String strBrowserUid, String sessionKey) throws Exception {
        return SessionKeyHandler.getShprId(getDecryptSessionKey(strBrowserUid, sessionKey));
    }

    public static String getWhCdFromSessionKey(String strBrowserUid, String sessionKey) throws Exception {
        return SessionKeyHandler.getWhCd(getDecryptSessionKey(strBrowserUid, sessionKey));
    }

    private static Cache getTokenCache() {
        Cache tokenCache = CacheUtil.getCache("tokenCache");
        if (tokenCache == null) {
            log.error(">>> TOKEN_CACHE does not exist !!! \n\n");
        }

        return tokenCache;
    }

    private static void setToken(String ajaxUid, Map<String, Object> tokenInfo) {
        getTokenCache().put(ajaxUid, tokenInfo);
    }

    private static Map<String, Object> getToken(String ajaxUid) {
        // Entries are the HashMaps built in getAjaxUid, keyed by the plain, unencrypted AJAX UID.
        Map<String, Object> tokenInfo = getTokenCache().get(ajaxUid, HashMap.class);
        if (tokenInfo == null) {
            log.error(">>> TOKEN_KEY(" + ajaxUid + ") does not exist !!! \n\n");
        }
        return tokenInfo;
    }

    private static void removeToken(String ajaxUid) {
        getTokenCache().evict(ajaxUid);
    }

    /**
     * 자원ID와 Browser UID로 Ajax UID 생성 후 암호화하여 반환
     *
     * @param strBrowserUid
     * @param rscId
     * @return Ajax UID
     * @throws Exception
     */
    public static String getAjaxUid(String rscId, String strBrowserUid) throws Exception {

        // AjaxUid 를 생성
        Map<String, Object> ajaxUidInfo = new HashMap<String, Object>();
        // Mind the argument order: rscId comes first here, while the other methods in this class
        // take the browser UID first.
        ajaxUidInfo.put("browserUid", strBrowserUid);
        ajaxUidInfo.put("rscId", rscId);
        String ajaxUid = AjaxUidHandler.generateAjaxUid(ajaxUidInfo);

        // AjaxUid Cache 생성 및 정보 저장
        Map<String, Object> tokenInfo = new HashMap<String, Object>();
        tokenInfo.put(TOKEN_INFO_VERIFY_YN, "N");
        // This comes from a separate clock read, not the one inside the UID. The one-day check in
        // AjaxUidHandler reads the UID's own timestamp, not this one.
        tokenInfo.put(TOKEN_INFO_TIMESTAMP, System.currentTimeMillis());
        // The token is stored under the plain UID, which is the value AjaxUidHandler.checkAjaxUid
        // has after decrypting and passes to hasAjaxUid.
        setToken(ajaxUid, tokenInfo);

        // The caller receives only the ciphertext, which needs this browser's key to be cached
        // already by getPublicSecurityKey.
        return getEncryptMessage(strBrowserUid, ajaxUid);
    }

    public static void setAjaxUidVerifyYn(String ajaxUid) {
        // The map is read, changed and put back, so the update is stored whether or not the cache
        // hands out the same map object. A missing token makes this a no-op after the log line in
        // getToken.
        Map<String, Object> tokenInfo = getToken(ajaxUid);

        if (tokenInfo != null) {
            tokenInfo.put(TOKEN_INFO_VERIFY_YN, "Y");
            setToken(ajaxUid, tokenInfo);
        }
    }

    public static void deleteAjaxUid(String ajaxUid) {
        removeToken(ajaxUid);
    }

    private static String getDecryptAjaxUid(String strBrowserUid, String ajaxUid) throws Exception {
        return getDecryptMessage(strBrowserUid, ajaxUid);
    }

    public static boolean hasAjaxUid(String ajaxUid) throws Exception {
        // A missing token also writes an error log through getToken, so a false result always
        // leaves a log line.
        if (getToken(ajaxUid) != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 암호화된 AjaxUID에서 BrowserUid 추출
     * <pre>
     * AjaxUID : {BROWSER_UID + '_'+ RSC_ID + '_' + CURRENT_MILLISECOND}
     * </pre>
     *
     * @param strBrowserUid
     * @param ajaxUid
     * @return
     * @throws Exception
     */
    public static String getBrowserUidFromAjaxUid(String strBrowserUid, String ajaxUid) throws Exception {
        // Here ajaxUid is the encrypted form. It is decrypted with the browser's key and split
        // without any token or age check, and a malformed result gives null.
        return AjaxUidHandler.getBrowserUid(getDecryptAjaxUid(strBrowserUid, ajaxUid));
    }

    /**
     * 암호화된 AjaxUID에서 요청자원ID 추출
     * <pre>
     * AjaxUID : {BROWSER_UID + '_'+ RSC_ID + '_' + CURRENT_MILLISECOND}
     * </pre>
     *
     * @param strBrowserUid
     * @param ajaxUid
     * @return
     * @throws Exception
     */
    public static String getRscIdFromAjaxUid(String strBrowserUid, String ajaxUid) throws Exception {
        return AjaxUidHandler.getRscId(getDecryptAjaxUid(strBrowserUid, ajaxUid));
    }

    /**
     * 암호화된 AjaxUID에서 timeStamp 값 추출
     *
     * @param strBrowserUid
     * @param ajaxUid
     * @return
     * @throws Exception
     */
    public static String getTimeStampFromAjaxUid(String strBrowserUid, String ajaxUid) throws Exception {
        return AjaxUidHandler.getTimeStamp(getDecryptAjaxUid(strBrowserUid, ajaxUid));
    }


    /**
     * [BROWSER_UID 기준] 캐시에서 RSA 키 획득, 없으면 생성
     *
     * @param strBrowserUid
     * @return
     * @throws Exception
     */
    public static Map<String, Object> getPublicSecurityKey(String strBrowserUid) throws Exception {

        // BrowserUid 로 RSAKeySet Cache Search
        RSAKeySet browserUidRsaKeySet = getEncryptionKey(strBrowserUid);
        // An existing key is reused so ciphertexts already handed to this browser stay
        // decryptable. Only a missing key is replaced by a new pair, and the put below runs in
        // both branches.
        if (browserUidRsaKeySet != null) {//기존에 캐시에 저장된 RSA 키 사용
            log.info(">>> ENCRYPTION_KEY(" + strBrowserUid + ") exist already !!! \n\n");
        } else {//새 RSA 키 생성
            log.info(">>> ENCRYPTION_KEY(" + strBrowserUid + ") new Create !!! \n\n");
            browserUidRsaKeySet = generateRSAKey();
        }

        // 저장(덮어씀)
        setEncryptionKey(strBrowserUid, browserUidRsaKeySet);

        // public key 정보만 리턴
        Map<String, Object> publicSecurityKeyInfo = new HashMap<String, Object>();
        // Only the modulus and exponent leave this method, as hex strings. The private key stays
        // in the cache.
        publicSecurityKeyInfo.put(PUBLIC_KEY_MODULUS, browserUidRsaKeySet.getPublicKeyModulusToHexString());
        publicSecurityKeyInfo.put(PUBLIC_KEY_EXPONENT, browserUidRsaKeySet.getPublicKeyPublicExponentToHexString());

        return publicSecurityKeyInfo;
    }

    public static void deleteSecurityKey(String strBrowserUid) {
        // Once the key is evicted, encrypted AJAX UIDs and session keys made for this browser can
        // no longer be decrypted, and a later getPublicSecurityKey call makes a different pair.
        removeEncryptionKey(strBrowserUid);
    }
}
