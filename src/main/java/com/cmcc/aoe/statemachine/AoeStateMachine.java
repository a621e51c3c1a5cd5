/*
 * Runs the push client's connection lifecycle as a single-consumer event loop. Producers post
 * Result events through addEventQueue, and handleEvent takes the head of a static queue and
 * dispatches on its event code. Setup moves through three connect states: 10 registers with the
 * DNS host over a plain socket, 11 fetches a DES key over an SSL socket, and 12 registers with the
 * proxy and carries the traffic. Each incoming payload is parsed according to the current connect
 * state. Requests wait in a static sending queue until a response with the same sequence number
 * arrives, and posts or push-state updates made while connecting wait in a waiting queue until
 * registration succeeds. Results go back through Handler messages, and CallbackTimers re-enter
 * through onTimeout.
 */
package com.cmcc.aoe.statemachine;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;

import com.cmcc.aoe.log.AoeLog;
import com.cmcc.aoe.model.BinaryResult;
import com.cmcc.aoe.model.ByteResult;
import com.cmcc.aoe.model.ErrorResult;
import com.cmcc.aoe.model.ProgressResult;
import com.cmcc.aoe.model.Record;
import com.cmcc.aoe.model.Result;
import com.cmcc.aoe.model.TextResult;
import com.cmcc.aoe.model2.AoeState;
import com.cmcc.aoe.model2.Config;
import com.cmcc.aoe.model2.HexUtil;
import com.cmcc.a.net.HttpUtil;
import com.cmcc.a.net.SettingsStore;
import com.cmcc.aoe.service.AoeUtils;
import com.cmcc.socket.SocketConnection;
import com.cmcc.aoe.statemachine.message.DesKeyRequest;
import com.cmcc.aoe.statemachine.message.DnsRegRequest;
import com.cmcc.aoe.statemachine.message.DnsRegResponse;
import com.cmcc.message.parser.ProtocolMessage;
import com.cmcc.aoe.statemachine.message.MessageBuilder;
import com.cmcc.message.parser.MessageParser;
import com.cmcc.message.parser.NotifyMessage;
import com.cmcc.message.parser.NotifyProperty;
import com.cmcc.aoe.statemachine.message.PostMessage;
import com.cmcc.aoe.statemachine.message.PushStateMessage;
import com.cmcc.aoe.statemachine.message.RegisterRequest;
import com.cmcc.message.parser.RegisterResponse;
import com.cmcc.message.parser.ResponseMessage;
import com.cmcc.aoe.statemachine.message.SslResponse;
import com.cmcc.a.timer.CallbackTimer;
import com.cmcc.a.timer.TimerCallback;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

/**
 * State machine driving the push connection: DNS registration, SSL key
 * exchange, AOI registration and the message traffic afterwards.
 */
public final class AoeStateMachine implements TimerCallback
{
	
	
	/**
	 * Repeating timer, created with the repeat flag true. While state is 3, each expiry enqueues a
	 * heartbeat send event. startHeartbeatTimer creates it lazily and stopHeartbeatTimer nulls it.
	 */
	private CallbackTimer heartbeatTimer;
	
	/**
	 * One-shot timer of Config.heartbeatInterval seconds that retries the proxy connection.
	 * connectSocket cancels and nulls it, so a fresh connect attempt never races a pending retry.
	 */
	private CallbackTimer reconnectTimer;
	
	/**
	 * One-shot 24-hour timer that restarts DNS registration. It is started after the registration
	 * SMS retries run out or after a DNS 420 response, and it restarts itself while the network is
	 * down.
	 */
	private CallbackTimer reRegDnsTimer;
	
	/**
	 * One-shot five-day timer started after a BYE while the SIM is ready. connectSocket cancels
	 * and nulls it.
	 */
	private CallbackTimer reconnect5DaysTimer;
	
	/**
	 * One-hour one-shot timer, armed only while dataSmsRevFlag is set.
	 */
	private CallbackTimer dataSmsTimer;
	
	/**
	 * Receives every result bound for the service. The msg.what value tells the kinds apart: 2 and
	 * 40 for registration responses, 5 for notifications, 8 for post results, 12 for push-state
	 * results, 21 for DNS results and 34 for unregistration.
	 */
	private Handler handler;
	
	/**
	 * Set by every data SMS event and cleared by a successful AOI registration. It gates both
	 * startDataSmsTimer and the reconnect done when dataSmsTimer expires.
	 */
	private boolean dataSmsRevFlag = false;
	
	/**
	 * Plain java.util.Timer for the 5-second waits after a DNS 406 response. It is cancelled and
	 * replaced on each use, so at most one wait task is pending.
	 */
	private Timer regTimer;
	
	/**
	 * getState holds the session state (0 init, 3 connected, 4 disconnected, 6 no network, per the
	 * log texts); getConnectState holds the handshake stage 10, 11 or 12.
	 */
	AoeState state;
	/**
	 * Static, so it is shared by every instance. The constructor replaces all three queues, which
	 * drops anything queued by a previously built machine.
	 */
	private static ArrayList eventQueue;
	/**
	 * Requests awaiting a response, matched later by mseq through getFromSendingQueue.
	 */
	private static ArrayList sendingQueue;
	/**
	 * Posts and push-state messages parked while a connection is being built. resendWaitingQueue
	 * sends them again but leaves them in the list; only removeFromWaitingQueue takes them out.
	 */
	private static ArrayList waitingQueue;
	/**
	 * Counts registration SMS sent after DNS 406 responses. Once it reaches 3, the machine gives
	 * up and waits 24 hours.
	 */
	private int regSmsRetryCount;
	/**
	 * Incremented by every regToDns call. While it is below 2, a DNS 406 response only waits 5
	 * seconds; at 2 or more, the SMS path runs and resets it to 0.
	 */
	private int regDnsRetryCount;
	SocketConnection connection;
	Context context;
	/**
	 * resetCounters sets this to 3, not 0. Within this class it is only written and read through
	 * the accessors.
	 */
	private int connectRetryCount;
	int dnsRegCount;
	private int desKeyRequestCount;
	int regAoiCount;
	/**
	 * App ids whose AOI registration has been requested but not yet reported. handleRegEvent adds
	 * to it, and sendRegRspToService removes each id once a response names it.
	 */
	private ArrayList regAppIds;
	
	public AoeStateMachine(AoeState state, SocketConnection aConnection, Context context, Handler handler)
	{
		// The constructor keeps the collaborators and zeroes the counters. It also recreates the
		// static queues, so any events or requests pending from an earlier instance are dropped.
		this.state = state;
		this.connection = aConnection;
		this.context = context;
		this.handler = handler;
		this.regSmsRetryCount = 0;
		
		AoeStateMachine.sendingQueue = new ArrayList();
		AoeStateMachine.waitingQueue = new ArrayList();
		AoeStateMachine.eventQueue = new ArrayList();
		
		this.dnsRegCount = 0;
		this.desKeyRequestCount = 0;
		this.regAoiCount = 0;
		
		this.regAppIds = new ArrayList();
	}
	
	/**
	 * Returns 0 when there is nothing to fetch or the bitmap was attached, and -1 when the
	 * download or property parsing fails. handleAoiMessage ignores the result, so a failed
	 * download still delivers the notification without an image.
	 */
	private static int handleImageNotify(NotifyMessage aMsg)
	{
		AoeLog.verbose("AOESERVICES", "handleImageNotiMessage start");
		int ret = 0;
		if(aMsg.deliverProperty != null && aMsg.deliverProperty.length() > 0)
		{
			try
			{
				NotifyProperty pro = MessageParser.parseNotifyProperty(aMsg.deliverType, aMsg.deliverProperty);
				// Only display type 1 with a non-empty image URL leads to a download; every other
				// notification passes through unchanged.
				if(pro != null && pro.displayType == 1 && pro.imageUrl != null && pro.imageUrl.length() > 0)
				{
					Bitmap bitmap = HttpUtil.httpGetBitmap(pro.imageUrl);
					if(bitmap == null)
					{
						AoeLog.error("AOESERVICES", "handleImageNotiMessage Get bitmap error");
						return -1;
					}
					else
					{
						aMsg.image = bitmap;
					}
				}
			}
			catch (UnsupportedEncodingException e)
			{
				AoeLog.error("AOESERVICES", "Parse noti property error, e = " + e);
				e.printStackTrace();
				ret = -1;
			}
			AoeLog.verbose("AOESERVICES", "handleImageNotiMessage end");
		}
		return ret;
	}
	
