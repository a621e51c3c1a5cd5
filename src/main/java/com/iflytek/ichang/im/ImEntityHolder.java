/*
 * Mutable pair of an IM entity and a processed flag.
 */
package com.iflytek.ichang.im;

import com.iflytek.ichang.domain.im.IMEntityImpl;

public final class ImEntityHolder {
    public IMEntityImpl entity;
    public boolean processed = false;
}
