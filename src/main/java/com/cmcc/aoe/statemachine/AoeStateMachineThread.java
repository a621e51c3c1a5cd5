/*
 * Runs the push client's event loop. The SocketConnection calls back into this thread with connect
 * results, received data, failed sends and closes. The callbacks turn these into Result, Record
 * and BinaryResult events and queue them on AoeStateMachine. run() then drains the static event
 * queue by calling handleEvent, and waits on the queue's monitor when it is empty. AoeState holds
 * the connect phase, which decides the follow-up after each connect result. AoeStateMachine keeps
 * the retry count. Received bytes are cut into whole messages, and a partial message waits in
 * pendingData.
 */
package com.cmcc.aoe.statemachine;

import android.content.Context;
import android.os.Handler;

import com.cmcc.aoe.model.BinaryResult;
import com.cmcc.aoe.model.Record;
import com.cmcc.aoe.model.Result;
import com.cmcc.aoe.log.AoeLog;
import com.cmcc.aoe.model2.AoeState;
import com.cmcc.aoe.model2.Config;
import com.cmcc.aoe.model2.HexUtil;
import com.cmcc.socket.SocketCallback;
import com.cmcc.socket.SocketConnection;
import com.cmcc.aoe.service.AoeUtils;

import java.util.ArrayList;

public final class AoeStateMachineThread extends Thread implements SocketCallback
{
	private SocketConnection socketClient;
    AoeStateMachine eventHandler;
    private AoeState aoeState;
    /**
     * Holds bytes of an incomplete message between calls. It is touched only inside the
     * synchronized onDataReceived.
     */
    private byte pendingData[];
    private StateMachineHandler callbackHandler = null;
    private Handler uiHandler = null;
    private Context context;

	public AoeStateMachineThread(Handler handler, Context context)
    {
        // The handler wraps this thread and is handed out through getCallbackHandler.
        callbackHandler = new StateMachineHandler(this);
        uiHandler = handler;
        this.context = context;
        aoeState = new AoeState();
        
        // The state and the connection are created first, because AoeStateMachine receives both.
        socketClient = new SocketConnection(this, context);
        
        eventHandler = new AoeStateMachine(aoeState, socketClient, context, uiHandler);
        // The counters are reset here, before the thread is started.
        eventHandler.resetCounters();
    }
	

	@Override
	public final void onClosed()
    {
        AoeLog.info("AOESTATEMACHINE", "onReceiveError start");
                
        // check whether network is connected
        if(!AoeUtils.isNetworkAvailable(context))
        {
        	// With the network still up, a close changes nothing here.
        	eventHandler.resetCounters();
        	aoeState.setState(AoeState.AOE_STATE_NO_NETWORK);
        }
    }
    
