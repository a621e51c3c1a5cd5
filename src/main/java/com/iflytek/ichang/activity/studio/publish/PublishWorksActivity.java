/*
 * Screen where a recorded work is described and published as a single, an MV or a chorus.
 * getLayoutId reads the Works and mode extras that start puts in the intent, and initViews looks
 * up the views; loadData needs both. loadData picks the title, tip and invite section, loads a
 * cover, fills the description and location, and binds the invite grid. Listener and task classes
 * in this package share state through its package-private fields such as descriptionEdit,
 * selectionStart/End, works, inviteFriends and tipText. publishWorks writes the description, tags,
 * location and share flag into the Works, starts or resumes its upload, and moves to a screen
 * chosen by mode.
 */
package com.iflytek.ichang.activity.studio.publish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.iflytek.ichang.activity.ActDetailActivity;
import com.iflytek.ichang.activity.KTVRoomDetailActivity;
import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.activity.main.HomeActivity;
import com.iflytek.ichang.activity.studio.SelectSongActivity;
import com.iflytek.ichang.adapter.UserAvatarAdapter;
import com.iflytek.ichang.domain.BaseUserInfo;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.UserAddress;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.domain.controller.WorksManager;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.domain.studio.UploadTask;
import com.iflytek.ichang.domain.studio.WorkPublishCacheInfo;
import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ichang.upload.UploadManager;
import com.iflytek.ichang.utils.AppComponents;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.DialogUtils;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.ImagePicker;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.PreferenceHelper;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ichang.utils.ValueStore;
import com.iflytek.ichang.utils.ViewUtil;
import com.iflytek.ichang.views.SelectionEditText;
import com.iflytek.ichang.views.dialog.DialogHelper;
import com.iflytek.share.ShareHelper;
import com.iflytek.share.SocialShareHelper;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 发布作品页面：分为两种模式，首唱、合唱。
 */
public class PublishWorksActivity extends TitleBaseActivity 
{
	
    /** 头部背景视图 */
    private View topView;
    /** 封面图片视图 */
    private ImageView posterView;
    /** 作品说明输入框 */
    SelectionEditText   descriptionEdit;
    /** 已加载的封面图路径 */
    private String loadedPosterPath;
    /** 设置作品标签按钮 */
    private View locationView;
    /** 作品地点信息提示视图 */
    private TextView locationText;
    /** 分享到新浪Layout */
    ViewGroup locationLayout;
    /** 设置封面图布局 */
    private View posterLayout;
    /** 邀请好友布局 */
    private View inviteLayout;
    /** 邀请好友列表视图 */
    private android.widget.GridView inviteGrid;
    /** 邀请好友列表适配器 */
    private UserAvatarAdapter userAdapter;
    /** 分享提示文字 */
    TextView shareTipText;
    /** 分享到新浪勾选框 */
    View sinaView;
    /** 展现模式:合唱或者首唱 */
    int mode = 1;
    /** 合唱邀请用户列表 */
    List<User> inviteFriends = new ArrayList<User>();
    /** 作品地点标签 */
    String location;
    /** 封面图设置 */
    DisplayImageOptions imageOptions = CommonUtils.createDisplayOptionsSized(R.drawable.default_poster,400);
    /** 待上传的作品数据 */
    Works works;
    /** 第一次获得焦点 */
    private boolean firstFocus = true;
    /**
     * Cursor positions used as scratch by DescriptionLengthWatcher while it trims overlong text.
     */
    int selectionStart,selectionEnd;
    /**
     * loadData seeds this from the edit box or from works.description. publishWorks rereads the
     * box and falls back to buildShareText when it is empty.
     */
    String description = null;
    /**
     * Read only by publishWorks, which maps true to works.snsSettings 1 and false to 0.
     */
    boolean syncToSina = false;
    /**
     * Cached results of buildShareText's database lookups; once found, later calls reuse them
     * instead of querying again.
     */
    private BaseUserInfo chorusAuthor;
    private Song chorusSong;
    /**
     * Floating tip shown on first window focus and hidden later by HideTipRunnable.
     */
    TextView tipText;
    /**
     * Kept as one instance so that onDestroy removes the same watcher that bindListeners attached.
     */
    private TextWatcher textWatcher = new DescriptionLengthWatcher(this);
    ShareHelper shareHelper;
    /**
     * Topic tags collected by publishWorks and written to works.tag as JSON.
     */
    ArrayList<String> tags = new ArrayList<String>();

