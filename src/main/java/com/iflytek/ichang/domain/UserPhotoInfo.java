package com.iflytek.ichang.domain;

import java.io.Serializable;

public class UserPhotoInfo implements Serializable {
}
