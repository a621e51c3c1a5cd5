/*
 * Applies a users-by-tag response to PersonsOfTagActivity: a success advances the page, appends
 * any users and refreshes the adapter before updating the loader.
 */
package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.http.FirstResultCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.views.LoadStatus;

import java.util.List;

/**
 * 获取到结果时的回调
 * 
 */
final class PersonsOfTagResultCallback implements FirstResultCallback {

    final PersonsOfTagActivity activity;

    PersonsOfTagResultCallback(PersonsOfTagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void resultUI(VolleyError error, HttpResponse resp) {
        if (resp.result.isSuccess()) {
            activity.page++;
            List<User> users = resp.result.getListBody(User.class);
            if (users != null) {
                activity.users.addAll(users);
            }
            activity.adapter.notifyDataSetChanged();
            // The loader is told more data exists unless the result is flagged as no-data.
            activity.loader.onDataLoaded(!resp.result.isNotData(), activity.page, activity.users.size(), null);
        } else {
            // A failed no-data result is an end of list, not an error, so it reports no more data
            // (the negation is always false here) instead of the error state.
            if (resp.result.isNotData()) {
                activity.loader.onDataLoaded(!resp.result.isNotData(), activity.page, activity.users.size(), null);
            } else {
                activity.loader.setState(LoadStatus.error);
            }
        }
    }

}
