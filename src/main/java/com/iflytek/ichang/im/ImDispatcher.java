/*
 * Routes IM traffic for one connection. On connect it publishes an auth session through the
 * observer hub. Incoming text is parsed into IMSessionEntity and handed to the SessionHandler
 * registered for its module. Idle events either send a blank heartbeat or drop the connection.
 * Data that arrives with hasLen false is collected in pendingBuffer and joined with the next call
 * that has hasLen true. SessionChangeListener and SessionExpiryListener also call dispatch to
 * report send results.
 */
package com.iflytek.ichang.im;

import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.domain.im.IMSessionEntity;
import com.iflytek.ichang.domain.im.LoginMsgData;
import com.iflytek.ichang.domain.im.MessageEntity;
import com.iflytek.ichang.im.handler.EmptyResultHandler;
import com.iflytek.ichang.im.handler.LoginSuccessHandler;
import com.iflytek.ichang.im.handler.OfflineMessageHandler;
import com.iflytek.ichang.im.handler.SendResultHandler;
import com.iflytek.ichang.im.session.DataObserverHub;
import com.iflytek.ichang.im.session.MessageSender;
import com.iflytek.ichang.utils.AppComponents;
import com.iflytek.ichang.utils.JsonUtils;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.UserParams;

import java.io.IOException;
import java.util.Hashtable;
import java.util.List;

/***
 * 多路解析器，此对象是针对同一socket连接的
 * 
 *
 */
public final class ImDispatcher implements ImHandler {


	private Hashtable<String, SessionHandler> handlers = new Hashtable<String, SessionHandler>();
	private SessionChangeListener client;
	private ImByteBuffer pendingBuffer;
	private static ImDispatcher instance;
	
	public static ImDispatcher getInstance() {
		if(instance == null) {
			instance = new ImDispatcher();
		}
		return instance;
	}
	
	public ImDispatcher() {
		// Keys are module names; chat and chorus_invite share one kind of result handler, and
		// dispatch only logs modules that are not listed here.
		handlers.put("auth", new LoginSuccessHandler());
		handlers.put("chat", new SendResultHandler());
		handlers.put("chorus_invite", new SendResultHandler());
		handlers.put("offline", new OfflineMessageHandler());
		handlers.put("confirm", new EmptyResultHandler());
	}
	
	/**
	 * 通过拦截事件模块来处理
	 * @param entity
	 */
	public final void dispatch(IMSessionEntity entity) {
		if(handlers.containsKey(entity.module)) {
			 handlers.get(entity.module).handle(entity);
		} else {
			LogUtils.logError("im--->", "未添加的拦截事件:"+entity.module);
		}
	}

	/***
	 * 连接建立
	 */
	@Override
	public final void onConnected() {
		// SessionChangeListener registers itself as observer 0 when it is built, so it must exist
		// before the auth entity below is published on channel 0, or nothing would send it; it is
		// created only once.
		if(client == null) {
			this.client = new SessionChangeListener();
		}
		MessageSender.getInstance();
		User user = UserManager.getInstance().getCurUser();
		IMSessionEntity imSession = null;
		// Without a signed-in user (a logged-out one is kept with id -1) no auth message is sent and
		// the connection stays unauthenticated.
		if (UserManager.getInstance().isLogin()) {
			LoginMsgData loginMsg = new LoginMsgData(String.valueOf(user.getId()),
					user.getToken());
			imSession = new IMSessionEntity("auth",
					"auth", System.nanoTime(), loginMsg);
			// 权限验证
			DataObserverHub.getInstance().notifyObservers(
					0, imSession);
		}
	}
	
	/**
	 * 接收到数据包
	 */
	@Override
	public final void onData(ImByteBuffer data, boolean hasLen) {
		if(hasLen == false && pendingBuffer == null) {
			this.pendingBuffer = HeapByteBuffer.allocate(4096);
		}
		if(pendingBuffer != null) {
			// Appends only the unread part of data, starting at its readerIndex, so several
			// partial chunks and then a final one are joined into one message.
			pendingBuffer.writeBytes(data.getBuffer(), data.getReaderIndex(), data.readableBytes());
		}
		if( hasLen ) {
			String msg = null;
			if( pendingBuffer != null ){
				msg = new String(pendingBuffer.getBuffer(), 0, pendingBuffer.getWriterIndex());
			} else {
				// Without earlier chunks, the whole written region from index 0 is decoded with
				// the platform default charset.
				msg = new String(data.getBuffer(), 0, data.getWriterIndex());
			}
			pendingBuffer = null;
			try{
				// A blank message is logged as a heartbeat and is not parsed.
				if(msg.trim().length() == 0) {
					LogUtils.logError("im--->", "receive："+"心跳包成功");
				} else {
					LogUtils.logError("im--->", "receive:"+msg);
					IMSessionEntity entity = JsonUtils.parseObject(msg, IMSessionEntity.class);
					if(entity != null) {
						// Only the auth and chat namespaces reach dispatch, which then routes by
						// module, not by namespace.
						if ("auth".equals(entity.namespace)) {
							this.dispatch(entity);
						} else if ("chat".equals(entity.namespace)) {
							this.dispatch(entity);
						} else {
							LogUtils.logError("im--->", "namespace:"+entity.namespace+",未做处理!");
						}
					} else {
						LogUtils.logError("im--->", "IMSessionEntity:实体解析失败!");
					}
				}
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	public final void onIdle(ImConnection connection, IdleState state) throws IOException {
		/** 无效消息 断开连接 */
		if (state == IdleState.READER_IDLE) { // 收消息中断
			// Closing output and resetting state makes ImManager.isConnected false and tells every
			// ConnectionListener the session is no longer authenticated.
			connection.closeOutputStream();
			ImManager.getInstance().resetState();
			MessageSender.getInstance();
			// 更新信息为发送失败
			List<MessageEntity> list = AppComponents.dataManager.queryWhere(MessageEntity.class,
					"msgAddress=? and vestUserId=?", new String[] { 0 + "", UserParams.getCurrentUserId() });
			// The current user's messages still at msgAddress 0 are set to 4, the value marked
			// above as send failure, and saved one at a time.
			if (EmptyUtils.isNotEmpty(list)) {
				for (MessageEntity messageEntity : list) {
					messageEntity.msgAddress = 4;
					MessageSender.getInstance();
					MessageSender.updateMessage(messageEntity);
				}
			}
		} else if (state == IdleState.WRITER_IDLE) { // 发心跳
			// A single space is written so the server sees traffic; on receipt such a blank
			// message is treated as a heartbeat.
			connection.sendText(" ");
		}
	}
}
