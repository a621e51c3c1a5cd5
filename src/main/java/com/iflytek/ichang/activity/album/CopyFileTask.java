/*
 * Copies one file to an exact target path in the background and returns Boolean true only when the
 * target file exists afterwards.
 */
package com.iflytek.ichang.activity.album;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.utils.FileUtils;

import java.io.File;

public class CopyFileTask extends IChangAsyncTask {
    @Override
    protected Object doInBackground(Object[] params) {
        boolean copied = true;
        // The source path must be params[0] and the target path params[1]; with fewer than two
        // entries the result is false.
        String[] paths = (String[]) params;
        if ((paths != null) && (paths.length >= 2)) {
            File source = new File(paths[0]);
            if (source.exists()) {
                File target = new File(paths[1]);
                FileUtils.copyFileOptions(source, target, true, true);
                // The result rests on the target existing, not on a value returned by the copy
                // call.
                if (!target.exists())
                    copied = false;
            } else {
                copied = false;
            }
        } else {
            copied = false;
        }
        return Boolean.valueOf(copied);
    }
}
