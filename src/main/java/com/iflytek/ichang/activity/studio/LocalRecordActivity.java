/*
 * Lists the user's local recordings and lets them play, delete, upload or re-record them. loadData
 * refills the shared works list, which backs the MultiTypeAdapter, with local works that have no
 * upload task or whose task status is neither 1 nor 2, then sorts it with WorksDateComparator.
 * Uploads set a cover type on the work and run LocalRecordLoadTask. Deletion goes through a
 * confirmation dialog whose button callback starts LocalRecordDeleteTask. A result for request 100
 * either uploads the returned work or opens the recording screen that matches its opusType and
 * closes this one.
 */
package com.iflytek.ichang.activity.studio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.ichang.activity.SimplePlayActivity;
import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.adapter.MultiTypeAdapter;
import com.iflytek.ichang.domain.controller.WorksManager;
import com.iflytek.ichang.domain.studio.UploadTask;
import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ichang.listitem.WorksItemHolder;
import com.iflytek.ichang.listitem.WorksOpenCallback;
import com.iflytek.ichang.upload.UploadManager;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.PreferenceHelper;
import com.iflytek.ichang.views.BaseHintView;
import com.iflytek.ichang.views.HintType;
import com.iflytek.ichang.views.dialog.DialogHelper;
import com.iflytek.ttk.chang.CachePaths;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 本地录音
 */
public class LocalRecordActivity extends TitleBaseActivity {

    private ListView listView = null;
    LocalRecordHandler handler;
    MultiTypeAdapter adapter = null;
    /**
     * Backing list handed to the adapter in initViews; loadData changes it in place and then calls
     * notifyDataSetChanged, so the list object must never be replaced.
     */
    List<Works> works = new ArrayList<Works>();
    HashMap<String, Works> worksById = new HashMap<String, Works>();
    BaseHintView baseHintView;
    private WorksOpenCallback adapterCallback;

    LinearLayout headerLayout;
    ImageButton firstButton;
    ImageButton secondButton;
    TextView emptyText;
    private LinearLayout firstLayout, secondLayout;

    public static void start(Context context) {
        Intent intent = new Intent(context, LocalRecordActivity.class);
        context.startActivity(intent);
    }

    /**
     * When true, confirmDelete does nothing, so the per-item delete dialog is only offered outside
     * edit mode.
     */
    public boolean isEditMode = false;
    public boolean isSelectMode = false;

    void uploadWithPreviewCover(Works works) {
        setCoverTypeAndUpload(works, 64);
    }

    void uploadWithCustomCover(Works works) {
        setCoverTypeAndUpload(works, 128);
    }

