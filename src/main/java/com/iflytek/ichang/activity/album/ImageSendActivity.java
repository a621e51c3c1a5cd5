/*
 * Shows the current image uploads in a grid and closes itself once the last one succeeds. It
 * copies the tasks from ImageUploadManager into its own list when the views are built and listens
 * to upload events from onCreate until onDestroy. Start and error events refresh the grid,
 * successes remove their task, and an error whose stored response carries status 3 opens a message
 * dialog, reusing it after the first time.
 */
package com.iflytek.ichang.activity.album;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.adapter.MultiTypeAdapter;
import com.iflytek.ichang.domain.studio.ImageUploadTask;
import com.iflytek.ichang.domain.studio.UploadTask;
import com.iflytek.ichang.listitem.UploadTaskItemHolder;
import com.iflytek.ichang.upload.UploadListener;
import com.iflytek.ichang.upload.image.ImageUploadManager;
import com.iflytek.ichang.utils.AppComponents;
import com.iflytek.ichang.views.dialog.DialogHelper;

import java.util.ArrayList;
import java.util.List;
import com.iflytek.ttk.chang.R;

public class ImageSendActivity extends TitleBaseActivity implements UploadListener {
    private GridView gridView;
    MultiTypeAdapter adapter;
    /**
     * The adapter reads this list, so removing a task here and notifying updates the grid.
     */
    List<ImageUploadTask> uploadTasks = new ArrayList<ImageUploadTask>();
    private Dialog errorDialog;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity.getApplicationContext(), ImageSendActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_send_album;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so the manager does not call back into a
        // destroyed activity.
        ImageUploadManager.getInstance().addListener(this);
    }

    @Override
    protected final void initViews() {
        gridView = (GridView) findViewById(R.id.album_gv);
        gridView.setSelector(getResources().getDrawable(R.drawable.transparent_background));
        // A snapshot taken once; tasks the manager adds later do not appear in this grid.
        uploadTasks.addAll(ImageUploadManager.getInstance().getTasks());
        adapter = new MultiTypeAdapter(this, uploadTasks);
        adapter.registerType(UploadTaskItemHolder.class);
        gridView.setAdapter(adapter);
    }

    @Override
    protected final void loadData() {
        setTitleText("正在上传");
    }

    @Override
    protected final void bindListeners() {
        gridView.setOnItemClickListener(new ImageSendItemClickListener(this));
    }

    @Override
    protected synchronized void onDestroy() {
        super.onDestroy();
        ImageUploadManager.getInstance().removeListener(this);
    }

    @Override
    public void onUploadStart(String uploadTaskId) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onUploadError(String uploadTaskId) {
        adapter.notifyDataSetChanged();

        // The event carries only an id, so the task is reloaded to read the server response stored
        // on it.
        ImageUploadTask task = AppComponents.dataManager.findById(ImageUploadTask.class, uploadTaskId);
        if (task != null && task.responseBody != null) {
            JSONObject json;
            try {
                json = JSONObject.parseObject(task.responseBody);
            } catch (RuntimeException e) {
                json = null;
            }
            if (json != null && json.containsKey("status") && json.getIntValue("status") == 3) {
                // The dialog is created on the first status-3 error and shown again on later ones.
                if (errorDialog != null) {
                    errorDialog.show();
                } else {
                    errorDialog = DialogHelper.showMessageDialog(null, getResources().getString(R.string.black_user_remind),
                            new String[]{"知道了"}, new ImageSendDialogListener(this), false, true, null);
                }

            }
        }
    }

    @Override
    public void onUploadProgress(String uploadTaskId, int percent, long speed) {
    }

    @Override
    public void onUploadSuccess(UploadTask task) {
        // List.remove matches by equals(), so a task that is not in this snapshot leaves the list
        // unchanged.
        uploadTasks.remove(task);
        adapter.notifyDataSetChanged();
        // Checking isFinishing() keeps finish() from being called twice when several uploads
        // complete.
        if (!isFinishing() && uploadTasks.size() == 0) {
            finish();
        }
    }

    @Override
    public void onUploadPause(String uploadTaskId) {
    }
}
