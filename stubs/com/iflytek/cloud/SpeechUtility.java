// Stand-in for the vendor speech SDK's SpeechUtility: nothing to set up, as the stand-in recogniser reaches no server.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility utility;

    private SpeechUtility() {
    }

    /**
     * Context and params are ignored; the SDK's createUtility reads the appid from params to set
     * up its engine.
     */
    public static synchronized SpeechUtility createUtility(Context context, String params) {
        if (utility == null) {
            utility = new SpeechUtility();
        }
        return utility;
    }
}
