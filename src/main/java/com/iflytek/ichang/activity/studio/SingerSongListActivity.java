/*
 * Lists one singer's songs in pages of 20, under a header that shows the singer's avatar, a
 * blurred background and the name. The caller passes mode, name, avatar address and an event key
 * path as extras. onCreate reads name, URL and keyPath; initViews reads mode and builds the list,
 * adapter and footer loader; loadData starts the first request and the avatar load. Later pages
 * come through loadNextPage, which calls loadSongs(false). Mode 4 swaps the bottom bar for a
 * finish button that counts the songs selected in the application, and the bar's visibility is a
 * static flag shared by all instances in the process.
 */
package com.iflytek.ichang.activity.studio;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.adapter.MultiTypeAdapter;
import com.iflytek.ichang.config.AppConfig;
import com.iflytek.ichang.domain.controller.GaussBlurImageLoaderListener;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.listitem.SongItem;
import com.iflytek.ichang.listitem.UmengEventProvider;
import com.iflytek.ichang.utils.AppUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.views.CircleImageView;
import com.iflytek.ichang.views.ListFooterAdapterHelper;
import com.iflytek.ichang.views.LoadStatus;
import com.iflytek.ichang.views.ScrollDispatcher;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 歌手作品列表界面
 */
public class SingerSongListActivity extends TitleBaseActivity implements View.OnClickListener, UmengEventProvider {

	/**
	 * 是否显示底部栏
	 */
	private static boolean showBottomBar = true;
	
	/**
	 * Created on the first loadData and reused on later calls.
	 */
	private ImageLoadingListener blurListener;

	/** 显示歌曲列表所用的 bottombar */
	private RelativeLayout bottomBar;
	/**
	 * Opens the external music app's launcher activity, or its download page when that app is not
	 * installed.
	 */
	private Button openMusicButton;
	private ImageView closeButton;

	/** 根据已选歌曲标记列表中歌曲的选中状态 */
	static void markSelectedSongs(List<Song> list) {
		// Every song's flag is rewritten, so songs deselected elsewhere are cleared too. Selection
		// is looked up by uuid in the application.
		for(Song song : list) {
			if(IchangApplication.getInstance().containsSong(song.uuid)) {
				song.isSelected = true;
				continue;
			}
			song.isSelected = false;
		}
	}

	/** 加载下一页歌曲 */
	static void loadNextPage(SingerSongListActivity activity) {
		activity.loadSongs(false);
	}

