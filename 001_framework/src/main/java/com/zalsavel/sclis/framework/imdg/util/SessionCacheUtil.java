/*
 * Reads the session cache as a map from keys to session attribute maps, returned either whole or
 * filtered down to one user's keys.
 */
package com.zalsavel.sclis.framework.imdg.util;

import com.zalsavel.sclis.framework.exception.CelloException;
import com.zalsavel.sclis.framework.session.SessionHandler;
import com.zalsavel.sclis.framework.util.CacheUtil;
import com.zalsavel.sclis.framework.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SessionCacheUtil {

	
	/**
	 * 해당되는 사용자의 SessionId 리스트 조회
	 */
	public static List<String> getSessionIdByUserId(String userId) throws CelloException{
		
		//같은 유저의 모든 Session 값을 조회한다.
		List<String> sessionIdList = new ArrayList<String>();
		// Every cached session is scanned, so the cost grows with the number of live sessions.
		Iterator<Map.Entry<String,Map>> sessionIterator = CacheUtil.getCacheMap(SessionHandler.getSessionCache(), Map.class).entrySet().iterator();
		Map.Entry<String,Map> sessionEntry = null;
		while(sessionIterator.hasNext()){
			sessionEntry = sessionIterator.next();
			// The user id is taken from each session map and compared with StringUtils.equals. A
			// user logged in twice yields two keys, and an unknown user yields an empty list
			// rather than null.
			if(StringUtils.equals(userId, SessionHandler.getUserId(sessionEntry.getValue()))){
				sessionIdList.add(sessionEntry.getKey());
			}
		}

		return sessionIdList;
	}
	
	/**
	 * 현재 유지 중인 모든 session Entry Map 조회 
	 */
	public static Map<String, Map> getSessionCacheMap(){
		return CacheUtil.getCacheMap(SessionHandler.getSessionCache(), Map.class);
	}
	
}
