/*
 * Binds WorksInfo rows in two layouts picked by the item type given to initObj: type 1 shows date
 * plus play, flower and comment counts, and type 2 shows a chorus count. Calls must come in the
 * order initObj, layoutId, inflateUI, then refreshItem for each row, because layoutId and
 * inflateUI both branch on itemType. Inside an AbsWorksListActivity, refreshItem also follows the
 * activity's busy flag for selection mode. It installs fresh menu, choose, click and long-click
 * listeners that read this holder's works back. The adapter pushes the current list through
 * onItemsChanged, and rotateArrow animates the menu arrow.
 */
package com.iflytek.ichang.listitem;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.activity.user.AbsWorksListActivity;
import com.iflytek.ichang.adapter.ItemsChangeListener;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ttk.chang.R;

import java.util.List;

/**
 * 作品列表项目
 */
public class WorksInfoItemHolder implements ItemsChangeListener, com.iflytek.ichang.adapter.ItemDelegate {

    /**
     * The row's root; refreshItem attaches the tap and long-press listeners to it.
     */
    private View itemView;
    private ImageView posterImage;

    private TextView nameText;                  // 歌名

    /** 图标/歌曲标签 */
    private ImageView typeIcon;
    private ImageView recommendIcon;            // 是否推荐

    private TextView dateText;                  // 日期

    /** 播放数/鲜花数/评论数 */
    private TextView playCountText, flowerCountText, commentCountText;

    /** 遮罩 */
    private ImageView coverBadge;

    /**
     * The host given to initObj; its type decides whether the works-list controls are wired at
     * all.
     */
    private Activity activity;

    /**
     * Package-visible so the listener classes read the work currently bound, not the one present
     * when they were created.
     */
    WorksInfo works;

    /** 项目类型(1 或 2),决定布局与显示内容 */
    private int itemType = 1;

    /** 显示作品选择框的容器 */
    private LinearLayout chooseContainer;

    /** 作品选择按钮 */
    ImageView chooseIcon;

    /** 点击层 */
    private View clickOverlay;

    /** 列表项目 */
    List<?> dataList;

    /** 箭头 */
    private View arrowView;

    /** 向上转动动画 */
    private Animation expandAnimation;

    /** 向下转动动画 */
    private Animation collapseAnimation;

    /** 选择作品回调,用于管理选择了哪些作品 */
    ChooseCallback chooseCallback;

    private DisplayImageOptions displayOptions;

    @Override
    public void initObj(Object... objs) {
        // Display options are built per holder in initObj, so they exist before the first
        // refreshItem loads a poster.
        displayOptions = CommonUtils.createDisplayOptions(R.drawable.cover_def_bg);
        // Used as the context for loading animations and converting dp, and tested against
        // AbsWorksListActivity in refreshItem.
        activity = (Activity) objs[0];
        // objs[0] must be an Activity and objs[1] an Integer item type; fewer arguments throw on
        // the array index and wrong types throw ClassCastException.
        itemType = (Integer) objs[1];

        // The choose callback is optional; without it, toggling a selection always resolves to
        // "not chosen".
        if (EmptyUtils.length(objs) > 2) {
            // A third argument that is not a ChooseCallback throws ClassCastException.
            chooseCallback = (ChooseCallback) objs[2];
        }

        // 向上,向下转动的动画
        expandAnimation = AnimationUtils.loadAnimation(activity, R.anim.rotate_arrow_down);
        // Fill-after keeps the arrow at its rotated end position instead of snapping back when the
        // animation finishes.
        expandAnimation.setFillAfter(true);
        collapseAnimation = AnimationUtils.loadAnimation(activity, R.anim.rotate_arrow_up);
        collapseAnimation.setFillAfter(true);
    }

    @Override
    public int layoutId() {
        // Only item types 1 and 2 have a layout; any other value fails fast here rather than
        // inflating a wrong layout.
        if (1 == itemType) {
            return R.layout.person_center_works_item;
        } else if (2 == itemType) {
            return R.layout.list_item_chorus_works;
        } else {
            throw new IllegalArgumentException("No such item type!");
        }
    }

