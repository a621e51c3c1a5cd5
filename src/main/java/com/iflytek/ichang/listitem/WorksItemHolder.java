/*
 * Binds a locally stored Works record into a row of LocalRecordActivity, showing its name,
 * relative date, file size and a chorus badge. Clicks go to four package-private listener classes
 * created on each bind, which read this holder's package-visible activity, callbacks and
 * checkView. The activity's isEditMode flag decides whether the check mark shows and how the
 * content margins are set. initObj must run first, because its first argument is cast to
 * LocalRecordActivity and used throughout.
 */
package com.iflytek.ichang.listitem;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.ichang.activity.studio.LocalRecordActivity;
import com.iflytek.ichang.adapter.ItemDelegate;
import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.FileUtils;
import com.iflytek.ttk.chang.R;

import java.io.File;

public class WorksItemHolder implements ItemDelegate {
	
	private View itemView;
	
	private Context context;
	
	private TextView nameView = null;
	
	private TextView dateView = null;
	
	private Button actionButton = null;
	
	private TextView sizeView;
	
	private ImageView chorusBadge;

	/**
	 * Package-private so the listener classes in this package can reach the activity, both
	 * callbacks and checkView.
	 */
	LocalRecordActivity activity;
	
	WorksOpenCallback openCallback;
	
	WorksChooseCallback chooseCallback;
	
	private RelativeLayout contentLayout;
	
	ImageView checkView;

	@Override
	public void initObj(Object... params) {
        // params[0] is required: an empty array throws ArrayIndexOutOfBoundsException, and a
        // context that is not a LocalRecordActivity fails the cast.
        context = (Context) params[0];
        activity = (LocalRecordActivity) context;
        
        // params[1] is the open callback and params[2], when given, is the choose callback.
        if(params.length>=2){
        	this.openCallback=(WorksOpenCallback) params[1];
        	if(params.length>=3){
        		this.chooseCallback=(WorksChooseCallback) params[2];
        	}
        }
	}

	@Override
	public int layoutId() {
		return R.layout.works_item;
	}

	@Override
	public void inflateUI(View view) {
		itemView = view;
		nameView = (TextView)view.findViewById(R.id.name);
		dateView = (TextView)view.findViewById(R.id.date);
		actionButton=(Button)view.findViewById(R.id.open);
		sizeView=(TextView)view.findViewById(R.id.size);
		checkView=(ImageView)view.findViewById(R.id.check);
		contentLayout=(RelativeLayout)view.findViewById(R.id.content);
        chorusBadge = (ImageView) view.findViewById(R.id.chorus_badge);
	}

	@Override
	public void refreshItem(Object item, int position, int padding) {
		Works works = (Works)item;
		nameView.setText(works.workName);
		dateView.setText(CommonUtils.formatRelativeTime(works.date));
		// A work without a play path shows the size for zero bytes. Otherwise the file's length is
		// used, and File.length reports 0 for a file that does not exist.
		if (works.getWorkPlayPath() == null) {
            sizeView.setText(FileUtils.formatSize(0L));
        } else {
            File workFile = new File(works.getWorkPlayPath());
            sizeView.setText(FileUtils.formatSize(workFile.length()));
		}
		// Listeners are replaced on every bind, so a recycled row acts on the work it now shows
		// rather than on one bound earlier.
		actionButton.setOnClickListener(new WorksOpenClickListener(this, works));
		if(activity.isEditMode){
			checkView.setVisibility(View.VISIBLE);
			checkView.setSelected(works.isChoose);
			
			// In edit mode the content loses its left margin and gets a negative 40dp right
			// margin, letting it extend past its parent's right edge next to the visible check
			// mark. Normal mode restores a 10dp left margin and no right margin. The cast assumes
			// the content's parent is a LinearLayout.
			LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) contentLayout.getLayoutParams();
			params.leftMargin=0;
			params.rightMargin=CommonUtils.dpToPx(context, -40.0F);
			contentLayout.setLayoutParams(params);
		}else{
			checkView.setVisibility(View.GONE);
			
			LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) contentLayout.getLayoutParams();
			params.leftMargin=CommonUtils.dpToPx(context, 10.0F);
			params.rightMargin=0;
			contentLayout.setLayoutParams(params);
		}
		
		checkView.setOnClickListener(new WorksChooseClickListener(this, works));
		itemView.setOnClickListener(new WorksItemClickListener(this, works));
		itemView.setOnLongClickListener(new WorksLongClickListener(this, works));
		
		// Both "chorus_song" and "chorus" show the badge; any other value, including null, hides
		// it.
		if ("chorus_song".equals(works.opusType) || "chorus".equals(works.opusType)) {
			chorusBadge.setVisibility(View.VISIBLE);
		} else {
			chorusBadge.setVisibility(View.GONE);
		}
	}
	
}
