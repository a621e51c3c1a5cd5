/*
 * Copies the chosen images into a new folder under the image temp directory, naming them
 * "01.jpeg", "02.jpeg" and so on. It then hands the new paths to the image upload manager as one
 * batch and returns null.
 */
package com.iflytek.ichang.activity.album;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.upload.image.ImageUploadManager;
import com.iflytek.ichang.utils.FileUtils;
import com.iflytek.ttk.chang.CachePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CopyFilesToDirTask extends IChangAsyncTask {
    @Override
    protected Object doInBackground(Object[] params) {
        List[] lists = (List[]) params;
        File imageDir = new File(CachePaths.imageDir);
        if (!imageDir.exists())
            imageDir.mkdirs();
        // The current time in milliseconds makes each batch folder name distinct, so a new batch
        // does not overwrite an earlier one.
        File batchDir = new File(CachePaths.imageTempDir + System.currentTimeMillis() + "/");
        batchDir.mkdirs();
        String batchDirPath = batchDir.getPath() + "/";
        // Only the first list in params is read, and it must hold String source paths.
        List sourcePaths = lists[0];
        ArrayList copyPaths = new ArrayList();
        // The loop exits only through this return, after every source has been copied and the
        // batch has been queued.
        for (int i = 0; ; i++) {
            if (i >= sourcePaths.size()) {
                ImageUploadManager.getInstance().addImages(copyPaths);
                return null;
            }
            Object[] formatArgs = new Object[1];
            formatArgs[0] = Integer.valueOf(i + 1);
            File sourceFile = new File((String) sourcePaths.get(i));
            // The names follow source order, so the third source becomes "03.jpeg".
            File copyFile = new File(batchDirPath + String.format("%02d", formatArgs) + ".jpeg");
            FileUtils.copyFileOptions(sourceFile, copyFile, true, true);
            // The target path is added whether or not the copy produced a file.
            copyPaths.add(copyFile.getPath());
        }
    }
}
