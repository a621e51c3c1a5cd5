/*
 * Builds the chorus list after a second request returns. It adds a header song item, then a ranked
 * best section from this callback's response, then either a recent-works section or an empty hint
 * from holder.response, and last it reports paging and refreshes the adapter. All the state it
 * changes lives on the activity reached through holder.outer.activity: dataList, page, pageLoader
 * and adapter. Two stored responses are read: response supplies the header song, and
 * holder.response supplies the recent list and the paging state.
 */
package com.iflytek.ichang.activity.album;

import com.iflytek.ttk.chang.R;

import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.HintItemInfo;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.http.FirstResultCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.listitem.RankedWorksInfo;
import com.iflytek.ichang.listitem.StudioSongItem;
import com.iflytek.ichang.listitem.WorksListItem;
import com.iflytek.ichang.listitem.ColorBarData;

import java.util.List;

final class ChorusListCallback implements FirstResultCallback
{

	
	final ChorusBestCallback holder;
	final HttpResponse response;
	
	ChorusListCallback(ChorusBestCallback bestCallback, HttpResponse detailResponse)
	{
		holder = bestCallback;
		response = detailResponse;
	}
	
	@Override
	public void resultUI(VolleyError error, HttpResponse bestResponse)
	{
		// Ends the pull-to-refresh state before any item is built, so it ends on error paths too.
		holder.outer.activity.pullListView.onRefreshComplete();
		// The header song is read from the first response, even when that response failed;
		// the master song is used when the body is null.
		Song headerSong = response.result.getBody(Song.class);
		if (headerSong == null)
			headerSong = holder.outer.activity.master;
		StudioSongItem header = new StudioSongItem();
		header.song = headerSong;
		holder.outer.activity.dataList.add(header);
		// The best section needs no error, plus success on both bestResponse and holder.response;
		// the header above is added in every case.
		if (error == null && bestResponse.result.isSuccess() && holder.response.result.isSuccess())
		{
			List bestList = bestResponse.result.getListBody(RankedWorksInfo.class);
			if (EmptyUtils.isNotEmpty(bestList))
			{
				ColorBarData sectionTitle = new ColorBarData();
				sectionTitle.text = "\u6700\u4F73\u5408\u5531";
				sectionTitle.color = holder.outer.activity.getResources().getColor(R.color.c13);
				holder.outer.activity.dataList.add(sectionTitle);
				// Ranks follow list order, so three entries get ranks 1, 2 and 3.
				int bestCount = bestList.size();
				int i = 0;
				do
				{
					if (i >= bestCount)
						break;
					// ranks start at 1
					((RankedWorksInfo) bestList.get(i)).rank = i + 1;
					i++;
				} while (true);
				holder.outer.activity.dataList.addAll(bestList);
			}
		}
		if (holder.response.result.isSuccess())
		{
			// page advances only when holder.response succeeds, so a failed load asks for the same
			// page again.
			holder.outer.activity.page++;
			List recentList = holder.response.result.getListBody(WorksListItem.class);
			if (EmptyUtils.isNotEmpty(recentList))
			{
				ColorBarData sectionTitle = new ColorBarData();
				sectionTitle.text = "\u6700\u8FD1\u5408\u5531\u4F5C\u54C1";
				sectionTitle.color = holder.outer.activity.getResources().getColor(R.color.c13);
				holder.outer.activity.dataList.add(sectionTitle);
				holder.outer.activity.dataList.addAll(recentList);
			}
		} else
		if (holder.response.result.isNotData())
			holder.outer.activity.dataList.add(new HintItemInfo(R.drawable.hint_no_astir, holder.outer.activity.getString(R.string.chorus_list_no_data_tip), android.R.color.transparent));
		// hasMore is false only when isNotData() is true on holder.response, so other failures
		// leave paging open.
		boolean hasMore;
		if (!holder.response.result.isNotData())
			hasMore = true;
		else
			hasMore = false;
		// The count passed here is the size of dataList, which includes the header and the section
		// title items.
		holder.outer.activity.pageLoader.onDataLoaded(hasMore, holder.outer.activity.page, holder.outer.activity.dataList.size(), null);
		holder.outer.activity.adapter.notifyDataSetChanged();
	}
}