	@Override
	public final void onConnectResult(String ip, int port, int type, int error)
    {   
        AoeLog.debug("AOESTATEMACHINE", "onConnect start");
        AoeLog.info("AOESTATEMACHINE", "aError = " + String.valueOf(error));
        AoeLog.info("AOESTATEMACHINE", "aDestAddr = " + ip);
        AoeLog.info("AOESTATEMACHINE", "aDestAddr = " + port);
        AoeLog.info("AOESTATEMACHINE", "aType = " + type);
        
        // 4096 takes the success path, as the log line below shows. Any other value takes the
        // failure path.
        if(error == 4096)
        {
        	AoeLog.info("AOE", "CONNECT SUCCESS");
        	// 连接成功，则将重连计数设置为初始值3
        	eventHandler.setConnectRetryCount(3);
            
        	// The phase decides the next event: DNS queues code 7, SSL queues code 13, and AOI
        	// queues a Record with code 14. Any other phase queues nothing.
        	switch (aoeState.getConnectState())
            {
                case AoeState.AOE_DNS_CONNECT_STATE:
                	if(AoeUtils.isTestMode())
                	{	
                		Result regDnsMsg = new Result();
                		regDnsMsg.code = 7;
                		eventHandler.addEventQueue(regDnsMsg);
                	}
                	else
                	{
                    	Result regDnsMsg = new Result();
                		regDnsMsg.code = 7;
                		eventHandler.addEventQueue(regDnsMsg);
                	}
                	break;
                case AoeState.AOE_SSL_CONNECT_STATE: 
                	Result keyRegDnsMsg = new Result();
                	keyRegDnsMsg.code = 13;
	                eventHandler.addEventQueue(keyRegDnsMsg);
                	break;
                case AoeState.AOE_AOI_CONNECT_STATE: 
                	// The connect flag is cleared on an AOI connect. The no-network failure branch
                	// sets it again.
                	aoeState.setConnectFlag(false);
                	
                	// Registration is queued only while the state is still CONNECTING. Otherwise
                	// the connect just stands.
                	if(aoeState.getState() == AoeState.AOE_STATE_CONNECTING)
                	{
	                	Record regAoiMsg = new Record();
	                	regAoiMsg.code = 14;
	                	regAoiMsg.title= Config.appIds;

	                	eventHandler.addEventQueue(regAoiMsg);
                	}
                	break;
            }
        }
        else
        
        {
        	AoeLog.info("AOE", "CONNECT FAILED");
        	// Without a network, retrying makes no sense, so the counters are reset and the state
        	// becomes NO_NETWORK.
        	if(!AoeUtils.isNetworkAvailable(context))
        	{
        	    // 无网络
        		eventHandler.resetCounters();
        		
        		aoeState.setConnectFlag(true);
        		aoeState.setState(AoeState.AOE_STATE_NO_NETWORK);
        	}
        	else
        	{ 
        		// CONNECT_TIMEOUT is set first and overwritten with CONNECTING when a retry
        		// follows.
        		aoeState.setState(AoeState.AOE_STATE_CONNECT_TIMEOUT);
        		// Example with the count at 3: the first failure leaves 2 and retries, the second
        		// leaves 1 and retries, and the third leaves 0 and gives up.
        		int count = eventHandler.getConnectRetryCount() - 1;
        		
        		eventHandler.setConnectRetryCount(count);
                
        		if(eventHandler.getConnectRetryCount() > 0)
                {	
                	aoeState.setState(AoeState.AOE_STATE_CONNECTING);
                	
                	// The old connection is dropped before the same ip, port and type are tried
                	// again.
                	socketClient.disconnect(true);
                	socketClient.connect(ip, port, type);	
                }
        		else
        		{
        			// Giving up depends on the phase. AOI ends in DISCONNECT and starts the
        			// reconnect timer. DNS starts the DNS re-registration timer, and SSL only
        			// logs; both then reset to INIT.
        			if(aoeState.getConnectState() == AoeState.AOE_AOI_CONNECT_STATE)
        			{
	        			AoeLog.error("AOE", "CONNECT AOI FAILED");
	        			// AOI keeps the DISCONNECT state; the counters are not reset on this path.
	        			aoeState.setState(AoeState.AOE_STATE_DISCONNECT);
	                	
	                	AoeUtils.isTestMode();
	                	eventHandler.startReconnectTimer();
        			}
        			else
        			{
	        			if(aoeState.getConnectState() == AoeState.AOE_DNS_CONNECT_STATE)
	        			{
	        				AoeLog.error("AOE", "CONNECT DNS FAILED");
	        				eventHandler.startReRegDnsTimer();
	        			}
	        			else if(aoeState.getConnectState() == AoeState.AOE_SSL_CONNECT_STATE)
	        			{
	        				AoeLog.error("AOE", "CONNECT SSL FAILED");
	        			}
	        			
	                	eventHandler.resetCounters();
	                	// INIT lets the DNS and SSL paths start over from the beginning.
	                	aoeState.setState(AoeState.AOE_STATE_INIT);
        			}
        		    
        			// 重连结束，将连接次数置为3
                	eventHandler.setConnectRetryCount(3);
        		}
        	}
        }
        AoeLog.debug("AOESTATEMACHINE", "onConnect end");
    }
    

