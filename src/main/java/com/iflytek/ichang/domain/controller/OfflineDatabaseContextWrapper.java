/*
 * Redirects database files to a directory on external storage and opens them directly with
 * SQLiteDatabase, so code that opens databases through this context gets files in that directory.
 * Both openOrCreateDatabase overrides resolve the file through getDatabasePath and pass no cursor
 * factory, ignoring the mode, factory and error handler they receive. getDatabasePath creates the
 * directory and an empty file up front, and returns null when the name is blank, storage is not
 * mounted, or either creation fails.
 */
package com.iflytek.ichang.domain.controller;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.ichang.utils.SDCardManager;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ttk.chang.CachePaths;

import java.io.File;
import java.io.IOException;

public class OfflineDatabaseContextWrapper extends ContextWrapper {

    public OfflineDatabaseContextWrapper(Context base) {
        super(base);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        File file = getDatabasePath(name);
        return SQLiteDatabase.openOrCreateDatabase(file, null);
    }


    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        File file = getDatabasePath(name);
        return SQLiteDatabase.openOrCreateDatabase(file, null);
    }


    @Override
    public File getDatabasePath(String name) {


        File result = null;

        //名字为空或没有sd卡，则不可创建

        if (!StringUtils.isAllWhitespace(name) && SDCardManager.isMounted()) {
            File file = null;
            String dbPath = CachePaths.databaseDir;
            // The name is appended with no separator, so databaseDir must end with one for the
            // file to land inside the directory.
            String filePath = CachePaths.databaseDir + name;

            file = new File(dbPath);
            //创建数据库目录，失败则不会创建数据库文件
            if (file.exists() || file.mkdirs()) {
                file = new File(filePath);
                //只有数据库文件已创建或新创建成功才返回创建的外部数据库文件
                boolean created = file.exists();
                if (!created) {
                    try {
                        // An IOException leaves created false, so the method returns null instead
                        // of a file.
                        created = file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (created) {
                    result = file;
                }
            }
        }
        return result;
    }
}
