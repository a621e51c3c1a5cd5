/*
 * Wraps an AllJoyn BusAttachment for a chat channel that can be hosted, discovered and joined, and
 * reports state changes, found channels, received texts and errors to an AllJoynManager. Public
 * calls only post a message code to a BackgroundHandler that runs on its own HandlerThread. That
 * handler runs the matching do* method, so bus operations happen one at a time, in the order they
 * were requested. The constructor starts the thread and queues connect and discovery; startChannel
 * and connectChannel queue the hosting and joining steps, quit queues their teardown, and
 * releaseConnect ends discovery, disconnects and stops the thread. Outgoing texts are sent as
 * gzipped UTF-8 Chat signals, and incoming ones arrive in Chat(byte[]).
 */
package com.iflytek.ktv.alljoyn;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.iflytek.ichang.utils.GzipUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ttk.chang.IchangApplication;

import java.io.UnsupportedEncodingException;

import org.alljoyn.bus.BusAttachment;
import org.alljoyn.bus.BusException;
import org.alljoyn.bus.BusListener;
import org.alljoyn.bus.BusObject;
import org.alljoyn.bus.MessageContext;
import org.alljoyn.bus.Mutable;
import org.alljoyn.bus.SessionListener;
import org.alljoyn.bus.SessionOpts;
import org.alljoyn.bus.SessionPortListener;
import org.alljoyn.bus.SignalEmitter;
import org.alljoyn.bus.Status;
import org.alljoyn.bus.alljoyn.DaemonInit;
import org.alljoyn.bus.annotation.BusSignalHandler;

public class AllJoynSimpleService {
	private static final String TAG="AllJoynSimpleService";

    AllJoynManager allJoynManager;
	/**
	 * Stays DISCONNECTED until every step of doConnect succeeds, becomes CONNECTED, then becomes
	 * DISCOVERING once doStartDiscovery succeeds.
	 */
	private BusAttachmentState mBusAttachmentState= BusAttachmentState.DISCONNECTED;
    /**
     * Moves through IDLE, NAMED, BOUND and ADVERTISED as the hosting steps succeed, and back down
     * as they are undone; doJoinSession reads it to detect a join to our own channel.
     */
    private HostChannelState mHostChannelState=HostChannelState.IDLE;
    UseChannelState mUseChannelState=UseChannelState.IDLE;
	static {
        // The AllJoyn Java binding needs this native library, so it is loaded when the class is
        // initialized, before any BusAttachment is built.
        System.loadLibrary("alljoyn_java");
    }

	private BackgroundHandler mBackgroundHandler = null;
	private BusAttachment mBus;
	private final Context context;
	private ChatBusListener mBusListener;
	static final private boolean DEBUG = true;
    private String hostchannelName;
    String joinchannelName;

	/**
	 * Message codes handled by BackgroundHandler.handleMessage; each request method below posts
	 * exactly one of them.
	 */
	static final private int EXIT =1;
    static final private int CONNECT = 2;
    static final private int DISCONNECT = 3;
    static final private int START_DISCOVERY = 4;
    static final private int CANCEL_DISCOVERY = 5;
    static final private int REQUEST_NAME = 6;
    static final private int RELEASE_NAME = 7;
    static final private int BIND_SESSION = 8;
    static final private int UNBIND_SESSION = 9;
    static final private int ADVERTISE = 10;
    static final private int CANCEL_ADVERTISE = 11;
    static final private int JOIN_SESSION = 12;
    static final private int LEAVE_SESSION = 13;
    static final private int SEND_MESSAGES = 14;

    //发现接口
    private static final String NAME_PREFIX = "aichang.JOYN";
    /**
     * Path under which ChatService is registered in doConnect.
     */
    private static final String OBJECT_PATH = "/chatService";

    /**
     * Session port bound when hosting and used when joining another device's channel;
     * acceptSessionJoiner admits joiners only on this port.
     */
    private static final short CONTACT_PORT=8027;

	/**
	 * Session id from the latest sessionJoined on the hosted port, or -1 until someone joins;
	 * Chat(byte[]) compares incoming signals against it.
	 */
	int mHostSessionId=-1;
    /**
     * Set when connectChannel names the channel we host; no session is joined then, and sending
     * goes through mHostChatInterface instead.
     */
    boolean mJoinedToSelf=false;
    /**
     * Emitter proxy for the hosted session; created in sessionJoined and cleared by
     * doUnbindSession.
     */
    ChatInterface mHostChatInterface=null;

