package com.iflytek.ichang.domain.studio;

import com.iflytek.ichang.annotation.FieldOption;
import com.iflytek.ichang.annotation.FieldSettings;
import com.iflytek.ichang.annotation.TypeName;

/**
 * Keyed by the song uuid; isGone is stored as an int flag.
 */
@TypeName(name = "songAttach")
public class SongAttach {
    @FieldOption(autoIncrement = false)
    public String uuid;
    @FieldSettings
    public int isGone;
}
