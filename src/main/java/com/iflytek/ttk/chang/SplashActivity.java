/*
 * Launch screen that, in loadData, shows one of three displays. It shows a three-page guide when
 * guideEnabled is set and the installed version name sorts after the saved "start_version".
 * Otherwise it shows the downloaded ad picture while its saved end time is in the future, and
 * failing that the default background and logo. Alongside, it may request the server time, runs a
 * location task and requests splash picture data. Moving on goes through enterNextScreen, which
 * acts only once canProceed is true and opens city selection before HomeActivity until scanDone is
 * set. Bitmaps and the video player are released in finish and onDestroy according to splashMode.
 */
package com.iflytek.ttk.chang;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.iflytek.ichang.activity.BaseFragmentActivity;
import com.iflytek.ichang.activity.main.HomeActivity;
import com.iflytek.ichang.activity.main.SelectCityActivity;
import com.iflytek.ichang.adapter.GuideViewPagerAdapter;
import com.iflytek.ichang.db.data.DataInitializer;
import com.iflytek.ichang.db.orm.SimpleSQLManager;
import com.iflytek.ichang.domain.controller.SingerDatabaseManager;
import com.iflytek.ichang.domain.im.PushSystemInfo;
import com.iflytek.ichang.http.ApiResultListener;
import com.iflytek.ichang.http.HttpCallbackRegistry;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.http.handler.CappellaMessageHandler;
import com.iflytek.ichang.im.ImNotifier;
import com.iflytek.ichang.im.receiver.AoiReceiver2;
import com.iflytek.ichang.service.AppService;
import com.iflytek.ichang.utils.BitmapUtils;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.FileUtil;
import com.iflytek.ichang.utils.FileUtils;
import com.iflytek.ichang.utils.LocationCallback;
import com.iflytek.ichang.utils.LocationHelper;
import com.iflytek.ichang.utils.PreferenceHelper;
import com.iflytek.ichang.utils.ScreenMetrics;
import com.iflytek.ichang.utils.ZipUtils;
import com.iflytek.ichang.views.ShareContent;
import com.iflytek.ichang.views.ShareDialog;
import com.iflytek.ichang.views.indicator.CirclePageIndicator;
import com.iflytek.share.SocialShareHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplashActivity extends BaseFragmentActivity implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, View.OnClickListener {

    /**
     * One stub per display; loadData inflates at most one of the default, picture and guide stubs,
     * so layouts that are not chosen are never built.
     */
    private ViewStub defaultSplashStub;
    private ViewStub splashPicStub;
    private ViewStub reservedStub1;
    private ViewStub guideStub;

    /**
     * Values for splashMode; finish() compares against modeVideo and onDestroy against modeGuide
     * to decide which players and bitmaps to release.
     */
    private final int modeDefault = 0;
    private final int modePicture = 1;
    private final int modeVideo = 2;
    private final int modeGuide = 3;

    /**
     * Message codes for SplashHandler: onPrepared schedules stateVideo, and a click on the video
     * button posts stateGuide.
     */
    private final int stateDefault = 1;
    private final int stateVideo = 2;
    private final int stateGuide = 3;
    /**
     * Request code for SelectCityActivity; onActivityResult matches it to handle the city choice.
     */
    private final int requestCitySelect = 7;

    int splashMode = modeDefault;
    /**
     * Static, so it holds for every launch in the process; while false, loadData never shows the
     * guide, whatever the saved version.
     */
    public static boolean guideEnabled = false;
    static boolean splashEnabled = true;

    /**
     * Set once the ad buttons are shown, the user skips, or the video ends or fails; cleared when
     * the buttons are hidden and when a new video is prepared.
     */
    boolean playbackDone = false;

    private MediaPlayer videoPlayer = null;
    private SurfaceView videoSurface;
    private SurfaceHolder videoSurfaceHolder = null;

    /**
     * Gate for enterNextScreen. It is false while the guide shows, so only skipSplash (back, skip,
     * enter or the first ad view) can leave it. loadData sets it true for the picture and default
     * displays.
     */
    private boolean canProceed = false;
    /**
     * Set when city selection returns RESULT_OK; while false, enterNextScreen opens
     * SelectCityActivity instead of HomeActivity.
     */
    boolean scanDone = false;

    private Bitmap shareBitmap;

    private Button enterButton;

    private Bitmap guideImage1, guideImage2, guideImage3;
    private Bitmap guidePageBg1, guidePageBg2;

    LocationHelper pendingTask;

    /**
     * Extras of the launching intent, read in getLayoutId and passed on to HomeActivity.
     */
    private Bundle launchExtras;

    /**
     * Both handlers run on the main looper; a click on the video button clears only mainHandler's
     * pending messages, so anything queued on delayHandler survives it.
     */
    private SplashHandler mainHandler;

    SplashHandler delayHandler;

    private ShareDialog shareDialog;

    View page1View;
    View videoView;
    View shareView;
    View skipView;

    /**
     * 闪屏广告图片的本地路径
     */
    final String splashFilePath = CachePaths.splashDir + "splash.png";

    // 切换闪屏上各按钮与跳过按钮的显示
    static void toggleAdButtons(SplashActivity activity, boolean show) {
        // Showing also marks playback done and hiding clears it, so the flag follows which set of
        // controls is visible.
        if (show) {
            activity.playbackDone = true;
            activity.page1View.setVisibility(View.VISIBLE);
            activity.shareView.setVisibility(View.VISIBLE);
            activity.videoView.setVisibility(View.VISIBLE);
            activity.page1View.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.photos_appreciate_alpha2));
            activity.videoView.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.photos_appreciate_alpha2));
            activity.shareView.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.photos_appreciate_alpha2));
            activity.skipView.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.photos_appreciate_alpha1));
            activity.skipView.setVisibility(View.GONE);
        } else {
            activity.playbackDone = false;
            activity.skipView.setVisibility(View.VISIBLE);
            activity.skipView.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.photos_appreciate_alpha2));
            activity.page1View.setVisibility(View.GONE);
            activity.shareView.setVisibility(View.GONE);
            activity.videoView.setVisibility(View.GONE);
        }
    }

    static void initAppData(SplashActivity activity) {
        PreferenceHelper.getInstance(activity.context).putBoolean("app_start_count", false);
        SimpleSQLManager.getInstance(activity).openDatabase();
        SingerDatabaseManager.getInstance();
        DataInitializer.init(activity.context);
        PushSystemInfo.clearOffLineNotify();
        // 缓存目录超过100M时清空
        if (FileUtils.getFileSize(new File(CachePaths.uilImagesDir)) > 104857600L) {
            // The limit 104857600 is 100 × 1024 × 1024 bytes.
            FileUtil.deleteDirectory(new File(CachePaths.uilImagesDir), false);
        }
        // 配置目录不存在或为空时，从assets中解压sesconfig
        File configDir = new File(CachePaths.sesConfigDir);
        if (!configDir.exists() || EmptyUtils.isEmpty(configDir.listFiles())) {
            try {
                // A plain file at the config path would stop mkdirs from creating the directory,
                // so it is removed first.
                if (configDir.isFile()) {
                    configDir.delete();
                }
                if (!configDir.isDirectory()) {
                    configDir.mkdirs();
                }
                InputStream stream = activity.getResources().getAssets().open("sesconfig");
                // The bundled asset is copied to a temporary zip under the root directory,
                // unzipped into the config directory, and the zip deleted. Exceptions are
                // swallowed; if the directory is left missing or empty, the same steps run again
                // on the next call.
                File zipFile = new File(CachePaths.rootDir + "/sesconfig.zip");
                FileUtils.copyStream(stream, new FileOutputStream(zipFile));
                ZipUtils.unzipFile(zipFile, configDir.getPath());
                zipFile.delete();
            } catch (Exception e) {
            }
        }
        FileUtils.createDirectory(CachePaths.recordWorksDir);
    }

    static LocationCallback createLocationListener(SplashActivity activity) {
        return new SplashLocationCallback(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launch extras are also handed to AoiReceiver2 as a pending bundle, and AppService is
        // started each time this screen is created.
        AoiReceiver2.setPendingBundle(getIntent().getExtras());
        AppService.start(this);
    }

    @Override
    protected final int getLayoutId() {
        // Besides returning the layout, this marks the application as initialized and captures the
        // launch extras used later by enterNextScreen.
        IchangApplication.getInstance().initialized = true;
        launchExtras = getIntent().getExtras();
        return R.layout.activity_splash;
    }

    @SuppressLint("InflateParams")
    @Override
    protected final void initViews() {
        defaultSplashStub = (ViewStub) findView(R.id.default_splash_background_stub);
        splashPicStub = (ViewStub) findView(R.id.splash_picture_stub);
        reservedStub1 = (ViewStub) findView(R.id.splash_reserved_stub1);
        guideStub = (ViewStub) findView(R.id.viewpager_guide_stub);
    }

    @Override
    protected final void bindListeners() {}

    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, SplashActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // NEW_TASK is needed because the given context may not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected final void loadData() {
        mainHandler = new SplashHandler(this, getMainLooper());
        delayHandler = new SplashHandler(this, getMainLooper());
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(0);

        String startVersion = PreferenceHelper.getInstance(IchangApplication.getInstance()).getString(
                "start_version");
        try {
            PackageInfo pi = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            String versionName = "v" + pi.versionName;
            // String comparison ignoring case: installed "v3.1" against saved "v3.0" gives a
            // positive result and shows the guide, while equal strings give 0 and skip it.
            if (guideEnabled && versionName.compareToIgnoreCase(startVersion) > 0) {
                // Blocks enterNextScreen until the user leaves the guide through skipSplash.
                canProceed = false;
                splashMode = modeGuide;
                View stub2inflate = guideStub.inflate();
                ViewPager guideViewpager = (ViewPager) stub2inflate.findViewById(R.id.vp_guide);
                CirclePageIndicator indicator = (CirclePageIndicator) stub2inflate
                        .findViewById(R.id.vp_guide_indicator);
                View page1 = getLayoutInflater().inflate(R.layout.guide_page_1, null);
                View page2 = getLayoutInflater().inflate(R.layout.guide_page_2, null);
                View page3 = getLayoutInflater().inflate(R.layout.guide_page_4, null);

                ImageView img1 = (ImageView) page1.findViewById(R.id.guide_img1);
                ImageView img2 = (ImageView) page2.findViewById(R.id.guide_img2);
                ImageView img3 = (ImageView) page3.findViewById(R.id.guide_img3);
                enterButton = (Button) page3.findViewById(R.id.guide_enter_btn);

                // Page 1 and page 2 share guidePageBg1; all five bitmaps are recycled in onDestroy
                // only while splashMode is modeGuide.
                guidePageBg1 = BitmapUtils.decodeResourceWithConfig(this, R.drawable.guide_background2,
                        2, Bitmap.Config.ARGB_8888);
                guidePageBg2 = BitmapUtils.decodeResourceWithConfig(this, R.drawable.guide_background1,
                        2, Bitmap.Config.ARGB_8888);
                guideImage1 = BitmapUtils.decodeResource(this, R.drawable.guide_logo2);
                guideImage2 = BitmapUtils.decodeResource(this, R.drawable.guide_logo1);
                guideImage3 = BitmapUtils.decodeResource(this, R.drawable.guide_logo3);

                page1.setBackgroundDrawable(new BitmapDrawable(guidePageBg1));
                page2.setBackgroundDrawable(new BitmapDrawable(guidePageBg1));
                page3.setBackgroundDrawable(new BitmapDrawable(guidePageBg2));

                img1.setImageBitmap(guideImage1);
                img2.setImageBitmap(guideImage2);
                img3.setImageBitmap(guideImage3);

                List<View> viewContainter = new ArrayList<View>();
                viewContainter.add(page1);
                viewContainter.add(page2);
                viewContainter.add(page3);
                guideViewpager.setAdapter(new GuideViewPagerAdapter(viewContainter));
                indicator.setViewPager(guideViewpager);
                enterButton.setOnClickListener(this);
                // Saving the current version gives later launches the value they compare against
                // at the version check.
                PreferenceHelper.getInstance(IchangApplication.getInstance()).putString("start_version",
                        CommonUtils.getVersionName());
            } else {
                canProceed = true;
                File splashFile = new File(splashFilePath);
                PreferenceHelper phf = PreferenceHelper.getInstance(this);
                // The expiry is kept in seconds, so it is compared with the current time divided
                // by 1000. With no saved value the default 0 never beats now, and the default
                // screen is used.
                long validTime = phf.getLong("endTime", 0L);
                long now = System.currentTimeMillis() / 1000L;
                if (splashFile.exists() && validTime > now) {
                    splashMode = modePicture;
                    View stub2inflate = splashPicStub.inflate();
                    ImageView imageView = (ImageView) stub2inflate.findViewById(R.id.ad_pic_btn);
                    FileInputStream fis = null;
                    try {
                        fis = new FileInputStream(splashFile);
                        FileDescriptor fd = fis.getFD();
                        int bitmapMaxWidth = ScreenMetrics.getInstance(this).getScreenWidth();
                        final BitmapFactory.Options options = new BitmapFactory.Options();
                        // The first pass reads only the image size without allocating pixels, so
                        // the sample size can be chosen before the real decode from the same
                        // descriptor.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFileDescriptor(fd, null, options);
                        int width = options.outWidth;
                        int height = options.outHeight;
                        int inSampleSize = 1;
                        // Example: a 1440-pixel-wide image on a 720-pixel-wide screen gives
                        // widthRatio round(1440 / 720) = 2, so it is decoded at half its width and
                        // height.
                        if (height > 0 || width > bitmapMaxWidth) {
                            int heightRatio = Math.round(height / 0.0f);
                            int widthRatio = Math.round((float) width / bitmapMaxWidth);
                            if (bitmapMaxWidth != 0 && bitmapMaxWidth != 0) {
                                inSampleSize = (bitmapMaxWidth == 0 ? heightRatio : widthRatio);
                            }
                        }
                        options.inSampleSize = inSampleSize;
                        options.inJustDecodeBounds = false;
                        // Kept in splashBitmap so onDestroy can recycle it.
                        splashBitmap = BitmapFactory.decodeFileDescriptor(fd, null, options);
                        imageView.setImageBitmap(splashBitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (fis != null) {
                                fis.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }

                } else {
                    // No valid ad picture, so the default background and logo are loaded into the
                    // default stub's views.
                    splashMode = modeDefault;
                    View stub2inflate = defaultSplashStub.inflate();
                    View backgroundView = stub2inflate.findViewById(R.id.background_image);
                    loadBitmapIntoView(backgroundView, R.drawable.splash_background);

                    backgroundView = stub2inflate.findViewById(R.id.chang_logo);
                    loadBitmapIntoView(backgroundView, R.drawable.splash_chang_logo);
                }

            }

        } catch (Exception e) {
            // Any failure while setting up the display is only printed; the requests below still
            // run.
            e.printStackTrace();
        }

        ImNotifier.getInstance().cancelAll();

        // Sent only while CommonUtils.getServiceTime() returns Long.MAX_VALUE; the reply goes to
        // the listener the registry holds for that service, created as a CappellaMessageHandler if
        // absent.
        if (CommonUtils.getServiceTime() == Long.MAX_VALUE) {
            // 借用该页面获取系统时间
            HttpRequest systemTimeReq = new HttpRequest("systemTime");
            ApiResultListener systemTimeListener = HttpCallbackRegistry.getInstance().getOrCreate(
                    systemTimeReq.getService(), CappellaMessageHandler.class);
            ApiClient.sendRequest(context, systemTimeReq, systemTimeListener,
                    new SplashNoopCallback(this));
        }

        (new SplashLocationTask(this)).execute();

        // Asks for splash picture data for this device type and channel; PosterCallback receives
        // the result.
        HttpRequest httpRequest = new HttpRequest("splashPic");
        httpRequest.put("device", "android");
        httpRequest.put("channel", CommonUtils.getAppId());

        ApiClient.sendRequest(this, httpRequest, new PosterCallback(this));
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; it skips ahead the same way as the skip button.
        skipSplash();
    }

    // 跳过闪屏并进入下一页面
    private void skipSplash() {
        // Setting canProceed here lets the user leave even the guide, where it is otherwise false.
        canProceed = true;
        playbackDone = true;
        enterNextScreen();
    }

    synchronized final void enterNextScreen() {
        // Does nothing while canProceed is false. Example: with scanDone false it saves
        // "is_scan_mv" and opens SelectCityActivity. An OK result sets scanDone and calls this
        // again, which then opens HomeActivity and finishes.
        if (canProceed) {
            // 确认选定城市之后进入首页
            if (scanDone) {
                HomeActivity.startWithExtras(context, launchExtras);
                finish();
            } else {
                PreferenceHelper.getInstance(IchangApplication.getInstance()).putBoolean("is_scan_mv", true);
                SelectCityActivity.start(this, requestCitySelect);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share results are forwarded only once a share click has created the share dialog.
        if ((shareDialog != null)) {
            SocialShareHelper.handleActivityResult(requestCode, resultCode, data);
        }

        if (requestCode == requestCitySelect) {
            if (resultCode == RESULT_OK) {
                scanDone = true;
                enterNextScreen();
            } else {
                // Leaving city selection without RESULT_OK closes the splash screen without
                // opening HomeActivity.
                finish();
            }
        }
    }

    private Bitmap splashBitmap;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each bitmap is recycled only if set and not yet recycled, and the field is cleared so it
        // is not drawn or recycled again.
        if (splashBitmap != null && !splashBitmap.isRecycled()) {
            splashBitmap.recycle();
            splashBitmap = null;
        }

        // shareBitmap exists only after the first share click.
        if (shareBitmap != null && !shareBitmap.isRecycled()) {
            shareBitmap.recycle();
            shareBitmap = null;
        }
        if (modeGuide == splashMode) {
            if ((guideImage1 != null) && !guideImage1.isRecycled()) {
                guideImage1.recycle();
            }
            if ((guideImage2 != null) && !guideImage2.isRecycled()) {
                guideImage2.recycle();
            }
            if ((guideImage3 != null) && !guideImage3.isRecycled()) {
                guideImage3.recycle();
            }
            if ((guidePageBg1 != null) && !guidePageBg1.isRecycled()) {
                guidePageBg1.recycle();
            }
            if ((guidePageBg2 != null) && !guidePageBg2.isRecycled()) {
                guidePageBg2.recycle();
            }

        }
    }

    @Override
    public void onClick(View v) {
        if (v == videoView) {
            // Without a surface holder no player is created, but the guide state message is still
            // posted below.
            if (videoSurfaceHolder != null) {
                if (videoPlayer != null) {
                    // Any earlier player is released first, so repeated clicks never keep two
                    // players alive.
                    videoPlayer.release();
                    videoPlayer = null;
                }

                videoPlayer = new MediaPlayer();
                videoPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                videoPlayer.setDisplay(videoSurfaceHolder);
                videoPlayer.setOnPreparedListener(this);
                videoPlayer.setOnCompletionListener(this);
                videoPlayer.setOnErrorListener(this);
                try {
                    AssetFileDescriptor fileDescriptor;
                    // guide.mp4 is read from the assets. The descriptor can be closed once
                    // setDataSource has returned, and prepareAsync leads to onPrepared, which
                    // starts playback.
                    fileDescriptor = getAssets().openFd("guide.mp4");
                    videoPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(),
                            fileDescriptor.getLength());
                    fileDescriptor.close();
                    videoPlayer.prepareAsync();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Pending messages on mainHandler, such as an earlier stateVideo, are dropped before
            // stateGuide is posted.
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler.obtainMessage(stateGuide).sendToTarget();

        } else if (v == shareView) {
            // Contents are keyed by "def_content_key" for the default and by SHARE_MEDIA for
            // platform overrides. SINA and SMS get an empty title with the title folded into the
            // text, and SMS uses a shorter link.
            Map<Object, ShareContent> map = new HashMap<Object, ShareContent>();
            ShareContent shareContent;
            shareContent = new ShareContent();
            shareContent.title = "兜兜转转多年,才发现原来你也在这里";
            shareContent.text = "天天K歌合唱功能新上线，邀请你和我一起唱出我们的故事。";
            shareContent.url = "http://ising.example/chorus/";
            map.put("def_content_key", shareContent);

            shareContent = new ShareContent();
            shareContent.title = "";
            shareContent.text = "兜兜转转多年,才发现原来你也在这里，天天K歌合唱功能新上线，邀请你和我一起唱出我们的故事。";
            shareContent.url = "http://ising.example/chorus/";
            map.put(SHARE_MEDIA.SINA, shareContent);

            shareContent = new ShareContent();
            shareContent.title = "";
            shareContent.text = "兜兜转转多年,才发现原来你也在这里，天天K歌合唱功能新上线，邀请你和我一起唱出我们的故事。";
            shareContent.url = "http://dwz.cn/2dSzPO";
            map.put(SHARE_MEDIA.SMS, shareContent);

            // The share icon and the dialog are both created on first use and reused; the icon is
            // recycled in onDestroy.
            if (shareBitmap == null) {
                shareBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.share_icon);
            }

            if (shareDialog == null) {
                shareDialog = new ShareDialog(this);
            }
            shareDialog.showSmsShare(map, shareBitmap, null, 4);
        } else if (v == skipView) {
            skipSplash();
        } else if ((v == enterButton) || (v == page1View)) {
            skipSplash();
        }

    }

    @Override
    public void finish() {
        // The player is released here rather than in onDestroy so it is gone before the next
        // screen starts; the guide's bitmaps wait for onDestroy, as the pages still draw them
        // while the screen leaves.
        if (modeVideo == splashMode && videoPlayer != null) {
            videoPlayer.release();
            videoPlayer = null;
        }
        super.finish();
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        // Returning true marks the error handled, so MediaPlayer does not also call onCompletion;
        // the field is cleared so finish does not release the player again.
        player.release();
        videoPlayer = null;
        playbackDone = true;
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        // Completion does not leave the screen by itself; it only marks playback done.
        playbackDone = true;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        playbackDone = false;
        // Example: a 30000 ms video schedules stateVideo after 22000 ms; for a video under 8
        // seconds the negative delay is treated as 0 and the message is sent at once.
        mainHandler.sendEmptyMessageDelayed(stateVideo, player.getDuration() - 8000);// 剩余八秒时跳转至NEXT STATE
        int width = 0, height = 0;
        width = ScreenMetrics.getInstance(context).getScreenWidth();
        height = ScreenMetrics.getInstance(context).getScreenHeight();
        // Ratios are height over width, matching a portrait 16:9 video.
        float screenRatio = (float) height / (float) width;
        float factRatio = (float) 16.f / (float) 9.f;

        // Example: a 1080x2160 screen (ratio 2.0) is taller than 16:9, so width becomes 2160 / 16
        // × 9 = 1215. The left margin is -(1215 - 1080) / 2 = -67, cropping both sides equally.
        if (factRatio < screenRatio) {
            // 视频填满屏幕，全屏播
            width = (int) (height / 16.0f * 9.0f);
        } else if (factRatio > screenRatio) {
            // Example: an 800x1280 screen (ratio 1.6) is wider, so height becomes (int) (800 / 9 ×
            // 16) = 1422 and the top margin -(1422 - 1280) / 2 = -71. At exactly 16:9 neither
            // branch runs and the surface matches the screen.
            height = (int) (width / 9.0f * 16.0f);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        int leftMargin = 0, topMargin = 0;
        if (factRatio < screenRatio) {
            if (width > ScreenMetrics.getInstance(context).getScreenWidth()) {
                leftMargin = (width - ScreenMetrics.getInstance(context).getScreenWidth()) / 2;
            }
        } else {
            if (factRatio > screenRatio) {
                if (height > ScreenMetrics.getInstance(context).getScreenHeight()) {
                    topMargin = (height - ScreenMetrics.getInstance(context).getScreenHeight()) / 2;
                }
            }
        }

        params.leftMargin = -leftMargin;
        params.topMargin = -topMargin;
        videoSurface.setLayoutParams(params);
        player.start();
    }

}