    /**
     * Emitter proxy for a session joined on another device; set only by a successful
     * doJoinSession.
     */
    ChatInterface mChatInterface=null;
    /**
     * Id of the joined session, kept so doLeaveSession can leave it; -1 when there is none.
     */
    int  mUseSessionId=-1;

    ChatService mChatService;

    public AllJoynSimpleService(Context context, AllJoynManager allJoynManager) {

        mChatService=new ChatService();
        mBusAttachmentState = BusAttachmentState.DISCONNECTED;
        mHostChannelState=HostChannelState.IDLE;
        mUseChannelState=UseChannelState.IDLE;
        // The bus attachment is named after the application package and accepts remote messages.
        mBus=new BusAttachment(IchangApplication.getInstance().getPackageName(), BusAttachment.RemoteMessage.Receive);
        mBusListener=new ChatBusListener();

        this.context=context;
        this.allJoynManager = allJoynManager;

        // The handler must exist before connect() and startDiscovery() post to mBackgroundHandler,
        // or they would dereference null; CONNECT is queued first, so discovery runs only after
        // the connect attempt.
        startBusThread();

        connect();
        startDiscovery();
    }

    //主动释放所以资源，当前连接取消，当前发现取消，
    public void releaseConnect() {
        // Queued in this order, so discovery is cancelled and the bus disconnected before EXIT
        // quits the looper; requests posted after that are not handled.
        cancelDiscovery();
        disconnect();

        //退出线程
        exit();
    }

    //启动频道
    public void startChannel(String channelName){

        // Stored before the requests are queued because doRequestName, doBindSession and
        // doAdvertise read it later on the background thread; for channel "room1" the well-known
        // name becomes "aichang.JOYNroom1".
        hostchannelName= StringUtils.nullToEmpty(channelName);

        // Name, port binding and advertisement run in this order; a failed step does not stop the
        // following ones, and each reports its own error to the manager.
        requestName();
        bindSession();
        advertise();
    }


    //链接频道
    public void connectChannel(String channelName){
        // Read when doJoinSession runs: it is either matched against the hosted channel or
        // prefixed with NAME_PREFIX to form the name to join.
        joinchannelName = StringUtils.nullToEmpty(channelName);
        joinSession();
    }


    //退出频道
    public void quit(){

        // Teardown runs in the reverse order of startChannel and connectChannel; the looper keeps
        // running, so releaseConnect() can still cancel discovery and disconnect afterwards.
        leaveSession();
        cancelAdvertise();
        unbindSession();
        // After cancelAdvertise sets BOUND and unbindSession sets NAMED, releaseName returns the
        // host state to IDLE.
        releaseName();

    }

    protected void exit(){
        // EXIT makes the handler quit the looper, which ends the background thread and discards
        // any message still queued behind it.
        Message msg = mBackgroundHandler.obtainMessage(EXIT);
        mBackgroundHandler.sendMessage(msg);
    }

    protected void connect(){
        Message msg = mBackgroundHandler.obtainMessage(CONNECT);
        mBackgroundHandler.sendMessage(msg);
    }

    protected void disconnect(){
        Message msg = mBackgroundHandler.obtainMessage(DISCONNECT);
        mBackgroundHandler.sendMessage(msg);
    }

    protected void startDiscovery(){
        Message msg = mBackgroundHandler.obtainMessage(START_DISCOVERY);
        mBackgroundHandler.sendMessage(msg);
    }

    protected void cancelDiscovery(){
        Message msg = mBackgroundHandler.obtainMessage(CANCEL_DISCOVERY);
        mBackgroundHandler.sendMessage(msg);
    }

    protected void requestName(){
        Message msg = mBackgroundHandler.obtainMessage(REQUEST_NAME);
        mBackgroundHandler.sendMessage(msg);
    }

    protected void releaseName(){
        Message msg = mBackgroundHandler.obtainMessage(RELEASE_NAME);
        mBackgroundHandler.sendMessage(msg);
    }

    protected void bindSession(){
        Message msg=mBackgroundHandler.obtainMessage(BIND_SESSION);
        mBackgroundHandler.sendMessage(msg);
    }

    protected void unbindSession(){
        Message msg=mBackgroundHandler.obtainMessage(UNBIND_SESSION);
        mBackgroundHandler.sendMessage(msg);
    }

