// Stand-in for the commercial gudusoft.gsqlparser library (no registry serves it): only what QueryParser calls.
package gudusoft.gsqlparser.nodes;

import gudusoft.gsqlparser.TSourceToken;

/**
 * A column reference: the bare column name and the qualifier written just before it, if any.
 */
public class TObjectName {
    private final String columnName;
    private final String qualifier;

    public TObjectName(String columnName, String qualifier) {
        this.columnName = columnName;
        this.qualifier = qualifier;
    }

    public String getColumnNameOnly() {
        return columnName;
    }

    public TSourceToken getObjectToken() {
        return qualifier == null ? null : new TSourceToken(qualifier);
    }
}
