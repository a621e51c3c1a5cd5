/*
 * Runs the phone side of the box connection through AllJoynManager as a singleton and receives its
 * events as an IAllJoynCallBack. initClient must run before connect. connect moves the state to
 * connecting and onConnect to connected. onDisconnect, a connect error or releaseClient move it
 * back to not connected. Each message from the box is parsed from JSON into TV2Mobile, replaces
 * one cached field or list, and notifies the matching DataObservable. clearBoxData empties every
 * cache and notifies all observables.
 */
package com.iflytek.ktv.alljoyn;

import com.google.gson.Gson;
import com.iflytek.ichang.domain.ktv.AccessUserInfo;
import com.iflytek.ichang.domain.ktv.KtvData;
import com.iflytek.ichang.domain.ktv.KtvSongEntity;
import com.iflytek.ichang.domain.ktv.KtvSongResourceEntity;
import com.iflytek.ichang.domain.ktv.TV2Mobile;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ktv.connectdialog.RemoteDialogManager;
import com.iflytek.ttk.chang.IchangApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 手机遥控电视盒子的客户端：连接状态、发送指令，并保存盒子同步过来的状态、已唱、已点和登录用户
 */
public class RemoteController implements IAllJoynCallBack {

    private static final String LOG_TAG = "RemoteController";

    /**
     * Values of connectState; exactly one holds at a time.
     */
    private static final int STATE_NOCONNECT = 0;
    private static final int STATE_CONNECTING = 1;
    private static final int STATE_CONNECTED = 2;

    /**
     * Created lazily by getInstance, which is synchronized so concurrent first calls still produce
     * one controller.
     */
    private static RemoteController instance;

    /** 已唱歌曲 */
    public final ArrayList<KtvSongEntity> mPlayHistory = new ArrayList<KtvSongEntity>();
    /** 已点歌曲 */
    public final ArrayList<KtvSongResourceEntity> mRequestedSongList = new ArrayList<KtvSongResourceEntity>();
    /** 电视端的用户 */
    public final ArrayList<AccessUserInfo> mTvUsers = new ArrayList<AccessUserInfo>();

    /**
     * Written by initClient, releaseClient, connect and the bus callbacks; read by connected,
     * connecting and noconnect.
     */
    private int connectState = STATE_NOCONNECT;
    /**
     * The box's last reported state. It stays null until the first state message and after
     * clearBoxData.
     */
    private KtvData.STATE state;
    /**
     * Box info, taken from any incoming message that carries it, whatever the message type.
     */
    private KtvData.STB stb;
    private IRemoteCallBack remoteCallBack;

    /**
     * One observable per cached item, so a screen is notified only about the data it watches.
     */
    private final DataObservable stateObservable = new DataObservable();
    private final DataObservable playHistoryObservable = new DataObservable();
    private final DataObservable requestedSongObservable = new DataObservable();
    private final DataObservable tvUserObservable = new DataObservable();
    private final DataObservable stbObservable = new DataObservable();

    private RemoteController() {
    }

    public static synchronized RemoteController getInstance() {
        if (instance == null) {
            instance = new RemoteController();
        }
        return instance;
    }

    /**
     * 启动客户端，开始搜索盒子
     */
    public void initClient() {
        AllJoynManager manager = AllJoynManager.globalInstance();
        manager.initialClient(IchangApplication.getInstance());
        // initialClient drops every listener, so this controller registers after it.
        manager.addObser(this);
        // Starts from not connected; only onConnect moves the state to connected.
        connectState = STATE_NOCONNECT;
    }

    /**
     * 释放客户端，断开和盒子的连接并清空盒子的数据
     */
    public void releaseClient() {
        AllJoynManager.globalInstance().quitClient();
        connectState = STATE_NOCONNECT;
        clearBoxData();
    }

    public void connect(String channelName) {
        // Set before the call so connecting() is true while the join runs. onConnect or onError
        // with CONNECT_ERROR ends this state.
        connectState = STATE_CONNECTING;
        AllJoynManager.globalInstance().connect(channelName);
    }

