/*
 * Lists MV templates for a recorded work and turns the chosen template into an MV. The intent
 * extras set the work, an optional local copy and the type. Types "local" and "local_copy" load
 * the template list at once. Type "net" first downloads the work behind a loading dialog. Download
 * events reach downloadListener, which can post results through sendDownloadMessage to the
 * main-thread handler. makeMv checks that the template file is present and that the song is long
 * enough, then opens MakeMvActivity, or runs a background task for local copies. For "net" works,
 * finish deletes the work once the download record goes away, or when no download task was ever
 * created.
 */
package com.iflytek.ichang.activity.studio;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.adapter.ItemDelegate;
import com.iflytek.ichang.adapter.MultiTypeAdapter;
import com.iflytek.ichang.domain.controller.WorksManager;
import com.iflytek.ichang.domain.mv.Template;
import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ichang.download.Download;
import com.iflytek.ichang.download.service.DownloadStatus;
import com.iflytek.ichang.download.service.DownloadTask;
import com.iflytek.ichang.download.manager.DownloadConfig;
import com.iflytek.ichang.download.manager.DownloadListener;
import com.iflytek.ichang.download.manager.DownloadManager;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.listitem.TemplateItem;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.FileUtils;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ichang.utils.WifiOnlyManager;
import com.iflytek.ichang.views.ListFooterAdapterHelper;
import com.iflytek.ichang.views.LoadStatus;
import com.iflytek.ichang.views.MediaDialog;
import com.iflytek.ichang.views.ScrollDispatcher;
import com.iflytek.ichang.views.dialog.DialogHelper;
import com.iflytek.ichang.views.dialog.ProgressLoadingDialog;
import com.iflytek.ttk.chang.R;
import com.iflytek.ttk.chang.CachePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 录制完后主题模板
 * 
 */
public class TemplateActivity extends TitleBaseActivity {

    /** 列表控件 */
    private ListView listView;
    /** 录制作品详情 */
    Works work;
    /** 音乐工坊主题模板内本地歌曲作品信息 */
    Works localWork;
    /**
     * One of "local", "local_copy" or "net"; it selects the loading path in bindListeners, the
     * duration source in makeMv and the cleanup in finish.
     */
    private String type;
    /** 进度条浮层 */
    private MediaDialog progressPopup;
    /** 作品下载 */
    DownloadConfig downloadTask;
    /**
     * Created in bindListeners on the main looper; onDestroy clears its pending messages.
     */
    private Handler handler;
    private static final int MSG_DOWNLOAD_FINISH = 1;
    private static final int MSG_DOWNLOAD_UPDATE = 2;
    private static final int MSG_DOWNLOAD_ERROR = 3;

    /** 下载状态监听器 */
    DownloadListener downloadListener = new TemplateDownloadListener(this);

    /**
     * Drives the list footer's load, error and retry states.
     */
    protected ListFooterAdapterHelper stateView = null;
    // MV列表视图
    List<Template> templates = new ArrayList<Template>();
    /**
     * Next page to request; -1 stops loadTemplates from sending further requests.
     */
    int page = 1;
    
    MultiTypeAdapter adapter;
    public ScrollDispatcher listHelper = null;
    /** dialog */
    ProgressLoadingDialog loadingDialog;

    /** Path of the first .mp4 file in the template's folder, or null. */
    static String findTemplateVideo(Template template) {
        // Templates are cached under templateDir/<uuid>/. The first name ending in ".mp4" wins, in
        // whatever order File.list returns the names.
        File file = new File(CachePaths.templateDir + template.getUuid() + "/");
        if (file.exists() && file.isDirectory()) {
            String[] names = file.list();
            if (names != null) {
                for (String name : names) {
                    if (name != null && name.endsWith(".mp4")) {
                        return file.getAbsolutePath() + "/" + name;
                    }
                }
            }
        }
        return null;
    }

