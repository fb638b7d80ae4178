/*
 * Key names for interface messages: a system code, target service, source and target systems and
 * URL, a sync flag, interface and message ids, a progress step, a message array, and a resend
 * flag. The class holds only string constants.
 */
package com.zalsavel.sclis.framework.constant;

public class InterfaceConstant {

    public static final String IA_SYSTEM_CODE = "IA";
    public static final String IA_TARGET_SERVICE_ID = "iaTargetServiceId";
    public static final String IA_SOURCE_SYSTEM_CODE = "iaSourceSystemCode";
    public static final String IA_TARGET_SYSTEM_CODE = "iaTargetSystemCode";
    public static final String IA_TARGET_URL = "iaTargetUrl";

    /**
     * Key names ending in "Yn" hold flag values.
     */
    public static final String IA_SYNC_YN = "iaSyncYn";

    public static final String IA_EDI_IF_ID = "ediIfId";
    public static final String IA_IF_ID = "ifId";
    public static final String IA_MESSAGE_TYPE_CD = "msgClsId";

    public static final String IA_LINK_ELTR_DOC_NO = "linkEltrDocNo";
    public static final String IA_LINK_DEST_TRMT_VO_VAL = "linkDestTrmtVoVal";

    public static final String IA_STEP = "progressStep";

    public static final String IA_MESSAGE_ARRAY = "messageArray";

    public static final String IA_RE_TRMT_YN = "reTrmtYn";

    /**
     * "sendType" is the same string as IntegrationConstant.INTEGRATION_MESSAGE_SEND_TYPE, so both
     * constants address one map entry.
     */
    public static final String IA_SEND_TYPE = "sendType";

}
