/*
 * Hint panel made of an icon, a title, a message and one action button, inflated from getLayoutId
 * so a subclass can swap the layout. It starts GONE. showState fills it from a HintType's resource
 * ids and hides each child whose id is 0. It also tags the button with the type, and the button's
 * clicks go to a single HintClickListener. showIconMessage and showMessage set text directly
 * instead of using a type.
 */
package com.iflytek.ichang.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.ttk.chang.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 显示提示信息（图标、标题、说明和操作按钮）的视图
 */
public class BaseHintView extends FrameLayout {


	public TextView titleView;
	public TextView messageView;
	public Button actionButton;

	public ImageView iconView;

	

	/**
	 * Filled by bindStateListener. Binding the same type again replaces the earlier listener.
	 */
	Map<HintType, OnClickListener> listeners = new HashMap<HintType, View.OnClickListener>();


	private OnClickListener retryListener = new HintClickListener(this);

	public BaseHintView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// getLayoutId runs inside the constructor, so an override runs before subclass fields are
		// set and must not depend on them.
		LayoutInflater.from(context).inflate(getLayoutId(), this);
		iconView = (ImageView) findViewById(R.id.hint_icon);
		titleView = (TextView) findViewById(R.id.hint_name);
		messageView = (TextView) findViewById(R.id.hint_message);
		actionButton = (Button) findViewById(R.id.hint_action);
		actionButton.setOnClickListener(retryListener);
		setVisibility(GONE);
		// Being clickable, the visible panel consumes touches instead of passing them to views
		// underneath.
		setClickable(true);
	}

	protected int getLayoutId()
	{
		return R.layout.layout_empty_no_network;
	}

	/**
	 * 绑定无网络的监听器
	 * 
	 * @param listener
	 * @return 操作按钮
	 */
	public final View setNoNetworkListener(OnClickListener listener) {
		bindStateListener(HintType.NO_NETWORK, listener);
		return actionButton;
	}

	/**
	 * 绑定状态监听器
	 * 
	 * @param type
	 * @param listener
	 * @return 操作按钮，type为null时返回null
	 */
	public final View bindStateListener(HintType type, OnClickListener listener) {
		if (type == null) {
			return null;
		}
		listeners.put(type, listener);
		return actionButton;
	}
	

	
	public final void showState(HintType type)
	{
		// A null type is not checked: the first field read after this test throws
		// NullPointerException. GONE hides only the panel and leaves the children as they were.
		if(type == HintType.GONE)
		{
			if(getVisibility()!=View.GONE)setVisibility(GONE);
			return;
		}
		else
		{
			setVisibility(View.VISIBLE);
			
			if(type.secondaryActionRes!=0)
			{
				actionButton.setText(type.secondaryActionRes);
				// The tag records which type the shown button belongs to. It is cleared to null
				// when the type has no button.
				actionButton.setTag(type);
				actionButton.setVisibility(VISIBLE);
			}
			else
			{
				actionButton.setVisibility(GONE);
				actionButton.setTag(null);
				
			}
			if(type.iconRes!=0)
			{
				iconView.setImageResource(type.iconRes);
				iconView.setVisibility(VISIBLE);
			}
			else
			{
				iconView.setVisibility(GONE);
			}
			// messageRes fills titleView here, while actionRes below fills messageView.
			if(type.messageRes!=0)
			{
				titleView.setText(getResources().getString(type.messageRes));
				titleView.setVisibility(VISIBLE);
			}
			else
			{

				titleView.setVisibility(GONE);
			}
			if(type.actionRes!=0)
			{
				messageView.setText(getResources().getString(type.actionRes));
				messageView.setVisibility(View.VISIBLE);
			}
			else
			{
				messageView.setVisibility(View.GONE);
			}
		}
	}
	
	
	
	/**
	 * The icon's and title's visibility is left unchanged, so if an earlier showState hid them
	 * they stay hidden.
	 */
	public final void showIconMessage(int iconId,String message)
	{
		setVisibility(View.VISIBLE);
		actionButton.setVisibility(GONE);
		messageView.setVisibility(GONE);
		iconView.setImageResource(iconId);
		titleView.setText(message);
		messageView.setVisibility(View.GONE);
	}
	
	
	/**
	 * titleView's visibility is not reset, so a title hidden by showState stays hidden.
	 */
	public final void showMessage(String message)
	{
		setVisibility(View.VISIBLE);
		actionButton.setVisibility(GONE);
		iconView.setVisibility(GONE);
		titleView.setText(message);
		messageView.setVisibility(View.GONE);
	}



}
