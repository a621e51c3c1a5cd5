package com.iflytek.ichang.activity.album;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.upload.image.ImageUploadManager;
import com.iflytek.ichang.utils.FileUtils;
import com.iflytek.ttk.chang.CachePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Copies the images in the first list into a new timestamped temp folder, renaming them in order,
 * and hands the copies to the upload manager.
 */
public class CopyFilesToDirTask extends IChangAsyncTask {
    @Override
    protected Object doInBackground(Object[] paramArrayOfObject) {
        List[] arrayOfList = (List[]) paramArrayOfObject;
        File localFile1 = new File(CachePaths.imageDir);
        if (!localFile1.exists())
            localFile1.mkdirs();
        // The time in the folder name keeps each batch in its own folder.
        File localFile2 = new File(CachePaths.imageTempDir + System.currentTimeMillis() + "/");
        localFile2.mkdirs();
        String str1 = localFile2.getPath() + "/";
        List localList1 = arrayOfList[0];
        ArrayList localArrayList = new ArrayList();
        for (int i = 0; ; i++) {
            if (i >= localList1.size()) {
                // Every copied path is handed over, whether or not the copy succeeded.
                ImageUploadManager.getInstance().addImages(localArrayList);
                return null;
            }
            Object[] arrayOfObject = new Object[1];
            Integer localInteger = Integer.valueOf(i + 1);
            arrayOfObject[0] = localInteger;
            String str2 = (String) localList1.get(i);
            File localFile3 = new File(str2);
            // The names start at 1 and are zero-padded. Example: index 0 becomes 01.jpeg, index 9
            // becomes 10.jpeg.
            File localFile4 = new File(str1 + String.format("%02d", arrayOfObject) + ".jpeg");
            FileUtils.copyFileOptions(localFile3, localFile4, Boolean.valueOf(true), Boolean.valueOf(true));
            String str3 = localFile4.getPath();
            localArrayList.add(str3);
        }
    }
}
