/*
 * Retained at runtime and limited to fields; name defaults to empty and enabled to true when
 * omitted.
 */
package com.iflytek.ichang.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Names the foreign-key column of a MemberFlag reference. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface MemberOption {
	String name() default "";

	boolean enabled() default true;
}
