/*
 * Stand-in for the service runtime's cache access: the named cache of the program's Spring
 * CacheManager.
 */
package com.anyframe.online.runtime.support.cache;

import com.anyframe.online.runtime.support.BeanService;

import org.springframework.cache.Cache;
import org.springframework.cache.CacheManager;

public class CacheUtil {

	public static Cache getCache(String cacheName) {
		return BeanService.getBean(CacheManager.class).getCache(cacheName);
	}
}