    public boolean connected() {
        return connectState == STATE_CONNECTED;
    }

    public boolean connecting() {
        return connectState == STATE_CONNECTING;
    }

    public boolean noconnect() {
        return connectState == STATE_NOCONNECT;
    }

    /**
     * 向盒子发送一条指令，未连接时丢弃
     */
    public void sendMsg(String msg) {
        // Messages sent while not connected, including while still connecting, are only logged and
        // never queued.
        if (connected()) {
            AllJoynManager.globalInstance().send(msg);
        } else {
            LogUtils.logDebug(LOG_TAG, "not connected, dropped: " + msg);
        }
    }

    public void setRemoteCallBack(IRemoteCallBack callBack) {
        this.remoteCallBack = callBack;
    }

    public KtvData.STATE getState() {
        return state;
    }

    /**
     * Hands out the Observable itself, so callers add and remove observers on it directly rather
     * than through paired methods.
     */
    public Observable getStateOberver() {
        return stateObservable;
    }

    public void addPlayHistoryOberver(Observer observer) {
        playHistoryObservable.addObserver(observer);
    }

    public void deletePlayHistoryOberver(Observer observer) {
        playHistoryObservable.deleteObserver(observer);
    }

    public void addRequestedSongObserver(Observer observer) {
        requestedSongObservable.addObserver(observer);
    }

    public void deleteRequestedSongObserver(Observer observer) {
        requestedSongObservable.deleteObserver(observer);
    }

    public void addTvUserObserver(Observer observer) {
        tvUserObservable.addObserver(observer);
    }

    public void deleteTvUserObserver(Observer observer) {
        tvUserObservable.deleteObserver(observer);
    }

    public void addStbObserver(Observer observer) {
        stbObservable.addObserver(observer);
    }

    public void deleteStbObserver(Observer observer) {
        stbObservable.deleteObserver(observer);
    }

    public String getStbChannel() {
        // The box getters return "" when there is no box info or the field is null, so callers
        // never get null.
        return stb == null ? "" : StringUtils.nullToEmpty(stb.channel);
    }

    public String getStbVersion() {
        return stb == null ? "" : StringUtils.nullToEmpty(stb.version);
    }

    public String getStbHwlevel() {
        return stb == null ? "" : StringUtils.nullToEmpty(stb.hwlevel);
    }

    public String getStbMac() {
        return stb == null ? "" : StringUtils.nullToEmpty(stb.mac);
    }

    public String getStbProtocolNo() {
        return stb == null ? "" : StringUtils.nullToEmpty(stb.protocolno);
    }

    public boolean isTmallBox() {
        // The constant is compared first, so a null model yields false.
        return stb != null && KtvData.Value.tmallModel.equals(stb.manufacturer_model);
    }

    public boolean isSupportFastLoagin() {
        return stb != null && stb.fast_login == KtvData.Value.TRUE;
    }

