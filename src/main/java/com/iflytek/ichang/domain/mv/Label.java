package com.iflytek.ichang.domain.mv;

import java.io.Serializable;

public class Label implements Serializable {
}
