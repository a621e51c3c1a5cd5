package com.iflytek.ichang.domain.ktv;

import java.io.Serializable;

public class KtvSingerEntity implements Serializable {
}
