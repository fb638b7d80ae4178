/*
 * Declares a single callback that receives a ServiceEvent, such as the pre, post or error events,
 * and may throw CelloException.
 */
package com.zalsavel.sclis.framework.plugin;

import com.zalsavel.sclis.framework.exception.CelloException;
import com.zalsavel.sclis.framework.plugin.event.ServiceEvent;

public interface ServiceInterceptorEventListener {
    public void onEvent(ServiceEvent serviceEvent) throws CelloException;
}
