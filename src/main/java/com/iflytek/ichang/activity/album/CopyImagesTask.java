package com.iflytek.ichang.activity.album;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.utils.FileUtils;
import com.iflytek.ichang.utils.StringUtils;

import java.io.File;

/**
 * Copies args[0]'s files into the folder args[1][0] as numbered JPEGs, and also copies the first
 * image to the path args[2][0]. Returns how many images were copied.
 */
public class CopyImagesTask extends IChangAsyncTask {
    private int startIndex = 0;

    @Override
    protected Object doInBackground(Object[] paramArrayOfObject) {
        int i;
        String[][] arrayOfString = (String[][]) paramArrayOfObject;
        if ((arrayOfString != null) && (arrayOfString.length >= 3)) {
            String str1 = arrayOfString[1][0];
            String str2 = arrayOfString[2][0];
            String[] arrayOfString1 = arrayOfString[0];
            // Returns 0 when the list is empty or either target path is blank.
            if ((arrayOfString1 != null) && (arrayOfString1.length > 0) && (!StringUtils.isAllWhitespace(str2)) && (!StringUtils.isAllWhitespace(str1))) {
                File localFile1 = new File(str1);
                int n = this.startIndex;
                for (String str3 : arrayOfString1) {
                    // Blank entries are skipped and do not use up a number.
                    if (!StringUtils.isAllWhitespace(str3)) {
                        File localFile2 = new File(str3);
                        String str4 = String.format("%02d", new Object[]{Integer.valueOf(n + 1)}) + ".jpeg";
                        // The flag passed is false only for the first image when numbering starts
                        // at 0.
                        String str5 = FileUtils.copyFileToDir(localFile2, localFile1, str4, Boolean.valueOf(n != 0));
                        if (!StringUtils.isAllWhitespace(str5)) {
                            // the first image is also copied to the second target path
                            if (n == 0)
                                FileUtils.copyFileOptions(localFile2, new File(str2), Boolean.valueOf(true), Boolean.valueOf(true));
                            // The number advances only when the copy exists, so a failed file's
                            // name is reused by the next file.
                            if (new File(str5).exists())
                                n++;
                        }
                    }
                }
                i = n - this.startIndex;
            } else {
                i = 0;
            }
        } else {
            i = 0;
        }
        return Integer.valueOf(i);
    }

    public CopyImagesTask(int paramInt) {
        this.startIndex = paramInt;
    }
}