    /**
     * Needs the handler that loadData creates. A work with cover type 64 and under 30000 ms only
     * gets the duration notice: 25000 ms shows the dialog, 45000 ms posts message 3 with the work
     * as obj. Any other cover type, such as 128, always posts the message.
     */
    private void uploadWorks(Works item) {
        if (item != null && !isFinishing()) {
            // 封面类型为64且时长不足30秒时只给出提示
            if (64 == item.coverType && item.worksTime < 30000L) {
                DialogHelper.showMessageDialog(null, getString(R.string.info_publish_work_duration_limit), new String[]{"确认"}, null, true, true, null);
            } else {
                Message message = handler.obtainMessage(3);
                message.obj = item;
                message.sendToTarget();
            }
        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_local_record;
    }

    @Override
    protected final void initViews() {
        listView = (ListView) findViewById(R.id.localrecord_listview);
        headerLayout = (LinearLayout) findViewById(R.id.localrecord_headerview);
        firstLayout = (LinearLayout) findViewById(R.id.local_record_first_layout);
        secondLayout = (LinearLayout) findViewById(R.id.local_record_second_layout);
        firstButton = (ImageButton) findViewById(R.id.local_record_first_button);
        secondButton = (ImageButton) findViewById(R.id.local_record_second_button);
        emptyText = (TextView) findViewById(R.id.local_record_empty_text);
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new MultiTypeAdapter(this, works);
        baseHintView = (BaseHintView) findView(R.id.ll_comon_base_hint);
        // The works callback is created on the first call and reused after that, while a new item
        // select listener is built on every call.
        adapter.registerTypeWithArgs(WorksItemHolder.class, this,
                adapterCallback == null ? (adapterCallback = new LocalRecordWorksListener(this)) : adapterCallback, new LocalRecordItemSelectListener(this));
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        listView.setAdapter(adapter);
    }

    @Override
    protected final void loadData() {
        setTitleText("本地录音");
        // Clearing first keeps a repeated loadData from adding each work twice.
        works.clear();
        // 获取本地作品
        List<Works> currentWorks = works;
        List<Works> worksList = WorksManager.getInstance().getLocalWorks();
        // 作品是否在上传队列中
        List<Works> listUNUpload = new ArrayList<Works>();
        for (Works w : worksList) {
            // Clears any earlier selection so no item starts out chosen. A work is kept when it
            // has no upload task or when its task status is anything other than 1 or 2; for
            // example, status 1 drops it and status 3 keeps it.
            w.isChoose = false;
            String id = w.workId;
            UploadTask task = UploadManager.getInstance().getUploadTask(id);
            if (task == null) {
                listUNUpload.add(w);
            } else if (task.status != 1 && task.status != 2) {
                listUNUpload.add(w);
            }
        }
        worksList.clear();
        currentWorks.addAll(listUNUpload);

        Collections.sort(works, new WorksDateComparator(this));
        adapter.notifyDataSetChanged();

        // The handler is built here on the main looper, so uploadWorks only works after loadData
        // has run. Message 1 is sent only while the "local_record_memory_notify" preference is
        // still false.
        handler = new LocalRecordHandler(this, getMainLooper());
        if (!PreferenceHelper.getInstance(context).getBoolean("local_record_memory_notify", false)) {
            handler.obtainMessage(1).sendToTarget();
        }

        rightButton.setText("编辑");
        rightButton.setPadding(0, 0, CommonUtils.dpToPx(this, 10.0F), 0);
        // With no works, the edit button is hidden and the empty hint is shown. Otherwise the
        // storage check on the works directory runs only while "local_record_memory_limit_notify"
        // is false.
        if (works.size() == 0) {
            rightButton.setVisibility(View.GONE);
            baseHintView.showState(HintType.NO_LOCAL_WORKS);
        } else {
            rightButton.setVisibility(View.VISIBLE);
            baseHintView.showState(HintType.GONE);
            // false表示没显示
            if (!PreferenceHelper.getInstance(context).getBoolean("local_record_memory_limit_notify", false)) {
                String path = CachePaths.worksDir;
                new StorageSpaceCheckTask(this).execute(path);
            }
        }
    }

    @Override
    protected final void bindListeners() {
        rightButton.setOnClickListener(new LocalRecordEditClickListener(this));
        firstLayout.setOnClickListener(new LocalRecordSelectAllListener(this));
        secondLayout.setOnClickListener(new LocalRecordDeleteClickListener(this));
    }

    public final void play(Works local) {
        MobclickAgent.onEvent(IchangApplication.getInstance(), "BD002");
        SimplePlayActivity.start((Activity) context, local);
    }

    public final void confirmDelete(Works w) {
        if (!isEditMode) {
            // Passes w as the dialog's data object; it comes back in onButtonClicked, where button
            // type 1 deletes it.
            showDialog(getString(R.string.tips), "你确定要删除作品吗?", new String[]{"取消", "确定"}, true, w);
        }
    }

    @Override
    protected synchronized void onDestroy() {
        if (handler != null) {
            // Drops queued messages such as the upload message 3, so none of them are handled
            // after the activity is gone.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void onButtonClicked(Dialog dialog, int typeId, Object data) {
        super.onButtonClicked(dialog, typeId, data);
        if (typeId == 1) {
            Works works = (Works) data;
            // The data is the Works that confirmDelete handed to showDialog; the delete itself
            // runs in LocalRecordDeleteTask.
            new LocalRecordDeleteTask(this).execute(works);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results for request 100 are handled. No intent data just closes the screen. When
        // isPublish is set, the work is uploaded with cover type 64 through setCoverTypeAndUpload,
        // which skips the 30-second check in uploadWorks.
        if (resultCode == RESULT_OK && requestCode == 100) {
            if (data == null) {
                finish();
            } else {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    boolean isPublish = extras.getBoolean("isPublish");
                    Works works = (Works) extras.getSerializable("data");
                    if (works != null) {
                        if (isPublish) {
                            setCoverTypeAndUpload(works, 64);
                        } else {
                            // Re-record routing: an empty resNo opens CappellaActivity; the three
                            // chorus types go to SongRecordActivity; solo_video goes to
                            // MvRecordActivity; anything else goes to SongRecordActivity, with a
                            // null opusType first set to "solo". Every branch then finishes this
                            // screen.
                            if ("".equals(works.resNo)) {
                                CappellaActivity.start(context, 1);
                            } else if ("chorus_song".equals(works.opusType) || "chorus".equals(works.opusType) || "chorus_star".equals(works.opusType)) {
                                SongRecordActivity.startRecordWithType(context, works.resNo, works.recordMode, works.opusType);
                            } else if ("solo_video".equals(works.opusType)) {
                                MvRecordActivity.startWithResNo(context, works.resNo, works.recordMode, works.opusType);
                            } else {
                                if (works.opusType == null) {
                                    works.opusType = "solo";
                                }
                                SongRecordActivity.startRecordWithType(context, works.resNo, works.recordMode, works.opusType);
                            }
                            finish();
                        }
                    }
                }
            }
        }
    }

    private void setCoverTypeAndUpload(Works works, int coverType) {
        // The cover type is set before the task starts, so LocalRecordLoadTask sees 64 from
        // uploadWithPreviewCover or 128 from uploadWithCustomCover.
        works.coverType = coverType;
        new LocalRecordLoadTask(this).execute(works);
    }
}
