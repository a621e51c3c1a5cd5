/*
 * Forwards speech understanding requests to the remote service that SpeechModuleAidl binds under
 * the component name passed to super. Start, stop and cancel share one pattern: 21003 when no
 * service is bound, 20012 for a null listener, 21004 when the remote call throws, and 0 otherwise,
 * with the listener passed to the service on each call. isUnderstanding reports false both when
 * unbound and on a remote failure.
 */
package com.iflytek.speech;

import android.content.Context;
import android.os.RemoteException;

import com.iflytek.cloud.InitListener;
import com.iflytek.speech.aidl.ISpeechUnderstander;

public class SpeechUnderstanderAidl extends SpeechModuleAidl<ISpeechUnderstander> {

    public SpeechUnderstanderAidl(Context context, InitListener listener) {
        super(context, listener, "com.iflytek.component.speechunderstander");
    }

    public int cancel(SpeechUnderstanderListener listener) {
        int result;
        if(this.mService == null) {
            result = 21003;
        } else if(listener == null) {
            result = 20012;
        } else {
            try {
                this.mService.cancel(listener);
                result = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
                result = 21004;
            }
        }

        return result;
    }

    @Override
    public String getParameter(String key) {
        return super.getParameter(key);
    }

    public boolean isUnderstanding() {
        // False is also the answer for an unbound service or a failed remote call, so callers
        // cannot tell these from an idle session.
        boolean understanding = false;

        try {
            if(this.mService != null) {
                understanding = this.mService.isUnderstanding();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return understanding;
    }

    @Override
    public int setParameter(String key, String value) {
        return super.setParameter(key, value);
    }

    public int startUnderstanding(SpeechUnderstanderListener listener) {
        int result;
        if(this.mService == null) {
            result = 21003;
        } else if(listener == null) {
            result = 20012;
        } else {
            try {
                // Start is the only call that sends the intent from getIntent along with the
                // listener.
                this.mService.startUnderstanding(this.getIntent(), listener);
                result = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
                result = 21004;
            }
        }

        return result;
    }

    public int stopUnderstanding(SpeechUnderstanderListener listener) {
        int result;
        if(this.mService == null) {
            result = 21003;
        } else if(listener == null) {
            result = 20012;
        } else {
            try {
                this.mService.stopUnderstanding(listener);
                result = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
                result = 21004;
            }
        }

        return result;
    }
}
