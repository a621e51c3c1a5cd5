/*
 * Lookup table from MediaType ordinal to switch case: VIDEO gives 1 and MUSIC gives 2. A
 * NoSuchFieldError for either leaves that slot 0, so class loading still succeeds.
 */
package com.iflytek.ichang.views;

final class MediaTypeSwitchMap {
    static final int[] $SwitchMap$com$iflytek$ichang$views$MediaType = new int[MediaType.values().length];

    static {
        try {
            $SwitchMap$com$iflytek$ichang$views$MediaType[MediaType.VIDEO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$iflytek$ichang$views$MediaType[MediaType.MUSIC.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
