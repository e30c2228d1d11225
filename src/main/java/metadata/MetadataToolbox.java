/*
 * Splits a table name such as "hr.emp" on its first dot into schema "hr" and table "emp".
 */
package metadata;

import org.apache.commons.lang3.StringUtils;

public class MetadataToolbox {
	public static String getSchemaName(String table)
	{
		if(table.contains("."))
		{
			return table.split("\\.")[0];
		}
		return null;
	}
	public static String getTableName(String table)
	{
		if(table.contains("."))
		{
			return table.split("\\.")[1];
		}
		return StringUtils.trimToNull(table);
	}
}
