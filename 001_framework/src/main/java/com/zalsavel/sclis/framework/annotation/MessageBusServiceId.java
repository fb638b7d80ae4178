/*
 * Type annotation kept at runtime for reflection, carrying three required strings and an isAsync
 * flag that is true when omitted.
 */
package com.zalsavel.sclis.framework.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface MessageBusServiceId
{
    String messageBusServiceId();

    String serviceId();

    String messageBusName();

    boolean isAsync() default true;
}
