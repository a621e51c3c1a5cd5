/*
 * Configures the server endpoints in the shared static Config for the selected environment and
 * starts one background LogUploader thread per controller. start is guarded by a started flag, so
 * only the first call sets up the URLs and the worker. stop only interrupts that thread, and since
 * started stays true, a later start on the same instance creates no new worker.
 */
package com.cmcc.api.fpp.server;

import android.content.Context;

import com.cmcc.api.fpp.locate.ApConnector;
import com.cmcc.api.fpp.locate.Config;
import com.cmcc.api.fpp.locate.LocationUtil;
import com.cmcc.api.fpp.locate.LogUploader;

public final class FppServerController {
	/**
	 * Static, so every instance shares the last result of hasOplProperties, which is also passed
	 * on to the LogUploader.
	 */
	private static boolean enabled = false;
	private Context context;
	private LogUploader worker;
	private boolean started;

	public FppServerController(Context context) {
		this.worker = null;
		this.started = false;
		this.context = null;
		this.context = context;
	}

	public final void start() {
		// The assignment inside the condition saves the property check into enabled. The CMNET
		// connect runs on every start call while enabled is true, even after the worker is already
		// running.
		if (enabled = LocationUtil.hasOplProperties())
			ApConnector.getInstance().connectCmnet(context);
		if (started == false) {
			switch (Config.environment) {
			case ENV_ONLINE_LCOP: {
				Config.serverHost = Config.lcopHost;
				Config.serverPort = "7100";
				Config.serverBase = "http://" + Config.serverHost;
				Config.lcopBaseUrl = Config.serverBase + ":"
						+ Config.serverPort + "/LCOP_AM/";
				Config.lcopServiceUrl = Config.serverBase + ":"
						+ Config.serverPort + "/LCOP_AM/lcopservice";
				break;
			}
			case ENV_LANXUN: {
				Config.serverHost = Config.lanxunHost;
				Config.serverPort = "18080";
				Config.serverBase = "http://" + Config.serverHost;
				Config.lcopBaseUrl = Config.serverBase + ":"
						+ Config.serverPort + "/FPP_AD/adapter";
				Config.lcopServiceUrl = Config.serverBase + ":"
						+ Config.serverPort + "/FPP_AD/adapter";
				break;
			}
			case ENV_CMRI: {
				Config.serverHost = Config.cmriHost;
				Config.serverPort = "18080";
				Config.serverBase = "http://" + Config.serverHost;
				Config.lcopBaseUrl = Config.serverBase + ":"
						+ Config.serverPort + "/FPP_AD/adapter";
				Config.lcopServiceUrl = Config.serverBase + ":"
						+ Config.serverPort + "/FPP_AD/adapter";
				break;
			}
			default:
				break;
			}
			this.worker = new LogUploader(context, enabled);
			// As a daemon, the uploader does not keep the process alive on its own.
			this.worker.setDaemon(true);
			this.worker.start();
			this.started = true;
		}
	}

	public final void stop() {
		if (this.worker != null) {
			this.worker.interrupt();
		}
	}
}
