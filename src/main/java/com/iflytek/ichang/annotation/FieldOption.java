/*
 * Retained at runtime, so its name and enabled values can be read from a field by reflection; when
 * omitted they default to an empty name and true.
 */
package com.iflytek.ichang.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks the primary key column; enabled means autoincrement. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FieldOption {
	String name() default "";

	boolean enabled() default true;
}
