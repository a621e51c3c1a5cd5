/*
 * Base for pages with a shared title bar. onCreate installs a container layout holding the bar,
 * and every setContentView is then routed into contentContainer, so subclasses supply only their
 * body. findViewById is narrowed to that container, which is why the title widgets are looked up
 * with super.findViewById. The static helpers toContext and startActivityFrom let subclasses
 * launch pages from either an Activity or a support Fragment. The remaining setters adjust the
 * bar's title, text and button margins.
 */
package com.iflytek.ichang.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.ttk.chang.R;
import com.iflytek.ichang.utils.CommonUtils;

/***
 * 带标题栏页面的基类，子类的内容放在标题栏下方的容器中
 *
 */
@SuppressWarnings("unchecked")
public abstract class TitleBaseActivity extends BaseFragmentActivity{
		// 标题栏
		protected View titleBar;
		// 左边按钮
		public Button leftButton;
		// 右边按钮
		public Button rightButton;
		// 标题
		protected TextView titleView;
		// LOGO图标
		protected ImageView logoImage;
		// Activity的布局容器
		private FrameLayout contentContainer;

		/**
		 * Returns the application context of an Activity or of a Fragment's host activity. It
		 * returns null for null or any other type, and a Fragment whose getActivity() is null
		 * throws NullPointerException.
		 */
		protected static Context toContext(Object activityOrFragment)
		{
			Context context = null;
			if (activityOrFragment != null)
			{
				if (activityOrFragment instanceof Activity)
				{
					context = ((Activity)activityOrFragment).getApplicationContext();
				}
				else if (activityOrFragment instanceof Fragment)
				{
					context = ((Fragment)activityOrFragment).getActivity().getApplicationContext();
				}
			}
			return context;
		}

		protected static void startActivityFrom(
			Object activityOrFragment,
			Intent intent,
			int requestCode)
		{
			// -1 means no result is wanted; any other code goes through startActivityForResult. An
			// object that is neither an Activity nor a Fragment starts nothing.
			if (-1 == requestCode)
			{
				if (activityOrFragment instanceof Activity)
				{
					((Activity)activityOrFragment).startActivity(intent);
				}
				else if (activityOrFragment instanceof Fragment)
				{
					((Fragment)activityOrFragment).startActivity(intent);
				}
			}
			else
			{
				if (activityOrFragment instanceof Activity)
				{
					((Activity)activityOrFragment).startActivityForResult(intent, requestCode);
				}
				else if (activityOrFragment instanceof Fragment)
				{
					((Fragment)activityOrFragment).startActivityForResult(intent, requestCode);
				}
			}
		}

		/**
		 * onCreate(Bundle savedInstanceState)方法中获取到控件
		 * 
		 * @param savedInstanceState
		 */
		@Override
		protected void onCreate(Bundle savedInstanceState)
		{
			// 加载整个Activity的布局
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Goes through super so the frame layout is set on the window directly instead of
			// being routed into contentContainer by the override below.
			super.setContentView(R.layout.basecontainer_layout);

			// 获取到所有的控件
			titleBar = super.findViewById(R.id.title_bar);
			// These lookups must use super.findViewById, because the override searches only
			// contentContainer and would miss the bar. They must also come before super.onCreate,
			// so that any setContentView or findViewById made during it finds contentContainer
			// already set.
			contentContainer = (FrameLayout)super.findViewById(R.id.content_container);
			leftButton = (Button)super.findViewById(R.id.left_button);
			titleView = (TextView)super.findViewById(R.id.activity_title);
			rightButton = (Button)super.findViewById(R.id.right_button);
			logoImage = (ImageView)super.findViewById(R.id.activity_logo);

			// 添加返回按钮点击监听器
			leftButton.setOnClickListener(createBackClickListener());
			leftButton.setBackgroundResource(R.drawable.comm_title_backbtn_selector);
			leftButton.setVisibility(View.VISIBLE);

			// 调用父类, 父类恢复数据后再加载内容
			super.onCreate(savedInstanceState);
		}

		/**
		 * 设置标题的内容
		 * 
		 * @param text
		 */
		public final void setTitleText(String text)
		{
			titleView.setText(text);
		}

		/**
		 * 设置标题的内容
		 * 
		 * @param text
		 */
		@Override
		public void setTitle(CharSequence text)
		{
			titleView.setText(text);
		}

		/**
		 * 设置标题的内容
		 * 
		 * @param resid
		 */
		@Override
		public void setTitle(int resid)
		{
			titleView.setText(resid);
		}

		/**
		 * 调整右边 按钮到边缘的距离
		 */
		public final void adjustRightButtonMargin()
		{
			// 修改右边按钮的背景距离边缘的距离

			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)rightButton.getLayoutParams();
			// Casts to RelativeLayout.LayoutParams, so the button must sit in a RelativeLayout;
			// CommonUtils.dpToPxApp converts the 10 dp margin to pixels.
			layoutParams.rightMargin = CommonUtils.dpToPxApp(10.0F);
			rightButton.setLayoutParams(layoutParams);
		}

		/**
		 * 设置左边的按钮文字是返回
		 */
		public final void setLeftButtonText()
		{
			leftButton.setText(R.string.back_text);
		}

		/**
		 * 调整左边 按钮到边缘的距离
		 */
		public final void adjustLeftButtonMargin()
		{
			// 修改左边按钮的背景距离边缘的距离
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)leftButton.getLayoutParams();
			layoutParams.leftMargin = CommonUtils.dpToPxApp(10.0F);
			leftButton.setLayoutParams(layoutParams);
		}

		/**
		 * 按ID查找控件并转换为所需的类型
		 * 
		 * @param viewId
		 *        控件ID
		 * @param <T>
		 *        控件类型
		 * @return 获取的控件
		 */
		@Override
		public final <T> T findView(int viewId)
		{
			// Unchecked cast: a wrong T fails with ClassCastException only where the result is
			// assigned. Like findViewById, it searches only the content container.
			return (T)this.findViewById(viewId);
		}

		/**
		 * 设置页面内容
		 * 
		 * @param layoutResID
		 *        资源ID
		 */
		@Override
		public void setContentView(int layoutResID)
		{
			// Inflated with no parent, so the layout root's own params are replaced by
			// MATCH_PARENT in both directions; any earlier content is removed first.
			View view = getLayoutInflater().inflate(layoutResID, null);
			contentContainer.removeAllViews();
			contentContainer.addView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		}

		/**
		 * 设置页面内容
		 * 
		 * @param view
		 */
		@Override
		public void setContentView(View view)
		{
			// Delegates to the two-argument overload, so the content fills the container unless
			// params are given.
			this.setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		}

		/**
		 * 设置页面内容
		 * 
		 * @param view
		 * @param params
		 */
		@Override
		public void setContentView(View view, ViewGroup.LayoutParams params)
		{
			contentContainer.removeAllViews();
			contentContainer.addView(view, params);
		}

		/**
		 * 在内容容器中查找控件
		 * 
		 * @param viewId
		 *        View Id
		 * @return
		 */
		@Override
		public View findViewById(int viewId)
		{
			// Only the content area is searched; title bar views are reached through the fields
			// set in onCreate.
			return contentContainer.findViewById(viewId);
		}

		// 左边返回按钮的点击监听器
		protected View.OnClickListener createBackClickListener()
		{
			// onCreate installs this on leftButton; subclasses may override it or set another
			// listener later.
			return new BackClickListener(this);
		}
}
