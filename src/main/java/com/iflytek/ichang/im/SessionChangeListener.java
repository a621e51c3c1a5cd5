/*
 * Observer on hub channel 0 that writes each published IMSessionEntity to the connection. For chat
 * and chorus_invite it first expands to and from into full names using the current entity's
 * domain. After sending, it either puts the entity in ExpiringCache so SessionExpiryListener
 * reports it after about ten seconds unless it is unregistered first, or dispatches an immediate
 * result with 0 when the send failed.
 */
package com.iflytek.ichang.im;

import com.iflytek.ichang.domain.im.IMEntityImpl;
import com.iflytek.ichang.domain.im.IMSessionEntity;
import com.iflytek.ichang.im.session.DataObserver;
import com.iflytek.ichang.im.session.DataObserverHub;

/***
 * 发送消息的观察者
 * 发送数据并处理发送结果
 * 
 *
 */
public final class SessionChangeListener implements DataObserver{
	/**
	 * The expiryListener field is initialised before this constructor body runs, so it is ready
	 * for the first send.
	 */
	public SessionChangeListener(){
		DataObserverHub.getInstance().addObserver(0, this);
	}

	/**
	 * 观察者改变
	 * @param type
	 * @param object
	 */
	@Override
	public  final void dataChange(int type,Object object) {
		if(object != null){
			if(object instanceof IMSessionEntity){
				IMSessionEntity imSession = (IMSessionEntity) object;
				if("chat".equals(imSession.module) || "chorus_invite".equals(imSession.module)){
					if(imSession.body != null){

						String to = imSession.body.get("to");
						String from = imSession.body.get("from");
						if (to != null && from != null) {
							// Without a holder entity the domain falls back to a fixed default;
							// the ids are rewritten only when both are present.
							String domain = "127.0.0.1";
							if (ImManager.getInstance().getState().entity != null) {
								domain = ImManager.getInstance().getState().entity.getDomain();
							}
							imSession.body.put("to", new IMEntityImpl(to, domain,
									"").getFullName());
							imSession.body.put("from", new IMEntityImpl(from, domain,
									"").getFullName());
						}
					}
				}
				ImManager.getInstance();
				boolean isSendOK = ImManager.sendMessage(object.toString());
				if("chat".equals(imSession.module) || "chorus_invite".equals(imSession.module)){
					if(isSendOK){
						// 发送消息成功，若为发送单聊消息，入缓存，过期后处理
						ExpiringCache.getInstance().register(object, expiryListener);
					} else {
						IMSessionEntity imSessionEntity = (IMSessionEntity)object;
						// 发送消息失败，若为发送单聊消息，直接处理失败的状态
						ImDispatcher.getInstance().dispatch(new IMSessionEntity(
								imSessionEntity.namespace, imSessionEntity.module, imSessionEntity.id, 0));
					}
				}
			}
		}
	}
	/**
	 * 缓存过期监听
	 */
	private ExpiryListener expiryListener = new SessionExpiryListener(this);
}
