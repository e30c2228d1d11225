/*
 * Plain mutable holder with no validation, so name and table may be null and type stays 0 until
 * set.
 */
package model.column;

import model.table.Table;

/**
 * A table column: its name, the table it belongs to and its JDBC type code.
 */
public class Column {
	private String name;
	private Table table;
	private int type;

	public Column() {
	}

	/**
	 * Leaves type at 0; callers set it separately.
	 */
	public Column(String name, Table table) {
		this.name = name;
		this.table = table;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Table getTable() {
		return table;
	}

	public void setTable(Table table) {
		this.table = table;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
