package com.iflytek.ses;

/**
 * Called from the native scoring callbacks in SesLocalEngine; only the listener set at that moment
 * is notified.
 */
public interface SesLocalEngine$OnSesScoredListener {
    void onScoredError(int errorCode);

    void onScoredSuccess(ScoreResponse response);
}