    @Override
    public void inflateUI(View convertView) {
        // Kept so refreshItem can attach row-level listeners after the lookups are done.
        itemView = convertView;
        posterImage = (ImageView) convertView.findViewById(R.id.works_icon);
        nameText = (TextView)convertView. findViewById(R.id.works_name);
        typeIcon = (ImageView) convertView.findViewById(R.id.works_type_icon);
        recommendIcon = (ImageView) convertView.findViewById(R.id.recommend_icon);

        // Looked up for both types; type 2 writes its chorus count into this view.
        dateText = (TextView) convertView.findViewById(R.id.works_date);
        // Count views are looked up only for type 1, so refreshItem must touch them only under the
        // same type check or it hits null fields.
        if (1 == itemType) {
            playCountText = (TextView) convertView.findViewById(R.id.play_count);
            flowerCountText = (TextView) convertView.findViewById(R.id.flower_count);
            commentCountText = (TextView) convertView.findViewById(R.id.comment_count);
        }

        // These views are looked up for both types; the badge is set for both, the choose box and
        // overlay only inside a works list activity, and the arrow only by rotateArrow.
        coverBadge = (ImageView) convertView.findViewById(R.id.cover_badge);
        chooseIcon = (ImageView) convertView.findViewById(R.id.ck_works_choose);
        chooseContainer = (LinearLayout) convertView.findViewById(R.id.works_choose_box);

        clickOverlay = convertView.findViewById(R.id.works_menu_click_overlay);
        arrowView = convertView.findViewById(R.id.works_menu_arrow);
    }

    @Override
    public void refreshItem(Object data, int position, int viewType) {
        // Every field below is reset on each refresh because the holder is reused for different
        // rows.
        works = (WorksInfo) data;
        // Loads the small poster with the options built in initObj.
        ImageLoader.getInstance().displayImage(works.posterSmall, posterImage, displayOptions);
        nameText.setText(works.name);
        if (1 == itemType) {
            dateText.setText(CommonUtils.formatRelativeSeconds(works.createAt));
            playCountText.setText(CommonUtils.formatCount(works.playCount));
            flowerCountText.setText(CommonUtils.formatCount(works.flowerCount));
            commentCountText.setText(CommonUtils.formatCount(works.commentCount));
        } else if (2 == itemType) {
            // The type 2 layout reuses the date view to show how many times the work has been sung
            // in chorus.
            dateText.setText(String.format("已合唱过%d次", works.singCount));
        }

        // The resource type picks the icon drawn right of the name: kroom and league share one
        // drawable, while tv, tvMobile and tv_activity share another.
        String type = works.resourceType;
        Drawable drawable = null;
        // The tag icon is hidden first so a recycled row keeps it only when the type is
        // "tv_activity".
        typeIcon.setVisibility(View.GONE);
        // Unknown or null resource types leave drawable null, which clears the name's right-hand
        // icon.
        if ("kroom".equals(type)) {
            drawable = nameText.getContext().getResources().getDrawable(R.drawable.ico_kgefang);
        } else if ("activity".equals(type)) {
            drawable = nameText.getContext().getResources().getDrawable(R.drawable.ico_huodong);
        } else if ("league".equals(type)) {
            drawable = nameText.getContext().getResources().getDrawable(R.drawable.ico_kgefang);
        } else if ("tv".equals(type)) {
            drawable = nameText.getContext().getResources().getDrawable(R.drawable.ico_tv);
        } else if ("tvMobile".equals(type)) {
            drawable = nameText.getContext().getResources().getDrawable(R.drawable.ico_tv);
        } else if ("tv_activity".equals(type)) {
            drawable = nameText.getContext().getResources().getDrawable(R.drawable.ico_tv);
            typeIcon.setImageResource(R.drawable.ico_huodong);
            typeIcon.setVisibility(View.VISIBLE);
        }

        if (drawable != null) {
            // setCompoundDrawables draws nothing for a drawable without bounds, so its intrinsic
            // size is applied first.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        // Runs for every row, so a null drawable removes an icon left behind by the row's previous
        // binding.
        nameText.setCompoundDrawables(null, null, drawable, null);

        // Recommend badge, selection box and click handlers are set only inside a works list
        // activity; other hosts get no listeners from this method.
        if (activity instanceof AbsWorksListActivity) {
            // 是否为推荐 isRecommend===Y推荐
            if (StringUtils.isNotBlank(works.isRecommend) && works.isRecommend.equals("Y")) {
                recommendIcon.setVisibility(View.VISIBLE);
            } else {
                recommendIcon.setVisibility(View.GONE);
            }

            // This cast cannot fail because of the instanceof test above.
            AbsWorksListActivity worksActivity = (AbsWorksListActivity) activity;
            // While the activity is busy (selection mode), the box shows each work's chosen state
            // and its container is shifted by a -40dp right margin.
            if (worksActivity.busy) {
                // The selected state mirrors works.isChoose for the row being bound.
                chooseIcon.setVisibility(View.VISIBLE);
                chooseIcon.setSelected(works.isChoose);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) chooseContainer.getLayoutParams();
                params.leftMargin = 0;
                // The -40dp value is converted with the activity's density; at density 2.0 it
                // becomes -80px.
                params.rightMargin = CommonUtils.dpToPx(activity, -40.0F);
                chooseContainer.setLayoutParams(params);
            } else {
                // Outside selection mode both margins return to 0, undoing the shift on a reused
                // row.
                chooseIcon.setVisibility(View.GONE);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) chooseContainer.getLayoutParams();
                params.leftMargin = 0;
                params.rightMargin = 0;
                chooseContainer.setLayoutParams(params);
            }

            /** 菜单点击区域 */
            clickOverlay.setVisibility(View.VISIBLE);
            // Listeners are recreated each refresh so they capture this holder, whose works field
            // now points at the current row.
            clickOverlay.setOnClickListener(new WorksMenuOpenListener(this, worksActivity));
            // Takes only this holder, unlike the menu and row listeners, which also take the
            // activity.
            chooseIcon.setOnClickListener(new ChooseToggleListener(this));

            // Setting new listeners replaces the ones from the row's previous binding.
            itemView.setOnClickListener(new ItemClickListener(this, worksActivity));
            itemView.setOnLongClickListener(new ItemLongClickListener(this, worksActivity));
        }

