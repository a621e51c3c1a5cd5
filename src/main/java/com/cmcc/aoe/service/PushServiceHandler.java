/*
 * Acts as the core of a push service: it answers client apps over Messengers, turns system
 * broadcasts into events, and forwards work to a state-machine thread as Result messages.
 * handleMessage dispatches each client or state-machine message by its what code. Along the way it
 * updates the local app database, the app-id-to-Messenger map and the per-app queue of undelivered
 * notifications. Intents enter through handleIntent, which delays boot and connectivity broadcasts
 * with timers and otherwise calls startAOEService. That method runs initialize once and posts the
 * intent to a handler thread, and onHandleIntent maps the wrapped original broadcast to
 * state-machine events.
 */
package com.cmcc.aoe.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.Process;
import android.os.RemoteException;
import android.provider.Settings;

import com.cmcc.aoe.debug.AoeConfig;
import com.cmcc.aoe.log.AoeLog;
import com.cmcc.a.net.HttpUtil;
import com.cmcc.a.net.SettingsStore;
import com.cmcc.a.net.ZipUtil;
import com.cmcc.a.timer.CallbackTimer;
import com.cmcc.a.timer.TimerCallback;
import com.cmcc.aoe.db.AppInfoDao;
import com.cmcc.aoe.model.ByteResult;
import com.cmcc.aoe.model.ErrorResult;
import com.cmcc.aoe.model.ProgressResult;
import com.cmcc.aoe.model.Record;
import com.cmcc.aoe.model.Result;
import com.cmcc.aoe.model.ResultFactory;
import com.cmcc.aoe.model.TextResult;
import com.cmcc.aoe.model2.AoeSettings;
import com.cmcc.aoe.model2.AppConfig;
import com.cmcc.aoe.model2.Config;
import com.cmcc.aoe.model2.Credentials;
import com.cmcc.aoe.model2.Endpoint;
import com.cmcc.aoe.model2.Flags;
import com.cmcc.aoe.model2.HexUtil;
import com.cmcc.aoe.model2.ServiceInfo2;
import com.cmcc.aoe.statemachine.AoeStateMachineThread;
import com.cmcc.message.parser.MessageParser;
import com.cmcc.message.parser.NotifyMessage;
import com.cmcc.message.parser.NotifyProperty;
import com.cmcc.message.parser.RegisterResponse;
import com.cmcc.music.aoe.AOEService;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

import org.apache.http.message.BasicNameValuePair;

public final class PushServiceHandler implements TimerCallback {
	private Context context;
	private AoeStateMachineThread messageManager = null;
	/**
	 * Set by onHandleIntent when the bundle carries CloseOldService; shutdown reads it to clear
	 * preferences and start the newest service before this process is killed.
	 */
	private boolean closeOldService;
	private IntentHandler handler;
	private Looper looper;
	private AppInfoDao appDatabase = null;
	private AOEServiceHandler aoeManager = null;
	private AOEService service;
	/**
	 * App id to the client Messenger that last sent a request with a replyTo; replaced on every
	 * such request, removed when a send throws RemoteException or an unregister reply carries 200.
	 */
	HashMap clientMessengers = new HashMap();
	/**
	 * Messengers of bound clients, filled by messages 30 and 31; onHandleIntent sends each of them
	 * message 32 when closing the old service.
	 */
	List bindClients = new ArrayList();
	/**
	 * App id to a List of NotifyMessage that could not be delivered; drained in arrival order when
	 * the app registers again.
	 */
	HashMap pendingNotifications = new HashMap();
	/**
	 * Count of post requests forwarded to the state machine and not yet answered: raised in case
	 * 7, lowered in case 8, and checked against 20 for overflow.
	 */
	private int pendingPostCount = 0;
	/**
	 * Cleared only at the end of a successful initialize, so a run that returns -1 is retried on
	 * the next call.
	 */
	private boolean needInitData = true;
	/**
	 * Each timer holds at most one pending task; a new broadcast of the same kind cancels the old
	 * timer before scheduling again.
	 */
	private Timer connectivityTimer, bootTimer;

	public PushServiceHandler() {
	}

	/**
	 * Builds the database and the AOEServiceHandler first because the state-machine thread is
	 * constructed with that handler; the HandlerThread's looper feeds IntentHandler and is later
	 * quit by shutdown.
	 */
	public PushServiceHandler(AOEService serv) {
		this.service = serv;
		this.context = serv.getApplicationContext();
		this.closeOldService = false;
		this.appDatabase = new AppInfoDao(this.context);
		this.aoeManager = new AOEServiceHandler(serv);
		if (this.messageManager == null) {
			AoeLog.info("AOESERVICES", "new mSMMmanger");
			this.messageManager = new AoeStateMachineThread(this.aoeManager, context);
			this.messageManager.start();
		}

		HandlerThread ht = new HandlerThread("AOEService");
		ht.start();
		this.looper = ht.getLooper();
		this.handler = new IntentHandler(this.looper, this);
	}

	/**
	 * Wraps an event code and an optional text body (null for most events here) in a TextResult
	 * and posts it to the state machine's callback handler; the call returns without waiting for
	 * the state machine.
	 */
	private void sendEventToMachine(int type, String body) {
		AoeLog.debug("AOESERVICES", "sendMsgToMachine, event type: " + type);
		Result msg = new TextResult();
		msg.code = type;
		((TextResult) msg).text = body;
		Message m = Message.obtain();
		m.obj = msg;
		this.messageManager.getCallbackHandler().sendMessage(m);
	}

	/**
	 * Posts an already built Result, typically from ResultFactory, to the state machine's callback
	 * handler.
	 */
	private void sendMessageToMachine(Result message) {
		AoeLog.debug("AOESERVICES", "sendMsgToMachine,  event type: "
				+ message.code);
		Message m = Message.obtain();
		m.obj = message;
		this.messageManager.getCallbackHandler().sendMessage(m);
	}

