/*
 * Message-bus consumer type: a plain JMS MessageListener with no added methods.
 */
package com.zalsavel.sclis.framework.jms.manager;

import javax.jms.MessageListener;

public interface MessageBusConsumer extends MessageListener {
}
