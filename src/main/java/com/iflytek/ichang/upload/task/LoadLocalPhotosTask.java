/*
 * Reconciles photo dynamics loaded from the database with their local files, then hands the
 * survivors to PhotoUploadManager. doClearPhoto runs in the background and trims the list it was
 * given, deleting the directory and database row of each dropped entry; onPostExecute then appends
 * what remains to the manager's in-memory photos. The list must therefore support Iterator.remove.
 */
package com.iflytek.ichang.upload.task;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.domain.PhotoDynamic;
import com.iflytek.ichang.utils.AppComponents;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.FileUtils;
import com.iflytek.ichang.utils.StringUtils;

import java.io.File;
import java.util.Iterator;
import java.util.List;

/**
 * 从数据库加载相册动态任务
 */
final class LoadLocalPhotosTask extends IChangAsyncTask {
    final PhotoUploadManager manager;
    final List photos;

    LoadLocalPhotosTask(PhotoUploadManager photoUploadManager, List list) {
        this.manager = photoUploadManager;
        this.photos = list;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return this.doClearPhoto();
    }

    @Override
    protected final void onPostExecute(Object result) {
        if (EmptyUtils.isNotEmpty(this.photos)) { // 从数据库查询到相册信息时同步到内存变量
            this.manager.photos.addAll(this.photos);
        }
    }

    /**
     * 存在空文件夹，文件夹与数据库动态不匹配的文件和数据库都需要清除
     * 
     * @see com.iflytek.alex.os.task.IChangAsyncTask#doInBackground(java.lang.Object[])
     */
    private Void doClearPhoto() {
        if (EmptyUtils.isNotEmpty(this.photos)) {
            PhotoDynamic photo;
            Iterator<PhotoDynamic> photoIter = this.photos.iterator();

            while (photoIter.hasNext()) {
                photo = photoIter.next();
                String dirPath = photo.getLocalDir();
                List<String> upPaths = photo.getUploadFilePath();
                // Entries without a directory or without upload file paths are unusable: a named
                // directory is deleted, then the entry leaves both the list and the database.
                if (StringUtils.isAllWhitespace(dirPath) || EmptyUtils.isEmpty(upPaths)) {
                    if (StringUtils.isNotBlank(dirPath)) {
                        FileUtils.deleteDirectory(dirPath);
                    }
                    photoIter.remove();
                    AppComponents.dataManager.delete(photo);
                } else { // 清除
                    File tasDir = new File(dirPath);
                    // A directory whose size is zero or less is handled the same way.
                    if (FileUtils.getFileSize(tasDir) <= 0) {
                        FileUtils.deleteDirectory(dirPath);
                        photoIter.remove();
                        AppComponents.dataManager.delete(photo);
                    } else {
                        // Status 3 is what PhotoUploadManager sets on upload success, so finished
                        // uploads are dropped along with their local files.
                        if (3 == photo.getStatus()) {
                            FileUtils.deleteDirectory(dirPath);
                            photoIter.remove();
                            AppComponents.dataManager.delete(photo);
                        } else {
                            // Any other status, such as 1 or 2 from an upload that never finished,
                            // becomes 4, the failed state, and is saved, so the photo must be
                            // uploaded again explicitly.
                            photo.setStatus(4);
                            AppComponents.dataManager.update(photo);
                        }
                    }
                }
            }
        }
        return null;
    }
}
