package com.iflytek.ichang.domain;

import java.io.Serializable;

public class ArtistAndSongInfo implements Serializable {
}
