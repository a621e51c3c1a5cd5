/*
 * Keeps objects with the time they were registered and calls each one's ExpiryListener once its
 * entry is at least ten seconds old. The first register starts a single ExpiryTask thread, and
 * later calls only wake it if it is waiting on an empty cache. The task sleeps one second between
 * sweeps and calls expireEntries. All map changes go through synchronized methods on the shared
 * instance, and unregister drops an entry before it fires.
 */
package com.iflytek.ichang.im;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/***
 * 过期缓存
 * 
 *
 */
public final class ExpiringCache {
	private static ExpiringCache instance;
	boolean running = false;
	private Runnable expiryTask = new ExpiryTask(this);
	Map<Object, Long> timestamps = new HashMap<Object, Long>();
	private Map<Object, ExpiryListener> listeners = new HashMap<Object, ExpiryListener>();
	/**
	 * 单例
	 * @return
	 */
	public static ExpiringCache getInstance() {
		if(instance == null) {
			instance = new ExpiringCache();
		}
		return instance;
	}

	public final synchronized void register(Object object, ExpiryListener expiryListener) {
		this.listeners.put(object, expiryListener);
		this.timestamps.put(object, System.currentTimeMillis());
		if(!running) {
			running = true;
			// running stays true from here on, so later registrations wake the existing thread
			// instead of starting another.
			new Thread(expiryTask).start();
		} else {
			wakeUp();
		}
	}

	public final synchronized void unregister(Object object) {
		for( Object currentKey : listeners.keySet() ) {
			if( currentKey.equals( object ) ) {
				listeners.remove(currentKey);
				timestamps.remove(currentKey);
				break;
			}
		}
	}

	private synchronized void removeListener(ExpiryListener listener) {
		listeners.remove(listener);
	}

	final synchronized void expireEntries() {
		// Sweeping a copy lets entries leave the live map during iteration; an object registered
		// at t=0 is caught by the first sweep at or after t=10 s, so callbacks land about 10 to 11
		// s after registering.
		Map<Object,Long> clone = new HashMap<Object,Long>(timestamps);

		Iterator<?> iter = clone.entrySet().iterator();
		while( iter.hasNext() ){
			Map.Entry<Object, Long> entry = (Map.Entry<Object, Long>)iter.next();
			Object currentKey = entry.getKey();
			// expire 10 seconds after registering object
			if( System.currentTimeMillis() - (Long)entry.getValue() >= 10000)
			{
				ExpiryListener listener = (ExpiryListener)listeners.get( currentKey );

				iter.remove();
				timestamps.remove( entry.getKey() );
				removeListener(listener);
				if( listener != null )
					listener.onExpired(currentKey);
			}				
		}
	}

	final synchronized void awaitWork() {		
		try {
			wait();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	private synchronized void wakeUp() {
		notify();
	}
}
