/*
 * Binds a ranked list of works to rows showing poster, MV badge, author nickname with gender and
 * VIP icons, a chorus or MV tag, relative creation time, work name, play and flower counts, and a
 * medal for the first three positions. The adapter keeps its own copy of the works; clear,
 * addWorks and setWorks change it and redraw, and getWorks returns it live. Rows are recycled
 * through a WorksViewHolder held in each row's tag. Each bind attaches two listeners reporting to
 * the package-visible WorksInfoListener field: the poster container reports onWorksActionClicked
 * and the rest of the row onWorksClicked.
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
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter - 合唱房间作品项目列表<br/>
 *<p>
 *
 */
public final class WorksInfoAdapter extends BaseAdapter {
    
    /**
     * Adapter-owned list created by the constructor; its order decides the rank medals.
     */
    private List<WorksInfo> works;
    
    /**
     * Package-visible for the two click listener classes; may be null.
     */
    WorksInfoListener listener;
    
    private LayoutInflater inflater;
    
    /**
     * Shared by every row: the default cover stands in while loading, for an empty URI and on
     * failure; RGB_565 uses two bytes per pixel instead of four.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
                                     .showImageOnLoading(R.drawable.cover_def_bg)
                                     .showImageForEmptyUri(R.drawable.cover_def_bg)
                                     .showImageOnFail(R.drawable.cover_def_bg)
                                     .cacheInMemory(true).cacheOnDisk(true)
                                     .bitmapConfig(Bitmap.Config.RGB_565)
                                     .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
    
    /**
     * 构造
     * @param context
     * @param works
     * @param listener
     */
    public WorksInfoAdapter(Context context, List<WorksInfo> works, WorksInfoListener listener) {
        inflater = LayoutInflater.from(context);
        // Copies the input; null or empty gives an empty list.
        this.works = new ArrayList<WorksInfo>();
        if (works != null && !works.isEmpty()) {
            this.works.addAll(works);
        }
        this.listener = listener;
    }
    
    /**
     * 获取数据
     * @return
     */
    public final List<WorksInfo> getWorks() {
        // Returns the live list, not a copy; edits show only after the next redraw.
        return works;
    }
    
    /**
     * 清空数据
     */
    public final void clear() {
        // Redraws only when something was removed.
        if (works != null && !works.isEmpty()) {
            works.clear();
            notifyDataSetChanged();
        }
    }
    
    /**
     * 增加作品项目
     * @param works
     */
    public final void addWorks(List<WorksInfo> works) {
        // works must not be null, since ArrayList.addAll throws for it; the list always redraws,
        // even for an empty addition.
        if (this.works == null) {
            this.works = new ArrayList<WorksInfo>();
        }
        this.works.addAll(works);
        notifyDataSetChanged();
    }
    
    /**
     * 设置作品项目
     * @param works
     */
    public final void setWorks(List<WorksInfo> works) {
        // Replaces rather than appends; the same non-null rule applies.
        if (this.works == null) {
            this.works = new ArrayList<WorksInfo>();
        } else if (!this.works.isEmpty()) {
            this.works.clear();
        }
        this.works.addAll(works);
        notifyDataSetChanged();
    }
    
    @Override
    public final int getCount() {
        return works == null ? 0 : works.size();
    }

    @Override
    public final Object getItem(int position) {
        return works == null ? null : works.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The id is the position, which is also what decides the rank medal below.
        return position;
    }
    
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        WorksInfo work = (WorksInfo)this.getItem(position);
        
        WorksViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_kroom_rank, null);
            
            holder = new WorksViewHolder();
            holder.container = convertView.findViewById(R.id.listitem_layout);
            holder.avatar = (ImageView)convertView.findViewById(R.id.listitem_avatar);
            holder.mvIcon = (ImageView)convertView.findViewById(R.id.listitem_avatar_mv_icon);
            holder.nicknameView = (TextView)convertView.findViewById(R.id.listitem_nickname);
            holder.createTimeView = (TextView)convertView.findViewById(R.id.listitem_time);
            holder.nameView = (TextView)convertView.findViewById(R.id.listitem_work_name);
            holder.playCountView = (TextView)convertView.findViewById(R.id.listitem_play_count);
            holder.flowerCountView = (TextView)convertView.findViewById(R.id.listitem_data_count);
            holder.rankIcon = (ImageView)convertView.findViewById(R.id.listitem_rank);
            
            holder.genderIcon = (ImageView)convertView.findViewById(R.id.listitem_gender_icon);
            holder.vipIcon = (ImageView)convertView.findViewById(R.id.listitem_vip_icon);
            holder.typeIcon = (ImageView)convertView.findViewById(R.id.listitem_type_icon);
        } else {
            holder = (WorksViewHolder)convertView.getTag();
        }
        
        // Loaded asynchronously by the shared ImageLoader; the options above cover the wait and
        // failures.
        ImageLoader.getInstance().displayImage(work.posterMiddle, holder.avatar, displayOptions);
        
        // The container has its own listener, so taps inside it report onWorksActionClicked while
        // taps elsewhere on the row report onWorksClicked.
        holder.container.setOnClickListener(new WorksInfoCoverClickListener(this, work));
        
        // The badge over the poster depends only on coverType; null or any other value hides it.
        if ("mv".equals(work.coverType)) {
            holder.mvIcon.setVisibility(View.VISIBLE);
        } else {
            holder.mvIcon.setVisibility(View.GONE);
        }
        
        // The gender and VIP icons below set visibility in every branch so a recycled row never
        // keeps another work's icons; an unknown gender or no "vip" logo hides the icon.
        holder.nicknameView.setText(work.nickname);
        
        // 性别
        if ("male".equals(work.gender)) {
            holder.genderIcon.setImageResource(R.drawable.man);
            holder.genderIcon.setVisibility(View.VISIBLE);
        } else if ("female".equals(work.gender)){
            holder.genderIcon.setImageResource(R.drawable.woman);
            holder.genderIcon.setVisibility(View.VISIBLE);
        } else {
            holder.genderIcon.setVisibility(View.GONE);
        }
        
        // LOGO 是否有 VIP
        if (EmptyUtils.isNotEmpty(work.logos)) {
            if (work.logos.contains("vip")) {
                holder.vipIcon.setVisibility(View.VISIBLE);
            } else {
                holder.vipIcon.setVisibility(View.GONE);
            }
        } else {
            holder.vipIcon.setVisibility(View.GONE);
        }
        
        // 合唱 / MV 标记
        if (StringUtils.isNotBlank(work.opusType)
                && (work.opusType.equals("chorus") || work.opusType.equals("chorus_song"))) {
            // Chorus wins over MV: opusType "chorus" or "chorus_song" shows the chorus tag even
            // when coverType is "mv", though the cover badge above still shows; any other opusType
            // with coverType "mv" gives the MV tag, and otherwise the tag is hidden.
            holder.typeIcon.setImageResource(R.drawable.ico_tag_chorus);
            holder.typeIcon.setVisibility(View.VISIBLE);
        } else if ("mv".equals(work.coverType)) {
            holder.typeIcon.setImageResource(R.drawable.ico_mvtag);
            holder.typeIcon.setVisibility(View.VISIBLE);
        } else {
            holder.typeIcon.setVisibility(View.GONE);
        }
        
        holder.createTimeView.setText(CommonUtils.formatRelativeSeconds(work.createAt));
        
        holder.nameView.setText(work.name);
        
        holder.flowerCountView.setText(CommonUtils.formatCount(work.flowerCount));
        holder.playCountView.setText(CommonUtils.formatCount(work.playCount));
        
        // 排名
        boolean showRank = false;
        // The medal follows the row's position, not a field of the work: position 0 gets ico_king,
        // 1 ico_silver, 2 ico_third, and position 3 or later none, so the list must already be in
        // rank order.
        if (0 == position) {
            holder.rankIcon.setImageResource(R.drawable.ico_king);
            showRank = true;
        } else if (1 == position) {
            holder.rankIcon.setImageResource(R.drawable.ico_silver);
            showRank = true;
        } else if (2 == position) {
            holder.rankIcon.setImageResource(R.drawable.ico_third);
            showRank = true;
        }
        if (showRank) {
            holder.rankIcon.setVisibility(View.VISIBLE);
        } else {
            // Hidden from position 3 on, which also clears a medal left on a recycled row.
            holder.rankIcon.setVisibility(View.GONE);
        }

        // 点击 Item 整行
        convertView.setOnClickListener(new WorksInfoClickListener(this, work));
        
        // Stored on every bind so the recycle branch finds the holder; the row listener set just
        // before is recreated per bind so a reused row reports its current work.
        convertView.setTag(holder);
        
        return convertView;
    }
    
    @Override
    public final void unregisterDataSetObserver(DataSetObserver observer) {
        // Skips null observers, which the base class's observable would reject.
        if (observer != null)
            super.unregisterDataSetObserver(observer);
    }
}
