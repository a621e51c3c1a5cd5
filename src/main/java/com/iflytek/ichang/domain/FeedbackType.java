package com.iflytek.ichang.domain;

import java.io.Serializable;

public class FeedbackType implements Serializable {
}
