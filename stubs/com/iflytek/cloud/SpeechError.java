// Stand-in for the vendor speech SDK's SpeechError: why recognition ended without a result.
package com.iflytek.cloud;

public class SpeechError extends Exception {
    /** The SDK's code for "no speech was heard". */
    public static final int ERROR_NO_SPEECH = 10118;

    public SpeechError(int errorCode, String description) {
        super(description + " (" + errorCode + ")");
    }
}
