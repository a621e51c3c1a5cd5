/*
 * Resolves the app's storage locations on the device. getCacheDir picks the external cache when
 * the SD card is mounted and the internal cache otherwise, creating it if needed. When the system
 * returns no cache directory, it falls back to external storage. The crash-log and transient paths
 * build on getCacheDir, and each call recomputes the result.
 */
package com.iflytek.ttk.chang;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.iflytek.ichang.utils.SDCardManager;

import java.io.File;
import java.io.IOException;

/** 
 * 系统文件和目录存储
 * 
 */
public final class StoragePaths {

    /**
     * App cache dir
     * 
     * <pre>
     * 应用缓存目录
     * </pre>
     */
    public static final String getCacheDir() {
        String path = null;
        final Context context = IchangApplication.getInstance();
        if (context != null) {
            File cacheDir = null;
            if (SDCardManager.isMounted()) {
                cacheDir = context.getExternalCacheDir();
            } else {
                cacheDir = context.getCacheDir();
            }
            // A directory that does not exist yet is created, and its path is returned whether or
            // not mkdirs succeeds.
            if (cacheDir != null && !cacheDir.isDirectory()) {
                cacheDir.mkdirs();
            } else if (cacheDir == null) {// 检查SD卡状态
                if (SDCardManager.isMounted()) {
                    cacheDir = context.getExternalFilesDir("ichang");
                    if (cacheDir == null || !cacheDir.exists()) {
                        final String sdcardPath = Environment.getExternalStorageDirectory().getPath();
                        cacheDir = new File(sdcardPath + "/.ichang/cache");
                        // If the fallback cannot become a directory, a FILE_ERROR_RESTART_APP
                        // broadcast is sent and the path is still returned.
                        if (!cacheDir.isDirectory() && !cacheDir.mkdirs()) {
                            //cacheDir是文件。无法创建，导致无法启动应用。
                            IchangApplication.getInstance().sendBroadcast(new Intent("FILE_ERROR_RESTART_APP"));
                        }
                    }
                }
            }
            if (cacheDir != null) {
                path = cacheDir.getAbsolutePath();
            }
        }
        return path;
    }

    /**
     * APP 根目录
     */
    public static final String getRootDir() {
        // With the card mounted, this is a fixed .ichang/ folder ending in "/"; otherwise it is
        // the cache path, which has no trailing slash and may be null.
        return SDCardManager.isMounted() ? Environment.getExternalStorageDirectory().getPath() + "/.ichang/" : getCacheDir();
    }

    /**
     * APP 奔溃日志目录
     * 
     * @return crash log dir
     */
    public static final String getCrashLogDir() {
        final String cacheDir = getCacheDir();
        // A missing cache directory passes through as null instead of a log path.
        if (cacheDir == null) {
            return null;
        }
        final File logDir = new File(cacheDir + "/.clog");
        if (!logDir.exists()) {
            logDir.mkdirs();
        }
        return logDir.getPath() + "/";
    }

    /**
     * APP 奔溃日志文件
     * 
     * @return crash log file
     */
    public static final String getCrashLogFile() {
        // Creates an empty crash.log when it is missing, and returns null only if creation throws
        // IOException.
        final File logFile = new File(getCrashLogDir() + "/crash.log");
        if (!logFile.exists()) {
            try {
                logFile.createNewFile();
            } catch (final IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return logFile.getPath();
    }

    /**
     * APP 临时存储目录
     * 
     * @return transient dir
     */
    public static final String getTransientDir() {
        // Returns the path without creating the directory, so callers must create it before
        // writing.
        return getCacheDir() + "/transient/";
    }

}
