/*
 * A holder for one bottom tab. The constructor finds the icon, title, tip and dot views and sets
 * the title and icon by tab index 0 to 4, and setActive switches the selection look. Index 2 is
 * handled apart from the others: it loads a rotate animation, uses a red title and clears its
 * background. setActive moves it between a rotating clicked icon with hidden title on a tab
 * background and the plain icon with a visible title. Every other tab only toggles the root view's
 * selected state.
 */
package com.iflytek.ichang.activity.main;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ttk.chang.R;

/**
 * 底部Tab项的视图
 */
final class MainTabItemHolder {
    private View rootView;
    private ImageView iconView;
    private TextView titleView;
    /**
     * tipView and dotView are public, so callers can update the badge views directly.
     */
    public TextView tipView;
    public ImageView dotView;
    private int tabIndex = 0;
    /**
     * Loaded only for tab index 2 and null for the others; setActive uses it only for index 2.
     */
    private Animation rotateAnim;

    public MainTabItemHolder(View rootView, int tabIndex) {
        this.rootView = rootView;
        this.tabIndex = tabIndex;
        iconView = (ImageView) rootView.findViewById(R.id.tab_icon);
        titleView = (TextView) rootView.findViewById(R.id.tab_title);
        tipView = (TextView) rootView.findViewById(R.id.tab_tip);
        dotView = (ImageView) rootView.findViewById(R.id.dot_image);
        switch (tabIndex) {
            case 0:
                titleView.setText("首页");
                iconView.setImageResource(R.drawable.tab_home);
                return;
            case 1:
                titleView.setText("发现");
                iconView.setImageResource(R.drawable.tab_discover);
                return;
            case 2:
                rotateAnim = AnimationUtils.loadAnimation(titleView.getContext(), R.anim.turn_round);
                titleView.setText("唱歌");
                titleView.setTextColor(titleView.getResources().getColor(R.color.new_red));
                this.rootView.setBackgroundResource(0);
                iconView.setImageResource(R.drawable.tab_hart);
                return;
            case 3:
                titleView.setText("消息");
                iconView.setImageResource(R.drawable.tab_chat);
                return;
            case 4:
                titleView.setText("我的");
                iconView.setImageResource(R.drawable.tab_me);
                return;
            // An index outside 0 to 4 keeps whatever title and icon the layout defines.
            default:
                return;
        }
    }

    public final void setActive(boolean selected) {
        if (tabIndex == 2) {
            if (selected) {
                titleView.setText("唱歌");
                titleView.setVisibility(View.GONE);
                rootView.setBackgroundResource(R.drawable.tab_bg);
                // Selected, the icon loses its padding so the clicked image fills the tab
                // background.
                iconView.setPadding(0, 0, 0, 0);
                iconView.setImageResource(R.drawable.tab_hart_click);
                iconView.startAnimation(rotateAnim);
                rotateAnim.start();
                return;
            }
            titleView.setText("唱歌");
            titleView.setVisibility(View.VISIBLE);
            rootView.setBackgroundResource(0);
            // Unselected, the icon gets 8 dp of top padding back, which undoes the zero padding
            // set when it was selected.
            iconView.setPadding(0, CommonUtils.dpToPxApp(8.0F), 0, 0);
            iconView.setImageResource(R.drawable.tab_hart);
            // Cancelling the animation stops the icon from rotating once the tab is left.
            rotateAnim.cancel();
            return;
        }
        // Tabs other than 2 rely on the selected state of the root view to change their look.
        rootView.setSelected(selected);
    }
}
