/*
 * Copies a batch of image files into one directory on a background thread, optionally renaming
 * them into a numbered sequence. It publishes a (source, copy) pair for each copy that exists
 * afterwards and returns how many copies succeeded.
 */
package com.iflytek.ichang.activity.album;

import android.util.Pair;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.utils.FileUtils;

import java.io.File;

public class CopyAndRenameTask extends IChangAsyncTask {
    private int startIndex = 0;
    private boolean renameSequentially = true;

    @Override
    protected Object doInBackground(Object[] params) {
        int copiedCount;
        // The params hold the source paths in args[0] and the target directory in args[1][0];
        // fewer than two arrays means nothing is copied.
        String[][] args = (String[][]) params;
        if ((args == null) || (args.length < 2)) {
            copiedCount = 0;
        } else {
            String targetDirPath = args[1][0];
            String[] sourcePaths = args[0];
            File targetDir = new File(targetDirPath);
            int index = this.startIndex;
            for (String sourcePath : sourcePaths) {
                File sourceFile = new File(sourcePath);
                // The number comes from the running index, so with startIndex 2 the first file is
                // named "03.jpeg".
                String fileName = this.renameSequentially
                        ? String.format("%02d", Integer.valueOf(index + 1)) + ".jpeg"
                        : sourceFile.getName();
                String copyPath = FileUtils.copyFileToDir(sourceFile, targetDir, fileName, true);
                // The index advances only when the copy exists, so a failed copy leaves its number
                // free for the next source.
                if (new File(copyPath).exists()) {
                    publishProgress(new Pair[]{new Pair(sourcePath, copyPath)});
                    index++;
                }
            }
            // Counts only the files that were actually copied, for example startIndex 2 and a
            // final index 5 give 3.
            copiedCount = index - this.startIndex;
        }
        return Integer.valueOf(copiedCount);
    }

    public CopyAndRenameTask(int firstIndex, boolean sequentialNames) {
        this.startIndex = firstIndex;
        this.renameSequentially = sequentialNames;
    }
}
