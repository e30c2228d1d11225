package model.column;

import parser.core.UnparsableSourceType;

/**
 * A column referenced in a query, optionally qualified by a table correlation name.
 *
 * @see Column
 */
public class BaseColumn extends Column {

	/**
	 * The correlation name, if any, of the table that supposedly contains this column.
	 */
	private String tableCorrelationName;

	/**
	 * True if the column originates from a source that cannot be parsed further.
	 */
	private boolean hasUnparsableSource = false;

	/**
	 * Says which kind of source could not be parsed; only meaningful when hasUnparsableSource is
	 * true, and null until set.
	 */
	private UnparsableSourceType unparsableSourceType;


	public String getTableCorrelationName() {
		return tableCorrelationName;
	}

	/**
	 * Compared ignoring case with a FROM item's alias or table name when the owning table is
	 * resolved.
	 */
	public void setTableCorrelationName(String tableCorrelationName) {
		this.tableCorrelationName = tableCorrelationName;
	}

	public boolean isHasUnparsableSource() {
		return hasUnparsableSource;
	}

	public void setHasUnparsableSource(boolean hasUnparsableSource) {
		this.hasUnparsableSource = hasUnparsableSource;
	}

	public UnparsableSourceType getUnparsableSourceType() {
		return unparsableSourceType;
	}

	public void setUnparsableSourceType(UnparsableSourceType unparsableSourceType) {
		this.unparsableSourceType = unparsableSourceType;
	}
}
