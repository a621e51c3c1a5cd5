/*
 * Builds two password dialogs, one from showJoinRoomDialog and one from showChorusDialog, which
 * differ only in row titles, heading and hint. Both go through createDialog. It shows a
 * non-cancelable dialog over the top activity with a password field and a list of rows, and row
 * taps reach the caller's OnClickItemCallback through ClickItemListener.
 */
package com.iflytek.ichang.views.dialog;

import com.iflytek.ichang.utils.CommonUtils;
import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.ichang.adapter.simple.RowBuilder;
import com.iflytek.ichang.adapter.simple.ViewProvider;
import com.iflytek.ttk.chang.R;

import java.util.ArrayList;

public final class RoomPasswordDialogs
{
    private static final String[] joinRoomTitles = {"点击进入房间", "向房主索要密码", "取消"};
    private static final String[] chorusTitles = {"点击进行点歌争霸", "向房主索要", "取消"};
    /**
     * Indexed in step with each title array, so entry i colors row i.
     */
    private static final int[] dialogButtonIds = {R.color.kroom_password_enter, R.color.kroom_password_request, R.color.kroom_password_cancel};

    public static Dialog showJoinRoomDialog(OnClickItemCallback callback)
    {
        return createDialog(joinRoomTitles, dialogButtonIds, callback, "进入K歌房", "请输入房间密码");
    }

    public static Dialog showChorusDialog(OnClickItemCallback callback)
    {
        return createDialog(chorusTitles, dialogButtonIds, callback, "点歌争霸", "请输入唱歌密码");
    }

    private static Dialog createDialog(String[] titles, int[] buttonIds, OnClickItemCallback callback, String title, String hint)
    {
        Activity activity = com.iflytek.ichang.activity.ActivityStack.getInstance().peekTopActivity();
        Dialog dialog = new TrackedDialog(activity, R.style.KroomPasswordDialogStyle);
        dialog.setContentView(R.layout.password_dialog_layout);
        ListView listView = (ListView) dialog.findViewById(R.id.listView);
        EditText passwordInput = (EditText) dialog.findViewById(R.id.room_pass_input);
        passwordInput.setHint(hint);
        ((TextView) dialog.findViewById(R.id.title)).setText(title);
        ArrayList<ViewProvider> list = new ArrayList<ViewProvider>();
        for (int i = 0; i < titles.length; i++)
        {

            // Empty titles are skipped, but colors still use index i, so each row keeps its own
            // title's color; list positions then count only the rows actually added.
            if (!com.iflytek.ichang.utils.StringUtils.isEmpty(titles[i]))
            {
                RowBuilder rowBuilder = new RowBuilder(titles[i]);
                if (buttonIds != null)
                {
                    rowBuilder.withTextColor(buttonIds[i]);
                }
                rowBuilder.style = 1;
                list.add(rowBuilder.build(dialog.getContext()));
            }
        }
        listView.setAdapter(new com.iflytek.ichang.adapter.ListBackedAdapter(list));
        listView.setOnItemClickListener(new ClickItemListener(callback, passwordInput, dialog));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Four fifths of the first value from getScreenSize, so 1080 gives 864; the multiplication
        // comes before the integer division.
        params.width = (4 * CommonUtils.getScreenSize()[0] / 5);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        // Neither back nor an outside touch closes the dialog; within this code it is dismissed
        // only by ClickItemListener.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
}
