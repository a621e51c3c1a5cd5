package com.iflytek.ichang.activity;

import com.iflytek.ttk.chang.R;

import android.content.Intent;
import android.view.View;

import com.iflytek.ttk.chang.ApiUrls;

final class AuthCodeHelpClickListener implements View.OnClickListener {

    final GetAuthCodeActivity activity;

    AuthCodeHelpClickListener(GetAuthCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        String url = ApiUrls.getCopyrightPageUrl();
        Intent intent = new Intent(activity, WebActivity.class);
        // A null or empty URL makes the click do nothing; the intent is built but never started.
        if (url != null && !url.equals("")) {
            intent.putExtra("url", url);
            intent.putExtra(
                    "title",
                    activity.context.getResources().getString(R.string.help));
            activity.startActivity(intent);
        }
    }
    
}
