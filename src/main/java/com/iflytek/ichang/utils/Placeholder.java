/*
 * Declares an empty final class with no fields or methods.
 */
package com.iflytek.ichang.utils;

public final class Placeholder
{
}
