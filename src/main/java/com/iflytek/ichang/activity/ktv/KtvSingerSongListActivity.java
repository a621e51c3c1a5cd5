/*
 * Shows the songs of one singer: a header with the singer's name and avatar, over a blurred
 * backdrop, sits above a paged list of song resources fetched 20 at a time. loadSongs queries by
 * singer number when one is present, otherwise by singer name. The separate load-more, footer and
 * result classes re-enter it through loadMoreSongs and share pageIndex and songs with it. keyPath
 * from the launch intent is reported as this screen's analytics event.
 */
package com.iflytek.ichang.activity.ktv;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.domain.controller.GaussBlurImageLoaderListener;
import com.iflytek.ichang.domain.ktv.KtvSongResourceEntity;
import com.iflytek.ichang.listitem.UmengEventProvider;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ichang.views.CircleImageView;
import com.iflytek.ichang.views.ListFooterAdapterHelper;
import com.iflytek.ichang.views.ScrollDispatcher;
import com.iflytek.ichang.views.LoadStatus;
import com.iflytek.ichang.adapter.MultiTypeAdapter;
import com.iflytek.ichang.listitem.ktv.SongResourceItem;
import com.iflytek.ktv.connectdialog.RemoteDialogManager;
import com.iflytek.ttk.chang.R;

import java.util.ArrayList;
import java.util.List;

//歌手的歌曲列表
public class KtvSingerSongListActivity extends TitleBaseActivity implements View.OnClickListener,UmengEventProvider
{
	/**
	 * Loading, empty and failed avatars all show the default small avatar. RGB_565 uses 2 bytes
	 * per pixel instead of the 4 of ARGB_8888, and images are cached both in memory and on disk.
	 */
	DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_avatar_small).showImageForEmptyUri(R.drawable.default_avatar_small)
			.showImageOnFail(R.drawable.default_avatar_small).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	
	/**
	 * Built on the first loadData and reused after that.
	 */
	private ImageLoadingListener blurProcessor;
	
	static public void start(Context context, String singerNo, String singerName, String singerAvatar, String keyPath)
	{
		Intent intent = new Intent(context, KtvSingerSongListActivity.class);
		intent.putExtra("singerNo", singerNo);
		intent.putExtra("NAME", singerName);
		intent.putExtra("URL", singerAvatar);
		intent.putExtra("keyPath", keyPath);
		// NEW_TASK lets callers start this screen from a non-activity context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected final int getLayoutId()
	{
		return R.layout.activity_ktv_singer_song_list;
	}

	// 歌手相关信息
	private String singerNo; //歌手id
	private String singerName = null; //歌手名
	private String avatarUrl = null; //歌手头像

	private String keyPath;

	// 条目列表
	private ListView listView = null;
	private View headerView = null;
	private ImageView blurImage = null;
	private CircleImageView avatarView = null;
	private TextView singerNameText = null;
	MultiTypeAdapter  adapter = null; 
	protected ListFooterAdapterHelper loadingView = null;
	private ScrollDispatcher listHelper = null;
	List<KtvSongResourceEntity> songs = new ArrayList<KtvSongResourceEntity>(); //音乐列表
	int pageIndex = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Name, keyPath and avatar URL are read from the intent before super.onCreate is called.
		if (null != this.getIntent().getExtras())
		{
			if (this.getIntent().getExtras().containsKey("NAME"))
			{
				singerName = this.getIntent().getExtras().getString("NAME");
			}
            keyPath = getIntent().getStringExtra("keyPath");
			if (null != this.getIntent().getExtras())
			{
				if (this.getIntent().getExtras().containsKey("URL"))
				{
					avatarUrl = this.getIntent().getExtras().getString("URL");
				}
			}
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	protected final void initViews()
	{
		if (null != this.getIntent().getExtras() && this.getIntent().getExtras().containsKey("singerNo"))
		{
			singerNo = this.getIntent().getExtras().getString("singerNo");
		}
		else
		{
			// finish() does not stop this method, so the remaining views are still built.
			ToastUtil.showShortToast("缺少歌手编号");
			this.finish();
		}

		rightButton.setBackgroundResource(R.drawable.button_top_bg_search_selector);
		
		listView = (ListView) findViewById(R.id.ktv_singer_song_listview);
		headerView = LayoutInflater.from(this).inflate(R.layout.header_ktv_singer_song_list, null);
		
		blurImage = (ImageView) headerView.findViewById(R.id.iv_bg);
		avatarView = (CircleImageView) headerView.findViewById(R.id.iv_head);
		singerNameText = (TextView) headerView.findViewById(R.id.view_channelandart_name);
		adapter = new MultiTypeAdapter(this,songs);
		adapter.registerType(SongResourceItem.class);
		listHelper = new ScrollDispatcher(new SongListLoadMoreListener(this));
		loadingView = listHelper.createListViewHelper(listView, adapter);
		loadingView.setFooterClickListener(new SongListRefreshClickListener(this));
		listView.setSelector(new ColorDrawable(0));
		// Unlike the singer list, this header is added as a selectable row at position 0.
		listView.addHeaderView(headerView);
		listView.setAdapter(adapter);
	}

	@Override
	protected final void loadData()
	{
		setTitleText(singerName);

		singerNameText.setText(singerName);
		// 从服务器获取歌曲资料
		loadSongs(true);
		// The avatar loads into the round view. The loading listener is created only once, with
		// blurImage as its target, and also receives the loaded image.
		ImageLoader.getInstance().displayImage(avatarUrl, avatarView, displayOptions, blurProcessor==null?
				blurProcessor = GaussBlurImageLoaderListener.getGaussBlurImageLoaderListener(10,0.43f,true,blurImage): blurProcessor);
	}

	@Override
	protected final void bindListeners()
	{
		rightButton.setOnClickListener(new SongListSearchClickListener(this));
	}

	private void loadSongs(boolean isFristLoad)
	{
		if (isFristLoad)
			showMessageDialog("正在加载，请稍后...", true, null);
		else
		{
			// A load-more is ignored while one is running or once pageIndex is -1; otherwise the
			// footer switches to loading.
			if(loadingView.isLoading() || pageIndex == -1)
				return;
			loadingView.setState(LoadStatus.load);
		}
		
		// 从服务器获取歌曲资料
		HttpRequest request = new HttpRequest("pluginGetSongsByMuliType", true);
		// Signtype 3 queries by singer number. When the number has no non-whitespace character,
		// signtype 5 queries by singer name instead.
		if (!StringUtils.isAllWhitespace(singerNo))
		{
			request.put("signtype", "3");
			request.put("signinfo", singerNo);
		}
		else
		{
			request.put("signtype", "5");
			request.put("signinfo", singerName);
		}
		// 1-based offset: page 2 asks for items 21 to 40.
		request.put("start", (pageIndex - 1) * 20 + 1);
		request.put("count", 20);
		
		ApiClient.sendRequest(this,
				request,
				null,
				new SongListResultCallback(this) );

	}

	/**
	 * Static hook so the separate load-more classes can request the next page.
	 */
	static void loadMoreSongs(KtvSingerSongListActivity activity)
	{
		activity.loadSongs(false);
	}

	@Override
	public void onClick(View v)
	{
	}
	
	@Override
	public final String getUmengEvent()
	{
		// Returns the keyPath given at launch, or null when the intent carried none.
		return keyPath;
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// The remote dialog manager runs only between onResume and onPause; onDestroy dismisses
		// its dialog.
		RemoteDialogManager.getInstance().start(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		RemoteDialogManager.getInstance().stop();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		RemoteDialogManager.getInstance().dismissDialog();
	}
}
