/*
 * Record tagged dynamic_task that holds a group id, user id, image count and description as public
 * fields; only groupId carries a disabled FieldOption.
 */
package com.iflytek.ichang.domain.studio;

import com.iflytek.ichang.annotation.FieldOption;
import com.iflytek.ichang.annotation.FieldSettings;
import com.iflytek.ichang.annotation.TypeName;
import com.iflytek.ichang.interfaces.NotConfuseInter;

@TypeName(value = "dynamic_task")
public class DynamicTask implements NotConfuseInter {
    @FieldOption(enabled = false)
    @FieldSettings
    public String groupId;
    @FieldSettings
    public String userId;
    @FieldSettings
    public int imageCount;
    @FieldSettings
    public String des;
}
