/*
 * Draws a rounded index track along the list's right edge with one label per section. While the
 * track is touched it also draws a large centred bubble for the current section and scrolls the
 * list to that section. Visibility is a four-step state: 0 hidden, 1 fading in, 2 fully shown, 3
 * waiting then fading out. setState starts or stops the handler's FADEAWAY messages, and the
 * handler steps alpha and invalidates the list. setSize must run before draw or onTouchEvent,
 * since both read trackRect.
 */
package com.iflytek.ichang.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * 在列表右侧绘制分区索引条，触摸索引条时跳转到对应分区，并带有淡入淡出效果。
 */
public final class FadeAnimator {

	private static final int FADEAWAY = 0;

	private RectF trackRect;
	ListView listView = null;
	private SectionIndexer sectionIndexer = null;
	private String[] sections = null;
	private boolean touchActive = false;
	private float indexWidth;
	private float trackPadding;
	private float bubblePadding;
	private int viewWidth, viewHeight;
	/**
	 * Visibility stage from 0 to 3 as set by setState; at 0 draw paints nothing.
	 */
	int state = 0;
	/**
	 * Opacity factor from 0 to 1; it scales the track up to alpha 0x40 and the labels up to 0xff.
	 */
	float alpha;
	/**
	 * Index into sections for the bubble, or -1 when no touch is active.
	 */
	private int currentSection = -1;
	private float density;
	private float scaledDensity;

