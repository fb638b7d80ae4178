/*
 * Keeps a list of trimmed session maps for each user id in the cache named websocketCache, one
 * entry per open session. Add and remove are synchronized on the class, so their read, change and
 * put of a user's list do not interleave with each other. The read methods are not synchronized.
 */
package com.zalsavel.sclis.framework.imdg.util;

import com.zalsavel.sclis.framework.session.SessionHandler;
import com.zalsavel.sclis.framework.util.CacheUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.cache.Cache;

public class WebSocketCacheUtil {
	
	
	public static Cache getWebSocketCache(){
		return CacheUtil.getCache("websocketCache");
	}
	
	@SuppressWarnings("unchecked")
	public static synchronized void addWebSocketInfo(String sessionId, Map<String, Object> inputSessionInfo){
		
		List<Map<String,Object>> sessionInfos = getWebSocketInfo(SessionHandler.getUserId(inputSessionInfo));
		// The user's first session starts a new list.
		if(sessionInfos == null){
			sessionInfos = new ArrayList<Map<String,Object>>();
		}
		Map<String,Object> sessionInfo = new HashMap<String,Object>();
		sessionInfo.putAll(inputSessionInfo);
		// The session id is stored under CelloSessionId, which is the key getSessionId reads.
		sessionInfo.put("CelloSessionId", sessionId);
		
		//세션 정보에서 필요없는 데이터들 삭제
		sessionInfo.remove("loginPw");
		// Only the copy is edited, so these attributes are dropped from what gets cached while the
		// caller's map stays unchanged.
		sessionInfo.remove("langCd");
		sessionInfo.remove("lssIdList");
		sessionInfo.remove("shprIdList");
		sessionInfo.remove("whCdList");
		sessionInfo.remove("shprId");
		sessionInfo.remove("whCd");
		sessionInfo.remove("rscNm");
		sessionInfo.remove("svcId");
		sessionInfo.remove("nationCd");
		sessionInfo.remove("dateFmtCd");
		sessionInfo.remove("decFmtCd");
		sessionInfo.remove("positCd");
		sessionInfo.remove("roleCdList");
		sessionInfo.remove("positCd");
		sessionInfo.remove("rsaPublicKey");
		sessionInfo.remove("rsaPrivateKey");
		sessionInfo.remove("downloadUrl");
		sessionInfo.remove("timezoneCd");
		
		sessionInfos.add(sessionInfo);
		// The updated list is put back under the user id and replaces the cached one.
		getWebSocketCache().put(SessionHandler.getUserId(sessionInfo), sessionInfos);
	}
	
	@SuppressWarnings("unchecked")
	public static synchronized void removeWebSocketInfo(String userId, String sessionId){
		
		List<Map<String,Object>> sessionInfos = getWebSocketInfo(userId);
		
		if(sessionInfos == null || sessionInfos.isEmpty()){
			return;
		}else{
			// Finds the first entry whose session id matches, ignoring case. With three sessions
			// and a match at index 1, the other two are put back. Removing a user's only session
			// evicts the key instead of caching an empty list.
			int index = -1;
			for(int i = 0; i < sessionInfos.size(); i++){
				if(StringUtils.equalsIgnoreCase(sessionId, SessionHandler.getSessionId(sessionInfos.get(i)))){
					index = i;
					break;
				}
			}
			// A session id that is not listed removes nothing.
			if(index < 0){
				return;
			}
			sessionInfos.remove(index);
			if(sessionInfos.isEmpty()){
				getWebSocketCache().evict(userId);
			}else{
				getWebSocketCache().put(userId, sessionInfos);
			}
			
		}
	}
	
	@SuppressWarnings("unchecked")
	public static List<Map<String, Object>> getWebSocketInfo(String userId){
		return (List<Map<String, Object>>)getWebSocketCache().get(userId, List.class);
	}
	
	@SuppressWarnings("unchecked")
	public static int getWebSocketCount(String userId){
		List<Map<String, Object>> sessionInfos = getWebSocketInfo(userId);
		// A user with no cached list counts as zero.
		return sessionInfos == null ? 0 : sessionInfos.size();
	}
	
	@SuppressWarnings("unchecked")
	public static String getSessionId(Map<String, Object> sessionInfo){
		return (String)sessionInfo.get("CelloSessionId");
	}
	
	@SuppressWarnings("unchecked")
	public static Map<String, List> getWebSocketAllInfo(){
		
		//모든 사용자의 WebSocket 정보를 조회한다.
		return CacheUtil.getCacheMap(getWebSocketCache(), List.class);
	}
}
