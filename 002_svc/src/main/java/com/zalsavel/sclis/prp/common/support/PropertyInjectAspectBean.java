package com.zalsavel.sclis.prp.common.support;

import org.springframework.stereotype.Component;

/**
 * Support bean that the business services inject.
 */
@Component("propertyInjectAspectBean")
public class PropertyInjectAspectBean {
}
