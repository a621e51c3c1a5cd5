/*
 * Keeps app-wide state and performs one-time startup for the app process. onCreate first records
 * the static instance, then checks whether the running process is the main one by matching its pid
 * and name against the package name; only there does it set up data, config, crash handling, image
 * loading, location, IM, native code, a local media proxy and analytics. The static instance backs
 * getInstance, getAppContext and uploadCrashLog. It also holds a lazily created client serial and
 * a lazily created song map keyed by uuid.
 */
package com.iflytek.ttk.chang;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.iflytek.b.proxy.ProxyServer;
import com.iflytek.cache.DefaultFileCache;
import com.iflytek.cache.RangeCheckFileCache;
import com.iflytek.cache.SizeLimitedFileCache;
import com.iflytek.ichang.domain.BindResult;
import com.iflytek.ichang.domain.CodeResult;
import com.iflytek.ichang.domain.RecommendTagContent;
import com.iflytek.ichang.db.data.DataInitializer;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.DeviceUtil;
import com.iflytek.ichang.utils.UserAddressLocator;
import com.iflytek.lib.libutil.NativeUtil;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.utils.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import tv.danmaku.ijk.media.player.annotations.CalledByNative;

public class IchangApplication extends Application {
    public IchangApplication() {
    }

    public long serviceTime = 0L;
    public long resumeTime = 0L;
    public CodeResult codeResult = null;
    public BindResult bindResult = null;
    /**
     * Assigned and started only in the main process, so it stays null in any other process.
     */
    public ProxyServer proxyServer = null;
    public boolean initialized = false;
    public HashMap<String, RecommendTagContent> recommendTags = new HashMap<>();
    /**
     * Stays null until the first addSong; the song methods treat null as an empty map.
     */
    private HashMap<String, Song> songs;
    private boolean flag;
    /**
     * Filled on first getClientSn call and then reused for the life of the process.
     */
    private String clientSn;
    /** 应用是否在前台，及进入前台、退到后台的时间 */
    public boolean inForeground;
    public long foregroundTime;
    public long exitTime;
    /** MV 是否正在播放 */
    public boolean mvPlaying;
    public boolean playPending;

    /**
     * 崩溃日志上传回调
     */
    HttpCallback uploadCallback = new LogUploadCallback(this);