    protected void advertise(){
        Message msg=mBackgroundHandler.obtainMessage(ADVERTISE);
        mBackgroundHandler.sendMessage(msg);
    }

    protected void cancelAdvertise(){
        Message msg=mBackgroundHandler.obtainMessage(CANCEL_ADVERTISE);
        mBackgroundHandler.sendMessage(msg);
    }
    //链接频道
    protected void joinSession(){
        Message msg=mBackgroundHandler.obtainMessage(JOIN_SESSION);
        mBackgroundHandler.sendMessage(msg);
    }

    protected void leaveSession(){
        Message msg=mBackgroundHandler.obtainMessage(LEAVE_SESSION);
        mBackgroundHandler.sendMessage(msg);
    }

    /**
     * The texts are pulled from the manager inside doSendMessages, so one call sends every text
     * queued at the moment it runs.
     */
    public void sendMessages(){
        Message msg=mBackgroundHandler.obtainMessage(SEND_MESSAGES);
        mBackgroundHandler.sendMessage(msg);
    }


    private void startBusThread() {

        HandlerThread busThread = new HandlerThread("BackgroundHandler");
        busThread.start();
        // The handler is bound to the new thread's looper, so every do* method runs on that
        // thread, one message at a time.
        mBackgroundHandler = new BackgroundHandler(busThread.getLooper());
    }


    private void stopBusThread()
    {
        exit();
    }



    /*
     * Prepares the bundled daemon, registers the bus listener and the chat bus object,
     * connects the BusAttachment and registers the signal handlers.  Runs on the
     * background thread.
     */
    @SuppressLint("Assert")
	final void doConnect() {
    	Log.i(TAG, "doConnect()");
    	// Prepares the bundled AllJoyn daemon for this context before the bus is used.
    	DaemonInit.PrepareDaemon(context);

        assert(mBusAttachmentState == BusAttachmentState.DISCONNECTED);

        mBus.useOSLogging(true);
        mBus.setLogLevels("ALL=7");
        // The listener is registered before discovery can start, so found and lost names reach
        // ChatBusListener.
        mBus.registerBusListener(mBusListener);

        // The bus object is registered before connect(); on any failure below, the method returns
        // early and the state stays DISCONNECTED.
        Status status = mBus.registerBusObject(mChatService, OBJECT_PATH);
        if (Status.OK != status) {
        	allJoynManager.alljoynError(AllJoynManager.Module.HOST, "Unable to register the chat bus object: (" + status + ")");
            return;
        }

        status = mBus.connect();
        if (status != Status.OK) {
        	allJoynManager.alljoynError(AllJoynManager.Module.GENERAL, "Unable to connect to the bus: (" + status + ")");
            return;
        }
        
        // Registers the @BusSignalHandler method Chat(byte[]) of this object, so received Chat
        // signals are delivered there.
        status = mBus.registerSignalHandlers(this);
        if (status != Status.OK) {
        	allJoynManager.alljoynError(AllJoynManager.Module.GENERAL, "Unable to register signal handlers: (" + status + ")");
            return;
        }

        // Reached only when registration, connect and signal-handler registration all returned OK.
        mBusAttachmentState = BusAttachmentState.CONNECTED;
    }
	  
	  /**
     * Unregisters the bus listener and disconnects the BusAttachment that was
     * connected in doConnect().
     * 
     * @return
     *          <code>true</code> indicating that the method has succeeded
     */
    @SuppressLint("Assert")
	final boolean doDisconnect() {
    	Log.i(TAG, "doDisonnect()");
        assert(mBusAttachmentState == BusAttachmentState.CONNECTED);

        mBus.unregisterBusListener(mBusListener);
        // The state becomes DISCONNECTED and true is returned whatever disconnect() reports.
        mBus.disconnect();

        mBusAttachmentState = BusAttachmentState.DISCONNECTED;

        return true;
    }
    
    /**
     * Starts looking for advertised names that begin with NAME_PREFIX.  Found and
     * lost names are reported to ChatBusListener.
     */
    @SuppressLint("Assert")
	final void doStartDiscovery() {
    	Log.i(TAG, "doStartDiscovery()");
    	assert(mBusAttachmentState == BusAttachmentState.CONNECTED);
    	// Discovery matches by prefix, so every name advertised under NAME_PREFIX is reported to
    	// ChatBusListener.
    	Status status = mBus.findAdvertisedName(NAME_PREFIX);
    	if (status == Status.OK) {
    		mBusAttachmentState = BusAttachmentState.DISCOVERING;
    	} else {
    		allJoynManager.alljoynError(AllJoynManager.Module.USE, "Unable to start finding advertised names: (" + status + ")");
    	}
    }
    
