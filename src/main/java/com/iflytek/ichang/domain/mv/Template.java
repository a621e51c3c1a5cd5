package com.iflytek.ichang.domain.mv;

import java.io.Serializable;

public class Template implements Serializable {
}
