package com.iflytek.ichang.activity.user;

import android.widget.GridView;

import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ttk.chang.R;

/**
 * A title-bar screen using the upload photo list layout; it looks up the photo grid but loads no
 * data and binds no listeners.
 */
public class UploadPhotoListActivity extends TitleBaseActivity {
    private GridView photoGrid;

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_upload_photo_list;
    }

    @Override
    protected final void initViews() {
    	photoGrid = (GridView) findView(R.id.photo_grid);
    }

    @Override
    protected final void loadData() {
    }

    @Override
    protected final void bindListeners() {
    }
}
