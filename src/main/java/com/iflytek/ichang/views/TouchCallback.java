/*
 * An empty interface; implementing it requires no methods.
 */
package com.iflytek.ichang.views;

public abstract interface TouchCallback
{
}