    /**
     * Stops looking for advertised names and goes back to the connected state.
     */
    @SuppressLint("Assert")
	final void doStopDiscovery() {
    	Log.i(TAG, "doStopDiscovery()");
        assert (mBusAttachmentState == BusAttachmentState.CONNECTED);

        // The state is reset to CONNECTED without checking the status of cancelFindAdvertisedName.
        mBus.cancelFindAdvertisedName(NAME_PREFIX);

        mBusAttachmentState = BusAttachmentState.CONNECTED;
    }

    @SuppressLint("Assert")
	final void doRequestName() {
    	Log.i(TAG, "doRequestName()");
        int state = mBusAttachmentState.compareTo(BusAttachmentState.DISCONNECTED);
        assert(state >= 0);

        // The well-known name of the hosted channel is the prefix followed by the channel name.
        String wellKnownName = NAME_PREFIX+ hostchannelName;
        int flags = 2;
        // On success the host state becomes NAMED and the manager is told; on failure the state is
        // left as it was.
        Status status = mBus.requestName(wellKnownName, flags);
        if (status == Status.OK) {
    		mHostChannelState=HostChannelState.NAMED;
        	allJoynManager.alljoynhostSetChannelState(hostchannelName,mHostChannelState);
        } else {
        	allJoynManager.alljoynError(AllJoynManager.Module.USE, "Unable to acquire well-known name: (" + status + ")");
        }
    }

    @SuppressLint("Assert")
	final void doReleaseName() {
    	Log.i(TAG, "doReleaseName()");
        int state = mBusAttachmentState.compareTo(BusAttachmentState.DISCONNECTED);
        assert(state >= 0);

        assert(mBusAttachmentState == BusAttachmentState.CONNECTED|| mBusAttachmentState == BusAttachmentState.DISCOVERING);
        assert(mHostChannelState == HostChannelState.NAMED);

        // Give up the well-known name of the hosted channel.
        String wellKnownName = NAME_PREFIX+ hostchannelName;
        // The host state returns to IDLE and is reported without checking the result of
        // releaseName.
        mBus.releaseName(wellKnownName);
        mHostChannelState = HostChannelState.IDLE;
        allJoynManager.alljoynhostSetChannelState(hostchannelName,mHostChannelState);
    }
    final void doBindSession() {
    	Log.i(TAG, "doBindSession()");
        // Bind the contact port so that other devices can join the hosted channel.
        Mutable.ShortValue contactPort = new Mutable.ShortValue(CONTACT_PORT);
        // Message traffic, multipoint enabled, any proximity; doJoinSession builds the same
        // options on the joining side.
        SessionOpts opts = new SessionOpts(SessionOpts.TRAFFIC_MESSAGES, true,SessionOpts.PROXIMITY_ANY, (short) 261);
        Status status = mBus.bindSessionPort(contactPort, opts, new SessionPortListener() {

            @Override
            public boolean acceptSessionJoiner(short sessionPort, String joiner,SessionOpts sessionOpts) {
                Log.i(TAG, "SessionPortListener.acceptSessionJoiner(" + sessionPort + ", " + joiner + ", " + sessionOpts.toString() + ")");
                // Joiners on any port other than CONTACT_PORT are refused.
                return (sessionPort == CONTACT_PORT);
            }

            @Override
            public void sessionJoined(short sessionPort, int id, String joiner) {
                Log.i(TAG, "SessionPortListener.sessionJoined(" + sessionPort + ", " + id + ", " + joiner + ")");
                //
                // Keep track of the hosted session ID.
                //
                mHostSessionId = id;

                //
                // Create a signal emitter bound to the hosted session, with global
                // broadcast turned off, so messages go only to this session.
                //
                SignalEmitter emitter = new SignalEmitter(mChatService, id, SignalEmitter.GlobalBroadcast.Off);
                // Each sessionJoined call overwrites both the stored id and this emitter with the
                // values for that call's session.
                mHostChatInterface = emitter.getInterface(ChatInterface.class);
            }
        });

        // BOUND is reported only when the port bind succeeded; otherwise the host state is
        // unchanged.
        if (status == Status.OK) {
        	mHostChannelState = HostChannelState.BOUND;
        	allJoynManager.alljoynhostSetChannelState(hostchannelName,mHostChannelState);
        } else {
        	allJoynManager.alljoynError(AllJoynManager.Module.HOST, "Unable to bind session contact port: (" + status + ")");
        }
    }

