package com.iflytek.ichang.domain;

import java.io.Serializable;

public class KRoomTypePair implements Serializable {
}
