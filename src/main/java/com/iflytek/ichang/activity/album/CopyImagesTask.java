/*
 * Copies images into a target directory as numbered ".jpeg" files and also copies the first image
 * to a second given path. It returns the number of copies that exist afterwards. Numbering starts
 * after the index passed to the constructor.
 */
package com.iflytek.ichang.activity.album;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.utils.FileUtils;
import com.iflytek.ichang.utils.StringUtils;

import java.io.File;

public class CopyImagesTask extends IChangAsyncTask {
    private int startIndex = 0;

    @Override
    protected Object doInBackground(Object[] params) {
        int copiedCount;
        String[][] args = (String[][]) params;
        // The params must hold three arrays: the source paths, the target directory in args[1][0]
        // and the extra path for the first image in args[2][0].
        if ((args != null) && (args.length >= 3)) {
            String targetDirPath = args[1][0];
            String firstCopyPath = args[2][0];
            String[] sourcePaths = args[0];
            // An empty source list, or a blank target directory or extra path, gives a result of 0
            // with no copying.
            if ((sourcePaths != null) && (sourcePaths.length > 0) && (!StringUtils.isAllWhitespace(firstCopyPath)) && (!StringUtils.isAllWhitespace(targetDirPath))) {
                File targetDir = new File(targetDirPath);
                int index = this.startIndex;
                for (String sourcePath : sourcePaths) {
                    // Blank source entries are skipped without using up a number.
                    if (!StringUtils.isAllWhitespace(sourcePath)) {
                        File sourceFile = new File(sourcePath);
                        String fileName = String.format("%02d", new Object[]{Integer.valueOf(index + 1)}) + ".jpeg";
                        // The last argument is false only for the slot at index 0 and true for
                        // every later slot.
                        String copyPath = FileUtils.copyFileToDir(sourceFile, targetDir, fileName, Boolean.valueOf(index != 0));
                        if (!StringUtils.isAllWhitespace(copyPath)) {
                            // the first image is also copied to the second target path
                            if (index == 0)
                                FileUtils.copyFileOptions(sourceFile, new File(firstCopyPath), true, true);
                            // A copy that is missing after the call does not advance the index, so
                            // the next source takes the same name.
                            if (new File(copyPath).exists())
                                index++;
                        }
                    }
                }
                // For example, a startIndex of 0 and three successful copies give 3.
                copiedCount = index - this.startIndex;
            } else {
                copiedCount = 0;
            }
        } else {
            copiedCount = 0;
        }
        return Integer.valueOf(copiedCount);
    }

    public CopyImagesTask(int firstIndex) {
        this.startIndex = firstIndex;
    }
}
