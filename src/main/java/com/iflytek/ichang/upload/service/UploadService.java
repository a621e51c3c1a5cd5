/*
 * Runs uploads of recorded works in a background service, one at a time in request order. Callers
 * use the static helpers, which turn each request into an intent. onStartCommand records the
 * upload id in the queued set and hands it to a single worker thread. That thread builds the file
 * list and signed form fields, sends them from the stored byte offset, and decodes the reply. The
 * cancelled set is shared between the main thread and the worker, and the worker checks it before,
 * during and after the transfer. Every outcome is reported to the UploadManager's task store.
 */
package com.iflytek.ichang.upload.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.iflytek.ichang.domain.BaseResultJson;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.domain.controller.WorksManager;
import com.iflytek.ichang.domain.studio.UploadTask;
import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.upload.UploadManager;
import com.iflytek.ichang.utils.Base64Utils;
import com.iflytek.ichang.utils.DeviceUtil;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.JsonUtils;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.TripleDesUtils;
import com.iflytek.ichang.utils.ZipUtils;
import com.iflytek.ttk.chang.ApiUrls;

import org.apache.http.NameValuePair;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Uploads recorded works one at a time: the task's work (play file, cover, zipped photos) goes as a
 * multipart POST to /do_file, going on from task.currentBtyes; progress, success and failure are
 * reported to the UploadManager's task store.
 */
public class UploadService extends Service {

    private static final String TAG = "UploadService";
    /**
     * START, RESUME and RETRY take the same path in onStartCommand. Only CANCEL is handled
     * differently; resume and retry differ only in the counters the store has already set.
     */
    static final String ACTION_START = "com.iflytek.ichang.upload.START";
    static final String ACTION_CANCEL = "com.iflytek.ichang.upload.CANCEL";
    static final String ACTION_RESUME = "com.iflytek.ichang.upload.RESUME";
    static final String ACTION_RETRY = "com.iflytek.ichang.upload.RETRY";
    static final String EXTRA_UPLOAD_ID = "uploadId";

    /**
     * A single thread runs one upload at a time, so the store callbacks for different ids never
     * overlap.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Ids whose cancel arrived while they were queued or running. The worker removes an id when it
     * turns that cancel into a pause.
     */
    private final Set<String> cancelled = ConcurrentHashMap.newKeySet();
    /**
     * Ids that are waiting or running. add() returning false is what drops a second start for the
     * same id.
     */
    private final Set<String> queued = ConcurrentHashMap.newKeySet();

    public static void startUpload(Context ctx, String uploadId) {
        send(ctx, ACTION_START, uploadId);
    }

    public static void cancelUpload(Context ctx, String uploadId) {
        send(ctx, ACTION_CANCEL, uploadId);
    }

    /** Goes on from the bytes already sent. */
    public static void resumeUpload(Context ctx, String uploadId) {
        send(ctx, ACTION_RESUME, uploadId);
    }

    /** Sends the work again; the store has already set its counters back to 0. */
    public static void retryUpload(Context ctx, String uploadId) {
        send(ctx, ACTION_RETRY, uploadId);
    }

