/*
 * Turns a date chosen in the birthday picker into a year-month-day string and writes it into the
 * edit activity's birthday, age and zodiac fields and their text views. It then records in
 * birthdayChanged whether the new birthday differs from the current user's stored one.
 */
package com.iflytek.ichang.activity.user;

import java.util.Calendar;

import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.views.dialog.DatePickCallback;

final class BirthdayPickListener implements DatePickCallback {
    final PersonInfoEditActivity activity;

    BirthdayPickListener(PersonInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDatePicked(Calendar calendar) {
        // Calendar months start at zero, so one is added, and month and day are zero-padded: year
        // 1990, MONTH 2 and day 5 give "1990-03-05". The year is not padded.
        String dateText = calendar.get(Calendar.YEAR) + "-" + String.format("%02d", calendar.get(Calendar.MONTH) + 1) + "-" + String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH));
        activity.birthday = dateText;
        activity.age = CommonUtils.getAgeText(dateText);
        activity.birthdayText.setText(dateText);
        activity.ageText.setText(activity.age);
        activity.zodiacText.setText(CommonUtils.getConstellationFromBirthday(dateText));
        // This comparison runs after the fields are updated, so it always uses the string just
        // built.
        activity.birthdayChanged = PersonInfoEditActivity.isDifferent(activity.birthday, activity.currentUser.getBirthday());
    }
}
