/*
 * Lets the user pick up to 10 users across a two-page ViewPager, one SelectUserListFragment per
 * tab, and returns the chosen list to the caller. The fragments call back through
 * UserSelectionCallback to add, remove or check users and to test the limit. Each change updates
 * the shared selectedUsers list, the horizontal avatar strip built on that list and the confirm
 * button's label. The tab indicator is sized to half the screen and scrolled as the pager moves;
 * the current page and the fragment instances are recovered after a state restore.
 */
package com.iflytek.ichang.activity.studio.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.iflytek.ttk.chang.R;
import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.adapter.UserAvatarAdapter;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.fragment.SelectUserListFragment;
import com.iflytek.ichang.fragment.UserSelectionCallback;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ichang.views.HorizontalListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InviteFriendsActivity extends TitleBaseActivity implements View.OnClickListener, UserSelectionCallback {
    View friendsTab;
    View groupsTab;
    private ViewPager pager;
    private HorizontalListView selectedList;
    private TextView confirmButton;
    FrameLayout scrollContainer;
    /**
     * Two pages indexed 0 and 1; filled in by restoreState from the fragment manager or created in
     * loadData when still null.
     */
    Fragment[] pages;
    private List<User> selectedUsers = new ArrayList<User>();
    private UserAvatarAdapter selectedAdapter = null;
    int currentPage;
    /**
     * Half the screen width in pixels, the width given to the tab cursor.
     */
    int halfWidth;

    void selectTab(int page) {
        if (page == 0) {
            friendsTab.setSelected(true);
            groupsTab.setSelected(false);
        } else if (page == 1) {
            friendsTab.setSelected(false);
            groupsTab.setSelected(true);
        }
        currentPage = page;
    }

    /**
     * Moves the indicator container by the pager's total scroll: for position 1, offset 0 and a
     * 1080 px page it scrolls to −1080. A zero page width is skipped.
     */
    void scrollIndicator(int position, int offsetPixels, int pageWidth) {
        if (pageWidth != 0) {
            scrollContainer.scrollTo(-(position * pageWidth + offsetPixels), 0);
        }
    }

    public static void start(Activity activity, List<User> selectedUsers) {
        Intent intent = new Intent(activity.getApplicationContext(), InviteFriendsActivity.class);
        intent.putExtra("users", (Serializable) selectedUsers);
        activity.startActivityForResult(intent, 5);
    }

    @Override
    protected final int getLayoutId() {
        // Seeds selectedUsers from the "users" extra as a side effect; the avatar adapter built in
        // loadData wraps this same list.
        List<User> users = (List<User>) getIntent().getSerializableExtra("users");
        if (users != null && !users.isEmpty()) {
            selectedUsers.addAll(users);
        }
        return R.layout.activity_invite_friends;
    }

    @Override
    protected final void initViews() {
        friendsTab = findViewById(R.id.friends);
        groupsTab = findViewById(R.id.groups);
        pager = (ViewPager) findViewById(R.id.viewpager);
        scrollContainer = (FrameLayout) findViewById(R.id.scroll);
        selectedList = (HorizontalListView) findViewById(R.id.friends_list);
        confirmButton = (TextView) findViewById(R.id.ok);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int offset = context.getResources().getDimensionPixelSize(R.dimen.friends_tab_indicator_offset);
        // The cursor spans half the screen, for example 540 px on a 1080 px display, and the
        // indicator inside it is that width minus the offset on both sides.
        int width = dm.widthPixels / 2;
        halfWidth = width;
        View cursor = findViewById(R.id.cursor);
        ViewGroup.LayoutParams lp = cursor.getLayoutParams();
        lp.width = width;
        cursor.setLayoutParams(lp);
        View indicator = findViewById(R.id.indicator);
        lp = indicator.getLayoutParams();
        lp.width = width - (offset * 2);
        indicator.setLayoutParams(lp);
        cursor.invalidate();
    }

    @Override
    protected final void loadData() {
        setTitleText("选择好友");
        // Only missing pages are created, so fragments recovered in restoreState are kept instead
        // of being duplicated.
        if (pages == null) {
            pages = new SelectUserListFragment[2];
        }
        if (pages[0] == null) {
            pages[0] = SelectUserListFragment.newInstance(0);
        }
        if (pages[1] == null) {
            pages[1] = SelectUserListFragment.newInstance(1);
        }
        pager.setAdapter(new InviteFriendsPagerAdapter(this, getSupportFragmentManager()));
        selectedAdapter = new UserAvatarAdapter(getApplicationContext(), selectedUsers, 1);
        selectedList.setAdapter(selectedAdapter);
        updateSelectedCount(selectedUsers.size());
    }

    @Override
    protected final void bindListeners() {
        pager.setOnPageChangeListener(new InviteFriendsPageListener(this));
        friendsTab.setOnClickListener(this);
        groupsTab.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        selectedList.setOnItemClickListener(new InviteFriendsItemClickListener(this));
    }

    @Override
    public void onClick(View v) {
        if (v == friendsTab) {
            pager.setCurrentItem(0);
        } else if (v == groupsTab) {
            pager.setCurrentItem(1);
        } else if (v == confirmButton) {
            // An empty selection still returns OK, but with no "users" extra.
            if (selectedUsers.size() > 0) {
                Intent intent = new Intent();
                intent.putExtra("users", (Serializable) selectedUsers);
                setResult(RESULT_OK, intent);
            } else {
                setResult(RESULT_OK);
            }
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putInt("page", currentPage);
        }
    }

    @Override
    protected final void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        if (savedInstanceState != null) {
            currentPage = savedInstanceState.getInt("page");
            if (pages == null) {
                pages = new Fragment[2];
            }
            FragmentManager fm = getSupportFragmentManager();
            // Fragments are looked up by their class name plus page index; slots with no match are
            // left for loadData to fill.
            Fragment fragment = fm.findFragmentByTag(SelectUserListFragment.class.getName() + "0");
            if (fragment != null) {
                pages[0] = fragment;
            }
            fragment = fm.findFragmentByTag(SelectUserListFragment.class.getName() + "1");
            if (fragment != null) {
                pages[1] = fragment;
            }
        }
    }

    @Override
    public final boolean canSelectMore() {
        // Returns true, after showing the limit toast, once 10 or more users are selected;
        // otherwise false.
        if (selectedUsers.size() >= 10) {
            ToastUtil.showShortToast(R.string.max_select_user);
            return true;
        }
        return false;
    }

    @Override
    public final void addUser(User user) {
        // Duplicates are ignored through List.contains, which uses User.equals, so the count and
        // the strip only change on a real addition.
        if (!selectedUsers.contains(user)) {
            selectedUsers.add(user);
            selectedAdapter.notifyDataSetChanged();
            updateSelectedCount(selectedUsers.size());
        }
    }

    @Override
    public final void removeUser(User user) {
        if (selectedUsers.contains(user)) {
            selectedUsers.remove(user);
            selectedAdapter.notifyDataSetChanged();
            updateSelectedCount(selectedUsers.size());
        }
    }

    @Override
    public final boolean isUserSelected(User user) {
        return selectedUsers.contains(user);
    }

    private void updateSelectedCount(int selectedCount) {
        // With a selection the confirm text is the format resource filled with the count, for
        // example 3, in green; with none it shows the plain OK text in black on the disabled
        // background.
        if (selectedCount > 0) {
            String text = CommonUtils.getStringRes(R.string.ok_user_confirm);
            confirmButton.setText(String.format(text, selectedCount));
            confirmButton.setTextColor(getResources().getColor(R.color.green));
            confirmButton.setBackgroundResource(R.drawable.bottom_confirm_bg);
        } else {
            confirmButton.setText(R.string.ok);
            confirmButton.setTextColor(getResources().getColor(R.color.black));
            confirmButton.setBackgroundResource(R.drawable.bottom_confirm_bg_disabled);
        }
    }
}
