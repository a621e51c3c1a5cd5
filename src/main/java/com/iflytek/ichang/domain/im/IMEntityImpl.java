package com.iflytek.ichang.domain.im;

import java.io.Serializable;

public class IMEntityImpl implements Serializable {
}
