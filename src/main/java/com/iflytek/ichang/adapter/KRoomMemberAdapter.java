/*
 * Feeds a list of chorus room members to an Android list view, one row per member showing avatar,
 * nickname, gender and VIP icons, a master badge and, when the adapter was built as selectable, a
 * check box. The adapter keeps its own copy of the members, which clear, addMembers and setMembers
 * change before calling notifyDataSetChanged so the list redraws. getView recycles rows through a
 * RoomMemberViewHolder kept in each row's tag and attaches fresh click listeners on every bind.
 * Those listeners flip a member's selected flag through updateCheckState and report to the
 * package-visible listener field, which may be null.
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
import com.iflytek.ichang.domain.KRoomMember;
import com.iflytek.ichang.utils.EmptyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter - 合唱房间成员列表适配器<br/>
 *<p>
 * {@link #selectable} 为 true 时显示选择框，房主不显示选择框<br/>
 */
public final class KRoomMemberAdapter extends BaseAdapter {
    /** 是否可选择 */
    private boolean selectable = false; 
    
    /**
     * Adapter-owned copy of the members; the constructor always creates it and no method here sets
     * it back to null.
     */
    private List<KRoomMember> members;
    
    /**
     * Package-visible so the click listener classes in this package can reach it; it may be null,
     * and each of them checks before calling.
     */
    RoomMemberListener listener;
    
    private LayoutInflater inflater;
    
    /**
     * Shared by every row: the default avatar stands in while loading, for an empty URI and on
     * failure, and RGB_565 stores two bytes per pixel instead of four for ARGB_8888.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
                                     .showImageOnLoading(R.drawable.avator_def)
                                     .showImageForEmptyUri(R.drawable.avator_def)
                                     .showImageOnFail(R.drawable.avator_def)
                                     .cacheInMemory(true).cacheOnDisk(true)
                                     .bitmapConfig(Bitmap.Config.RGB_565)
                                     .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
    
    /**
     * 构造
     * @param context 上下文
     * @param members 合唱房间成员列表
     * @param _listener 事件回调接口
     * @param _selectable 是否可选择
     */
    public KRoomMemberAdapter(Context context, List<KRoomMember> members, RoomMemberListener _listener, boolean _selectable) {
        inflater = LayoutInflater.from(context);
        listener = _listener;
        // Copies the given members so later edits to the caller's list do not change the rows;
        // null or empty input leaves an empty list.
        this.members = new ArrayList<KRoomMember>();
        if (members != null && !members.isEmpty()) {
            this.members.addAll(members);
        }
        selectable = _selectable;
    }
    
    /**
     * 清空数据
     */
    public final void clear() {
        // Notifies only when something was removed, so clearing an empty adapter causes no redraw.
        if (members != null && !members.isEmpty()) {
            members.clear();
            notifyDataSetChanged();
        }
    }
    
    /**
     * 增加
     * @param users
     */
    public final void addMembers(List<KRoomMember> users) {
        // Null or empty input is ignored without a redraw.
        if (users != null && !users.isEmpty()) {
            if (members == null) {
                members = new ArrayList<KRoomMember>();
            }
            members.addAll(users);
            notifyDataSetChanged();
        }
    }
    
    /**
     * 设置
     * @param users
     */
    public final void setMembers(List<KRoomMember> users) {
        // Null or empty input leaves the current members in place, so emptying the list goes
        // through clear(); otherwise the old members are replaced, not appended to.
        if (users != null && !users.isEmpty()) {
            if (members == null) {
                members = new ArrayList<KRoomMember>();
            } else {
                members.clear();
            }
            members.addAll(users);
            notifyDataSetChanged();
        }
    }
    
    @Override
    public final int getCount() {
        return members == null ? 0 : members.size();
    }

    @Override
    public final Object getItem(int position) {
        // An out-of-range position throws from List.get.
        return members == null ? null : members.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The id is just the position, so it changes when members are inserted or removed before
        // it.
        return position;
    }
    
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        KRoomMember user = (KRoomMember)this.getItem(position);
        
        RoomMemberViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_kroom_member, null);
            
            holder = new RoomMemberViewHolder();
            holder.avatar = (ImageView)convertView.findViewById(R.id.listitem_avatar);
            holder.masterIcon = (ImageView)convertView.findViewById(R.id.add_member_master_icon);
            holder.nicknameView = (TextView)convertView.findViewById(R.id.listitem_nickname);
            holder.genderIcon = (ImageView)convertView.findViewById(R.id.listitem_gender_icon);
            holder.vipIcon = (ImageView)convertView.findViewById(R.id.listitem_vip_icon);
            holder.checkBox = (ImageView)convertView.findViewById(R.id.add_member_checkbox);
        } else {
            // A recycled row already carries the holder stored in its tag at the end of its
            // previous bind.
            holder = (RoomMemberViewHolder)convertView.getTag();
        }
        
        // Loaded asynchronously by the shared ImageLoader; the options above decide what shows
        // until the small poster arrives.
        ImageLoader.getInstance().displayImage(user.posterSmall, holder.avatar, displayOptions);
        
        // A new listener is attached on every bind so a recycled view reports the member it shows
        // now, not the one it showed before.
        holder.avatar.setOnClickListener(new MemberAvatarClickListener(this, user));
        
        // 可选择
        if (selectable) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setOnClickListener(new MemberCheckClickListener(this, user, holder));
            // Sets the box to match user.selected, which also clears a stale state left from a
            // reused row.
            updateCheckState(holder, user);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        
        // 房主
        if (KRoomMember.TYPE_MASTER.equals(user.memberType)) {
            holder.masterIcon.setVisibility(View.VISIBLE);
            holder.checkBox.setVisibility(View.GONE);
        } else {
            holder.masterIcon.setVisibility(View.GONE);
        }
        
        holder.nicknameView.setText(user.nickname);
        
        // 性别
        if ("male".equals(user.gender)) {
            holder.genderIcon.setImageResource(R.drawable.man);
            holder.genderIcon.setVisibility(View.VISIBLE);
        } else if ("female".equals(user.gender)){
            holder.genderIcon.setImageResource(R.drawable.woman);
            holder.genderIcon.setVisibility(View.VISIBLE);
        } else {
            holder.genderIcon.setVisibility(View.GONE);
        }
        
        // LOGO 是否有 VIP
        if (EmptyUtils.isNotEmpty(user.logos)) {
            if (user.logos.contains("vip")) {
                holder.vipIcon.setVisibility(View.VISIBLE);
            } else {
                holder.vipIcon.setVisibility(View.GONE);
            }
        } else {
            holder.vipIcon.setVisibility(View.GONE);
        }
        
        // 点击 Item 整行
        convertView.setOnClickListener(new MemberRowClickListener(this, user, holder));
        
        // Stored on every bind, not only on inflation, so the recycle branch above always finds a
        // holder; the row listener set just before toggles selection like the check box.
        convertView.setTag(holder);
        
        return convertView;
    }
    
    @Override
    public final void unregisterDataSetObserver(DataSetObserver observer) {
        // Skips null, which the base class's observable would reject with an exception.
        if (observer != null)
            super.unregisterDataSetObserver(observer);
    }
    
    /**
     * 更新选择状态
     * @param holder {@link RoomMemberViewHolder}
     * @param user 成员信息
     */
    static void updateCheckState(RoomMemberViewHolder holder, KRoomMember user) {
        // Static so the check box and row listeners can call it with the holder they captured;
        // selection is shown through the view's selected state, not a checked state.
        holder.checkBox.setSelected(user.selected);
    }
}