	/**
	 * Only intents whose bundle holds an OriginalIntent can be deferred; a boot broadcast starts
	 * ServiceStartTask after 30 s and a connectivity change starts ServiceStopTask after 10 s.
	 * Everything else goes straight to startAOEService.
	 */
	public final void handleIntent(Intent intent) {
		boolean handled = false;
		if (intent != null) {
			Bundle bd = intent.getBundleExtra("bundle");
			Intent originalIntent = null;
			if (bd != null)
				originalIntent = (Intent) bd.getParcelable("OriginalIntent");
			if (originalIntent != null) {
				String action = originalIntent.getAction();
				// Replacing any earlier boot timer means several boot broadcasts within 30 s lead
				// to a single scheduled start.
				if (action.equals("android.intent.action.BOOT_COMPLETED")) {
					if (this.bootTimer != null) {
						this.bootTimer.cancel();
						this.bootTimer = null;
					}
					this.bootTimer = new Timer();
					ServiceStartTask task = new ServiceStartTask(this, intent);
					this.bootTimer.schedule(task, 30000L);
					handled = true;
				} else if (action
						.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
					// Initialization runs before the timer is armed; if it returns -1 the stop
					// task is not scheduled, but the intent still counts as handled and never
					// reaches startAOEService.
					int ret = initialize();
					if (this.connectivityTimer != null) {
						this.connectivityTimer.cancel();
						this.connectivityTimer = null;
					}
					if (ret == 0) {
						this.connectivityTimer = new Timer();
						ServiceStopTask task = new ServiceStopTask(this, intent);
						this.connectivityTimer.schedule(task, 10000L);
					}
					handled = true;
				}
			}
		}
		if (!(handled))
			startAOEService(intent);
	}

	/**
	 * Quits the handler looper first so no queued intent runs during teardown; the process is
	 * killed at the end, so nothing after killProcess executes.
	 */
	public final void shutdown() {
		this.looper.quit();

		if (this.closeOldService) {
			// Clearing AOEPref drops the DESKey, SendSmsFlag and MsgID values that initialize
			// reads, so the restarted service begins without them.
			SharedPreferences settings = this.context.getSharedPreferences(
					"AOEPref", 0);
			SharedPreferences.Editor editor = settings.edit();
			editor.clear();
			editor.commit();

			AoeLog.debug("AOESERVICES",
					"Start Latest Service beforeOld Service died");
			ResolveInfo ri = AoeUtils.getLastService(this.context);
			Intent intent = new Intent();
			intent.setClassName(ri.serviceInfo.packageName, ri.serviceInfo.name);

			// The synthetic PACKAGE_ADDED original intent plus ServiceRestarted=true make the new
			// service's onHandleIntent resync installed apps and then broadcast
			// ServiceRestartDone.
			Bundle bd = new Bundle();
			bd.putParcelable("OriginalIntent", new Intent(
					"android.intent.action.PACKAGE_ADDED"));
			bd.putBoolean("ServiceRestarted", true);
			intent.putExtra("bundle", bd);

			this.context.startService(intent);
			this.closeOldService = false;
		}

		Process.killProcess(Process.myPid());
	}

	/**
	 * Dispatches one message by its what code; each branch that takes a replyTo Messenger stores
	 * it under the app id first, so later replies for that app reach the newest client.
	 */
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 40:
			int errorCode = 0;
			RegisterResponse regRsp = (RegisterResponse) msg.obj;
			errorCode = regRsp.rspCode;
			String tokenContent = regRsp.token;
			// The app id from the response is used only when the token is empty; otherwise it is
			// replaced by the id parsed from the token.
			String appId = Config.stripPrefix(regRsp.regAppId);
			String version = null;
			AoeLog.debug("AOESERVICES", "tokenContent :" + tokenContent);
			// The token has the form "(appid,version)": for "(123,abc)", appId becomes "123" and
			// version "abc"; an empty token leaves the stripped response id and an empty version.
			if ((tokenContent != null) && (tokenContent.length() > 0)) {
				appId = tokenContent.substring(
						tokenContent.indexOf('(') + 1,
						tokenContent.indexOf(','));
				version = tokenContent.substring(
						tokenContent.indexOf(',') + 1,
						tokenContent.indexOf(')'));
			} else {
				version = "";
			}
			this.appDatabase.updateToken(appId, version);

			// Queued notifications and the reply are sent only when a client Messenger is known
			// for the app; otherwise the token is saved and the queue stays.
			if (this.clientMessengers.get(appId) != null) {
				// The list is removed from the map before the loop, so a message that fails again
				// is queued into a new list rather than the one being iterated.
				List record = (List) this.pendingNotifications.remove(appId);
				if (record != null) {
					AoeLog.info("AOESERVICES", "NOTI MSG NEED TO SEND TO APP");
					// each one not sent is queued again by sendNotifyData
					for (Object pending : record)
						sendNotifyData(appId, (NotifyMessage) pending);
				}

				Bundle bd = new Bundle();
				bd.putString("appid", appId);
				bd.putInt("errorCode", errorCode);
				bd.putString("token", version);
				sendResponseToClient(2, bd);
			}
			break;
		case 34:
			AoeLog.debug("AOESERVICES", "Message type : AOE_MESSAGE_UNREG_RSP");
			ProgressResult result = (ProgressResult) msg.obj;
			// Unregister requests are sent as "-" + appId (case 33), so the status is stripped of
			// that sign, e.g. "-123" becomes "123".
			appId = result.status;
			if (appId.startsWith("-")) {
				appId = appId.substring(1);
			}
			errorCode = result.progress;
			Bundle bd = new Bundle();
			bd.putString("appid", appId);
			bd.putInt("errorCode", errorCode);
			// The reply goes out before the Messenger is removed, otherwise the client could not
			// receive its own unregister result.
			sendResponseToClient(34, bd);
			if (errorCode == 200) {
				this.clientMessengers.remove(appId);
			}
			break;
		case 30:
			this.bindClients.add(msg.replyTo);
			AoeLog.debug("AOESERVICES",
					"Message type : AOE_MESSAGE_BIND_SERVICE");
			break;
		case 31:
			this.bindClients.remove(msg.replyTo);
			AoeLog.debug("AOESERVICES",
					"Message type : AOE_MESSAGE_UNBIND_SERVICE");
			break;
		case 41:
			AoeLog.info("AOESERVICES", "handleAppReregMsg start");
			AoeLog.debug("AOESERVICES",
					"Message type : AOE_MESSAGE_APP_REREG");
			Bundle data = msg.getData();
			// Re-registration only refreshes the client Messenger and inserts a database row if
			// the app is missing; nothing is sent to the state machine.
			appId = data.getString("appid");
			String provider = data.getString("provider");
			version = data.getString("version");
			Messenger client = msg.replyTo;
			if (client != null) {
				if (this.clientMessengers.get(appId) != null) {
					this.clientMessengers.remove(appId);
				}
				this.clientMessengers.put(appId, client);
			}

