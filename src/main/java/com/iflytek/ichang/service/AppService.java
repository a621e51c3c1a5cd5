/*
 * Long-running service that registers a receiver for time ticks, connectivity changes and an
 * in-app restart request. Each tick runs the shared list of NotificationChecker objects. It also
 * schedules ClockTimerReceiver and starts LifeService. On start it registers once with the
 * AoeClient push service. uploadPushToken sends the stored push token to the server only when the
 * token and user pair differs from the last one stored.
 */
package com.iflytek.ichang.service;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.IBinder;

import com.cmcc.aoe.client.AoeClient;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.im.push.PushReceiver;
import com.iflytek.ichang.im.receiver.AoiReceiver2;
import com.iflytek.ichang.im.receiver.ClockTimerReceiver;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.PreferenceHelper;
import com.iflytek.ttk.chang.AppConfig;
import com.iflytek.ttk.chang.IchangApplication;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import android.content.BroadcastReceiver;
import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.views.dialog.DialogHelper;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppService extends Service {

	private ServiceBinder binder = new ServiceBinder(this);
	/**
	 * Shared by all service instances. Additions also lock on the list, so contains and add act as
	 * one step.
	 */
	static List<NotificationChecker> listeners = new CopyOnWriteArrayList<NotificationChecker>();
	private DataChangeReceiver dataChangeReceiver;
	private PushReceiver imCallback;
	private AoeClient aoiClient;

	@Override
	public void onCreate() {
		super.onCreate();
		// 数据变化广播接收器
		if (dataChangeReceiver == null) {
			// Registered once per instance; onDestroy unregisters it and clears the field.
			dataChangeReceiver = new DataChangeReceiver(this.getApplicationContext());
			IntentFilter timeTicerFilter = new IntentFilter(Intent.ACTION_TIME_TICK);
			timeTicerFilter.addAction("FILE_ERROR_RESTART_APP");
			timeTicerFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			// FILE_ERROR_RESTART_APP is the app's own broadcast: not exported from API 33 on.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				registerReceiver(dataChangeReceiver, timeTicerFilter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(dataChangeReceiver, timeTicerFilter);
			}
			// StartAppNotifier is added only when the list is empty, so a re-created service does
			// not add a second one.
			if (AppService.listeners.size() == 0) {
				AppService.listeners.add(new StartAppNotifier());
			}
		}

		LogUtils.logInfo("AppService", "onCreate()");
		// Each create cancels the earlier timer before scheduling a new one.
		ClockTimerReceiver.cancelTimer(AppService.this);
		ClockTimerReceiver.scheduleTimer(AppService.this);
		LifeService.start(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public static void start(Context ctx) {
		Intent intent = new Intent(ctx, AppService.class);
		ctx.startService(intent);
	}

	/**
	 * Returns true when the checker was already present and nothing was added, and false when it
	 * was added. The lock keeps two callers from both adding the same checker.
	 */
	public static boolean addListener(NotificationChecker listener) {
		boolean exist;
		synchronized (listeners) {
			if (listeners.contains(listener)) {
				exist = true;
			} else {
				listeners.add(listener);
				exist = false;
			}
		}
		return exist;
	}

	/**
	 * Checks at most 150 running services and compares full class names exactly. Returns false
	 * when none match.
	 */
	public static boolean isServiceRunning(Context ctx, String className) {
		ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningServiceInfo> serverList = am.getRunningServices(150);
		if (serverList.size() == 0) {
			return false;
		}

		for (int i = 0; i < serverList.size(); i++) {
			RunningServiceInfo serviceInfo = serverList.get(i);
			ComponentName serviceName = serviceInfo.service;
			if (serviceName.getClassName().equals(className)) {
				return true;
			}
		}

		return false;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Push registration runs once per service instance. If the AoeClient constructor throws,
		// the field stays null and the next start tries again. A failure inside register is
		// swallowed and not retried.
		if (aoiClient == null) {// 运营平台推送
			try {
				aoiClient = new AoeClient();
				Object receiverListeners = PushReceiver.listeners;
				IchangApplication.getAppContext();
				imCallback = new PushReceiver();
				// A pending rebind uses the main app id; otherwise crashReportEnabled picks the
				// alternate one.
				if (AoiReceiver2.pendingRebind) {
					aoiClient.register(IchangApplication.getAppContext(), "YOUR_PUSH_APP_ID", imCallback);
				} else {
					if (AppConfig.crashReportEnabled) {
						aoiClient.register(IchangApplication.getAppContext(), "YOUR_PUSH_APP_ID_ALT", imCallback);
					} else {
						aoiClient.register(IchangApplication.getAppContext(), "YOUR_PUSH_APP_ID", imCallback);
					}
				}
			} catch (Exception ignored) {
			}
			UserManager.getMyUserInfo();
		}

		LogUtils.logInfo("AppService", "onStartCommand()");
		// START_STICKY asks the system to recreate the service after it is killed, possibly with a
		// null intent, which this method never reads.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		// An exception while unregistering is only printed, and super.onDestroy still runs.
		try {
			if (dataChangeReceiver != null) {
				unregisterReceiver(dataChangeReceiver);
				dataChangeReceiver.shutdownExecutor();
			}
			dataChangeReceiver = null;
		} catch (Exception e) {
			e.printStackTrace();
		}

		LogUtils.logInfo("AppService", "onDestroy()");
		super.onDestroy();
	}

	/**
	 * Does nothing when no token is stored.
	 */
	public static void uploadPushToken() {
		String pushToken = PreferenceHelper.getInstance(IchangApplication.getAppContext()).getString("push_token_info");
		if (!EmptyUtils.isEmpty(pushToken)) {
			HttpRequest request = new HttpRequest("cmccToken");
			String uid = "";
			if (UserManager.getInstance().isLogin()) {
				uid = UserManager.getInstance().getCurUser().getId() + "";
				request.put("uid", UserManager.getInstance().getCurUser().getId());
			}
			request.put("token", pushToken);
			String storedTokenData = PreferenceHelper.getInstance().getString("upload_push_token");
			// Key compared with the last stored one. Token "abc" for user 42 gives "abc_42", and a
			// logged-out user gives "abc_", so logging in or out leads to a new request.
			String curTokenData = pushToken + "_" + uid;
			// 如果这次上传的跟上次一致，不要重新上传
			if (EmptyUtils.isNotEmpty(storedTokenData) && storedTokenData.equals(curTokenData)) {
				LogUtils.printLine("当前push_token验证相同！");
			} else {
				// PushTokenCallback receives the key for this upload.
				ApiClient.sendRequest(IchangApplication.getAppContext(), request, new PushTokenCallback(curTokenData));
			}
		}
	}

	/**
	 * Handles the three actions registered in onCreate. A tick runs the periodic check off the
	 * main thread, a file error prompts a restart dialog, and a connectivity change registers for
	 * push when no token is stored.
	 */
	public static class DataChangeReceiver extends BroadcastReceiver {

	    Context context;

	    public DataChangeReceiver(Context context) {
	        this.context = context;
	    }

	    long lastTickTime = 0;
	    long lastConnectTime = 0;
	    private ExecutorService executor;

	    /**
	     * Calls checkAndNotify on each checker in list order while holding the list lock, so an
	     * addListener call waits until the pass ends.
	     */
	    static void notifyListeners() {
	        synchronized (AppService.listeners) {
	            if (AppService.listeners.size() > 0) {
	                for (NotificationChecker checker : AppService.listeners) {
	                    checker.checkAndNotify();
	                }
	            }
	        }
	    }

	    public final void shutdownExecutor() {
	        if (executor != null) {
	            executor.shutdown();
	        }
	    }

	    private Runnable tickTask = new PeriodicCheckTask(this);

	    @Override
	    public void onReceive(Context context, Intent intent) {
	        String action = intent.getAction();
	        if (Intent.ACTION_TIME_TICK.equals(action)) {
	            // The single-thread executor is created on the first tick, so tick tasks run one
	            // after another. After shutdownExecutor no further tasks are queued.
	            if (executor == null) {
	                executor = Executors.newSingleThreadExecutor();
	            }
	            if (!executor.isShutdown()) {
	                executor.execute(tickTask);
	            }
	        } else if ("FILE_ERROR_RESTART_APP".equals(action)) {
	            // The dialog appears only while at least one activity is on the stack.
	            if (!ActivityStack.getInstance().getActivityStack().isEmpty()) {
	                DialogHelper.showMessageDialog("错误提示框", "发现有文件损坏重启应用可恢复,是否重启?", new String[]{"退出", "重启"}, new DialogClickListener(this), false, false, null);
	            }
	        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
	            // A new AoeClient is registered on every connectivity broadcast that finds the
	            // network up and no stored token; failures are ignored.
	            if (NetworkUtils.isNetworkConnected(IchangApplication.getAppContext()) && EmptyUtils.isEmpty(PreferenceHelper.getInstance(IchangApplication.getAppContext()).getString("push_token_info"))) { // 联网状态且没有TOKEN信息

	                try {
	                    AoeClient client = new AoeClient();
	                    Object receiverListeners = PushReceiver.listeners;
	                    IchangApplication.getAppContext();
	                    PushReceiver callback = new PushReceiver();
	                    if (AoiReceiver2.pendingRebind) {
	                        client.register(IchangApplication.getAppContext(), "YOUR_PUSH_APP_ID", callback);
	                    } else {
	                        if (AppConfig.crashReportEnabled) {
	                            client.register(IchangApplication.getAppContext(), "YOUR_PUSH_APP_ID_ALT", callback);
	                        } else {
	                            client.register(IchangApplication.getAppContext(), "YOUR_PUSH_APP_ID", callback);
	                        }
	                    }
	                } catch (Exception ignored) {
	                }
	            }
	        }
	    }
	}
}