    /**
     * Works is read back with getSerializable in getLayoutId. The MODE int drives chorus detection
     * and the screen publishWorks navigates to.
     */
    public static void start(Context context,int mode,Works works){
    	Intent intent = new Intent(context,PublishWorksActivity.class);
    	intent.putExtra("MODE", mode);
    	intent.putExtra("WORK", works);
    	context.startActivity(intent);
    	
    }
    
	/**
	 * works and mode are read here, where the intent is first read. With no WORK extra, works
	 * stays null and loadData closes the page; with no MODE extra, mode keeps its default of 1.
	 */
	@Override
	protected final int getLayoutId() {
		if(getIntent().getExtras()!=null){
			Bundle bundle = getIntent().getExtras();
			if(bundle.containsKey("WORK")){
				works = (Works)bundle.getSerializable("WORK");
			}
			if(bundle.containsKey("MODE")){
				mode = bundle.getInt("MODE");
			}
		}
        return R.layout.student_works_publish;
	}

    /**
     * 初始化视图控件
     */
    @Override
    protected final void initViews() {
        this.topView = findViewById(R.id.header_bg);
        this.posterView = (ImageView) findViewById(R.id.header_poster_bg);
        this.descriptionEdit = (SelectionEditText) findViewById(R.id.workDescription);
        this.locationView = findViewById(R.id.location);
        this.locationText = (TextView) findViewById(R.id.location_text_view);
        this.locationLayout = (ViewGroup)findViewById(R.id.layout_share_sina);
        this.posterLayout = findViewById(R.id.layout_poster);
        this.inviteLayout = findViewById(R.id.layout_invite);
        this.inviteGrid = (GridView)findViewById(R.id.publish_user_list);
        this.shareTipText = (TextView)findViewById(R.id.txt_share_tip);
        this.sinaView = findViewById(R.id.sinaView);
        this.tipText = (TextView)findViewById(R.id.tip_text_view);
    }
    
    /**
     * 显示封面相关设置菜单
     */
    public final void showPosterPicker() {
    	// Shows a two-item menu, album or camera, whose choice is handled by CoverMenuListener.
    	DialogUtils.showStringIdsDialog( new int[] { R.string.dlg_publish_poster_picker_album, R.string.dlg_publish_poster_picker_camera }, new CoverMenuListener(this), null);
    }
      
    
    /**
     * Back asks for confirmation. A work with coverType 128 gets the give-up-MV dialog handled by
     * GiveUpWorkDialogListener; any other work gets a plain exit prompt handled by
     * PublishConfirmListener.
     */
    @Override
    public void onBackPressed() {
    	MobclickAgent.onEvent(IchangApplication.getAppContext(), "JRHC_007");
    	if(works.coverType == 128){
    		DialogHelper.showMessageDialog("确认要放弃制作MV", "你已用金币兑换了1次制作MV的机会，返回则表示你放弃本次制作MV的机会哦~",new String[] { "放弃制作", "继续制作" },new GiveUpWorkDialogListener(this),true,true,null);
    	}else{
    		DialogHelper.showMessageDialog(null, "作品还未发布，确定要退出？",new String[] { "退出", "取消" },new PublishConfirmListener(this),true,true,null);
    	}
    }
    