	/**
	 * Synchronized so that concurrent callbacks cannot interleave on pendingData. The lock is
	 * reentrant, so the recursive call does not block.
	 */
	@Override
	public final synchronized void onDataReceived(byte[] data)
    {
        AoeLog.info("AOESTATEMACHINE", "onReceivedData start");
                 
        // A null chunk is ignored, and pendingData is left as it is.
        if(data != null )
        {   
	        // In the DNS phase, each chunk is queued as-is with code 5, with no framing.
	        // pendingData is not used.
	        if(aoeState.getConnectState() == AoeState.AOE_DNS_CONNECT_STATE)
	        {
	    		BinaryResult task = new BinaryResult();
	    		task.code = 5;
	    		task.payload = data;
	    		
	    		eventHandler.addEventQueue(task);
	    		return;
	        }
	        else
	        {	
				int recvMsgLen = 0, totalMsgLen = 0;
				byte recvBuffer[] = null;
				
				// Leftover bytes are placed in front of the new chunk, in arrival order.
				if(pendingData != null && pendingData.length > 0)
	        	{
	        		recvBuffer = new byte[pendingData.length + data.length];
	            
	    			java.lang.System.arraycopy(pendingData, 0, recvBuffer, 0, pendingData.length);
	    			java.lang.System.arraycopy(data, 0, recvBuffer, pendingData.length, data.length);
	        	}
				else
				{
					recvBuffer = new byte[data.length];
					java.lang.System.arraycopy(data, 0, recvBuffer, 0, data.length);
				}
	         
	            // 12字节报文头，第8到11字节为消息长度
	            if(recvBuffer.length >= 12)
	            {
	                byte buffer[] = new byte[4];
	                for(int i = 0; i < 4; i++)
	                {
	                    // With fewer than 12 bytes, the length stays 0 and the total is 12, so the
	                    // bytes are kept and more are awaited.
	                    buffer[i] = recvBuffer[8 + i];
	                }
	
	                recvMsgLen = HexUtil.bytesToInt(buffer);
	                AoeLog.info("AOEMSGPARSE", "length = " + String.valueOf(recvMsgLen));
	            }
	            
	            AoeLog.info("AOESTATEMACHINE", "MESSAGE LEN:" + recvMsgLen);
	            AoeLog.info("AOESTATEMACHINE", "RECEIVERD TOTAL DATA LENGTH:" + recvBuffer.length);
	            
	            // Example: a header length of 20 gives a total of 32 bytes.
	            totalMsgLen = recvMsgLen + 12;
	            // 收到整包
	            if(recvBuffer.length == totalMsgLen)
		        {
	        		BinaryResult task = new BinaryResult();
		    		task.code = 5;
		    		task.payload = recvBuffer;
		    		
		    		eventHandler.addEventQueue(task);
		            pendingData = null;
		        }
	            // 收到的报文过长
	            else if(recvBuffer.length > totalMsgLen)
		        {
	            	// Example: 40 bytes with a total of 32 queues the first 32 and keeps the other
	            	// 8.
	            	byte msgBuffer[] = new byte[totalMsgLen];
	            	byte bufferLast[] = new byte[recvBuffer.length - msgBuffer.length];
	            	
	                java.lang.System.arraycopy(recvBuffer, 0, msgBuffer, 0, totalMsgLen);
	                java.lang.System.arraycopy(recvBuffer, msgBuffer.length, bufferLast, 0, recvBuffer.length - msgBuffer.length);
	                
	                // pendingData is set before the recursive call, which processes it with an
	                // empty new chunk.
	                pendingData = bufferLast;
	                
	                BinaryResult task = new BinaryResult();
		    		task.code = 5;
		    		task.payload = msgBuffer;
		    		
		    		eventHandler.addEventQueue(task);
		    		// the rest may hold whole messages already
		    		onDataReceived(new byte[0]);
		        }
	            else
	        	{
	            	// 继续接收，缓存起来
	            	pendingData = recvBuffer;
	        	}
	        }
        }
        
        AoeLog.info("AOESTATEMACHINE", "onReceivedData end");
    }
    
	@Override
	public final void onSendResult(byte[] data, int seq, int error)
    {
		AoeLog.info("AOESTATEMACHINE", "onSend aError = " + String.valueOf(error));
        
        // Only failed sends produce an event. Code 8 carries the data and the sequence number, so
        // the state machine can tell which send failed.
        if(error != 4096)
        {
        	BinaryResult task = new BinaryResult();
    		task.code = 8;
    		task.payload = data;
    		task.sequence = seq;
    		
    		eventHandler.addEventQueue(task);
        }
    }
    
    public final StateMachineHandler getCallbackHandler()
    {
        return callbackHandler;
    }
    
    public final boolean isConnected()
    {
        return aoeState.getState() == AoeState.AOE_STATE_INIT;
    }
    
	@Override
	public final void run()
    {
        // The loop never exits, so the thread must be started only once.
        while(true) 
        {
         	// The queue is static, so it is shared by every instance, and waiting is done on its
         	// own monitor.
         	ArrayList eventQueue = AoeStateMachine.getEventQueue();
            if(eventQueue.size() > 0 )
            {
            	AoeLog.debug("AOESTATEMACHINE", "handle event start");
              	
              	eventHandler.handleEvent();
            }
            else
            {
	        	synchronized(eventQueue)
	            {
	        		try 
	                {
		        		AoeLog.debug("AOESTATEMACHINE", "thread wait");
		        		// The size is checked again under the lock, so an event that arrived after
		        		// the unlocked check is not slept through. This holds only if the code
		        		// that adds events notifies on the list while holding the lock.
		        		if(eventQueue.size() == 0)
		        		{
		        			eventQueue.wait();
		        		}
		        		
	                } 
	                catch (InterruptedException e) 
	                {	                    
	                    // An interrupt is only printed and the loop goes on, so interrupting
	                    // cannot stop this thread.
	                    e.printStackTrace();
	                }
	            }
	        }
        }
    }
}
