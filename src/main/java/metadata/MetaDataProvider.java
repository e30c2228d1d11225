/*
 * Reads a table's column names and JDBC type codes by running "select * from" on it and taking the
 * result set's metadata, so the database reports the columns as it would for a real query. Both
 * lookups build the table reference with getSchemaDotTable, bind each Column to a new Table built
 * from the schema and table names they were given, and close the statement in a finally block.
 * Lookups use the connection passed at construction, whose DatabaseMetaData is read once there.
 */
package metadata;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import model.column.Column;
import model.table.Table;

import org.apache.commons.lang3.StringUtils;

public class MetaDataProvider {
	private final Connection connection;
	private DatabaseMetaData databaseMetaData;
	private String schemaName;

	public MetaDataProvider(Connection connection) throws SQLException {
		this.connection = connection;
		// Read once here, so a failing connection surfaces as an SQLException from the
		// constructor.
		this.databaseMetaData = connection.getMetaData();
	}

	private String getSchemaName(String schemaName) {
		// A null or empty argument falls back to the field value.
		return StringUtils.isEmpty(schemaName) ? this.schemaName : schemaName;
	}

	/**
	 * A null or empty schema gives the bare table name; ("hr", "emp") gives "hr.emp".
	 */
	public String getSchemaDotTable(String schema,String table){
		if(StringUtils.isEmpty(schema)){
			return table;
		}
		return schema+"."+table;
	}
	public List<Column> findColumns(String schemaName, String tableName) throws SQLException {
		// Only the metadata of this result set is used, and next is never called, so no rows are
		// read.
		String sql="select * from " + getSchemaDotTable(schemaName,tableName);
		PreparedStatement stmt = connection.prepareStatement(sql);
		try {
			ResultSet rs = stmt.executeQuery();
			ResultSetMetaData md = rs.getMetaData();
			int columnCount=md.getColumnCount();
			List<Column> columns=new ArrayList<>();
			Table table=new Table(schemaName,tableName);
			// JDBC column indexes start at 1, so the loop runs from 1 to the count inclusive.
			for(int i=1;i<=columnCount;i++)
			{
				Column c=new Column(md.getColumnLabel(i),table);
				c.setType(md.getColumnType(i));
				columns.add(c);
			}
			rs.close();
			return columns;
		} finally {
			stmt.close();
		}
	}
	public Column findColumn(String schemaName, String tableName, String columnName) throws SQLException {
		String sql="select * from " + getSchemaDotTable(schemaName,tableName);
		PreparedStatement stmt = connection.prepareStatement(sql);
		try {
			ResultSet rs = stmt.executeQuery();
			ResultSetMetaData md = rs.getMetaData();
			int columnCount=md.getColumnCount();
			Column column=null;
			Table table=new Table(schemaName,tableName);
			for(int i=1;i<=columnCount;i++)
			{
				// Labels are compared ignoring case, and the loop keeps going after a match, so a
				// later matching label replaces an earlier one; the result stays null when no
				// label matches.
				if(md.getColumnLabel(i).equalsIgnoreCase(columnName)) {
					column = new Column(md.getColumnLabel(i), table);
					column.setType(md.getColumnType(i));
				}
			}
			rs.close();
			return column;
		} finally {
			stmt.close();
		}
	}

}
