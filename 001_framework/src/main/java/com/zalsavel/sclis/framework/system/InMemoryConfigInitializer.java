/*
 * Loads a config map supplied through its setter into the in-memory cache when the bean starts.
 * Spring calls afterPropertiesSet once properties are set, which runs init: it logs every key and
 * value, then hands the map to InMemoryConfigHandler.putConfigMap, from which getConfig and
 * contains read it later.
 */
package com.zalsavel.sclis.framework.system;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;

public class InMemoryConfigInitializer implements InitializingBean {

    /** logger */
    private static Logger log = LoggerFactory.getLogger(InMemoryConfigInitializer.class);

    /** config map */
    private HashMap<String, String> inMemoryConfigMap;

    /** setter */
    public void setInMemoryConfigMap(HashMap<String, String> inMemoryConfigMap) {
        this.inMemoryConfigMap = inMemoryConfigMap;
    }

    /** logs the config entries and puts the config map into memory. */
    public void init() {

        log.info(
                "**************************************************************************************************************");
        // Requires the setter to have run first; a null map makes this loop throw
        // NullPointerException before anything is cached.
        for (Map.Entry<String, String> entry : this.inMemoryConfigMap.entrySet()) {
            log.info("*\tIn-memory Configuration : key=[{}], value=[{}]", entry.getKey(),
                    entry.getValue());
        }
        log.info(
                "**************************************************************************************************************");

        // Replaces any map already held under configInfo in licenseCache.
        InMemoryConfigHandler.putConfigMap(this.inMemoryConfigMap);
    }

    /*
     * (non-Javadoc)
     * @see org.springframework.beans.factory.InitializingBean#afterPropertiesSet()
     */
    @Override
    public void afterPropertiesSet() throws Exception {
        init();
    }
}
