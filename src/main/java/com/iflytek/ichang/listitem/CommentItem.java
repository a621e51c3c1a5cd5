/*
 * Binds one comment or flower record in a message list. The poster area is chosen by whether the
 * record concerns a work, a dynamic or neither; the row also shows the sender's name, a relative
 * time and body text assembled from coloured spans. Comment-type records additionally show quoted
 * source text, labelled with the target's nickname or a first-person label when that nickname
 * matches the logged-in user. Colours are read in initObj, so initObj must precede refreshItem.
 * Poster clicks are routed by the same work and dynamic tests to a detail page; avatar clicks open
 * the sender's person center.
 */
package com.iflytek.ichang.listitem;

import android.app.Activity;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.activity.WorksDetailsActivity;
import com.iflytek.ichang.activity.user.DynamicDetailActivity;
import com.iflytek.ichang.activity.user.PersonCenterActivity;
import com.iflytek.ichang.adapter.ItemDelegate;
import com.iflytek.ichang.domain.UserCommentInfo;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.views.FaceTextView;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;

import java.util.List;

public class CommentItem implements View.OnClickListener, ItemDelegate {

    private ImageView avatarImage, posterImage;
    private TextView   nameText, timeText;
    private FaceTextView contentText, sourceContentText;
    private View sourceContainer;
    private View itemView;
    private TextView lineText;
    private ImageView leftIcon,rightIcon,badgeIcon,typeIcon;
    private UserCommentInfo comment;
    private TextView extraText;
    private DisplayImageOptions avatarOptions;
    /**
     * These colour fields stay 0 until initObj reads the real colours from application resources.
     */
    private int defaultColor = 0;
    private int tagColor = 0;
    private int accentColor = 0;
    private int contentColor = 0;
    private View sourceLayout;
    private DisplayImageOptions posterOptions;

    @Override
    public void initObj(Object... data) {
        avatarOptions = CommonUtils.createDisplayOptions(R.drawable.default_avatar);
        posterOptions = CommonUtils.createDisplayOptions(R.drawable.default_album_cover);
        defaultColor = IchangApplication.getInstance().getResources().getColor(R.color.defalt_td_content_text);
        tagColor = IchangApplication.getInstance().getResources().getColor(R.color.account_text_blue);
        accentColor = IchangApplication.getInstance().getResources().getColor(R.color.accent_text_color);
        contentColor = IchangApplication.getInstance().getResources().getColor(R.color.content_text_color);
    }

    @Override
    public int layoutId() {
        return R.layout.item_comment;
    }

    @Override
    public void inflateUI(View rootView) {
        itemView = rootView.findViewById(R.id.comment_layout);
        sourceContainer = rootView.findViewById(R.id.my_discuss_poster_container);
        posterImage = (ImageView) rootView.findViewById(R.id.my_discuss_poster);
        leftIcon =  (ImageView) rootView.findViewById(R.id.left_comment_icon);
        rightIcon = (ImageView) rootView.findViewById(R.id.right_comment_icon);
        avatarImage = (ImageView) rootView.findViewById(R.id.my_discuss_head);
        typeIcon = (ImageView) rootView.findViewById(R.id.iv_type_play);
        nameText = (TextView) rootView.findViewById(R.id.my_discuss_name);
        extraText = (TextView) rootView.findViewById(R.id.extra_text);
        contentText = (FaceTextView) rootView.findViewById(R.id.tv_content);
        timeText = (TextView) rootView.findViewById(R.id.tv_time);
        lineText = (TextView) rootView.findViewById(R.id.my_discuss_line);
        sourceContentText = (FaceTextView) rootView.findViewById(R.id.my_discuss_source_content);
        sourceLayout= rootView.findViewById(R.id.discuss_source_data_layout);
        badgeIcon = (ImageView) rootView.findViewById(R.id.work_badge_icon);
        posterImage.setOnClickListener(this);
        avatarImage.setOnClickListener(this);
    }

