/*
 * Persists upload tasks through AppComponents.dataManager and keeps an in-memory cache keyed by
 * uploadId. It relays upload callbacks to registered listeners on the main thread. The constructor
 * rewrites statuses left over from earlier runs and fills the cache. After that, onUploadStart,
 * onUploadProgress, onUploadSuccess, onUploadError and onUploadPause update the cached object and
 * its row, then queue a message for UploadMessageHandler. The static helpers take the store as an
 * explicit argument: one drops finished records, the other shows a publish tip dialog and may
 * share the work.
 */
package com.iflytek.ichang.upload;

import android.content.ContentValues;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.iflytek.ichang.domain.PublicDynamicInfo;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.domain.controller.WorksManager;
import com.iflytek.ichang.domain.studio.UploadTask;
import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ichang.upload.service.UploadTaskStore;
import com.iflytek.ichang.utils.AppComponents;
import com.iflytek.ichang.utils.FileUtils;
import com.iflytek.ichang.utils.JsonUtils;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.views.dialog.DialogHelper;
import com.iflytek.share.SocialShareHelper;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.ApiUrls;
import com.alibaba.fastjson.JSONObject;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import com.iflytek.ttk.chang.R;

/**
 * Keeps tasks in a map by uploadId mirrored in dataManager; callbacks update stored status and
 * post to the main looper with what 0 start, 1 progress, 2 success, 3 error, 4 pause.
 */
public final class DbUploadTaskStore extends UploadTaskStore
{
    /**
     * Static, so it is shared by all instances and set on every onUploadStart, even for unknown
     * ids.
     */
    private static long lastStartTime = 0L;
    /**
     * Bound to the main looper, so messages reach UploadMessageHandler on the main thread whatever
     * thread calls the callbacks.
     */
    private Handler mainHandler = new UploadMessageHandler(this, Looper.getMainLooper());
    /**
     * A plain main-looper handler used only to post runnables, kept apart from the message handler
     * so removeMessages(1) cannot affect it.
     */
    private Handler postHandler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write, so adding or removing during a dispatch does not disturb an iteration already
     * running.
     */
    List<UploadListener> listeners = new CopyOnWriteArrayList();
    /**
     * Filled only by the constructor, addTask and getTask. Entries leave it only through hasTask.
     */
    private HashMap<String, UploadTask> tasks = new HashMap();

    // 上传完成后删除任务记录，封面类型为 128 的作品保留任务
    static void removeUploadedTask(DbUploadTaskStore manager, UploadTask task)
    {
        // A null task is ignored; hasTask deletes both the stored row and the cached entry.
        if (task != null)
        {
            // Without uploadWorks only the task record is removed, and no works record is touched.
            if (task.uploadWorks == null)
            {
                manager.hasTask(task.uploadId);
            }
            else
            {
                // The works record is always deleted, but a task with coverType 128 keeps its own
                // record.
                WorksManager.getInstance().deleteWorkById(task.uploadId, true);
                if (Works.COVER_TYPE_MV != task.coverType)
                    manager.hasTask(task.uploadId);
            }
        }
    }

