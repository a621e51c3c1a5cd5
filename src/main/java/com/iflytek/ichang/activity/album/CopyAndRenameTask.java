package com.iflytek.ichang.activity.album;

import android.util.Pair;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.utils.FileUtils;

import java.io.File;

/**
 * Copies args[0]'s files into the folder args[1][0], publishing each source/copy pair as progress.
 * Returns how many copies exist afterwards, or 0 when fewer than two arrays are given.
 */
public class CopyAndRenameTask extends IChangAsyncTask {
    private int startIndex = 0;
    private boolean renameSequentially = true;

    @Override
    protected Object doInBackground(Object[] paramArrayOfObject) {
        int i;
        String[][] arrayOfString = (String[][]) paramArrayOfObject;
        if ((arrayOfString == null) || (arrayOfString.length < 2)) {
            i = 0;
        } else {
            String str1 = arrayOfString[1][0];
            String[] arrayOfString1 = arrayOfString[0];
            File localFile1 = new File(str1);
            int j = this.startIndex;
            for (String str2 : arrayOfString1) {
                File localFile2 = new File(str2);
                // Sequential names continue from startIndex. Example: startIndex 3 gives 04.jpeg,
                // then 05.jpeg, and so on.
                String str4 = this.renameSequentially
                        ? String.format("%02d", Integer.valueOf(j + 1)) + ".jpeg"
                        : localFile2.getName();
                String str5 = FileUtils.copyFileToDir(localFile2, localFile1, str4, Boolean.valueOf(true));
                // The counter moves on only after a successful copy, so the sequential names have
                // no gaps.
                if (new File(str5).exists()) {
                    publishProgress(new Pair[]{new Pair(str2, str5)});
                    j++;
                }
            }
            i = j - this.startIndex;
        }
        return Integer.valueOf(i);
    }

    public CopyAndRenameTask(int paramInt, boolean paramBoolean) {
        this.startIndex = paramInt;
        this.renameSequentially = paramBoolean;
    }
}
