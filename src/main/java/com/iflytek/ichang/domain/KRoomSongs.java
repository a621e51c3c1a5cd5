package com.iflytek.ichang.domain;

import java.io.Serializable;

public class KRoomSongs implements Serializable {
}
