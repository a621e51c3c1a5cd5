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
import com.cmcc.message.parser.Message2;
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
	
	
	private CallbackTimer heartbeatTimer;
	
	private CallbackTimer reconnectTimer;
	
	private CallbackTimer reRegDnsTimer;
	
	private CallbackTimer reconnect5DaysTimer;
	
	private CallbackTimer dataSmsTimer;
	
	private Handler handler;
	
	private boolean dataSmsRevFlag = false;
	
	private Timer regTimer;
	
	AoeState state;
	private static ArrayList eventQueue;
	private static ArrayList sendingQueue;
	private static ArrayList waitingQueue;
	private int regSmsRetryCount;
	private int regDnsRetryCount;
	SocketConnection connection;
	Context context;
	private int connectRetryCount;
	int dnsRegCount;
	private int desKeyRequestCount;
	int regAoiCount;
	private ArrayList regAppIds;
	
	public AoeStateMachine(AoeState state, SocketConnection aConnection, Context context, Handler handler)
	{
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
	
	private static int handleImageNotify(NotifyMessage aMsg)
	{
		AoeLog.v("AOESERVICES", "handleImageNotiMessage start");
		int ret = 0;
		if(aMsg.property != null && aMsg.property.length() > 0)
		{
			try
			{
				NotifyProperty pro = MessageParser.parseNotifyProperty(aMsg.propertyType, aMsg.property);
				if(pro != null && pro.displayType == 1 && pro.imageUrl != null && pro.imageUrl.length() > 0)
				{
					Bitmap bitmap = HttpUtil.httpGetBitmap(pro.imageUrl);
					if(bitmap == null)
					{
						AoeLog.e("AOESERVICES", "handleImageNotiMessage Get bitmap error");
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
				AoeLog.e("AOESERVICES", "Parse noti property error, e = " + e);
				e.printStackTrace();
				ret = -1;
			}
			AoeLog.v("AOESERVICES", "handleImageNotiMessage end");
		}
		return ret;
	}
	
	private void sendPostMessage(PostMessage aPost)
	{
		try
		{
			byte[] msgNewRspNew = MessageBuilder.buildPostMessage(aPost);
			sendingQueue.add(aPost);
			connection.send(msgNewRspNew, aPost.mseq);
			AoeLog.i("AOE", "SEND POST MESSAGE APPID = " + aPost.dstAppId + " MSEQ = " + aPost.mseq);
			if(aPost.timer != null)
			{
				aPost.timer.cancel();
				aPost.timer = null;
			}

			aPost.timer = new Timer();
			SendPostTimeoutTask lTimerTask = 
				new SendPostTimeoutTask(this, aPost);
			aPost.timer.schedule(lTimerTask, 10000);
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
	}
	
	private void sendPushStateMessage(PushStateMessage aPushState)
	{
		try
		{
			byte[] msgNewRspNew = MessageBuilder.buildPushStateMessage(aPushState);
			connection.send(msgNewRspNew, aPushState.mseq);
			AoeLog.i("AOE", "SEND PUSH STATE MESSAGE APPID = " + aPushState.appId + " MSEQ = " + aPushState.mseq);
			
			if(aPushState.timer != null)
			{
				aPushState.timer.cancel();
				aPushState.timer = null;
			}

			aPushState.timer = new Timer();
			SendPushStateTimeoutTask lTimerTask = new SendPushStateTimeoutTask(this, aPushState);
			aPushState.timer.schedule(lTimerTask, 10000);
			
			sendingQueue.add(aPushState);
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
	}
	
	public static boolean removeFromSendingQueue(Message2 aMsg)
	{
		AoeLog.v("AOESTATEMACHINE", "removeMsgFromSendingQueue start");
		
		if(aMsg != null)
		{
			AoeLog.i("AOE", "REMOVE FROM SENDING QUEUE MSEQ = " + aMsg.mseq);
			if(aMsg.timer != null)
			{
				aMsg.timer.cancel();
			}
		}
		return sendingQueue.remove(aMsg);
	}
	
	private static Message2 getFromSendingQueue(int aMESQ)
	{
		AoeLog.v("AOESTATEMACHINE", "getMsgFromSendingQueue start");
		AoeLog.v("AOESTATEMACHINE", "aMESQ = " + aMESQ);
		Message2 msgRet = null;
			
		for(int i = 0; i < sendingQueue.size(); i++)
		{
			msgRet = (aMESQ == (((Message2)sendingQueue.get(i)).mseq)) ? (Message2)sendingQueue.get(i) : msgRet;
		}
		return msgRet;
	}

	private void handlePushStateEvent(Result aEvent)
	{
		AoeLog.v("AOESTATEMACHINE", "handelPushStateEvent start");
		if(aEvent.eventType == 6)
		{
			Record mPushState = (Record) aEvent;
			String appID = mPushState.appId;
			
			PushStateMessage lPushState = new PushStateMessage();
			lPushState.appId = appID;
			lPushState.msgType = 11;
			lPushState.mseq = AoeUtils.nextSequenceNumber();
			
			Map mapTmp = mPushState.states;
			
			int perNum = 0;
			Iterator iter = mapTmp.entrySet().iterator();
			while(iter.hasNext())
			{
				perNum++;
				Map.Entry entry = (Map.Entry) iter.next();
				Object key = entry.getKey();
				String mValueStr = entry.getValue().toString();
				if(mValueStr.equals("1"))
				{
					mValueStr = "YES";
				}
				else
				{
					mValueStr = "NO";
				}
				
				if(perNum > 1)
				{
					lPushState.states = lPushState.states + ";" + "(" + key.toString() + ","
							+ mValueStr + ")";
				}
				else
				{
					lPushState.states = "(" + key.toString() + ","
							+ mValueStr + ")";
				}
			} 
			
			int mStateInt = state.getState();
			
			switch(mStateInt)
			{
			case 0:
				sendPushStateError(lPushState, -8);
				startAoe();
				break;
			case 1:
			case 2:
			case 4:
			{
				AoeLog.i("AOE", "AOE STATE = " + mStateInt);
				AoeLog.i("AOE", "ADD MESSAGE TO WAITING QUENE " + lPushState.appId);
				waitingQueue.add(lPushState);
				if(lPushState.timer != null)
				{
					lPushState.timer.cancel();
					lPushState.timer = null;
				}
				
				lPushState.timer = new Timer();
				PushStateTimeoutTask lTimerTask = 
					new PushStateTimeoutTask(this, lPushState);
				lPushState.timer.schedule(lTimerTask, 10000);
				if(mStateInt == 4)
				{
					connectSocket(Config.proxyHost, Config.proxyPort);
				}
				break;
			}
			case 6:
			{
				AoeLog.e("AOE", "PUSH STATE MESSAGE ERROR -3AOE_STATE_NO_NETWORK APPID = " + lPushState.appId);
				sendPushStateError(lPushState, -3);
				break;
			}
			case 5:
				sendPushStateError(lPushState, -6);
				break;
			default:
				sendPushStateMessage(lPushState);
			
			}
		
		}
	}

	public static boolean removeFromWaitingQueue(Message2 aMsg)
	{
		AoeLog.v("AOESTATEMACHINE", "removeMsgFromWaitingQueue start");
		
		if(aMsg != null)
		{
			AoeLog.i("AOE", "REMOVE FROM WATINTING QUEUE MSEQ = " + aMsg.mseq);
			if(aMsg.timer != null)
			{
				aMsg.timer.cancel();
			}
		}
		return waitingQueue.remove(aMsg);
	}

	public static ArrayList getEventQueue()
	{
		return eventQueue;
	}

	private void handleRegEvent(Result aEvent)
	{
		AoeLog.v("AOESTATEMACHINE", "handleRegEvent start");
		AoeLog.d("AOESTATEMACHINE", "currentState= "+state.getState());
		regAoiCount = 0;
		regAppIds.add(((Record) aEvent).appId);
		if(state.getState() == 3)
		{
			AoeLog.d("AOESTATEMACHINE", "call regToAOI");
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
		AoeLog.v("AOESTATEMACHINE", "handleRegEvent end");
	}
	
	private void sendRegRspToService(Message2 aRspMsg)
	{
		AoeLog.d("AOESTATEMACHINE", "sendRegRsptoService start");
		Message2 request = getFromSendingQueue(aRspMsg.mseq);
		if(request != null)
		{
			String appIDs = ((RegisterRequest)request).appIds;
			switch (((RegisterRequest)request).eventType)
			{
		
			case 3:
			{
				AoeLog.d("AOESTATEMACHINE", "AOEEventType.AOE_EVENT_APP_REG");
				( ( RegisterResponse ) aRspMsg).regAppId = appIDs;
				AoeLog.d("AOESTATEMACHINE", "appIDs = " + appIDs);
				AoeLog.d("AOESTATEMACHINE", "( ( AOERegRspMsg ) aMsg ).mRegAppid = " + ( ( RegisterResponse ) aRspMsg).regAppId);
				Message msg = handler.obtainMessage();
				msg.what = 40;
				msg.obj = aRspMsg;
				handler.sendMessage(msg);
				break;
			}
			case 9:
			{
				AoeLog.d("AOESTATEMACHINE", "AOEEventType.AOE_EVENT_UNREG");
				ProgressResult mProgressResult = new ProgressResult();
				mProgressResult.eventType = 9;
				mProgressResult.rspCode = ( ( RegisterResponse ) aRspMsg).rspCode;
				mProgressResult.appId = appIDs;
				Message msg = handler.obtainMessage();
				msg.what = 34;
				msg.obj = mProgressResult;
				handler.sendMessage(msg);
				break;
			}
			case 12:
			{
				AoeLog.d("AOESTATEMACHINE", "AOEEventType.AOE_EVENT_APP_INSTALL_AND_UNINSTALL");
				( ( RegisterResponse ) aRspMsg).regAppId = appIDs;
				Message msg = handler.obtainMessage();
				msg.what = 2;
				msg.obj = aRspMsg;
				handler.sendMessage(msg);
				break;
			}
			case 14:
			{
				AoeLog.d("AOESTATEMACHINE", "AOEEventType.AOE_EVENT_REG_AOI");
				if(appIDs != null && appIDs.length()>0)
				{
					String newAppId;
					AoeLog.d("AOESTATEMACHINE", "appIDs:" + appIDs);
					String token = (( RegisterResponse ) aRspMsg).token;
					
					if(regAppIds != null && regAppIds.size() > 0)
					{
						for(int i = 0; i < regAppIds.size(); i++)
						{
							String mStr = (String) regAppIds.get(i);
							String tmpStr;
							String str = Config.stripPrefix((String)regAppIds.get(i));
							tmpStr = str;
							AoeLog.d("AOESTATEMACHINE", "tmpAppid:" + str);
							if(appIDs.contains(str))
							{
								RegisterResponse aRegRsp = new RegisterResponse();
								aRegRsp.regAppId = str;
								aRegRsp.rspCode = (( RegisterResponse ) aRspMsg).rspCode;
								if(token != null)
								{
									String[] tokenTmp = token.split(";");
									for(int j = 0; j < tokenTmp.length; j++)
									{
										AoeLog.d("AOESTATEMACHINE", "str:" + tokenTmp[j]);
										if(tokenTmp[j].contains(tmpStr))
										{
											aRegRsp.token = tokenTmp[j];
										}
									}
								}
								Message msg = handler.obtainMessage();
								msg.what = 40;
								msg.obj = aRegRsp;
								handler.sendMessage(msg);
								regAppIds.remove(mStr);
							}
						}
					}
					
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
						else if(!token.contains(newAppId))
						{
							tmpToken = tmpToken + ",";
							tmpToken = tmpToken + "(";
							tmpToken = tmpToken + newAppId;
							tmpToken = tmpToken + ",";
							tmpToken = tmpToken + " ";
							tmpToken = tmpToken + ")";
						}
					}
					AoeLog.d("AOESTATEMACHINE", "tmpToken = " + tmpToken);
					
					(( RegisterResponse ) aRspMsg).token = tmpToken;
				}
			
				AoeLog.d("AOESTATEMACHINE", "send AOE_MESSAGE_REG_RSP start");
				Message msg = handler.obtainMessage();
				msg.what = 2;
				msg.obj = aRspMsg;
				handler.sendMessage(msg);
				AoeLog.d("AOESTATEMACHINE", "send AOE_MESSAGE_REG_RSP end");
				
				break;
			}
	
			default:
			{
				break;
			}

			}
		}
		AoeLog.d("AOESTATEMACHINE", "sendRegRsptoService end");
	}

	private void handleSslMessage(Result aMsgRec)
	{
		AoeLog.v("AOESTATEMACHINE", "handleSSLMessage start");
		SslResponse aMsg = null;
		try
		{
			byte[] aMsgContent = ((BinaryResult) aMsgRec).data;
			aMsg = parserPASSRspMessage(aMsgContent);
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		
		if(aMsg != null && aMsg.msgType == 16)
		{
			desKeyRequestCount = 0;
			int errCode = ( ( SslResponse ) aMsg).rspCode;
			if(errCode == 200)
			{
				Config.setCachedKey(aMsg.desKey);
				SettingsStore.savePrefString(context, "DESKey", HexUtil.bytesToHex(Config.getCachedKey()));
				
				AoeLog.i("AOE", "DES KEY RECEIVED");
				
				state.setConnectState(12);

				connectSocket(Config.proxyHost, Config.proxyPort);
			}
			else if(errCode == 406 || errCode == 408)
			{
				AoeLog.e("AOE", "REG SSL RSP " + errCode + " = AOI_RSP_AUTHENTIACATION_FAILED");
				SettingsStore.saveSmsFlag(context, false);
				state.setConnectState(10);
				connectSocket("aoi.push.example", 6503);
			}
			removeFromSendingQueue(getFromSendingQueue(aMsg.mseq));
			
		}
		AoeLog.v("AOESTATEMACHINE", "handleSSLMessage end");
	}
	
	private SslResponse parserPASSRspMessage(byte[] aMsgContent) throws UnsupportedEncodingException
	{
		AoeLog.v("AOEMSGPARSE", "parserPASSRspMessage start");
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
			AoeLog.d("AOEMSGPARSE", "msg.mMSEQ = " + String.valueOf(aMsg.mseq));
		}
		
		if(length > 12)
		{
			byte[] lengthByte = new byte[4];
			for(int i = 0; i < 4; i++)
			{
				lengthByte[i] = aMsgContent[i + 8];
			}

			int headerLength = HexUtil.bytesToInt(lengthByte);
			AoeLog.d("AOEMSGPARSE", "length = " + String.valueOf(headerLength));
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
			AoeLog.d("AOEMSGPARSE", "msg.mRspCode = " + aMsg.rspCode);
			
			if(headerLength - 32 >= 8 && length >= 52)
			{
				aMsg.desKey = new byte[8];
				for(int i = 0; i < 8; i++)
				{
					aMsg.desKey[i] = aMsgContent[i + 44];
				}
				AoeLog.d("AOEMSGPARSE", "msg.mDESKey received");
			}
	
		}
		AoeLog.v("AOEMSGPARSE", "parserPASSRspMessage end");
		return aMsg;
	}

	private void handleAoiMessage(Result aMsgRec)
	{
		AoeLog.v("AOESTATEMACHINE", "handleAOIMessage start");
		Message2 aMsg = null;
		
		try
		{
			byte[] aMsgContent = ((BinaryResult) aMsgRec).data;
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
				    AoeLog.v( "AOEMSGPARSE", "parserActivateRspMessage start:aMsgContent=" +HexUtil.bytesToHex(aMsgContent)); 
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
						AoeLog.d("AOEMSGPARSE", "msg.mMSEQ = " + String.valueOf(aMsg.mseq));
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
						AoeLog.d("AOEMSGPARSE", "length = " + String.valueOf(headerLength));
					}
					
					AoeLog.v( "AOEMSGPARSE", "parserActivateRspMessage end" );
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
				AoeLog.v("AOESTATEMACHINE", "AOE_MESSAGE_REG_RSP");
				regAoiCount = 0;
				int errCode = ( ( RegisterResponse ) aMsg).rspCode;
				if(errCode == 200)
				{
					if( ( ( RegisterResponse ) aMsg).heartbeatInterval != null && Integer.valueOf( ( ( RegisterResponse ) aMsg).heartbeatInterval)>0)
					{
						Config.heartbeatInterval = Integer.valueOf(( ( RegisterResponse ) aMsg).heartbeatInterval);
					}
					
					state.setState(3);
					dataSmsRevFlag = false;
					resendWaitingQueue();
					startHeartbeatTimer();
					sendRegRspToService(aMsg);
					AoeLog.i("AOE", "REG AOI RSP TOKEN = " + ( ( RegisterResponse ) aMsg).token );
				}
				else if(errCode == 406)
				{
					AoeLog.e("AOE", "REG AOI RSP " + errCode + " = AOI_RSP_AUTHENTIACATION_FAILED");
					SettingsStore.saveSmsFlag(context, false);
					state.setConnectState(10);
					connectSocket("aoi.push.example", 6503);
				}
				
			}
			else if(aMsg.msgType == 5)
			{
				handleImageNotify((NotifyMessage)aMsg);
				AoeLog.v("AOESTATEMACHINE", "AOE_MESSAGE_NOTIFY");
				boolean needSaveMsgId = true;
				startHeartbeatTimer();

				if(aMsg.errorCode == 200)
				{
					AoeLog.i("AOE", "NOTIFY APPID: " + ((NotifyMessage)aMsg).appId);
					AoeLog.i("AOE", "NOTIFY MSGID: " + ((NotifyMessage)aMsg).msgId);
					AoeLog.i("AOE", "Common.mMsgId: " + Config.deviceIdentity);
					
					if(Config.deviceIdentity != null && Config.deviceIdentity.length() > 0)
					{
					
						String msgId = ((NotifyMessage)aMsg).msgId;
						// a notification whose id was already seen is not delivered again
						if(msgId != null && msgId.length() > 0 && Config.deviceIdentity.contains(msgId))
						{
							needSaveMsgId = false;
						}
					}

					Message mMessage;
					if(needSaveMsgId)
					{
						mMessage = handler.obtainMessage();
						mMessage.what = 5;
						mMessage.obj = aMsg;
						handler.sendMessage(mMessage);
						String msgId = ((NotifyMessage)aMsg).msgId;
						saveMsgId(msgId);
					}
					Config.lastNotifySeq = aMsg.mseq;
				}
				else
				{
					AoeLog.e("AOE", "NOTIFY ERROR " + aMsg.errorCode + " = msg.mErrorCode");
				}
				
				NotifyMessage notiMsg = (NotifyMessage) aMsg;
				int Code = aMsg.errorCode;
				
				try
				{
					connection.send(MessageBuilder.buildNotifyResponse(notiMsg, Code), notiMsg.mseq);
				}
				catch (UnsupportedEncodingException e)
				{
					e.printStackTrace();
				}
				
			}
			else if(aMsg.msgType == 9)
			{
				AoeLog.v("AOESTATEMACHINE", "AOE_MESSAGE_BYE");
				
				stopHeartbeatTimer();
				int Code = aMsg.errorCode;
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
				AoeLog.v("AOESTATEMACHINE", "AOE_MESSAGE_POST_RSP");
				
				startHeartbeatTimer();
				int errCode = ( ( ResponseMessage ) aMsg).rspCode;
				Message2 postMsg = getFromSendingQueue(aMsg.mseq);
				if(postMsg != null)
				{
					ByteResult byteResult = new ByteResult();
					byteResult.eventType = 11;
					byteResult.errorCode = errCode;
					byteResult.appId = ( ( PostMessage ) postMsg).srcAppId;
					byteResult.content = ((PostMessage) postMsg).content;
					Message msg = handler.obtainMessage();
					msg.what = 8;
					msg.obj = byteResult;
					handler.sendMessage(msg);

					AoeLog.i("AOE", "RECEIVE POST RSP APPID = " + ( ( PostMessage ) postMsg).srcAppId + " MESQ = " + postMsg.mseq + "ERROR = " + aMsg.errorCode );
				}
			}
			else if(aMsg.msgType == 12)
			{
				AoeLog.v("AOESTATEMACHINE", "AOE_MESSAGE_PUSHSTATE_RSP");
				
				startHeartbeatTimer();
				int errCode = ( ( ResponseMessage ) aMsg).rspCode;
				Message2 pushStateMsg = getFromSendingQueue(aMsg.mseq);
				String appID = "";
				if(pushStateMsg != null)
				{
					appID = ( ( PushStateMessage) pushStateMsg).states;
				}
				
				ErrorResult errResult = new ErrorResult();
				errResult.eventType = 6;
				errResult.errorCode = errCode;
				errResult.states = appID;
				Message msg = handler.obtainMessage();
				msg.what = 12;
				msg.obj = errResult;
				handler.sendMessage(msg);
			}
			removeFromSendingQueue(getFromSendingQueue(aMsg.mseq));
		}
		AoeLog.v("AOESTATEMACHINE", "handleAOIMessage end");
	}

	private void regToAoi(Result aEvent)
	{
		AoeLog.v("AOESTATEMACHINE", "regToAOI start");
		
		if(!AoeUtils.isNetworkAvailable(context))
		{
			state.setConnectFlag(true);
			resetCounters(); 
			state.setState(6);
		}
		
		else
		{
        String newAppId = ( ( Record ) aEvent).appId;
		
		final RegisterRequest msg = new RegisterRequest();
		msg.eventType = aEvent.eventType;
		msg.msgType = 1;
		msg.mseq = AoeUtils.nextSequenceNumber();
		msg.simReady = Config.simReady;
		msg.lid = Config.simOperator;
		msg.imsi = Config.networkType;
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = connMgr.getActiveNetworkInfo();
		msg.apn = networkinfo.getExtraInfo();
		msg.appIds = newAppId;
		
		msg.userAgent = AoeUtils.getUserAgent(context);
		try
		{
			byte[] msgNewRspNew = MessageBuilder.buildRegisterRequest(msg);
			connection.send(msgNewRspNew, msg.mseq);
			regAoiCount++;
			if(msg.timer != null)
			{
				RegAoiTimeoutTask mTimerTask = 
						new RegAoiTimeoutTask(this, msg);
				msg.timer.schedule(mTimerTask, 10000);
			}
			sendingQueue.add(msg);
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		AoeLog.v("AOESTATEMACHINE", "regToAOI end");
	}
	}

	private void startAoe()
	{
		AoeLog.v("AOESTATEMACHINE", "startAOE start");
		if(AoeUtils.isNetworkAvailable(context))
		{
			if(AoeUtils.hasAppId())
			{
				if(AoeUtils.hasAppKey())
				{
					AoeLog.v("AOESTATEMACHINE", "connect aoi");
					state.setState(2);
					state.setConnectState(12);
					connectSocket(Config.proxyHost, Config.proxyPort);
				}
				else
				{
					AoeLog.v("AOESTATEMACHINE", "connect ssl");
					state.setState(2);
					state.setConnectState(11);
					connectSslSocket(Config.proxyHost, Config.aoePort);
				}
			}
			else if(AoeUtils.isDomesticNetwork(context))
			{
				AoeLog.v("AOESTATEMACHINE", "connect dns");
					state.setConnectState(10);
					connectSocket("aoi.push.example", 6503);
			}
		}
		else
		{
			AoeLog.v("AOESTATEMACHINE", "connect state:"+state.getConnectState());
			AoeLog.v("AOESTATEMACHINE", "state:"+state.getState());
			AoeLog.v("AOESTATEMACHINE", "connect flag:"+state.isConnectFlag());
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
		AoeLog.v("AOESTATEMACHINE", "connect state:"+state.getConnectState());
		AoeLog.v("AOESTATEMACHINE", "state:"+state.getState());
		AoeLog.v("AOESTATEMACHINE", "connect flag:"+state.isConnectFlag());
		AoeLog.v("AOESTATEMACHINE", "startAOE end");
	}

	private void resendWaitingQueue()
	{
		if(waitingQueue != null && waitingQueue.size() > 0)
		{
			for(int i = 0; i < waitingQueue.size(); i++)
			{
				Message2 msg = (Message2)waitingQueue.get(i);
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
	
	private void startHeartbeatTimer()
	{
		AoeLog.i("AOE", "START HB TIMER");
		if(heartbeatTimer == null)
			heartbeatTimer = new CallbackTimer(this, Config.heartbeatInterval, TimeUnit.SECONDS, true, context);
		
		heartbeatTimer.cancel();
		heartbeatTimer.setInterval(Config.heartbeatInterval);
		heartbeatTimer.start();
		AoeLog.i("AOE", "START HB TIMER END");
	}
	
	
	
	public final void handleEvent()
   {
      AoeLog.v( "AOESTATEMACHINE", "handleEvent start" );
      Result aEvent = ( Result ) eventQueue.get( 0 );
      switch( aEvent.eventType )
      {
         case 0:
         {
            AoeLog.v( "AOESTATEMACHINE", "aEvent.mEventType = AOE_EVENT_BOOT_COMPLETED" );
            AoeLog.v( "AOESTATEMACHINE", "handleBootCompletedEvent start" );
			int currentState = state.getState();
			if(currentState == 0)
            {
				startAoe();
         	}
            break;
         }
         case 1:
        {
           AoeLog.v( "AOESTATEMACHINE", "aEvent.mEventType = AOE_EVENT_DATA_SMS_REC" );
           AoeLog.v( "AOESTATEMACHINE", "handleDataMsgRecEvent start" );
           int currentState = state.getState();
           
           	if(currentState == 3)
           	{
           		AoeLog.i("AOE", "RECEIVE DATA MESSAGE: CURRENT STATE = " + "AOEState.AOE_STATE_CONNECTED");
				if(AoeUtils.isNetworkAvailable(context))
				{
					AoeLog.i("AOE", "RECEIVE DATA MESSAGE: NETWORK IS OK ,START TO RECONNECT");
					connectSocket(Config.proxyHost, Config.proxyPort);
				}
				else
				{
					AoeLog.i("AOE", "RECEIVE DATA MESSAGE: NETWORK IS NOT OK, SET STATE TO AOE_STATE_NO_NETWORK");
					connection.disconnect(true);
					stopHeartbeatTimer();
					state.setConnectFlag(true);
					state.setState(6);
				}
           		
           	}
           	else if(currentState == 4)
           	{
           		AoeLog.i("AOE", "RECEIVE DATA MESSAGE: CURRENT STATE = " + "AOE_STATE_DISCONNECT");
				AoeLog.i("AOE", "RECEIVE DATA MESSAGE: START TO CONNECT");
         		state.setState( 2 );
         		connectSocket(Config.proxyHost,Config.proxyPort);
           	}
           	else if (currentState == 6)
			{
           		AoeLog.i("AOE", "RECEIVE DATA MESSAGE: CURRENT STATE = " + "AOE_STATE_NO_NETWORK");
           		AoeLog.i("AOE", "RECEIVE DATA MESSAGE: SET CONNECT FLAG");
           		state.setConnectFlag(true);
           		
			}
           	else if(currentState == 0)
           	{
           		AoeLog.i("AOE", "RECEIVE DATA MESSAGE: CURRENT STATE = " + "AOE_STATE_INIT");
           		AoeLog.i("AOE", "RECEIVE DATA MESSAGE: START AOE");
           		startAoe();
           	}
           dataSmsRevFlag = true;
           AoeLog.v( "AOESTATEMACHINE", "handleDataMsgRecEvent end" );

           break;
      }
         case 2:
         {
            AoeLog.v( "AOESTATEMACHINE", "aEvent.mEventType = AOE_EVENT_NETWORK_CHANGED" );
            AoeLog.v( "AOESTATEMACHINE", "handleNetworkChangedEvent start" );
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
						connectSocket("aoi.push.example", 6503);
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
            AoeLog.v( "AOESTATEMACHINE", "handleNetworkChangedEvent end" );
            break;
         }
         case 3:
         {
            AoeLog.v( "AOESTATEMACHINE", "aEvent.mEventType = AOE_EVENT_REG" );
            handleRegEvent(aEvent);
            break;
         }
         case 4:
         {
				AoeLog.v("AOESTATEMACHINE", "aEvent.mEventType = AOE_EVENT_ACT_SEND");
				AoeLog.v("AOESTATEMACHINE", "handleMsgActEvent start");
            final Message2 msg = (( BinaryResult )aEvent).message;
				final int msgType = msg.msgType;  
				AoeLog.d("AOESTATEMACHINE", "msgType = " + msgType);
				if (msgType == 3)
            {
					byte[] msgCon = MessageBuilder
							.buildMessage( (Message2) msg);
					sendingQueue.add(msg);
					connection.send( msgCon, msg.mseq );
					if(msg.timer != null)
					{
                  ActTimeoutTask mTimerTask = 
                        new ActTimeoutTask(this, (Message2) msg);
						msg.timer.schedule(mTimerTask, 10000);
					}
            }
				AoeLog.v("AOESTATEMACHINE", "handleMsgActEvent end");
            break;
         }
         case 5:
         {
            AoeLog.v( "AOESTATEMACHINE", "aEvent.mEventType = AOE_EVENT_MSG_RECEIVED" );
			AoeLog.v("AOESTATEMACHINE", "handleMsgRecEvent start");
			int currentState = state.getConnectState();
				if (currentState == 10)
            {
				AoeLog.v("AOESTATEMACHINE", "handleDNSMessage start");
				DnsRegResponse aMsg = null;
				try
            {
               byte[] aMsgContent = ( ( BinaryResult ) aEvent ).data;
					aMsg = parserDNSRspMessage(aMsgContent);
            }
            catch (UnsupportedEncodingException e)
            {
               e.printStackTrace();
            }
            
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
					AoeLog.e("AOE", "REG DNS RSP " + errCode + " = AOI_RSP_AUTHENTIACATION_FAILED");
					if (Config.simReady)
					{
						if (regDnsRetryCount < 2)
            {
							AoeLog.i("AOE", "START REG DNS WAITING TIMER");
							if (regTimer != null)
							{
								regTimer.cancel();
								regTimer = null;
							}

							regTimer = new Timer();
							KeepAliveTask rttTask = new KeepAliveTask(this);
							regTimer.schedule(rttTask, 5000);
							AoeLog.i("AOE", "START REG DNS WAITING TIMER END");
						} else
						{
							AoeLog.v("AOESTATEMACHINE", "sendRegSMS start");
							AoeLog.d("AOESTATEMACHINE", "mRegSMSRetryCount = " + regSmsRetryCount);
							if (regSmsRetryCount < 3)
            {
								regDnsRetryCount = 0;
								String content = "";
								content = content + "ZCAOI:";
								content = content + "LID=" + Config.simOperator + ";";
								AoeUtils.getPhoneInfo(context);
								content = content + "IMSI=" + (String) null;
								AoeLog.v("AOESTATEMACHINE", "content = " + content);
								SmsManager smsManager = SmsManager.getDefault();
								try
								{
									smsManager.sendTextMessage("10600000000", null, content, null, null);
									SettingsStore.saveSmsFlag(context, true);
								}
								catch (IllegalArgumentException e)
								{
									AoeLog.e("AOESTATEMACHINE", e.getMessage());
								}
								regSmsRetryCount++;
								AoeLog.i("AOE", "START REG SMS WAITING TIMER");
								if (regTimer != null)
               {
									regTimer.cancel();
									regTimer = null;
								}

								regTimer = new Timer();
								StateReportTask rttTask = new StateReportTask(this);
								regTimer.schedule(rttTask, 5000);
								AoeLog.i("AOE", "START REG SMS WAITING TIMER END");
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
						connectSocket("aoi.push.example", 6503);
					}
				} else if (errCode == 420)
				{
					state.setState(0);
					connection.disconnect(true);
					startReRegDnsTimer();
				}
					removeFromSendingQueue(getFromSendingQueue(aMsg.mseq));
            }
				AoeLog.v("AOESTATEMACHINE", "handleDNSMessage end");
				} else if (currentState == 11)
				{
					handleSslMessage(aEvent);
				} else if (currentState == 12)
				{
					handleAoiMessage(aEvent);
				}

				AoeLog.v("AOESTATEMACHINE", "handleMsgRecEvent end");
            break;
		}
				case 6:
				{
					AoeLog.v("AOESTATEMACHINE", "aEvent.mEventType = AOE_EVENT_PUSH_STATE");
					handlePushStateEvent(aEvent);
					break;
				}
         case 7:
         {
            AoeLog.v( "AOESTATEMACHINE", "aEvent.mEventType = AOE_EVENT_REG_DNS" );
            regToDns( );
            break;
         }
         case 8:
         {
            AoeLog.v( "AOESTATEMACHINE", "aEvent.mEventType = AOE_EVENT_MSG_SEND_ERROR" );
            AoeLog.v( "AOESTATEMACHINE", "hanleMsgSendError start" );
            AoeLog.v( "AOESTATEMACHINE", "hanleMsgSendError end" );
            break;
         }
         case 9:
         {
            AoeLog.v( "AOESTATEMACHINE", "aEvent.mEventType = AOE_EVENT_UNREG" );
            
            regToAoi(aEvent);
            break;
         }
				case 11:
				{
					AoeLog.v("AOESTATEMACHINE", "aEvent.mEventType = AOE_EVENT_POST");
					AoeLog.v("AOESTATEMACHINE", "handlePostEvent start");
					PostMessage msg = new PostMessage();
					msg.msgType = 7;
					msg.mseq = AoeUtils.nextSequenceNumber();
					msg.srcAppId = ( ( Record ) aEvent).appId;
					msg.dstAppId = ( ( Record ) aEvent).appId;
					msg.encoding = "gzip";
					msg.content = ( ( Record ) aEvent).content;
					AoeLog.d("AOESTATEMACHINE", "msg.mDstAPPID = " + msg.dstAppId);
				int state = this.state.getState();
					AoeLog.d("AOESTATEMACHINE", "state = " + state);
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
						AoeLog.i("AOE", "AOE STATE = " + state);
						AoeLog.i("AOE", "ADD MESSAGE TO WAITING QUENE " + msg.dstAppId);
						if(msg.timer != null)
						{
							msg.timer.cancel();
							msg.timer = null;
						}	
						msg.timer = new Timer();
						PostMessageTimeoutTask mTimerTask = 
								new PostMessageTimeoutTask(this, msg);
						msg.timer.schedule(mTimerTask, 10000);
						if(state == 4)
						{
							regAoiCount = 0;
							connectSocket(Config.proxyHost, Config.proxyPort);
						}
						break;
					}
					case 6:
					{
						AoeLog.e("AOE", "POST MESSAGE ERROR -3AOE_STATE_NO_NETWORK APPID = " + msg.dstAppId);
						sendPostError(msg, -3);
						break;
					}
					case 5:
						sendPostError(msg, -6);
						break;
					default:
						sendPostMessage(msg);
					
					}
					AoeLog.v("AOESTATEMACHINE", "handlePostEvent end");
					break;
				}
				case 12:
				{
					AoeLog.v( "AOESTATEMACHINE", "aEvent.mEventType = AOE_EVENT_APP_INSTALL_AND_UNINSTALL" );
					AoeLog.v( "AOESTATEMACHINE", "handleAppInstallEvent start" );
					if(state.getState() == 0)
					{
						startAoe();
					}
					else
					{
						if(aEvent instanceof TextResult)
						{
							Record rEvent = 
									new Record();
							rEvent.eventType = aEvent.eventType;
							rEvent.appId = ( ( TextResult ) aEvent).appId;
							handleRegEvent(rEvent);
						}
					}
					break;
				}
				case 13:
				{
					AoeLog.v("AOESTATEMACHINE", "aEvent.mEventType = AOE_EVENT_REQUEST_DES_KEY");
					AoeLog.v("AOESTATEMACHINE", "requestDESKey start");
					final DesKeyRequest msg = new DesKeyRequest();
					msg.msgType = 15;
					msg.mseq = AoeUtils.nextSequenceNumber();
					msg.lid = Config.simOperator;
					msg.simReady = Config.simReady;
					msg.imsi = Config.networkType;
					AoeLog.d("AOESTATEMACHINE", "msg.mMSEQ = " + msg.mseq);
					AoeLog.d("AOESTATEMACHINE", "msg.mLid = " + msg.lid);
					try
					{
						byte[] msgNewRspNew = MessageBuilder.buildDesKeyRequest(msg);
						connection.send(msgNewRspNew, msg.mseq);
						desKeyRequestCount++;
						if(msg.timer != null)
						{
							if(desKeyRequestCount < 3)
							{
								DesKeyTimeoutTask aDesKeyRequestTimeoutTask = 
										new DesKeyTimeoutTask(this, msg);
								msg.timer.schedule(aDesKeyRequestTimeoutTask, 10000);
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
					AoeLog.v("AOESTATEMACHINE", "requestDESKey end");
					break;
				}
				case 14:
				{
					AoeLog.v( "AOESTATEMACHINE", "aEvent.mEventType = AOE_EVENT_REG_AOI" );
					if(state.getState() == 2)
					{
						state.setState(1);
						regToAoi(aEvent);
					}		
					break;
				}
				
				case 15:
				{
					AoeLog.v("AOESTATEMACHINE", "aEvent.mEventType = AOE_EVENT_STARTED");
					if(state.getState() == 0)
					{
						startAoe();
					}
					break;
				}
      }
      eventQueue.remove( aEvent );
      AoeLog.v( "AOESTATEMACHINE", "handleEvent end" );
      
   }
	
	public final void connectSslSocket(String aAddr, int aPort)
	{
		AoeLog.v("AOESTATEMACHINE", "connectSSLSocket start");
		AoeLog.d("AOESTATEMACHINE", "aAddr:" + aAddr);
		AoeLog.d("AOESTATEMACHINE", "aPort:" + aPort);
		state.setState(2);
		connection.disconnect(true);
		connection.connect(aAddr, aPort, 16);
		AoeLog.v("AOESTATEMACHINE", "connectSSLSocket end");
	}
	
	public final void regToDns( )
   {
      AoeLog.v( "AOESTATEMACHINE", "regToDNS start" );
      DnsRegRequest msg = new DnsRegRequest();
	   msg.msgType = 20;
	   msg.mseq = AoeUtils.nextSequenceNumber();
	   msg.imsi = Config.networkType;
	   msg.lid = Config.simOperator; 
	   msg.simReady = Config.simReady;
	   AoeLog.d("AOESTATEMACHINE", "msg.mMSEQ = " + msg.mseq);
	   AoeLog.d("AOESTATEMACHINE", "msg.mIMSI = " + msg.imsi);
	   regDnsRetryCount++;
	   try 
	   {
		   AoeLog.v("AOEMSGCONSTRUCT", "createDNSRegMessage start");
		   String content = "REG " + Config.aoeDirectory + "\r\n";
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
		   AoeLog.d("AOEMSGCONSTRUCT", "msg = " + content);
		   AoeLog.v("AOEMSGCONSTRUCT", "createDNSRegMessage end");
		   connection.send(content.getBytes("UTF-8"), msg.mseq);
		this.dnsRegCount++;
	    if(msg.timer != null)
	    {
           RegDnsTimeoutTask mTimerTask =
                 new RegDnsTimeoutTask(this, msg);
	       msg.timer.schedule(mTimerTask, 10000);
	    }
	   sendingQueue.add(msg);
      }
      catch (UnsupportedEncodingException e)
      {
       e.printStackTrace();
      }
      AoeLog.v( "AOESTATEMACHINE", "regToDNS end" );
   }
	
	public final void connectSocket(String aAddr, int aPort)
	{
		AoeLog.i("AOE", "connectSocket start");
		AoeLog.i("AOE", "aAddr:" + aAddr);
		AoeLog.i("AOE", "aPort:" + aPort);
		AoeLog.i("AOE", "STOP RECONNECT TIMER ( 5 days )");
		if(reconnect5DaysTimer != null)
		{
			reconnect5DaysTimer.cancel();
			reconnect5DaysTimer = null;
		}
		AoeLog.i("AOE", "STOP RECONNECT TIMER ( 5 days ) END");
		AoeLog.i("AOE", "STOP RE-REG DNS TIMER");
		if(reRegDnsTimer != null)
		{
			reRegDnsTimer.cancel();
			reRegDnsTimer = null;
		}
		AoeLog.i("AOE", "STOP RE-REG DNS TIMER END");
		AoeLog.i("AOE", "STOP RECONNECT TIMER");
		if(reconnectTimer != null)
		{
			reconnectTimer.cancel();
			reconnectTimer = null;
		}
		AoeLog.i("AOE", "STOP RECONNECT TIMER END");
		AoeLog.i("AOE", "STOP DATA SMS TIMER");
		if(dataSmsTimer != null)
		{
			dataSmsTimer.cancel();
			dataSmsTimer = null;
		}
		AoeLog.i("AOE", "STOP DATA SMS TIMER END");
		state.setState(2);
		connection.disconnect(true);
      connection.connect(aAddr, aPort, 1);
		AoeLog.i("AOE", "connectSocket end");
	}
	
	public final void stopHeartbeatTimer()
	{
		AoeLog.i("AOE", "STOP HB TIMER");
		if(heartbeatTimer != null)
		{
			heartbeatTimer.cancel();
			heartbeatTimer = null;
		}
		AoeLog.i("AOE", "STOP HB TIMER END");
	}
	
	public final void startReconnectTimer()
	{
		AoeLog.i("AOE", "START RECONNECT TIMER");
		if(reconnectTimer == null)
			reconnectTimer = new CallbackTimer(this, Config.heartbeatInterval, TimeUnit.SECONDS, false, context);
		
		reconnectTimer.cancel();
		reconnectTimer.setInterval(Config.heartbeatInterval);
		reconnectTimer.start();
		AoeLog.i("AOE", "START RECONNECT TIMER END");
	}
	
	public final void startReRegDnsTimer()
	{
		AoeLog.i("AOE", "START RE-REG DNS TIMER");
		if(reRegDnsTimer == null)
			reRegDnsTimer = new CallbackTimer(this, 24 * 60 * 60, TimeUnit.SECONDS, false, context);
		
		reRegDnsTimer.cancel();
		reRegDnsTimer.setInterval(24 * 60 * 60);
		reRegDnsTimer.start();
		AoeLog.i("AOE", "START RE-REG DNS TIMER END");
	}
	
	public final void startReconnect5DaysTimer()
	{
		AoeLog.i("AOE", "START RECONNECT TIMER ( 5 days )");
		if(reconnect5DaysTimer == null)
			reconnect5DaysTimer = new CallbackTimer(this, 5 * 24 * 60 * 60, TimeUnit.SECONDS, false, context);
		
		reconnect5DaysTimer.cancel();
		reconnect5DaysTimer.setInterval(5 * 24 * 60 * 60);
		reconnect5DaysTimer.start();
		AoeLog.i("AOE", "START RECONNECT TIMER ( 5 days ) END");
	}
	
	public final void startDataSmsTimer()
	{
		AoeLog.i("AOE", "START DATA SMS TIMER");
		AoeLog.i("AOE", "mDataSMSRevFlag = " + dataSmsRevFlag);
		if(dataSmsRevFlag)
		{
			if(dataSmsTimer == null)
				dataSmsTimer = new CallbackTimer(this, 60 * 60, TimeUnit.SECONDS, false, context);
			dataSmsTimer.cancel();
			dataSmsTimer.setInterval(60 * 60);
			dataSmsTimer.start();
		}
		AoeLog.i("AOE", "START DATA SMS TIMER END");
	}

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
		AoeLog.d("AOESTATEMACHINE", "setConnectRetryCount start ");
		AoeLog.d("AOESTATEMACHINE", "connect retry count = "+this.connectRetryCount);
		this.connectRetryCount = connectRetryCount;
		AoeLog.d("AOESTATEMACHINE", "connect retry count = "+this.connectRetryCount);
		AoeLog.d("AOESTATEMACHINE", "setConnectRetryCount end ");
	}
	
	public final int getConnectRetryCount()
	{
		return this.connectRetryCount;
	}
	
	public final synchronized void addEventQueue(Result aEvent)
	{
		AoeLog.v("AOESTATEMACHINE", "addEventQueue start");
		if(eventQueue == null)
		{
			eventQueue = new ArrayList();		
		}
		synchronized (AoeStateMachine.eventQueue)
		{
			AoeStateMachine.eventQueue.add(aEvent);
			
			AoeLog.v("AOESTATEMACHINE", "thread notify");
			AoeStateMachine.eventQueue.notify();
		}
		AoeLog.v("AOESTATEMACHINE", "addEventQueue end");
	}

	private DnsRegResponse parserDNSRspMessage(byte[] aMsgContent) throws UnsupportedEncodingException
	{
		AoeLog.v("AOEMSGPARSE", "parserDNSRspMessage start");
		DnsRegResponse msg = null;
		
		String content = new String(aMsgContent, "UTF-8");
		AoeLog.d("AOEMSGPARSE", "content = " + content);
		String[] contents = content.split("\r\n");
		AoeLog.d("AOEMSGPARSE", "contents size = " + contents.length);
		
		String[] directoryTmp;
		if(contents != null && contents.length > 1
				&& (directoryTmp = contents[0].split(" ")) != null && directoryTmp.length > 1 
				&& directoryTmp[1].equals(Config.aoeDirectory) 
				&& directoryTmp[0].equals("REGRSP"))
		{
			msg = new DnsRegResponse();
			msg.msgType = 21;
			msg.rspCode = Integer.valueOf(directoryTmp[2]);
			AoeLog.d("AOEMSGPARSE", "msg.mRspCode = " + msg.rspCode);
			for(int i = 1; i < contents.length; i++)
			{
				AoeLog.d("AOEMSGPARSE", "contents[i] = " + contents[i]);
				if(contents[i] != null && contents[i].length() > 0)
				{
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
			AoeLog.v("AOEMSGPARSE", "parserDNSRspMessage end");
		}
		else
		{
			AoeLog.v("AOEMSGPARSE", "parserDNSRspMessage=null end");
		}
		return msg;
	}
	
	// keeps at most the five most recent notification ids and persists them
	private void saveMsgId(String msgId)
	{
		AoeLog.v("AOESTATEMACHINE", "saveMsgId start");
		if(msgId != null && msgId.length() > 0)
		{
			if (Config.deviceIdentity != null && Config.deviceIdentity.length() > 0 )
			{
				Config.deviceIdentity = Config.deviceIdentity + ",";
				Config.deviceIdentity = Config.deviceIdentity + msgId;
				String[] tmp = Config.deviceIdentity.split(",");
				if(tmp != null && tmp.length > 5)
				{
					int i = Config.deviceIdentity.indexOf(",");
					int j = 0;
					if(i > 0)
					{
						j = Config.deviceIdentity.length();
					}
					Config.deviceIdentity = Config.deviceIdentity.substring(i+1);
				}
			}
			else
			{
				Config.deviceIdentity = msgId;
			}
			AoeLog.v("AOESTATEMACHINE", "saveMsgId MSGID = " + Config.deviceIdentity);
			
			SettingsStore.savePrefString(context, "MsgID", Config.deviceIdentity);
		}
		AoeLog.v("AOESTATEMACHINE", "saveMsgId end");
	}
	
	public final void sendPostError(PostMessage post, int acErrorCode)
	{
		ByteResult result = new ByteResult();
		result.eventType = 11;
		result.errorCode = acErrorCode;
		result.appId = post.srcAppId;
		result.content = post.content;
		Message msg = handler.obtainMessage();
		msg.what = 8;
		msg.obj = result;
		handler.sendMessage(msg);
		AoeLog.e("AOE", "SEND POST MESSAGE ERROR TO SERVICE");
	}
	
	public final void sendPushStateError(PushStateMessage push, int aErrCode)
	{
		ErrorResult errResult = new ErrorResult();
		errResult.eventType = 6;
		errResult.errorCode = aErrCode;
		errResult.states = push.states;
		Message msg = handler.obtainMessage();
		msg.what = 12;
		msg.obj = errResult;
		handler.sendMessage(msg);
		AoeLog.e("AOE", "SEND PUSH STATE MESSAGE ERROR TO SERVICE");
	}

	@Override
	public final void onTimeout(CallbackTimer aTimer)
	{
		if ( aTimer == heartbeatTimer)
		{
			if(AoeUtils.isNetworkAvailable(context))
			{
				int state = this.state.getState();
				if(state == 3)
				{
					BinaryResult aEvent = new BinaryResult();
					aEvent.eventType = 4;
					Message2 msg = new Message2();
					msg.msgType = 3;
					msg.mseq = AoeUtils.nextSequenceNumber();
					aEvent.message = msg;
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
			if(AoeUtils.isNetworkAvailable(context))
			{
				state.setConnectState(10);
				connectSocket("aoi.push.example", 6503);
			}
			else
			{
				startReRegDnsTimer();
			}
		}
		
		else if (aTimer == dataSmsTimer)
		{
			if(AoeUtils.isNetworkAvailable(context))
			{
				if(dataSmsRevFlag)
				{
					if(state.getConnectState() == 10)
					{
						connectSocket("aoi.push.example", 6503);
					}
					else if(state.getConnectState() == 11)
					{
						connectSocket(Config.proxyHost, Config.aoePort);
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
