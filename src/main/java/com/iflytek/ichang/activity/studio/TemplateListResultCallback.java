/*
 * Merges one page of the template list reply into TemplateActivity. On success it appends the
 * templates, advances page for non-cached replies and prefetches files for the whole list; on a
 * no-data status it sets page to -1. Both paths then refresh the adapter and tell stateView
 * whether more can load.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.mv.Template;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;

import java.util.List;

final class TemplateListResultCallback
    implements HttpCallback
{

    final TemplateActivity activity;

    TemplateListResultCallback(TemplateActivity templateActivity)
    {
        super();
        activity = templateActivity;
    }

    @Override
    public final void resultUI(VolleyError volleyError, HttpResponse response)
    {
        if (response.result.isSuccess())
        {
            List list = response.result.getListBody(Template.class);
            if (list != null)
            {
                activity.templates.addAll(list);
            }
            // A cached reply adds items but leaves page as it was, e.g. 2 stays 2, while a network
            // reply moves it to 3.
            if (!response.fromCache)
            {
                activity.page = activity.page + 1;
            }
            // The keys are built from every template held so far, not just this page.
            activity.prefetchFiles(TemplateActivity.toDownloadKeys(activity.templates));
        } else
        if (response.result.isNotData())
        {
            activity.page = -1;
        }
        activity.adapter.notifyDataSetChanged();
        boolean hasMore;
        // hasMore is false only for the no-data status, which tells the state view to stop
        // loading more. Any other failure keeps it true.
        if (!response.result.isNotData())
        {
            hasMore = true;
        } else
        {
            hasMore = false;
        }
        // Page and the current template count go along with hasMore, so stateView sees the totals
        // after this merge.
        activity.stateView.onDataLoaded(hasMore, activity.page, activity.templates.size(), null);
    }
}
