/*
 * Writes a WorkPublishCacheInfo object to its own serialize file path on a background task,
 * logging before and after under the Chorus tag.
 */
package com.iflytek.ichang.activity.studio.publish;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.domain.studio.WorkPublishCacheInfo;
import com.iflytek.ichang.utils.FileUtils;
import com.iflytek.ichang.utils.LogUtils;

final class SerializeWorkInfoTask extends IChangAsyncTask {
    final PublishWorksActivity activity;
    final WorkPublishCacheInfo info;

    SerializeWorkInfoTask(PublishWorksActivity activity, WorkPublishCacheInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // The task produces no value, so doInBackground always returns null.
        return saveToFile();
    }

    private Void saveToFile() {
        LogUtils.logInfo("Chorus", "serializeObjectToFile from:" + this.info.toString() + " to: " + this.info.getSerializeFilePath());
        // The target path comes from the info object itself, so the caller supplies only the
        // object.
        FileUtils.serializeToFile(this.info, this.info.getSerializeFilePath());
        LogUtils.logInfo("Chorus", "finished serializeObjectToFile");
        return null;
    }
}
