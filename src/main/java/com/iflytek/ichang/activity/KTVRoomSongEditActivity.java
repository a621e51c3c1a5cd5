/*
 * Edits a room's song list. launchEdit opens the screen for result 5 with the room and its current
 * songs, and loadData sets the switch, the list and the count from them. launchSelectSongs
 * re-enters the screen with a select_songs extra. onNewIntent then reloads the songs picked
 * elsewhere from the application-wide song map. Submitting sends the adapter's song uuids, or an
 * empty array when there are no songs. finish clears the shared map each time.
 */
package com.iflytek.ichang.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.ichang.adapter.SongListAdapter;
import com.iflytek.ichang.domain.KRoom;
import com.iflytek.ichang.domain.KRoomSongs;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.views.Switch;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class KTVRoomSongEditActivity extends TitleBaseActivity {

    private Switch songSelectSwitch;

    private View switchContainer;

    /**
     * Shown only while song selection is on.
     */
    View songListContainer;

    private View addSongsButton;

    /**
     * Shows songCount through the kroom_selected_song_count format.
     */
    TextView songCountView;

    private ListView songListView;

    KRoom room;

    KRoomSongs roomSongs;

    SongListAdapter songAdapter;

    /**
     * Set to 2 when the room already had songs and 1 when it had none.
     */
    private int editMode;

    /**
     * Decides whether submitSongList sends the adapter's songs or an empty array.
     */
    boolean hasSongs;

    boolean songSelectionEnabled;

    /**
     * Taken from the server total on load, then from the number of picked songs after onNewIntent.
     */
    int songCount;

    // Sends the selected song ids, or an empty list when song selection is off
    static void submitSongList(KTVRoomSongEditActivity activity) {
        activity.showMessageDialog(null, true, null);
        String token = UserManager.getInstance().getCurUser().getToken();
        int uid = UserManager.getInstance().getCurUser().getId();
        String kRoomId = activity.room.kRoomId;
        HttpRequest httpRequest = new HttpRequest("kRoomSongListUpdate");
        httpRequest.put("kRoomId", kRoomId);
        httpRequest.put("token", token);
        httpRequest.put("uid", uid);
        // Reads the adapter's current list, so removals and new picks are included in order.
        // Example: two songs give a two-element uuid array. This relies on the adapter having been
        // bound, which loadData does whenever hasSongs is true.
        if (activity.hasSongs) {
            List<Song> list = activity.songAdapter.getSongs();
            String[] songIds = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                songIds[i] = list.get(i).uuid;
            }
            httpRequest.put("songs", songIds);
        } else {
            httpRequest.put("songs", new String[0]);
        }
        ApiClient.sendRequest(activity.context, httpRequest, new SongEditResultCallback(activity));
    }

    public static void launchEdit(Activity activity, KRoom room, KRoomSongs roomSongs) {
        Bundle data = new Bundle();
        data.putSerializable("kroom", room);
        data.putSerializable("songs", roomSongs);
        ActivityStack.getInstance().startActivityForResult(activity, KTVRoomSongEditActivity.class,
                data, 5, new int[] { 603979776 });
    }

    public static void launchSelectSongs(Activity activity) {
        Intent data = new Intent(activity, KTVRoomSongEditActivity.class);
        // onNewIntent reads this flag to reload the picked songs.
        data.putExtra("select_songs", true);
        data.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(data);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_kroom_song_edit;
    }

    @Override
    protected final void initViews() {
        songSelectSwitch = (Switch) findViewById(R.id.songVisibility);
        switchContainer = findViewById(R.id.songVisibilityContainer);
        songListContainer = findViewById(R.id.songSelectionContainer);
        addSongsButton = findViewById(R.id.addSongButton);
        songCountView = (TextView) findViewById(R.id.songCount);
        songListView = (ListView) findViewById(R.id.autoLoadListView);
    }

    @Override
    protected final void loadData() {
        setTitle(R.string.kroom_song_edit);
        rightButton.setText(R.string.text_complete);
        adjustRightButtonMargin();

        room = (KRoom) getIntent().getExtras().getSerializable("kroom");
        roomSongs = (KRoomSongs) getIntent().getExtras().getSerializable("songs");

        // A null or empty song set starts with selection off, the list hidden and a count of 0.
        if (roomSongs != null && !roomSongs.isEmpty()) {
            hasSongs = true;
            songSelectionEnabled = true;
            songSelectSwitch.setChecked(true);
            songListContainer.setVisibility(View.VISIBLE);
            // The count comes from the server's total, not from the size of the song list.
            songCount = roomSongs.total;
            bindSongAdapter(roomSongs.songs);
            songCountView.setText(String.format(getString(R.string.kroom_selected_song_count), songCount));
            editMode = 2;
        } else {
            hasSongs = false;
            songSelectionEnabled = false;
            songCount = 0;
            songSelectSwitch.setChecked(false);
            songCountView.setText(String.format(getString(R.string.kroom_selected_song_count), songCount));
            songListContainer.setVisibility(View.GONE);
            editMode = 1;
        }
    }

    @Override
    protected final void bindListeners() {
        addSongsButton.setOnClickListener(new SongEditSelectClickListener(this));
        songSelectSwitch.setOnCheckedChangeListener(new SongEditVisibilityCheckListener(this));
        rightButton.setOnClickListener(new SongEditDoneClickListener(this));
    }

    @Override
    public void finish() {
        // Clears the application-wide song picks on every finish, so the next edit starts with
        // none.
        IchangApplication.getInstance().clearSongs();
        super.finish();
    }

    @Override
    protected void onNewIntent(Intent data) {
        super.onNewIntent(data);
        // Intents without the flag leave the list and count unchanged.
        boolean selectSongs = data.getBooleanExtra("select_songs", false);
        if (selectSongs) {
            HashMap<String, Song> selectedSongs = IchangApplication.getInstance().getSongs();
            if (selectedSongs != null && !selectedSongs.isEmpty()) {
                List<Song> list = new ArrayList<Song>();
                // The order follows HashMap iteration, and picks sharing a key appear only once.
                list.addAll(selectedSongs.values());
                songCount = list.size();
                // The adapter is created here when the room opened with no songs and loadData
                // never bound one.
                if (songAdapter == null) {
                    bindSongAdapter(list);
                } else {
                    songAdapter.setSongs(list);
                }
            } else {
                // An empty or missing pick map clears the list and shows a count of 0.
                songCount = 0;
                if (songAdapter != null) {
                    songAdapter.clear();
                }
            }
            songCountView.setText(String.format(getString(R.string.kroom_selected_song_count), songCount));
        }        
    }
    
    private void bindSongAdapter(List<Song> data) {
        // The remove listener lets the adapter report removed rows back to this activity.
        songAdapter = new SongListAdapter(context, data, new SongEditRemoveListener(this));
        boolean selectable = songSelectionEnabled;
        songListView.setAdapter(songAdapter);
    }
}
