/*
 * Edits the list of background photos and the poster of a sung work, in one of two modes chosen by
 * the "ACTION" extra. In mode 0 a local Works is passed in and edited on disk. In mode 1 the work
 * is loaded through the showMVDetail request and the photo list mixes network URLs with local
 * files. Mode 1 also tracks which remote photos were deleted and which local ones were added.
 * Confirming runs the delCoverPhoto request, the mvPosterUrlChange request and an upload through
 * UploadManager; this activity listens for the upload's events and finishes when it succeeds or
 * fails.
 */
package com.iflytek.ichang.activity.studio.publish;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.ttk.chang.R;
import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.adapter.MultiTypeAdapter;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.domain.controller.GaussBlurImageLoaderListener;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.domain.controller.WorksManager;
import com.iflytek.ichang.domain.studio.UploadTask;
import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.listitem.CoverImageHolder;
import com.iflytek.ichang.upload.UploadListener;
import com.iflytek.ichang.upload.UploadManager;
import com.iflytek.ichang.utils.DeviceUuid;
import com.iflytek.ichang.utils.ScreenMetrics;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ichang.views.dialog.DialogHelper;
import com.iflytek.ichang.views.dialog.ProgressLoadingDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EditPlayBackGroundActivity extends TitleBaseActivity implements UploadListener {
    /**
     * Every poster load falls back to the same default drawable on loading, empty URI and failure,
     * and decodes as RGB_565 with in-sample scaling to keep the bitmap small.
     */
    DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_poster)
            .showImageForEmptyUri(R.drawable.default_poster)
            .showImageOnFail(R.drawable.default_poster)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .build();
    private ImageView backgroundView = null;
    ImageView posterView = null;
    private TextView selectedCountView = null;
    private GridView photoGrid = null;
    MultiTypeAdapter photoAdapter = null;
    private View addPhotoButton = null;
    /**
     * Local record being edited: passed in for mode 0, found or created by ensureLocalWorks for
     * mode 1; its workId doubles as the upload id.
     */
    Works currentWorks = null;
    WorksInfo worksInfo = null;
    /**
     * 0 for startForWorks, 1 for startWithWorkId and startWithBackground; almost every branch in
     * this class switches on it.
     */
    int action = 0;
    ProgressLoadingDialog progressDialog = null;
    private boolean isPlayBackMode;
    Works sourceWorks;
    /**
     * Grid data source; in mode 1 each entry is either a network URL from the server or an
     * absolute local path.
     */
    List<String> photoPaths = new ArrayList<String>();
    /**
     * Server URLs the user removed in mode 1, with worksInfo.domain stripped, sent later in the
     * delCoverPhoto request.
     */
    List<String> deletedUrls = new ArrayList<String>();
    /**
     * Subset of photoPaths that are local files added in mode 1, kept so a later photo pick can
     * swap them out without touching the network entries.
     */
    List<String> localPhotoPaths = new ArrayList<String>();
    //稿件 id
    private String mvUuid;
    Dialog cancelUploadDialog;
    boolean chooseHead;
    private SpannableStringBuilder countText = new SpannableStringBuilder();
    private ImageLoadingListener blurListener = null;
    /**
     * Poster URL the upload response returned; onBackPressed only sends a result back in mode 1
     * while this and worksInfo are both set.
     */
    String netPosterUrl;

    /**
     * Returns true when currentWorks is already set or a local Works whose coverId matches the
     * network work is found; otherwise it creates one with a fresh device-based workId and returns
     * addWork's result. It returns false when info is null.
     */
    boolean ensureLocalWorks(WorksInfo info) {
        if (info == null) {
            return false;
        }
        if (currentWorks == null) {
            // Matches on coverId by building a throwaway Works from the network info, so the
            // comparison uses the same copy logic as the stored records.
            List<Works> allWorks = WorksManager.getInstance().getAllWorks();
            Works netCopy = new Works();
            netCopy.copyNetWorkToWorks(info);
            for (Works works : allWorks) {
                if (works != null && works.coverId != null && works.coverId.equals(netCopy.coverId)) {
                    currentWorks = works;
                    break;
                }
            }
            allWorks.clear();
            if (currentWorks == null) {
                // no local copy of the network work yet, create one
                currentWorks = new Works();
                currentWorks.workId = DeviceUuid.createDeviceUuid(this);
                currentWorks.copyNetWorkToWorks(info);
                if (sourceWorks != null) {
                    currentWorks.localPath = sourceWorks.localPath;
                }
                // The numeric cover type is stored as given and later passed to the UploadTask in
                // uploadPhotos.
                currentWorks.coverType = 32;
                return WorksManager.getInstance().addWork(currentWorks, true);
            }
        }
        return true;
    }

    /**
     * Needs currentWorks set; the request and the new poster URL go to CoverUpdateCallback, which
     * handles the server's reply.
     */
    void changePosterUrl(String posterUrl) {
        showMessageDialog("保存中，请稍后...", true, null);
        HttpRequest request = new HttpRequest("mvPosterUrlChange");
        request.put("posterUrl", posterUrl);
        request.put("coverId", currentWorks.coverId);
        ApiClient.sendRequest(context, request, null, new CoverUpdateCallback(this, posterUrl));
    }

    void prepareUpload() {
        new SortImagesTask(this).execute();
    }

    /**
     * Sends all stripped URLs in deletedUrls at once for this coverId, authenticated by the
     * current user's id and token; a failure is passed to DeleteWorksOnFailureCallback.
     */
    void deleteCoverPhotos() {
        showMessageDialog("保存中，请稍后...", true, null);
        HttpRequest request = new HttpRequest("delCoverPhoto");
        request.put("urls", deletedUrls.toArray());
        request.put("coverId", currentWorks.coverId);
        request.put("uid", UserManager.getInstance().getCurUser().getId());
        request.put("token", UserManager.getInstance().getCurUser().getToken());
        ApiClient.sendRequest(context, request, new DeleteWorksOnFailureCallback(this));
    }

    /**
     * Uploads only when the work's photo directory has files; with none, any progress dialog is
     * closed at 100 and the screen leaves through onBackPressed, so the mode 1 result logic still
     * applies.
     */
    void uploadPhotos() {
        File[] files = new File(currentWorks.getPhotoDir()).listFiles();
        if (files != null && files.length != 0) {
            if (progressDialog == null) {
                progressDialog = (ProgressLoadingDialog) DialogHelper.showAlertDialog(null, "保存中,请稍后...", true);
                progressDialog.setOnKeyListener(new BackKeyListener(this));
            } else if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
            if (progressDialog != null) {
                progressDialog.setProgress(0);
            }
            // the works id doubles as the upload id
            if (UploadManager.getInstance().cancelUpload(currentWorks.workId)) {
                // When cancelUpload returns true for this id, the existing upload is resumed
                // instead of being started again from a new task.
                UploadManager.getInstance().resumeUpload(this, currentWorks.workId);
            } else {
                UploadTask task = new UploadTask();
                task.uploadId = currentWorks.workId;
                task.worksDir = currentWorks.localPath;
                task.worksName = currentWorks.workName;
                task.coverType = currentWorks.coverType;
                UploadManager.getInstance().startUpload(this, task);
            }
        } else {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.setProgress(100);
                progressDialog.dismiss();
            }
            onBackPressed();
        }
    }

    /**
     * Button 0 is "取消" and button 1 is "确定"; the choice goes to UploadCancelDialogListener.
     */
    void showCancelUploadDialog() {
        cancelUploadDialog = DialogHelper.showMessageDialog(null,
                "您当前上传还未完成，确认要取消上传吗?",
                new String[]{"取消", "确定"}, new UploadCancelDialogListener(this), true, true, null);
    }

    /**
     * Mode 1 without a source works: PLAYBG false means onCreate reads only the mvUuid, and the
     * grid starts empty until showMVDetail returns.
     */
    public static void startWithWorkId(Activity ctx, String mvUuid) {
        Intent intent = new Intent(ctx, EditPlayBackGroundActivity.class);
        intent.putExtra("PLAYBG", false);
        intent.putExtra("WORK", mvUuid);
        intent.putExtra("ACTION", 1);
        ctx.startActivityForResult(intent, 4098);
    }

    /**
     * 编辑播放背景。
     *
     * @param ctx     调用页面
     * @param work    传入的作品
     */
    public static void startWithBackground(Activity ctx, Works work, String mvUuid, boolean chooseHead) {
        // Mode 1 with photos seeded from the passed work's sorted images; chooseHead is stored for
        // the activity and the source works is deleted once the upload ends or the screen is
        // destroyed.
        Intent intent = new Intent(ctx, EditPlayBackGroundActivity.class);
        intent.putExtra("PLAYBG", true);
        intent.putExtra("SEND", work);
        intent.putExtra("WORK", mvUuid);
        intent.putExtra("isChooseHead", chooseHead);
        intent.putExtra("ACTION", 1);
        ctx.startActivityForResult(intent, 4098);
    }

    /**
     * 普通编辑功能
     */
    public static void startForWorks(Activity ctx, Works work) {
        // Mode 0 uses request code 0, while the mode 1 starters use 4098, so the caller can tell
        // the two results apart.
        Intent intent = new Intent(ctx, EditPlayBackGroundActivity.class);
        intent.putExtra("WORK", work);
        intent.putExtra("ACTION", 0);
        ctx.startActivityForResult(intent, 0);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_edit_playing_bg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Without extras the activity finishes with a toast but still reaches super.onCreate
        // below.
        if ((getIntent().getExtras() == null)) {
            ToastUtil.showShortToast("作品不存在！");
            finish();
        } else {
            // Only the PLAYBG path seeds photoPaths before the views exist; the adapter in
            // initViews wraps this same list, so these entries show up without an extra notify.
            if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("PLAYBG")) {
                isPlayBackMode = getIntent().getExtras().getBoolean("PLAYBG");
                if (isPlayBackMode) {
                    chooseHead = getIntent().getExtras().getBoolean("isChooseHead");
                    sourceWorks = (Works) getIntent().getExtras().get("SEND");
                    File[] sortImageFiles = sourceWorks.getSortImageFiles();
                    if(sortImageFiles != null) {
                        for (File file : sortImageFiles) {
                            photoPaths.add(file.getAbsolutePath());
                        }
                    }
                }
            }
            Bundle bundle = getIntent().getExtras();
            action = bundle.getInt("ACTION");
            // In mode 1 "WORK" is the mvUuid string, in mode 0 it is a serialized Works, so the
            // key is read with the type that matches the action.
            if (action == 1) {
                mvUuid = bundle.getString("WORK");
            } else {
                currentWorks = (Works) bundle.getSerializable("WORK");
            }
            UploadManager.getInstance().addListener(this);
        }
        // the extras are read first: the base class's onCreate runs initViews and loadData, which use them
        super.onCreate(savedInstanceState);
    }

    @Override
    protected final void initViews() {
        backgroundView = (ImageView) findViewById(R.id.bg);
        posterView = (ImageView) findViewById(R.id.poster);
        selectedCountView = (TextView) findViewById(R.id.tips);
        photoGrid = (GridView) findViewById(R.id.photos);
        addPhotoButton = findViewById(R.id.btn_add_photo);
        photoAdapter = new MultiTypeAdapter(this, photoPaths);
        photoAdapter.registerType(CoverImageHolder.class);
        photoGrid.setAdapter(photoAdapter);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText("完成");
    }

    @Override
    protected final void loadData() {
        setTitleText("编辑播放背景");
        adjustRightButtonMargin();
        // Sizes the poster square to a third of the screen width minus 32 dp; for example a 1080
        // px screen at density 3 gives (1080 − 96) / 3 = 328 px per side.
        int posterWidth = (ScreenMetrics.getInstance(context).getScreenWidth() - com.iflytek.ichang.utils.CommonUtils.dpToPxApp(32.0F)) / 3;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) posterView.getLayoutParams();
        layoutParams.width = posterWidth;
        layoutParams.height = posterWidth;
        posterView.setLayoutParams(layoutParams);
        // Poster priority in mode 0: the work's own cover image, else the first sorted photo, else
        // the work's default poster; each load also blurs the result into backgroundView.
        if (action == 0) {
            File[] files = currentWorks.getSortImageFiles();
            if (currentWorks.hasBackgroudImage()) {
                ImageLoader.getInstance().displayImage("file://" + currentWorks.getCoverImagePath(), posterView, displayOptions, getBlurListener());
            } else if((files != null) && (files.length > 0)) {
                ImageLoader.getInstance().displayImage("file://" + files[0].getAbsolutePath(), posterView, displayOptions, getBlurListener());
            } else {
                ImageLoader.getInstance().displayImage(currentWorks.getDefaultPoster(), posterView, displayOptions, getBlurListener());
            }
            if (files != null) {
                for (File file : files) {
                    photoPaths.add(file.getAbsolutePath());
                }
                // The same file array is both listed in the grid and handed to CopyFilesTask.
                new CopyFilesTask(this).execute(files);
            }
            photoAdapter.notifyDataSetChanged();
            updateSelectedCount();
        } else {
            // For ACTION 1 the data comes from showMVDetail. Back during loading is handled by
            // LoadingBackKeyListener.
            showMessageDialog("加载中...", false, 0).setOnKeyListener(new LoadingBackKeyListener(this));
            HttpRequest request = new HttpRequest("showMVDetail");
            request.put("uuid", mvUuid);
            ApiClient.sendRequest(context, request, new WorkInfoLoadCallback(this));
        }
    }

    /**
     * Builds a text like "已选3张播放背景，还可以添加6张" (picNum 9 with 3 files in mode 0); mode 0 reads the
     * count from disk, mode 1 from photoPaths with a fixed limit of 10.
     */
    final void updateSelectedCount() {
        if (action == 0) {
            countText.clear();
            countText.append("已选");
            File[] files = currentWorks.getSortImageFiles();
            if (files == null || files.length == 0) {
                countText.append(highlightCount("0"));
            } else {
                countText.append(highlightCount("" + files.length));
            }
            countText.append("张播放背景，还可以添加");
            if (files == null || files.length == 0) {
                countText.append("" + currentWorks.picNum);
            } else {
                countText.append("" + (currentWorks.picNum - files.length));
            }
            countText.append("张");
            selectedCountView.setText(countText);
        } else if (action == 1) {
            countText.clear();
            countText.append("已选");
            int count = photoPaths.size();
            countText.append("" + count);
            countText.append("张播放背景，还可以添加");
            // Above 10 the remainder is written as a plain "0" instead of a negative number; for
            // example 12 photos shows 0 while 4 shows a highlighted 6.
            if (count > 10) {
                countText.append("0");
            } else {
                countText.append(highlightCount("" + (10 - count)));
            }
            countText.append("张");
            selectedCountView.setText(countText);
        }
    }

    @Override
    public void onBackPressed() {
        // Mode 0 always reports OK without data; mode 1 only replaces the default cancelled result
        // when a network poster URL was received.
        if (action == 0) setResult(RESULT_OK);
        else {
            if (netPosterUrl != null && worksInfo != null) {
                Intent intent = new Intent();
                intent.putExtra("uuid", worksInfo.uuid);
                intent.putExtra("netWorkPoster", netPosterUrl);
                intent.putExtra("picUrl", netPosterUrl);
                intent.putExtra("picUploaded", true);
                setResult(RESULT_OK, intent);
            }
        }
        finish();
    }

    @Override
    protected synchronized void onDestroy() {
        dismissDialog();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (cancelUploadDialog != null && cancelUploadDialog.isShowing()) {
            cancelUploadDialog.dismiss();
        }
        UploadManager.getInstance().removeListener(this);
        // Mode 1 removes both local works records when the screen goes away, whether or not the
        // upload finished.
        if (action == 1) {
            if (currentWorks != null) {
                WorksManager.getInstance().deleteWork(currentWorks, true);
            }
            if (sourceWorks != null) {
                WorksManager.getInstance().deleteWork(sourceWorks, true);
            }
        }
        super.onDestroy();
    }

    @Override
    protected final void bindListeners() {
        posterView.setOnClickListener(new EditCoverClickListener(this));
        addPhotoButton.setOnClickListener(new SelectPhotoClickListener(this));
        photoGrid.setOnItemClickListener(new PhotoItemClickListener(this));
        rightButton.setOnClickListener(new ConfirmClickListener(this));
        leftButton.setOnClickListener(new DeleteWorkClickListener(this));
    }


    @Override
    public void onButtonClicked(Dialog dialog, int buttonId, Object args) {
        super.onButtonClicked(dialog, buttonId, args);
        // Button 0 confirms deleting the grid item whose index was passed as args.
        if(buttonId == 0) {
            int index = (Integer) args;
            if (action == 0) {
                String path = photoPaths.remove(index);
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
                photoAdapter.notifyDataSetChanged();
            } else if (action == 1) {
                //delete the image
                String path = photoPaths.remove(index);
                // Local files are deleted from disk and dropped from localPhotoPaths; network
                // entries are only recorded for the later delCoverPhoto request.
                if (!URLUtil.isNetworkUrl(path)) {
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                    }
                    localPhotoPaths.remove(path);
                } else {
                    // Stores the URL with worksInfo.domain removed, so only the part after the
                    // domain reaches the server.
                    String relative = path.replace(worksInfo.domain, "");
                    deletedUrls.add(relative);
                }
                photoAdapter.notifyDataSetChanged();
            }
            updateSelectedCount();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;
        // Request 200 returns from photo selection, 201 from cover selection; non-OK results are
        // ignored above.
        if (requestCode == 200) {
            //选择照片
            if (action == 0) {
                photoPaths.clear();
                File[] sortImageFiles = currentWorks.getSortImageFiles();
                if(sortImageFiles != null) {
                    for (File file : sortImageFiles) {
                        photoPaths.add(file.getAbsolutePath());
                    }
                    new CopyFilesTask(this).execute(sortImageFiles);
                }
                photoAdapter.notifyDataSetChanged();
                updateSelectedCount();
            } else if (action == 1) {
                //先把原先的数据删除
                File[] sortImageFiles = currentWorks.getSortImageFiles();
                // Removes only the previously added local entries, so network photos the user kept
                // stay in the list, then appends the freshly sorted local images and tracks them
                // again.
                photoPaths.removeAll(localPhotoPaths);
                localPhotoPaths.clear();
                if (sortImageFiles != null) {
                    for (File file : sortImageFiles) {
                        photoPaths.add(file.getAbsolutePath());
                        localPhotoPaths.add(file.getAbsolutePath());
                    }
                    new CopyFilesTask(this).execute(sortImageFiles);
                }
                photoAdapter.notifyDataSetChanged();
                updateSelectedCount();
            }
        } else if (requestCode == 201) {
            //选择封面
            //选择完封面只需要刷新一下封面
            loadPoster(currentWorks.getCoverImagePath());
        }
    }

    /**
     * Blank input is ignored. An absolute local path gets a file prefix and its memory and disk
     * cache entries are evicted, so a new cover written to the same path is redisplayed instead of
     * the cached bitmap.
     */
    void loadPoster(String poster) {
        if (StringUtils.isNotBlank(poster)) {
            if (poster.startsWith("/")) {
                poster = "file://" + poster;
                MemoryCacheUtils.removeFromCache(poster, ImageLoader.getInstance().getMemoryCache());
                DiskCacheUtils.removeFromCache(poster, ImageLoader.getInstance().getDiskCache());
            }
            ImageLoader.getInstance().displayImage(poster, posterView, displayOptions, getBlurListener());
        }
    }

    /**
     * Colors the whole number string with a fixed pink span; used for the counts in
     * updateSelectedCount.
     */
    private static CharSequence highlightCount(String num) {
        SpannableString result = new SpannableString(num);
        result.setSpan(new ForegroundColorSpan(Color.parseColor("#f60085")), 0, num.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return result;
    }

    /**
     * Created lazily and then reused for every poster load, so all loads blur into the same
     * backgroundView found in initViews.
     */
    final ImageLoadingListener getBlurListener() {
        if (blurListener == null) {
            blurListener = GaussBlurImageLoaderListener.getGaussBlurImageLoaderListener(10, 1.0f, false, backgroundView);
        }
        return blurListener;
    }

    @Override
    public void onUploadStart(String uid) {
    }

    @Override
    public void onUploadError(String uid) {
        if (currentWorks == null)
            return;
        // A null uid is handled as this work's upload too; on error both local records and the
        // upload entry are deleted and the activity finishes without setting a result.
        if (uid == null || uid.equals(currentWorks.workId)) {
            if (sourceWorks != null) {
                WorksManager.getInstance().deleteWork(sourceWorks, true);
            }
            WorksManager.getInstance().deleteWork(currentWorks, true);
            UploadManager.getInstance().deleteUpload(currentWorks.workId, false);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (!isFinishing()) {
                ToastUtil.showShortToast("编辑播放背景失败,请稍后重试!");
            }
            finish();
        }
    }

    @Override
    public void onUploadProgress(String uid, int progress, long size) {
        if (uid == null || currentWorks == null)
            return;
        if (uid.equals(currentWorks.workId)) {
            if (progressDialog != null && ! progressDialog.isShowing()) {
                progressDialog.show();
            }
            if (progressDialog != null) {
                progressDialog.setProgress(progress);
            }
        }
    }

    @Override
    public void onUploadSuccess(UploadTask uploadTask) {
        // 因为上传任务创建的时候id使用了作品id，所以可以始终把作品id当做上传id来处理
        if (currentWorks == null)
            return;
        // Reads "posterMiddle" from the upload response; a missing value keeps any earlier
        // netPosterUrl rather than clearing it.
        if (uploadTask.uploadId == null || uploadTask.uploadId.equals(currentWorks.workId)) {
            String netPoster = uploadTask.getBodyValue("posterMiddle");
            if (netPoster != null) {
                netPosterUrl = netPoster;
            }

            if (sourceWorks != null) {
                WorksManager.getInstance().deleteWork(sourceWorks, true);
            }
            WorksManager.getInstance().deleteWork(currentWorks, true);
            UploadManager.getInstance().deleteUpload(currentWorks.workId, false);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // The result carries the work's uuid and new poster only when worksInfo was loaded;
            // otherwise a bare OK is returned.
            if (worksInfo != null) {
                Intent intent = new Intent();
                intent.putExtra("uuid", worksInfo.uuid);
                intent.putExtra("netWorkPoster", netPosterUrl);
                intent.putExtra("picUploaded", true);
                setResult(RESULT_OK, intent);
            } else {
                setResult(RESULT_OK);
            }
            finish();
        }
    }

    @Override
    public void onUploadPause(String uid) {
    }
}
