/*
 * Hosts the push service for the AOE receivers. A Messenger wraps an AOEServiceHandler bound to
 * this service for clients that bind, and started intents go to a PushServiceHandler. That handler
 * is created in onCreate and shut down in onDestroy.
 */
package com.cmcc.music.aoe;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Messenger;

import com.cmcc.aoe.log.AoeLog;
import com.cmcc.aoe.service.AOEServiceHandler;
import com.cmcc.aoe.service.PushServiceHandler;

public class AOEService extends Service {
    private PushServiceHandler impl;
    /**
     * Built at construction time, before onCreate, so messages that reach AOEServiceHandler early
     * may see getImpl return null.
     */
    final Messenger messenger = 
    		new Messenger(new AOEServiceHandler(this));
	public final PushServiceHandler getImpl() {
		return impl;
	}
	@Override
	public IBinder onBind(Intent intent) {
		AoeLog.info("AOESERVICES", "onBind()");
		return messenger.getBinder();
	}
	
	@Override
    public void onCreate() {
		super.onCreate();
		AoeLog.info("AOESERVICES","onCreate()");
		impl = new PushServiceHandler(this);
		
    }

    @Override
    public void onDestroy() {
    	AoeLog.debug("AOESERVICES", "onDestroy");
        super.onDestroy();
        if(impl!=null){
        	impl.shutdown();
        }else{
        	AoeLog.info("AOESERVICES","onDestroy mImplement is null");
        }

    }

    @Override
    public void onStart(Intent intent, int startId) {
    	// impl is null before onCreate. The intent is then only logged and dropped.
    	if(impl!=null){
    		impl.handleIntent(intent);
    	}else{
    		AoeLog.info("AOESERVICES","onStart mImplement is null");
    	}

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    		AoeLog.info("AOESERVICES","onStartCommand()");
            // Routes the modern start callback through onStart, so both entry points share one
            // path to handleIntent.
            this.onStart(intent, startId);

        // START_STICKY asks the system to recreate the service if its process is killed while the
        // service is started.
        return START_STICKY;
    }

}
