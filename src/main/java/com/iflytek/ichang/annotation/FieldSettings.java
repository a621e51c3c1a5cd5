/*
 * Runtime field annotation whose three members are read by reflection; omitted ones default to an
 * empty name, true and an empty description.
 */
package com.iflytek.ichang.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a column; enabled means nullable, a description replaces the whole column definition. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FieldSettings {
	String name() default "";

	boolean enabled() default true;

	String description() default "";
}