    final void doUnbindSession() {
    	Log.i(TAG, "doUnbindSession()");
        // The emitter is dropped with the port, so self-joined sends are skipped afterwards; the
        // state goes back to NAMED whatever unbindSessionPort returns.
        mBus.unbindSessionPort(CONTACT_PORT);
        mHostChatInterface = null;
    	mHostChannelState = HostChannelState.NAMED;
    	allJoynManager.alljoynhostSetChannelState(hostchannelName,mHostChannelState);
    }

    final void doAdvertise() {
    	Log.i(TAG, "doAdvertise()");
        String wellKnownName = NAME_PREFIX+ hostchannelName;
        //
        // Advertise the well-known name of the channel we are hosting.
        //
    	Status status = mBus.advertiseName(wellKnownName,(short) 261);
        // ADVERTISED is set only on success; a failure leaves the previous host state.
        if (status == Status.OK) {
        	mHostChannelState = HostChannelState.ADVERTISED;
        	allJoynManager.alljoynhostSetChannelState(hostchannelName,mHostChannelState);
        } else {
        	allJoynManager.alljoynError(AllJoynManager.Module.HOST, "Unable to advertise well-known name: (" + status + ")");
        }    }

    final void doCancelAdvertise() {
    	Log.i(TAG, "doCancelAdvertise()");
        String wellKnownName = NAME_PREFIX+ hostchannelName;
        // Uses the same name and value as doAdvertise; on success the state drops back to BOUND,
        // and on failure it stays unchanged.
        Status status = mBus.cancelAdvertiseName(wellKnownName,(short) 261);
        if (status != Status.OK) {
        	allJoynManager.alljoynError(AllJoynManager.Module.HOST, "Unable to cancel advertisement of well-known name: (" + status + ")");
        } else {
        	mHostChannelState = HostChannelState.BOUND;
        	allJoynManager.alljoynhostSetChannelState(hostchannelName,mHostChannelState);
        }
    }

	final void doJoinSession() {
    	Log.i(TAG, "doJoinSession()");
        //
        // Joining the channel we host ourselves needs no session; messages are
        // then sent through the hosted session's emitter.
        //
        if (mHostChannelState!=HostChannelState.IDLE && StringUtils.equalsIgnoreBlank(hostchannelName, joinchannelName)){
            mUseChannelState =UseChannelState.JOINED;
            allJoynManager.alljoynuseSetChannelState(joinchannelName,mUseChannelState);
            mJoinedToSelf=true;
            return;
        }
        // Other channels are reached by the same prefixed name the host advertised, e.g. "room1"
        // becomes "aichang.JOYNroom1", on CONTACT_PORT.
        String connectName= NAME_PREFIX + joinchannelName;
        SessionOpts opts = new SessionOpts(SessionOpts.TRAFFIC_MESSAGES,true,SessionOpts.PROXIMITY_ANY, (short) 261);
        // Filled in by joinSession with the id of the new session.
        Mutable.IntegerValue sessionId = new Mutable.IntegerValue();

        Status status=mBus.joinSession(connectName, CONTACT_PORT, sessionId, opts, new SessionListener() {
            @Override
            public void sessionLost(int sessionId, int reason) {
                // Runs when the joined session drops; the manager gets an error and the use state
                // returns to IDLE.
                Log.i(TAG, "BusListener.sessionLost(sessionId=" + sessionId + ",reason=" + reason + ")");
                allJoynManager.alljoynError(AllJoynManager.Module.USE, "The chat session has been lost");
                mUseChannelState=UseChannelState.IDLE;
                allJoynManager.alljoynuseSetChannelState(joinchannelName,mUseChannelState);
            }
        });
        if (status==Status.OK){
            Log.i(TAG, "doJoinSession(): use sessionId is "+mUseSessionId) ;
            //将sessionId保存起来，以后离开的时候需要
            mUseSessionId=sessionId.value;
            // Sets a link timeout of 40 on the new session.
            mBus.setLinkTimeout(sessionId.value, new Mutable.IntegerValue(40));
            // Unlike the hosted side's emitter, this one is created with global broadcast on.
            SignalEmitter emitter=new SignalEmitter(mChatService,mUseSessionId, SignalEmitter.GlobalBroadcast.On);
            mChatInterface=emitter.getInterface(ChatInterface.class);

            mUseChannelState=UseChannelState.JOINED;
            allJoynManager.alljoynuseSetChannelState(joinchannelName,mUseChannelState);

        }else {
            Log.i(TAG, "Unable to join chat session: (" + status + ")");
            allJoynManager.alljoynError(AllJoynManager.Module.USE, "Unable to join chat session: (" + status + ")");
            // Besides the text error, the raw status is handed to the manager.
            allJoynManager.alljoynConnectError(AllJoynManager.Module.USE, status);
        }
    }


