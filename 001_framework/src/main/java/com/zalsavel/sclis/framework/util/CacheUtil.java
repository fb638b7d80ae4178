/*
 * Looks up Spring caches through the CacheManager bean and offers snapshot and clear operations on
 * them. getCacheMap copies the current entries into a new HashMap, so later changes to the cache
 * do not show in the returned map.
 */
package com.zalsavel.sclis.framework.util;

import com.anyframe.online.runtime.support.BeanService;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentMap;

import org.springframework.cache.Cache;
import org.springframework.cache.CacheManager;

public class CacheUtil {
    
    public static Cache getCache(String cacheName) {
        
      
      CacheManager cacheManager = BeanService.getBean(CacheManager.class);  

      
      return cacheManager.getCache(cacheName);
    }
    
    public static <T> Map<String, T> getCacheMap(String cacheName, Class<T> type) {
        Cache cache = getCache(cacheName);

        return getCacheMap(cache, type);
    }
    
    public static <T> Map<String, T> getCacheMap(Cache cache, Class<T> type) {
        @SuppressWarnings("unchecked")
        ConcurrentMap<String, Object> nativeMap = (ConcurrentMap<String, Object>) cache.getNativeCache();
        Map<String, T> resultMap = new HashMap<String, T>();
        
        if (nativeMap == null || nativeMap.isEmpty()) {
            return resultMap;
        }
        
        for (String key : nativeMap.keySet()) {
            // cache.get(key, type) throws IllegalStateException when a stored value is not of the
            // requested type.
            resultMap.put(key, cache.get(key, type));
        }
        
        return resultMap;
    }
    
    public static void clearCache(String cacheName) {
    	CacheManager cacheManager = BeanService.getBean(CacheManager.class);    	
        Cache realCache = cacheManager.getCache(cacheName);

    	clearCache(realCache);        
    }
    
    public static void clearCache(Cache cache) {
    	cache.clear();
    }
}
