/*
 * Notification check that reminds users who have not opened the app for a while by creating local
 * system push messages. It runs only while the app is in the background, and only in the first
 * minutes of the 10, 14 and 18 o'clock hours. A counter in preferences allows at most two messages
 * in sequence, one after more than a week since the last start and one after a month, so repeated
 * checks inside the same window send nothing new. Each message is saved through the data manager
 * and, if the save succeeds, handed to MessageSender.receivePush.
 */
package com.iflytek.ichang.service;

import com.iflytek.ichang.domain.im.PushMessageEntity;
import com.iflytek.ichang.domain.im.PushSystemInfo;
import com.iflytek.ichang.im.session.MessageSender;
import com.iflytek.ichang.utils.AppComponents;
import com.iflytek.ichang.utils.PreferenceHelper;
import com.iflytek.ichang.utils.UserParams;
import com.iflytek.ichang.utils.ViewUtil;
import com.iflytek.ttk.chang.IchangApplication;

import java.util.Calendar;

public final class StartAppNotifier implements NotificationChecker {
    /**
     * A month is taken as 30 days: 86,400,000 × 30 = 2,592,000,000 ms; a week is 604,800,000 ms.
     */
    private final long oneDayMillis = 86400000L;
    private final long oneWeekMillis = (this.oneDayMillis * 7);
    private final long oneMonthMillis = (this.oneDayMillis * 30);

    @Override
    public final void checkAndNotify() {
        if (!ViewUtil.isAppInForeground(IchangApplication.getInstance())) {
            Calendar cal = Calendar.getInstance();
            // Fields 11 and 12 are Calendar.HOUR_OF_DAY and Calendar.MINUTE, so each window covers
            // minutes 0 to 3 inclusive, for example 10:00 to 10:03.
            if (cal.get(11) == 10 && cal.get(12) <= 3) {
                notifyIfDue();
            } else if (cal.get(11) == 14 && cal.get(12) <= 3) {
                notifyIfDue();
            } else if (cal.get(11) == 18 && cal.get(12) <= 3) {
                notifyIfDue();
            }
        }
    }

    private void notifyIfDue() {
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(IchangApplication.getInstance());
        // With no stored start time the default is now, so the elapsed time is about zero and
        // nothing is sent.
        long lastStartTime = preferenceHelper.getLong("last_start_app_time", System.currentTimeMillis());
        int count = preferenceHelper.getInt("notify_start_app_time_count", 0);
        // At count 0, 30 days or more jumps straight to the second message (count 2), and more
        // than 7 days sends the first. Example: 10 days away sets count 1, and a check at 31 days
        // then sends the second. At count 2 nothing more is sent.
        if (count == 0) {
            if (System.currentTimeMillis() - lastStartTime >= this.oneMonthMillis) {
                preferenceHelper.putInt("notify_start_app_time_count", 2);
                sendPushNotice(2);
            } else if (System.currentTimeMillis() - lastStartTime > this.oneWeekMillis) {
                preferenceHelper.putInt("notify_start_app_time_count", 1);
                sendPushNotice(1);
            }
        } else if (count == 1 && System.currentTimeMillis() - lastStartTime > this.oneMonthMillis) {
            preferenceHelper.putInt("notify_start_app_time_count", 2);
            sendPushNotice(2);
        }
    }

    /**
     * Count 1 picks the first text and any other value picks the second. The same locally
     * generated id goes on both the message and the saved info, and the message asks for details
     * only after the save succeeds.
     */
    private static void sendPushNotice(int count) {
        PushSystemInfo pushSystemInfo = new PushSystemInfo();
        pushSystemInfo.desc = (count == 1) ? "你都几天没有唱歌了，不想来放松一下吗？" : "这是你生活一种的态度，又一次让我想起了你的歌声";
        pushSystemInfo.d_type = "off_line_notify";
        PushMessageEntity message = new PushMessageEntity();
        message.alert = pushSystemInfo.desc;
        message.type = "system";
        message.uuid = "localId:" + System.currentTimeMillis();
        pushSystemInfo.uuid = message.uuid;
        if (pushSystemInfo.toUser) {
            pushSystemInfo.uid = UserParams.getCurrentUserId();
        }
        if (AppComponents.dataManager.save(pushSystemInfo)) {
            message.pullDetails = 1;
            if (pushSystemInfo.toUser) {
                message.vestUserId = pushSystemInfo.uid;
            }
            MessageSender.getInstance().receivePush(message);
        }
    }
}
