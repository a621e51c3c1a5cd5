/*
 * Singleton that wraps an AllJoynSimpleService for the remote-control link. It keeps the
 * discovered channel names, a queue of outgoing text messages and the joined channel, and passes
 * events on to registered IAllJoynCallBack watchers. The service reports back through the
 * synchronized alljoyn* methods, which update this state and call the on* methods. Those post
 * Messages to a Handler, so watcher callbacks run on that Handler's thread rather than the
 * caller's. initialClient must come before addObser, because it calls quitClient, which drops
 * every watcher, queued message and channel.
 */
package com.iflytek.ktv.alljoyn;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.alljoyn.bus.Status;

/**
 * 远程遥控功能的代码，适用于Android平台
 */
public class AllJoynManager implements IAllJoynCallBack, IAllJoynObsable {

    private static AllJoynManager allJoynManager;
    private final String LOG_TAG = "AllJoynManager";
    /**
     * Static switch; when true, send and alljoynReceiveMessage log each message body.
     */
    static boolean MSG_LOG = false;
    /**
     * Message what codes: each on* method posts one and the handler's switch maps it back to the
     * matching watcher callback, so codes and bundle keys must stay paired.
     */
    private final int ACTION_FIND = 10011;
    private final int ACTION_CONNECT = 10012;
    private final int ACTION_RECEIVE_MSG = 10013;
    private final int ACTION_DISCONNECT_CHANNEL = 10014;
    private final int ACTION_ERROR = 10015;
    /**
     * 上下文
     */
    private Context context;
    /**
     * 网络Service
     */
    private AllJoynSimpleService allJoynSimpleService;
    /**
     * 在主线程通知监听器
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The Handler was built without an explicit Looper, so this runs on the looper of the
            // thread that created the singleton; each case reads its value back under the bundle
            // key that sendMessage or onError used.
            switch (msg.what) {
                case ACTION_FIND: {
                    for (IAllJoynCallBack allJoyOber : watchers) {
                        // Passes the live list, so watchers see the channels present when the
                        // message is handled, not when it was posted; the copy-on-write list lets
                        // names be added or removed while watchers iterate.
                        allJoyOber.onFind(allValidChannelsName);
                    }
                }
                break;
                case ACTION_CONNECT: {
                    String channelName = msg.getData().getString("Connect");
                    for (IAllJoynCallBack allJoyOber : watchers) {
                        allJoyOber.onConnect(channelName);
                    }
                }
                break;
                case ACTION_RECEIVE_MSG: {
                    String controlMsg = msg.getData().getString("ReceiveMsg");
                    for (IAllJoynCallBack allJoyOber : watchers) {
                        allJoyOber.onReceiveMsg(controlMsg);
                    }
                }
                break;
                case ACTION_DISCONNECT_CHANNEL: {
                    String disConnectChannel = msg.getData().getString("Disconnect_Channel");
                    for (IAllJoynCallBack allJoyOber : watchers) {
                        allJoyOber.onDisconnect(disConnectChannel);
                    }
                }
                break;
                case ACTION_ERROR: {
                    ERROR_TAG errorTag = (ERROR_TAG) msg.getData().getSerializable("Error_Tag");
                    for (IAllJoynCallBack allJoyOber : watchers) {
                        allJoyOber.onError(errorTag);
                    }
                }
                break;
            }
            // Returning false lets the Handler's own handleMessage run as well, which does nothing
            // for a plain Handler.
            return false;
        }
    });
    /**
     * 该消费者加入的频道(即房间)
     */
    private String joinChannel;

    /**
     * 主持的频道名
     */
    private String hostChannelName;
    /*
     * 等待发送的消息队列
	 */
    private List<String> messageList = new ArrayList<String>();
    /**
     * 所有已发现的频道
     */
    List<String> allValidChannelsName = new CopyOnWriteArrayList<String>();

    /**
     * Touched from the handler thread and from callers of addObser, removeObser and quitClient;
     * addObser skips duplicates so each watcher is called once per event.
     */
    List<IAllJoynCallBack> watchers = new ArrayList<IAllJoynCallBack>();

    private AllJoynManager() {

    }

    /**
     * Lazily creates the single instance; synchronized so concurrent first calls still share one
     * object.
     */
    public static synchronized AllJoynManager globalInstance() {
        if (allJoynManager == null) {
            allJoynManager = new AllJoynManager();
        }
        return allJoynManager;
    }

