/*
 * Sets the log paths below Config.aoeDirectory: the log directory and the upload zip.
 */
package com.cmcc.aoe.debug;

import com.cmcc.aoe.model2.Config;

public final class AoeConfig
{
	// AoeLog 写入的日志目录，上传时整体打包
	public static final String LOG_DIR = Config.aoeDirectory + "log/";

	public static final String LOG_FILE_NAME = Config.aoeDirectory + "aoelog.zip";
}