			int find = this.appDatabase.getIdByAppId(appId);
			AoeLog.debug("AOESERVICES", "AOE_MESSAGE_REREG find result = "
					+ find);
			if (find == -1) {
				HashMap hashMap = AoeUtils.getInstalledAppIds(this.context);
				String packageName = (String) hashMap.get(appId);
				this.appDatabase.insertAppInfo(appId, packageName, provider,
						version);
			}

			break;
		case 8:
			AoeLog.debug("AOESERVICES",
					"Message type : AOE_MESSAGE_POST_RSP");
			// Each post reply frees one slot of the outstanding-post limit checked in case 7.
			this.pendingPostCount -= 1;
			ByteResult message = (ByteResult) msg.obj;
			Bundle postResult = new Bundle();
			postResult.putInt("errorCode", message.count);
			postResult.putString("appid", message.name);
			postResult.putByteArray("postData", message.content);
			sendResponseToClient(8, postResult);
			break;
		case 7:
			AoeLog.info("AOESERVICES", "handlePostMsg start");
			AoeLog.debug("AOESERVICES",
					"Message type : AOE_MESSAGE_POST");
			Bundle postRequest = msg.getData();
			byte[] msgContent = postRequest.getByteArray("postData");
			if (msgContent == null) {
				AoeLog.debug("AOEDebugConfig.DEBUG_TAG_AOESERVICES",
						"POST DATA IS NULL");
			} else {
				String buff = null;
				try {
					// The decoded string is used only for logging; the raw bytes are what gets
					// forwarded.
					buff = new String(msgContent, "UTF-8");
					AoeLog.debug("AOESERVICES",
							"Message type : AOE_MESSAGE_POST buff = " + buff);
					appId = postRequest.getString("appid");
					Messenger postClient = msg.replyTo;
					if (postClient != null) {
						if (this.clientMessengers.get(appId) != null) {
							this.clientMessengers.remove(appId);
						}
						this.clientMessengers.put(appId, postClient);
					}
					// The overflow check runs before the size check: counts 0 through 20 pass and
					// raise the counter, so at most 21 posts are outstanding and the next one is
					// answered with errorCode -5 and its data.
					if (this.pendingPostCount > 20) {
						AoeLog.error(
								"AOE",
								"POST MESSAGE ERROR( WAITING QUEUE ) -5 AOE_ERROR_POST_OVERFLOW APPID = "
										+ appId);
						Bundle overflowResult = new Bundle();
						overflowResult.putInt("errorCode", -5);
						overflowResult.putString("appid", appId);
						overflowResult.putByteArray("postData", msgContent);
						sendResponseToClient(8, overflowResult);
					} else if (msgContent.length > 2048) {
						Bundle oversizeResult = new Bundle();
						oversizeResult.putInt("errorCode", -7);
						oversizeResult.putString("appid", appId);
						oversizeResult.putByteArray("postData", msgContent);
						sendResponseToClient(8, oversizeResult);
					} else {
						this.pendingPostCount += 1;
						Result m = ResultFactory.create(11, appId);
						((Record) m).data = msgContent;
						sendMessageToMachine(m);
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			break;
		case 21:
			AoeLog.debug("AOESERVICES",
					"Message type : AOE_MESSAGE_REG_DNS_RSP");
			// Persists the proxy host, both ports and the log URL currently held in Config under
			// their settings keys.
			SettingsStore.saveString(this.context,
					"AOE_PUSH_AoiAddress_MUSIC", Config.proxyHost);
			SettingsStore.saveInt(this.context,
					"AOE_PUSH_AoiPort_MUSIC", Config.proxyPort);
			SettingsStore.saveInt(this.context,
					"AOE_PUSH_SslPort_MUSIC", Config.aoePort);
			SettingsStore.saveString(this.context,
					"AOE_PUSH_LogUrl_MUSIC", Config.logUrl);
			break;
		case 1:
			AoeLog.info("AOESERVICES", "handleRegMsg start");
			AoeLog.debug("AOESERVICES", "Message type : AOE_MESSAGE_REG");
			Messenger regClient = msg.replyTo;
			// A registration without a replyTo is ignored entirely, since there would be nobody to
			// answer.
			if (regClient != null) {
				Bundle regRequest = msg.getData();
				appId = regRequest.getString("appid");
				String regProvider = regRequest.getString("provider");
				String regVersion = regRequest.getString("version");
				AoeLog.debug("AOESERVICES",
						"AOE_MESSAGE_REG appid = " + appId);
				if (this.clientMessengers.get(appId) != null) {
					this.clientMessengers.remove(appId);
				}
				this.clientMessengers.put(appId, regClient);

				HashMap hashMap = AoeUtils.getInstalledAppIds(this.context);

				int regRowId = this.appDatabase.getIdByAppId(appId);
				AoeLog.debug("AOESERVICES",
						"AOE_MESSAGE_REG find result = " + regRowId);
				// A new app gets a database row, a "+appId" register event (code 3) and a
				// comma-terminated entry in Config.appIds.
				if (regRowId == -1) {
					String packageName = (String) hashMap.get(appId);
					AoeLog.debug("AOESERVICES", "packagename = " + packageName);
					this.appDatabase.insertAppInfo(appId, packageName,
							regProvider, regVersion);
					Result registerNew = ResultFactory.create(3, "+" + appId);
					sendMessageToMachine(registerNew);
					if (!(Config.appIds.contains(appId))) {
						Config.appIds = Config.appIds + appId;
						Config.appIds = Config.appIds + ",";
					}
				} else if (this.appDatabase.isNeedUpdate(appId)) {
					Result registerUpdate = ResultFactory.create(3, "+" + appId);
					sendMessageToMachine(registerUpdate);
				} else if (this.messageManager.isConnected()) {
					Result registerAgain = ResultFactory.create(3, "+" + appId);
					sendMessageToMachine(registerAgain);
				} else {
					Bundle regResult = this.appDatabase.getAppInfo(appId);
					regResult.putInt("errorCode", 200);
					sendResponseToClient(2, regResult);
					List pendMsg = (List) this.pendingNotifications.remove(appId);
					if (pendMsg != null) {
						for (Object pending : pendMsg)
							sendNotifyData(appId, (NotifyMessage) pending);
					}
				}
			}
			break;
		case 2:
			handleRegResponse(msg);
			break;
		case 42:
			AoeLog.debug("AOESERVICES",
					"Message type : AOE_MESSAGE_SET_TAGS");
			// The token stored for the app id in info.title goes into info.body; without one the
			// client gets reply 43 with errorCode -8 and no HTTP request is made.
			String restUrl = "http://" + Config.aoiHost
					+ "/self_help/tag/report";
			Bundle tagsRequest = msg.getData();
			ServiceInfo2 info = (ServiceInfo2) tagsRequest
					.getSerializable("tags");
			info.body = this.appDatabase
					.getToken(info.title);
			if ((info.body == null) || (info.body.length() <= 0)) {
				Bundle noTokenResult = new Bundle();
				noTokenResult.putInt("errorCode", -8);
				noTokenResult.putString("appid", info.title);
				sendResponseToClient(43, noTokenResult);
			} else {
				HttpUtil.submitTags(restUrl, info, 
						new ErrorBundleHandler(this));
			}
			break;
		case 5:
			AoeLog.debug("AOESERVICES",
					"Message type : AOE_MESSAGE_NOTIFY");
			NotifyMessage notifyMsg = (NotifyMessage) msg.obj;
			AoeLog.debug("AOESERVICES",
					"Message type : AOE_MESSAGE_NOTIFY msgContent = "
							+ notifyMsg.content);
			appId = notifyMsg.src;
			// The reserved app id and push type 6 both request a log upload
			if (appId.equals("999999999999")) {
				uploadLog((NotifyMessage) msg.obj);
			} else if (notifyMsg.deliverType == 6) {
				uploadLog((NotifyMessage) msg.obj);
			} else {
				Flags pushState = this.appDatabase.queryPushState(appId);
				// A null push state means the app is unknown to the database; the notification is
				// logged and dropped.
				if (pushState != null) {
					String packageName;
					boolean isAppRunning;
					// Only when the stored count differs from Flags.FALSE_CODE is the notification
					// delivered or queued; otherwise it is silently skipped.
					if (pushState.count != Flags.FALSE_CODE) {
						packageName = pushState.value;
						isAppRunning = AoeUtils.isProcessRunning(
								this.context, packageName);
						AoeLog.debug("AOESERVICES", "isAppRunning = "
								+ isAppRunning);
						// A stopped app gets a wakeup broadcast and its notification is queued
						// until it registers; a running app gets a direct send, which itself
						// queues on failure.
						if (!(isAppRunning)) {
							sendWakeupBroadcast(packageName);
							queueNotification(appId, notifyMsg);
						} else {
							boolean ret = sendNotifyData(appId,
									(NotifyMessage) msg.obj);
						}
					}
				} else
					AoeLog.error("AOESERVICES",
							"Could not get app info from DB, APPID: " + appId);
			}
			break;
		case 12:
			handlePushStateResponse(msg);
			break;
		case 11:
			AoeLog.debug("AOESERVICES",
					"Message type : AOE_MESSAGE_PUSHSTATE");
			Bundle pushStateRequest = msg.getData();
			appId = pushStateRequest.getString("appid");
			Messenger pushStateClient = msg.replyTo;
			if (pushStateClient != null) {
				if (this.clientMessengers.get(appId) != null) {
					this.clientMessengers.remove(appId);
				}
				this.clientMessengers.put(appId, pushStateClient);
			}
			HashMap pushStateMap = (HashMap) pushStateRequest
					.getSerializable("pushStateMap");
			ArrayList dbResults = this.appDatabase.queryAllPushStates();
			// An empty or absent request map does nothing; otherwise states already confirmed in
			// the database are filtered out before storing.
			if ((pushStateMap != null) && (pushStateMap.size() > 0)) {
				if ((dbResults != null) && (dbResults.size() > 0)) {
					pushStateMap = filterStates(pushStateMap, dbResults);
				}
				this.appDatabase.updatePushStates(pushStateMap);
				// Only the states left after filtering are sent to the state machine as code 6; an
				// empty result sends nothing.
				if ((pushStateMap != null) && (pushStateMap.size() > 0)) {
					Result pushStateUpdate = ResultFactory.create(6, appId);
					((Record) pushStateUpdate).extras = pushStateMap;
					sendMessageToMachine(pushStateUpdate);
				}
			}
			break;
		case 33:
			AoeLog.info("AOESERVICES", "handleUnregMsg start");
			AoeLog.debug("AOESERVICES",
					"Message type : AOE_MESSAGE_UNREG");
			Bundle unregRequest = msg.getData();
			appId = unregRequest.getString("appid");
			Messenger unregClient = msg.replyTo;
			if (unregClient != null) {
				if (this.clientMessengers.get(appId) != null) {
					this.clientMessengers.remove(appId);
				}
				this.clientMessengers.put(appId, unregClient);
			}
			// The database row is deleted right after sending the "-appId" event, without waiting
			// for the reply; the Messenger stays until reply 34 arrives with 200.
			Result unregister = ResultFactory.create(9, "-" + appId);
			int rowId = -1;
			sendMessageToMachine(unregister);
			rowId = this.appDatabase.getIdByAppId(appId);
			if (rowId != -1) this.appDatabase.deleteById(rowId);
			break;
		default:
			break;
		}
	}

	/**
	 * Parses a reply listing entries such as "(123,1);(456,0)", strips the outer parentheses to
	 * get app id "123" and state "1", replies 12 to each known client, and marks matching database
	 * flags as confirmed.
	 */
	private void handlePushStateResponse(Message msg) {
		AoeLog.debug("AOESERVICES",
				"Message type : AOE_MESSAGE_PUSHSTATE_RSP");
		int errorCode = 0;
		String appId = null;
		ErrorResult result = (ErrorResult) msg.obj;
		errorCode = result.errorCode;
		String msgContent = result.message;

		if ((msgContent != null) && (msgContent.length() > 0)) {
			String[] contents = msgContent.split(";");
			if (null != contents) {
				ArrayList updateList = new ArrayList();
				for (String strLine : contents) {
					String[] states = strLine.split(",");
					if ((null != states) && (states.length > 1)) {
						appId = states[0].substring(1, states[0].length());
						String psState = states[1].substring(0,
								states[1].length() - 1);

						if (this.clientMessengers.get(appId) != null) {
							Bundle bd = new Bundle();
							bd.putInt("errorCode", errorCode);
							bd.putString("appid", appId);
							sendResponseToClient(12, bd);
						}

						Flags dbFlag = this.appDatabase.queryPushState(appId);
						// A flag is confirmed only if its stored count equals the reported state
						// and it is not yet confirmed; these confirmed flags let filterStates skip
						// sending the same state again.
						if ((dbFlag != null)
								&& (dbFlag.count == Flags.parseFlag(psState))
								&& (dbFlag.defaultCode == Flags.FALSE_CODE)) {
							dbFlag.defaultCode = Flags.TRUE_CODE;
							updateList.add(dbFlag);
						}

					}

				}

				// All confirmed flags are written in one database call after the loop.
				if (updateList.size() > 0)
					this.appDatabase.updatePushStateList((List) updateList);
			}
		}
	}

	/**
	 * Uses the parsed notify property's content as the upload URL; the log directory is zipped
	 * into the configured log file, read back, and sent with the device LID as a form parameter.
	 */
	private void uploadLog(NotifyMessage msg) {
		AoeLog.info("AOESERVICES", "updateLog start");
		try {
			String msgContent = msg.deliverProperty;
			NotifyProperty notifyProperty = MessageParser.parseNotifyProperty(
					msg.deliverType, msgContent);
			// Nothing is uploaded when the property cannot be parsed or its content is empty.
			if ((notifyProperty != null) && (notifyProperty.content != null)
					&& (notifyProperty.content.length() > 0)) {
				String lid = Settings.System.getString(
						this.context.getContentResolver(),
						"AOE_PUSH_Device_Lid_MUSIC");

				ArrayList paramsList = new ArrayList();
				paramsList.add(new BasicNameValuePair("LID", lid));

				File logDir = new File(AoeConfig.LOG_DIR);
				ZipUtil.zipFile(logDir, AoeConfig.LOG_FILE_NAME);
				String fileData = ZipUtil.readFileData(AoeConfig.LOG_FILE_NAME);

				HttpUtil.submitLog(notifyProperty.content, paramsList, fileData, new ErrorBundleHandler(this));
			}
		} catch (UnsupportedEncodingException e) {
			AoeLog.error("AOESERVICES", "Parse noti property error, e = " + e);
			e.printStackTrace();
		}

		AoeLog.info("AOESERVICES", "updateLog end");
	}

	/**
	 * Returns true only when the client Messenger accepted the message (what 5, errorCode 200). A
	 * missing or failing Messenger is removed from the map, and the message is queued behind a
	 * wakeup broadcast.
	 */
	private boolean sendNotifyData(String appId, NotifyMessage msg) {
		boolean ret = false;
		AoeLog.info("AOESERVICES", "sendNotifyData start");
		Bundle bd = new Bundle();
		bd.putInt("errorCode", 200);
		bd.putString("notifyData", msg.content);
		bd.putInt("PushType", msg.deliverType);
		bd.putString("PushProperty", msg.deliverProperty);
		bd.putString("TaskId", msg.taskId);
		bd.putString("MsgId", msg.msgId);
		if (msg.image != null) {
			bd.putParcelable("PushPropertyImage", msg.image);
		}

		Messenger client = (Messenger) this.clientMessengers.get(appId);
		// The notification fields travel in the Bundle, while the message's arg1 and arg2 stay 0.
		Message replyMsg = Message.obtain(null, 5, 0, 0);
		replyMsg.setData(bd);
		if (client != null) {
			try {
				client.send(replyMsg);
				ret = true;
			} catch (RemoteException e) {
				this.clientMessengers.remove(appId);
				e.printStackTrace();
				AoeLog.info("AOESERVICES",
						"sendNotifyData error : " + e);
			}
		} else {
			AoeLog.info("AOESERVICES", "sendNotifyData client is null");
			this.clientMessengers.remove(appId);
		}
		if (!(ret)) {
			// Wake the app so it rebinds; the message waits until then
			String packageName = this.appDatabase
					.getPackageName(appId);
			sendWakeupBroadcast(packageName);

			queueNotification(appId, msg);
		}
		AoeLog.info("AOESERVICES", "sendNotifyData end");
		return ret;
	}

	// An app's notifications wait in arrival order until it binds again
	private void queueNotification(String appId, NotifyMessage msg) {
		List queued = (List) this.pendingNotifications.get(appId);
		if (queued == null) {
			queued = new ArrayList();
			this.pendingNotifications.put(appId, queued);
		}
		queued.add(msg);
	}

	/**
	 * FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach an app in the stopped state, which is
	 * the case this wakeup is meant for.
	 */
	private void sendWakeupBroadcast(String packageName) {
		AoeLog.debug("AOESERVICES", "sendBroadcast = " + packageName);
		Intent broadcastIntent = new Intent();
		broadcastIntent.setAction("com.aoe.action.WAKEUP_APP_REBIND");
		broadcastIntent.setPackage(packageName);
		broadcastIntent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

		this.context.sendBroadcast(broadcastIntent);
	}

	/**
	 * The intent is posted to the handler thread only when initialize returns 0; on -1 it is
	 * dropped.
	 */
	void startAOEService(Intent intent) {
		AoeLog.info("AOESERVICES", "startAOEService start");
		int ret = initialize();
		if (ret == 0) {
			Message msg = this.handler.obtainMessage();
			msg.obj = intent;
			this.handler.sendMessage(msg);
		}
		AoeLog.info("AOESERVICES", "startAOEService end");
	}

	/**
	 * Returns 0 when initialization succeeded or was already done, and -1 when no LID could be
	 * produced. It loads stored settings, resets them on an AOP version mismatch or a stored IMSI,
	 * and fills the static Config fields. It then syncs the app database with installed apps.
	 */
	private int initialize() {
		int ret = 0;
		AoeLog.info("AOESERVICES", "init start");

		if (!(this.needInitData)) {
			AoeLog.info("AOESERVICES", "mNeedInitDataFlag = "
					+ this.needInitData);
			return ret;
		}

		AoeSettings devData = SettingsStore.loadSettings(this.context);
		AoeUtils.getPhoneInfo(this.context);
		String sysImsi = null;

		AoeLog.info("AOESERVICES", "sysImsi : " + sysImsi);
		AoeLog.info("AOESERVICES", "imsi in setting: " + devData.imsi);

		// A stored AOP version that differs from Config.AOP_VERSION clears the stored settings; a
		// missing version keeps them.
		if (devData.aopVersion != null
				&& (devData.aopVersion.compareTo(Config.AOP_VERSION) != 0)) {
			SettingsStore.clearSettings(this.context);
		}

		if (devData.imsi != null) {
			SettingsStore.saveString(this.context,
					"AOE_PUSH_Device_Imsi_MUSIC", null);
			SettingsStore.clearSettings(this.context);
		}

		Config.simReady = AoeUtils.isTestMode();

		AoeLog.info("AOESERVICES", "LID in settings: " + devData.lid);
		// A new LID is reported to the applist endpoint with serverPort 0 and no credentials, then
		// saved; onHandleIntent uses 1 and 2 for installs and removals.
		if ((devData.lid == null) || (devData.lid.length() <= 0)) {
			devData.lid = AoeUtils.generateUniqueId(this.context);
			if ((devData.lid == null) || (devData.lid.length() <= 0)) {
				ret = -1;
				return ret;
			}
			String restUrl = "http://" + Config.aoiHost
					+ "/self_help/aoe/applist";
			Endpoint endpoint = new Endpoint();
			endpoint.serverHost = AoeUtils.getOsVersion();
			endpoint.serverPath = AoeUtils.getAoeVersion(this.context);
			endpoint.serverPort = 0;
			HttpUtil.submitAppInfo(restUrl, this.context,
					endpoint, null);

			SettingsStore.saveString(this.context,
					"AOE_PUSH_Device_Lid_MUSIC", devData.lid);
			SettingsStore.clearSettings(this.context);
		}

		Config.lid = devData.lid;
		Config.imsi = null;
		AoeLog.info("AOESERVICES", "settingAOIAddr in settings: "
				+ devData.aoiAddress);
		if ((devData.aoiAddress != null) && (devData.aoiAddress.length() > 0)) {
			Config.proxyHost = devData.aoiAddress;
		}
		AoeLog.info("AOESERVICES", "settingAOIPort in settings: "
				+ devData.aoiPort);
		// A stored port of -1 leaves the Config default in place, as does an empty address or log
		// URL.
		if (devData.aoiPort != -1) {
			Config.proxyPort = devData.aoiPort;
		}
		AoeLog.info("AOESERVICES", "settingSSLPort in settings: "
				+ devData.sslPort);
		if (devData.sslPort != -1) {
			Config.aoePort = devData.sslPort;
		}
		if ((devData.logUrl != null) && (devData.logUrl.length() > 0)) {
			AoeLog.info("AOESERVICES", "settingLogUrl in settings: "
					+ devData.logUrl);
			Config.logUrl = devData.logUrl;
		}

		SharedPreferences settings = this.context.getSharedPreferences(
				"AOEPref", 0);
		String desKey = settings.getString("DESKey", null);
		Config.smsSent = settings.getBoolean("SendSmsFlag", false);
		Config.msgIds = settings.getString("MsgID", null);

		AoeLog.info("AOESERVICES", "desKey in sharedpreference: "
				+ (desKey != null ? "<hidden>" : null));
		// The preference holds the key as hex; it is decoded to bytes before being cached in
		// Config, and only a placeholder is logged.
		if (desKey != null) {
			Config.setCachedKey(HexUtil.hexToBytes(desKey));
			AoeLog.info("AOESERVICES", "Common.mDESKey loaded");
		}

		// The database is synced before Config.appIds is rebuilt, so the list reflects the
		// installed apps.
		syncAppInfoToDb();

		Config.appIds = getAppIds();

		this.needInitData = false;
		AoeLog.info("AOE", "init end");

		return ret;
	}

	/**
	 * Sends every stored push state to the state machine as code 6, mapping each flag's label to
	 * its count; with no stored states nothing is sent.
	 */
	private void syncPushStateData() {
		AoeLog.info("AOESERVICES", "syncPushStateData start");
		List pushStateList = this.appDatabase.queryPushStateList();
		if ((pushStateList != null) && (pushStateList.size() > 0)) {
			Record m = new Record();
			m.code = 6;
			HashMap states = new HashMap();
			for (int i = 0; i < pushStateList.size(); i++) {
				states.put(((Flags) pushStateList.get(i)).label,
						((Flags) pushStateList.get(i)).count);
			}
			m.extras = states;
			sendMessageToMachine(m);
		}
		AoeLog.info("AOESERVICES", "syncPushStateData end");
	}

	/**
	 * After storing the appid/token pairs from the reply, resends all push states and saves the
	 * current AOP version, even when the token payload is empty.
	 */
	private void handleRegResponse(Message msg) {
		AoeLog.debug("AOESERVICES",
				"Message type : AOE_MESSAGE_REG_RSP");
		String payload = ((RegisterResponse) msg.obj).token;
		AoeLog.debug("AOESERVICES", "tokenContent :" + payload);
		if ((payload != null) && (payload.length() > 0)) {
			// Entries look like "(appid,token)" separated by ';'
			String[] parts = payload.split(";");
			ArrayList hashValue = new ArrayList();
			for (String part : parts) {
				AppConfig element = new AppConfig();
				// For "(123,tok)" the host name becomes "123" and the token "tok".
				element.hostName = part.substring(part.indexOf('(') + 1,
						part.indexOf(','));
				element.token = part.substring(part.indexOf(',') + 1,
						part.indexOf(')'));
				hashValue.add(element);
				this.appDatabase
						.updateTokens(hashValue);
			}
		}
		syncPushStateData();
		SettingsStore.saveString(this.context,
				"AOE_PUSH_AOPVersion_MUSIC", Config.AOP_VERSION);
	}

	/**
	 * Returns a comma-terminated change list and updates the database to match. If nothing is
	 * installed or fewer apps are installed than stored, each missing stored app becomes "-id,"
	 * and is deleted, e.g. db {a,b} with installed {a} gives "-b,". Otherwise each new installed
	 * app becomes "+id," and is inserted, e.g. installed {a,b,c} gives "+c,".
	 */
	private String syncChangedAppIds() {
		AoeLog.info("AOESERVICES", "getChangedAppIDsAndSyncDB start ");

		HashMap hashMap = AoeUtils.getInstalledAppIds(this.context);
		Set set = hashMap.keySet();
		AoeLog.info("AOESERVICES",
				"getChangedAppIDsAndSyncDB hashMap.size = " + hashMap.size());
		List listDB = this.appDatabase.queryAppIds();
		AoeLog.info("AOESERVICES",
				"getChangedAppIDsAndSyncDB listDB.size = " + listDB.size());

		// Removed apps are listed as "-appid,", added ones as "+appid,"
		String changedAppIDs = "";

		int rowId = -1;
		if ((set.size() == 0) || (set.size() < listDB.size())) {
			for (int i = 0; i < listDB.size(); ++i) {
				String app = ((AppConfig) listDB.get(i)).hostName;
				boolean hashMapContainsDb = false;
				Iterator it = set.iterator();
				while (it.hasNext()) {
					String entryKey = (String) it.next();
					if (!(app.equals(entryKey)))
						continue;
					hashMapContainsDb = true;
					String unAppId = (String) hashMap.get(entryKey);
					// deviceId holds the package name, as syncAppInfoToDb fills it; a different
					// installed package name is written back.
					if (!(unAppId
							.equals(((AppConfig) listDB.get(i)).deviceId))) {
						this.appDatabase
								.updatePackageName(app, (String) hashMap
										.get(entryKey));
					}
					break;
				}
				if (!(hashMapContainsDb)) {
					changedAppIDs = changedAppIDs + "-" + app;
					changedAppIDs = changedAppIDs + ",";
					rowId = this.appDatabase.getIdByAppId(app);
					if (rowId != -1) {
						this.appDatabase.deleteById(rowId);
					} else
						continue;
				}
			}
		} else {
			Iterator it = set.iterator();
			while (it.hasNext()) {
				String entryKey = (String) it.next();
				String value = (String) hashMap.get(entryKey);
				if (this.appDatabase.getIdByAppId(entryKey) == -1) {
					changedAppIDs = changedAppIDs + "+" + entryKey;
					changedAppIDs = changedAppIDs + ",";
					this.appDatabase.insertAppInfo(entryKey,
							value, null, null);
				} else {
					// Existing rows get the installed package name written again even when
					// unchanged.
					this.appDatabase.updatePackageName(entryKey,
							value);
				}
			}
		}

		AoeLog.debug("AOESERVICES",
				"getChangedAppIDsAndSyncDB changedAppIDs = " + changedAppIDs);
		return changedAppIDs;
	}

	/**
	 * Builds a comma-terminated id list such as "a,b,"; an id already contained in the string is
	 * skipped, and an empty database yields "".
	 */
	private String getAppIds() {
		String appIDs = new String();
		List listDB = this.appDatabase.queryAppIds();
		for (int i = 0; i < listDB.size(); ++i) {
			if (appIDs.contains(((AppConfig) listDB.get(i)).hostName))
				continue;
			appIDs = appIDs + ((AppConfig) listDB.get(i)).hostName;
			appIDs = appIDs + ",";
		}

		return appIDs;
	}

	/**
	 * Collects installed apps absent from the database (sslEnabled false, package name in
	 * deviceId) and stored apps no longer installed (sslEnabled true, empty deviceId), then passes
	 * both to syncAppInfos in one call. With no installed apps, every row is deleted.
	 */
	private void syncAppInfoToDb() {
		AoeLog.info("AOESERVICES", "syncDbAppInfo start ");

		HashMap hashMap = AoeUtils.getInstalledAppIds(this.context);
		AoeLog.info("AOESERVICES",
				"syncDbAppInfo hashMap.size = " + hashMap.size());
		Set set = hashMap.keySet();

		List listDB = this.appDatabase.queryAppIds();
		AoeLog.info("AOESERVICES",
				"syncDbAppInfo listDB.size = " + listDB.size());

		if (set.size() > 0) {
			boolean listContainsHashMap = false;
			boolean hashMapContainsDb = false;
			int j;
			int i;
			ArrayList list = new ArrayList();
			for (String entryKey : (Set<String>) set) {
				listContainsHashMap = false;
				for (j = 0; j < listDB.size(); ++j) {
					String dbEntryKey = ((AppConfig) listDB.get(j)).hostName;
					if (!(entryKey.equals(dbEntryKey)))
						continue;
					listContainsHashMap = true;
					break;
				}

				if (!(listContainsHashMap)) {
					AppConfig element = new AppConfig();
					element.hostName = entryKey;
					element.deviceId = ((String) hashMap.get(entryKey));
					element.sslEnabled = false;
					list.add(element);
				}
			}

			for (i = 0; i < listDB.size(); ++i) {
				hashMapContainsDb = false;
				for (String entryKey : (Set<String>) set) {
					if (!(entryKey.equals(((AppConfig) listDB.get(i)).hostName)))
						continue;
					hashMapContainsDb = true;
					break;
				}

				if (!(hashMapContainsDb)) {
					AppConfig element = new AppConfig();
					element.hostName = ((AppConfig) listDB
							.get(i)).hostName;
					element.deviceId = "";
					element.sslEnabled = true;
					list.add(element);
				}
			}
			this.appDatabase.syncAppInfos(list);
		} else {
			this.appDatabase.deleteAll();
		}
	}

	/**
	 * Converts each requested state to a code ("1" gives TRUE_CODE, anything else FALSE_CODE) and
	 * keeps it unless a database flag has the same label and count and is already confirmed. For
	 * {"123":"1"} against a confirmed flag "123" with TRUE_CODE, the result is empty.
	 */
	private static HashMap filterStates(HashMap states,
			ArrayList dbStates) {
		HashMap newStates = new HashMap();
		boolean needDrop = false;
		for (Map.Entry state : (Set<Map.Entry>) states.entrySet()) {
			needDrop = false;
			Object key = state.getKey();
			Object value = state.getValue();
			int psCode = (value.toString().equals("1")) ? Flags.TRUE_CODE
					: Flags.FALSE_CODE;
			// Drop states that the server already confirmed with the same value
			for (int loop = 0; loop < dbStates.size(); ++loop) {
				if ((key.toString().equals(((Flags) dbStates.get(loop)).label))
						&& (psCode == ((Flags) dbStates.get(loop)).count)
						&& (((Flags) dbStates.get(loop)).defaultCode == Flags.TRUE_CODE)) {
					needDrop = true;
				}
			}

			if (!(needDrop))
				newStates.put(key.toString(), psCode);
		}

		return newStates;
	}

	/**
	 * The Bundle must carry "appid", since that picks the Messenger; with no Messenger the reply
	 * is dropped, and a RemoteException removes the stale entry.
	 */
	void sendResponseToClient(int type, Bundle bd) {
		AoeLog.debug("AOESERVICES", "sendResponseToSDK, msg type: " + type);
		String appid = bd.getString("appid");
		AoeLog.debug("AOESERVICES", "sendResponseToSDK, appid: " + appid);
		Messenger client = (Messenger) this.clientMessengers.get(appid);
		Message msg = Message.obtain();
		msg.what = type;
		msg.setData(bd);
		if (client != null)
			try {
				AoeLog.info("AOESERVICES",
						"sendResponseToSDK start send ");
				client.send(msg);
			} catch (RemoteException e) {
				this.clientMessengers.remove(appid);
				e.printStackTrace();
			}
		AoeLog.info("AOESERVICES", "sendResponseToSDK end");
	}

	/**
	 * Handles an intent posted by startAOEService: a connected state machine first gets event 15.
	 * StartServiceOnly ends there, while CloseOldService notifies bound clients and stops the
	 * service. Otherwise the wrapped broadcast action is turned into state-machine events,
	 * database syncs, HTTP reports or notification delivery.
	 */
	public final void onHandleIntent(Intent intent) {
		AoeLog.info("AOESERVICES",
				"[onHandleIntent]");
		if (this.messageManager.isConnected()) {
			sendEventToMachine(15, null);
		}

		Bundle bd = null;
		if (intent != null) {
			bd = intent.getBundleExtra("bundle");
		}
		if (bd != null) {
			boolean onlyStartService = bd.getBoolean("StartServiceOnly",
					false);
			if (onlyStartService) {
				AoeLog.debug("AOESERVICES",
						"StartServiceOnly");
				return;
			}

			boolean closeOldService = bd.getBoolean("CloseOldService", false);
			if (closeOldService) {
				this.closeOldService = true;

				AoeLog.debug("AOESERVICES",
						"Send Unbind Service Event to SDK");
				int type = 32;
				AoeLog.debug("AOESERVICES",
						"sendMessageToAllSKD, msg type: " + type);
				AoeLog.debug("AOESERVICES",
						"sendMessageToAllSKD, mBindClients size:"
								+ this.bindClients.size());

				// The iterator's own remove drops clients whose send fails without breaking the
				// loop.
				Iterator clients = this.bindClients.iterator();
				while (clients.hasNext()) {
					Messenger client = (Messenger) clients.next();
					Message msg = Message.obtain();
					msg.what = type;
					if (client != null) {
						try {
							AoeLog.info(
									"AOESERVICES",
									"sendResponseToSDK start send");
							client.send(msg);
						} catch (RemoteException e) {
							clients.remove();
							e.printStackTrace();
						}
					}
				}
				AoeLog.info("AOESERVICES", "sendResponseToSD end");

				// closeOldService was set above, so shutdown will start the newest service when
				// this one is torn down.
				this.service.stopSelf();

				return;
			}

			Intent originalIntent = (Intent) bd.getParcelable("OriginalIntent");
			// Reaching here requires an OriginalIntent in the bundle, as in the intents built by
			// shutdown and handleIntent's callers.
			String action = originalIntent.getAction();
			AoeLog.debug("AOESERVICES", "Broadcast action : " + action);
			if (action.equals("android.intent.action.BOOT_COMPLETED")) {
				sendEventToMachine(0, null);
			} else if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
				boolean isNetAvailable = AoeUtils
						.isNetworkAvailable(this.context);
				if (isNetAvailable) {
					sendEventToMachine(2, null);
				}

			} else if (action.equals("android.intent.action.DATA_SMS_RECEIVED")) {
				AoeUtils.isTestMode();
			} else if (action.equals("android.intent.action.PACKAGE_ADDED")
					|| action.equals("android.intent.action.PACKAGE_REMOVED")) {
				String eventBody = syncChangedAppIds();
				// The event goes to the state machine only when at least one app was added or
				// removed; Config.appIds is rebuilt first so it matches the database.
				if ((eventBody != null) && (eventBody.length() > 0)) {
					Config.appIds = getAppIds();
					AoeLog.debug("AOESERVICES",
							"AOE_EVENT_APP_INSTALL_AND_UNINSTALL eventBody =  "
									+ eventBody);
					sendEventToMachine(12, eventBody);
				}
				String appId = AoeUtils
						.stripPackagePrefix(originalIntent.getDataString());
				if ((appId != null) && (appId.length() > 0)) {
					String restUrl = "http://" + Config.aoiHost
							+ "/self_help/aoe/applist";
					Endpoint endpoint = new Endpoint();
					endpoint.serverHost = AoeUtils.getOsVersion();
					endpoint.serverPath = AoeUtils.getAoeVersion(this.context);
					Credentials credentials = null;
					// serverPort 2 reports a removal with the app id in credentials.imsi;
					// serverPort 1 reports an install with app info looked up from the system, and
					// nothing is sent if that lookup returns null.
					if (action.equals("android.intent.action.PACKAGE_REMOVED")) {
						endpoint.serverPort = 2;
						credentials = new Credentials();
						credentials.imsi = appId;
					} else {
						endpoint.serverPort = 1;
						credentials = AoeUtils.getAppInfo(this.context,
								appId);
					}
					if (credentials != null)
						HttpUtil.submitAppInfo(restUrl, this.context,
								endpoint, credentials);
				}
			} else if (action.equals("com.aoe.action.MESSAGE_RECEIVED")) {
				int pushType = originalIntent.getIntExtra("PushType", -1);
				String propertyData = originalIntent
						.getStringExtra("PushPropertyData");
				String appId = originalIntent.getStringExtra("appid");
				String taskId = originalIntent.getStringExtra("TaskId");
				// Only push type 4 with non-empty property data is delivered, as a type 1
				// notification whose content is that data.
				if ((pushType == 4) && (propertyData != null)
						&& (propertyData.length() > 0)) {
					NotifyMessage notifyMsg = new NotifyMessage();
					notifyMsg.content = propertyData;
					notifyMsg.deliverType = 1;
					boolean ret = sendNotifyData(appId, notifyMsg);
				}
			}

			// Set on the intent built by shutdown; the broadcast asks client SDKs to rebind to the
			// restarted service.
			if (bd.getBoolean("ServiceRestarted", false)) {
				AoeLog.debug(
						"AOESERVICES",
						"Send Restart_Service_Done Broadcast : call sdk to rebind to service");
				Intent intentServiceRestartDone = new Intent(
						"com.cmcc.music.aoe.ServiceRestartDone");
				this.context.sendBroadcast(intentServiceRestartDone);
			}
			AoeLog.info("AOESERVICES", "onHandleIntent  end");
		}
	}

	/**
	 * Has no body; the delayed work in handleIntent runs through java.util.Timer tasks instead.
	 */
	@Override
	public final void onTimeout(CallbackTimer timer) {

	}
}
