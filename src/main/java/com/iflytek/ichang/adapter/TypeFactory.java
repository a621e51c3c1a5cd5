/*
 * Pairs a delegate class with the args that MultiTypeAdapter hands to its initObj.
 */
package com.iflytek.ichang.adapter;

final class TypeFactory {// 类型工厂

    public Class<?> type;
    public Object[] args;

    public TypeFactory(Class<?> type, Object[] args) {
        this.type = type;
        this.args = args;
    }
}
