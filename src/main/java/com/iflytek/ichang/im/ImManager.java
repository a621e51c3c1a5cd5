/*
 * Singleton that owns the IM lifecycle. The first start connects ImDispatcher to the ImConnection,
 * starts it, uploads the push token and registers a connectivity receiver; later calls fall back
 * to reconnect. It keeps an ImEntityHolder whose processed flag, together with the socket state,
 * defines isConnected, and it tells ConnectionListeners whenever that state is reset.
 * SessionChangeListener writes its text through sendMessage.
 */
package com.iflytek.ichang.im;

import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.iflytek.ichang.im.receiver.SocketNetObserve;
import com.iflytek.ichang.service.AppService;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ttk.chang.IchangApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * IM管理类
 * 单例
 * 
 */
public final class ImManager {
	private boolean started = false;
	private static ImManager instance;
	private SocketNetObserve socketNetObserve;
	private List<ConnectionListener> listeners = new ArrayList<ConnectionListener>();
	/**
	 * 获取实例对象
	 * @return
	 */
	public static ImManager getInstance() {
		if(instance == null) {
			instance = new ImManager();
		}
		return instance;
	}
	private ImManager() {}
	/**
	 * 连接状态
	 */
	private ImEntityHolder state = new ImEntityHolder();
	/**
	 * 获取IM实体
	 * @return
	 */
	public final ImEntityHolder getState() {
		return state;
	}
	/**
	 * 添加连接改变监听
	 * @param l
	 */
	public final void addListener(ConnectionListener l) {
		// Duplicates are found with equals, so the same listener is not added twice.
		if(!listeners.contains(l)) {
			this.listeners.add(l);
		}
	}
	/**
	 * 发送消息
	 * @param message
	 * @return
	 */
	public static boolean sendMessage(String message) {
		boolean bResult = false;
		// 消息内容可能包含登录令牌, 只记录长度
		LogUtils.logError("im--->", "send:"+message.length());
		// Any exception from the connection is swallowed and reported only as false.
		try {
			ImConnection.getInstance().sendText(message);
			bResult = true;
		} catch (Exception e) {}
		return bResult;
	}
	/**
	 * 停止发送消息
	 */
	public final void stop() {
		ImConnection.getInstance().closeOutputStream();
		this.resetState();
	}

	/***
	 * 重新连接
	 */
	public final void reconnect() {
		// A started manager stops only a connection that is not authenticated; an authenticated
		// one is left alone.
		if(started && !this.isConnected()) {
			ImConnection.getInstance().stop();
		}
	}
	/**
	 * 重置状态
	 */
	public final void resetState() {
		// Listeners always receive false here, meaning the session is not authenticated.
		this.state.processed = false;
		this.state.entity = null;
		this.notifyListeners(this.state.processed);
	}

	/**
	 * 开启
	 */
	public final synchronized void start() {
		if(!started) {
			started = true;
			LogUtils.logError("im--->", "start_服务器开启...");
			ImConnection.getInstance().setListener(ImDispatcher.getInstance());
			ImConnection.getInstance().start();
			AppService.uploadPushToken();
			//监听网络变化
			IntentFilter filter = new IntentFilter();
			//设置IntentFilter的Action
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			socketNetObserve = new SocketNetObserve();
			//注册接收器对象
			IchangApplication.getInstance().registerReceiver(socketNetObserve, filter);
		} else {
			// 已开启(如注销后再登录): 未验证的连接重连, 以当前用户登录
			reconnect();
		}
	}
	
	/**
	 * 通知观察者连接状态
	 * @param isIMAuth
	 */
	public final void notifyListeners(boolean isIMAuth) {
		if(listeners.size() != 0) {
			for (ConnectionListener l : listeners) {
				l.onConnectionChanged(isIMAuth);
			}
		}
	}
	/**
	 * 连接状态
	 * @return
	 */
	public final boolean isConnected() {
		return ImConnection.getInstance().isConnected() && state.processed;
	}
	/**
	 * 和服务器是否已在线
	 * @return
	 */
	public final boolean isOnline() {
		// Online means started and the connection in any state other than idle, which can hold
		// before authentication has finished.
		return started && ImConnection.getInstance().getState() != ConnectionState.idle;
	}
}
