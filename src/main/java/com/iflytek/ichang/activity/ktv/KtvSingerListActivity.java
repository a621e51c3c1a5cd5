/*
 * Shows one category of singers, chosen by the MODE extra, as a paged list. A header holds the
 * current section label and up to four featured singers. loadSingers requests 20 singers per page,
 * filtered by a section label. Separate listener and callback classes drive it through the static
 * hooks requestSingers, resetPageIndex and showHotSingers, and share pageIndex with it. A
 * pageIndex of -1 stops any further load-more requests.
 */
package com.iflytek.ichang.activity.ktv;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.ichang.domain.ktv.KtvSingerEntity;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ichang.views.SingerShowView;
import com.iflytek.ichang.views.ListFooterAdapterHelper;
import com.iflytek.ichang.views.ScrollDispatcher;
import com.iflytek.ichang.views.LoadStatus;
import com.iflytek.ichang.adapter.MultiTypeAdapter;
import com.iflytek.ichang.listitem.ktv.SingerItem;
import com.iflytek.ttk.chang.R;

import java.util.ArrayList;
import java.util.List;

//歌手列表
public class KtvSingerListActivity extends TitleBaseKtvActivity
{
	/**
	 * MODE becomes the programno request parameter, and TITLE sets the title bar text.
	 */
	public static void start(Context context, String mode, String title, String keyPath)
	{
		Intent intent = new Intent(context, KtvSingerListActivity.class);
		intent.putExtra("MODE", mode);
		intent.putExtra("TITLE", title);
		intent.putExtra("keyPath", keyPath);
		context.startActivity(intent);
	}

	@Override
	protected final int getLayoutId()
	{
		return R.layout.activity_ktv_singer_list;
	}

	private String singerType; //歌手类型
	private String title;
	String keyPath;
	
	private ListView listView = null; //歌手列表
	private View headerView = null; //歌手列表头部
	MultiTypeAdapter  adapter = null; 
	protected ListFooterAdapterHelper loadingView = null;
	private ScrollDispatcher loaderHelper = null;

	TextView headerTitle = null; //当前分类
	View emptyView = null;
	private SingerShowView singerShow1 = null;
	private SingerShowView singerShow2 = null;
	private SingerShowView singerShow3 = null;
	private SingerShowView singerShow4 = null;
	private ViewStub emptyStub = null;
	private Button backButton = null; //返回按钮
	View sectionView ;