    final void doLeaveSession() {
    	Log.i(TAG, "doLeaveSession()");
        // A self-join opened no session, so there is nothing to leave; otherwise the id stored by
        // doJoinSession is used.
        if (!mJoinedToSelf) {
        	mBus.leaveSession(mUseSessionId);
        }
        // Resetting both fields lets the next doJoinSession start clean, whichever mode was used
        // before.
        mUseSessionId=-1;
        mJoinedToSelf = false;

        mUseChannelState=UseChannelState.IDLE;
        allJoynManager.alljoynuseSetChannelState(joinchannelName,mUseChannelState);
    }

    final void doSendMessages(){
    	Log.i(TAG, "doSendMessages()");
    	// Pulls texts from the manager until it returns null, so one SEND_MESSAGES drains whatever
    	// is queued at that point.
    	for (String text; (text = allJoynManager.alljoynGetOutMessage()) != null;) {
    		Log.i(TAG, "doSendMessages(): sending message \"" + text + "\"");
	        try {
	        	byte[] utf8=getBytesOfUTF8(text);
                // Null arises only if UTF-8 encoding fails; the loop then stops, and later texts
                // are not sent in this run.
                if(utf8==null)break;

	            //
	            // When joined to our own channel, send through the hosted session's
	            // emitter; otherwise through the emitter of the joined session.
	            //
	            if (mJoinedToSelf) {
	            	// Before anyone has joined, or after the port is unbound, there is no emitter,
	            	// and the text is dropped without an error.
	            	if (mHostChatInterface != null) {
                        // The payload is the gzip of the UTF-8 bytes; Chat(byte[]) reverses this
                        // with gunzip and UTF-8 decoding.
                        mHostChatInterface.Chat(GzipUtils.gzip(utf8));
	            	}
	            } else {
	            	 if(mChatInterface!=null)
                     {
                         mChatInterface.Chat(GzipUtils.gzip(utf8));
                     }
	            }  
	        } catch (BusException ex) {
	        	// A bus failure is reported twice to the manager, and the loop goes on with the
	        	// next text.
	        	allJoynManager.alljoynError(AllJoynManager.Module.USE, "Bus exception while sending message: (" + ex + ")");
	        	allJoynManager.alljoynSendError();
	        }
    	}
    }

