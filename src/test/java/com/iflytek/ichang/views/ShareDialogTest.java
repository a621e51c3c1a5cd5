/*
 * Opens the share dialog with a map that holds a text for the Weibo entry only. It clicks that
 * platform's cell and checks that the text object passed in by the caller still holds its original
 * text.
 */
package com.iflytek.ichang.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.GridView;

import com.iflytek.ttk.chang.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The share sheet given per-platform entries, as the activity pages' share gives them. */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    @Test
    public void aWeiboShareLeavesTheCallersEntryAsItWas() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareContent sina = new ShareContent();
        sina.text = "邀请你和我一起唱出我们的故事。";
        Map<Object, ShareContent> map = new HashMap<Object, ShareContent>();
        map.put(SHARE_MEDIA.SINA, sina);
        ShareDialog dialog = new ShareDialog(activity);
        dialog.showSmsShare(map, null, null, 3);
        // idle() runs any work posted to the main looper before the grid's children are read.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = (GridView) dialog.findViewById(R.id.shareGridView);
        // the third cell is 新浪微博
        grid.getChildAt(2).performClick();
        // Compared with the same literal, so any change that the click's share path makes to the
        // caller's object fails here.
        assertEquals("邀请你和我一起唱出我们的故事。", sina.text);
    }
}
