/*
 * Holds one table's name, ordered column definitions and create statement.
 */
package com.iflytek.ichang.db.orm;

import java.util.LinkedHashMap;
import java.util.Map;

final class TableInfo {
	public String tableName;
	public Map<String,String> columns = new LinkedHashMap<String,String>();
	public String createSql;
}
