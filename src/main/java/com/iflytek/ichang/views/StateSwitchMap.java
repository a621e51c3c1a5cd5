/*
 * Lookup table used by switch statements over LoadStatus, turning load, complete, notdata, error
 * and hint into cases 1 to 5.
 */
package com.iflytek.ichang.views;

/**
 * Maps LoadStatus ordinals to switch case numbers; a missing constant is skipped so the table still
 * loads.
 */
final class StateSwitchMap {
    /**
     * Sized by values().length so every ordinal is a valid index; a slot left at 0 matches no
     * case.
     */
    static final int[] $SwitchMap$com$iflytek$ichang$views$State = new int[LoadStatus.values().length];

    static {
        try {
            $SwitchMap$com$iflytek$ichang$views$State[LoadStatus.load.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$iflytek$ichang$views$State[LoadStatus.complete.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$iflytek$ichang$views$State[LoadStatus.notdata.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$iflytek$ichang$views$State[LoadStatus.error.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$iflytek$ichang$views$State[LoadStatus.hint.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
    }
}