	/**
	 * Builds the post and adds it to the sending queue so handleAoiMessage can match the type 8
	 * response by mseq. It then arms a 10-second SendPostTimeoutTask, cancelling any timer the
	 * message already had. If building throws, nothing is queued or sent.
	 */
	private void sendPostMessage(PostMessage aPost)
	{
		try
		{
			byte[] msgNewRspNew = MessageBuilder.buildPostMessage(aPost);
			sendingQueue.add(aPost);
			connection.send(msgNewRspNew, aPost.mseq);
			AoeLog.info("AOE", "SEND POST MESSAGE APPID = " + aPost.dstAppId + " MSEQ = " + aPost.mseq);
			if(aPost.timer != null)
			{
				aPost.timer.cancel();
				aPost.timer = null;
			}

			// A new Timer is made on every send, because a cancelled java.util.Timer cannot
			// schedule again.
			aPost.timer = new Timer();
			SendPostTimeoutTask timeoutTask = 
				new SendPostTimeoutTask(this, aPost);
			aPost.timer.schedule(timeoutTask, 10000);
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Same flow as sendPostMessage with a SendPushStateTimeoutTask, except the message joins the
	 * sending queue only after the send and the timer. The type 12 response is matched through
	 * that queue entry.
	 */
	private void sendPushStateMessage(PushStateMessage aPushState)
	{
		try
		{
			byte[] msgNewRspNew = MessageBuilder.buildPushStateMessage(aPushState);
			connection.send(msgNewRspNew, aPushState.mseq);
			AoeLog.info("AOE", "SEND PUSH STATE MESSAGE APPID = " + aPushState.appId + " MSEQ = " + aPushState.mseq);
			
			if(aPushState.timer != null)
			{
				aPushState.timer.cancel();
				aPushState.timer = null;
			}

			aPushState.timer = new Timer();
			SendPushStateTimeoutTask timeoutTask = new SendPushStateTimeoutTask(this, aPushState);
			aPushState.timer.schedule(timeoutTask, 10000);
			
			sendingQueue.add(aPushState);
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Cancels the message's timeout timer and removes the message from the sending queue. A null
	 * argument, which getFromSendingQueue returns when nothing matches, just yields false.
	 */
	public static boolean removeFromSendingQueue(ProtocolMessage aMsg)
	{
		AoeLog.verbose("AOESTATEMACHINE", "removeMsgFromSendingQueue start");
		
		if(aMsg != null)
		{
			AoeLog.info("AOE", "REMOVE FROM SENDING QUEUE MSEQ = " + aMsg.mseq);
			if(aMsg.timer != null)
			{
				aMsg.timer.cancel();
			}
		}
		return sendingQueue.remove(aMsg);
	}
	
	/**
	 * Scans the whole list without stopping early, so when several requests share an mseq the last
	 * one wins. For example, queued mseqs 5, 7, 5 and a query of 5 return the third entry; no
	 * match returns null.
	 */
	private static ProtocolMessage getFromSendingQueue(int aMESQ)
	{
		AoeLog.verbose("AOESTATEMACHINE", "getMsgFromSendingQueue start");
		AoeLog.verbose("AOESTATEMACHINE", "aMESQ = " + aMESQ);
		ProtocolMessage msgRet = null;
			
		for(int i = 0; i < sendingQueue.size(); i++)
		{
			msgRet = (aMESQ == (((ProtocolMessage)sendingQueue.get(i)).mseq)) ? (ProtocolMessage)sendingQueue.get(i) : msgRet;
		}
		return msgRet;
	}

	/**
	 * Acts only on code 6 events, whose Record title is the app id and whose extras map holds
	 * per-item enabled flags.
	 */
	private void handlePushStateEvent(Result aEvent)
	{
		AoeLog.verbose("AOESTATEMACHINE", "handelPushStateEvent start");
		if(aEvent.code == 6)
		{
			Record record = (Record) aEvent;
			String appID = record.title;
			
			PushStateMessage pushState = new PushStateMessage();
			pushState.appId = appID;
			pushState.msgType = 11;
			pushState.mseq = AoeUtils.nextSequenceNumber();
			
			Map states = record.extras;
			
			// Serialises the extras in map iteration order. A value of "1" becomes YES and
			// anything else becomes NO, and entries after the first are joined with ";". For
			// example, {a=1, b=0} gives "(a,YES);(b,NO)". With empty extras, states stays unset.
			int perNum = 0;
			Iterator iter = states.entrySet().iterator();
			while(iter.hasNext())
			{
				perNum++;
				Map.Entry entry = (Map.Entry) iter.next();
				Object key = entry.getKey();
				String enabledText = entry.getValue().toString();
				if(enabledText.equals("1"))
				{
					enabledText = "YES";
				}
				else
				{
					enabledText = "NO";
				}
				
				if(perNum > 1)
				{
					pushState.states = pushState.states + ";" + "(" + key.toString() + ","
							+ enabledText + ")";
				}
				else
				{
					pushState.states = "(" + key.toString() + ","
							+ enabledText + ")";
				}
			} 
			
			int currentState = state.getState();
			
			// State 0 reports -8 and starts the handshake. States 1, 2 and 4 park the message with
			// a 10-second timeout, and state 4 also reconnects. State 6 reports -3, state 5
			// reports -6, and every other state, including 3, sends at once.
			switch(currentState)
			{
			case 0:
				sendPushStateError(pushState, -8);
				startAoe();
				break;
			case 1:
			case 2:
			case 4:
			{
				AoeLog.info("AOE", "AOE STATE = " + currentState);
				AoeLog.info("AOE", "ADD MESSAGE TO WAITING QUENE " + pushState.appId);
				waitingQueue.add(pushState);
				if(pushState.timer != null)
				{
					pushState.timer.cancel();
					pushState.timer = null;
				}
				
				pushState.timer = new Timer();
				PushStateTimeoutTask timeoutTask = 
					new PushStateTimeoutTask(this, pushState);
				pushState.timer.schedule(timeoutTask, 10000);
				if(currentState == 4)
				{
					connectSocket(Config.proxyHost, Config.proxyPort);
				}
				break;
			}
			case 6:
			{
				AoeLog.error("AOE", "PUSH STATE MESSAGE ERROR -3AOE_STATE_NO_NETWORK APPID = " + pushState.appId);
				sendPushStateError(pushState, -3);
				break;
			}
			case 5:
				sendPushStateError(pushState, -6);
				break;
			default:
				sendPushStateMessage(pushState);
			
			}
		
		}
	}

	/**
	 * Cancels the timer of a parked message and takes it out of the waiting queue; a null argument
	 * only returns false.
	 */
	public static boolean removeFromWaitingQueue(ProtocolMessage aMsg)
	{
		AoeLog.verbose("AOESTATEMACHINE", "removeMsgFromWaitingQueue start");
		
		if(aMsg != null)
		{
			AoeLog.info("AOE", "REMOVE FROM WATINTING QUEUE MSEQ = " + aMsg.mseq);
			if(aMsg.timer != null)
			{
				aMsg.timer.cancel();
			}
		}
		return waitingQueue.remove(aMsg);
	}

	/**
	 * addEventQueue notifies on this same list, so a consumer can wait on the returned object and
	 * then call handleEvent.
	 */
	public static ArrayList getEventQueue()
	{
		return eventQueue;
	}

	/**
	 * Resets the AOI attempt counter and records the app id for sendRegRspToService. State 3
	 * registers at once and state 0 starts the handshake. State 4 reconnects, and state 6
	 * reconnects only if the network is back. In states 1, 2 and 5 the id is only recorded, and is
	 * reported when the pending AOI registration response arrives.
	 */
	private void handleRegEvent(Result aEvent)
	{
		AoeLog.verbose("AOESTATEMACHINE", "handleRegEvent start");
		AoeLog.debug("AOESTATEMACHINE", "currentState= "+state.getState());
		regAoiCount = 0;
		regAppIds.add(((Record) aEvent).title);
		if(state.getState() == 3)
		{
			AoeLog.debug("AOESTATEMACHINE", "call regToAOI");
			regToAoi(aEvent);
		}
		else if(state.getState() == 0)
		{
			startAoe();
		}
		else if(state.getState() == 4)
		{
			connectSocket(Config.proxyHost, Config.proxyPort);
		}
		else if (state.getState() == 6)
		{
			if(AoeUtils.isNetworkAvailable(context))
			{
				connectSocket(Config.proxyHost, Config.proxyPort);
			}
		}
		AoeLog.verbose("AOESTATEMACHINE", "handleRegEvent end");
	}
	
	/**
	 * Looks the original request up by mseq, so it must run before handleAoiMessage removes that
	 * request. The cast assumes the matched request is a RegisterRequest. The branch is chosen by
	 * that request's eventType, not by the response.
	 */
	private void sendRegRspToService(ProtocolMessage aRspMsg)
	{
		AoeLog.debug("AOESTATEMACHINE", "sendRegRsptoService start");
		ProtocolMessage request = getFromSendingQueue(aRspMsg.mseq);
		if(request != null)
		{
			String appIDs = ((RegisterRequest)request).appIds;
			switch (((RegisterRequest)request).eventType)
			{
		
			// App registration: the response is labelled with the requested app ids and sent as
			// what 40.
			case 3:
			{
				AoeLog.debug("AOESTATEMACHINE", "AOEEventType.AOE_EVENT_APP_REG");
				( ( RegisterResponse ) aRspMsg).regAppId = appIDs;
				AoeLog.debug("AOESTATEMACHINE", "appIDs = " + appIDs);
				AoeLog.debug("AOESTATEMACHINE", "( ( AOERegRspMsg ) aMsg ).mRegAppid = " + ( ( RegisterResponse ) aRspMsg).regAppId);
				Message msg = handler.obtainMessage();
				msg.what = 40;
				msg.obj = aRspMsg;
				handler.sendMessage(msg);
				break;
			}
			// Unregistration is reported as a ProgressResult whose progress is the response code
			// and whose status is the app id string, sent as what 34.
			case 9:
			{
				AoeLog.debug("AOESTATEMACHINE", "AOEEventType.AOE_EVENT_UNREG");
				ProgressResult progressResult = new ProgressResult();
				progressResult.code = 9;
				progressResult.progress = ( ( RegisterResponse ) aRspMsg).rspCode;
				progressResult.status = appIDs;
				Message msg = handler.obtainMessage();
				msg.what = 34;
				msg.obj = progressResult;
				handler.sendMessage(msg);
				break;
			}
			// Install or uninstall registration is forwarded as what 2, labelled with the
			// requested app ids.
			case 12:
			{
				AoeLog.debug("AOESTATEMACHINE", "AOEEventType.AOE_EVENT_APP_INSTALL_AND_UNINSTALL");
				( ( RegisterResponse ) aRspMsg).regAppId = appIDs;
				Message msg = handler.obtainMessage();
				msg.what = 2;
				msg.obj = aRspMsg;
				handler.sendMessage(msg);
				break;
			}
			// Registration made while connecting. Each pending regAppIds entry whose stripped id
			// occurs in the response's id string gets its own what 40 message and is then dropped.
			// Afterwards the whole response goes out as what 2 with a merged token.
			case 14:
			{
				AoeLog.debug("AOESTATEMACHINE", "AOEEventType.AOE_EVENT_REG_AOI");
				if(appIDs != null && appIDs.length()>0)
				{
					String newAppId;
					AoeLog.debug("AOESTATEMACHINE", "appIDs:" + appIDs);
					String token = (( RegisterResponse ) aRspMsg).token;
					
					if(regAppIds != null && regAppIds.size() > 0)
					{
						for(int i = 0; i < regAppIds.size(); i++)
						{
							// The raw entry is kept for the removal, because only the stripped
							// form is compared against the response. The i-- keeps the loop on the
							// element that moved into the removed slot.
							String rawAppId = (String) regAppIds.get(i);
							String appId = Config.stripPrefix((String)regAppIds.get(i));
							AoeLog.debug("AOESTATEMACHINE", "tmpAppid:" + appId);
							if(appIDs.contains(appId))
							{
								RegisterResponse response = new RegisterResponse();
								response.regAppId = appId;
								response.rspCode = (( RegisterResponse ) aRspMsg).rspCode;
								if(token != null)
								{
									// Picks the ";"-separated token segment that contains the app
									// id; when several contain it, the last one wins. The test is
									// a substring check, so an id that is part of a longer id also
									// matches that longer id's segment.
									String[] tokenTmp = token.split(";");
									for(int j = 0; j < tokenTmp.length; j++)
									{
										AoeLog.debug("AOESTATEMACHINE", "str:" + tokenTmp[j]);
										if(tokenTmp[j].contains(appId))
										{
											response.token = tokenTmp[j];
										}
									}
								}
								Message msg = handler.obtainMessage();
								msg.what = 40;
								msg.obj = response;
								handler.sendMessage(msg);
								regAppIds.remove(rawAppId);
								i--;
							}
						}
					}
					
					// Adds a placeholder "(id, )" for every comma-separated id that the token
					// string does not already contain. For example, ids "x,y" with token "(x,t1)"
					// become "(x,t1),(y, )". With no token, the result is "(x, ),(y, )".
					newAppId = appIDs;
					
					String[] temp = newAppId.split(",");
					
					String tmpToken = null;
	
					if(token != null && token.length() > 0)
					{
						tmpToken = token;
					}
					
					for (int i = 0; i < temp.length; i++)
					{
						newAppId = temp[i];
						newAppId = Config.stripPrefix(newAppId);
						if(tmpToken == null)
						{
							tmpToken = ("(");
							tmpToken = tmpToken + newAppId;
							tmpToken = tmpToken + ",";
							tmpToken = tmpToken + " ";
							tmpToken = tmpToken + ")";
						}
						else if(!tmpToken.contains(newAppId))
						{
							tmpToken = tmpToken + ",";
							tmpToken = tmpToken + "(";
							tmpToken = tmpToken + newAppId;
							tmpToken = tmpToken + ",";
							tmpToken = tmpToken + " ";
							tmpToken = tmpToken + ")";
						}
					}
					AoeLog.debug("AOESTATEMACHINE", "tmpToken = " + tmpToken);
					
					(( RegisterResponse ) aRspMsg).token = tmpToken;
				}
			
				// This what 2 message is sent for every case 14 response, including one with no
				// app ids, where the token is left untouched.
				AoeLog.debug("AOESTATEMACHINE", "send AOE_MESSAGE_REG_RSP start");
				Message msg = handler.obtainMessage();
				msg.what = 2;
				msg.obj = aRspMsg;
				handler.sendMessage(msg);
				AoeLog.debug("AOESTATEMACHINE", "send AOE_MESSAGE_REG_RSP end");
				
				break;
			}
	
			default:
			{
				break;
			}

			}
		}
		AoeLog.debug("AOESTATEMACHINE", "sendRegRsptoService end");
	}

	/**
	 * Handles a payload in connect state 11. A 200 response stores the DES key in Config and, as
	 * hex, in preferences, then moves to stage 12 and connects to the proxy. A 406 or 408 response
	 * clears the SMS flag and falls back to DNS registration. Any other code keeps the stage and
	 * only removes the request.
	 */
	private void handleSslMessage(Result aMsgRec)
	{
		AoeLog.verbose("AOESTATEMACHINE", "handleSSLMessage start");
		SslResponse aMsg = null;
		try
		{
			byte[] aMsgContent = ((BinaryResult) aMsgRec).payload;
			// If parsing throws, aMsg stays null and the whole payload is ignored.
			aMsg = parserPASSRspMessage(aMsgContent);
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		
		if(aMsg != null && aMsg.msgType == 16)
		{
			// Any parsed key response ends the DES key retry sequence counted in case 13 of
			// handleEvent.
			desKeyRequestCount = 0;
			int errCode = ( ( SslResponse ) aMsg).rspCode;
			if(errCode == 200)
			{
				Config.setCachedKey(aMsg.desKey);
				SettingsStore.savePrefString(context, "DESKey", HexUtil.bytesToHex(Config.getCachedKey()));
				
				AoeLog.info("AOE", "DES KEY RECEIVED");
				
				state.setConnectState(12);

				connectSocket(Config.proxyHost, Config.proxyPort);
			}
			else if(errCode == 406 || errCode == 408)
			{
				AoeLog.error("AOE", "REG SSL RSP " + errCode + " = AOI_RSP_AUTHENTIACATION_FAILED");
				SettingsStore.saveSmsFlag(context, false);
				state.setConnectState(10);
				connectSocket(Config.dnsHost, Config.dnsPort);
			}
			removeFromSendingQueue(getFromSendingQueue(aMsg.mseq));
			
		}
		AoeLog.verbose("AOESTATEMACHINE", "handleSSLMessage end");
	}
	
	/**
	 * Reads a fixed binary layout. Bytes 4 to 7 hold the mseq and bytes 8 to 11 the header length.
	 * Bytes 12 to 14 hold a three-digit ASCII response code, and bytes 44 to 51 hold the 8-byte
	 * DES key. msgType is always 16, so a returned object always passes the type check in
	 * handleSslMessage.
	 */
	private SslResponse parserPASSRspMessage(byte[] aMsgContent) throws UnsupportedEncodingException
	{
		AoeLog.verbose("AOEMSGPARSE", "parserPASSRspMessage start");
		SslResponse aMsg = null;
		int length = aMsgContent.length;
		aMsg = new SslResponse();
		aMsg.msgType = 16;
		
		if(length > 8)
		{
			byte[] mSequeBytes = new byte[4];
			for(int i = 0; i < 4; i++)
			{
				mSequeBytes[i] = aMsgContent[i + 4];
			}
			
			aMsg.mseq = HexUtil.bytesToInt(mSequeBytes);
			AoeLog.debug("AOEMSGPARSE", "msg.mMSEQ = " + String.valueOf(aMsg.mseq));
		}
		
		if(length > 12)
		{
			byte[] lengthByte = new byte[4];
			for(int i = 0; i < 4; i++)
			{
				lengthByte[i] = aMsgContent[i + 8];
			}

			int headerLength = HexUtil.bytesToInt(lengthByte);
			AoeLog.debug("AOEMSGPARSE", "length = " + String.valueOf(headerLength));
			// The response code is read only when the declared header is at least 32 bytes and the
			// payload has the three code bytes. Otherwise rspCode keeps its default.
			if(headerLength >= 32 && length >= 15)
			{
				byte[] errBytes = new byte[3];
				for(int i = 0; i < 3; i++)
				{
					errBytes[i] = aMsgContent[i + 12];
				}
	
				String errStr = new String(errBytes, "UTF-8");
				aMsg.rspCode = Integer.valueOf(errStr);
			}
			AoeLog.debug("AOEMSGPARSE", "msg.mRspCode = " + aMsg.rspCode);
			
			// The key needs a header length of at least 40 and at least 52 payload bytes. For
			// example, a 60-byte payload declaring 40 yields the key from bytes 44 to 51;
			// declaring 36 leaves desKey unset.
			if(headerLength - 32 >= 8 && length >= 52)
			{
				aMsg.desKey = new byte[8];
				for(int i = 0; i < 8; i++)
				{
					aMsg.desKey[i] = aMsgContent[i + 44];
				}
				AoeLog.debug("AOEMSGPARSE", "msg.mDESKey received");
			}
	
		}
		AoeLog.verbose("AOEMSGPARSE", "parserPASSRspMessage end");
		return aMsg;
	}

	/**
	 * Handles a payload in connect state 12. The message type is the unsigned byte at index 3: 2
	 * is a registration response, 5 a notification, 4 a heartbeat reply, 9 a BYE, 8 a post
	 * response and 12 a push-state response. Payloads shorter than 4 bytes or of other types are
	 * ignored.
	 */
	private void handleAoiMessage(Result aMsgRec)
	{
		AoeLog.verbose("AOESTATEMACHINE", "handleAOIMessage start");
		ProtocolMessage aMsg = null;
		
		try
		{
			byte[] aMsgContent = ((BinaryResult) aMsgRec).payload;
			if(aMsgContent.length >= 4)
			{
				int mMessageType = (aMsgContent[3]) & (0xff);
				if (mMessageType == 2)
				{
					aMsg = MessageParser.parseRegisterResponse(aMsgContent);
				}
				else if (mMessageType == 5)
				{
					aMsg = MessageParser.parseNotifyMessage(aMsgContent);
				}
				else if(mMessageType == 4)
				{
				    AoeLog.verbose( "AOEMSGPARSE", "parserActivateRspMessage start:aMsgContent=" +HexUtil.bytesToHex(aMsgContent)); 
					// The type 4 reply is parsed inline. When the payload is longer than 8 bytes
					// it takes the mseq from bytes 4 to 7 and forces rspCode to 200. The header
					// length is only logged. No branch below handles type 4; the final removal
					// clears the matching heartbeat request and its timer.
					aMsg = new ResponseMessage();
					aMsg.msgType = 4;
					int length = aMsgContent.length;
					
					if(length > 8)
					{
						byte[] mSequeBytes = new byte[4];
						for(int i = 0; i < 4; i++)
						{
							mSequeBytes[i] = aMsgContent[i + 4];
						}
						
						aMsg.mseq = HexUtil.bytesToInt(mSequeBytes);
						AoeLog.debug("AOEMSGPARSE", "msg.mMSEQ = " + String.valueOf(aMsg.mseq));
						( ( ResponseMessage ) aMsg).rspCode = 200;
					}
					
					if(length > 12)
					{
						byte[] lengthByte = new byte[4];
						for(int i = 0; i < 4; i++)
						{
							lengthByte[i] = aMsgContent[i + 8];
						}

						int headerLength = HexUtil.bytesToInt(lengthByte);
						AoeLog.debug("AOEMSGPARSE", "length = " + String.valueOf(headerLength));
					}
					
					AoeLog.verbose( "AOEMSGPARSE", "parserActivateRspMessage end" );
				}
				else if (mMessageType == 9)
				{
					aMsg = MessageParser.parseByeMessage(aMsgContent);
				}
				else if (mMessageType == 8)
				{
					aMsg = MessageParser.parsePostResponse(aMsgContent);
				}
				else if (mMessageType == 12)
				{
					aMsg = MessageParser.parsePushStateResponse(aMsgContent);
				}
			}
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		
		if(aMsg != null)
		{
			if(aMsg.msgType == 2)
			{
				AoeLog.verbose("AOESTATEMACHINE", "AOE_MESSAGE_REG_RSP");
				// A registration response ends the AOI attempt count whatever its code.
				regAoiCount = 0;
				int errCode = ( ( RegisterResponse ) aMsg).rspCode;
				if(errCode == 200)
				{
					// A positive hb value replaces the heartbeat interval; startHeartbeatTimer
					// reads Config.heartbeatInterval, so the new value applies from the next line
					// on.
					if( ( ( RegisterResponse ) aMsg).hb != null && Integer.valueOf( ( ( RegisterResponse ) aMsg).hb)>0)
					{
						Config.heartbeatInterval = Integer.valueOf(( ( RegisterResponse ) aMsg).hb);
					}
					
					// State 3 is set before the resend, so events handled afterwards send directly
					// instead of parking. Clearing dataSmsRevFlag stops the data SMS timer from
					// reconnecting a healthy session.
					state.setState(3);
					dataSmsRevFlag = false;
					resendWaitingQueue();
					startHeartbeatTimer();
					sendRegRspToService(aMsg);
					AoeLog.info("AOE", "REG AOI RSP TOKEN = " + ( ( RegisterResponse ) aMsg).token );
				}
				else if(errCode == 406)
				{
					// Authentication failure clears the SMS flag and restarts from DNS
					// registration at stage 10. Other non-200 codes change nothing apart from the
					// final request removal.
					AoeLog.error("AOE", "REG AOI RSP " + errCode + " = AOI_RSP_AUTHENTIACATION_FAILED");
					SettingsStore.saveSmsFlag(context, false);
					state.setConnectState(10);
					connectSocket(Config.dnsHost, Config.dnsPort);
				}
				
			}
			else if(aMsg.msgType == 5)
			{
				// Any notification restarts the heartbeat countdown. The image fetch runs before
				// delivery, so the handler sees the bitmap if one was attached.
				handleImageNotify((NotifyMessage)aMsg);
				AoeLog.verbose("AOESTATEMACHINE", "AOE_MESSAGE_NOTIFY");
				boolean needSaveMsgId = true;
				startHeartbeatTimer();

				if(aMsg.resultCode == 200)
				{
					AoeLog.info("AOE", "NOTIFY APPID: " + ((NotifyMessage)aMsg).src);
					AoeLog.info("AOE", "NOTIFY MSGID: " + ((NotifyMessage)aMsg).msgId);
					AoeLog.info("AOE", "Common.mMsgId: " + Config.msgIds);
					
					if(Config.msgIds != null && Config.msgIds.length() > 0)
					{
					
						// Both sides are wrapped in commas so that only whole ids match. For
						// example, stored "3,12" and id "12" give ",3,12," containing ",12,", so
						// nothing is delivered; id "2" does not match.
						String msgId = ((NotifyMessage)aMsg).msgId;
						// a notification whose id was already seen is not delivered again
						if(msgId != null && msgId.length() > 0 && ("," + Config.msgIds + ",").contains("," + msgId + ","))
						{
							needSaveMsgId = false;
						}
					}

					Message message;
					if(needSaveMsgId)
					{
						message = handler.obtainMessage();
						message.what = 5;
						message.obj = aMsg;
						handler.sendMessage(message);
						String msgId = ((NotifyMessage)aMsg).msgId;
						saveMsgId(msgId);
					}
					// Duplicates still update lastNotifySeq and are still acknowledged below, so
					// the server stops resending them.
					Config.lastNotifySeq = aMsg.mseq;
				}
				else
				{
					AoeLog.error("AOE", "NOTIFY ERROR " + aMsg.resultCode + " = msg.mErrorCode");
				}
				
				NotifyMessage notiMsg = (NotifyMessage) aMsg;
				int Code = aMsg.resultCode;
				
				try
				{
					// The acknowledgement echoes the notification's mseq and resultCode, including
					// for error results.
					connection.send(MessageBuilder.buildNotifyResponse(notiMsg, Code), notiMsg.mseq);
				}
				catch (UnsupportedEncodingException e)
				{
					e.printStackTrace();
				}
				
			}
			else if(aMsg.msgType == 9)
			{
				// BYE stops the heartbeat, acknowledges with the received result code, and drops
				// the socket into state 4. Without a ready SIM it reconnects to the proxy at once;
				// with one it waits on the five-day timer.
				AoeLog.verbose("AOESTATEMACHINE", "AOE_MESSAGE_BYE");
				
				stopHeartbeatTimer();
				int Code = aMsg.resultCode;
				try
				{
					connection.send( MessageBuilder.buildResponse (aMsg, Code ), aMsg.mseq );
				}
				catch (UnsupportedEncodingException e)
				{
					e.printStackTrace();
				}
				connection.disconnect(false);
				state.setState(4);
				
				connection.disconnect(false);
				state.setState(4);
				
				if(!Config.simReady)
				{
					connectSocket(Config.proxyHost, Config.proxyPort);
				}
				else
				{
					startReconnect5DaysTimer();
				}
			}
			else if(aMsg.msgType == 8)
			{
				AoeLog.verbose("AOESTATEMACHINE", "AOE_MESSAGE_POST_RSP");
				
				startHeartbeatTimer();
				// A post response is forwarded only when its request is still queued. It uses the
				// same ByteResult shape and what 8 as sendPostError, so the service handles server
				// codes and local negative codes the same way.
				int errCode = ( ( ResponseMessage ) aMsg).rspCode;
				ProtocolMessage postMsg = getFromSendingQueue(aMsg.mseq);
				if(postMsg != null)
				{
					ByteResult byteResult = new ByteResult();
					byteResult.code = 11;
					byteResult.count = errCode;
					byteResult.name = ( ( PostMessage ) postMsg).srcAppId;
					byteResult.content = ((PostMessage) postMsg).content;
					Message msg = handler.obtainMessage();
					msg.what = 8;
					msg.obj = byteResult;
					handler.sendMessage(msg);

					AoeLog.info("AOE", "RECEIVE POST RSP APPID = " + ( ( PostMessage ) postMsg).srcAppId + " MESQ = " + postMsg.mseq + "ERROR = " + aMsg.resultCode );
				}
			}
			else if(aMsg.msgType == 12)
			{
				AoeLog.verbose("AOESTATEMACHINE", "AOE_MESSAGE_PUSHSTATE_RSP");
				
				startHeartbeatTimer();
				// A push-state response is always forwarded as what 12. The message field carries
				// the original request's states string, or "" when the request is no longer
				// queued.
				int errCode = ( ( ResponseMessage ) aMsg).rspCode;
				ProtocolMessage pushStateMsg = getFromSendingQueue(aMsg.mseq);
				String appID = "";
				if(pushStateMsg != null)
				{
					appID = ( ( PushStateMessage) pushStateMsg).states;
				}
				
				ErrorResult errResult = new ErrorResult();
				errResult.code = 6;
				errResult.errorCode = errCode;
				errResult.message = appID;
				Message msg = handler.obtainMessage();
				msg.what = 12;
				msg.obj = errResult;
				handler.sendMessage(msg);
			}
			// Removes whichever queued request shares this mseq; when none does, the call is a
			// no-op on a null argument.
			removeFromSendingQueue(getFromSendingQueue(aMsg.mseq));
		}
		AoeLog.verbose("AOESTATEMACHINE", "handleAOIMessage end");
	}

	/**
	 * Without a network, it sets the connect flag, resets the counters and enters state 6, so a
	 * later network change event resumes the stored stage. Otherwise it sends a RegisterRequest
	 * whose eventType is the triggering event code. sendRegRspToService later branches on that
	 * code: 3, 9, 12 or 14.
	 */
	private void regToAoi(Result aEvent)
	{
		AoeLog.verbose("AOESTATEMACHINE", "regToAOI start");
		
		if(!AoeUtils.isNetworkAvailable(context))
		{
			state.setConnectFlag(true);
			resetCounters(); 
			state.setState(6);
		}
		
		else
		{
        String newAppId = ((Record) aEvent).title;
		
		final RegisterRequest msg = new RegisterRequest();
		msg.eventType = aEvent.code;
		msg.msgType = 1;
		msg.mseq = AoeUtils.nextSequenceNumber();
		msg.simReady = Config.simReady;
		msg.lid = Config.lid;
		msg.imsi = Config.imsi;
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		msg.apn = networkInfo.getExtraInfo();
		msg.appIds = newAppId;
		
		msg.userAgent = AoeUtils.getUserAgent(context);
		try
		{
			byte[] msgNewRspNew = MessageBuilder.buildRegisterRequest(msg);
			connection.send(msgNewRspNew, msg.mseq);
			regAoiCount++;
			// A timeout task is scheduled only when the new request already carries a timer; the
			// request is queued either way so its response can be matched.
			if(msg.timer != null)
			{
				RegAoiTimeoutTask timeoutTask = 
						new RegAoiTimeoutTask(this, msg);
				msg.timer.schedule(timeoutTask, 10000);
			}
			sendingQueue.add(msg);
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		AoeLog.verbose("AOESTATEMACHINE", "regToAOI end");
	}
	}

	/**
	 * Chooses the starting stage from what is already stored. An app id and key go straight to the
	 * proxy at stage 12, and an id without a key goes to the SSL key exchange at stage 11. No id
	 * on a domestic network starts DNS registration at stage 10, and no id elsewhere does nothing.
	 * Without a network, it only records the stage and waits in state 6.
	 */
	private void startAoe()
	{
		AoeLog.verbose("AOESTATEMACHINE", "startAOE start");
		if(AoeUtils.isNetworkAvailable(context))
		{
			if(AoeUtils.hasAppId())
			{
				if(AoeUtils.hasAppKey())
				{
					AoeLog.verbose("AOESTATEMACHINE", "connect aoi");
					state.setState(2);
					state.setConnectState(12);
					connectSocket(Config.proxyHost, Config.proxyPort);
				}
				else
				{
					AoeLog.verbose("AOESTATEMACHINE", "connect ssl");
					state.setState(2);
					state.setConnectState(11);
					connectSslSocket(Config.proxyHost, Config.aoePort);
				}
			}
			else if(AoeUtils.isDomesticNetwork(context))
			{
				AoeLog.verbose("AOESTATEMACHINE", "connect dns");
					state.setConnectState(10);
					connectSocket(Config.dnsHost, Config.dnsPort);
			}
		}
		else
		{
			AoeLog.verbose("AOESTATEMACHINE", "connect state:"+state.getConnectState());
			AoeLog.verbose("AOESTATEMACHINE", "state:"+state.getState());
			AoeLog.verbose("AOESTATEMACHINE", "connect flag:"+state.isConnectFlag());
			state.setConnectFlag(true);
			resetCounters(); 
			state.setState(6);
			if(AoeUtils.hasAppId())
			{
				if(AoeUtils.hasAppKey())
				{
					state.setConnectState(12);
				}
				else
				{
					state.setConnectState(11);
				}
			}
			else
				{
				state.setConnectState(10);
				}
		}
		AoeLog.verbose("AOESTATEMACHINE", "connect state:"+state.getConnectState());
		AoeLog.verbose("AOESTATEMACHINE", "state:"+state.getState());
		AoeLog.verbose("AOESTATEMACHINE", "connect flag:"+state.isConnectFlag());
		AoeLog.verbose("AOESTATEMACHINE", "startAOE end");
	}

	/**
	 * Cancels the parked timeout of each waiting post (type 7) or push-state (type 11) message and
	 * sends it. The send path arms a fresh timeout and queues it for response matching.
	 */
	private void resendWaitingQueue()
	{
		if(waitingQueue != null && waitingQueue.size() > 0)
		{
			for(int i = 0; i < waitingQueue.size(); i++)
			{
				ProtocolMessage msg = (ProtocolMessage)waitingQueue.get(i);
				if(msg.timer != null)
				{
					msg.timer.cancel();
					msg.timer = null;
				}
				if(msg.msgType == 7)
				{
					sendPostMessage((PostMessage)msg);
				}
				else if(msg.msgType == 11)
				{
					sendPushStateMessage((PushStateMessage)msg);
				}
			}
		}
	}
	
	/**
	 * Cancel, setInterval and start restart the countdown, so every response or notification that
	 * calls this delays the next heartbeat. It also picks up a heartbeat interval changed since
	 * the timer was built.
	 */
	private void startHeartbeatTimer()
	{
		AoeLog.info("AOE", "START HB TIMER");
		if(heartbeatTimer == null)
			heartbeatTimer = new CallbackTimer(this, Config.heartbeatInterval, TimeUnit.SECONDS, true, context);
		
		heartbeatTimer.cancel();
		heartbeatTimer.setInterval(Config.heartbeatInterval);
		heartbeatTimer.start();
		AoeLog.info("AOE", "START HB TIMER END");
	}
	
	
	
	/**
	 * Processes one event per call, always the head of the queue, and removes it at the end. The
	 * queue must be non-empty when this is called, because get(0) is read first.
	 */
	public final void handleEvent()
   {
      AoeLog.verbose( "AOESTATEMACHINE", "handleEvent start" );
      Result aEvent = ( Result ) eventQueue.get( 0 );
      switch( aEvent.code )
      {
         case 0:
         {
            AoeLog.verbose( "AOESTATEMACHINE", "aEvent.mEventType = AOE_EVENT_BOOT_COMPLETED" );
            AoeLog.verbose( "AOESTATEMACHINE", "handleBootCompletedEvent start" );
			// Boot completion starts the handshake only from state 0; any other state already has
			// a connection in progress or in place.
			int currentState = state.getState();
			if(currentState == 0)
            {
				startAoe();
         	}
            break;
         }
         case 1:
        {
           AoeLog.verbose( "AOESTATEMACHINE", "aEvent.mEventType = AOE_EVENT_DATA_SMS_REC" );
           AoeLog.verbose( "AOESTATEMACHINE", "handleDataMsgRecEvent start" );
           // A data SMS while connected forces a reconnect, or drops to state 6 when the network
           // is gone. State 4 connects, state 6 only sets the connect flag, and state 0 starts
           // over. The flag below is set in every case so startDataSmsTimer can arm its retry.
           int currentState = state.getState();
           
           	if(currentState == 3)
           	{
           		AoeLog.info("AOE", "RECEIVE DATA MESSAGE: CURRENT STATE = " + "AOEState.AOE_STATE_CONNECTED");
				if(AoeUtils.isNetworkAvailable(context))
				{
					AoeLog.info("AOE", "RECEIVE DATA MESSAGE: NETWORK IS OK ,START TO RECONNECT");
					connectSocket(Config.proxyHost, Config.proxyPort);
				}
				else
				{
					AoeLog.info("AOE", "RECEIVE DATA MESSAGE: NETWORK IS NOT OK, SET STATE TO AOE_STATE_NO_NETWORK");
					connection.disconnect(true);
					stopHeartbeatTimer();
					state.setConnectFlag(true);
					state.setState(6);
				}
           		
           	}
           	else if(currentState == 4)
           	{
           		AoeLog.info("AOE", "RECEIVE DATA MESSAGE: CURRENT STATE = " + "AOE_STATE_DISCONNECT");
				AoeLog.info("AOE", "RECEIVE DATA MESSAGE: START TO CONNECT");
         		state.setState( 2 );
         		connectSocket(Config.proxyHost,Config.proxyPort);
           	}
           	else if (currentState == 6)
			{
           		AoeLog.info("AOE", "RECEIVE DATA MESSAGE: CURRENT STATE = " + "AOE_STATE_NO_NETWORK");
           		AoeLog.info("AOE", "RECEIVE DATA MESSAGE: SET CONNECT FLAG");
           		state.setConnectFlag(true);
           		
			}
           	else if(currentState == 0)
           	{
           		AoeLog.info("AOE", "RECEIVE DATA MESSAGE: CURRENT STATE = " + "AOE_STATE_INIT");
           		AoeLog.info("AOE", "RECEIVE DATA MESSAGE: START AOE");
           		startAoe();
           	}
           dataSmsRevFlag = true;
           AoeLog.verbose( "AOESTATEMACHINE", "handleDataMsgRecEvent end" );

           break;
      }
         case 2:
         {
            AoeLog.verbose( "AOESTATEMACHINE", "aEvent.mEventType = AOE_EVENT_NETWORK_CHANGED" );
            AoeLog.verbose( "AOESTATEMACHINE", "handleNetworkChangedEvent start" );
            // Network changes matter only in state 6. With the SIM ready and no pending connect
            // flag, the machine just moves to state 4. Otherwise it resumes the stored stage, and
            // the DNS stage runs only on a domestic network.
            if( state.getState()== 6 )
            {
				if (Config.simReady && !state.isConnectFlag())
				{
				state.setState(4);
				} else
				{
					int currentState = state.getConnectState();
					if (currentState == 10)
					{
						if(AoeUtils.isDomesticNetwork(context))
            {
						connectSocket(Config.dnsHost, Config.dnsPort);
            }
					} else if (currentState == 11)
					{
						connectSslSocket(Config.proxyHost, Config.aoePort);
					} else if (currentState == 12)
					{
						connectSocket(Config.proxyHost, Config.proxyPort);
					}
				}
            }
            AoeLog.verbose( "AOESTATEMACHINE", "handleNetworkChangedEvent end" );
            break;
         }
         case 3:
         {
            AoeLog.verbose( "AOESTATEMACHINE", "aEvent.mEventType = AOE_EVENT_REG" );
            handleRegEvent(aEvent);
            break;
         }
         case 4:
         {
				AoeLog.verbose("AOESTATEMACHINE", "aEvent.mEventType = AOE_EVENT_ACT_SEND");
				AoeLog.verbose("AOESTATEMACHINE", "handleMsgActEvent start");
            // Heartbeat sends reach here from onTimeout. Only message type 3 is built and sent. It
            // is queued so the type 4 reply can find and clear it.
            final ProtocolMessage msg = ((BinaryResult) aEvent).header;
				final int msgType = msg.msgType;  
				AoeLog.debug("AOESTATEMACHINE", "msgType = " + msgType);
				if (msgType == 3)
            {
					byte[] msgCon = MessageBuilder
							.buildMessage(msg);
					sendingQueue.add(msg);
					connection.send( msgCon, msg.mseq );
					if(msg.timer != null)
					{
                  ActTimeoutTask timeoutTask = 
                        new ActTimeoutTask(this, msg);
						msg.timer.schedule(timeoutTask, 10000);
					}
            }
				AoeLog.verbose("AOESTATEMACHINE", "handleMsgActEvent end");
            break;
         }
         case 5:
         {
            AoeLog.verbose( "AOESTATEMACHINE", "aEvent.mEventType = AOE_EVENT_MSG_RECEIVED" );
			AoeLog.verbose("AOESTATEMACHINE", "handleMsgRecEvent start");
			// Incoming bytes are read by handshake stage: 10 is DNS text, 11 is the SSL key
			// response and 12 is proxy traffic.
			int currentState = state.getConnectState();
				if (currentState == 10)
            {
				AoeLog.verbose("AOESTATEMACHINE", "handleDNSMessage start");
				DnsRegResponse aMsg = null;
				try
            {
               byte[] aMsgContent = ((BinaryResult) aEvent).payload;
					aMsg = parserDNSRspMessage(aMsgContent);
            }
            catch (UnsupportedEncodingException e)
            {
               e.printStackTrace();
            }
            
            // A valid DNS response always updates the proxy address, even when its code is not
            // 200. An sslPort of -1 keeps the previous SSL port, and an empty log URL keeps the
            // previous one.
            if(aMsg!= null &&  aMsg.msgType == 21 )
            {
				dnsRegCount = 0;
				Config.proxyHost = aMsg.ip;
				Config.proxyPort = aMsg.port;
				if (aMsg.sslPort != -1)
				{
					Config.aoePort = aMsg.sslPort;
				}
				if (aMsg.logUrl != null && aMsg.logUrl.length() > 0)
				{
					Config.logUrl = aMsg.logUrl;
				}
				int errCode = aMsg.rspCode;

				// On 200, the service gets an "IP=host;PORT=port" string as what 21 and the key
				// exchange starts at stage 11.
				if (errCode == 200)
            {
               		Message msg = handler.obtainMessage();
               	msg.what = 21;
					msg.obj = "IP=" + Config.proxyHost + ";"  + "PORT=" + Config.proxyPort;
            	handler.sendMessage(msg);
               	state.setConnectState(11);
               	connectSslSocket(Config.proxyHost, Config.aoePort);
				} else if (errCode == 406)
				{
					AoeLog.error("AOE", "REG DNS RSP " + errCode + " = AOI_RSP_AUTHENTIACATION_FAILED");
					// With the SIM ready, a 406 response first waits 5 seconds while
					// regDnsRetryCount is below 2. At 2 or more it sends a registration SMS and
					// resets the count to 0, so the next cycle waits first again. Without a ready
					// SIM it retries DNS registration at once.
					if (Config.simReady)
					{
						if (regDnsRetryCount < 2)
            {
							AoeLog.info("AOE", "START REG DNS WAITING TIMER");
							if (regTimer != null)
							{
								regTimer.cancel();
								regTimer = null;
							}

							regTimer = new Timer();
							KeepAliveTask rttTask = new KeepAliveTask(this);
							regTimer.schedule(rttTask, 5000);
							AoeLog.info("AOE", "START REG DNS WAITING TIMER END");
						} else
						{
							AoeLog.verbose("AOESTATEMACHINE", "sendRegSMS start");
							AoeLog.debug("AOESTATEMACHINE", "mRegSMSRetryCount = " + regSmsRetryCount);
							// Up to three SMS are sent, each followed by a 5-second wait. After
							// the third, counters reset, the socket drops to state 0 and only the
							// 24-hour timer restarts registration.
							if (regSmsRetryCount < 3)
            {
								regDnsRetryCount = 0;
								String content = "";
								content = content + "ZCAOI:";
								content = content + "LID=" + Config.lid + ";";
								AoeUtils.getPhoneInfo(context);
								content = content + "IMSI=" + (String) null;
								AoeLog.verbose("AOESTATEMACHINE", "content = " + content);
								SmsManager smsManager = SmsManager.getDefault();
								// The SMS flag is saved only when sendTextMessage does not throw.
								// The retry count grows in both cases.
								try
								{
									smsManager.sendTextMessage("10600000000", null, content, null, null);
									SettingsStore.saveSmsFlag(context, true);
								}
								catch (IllegalArgumentException e)
								{
									AoeLog.error("AOESTATEMACHINE", e.getMessage());
								}
								regSmsRetryCount++;
								AoeLog.info("AOE", "START REG SMS WAITING TIMER");
								if (regTimer != null)
               {
									regTimer.cancel();
									regTimer = null;
								}

								regTimer = new Timer();
								StateReportTask rttTask = new StateReportTask(this);
								regTimer.schedule(rttTask, 5000);
								AoeLog.info("AOE", "START REG SMS WAITING TIMER END");
							} else
							{
								resetCounters();
								state.setState(0);
								connection.disconnect(true);
								startReRegDnsTimer();
							}
						}
					} else
					{
						connectSocket(Config.dnsHost, Config.dnsPort);
					}
				} else if (errCode == 420)
				{
					state.setState(0);
					connection.disconnect(true);
					startReRegDnsTimer();
				}
					// The DNS request is removed from the sending queue for every parsed response
					// code, not just 200.
					removeFromSendingQueue(getFromSendingQueue(aMsg.mseq));
            }
				AoeLog.verbose("AOESTATEMACHINE", "handleDNSMessage end");
				} else if (currentState == 11)
				{
					handleSslMessage(aEvent);
				} else if (currentState == 12)
				{
					handleAoiMessage(aEvent);
				}

				AoeLog.verbose("AOESTATEMACHINE", "handleMsgRecEvent end");
            break;
		}
				case 6:
				{
					AoeLog.verbose("AOESTATEMACHINE", "aEvent.mEventType = AOE_EVENT_PUSH_STATE");
					handlePushStateEvent(aEvent);
					break;
				}
         case 7:
         {
            AoeLog.verbose( "AOESTATEMACHINE", "aEvent.mEventType = AOE_EVENT_REG_DNS" );
            regToDns( );
            break;
         }
         case 8:
         {
            // Send errors are only logged; no state changes here.
            AoeLog.verbose( "AOESTATEMACHINE", "aEvent.mEventType = AOE_EVENT_MSG_SEND_ERROR" );
            AoeLog.verbose( "AOESTATEMACHINE", "hanleMsgSendError start" );
            AoeLog.verbose( "AOESTATEMACHINE", "hanleMsgSendError end" );
            break;
         }
         case 9:
         {
            AoeLog.verbose( "AOESTATEMACHINE", "aEvent.mEventType = AOE_EVENT_UNREG" );
            
            // Unregistration skips the state checks and calls regToAoi directly; its eventType 9
            // later produces the ProgressResult.
            regToAoi(aEvent);
            break;
         }
				case 11:
				{
					AoeLog.verbose("AOESTATEMACHINE", "aEvent.mEventType = AOE_EVENT_POST");
					AoeLog.verbose("AOESTATEMACHINE", "handlePostEvent start");
					// Source and destination app ids are both the record title, and the payload is
					// the record's data.
					PostMessage msg = new PostMessage();
					msg.msgType = 7;
					msg.mseq = AoeUtils.nextSequenceNumber();
					msg.srcAppId = ((Record) aEvent).title;
					msg.dstAppId = ((Record) aEvent).title;
					msg.encoding = "gzip";
					msg.content = ((Record) aEvent).data;
					AoeLog.debug("AOESTATEMACHINE", "msg.mDstAPPID = " + msg.dstAppId);
				// This local state is the session state integer and shadows the field for the rest
				// of the case.
				int state = this.state.getState();
					AoeLog.debug("AOESTATEMACHINE", "state = " + state);
					// Same per-state rules as push state: 0 reports -8 and starts, 1, 2 and 4 park
					// with a 10-second timeout, 6 reports -3, 5 reports -6, and other states send.
					// State 4 also clears the AOI attempt count before reconnecting.
					switch(state)
					{
					case 0:
						sendPostError(msg, -8);
						startAoe();
						break;
					case 1:
					case 2:
					case 4:
					{
						waitingQueue.add(msg);
						AoeLog.info("AOE", "AOE STATE = " + state);
						AoeLog.info("AOE", "ADD MESSAGE TO WAITING QUENE " + msg.dstAppId);
						if(msg.timer != null)
						{
							msg.timer.cancel();
							msg.timer = null;
						}	
						msg.timer = new Timer();
						PostMessageTimeoutTask timeoutTask = 
								new PostMessageTimeoutTask(this, msg);
						msg.timer.schedule(timeoutTask, 10000);
						if(state == 4)
						{
							regAoiCount = 0;
							connectSocket(Config.proxyHost, Config.proxyPort);
						}
						break;
					}
					case 6:
					{
						AoeLog.error("AOE", "POST MESSAGE ERROR -3AOE_STATE_NO_NETWORK APPID = " + msg.dstAppId);
						sendPostError(msg, -3);
						break;
					}
					case 5:
						sendPostError(msg, -6);
						break;
					default:
						sendPostMessage(msg);
					
					}
					AoeLog.verbose("AOESTATEMACHINE", "handlePostEvent end");
					break;
				}
				case 12:
				{
					AoeLog.verbose( "AOESTATEMACHINE", "aEvent.mEventType = AOE_EVENT_APP_INSTALL_AND_UNINSTALL" );
					AoeLog.verbose( "AOESTATEMACHINE", "handleAppInstallEvent start" );
					if(state.getState() == 0)
					{
						startAoe();
					}
					else
					{
						// Outside state 0, only a TextResult is handled. Its text becomes the
						// title of a Record with code 12, so the registration later reports
						// through the install and uninstall branch.
						if(aEvent instanceof TextResult)
						{
							Record rEvent = 
									new Record();
							rEvent.code = aEvent.code;
							rEvent.title = ((TextResult) aEvent).text;
							handleRegEvent(rEvent);
						}
					}
					break;
				}
				case 13:
				{
					AoeLog.verbose("AOESTATEMACHINE", "aEvent.mEventType = AOE_EVENT_REQUEST_DES_KEY");
					AoeLog.verbose("AOESTATEMACHINE", "requestDESKey start");
					// DES key request, message type 15. desKeyRequestCount counts sends since the
					// last key response.
					final DesKeyRequest msg = new DesKeyRequest();
					msg.msgType = 15;
					msg.mseq = AoeUtils.nextSequenceNumber();
					msg.lid = Config.lid;
					msg.simReady = Config.simReady;
					msg.imsi = Config.imsi;
					AoeLog.debug("AOESTATEMACHINE", "msg.mMSEQ = " + msg.mseq);
					AoeLog.debug("AOESTATEMACHINE", "msg.mLid = " + msg.lid);
					try
					{
						byte[] msgNewRspNew = MessageBuilder.buildDesKeyRequest(msg);
						connection.send(msgNewRspNew, msg.mseq);
						desKeyRequestCount++;
						if(msg.timer != null)
						{
							// On the first two sends a 10-second DesKeyTimeoutTask is scheduled.
							// On the third, the timer is cancelled, counters reset and the socket
							// drops to state 0. The request is still queued in both cases. All of
							// this needs a timer already on the message.
							if(desKeyRequestCount < 3)
							{
								DesKeyTimeoutTask timeoutTask = 
										new DesKeyTimeoutTask(this, msg);
								msg.timer.schedule(timeoutTask, 10000);
							}
							else
							{
								msg.timer.cancel();
								resetCounters(); 
								connection.disconnect(true);
								state.setState(0);
							}
						}
						sendingQueue.add(msg);
					}
					catch (UnsupportedEncodingException e)
					{
						e.printStackTrace();
					}
					AoeLog.verbose("AOESTATEMACHINE", "requestDESKey end");
					break;
				}
				case 14:
				{
					AoeLog.verbose( "AOESTATEMACHINE", "aEvent.mEventType = AOE_EVENT_REG_AOI" );
					// Proxy registration is sent only from state 2, and state 1 then keeps a
					// duplicate event from sending a second request.
					if(state.getState() == 2)
					{
						state.setState(1);
						regToAoi(aEvent);
					}		
					break;
				}
				
				case 15:
				{
					AoeLog.verbose("AOESTATEMACHINE", "aEvent.mEventType = AOE_EVENT_STARTED");
					if(state.getState() == 0)
					{
						startAoe();
					}
					break;
				}
      }
      // ArrayList.remove(Object) drops the first equal element, which is the head just handled
      // unless an equal event sits before it.
      eventQueue.remove( aEvent );
      AoeLog.verbose( "AOESTATEMACHINE", "handleEvent end" );
      
   }
	
	/**
	 * Marks state 2, drops any existing connection and opens the key-exchange connection with mode
	 * 16; connectSocket uses 1. Unlike connectSocket, this leaves the reconnect, DNS, five-day and
	 * data SMS timers running.
	 */
	public final void connectSslSocket(String aAddr, int aPort)
	{
		AoeLog.verbose("AOESTATEMACHINE", "connectSSLSocket start");
		AoeLog.debug("AOESTATEMACHINE", "aAddr:" + aAddr);
		AoeLog.debug("AOESTATEMACHINE", "aPort:" + aPort);
		state.setState(2);
		connection.disconnect(true);
		connection.connect(aAddr, aPort, 16);
		AoeLog.verbose("AOESTATEMACHINE", "connectSSLSocket end");
	}
	
	/**
	 * Sends the text request "REG <version>\r\n", then the parameter block, then a blank line.
	 * TYPE is 1 with the IMSI when the SIM is ready, and 0 without it. The reply is read by
	 * parserDNSRspMessage.
	 */
	public final void regToDns( )
   {
      AoeLog.verbose( "AOESTATEMACHINE", "regToDNS start" );
      DnsRegRequest msg = new DnsRegRequest();
	   msg.msgType = 20;
	   msg.mseq = AoeUtils.nextSequenceNumber();
	   msg.imsi = Config.imsi;
	   msg.lid = Config.lid; 
	   msg.simReady = Config.simReady;
	   AoeLog.debug("AOESTATEMACHINE", "msg.mMSEQ = " + msg.mseq);
	   AoeLog.debug("AOESTATEMACHINE", "msg.mIMSI = " + msg.imsi);
	   // The retry count rises before anything is built or sent, so a failed build still counts
	   // toward the SMS threshold in handleEvent.
	   regDnsRetryCount++;
	   try 
	   {
		   AoeLog.verbose("AOEMSGCONSTRUCT", "createDNSRegMessage start");
		   String content = "REG " + Config.AOP_VERSION + "\r\n";
		   HashMap params = new HashMap();
		   params.put("LID", msg.lid);
		   if(msg.simReady)
		   {
			   params.put("TYPE", "1");
			   params.put("IMSI", msg.imsi);
		   }
		   else
		   {
			   params.put("TYPE", "0");
		   }
		   params.put("MSEQ", String.valueOf(msg.mseq));
		   content = content + MessageBuilder.buildParams(params);
		   content = content + "\r\n";
		   AoeLog.debug("AOEMSGCONSTRUCT", "msg = " + content);
		   AoeLog.verbose("AOEMSGCONSTRUCT", "createDNSRegMessage end");
		   connection.send(content.getBytes("UTF-8"), msg.mseq);
		this.dnsRegCount++;
	    if(msg.timer != null)
	    {
           RegDnsTimeoutTask timeoutTask =
                 new RegDnsTimeoutTask(this, msg);
	       msg.timer.schedule(timeoutTask, 10000);
	    }
	   sendingQueue.add(msg);
      }
      catch (UnsupportedEncodingException e)
      {
       e.printStackTrace();
      }
      AoeLog.verbose( "AOESTATEMACHINE", "regToDNS end" );
   }
	
	/**
	 * Cancels and nulls every pending retry timer before connecting, so none of them fires a
	 * second connect. The heartbeat timer is left running; with state now 2, its next expiry stops
	 * it in onTimeout.
	 */
	public final void connectSocket(String aAddr, int aPort)
	{
		AoeLog.info("AOE", "connectSocket start");
		AoeLog.info("AOE", "aAddr:" + aAddr);
		AoeLog.info("AOE", "aPort:" + aPort);
		AoeLog.info("AOE", "STOP RECONNECT TIMER ( 5 days )");
		if(reconnect5DaysTimer != null)
		{
			reconnect5DaysTimer.cancel();
			reconnect5DaysTimer = null;
		}
		AoeLog.info("AOE", "STOP RECONNECT TIMER ( 5 days ) END");
		AoeLog.info("AOE", "STOP RE-REG DNS TIMER");
		if(reRegDnsTimer != null)
		{
			reRegDnsTimer.cancel();
			reRegDnsTimer = null;
		}
		AoeLog.info("AOE", "STOP RE-REG DNS TIMER END");
		AoeLog.info("AOE", "STOP RECONNECT TIMER");
		if(reconnectTimer != null)
		{
			reconnectTimer.cancel();
			reconnectTimer = null;
		}
		AoeLog.info("AOE", "STOP RECONNECT TIMER END");
		AoeLog.info("AOE", "STOP DATA SMS TIMER");
		if(dataSmsTimer != null)
		{
			dataSmsTimer.cancel();
			dataSmsTimer = null;
		}
		AoeLog.info("AOE", "STOP DATA SMS TIMER END");
		state.setState(2);
		connection.disconnect(true);
      connection.connect(aAddr, aPort, 1);
		AoeLog.info("AOE", "connectSocket end");
	}
	
	/**
	 * Nulling the timer makes the next startHeartbeatTimer build a fresh one.
	 */
	public final void stopHeartbeatTimer()
	{
		AoeLog.info("AOE", "STOP HB TIMER");
		if(heartbeatTimer != null)
		{
			heartbeatTimer.cancel();
			heartbeatTimer = null;
		}
		AoeLog.info("AOE", "STOP HB TIMER END");
	}
	
	/**
	 * On expiry it reconnects to the proxy, or enters state 6 with counters reset when there is no
	 * network.
	 */
	public final void startReconnectTimer()
	{
		AoeLog.info("AOE", "START RECONNECT TIMER");
		if(reconnectTimer == null)
			reconnectTimer = new CallbackTimer(this, Config.heartbeatInterval, TimeUnit.SECONDS, false, context);
		
		reconnectTimer.cancel();
		reconnectTimer.setInterval(Config.heartbeatInterval);
		reconnectTimer.start();
		AoeLog.info("AOE", "START RECONNECT TIMER END");
	}
	
	/**
	 * 24 * 60 * 60 = 86400 seconds, or one day.
	 */
	public final void startReRegDnsTimer()
	{
		AoeLog.info("AOE", "START RE-REG DNS TIMER");
		if(reRegDnsTimer == null)
			reRegDnsTimer = new CallbackTimer(this, 24 * 60 * 60, TimeUnit.SECONDS, false, context);
		
		reRegDnsTimer.cancel();
		reRegDnsTimer.setInterval(24 * 60 * 60);
		reRegDnsTimer.start();
		AoeLog.info("AOE", "START RE-REG DNS TIMER END");
	}
	
	/**
	 * 5 * 24 * 60 * 60 = 432000 seconds, or five days.
	 */
	public final void startReconnect5DaysTimer()
	{
		AoeLog.info("AOE", "START RECONNECT TIMER ( 5 days )");
		if(reconnect5DaysTimer == null)
			reconnect5DaysTimer = new CallbackTimer(this, 5 * 24 * 60 * 60, TimeUnit.SECONDS, false, context);
		
		reconnect5DaysTimer.cancel();
		reconnect5DaysTimer.setInterval(5 * 24 * 60 * 60);
		reconnect5DaysTimer.start();
		AoeLog.info("AOE", "START RECONNECT TIMER ( 5 days ) END");
	}
	
	/**
	 * Does nothing unless a data SMS has arrived since the last successful registration; in that
	 * case it restarts the one-hour countdown of 3600 seconds.
	 */
	public final void startDataSmsTimer()
	{
		AoeLog.info("AOE", "START DATA SMS TIMER");
		AoeLog.info("AOE", "mDataSMSRevFlag = " + dataSmsRevFlag);
		if(dataSmsRevFlag)
		{
			if(dataSmsTimer == null)
				dataSmsTimer = new CallbackTimer(this, 60 * 60, TimeUnit.SECONDS, false, context);
			dataSmsTimer.cancel();
			dataSmsTimer.setInterval(60 * 60);
			dataSmsTimer.start();
		}
		AoeLog.info("AOE", "START DATA SMS TIMER END");
	}

	/**
	 * Zeroes all retry counters and sets connectRetryCount back to 3.
	 */
	public final void resetCounters()
	{
		regSmsRetryCount = 0;
		regDnsRetryCount = 0;
		dnsRegCount = 0;
		desKeyRequestCount = 0;
		regAoiCount = 0;
		connectRetryCount = 3;
	}

	public final void setConnectRetryCount(int connectRetryCount)
	{
		AoeLog.debug("AOESTATEMACHINE", "setConnectRetryCount start ");
		AoeLog.debug("AOESTATEMACHINE", "connect retry count = "+this.connectRetryCount);
		this.connectRetryCount = connectRetryCount;
		AoeLog.debug("AOESTATEMACHINE", "connect retry count = "+this.connectRetryCount);
		AoeLog.debug("AOESTATEMACHINE", "setConnectRetryCount end ");
	}
	
	public final int getConnectRetryCount()
	{
		return this.connectRetryCount;
	}
	
	/**
	 * Recreates the list if it is null. It adds the event and wakes one thread waiting on the
	 * list, so timer threads such as onTimeout can hand work to the consumer that runs
	 * handleEvent.
	 */
	public final synchronized void addEventQueue(Result aEvent)
	{
		AoeLog.verbose("AOESTATEMACHINE", "addEventQueue start");
		if(eventQueue == null)
		{
			eventQueue = new ArrayList();		
		}
		synchronized (AoeStateMachine.eventQueue)
		{
			AoeStateMachine.eventQueue.add(aEvent);
			
			AoeLog.verbose("AOESTATEMACHINE", "thread notify");
			AoeStateMachine.eventQueue.notify();
		}
		AoeLog.verbose("AOESTATEMACHINE", "addEventQueue end");
	}

	/**
	 * Expects a first line "REGRSP <version> <code>" with the version equal to Config.AOP_VERSION,
	 * followed by "KEY:value" lines. For example, "REGRSP v 200", "MSEQ: 7" and "AOI:
	 * IP=h;PORT=80;SSLPORT=443" give code 200, mseq 7, ip h, port 80 and sslPort 443. Any other
	 * first line returns null.
	 */
	private DnsRegResponse parserDNSRspMessage(byte[] aMsgContent) throws UnsupportedEncodingException
	{
		AoeLog.verbose("AOEMSGPARSE", "parserDNSRspMessage start");
		DnsRegResponse msg = null;
		
		String content = new String(aMsgContent, "UTF-8");
		AoeLog.debug("AOEMSGPARSE", "content = " + content);
		String[] contents = content.split("\r\n");
		AoeLog.debug("AOEMSGPARSE", "contents size = " + contents.length);
		
		String[] directoryTmp;
		if(contents != null && contents.length > 1
				&& (directoryTmp = contents[0].split(" ")) != null && directoryTmp.length > 1 
				&& directoryTmp[1].equals(Config.AOP_VERSION) 
				&& directoryTmp[0].equals("REGRSP"))
		{
			msg = new DnsRegResponse();
			msg.msgType = 21;
			msg.rspCode = Integer.valueOf(directoryTmp[2]);
			AoeLog.debug("AOEMSGPARSE", "msg.mRspCode = " + msg.rspCode);
			for(int i = 1; i < contents.length; i++)
			{
				AoeLog.debug("AOEMSGPARSE", "contents[i] = " + contents[i]);
				if(contents[i] != null && contents[i].length() > 0)
				{
					// Only MSEQ and AOI lines are used. An AOI value is a ";"-separated list of
					// KEY=VALUE pairs; IP, PORT, SSLPORT and LOGURL are read and other keys are
					// ignored.
					String[] params = contents[i].split(":");
					if(params[0].equals("MSEQ"))
					{
						msg.mseq = Integer.valueOf(params[1].trim());
					}
					if(params[0].equals("AOI"))
					{
						String[] addresses = params[1].trim().split(";");
						for(int j = 0; j < addresses.length; j++)
						{
							String address[] = addresses[j].split("=");
							if(address[0].equals("IP"))
							{
								msg.ip = address[1];
							}
							if(address[0].equals("PORT"))
							{
								msg.port = Integer.valueOf(address[1]);
							}
							if(address[0].equals("SSLPORT"))
							{
								msg.sslPort = Integer.valueOf(address[1]);
							}
							if(address[0].equals("LOGURL"))
							{
								msg.logUrl = address[1];
							}
						}
					}
				}
			}
			AoeLog.verbose("AOEMSGPARSE", "parserDNSRspMessage end");
		}
		else
		{
			AoeLog.verbose("AOEMSGPARSE", "parserDNSRspMessage=null end");
		}
		return msg;
	}
	
	// keeps at most the five most recent notification ids and persists them
	private void saveMsgId(String msgId)
	{
		AoeLog.verbose("AOESTATEMACHINE", "saveMsgId start");
		if(msgId != null && msgId.length() > 0)
		{
			// Appends the new id and, when that makes more than five, cuts everything up to the
			// first comma. For example, "a,b,c,d,e" plus "f" becomes "b,c,d,e,f". Only one id is
			// dropped per call. The list is then saved under "MsgID".
			if (Config.msgIds != null && Config.msgIds.length() > 0 )
			{
				Config.msgIds = Config.msgIds + ",";
				Config.msgIds = Config.msgIds + msgId;
				String[] tmp = Config.msgIds.split(",");
				if(tmp != null && tmp.length > 5)
				{
					int i = Config.msgIds.indexOf(",");
					int j = 0;
					if(i > 0)
					{
						j = Config.msgIds.length();
					}
					Config.msgIds = Config.msgIds.substring(i+1);
				}
			}
			else
			{
				Config.msgIds = msgId;
			}
			AoeLog.verbose("AOESTATEMACHINE", "saveMsgId MSGID = " + Config.msgIds);
			
			SettingsStore.savePrefString(context, "MsgID", Config.msgIds);
		}
		AoeLog.verbose("AOESTATEMACHINE", "saveMsgId end");
	}
	
	/**
	 * Reports a post that was never sent in the same ByteResult shape and what 8 as a server post
	 * response, with the local error code in count.
	 */
	public final void sendPostError(PostMessage post, int acErrorCode)
	{
		ByteResult result = new ByteResult();
		result.code = 11;
		result.count = acErrorCode;
		result.name = post.srcAppId;
		result.content = post.content;
		Message msg = handler.obtainMessage();
		msg.what = 8;
		msg.obj = result;
		handler.sendMessage(msg);
		AoeLog.error("AOE", "SEND POST MESSAGE ERROR TO SERVICE");
	}
	
	/**
	 * Reports a push-state update that was never sent, with the same ErrorResult shape and what 12
	 * as a server response.
	 */
	public final void sendPushStateError(PushStateMessage push, int aErrCode)
	{
		ErrorResult errResult = new ErrorResult();
		errResult.code = 6;
		errResult.errorCode = aErrCode;
		errResult.message = push.states;
		Message msg = handler.obtainMessage();
		msg.what = 12;
		msg.obj = errResult;
		handler.sendMessage(msg);
		AoeLog.error("AOE", "SEND PUSH STATE MESSAGE ERROR TO SERVICE");
	}

	/**
	 * Tells the timers apart by identity; an expiry from any other timer falls through without
	 * action.
	 */
	@Override
	public final void onTimeout(CallbackTimer aTimer)
	{
		if ( aTimer == heartbeatTimer)
		{
			if(AoeUtils.isNetworkAvailable(context))
			{
				// A heartbeat is not sent on the timer thread. It is queued as a code 4 event with
				// a fresh mseq for handleEvent. Outside state 3 the heartbeat simply stops, and
				// without a network the session also drops to state 6.
				int state = this.state.getState();
				if(state == 3)
				{
					BinaryResult aEvent = new BinaryResult();
					aEvent.code = 4;
					ProtocolMessage msg = new ProtocolMessage();
					msg.msgType = 3;
					msg.mseq = AoeUtils.nextSequenceNumber();
					aEvent.header = msg;
					addEventQueue(aEvent);
				}
				else
				{
					stopHeartbeatTimer();
				}
			}
			else
			{
				stopHeartbeatTimer();
				state.setState(6);
			}
		}
		
		else if ( aTimer == reconnectTimer)
		{
			if(AoeUtils.isNetworkAvailable(context))
			{
				connectSocket(Config.proxyHost, Config.proxyPort);
			}
			else
			{
				state.setConnectFlag(true);
				resetCounters(); 
				state.setState(6);
			}
		}
		
		else if (aTimer == reRegDnsTimer)
		{
			// The daily re-registration restarts at the DNS stage when the network is up, and
			// otherwise waits another day.
			if(AoeUtils.isNetworkAvailable(context))
			{
				state.setConnectState(10);
				connectSocket(Config.dnsHost, Config.dnsPort);
			}
			else
			{
				startReRegDnsTimer();
			}
		}
		
		else if (aTimer == dataSmsTimer)
		{
			// Resumes the stored handshake stage only if dataSmsRevFlag is still set. Any stage
			// other than 10 or 11 reconnects to the proxy, and no network sends the session to
			// state 6 with the connect flag set.
			if(AoeUtils.isNetworkAvailable(context))
			{
				if(dataSmsRevFlag)
				{
					if(state.getConnectState() == 10)
					{
						connectSocket(Config.dnsHost, Config.dnsPort);
					}
					else if(state.getConnectState() == 11)
					{
						connectSslSocket(Config.proxyHost, Config.aoePort);
					}
					else
					connectSocket(Config.proxyHost, Config.proxyPort);
				}
			}
			else
			{
				state.setConnectFlag(true);
				state.setState(6);
			}
		}
	}

}
