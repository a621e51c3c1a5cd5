package com.iflytek.ichang.domain.ktv;

import java.io.Serializable;

public class Mobile2TV implements Serializable {
}
