/*
 * Record tagged songAttach that pairs a song uuid with an integer isGone flag.
 */
package com.iflytek.ichang.domain.studio;

import com.iflytek.ichang.annotation.FieldOption;
import com.iflytek.ichang.annotation.FieldSettings;
import com.iflytek.ichang.annotation.TypeName;

@TypeName(value = "songAttach")
public class SongAttach {
    @FieldOption(enabled = false)
    public String uuid;
    @FieldSettings
    public int isGone;
}
