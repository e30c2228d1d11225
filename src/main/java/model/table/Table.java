/*
 * Immutable once built: both names are fixed in the constructor and never checked, so the table
 * name may also be null.
 */
package model.table;

/**
 * A database table, named by its schema (null when not given) and its name.
 */
public class Table {
	private final String schemaName;
	private final String name;

	public Table(String schemaName, String name) {
		this.schemaName = schemaName;
		this.name = name;
	}

	public String getSchemaName() {
		return schemaName;
	}

	public String getName() {
		return name;
	}
}
