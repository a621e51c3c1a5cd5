/*
 * Image button that shows a download's state. init maps the download's status to a numeric state
 * and a background drawable. onDraw paints a pie-shaped progress sector with a centred flag icon
 * only when the state is 1 or 2. Both constructors run init, which must come before any drawing
 * because it creates the paint, arc bounds and icon that onDraw uses. Taps reach the
 * DownloadClickListener that init installs; listeners given to setOnClickListener are only stored.
 */
package com.iflytek.ichang.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.iflytek.ichang.download.Download;
import com.iflytek.ichang.download.manager.DownloadManager;
import com.iflytek.ichang.download.service.DownloadStatus;
import com.iflytek.ttk.chang.R;

/**
 * 下载按钮控件
 *
 */
public class DownloadButton extends ImageView {

	private Paint paint;
	private RectF arcBounds;
	private Bitmap icon;

	/**
	 * Stays -1 until init sets it; onDraw reads it to decide whether to paint progress.
	 */
	int state = -1;
	/**
	 * Percentage from 0 to 100, set by init from the download's byte counts.
	 */
	private int progress = 0;// 进度
	private com.iflytek.ichang.download.manager.DownloadConfig downloadHelper;
	private com.iflytek.ichang.download.manager.Downloadable downloadInfo = null;


	/**
	 * 可以下载的资源
	 */
	public final com.iflytek.ichang.download.manager.Downloadable getDownloadInfo() {
		return downloadInfo;
	}

	/**
	 * 获取下载帮助类
	 * @param downloadable 可下载的资源
	 */
	public final com.iflytek.ichang.download.manager.DownloadConfig getDownloadHelper(com.iflytek.ichang.download.manager.Downloadable downloadable) {
		// Created once from the first argument; later calls return the same helper and ignore
		// their argument.
		if (downloadHelper == null) {
			downloadHelper = new com.iflytek.ichang.download.manager.DownloadConfig(downloadable);
		}
		return downloadHelper;
	}

	public DownloadButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DownloadButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	com.iflytek.ichang.download.manager.DownloadListener downloadListener = null;
	Handler handler;

	View.OnClickListener clickListener = null;

	@Override
	public void setOnClickListener(OnClickListener listener) {
		// The listener is kept in clickListener rather than registered, so the view's own click
		// handler stays the DownloadClickListener set in init.
		clickListener = listener;
	}

	private void init() {
		int downloadIcon = R.drawable.ico_down;
		downloadInfo = null;
		downloadListener = null;

		// The download is looked up by the resource's key. With no download found, the else branch
		// below gives the selector background and state 0.
		Download download = downloadInfo == null ? null
				: DownloadManager.getInstance().getDownload(downloadInfo.getDownloadKey());
		state = 0;
		progress = 0;
		if(download != null){
			// Multiplying by 100L keeps the product in long arithmetic. For example, 50 of 200
			// bytes gives 5000 / 200 = 25, and the result is then clamped to 0..100.
			progress = (int) (download.getCurrentbytes() * 100L / download.getTotalbytes());
			if (progress <= 0) {
				progress = 0;
			} else if (progress >= 100) {
				progress = 100;
			}
			int status = download.getStatus();
			if (192 == status) {
				state = 1;
				downloadIcon = R.drawable.ico_down;
			} else if (190 == status) {
				state = 2;
				downloadIcon = R.drawable.ico_down;
			} else if (195 == status) {
				state = 3;
				downloadIcon = R.drawable.btn_download_selector;
			} else if (196 == status) {
				state = 4;
				downloadIcon = R.drawable.btn_download_selector;
			} else if (199 == status) {
				state = 5;
				downloadIcon = R.drawable.btn_download_selector;
			} else if (198 == status) {
				state = 6;
				downloadIcon = R.drawable.btn_download_selector;
			} else if (DownloadStatus.isClientError(status)) {
				state = 7;
				downloadIcon = R.drawable.btn_download_selector;
			} else if (600 == status) {
				// State 9 sets no background resource, and onDraw then skips all progress drawing.
				state = 9;
				downloadIcon = 0;
			} else if (193 == status
					|| 191 == status) {
				state = 8;
				downloadIcon = R.drawable.btn_download_selector;
			} else {
				downloadIcon = R.drawable.btn_download_selector;
			}
		} else {
			downloadIcon = R.drawable.btn_download_selector;
		}

		setBackgroundResource(downloadIcon);

		invalidate();
		// Bound to the main looper so its messages run on the UI thread.
		handler = new DelayedEnableHandler(this, Looper.getMainLooper());

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		icon = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.ico_down_flag);
		arcBounds = new RectF();

		// Goes through super because this class's setOnClickListener override only stores the
		// listener.
		super.setOnClickListener(new DownloadClickListener(this));

		this.invalidate();
	}

	/**
	 * 绘图
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (state != 9) {
			if (state == 1 || state == 2) {
				paint.setColor(Color.parseColor("#65aef2"));
				int x = getWidth();
				int y = x / 2;
				// The bounds are a width-by-width square, so the whole sector fits only when the
				// view is at least as tall as it is wide.
				arcBounds.set(0, 0, x, x);
				// The sweep starts at -90 degrees (12 o'clock) and grows clockwise: progress 25
				// gives 25 * 360 / 100 = 90 degrees, a quarter circle.
				canvas.drawArc(arcBounds, -90, progress * 360 / 100, true,
						paint);
				// The icon is centred on (width/2, width/2), the sector's centre, not on the
				// view's vertical middle.
				y = y - icon.getHeight() / 2;
				x = (x / 2) - (icon.getWidth() / 2);
				canvas.drawBitmap(icon, x, y, paint);
			}
		}
	}
}
