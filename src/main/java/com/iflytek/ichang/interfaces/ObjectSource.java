/*
 * Abstract supplier whose subclasses return an object from each fetch call.
 */
package com.iflytek.ichang.interfaces;

public abstract class ObjectSource {
    public abstract Object fetch();
}
