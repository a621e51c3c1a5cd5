/*
 * Caches ObjectSource items under the value their fetch returns, holding each only through a soft
 * reference so the garbage collector may reclaim it. Collected references arrive on a shared
 * ReferenceQueue. cleanUp runs at each put and whenever get finds a cleared reference, and removes
 * their keys from the map. Callers receive the SoftReference itself and must still check its
 * referent.
 */
package com.iflytek.ichang.utils;

import com.iflytek.ichang.interfaces.ObjectSource;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * 依据对象的值来提供缓存，在gc回收的时候后自动释放对该对象值的缓存
 */
public abstract class KeyedSoftCache {
  /** 缓存 */
  private HashMap<Object, KeyedSoftReference> cacheMap
    = new HashMap<Object, KeyedSoftReference>();

  /** 指向每个soft引用的数据 */
  private ReferenceQueue<ObjectSource> refQueue
    = new ReferenceQueue<ObjectSource>();

  /**
   * 删除无用的key--KeyedSoftReference
   */
  private void cleanUp() {
    KeyedSoftReference weakReference = null;
    // Each queued reference carries the key captured when it was created, so its entry can be
    // found after the referent is gone.
    while ((weakReference = (KeyedSoftReference) refQueue.poll()) != null) {
      cacheMap.remove(weakReference.key);
    }
  }

  /**
   * 把新生成的对象放入缓存
   * @param objectSource something need to load data
   */
  public final void put(ObjectSource objectSource) {
    cleanUp();

    // 生成对象的soft引用
    KeyedSoftReference newRef =
      new KeyedSoftReference(objectSource, refQueue);

    cacheMap.put(objectSource.fetch(), newRef);

    // 将新的soft引用放入缓存
    if (null != newRef.get()) {
      cacheMap.put(newRef.get().fetch(), newRef);
    }
  }

  /**
   * 从缓存中取得指定key值对应的数据
   * @param key 取得指标值
   * @return 指定key值对应的数据, 如果已被gc释放或者空则返回null
   */
  public final SoftReference<ObjectSource> get(Object key) {
    SoftReference<ObjectSource> softReference = cacheMap.get(key);
    if (null == softReference) {
      return null;
    } else {
      // 软引用被回收
      if (null == softReference.get()) {
        cleanUp();
        return null;
      }
    }
    return softReference;
  }
}