    private byte[] getBytesOfUTF8(String text){
        byte[] utf8=null;
        try {
            // Java guarantees UTF-8 support, so the null fallback is not reached in practice.
            utf8=text.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return utf8;
    }

    /**
     * Receives Chat signals for this interface once registerSignalHandlers has run in doConnect.
     */
    @BusSignalHandler(iface = "org.alljoyn.bus.samples.chat", signal = "Chat")
    public void Chat(byte[] strings) {
        String uniqueName=mBus.getUniqueName();
        MessageContext mc=mBus.getMessageContext();

        Log.i(TAG, "Chat(): use sessionId is "+mUseSessionId) ;
        Log.i(TAG,"Chat(): message sessionId is " + mc.sessionId);
        // Signals we sent ourselves are ignored by comparing the sender with our bus unique name.
        if(mc.sender.equals(uniqueName))
        {
            Log.i(TAG, "Chat(): dropped our own signal received on session " + mc.sessionId);
            return;
        }
        //
        // Drop signals received on the hosted session unless we have joined our own channel.
        //
        if ((mJoinedToSelf == false) && (mc.sessionId == mHostSessionId)) {
            Log.i(TAG, "Chat(): dropped signal received on hosted session " + mc.sessionId + " when not joined-to-self");
            return;
        }

        try{
            // Reverses the sender's encoding, gunzip then UTF-8; an encoding failure is only
            // logged, and nothing reaches the manager.
            String text=new String(GzipUtils.gunzip(strings), "UTF-8");
            Log.i(TAG, "Chat(): signal " + text + " received from nickname " + mc.sender);
            allJoynManager.alljoynReceiveMessage(text);
        }
        catch(UnsupportedEncodingException ex)
        {
            Log.e(TAG, ex.getMessage(), ex);
        }

    }

    final class BackgroundHandler extends Handler {

        public BackgroundHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(Message msg) {
            // Each code maps to one do* method; unknown codes are ignored.
            switch(msg.what) {
                case EXIT:
                    // Quitting the looper ends the background thread; no later message is handled.
                    getLooper().quit();
                    break;
                case CONNECT:
                    doConnect(); break;
                case DISCONNECT:
                    doDisconnect(); break;
                case START_DISCOVERY:
                    doStartDiscovery(); break;
                case CANCEL_DISCOVERY:
                    doStopDiscovery(); break;
                case REQUEST_NAME:
                    doRequestName();break;
                case RELEASE_NAME:
                    doReleaseName();break;
                case BIND_SESSION:
                    doBindSession();break;
                case UNBIND_SESSION:
                    doUnbindSession();break;
                case ADVERTISE:
                    doAdvertise();break;
                case CANCEL_ADVERTISE:
                    doCancelAdvertise();break;
                case JOIN_SESSION:
                    doJoinSession();break;
                case LEAVE_SESSION:
                    doLeaveSession();break;
                case SEND_MESSAGES:
                    doSendMessages();break;
                default:
                    break;
            }
        }
    }

    class ChatBusListener extends BusListener{

        ChatBusListener(){
        }

        /*
         * Called when a name beginning with NAME_PREFIX is advertised; the part after
         * the prefix is the channel name.
         */
        @Override
        public void foundAdvertisedName(String name, short transport, String namePrefix) {
            Log.i(TAG, "mBusListener.foundAdvertisedName " + name + " " + namePrefix);
            // The prefix is removed to get the channel name, e.g. "aichang.JOYNroom1" yields
            // "room1".
            String channelName= StringUtils.replaceAllOccurrences(name, NAME_PREFIX, "");
            allJoynManager.alljoynaddFoundChannel(channelName);
        }

        /*
         * Called when a previously found name is no longer advertised; the channel
         * is removed from the found list.
         */
        @Override
        public void lostAdvertisedName(String name, short transport, String namePrefix) {
            Log.i(TAG, "mBusListener.lostAdvertisedName " + name + " " + namePrefix);
            String channelName= StringUtils.replaceAllOccurrences(name, NAME_PREFIX, "");
            // Strips the prefix the same way as foundAdvertisedName, so the removed channel
            // matches the one that was added.
            allJoynManager.alljyoynremoveFoundChannel(channelName);
        }
    }

    /**
     * Local bus object behind both signal emitters: calling Chat on an emitter's interface proxy
     * sends a signal and does not run this empty method.
     */
    class ChatService  implements ChatInterface, BusObject{

        ChatService(){
        }

        /**
         * Bus object used as the source of emitted Chat signals; incoming signals are
         * handled by the signal handler of the enclosing service.
         */
        @Override
        public void Chat(byte[] strings)  {
        }
    }

    public enum BusAttachmentState {

        /**
         * State indicating that our service is not connected to the Alljoyn bus.
         */
        DISCONNECTED,

        /**
         * State indicating that our service is connected to the Alljoyn bus.
         */
        CONNECTED,

        /**
         * State indicating that we are connected to the Alljoyn bus and have called
         * mBus.findAdvertisedName().  We will be notified on a found or lost advertised name.
         */
        DISCOVERING;
    }

    public enum HostChannelState {

        /**
         * State indicating that we do not own the name of a hosted channel.
         */
        IDLE,

        /**
         * State indicating that our service owns the well-known name of the hosted channel.
         */
        NAMED,


        /**
         * State indicating that our service has bound the contact port.
         */
        BOUND,



        /**
         * State indicating that the well-known name of the hosted channel is advertised.
         */
        ADVERTISED,

        CONNECTED;

    }

    public enum Module {
    	NONE,
        GENERAL, // 通用
        USE, // 使用
        HOST, // 托管
    }

    public enum UseChannelState {

        /**
         * State indicating that we are not a member of any channel.
         */
        IDLE,

        /**
         * State indicating that our service is member of the aichangChannel
         *
         */
        JOINED;

    }

}
