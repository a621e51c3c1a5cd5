/*
 * Shows a singing score: a rating converted from the score, the number itself, a tip drawn at
 * random from the score's band, and the logged-in user's avatar and nickname. When intFlags has
 * bit 128 set, it also draws a round default cover and starts LoadChorusInfoTask, which later
 * fills chorusNameText and the partner avatar. Otherwise contentLayout is hidden. Both closeImage
 * and confirmButton dismiss the dialog through the dialog's own onClick.
 */
package com.iflytek.ichang.views.dialog;

import com.iflytek.ichang.utils.CommonUtils;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.iflytek.ichang.activity.studio.SelectSongActivity;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ttk.chang.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Random;

public final class ScoreResultDialog extends TrackedDialog implements View.OnClickListener
{
    /**
     * Package-visible; in bit-128 mode showResult puts the round default cover here.
     */
    ImageView coverImage;
    /**
     * Package-visible because LoadChorusInfoTask sets the partner nickname here.
     */
    TextView chorusNameText;
    private View contentLayout;
    private ImageView avatarImage;
    private TextView nicknameText;
    private TextView scoreText;
    private RatingBar ratingBar;
    private TextView commentText;
    private Button confirmButton;
    private ImageView closeImage;
    /**
     * Tip pools, one for each score band, checked in showResult from lowest to highest.
     */
    private String[] lowScoreTips = new String[]{"亲，没关系，再接再厉！", "别害羞，放开嗓子唱会有不一样的效果", "额...是不是声音太小了啊？"};
    private String[] lowMidTips = new String[]{"唱的很好，还是有点实力嘛", "你已经尽力了，已经很不错了", "不错哦，不过还要继续练习哦！", "你还是很有潜力的，加油！"};
    private String[] midTips = new String[]{"锻炼出英雄，你可以唱得更好", "或许，你可以跟着原唱先熟练后再唱", "即使分数不高也不要太担心，我们不考试", "迷惘时，让节奏成为你的向导", "也许是噪音干扰了你的发挥，再唱一次吧", " 恩，还是有一定的实力的，要努力培养哦！"};
    private String[] midHighTips = new String[]{"唱的不错哦，不过要多注意一些细节的诠释，就更完美了！", "我知道你有音乐细胞的，好好培育哦！", "高分是给有准备的人，好好再准备一下，再接再厉", "也许你将成为下一个歌坛之星，加油！", "亲，表现不错哦！不愧是实力唱将"};
    private String[] highTips = new String[]{"完成得很棒，我想你的歌声会吸引一群歌迷", "声音控制得不错，差点就迷倒了众生", "你是一块唱歌的好料子，多多努力！", "只要努力就会有收获，在努力下，你就会有质的提升。", "离一流歌手只差一点点了，因此千万不要骄傲哦！", "唱的很好潇洒，尤其是那优美的旋律！", "再努力下你就是万众瞩目的巨星了！"};
    private String[] perfectTips = new String[]{"我第一个为你转身，请选我吧！", "新一季歌王非你莫属！", "绝对拥有歌手的潜力，多多努力，我会证明你的成功！", " 太厉害了，唱歌水平绝对专业！"};
    /**
     * One Random per dialog picks an index within the chosen pool's length.
     */
    private Random random = new Random();

    public ScoreResultDialog(Context context)
    {
        super(context, R.style.DialogPopwindowStyle);
        setContentView(R.layout.record_tune_result_dialog);
        contentLayout = findViewById(R.id.content_layout);
        coverImage = (ImageView) findViewById(R.id.cover_image);
        chorusNameText = (TextView) findViewById(R.id.chorus_name_text);
        avatarImage = (ImageView) findViewById(R.id.avatar_image);
        nicknameText = (TextView) findViewById(R.id.nickname_text);
        scoreText = (TextView) findViewById(R.id.score_text);
        ratingBar = (RatingBar) findViewById(R.id.rating_bar);
        commentText = (TextView) findViewById(R.id.comment_text);
        confirmButton = (Button) findViewById(R.id.confirm_button);
        closeImage = (ImageView) findViewById(R.id.close_image);
        confirmButton.setOnClickListener(this);
        closeImage.setOnClickListener(this);
    }

