/*
 * Reports a tracked send whose cache entry expired by dispatching a new IMSessionEntity with the
 * same namespace, module and id and the value 1; other objects are ignored.
 */
package com.iflytek.ichang.im;

import com.iflytek.ichang.domain.im.IMSessionEntity;

/***
 * 缓存过期监听
 * 
 */
final class SessionExpiryListener implements ExpiryListener {
	final SessionChangeListener session;

	SessionExpiryListener(SessionChangeListener session) {
		this.session = session;
	}

	@Override
	public final void onExpired( Object expiredObject ) {
		if(expiredObject instanceof IMSessionEntity){
			IMSessionEntity job = (IMSessionEntity)expiredObject;
			IMSessionEntity imSession = new IMSessionEntity(
					job.namespace, job.module, job.id, 1);
			ImDispatcher.getInstance().dispatch(imSession);
		}
	}
}
