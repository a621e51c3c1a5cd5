package com.iflytek.ichang.im;

final class ExpiryTask implements Runnable {
	final ExpiringCache cache;

	ExpiryTask(ExpiringCache cache) {
		this.cache = cache;
	}

	/**
	 * Checks roughly once a second, so an entry expires between ten and about eleven seconds after
	 * registration. The size check reads the map without the cache lock.
	 */
	public final void run() {
		while( cache.running ) {
			if( cache.timestamps.size() == 0 ) {
				// if the cache is empty, wait indefinitely until an
				// entry is added to the cache
				cache.awaitWork();
				continue;
			}
			try {
				// wait 1 second before checking for expired entries
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			cache.expireEntries();			
		}
	}
}
