/*
 * Shows the songs queued in RemoteController's shared requested-song list. Each row has a
 * two-digit position, the name and singer, score and video marks, an age marker and a delete
 * button. Rows read the shared list directly, so removals made by DeleteConfirmListener show after
 * notifyDataSetChanged.
 */
package com.iflytek.ichang.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.ichang.domain.ktv.KtvSongResourceEntity;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.TimeFormatUtils;
import com.iflytek.ktv.alljoyn.RemoteController;
import com.iflytek.ttk.chang.R;

import java.util.ArrayList;

public final class RequestedSongAdapter extends ArrayAdapter<KtvSongResourceEntity> {	

	private LayoutInflater inflater;	

	private int itemLayoutId = R.layout.list_item_ordered_song_listener_middle; 
	
	/**
	 * One drawable instance shared by every scored row.
	 */
	Drawable scoreIcon;

	public RequestedSongAdapter(Context context, ArrayList<KtvSongResourceEntity> list) {
		super(context, R.layout.list_item_ordered_song_listener_middle, list);		
		inflater = LayoutInflater.from(context);		
		scoreIcon = context.getResources().getDrawable(R.drawable.bg_score);
	}	
	
	@Override
	public final int getCount() {
		// Counts the shared list, not the list handed to the constructor; changes must go to
		// RemoteController's list to appear.
		return RemoteController.getInstance().mRequestedSongList.size();	
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
				
		final KtvSongResourceEntity songEntity = RemoteController.getInstance().mRequestedSongList.get(position);
		SongRowViewHolder holder;
		
		if (convertView == null) {
			convertView = inflater.inflate(itemLayoutId,null);	
			convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
			
			holder = new SongRowViewHolder(this);
			holder.indexView = (TextView) convertView.findViewById(R.id.order_index);
			holder.nameView = (TextView) convertView.findViewById(R.id.order_song_name);
			holder.singerView = (TextView) convertView.findViewById(R.id.order_singer_name);
			holder.deleteButton = (ImageView) convertView.findViewById(R.id.order_song_delete);
			holder.videoIcon = (ImageView) convertView.findViewById(R.id.order_song_video);
			holder.oldSongIcon = (ImageView) convertView.findViewById(R.id.old_song);
			
			convertView.setTag(holder);
		} else {
			holder = (SongRowViewHolder) convertView.getTag();
		}
		
		holder.nameView.setText(songEntity.resourcename);
		if("1".equals(songEntity.scoretype)){
			// setCompoundDrawables draws nothing without bounds, so the icon's bounds are set to
			// its minimum size before it is attached.
			scoreIcon.setBounds(0, 0, scoreIcon.getMinimumWidth(), scoreIcon.getMinimumHeight());
			holder.nameView.setCompoundDrawables(null, null, scoreIcon, null);
			holder.nameView.setCompoundDrawablePadding(10);
		}else{
			// Clearing is needed because a recycled row may still carry the icon from a scored
			// song.
			holder.nameView.setCompoundDrawables(null, null, null, null);
		}
		if(songEntity.isVideo()){
			holder.videoIcon.setVisibility(View.VISIBLE);
		}else{
			holder.videoIcon.setVisibility(View.GONE);
		}

		
		// The marker is hidden once the server time is after the song's oldTime, and shown
		// otherwise.
		if(TimeFormatUtils.isServerTimeAfter(CommonUtils.getServiceTime(), songEntity.oldTime)){
			holder.oldSongIcon.setVisibility(View.GONE);				
		}else{
			holder.oldSongIcon.setVisibility(View.VISIBLE);	
		}
		
		
		// Positions are one-based and zero-padded: position 0 shows 01, position 11 shows 12, and
		// from position 99 on three digits appear.
		holder.indexView.setText(String.format("%02d", position+1));
		holder.singerView.setText(songEntity.singername);
		// A new listener on each bind ties the button to the song now in this row.
		holder.deleteButton.setOnClickListener(new DeleteClickListener(this, songEntity));
		
		return convertView;	
	}
}