	/**
	 * Created with the default constructor, so it is bound to the looper of the thread that builds
	 * this object.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message message) {

			switch (message.what) {

			case FADEAWAY:
				// 状态1淡入，状态3淡出，每10毫秒一步
				if (state == 1) {
					// Each 10 ms step closes 20% of the remaining gap. Starting from 0, alpha goes
					// 0.2, 0.36, 0.488 and passes 0.9 on the 11th step, about 110 ms in.
					alpha += (1 - alpha) * 0.2F;
					if (alpha > 0.9F) {
						alpha = 1;
						setState(2);
					} else {
						postFadeDelayed(10);
					}
					listView.invalidate();
				} else if (state == 3) {
					// Each step removes 20% of alpha, so from 1 it drops below 0.1 on the 11th
					// step and the bar returns to state 0.
					alpha -= alpha * 0.2F;
					if (alpha < 0.1F) {
						alpha = 0;
						setState(0);
					} else {
						postFadeDelayed(10);
					}
					listView.invalidate();
				}
				break;
			}

		}

	};

	public FadeAnimator(Context context, ListView listView) {
		density = context.getResources().getDisplayMetrics().density;
		scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
		this.listView = listView;
		setAdapter(this.listView.getAdapter());
		// The track is 20 dp wide and inset 10 dp from the view edges, with 5 dp of padding around
		// the bubble text.
		indexWidth = density * 20;
		trackPadding = density * 10;
		this.bubblePadding = density * 5;
	}

	public void draw(Canvas canvas) {

		// 现在不显示
		if (state == 0)
			return;

		Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setAlpha((int) (alpha * 0x40));
		paint.setAntiAlias(true);
		canvas.drawRoundRect(this.trackRect, density * 5, density * 5, paint);

		// 画字
		if (this.sections != null && sections.length > 0) {

			// 画中央的点
			if (currentSection >= 0) {

				Paint bubbleBackgroundpPaint = new Paint();
				bubbleBackgroundpPaint.setColor(Color.BLACK);
				bubbleBackgroundpPaint.setAlpha(0x60);
				bubbleBackgroundpPaint.setAntiAlias(true);
				bubbleBackgroundpPaint.setShadowLayer(3, 0, 0, Color.argb(64, 0, 0, 0));

				Paint bubbleTextPaint = new Paint();
				bubbleTextPaint.setColor(Color.WHITE);
				bubbleTextPaint.setAntiAlias(true);
				bubbleTextPaint.setTextSize(50 * scaledDensity);

				float textWidth = bubbleTextPaint.measureText(sections[currentSection]);
				float size = bubbleTextPaint.descent() - bubbleTextPaint.ascent() + bubblePadding * 2;

				// The bubble is a square whose side is the text line height plus padding on both
				// sides, centred in the whole view.
				RectF bubbleRect = new RectF((viewWidth - size) / 2, (viewHeight - size) / 2, (viewWidth - size) / 2 + size, (viewHeight - size) / 2 + size);
				canvas.drawRoundRect(bubbleRect, density * 5, density * 5, bubbleBackgroundpPaint);
				canvas.drawText(sections[currentSection], bubbleRect.left + (size - textWidth) / 2 - 1, bubbleRect.top + bubblePadding - bubbleTextPaint.ascent() + 1,
						bubbleTextPaint);

			}

			Paint labelPaint = new Paint();
			labelPaint.setColor(Color.WHITE);
			labelPaint.setAlpha((int) (alpha * 0xff));
			labelPaint.setAntiAlias(true);
			labelPaint.setTextSize(12 * scaledDensity);

			// Splits the padded track height evenly between sections and centres each label's line
			// height in its slot; getSectionForY uses the same slot height.
			float height = (float) ((trackRect.height() - trackPadding * 2) / (float) sections.length);
			float extraHeight = (float) ((height - (labelPaint.descent() - labelPaint.ascent())) / 2.0);
			for (int i = 0; i < sections.length; i++) {
				float width = labelPaint.measureText(sections[i]);
				canvas.drawText(sections[i], trackRect.left + (indexWidth - width) / 2, trackRect.top + trackPadding + height * i + extraHeight - labelPaint.ascent(), labelPaint);
			}
		}

	}

	public boolean onTouchEvent(MotionEvent ev) {

		boolean handled = false;
		int action = ev.getAction();

		if (action == MotionEvent.ACTION_DOWN) {

			// A touch is taken only on a visible bar, and moving to state 2 cancels any pending
			// fade.
			if (state != 0 && isInTrack(ev.getX(), ev.getY())) {
				setState(2);
				touchActive = true;
				currentSection = getSectionForY(ev.getY());
				if (sectionIndexer != null) {
					listView.setSelection(sectionIndexer.getPositionForSection(currentSection));
				}
				handled = true;
			}

		} else if (action == MotionEvent.ACTION_UP) {

			if (touchActive) {
				touchActive = false;
				currentSection = -1;
			}
			// Releasing a shown bar enters state 3, which holds full opacity for 3 seconds before
			// fading.
			if (state == 2) {
				setState(3);
			}

		} else if (action == MotionEvent.ACTION_MOVE) {

			// Moves from a down outside the track are left unhandled. After a valid down, moves
			// outside the track keep the current section but are still consumed.
			if (!touchActive) {
				return handled;
			}

			if (isInTrack(ev.getX(), ev.getY())) {
				currentSection = getSectionForY(ev.getY());
				if (sectionIndexer != null) {
					listView.setSelection(sectionIndexer.getPositionForSection(currentSection));
				}
			}
			handled = true;

		}

		return handled;

	}

	public void setSize(int width, int height) {

		this.viewWidth = width;
		this.viewHeight = height;
		// At density 1, setSize(480, 800) gives a trackRect from x 450 to 470 and y 10 to 790.
		this.trackRect = new RectF(width - trackPadding - indexWidth, trackPadding, width - trackPadding, height - trackPadding);

	}

	public void show() {

		// Calling show while fading out restores full opacity and restarts the 3-second wait; a
		// bar already in state 1 or 2 is left as is.
		if (state == 0) {
			setState(1);
		} else if (state == 3) {
			setState(3);
		}

	}

	public void hide() {

		if (state == 2) {
			setState(3);
		}

	}

	public void setAdapter(Adapter adapter) {

		if (adapter instanceof SectionIndexer) {
			this.sectionIndexer = (SectionIndexer) adapter;
			// The cast requires getSections to return a String array. An adapter that is not a
			// SectionIndexer leaves the previous indexer and sections in place.
			sections = (String[]) sectionIndexer.getSections();
		}
	}

	void setState(int state) {

		if (state < 0 || state > 3)
			return;
		this.state = state;

		switch (this.state) {

		case 0:
			handler.removeMessages(FADEAWAY);
			break;
		case 1:
			this.alpha = 0.0F;
			postFadeDelayed(0);
			break;
		case 2:
			handler.removeMessages(FADEAWAY);
			break;
		case 3:
			this.alpha = 1.0F;
			postFadeDelayed(3000);
			break;

		}

	}

	private boolean isInTrack(float x, float y) {
		return x >= trackRect.left && y >= trackRect.top && y <= trackRect.top + trackRect.height();
	}

	/**
	 * Return a section number for a y coordinate
	 */
	private int getSectionForY(float y) {
		// Example with the track from y 10 to 790, padding 10 and 19 sections: the slot height is
		// 760 / 19 = 40, so y = 115 gives (115 - 10 - 10) / 40 = 2.375, which is section 2. Points
		// in the top or bottom padding clamp to the first or last section.
		if (sections == null || sections.length == 0) {
			return 0;
		} else if (y < trackRect.top + trackPadding) {
			return 0;
		} else if (y >= trackRect.top + trackRect.height() - trackPadding) {
			return sections.length - 1;
		} else {
			float height = (trackRect.height() - 2 * trackPadding) / sections.length;
			int ret = (int) ((y - trackRect.top - trackPadding) / height);
			return ret;
		}
	}

	void postFadeDelayed(long delayMillis) {
		// Removing first keeps at most one FADEAWAY message queued.
		handler.removeMessages(FADEAWAY);
		handler.sendEmptyMessageAtTime(FADEAWAY, SystemClock.uptimeMillis() + delayMillis);
	}

}