	/**
	 * 跳转至歌手歌曲列表
	 * 
	 * @param context
	 * @param mode
	 *            操作模式
	 * @param name
	 *            歌手名字
	 * @param imageUrl
	 *            歌手头像地址
	 */
	public static void start(Context context, int mode, String name, String imageUrl) {
		
		Intent intent = new Intent(context, SingerSongListActivity.class);
		intent.putExtra("MODE", mode);
		intent.putExtra("NAME", name);
		intent.putExtra("URL", imageUrl);
		// An empty key path, which getUmengEvent returns for screens opened this way.
		intent.putExtra("keyPath", "");
		// NEW_TASK lets this be called with a non-activity context such as the application.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	/**
	 * 跳转至歌手歌曲列表
	 * 
	 * @param context
	 * @param mode
	 *            操作模式
	 * @param name
	 *            歌手名字
	 * @param imageUrl
	 *            歌手头像地址
	 * @param keyPath
	 *           umeng跳转路径
	 */
	public static void startWithKey(Context context, int mode, String name, String imageUrl,String keyPath) {
		
		Intent intent = new Intent(context, SingerSongListActivity.class);
		intent.putExtra("MODE", mode);
		intent.putExtra("NAME", name);
		intent.putExtra("URL", imageUrl);
		intent.putExtra("keyPath", keyPath);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** 歌手头像的显示配置 */
	DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.background_default).showImageForEmptyUri(R.drawable.background_default).showImageOnFail(R.drawable.background_default).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

	/** 操作模式 */
	int mode = 1;

	/** 歌手姓名和头像 */
	private String name = null, url = null;

	/** 歌曲列表控件 */
	private ListView listView = null;

	/** ListView 的 header，用于显示歌手图像 */
	private View headerView = null;

	/** 头像背景图 */
	private ImageView headerBackground = null;

	/** 头像图片展示 */
	private CircleImageView headerAvatar = null;

	/** 显示歌手名字 */
	private TextView nameText = null;

	/** ListView 的歌曲集合适配器 */
	MultiTypeAdapter adapter = null;

	/** 底部加载更多控件 */
	protected ListFooterAdapterHelper loader = null;

	/** ListView 滚动事件监听 */
	private ScrollDispatcher refreshHelper = null;

	/** 模式为 4 时加载的完成按钮布局 */
	private ViewStub footerStub = null;

	/** 模式为 4 时出现的完成按钮 */
	private Button finishButton = null;
	
	@Override
	protected final int getLayoutId() {

		return R.layout.act_singer_song_list;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Name, URL and keyPath are read before super.onCreate, while mode is read later in
		// initViews. initViews hands url to the adapter and loadData uses name.
		if(this.getIntent().getExtras() != null && this.getIntent().getExtras().containsKey("NAME")) {

			this.name = this.getIntent().getExtras().getString("NAME");
		}
		// Null when the extra is absent, and getUmengEvent then returns null.
		keyPath =   getIntent().getStringExtra("keyPath");
		
		if(this.getIntent().getExtras() != null && this.getIntent().getExtras().containsKey("URL")) {

			this.url = this.getIntent().getExtras().getString("URL");
		}
		
		super.onCreate(savedInstanceState);
	}

	
	@Override
	protected final void initViews() {

		if(this.getIntent().getExtras() != null && this.getIntent().getExtras().containsKey("MODE")) {

			this.mode = this.getIntent().getExtras().getInt("MODE");
		}
		
		rightButton.setBackgroundResource(R.drawable.btn_search_selector);

		listView = (ListView) findViewById(R.id.act_singer_song_list_view);
		footerStub = (ViewStub) findViewById(R.id.footerStub);

		/** 头视图，添加到歌曲列表上 */
		headerView = LayoutInflater.from(this).inflate(R.layout.header_singer_song_list, null);

		/** 头像背景 */
		headerBackground = (ImageView) headerView.findViewById(R.id.background);

		/** 头像图片 */
		headerAvatar = (CircleImageView) headerView.findViewById(R.id.avatar);

		/** 头像上的名字 */
		nameText = (TextView) headerView.findViewById(R.id.name);

		adapter = new MultiTypeAdapter(this, songs);

		
		// url must already be set by onCreate here, because it is passed to the SongItem type
		// along with the mode and the selection callback.
		adapter.registerTypeWithArgs(SongItem.class, mode, false, true, new SongSelectionCallback(this), url);

		refreshHelper = new ScrollDispatcher(new SongListRefreshListener(this));
		// The helper ties scroll events and the footer to listView and the adapter. Its loading
		// state is what loadSongs checks before it fetches the next page.
		loader = refreshHelper.createListViewHelper(listView, adapter);

		loader.setFooterClickListener(new SongListRefreshClickListener(this));

		// A transparent selector removes the default highlight when a row is pressed.
		listView.setSelector(new ColorDrawable(0));

		/** 保证头视图在adapter适配之前 */
		listView.addHeaderView(headerView);
		listView.setAdapter(adapter);
		

		bottomBar = (RelativeLayout) findViewById(R.id.bottomBar);
		closeButton = (ImageView) findViewById(R.id.closeButton);//关闭按钮
		loadingView = findViewById(R.id.loadingView);//加载中视图
		
		//cmccwm.mobilemusic 跳转按钮
		openMusicButton =(Button)findViewById(R.id.openMigu);

		// finishButton exists only in mode 4, and updateFinishButton and the finish listener in
		// bindListeners are used only in that mode.
		if(mode == 4) {

			// Static, so the bar stays hidden for later instances too, and onResume keeps it
			// hidden.
			showBottomBar = false;

			bottomBar.setVisibility(View.GONE);

			finishButton = (Button) footerStub.inflate().findViewById(R.id.btnNetKtv);
			
			updateFinishButton();
		}
	}

	final void updateFinishButton() {

		// Example: 3 selected songs give the text 完成（3） on the round selector background, while 0
		// gives plain 完成 on the title colour.
		int count = IchangApplication.getInstance().getSongCount();

		if(count == 0) {

			finishButton.setText(String.format("完成", count));
			finishButton.setBackgroundColor(getResources().getColor(R.color.title_bg_color));

		}
		else {

			finishButton.setText(String.format("完成（%d）", count));
			finishButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_round_button));
		}
	}
	
	@Override
	protected final void loadData() {

		setTitleText(name);
		
		nameText.setText(name);
		
		loadSongs(true);
		
		// The blur listener is given headerBackground, so one load of url fills the avatar and
		// also feeds the blurred background.
		ImageLoader.getInstance().displayImage(url, headerAvatar, displayOptions, blurListener == null ? (blurListener = GaussBlurImageLoaderListener.getGaussBlurImageLoaderListener(10, 0.43f, true, headerBackground)) : blurListener);
	}

	@Override
	protected final void bindListeners() {

		closeButton.setOnClickListener(this);
		openMusicButton.setOnClickListener(this);
		
		if(mode == 4) {

			finishButton.setOnClickListener(new EditKtvSongClickListener(this));
		}
		
		rightButton.setOnClickListener(new SingerSongListSearchClickListener(this));
	}
	
	@Override
	protected void onResume() {

		super.onResume();
		
		// Runs on every resume, so a bar hidden by closeButton or by mode 4 stays hidden even
		// after the screen is recreated.
		if(showBottomBar) {
			
			bottomBar.setVisibility(View.VISIBLE);
			
		} else {
			
			bottomBar.setVisibility(View.GONE);
		}
	}
	
	View loadingView = null;
	
	List<Song> songs = new ArrayList<Song>();
	
	
	private String keyPath ; 
	

	/** 歌曲加载页面, 当前页面 */
	int page = 1;

	/**
	 * 加载歌手的歌曲列表
	 * @param initload
	 *            是否为首次加载，首次加载时显示加载视图
	 */
	private void loadSongs(final boolean initload) {
		
		// The first load shows the loading view and skips the checks. Later loads are refused
		// while one is in flight, or once page is -1, which stops paging.
		if (initload) {

			loadingView.setVisibility(View.VISIBLE);
		} else {

			if (loader.isLoading() || page == -1)
				return;

			loader.setState(LoadStatus.load);
		}

		HttpRequest httpRequest = new HttpRequest("searchSongAll");

		// Searches with the singer name as the only key, 20 songs per page. Only page 1 is sent
		// with setSendRaw(true).
		httpRequest.put("keys", new String[] {name});
		httpRequest.put("page", page);
		httpRequest.put("limit", 20);
		httpRequest.setSendRaw(page == 1);

		ApiClient.sendRequest(this, httpRequest, null, new SongListResponseHandler(this));
	}

	@Override
	public void onClick(View v) {

		if(v == closeButton) {

			// Static flag, so closing the bar also hides it on later instances of this screen.
			showBottomBar = false;

			bottomBar.setVisibility(View.GONE);

		}else if(v == openMusicButton) {
			IchangApplication context =IchangApplication.getInstance();

			Map<String, String> nameMap =new HashMap<String,String>();
			final PackageManager pm = context.getPackageManager();
			// Maps every installed package to its label. The target package counts as installed
			// only when its label is not blank.
			List<PackageInfo>packageInfos =pm.getInstalledPackages(0);

			for(int i=0;i<packageInfos.size();i++){
				PackageInfo packageInfo =packageInfos.get(i);
				nameMap.put(packageInfo.packageName, pm.getApplicationLabel(packageInfo.applicationInfo).toString());
			}
			Boolean isInstall =false;
			if(!StringUtils.isBlank(nameMap.get("cmccwm.mobilemusic"))){
				isInstall=true;
			}
			if(isInstall){
				Intent intent= new Intent();
				intent.setClassName("cmccwm.mobilemusic", AppUtils.findLauncherActivity(this, "cmccwm.mobilemusic"));
				// NEW_TASK with RESET_TASK_IF_NEEDED brings forward an existing task of that app,
				// resetting it when needed, instead of stacking it on this one.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				this.startActivity(intent);
			}else{
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url =null;
				// The download address comes from the app config when that value is set and
				// non-empty; otherwise a built-in address is used.
				if(AppConfig.getInstance(this).getProperty("migu_music_url") != null&&!"".equals(AppConfig.getInstance(this).getProperty("migu_music_url"))){
					content_url =Uri.parse(AppConfig.getInstance(this).getProperty("migu_music_url"));
				}else{
					content_url =Uri.parse("http://wm.10086.cn/view/wap/download.do?cid=014002C&cType=sst_client&tid=833&type=down_d");
				}
				intent.setData(content_url);
				startActivity(intent);
			}
		}
	}

	@Override
	public final String getUmengEvent() {
		// Empty for screens opened through start, and the passed key path for startWithKey.
		return keyPath;
	}


}
