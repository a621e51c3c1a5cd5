/*
 * Static entry points that each start one background task turning a list of one item type into a
 * new play queue. A null list starts nothing; an empty list still starts the task, which replaces
 * the queue with an empty one.
 */
package com.iflytek.ichang.service;

import java.util.List;

public final class TaskLauncher {
    public static void collectPopularityUuids(List<?> items) {
        if (items != null) {
            new PopularityUuidTask(items).execute(new Void[0]);
        }
    }

    public static void collectListUuids(List<?> items) {
        if (items != null) {
            new ListUuidTask(items).execute(new Void[0]);
        }
    }

    public static void collectNotifyUuids(List<?> items) {
        if (items != null) {
            new NotifyUuidTask(items).execute(new Void[0]);
        }
    }

    public static void collectWorksUuids(List<?> items) {
        if (items != null) {
            new WorksUuidTask(items).execute(new Void[0]);
        }
    }

    public static void collectSongUuids(List<?> items) {
        if (items != null) {
            new SongUuidTask(items).execute(new Void[0]);
        }
    }

    /**
     * For lists that mix ranked works and plain works list items.
     */
    public static void collectMixedUuids(List<?> items) {
        if (items != null) {
            new MixedUuidTask(items).execute(new Void[0]);
        }
    }
}