	/**
	 * 28 section labels: the default first label, A to Z, and a final catch-all label.
	 * currentLetter starts on the first and is sent as signinfo.
	 */
	static final String[] SECTION_LABELS = { "热门", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
			"O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "其他" };
	String currentLetter = "热门"; //搜索参数
	/**
	 * 1-based page to request next; when it is -1, load-more requests are skipped.
	 */
	int pageIndex = 1; //页数
	
	List<KtvSingerEntity> singers = new ArrayList<KtvSingerEntity>(); //歌手列表
	/**
	 * The list adapter is bound to this list, so the rows reflect its contents.
	 */
	List<KtvSingerEntity> displayedSingers = new ArrayList<KtvSingerEntity>(); //列表显示的歌手
    SingerShowView[]  singerViews = new SingerShowView[4]; //头部显示的歌手

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Title and keyPath are read from the intent before super.onCreate is called.
		if (null != this.getIntent().getExtras())
		{
			if (this.getIntent().getExtras().containsKey("TITLE"))
			{
				title = this.getIntent().getExtras().getString("TITLE");
			}

			keyPath = getIntent().getStringExtra("keyPath");
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	protected final void initViews()
	{
		if (null != this.getIntent().getExtras() && this.getIntent().getExtras().containsKey("MODE"))
		{
			singerType = this.getIntent().getExtras().getString("MODE");
		}
		else
		{
			// finish() does not end this method, so the views below are still built even without a
			// singer type.
			ToastUtil.showShortToast("缺少歌手类型字段");
			this.finish();
		}

		listView = (ListView) findViewById(R.id.pull_ref_list_view);
		emptyStub = (ViewStub) findViewById(R.id.stub_empty);

		headerView = LayoutInflater.from(this).inflate(R.layout.ktv_activity_singer_header, null);
		sectionView = headerView.findViewById(R.id.ll_layout_all);
		headerTitle = (TextView)headerView.findViewById(R.id.ktv_activity_singer_title);
		emptyView = headerView.findViewById(R.id.include_empty_singer_list); //头部歌手区域
		singerShow1 = (SingerShowView)headerView.findViewById(R.id.fragment_singer_show1);
		singerShow2 = (SingerShowView)headerView.findViewById(R.id.fragment_singer_show2);
		singerShow3 = (SingerShowView)headerView.findViewById(R.id.fragment_singer_show3);
		singerShow4 = (SingerShowView)headerView.findViewById(R.id.fragment_singer_show4);
		adapter = new MultiTypeAdapter(this,displayedSingers);
		adapter.registerType(SingerItem.class);
		this.loaderHelper = new ScrollDispatcher(new SingerListLoadMoreListener(this));
		loadingView = loaderHelper.createListViewHelper(listView, adapter);
		// The header is added as a non-selectable row, so it takes list position 0 and shifts item
		// positions by one.
		listView.addHeaderView(headerView,null,false);
		loadingView.setFooterClickListener(new SingerListRefreshClickListener(this));
		// A transparent selector removes the pressed highlight on rows.
		listView.setSelector(new ColorDrawable(0));
		listView.setAdapter(adapter);
		// singerViews gives showHotSingers indexed access to the four header slots.
		singerViews[0] = singerShow1;
		singerViews[1] = singerShow2;
		singerViews[2] = singerShow3;
		singerViews[3] = singerShow4;
	}

	@Override
	protected final void loadData()
	{
		setTitleText(title);
		rightButton.setBackgroundResource(R.drawable.button_top_bg_sort_selector);
		headerTitle.setText(currentLetter);
		// The first request uses the initial section label and shows a loading dialog.
		loadSingers(true, currentLetter);
	}

	@Override
	protected final void bindListeners()
	{
		listView.setOnItemClickListener(new SingerItemClickListener(this));
		singerShow1.setOnClickListener(new FirstSingerClickListener(this));
        singerShow2.setOnClickListener(new SecondSingerClickListener(this));
        singerShow3.setOnClickListener(new ThirdSingerClickListener(this));
        singerShow4.setOnClickListener(new FourthSingerClickListener(this));
		rightButton.setOnClickListener(new SingerSortDialogOpener(this));
	}

	/**
	 * 加载歌手列表
	 * 
	 * @param isFirstLoad
	 *            是否首次装载数据，false 为加载更多
	 */
	private void loadSingers(boolean isFirstLoad, String signInfo)
	{
		// A first load shows a loading dialog. A load-more is dropped while another is in flight
		// or once pageIndex is -1; otherwise the footer switches to the loading state.
		if (isFirstLoad)
			showMessageDialog("正在加载，请稍后...", true, null);
		else
		{
			if(loadingView.isLoading() || pageIndex == -1)
				return;
			loadingView.setState(LoadStatus.load);
		}
		HttpRequest request = new HttpRequest("pluginGetSingersByClm", true);
		request.put("programno", singerType);
		// start is 1-based: page 1 asks for items 1 to 20, and page 3 for 41 to 60.
		request.put("start", (pageIndex - 1) * 20 + 1);
		request.put("count", 20);
		request.put("signinfo", signInfo);

		// The callback receives signInfo together with the response.
		ApiClient.sendRequest(this,
					request,
					null,
					new SingerListResultCallback(this, signInfo));
	}

	// 在头部显示歌手，多余的位置隐藏
	static void showHotSingers(KtvSingerListActivity activity, List list)
	{
		// list must hold at most four singers, one per header slot; a fifth would overrun
		// singerViews. An empty list hides the whole featured area.
		int size = list.size();
		if (size == 0)
		{
			activity.emptyView.setVisibility(View.GONE);
		}
		else
		{
			activity.emptyView.setVisibility(View.VISIBLE);
			for (int i = 0; i < size; i++)
			{
				KtvSingerEntity entity = (KtvSingerEntity) list.get(i);
				activity.singerViews[i].setVisibility(View.VISIBLE);
				activity.singerViews[i].setName(entity.singername);
				activity.singerViews[i].loadAvatar(entity.avatar);
			}
			// Example: with 2 singers, slots 0 and 1 are filled and the loop hides slots 3 and
			// then 2. INVISIBLE keeps their space in the header.
			if (size < activity.singerViews.length)
			{
				for (int i = activity.singerViews.length - 1; i > size - 1; i--)
				{
					activity.singerViews[i].setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	/**
	 * These static hooks let the separate listener and callback classes reach the private loader
	 * and the page index.
	 */
	static void requestSingers(KtvSingerListActivity activity, boolean isFirstLoad, String signInfo)
	{
		activity.loadSingers(isFirstLoad, signInfo);
	}

	static int resetPageIndex(KtvSingerListActivity activity)
	{
		// Returns the new value so a caller can use it inline.
		activity.pageIndex = 1;
		return 1;
	}
}
