/*
 * Applies a topic-tag response to TopicFragment. When built with reset, the current items are
 * cleared first, even if the request then fails. On a success with data, the page advances, each
 * tag name not yet known is stored in the application's recommendTags map, and the tags are
 * appended. Finally the loader shows error or the loaded state, and the adapter is refreshed.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.RecommendTagContent;
import com.iflytek.ichang.domain.TopicTag;
import com.iflytek.ichang.http.FirstResultCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.views.HintType;
import com.iflytek.ichang.views.LoadStatus;
import com.iflytek.ttk.chang.IchangApplication;

import java.util.HashMap;
import java.util.List;

/**
 * Callback for result.
 */
final class TopicTagResultCallback implements FirstResultCallback
{
	final TopicFragment	fragment;

	/**
	 * True for a reload from the start; the items are then cleared as soon as the reply arrives.
	 */
	final boolean		reset;

	TopicTagResultCallback(TopicFragment fragment, boolean reset)
	{
		this.fragment = fragment;
		this.reset = reset;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void resultUI(VolleyError error, HttpResponse response)
	{
		fragment.refreshView.onRefreshComplete();
		if (reset)
		{
			fragment.items.clear();
		}
		// A success marked as no data is treated like a failure here, so page is not advanced.
		if (response.result.isSuccess() && !response.result.isNotData())
		{
			fragment.page++;
			List<TopicTag> tagInfos = response.result.getListBody(TopicTag.class);
			if (EmptyUtils.isNotEmpty(tagInfos))
			{
				HashMap<String, RecommendTagContent> tagMap = IchangApplication.getInstance().recommendTags;
				// Cache tags
				for (TopicTag info : tagInfos)
				{
					// Names already present keep their cached entry. Tags with a null name still
					// join the list but are not cached.
					if (info.name != null && !tagMap.containsKey(info.name))
					{
						tagMap.put(info.name, new RecommendTagContent(info.name, info.poster, info.desc, null, null, "Y"));
					}
				}
				fragment.items.addAll(tagInfos);
			}
		}
		// Detect error
		if (error != null)
		{
			// With an error and nothing to show, a no-network hint replaces the empty list.
			fragment.loader.setState(LoadStatus.error);
			if (fragment.items.size() == 0)
			{
				fragment.hintView.showState(HintType.NO_NETWORK);
			}
		}
		else
		{
			fragment.loader.onDataLoaded(!response.result.isNotData(), fragment.page, fragment.items.size(), null);
		}
		fragment.adapter.notifyDataSetChanged();
	}
}
