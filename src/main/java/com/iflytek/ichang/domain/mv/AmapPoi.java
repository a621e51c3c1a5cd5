package com.iflytek.ichang.domain.mv;

import java.io.Serializable;

public class AmapPoi implements Serializable {
}
