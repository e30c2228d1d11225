// Stand-in for the commercial gudusoft.gsqlparser library (no registry serves it): only what QueryParser calls.
package gudusoft.gsqlparser.nodes;

import gudusoft.gsqlparser.stmt.TSelectSqlStatement;

public class TCTE {
    /**
     * A String here; the real getTableName returns a TObjectName.
     */
    private final String tableName;
    private final TSelectSqlStatement subquery;

    public TCTE(String tableName, TSelectSqlStatement subquery) {
        this.tableName = tableName;
        this.subquery = subquery;
    }

    public String getTableName() {
        return tableName;
    }

    public TSelectSqlStatement getSubquery() {
        return subquery;
    }
}
