/*
 * Circular loading indicator drawn in four passes: a background ring, a progress arc at twice the
 * ring width, a filled pie of the same sweep inside it, and an optional percentage with a loading
 * caption under it. Colours, sizes, max, start progress, text visibility and style come from the
 * RoundProgressBar styleable by index. Progress changes go through setProgress, which clamps the
 * value and posts a redraw.
 */
package com.iflytek.ichang.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.iflytek.ttk.chang.R;

/**
 * 圆形加载进度自定义控件
 */
public class RoundProgressBar extends View {
	private Paint paint;
	private int innerColor; // 内圆色
	private int backgroundColor;
	private int progressColor;// 亮色色
	private int textColor; // 数字色

	private float loadingTextSize;
	private float textSize;// 字体大小
	private float strokeWidth;// 画笔的宽度

	/**
	 * Caption under the percentage; it can be replaced with setLoadingText.
	 */
	private String loadingText = "歌曲加载中...";

	private int max; // 最大值
	private int progress;// 进度
	private boolean showText;// 是否显示进度数字

	/**
	 * Read from the attributes but not used by the drawing code in this class.
	 */
	private int textStyle;// 画笔样式

	private RectF arcBounds = new RectF();

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.paint = new Paint();

		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);

		// Indices 0 to 10 of the styleable map to the fields in this order; the second argument of
		// each call is the value used when that attribute is absent.
		this.backgroundColor = typedArray.getColor(0, 0xFFFF0000);
		this.progressColor = typedArray.getColor(1, 0xFF00FF00);
		this.innerColor = typedArray.getColor(2, 0xFF0000FF);
		this.textColor = typedArray.getColor(4, 0xFF00FF00);

		this.textSize = typedArray.getDimension(6, 15);
		this.loadingTextSize = typedArray.getDimension(5, 15);

		this.strokeWidth = typedArray.getDimension(3, 5);
		this.max = typedArray.getInteger(7, 100);
		this.progress = typedArray.getInteger(8, 0);
		this.showText = typedArray.getBoolean(9, true);
		this.textStyle = typedArray.getInt(10, 0);

		typedArray.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int center = getWidth() / 2; // 获取圆心的x坐标

		// Only the width is used, so the circle sits at (center, center) as if the view were
		// square. Example: width 200 and stroke 5 give center 100 and radius 95.
		int radius = (int) (center - this.strokeWidth); // 半径

		// 1.画背景色
		this.paint.setColor(this.backgroundColor); // 设置背景
		this.paint.setStyle(Paint.Style.STROKE); // 设置空心
		this.paint.setStrokeWidth(this.strokeWidth); // 圆环的宽度
		this.paint.setAntiAlias(true); // 消除锯齿
		canvas.drawCircle(center, center, radius, this.paint); // 画出圆环

		// 2.画进度
		this.paint.setStrokeWidth(this.strokeWidth * 2); // 进度宽度为底部宽度这2倍
		this.paint.setColor(this.progressColor);
		this.paint.setAntiAlias(true);
		this.paint.setStyle(Paint.Style.STROKE);

		this.arcBounds.set(center - radius, center - radius, center + radius, center + radius);
		// Drawing starts at 12 o'clock (-90 degrees). The sweep uses integer arithmetic, so
		// progress 33 of 100 gives 11880 / 100 = 118 degrees.
		canvas.drawArc(arcBounds, -90, this.progress * 360 / this.max, false, paint); // 根据进度画圆弧

		// 3.画内圆
		this.paint.setColor(this.innerColor); // 设置内圆的颜色
		// The inner radius is one stroke smaller, for example 95 - 5 = 90, so the pie sits inside
		// the progress arc.
		radius = (int) (radius - this.strokeWidth); // 内圆半径
		this.arcBounds.set(center - radius, center - radius, center + radius, radius + center);

		this.paint.setStyle(Paint.Style.FILL); // 实心

		// useCenter true turns the same sweep into a filled sector rather than an arc.
		canvas.drawArc(arcBounds, -90, this.progress * 360 / this.max, true, paint); // 根据进度画扇形

		// 4.画百分比数字
		if (this.showText) {
			this.paint.setStrokeWidth(0);
			this.paint.setColor(this.textColor);
			this.paint.setTextSize(this.textSize);
			this.paint.setTypeface(Typeface.DEFAULT_BOLD); // 设置字体

			// Example: 33 of 100 gives (int) 33.0, shown as "33%"; the float division avoids
			// truncating to 0 first.
			int percent = (int) (((float) this.progress / (float) this.max) * 100); // 加载的百分比进度
			float textWidth = paint.measureText(percent + "%"); // 测量字体宽度，我们需要根据字体的宽度设置在圆环中间
			// The percentage baseline sits a quarter of the text size above the centre, and the
			// caption baseline one caption size below it, so the two lines stack around the
			// centre.
			canvas.drawText(percent + "%", center - textWidth / 2, (float) (center - 0.25 * this.textSize), this.paint);
			this.paint.setTextSize(this.loadingTextSize);
			float loadingTextWidth = this.paint.measureText(this.loadingText); // 测量字体宽度，我们需要根据字体的宽度设置在圆环中间
			canvas.drawText(this.loadingText, center - loadingTextWidth / 2, center + this.loadingTextSize, this.paint);
		}
	}

	/**
	 * A negative value throws; values above max are clamped to max. postInvalidate lets this be
	 * called off the UI thread.
	 */
	public final synchronized void setProgress(int progress) {
		if (progress < 0) {
			throw new IllegalArgumentException("progress not less than 0");
		}
		if (progress > this.max) {
			progress = this.max;
		}
		if (progress <= this.max) {
			this.progress = progress;
			this.postInvalidate();
		}

	}

	/**
	 * 设置加载中文本
	 * 
	 * @param loadingText
	 */
	public final void setLoadingText(String loadingText) {
		// No redraw is requested; the new caption appears on the next draw.
		this.loadingText = loadingText;
	}

}
