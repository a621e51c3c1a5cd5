/*
 * Retained at runtime on classes, so value can be read by reflection; writing the annotation with
 * no argument leaves value empty.
 */
package com.iflytek.ichang.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a class as a table; value is the table name (the simple class name when empty). */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TypeName {
	String value() default "";
}
