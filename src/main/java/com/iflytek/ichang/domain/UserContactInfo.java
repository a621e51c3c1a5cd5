package com.iflytek.ichang.domain;

import java.io.Serializable;

public class UserContactInfo implements Serializable {
}
