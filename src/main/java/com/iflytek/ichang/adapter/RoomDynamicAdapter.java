/*
 * Feeds a room's dynamics into a ListView. getView binds each row's avatar, nickname, gender and
 * VIP icons, relative time and comment text, plus a works card for cover dynamics. Avatar taps and
 * works-card taps are wrapped in UserClickListener and CoverClickListener. Those read the
 * package-visible listener field at click time and forward the tapped dynamic. clear, addAll and
 * setData change the backing list in place and then call notifyDataSetChanged so the list redraws.
 */
package com.iflytek.ichang.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.iflytek.ichang.domain.KRoomDynamic;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.views.FaceTextView;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间的动态列表
 */
public final class RoomDynamicAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * The very list passed to the constructor, not a copy, so clear, addAll and setData also
     * change the caller's list; it may be null until addAll or setData creates one.
     */
    private List<KRoomDynamic> dynamics;// 动态数据源

    /**
     * Package-visible so the click listeners can read it when a tap happens; may be null, in which
     * case taps are ignored.
     */
    DynamicClickListener listener;
    /**
     * Avatar images use the default portrait for loading, empty and failed URIs; RGB_565 drops
     * alpha to halve bitmap memory, and IN_SAMPLE_INT downsamples by whole-number factors.
     */
    private DisplayImageOptions posterOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.defual_user_portrait)
            .showImageForEmptyUri(R.drawable.defual_user_portrait)
            .showImageOnFail(R.drawable.defual_user_portrait)
            .cacheInMemory(true)
            .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .build();
    /**
     * Same caching and decoding as the avatar options, but falls back to the room poster
     * placeholder for works posters.
     */
    private DisplayImageOptions coverOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.room_poster_default)
            .showImageForEmptyUri(R.drawable.room_poster_default)
            .showImageOnFail(R.drawable.room_poster_default)
            .cacheInMemory(true)
            .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .build();

    public RoomDynamicAdapter(Context context, List<KRoomDynamic> data, DynamicClickListener dynamicClickListener) {
        inflater = LayoutInflater.from(context);
        dynamics = data;
        listener = dynamicClickListener;
    }

    /**
     * Notifies only when there was something to remove, so clearing an empty or null list does not
     * redraw.
     */
    public final void clear() {
        if (dynamics != null && !dynamics.isEmpty()) {
            dynamics.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Appends after the current items; data must not be null, since ArrayList.addAll and other
     * List.addAll calls dereference it.
     */
    public final void addAll(List<KRoomDynamic> data) {
        if (dynamics == null) {
            dynamics = new ArrayList<KRoomDynamic>();
        }
        dynamics.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Empties the existing list and refills it; passing the adapter's own list empties it first,
     * leaving the adapter with no rows.
     */
    public final void setData(List<KRoomDynamic> data) {
        if (dynamics == null) {
            dynamics = new ArrayList<KRoomDynamic>();
        } else if (!dynamics.isEmpty()) {
            dynamics.clear();
        }
        dynamics.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        // A null list counts as zero rows, so the ListView never calls getView or getItem in that
        // state.
        return dynamics == null ? 0 : dynamics.size();
    }

    @Override
    public final Object getItem(int position) {
        // Positions outside the list throw from List.get.
        return dynamics == null ? null : dynamics.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are row positions, so they are not stable across setData or addAll.
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        KRoomDynamic dynamic = (KRoomDynamic) getItem(position);
        DynamicViewHolder holder;

        // New rows build a holder here; it is stored as the tag only after binding, but still
        // before the view is returned, so recycled views always carry one.
        if (convertView == null) {
            // Inflating with a null parent means the root layout parameters from the XML are not
            // applied.
            convertView = inflater.inflate(R.layout.item_room_dynamic, null);
            holder = new DynamicViewHolder();
            holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_dynamic_poster);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_dynamic_name);
            holder.genderView = (ImageView) convertView.findViewById(R.id.iv_dynamic_gender);
            holder.vipView = (ImageView) convertView.findViewById(R.id.iv_dynamic_vip);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_dynamic_time);
            holder.contentView = (FaceTextView) convertView.findViewById(R.id.tv_dynamic_desc);
            holder.worksLayout = convertView.findViewById(R.id.layout_dynamic_works);
            holder.worksNameView = (TextView) convertView.findViewById(R.id.tv_dynamic_works_name);
            holder.worksPosterView = (ImageView) convertView.findViewById(R.id.iv_dynamic_works_poster);
            holder.worksFlagView = (ImageView) convertView.findViewById(R.id.iv_dynamic_works_flag);
            holder.playCountView = (TextView) convertView.findViewById(R.id.tv_dynamic_play_cnt);
            holder.flowerCountView = (TextView) convertView.findViewById(R.id.tv_dynamic_flower_cnt);
        } else {
            holder = (DynamicViewHolder) convertView.getTag();
        }

        ImageLoader.getInstance().displayImage(dynamic.fromPosterSmall, holder.avatarView, posterOptions);
        // A new listener on every bind makes a recycled row report the dynamic it now shows, not
        // the one it showed before.
        holder.avatarView.setOnClickListener(new UserClickListener(this, dynamic));
        holder.nameView.setText(dynamic.fromNickName);
        // Only the exact values "male" and "female" show an icon; null or any other value hides
        // it.
        if ("male".equals(dynamic.fromGender)) {
            holder.genderView.setImageResource(R.drawable.unite_male);
            holder.genderView.setVisibility(View.VISIBLE);
        } else if ("female".equals(dynamic.fromGender)) {
            holder.genderView.setImageResource(R.drawable.unite_female);
            holder.genderView.setVisibility(View.VISIBLE);
        } else {
            holder.genderView.setVisibility(View.GONE);
        }

        // The VIP badge appears only when fromLogos is non-empty and contains "vip"; every other
        // case hides it, so recycled rows do not keep a stale badge.
        if (EmptyUtils.isNotEmpty(dynamic.fromLogos)) {
            if (dynamic.fromLogos.contains("vip")) {
                holder.vipView.setVisibility(View.VISIBLE);
            } else {
                holder.vipView.setVisibility(View.GONE);
            }
        } else {
            holder.vipView.setVisibility(View.GONE);
        }

        holder.timeView.setText(CommonUtils.formatRelativeSeconds(dynamic.createAt));

        /**
         * 动态内容显示逻辑分支 1 cover,封面动态 2 reply,回复别人的内容动态
         */
        Object cotentStr = null;

        // Only "cover" and "reply" produce text; any other commentType leaves the content null and
        // the row shows empty text.
        if ("cover".equals(dynamic.commentType)) {
            cotentStr = dynamic.comment;
        } else if ("reply".equals(dynamic.commentType)) {
            // A reply with no positive target id or with a blank target nickname is shown as the
            // plain comment, without the prefix.
            if (dynamic.to == -1 || dynamic.to <= 0 || StringUtils.isAllWhitespace(dynamic.toNickName)) {
                cotentStr = dynamic.comment;
            } else {
                // The prefix "回复 " is three characters, so the nickname always starts at index 3.
                String replyText = String.format("回复 %s： %s", dynamic.toNickName, dynamic.comment);
                SpannableString spanString = new SpannableString(replyText);
                cotentStr = spanString;
                Context context = IchangApplication.getInstance().getApplicationContext();
                ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(
                        R.color.room_dynamic_flag));
                // Colors just the nickname; for toNickName "Ann" and comment "hi" the text is "回复
                // Ann： hi" and the span covers indices 3 to 6, the letters "Ann".
                spanString.setSpan(span, 3, 3 + dynamic.toNickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
        }

        // Plain strings go through setFaceText and the reply span through setFaceSpans; a null
        // comment ends up as empty text.
        if (cotentStr != null) {
            if (cotentStr instanceof String) {
                holder.contentView.setFaceText((String) cotentStr);
            } else if (cotentStr instanceof SpannableString) {
                holder.contentView.setFaceSpans((SpannableString) cotentStr);
            } else {
                holder.contentView.setFaceText("");
            }

        } else {
            holder.contentView.setFaceText("");
        }

        // Assumes every cover dynamic carries a non-null cover works object.
        if ("cover".equals(dynamic.commentType)) {
            // 作品封面
            WorksInfo works = dynamic.cover;
            // 作品海报
            ImageLoader.getInstance().displayImage(works.posterMiddle, holder.worksPosterView, coverOptions);
            // 作品名称
            holder.worksNameView.setText(works.name);
            // 作品播放数
            holder.playCountView.setText(CommonUtils.formatCount(works.playCount));
            // 作品鲜花数
            holder.flowerCountView.setText(CommonUtils.formatCount(works.flowerCount));
            // 视频类型的作品显示标识
            if ("mv".equals(works.coverType)) {
                // The opusType check below decides the flag's final image and visibility,
                // overriding what this step sets.
                holder.worksFlagView.setVisibility(View.VISIBLE);
            } else {
                holder.worksFlagView.setVisibility(View.GONE);
            }

            // 合唱作品显示合唱标识，否则视频作品显示视频标识
            if (StringUtils.isNotBlank(works.opusType)) {
                // Chorus beats video: opusType "chorus" with coverType "mv" shows the chorus flag,
                // while a blank opusType with "mv" shows the video flag.
                if (works.opusType.equals("chorus") || works.opusType.equals("chorus_song")) {
                    holder.worksFlagView.setImageResource(R.drawable.unite_listitem_iv_chorus_flag);
                    holder.worksFlagView.setVisibility(View.VISIBLE);
                } else if ("mv".equals(works.coverType)) {
                    holder.worksFlagView.setImageResource(R.drawable.unite_listitem_iv_mv_flag);
                    holder.worksFlagView.setVisibility(View.VISIBLE);
                } else {
                    holder.worksFlagView.setVisibility(View.GONE);
                }
            } else {
                if ("mv".equals(works.coverType)) {
                    holder.worksFlagView.setImageResource(R.drawable.unite_listitem_iv_mv_flag);
                    holder.worksFlagView.setVisibility(View.VISIBLE);
                } else {
                    holder.worksFlagView.setVisibility(View.GONE);
                }
            }

            // Rebuilt on each bind for the same reason as the avatar listener.
            holder.worksLayout.setOnClickListener(new CoverClickListener(this, dynamic));// 作品点击
            holder.worksLayout.setVisibility(View.VISIBLE);
        } else {
            // Non-cover rows hide the card; its click listener stays attached but cannot be tapped
            // while the card is gone.
            holder.worksLayout.setVisibility(View.GONE);
        }

        convertView.setTag(holder);

        return convertView;
    }

    @Override
    public final void unregisterDataSetObserver(DataSetObserver observer) {
        // A null observer is skipped because DataSetObservable.unregisterObserver throws
        // IllegalArgumentException for null.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

}
