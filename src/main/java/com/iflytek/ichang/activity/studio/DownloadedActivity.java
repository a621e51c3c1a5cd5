/*
 * Lists the songs held locally in the studio and lets the user delete them, either one at a time
 * through a confirm dialog or through the edit toolbar. The screen is rebuilt from scratch on
 * every resume: onResume resets page to 1 and calls loadSongs, which starts
 * LoadDownloadedSongsTask unless a load is already running. Confirming the dialog sends the song
 * passed to showDeleteConfirm back through onButtonClicked into DeleteSongTask. Click, refresh and
 * selection handling live in separate listener classes that each receive this activity. When mode
 * is 4, an extra finish button shows how many songs the application currently holds.
 */
package com.iflytek.ichang.activity.studio;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.adapter.MultiTypeAdapter;
import com.iflytek.ichang.domain.studio.Lyrics;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.listitem.SongItem;
import com.iflytek.ichang.listitem.UmengEventProvider;
import com.iflytek.ichang.utils.AppComponents;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.FileUtils;
import com.iflytek.ichang.views.BaseHintView;
import com.iflytek.ichang.views.ListFooterAdapterHelper;
import com.iflytek.ichang.views.ScrollDispatcher;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DownloadedActivity extends TitleBaseActivity implements UmengEventProvider{

    private ViewStub emptyStub;
    BaseHintView hintView;
    ListFooterAdapterHelper listController;
    LinearLayout toolbarLayout;
    private LinearLayout selectAllLayout;
    private LinearLayout deleteLayout;
    ImageButton selectAllButton;
    ImageButton deleteButton;
    TextView deleteTextView;
	private ListView listView = null;
    MultiTypeAdapter adapter = null;
	private Button finishButton = null;
	/**
	 * Defaults to 1 and is replaced by the "MODE" extra in initViews; a value of 4 adds the finish
	 * button and its listener.
	 */
	private int mode = 1;
	List<Song> songs = new ArrayList<Song>();
    int page = 1;
    HashMap<String ,Song> songsByUuid = new HashMap<String, Song>();
    public boolean editMode = false;
    public boolean selectAllChecked = false;
    /**
     * Set by loadSongs just before a load task starts; while it is true, further loadSongs calls
     * do nothing.
     */
    boolean loading = false;

    /**
     * Sets isSelected on each song whose uuid the application holds; it only ever sets the flag
     * and never clears it, so a song already marked stays marked.
     */
    static void markSelectedSongs(List<Song> list) {
        for (Song song : list) {
            if (IchangApplication.getInstance().containsSong(song.uuid)) {
                song.isSelected = true;
            }
        }
    }

    // Removes the song's stored data and files; the caller drops it from the list on the UI
    // thread.
    static boolean deleteSong(DownloadedActivity activity, Song song) {
        // A null song returns false and touches neither the data manager nor any file.
        if (song != null) {
            AppComponents.dataManager.delete(song);
            FileUtils.deleteFile(song.serializeFilePath());
            // The lyrics file path is derived by building a Lyrics object from the song's irc
            // value.
            FileUtils.deleteFile(new Lyrics(song.irc).getDownloadFilePath());
            return true;
        }
        return false;
    }

    /**
     * The mode is stored under "MODE", the key initViews reads back.
     */
    public static void start(Context context, int mode){
        Intent intent = new Intent(context, DownloadedActivity.class);
        intent.putExtra("MODE", mode);
        context.startActivity(intent);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_studio_departure_list;
    }

	@Override
    protected final void initViews() {
        // When the activity is started without extras, or without "MODE", mode keeps its default
        // of 1.
        if(getIntent().getExtras() != null){
            if(getIntent().getExtras().containsKey("MODE")){
                mode =getIntent().getExtras().getInt("MODE");
            }
        }
        hintView = (BaseHintView) findView(R.id.hint_view);
        listView = (ListView) findViewById(R.id.list_view);
        emptyStub =  (ViewStub) findViewById(R.id.empty_stub);
        toolbarLayout = (LinearLayout) findViewById(R.id.toolbar_layout);
        selectAllLayout = ((LinearLayout)findViewById(R.id.select_all_layout));
        deleteLayout = ((LinearLayout)findViewById(R.id.delete_layout));
        selectAllButton = ((ImageButton)findViewById(R.id.select_all_button));
        deleteButton = ((ImageButton)findViewById(R.id.delete_button));
        deleteTextView = ((TextView)findViewById(R.id.delete_text_view));
        // A ColorDrawable of 0 is fully transparent, so pressed rows show no selector highlight.
        listView.setSelector(new ColorDrawable(0));
        adapter = new MultiTypeAdapter(this, songs);
        // Every SongItem row is given the activity's mode and a selection listener bound to this
        // activity.
        adapter.registerTypeWithArgs(SongItem.class, mode,false,true,new DownloadedSongSelectListener(this));
       listController = new ScrollDispatcher(new DownloadedRefreshListener(this)).createListViewHelper(listView,adapter);
        listController.setFooterClickListener(new DownloadedClickListener(this));
        listView.setAdapter(adapter);
        // The finish button only exists after the stub is inflated, so finishButton stays null in
        // every other mode and updateFinishButton may only run when mode is 4.
        if(mode == 4){
            emptyStub.inflate();
            finishButton = ((Button)findViewById(R.id.finish_button));
            updateFinishButton();
        }
    }

    /**
     * While editMode is on, no dialog appears; otherwise the song rides along as the dialog's data
     * and comes back in onButtonClicked.
     */
    public final void showDeleteConfirm(Song song){
        if(!editMode){
            showDialog(getString(R.string.tip),  "你确定要删除歌曲吗?", new String[]{"取消", "确定"}, true, song);
        }
    }

	final void updateFinishButton(){
		int count = IchangApplication.getInstance().getSongCount();
        if(count == 0){
            // The zero case ignores count because the format string has no placeholder; for
            // example a count of 3 takes the else branch and reads "完成（3）".
            finishButton.setText(String.format("完成", count));
            finishButton.setBackgroundColor(getResources().getColor(R.color.text_color_unclick));
        }else{
            finishButton.setText(String.format("完成（%d）", count));
            finishButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_button_selector));
        }
	}
	
	@Override
    protected final void loadData() {
		setTitleText("已点伴奏");
		rightButton.setText("编辑");
		rightButton.setPadding(0, 0, CommonUtils.dpToPx(this, 10), 0);
	}
	
	@Override
    protected final void bindListeners() {
		rightButton.setOnClickListener(new DownloadedEditClickListener(this));
        selectAllLayout.setOnClickListener(new DownloadedSelectAllClickListener(this));
        deleteLayout.setOnClickListener(new DownloadedDeleteClickListener(this));
		if(mode == 4){
			finishButton.setOnClickListener(new DownloadedOpenSongEditClickListener(this));
		}
	}

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume starts again from page 1, so changes made on other screens appear when the
        // user returns.
        page = 1;
        loadSongs();
    }



    @Override
    public void onButtonClicked(Dialog dialog, int index, Object data) {
        super.onButtonClicked(dialog, index, data);
        // Index 1 is the second button, "确定", in the array built by showDeleteConfirm; index 0
        // only gets the base class handling.
        if(index == 1){
            final Song song = (Song)data;
            new DeleteSongTask(this).execute(song);
        }
    }

    final void loadSongs() {
        if(!loading){
            loading = true;
            new LoadDownloadedSongsTask(this).execute();
        }
    }

    @Override
    public final String getUmengEvent() {
        // Event id reported through UmengEventProvider for this screen.
        return "G0012";
    }
}
