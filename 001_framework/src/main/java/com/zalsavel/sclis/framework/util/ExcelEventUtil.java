/*
 * Throttles repeated Excel events per user, resource and event index with a timestamp cache named
 * excelEventCache, taken from anyframe's CacheUtil rather than this framework's.
 */
package com.zalsavel.sclis.framework.util;

import org.springframework.cache.Cache;

public class ExcelEventUtil {

	public static boolean canProcessExcelEvent(String userId, String rscId, String excelEventIndex) throws Exception {

		StringBuilder excelEventId = new StringBuilder();
		excelEventId.append(userId).append("_");
		excelEventId.append(rscId).append("_");
		// A null index becomes blank, so user u1 on resource R1 without an index gets the key
		// u1_R1__.
		excelEventId.append(StringUtils.nullToBlank(excelEventIndex)).append("_");

		// canProcessExcelEvent by excelEventId in 5 min
		return canProcessExcelEvent(excelEventId.toString(), (1000*60*5));
	}
	
    private static boolean canProcessExcelEvent(String excelEventId, long timeLimit) {
        boolean result = false;
        
        Cache cache = com.anyframe.online.runtime.support.cache.CacheUtil.getCache("excelEventCache");
        Long timestamp = cache.get(excelEventId, Long.class);
        
        // Allowed when no timestamp exists or more than timeLimit milliseconds (300000, five
        // minutes) have passed; only allowed calls store a new timestamp, so the window runs from
        // the last allowed event, not the last attempt.
        if(timestamp == null || (System.currentTimeMillis()-timestamp) > timeLimit) {
            result = true;
            
            cache.put(excelEventId, System.currentTimeMillis());
        }
        
        return result;        
    }    
}
