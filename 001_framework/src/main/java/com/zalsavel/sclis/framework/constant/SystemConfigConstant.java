/*
 * Names of framework configuration entries for authority bypass by IP and by service id, and the
 * type codes that group configuration.
 */
package com.zalsavel.sclis.framework.constant;

public class SystemConfigConstant {

    // framework config
    public static final String CONFIG_NAME_AUTHORITY_BYPASS_ID = "AUTH_BYPASS_IP";
    public static final String CONFIG_NAME_AUTHORITY_BYPASS_SERVICEID = "AUTH_BYPASS_SVC_ID";
    public static final String CONFIG_TYPE_CODE_FRAMEWORK = "FRAMEWORK";
    public static final String CONFIG_TYPE_CODE_ADMIN = "ADM";


}