        if (1 == itemType) {
            // Chorus works take precedence over the MV badge; plain works hide the badge.
            if (StringUtils.isNotBlank(works.opusType)
                    && (works.opusType.equals("chorus") || works.opusType.equals("chorus_song"))) {
                // Both chorus and chorus_song count as chorus works here.
                coverBadge.setImageResource(R.drawable.ico_tag_chorus);
                coverBadge.setVisibility(View.VISIBLE);
            } else {
                if ("mv".equals(works.coverType)) {
                    coverBadge.setImageResource(R.drawable.ico_mvtag);
                    coverBadge.setVisibility(View.VISIBLE);
                } else {
                    coverBadge.setVisibility(View.GONE);
                }
            }
        } else if (2 == itemType) {
            // Type 2 rows always show the chorus badge.
            coverBadge.setImageResource(R.drawable.ico_tag_chorus);
            // Type 2 ignores opusType and coverType entirely.
            coverBadge.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置箭头的方向
     */
    public final void rotateArrow(boolean isUp) {
        // The log line includes a full stack trace of each call.
        LogUtils.logInfo("arrow", "switch direction =" + isUp + LogUtils.stackTraceToString(new Throwable()));
        // Clearing first lets a new rotation replace one that is still running.
        arrowView.clearAnimation();
        // true plays the animation loaded from rotate_arrow_down, false the one from
        // rotate_arrow_up. arrowView comes from inflateUI, so this must not run before it.
        if (isUp) {
            arrowView.startAnimation(expandAnimation);
        } else {
            arrowView.startAnimation(collapseAnimation);
        }
    }

    @Override
    public final void onItemsChanged(List<?> data) {
        // The latest list is kept so an item click can pass the whole list to the details screen.
        dataList = data;
    }
}