    /**
     * 初始化网络客户端
     *
     * @param context 上下文
     */
    public void initialClient(Context context) {
        // Releases any earlier service and clears watchers, queued messages and channels before
        // building a new service, so watchers must be added after this call.
        quitClient();
        initialBase(context);
    }

    protected void initialBase(Context context) {
        // Stored so rebuildClient can create a replacement service without being given a context
        // again.
        this.context = context;
        allJoynSimpleService = new AllJoynSimpleService(context, this);
    }

    /**
     * 添加监听器
     *
     * @param alljoyncall 回调接口
     */
    @Override
    public void addObser(IAllJoynCallBack alljoyncall) {
        // Duplicates are judged by equals, so re-adding the same watcher is ignored.
        if (!watchers.contains(alljoyncall)) {
            watchers.add(alljoyncall);
        }
    }

    /**
     * 删除监听器
     *
     * @param watcher 回调接口
     */
    @Override
    public void removeObser(IAllJoynCallBack watcher) {
        watchers.remove(watcher);
    }

    public void getAllChannels(List<String> list) {
        // Appends rather than replacing, so pass an empty list to get just the current names.
        list.addAll(allValidChannelsName);
    }

    public boolean hasChannels() {
        return !allValidChannelsName.isEmpty();
    }

    /**
     * 连接一个频道
     *
     * @param channelName 频道名
     */
    public void connect(String channelName) {
        // Needs a service from initialClient or rebuildClient; after quitClient the field is null.
        allJoynSimpleService.connectChannel(channelName);
        // Remembered so the box is joined again when it is found again, e.g. on the next entry.
        hostChannelName = channelName;
        LogUtils.logDebug(LOG_TAG, "connect channel = " + channelName);
    }

    /**
     * 发送一条消息
     *
     * @param message 信息
     */
    public void send(String message) {
        if (MSG_LOG) LogUtils.logDebug(LOG_TAG, "[callback] SendMessages= " + message);
        if (null != message) {
            // The queue is shared with alljoynGetOutMessage under the same lock, and the service
            // is told to send only after the message is queued.
            synchronized (this) {
                messageList.add(message);
            }
            allJoynSimpleService.sendMessages();
        }
    }

    /**
     * 重新创建一个客户端
     */
    public void rebuildClient() {
        // Unlike quitClient, keeps watchers and queued messages and reuses the stored context;
        // only discovered channels are dropped along with the old service.
        allValidChannelsName.clear();
        if (null != allJoynSimpleService) {
            allJoynSimpleService.releaseConnect();
            allJoynSimpleService = null;
            LogUtils.logDebug(LOG_TAG, "[rebuildClient] releaseConnect");
        }
        allJoynSimpleService = new AllJoynSimpleService(context, this);
        LogUtils.logDebug(LOG_TAG, "rebuildClient ");
    }

    /**
     * 释放连接并清空数据
     */
    public void quitClient() {
        allValidChannelsName.clear();
        if (null != allJoynSimpleService) {
            allJoynSimpleService.releaseConnect();
            allJoynSimpleService = null;
            LogUtils.logDebug(LOG_TAG, "[quitClient] releaseConnect");
        }
        synchronized (this) {
            messageList.clear();
        }
        watchers.clear();
        LogUtils.logDebug(LOG_TAG, "quitClient ");
    }

    /**
     * 发现一个新频道时调用
     *
     * @param channelName 频道名字
     */
    public synchronized void alljoynaddFoundChannel(String channelName) {
        LogUtils.logDebug(LOG_TAG, "foundChannel " + channelName);
        // Keeps each name once, even when the service reports the same channel repeatedly.
        if (!allValidChannelsName.contains(channelName)) {
            allValidChannelsName.add(channelName);
        }
        // Rediscovering the last connected channel triggers an automatic connect to it.
        if (StringUtils.equalsIgnoreBlank(channelName, hostChannelName)) {
            connect(hostChannelName);
        }
        // Posted even when the name was already known.
        onFind(allValidChannelsName);
    }

    /**
     * 频道消失
     *
     * @param channelName 频道名字
     */
    public synchronized void alljyoynremoveFoundChannel(String channelName) {
        allValidChannelsName.remove(channelName);
        // joinChannel is read before onDisconnect clears it, so watchers get the name of the
        // channel that went away.
        if (StringUtils.equalsIgnoreBlank(channelName, joinChannel)) {
            onDisconnect(joinChannel);
        }
        onFind(allValidChannelsName);
    }