    /**
     * 电视端是否有账号登录
     */
    public boolean isTvLogin() {
        // True if any user reports a TV login. An empty list gives false.
        for (AccessUserInfo user : mTvUsers) {
            if (user.isTvLogin()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 电视端有账号登录，且还有其他用户
     */
    public boolean isTvLoginAndMore() {
        // Needs a logged-in user plus at least one more entry in mTvUsers.
        return isTvLogin() && mTvUsers.size() > 1;
    }

    @Override
    public void onConnect(String name) {
        // Marked connected before sending, otherwise sendMsg would drop these two opening
        // messages.
        connectState = STATE_CONNECTED;
        // Sends the online command first, then asks for state. The replies come back through
        // onReceiveMsg.
        sendMsg(Mobile2TVControler.onlineCommand());
        sendMsg(Mobile2TVControler.state());
        if (remoteCallBack != null) {
            remoteCallBack.onSuccessMatchSettop();
        }
    }

    @Override
    public void onDisconnect(String name) {
        connectState = STATE_NOCONNECT;
        // Clearing also notifies every observer, so screens fall back to their empty state.
        clearBoxData();
        // Shows the connect dialog again on the KTV screen in front, if any.
        RemoteDialogManager.getInstance().refresh();
    }

    @Override
    public void onError(ERROR_TAG tag) {
        LogUtils.logDebug(LOG_TAG, "onError " + tag);
        // Other error tags are only logged and leave the connection state as it is.
        if (tag == ERROR_TAG.CONNECT_ERROR) {
            connectState = STATE_NOCONNECT;
            if (remoteCallBack != null) {
                remoteCallBack.onConnectChannelError();
            }
        }
    }

    @Override
    public void onFind(List<String> vector) {
        // The found channel names are not kept; the callback only learns that something was found.
        if (remoteCallBack != null) {
            remoteCallBack.onFindChannel();
        }
    }

    /**
     * 处理盒子发来的数据，按type更新对应的数据并通知监听者
     */
    @Override
    public void onReceiveMsg(String msg) {
        TV2Mobile data;
        try {
            // Gson reports malformed JSON with a RuntimeException. The message is logged and
            // dropped without touching any cached data.
            data = new Gson().fromJson(msg, TV2Mobile.class);
        } catch (RuntimeException e) {
            LogUtils.logDebug(LOG_TAG, "bad message: " + msg);
            return;
        }
        // A null result is ignored as well.
        if (data == null) {
            return;
        }
        // Checked before the type switch, so a message of any type can refresh the box info.
        if (data.getStb() != null) {
            stb = data.getStb();
            stbObservable.changed();
        }
        switch (data.getType()) {
            case KtvData.Value.type_state:
                state = data.getState();
                stateObservable.changed();
                break;
            case KtvData.Value.type_history:
                // Each list is replaced wholesale, not merged. A missing list in the message
                // leaves the cache empty.
                replace(mPlayHistory, data.getSongEntitys());
                playHistoryObservable.changed();
                break;
            case KtvData.Value.type_users:
                replace(mTvUsers, data.getUserInfos());
                tvUserObservable.changed();
                break;
            case KtvData.Value.type_playlist:
                replace(mRequestedSongList, data.getSongEntitys());
                requestedSongObservable.changed();
                break;
            // Quick-login results only show a toast and store nothing.
            case KtvData.Value.type_fast_success:
                ToastUtil.showShortToast("电视端登录成功");
                break;
            case KtvData.Value.type_fast_hasLogin:
                ToastUtil.showShortToast("电视端已有账号登录");
                break;
            case KtvData.Value.type_fast_failed:
                ToastUtil.showShortToast("电视端登录失败，请重试");
                break;
            // Unknown types are ignored, though any box info they carried was already taken above.
            default:
                break;
        }
    }

    /**
     * Clears target in place, then copies items; null items leave it empty. The public final lists
     * stay the same objects, so holders of a reference see the new contents.
     */
    private static <T> void replace(List<T> target, List<? extends T> items) {
        target.clear();
        if (items != null) {
            target.addAll(items);
        }
    }

    /**
     * Notifies every observable even when the data was already empty, so observers always refresh
     * after a disconnect or release.
     */
    private void clearBoxData() {
        state = null;
        stb = null;
        mPlayHistory.clear();
        mRequestedSongList.clear();
        mTvUsers.clear();
        stateObservable.changed();
        playHistoryObservable.changed();
        requestedSongObservable.changed();
        tvUserObservable.changed();
        stbObservable.changed();
    }

    /**
     * Observable whose change flag is set by the controller on each update.
     */
    static final class DataObservable extends Observable {
        /**
         * java.util.Observable.notifyObservers does nothing unless the changed flag is set, and it
         * clears the flag again. Observers run on the calling thread.
         */
        void changed() {
            setChanged();
            notifyObservers();
        }
    }
}
