/*
 * Binds one comment record into a list row. inflateUI looks up the row's views and prepares the
 * two praise icons. initObj takes an optional list of praised comment uuids and loads the tag and
 * reply colours. refreshItem fills the views from a CommentInfo, reusing one
 * SpannableStringBuilder first for the comment text and then for the quoted source text. onClick
 * opens the poster's profile from the avatar, or records a praise from the praise view. Both
 * inflateUI and initObj must run before refreshItem, because it reads the views, options and
 * colours they set.
 */
package com.iflytek.ichang.listitem;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import com.iflytek.ichang.domain.BaseUserInfo;
import com.iflytek.ichang.domain.CommentInfo;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.StatisticsReporter;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.views.FaceTextView;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class CommentItemHolder implements View.OnClickListener, ItemDelegate {

	private ImageView avatarView;
	private ImageView badgeView;
	private ImageView genderView;
	private TextView nameView;
	private TextView timeView;
	private FaceTextView contentView;
	private FaceTextView sourceContentView;
	private TextView praiseView;

	/**
	 * Created lazily by the first tagged or reply comment and cleared before each use, so spans
	 * from a previously bound row never carry over into the next one.
	 */
	private SpannableStringBuilder builder;

	private DisplayImageOptions imageOptions;

	private CommentInfo comment;

	private Drawable praisedIcon;
	private Drawable unpraisedIcon;

	/**
	 * Uuids of comments the viewer has already praised, as passed to initObj. Null hides the
	 * praise control entirely, and onClick appends to this list so a comment is praised at most
	 * once while the list lives.
	 */
	private List<String> praisedUuids;
    /**
     * Resolved in initObj; until then they are 0, which is a fully transparent colour in Android's
     * ARGB format.
     */
    private int tagColor = 0;
    private int replyColor = 0;

	@Override
	public int layoutId() {
		return R.layout.comment_info_item;
	}

    @Override
	public void inflateUI(View view) {
		imageOptions = CommonUtils.createDisplayOptions(R.drawable.zhanwei);
		avatarView = (ImageView) view.findViewById(R.id.user_avatar);
		genderView = (ImageView) view.findViewById(R.id.user_gender);
		badgeView = (ImageView) view.findViewById(R.id.user_badge);
		nameView = (TextView) view.findViewById(R.id.user_nick);
		contentView = (FaceTextView) view.findViewById(R.id.comment_content);
		timeView = (TextView) view.findViewById(R.id.comment_time);
		sourceContentView = (FaceTextView) view.findViewById(R.id.ad_content);
		praiseView = (TextView) view.findViewById(R.id.tv_item_comment_praise);

		avatarView.setOnClickListener(this);
		praiseView.setOnClickListener(this);

		// Bounds are set by hand because setCompoundDrawables draws each drawable at its own
		// bounds, and a drawable without bounds would show at zero size.
		unpraisedIcon = view.getResources().getDrawable(R.drawable.pinglun);
		unpraisedIcon.setBounds(0, 0, unpraisedIcon.getIntrinsicWidth(), unpraisedIcon.getIntrinsicHeight());
		praisedIcon = view.getResources().getDrawable(R.drawable.pinglun_dianzan_s);
		praisedIcon.setBounds(0, 0, praisedIcon.getIntrinsicWidth(), praisedIcon.getIntrinsicHeight());
	}

	@Override
	public void initObj(Object... params) {
		// Only the first parameter is read. A missing or empty params array, or a null first
		// element, leaves praisedUuids null, which refreshItem treats as "no praise control".
		if (EmptyUtils.isNotEmpty(params)) {
			praisedUuids = (List<String>) params[0];
		} else {
			praisedUuids = null;
		}
        tagColor = IchangApplication.getInstance().getResources().getColor(R.color.deep_purple_color);
        replyColor = IchangApplication.getInstance().getResources().getColor(R.color.yellow_color);
	}

	@Override
	public void refreshItem(Object item, int position, int padding) {
		comment = (CommentInfo) item;
		
		timeView.setVisibility(View.VISIBLE);
		ImageLoader.getInstance().displayImage(BaseUserInfo.dropPicture(comment.posterSmall, 80, 80), avatarView, imageOptions);
		nameView.setText(comment.fromName);
		CommonUtils.setGenderAndVipIcons(genderView, badgeView, comment.gender, comment.logos);
		timeView.setText(CommonUtils.formatRelativeSeconds(comment.createAt));

		// There are three text layouts. With a tag, the text is the optional reply prefix and
		// coloured "toName:", then the first tag in tagColor, then the content. A reply without
		// tags drops the tag, and a plain comment is set directly. For example, a reply to "Ann"
		// tagged "T" with content "hi" yields the reply literal, "Ann:" in replyColor, "T" in
		// tagColor, then "hi".
		if (EmptyUtils.isNotEmpty(comment.tag)) {
			if (builder == null) {
				builder = new SpannableStringBuilder();
			}
			builder.delete(0, builder.length());
			if (comment.isReply) {
				builder.append("回复");
				SpannableString [] bspan = new SpannableString []{new SpannableString(comment.toName + ":") };
                ForegroundColorSpan color = new ForegroundColorSpan(replyColor);
				bspan[0].setSpan(color, 0, bspan[0].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.append(bspan[0]);
			}
			// Only the first tag is shown; any further tags are ignored.
			String tag = comment.tag.get(0);
			SpannableString[] sspan = new SpannableString []{new SpannableString(tag)};
            ForegroundColorSpan color = new ForegroundColorSpan(tagColor);
			sspan[0].setSpan(color, 0, sspan[0].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.append(sspan[0]);

			if (comment.content != null) {
				// The converted content returned by setFaceText is appended, and the setText that
				// follows puts the whole builder into the view last.
				builder.append(contentView.setFaceText(comment.content));
			}
			contentView.setText(builder);
		} else if (comment.isReply) {
			if (builder == null) {
				builder = new SpannableStringBuilder();
			}
			builder.delete(0, builder.length());
			if (comment.isReply) {
				builder.append("回复");
				SpannableString [] span = new SpannableString []{new SpannableString(comment.toName + ":") };
                ForegroundColorSpan color = new ForegroundColorSpan(replyColor);
				span[0].setSpan(color, 0, span[0].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.append(span[0]);
			}

			if (comment.content != null) {
				builder.append(contentView.setFaceText(comment.content));
			}
			contentView.setText(builder);
		} else {
			// With neither a tag nor a reply, setFaceText alone fills the view and the builder is
			// left untouched.
			contentView.setFaceText(comment.content);
		}

		// For replies, the same builder is cleared and rebuilt for the quoted source: coloured
		// "toName:", then the first source tag if any, then the source content. It is non-null
		// here because both earlier branches a reply can reach create it.
		if (comment.isReply) {
			builder.delete(0, builder.length());
			SpannableString []bspan = new SpannableString []{new SpannableString(comment.toName + ":") };
            ForegroundColorSpan color = new ForegroundColorSpan(replyColor);
			bspan[0].setSpan(color, 0, bspan[0].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.append(bspan[0]);

			if (EmptyUtils.isNotEmpty(comment.sourceTag)) {
				String tag = comment.sourceTag.get(0);
				SpannableString [] sspan = new SpannableString []{new SpannableString(tag) };
				sspan[0].setSpan(new ForegroundColorSpan(tagColor), 0, sspan[0].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.append(sspan[0]);
			}
			if (comment.sourceContent != null) {
				builder.append(sourceContentView.setFaceText(comment.sourceContent));
			}
			sourceContentView.setText(builder);
			sourceContentView.setVisibility(View.VISIBLE);
		} else {
			// Hiding it keeps a recycled row from showing the source text of a reply bound before
			// it.
			sourceContentView.setVisibility(View.GONE);
		}

		if (praisedUuids == null) {
			praiseView.setVisibility(View.GONE);
		} else {
			praiseView.setVisibility(View.VISIBLE);
			// The praised icon is chosen only when this comment's uuid is already in the list.
			praiseView.setCompoundDrawables(praisedUuids.contains(comment.uuid) ? praisedIcon : unpraisedIcon, null, null, null);

		}

		// Zero or negative counts show blank text; positive counts go through formatCount.
		if (comment.praise <= 0) {
			praiseView.setText("");
		} else {
			praiseView.setText(CommonUtils.formatCount((long) comment.praise));
		}
	}

	@Override
	public void onClick(View v) {
		// The analytics event id differs depending on whether the host context is a
		// DynamicDetailActivity.
		if (v == avatarView) {
			if(v.getContext() instanceof DynamicDetailActivity){
		        MobclickAgent.onEvent(IchangApplication.getInstance(), "DTXQ_014");
		    }else{
		        MobclickAgent.onEvent(IchangApplication.getInstance(), "T004");
		    }
			PersonCenterActivity.open(v.getContext(), comment.from);
		} else if (v == praiseView) {
		    MobclickAgent.onEvent(IchangApplication.getInstance(), "ST_001");
			// A signed-out user only gets the login flow and nothing is counted. A signed-in user
			// can praise only a comment whose uuid is not yet in praisedUuids. The count, icon and
			// list change locally first; a WorksDetailsActivity host is then told the new count,
			// and StatisticsReporter sends the praise with the user's id and token.
			if (!UserManager.getInstance().isLogin()) {
				UserManager.getInstance().login();
			} else if (EmptyUtils.isEmpty(praisedUuids) || EmptyUtils.isNotEmpty(praisedUuids) && !praisedUuids.contains(comment.uuid)) {
				comment.praise++;
				// Shows the raw incremented number rather than the formatCount form refreshItem
				// uses, until the row is next refreshed.
				praiseView.setText("" + comment.praise);
				praiseView.setCompoundDrawables(praisedIcon, null, null, null);
				// Recording the uuid turns later taps on this comment into no-ops and keeps the
				// praised icon when the row is bound again.
				praisedUuids.add(comment.uuid);
				if (v.getContext() instanceof WorksDetailsActivity) {
					((WorksDetailsActivity) v.getContext()).updateCommentPraise(comment.uuid, comment.praise);
				}
				StatisticsReporter.praiseComment(comment.uuid, UserManager.getMyUserInfo().getId(), UserManager.getMyUserInfo().getToken());
			}
		}
	}
}
