// Stand-in for the vendor speech SDK's RecognizerDialog: a recogniser that hears no speech; once shown it reports that and closes.
package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;

public class RecognizerDialog extends Dialog {
    private RecognizerDialogListener listener;

    public RecognizerDialog(Context context, InitListener initListener) {
        super(context);
        if (initListener != null) {
            initListener.onInit(0);
        }
    }

    /** Nothing is recorded or sent, so no setting has an effect. */
    public boolean setParameter(String key, String value) {
        return true;
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
        if (listener != null) {
            listener.onError(new SpeechError(SpeechError.ERROR_NO_SPEECH, "no speech"));
        }
        dismiss();
    }

    public void destroy() {
        dismiss();
    }
}
