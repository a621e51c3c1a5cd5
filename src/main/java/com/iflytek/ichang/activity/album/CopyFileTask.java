package com.iflytek.ichang.activity.album;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.utils.FileUtils;

import java.io.File;

/**
 * Copies the file at args[0] to args[1]. It returns false when fewer than two paths are given,
 * when the source is missing, or when no target file exists after the copy.
 */
public class CopyFileTask extends IChangAsyncTask {
    @Override
    protected Object doInBackground(Object[] paramArrayOfObject) {
        boolean bool = true;
        String[] arrayOfString = (String[]) paramArrayOfObject;
        if ((arrayOfString != null) && (arrayOfString.length >= 2)) {
            String str1 = arrayOfString[0];
            String str2 = arrayOfString[1];
            File localFile1 = new File(str1);
            if (localFile1.exists()) {
                File localFile2 = new File(str2);
                FileUtils.copyFileOptions(localFile1, localFile2, Boolean.valueOf(true), Boolean.valueOf(true));
                // Success is judged only by whether the target file exists afterwards.
                if (!localFile2.exists())
                    bool = false;
            } else {
                bool = false;
            }
        } else {
            bool = false;
        }
        return Boolean.valueOf(bool);
    }
}
