/*
 * Decides, on each broadcast, which app's AOEService should run. The latest registered service,
 * taken from AoeUtils and compared by its "service_version" metadata, is weighed against the one
 * that is running. This process then either starts the service with the original intent wrapped in
 * a "bundle" extra or kills itself. The receiver therefore keeps only one process hosting the
 * service.
 */
package com.cmcc.music.aoe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.cmcc.aoe.log.AoeLog;
import com.cmcc.aoe.service.AoeUtils;

public class AOEBroadcastReceiver extends BroadcastReceiver {

	protected static void handleIntent(Context ctx, Intent intent) {
		String action = intent.getAction();
		AoeLog.debug("AOEBCRECEIVER", "Action:" + action);
		String processName = AoeUtils.getProcessName(ctx,
				android.os.Process.myPid());
		AoeLog.debug("AOEBCRECEIVER", "processName:" + processName);
		// Strips any ":suffix" from the process name, so "com.example.app:push" becomes
		// "com.example.app". A name with no colon is used as it is.
		int index = processName.indexOf(":");
		String packageName = null;
		if (index > 0) {
			packageName = processName.substring(0, index);
		} else {
			packageName = processName;
		}
		AoeLog.debug("AOEBCRECEIVER", "packageName:" + packageName);
		// Judge whether other services are running, if so, close the oldest and
		// start the new service.
		
		// find out the running service
		ResolveInfo runningService = AoeUtils.findRegisteredService(ctx,
				"com.cmcc.music.aoe.AOEService");
		// find out the latest service
		ResolveInfo latestService = AoeUtils.getLastService(ctx);
		
		AoeLog.warn("AOE", "LATEST SERVICE PACKAGE NAME:"
				+ latestService.serviceInfo.packageName);
		AoeLog.warn("AOE", "LATEST SERVICE VERSION:"
				+ latestService.serviceInfo.metaData
						.getFloat("service_version"));
		Intent serviceIntent = new Intent();
		// For a removed package, the data string looks like "package:com.example.app".
		// substring(8) drops the 8-char "package:" prefix. If the removed package is this one, the
		// process kills itself before any service is started.
		if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
			String packageage = intent.getDataString();
			if(packageage!=null&&packageage.length()> 0&&packageage.contains("package:")){
				packageage = packageage.substring(8);
			}
			if(packageage.equals(packageName)){
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}
		
		// With nothing running, this process starts the latest service only on a package install
		// or when it owns that service. "ServiceRestarted" tells the service it was started fresh.
		if (runningService == null) {
			// no service is running
			AoeLog.warn("AOE", "NO SERVICE IS RUNNING");
			if (action.equals(Intent.ACTION_PACKAGE_ADDED)
					|| packageName.equals(latestService.serviceInfo.packageName)) {
				// a package is being installed or this package owns the
				// latest service, start it
				serviceIntent.setClassName(latestService.serviceInfo.packageName,
						latestService.serviceInfo.name);
				Bundle data = new Bundle();
				data.putParcelable("OriginalIntent", intent);
				data.putBoolean("ServiceRestarted", true);
				serviceIntent.putExtra("bundle", data);
				ctx.startService(serviceIntent);
				AoeLog.warn("AOE", "START SERVICE " + packageName);
			} else {
				// the latest service belongs to another package, kill this
				// process
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		} else {
			AoeLog.warn("AOE", "SERVICE IS RUNNING");
			AoeLog.warn("AOE", "RUNNING SERVICE PACKAGE NAME:"
					+ runningService.serviceInfo.packageName);
			AoeLog.warn("AOE", "RUNNING SERVICE VERSION:"
					+ runningService.serviceInfo.metaData
							.getFloat("service_version"));
			serviceIntent.setClassName(runningService.serviceInfo.packageName,
					runningService.serviceInfo.name);
			
			// Only the process of the package that owns the running service forwards the intent.
			// Every other process kills itself.
			if(packageName.equals(runningService.serviceInfo.packageName)){
				AoeLog.debug("AOEBCRECEIVER", " packagename euqal to runningservice ");
				// Versions within 0.001 count as equal, which absorbs float rounding, so 1.2 and
				// 1.2004 match. Otherwise "CloseOldService" is sent to the running service.
				if(Math.abs(runningService.serviceInfo.metaData.getFloat("service_version")
						- latestService.serviceInfo.metaData.getFloat("service_version"))<0.001){
					AoeLog.debug("AOEBCRECEIVER", " high service is running ");
					Bundle data = new Bundle();
					data.putParcelable("OriginalIntent", intent);
					serviceIntent.putExtra("bundle", data);
					ctx.startService(serviceIntent);
					AoeLog.warn("AOE", "RUNNING SERVICE IS THE LATEST ONE");
				}else{
					AoeLog.debug("AOEBCRECEIVER", " old service is running ");
					Bundle data = new Bundle();
					data.putParcelable("OriginalIntent", intent);
					data.putBoolean("CloseOldService", true);
					serviceIntent.putExtra("bundle", data);
					ctx.startService(serviceIntent);
					AoeLog.warn("AOE", "START SERVICE " + packageName);
				}
			}else{
				AoeLog.debug("AOEBCRECEIVER", " packagename not euqal to runningservice ");
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}
	}

	public void onReceive(Context context, Intent intent) {
		AoeLog.debug("AOEBCRECEIVER", "Receive broadcast");
		handleIntent(context, intent);
	}
}