    // 发布成功后弹出提示框，并按设置分享到新浪微博
    static void onTaskPublished(DbUploadTaskStore manager, UploadTask task)
    {
        // UserManager is told about the published work's opusType before any dialog is built.
        Works uploadWorks = task.uploadWorks;
        if (uploadWorks != null)
            UserManager.getInstance().callOnUserStatePublishWorks(uploadWorks.opusType);
        LogUtils.logInfo("popTipBox", "get in popTipBox...");
        if (task != null)
        {
            // The dialog needs non-empty txt and btn; title, url and uuid may be null and are
            // passed on as they are.
            String tipBoxJson = task.getBodyValue("tipBox");
            LogUtils.logInfo("popTipBox", "json=" + tipBoxJson);
            if (EmptyUtils.isNotEmpty(tipBoxJson))
            {
                // Keys that are absent become null, and a null parse result skips the dialog.
                JSONObject json = JsonUtils.parseJsonObject(tipBoxJson);
                if (json != null)
                {
                    String title = json.containsKey("title") ? json.getString("title") : null;
                    String text = json.containsKey("txt") ? json.getString("txt") : null;
                    String buttonText = json.containsKey("btn") ? json.getString("btn") : null;
                    String uuid = json.containsKey("uuid") ? json.getString("uuid") : null;
                    String url = json.containsKey("url") ? json.getString("url") : null;
                    if (EmptyUtils.isNotEmpty(text) && EmptyUtils.isNotEmpty(buttonText))
                    {
                        LogUtils.logInfo("popTipBox", "show tip box alert dialog...");
                        // The first button label is fixed, while the second comes from the reply's
                        // btn value. UploadDialogListener receives url and uuid for the button
                        // handling.
                        DialogHelper.showMessageDialog(title, text, new String[] { "\u7a0d\u540e\u518d\u8bf4", buttonText },
                                new UploadDialogListener(manager, url, uuid), true, true, null);
                    }
                }
            }
        }
        if (task.uploadWorks != null)
        {
            // Only snsSettings 1 shares, and only to Sina when it is already authorized and the
            // work's coverType is not "mv".
            switch (task.uploadWorks.snsSettings)
            {
                case 1:
                    if (SocialShareHelper.isAuthenticated(IchangApplication.getInstance(), SHARE_MEDIA.SINA))
                    {
                        // The dynamic body value is parsed into PublicDynamicInfo, and its
                        // infoData is cast to WorksInfo. Without that value, nothing is shared.
                        String dynamicJson = task.getBodyValue("dynamic");
                        if (dynamicJson != null)
                        {
                            PublicDynamicInfo info = JsonUtils.parseObject(dynamicJson, PublicDynamicInfo.class);
                            WorksInfo infoData = (WorksInfo) info.getInfoData();
                            if (infoData != null && !"mv".equals(infoData.coverType))
                            {
                                SocialShareHelper shareManager = new SocialShareHelper(IchangApplication.getInstance());
                                StringBuffer buffer = new StringBuffer();
                                // One text is chosen in this order: a chorus work, then a
                                // chorus-song work, then everything else. The format strings take
                                // infoData.name or the partner's nickname.
                                if (infoData.isChorusWork())
                                {
                                    // The ternary gives false unless the user is logged in, cUser
                                    // is set and its uid is non-zero; a chorus whose partner is
                                    // the current user uses the same text as a solo work.
                                    if (UserManager.getInstance().isLogin() && infoData.cUser != null
                                            && infoData.cUser.uid.intValue() != 0
                                            ? infoData.cUser.uid.equals(UserManager.getInstance().getCurUser().getId())
                                            : false)
                                    {
                                        buffer.append(String.format("\u6211\u5531\u4e86\u4e00\u9996\u6b4c\u300a%s\u300b\uff0c\u5feb\u6765\u542c\u542c\u5427\uff01\uff08\u6765\u81ea@\u6b22\u5531\u793a\u4f8b\uff09",
                                                infoData.name));
                                    }
                                    else if (infoData.cUser != null && EmptyUtils.isNotEmpty(infoData.cUser.nickname))
                                    {
                                        buffer.append(String.format("\u6211\u4e0e%s\u5408\u5531\u4e86\u4e00\u9996\u6b4c\uff0c\u5feb\u6765\u542c\u542c\u5427\uff01\uff08\u6765\u81ea@\u6b22\u5531\u793a\u4f8b\uff09",
                                                infoData.cUser.nickname));
                                    }
                                    else
                                    {
                                        buffer.append("\u6211\u5408\u5531\u4e86\u4e00\u9996\u6b4c\uff0c\u5feb\u6765\u542c\u542c\u5427\uff01\uff08\u6765\u81ea@\u6b22\u5531\u793a\u4f8b\uff09");
                                    }
                                }
                                else if (infoData.isChorusSongWork())
                                {
                                    buffer.append(String.format("\u6211\u53d1\u8d77\u4e86\u300a%s\u300b\u7684\u5408\u5531\u9080\u8bf7\uff0c\u5feb\u6765\u4e00\u8d77\u5408\u5531\u5427\uff01\uff08\u6765\u81ea@\u6b22\u5531\u793a\u4f8b\uff09",
                                            infoData.name));
                                }
                                else
                                {
                                    buffer.append(String.format("\u6211\u5531\u4e86\u4e00\u9996\u6b4c\u300a%s\u300b\uff0c\u5feb\u6765\u542c\u542c\u5427\uff01\uff08\u6765\u81ea@\u6b22\u5531\u793a\u4f8b\uff09",
                                            infoData.name));
                                }
                                String name = infoData.name;
                                // Relative paths are prefixed with info.domain.
                                String url = URLUtil.isNetworkUrl(infoData.url) ? infoData.url
                                        : info.domain + infoData.url;
                                // Passes either a bundled bitmap or a URL string, since shareTo
                                // takes an Object.
                                Object image = EmptyUtils.isEmpty(infoData.posterMiddle)
                                        ? BitmapFactory.decodeResource(IchangApplication.getInstance().getResources(), R.drawable.ic_launcher)
                                        : info.domain + infoData.posterMiddle;
                                // The music URL, a share page built from infoData.uuid, the image,
                                // the title and the text go to the SINA target.
                                // ShareResultListener keeps the helper that did the sharing.
                                shareManager.directShareMusic(SHARE_MEDIA.SINA, url, ApiUrls.getShareUrl(infoData.uuid), image, name,
                                        buffer.toString(), new ShareResultListener(manager, shareManager));
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Milliseconds since the epoch of the latest onUploadStart, or 0 if none has run in this
     * process.
     */
    public static long getLastStartTime()
    {
        return lastStartTime;
    }

    /**
     * Runs a storage update and a full query on the constructing thread before the store can be
     * used.
     */
    public DbUploadTaskStore()
    {
        // Rows left at 1 by pauseTask or 2 by onUploadStart are rewritten to 4, the value
        // onUploadError stores.
        ContentValues values = new ContentValues();
        values.put("status", 4);
        // The status values are bound as the strings "1" and "2" in the where clause.
        AppComponents.dataManager.updateRecord(UploadTask.class, values, "status = ? OR status = ?", new String[] { "1", "2" });
        // loadTasks yields null when the query throws, and then the cache starts empty.
        List<UploadTask> list = loadTasks();
        if (list != null)
        {
            for (UploadTask task : list)
            {
                // Tasks with coverType 32 are purged from storage and disk instead of being
                // cached.
                if ((task != null) && (task.coverType != 32))
                {
                    this.tasks.put(task.uploadId, task);
                    continue;
                }
                AppComponents.dataManager.delete(task);
                FileUtils.deleteDirectory(task.worksDir);
            }
        }
    }

    /**
     * Listeners are compared with equals; a registration already present is not added again.
     */
    @Override
    public final void addListener(UploadListener listener)
    {
        // Duplicate registrations are ignored.
        if (!this.listeners.contains(listener))
            this.listeners.add(listener);
    }

    @Override
    public final void removeListener(UploadListener listener)
    {
        // Removing a listener that was never added has no effect.
        this.listeners.remove(listener);
    }

    @Override
    public final boolean addTask(UploadTask task)
    {
        boolean result;
        // containsValue scans every cached task with equals; the task is cached only after a
        // successful save.
        if (this.tasks.containsValue(task))
        {
            result = false;
        }
        else
        {
            // The result is whatever save returns, so a failed save leaves the cache unchanged.
            result = AppComponents.dataManager.save(task);
            if (result)
                this.tasks.put(task.uploadId, task);
        }
        return result;
    }

    @Override
    public final boolean removeTask(String uploadId)
    {
        // Only reports whether uploadId is cached; nothing is removed.
        return this.tasks.containsKey(uploadId);
    }

    /**
     * The result is the deleteWhere result. An id absent from the cache can still have its row
     * deleted.
     */
    @Override
    public final boolean hasTask(String uploadId)
    {
        // The map entry and the file are dropped only if the row delete succeeded.
        boolean result = AppComponents.dataManager.deleteWhere(UploadTask.class, "uploadId = ?", new String[] { uploadId });
        if (result)
        {
            UploadTask task = this.tasks.remove(uploadId);
            // Deletes worksDir without its first 7 characters, and only when it ends with
            // poster2.jpeg.
            if ((task != null) && (!TextUtils.isEmpty(task.worksDir)) && (task.worksDir.endsWith("poster2.jpeg")))
                FileUtils.deleteFile(task.worksDir.substring(7));
        }
        return result;
    }

    @Override
    public final boolean pauseTask(String uploadId)
    {
        // Only the cache is consulted, so an id that exists only in storage returns false.
        UploadTask task = this.tasks.get(uploadId);
        boolean result = false;
        if (task != null)
        {
            // The status is written as the string "1"; the cached task changes even if the update
            // fails.
            task.status = 1;
            ContentValues values = new ContentValues();
            values.put("status", "" + task.status);
            result = AppComponents.dataManager.updateRecord(UploadTask.class, values, "uploadId = ?", new String[] { uploadId });
        }
        return result;
    }

    @Override
    public final boolean cancelTask(String uploadId)
    {
        // Like pauseTask, only the cache is consulted, and the result is the update result.
        UploadTask task = this.tasks.get(uploadId);
        boolean result = false;
        if (task != null)
        {
            // Resets the counters and sets status 0; the task stays cached.
            task.currentBtyes = 0L;
            task.progress = 0;
            task.status = 0;
            ContentValues values = new ContentValues();
            values.put("currentBtyes", task.currentBtyes);
            values.put("progress", task.progress);
            values.put("status", "" + task.status);
            result = AppComponents.dataManager.updateRecord(UploadTask.class, values, "uploadId = ?", new String[] { uploadId });
        }
        return result;
    }

    @Override
    public final UploadTask getTask(String uploadId)
    {
        // Falls back to storage on a cache miss and caches the first match.
        UploadTask task = this.tasks.get(uploadId);
        if (task == null)
        {
            // When no row matches, null is returned and nothing is cached.
            List list = AppComponents.dataManager.queryWhere(UploadTask.class, "uploadId = ?", new String[] { uploadId });
            if ((list != null) && (list.size() > 0))
            {
                task = (UploadTask) list.get(0);
                this.tasks.put(uploadId, task);
            }
        }
        return task;
    }

    /**
     * Returns a fresh list each call. For example, cached statuses 4, 3, 0 and 2 yield the
     * status-3 task first, then the 4 and 2 tasks, and the status-0 task is left out.
     */
    @Override
    public final List<UploadTask> getAllTasks()
    {
        ArrayList result = new ArrayList();
        Iterator<String> iterator = this.tasks.keySet().iterator();
        ArrayList waitingTasks = new ArrayList();
        ArrayList otherTasks = new ArrayList();
        while (iterator.hasNext())
        {
            String uploadId = iterator.next();
            UploadTask task = this.tasks.get(uploadId);
            // Only statuses 1 to 4 are listed and coverType 32 is excluded; status 3 tasks come
            // first, each group in HashMap order.
            if (((task.status == 1) || (task.status == 2) || (task.status == 4) || (task.status == 3)) && (task.coverType != 32))
                if (task.status == 3)
                    waitingTasks.add(task);
                else
                    otherTasks.add(task);
        }
        if (!waitingTasks.isEmpty())
            result.addAll(waitingTasks);
        if (!otherTasks.isEmpty())
            result.addAll(otherTasks);
        return result;
    }

    /**
     * A null where clause selects every UploadTask row. Exceptions are printed and reported as
     * null.
     */
    private static List<UploadTask> loadTasks()
    {
        List list = null;
        try
        {
            list = AppComponents.dataManager.queryWhere(UploadTask.class, null, null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public final void onUploadStart(String uploadId)
    {
        lastStartTime = System.currentTimeMillis();
        // getTask may load the task from storage and add it to the cache.
        UploadTask task = getTask(uploadId);
        if (task != null)
        {
            LogUtils.logDebug("IchangUploadDataHandler", "onUploadStart status = " + task.status);
            // The status is stored here as an int value, while pauseTask and cancelTask store it
            // as a string.
            task.status = 2;
            ContentValues values = new ContentValues();
            values.put("status", task.status);
            AppComponents.dataManager.updateRecord(UploadTask.class, values, "uploadId = ?", new String[] { uploadId });
        }
        // Sent even when no task is found, so listeners still hear about the id.
        Message message = this.mainHandler.obtainMessage();
        // what 0 with obj set to the uploadId.
        message.what = 0;
        message.obj = uploadId;
        this.mainHandler.sendMessage(message);
    }

    @Override
    public final void onUploadError(String uploadId)
    {
        // Status 4 is the same value the constructor gives interrupted rows.
        UploadTask task = getTask(uploadId);
        if (task != null)
        {
            task.status = 4;
            ContentValues values = new ContentValues();
            values.put("status", task.status);
            AppComponents.dataManager.updateRecord(UploadTask.class, values, "uploadId = ?", new String[] { uploadId });
        }
        Message message = this.mainHandler.obtainMessage();
        message.what = 3;
        message.obj = uploadId;
        this.mainHandler.sendMessage(message);
    }

    @Override
    public final void onUploadProgress(String uploadId, int progress, long currentBytes)
    {
        UploadTask task = getTask(uploadId);
        if (task != null)
        {
            // totalBtyes is written back unchanged from the cached task alongside the new
            // counters.
            task.currentBtyes = currentBytes;
            task.progress = progress;
            ContentValues values = new ContentValues();
            values.put("currentBtyes", task.currentBtyes);
            values.put("totalBtyes", task.totalBtyes);
            values.put("progress", task.progress);
            AppComponents.dataManager.updateRecord(UploadTask.class, values, "uploadId = ?", new String[] { uploadId });
        }
        // Drops pending progress messages, so only the newest progress waits for the main thread.
        this.mainHandler.removeMessages(1);
        Message message = this.mainHandler.obtainMessage();
        message.what = 1;
        message.obj = uploadId;
        // obj carries the uploadId and arg1 carries the progress value.
        message.arg1 = progress;
        this.mainHandler.sendMessage(message);
    }

    @Override
    public final void onUploadSuccess(UploadTask task)
    {
        // Without a works record, success is reported as error (what 3).
        Works works = WorksManager.getInstance().getWorkById(task.uploadId);
        if (works == null)
        {
            Message errorMessage = this.mainHandler.obtainMessage();
            errorMessage.what = 3;
            errorMessage.obj = task.uploadId;
            this.mainHandler.sendMessage(errorMessage);
        }
        else
        {
            task.uploadWorks = works;
            Message successMessage = this.mainHandler.obtainMessage();
            successMessage.what = 2;
            // Unlike the other messages, obj here is the task itself, with uploadWorks already
            // attached.
            successMessage.obj = task;
            this.mainHandler.sendMessage(successMessage);
            // Only coverType 64 tasks get the follow-up runnable on the main looper.
            if (task.coverType == 64)
                this.postHandler.post(new UploadCompleteRunnable(this, task));
        }
    }

    @Override
    public final void onUploadPause(String uploadId)
    {
        // The stored status is not changed here; only the pause message is sent.
        UploadManager.getInstance().deleteUpload(uploadId, false);
        Message message = this.mainHandler.obtainMessage();
        message.what = 4;
        message.obj = uploadId;
        this.mainHandler.sendMessage(message);
    }
}
