package com.iflytek.ichang.domain.ktv;

import java.io.Serializable;

/**
 * The songs the TV box reports as playing, carried in TV2Mobile.
 */
public class PlaySong implements Serializable {
}
