package com.iflytek.ichang.domain;

import java.io.Serializable;

public class User implements Serializable {
}
