package parser.core;

/**
 * Kinds of sources whose columns cannot be traced to table columns.
 */
public enum UnparsableSourceType {
    /**
     * The column comes from a table function, whose internals are not inspected.
     */
    TABLE_FUNCTION
}
