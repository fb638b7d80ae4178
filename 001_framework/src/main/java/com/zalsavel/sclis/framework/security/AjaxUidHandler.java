/*
 * Builds, splits and checks AJAX UIDs, which are plain strings of the form browserUid_rscId_millis
 * that tie one page resource to one browser. generateAjaxUid makes the string, getAjaxUidInfo
 * splits it into a map, and the single-value getters read that map, either directly or after
 * splitting a string first. checkAjaxUid vets an incoming request: it decrypts the UID with the
 * browser's cached RSA key, requires a live token for it, records the UID and resource ID in
 * ThreadLocalUtil, and then checks the browser match and a one-day age limit. Every failure
 * becomes CelloException C00149.
 */
package com.zalsavel.sclis.framework.security;

import com.zalsavel.sclis.framework.exception.CelloException;
import com.zalsavel.sclis.framework.util.StringUtils;
import com.zalsavel.sclis.framework.util.ThreadLocalUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AjaxUidHandler {
    private static Logger log = LoggerFactory.getLogger(AjaxUidHandler.class);

    /**
     * AJAX UID 생성
     *
     * @param ajaxUidInfo
     * @return
     */
    public static String generateAjaxUid(Map<String, Object> ajaxUidInfo) {
        // Example: browserUid B1 and rscId R9 at millis 1000 give B1_R9_1000. A missing value
        // becomes an empty part, as in B1__1000, so each part keeps its position.
        StringBuffer sbAjaxUid = new StringBuffer();
        sbAjaxUid.append(StringUtils.nullToBlank((String) ajaxUidInfo.get("browserUid")));
        sbAjaxUid.append("_").append(StringUtils.nullToBlank((String) ajaxUidInfo.get("rscId")));
        sbAjaxUid.append("_").append(System.currentTimeMillis());

        return sbAjaxUid.toString();
    }

    /**
     * Ajax UID 문자열에서 Browser UID 추출
     *
     * @param ajaxUid
     * @return
     */
    public static String getBrowserUid(String ajaxUid) {
        return getBrowserUid(getAjaxUidInfo(ajaxUid));
    }

    /**
     * Ajax UID 문자열에서 요청자원아이디 추출
     *
     * @param ajaxUid
     * @return
     */
    public static String getRscId(String ajaxUid) {
        return getRscId(getAjaxUidInfo(ajaxUid));
    }

    /**
     * Ajax UID 문자열에서 Timestamp 추출
     *
     * @param ajaxUid
     * @return
     */
    public static String getTimeStamp(String ajaxUid) {
        return getTimeStamp(getAjaxUidInfo(ajaxUid));
    }

    /**
     * Ajax UID 정보에서 Browser UID 추출
     *
     * @param ajaxUidMap
     * @return
     */
    public static String getBrowserUid(Map<String, String> ajaxUidMap) {
        return ajaxUidMap.get("browserUid");
    }

    /**
     * Ajax UID 정보에서 자원ID 추출
     *
     * @param ajaxUidMap
     * @return
     */
    public static String getRscId(Map<String, String> ajaxUidMap) {
        return ajaxUidMap.get("rscId");
    }

    /**
     * Ajax UID 정보에서 Timestamp 추출
     *
     * @param ajaxUidMap
     * @return
     */
    public static String getTimeStamp(Map<String, String> ajaxUidMap) {
        return ajaxUidMap.get("timestamp");
    }

    /**
     * Ajax UID 문자열을 분리하여 Map에 저장하여 반환
     *
     * @param ajaxUid
     * @return
     */
    public static Map<String, String> getAjaxUidInfo(String ajaxUid) {
        // The split is on underscores, so an underscore inside browserUid or rscId shifts the
        // parts: A_B_R9_1000 is read as browserUid A, rscId B and timestamp R9.
        String[] arrAjaxUid = ajaxUid.split("\\_");
        if (arrAjaxUid == null || arrAjaxUid.length < 1) {
            log.error(">>> getAjaxUidInfo : AJAX_UID is empty!!! \n\n");
        }
        Map<String, String> ajaxUidInfo = new HashMap<String, String>();
        // Fewer than three parts leave the map empty, so every map getter then returns null. Parts
        // after the third are ignored.
        if (arrAjaxUid != null && arrAjaxUid.length > 2) {
            ajaxUidInfo.put("browserUid", arrAjaxUid[0]);
            ajaxUidInfo.put("rscId", arrAjaxUid[1]);
            ajaxUidInfo.put("timestamp", arrAjaxUid[2]);
        }
        return ajaxUidInfo;
    }

    /**
     * AJAX UID 검사
     *
     * @param encryptedAjaxUid
     * @param browserUid
     * @return
     * @throws CelloException
     */
    public static Map<String, String> checkAjaxUid(String encryptedAjaxUid, String browserUid)
            throws CelloException {
        Map<String, String> ajaxUidMap = null;
        // The UID must have been encrypted with the key set that
        // SecurityHandler.getPublicSecurityKey stored for this browser UID. It must also still
        // have the token entry that SecurityHandler.getAjaxUid created, which deleteAjaxUid
        // removes.
        try {
            // browserUid로 암호화된 AJAX UID 값을 복호화
            String ajaxUid = SecurityHandler.getDecryptMessage(browserUid, encryptedAjaxUid);
            // AJAX UID 검사.. cache 존재 여부 검사.
            if (!SecurityHandler.hasAjaxUid(ajaxUid)) {
                log.error("* Authority Check : Page session has been expired. (AjaxUid is expired.)");
                throw new CelloException("C00149");
            }
            // The UID and resource ID are put on the thread here, before the browser and age
            // checks below have run.
            ThreadLocalUtil.setAjaxUid(ajaxUid);
            ajaxUidMap = getAjaxUidInfo(ajaxUid);
            log.debug("* AJAX UID : Resource ID = [{}]", getRscId(ajaxUidMap));
            log.debug("* AJAX UID : TIMESTAMP = [{}]", getTimeStamp(ajaxUidMap));
            log.info("AjaxUid : {}", ajaxUidMap);
            ThreadLocalUtil.setRscId(getRscId(ajaxUidMap));
        } catch (Exception e) {
            // Reached for any failure above, including the CelloException just thrown, so every
            // problem in this block surfaces as the same C00149.
            log.error("* Authority Check : Page session has been expired. (AjaxUid is expired.)");
            throw new CelloException("C00149");
        }

        // 브라우저 UID 검사
        if (!StringUtils.equalsIgnoreCase(browserUid, getBrowserUid(ajaxUidMap))) {
            // A UID that decrypts with one browser's key but names a different browser in its
            // first part ends here.
            log.error(
                    "* Authority Check : Not valid AjaxUid. Page session has been expired. (BrowserUid is not valid.)");
            throw new CelloException("C00149");
        }

        // Ajax UID 생성 시간 + 1일이 현재시간보다 이전이면 Error
        Calendar ajaxTimestamp = Calendar.getInstance();
        ajaxTimestamp.setTimeInMillis(Long.parseLong(getTimeStamp(ajaxUidMap)));
        // Example: a UID stamped at T and checked at T plus 25 hours has a limit of T plus one
        // day, which is before now, so it is rejected. Checked at T plus 23 hours, it passes.
        ajaxTimestamp.add(Calendar.DATE, 1);

        Calendar nowTimestamp = Calendar.getInstance();
        nowTimestamp.setTimeInMillis(System.currentTimeMillis());

        if (ajaxTimestamp.compareTo(nowTimestamp) < 0) {
            log.error(
                    "* Authority Check : Not valid AjaxUid. Page session has been expired. (AjaxUid is expired.)");
            throw new CelloException("C00149");
        }
        return ajaxUidMap;
    }
}
