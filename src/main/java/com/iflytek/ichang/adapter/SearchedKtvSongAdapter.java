/*
 * Lists KTV search results with a checkbox for each song and sends a song request when a box is
 * checked. Checking goes through CheckChangeListener to requestSong, which builds a signed JSON
 * body and runs a SongRequestTask. That task's result marks or unmarks the song and refreshes the
 * list. The binding data the request needs comes from IchangApplication's codeResult and
 * bindResult.
 */
package com.iflytek.ichang.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.ichang.domain.KTVSongInfo;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.Md5Utils;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;

import java.util.ArrayList;
import java.util.List;

public final class SearchedKtvSongAdapter extends BaseAdapter {
	Activity activity;

	private List<KTVSongInfo> songs;

	/**
	 * Holds the most recent task; each request replaces it.
	 */
	private SongRequestTask requestTask;

	@Override
	public final Object getItem(int position) {
		return songs == null ? null : (KTVSongInfo) songs.get(position);
	}

	public SearchedKtvSongAdapter(Activity aActivity) {
		activity = aActivity;
		songs = new ArrayList<KTVSongInfo>();
	}

	public final void setSongs(List<KTVSongInfo> itemList) {
		// Null or empty input is ignored, so this cannot clear the list and the current songs stay
		// shown.
		if (itemList == null || itemList.isEmpty())
			return;
		if (songs == null) {
			songs = new ArrayList<KTVSongInfo>();
		} else {
			songs.clear();
		}
		songs.addAll(itemList);
		notifyDataSetChanged();
	}

	/**
	 * Appends to the existing songs without clearing them; empty input is ignored.
	 */
	public final void addSongs(List<KTVSongInfo> itemList) {
		if (itemList == null || itemList.isEmpty())
			return;
		if (songs == null) {
			songs = new ArrayList<KTVSongInfo>();
		}
		songs.addAll(itemList);
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return songs == null ? 0 : songs.size();
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int index, View convertView, ViewGroup parent) {
		LogUtils.logDebug("SearchedKtvSongAdapter", "position:"
				+ Integer.toString(index));
		final KTVSongInfo item = songs.get(index);
		final UserViewHolderCheck holder;
		if (convertView == null) {
			holder = new UserViewHolderCheck(this);
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.list_item_song_checkbox, null);
			holder.title = (TextView) convertView
					.findViewById(R.id.order_song_name);
			holder.subtitle = (TextView) convertView
					.findViewById(R.id.order_singer_name);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.order_checkbox);
			convertView.setTag(holder);
		} else {
			holder = (UserViewHolderCheck) convertView.getTag();
		}
		holder.title.setText(item.getMusicname());
		holder.subtitle.setText(item.getSinger());
		// The listener is replaced before setChecked runs, because setChecked fires it. Otherwise
		// a recycled row's old listener would act on the previous song and could request it.
		holder.checkBox
				.setOnCheckedChangeListener(new CheckChangeListener(this, item,
						holder));
		// Checked songs show a disabled, ticked box so they cannot be requested twice. Re-checking
		// them fires the new listener, which skips marked songs.
		if (item.isChecked()) {
			holder.checkBox.setText("已点");
			holder.checkBox.setEnabled(false);
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setEnabled(true);
			holder.checkBox.setText("点歌");
			holder.checkBox.setChecked(false);
		}
		return convertView;
	}

	public final void requestSong(KTVSongInfo song) {

		JSONObject apiRequest = new JSONObject();
		JSONArray musicInfo = new JSONArray();
		JSONObject musicItem = new JSONObject();
		musicItem.put("musicname", song.getMusicname());
		musicItem.put("singername", song.getSinger());
		musicItem.put("musicno", song.getMusicno());
		musicInfo.add(musicItem);
		// Without both the code and bind results, nothing is sent and no message is shown.
		if (IchangApplication.getInstance().codeResult == null
				|| IchangApplication.getInstance().bindResult == null)
			return;
		String url = IchangApplication.getInstance().codeResult.requesturl
				+ "/song/vod";

		String body = null;
		String appKey = "YOUR_APP_KEY";
		String signatureKey = IchangApplication.getInstance().bindResult.checkcode;
		// Seconds since the epoch; the same value goes into both the sign and the time field.
		long time = System.currentTimeMillis() / 1000;
		String strOfSort = IchangApplication.getInstance().codeResult.roomInfo;
		String sign = Md5Utils.md5OfValues(appKey, signatureKey, strOfSort,
				time);
		apiRequest.put("appid", "YOUR_APP_ID");
		apiRequest.put("roominfo", IchangApplication.getInstance().codeResult.roomInfo);
		apiRequest.put("musicinfo", musicInfo);
		apiRequest.put("time", time);
		apiRequest.put("userid", UserManager.getMyUserInfo().getId());
		apiRequest.put("sign", sign);

		body = apiRequest.toJSONString();
		// A task starts only with a non-blank URL and body and a network connection. When offline,
		// a network toast appears instead.
		if (StringUtils.isNotBlank(url) && StringUtils.isNotBlank(body))
			if (NetworkUtils.isNetworkConnected(activity)) {
				// The checkbox stays checked while the task runs; the task's result decides the
				// song's final mark.
				requestTask = new SongRequestTask(this, url, body, song);
				requestTask.execute();
			} else
				ToastUtil.showToast(IchangApplication
						.getInstance().getApplicationContext(),
						R.string.netword_close, Toast.LENGTH_SHORT);
	}
}
