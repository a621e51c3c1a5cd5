package com.iflytek.ttk.chang;

/** 
 * 路径
 * 
 */
public final class CachePaths {
    /** 根目录 */
    public static final String rootDir = StoragePaths.getCacheDir() + "/";
    /** 启动广告目录 */
    public static final String splashDir = rootDir + "splash/";
    /** 代理缓冲目录 */
    public static final String proxyBufferDir = rootDir + "proxyBuffer";
    /** 媒体streaming目录 */
    public static final String mediaTempDir = rootDir + "mediaTemp";
    /** 图片缓存目录 */
    public static final String imageDir = rootDir + "Image/";
    /** 图片临时目录 */
    public static final String imageTempDir = rootDir + "Image/temp/";
    /** 动态图片临时目录 */
    public static final String dynamicImageTempDir = imageTempDir + "/dynamic/";
    /** 录音临时目录 */
    public static final String recordTempDir = rootDir + "record/temp/";
    /** 服务端配置临时目录 */
    public static final String sesConfigDir = rootDir + "sesconfig";
    /** 录音作品目录 */
    public static final String recordWorksDir = rootDir + "record/works/";
    /** 录音时候的图片临时目录 */
    public static final String recordImageTempDir = rootDir + "record/image/temp/";
    /** 作品上传临时目录 */
    public static final String uploadTempDir = rootDir + "upload/temp/";
    /** 模版临时目录 */
    public static final String templateDir = rootDir + ".template/";
    /** 模版临时目录 */
    public static final String templateDirAlt = rootDir + ".template/";
    /** 音频缓存目录 */
    public static final String audioDir = rootDir + ".Audio/";
    /** 音频临时目录 */
    public static final String cacheAudioDir = rootDir + ".cacheAudio/";
    /** 视频缓存目录 */
    public static final String cacheVideoDir = rootDir + ".cacheVideo/";
    /** 缓存歌词路径 */
    public static final String lyricEndNamePathDir = rootDir + "ichanglycendnamepath/";
    /** 临时文件 */
    public static final String tempFileDir = rootDir + "tempFile";

    /** uil 图片目录 */
    public static final String uilImagesDir = StoragePaths.getCacheDir() + "/uil-images";

    /** 录制本地作品的背景图目录 */
    public static final String uploadWorksBgDir = rootDir + "upload/worksBg/";

    /** 存储文件的根目录 */
    public static final String storageRootDir = StoragePaths.getRootDir();
    /** 歌曲存储目录 */
    public static final String songsDir = storageRootDir + ".songs/";
    /** 视频存储目录 */
    public static final String videosDir = storageRootDir + ".videos/";
    /** 歌词存储目录 */
    public static final String lyricsDir = storageRootDir + ".lyrics/";
    /** 作品信息文件和下载脚本文件存储目录 */
    public static final String worksDir = storageRootDir + ".works/";
    /** 数据库文件存储目录 */
    public static final String databaseDir = storageRootDir + ".database/";
    /** 发布缓存任务缓存目录 */
    public static final String publishCacheDir = tempFileDir + "/.publish_cache/";

}