    @Override
    public void refreshItem(Object item, int position, int type) {
        comment = (UserCommentInfo) item;
        // The avatar slot shows the record's posterSmall, with the default avatar as placeholder.
        ImageLoader.getInstance().displayImage(comment.posterSmall, avatarImage, avatarOptions);
        // Reset at the start of every bind because views are reused across rows; the branches
        // below hide them again where needed.
        sourceContainer.setVisibility(View.VISIBLE);
        badgeIcon.setVisibility(View.GONE);
        typeIcon.setVisibility(View.GONE);
        if (comment.isWork()) {//作品评论，设置海报
            // Loads the poster; a null comment JSON loads no URI, so the default cover is shown.
            ImageLoader.getInstance().displayImage(comment.getUesrCommnetJson() != null ? comment.getUesrCommnetJson().mvPoster : null, posterImage, posterOptions);
            typeIcon.setVisibility(View.VISIBLE);
            // The badge appears only for "mv" (works icon) or for "chorus_song" or "chorus"
            // (chorus icon), matched case-insensitively. Any other non-empty type leaves the badge
            // hidden by the reset above.
            if(comment.getUesrCommnetJson() != null && !TextUtils.isEmpty(comment.getUesrCommnetJson().opusType)){
                //标识出作品类型的图标
                String opusType = comment.getUesrCommnetJson().opusType;
                if("mv".equalsIgnoreCase(opusType)){
                    badgeIcon.setImageResource(R.drawable.icon_single_works);
                    badgeIcon.setVisibility(View.VISIBLE);
                }
                else if("chorus_song".equalsIgnoreCase(opusType) || "chorus".equalsIgnoreCase(opusType)){
                    badgeIcon.setImageResource(R.drawable.icon_single_chorus);
                    badgeIcon.setVisibility(View.VISIBLE);
                }
            }else{
                badgeIcon.setVisibility(View.GONE);
            }

        } else if (comment.isDynamic()) {//动态
            badgeIcon.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(comment.getUesrCommnetJson().dynamicPoster)) {
                ImageLoader.getInstance().displayImage(comment.getUesrCommnetJson().dynamicPoster, posterImage, posterOptions);
            } else {//动态海报为空时，不显示海报的区域
                sourceContainer.setVisibility(View.GONE);
            }

        } else {//其他情况
            // Records about neither a work nor a dynamic show no poster area.
            sourceContainer.setVisibility(View.GONE);
        }
        nameText.setText(comment.fromName);
        timeText.setText(CommonUtils.formatRelativeTime(comment.createAt));
        // Colours are set on every bind so that a reused view does not keep a previous row's
        // styling.
        contentText.setTextColor(contentColor);
        sourceContentText.setTextColor(accentColor);
        if (comment.isAboutTypeComment()) {//类型为评论的时候，显示标签和评论内容
            // isReply selects the reply prefix; otherwise the comment prefix is used.
            String tag = (comment.isReply) ? "回复：" : "评论：";
            String leftTag = "";
            List<String> tagList = comment.getTagList();
            // Tags are joined with single spaces and no trailing space, so [a, b, c] becomes "a b
            // c". A null or empty list gives an empty string.
            if (tagList != null && !tagList.isEmpty()) {
                int len = tagList.size();
                for (int index = 0; index < len; index++) {
                    leftTag += tagList.get(index);
                    if (index != len - 1) {
                        leftTag += " ";
                    }
                }
            }
            String leftContent = comment.info;
            SpannableStringBuilder sb = new SpannableStringBuilder();
            SpannableString spannableString = new SpannableString(tag);
            // Each piece gets a span over its own full length, so the text reads as the prefix in
            // the accent colour, then the tags in the tag colour, then the body with faces
            // converted by setFaceText.
            spannableString.setSpan(new ForegroundColorSpan(accentColor), 0, tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.append(spannableString);
            spannableString = new SpannableString(leftTag);
            spannableString.setSpan(new ForegroundColorSpan(tagColor), 0, leftTag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.append(spannableString);
            // When info is empty, only the prefix and tags are shown.
            if (!TextUtils.isEmpty(leftContent)) {
                sb.append(contentText.setFaceText(leftContent));
            }
            contentText.setText(sb);

            // The source block is shown when either the source text or the source tags are
            // non-empty; otherwise it is hidden.
            if(EmptyUtils.isNotEmpty(comment.sourceInfo) || EmptyUtils.isNotEmpty(comment.getSourceTagList())){
                sourceLayout.setVisibility(View.VISIBLE);
                String sourceNickname = comment.toName;
                // 增加对被评论者昵称为空的判断
                boolean isMyComment = UserManager.getInstance().isLogin()
                			&& !TextUtils.isEmpty(sourceNickname) && sourceNickname.equals(UserManager.getInstance().getCurUser().getNickname());
                if(isMyComment){
                    sourceNickname = "我：";
                }
                else{
                    sourceNickname += "：";
                }
                String sourceTag = "";
                // Joined in the same way as the body tags above.
                List<String> sourceTagList = comment.getSourceTagList();
                if (sourceTagList != null && !sourceTagList.isEmpty()) {
                    int len = sourceTagList.size();
                    for (int index = 0; index < len; index++) {
                        sourceTag += sourceTagList.get(index);
                        if (index != len - 1) {
                            sourceTag += " ";
                        }
                    }
                }
                String sourceContent = comment.sourceInfo;
                // Uses the same three-span layout as the body: the nickname label in the accent
                // colour, then the tags, then the face-converted source text.
                sb = new SpannableStringBuilder();
                spannableString = new SpannableString(sourceNickname);
                spannableString.setSpan(new ForegroundColorSpan(accentColor), 0, sourceNickname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb.append(spannableString);
                spannableString = new SpannableString(sourceTag);
                spannableString.setSpan(new ForegroundColorSpan(tagColor), 0, sourceTag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb.append(spannableString);
                if (!TextUtils.isEmpty(sourceContent)) {
                    sb.append(sourceContentText.setFaceText(sourceContent));
                }
                sourceContentText.setText(sb);
            }
            else{
                sourceLayout.setVisibility(View.GONE);
            }
        } else if(comment.isAboutTypeFlower()){
            contentText.setFaceText(comment.info);
            sourceLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
    	// Uses the same work and dynamic tests as refreshItem. The dynamic path passes 0 and
    	// requires the view's context to be an Activity.
    	if(view == posterImage){
    		if(comment.isWork()){
    			WorksDetailsActivity.start(view.getContext(), comment.getUesrCommnetJson().mvid);
    		}
    		else if(comment.isDynamic()){
    			DynamicDetailActivity.start((Activity)view.getContext(), comment.getUesrCommnetJson().dynamicId,0);
    		}
    	}
        else if(view == avatarImage){
            // Opens the person center for the record's from value.
            PersonCenterActivity.open(view.getContext(), comment.from);
        }
    }

}
