/*
 * Shows a titled screen whose only content is a hint view set to its no-music-playing state;
 * start() launches it from any Context, and it loads no data and binds no listeners.
 */
package com.iflytek.ichang.activity;

import android.content.Context;
import android.content.Intent;

import com.iflytek.ichang.views.BaseHintView;
import com.iflytek.ichang.views.HintType;
import com.iflytek.ttk.chang.R;

public class NoMusicActivity extends TitleBaseActivity {
    private BaseHintView hintView;

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_no_music;
    }

    public static void start(Context context){
        context.startActivity(new Intent(context, NoMusicActivity.class));
    }

    @Override
    protected final void initViews() {
        setTitleText("正在播放");
        // The hint view must be found here before showState is called on it, and initViews is the
        // only place this field is set.
        this.hintView = (BaseHintView) findView(R.id.hint_view);
        this.hintView.showState(HintType.NO_MUSIC_PLAY);
    }

    @Override
    protected final void loadData() {
    }

    @Override
    protected final void bindListeners() {
    }
}