    /**
     * Every request goes through startService with the id as an extra, so all requests reach
     * onStartCommand on the main thread.
     */
    private static void send(Context ctx, String action, String uploadId) {
        Intent intent = new Intent(ctx, UploadService.class);
        intent.setAction(action);
        intent.putExtra(EXTRA_UPLOAD_ID, uploadId);
        ctx.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // An intent without an id can do nothing, so it is ignored.
        if (intent == null || intent.getStringExtra(EXTRA_UPLOAD_ID) == null) {
            return START_NOT_STICKY;
        }
        final String uploadId = intent.getStringExtra(EXTRA_UPLOAD_ID);
        if (ACTION_CANCEL.equals(intent.getAction())) {
            // A cancel for an id that is neither queued nor running is dropped, so it cannot pause
            // a later start of that id.
            if (queued.contains(uploadId)) {
                cancelled.add(uploadId);
            }
        } else if (queued.add(uploadId)) {
            // Clears a cancel left from an earlier run so that this new run is not paused at once.
            cancelled.remove(uploadId);
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        upload(uploadId);
                    } finally {
                        // Runs even when upload throws, so the id can be started again afterwards.
                        queued.remove(uploadId);
                    }
                }
            });
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Interrupts the running upload and drops the queued ones. Their ids are not reported to
        // the store.
        executor.shutdownNow();
        super.onDestroy();
    }

    final void upload(final String uploadId) {
        final UploadTaskStore store = UploadManager.getInstance().getUploader();
        final UploadTask task = store.getTask(uploadId);
        if (task == null) {
            return;
        }
        // A cancel that arrived before this run began turns into a pause without any bytes sent.
        if (cancelled.remove(uploadId)) {
            store.onUploadPause(uploadId);
            return;
        }
        Works works = WorksManager.getInstance().getWorkById(uploadId);
        // buildRequest reads the current user, so the login check has to come before it.
        if (works == null || !UserManager.getInstance().isLogin()) {
            store.onUploadError(uploadId);
            return;
        }
        store.onUploadStart(uploadId);
        List<File> files = new ArrayList<File>();
        addIfExists(files, works.getWorkPlayPath());
        addIfExists(files, works.getCoverImagePath());
        // an MV's photos, or a published work's new background, go zipped; the zip is made once, so a resumed upload sends the same bytes
        File zip = new File(works.localPath + "upload.zip");
        if ((works.coverType == Works.COVER_TYPE_MV || works.coverType == Works.COVER_NETWOKRS) && !zip.exists()) {
            try {
                ZipUtils.zipFile(works.getPhotoDir(), zip.getPath());
            } catch (IOException e) {
                store.onUploadError(uploadId);
                return;
            }
        }
        // Any upload.zip that exists is sent, whatever the cover type.
        addIfExists(files, zip.getPath());
        if (files.isEmpty()) {
            store.onUploadError(uploadId);
            return;
        }
        // Example: a 3,000,000-byte play file, a 50,000-byte cover and a 950,000-byte zip give a
        // total of 4,000,000.
        long total = 0L;
        for (File file : files) {
            total += file.length();
        }
        task.totalBtyes = total;
        // A stored offset at or past the end, for example from a completed earlier run or from
        // files that shrank, restarts the upload from byte 0 so the range stays inside the files.
        if (task.currentBtyes >= total) {
            task.currentBtyes = 0L;
        }
        MultipartUploader uploader = new MultipartUploader();
        // task.totalBtyes is set above before this call, so the signed fields carry the current
        // total.
        for (NameValuePair pair : buildRequest(works, task).buildSignedPairs()) {
            uploader.addFormField(pair.getName(), pair.getValue());
        }
        // All files go under the one field name "files", in the order play file, cover, zip.
        uploader.addFile("files", files.toArray(new File[files.size()]));
        uploader.setRange(task.currentBtyes, total);
        uploader.setProgressListener(new UploadProgressListener() {
            // -1 makes sure the first callback, even one at 0%, is reported.
            private int lastProgress = -1;

            @Override
            public void onProgress(long totalLength, long sent) {
                // Example: 1,000,000 of 4,000,000 bytes gives 25. The store is called only when
                // this whole percentage changes, so there are about 101 calls at most.
                int progress = (int) (100L * sent / totalLength);
                if (progress != lastProgress) {
                    lastProgress = progress;
                    store.onUploadProgress(uploadId, progress, sent);
                }
            }

            @Override
            public boolean isUploadCancelled() {
                // Read between blocks. A cancel sent during the transfer stops it at the next
                // block boundary.
                return cancelled.contains(uploadId);
            }
        });
        try {
            String response = uploader.upload(ApiUrls.getDoFileUrl());
            // A cancel that came during the transfer wins over the reply: the task is paused, not
            // marked done.
            if (cancelled.remove(uploadId)) {
                store.onUploadPause(uploadId);
                return;
            }
            BaseResultJson result = response == null ? null : JsonUtils.parseObject(response, BaseResultJson.class);
            if (result == null || result.status != 200) {
                throw new UploadNetworkException(result == null ? "no reply" : result.message);
            }
            // An encrypted reply has both salt and body. The body is Base64, then TripleDES under
            // the MD5 of the salt joined with a fixed text, and is then replaced by the decrypted
            // UTF-8 text.
            if (EmptyUtils.isNotEmpty(result.salt) && EmptyUtils.isNotEmpty(result.body)) {
                byte[] body = TripleDesUtils.decrypt(DeviceUtil.md5(result.salt + "YOUR_DECRYPT_KEY"),
                        Base64Utils.decode(result.body.getBytes("utf-8")));
                if (body == null) {
                    throw new UploadNetworkException("undecryptable reply");
                }
                result.body = new String(body, "utf-8");
            }
            // The uuid is read from the reply body, which is stored on the task first.
            task.resultBody = result.body;
            task.uuid = task.getBodyValue("uuid");
            task.currentBtyes = total;
            task.progress = 100;
            task.status = UploadTask.STATUS.UPLOAD_SUCCESSED;
            store.onUploadSuccess(task);
        } catch (Exception e) {
            LogUtils.logError(TAG, "upload " + uploadId + " failed: " + e);
            store.onUploadError(uploadId);
        }
    }

    private static HttpRequest buildRequest(Works works, UploadTask task) {
        HttpRequest request = new HttpRequest("uploadOpus");
        // The current user is not null here because upload checked isLogin before this call.
        request.put("uid", UserManager.getInstance().getCurUser().getId());
        request.put("token", UserManager.getInstance().getCurUser().getToken());
        request.put("workId", works.workId);
        request.put("resNo", works.resNo);
        request.put("name", works.workName);
        request.put("description", works.description);
        request.put("tag", works.tag);
        request.put("gisTag", works.gisTag);
        request.put("opusType", works.opusType);
        request.put("programNo", works.programNo);
        request.put("actNo", works.actNo);
        request.put("songListId", works.songListId);
        request.put("coverType", works.coverType);
        request.put("coverId", works.coverId);
        request.put("score", works.score);
        request.put("singStart", works.singStart);
        request.put("worksTime", works.worksTime);
        request.put("finishType", works.finishType);
        request.put("freeToRing", works.freeToRing);
        request.put("snsSettings", task.snsSettings);
        request.put("totalBytes", task.totalBtyes);
        return request;
    }

    /**
     * Blank paths, missing paths and directories are skipped, so a work without a cover still
     * uploads.
     */
    private static void addIfExists(List<File> files, String path) {
        if (EmptyUtils.isNotEmpty(path)) {
            File file = new File(path);
            if (file.isFile()) {
                files.add(file);
            }
        }
    }
}
