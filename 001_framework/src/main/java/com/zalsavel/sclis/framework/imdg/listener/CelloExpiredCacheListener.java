/*
 * Implements the expiredCache callback of AbstractExpiredCacheListener by logging the expired key
 * at info level, and does nothing else.
 */
package com.zalsavel.sclis.framework.imdg.listener;

import com.anyframe.imdg.core.notifications.AbstractExpiredCacheListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CelloExpiredCacheListener extends AbstractExpiredCacheListener {
	
	/** Logger instance. */
	private final Logger log = LoggerFactory.getLogger(getClass());

	@Override
	public void expiredCache(Object key) {
		log.info("cache is expired!! : {}", key);
	}

}
