/*
 * Field annotation with no elements, kept at runtime so code can find marked fields through
 * reflection.
 */
package com.zalsavel.sclis.framework.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface MobileVariable
{
}
