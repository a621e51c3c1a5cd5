/*
 * Validates a lyric range picked on the crop list. When the range is accepted, it stores the
 * indexes and time bounds on the activity and refreshes the list.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.lyrics.Sentence;
import com.iflytek.ichang.views.RangeValidator;

final class CropSelectionListener implements RangeValidator {
    final CropListActivity activity;

    CropSelectionListener(CropListActivity cropListActivity) {
        this.activity = cropListActivity;
    }

    @Override
    public final boolean isValid(int newStart, int newEnd) {
        boolean accepted = false;
        // Returns false with no change for a start outside the adapter, an end at or past its
        // count, or a range equal to the current one.
        if (newStart < 0 || newStart >= activity.adapter.getCount()) {
        } else if (newEnd >= activity.adapter.getCount()) {
        } else if (activity.startIndex == newStart && activity.endIndex == newEnd) {
        } else {
            activity.startIndex = newStart;
            // The first sentence starts at its first tone rather than at its own begin. For
            // example, start 0 uses sections[0].getTone(0).getBegin(), while start 3 uses
            // sections[3].getBegin().
            if (activity.startIndex == 0) {
                activity.startTime = activity.sections.get(0).getTone(0).getBegin();
            } else if (activity.startIndex >= 0 && activity.startIndex < activity.sections.size()) {
                activity.startTime = activity.sections.get(activity.startIndex).getBegin();
            }
            activity.endIndex = newEnd;
            // The end time updates only when the index is inside sections; otherwise the previous
            // endTime stays.
            if (activity.endIndex < activity.sections.size()) {
                activity.endTime = activity.sections.get(activity.endIndex).getEnd();
            }
            activity.adapter.notifyDataSetChanged();
            accepted = true;
        }
        return accepted;
    }
}
