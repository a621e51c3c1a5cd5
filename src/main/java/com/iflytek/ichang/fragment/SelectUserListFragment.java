/*
 * Lists either the users the current user follows or their fans, chosen by a mode integer, with
 * each row's selected flag taken from the host activity. newInstance puts the mode into the
 * arguments, initData reads it, and onSaveInstanceState and onRestoreState carry it across
 * recreation. initListeners attaches the pull-to-refresh listener and starts the first load from
 * page 1; results, refreshes, retries and row checks go to separate listener objects that call
 * back into this fragment. The host activity must implement UserSelectionCallback, because
 * selection is read through that cast.
 */
package com.iflytek.ichang.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.ichang.adapter.SelectableItemListener;
import com.iflytek.ichang.adapter.UserAdapter;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.views.ActionListener;
import com.iflytek.ichang.views.ListFooterAdapterHelper;
import com.iflytek.ichang.views.LoadStatus;
import com.iflytek.ichang.views.ScrollDispatcher;
import com.iflytek.ttk.chang.R;

import java.util.ArrayList;
import java.util.List;

public class SelectUserListFragment extends BaseFragment {

    PullToRefreshListView pullToRefreshList;
    private ViewGroup contentLayout;

    UserAdapter userAdapter;
    ListFooterAdapterHelper loadingView;

    List<User> users = new ArrayList<User>();
    private ImageView emptyIcon = null;
    private TextView emptyText = null;
    private Button actionButton = null;
    /**
     * 1-based page sent with each request; initListeners and a state restore reset it to 1.
     */
    int page = 1;

    /**
     * 0 selects the follow list and any other value selects fans in loadUsers, while showEmpty has
     * text only for 0 and 1.
     */
    private int mode = 0;

    /**
     * Copies the host's selection into each user and notifies the adapter; a host that is not a
     * UserSelectionCallback throws ClassCastException here.
     */
    final void markSelectedUsers(List<User> userList) {
        for (User user : userList) {
            user.setSelected(((UserSelectionCallback) getHostActivity()).isUserSelected(user));
            userAdapter.notifyDataSetChanged();
        }
    }

    public static SelectUserListFragment newInstance(int mode) {
        SelectUserListFragment fragment = new SelectUserListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("mode", mode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_select_user;
    }

    @Override
    protected final void initViews() {
        pullToRefreshList = findView(R.id.user_list);
        contentLayout = (ViewGroup) findView(R.id.list_content_layout);
        emptyIcon = findView(R.id.loading_empty_image);
        emptyText = findView(R.id.loading_empty_text_view);
        actionButton = findView(R.id.loading_action_button);
        ListView listView = pullToRefreshList.getRefreshableView();
        userAdapter = new UserAdapter(getHostActivity().getApplicationContext(), users, selectionCallback);
        // The page listener is handed to the scroll helper, which tracks loading state for the
        // list footer.
        loadingView = new ScrollDispatcher(pageListener).createListViewHelper(listView, userAdapter);
        loadingView.setFooterClickListener(clickListener);
        listView.setAdapter(userAdapter);
    }

    @Override
    protected final void initData() {
        mode = getArguments().getInt("mode");
    }

    @Override
    protected final void initListeners() {
        pullToRefreshList.setOnRefreshListener(new SelectUserListRefreshListener(SelectUserListFragment.this));
        page = 1;
        // Uses the host's application context for the first request.
        loadUsers(getHostActivity().getApplicationContext());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (null != outState) {
            outState.putInt("mode", mode);
        }
    }

    @Override
    protected final void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        if (null != savedInstanceState) {
            mode = savedInstanceState.getInt("mode");
            page = 1;
        }
    }

    void loadUsers(Context context) {
        // Sends nothing when no user is logged in or a request is already in flight.
        if (UserManager.getInstance().isLogin() && !loadingView.isLoading()) {
            loadingView.setState(LoadStatus.load);
            int uid = UserManager.getInstance().getCurUser().getId();
            // Example: mode 0 requests listFollowUser for the current user id and mode 1 requests
            // listFans, each with 20 users per page.
            String url = this.mode == 0 ? "listFollowUser" : "listFans";
            HttpRequest request = new HttpRequest(url);
            request.put("uid", uid);
            request.put("page", this.page);
            request.put("limit", 20);
            ApiClient.sendRequest(context, request, new SelectUserListResultCallback(SelectUserListFragment.this));
        }
    }

    public final void refreshSelection() {
        for (User tmp : users) {
            User user = tmp;
            user.setSelected(((UserSelectionCallback) getHostActivity()).isUserSelected(user));
            userAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Uses contains and equals, so a user object from elsewhere updates every matching entry; if
     * none matches, the adapter is not notified.
     */
    public final void updateUserSelection(User user) {
        if (this.users.contains(user)) {
            for (User tmp : this.users) {
                User oldUser = tmp;
                if (oldUser.equals(user)) {
                    oldUser.setSelected(user.isSelected());
                }
            }
            userAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the empty or error panel in place of the list.
     */
    private void showContent() {
        contentLayout.setVisibility(View.VISIBLE);
        pullToRefreshList.setVisibility(View.GONE);
    }

    public final void showList() {
        contentLayout.setVisibility(View.GONE);
        pullToRefreshList.setVisibility(View.VISIBLE);
    }

    public final void showEmpty() {
        // Mode values other than 0 and 1 leave whatever icon and text the panel already had.
        if (1 == this.mode) {
            emptyIcon.setImageResource(R.drawable.ic_loading_empty_fans);
            emptyText.setText(R.string.fans_select_empty);
        } else if (this.mode == 0) {
            emptyIcon.setImageResource(R.drawable.ic_loading_empty_follow);
            emptyText.setText(R.string.following_select_empty);
        }
        actionButton.setVisibility(View.GONE);
        showContent();
    }

    public final void showNetworkError() {
        emptyIcon.setImageResource(R.drawable.ic_loading_empty_no_network);
        emptyText.setText(R.string.loading_empty_no_network);
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setText(R.string.reload);
        // The reload button gets a new listener each time the error state is shown.
        actionButton.setOnClickListener(new SelectUserListRefreshClickListener(SelectUserListFragment.this));
        showContent();
    }

    /**
     * Field initializers run at construction, before any lifecycle method, so initViews can hand
     * these to the adapter and helper even though they are declared last.
     */
    private View.OnClickListener clickListener = new SelectUserListRetryClickListener(SelectUserListFragment.this);
    private SelectableItemListener selectionCallback = new SelectUserListItemCheckListener(SelectUserListFragment.this);
    private ActionListener pageListener = new SelectUserListReloadListener(SelectUserListFragment.this);


}
