/*
 * Creates and reads browser UIDs: five fields joined by underscores and AES-encrypted with a key
 * read once from the browser.uid.security.key property when the class loads. generateBrowserUid
 * builds and encrypts the string, and decryptBrowserUid reverses it into a BrowserUidVo.
 * isEncryptedBrowserUid accepts any value that decrypts into five parts.
 */
package com.zalsavel.sclis.framework.security;

import com.anyframe.online.runtime.support.property.PropertyUtil;
import com.zalsavel.sclis.framework.security.vo.BrowserUidVo;
import com.zalsavel.sclis.framework.util.EncryptionUtil;
import com.zalsavel.sclis.framework.util.StringUtils;

import java.security.SecureRandom;

import org.apache.commons.lang.RandomStringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BrowserUidHandler {

    private static Logger log = LoggerFactory.getLogger(BrowserUidHandler.class);

    private static final String BROWSER_UID_SECURITY_KEY = PropertyUtil.getProperty("browser.uid.security.key");

    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * A null argument throws from length(). Values of 20 characters or fewer are rejected without
     * trying to decrypt them.
     */
    public static boolean isEncryptedBrowserUid(String browserUid) {
        boolean result = false;
        if (browserUid.length() > 20) {
            BrowserUidVo browserUidVo = decryptBrowserUid(browserUid);
            if (browserUidVo != null) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 브라우저 고유 키 생성
     * <pre>
     * USE_GCD + '_' + CLIENT_IP + '_' + RANDOM_STRING + '_' + THREAD_ID + '_' + SYSTEM_TIMESTAMP
     * </pre>
     *
     * @param useGcd
     * @param clientIp
     * @return
     */
    public static String generateBrowserUid(String useGcd, String clientIp) throws Exception {
        StringBuffer browserUid = new StringBuffer();
        browserUid.append(useGcd).append("_");
        browserUid.append(clientIp).append("_");
        // Five random letters and digits from the shared SecureRandom, together with the thread ID
        // and millis, keep apart two UIDs made for the same code and IP.
        browserUid.append(RandomStringUtils.random(5, 0, 0, true, true, null, RANDOM)).append("_");
        browserUid.append(Thread.currentThread().getId()).append("_");
        browserUid.append(System.currentTimeMillis());

        String result = EncryptionUtil.aesEncryption(browserUid.toString(), BROWSER_UID_SECURITY_KEY);
        log.info("Generate BrowserUID : browserUid=[{}], baseString=[{}]", result, browserUid.toString());
        return result;
    }

    /**
     * 브라우저 Unique ID 분석
     *
     * @param browserUid
     * @return BrowserUidVo
     */
    public static BrowserUidVo decryptBrowserUid(String browserUid) {
        String decryptedBrowserUid = null;
        try {
            // Decryption errors are logged and turned into a null result rather than thrown.
            decryptedBrowserUid = EncryptionUtil.aesDecryption(browserUid, BROWSER_UID_SECURITY_KEY);
        } catch (Exception e) {
            log.error("Parsing BrowserUid : Cannot decrypt browserUid : {}", browserUid);
            return null;
        }
        if (StringUtils.isEmpty(decryptedBrowserUid)) {
            log.error("Parsing BrowserUid : BrowserUid is Empty.");
            return null;
        }

        String[] browserUidArray = StringUtils.split(decryptedBrowserUid, "\\_");
        // Exactly five parts are required, so a useGcd or client IP that contains an underscore
        // makes the UID unreadable.
        if (browserUidArray.length != 5) {
            log.error("Parsing BrowserUid : BrowserUid is not valid.");
            return null;
        }

        BrowserUidVo result = new BrowserUidVo();
        result.setUseGcd(browserUidArray[0]);
        result.setClientIp(browserUidArray[1]);
        // Only the code, IP and timestamp are copied out. The random part and the thread ID are
        // not read back.
        result.setTimestamp(Long.parseLong(browserUidArray[4]));

        log.info("BrowserUidVo : {}", result.toString());
        return result;
    }
}
