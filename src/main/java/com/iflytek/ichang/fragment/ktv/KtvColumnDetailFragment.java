/*
 * Shows one song column: a header with the column's description and cover image, above a list of
 * that column's songs fetched from the server in pages of 20. initViews reads the column from the
 * "column" argument and wires the list, header, adapter and footer helper, and initData fills the
 * header and sends the first request. Every request goes through loadSongs, which hands the reply
 * to a KtvColumnDetailCallback bound to this fragment. The static helpers let that callback and
 * the listeners stop paging or ask for the next page. The page field sets the request offset, and
 * -1 stops further loads.
 */
package com.iflytek.ichang.fragment.ktv;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.iflytek.ttk.chang.R;
import com.iflytek.ichang.fragment.BaseFragment;
import com.iflytek.ichang.adapter.MultiTypeAdapter;
import com.iflytek.ichang.domain.ktv.KtvColumnEntity;
import com.iflytek.ichang.domain.ktv.KtvSongResourceEntity;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.listitem.ktv.SongResourceItem;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ichang.views.ListFooterAdapterHelper;
import com.iflytek.ichang.views.LoadStatus;
import com.iflytek.ichang.views.ScrollDispatcher;

import java.util.ArrayList;
import java.util.List;

public class KtvColumnDetailFragment extends BaseFragment {
	/**
	 * Shared by the cover image: default_audio stands in while loading, for an empty URI and on
	 * failure, and results are cached in memory and on disk; RGB_565 uses two bytes per pixel
	 * instead of four, and IN_SAMPLE_INT downsamples by a whole-number factor.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_audio).showImageForEmptyUri(R.drawable.default_audio)
			.showImageOnFail(R.drawable.default_audio)
			.cacheInMemory(true)
			.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	private KtvColumnEntity column = null;
	private ListView listView = null;
	private View headerView = null;
	private ImageView coverView = null;
	private TextView descText = null;
	MultiTypeAdapter adapter = null;
	protected ListFooterAdapterHelper loadingView = null;
	private ScrollDispatcher statusController = null;
	/**
	 * Handed to the adapter in initViews, so songs placed here are the rows the list shows.
	 */
	List<KtvSongResourceEntity> songs = new ArrayList<KtvSongResourceEntity>();
	/**
	 * One-based page used to compute the request offset; -1 makes every later paging call to
	 * loadSongs return without sending.
	 */
	int page = 1;

	// -1 marks that there are no more pages to load
	static int markNoMorePages(KtvColumnDetailFragment fragment) {
		fragment.page = -1;
		return -1;
	}

	/**
	 * Passes false so the request goes through the footer guard in loadSongs instead of the
	 * blocking loading dialog.
	 */
	static void loadMoreSongs(KtvColumnDetailFragment fragment) {
		fragment.loadSongs(false);
	}

	public static Fragment newInstance(final Bundle bundle) {
		KtvColumnDetailFragment fragment = new KtvColumnDetailFragment();
		fragment.setArguments(bundle);
		return fragment;
	}



	@Override
	protected final int getLayoutId() {
		return R.layout.itings_ktv_column_detail;
	}

	@Override
	protected final void initViews() {
		Bundle args = getArguments();
		if (null != args) {
			column = (KtvColumnEntity) args.getSerializable("column");
		}
		// finish() does not end this method, so setup below still runs with a null column;
		// initData checks for null again so that no request is built from it.
		if (null == column) {
			ToastUtil.showShortToast("歌单信息错误！");
			getActivity().finish();
		}
		listView = (ListView) findView(R.id.mListView);
		headerView = getInflater().inflate(R.layout.listitem_column_header, null);
		descText = (TextView) headerView.findViewById(R.id.txt_desc);
		coverView = (ImageView) headerView.findViewById(R.id.img_cover);
		adapter = new MultiTypeAdapter(getAppContext(), songs);
		adapter.registerType(SongResourceItem.class);
		statusController = new ScrollDispatcher(new ColumnDetailBackListener(this));
		loadingView = statusController.createListViewHelper(listView, adapter);
		loadingView.setFooterClickListener(new ColumnDetailClickListener(this));
		listView.setSelector(new ColorDrawable(0));
		// The header is added before setAdapter, which older ListView versions require.
		listView.addHeaderView(headerView);
		listView.setAdapter(adapter);
	}

	@Override
	protected final void initData() {
		if (null == column) {
			return;
		}
		descText.setText(column.columndesc);
		// The text is set first and hidden only when it is all whitespace.
		if (StringUtils.isAllWhitespace(column.columndesc)) {
			descText.setVisibility(View.GONE);
		}
		if (null != column.mobilebigpic) {
			ImageLoader.getInstance().displayImage(column.mobilebigpic, coverView, options);
		}
		loadSongs(true);
	}

	@Override
	protected final void initListeners() {
	}

	/**
	 * first=true shows a loading dialog and always sends; first=false returns early while the
	 * footer reports a load in progress or once page is -1. Example: page 3 gives start (3-1)*20+1
	 * = 41 with count 20, which asks for items 41 to 60.
	 */
	private void loadSongs(final boolean first) {
		if (first) {
			showLoadingDialog("正在加载，请稍后...");
		} else {
			if (loadingView.isLoading() || page == -1)
				return;
			loadingView.setState(LoadStatus.load);
		}
		HttpRequest request = new HttpRequest("pluginGetSongsByClm", true);
		request.put("programno", column.columnno);
		request.put("start", (page - 1) * 20 + 1);
		request.put("count", 20);
		ApiClient.sendRequest(getAppContext(), request, null, new KtvColumnDetailCallback(this));
	}
}
