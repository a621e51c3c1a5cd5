/*
 * Stores a user's basic profile as the entity table "baseUserInfo". uid is the FieldOption key,
 * and the FieldSettings fields are columns named after their Java fields, as EntityMapper reads
 * them. logos holds a JSON array string that getLogos parses on each call. The static dropPicture
 * helpers rewrite an image URL to request a given width and height.
 */
package com.iflytek.ichang.domain;

import com.iflytek.ichang.annotation.FieldOption;
import com.iflytek.ichang.annotation.FieldSettings;
import com.iflytek.ichang.annotation.TypeName;
import com.iflytek.ichang.utils.JsonUtils;
import com.iflytek.ichang.utils.UrlUtil;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

@TypeName(value = "baseUserInfo")
public class BaseUserInfo implements Serializable {

    /**
     * For EntityMapper, FieldOption makes uid the primary-key column.
     */
    @FieldOption(enabled = false)
    public Integer uid;

    /**
     * Parses on each call and returns nothing cached. A null logos yields null, not an empty list.
     */
    public List<String> getLogos() {
        return logos == null ? null : JsonUtils.parseList(logos, String.class);
    }

    @FieldSettings
    public String gender;
    @FieldSettings
    public String logos;
    @FieldSettings
    public String header;
    @FieldSettings
    public String nickname;

    //缩小图片
    public static String dropPicture(String url, int size) {
        switch (size) {
            case DROP_PICTURE_SMALL:
                url = dropPicture(url, 160, 160);
                break;
            case DROP_PICTURE_MIDDLE:
                url = dropPicture(url, 320, 320);
                break;
            case DROP_PICTURE_BIG:
                url = dropPicture(url, 640, 640);
                break;
            default:
                url = dropPicture(url, 160, 160);
                break;
        }
        return url;
    }

    //缩小图片
    public static String dropPicture(String url, int width, int height) {
        if (url != null) {
            String path = url;
            path = path == null ? null : path.trim();
            if (path != null) {
                // The regex "[?]" splits on a literal question mark. Only the part before the
                // first one is kept as the path.
                String[] mainParam = path.split("[?]");
                if (path.length() > 0) {
                    if (mainParam.length > 1) {
                        if (mainParam[0] != null) {
                            path = mainParam[0];
                        } else {
                            path = null;
                        }
                    }
                } else {
                    path = null;
                }
            }

            if (path != null) {
                Map<String, String> params = UrlUtil.parseUrlParams(url);
                params.put("w", width + "");
                params.put("h", height + "");
                url = UrlUtil.buildUrl(path, params);
            } else {
                url = null;
            }
        }
        return url;
    }

    public static final int DROP_PICTURE_SMALL = 0;
    public static final int DROP_PICTURE_MIDDLE = 1;
    public static final int DROP_PICTURE_BIG = 2;
}
