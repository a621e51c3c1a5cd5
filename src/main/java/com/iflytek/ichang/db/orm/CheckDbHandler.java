package com.iflytek.ichang.db.orm;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class CheckDbHandler extends Handler{
	final SimpleSQLManager manager;
	
	CheckDbHandler(SimpleSQLManager manager, Looper looper) {
		super(looper);
		this.manager = manager;
	}

	@Override
	public final void handleMessage(Message msg) {
		// a call that ended while this message was dispatched has sent a new one: the database is in use
		synchronized (manager) {
			if (!hasMessages(101)) {
				SimpleSQLManager.getInstance(manager.context).closeDatabase();
			}
		}
	}
}