    @Override
    protected final void loadData() {
        // Without a work nothing below can run, so the page closes at once.
        if ( works == null){
            ToastUtil.showShortToast("待上传作品不存在！");
            finish();
            return ;
        }
        // A chorus shows the invite section and the chorus tip. Otherwise the invite section is
        // hidden, and the title and tip depend on whether coverType is 128.
        if ( isChorusWork(works, mode) ){
        	super.setTitleText("发起合唱");
        	this.findViewById(R.id.invite_start_index).setVisibility(View.VISIBLE);
        	this.findViewById(R.id.invite_end_index).setVisibility(View.VISIBLE);
        	this.inviteLayout.setVisibility(View.VISIBLE);
        	tipText.setText(R.string.chorus_tip);
        }else {
        	//首唱时候设置为上传视频
        	if(works.coverType == 128){
        		super.setTitleText("发行MV");
            	tipText.setText(R.string.mv_tip);
        	}else{
        		super.setTitleText("发行单曲");
            	tipText.setText(R.string.chorus_tip);
        	}
        	this.findViewById(R.id.invite_start_index).setVisibility(View.GONE);
        	this.findViewById(R.id.invite_end_index).setVisibility(View.GONE);
        	this.inviteLayout.setVisibility(View.GONE);
        }
        File[] imageFiles = works.getSortImageFiles();
        // Cover priority: the work's own cover if hasBackgroudImage is true, else the first of its
        // sorted image files, else the default poster the work names.
        if ( works.hasBackgroudImage() ){
            loadPoster(works.getCoverImagePath());
        }else {
            if ( imageFiles != null && imageFiles.length > 0 ){
                loadPoster(imageFiles[0].getAbsolutePath());
            }else {
                //采用资源文件的海报
                loadPoster(works.getDefaultPoster());
            }
        }

        // The generated share text serves as the hint, and it is also the description published
        // when the box is left empty.
        this.descriptionEdit.setHint(this.buildShareText());
        // A stored host_tag is prefilled as a topic; for example, tag abc gives #abc#.
        // publishWorks removes it after publishing, so it applies to a single publish.
        String host_tag = PreferenceHelper.getInstance(context).getString("host_tag");
        if ( EmptyUtils.isNotEmpty(host_tag)) {
        	descriptionEdit.setText("#" + host_tag + "#");
        }
        description = descriptionEdit.getText().toString();
        // A description already saved on the work takes priority over the prefilled topic.
        if ( works.description != null ){
        	description = works.description ;
        }
        if ( description != null ){
        	descriptionEdit.applyText(description, 0);
        }
        // The location is the second-to-last space-separated part of the stored address, or the
        // only part when there is just one. For example, 'A B C' gives 'B'. works.gisTag is used
        // only when no address gave a value.
        UserAddress userAddress = (UserAddress)ValueStore.getInstance().get("useraddress");
        if ( userAddress != null && userAddress.address != null ){
        	String[] adds = userAddress.address.split(" ");
        	if ( adds != null && adds.length >= 2 ){
        		this.location = adds[adds.length - 2];
        	}else if ( adds != null && adds.length > 0 ){
        		this.location = adds[adds.length - 1];
        	}else {
        		this.location = userAddress.address;
        	}
        }
        if ( this.location == null ){
        	this.location = works.gisTag ;
        }
        showLocation(location);
        this.locationLayout.setSelected(false);
        // The Sina share checkbox is shown only when Sina is already authorized; otherwise the
        // share tip is shown instead.
        if(SocialShareHelper.isAuthenticated(this, SHARE_MEDIA.SINA)){
        	shareTipText.setVisibility(View.GONE);
        	sinaView.setVisibility(View.VISIBLE);
        }else{
        	shareTipText.setVisibility(View.VISIBLE);
        	sinaView.setVisibility(View.GONE);
        }
        // The adapter is given the inviteFriends list, which onActivityResult clears and refills
        // before notifying it.
        this.userAdapter = new UserAvatarAdapter(this.getApplicationContext(),inviteFriends,0);
        inviteGrid.setAdapter(userAdapter);
    }

