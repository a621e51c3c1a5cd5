/*
 * Soft reference to an ObjectSource that also keeps the value fetch returned at creation, which
 * stays readable after the referent is cleared.
 */
package com.iflytek.ichang.utils;

import com.iflytek.ichang.interfaces.ObjectSource;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;

/**
 * 该类负责提供数据的软引用和数据的key
 */
final class KeyedSoftReference extends SoftReference<ObjectSource> {
  /**
   * 在数据中提供
   * 唯一性的数据--用于对象值比较
   */
  public Object key;

  /**
   * 带参的构造函数
   *
   * @param objectSource something need load data
   */
  public KeyedSoftReference(ObjectSource objectSource,
    ReferenceQueue<ObjectSource> refQueue) {
    super(objectSource, refQueue);
    this.key = objectSource.fetch();
  }
}
