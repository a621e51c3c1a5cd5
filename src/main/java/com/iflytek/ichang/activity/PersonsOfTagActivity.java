/*
 * Lists the users tied to a tag passed as the "tag" extra, paging through the "listMVUser" API
 * fifteen at a time. getLayoutId reads the tag, and loadData builds the adapter over the shared
 * users list, wires a footer loader to the ListView and fetches the first page. The callback and
 * listener objects receive this activity and share its users, page and loader fields. Tapping a
 * row opens that user's profile.
 */
package com.iflytek.ichang.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.ichang.activity.user.PersonCenterActivity;
import com.iflytek.ichang.adapter.MultiTypeAdapter;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.http.FirstResultCallback;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.listitem.UserHolder;
import com.iflytek.ichang.views.ListFooterAdapterHelper;
import com.iflytek.ichang.views.LoadStatus;
import com.iflytek.ichang.views.ScrollDispatcher;
import com.iflytek.ttk.chang.R;

import java.util.ArrayList;
import java.util.List;

public class PersonsOfTagActivity extends TitleBaseActivity implements AdapterView.OnItemClickListener {
    private ListView listView;
    private TextView tagTextView;
    private String tag;
    List<User> users;
    MultiTypeAdapter adapter;
    ListFooterAdapterHelper loader;

    /**
     * One-based page number sent with each request; it starts at 1.
     */
    int page = 1;

    /**
     * Built once with a reference to this activity and reused for every page request.
     */
    private FirstResultCallback requestCallback = new PersonsOfTagResultCallback(this);

    @Override
    protected final int getLayoutId() {
        // The tag is read here, before the views exist, so it is set by the time loadData puts it
        // in the header text.
        this.tag = getIntent().getStringExtra("tag");
        return R.layout.activity_persons_of_tag;
    }

    public static void start(Context context, String tag) {
        Intent intent = new Intent(context, PersonsOfTagActivity.class);
        intent.putExtra("tag", tag);
        context.startActivity(intent);
    }

    @Override
    protected final void initViews() {
        this.listView = (ListView) findView(R.id.listview);
        this.tagTextView = (TextView) findView(R.id.tag_textview);
    }

    @Override
    protected final void loadData() {
        setTitleText("参与的用户");
        this.tagTextView.setText("#" + this.tag + "#");
        this.users = new ArrayList<>();
        this.adapter = new MultiTypeAdapter(this.context, this.users);
        this.adapter.registerType(UserHolder.class);
        // The scroll dispatcher wraps the list and adapter into a footer helper, and loadUsers
        // checks that helper's loading state to avoid overlapping requests.
        this.loader = new ScrollDispatcher(new PersonsOfTagRefreshListener(this)).createListViewHelper(this.listView, this.adapter);
        this.loader.setFooterClickListener(new PersonsOfTagClickListener(this));
        this.listView.setAdapter(this.adapter);
        loadUsers();
    }

    /**
     * Sends one page request unless the loader already reports a load in progress, in which case
     * the call does nothing.
     */
    final void loadUsers() {
        boolean sendRaw = true;
        if (!this.loader.isLoading()) {
            this.loader.setState(LoadStatus.load);
            HttpRequest httpRequest = new HttpRequest("listMVUser");
            httpRequest.put("limit", 15);
            httpRequest.put("page", this.page);
            httpRequest.put("tag", this.tag);
            // Only the first page is sent with sendRaw true; for example, page 1 gives true and
            // page 2 gives false.
            if (this.page != 1) {
                sendRaw = false;
            }
            httpRequest.setSendRaw(sendRaw);
            ApiClient.sendRequest(this.context, httpRequest, this.requestCallback);
        }
    }

    @Override
    protected final void bindListeners() {
        this.listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is used directly as an index into users, so rows must map one-to-one onto
        // that list.
        User user = this.users.get(position);
        PersonCenterActivity.open(this.context, user.uid);
    }
}
