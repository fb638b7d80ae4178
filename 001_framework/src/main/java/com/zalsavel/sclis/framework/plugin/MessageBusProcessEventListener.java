/*
 * Declares a single callback that takes a MessageRequestInfo and may report failure by throwing
 * CelloException.
 */
package com.zalsavel.sclis.framework.plugin;

import com.zalsavel.sclis.framework.exception.CelloException;
import com.zalsavel.sclis.framework.jms.integration.vo.MessageRequestInfo;

public interface MessageBusProcessEventListener {
    public void onEvent(MessageRequestInfo messageRequestInfo) throws CelloException;
}
