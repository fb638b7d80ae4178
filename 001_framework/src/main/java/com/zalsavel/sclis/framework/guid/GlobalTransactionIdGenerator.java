package com.zalsavel.sclis.framework.guid;

import java.util.concurrent.atomic.AtomicLong;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.StringUtils;

/**
 * <pre>
 * Global Transaction ID Generator
 * 
 * </pre>
 */
public class GlobalTransactionIdGenerator implements InitializingBean {
	
	/**
	 * logger
	 */
    private static Logger log = LoggerFactory.getLogger(GlobalTransactionIdGenerator.class);
	
    /**
     * WAS instance 식별자 설정 방법이 System Property 설정방법인지 여부
     */
    private boolean isSystemPropertyMode = false;
    
    /**
     * System Property 식별자 값의 Key
     */
    private String systemPropertyKey;
    
    /**
     * WAS Instance ID
     */
    private String wasInstanceId;

    /**
     * milliseconds of the last id
     */
    private final AtomicLong lastMillis = new AtomicLong();

    /**
	 * Set WAS instance 식별자 설정 방법이 System Property 설정방법인지 여부
	 *
	 * @param isSystemPropertyMode
	 */
	public void setIsSystemPropertyMode(boolean isSystemPropertyMode) {
		this.isSystemPropertyMode = isSystemPropertyMode;
	}

	/**
     * Set System Property 식별자 값의 Key
     *
     * @param systemPropertyKey
     */
    public void setSystemPropertyKey(String systemPropertyKey) {
		this.systemPropertyKey = systemPropertyKey;
	}
    
    /**
     * Set WAS Instance ID
     *
     * @param wasInstanceId
     */
	public void setWasInstanceId(String wasInstanceId) {
		this.wasInstanceId = wasInstanceId;
	}

	/**
	 * Generate GlobalTransactionId
	 * 
	 * @param serviceId
	 * @return
	 */
    public String generateGlobalTransactionId(String serviceId) {
    	// Example: instance WAS1, service S01, thread 42 and 1700000000000 ms give
    	// "WAS1-S01-42-1700000000000". An id asked for in the millisecond of the one before gets
    	// the next millisecond, so no two ids are the same.
    	StringBuffer id = new StringBuffer();
    	//WAS Instance ID
        id.append(wasInstanceId).append("-");
        //ServiceId
        id.append(serviceId).append("-");
        //Thread ID
        id.append(Thread.currentThread().getId()).append("-");
        //milliseconds
        id.append(lastMillis.updateAndGet(last -> Math.max(last + 1, System.currentTimeMillis())));
        return id.toString();
    }

        
    @Override
	public void afterPropertiesSet() throws Exception {
		
		if(isSystemPropertyMode) {
			
			// In property mode, a non-empty property value overrides an explicitly set
			// wasInstanceId. If the property is empty and nothing was set, the key name itself
			// becomes the id. System.getProperty throws on a null or empty key, so the key must be
			// set in this mode.
			if (StringUtils.isEmpty(System.getProperty(systemPropertyKey))) {
				if (StringUtils.isEmpty(wasInstanceId)) {
					setWasInstanceId(systemPropertyKey);
				}
			} else {
				setWasInstanceId(System.getProperty(systemPropertyKey));
			}
			
		} else {
			if (StringUtils.isEmpty(wasInstanceId)) {
				// Outside property mode, "CELLO" is used only when no id was configured.
				setWasInstanceId("CELLO");
			}
		}

		log.info("WAS Instance ID=[{}]", wasInstanceId);
	}
}
