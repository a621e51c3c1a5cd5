/*
 * Collects a batch of file-related tasks: source-to-target file replacements, database objects
 * tagged with an int type, Serializable objects paired with a target path, and files to delete. A
 * running total weight grows with each accepted task. A Builder gathers the tasks through chained
 * add calls, and build() hands its collections and weight to a new MediaFileEntry.
 */
package com.iflytek.ichang.domain;

import java.util.List;
import java.util.Map;
import com.iflytek.ichang.utils.LogUtils;
import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fields stay null and 0 unless assigned; Builder.build() fills all of them.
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

    public static class Builder {
        Map<String, String> mReplaceFileEntries = new HashMap<String, String>();

        Map<Object, Integer> mDatabaseObjects = new HashMap<Object, Integer>();

        Map<Object, String> mSerializables = new HashMap<Object, String>();

        List<String> mDeleteFiles = new ArrayList<String>();

        /**
         * Example: replacing a 2048-byte file, adding one database object and one serializable
         * gives 2048 + 100 + 1000 = 3148.
         */
        int mTotalWeight;

        /**
         * Assigns the builder's own map and list objects, not copies, so add calls made on the
         * builder after build() also show up in the built entry.
         */
        public MediaFileEntry build() {
            MediaFileEntry result = new MediaFileEntry();
            result.mReplaceFileEntries = this.mReplaceFileEntries;
            result.mDatabaseObjects = this.mDatabaseObjects;
            result.mSerializables = this.mSerializables;
            result.mDeleteFiles = this.mDeleteFiles;
            result.mTotalWeight = this.mTotalWeight;
            return result;
        }

        public int getTotalWeight() {
            return mTotalWeight;
        }

        /**
         * Ignored unless the source exists and the target is non-null. Entries are keyed by
         * absolute source path, so a second call for the same source replaces its target. The
         * source length in bytes is added to the weight.
         */
        public Builder addFileReplaceTask(File fromFile, File toFile) {
            if (fromFile != null && fromFile.exists() && toFile != null) {
                mReplaceFileEntries.put(fromFile.getAbsolutePath(), toFile.getAbsolutePath());
                mTotalWeight += fromFile.length();
                LogUtils.logInfo("FileReplace", "addFileReplaceTask: " + "from=" + fromFile.getAbsolutePath() + ", to=" + toFile.getAbsolutePath());
            }

            return this;
        }

        /**
         * Adds 100 to the weight for each accepted object. The map uses the object's equals and
         * hashCode, so adding an equal object again replaces its stored type.
         */
        public Builder addDatabaseObject(Object dbObject, int type) {
            if (dbObject != null) {
                mDatabaseObjects.put(dbObject, type);
                LogUtils.logInfo("FileReplace", "addDatabaseObject: object=" + dbObject.toString());

                mTotalWeight += 100;
            }

            return this;
        }

        /**
         * Adds 1000 to the weight per object. Only obj is checked for null; path is dereferenced
         * directly, so callers must pass a non-null path.
         */
        public Builder addSerializable(Serializable obj, File path) {
            if (obj != null) {
                mSerializables.put(obj, path.getAbsolutePath());
                LogUtils.logInfo("FileReplace", "addSerializable: serializable=" + obj.toString() + ", to=" + path.getAbsolutePath());

                mTotalWeight += 1000;
            }

            return this;
        }

        /**
         * Skips files that do not exist; each accepted file adds 100 to the weight.
         */
        public Builder addDeleteFile(File fileToDelete) {
            if (fileToDelete != null && fileToDelete.exists()) {
                mDeleteFiles.add(fileToDelete.getAbsolutePath());
                LogUtils.logInfo("FileReplace", "addDeleteFile: file=" + fileToDelete.getAbsolutePath());

                mTotalWeight += 100;
            }

            return this;
        }
    }

    public static class CancelException extends RuntimeException {

    }

    /**
     * Int codes 0, 1 and 2, the same kind of int value that addDatabaseObject stores for each
     * object.
     */
    public interface DBOperation {
        int INSERT = 0;
        int UPDATE = 1;
        int DELETE = 2;
    }
}
