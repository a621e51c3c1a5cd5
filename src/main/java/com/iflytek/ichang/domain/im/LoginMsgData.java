package com.iflytek.ichang.domain.im;

import java.io.Serializable;

public class LoginMsgData implements Serializable {
}