    /**
     * 主持频道状态
     *
     * @param channel 频道名字
     * @param state   主持状态
     */
    public synchronized void alljoynhostSetChannelState(String channel, AllJoynSimpleService.HostChannelState state) {
        // Only logged; host state changes never reach watchers.
        LogUtils.logDebug(LOG_TAG, "[callback] host= " + channel + " state = " + state);
    }

    /**
     * 加入频道状态
     *
     * @param channel 频道名字
     * @param state   加入状态
     */
    public synchronized void alljoynuseSetChannelState(String channel, AllJoynSimpleService.UseChannelState state) {
        LogUtils.logDebug(LOG_TAG, "[callback] use= " + channel + " state = " + state);
        // Any state other than JOINED counts as a disconnect, which clears joinChannel.
        if (state == AllJoynSimpleService.UseChannelState.JOINED) {
            onConnect(channel);
        } else {
            onDisconnect(channel);
        }
    }

    /**
     * 传递要发送的指令
     *
     * @return 发送的指令
     */
    public synchronized String alljoynGetOutMessage() {
        // Oldest first, and null means the queue is empty: after send("a") and send("b"), calls
        // return "a", then "b", then null.
        return (messageList.size() > 0 ? messageList.remove(0) : null);
    }

    /**
     * 接收数据
     *
     * @param message 收到的信息
     */
    public synchronized void alljoynReceiveMessage(String message) {
        if (MSG_LOG) LogUtils.logDebug(LOG_TAG, "[callback] ReceiveMessage= " + message);
        onReceiveMsg(message);
    }

    /**
     * Watchers only get CONNECT_ERROR; the module and status appear in the log alone.
     */
    public synchronized void alljoynConnectError(Module module, Status status) {
        LogUtils.logDebug(LOG_TAG, module + " ERRORLOG = " + status);
        onError(ERROR_TAG.CONNECT_ERROR);
    }

    public synchronized void alljoynSendError() {
        onError(ERROR_TAG.SENDMSG_ERROR);
    }

    /**
     * Only logged; unlike the connect and send errors, watchers are not notified.
     */
    public synchronized void alljoynError(Module module, String reason) {
        LogUtils.logDebug(LOG_TAG, module + " ERRORLOG = " + reason);
    }

    /**
     * 回调扫描到频道
     */
    @Override
    public void onFind(List<String> allConnectChannelsName) {
        // The argument is unused; the handler gives watchers the field itself when the message is
        // handled.
        LogUtils.logDebug(LOG_TAG, "[callback] onFind  = " + allValidChannelsName);
        handler.sendEmptyMessage(ACTION_FIND);
    }

    /**
     * 回调连接到频道
     */
    @Override
    public void onConnect(String channelName) {
        // Set on the calling thread before posting, so alljyoynremoveFoundChannel can match this
        // channel straight away.
        joinChannel = channelName;
        sendMessage(ACTION_CONNECT, "Connect", channelName);
    }

    /**
     * 处理收到的数据
     */
    @Override
    public void onReceiveMsg(String message) {
        sendMessage(ACTION_RECEIVE_MSG, "ReceiveMsg", message);
    }

    /**
     * 失去到频道的连接
     */
    @Override
    public void onDisconnect(String disConnectChannel) {
        // Cleared here so a later removal of the same channel does not report a second disconnect.
        joinChannel = "";
        sendMessage(ACTION_DISCONNECT_CHANNEL, "Disconnect_Channel", disConnectChannel);
    }

    /**
     * 错误回调事件
     */
    @Override
    public void onError(ERROR_TAG error) {
        // Works like sendMessage, but stores the tag with putSerializable and the handler casts it
        // back to ERROR_TAG.
        Message message = handler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Error_Tag", error);
        message.setData(bundle);
        message.what = ACTION_ERROR;
        handler.sendMessage(message);
    }

    /**
     * 向handler投递一条带字符串数据的消息
     *
     * @param action     消息类型
     * @param bundleID   数据的键
     * @param bundleInfo 数据的值
     */
    private void sendMessage(int action, String bundleID, String bundleInfo) {
        // obtainMessage takes a pooled Message bound to this handler; the string is stored under
        // bundleID, which must match the key that the handler's case reads.
        Message message = handler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putString(bundleID, bundleInfo);
        message.setData(bundle);
        message.what = action;
        handler.sendMessage(message);
    }

    /**
     * alljoyn控制模块
     */
    public enum Module {
        /**
         * Identifies the source part in connect and general error callbacks, where it is only
         * written to the log.
         */
        NONE, GENERAL, USE, HOST
    }
}
