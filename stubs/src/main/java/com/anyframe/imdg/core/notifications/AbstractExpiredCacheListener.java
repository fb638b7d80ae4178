/*
 * Stand-in for the data grid's expiry listener base: an Infinispan listener that hands the key of
 * each expired entry to expiredCache.
 */
package com.anyframe.imdg.core.notifications;

import org.infinispan.notifications.Listener;
import org.infinispan.notifications.cachelistener.annotation.CacheEntryExpired;
import org.infinispan.notifications.cachelistener.event.CacheEntryExpiredEvent;

@Listener
public abstract class AbstractExpiredCacheListener {

	@CacheEntryExpired
	public void expired(CacheEntryExpiredEvent<?, ?> event) {
		expiredCache(event.getKey());
	}

	public abstract void expiredCache(Object key);
}
