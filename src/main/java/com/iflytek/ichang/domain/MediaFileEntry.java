package com.iflytek.ichang.domain;

import java.util.List;
import java.util.Map;

/**
 * Fields stay null and 0 unless assigned; MediaFileEntry$Builder.build() fills all of them.
 */
public class MediaFileEntry {
    public Map<String, String> mReplaceFileEntries;

    public Map<Object, Integer> mDatabaseObjects;

    public Map<Object, String> mSerializables;

    public List<String> mDeleteFiles;

    public int mTotalWeight;

    public int getTotalWeight() {
        return mTotalWeight;
    }
}
