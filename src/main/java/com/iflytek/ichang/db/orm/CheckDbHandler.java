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
		SimpleSQLManager.getInstance(manager.context).closeDatabase();
	}
}
