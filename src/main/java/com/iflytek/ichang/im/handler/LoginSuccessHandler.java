/*
 * Reacts to a successful login response. It drops the request from the expiring cache, stores the
 * parsed jid in the shared connection state, marks that state processed and tells connection
 * listeners. It then resends every stored message of the current user that is still waiting to
 * send, and asks the server for offline messages. Both go out as type 0 notifications on
 * DataObserverHub. A failed login response is ignored.
 */
package com.iflytek.ichang.im.handler;

import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.domain.im.IMEntityImpl;
import com.iflytek.ichang.domain.im.IMSessionEntity;
import com.iflytek.ichang.domain.im.MessageEntity;
import com.iflytek.ichang.domain.im.OfflineMsgData;
import com.iflytek.ichang.im.ExpiringCache;
import com.iflytek.ichang.im.ImEntityHolder;
import com.iflytek.ichang.im.ImManager;
import com.iflytek.ichang.im.SessionHandler;
import com.iflytek.ichang.im.receiver.ImEventHub;
import com.iflytek.ichang.im.session.DataObserverHub;
import com.iflytek.ichang.im.session.MessageSender;
import com.iflytek.ichang.utils.AppComponents;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.UserParams;

import java.util.List;

public final class LoginSuccessHandler implements SessionHandler {

	@Override
	public final void handle(IMSessionEntity data) {
		if (data.isSuccess()) {
			ExpiringCache.getInstance().unregister(data);
			LogUtils.printLine("im登录成功!");
			// 确保事件中心已初始化
			ImEventHub.getInstance();
			IMEntityImpl entity = IMEntityImpl.parse(data.body.get("jid"));
			ImEntityHolder state = ImManager.getInstance().getState();
			state.processed = true;
			state.entity = entity;
			ImManager.getInstance().notifyListeners(state.processed);
			MessageSender.getInstance();
			// ImEventHub was created above so that its observers are registered before these
			// messages are resent and their results come back.
			if(UserManager.getInstance().isLogin()){
				// 重新派发未发送的消息
				List<MessageEntity> offlines = AppComponents.dataManager.queryWhere(MessageEntity.class, "msgAddress=? and vestUserId=?", new String[]{"0",UserParams.getCurrentUserId()});
				// msgAddress "0" selects messages that no send result has moved to sent or failed;
				// only those owned by the current user are resent.
				if (EmptyUtils.isNotEmpty(offlines)) {
					for (MessageEntity messageEntity : offlines) {
						MessageSender.getInstance().dispatchMessage(messageEntity);
					}
				}
			}
			MessageSender.getInstance();
			// 请求离线消息
			User user = UserManager.getInstance().getCurUser();
			if (user != null) {
				OfflineMsgData offlineData = new OfflineMsgData(user.getId());
				// System.nanoTime() gives this request a fresh id.
				IMSessionEntity request = new IMSessionEntity("chat", "offline", System.nanoTime(), offlineData);
				DataObserverHub.getInstance().notifyObservers(0, request);
			}
		}
	}

}
