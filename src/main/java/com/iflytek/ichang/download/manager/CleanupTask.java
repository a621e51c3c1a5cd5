/*
 * Reconciles template files on disk with stored download and template records, using the downloads
 * map of the given DownloadStore. If that map is empty, the whole template directory is deleted.
 * If the directory is missing, Download rows of type 2 are deleted from storage and from the map,
 * and all Template rows are dropped. If the directory exists but lists no files, only the Template
 * rows are dropped.
 */
package com.iflytek.ichang.download.manager;

import com.iflytek.ichang.domain.mv.Template;
import com.iflytek.ichang.download.Download;
import com.iflytek.ichang.utils.AppComponents;
import com.iflytek.ichang.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 启动时清理模板文件
 *
 */
final class CleanupTask implements Runnable{
	
	/**
	 * Shared store whose downloads map is read here and, when the template directory is missing,
	 * changed in place.
	 */
	final DownloadStore manager;
	
	CleanupTask(DownloadStore manager) {
		super();
		this.manager = manager;
	}

    @Override
    public void run() {
    	//为空时，删除模板目录
    	if (manager.downloads.isEmpty()) {
        	// With no download records at all, no template files are kept either.
        	FileUtils.deleteDirectory(com.iflytek.ttk.chang.CachePaths.templateDir);
        } else {// 存在下载记录
        	File templateDir = new File(com.iflytek.ttk.chang.CachePaths.templateDir);

            // 模板目录不存在时，删除模板下载记录和模板数据
            if (!templateDir.exists()) {
                // The in-memory entries of the same type are removed next, so the map matches the
                // database.
                AppComponents.dataManager.deleteWhere(Download.class, "type = ? ", new String[]{"2"});
                if(null != manager.downloads)
                {
                    Iterator<Map.Entry<String,Download>> iter = manager.downloads.entrySet().iterator();
                    while(iter.hasNext()) {
                         Map.Entry<String, Download> entry = iter.next();
                         if((entry.getValue()).getType()==2) {
                        	 iter.remove();
                        	 manager.downloads.remove(entry.getKey());
                         }
                    }
                }
                AppComponents.dataManager.deleteWhere(Template.class, null, null);
            } else {
            	List<File> fileList = new ArrayList<File>();
            	// listFiles returns null when the path is not a readable directory; that case is
            	// treated like an empty directory.
            	File[] files = templateDir.listFiles();
            	if (files != null) {
            		fileList.addAll(Arrays.asList(files));
            	}
                // Only Template rows are dropped here; Download records are left as they are.
                if (fileList.size() == 0) {
                	AppComponents.dataManager.deleteWhere(Template.class, null, null);
                }
            }
        	
        }
    }
}