    public final void showResult(int intFlags, int score, String songId)
    {
        ratingBar.setRating(com.iflytek.ichang.utils.ViewUtil.scoreToRating(score));
        scoreText.setText(score + "");
        TextView textView = commentText;
        String tip;
        // Bands are 0-20, 21-40, 41-60, 61-75 and 76-90, and scores above 90 go to the last
        // branch. Example: 75 picks from midHighTips and 76 from highTips.
        if ((0 <= score) && (score <= 20)) {
            tip = this.lowScoreTips[this.random.nextInt(this.lowScoreTips.length)];
        } else if ((20 < score) && (score <= 40)) {
            tip = this.lowMidTips[this.random.nextInt(this.lowMidTips.length)];
        } else if ((40 < score) && (score <= 60)) {
            tip = this.midTips[this.random.nextInt(this.midTips.length)];
        } else if ((60 < score) && (score <= 75)) {
            tip = this.midHighTips[this.random.nextInt(this.midHighTips.length)];
        } else if ((75 < score) && (score <= 90)) {
            tip = this.highTips[this.random.nextInt(this.highTips.length)];
        } else {
            tip = this.perfectTips[this.random.nextInt(this.perfectTips.length)];
        }
        textView.setText(tip);

        // Shown once rating, score and tip are set; the user and chorus views are filled
        // afterwards.
        super.show();
        if (SelectSongActivity.hasBits(intFlags, 128))
        {
            // Builds the cover from the bitmap inside the default avatar drawable.
            BitmapDrawable drawable = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.avator_def);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            Bitmap bm = drawable.getBitmap();
            if (bm != null)
            {
                OvalShape shape = new OvalShape();
                shape.resize(bm.getWidth(), bm.getHeight());
                // The border scales with the bitmap in the ratio of 10dp to 64dp, multiplied
                // before dividing to keep precision. A 192 px bitmap at 3 px per dp gives 192 * 30
                // / 192 = 30, and the offset passed is -(192 - 30) = -162.
                int borderWidth = bm.getWidth() * CommonUtils.dpToPxApp(10.0F) / CommonUtils.dpToPxApp(64.0F);
                Bitmap mask = com.iflytek.ichang.utils.BitmapUtils.applyShapeMask(shape, bm, -(bm.getWidth() - borderWidth));
                // The cover keeps its layout image when applyShapeMask returns null.
                if (mask != null)
                {
                    coverImage.setImageBitmap(mask);
                }
            }
            // Avatar and nickname are filled only for a logged-in user; otherwise the layout's
            // placeholders stay.
            if (UserManager.getInstance().isLogin())
            {
                ImageLoader.getInstance().displayImage(UserManager.getMyUserInfo().getPosterSmall(), avatarImage, CommonUtils.createDisplayOptionsSized(R.drawable.avator_def, 120));
                nicknameText.setText(UserManager.getMyUserInfo().getNickname());
            }
            // Started after the dialog is shown; its result reaches chorusNameText once the lookup
            // finishes.
            new LoadChorusInfoTask(this, songId).execute(new Void[0]);
        }
        else
        {
            // Without bit 128 the whole contentLayout is hidden and no chorus lookup runs.
            contentLayout.setVisibility(View.GONE);
            if (UserManager.getInstance().isLogin())
            {
                ImageLoader.getInstance().displayImage(UserManager.getMyUserInfo().getPosterSmall(), avatarImage, CommonUtils.createDisplayOptionsSized(R.drawable.avator_def, 120));
                nicknameText.setText(UserManager.getMyUserInfo().getNickname());
            }
        }

    }

    public final void onClick(View view)
    {
        if (view == this.closeImage)
        {
            dismiss();
            return;
        }
        // Any other view that reaches this listener is ignored.
        if (view == this.confirmButton)
        {
            dismiss();
        }
    }
}