    @Override
    protected final void bindListeners() {
        leftButton.setOnClickListener(new BackClickListener(this));
        topView.setOnClickListener(new CoverClickListener(this));
        locationView.setOnClickListener(new AddLabelClickListener(this));
        locationText.setOnClickListener(new SeatClickListener(this));
        locationLayout.setOnClickListener(new ShareSinaClickListener(this));
        posterLayout.setOnClickListener(new LoginClickListener(this));
        descriptionEdit.setOnClickListener(new DescriptionClickListener(this));
        inviteLayout.setOnClickListener(new InviteFriendsClickListener(this));
        descriptionEdit.setExternalWatcher(textWatcher);
    }

    /**
     * 缓存合唱邀请的好友
     *
     * @param friends 邀请的好友
     */
    void cacheInviteFriends(List<User> friends) {
        // A null or empty list saves nothing. Otherwise the friends are wrapped in a
        // WorkPublishCacheInfo keyed by workId and handed to SerializeWorkInfoTask.
        if ( !EmptyUtils.isEmpty(friends) ){
            WorkPublishCacheInfo info = new WorkPublishCacheInfo(works.workId);
            info.mChorusInviteFriends = friends;
            new SerializeWorkInfoTask(this, info).execute();
        }
    }

    /**
     * 保存作品说明、标签等信息并提交上传
     */
    void publishWorks() {
        if ( System.currentTimeMillis() - UploadManager.getTotalUploadedBytes() < 5000L ){
            ToastUtil.showShortToast(R.string.info_upload_work_too_frequent);
            return ;
        }
        description = descriptionEdit.getText().toString();
        // 提取 #话题# 作为作品标签
        Matcher matcher = Pattern.compile("#([^#]*)#").matcher(description);
        while ( matcher.find() ){
            if ( matcher.group(1).trim().length() != 0 ){
                tags.add(matcher.group(1));
            }
        }
        // Empty text publishes the generated share text instead.
        if ( EmptyUtils.isEmpty(description) ){
            description = buildShareText();
        }
        works.description = description;
        works.gisTag = location;
        // Tags are stored as a JSON array string, for example ["rock","live"].
        works.tag = com.alibaba.fastjson.JSON.toJSON(tags).toString();
        if ( syncToSina ){
            works.snsSettings = 1;
        }else {
            works.snsSettings = 0;
        }
        // The edited fields are saved through WorksManager before any upload call.
        WorksManager.getInstance().updateWork(works);
        // When cancelUpload returns true for this workId, that upload is resumed. Otherwise a new
        // UploadTask is built from the work's id, directory, name, cover type and share setting,
        // and then started.
        if ( UploadManager.getInstance().cancelUpload(works.workId) ){
            UploadManager.getInstance().resumeUpload(this, works.workId);
        }else {
            UploadTask task = new UploadTask();
            task.uploadId = works.workId;
            task.worksDir = works.localPath;
            task.worksName = works.workName;
            task.coverType = works.coverType;
            task.snsSettings = works.snsSettings;
            task.timeStamp = CommonUtils.getServiceTime();
            UploadManager.getInstance().startUpload(this, task);
        }
        // The destination follows mode: hasBits with 2 goes to the KTV room detail, else with 24
        // to the activity detail, else to the home dynamics tab. The checks run in that order, so
        // a mode matching both goes to the KTV room.
        if ( SelectSongActivity.hasBits(mode, 2) ){
            KTVRoomDetailActivity.launchWithWorks(this, works);
        }else if ( SelectSongActivity.hasBits(mode, 24) ){
            ActDetailActivity.launchWithWorks(this, works);
        }else {
            HomeActivity.startWithTab(this, R.layout.fragment_dynamics);
        }
        PreferenceHelper.getInstance(context).remove("host_tag");
    }
    
    /**
     * True when works is present, mode is non-negative, hasBits(mode, 128) holds and subIrc is 1
     * or 2.
     */
    static boolean isChorusWork(Works works, int mode) {
        return works != null && mode >= 0 && SelectSongActivity.hasBits(mode,128) &&
        		(1 == works.subIrc || 2 == works.subIrc);
    }

