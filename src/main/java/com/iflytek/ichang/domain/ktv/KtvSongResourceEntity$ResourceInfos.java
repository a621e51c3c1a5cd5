package com.iflytek.ichang.domain.ktv;

/**
 * One resource entry inside KtvSongResourceEntity.resourceinfos.
 */
public class KtvSongResourceEntity$ResourceInfos {
    public String label;// 标签
    public String type;// 资源类型
    public String path;// 资源路径
    public String lrc;// 歌词路径
    public String scoreType;// 打分类型
}