    /**
     * 上传本地崩溃日志，日志过大时直接删除
     */
    static void uploadCrashLog(IchangApplication application) {
        // A null path means there is no log location, and nothing is done.
        String path = StoragePaths.getCrashLogFile();
        if (path != null) {
            File file = new File(path);
            // A missing or zero-length file is left untouched.
            if (file.exists() && file.length() != 0L) {
                // A log over 172032 bytes is deleted without being sent; a file of exactly 172032
                // bytes is still uploaded.
                if (file.length() > 172032L) {
                    file.delete();
                } else {
                    StringBuffer buffer = new StringBuffer();
                    BufferedReader reader = null;
                    try {
                        reader = new BufferedReader(new InputStreamReader(new FileInputStream(new File(path)),
                                "UTF-8"));
                        char[] cs = new char[256];
                        int count;
                        // read may return fewer than 256 chars, so only the first count chars of
                        // each chunk are appended; -1 marks end of file.
                        while ((count = reader.read(cs)) != -1) {
                            buffer.append(cs, 0, count);
                        }
                        if (buffer.length() != 0) {
                            HttpRequest request = new HttpRequest("crash");
                            // The uid is added only for a logged-in user; otherwise the report
                            // goes without it.
                            if (UserManager.getInstance().isLogin()) {
                                request.put("uid", UserManager.getMyUserInfo().getId());
                            }
                            request.put("os", "android");
                            // getPackageInfo can throw NameNotFoundException, which the catch
                            // below handles, so no request is sent in that case.
                            request.put("version",
                                    application.getPackageManager()
                                            .getPackageInfo(application.getPackageName(), 0).versionName);
                            request.put("message", buffer.toString());
                            request.put("guid", application.getClientSn());
                            ApiClient.sendRequest(instance, request, application.uploadCallback);
                        }
                    } catch (Exception e) {
                        // Any read or request-building failure is only printed; the log file is
                        // kept and the method returns normally.
                        e.printStackTrace();
                    } finally {
                        // The finally block closes the reader on both success and failure paths.
                        if (reader != null) {
                            try {
                                reader.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }

    public  long startTime;
    public  boolean mainProcess;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.LOG = false;
        // Set before anything else so that static accessors and the image downloader below can
        // reach this instance during the rest of onCreate.
        instance = this;
        // 1 获取当前进程 name.
        String packageName = getPackageName();
        int pid = android.os.Process.myPid();
        // 2 获取进程信息
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        boolean mainProcess = false;
        // 3 获取主进程信息
        for (int i = 0, size = runningApps.size(); i < size; i++) {
            ActivityManager.RunningAppProcessInfo proInfo = runningApps.get(i);
            // Both pid and name must match; a secondary process whose name adds a suffix to the
            // package name does not match and skips all setup below.
            if (proInfo.pid == pid && proInfo.processName.equalsIgnoreCase(packageName)) {
                mainProcess = true;
                break;
            }
        }
        // 4 主进程中进行初始化
        if (mainProcess) {
            // The data manager comes first: the user and IM state read it as soon as they load.
            DataInitializer.init(this);
            CommonUtils.initChannelConfig();
            CommonUtils.syncProjectConfig();
            // Only the main process records the start time here; other processes get it lazily
            // from getStartTime.
            startTime = System.currentTimeMillis();
            this.mainProcess = true;

            new CrashHandler();
            // The memory cache gets 20% of the heap limit, for example a maxMemory of 268435456
            // bytes gives (int) 53687091.2 = 53687091 bytes.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).defaultDisplayImageOptions(DisplayImageOptions.createSimple()).denyCacheImageMultipleSizesInMemory()
                    .memoryCache(new LruMemoryCache((int) (Runtime.getRuntime().maxMemory() * 0.2f)))
                    .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                    .imageDownloader(new BaseImageDownloader(instance))
                    .tasksProcessingOrder(QueueProcessingType.LIFO).build();
            ImageLoader.getInstance().init(config);

            locationHelper = new UserAddressLocator(this);

            new ImInitTask(this).execute();

            new NativeUtil();

            //初始化播放代理
            proxyServer = new ProxyServer();
            // Each content type maps to the cache class that will serve it; all four handlers are
            // registered before start is called.
            proxyServer.registerHandler("video/mp4", RangeCheckFileCache.class);
            proxyServer.registerHandler("audio/mpeg", DefaultFileCache.class);
            proxyServer.registerHandler("audio/mp3", DefaultFileCache.class);
            proxyServer.registerHandler("application/octet-stream", SizeLimitedFileCache.class);
            proxyServer.start();

            //统计
            MobclickAgent.setDebugMode(false);
            // The app id is wrapped in square brackets to form the analytics channel name.
            AnalyticsConfig.setChannel("[" + CommonUtils.getAppId() + "]");
        }

    }

    public final long getStartTime() {
        // Zero means onCreate did not set it, as in a non-main process, so the first call records
        // its own time and later calls return that value.
        if (this.startTime == 0L) {
            this.startTime = System.currentTimeMillis();
        }

        return this.startTime;
    }

    /**
     * Null until onCreate runs; the static accessors below rely on it.
     */
    static IchangApplication instance;
    public UserAddressLocator locationHelper;

    @CalledByNative
    public static Context getAppContext() {
        // 供 native 层调用，返回应用 Context
        return instance.getApplicationContext();
    }

    public static IchangApplication getInstance() {
        return instance;
    }

    /**
     * 客户端编号：由设备标识生成，取不到设备标识时随机生成，进程内不变
     */
    public final synchronized String getClientSn() {
        // The method is synchronized so concurrent first calls resolve only one value; the random
        // fallback means that value can differ on the next process launch.
        if (this.clientSn == null) {
            try {
                this.clientSn = DeviceUtil.getDeviceUuid(this);
            } catch (Exception e) {
                this.clientSn = UUID.randomUUID().toString();
            }
        }
        return this.clientSn;
    }

    public final void addSong(Song song) {
        // A null song is ignored; a song whose uuid is already present replaces the earlier entry.
        if (song != null) {
            if (this.songs == null) {
                this.songs = new HashMap<>();
            }

            this.songs.put(song.uuid, song);
        }
    }

    public final void clearSongs() {
        if (this.songs != null) {
            this.songs.clear();
        }
    }

    public final int getSongCount() {
        // Zero when no song has ever been added.
        return this.songs == null ? 0 : this.songs.size();
    }

    public final void removeSong(String uuid) {
        if (this.songs != null) {
            this.songs.remove(uuid);
        }
    }

    public final boolean containsSong(String uuid) {
        return this.songs == null ? false : this.songs.containsKey(uuid);
    }

    public final HashMap<String, Song> getSongs() {
        // Returns the live internal map, or null if addSong has never run, so callers must check
        // for null and any change they make alters this state.
        return this.songs;
    }

    public final boolean isFlag() {
        return this.flag;
    }

    public final void setFlag(boolean flag) {
        this.flag = flag;
    }
}
