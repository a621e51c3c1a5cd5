/*
 * Lets the user pick members of a room and ask the server to remove them. A member fragment lists
 * the members and reports picks through a listener. The picks are kept in selectedMembers, keyed
 * by uid, and drive the label of the bottom submit button. Submitting converts the keys to an int
 * array and sends one kRoomMemberDel request. Pressing back returns the last removed uid, if any,
 * as the activity result.
 */
package com.iflytek.ichang.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.TextView;

import com.iflytek.ichang.domain.KRoom;
import com.iflytek.ichang.domain.KRoomMember;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.fragment.SearchKRoomMemberFragment;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ttk.chang.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class KTVRoomMemberEditActivity extends TitleBaseActivity {

    /**
     * The bottom submit button. updateSubmitButton sets its text and background from the current
     * selection.
     */
    TextView selectionCountView;

    KRoom room;

    /**
     * When positive, back returns RESULT_OK with this uid as "opUid"; otherwise back returns
     * RESULT_CANCELED.
     */
    int lastOpUid;

    /**
     * Copies the map's keys into an int array in HashMap iteration order. Example: keys {7, 12}
     * give a two-element array holding 7 and 12 in that order. Keys must be Integer, and a null
     * key fails when it is unboxed.
     */
    static int[] toUidArray(HashMap map) {
        Set set = map.keySet();
        int[] uids = new int[set.size()];
        Iterator iterator = set.iterator();
        int i = 0;
        while (iterator.hasNext()) {
            uids[i] = (Integer) iterator.next();
            i++;
        }
        return uids;
    }

    static void updateSubmitButton(KTVRoomMemberEditActivity activity) {
        // A null or empty selection gets the plain label and the c1 background. Otherwise the
        // label uses the red selector and the count, so 3 picks format the string with 3.
        if (activity.selectedMembers != null && !activity.selectedMembers.isEmpty()) {
            activity.selectionCountView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bottom_btn_red_selector));
            activity.selectionCountView.setText(String.format(activity.getString(R.string.kroom_delete_member2), Integer.valueOf(activity.selectedMembers.size())));
        } else {
            activity.selectionCountView.setBackgroundColor(activity.getResources().getColor(R.color.c1));
            activity.selectionCountView.setText(R.string.kroom_delete_member1);
        }
    }

    /**
     * Opened for result with request code 3. The room is stored under "kroom", which loadData
     * reads back.
     */
    public static void launch(Activity activity, KRoom room) {
        Bundle data = new Bundle();
        data.putSerializable("kroom", room);
        ActivityStack.getInstance().startActivityForResult(activity, KTVRoomMemberEditActivity.class,
                data, 3, new int[] { Intent.FLAG_ACTIVITY_SINGLE_TOP });
    }

    /**
     * Keyed by member uid; null and empty both mean nothing is picked.
     */
    HashMap<Integer, KRoomMember> selectedMembers;

    SearchKRoomMemberFragment memberFragment;

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_kroom_member;
    }

    @Override
    protected final void initViews() {
        selectionCountView = (TextView) findViewById(R.id.addSubmit);
    }

    @Override
    protected final void loadData() {
        this.setTitle(R.string.kroom_member_mamager);
        // Needs the "kroom" extra that launch puts in the bundle.
        room = (KRoom) getIntent().getExtras().getSerializable("kroom");
        memberFragment = SearchKRoomMemberFragment.newInstance(room, new RoomMemberEditListener(this));
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.contentContainer, memberFragment);
        ft.show(memberFragment);
        ft.attach(memberFragment);
        // commitAllowingStateLoss does not throw if state was already saved, but the add can then
        // be lost on restore.
        ft.commitAllowingStateLoss();
    }

    @Override
    protected final void bindListeners() {
        leftButton.setOnClickListener(new MemberEditConfirmClickListener(this));
        selectionCountView.setOnClickListener(new MemberEditSubmitClickListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here, and the result depends on whether a removal happened.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (lastOpUid > 0) {
                Intent data = new Intent();
                data.putExtra("opUid", lastOpUid);
                setResult(Activity.RESULT_OK, data);
                finish();
            } else {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows a progress dialog, then sends the caller's token and uid with the room id. The whole
     * uid array goes as "opUid" in one request, and the callback gets the same array.
     */
    protected final void removeMembers(int[] uids) {
        showMessageDialog(null, true, null);
        String token = UserManager.getInstance().getCurUser().getToken();
        int uid = UserManager.getInstance().getCurUser().getId();
        String kRoomId = room.kRoomId;
        HttpRequest httpRequest = new HttpRequest("kRoomMemberDel");
        httpRequest.put("kRoomId", kRoomId);
        httpRequest.put("token", token);
        httpRequest.put("uid", uid);
        httpRequest.put("opUid", uids);
        ApiClient.sendRequest(this.context, httpRequest, new MemberEditResultCallback(this, uids));
    }

    public final int markSelectedMembers(List<KRoomMember> data) {
        int selCount = 0;
        // Returns 0 without touching any flag when either the list or the selection is empty.
        if (data == null || data.isEmpty() || selectedMembers == null || selectedMembers.isEmpty()) {
            return 0;
        }
        Iterator<KRoomMember> iterator = data.iterator();
        while (iterator.hasNext()) {
            KRoomMember member = iterator.next();
            // Example: members with uids 1, 2 and 3 and selection {2} are flagged false, true and
            // false, and 1 is returned.
            if (selectedMembers.containsKey(member.uid)) {
                member.selected = true;
                selCount++;
            } else {
                member.selected = false;
            }
        }
        return selCount;
    }
}