    /** Saves the downloaded work and reads its duration when it is still unknown. */
    static void onWorkDownloaded(TemplateActivity activity) {
        // Called once the work's download completes: closes the loading dialog before the work
        // record is saved.
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
        activity.work.coverType = 64;
        WorksManager.getInstance().updateWork(activity.work);
        // A zero worksTime means the duration is unknown. The file is prepared in a MediaPlayer so
        // the prepared listener can read it, and any failure is only logged.
        if (activity.work.worksTime == 0L && activity.work.getWorkPlayPath() != null) {
            File file = new File(activity.work.getWorkPlayPath());
            if (file.exists()) {
                MediaPlayer player = new MediaPlayer();
                try {
                    player.setDataSource(file.getPath());
                    player.setOnErrorListener(new TemplateErrorListener(activity));
                    player.setOnPreparedListener(new TemplatePreparedListener(activity));
                    player.prepare();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 模板列表
     */
    public static void start(Context context, String type, Works works) {
        Intent intent = new Intent(context, TemplateActivity.class);
        intent.putExtra("TYPE", type);
        intent.putExtra("WORK", works);
        context.startActivity(intent);
    }

    /**
     * 模板列表
     */
    public static void startWithLocal(Context context, String type, Works works, Works localCopy) {
        Intent intent = new Intent(context, TemplateActivity.class);
        intent.putExtra("TYPE", type);
        intent.putExtra("WORK", works);
        intent.putExtra("localWork", localCopy);
        context.startActivity(intent);
    }

    @Override
    protected final int getLayoutId() {
        // 接收传递的参数
        if (getIntent().getExtras() != null) {
            // The extras are read here, before any view code runs, so work, type and localWork are
            // set by the time bindListeners uses them.
            if (getIntent().getExtras().containsKey("WORK")) {
                work = (Works) getIntent().getExtras().getSerializable("WORK");
            }
            if (getIntent().getExtras().containsKey("TYPE")) {
                type = getIntent().getExtras().getString("TYPE");
            }
            if (getIntent().getExtras().containsKey("localWork")) {
                localWork = (Works) getIntent().getExtras().getSerializable("localWork");
            }
        }
        return R.layout.activity_template;
    }

    @Override
    protected final void initViews() {
        listView = (ListView) findViewById(R.id.listview);
        // A transparent selector removes the default row highlight.
        listView.setSelector(new ColorDrawable(0));

        adapter = new MultiTypeAdapter(this, templates);
        // Each TemplateItem row gets the play listener and the shared download listener.
        adapter.registerTypeWithArgs(TemplateItem.class, new TemplatePlayItemListener(this), downloadListener);

        listHelper = new ScrollDispatcher(new TemplateRefreshListener(this));
        stateView = listHelper.createListViewHelper(listView, adapter);
        stateView.setFooterClickListener(new TemplateClickListener(this));
        listView.setAdapter(adapter);
    }

    @Override
    protected final void loadData() {
        setTitleText("主题模板");
    }

    final DownloadConfig getDownloadTask() {
        // A single DownloadConfig is created lazily for the work; finish treats a non-null task as
        // proof that a download was started.
        if (downloadTask == null) {
            downloadTask = new DownloadConfig(work);
        }
        return downloadTask;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen cancels all downloads and drops the progress popup; onResume restarts
        // template prefetching.
        DownloadManager.getInstance().cancelAllDownloads();
        if (progressPopup != null) {
            progressPopup.dismiss();
        }
        progressPopup = null;
    }

    @Override
    protected final void bindListeners() {
        // 列表项点击事件
        listView.setOnItemClickListener(new TemplateItemClickListener(this));

        leftButton.setOnClickListener(new TemplateRetryClickListener(this));

        // 下载状态监听
        handler = new TemplateDownloadHandler(this, this.getMainLooper());

        // 下载模板列表
        // 本地作品MV处理
        if ("local".equals(type) || "local_copy".equals(type)) {
            loadTemplates();

        } else if ("net".equals(type)) {
            // 网络作品MV下载
            if (loadingDialog == null) {
                // The dialog is created once and reused; its back-press listener decides what
                // happens when the user backs out.
                loadingDialog = (ProgressLoadingDialog) DialogHelper.showAlertDialog(null, "歌曲加载中...",
                                true);
                loadingDialog.setBackPressListener(new TemplateRetryCallback(this));
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }

            Download download = DownloadManager.getInstance().getDownload(work.getDownloadKey());
            // No download is registered for this work's key: offline shows a toast and finishes;
            // otherwise a new download starts.
            if (download == null) { // 没有正在进行的下载
                if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                    ToastUtil.showShortToast(CommonUtils.getStringRes(R.string.err_network_2));
                    finish();
                } else {
                    // 去下载
                    DownloadManager.getInstance().startDownload(getDownloadTask(),
                            downloadListener);
                }
            } else {
                // An existing download that is not pending goes through the Wi-Fi-only check,
                // whose callback decides whether to continue.
                if (!DownloadStatus.isPending(download.getStatus())) {
                    WifiOnlyManager.getInstance().setCallback(new TemplateDownloadCallback(this));
                    WifiOnlyManager.getInstance().checkNetworkForTransfer(
                            getApplicationContext());
                }
            }
        }
    }

    /**
     * A template's download (type 2) posts finish, and the work's (type 3) posts error or update
     * depending on the flag; other types post nothing.
     */
    void sendDownloadMessage(DownloadTask task, boolean error) {
        Message message = null;
        if (task != null) {
            if (2 == task.type) {
                message = handler.obtainMessage(MSG_DOWNLOAD_FINISH);
            } else if (3 == task.type) {
                if (error) {
                    message = handler.obtainMessage(MSG_DOWNLOAD_ERROR);
                } else {
                    message = handler.obtainMessage(MSG_DOWNLOAD_UPDATE);
                }
            }
            if (message != null) {
                // resNo tells the handler which resource the message concerns.
                message.obj = task.resNo;
                message.sendToTarget();
            }
        }
    }

    /**
     * 制作MV
     */
    public final boolean makeMv(int position) {
        // A template counts as ready only if it has a download path and a non-empty file there;
        // otherwise false is returned without changing anything.
        Template template = templates.get(position);
        if (template != null && StringUtils.isNotBlank(template.getDownloadFilePath())
                && FileUtils.getFileLength(template.getDownloadFilePath()) > 0) {

            // 判断歌曲时间
            long duration = ("local_copy".equals(type) ? localWork.worksTime : work.worksTime) / 1000L;
            if (duration < template.getSeconds()) {
                ToastUtil.showShortToast("歌曲时间小于" + template.getSeconds() + "秒，不能制作MV！");
                return true;
            }

            // Row playback is stopped before leaving for MV creation.
            stopItemPlayers();

            // 本地作品制作处理
            if ("local_copy".equals(type)) {
                new TemplateMakeMvTask(this, position).execute();
            } else {
                MakeMvActivity.start(this, work, templates.get(position));
            }
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 恢复所有为预载文件
        if (templates != null && !templates.isEmpty()) {
            // Re-queues every listed template's file for download through the Wi-Fi-only check.
            prefetchFiles(toDownloadKeys(templates));
        }
    }

    @Override
    synchronized protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Pending download messages are dropped so none reach the handler after destroy.
            handler.removeCallbacksAndMessages(null);
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /** 关闭模板 */
    public final void closeActivity() {
        finish();
    }

    @Override
    public void finish() {
        // 退出模板
        if (downloadTask != null) {
            // The work is deleted only when the download record was removed. A "net" work whose
            // download never started is deleted directly.
            if (DownloadManager.getInstance().deleteDownloadInfo(downloadTask)) {
                WorksManager.getInstance().deleteWork(work, true);
            }
        } else if ("net".equals(type)) {
            WorksManager.getInstance().deleteWork(work, true);
        }
        super.finish();
    }

    /** 模板列表 */
    final void loadTemplates() {
        // Requests are skipped while one is in flight or after the last page; each asks for 20
        // templates with an empty tag filter.
        if (!stateView.isLoading() && page != -1) {
            stateView.setState(LoadStatus.load);
            HttpRequest request = new HttpRequest("listMVTemplate");
            request.put("tag", new String[0]);
            request.put("limit", 20);
            request.put("page", page);

            ApiClient.sendRequest(this, request, null, new TemplateListResultCallback(this));
        }
    }

    static List<String> toDownloadKeys(List<Template> list) {
        // A null or empty list yields null, not an empty list.
        List<String> keys = null;
        if (list != null && !list.isEmpty()) {
            keys = new ArrayList<String>();
            for (Template work : list) {
                keys.add(work.getDownloadKey());
            }
        }
        return keys;
    }

    /**
     * 下载文件
     */
    void prefetchFiles(final List<String> keys) {
        // The transfer runs from the callback once the Wi-Fi-only check on the current network has
        // passed.
        WifiOnlyManager.getInstance().setCallback(new TemplateLoadCallback(this, keys));
        WifiOnlyManager.getInstance().checkNetworkForTransfer(this);
    }

    /** 暂停播放 */
    final void stopItemPlayers() {
        if (listView != null) {
            // Only visible rows have views, so only their TemplateItem tags get updateProgress.
            for (int i = 0; i < listView.getChildCount(); i++) {
                View view = listView.getChildAt(i);
                ItemDelegate item = (ItemDelegate) view.getTag();
                if (item != null && item instanceof TemplateItem) {
                    TemplateItem opusListItem = (TemplateItem) item;
                    opusListItem.updateProgress();
                }
            }
        }
    }
}
