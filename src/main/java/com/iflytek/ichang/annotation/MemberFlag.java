/*
 * Retained at runtime and limited to fields; enabled defaults to true and label to empty when left
 * out.
 */
package com.iflytek.ichang.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a reference to another entity, stored as text under label. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface MemberFlag {
	boolean enabled() default true;

	String label() default "";
}
