package com.iflytek.ichang.domain.mv;

import java.io.Serializable;

public class AmapPoiList implements Serializable {
}