    /**
     * Picks the default text from four cases. Starting a chorus names the work. Joining one, with
     * the same mode test but subIrc 0, may name the chorus author. coverType 128 gives the MV
     * text, and anything else gives the plain song text.
     */
    final String buildShareText() {
    	String shareText = null;
    	if (isChorusWork(works,mode)){
    		shareText = String.format("我发起了1首合唱歌曲《%s》，会唱的小伙伴跟我一起来合唱吧。",works.workName);
    	}else if (works != null && mode >= 0 && SelectSongActivity.hasBits(mode,128) && works.subIrc == 0){
    		String songNo = works.resNo;
    		
            // The song is looked up by uuid equal to works.resNo, and the author by the song's
            // chorusUid. Both are kept in fields, so later calls, such as the one from
            // publishWorks, skip the queries once they are found.
            if ( this.chorusAuthor == null ){
                if ( this.chorusSong == null ){
                    this.chorusSong = AppComponents.dataManager.queryFirst(Song.class,"uuid = ?",new String[]{songNo});
                }
                LogUtils.logInfo("Chorus","database record song : " + this.chorusSong);
                if ( this.chorusSong != null ){
                    this.chorusAuthor = AppComponents.dataManager.findById(BaseUserInfo.class,Integer.valueOf(this.chorusSong.chorusUid));
                    LogUtils.logInfo("Chorus","database record chorus author : " + this.chorusAuthor);
                }
            }
            BaseUserInfo chorusAuthor = this.chorusAuthor ;
            // The author is named only when a user is logged in and is not that author; otherwise
            // the generic joined-chorus text is used.
            if ( chorusAuthor != null && UserManager.getInstance().isLogin() && !UserManager.getInstance().getCurUser().getId().equals(chorusAuthor.uid) ){
                shareText = String.format("我加入了%s的合唱，快来听听吧！",chorusAuthor.nickname);
            }else {
                shareText = "我合唱了一首歌，快来听听吧！";
            }
    	} else if(works.coverType == 128){
    		shareText =  "我制作了一个MV，快来看看吧~";
    	}else{
    		shareText = "我唱了一首歌，快来听听吧~";
    	}
    	return shareText;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // firstFocus limits the tip to the first time the window gains focus. The bubble is placed
        // against locationView, fades in with anim_alpha and is hidden by HideTipRunnable after
        // 3000 ms.
        if ( hasFocus && this.firstFocus ){
            this.firstFocus = false;
            if ( works == null ){
                ToastUtil.showShortToast("待上传作品不存在！");
                finish();
                return ;
            }
            
            ViewUtil.setBubbleBackground( this.tipText ,locationView);
            this.tipText.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(this,R.anim.anim_alpha);
            this.tipText.startAnimation(animation);
            new Handler().postDelayed(new HideTipRunnable(this),3000);
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share helper sees every result, before the resultCode check, so its results are
        // handled even when resultCode is not OK.
        SocialShareHelper.handleActivityResult(requestCode, resultCode, data);
        if ( Activity.RESULT_OK == resultCode ) {
            if (requestCode == 1) {
                // Request 1 returns a label that is inserted as a topic. A false return from
                // insertTopic is reported with the same 140-character toast the watcher uses.
                String label = data.getStringExtra("EXTRA_LABEL");
                boolean result = descriptionEdit.insertTopic(label);
                if(!result){
                	ToastUtil.showShortToast("作品描述不能超过140个字符");
                }
            } else if (requestCode == 2) {
            	// Request 2 returns a seat name that replaces the location.
            	location = data.getStringExtra("EXTRA_SEAT_NAME");
                 showLocation(location);
            } else if ( 0 == requestCode){
                // Requests 0 and 3 reload the cover from the work's cover path.
                this.loadPoster(works.getCoverImagePath());
            } else if ( 3 == requestCode){
                this.loadPoster(works.getCoverImagePath());
            } else if ( 9527 == requestCode ){
            	// Camera capture (9527) and album pick (9528) both go on to cropping, at 360 for
            	// coverType 128 and at 640 otherwise.
            	if(works.coverType==128)
            		ImagePicker.cropImage(this, ImagePicker.captureUri,360);
	 			else
	 				ImagePicker.cropImage(this, ImagePicker.captureUri,640);
            } else if ( 9528 == requestCode ){
            	if(works.coverType==128)
            		ImagePicker.handlePickResult(this, data,360);
            	else
            		ImagePicker.handlePickResult(this, data,640);
            } else if ( 9530 == requestCode ){
            	// After cropping (9530), CopyCoverImageTask copies the result to poster.jpeg in
            	// the work's photo directory and then reloads the cover.
            	String fromPath = ImagePicker.loadCroppedBitmap(this);
                String toPath = works.getPhotoDir()+"poster.jpeg";
                if ( !StringUtils.isAllWhitespace(fromPath) && !StringUtils.isAllWhitespace(toPath)){
                    new CopyCoverImageTask(this).execute(fromPath,toPath);
                } else {
                    ToastUtil.showShortToast("复制裁剪结果失败!");
                }
            } else if ( 4 == requestCode ){
                // Request 4 shows the user's poster only when no cover has been loaded yet and a
                // user is logged in. Any query part is cut off, so p.jpg?w=200 becomes p.jpg.
                if ( StringUtils.isAllWhitespace(loadedPosterPath) && UserManager.getInstance().isLogin() ){
                    String poster = UserManager.getInstance().getCurUser().getPosterMiddle();
                    if ( StringUtils.isNotBlank(poster) ){
                        loadPoster( poster.indexOf("?") != -1 ? poster.substring(0,poster.indexOf("?")) : poster );
                    }
                }
            } else if ( 5 == requestCode ){
            	// Request 5 replaces the invite list with the returned users; a null intent or
            	// list leaves the list empty. The grid is hidden while the adapter is empty and
            	// shown otherwise.
            	List<User> users = null;
            	if(data!=null) users = (List<User>)data.getSerializableExtra("users");
            	inviteFriends.clear();
            	if(users!=null && !users.isEmpty()) inviteFriends.addAll(users);
            	userAdapter.notifyDataSetChanged();
            	if(userAdapter.isEmpty()){
            		if(View.GONE!=inviteGrid.getVisibility()){
            			inviteGrid.setVisibility(View.GONE);
            		}
            	}else{
            		if(View.VISIBLE != inviteGrid.getVisibility())
            			inviteGrid.setVisibility(View.VISIBLE);
            	}
            }
        }
    }

    /**
     * 更新显示的封面图
     *
     * @param posterPath 路径
     */
    void loadPoster(String posterPath) {
        if ( StringUtils.isNotBlank(posterPath)){
        	if(posterPath.startsWith("/")){
        		posterPath = "file://"+posterPath;
        		MemoryCacheUtils.removeFromCache(posterPath, ImageLoader.getInstance().getMemoryCache());
        		DiskCacheUtils.removeFromCache(posterPath, ImageLoader.getInstance().getDiskCache());
        	}
        	ImageLoader.getInstance().displayImage(posterPath, posterView, imageOptions);
            // Records the last shown URI, which request 4 in onActivityResult checks before
            // loading the user's poster.
            loadedPosterPath = posterPath;
        }else {
        	posterView.setImageResource(R.drawable.default_poster);
        }
    }


    /**
     * 更新显示的地点
     *
     * @param location 地点
     */
    void showLocation(String location) {
        // A blank location shows the hint text with the selected state off, so the view's look
        // follows whether a place is set.
        if ( StringUtils.isNotBlank(location)){
            locationText.setText(location);
            locationText.setSelected(true);
        }else {
            locationText.setText(R.string.student_txt_publish_location_hint);
            locationText.setSelected(false);
        }
    }


    
    @Override
    protected synchronized void onDestroy() {
        // Removes the same watcher instance that bindListeners registered, and skips this when the
        // edit box is null.
        if ( this.descriptionEdit != null ){
            this.descriptionEdit.removeExternalWatcher(this.textWatcher);
        }
        super.onDestroy();
        if(shareHelper!=null)shareHelper.release();
    }

    
}
