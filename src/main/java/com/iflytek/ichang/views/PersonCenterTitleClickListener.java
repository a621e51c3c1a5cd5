/*
 * Routes clicks on the person-center header. The three tab views switch which of the photo, song
 * and follow sections is visible and recolour the tab labels. The follow and fans texts forward to
 * the title's listener. The poster opens a photo or profile action, and the poster section opens
 * the grade page. Each view is matched by identity against fields of the shared PersonCenterTitle,
 * so a branch fires only for the exact instance stored there. Every tab branch sets all three tab
 * labels, so the result never depends on which tab was selected before.
 */
package com.iflytek.ichang.views;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.iflytek.ttk.chang.R;
import com.iflytek.ichang.activity.GradeSpecificationActivity;
import com.iflytek.ichang.domain.controller.UserManager;

/**
 * Handle the View.onClick event in PersonCenterTitle.
 */
final class PersonCenterTitleClickListener implements OnClickListener {

    final PersonCenterTitle title;

    PersonCenterTitleClickListener(PersonCenterTitle title) {
        this.title = title;
    }

    @Override
    public final void onClick(View v) {
        //点击第一个选项卡
        if (v == title.chorusView) {
            title.songSection.setVisibility(View.GONE);
            title.followSection.setVisibility(View.GONE);
            title.photoSection.setVisibility(View.VISIBLE);
            // Each tab view must contain TextViews with ids item_view_title and
            // item_view_sub_title. If one is missing, findViewById returns null and setTextColor
            // throws.
            TextView countTitle = (TextView) title.countView.findViewById(R.id.item_view_title);
            TextView countTitleCount = (TextView) title.countView.findViewById(R.id.item_view_sub_title);

            // Colours are read from resources through the title's context on every click. White
            // marks the chosen tab's title and sub-title, and pink marks the other two tabs.
            countTitle.setTextColor(title.getContext().getResources().getColor(R.color.pink));
            countTitleCount.setTextColor(title.getContext().getResources().getColor(R.color.pink));
            TextView mvTitle = (TextView) title.mvView.findViewById(R.id.item_view_title);
            TextView mvTitleCount = (TextView) title.mvView.findViewById(R.id.item_view_sub_title);
            mvTitle.setTextColor(title.getContext().getResources().getColor(R.color.pink));
            mvTitleCount.setTextColor(title.getContext().getResources().getColor(R.color.pink));
            TextView chorusTitle = (TextView) title.chorusView.findViewById(R.id.item_view_title);
            TextView chorusnCount = (TextView) title.chorusView.findViewById(R.id.item_view_sub_title);
            chorusTitle.setTextColor(title.getContext().getResources().getColor(R.color.white));
            chorusnCount.setTextColor(title.getContext().getResources().getColor(R.color.white));
            // The listener is optional. Without one, the section switch and recolouring still
            // happen and only the callback is skipped.
            if (title.listener != null) {
                title.listener.onFirstTabSelected();
            }
            //点击第二个选项卡
        } else if (v == title.countView) {
            // Second tab: countView selects songSection and becomes the white tab.
            title.songSection.setVisibility(View.VISIBLE);
            title.followSection.setVisibility(View.GONE);
            title.photoSection.setVisibility(View.GONE);
            TextView countTitle = (TextView) title.countView.findViewById(R.id.item_view_title);
            TextView countTitleCount = (TextView) title.countView.findViewById(R.id.item_view_sub_title);
            countTitle.setTextColor(title.getContext().getResources().getColor(R.color.white));
            countTitleCount.setTextColor(title.getContext().getResources().getColor(R.color.white));

            TextView mvTitle = (TextView) title.mvView.findViewById(R.id.item_view_title);
            TextView mvTitleCount = (TextView) title.mvView.findViewById(R.id.item_view_sub_title);
            mvTitle.setTextColor(title.getContext().getResources().getColor(R.color.pink));
            mvTitleCount.setTextColor(title.getContext().getResources().getColor(R.color.pink));

            TextView chorusTitle = (TextView) title.chorusView.findViewById(R.id.item_view_title);
            TextView chorusnCount = (TextView) title.chorusView.findViewById(R.id.item_view_sub_title);
            chorusTitle.setTextColor(title.getContext().getResources().getColor(R.color.pink));
            chorusnCount.setTextColor(title.getContext().getResources().getColor(R.color.pink));
            if (title.listener != null) {
                title.listener.onSecondTabSelected();
            }
        }
        // 点击第三个tab
        else if (v == title.mvView) {
            // Third tab: the view stored as mvView selects followSection and becomes the white
            // tab.
            title.songSection.setVisibility(View.GONE);
            title.followSection.setVisibility(View.VISIBLE);
            title.photoSection.setVisibility(View.GONE);
            TextView countTitle = (TextView) title.countView.findViewById(R.id.item_view_title);
            TextView countTitleCount = (TextView) title.countView.findViewById(R.id.item_view_sub_title);
            countTitle.setTextColor(title.getContext().getResources().getColor(R.color.pink));
            countTitleCount.setTextColor(title.getContext().getResources().getColor(R.color.pink));
            TextView mvTitle = (TextView) title.mvView.findViewById(R.id.item_view_title);
            TextView mvTitleCount = (TextView) title.mvView.findViewById(R.id.item_view_sub_title);
            mvTitle.setTextColor(title.getContext().getResources().getColor(R.color.white));
            mvTitleCount.setTextColor(title.getContext().getResources().getColor(R.color.white));
            TextView chorusTitle = (TextView) title.chorusView.findViewById(R.id.item_view_title);
            TextView chorusnCount = (TextView) title.chorusView.findViewById(R.id.item_view_sub_title);
            chorusTitle.setTextColor(title.getContext().getResources().getColor(R.color.pink));
            chorusnCount.setTextColor(title.getContext().getResources().getColor(R.color.pink));
            if (title.listener != null) {
                title.listener.onThirdTabSelected();
            }
        } else if (v == title.followText) {
            // followText and fansText change no visibility; they only forward to the left and
            // right arrow callbacks.
            if (title.listener != null) {
                title.listener.onLeftArrowClick();
            }
        } else if (v == title.fansText) {
            if (title.listener != null) {
                title.listener.onRightArrowClick();
            }
        } else if (v == title.posterView) {
            // Only a logged-in viewer whose own id equals title.userId gets showPhotoChoice. For
            // example, current user 42 on page 42 picks a photo, while on page 7, or when not
            // logged in, editProfile runs instead.
            if (UserManager.getInstance().isLogin()) {
                if (UserManager.getInstance().getCurUser().getId().intValue() == title.userId) {
                    title.activity.showPhotoChoice();
                } else {
                    title.activity.editProfile();
                }
            } else {
                title.activity.editProfile();
            }
        } else if (v == title.posterSection) {
            // The grade page needs the loaded user's level icon, level name and credit, so the tap
            // does nothing until title.user is set.
            if (title.user != null) {
                GradeSpecificationActivity.start(title.activity, title.userId, title.user.levelIcon, title.user.levelName, title.user.credit);
            }
        }
    }
}
