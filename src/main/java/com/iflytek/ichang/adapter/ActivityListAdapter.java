/*
 * Binds a list of activity records to list rows, each showing a poster image loaded through the
 * shared ImageLoader and the record's name. The constructor keeps the caller's list by reference
 * rather than copying it, so changes the caller makes appear only after a notify call. Rows are
 * recycled through a holder stored as the view tag, so each row view is inflated and searched for
 * its children only once.
 */
package com.iflytek.ichang.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.iflytek.ttk.chang.R;
import com.iflytek.ichang.domain.ActivityInfo;

import java.util.List;

public final class ActivityListAdapter extends BaseAdapter {
    /**
     * Every loading state (in progress, empty URL, failure) shows the same placeholder; images are
     * cached in memory and on disk and decoded as RGB_565 with integer subsampling to reduce
     * memory use.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_activity_icon)
            .showImageForEmptyUri(R.drawable.default_activity_icon).showImageOnFail(R.drawable.default_activity_icon).cacheInMemory(true).cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

    private List<ActivityInfo> activities;
    private LayoutInflater inflater;

    public ActivityListAdapter(Context context, List<ActivityInfo> activities) {
        inflater = LayoutInflater.from(context);
        this.activities = activities;
    }

    @Override
    public final int getCount() {
        // A null list counts as empty, so the list view shows no rows instead of failing.
        return activities == null ? 0 : activities.size();
    }

    @Override
    public final Object getItem(int position) {
        return activities == null ? null : activities.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The id is just the row position, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        final ActivityInfo item = (ActivityInfo) this.getItem(position);
        IconLabelViewHolder viewHolder;

        // A null convertView means there is no row to recycle, so a new row is inflated without a
        // parent and its child views are looked up once.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.enroll_activity_list_item, null);
            viewHolder = new IconLabelViewHolder();
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.view_activity_poster);
            viewHolder.label = (TextView) convertView.findViewById(R.id.view_id_txt_tab_item_name);
        } else {
            viewHolder = (IconLabelViewHolder) convertView.getTag();
        }

        ImageLoader.getInstance().displayImage(item.posterBig, viewHolder.icon, displayOptions);
        viewHolder.label.setText(item.name);
        // Setting the tag on every bind keeps the getTag lookup in the recycling branch working
        // the next time this row view is reused.
        convertView.setTag(viewHolder);

        return convertView;
    }

    @Override
    public final void unregisterDataSetObserver(DataSetObserver observer) {
        // The guard keeps a null observer away from the base observable, which rejects null with
        // an exception.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }
}
