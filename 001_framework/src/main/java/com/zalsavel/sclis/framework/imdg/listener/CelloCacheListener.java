/*
 * An Infinispan listener that logs, at info level, when a cache starts or stops and when an entry
 * is created or removed.
 */
package com.zalsavel.sclis.framework.imdg.listener;

import org.infinispan.notifications.Listener;
import org.infinispan.notifications.cachelistener.annotation.CacheEntryCreated;
import org.infinispan.notifications.cachelistener.annotation.CacheEntryRemoved;
import org.infinispan.notifications.cachelistener.event.CacheEntryCreatedEvent;
import org.infinispan.notifications.cachelistener.event.CacheEntryRemovedEvent;
import org.infinispan.notifications.cachemanagerlistener.annotation.CacheStarted;
import org.infinispan.notifications.cachemanagerlistener.annotation.CacheStopped;
import org.infinispan.notifications.cachemanagerlistener.event.CacheStartedEvent;
import org.infinispan.notifications.cachemanagerlistener.event.CacheStoppedEvent;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Listener
public class CelloCacheListener {

	private final Logger log = LoggerFactory.getLogger(getClass());
	
	/**
	 * Cache manager events carry only the cache name, and that name is all that gets logged.
	 */
	@CacheStarted
	public void started(CacheStartedEvent event) {
		log.info("# [Cache Event] Cache started {} # ", event.getCacheName());
	}

	@CacheStopped
	public void stopped(CacheStoppedEvent event) {
		log.info("# [Cache Event] Cache stopped {} # ", event.getCacheName());
	}

	@CacheEntryCreated
	public void create(CacheEntryCreatedEvent<?, ?>  event) {
		// Infinispan notifies entry listeners both before and after each change, so only the pre
		// notification is logged and each creation appears once.
		if (event.isPre()) {
			log.info("# [Cache Event] created <{}, {}>", event.getKey(), event.getValue());
		}
	}

	@CacheEntryRemoved
	public void removed(CacheEntryRemovedEvent<?, ?> event) {
		// Removals follow the same pre-only rule as creations, so each removal is logged once with
		// its key and value.
		if (event.isPre()) {
			log.info("# [Cache Event] removed <{}, {}>", event.getKey(), event.getValue());
		}
	}
}
